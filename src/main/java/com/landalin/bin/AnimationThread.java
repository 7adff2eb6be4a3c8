package com.landalin.bin;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the scene on the surface about 30 times a second until stopThread. While paused it draws
 * nothing; a frame whose canvas is null, before the surface exists, is skipped.
 */
public class AnimationThread extends Thread {
	private static final long FRAME_MS = 33;
	private final SurfaceHolder holder;
	private final Scene scene;
	private volatile boolean running = true;
	private volatile boolean paused;

	public AnimationThread(SurfaceHolder holder, Scene scene) {
		this.holder = holder;
		this.scene = scene;
	}

	@Override
	public void run() {
		while (running) {
			if (!paused) {
				Canvas c = holder.lockCanvas();
				if (c != null) {
					try {
						scene.update();
						scene.draw(c);
					} finally {
						holder.unlockCanvasAndPost(c);
					}
				}
			}
			try {
				sleep(FRAME_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void pauseThread() {
		paused = true;
	}

	public void resumeThread() {
		paused = false;
	}

	/**
	 * Ends the loop, also while paused.
	 */
	public void stopThread() {
		running = false;
	}
}
