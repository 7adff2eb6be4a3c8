/*
 * Draws one frame of an animated wallpaper and keeps the state needed for it: a background bitmap
 * with a radial gradient, an optional pair of moving-object effect layers, a rotating flower, an
 * optional clock and a burst of touch particles. Callers set colours, effect, clock and flower
 * through the setters, and then call setBackground, because the gradient is centred on the flower.
 * update advances the effect layers, and draw paints everything in a fixed back-to-front order.
 * Every public method except getFlowCenter and updateClock is synchronized on the instance, so a
 * draw cannot overlap a reconfiguration made from another thread.
 */
package com.landalin.bin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.landalin.effects.Effect;
import com.landalin.effects.MovingObjects;
import com.landalin.flowerlib.R;
import com.landalin.objects.Clock;
import com.landalin.objects.Flower;
import com.landalin.objects.Particle;
import com.landalin.flowerlibutils.Mathematic;

public class Scene {
	private float angle;
	int direction;
	int offsetDirect;
	boolean scroll;
	int paintX;
	int paintY;
	boolean moving;
	boolean isGyro;
	Resources res;
	int touchEffect;
	/**
	 * The number of objects per effect layer is twice this value, so the default of 20 gives 40.
	 * The new value only takes effect on the next setEffect call.
	 */
	private int maxObjects=20;
	Mathematic math;
	Flower flower;
	Clock clock;
	private int outColor;
	/**
	 * setBackground reads both gradient colours, so setBackColors must run first.
	 */
	private int centerColor;
	float saturation;
	int alpha1;
	int alpha2;
	int transparency;
	Bitmap background;
	/**
	 * These four indices are constant variables, which lets setEffect use them as switch case
	 * labels.
	 */
	public final int NO_EFFECT=0;
	public final int WATER_DROPS=1;
	public final int PETALS=2;
	public final int PARTICLES=3;
	private Paint txtPaint;
	Effect backEffect;
	Effect frontEffect;
	/**
	 * update and draw check this flag before touching either effect layer.
	 */
	private boolean showEffect;
	Particle[] tParticles;
	int back_x;
	int back_y;
	int rotation=1;
	
	/**
	 * Only the helper and the resources are set up here. Flower, clock, effects and background
	 * stay null until their setters run, and draw needs background to be set.
	 */
	public Scene(Context ctx) {
		math=new Mathematic();
		res = ctx.getResources();
		touchEffect=0;
		scroll=false;
		offsetDirect = 0;
	}
	//-----------------------------------------------
	private synchronized void setTextPaint() {
		txtPaint=new Paint();
		txtPaint.setDither(true);
		txtPaint.setAntiAlias(true);  
		txtPaint.setAlpha(255);
		txtPaint.setColor(Color.WHITE);
		txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		txtPaint.setTextSize(60);
		txtPaint.setTextAlign(Paint.Align.CENTER);
	}
	public PointF getFlowCenter() {
		return flower.getCenter();
	}
	
	/**
	 * Clears the helper that getRandomFlowPict, getRandomParticlePict and initTouchParticles need,
	 * so this should be the last call made on the scene.
	 */
	public synchronized void Destroy() {
		math=null;
		if(clock!=null) { 
			destroyClock();
		}
	}
	public synchronized void setMaxNumbers(int maxNumber) {
		maxObjects=maxNumber;
		
	}
	public synchronized void setMaxSize(int maxSize) {
		
	}
	public synchronized void setMaxSpeed(int maxSpeed) {
		
	}
	
	/**
	 * Only the object count is kept.
	 */
	public synchronized void setMaxParams(int num, int size, int speed) {
		
		maxObjects=num;
	}
	
	public synchronized void setTransparency(int value) {
		transparency=value;
	}
	public synchronized void setTheme(String theme) {
		
	}
	
	public synchronized void setRotation(int rotation) {
		this.rotation=rotation;
	}
	public synchronized void setMovement(boolean mov) {
	}
	public synchronized void setDynamicLights(boolean dynamicLights) {
	}
	public synchronized void setScrolling(boolean scroll) {
		this.scroll=scroll;
	}
	public synchronized void setOffsetDirect(int dir) {
		offsetDirect = dir;
	}

	public synchronized void setTouchEffect(int effect) {
		touchEffect=effect;
	}
	public synchronized void setGyrosope(boolean isGyro) {
		this.isGyro=isGyro;
	}
	/**
	 * The outer colour is the centre colour with each channel integer-divided by 5, always fully
	 * opaque. For example, centre (200,100,50) gives outer (40,20,10).
	 */
	public synchronized void setBackColors(int cColor, int oColor) {
		centerColor=cColor;
		int r=Color.red(centerColor)/5;
		int g=Color.green(centerColor)/5;
		int b=Color.blue(centerColor)/5;
		outColor=Color.argb(255, r, g, b);
	}
	
	public synchronized void setBackground(PointF fc, int w, int h, int mazSize) {
		Paint backPaint=new Paint();
		backPaint.setDither(true);
		backPaint.setAntiAlias(true);  
		alpha1=255;
		backPaint.setAlpha(alpha1);
		// With no flower, l stays 0. The longer screen side decides both the size and which flower
		// coordinate is used: width and x in landscape, height and y otherwise.
		int scrSize=h; float l=0;
		if(flower!=null) {
			l=flower.getCenter().y;
		if(w>h) {scrSize=w; l=flower.getCenter().x;}
		}
		// the gradient must reach the farthest screen edge from the flower center
		float offset=Math.abs(scrSize/2.0f-l);
		// Example for a 1080x1920 portrait screen with the flower centre at y=600: scrSize=1920,
		// offset=|960-600|=360 and radius=1320, which reaches from y=600 to the bottom edge at
		// 1920. Without a flower, the radius equals scrSize.
		float radius=scrSize/2.0f+offset;
		backPaint.setShader(new RadialGradient(fc.x, 
				fc.y, radius, 
				centerColor , outColor,  
				Shader.TileMode.CLAMP));
		// Each call replaces the background with a new full-screen bitmap that is painted once
		// here and then copied in every draw.
		background=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(background);
		c.drawRect(0, 0, w, h, backPaint);
	}
	public synchronized void setScreenSize(int width, int height) {
		
	}
	
	/**
	 * Resizes both effect layers and then advances them by one step.
	 */
	public synchronized void updateScreenSize(int width, int height) {
		setScreenSize(width, height);
		if(backEffect!=null) backEffect.setScreenSize(width, height);
		if(frontEffect!=null)frontEffect.setScreenSize(width, height);
		update();
	}
	public synchronized void setClock(float size, int color, String fontPath, boolean use12Format) {
		// fontPath is resolved against the app's assets, and each call replaces the clock field
		// with a new Clock.
		Typeface face=Typeface.createFromAsset(res.getAssets(), fontPath);
		clock=new Clock(face, size, color);
		clock.setTime12Format(use12Format);
	}
	public synchronized void setFlower(int imgIndex, int w, int h, float size, float speed, int alpha, int rotation) {
		// The speed is scaled by 0.01, so a stored 50 becomes 0.5, and the size is truncated to an
		// int.
		flower=new Flower(getFlowPict(imgIndex), w, h, (int) size, speed*0.01f, rotation);
		flower.setAlpha(alpha);
	}
	/**
	 * flower must already be set.
	 */
	public synchronized void setFlowerDimens(PointF rc, Point scrSize) {
		flower.setDimens(rc, scrSize);
	}
	public synchronized void setFlowerPosition(PointF rc) {
		flower.setPosition(rc);
	}
	public synchronized void destroyFlower() {
		if(flower!=null) {
			flower.Destroy();
			flower=null;
		}
	}
	public synchronized void destroyClock() {
		if(clock!=null) {
			clock.Destroy();
			clock=null;
		}
	}
	
	/**
	 * The clock must already exist, because this dereferences it without a check.
	 */
	public synchronized void setClockDimens(PointF rc, Point scrSize) {
		clock.setDimens(rc, scrSize);
	}
	public void updateClock() {
		
	}
	
	/**
	 * Both layers are cleared first. Each effect pairs a back layer, drawn behind the flower with
	 * smaller and slower objects, with a front layer drawn over it that uses larger and faster
	 * ones. Each layer gets maxObjects*2 objects.
	 */
	public synchronized void setEffect(int effectIndex, int w, int h) {
		backEffect=null;
		frontEffect=null;
		switch (effectIndex) {
		case NO_EFFECT:
			showEffect=false;
			break;
		case WATER_DROPS:
			showEffect=true;
			Bitmap dropImg = BitmapFactory.decodeResource(res, R.drawable.waterdrop);
			backEffect=new MovingObjects(0);
			backEffect.setScreenSize(w, h);
			backEffect.initObjects(dropImg, 5, 30, maxObjects*2, 0);
			backEffect.setSpeed(1, 5);
			frontEffect=new MovingObjects(0);
			frontEffect.setScreenSize(w, h);
			frontEffect.initObjects(dropImg, 10, 50, maxObjects*2, 0);
			frontEffect.setSpeed(2, 10);
			break;
		case PETALS:
			showEffect=true;
			TypedArray petals = res.obtainTypedArray(R.array.petals);
			backEffect=new MovingObjects(0);
			backEffect.setScreenSize(w, h);
			backEffect.initObjects(petals, 10, 30, maxObjects*2, 0);
			backEffect.setSpeed(1, 5);
			frontEffect=new MovingObjects(0);
			frontEffect.setScreenSize(w, h);
			frontEffect.initObjects(petals, 30, 50, maxObjects*2, 0);
			frontEffect.setSpeed(3, 15);
			// The typed array is recycled only after both layers have been initialised from it.
			petals.recycle();
			break;
		case PARTICLES:
			showEffect=true;
			TypedArray particles = res.obtainTypedArray(R.array.particles);
			backEffect=new MovingObjects(0);
			backEffect.setScreenSize(w, h);
			backEffect.initObjects(particles, 10, 30, maxObjects*2, 0);
			backEffect.setSpeed(1, 5);
			frontEffect=new MovingObjects(0);
			frontEffect.setScreenSize(w, h);
			frontEffect.initObjects(particles, 30, 50, maxObjects*2, 0);
			frontEffect.setSpeed(3, 15);
			particles.recycle();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The match ignores case. It returns 0, 1 or -1, and -100 for any unrecognised name.
	 */
	public synchronized int getRotation(String rotationName) {
		if(rotationName.equalsIgnoreCase("No rotation")) return 0;
		if(rotationName.equalsIgnoreCase("\u0421lockwise")) return 1;
		if(rotationName.equalsIgnoreCase("\u0421ounterclockwise")) return -1;
		return -100;
	}
	/**
	 * Maps a theme name, ignoring case, to a flower drawable, and falls back to the first picture
	 * for unknown names.
	 */
	public synchronized Bitmap getFlowPict(String theme) {
		if(theme.equalsIgnoreCase("Pink")) return BitmapFactory.decodeResource(res, R.drawable.pic1);
		if(theme.equalsIgnoreCase("Red")) return BitmapFactory.decodeResource(res, R.drawable.pic2);
		if(theme.equalsIgnoreCase("Orange")) return BitmapFactory.decodeResource(res, R.drawable.pic3);
		if(theme.equalsIgnoreCase("Yellow")) return BitmapFactory.decodeResource(res, R.drawable.pic4);
		if(theme.equalsIgnoreCase("Light green")) return BitmapFactory.decodeResource(res, R.drawable.pic5);
		if(theme.equalsIgnoreCase("Green")) return BitmapFactory.decodeResource(res, R.drawable.pic6);
		if(theme.equalsIgnoreCase("Cyan")) return BitmapFactory.decodeResource(res, R.drawable.pic7);
		if(theme.equalsIgnoreCase("Blue")) return BitmapFactory.decodeResource(res, R.drawable.pic8);
		if(theme.equalsIgnoreCase("Purple")) return BitmapFactory.decodeResource(res, R.drawable.pic9);
		if(theme.equalsIgnoreCase("White")) return BitmapFactory.decodeResource(res, R.drawable.pic11);
		return BitmapFactory.decodeResource(res, R.drawable.pic1);
	}
	/**
	 * The drawable is fetched before the typed array is recycled. The cast requires every entry in
	 * the flowers array to be a bitmap drawable.
	 */
	public synchronized Bitmap getFlowPict(int index) {
		TypedArray flowerList = res.obtainTypedArray(R.array.flowers);
		Drawable d=flowerList.getDrawable(index);
		flowerList.recycle();
		return ((BitmapDrawable)d).getBitmap();
	}
	public synchronized Bitmap getRandomFlowPict() {
		int[] flowPictId={R.drawable.pic1, R.drawable.pic2, R.drawable.pic3,
				R.drawable.pic4, R.drawable.pic5,  R.drawable.pic6,
				R.drawable.pic7, R.drawable.pic8,  R.drawable.pic9,
				R.drawable.pic10,  R.drawable.pic11};
		return BitmapFactory.decodeResource(res, flowPictId[math.rndRange(0, flowPictId.length-1)]);
	}
	public synchronized Bitmap getRandomParticlePict() {
		int[] patPictId={R.drawable.particle1, R.drawable.particle2, R.drawable.particle3,
			R.drawable.particle4, R.drawable.particle5, R.drawable.particle6,
			R.drawable.particle7, R.drawable.particle8, R.drawable.particle9,
			R.drawable.particle10, R.drawable.particle11};
		int index=math.rndRange(0, patPictId.length-1);
		return BitmapFactory.decodeResource(res, patPictId[index]);
	}
	
	/**
	 * Builds 60 particles, each with its own freshly decoded random picture, a random size, speed
	 * and direction, and a random fade rate of half the value drawn from 1 to 5.
	 */
	private synchronized void initTouchParticles(int w, int h) {
		tParticles=new Particle[60];
		for (int i = 0; i < tParticles.length; i++) {
			int size=math.rndRange(10, 80);
			int speed=math.rndRange(1, 5);
			tParticles[i]=new Particle(getRandomParticlePict(), size, speed);
			tParticles[i].setScrDims(w, h);
			tParticles[i].setMovement(6);
			tParticles[i].setMovAngle(math.rndRange(0, 360));
			tParticles[i].setAlphaSpeed(math.rndRange(1, 5)*0.5f);
		}
	}
	
	/**
	 * Only "Particles" (case ignored) creates touch particles. Any other value nulls the array,
	 * and animTouchParticles skips a null array.
	 */
	public synchronized void setTouchEffect(String effect, int w, int h) {
		if(effect.equalsIgnoreCase("Particles")) {
			initTouchParticles(w, h);
		}
		else tParticles=null;
	}
	
	/**
	 * Restarts every particle at the touch point with a new random alpha and direction, which
	 * produces a burst. The particle array must be non-null here.
	 */
	public synchronized void updateTouchParticles(int x, int y) {
		for (Particle p : tParticles) {
			int alpha=math.rndRange(100, 255);
			p.setAlpha(alpha);
			p.setXY(x, y);
			p.setMovAngle(math.rndRange(0, 360));
		}
	}
	
	public synchronized void animTouchParticles(Canvas c) {
		if(tParticles!=null) {
			// Each particle fades, is drawn, and then moves, so the frame shows its position from
			// before the move.
			for (Particle p : tParticles) {
				p.alphaDown();
				p.Draw(c);
				p.Movement();
			}
		}
	}

	public synchronized void setDirection(int direction) {
		this.direction=direction;
	}
	
	public synchronized void setAngle(float angle) {
		this.angle=angle;
	}
	
	/**
	 * Scales the stored angle by 5, so 2.5 gives 12.5.
	 */
	public synchronized float getShiftX() {
		return angle*5.0f;
		
	}
	public synchronized void shiftX() {
		
	}
	
	public synchronized void runEffect(int id, int effect) {
		
	}
	
	public synchronized void setOffset(int offset) { }
	
	public synchronized void update() {
		if(showEffect) {
			backEffect.update();
			frontEffect.update();
		}
	}
	
	/**
	 * The paint order makes the back effect appear behind the flower and the front effect, clock
	 * and touch particles appear in front of it. The background must already be built.
	 */
	public synchronized void draw(Canvas canvas) { 
		canvas.save();
		canvas.drawBitmap(background, 0, 0, null);
		if(showEffect) backEffect.animate(canvas);
		if(flower!=null)flower.Rotate(canvas);
		if(showEffect) frontEffect.animate(canvas);
		if(clock!=null) clock.Draw(canvas);
		animTouchParticles(canvas);
		canvas.restore();
	}
}
