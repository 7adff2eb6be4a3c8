/*
 * Runs RotatingFlowerLive's engine on a BitmapSurfaceHolder and checks the frames it posts. setUp
 * stores a red background, a flower at (0.3, 0.6) of size 300 and a clock at (0.5, 0.2). start()
 * then calls onCreate, onSurfaceChanged and makes the engine visible. The tests check the drawn
 * content, the effects, resizing, pausing and stopping, touch particles and the double tap that
 * opens the settings. Each test calls onDestroy on its engines so that no drawing keeps running
 * into the next test.
 */
package com.landalin.rotflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.landalin.flowerlib.WallpaperSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The wallpaper as Android runs it: RotatingFlowerLive's engine drawing on a surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RotatingFlowerLiveTest {
	/**
	 * 1080x1920 is the 360x640dp screen from the config at xxhdpi, which is 3 pixels per dp.
	 */
	private static final int W = 1080, H = 1920;
	private static final int PINK = 0xFFFF69B4;
	private RotatingFlowerLive service;
	private SharedPreferences prefs;
	private BitmapSurfaceHolder holder;

	@Before
	public void setUp() {
		service = Robolectric.setupService(RotatingFlowerLive.class);
		prefs = service.getSharedPreferences(service.getString(R.string.prefs_name), 0);
		// commit() writes synchronously, so the values are stored before any engine is created.
		prefs.edit().putInt("back_key", Color.RED).putFloat("flower_rx", 0.3f)
				.putFloat("flower_ry", 0.6f).putFloat("flower_size_key", 300)
				.putFloat("clock_rx", 0.5f).putFloat("clock_ry", 0.2f).commit();
		holder = new BitmapSurfaceHolder(W, H);
	}

	/**
	 * Does not call onSurfaceCreated. Drawing must begin from onSurfaceChanged together with
	 * visibility.
	 */
	private WallpaperService.Engine start() {
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
		engine.onVisibilityChanged(true);
		return engine;
	}

	@Test(timeout = 60000)
	public void drawsGradientFlowerAndClockFromTheSettings() throws Exception {
		WallpaperService.Engine engine = start();
		Bitmap frame = holder.awaitFrames(3);
		// The flower's centre is at 0.3 × 1080 = 324 and 0.6 × 1920 = 1152.
		assertEquals(PINK, frame.getPixel(324, 1152));
		int near = frame.getPixel(324 + 250, 1152), corner = frame.getPixel(W - 1, 0);
		// The red background must be stronger 250 px right of the flower than in the top-right
		// corner, and the corner must have no green.
		assertTrue(Color.red(near) > Color.red(corner) + 60);
		assertEquals(0, Color.green(corner));
		// The clock is at 0.2 × 1920 = 384, inside the band y 300 to 500. At least 500 sampled
		// pixels in that band must be white.
		assertTrue(countColor(frame, 0, 300, W, 500, Color.WHITE) > 500);

		recreateSurface(engine);
		// The preferences change while the engine runs. The next frames must show neither the
		// flower nor the clock, so the engine picks up changes without being restarted.
		prefs.edit().putBoolean("show_flower_key", false).putBoolean("show_clock_key", false).commit();
		frame = holder.awaitFrames(2);
		assertNotEquals(PINK, frame.getPixel(324, 1152));
		assertEquals(0, countColor(frame, 0, 300, W, 500, Color.WHITE));
		engine.onDestroy();
	}

	@Test(timeout = 60000)
	public void effectsMoveBetweenFrames() throws Exception {
		for (String effect : new String[] { "1", "2", "3" }) {
			// The flower and clock are hidden, so only the chosen effect can make two frames
			// differ.
			prefs.edit().putString("effects", effect).putBoolean("show_flower_key", false)
					.putBoolean("show_clock_key", false).commit();
			WallpaperService.Engine engine = start();
			Bitmap first = holder.awaitFrames(2), next = holder.awaitFrames(2);
			assertFalse(effect, first.sameAs(next));
			engine.onDestroy();
		}
	}

	@Test(timeout = 60000)
	public void effectsFillTheSurfaceAfterItChangesSize() throws Exception {
		prefs.edit().putString("effects", "1").putBoolean("show_flower_key", false)
				.putBoolean("show_clock_key", false).commit();
		// The holder bitmap is 1920 square, so the surface can first be 1080 wide and later 1920
		// wide.
		holder = new BitmapSurfaceHolder(H, H);
		WallpaperService.Engine engine = start();
		holder.awaitFrames(2);
		// The surface becomes 1920 wide and 1080 tall. Within 120 frames, green must appear at x
		// from 1140 upward, which lies beyond the first width of 1080, so the effect must use the
		// new size.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, H, W);
		boolean reached = false;
		for (int i = 0; i < 120 && !reached; i++) {
			Bitmap frame = holder.awaitFrames(1);
			for (int y = 0; y < W && !reached; y += 2)
				for (int x = W + 60; x < H && !reached; x += 2)
					reached = Color.green(frame.getPixel(x, y)) > 100;
		}
		assertTrue(reached);
		engine.onDestroy();
	}

	@Test(timeout = 60000)
	public void hiddenPausesShownResumesDestroyedStops() throws Exception {
		// While created is false, lockCanvas gives null and no frame may be posted. Once it
		// becomes true, frames must follow, so the engine keeps trying after a null canvas.
		holder.created = false;
		WallpaperService.Engine engine = start();
		Thread.sleep(200);
		assertEquals(0, holder.frameCount());
		holder.created = true;
		holder.awaitFrames(2);

		engine.onVisibilityChanged(false);
		Thread.sleep(200);
		// The first 200 ms allow a frame that is already in progress to finish. The count must
		// then stay the same for 300 ms.
		int paused = holder.frameCount();
		Thread.sleep(300);
		assertEquals(paused, holder.frameCount());
		engine.onVisibilityChanged(true);
		holder.awaitFrames(2);

		engine.onVisibilityChanged(false);
		engine.onDestroy();
		int stopped = holder.frameCount();
		Thread.sleep(200);
		assertEquals(stopped, holder.frameCount());
		prefs.edit().putString("effects", "1").commit();
		// After onDestroy, a preference change must not build a new scene. The private field is
		// read by its name, "scene".
		assertNull(ReflectionHelpers.getField(engine, "scene"));
	}

	@Test(timeout = 60000)
	public void touchSendsParticlesFromTheTouchPoint() throws Exception {
		WallpaperService.Engine engine = start();
		recreateSurface(engine);
		Bitmap before = holder.awaitFrames(2);
		// The touch is at (800, 1600). The 200x200 box around it must change with the touch effect
		// on, and stay the same when touch_effect is "None".
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 1600, 0));
		Bitmap after = holder.awaitFrames(2);
		assertFalse(sameRegion(before, after, 700, 1500, 900, 1700));
		engine.onDestroy();

		prefs.edit().putString("touch_effect", "None").commit();
		engine = start();
		before = holder.awaitFrames(2);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 1600, 0));
		assertTrue(sameRegion(before, holder.awaitFrames(2), 700, 1500, 900, 1700));
		engine.onDestroy();
	}

	@Test(timeout = 60000)
	public void doubleTapOpensTheSettingsAsANewTask() throws Exception {
		WallpaperService.Engine engine = start();
		// A clear FLAG_NOT_TOUCHABLE in the engine's window flags means the engine receives touch
		// events.
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		tap(engine);
		Thread.sleep(350);
		// Two taps 350 ms apart must not count as a double tap. The third tap, close after the
		// second, must count.
		tap(engine);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tap(engine);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperSettings.class.getName(), started.getComponent().getClassName());
		// The activity is started from a service, so it needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		prefs.edit().putBoolean("double_tap_setup", false).commit();
		tap(engine);
		tap(engine);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		engine.onDestroy();
	}

	private void recreateSurface(WallpaperService.Engine engine) {
		engine.onSurfaceDestroyed(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
	}

	/**
	 * Every tap has event time 0. Because the 350 ms sleep still separates taps, the engine must
	 * time them by its own clock.
	 */
	private static void tap(WallpaperService.Engine engine) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	private static int countColor(Bitmap b, int left, int top, int right, int bottom, int color) {
		int n = 0;
		// Samples every second pixel on both axes, so a count covers about a quarter of the area.
		// The right and bottom bounds are excluded.
		for (int y = top; y < bottom; y += 2)
			for (int x = left; x < right; x += 2)
				if (b.getPixel(x, y) == color) n++;
		return n;
	}

	/**
	 * Compares every pixel in the box and stops at the first difference.
	 */
	private static boolean sameRegion(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (a.getPixel(x, y) != b.getPixel(x, y)) return false;
		return true;
	}
}
