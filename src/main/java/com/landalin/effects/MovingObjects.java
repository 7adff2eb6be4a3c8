package com.landalin.effects;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.landalin.flowerlibutils.Mathematic;
import com.landalin.objects.Drop;

/**
 * Objects that fall across the screen, each at its own speed, and come back in at the top once
 * they have left it.
 */
public class MovingObjects implements Effect {
	private final Mathematic math = new Mathematic();
	private final double angle;
	private int sway;
	private int width, height;
	private Drop[] objects = new Drop[0];
	private int[] sizes = new int[0];

	/**
	 * angle: the direction they fall in, in degrees from straight down, clockwise.
	 */
	public MovingObjects(int angle) {
		this.angle = Math.toRadians(angle);
	}

	@Override
	public void setScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void initObjects(Bitmap img, int minSize, int maxSize, int number, int sway) {
		initObjects(new Bitmap[] { img }, minSize, maxSize, number, sway);
	}

	@Override
	public void initObjects(TypedArray imgs, int minSize, int maxSize, int number, int sway) {
		Bitmap[] bitmaps = new Bitmap[imgs.length()];
		for (int i = 0; i < bitmaps.length; i++)
			bitmaps[i] = ((BitmapDrawable) imgs.getDrawable(i)).getBitmap();
		initObjects(bitmaps, minSize, maxSize, number, sway);
	}

	/**
	 * sway: the most pixels an object strays sideways in a frame.
	 */
	private void initObjects(Bitmap[] bitmaps, int minSize, int maxSize, int number, int sway) {
		this.sway = sway;
		objects = new Drop[number];
		sizes = new int[number];
		for (int i = 0; i < number; i++) {
			sizes[i] = math.rndRange(minSize, maxSize);
			Bitmap img = bitmaps[math.rndRange(0, bitmaps.length - 1)];
			objects[i] = new Drop(img, math.rndRange(0, width), math.rndRange(0, height), sizes[i], 1);
		}
	}

	@Override
	public void setSpeed(int min, int max) {
		for (Drop d : objects)
			d.speed = math.rndRange(min, max);
	}

	/**
	 * An object that has left the screen comes back just above the top, at a random x.
	 */
	@Override
	public void update() {
		for (int i = 0; i < objects.length; i++) {
			Drop d = objects[i];
			float dx = (float) (-d.speed * Math.sin(angle)) + math.rndRange(-sway, sway);
			d.Move(dx, (float) (d.speed * Math.cos(angle)));
			if (d.Y > height)
				d.setXY(math.rndRange(0, width), -sizes[i]);
		}
	}

	@Override
	public void animate(Canvas canvas) {
		for (Drop d : objects)
			d.Draw(canvas);
	}
}
