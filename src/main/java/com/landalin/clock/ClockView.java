/*
 * Holds one clock that the user places and sizes. setClock builds it from a font asset and keeps
 * its center as fractions of the view. onSizeChanged turns those fractions into pixels, and the
 * getters report the edited center as fractions again. Each touch goes to the scale detector first
 * and then to the drag switch.
 */
package com.landalin.clock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.landalin.objects.Clock;

/**
 * Editor for the clock on black: dragging from the clock moves it and pinching scales it.
 */
public class ClockView extends View {
	private final ScaleGestureDetector scaleGestureDetector;
	/**
	 * Multiplies clockSize over the whole session. It starts at 1, so the clock keeps the size
	 * given to setClock until a pinch.
	 */
	private float zoomFactor = 1.f;
	private Clock clock;
	/**
	 * Held only until onSizeChanged gives the clock its pixel center.
	 */
	private PointF relCenter;
	private float clockSize;
	private boolean clockSelected;
	/**
	 * The pointer position of the previous event, whatever its action.
	 */
	private float lastX, lastY;

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleGestureDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Kept within 0..3 times the size the editor opened with.
						zoomFactor = Math.max(0, Math.min(zoomFactor * detector.getScaleFactor(), 3));
						// Scales from the opening size, not the current one: with clockSize 100
						// and a cumulative factor of 1.5 the clock becomes 150.
						clock.setSize(clockSize * zoomFactor);
						invalidate();
						return true;
					}
				});
	}

	/**
	 * Must run before the view is laid out and before any touch, since onSizeChanged and the
	 * gesture code use clock.
	 */
	public void setClock(float rx, float ry, Resources res, float size, int color,
			String fontPath, boolean isTime12) {
		clock = new Clock(Typeface.createFromAsset(res.getAssets(), fontPath), size, color);
		clock.setTime12Format(isTime12);
		relCenter = new PointF(rx, ry);
		clockSize = size;
	}

	public PointF getClockRelCenter() {
		return clock.getRelCenter();
	}

	public float getClockSize() {
		return clock.getSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With relCenter (0.5, 0.25) on a 1080 by 1920 view, the center lands at (540, 480).
		clock.setDimens(relCenter, new Point(w, h));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		clock.Draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleGestureDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press that lands on the clock starts a drag.
			clockSelected = clock.inSide(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (clockSelected)
				clock.Move(x - lastX, y - lastY);
			break;
		default:
			// A second finger or a lift ends the drag.
			clockSelected = false;
		}
		// Stored on every event, including the press, so the first move is measured from where the
		// finger went down.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
