package com.landalin.flower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.landalin.objects.Flower;

/**
 * Editor for one flower: dragging inside it moves the flower and pinching scales it.
 */
public class FlowerView extends View
{

	private ScaleGestureDetector scaleGestureDetector;
	private float zoomFactor = 1.f;
	private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

	float mLastTouchX, mLastTouchY;
	Flower flower;
	boolean flowerSelected = false;
	Paint txtPaint, backPaint;
	int scr_width, scr_height;
	PointF relCenter;
	Point screenSize;
	float flowerSize;

	public FlowerView(Context context) {
		super(context);
		init(context);
	}

	public FlowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Called from every constructor, so views inflated from layout also get the detector and
	 * paints.
	 */
	public void init(Context context) {
		scaleGestureDetector = new ScaleGestureDetector(context,
				new ScaleListener());

		txtPaint = new Paint();
		txtPaint.setColor(Color.WHITE);
		txtPaint.setStyle(Paint.Style.FILL);
		txtPaint.setTextSize(40);
		txtPaint.setStrokeWidth(1);
		txtPaint.setTextAlign(Paint.Align.CENTER);

		backPaint = new Paint();
		backPaint.setDither(true);
		backPaint.setAntiAlias(true);
		backPaint.setStyle(Paint.Style.FILL);
		backPaint.setAlpha(255);
		backPaint.setColor(Color.BLACK);
	}

	/**
	 * Must be called before the first measure, because onMeasure and onDraw dereference flower and
	 * relCenter.
	 */
	public void setFlower(Bitmap flow, float rx, float ry, float flowerSize) {
		flower = new Flower(flow);
		this.flowerSize = flowerSize;
		flower.setPosAndSize();
		relCenter = new PointF(rx, ry);
		screenSize = new Point();
	}

	public float getFlowerSize() {
		return flower.getSize();
	}

	public PointF getFlowerRelCenter() {
		return flower.getRelCenter();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view takes the whole size the parent offers, whatever the measure mode.
		scr_width = MeasureSpec.getSize(widthMeasureSpec);
		scr_height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(scr_width, scr_height);
		if (screenSize == null)
			screenSize = new Point();
		screenSize.x = scr_width;
		screenSize.y = scr_height;
		Log.i("flowerSize_after= ", Float.toString(flowerSize));
		// This runs on every measure pass, so each pass puts the flower back to flowerSize with a
		// scale factor of 1.
		flower.setDimens(relCenter, screenSize);
		flower.setSize(flowerSize);
		flower.setOriginSize(flowerSize);
		flower.setScaleFactor(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawRect(0, 0, scr_width, scr_height, backPaint);

		flower.Scale(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, so a pinch scales the flower while the switch
		// below still tracks drags.
		scaleGestureDetector.onTouchEvent(event);

		// invalidates the canvas to be called onDraw again
		invalidate();

		final int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final int pointerIndex = MotionEventCompat.getActionIndex(event);
			final float x = MotionEventCompat.getX(event, pointerIndex);
			final float y = MotionEventCompat.getY(event, pointerIndex);

			// Only a press that lands on the flower starts a drag. Moves after a press elsewhere
			// are ignored.
			flowerSelected = flower.inSide(x, y);

			mLastTouchX = x;
			mLastTouchY = y;
			Log.i("flowerSelected= ", Boolean.toString(flowerSelected));

			// Save the ID of this pointer (in case of bringing in further
			// pointers)
			mActivePointerId = MotionEventCompat.getPointerId(event, 0);
			break;
		}

		// Uses the pointer saved on down, or the one taken over on pointer-up, so deltas always
		// come from one finger.
		case MotionEvent.ACTION_MOVE: {

			// Find the index of the active pointer and fetch its position
			final int pointerIndex = MotionEventCompat.findPointerIndex(event,
					mActivePointerId);
			final float x = MotionEventCompat.getX(event, pointerIndex);
			final float y = MotionEventCompat.getY(event, pointerIndex);

			if (flowerSelected) {
				// Each move shifts the flower by the finger's travel since the previous event,
				// then stores the new position as the reference.
				final float dx = x - mLastTouchX;
				final float dy = y - mLastTouchY;

				flower.Move(dx, dy);

				mLastTouchX = x;
				mLastTouchY = y;

				invalidate();
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			// Ends the drag, so the next press must hit the flower again.
			flowerSelected = false;
			mActivePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			mActivePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			final int pointerIndex = MotionEventCompat.getActionIndex(event);
			final int pointerId = MotionEventCompat
					.getPointerId(event, pointerIndex);

			if (pointerId == mActivePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				// The active pointer was lifted, so this takes over the other of the first two
				// pointers. Restarting the reference from its position keeps the flower from
				// jumping.
				mLastTouchX = MotionEventCompat.getX(event, newPointerIndex);
				mLastTouchY = MotionEventCompat.getY(event, newPointerIndex);
				mActivePointerId = MotionEventCompat.getPointerId(event,
						newPointerIndex);
			}
			break;
		}

		default:
			break;
		}

		// Always consumes the event so this view keeps receiving the rest of the gesture.
		return true;
	}

	public PointF getFlowRelCenter() {
		return flower.getRelCenter();
	}

	@Override
	public boolean performClick() {
		// Calls the super implementation, which generates an AccessibilityEvent
		// and calls the onClick() listener on the view, if any
		super.performClick();

		// Always reports the click as handled.
		return true;
	}

	/*
	 * Responsible for scaling the view
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		/**
		 * zoomFactor builds up across gestures and is clamped to 0..3. For example, 2.0 times a
		 * pinch factor of 1.8 gives 3.6, which is kept at 3.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// getting the factor by which the scaling has to be done
			float scaleFactor = detector.getScaleFactor();

			// the range of scaling factor within which we want the scaling to
			// take place
			float minScaleFactor = 0.0f;
			float maxScaleFactor = 3.f;

			// Don't let the object get too small or too large.
			zoomFactor = Math.max(minScaleFactor,
					Math.min(zoomFactor * scaleFactor, maxScaleFactor));

			// Only the flower's scale changes here; onMeasure sets the scale back to 1.
			flower.setScaleFactor(zoomFactor);

			// we invalide to see the effect which calls onDraw
			invalidate();

			return true;
		}

	}
}
