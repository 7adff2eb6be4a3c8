/*
 * Holds a bitmap, scaled into a box whose width is the given size and whose height keeps the
 * bitmap's aspect ratio. The box is drawn with its top-left corner at X, Y.
 */
package com.landalin.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A falling picture, size pixels wide, at its top-left corner X, Y.
 */
public class Drop {
	public int speed;
	public float Y;
	private float X;
	private final Bitmap bitmap;
	private final float width, height;
	private final Paint paint = new Paint();
	private final RectF dst = new RectF();

	public Drop(Bitmap bitmap, float x, float y, int size, int speed) {
		this.bitmap = bitmap;
		this.speed = speed;
		width = size;
		// Size 40 on a 100 by 50 bitmap gives a height of 20.
		height = size * (float) bitmap.getHeight() / bitmap.getWidth();
		paint.setFilterBitmap(true);
		setXY(x, y);
	}

	public void Draw(Canvas c) {
		// The same RectF is refilled on every draw, so drawing allocates nothing.
		dst.set(X, Y, X + width, Y + height);
		c.drawBitmap(bitmap, null, dst, paint);
	}

	public void Move(float dx, float dy) {
		// Goes through setXY, so moves and placements share one path.
		setXY(X + dx, Y + dy);
	}

	public void setXY(float x, float y) {
		X = x;
		Y = y;
	}
}
