/*
 * Runs the live wallpaper. Each engine reads its settings from shared preferences, builds a Scene
 * from them, and hands that same Scene to an AnimationThread started when the engine is created.
 * Any preference change re-reads every setting and rebuilds the scene. A surface size change only
 * repositions things and rebuilds the background. The thread is paused while the wallpaper is
 * hidden and resumed when it is shown. A touch-down sets off a particle burst, and a double tap
 * within 300 ms opens the settings activity.
 */
package com.landalin.bin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.landalin.flowerlib.R;
import com.landalin.flowerlib.WallpaperSettings;
import com.landalin.flowerlibutils.Constants;
import com.landalin.flowerlibutils.Mathematic;
import com.landalin.objects.Flower;
import com.landalin.objects.Particle;

public class Wallpaper extends WallpaperService {
	private static final String TAG = "Wallpaper";

	/**
	 * This is set in onCreate and used as the activity class that a double tap opens.
	 */
	public Class<?> currentSettingsClass;
	
	public void onCreate() {
		super.onCreate();
		currentSettingsClass = WallpaperSettings.class;
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	public class WallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private static final String TAG = "WallpaperEngine";

		String rotation = "\u0421lockwise";
		int backColor = Color.BLACK;
		private int flowerAlpha = 255;
		private int flowerMaxSpeed = Constants.MAX_SPEED;
		private int flowerMaxSize = Constants.MAX_SIZE;
		
		//flower
		float flowerSize;
		boolean showFlower;
		int imgIndex = 0;
		Flower flower;
		float flowerSpeed;
		int flowerRotation;
		float flowerRX;
		float flowerRY;
		
		private SharedPreferences mPrefs;
		private int screen_width;
		private int screen_height;
		private Scene scene;
		int effectIndex;
		long time;

		private AnimationThread animationThread;
		float saturation;
		boolean firstTouch = false;
		int index = 0;
		Particle[] tParticles;
		
		TypedArray particleList;
		Particle[] particles;
		com.landalin.objects.Drop[] dropsBack;
		com.landalin.objects.Drop[] dropsFront;
		Mathematic math;
		TypedArray themeNames;
		boolean showClock;
		float clockRX;
		float clockRY;
		float clockSize;
		int clockColor;
		Typeface clockFont;
		String fontPath;
		boolean isTime12;
		boolean doubleTapSetup;
		String adEffect = "Particles";
		String touchEffect = "Particles";
		
		/**
		 * The display size is read before any surface exists. Calling the listener with a null key
		 * loads every setting and builds the scene, so the scene already exists when onCreate
		 * runs.
		 */
		public WallpaperEngine() {
			Log.d(TAG, "WallpaperEngine");
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			screen_width = display.getWidth();
			screen_height = display.getHeight();
			String SHARED_PREFS_NAME = getResources().getString(
					R.string.prefs_name);
			mPrefs = Wallpaper.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);
		}

		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			Log.d(TAG, "onCreate");
			setTouchEventsEnabled(true);
			if (scene == null) {
				scene = new Scene(Wallpaper.this.getBaseContext());
			}
			// The thread and this engine share a single Scene instance, and Scene's synchronized
			// methods coordinate their access.
			animationThread = new AnimationThread(surfaceHolder, scene);
			animationThread.start();
		}

		public void onDestroy() {
			Log.d(TAG, "onDestroy");
			// The thread is stopped and joined before the scene is dropped, so the thread stops
			// using it before it is released.
			animationThread.stopThread();
			joinThread(animationThread);
			animationThread = null;
			scene = null;
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		/**
		 * The key is ignored and every change reloads everything. Clock and flower values are
		 * refreshed only while they are shown, and otherwise keep their last values. The effect
		 * index and flower rotation are stored as strings, and a non-numeric value makes parseInt
		 * throw.
		 */
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			backColor = prefs.getInt("back_key", Color.BLACK);
			effectIndex = Integer.parseInt(prefs.getString("effects", "0"));
			touchEffect = prefs.getString("touch_effect", "Particles");
			doubleTapSetup = prefs.getBoolean("double_tap_setup", true);
			showClock = prefs.getBoolean("show_clock_key", true);
			if (showClock == true) {
				clockRX = prefs.getFloat("clock_rx", 0.5f);
				clockRY = prefs.getFloat("clock_ry", 0.5f);
				clockSize = prefs.getFloat("clock_size", 
						Wallpaper.this.getResources().getDimension(R.dimen.clock_size));
				clockColor = prefs.getInt("clock_color_key", Color.WHITE);
				fontPath = prefs.getString("clock_font_type",
						"fonts/DidactGothic.ttf");
				isTime12 = prefs.getBoolean("time_format_key", false);
			}
			showFlower = prefs.getBoolean("show_flower_key", true);			
			if (showFlower == true) {
				imgIndex = prefs.getInt("img_index", 0);
				rotation = prefs.getString("rotation", "\u0421lockwise");
				flowerSpeed = prefs.getInt("flower_speed", Constants.DEF_SPEED);
				flowerAlpha = prefs.getInt("transparency", 255);
				flowerRX = prefs.getFloat("flower_rx", 0.5f);
				flowerRY = prefs.getFloat("flower_ry", 0.5f);
				flowerSize = prefs.getFloat("flower_size_key", Constants.DEF_SIZE);
				flowerRotation = Integer.parseInt(prefs.getString("flower_rotation_key", "1"));
				Log.i("Wallpaper.flowerSize= ", Float.toString(flowerSize));
			}
			initScene(screen_width, screen_height);
		}

		/******* Scene **********************************************/
		private void initScene(int w, int h) {
			if (scene == null) {
				scene = new Scene(Wallpaper.this.getBaseContext());
			}
			scene.setScreenSize(w, h);
				scene.setMaxParams(5, flowerMaxSize, flowerMaxSpeed);
			scene.setBackColors(backColor, Color.BLACK);
			scene.setEffect(effectIndex, w, h);
			scene.setTouchEffect(touchEffect, w, h);
			if (showClock == true) {
				scene.setClock(clockSize, clockColor, fontPath, isTime12);
				scene.setClockDimens(new PointF(clockRX, clockRY), new Point(w, h));
			} else {
				scene.destroyClock();
			}
			if(showFlower) {
				scene.setFlower(imgIndex, w, h, flowerSize, flowerSpeed, flowerAlpha, flowerRotation);
				scene.setFlowerPosition(new PointF(flowerRX, flowerRY));
				scene.setBackground(scene.getFlowCenter(), w, h, flowerMaxSize);
			}
			else {
				scene.destroyFlower();
				// This uses the stored screen fields rather than w and h, and the integer division
				// centres the gradient on the screen.
				scene.setBackground(new PointF(screen_width / 2, screen_height / 2), w, h, flowerMaxSize);
			}
		}

		/**
		 * Keeps the existing clock and flower objects and only repositions them. setClockDimens
		 * relies on initScene having created the clock whenever showClock is true.
		 */
		public void updateScene(int w, int h) {
			scene.updateScreenSize(w, h);
			if (showClock == true) {
				scene.setClockDimens(new PointF(clockRX, clockRY), new Point(w, h));
			} else {
				scene.destroyClock();
			}
			if(showFlower) {				
				scene.setFlowerDimens(new PointF(flowerRX, flowerRY), new Point(w, h));
				scene.setBackground(scene.getFlowCenter(), w, h, flowerMaxSize);
			}
			else {
				scene.destroyFlower();
				scene.setBackground(new PointF(screen_width / 2, screen_height / 2), w, h, flowerMaxSize);
			}
		}

		public void onVisibilityChanged(boolean visible) {
			Log.d(TAG, "onVisibilityChanged: "
					+ (visible ? "visible" : "invisible"));
			if (visible) {
				animationThread.resumeThread();
			} else {
				animationThread.pauseThread();
			}
		}

		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
		}

		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			Log.d(TAG, "onSurfaceChanged: width: " + width + ", height: "
					+ height);
			// The fields are updated so that the next preference-driven initScene uses the current
			// surface size.
			screen_width = width;
			screen_height = height;
			if (scene != null) {
				updateScene(width, height);
			}
		}

		/**
		 * Keeps joining until the thread has ended, swallowing any interrupt on the way, so the
		 * caller returns only after the thread is gone.
		 */
		private void joinThread(Thread thread) {
			boolean retry = true;
			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
					// ничего не делать, ждем завершения потока
				}
			}
		}

		/**
		 * Only ACTION_DOWN is handled. A first tap records the time. A second tap within 300 ms
		 * opens the settings and resets the state: a tap at 1000 followed by one at 1250 opens
		 * them, while a follow-up at 1400 becomes a new first tap.
		 */
		public void onTouchEvent(android.view.MotionEvent event) {
			final int eventaction = event.getAction();
			switch (eventaction) {
			case MotionEvent.ACTION_DOWN:
				// This is the same case-insensitive test Scene.setTouchEffect uses, so the
				// particle array exists whenever this branch runs.
				if (touchEffect.equalsIgnoreCase("Particles")) {
					scene.updateTouchParticles((int) event.getX(), (int) event.getY());
				}
				if(doubleTapSetup) {
					if ((firstTouch) && (System.currentTimeMillis() - time <= 300)){
						//double tap
						Intent intent = new Intent(getBaseContext(), currentSettingsClass);
						// Starting an activity from a service context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
	            		firstTouch=false;
					} else {
						firstTouch = true;
						time = System.currentTimeMillis();
						Log.e("** SINGLE  TAP**", " First Tap time  " + time);
					}
				}
				break;

			}
			super.onTouchEvent(event);
		}
	}
}
