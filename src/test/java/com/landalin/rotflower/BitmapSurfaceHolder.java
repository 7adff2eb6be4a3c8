/*
 * Gives the engine under test a SurfaceHolder with no real surface. Drawing goes into one bitmap,
 * and each post copies it into a second bitmap and counts the frame. awaitFrames blocks the test
 * thread on this object's monitor until the drawing thread has posted enough frames. The frames
 * counter and the last-frame bitmap are guarded by that monitor, while the drawing bitmap is
 * written without it. Callbacks, size, type and format requests are ignored.
 */
package com.landalin.rotflower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The host's surface: a SurfaceHolder whose canvas draws into a Bitmap. Each posted frame is kept
 * as the last frame.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
	/**
	 * The engine draws into this bitmap between lockCanvas and unlockCanvasAndPost.
	 */
	private final Bitmap drawing;
	private final Bitmap frame;
	/**
	 * Counts the posted frames and is only read or written while holding the monitor.
	 */
	private int frames;
	/**
	 * Until the surface exists, lockCanvas gives null.
	 */
	public volatile boolean created = true;

	public BitmapSurfaceHolder(int width, int height) {
		drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Waits for count more frames and returns a copy of the last one.
	 */
	public synchronized Bitmap awaitFrames(int count) throws InterruptedException {
		// The target is counted from the moment of the call, so frames posted earlier do not
		// satisfy the wait.
		int target = frames + count;
		// The deadline is 20 seconds. The remaining time is worked out again on each pass, so
		// early wakeups never stretch the total wait.
		long end = System.currentTimeMillis() + 20000;
		while (frames < target) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) throw new AssertionError("no frame drawn");
			wait(left);
		}
		// Returns a copy, so later posts cannot change the bitmap the caller checks.
		return frame.copy(Bitmap.Config.ARGB_8888, false);
	}

	public synchronized int frameCount() {
		return frames;
	}

	@Override
	public Canvas lockCanvas() {
		// Gives a new Canvas on each call, or null while created is false, so the engine has no
		// surface to draw on.
		return created ? new Canvas(drawing) : null;
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public synchronized void unlockCanvasAndPost(Canvas canvas) {
		// The whole drawing bitmap is copied, so the kept frame also shows any areas that were not
		// redrawn this frame.
		new Canvas(frame).drawBitmap(drawing, 0, 0, null);
		frames++;
		notifyAll();
	}

	@Override
	public Rect getSurfaceFrame() {
		// Reports the bitmap's own size, because setFixedSize and setSizeFromLayout are ignored.
		return new Rect(0, 0, drawing.getWidth(), drawing.getHeight());
	}

	@Override
	public Surface getSurface() {
		return null;
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
