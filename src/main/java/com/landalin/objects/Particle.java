package com.landalin.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A small picture that moves by its speed along an angle and can fade out. x and y are its center.
 */
public class Particle {
	/**
	 * Drifts along its angle and comes back in at the opposite edge; any other movement, such as
	 * 6 for touch particles, flies out along the angle and is not brought back.
	 */
	private static final int DRIFT = 1;

	private final Bitmap bitmap;
	private final Paint paint = new Paint();
	private final RectF dst = new RectF();
	private final int size;
	private final int speed;
	private float x, y;
	private float alpha;
	private float alphaSpeed;
	private double movAngle = Math.random() * 2 * Math.PI;
	private int movement = DRIFT;
	private int scrWidth, scrHeight;

	/**
	 * Not shown until setAlpha gives it an alpha, as touch particles wait for a touch.
	 */
	public Particle(Bitmap bitmap, int size, int speed) {
		this.bitmap = bitmap;
		this.size = size;
		this.speed = speed;
		paint.setFilterBitmap(true);
	}

	public Particle(Bitmap bitmap, float x, float y, int size, int speed) {
		this(bitmap, size, speed);
		setXY(x, y);
		setAlpha(255);
	}

	public void setScrDims(int width, int height) {
		scrWidth = width;
		scrHeight = height;
	}

	public void setMovement(int movement) {
		this.movement = movement;
	}

	public void setMovAngle(int degrees) {
		movAngle = Math.toRadians(degrees);
	}

	public void setAlphaSpeed(float alphaSpeed) {
		this.alphaSpeed = alphaSpeed;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Fades by the alpha speed, not below 0.
	 */
	public void alphaDown() {
		alpha = Math.max(0, alpha - alphaSpeed);
	}

	public void Draw(Canvas c) {
		if (alpha <= 0) return;
		paint.setAlpha((int) alpha);
		float half = size / 2f;
		dst.set(x - half, y - half, x + half, y + half);
		c.drawBitmap(bitmap, null, dst, paint);
	}

	public void Movement() {
		x += speed * Math.cos(movAngle);
		y += speed * Math.sin(movAngle);
		if (movement == DRIFT) {
			float half = size / 2f;
			if (x < -half) x += scrWidth + size;
			else if (x > scrWidth + half) x -= scrWidth + size;
			if (y < -half) y += scrHeight + size;
			else if (y > scrHeight + half) y -= scrHeight + size;
		}
	}
}
