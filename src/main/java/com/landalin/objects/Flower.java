package com.landalin.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A square picture drawn at its center, either turning (the wallpaper) or still and scalable (the
 * placement editor). Sizes are in pixels.
 */
public class Flower {
	/**
	 * The factor the editor's pinch applies to the origin size.
	 */
	public float scale = 1;
	private Bitmap bitmap;
	private final Paint paint = new Paint();
	private final RectF dst = new RectF();
	private float centerX, centerY;
	private float size, originSize;
	private float speed;
	private int rotation;
	private float angle;
	private Point screen = new Point();

	public Flower(Bitmap bitmap) {
		this.bitmap = bitmap;
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
	}

	/**
	 * Placed later with setPosition.
	 */
	public Flower(Bitmap bitmap, int scrWidth, int scrHeight, int size, float speed, int rotation) {
		this(bitmap);
		screen.set(scrWidth, scrHeight);
		this.size = originSize = size;
		this.speed = speed;
		this.rotation = rotation;
	}

	/**
	 * x and y are the top-left corner.
	 */
	public Flower(Bitmap bitmap, float x, float y, int size, float speed, int rotation) {
		this(bitmap, 0, 0, size, speed, rotation);
		centerX = x + size / 2f;
		centerY = y + size / 2f;
	}

	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	/**
	 * Draws the flower turned by its angle, then turns it by speed times rotation degrees:
	 * clockwise for 1, counterclockwise for -1, not at all for 0.
	 */
	public void Rotate(Canvas canvas) {
		canvas.save();
		canvas.rotate(angle, centerX, centerY);
		draw(canvas);
		canvas.restore();
		angle = (angle + speed * rotation) % 360;
	}

	/**
	 * Draws the flower unturned at its current size.
	 */
	public void Scale(Canvas canvas) {
		draw(canvas);
	}

	private void draw(Canvas canvas) {
		if (bitmap == null) return;
		float half = size / 2;
		dst.set(centerX - half, centerY - half, centerX + half, centerY + half);
		canvas.drawBitmap(bitmap, null, dst, paint);
	}

	/**
	 * Lets go of the bitmap without recycling it, since Resources may hand the same one out again.
	 */
	public void Destroy() {
		bitmap = null;
	}

	public PointF getCenter() {
		return new PointF(centerX, centerY);
	}

	public void setDimens(PointF relCenter, Point screenSize) {
		screen = new Point(screenSize);
		setPosition(relCenter);
	}

	/**
	 * Puts the center at the given fractions of the screen size.
	 */
	public void setPosition(PointF relCenter) {
		centerX = relCenter.x * screen.x;
		centerY = relCenter.y * screen.y;
	}

	/**
	 * Takes the size from the bitmap, with the center in the middle of it.
	 */
	public void setPosAndSize() {
		size = originSize = bitmap.getWidth();
		scale = 1;
		centerX = centerY = size / 2;
	}

	public float getSize() {
		return size;
	}

	public PointF getRelCenter() {
		return new PointF(centerX / screen.x, centerY / screen.y);
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setOriginSize(float originSize) {
		this.originSize = originSize;
	}

	/**
	 * The size becomes the origin size times this factor.
	 */
	public void setScaleFactor(float factor) {
		scale = factor;
		size = originSize * factor;
	}

	public boolean inSide(float x, float y) {
		float half = size / 2;
		return Math.abs(x - centerX) <= half && Math.abs(y - centerY) <= half;
	}

	public void Move(float dx, float dy) {
		centerX += dx;
		centerY += dy;
	}
}
