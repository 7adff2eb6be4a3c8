/*
 * Keeps the clock's center in pixels and its size as the paint's text size. setDimens and
 * getRelCenter convert between pixels and fractions of the screen size, and the screen size is
 * stored for the return trip. Drawing and hit testing both format the current time afresh.
 */
package com.landalin.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current time, drawn centered on its place; the size is the text size in pixels.
 */
public class Clock {
	private final Paint paint = new Paint();
	/**
	 * Stays in 24-hour form until setTime12Format(true).
	 */
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	private float centerX, centerY;
	private Point screen = new Point();

	public Clock(Typeface face, float size, int color) {
		paint.setAntiAlias(true);
		paint.setTypeface(face);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTime12Format(boolean use12Format) {
		// The 12-hour pattern gives text such as 3:05 PM.
		format = new SimpleDateFormat(use12Format ? "h:mm a" : "HH:mm");
	}

	private String getTime() {
		return format.format(new Date());
	}

	/**
	 * Puts the center at the given fractions of the screen size.
	 */
	public void setDimens(PointF relCenter, Point screenSize) {
		// Copied, so later changes to the caller's Point do not shift getRelCenter.
		screen = new Point(screenSize);
		centerX = relCenter.x * screen.x;
		centerY = relCenter.y * screen.y;
	}

	public void Draw(Canvas c) {
		// ascent is negative and descent positive, so the shift moves the text's middle onto
		// centerY. With ascent -30 and descent 8, the baseline drops 11 pixels below the center.
		c.drawText(getTime(), centerX, centerY - (paint.ascent() + paint.descent()) / 2, paint);
	}

	public void Destroy() {
		paint.setTypeface(null);
	}

	public boolean inSide(float x, float y) {
		// The hit box is as wide as the current time text and as tall as the text size, centered
		// on the clock.
		return Math.abs(x - centerX) <= paint.measureText(getTime()) / 2
				&& Math.abs(y - centerY) <= getSize() / 2;
	}

	public void Move(float dx, float dy) {
		centerX += dx;
		centerY += dy;
	}

	public PointF getRelCenter() {
		// Divides by the screen size stored at the last setDimens.
		return new PointF(centerX / screen.x, centerY / screen.y);
	}

	public float getSize() {
		return paint.getTextSize();
	}

	public void setSize(float size) {
		paint.setTextSize(size);
	}
}
