package com.landalin.effects;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A layer of animated objects that the scene updates and draws every frame.
 */
public interface Effect {
	void setScreenSize(int width, int height);

	/**
	 * Makes number objects of one picture, each of a random size from minSize to maxSize.
	 */
	void initObjects(Bitmap img, int minSize, int maxSize, int number, int sway);

	/**
	 * As above, each object with a random picture of the array, read before the call returns.
	 */
	void initObjects(TypedArray imgs, int minSize, int maxSize, int number, int sway);

	/**
	 * Gives each object a random speed from min to max pixels a frame.
	 */
	void setSpeed(int min, int max);

	void update();

	void animate(Canvas canvas);
}
