/*
 * Renders scene objects into real bitmaps with native graphics and checks what is drawn. The tests
 * cover the flower's turning direction by rotation sign, moving objects coming back after leaving
 * a 100x100 frame, the 12-hour clock drawing wider than the 24-hour one, and rndRange including
 * both of its ends.
 */
package com.landalin.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.landalin.effects.Effect;
import com.landalin.effects.MovingObjects;
import com.landalin.flowerlibutils.Mathematic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules that the scene's objects follow from frame to frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingRulesTest {

	@Test
	public void flowerTurnsByRotationSign() {
		// A picture with a red block at its top middle: after a quarter turn the block is at the
		// right for clockwise, at the left for counterclockwise, and stays on top without turning.
		Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.TRANSPARENT);
		for (int x = 8; x < 12; x++)
			for (int y = 0; y < 5; y++)
				picture.setPixel(x, y, Color.RED);
		// Each row is {rotation sign, x, y}, where (x, y) must be red in the checked frame. The
		// three points lie 40 px above, right of and left of (50, 50).
		int[][] expected = { { 0, 50, 10 }, { 1, 90, 50 }, { -1, 10, 50 } };
		for (int[] e : expected) {
			Flower flower = new Flower(picture, 100, 100, 100, 90, e[0]);
			flower.setPosition(new PointF(0.5f, 0.5f));
			// The first Rotate call draws into a frame that is thrown away. The assertion reads
			// the frame from the second call.
			flower.Rotate(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
			Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			flower.Rotate(new Canvas(frame));
			assertEquals("rotation " + e[0], Color.RED, frame.getPixel(e[1], e[2]));
		}
	}

	@Test
	public void objectsThatLeaveTheScreenComeBack() {
		Bitmap drop = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		drop.eraseColor(Color.BLUE);
		Effect effect = new MovingObjects(0);
		effect.setScreenSize(100, 100);
		effect.initObjects(drop, 10, 10, 20, 0);
		// The test relies on ten updates at speed 40 carrying the objects past the edges of the
		// 100-pixel frame. Any blue pixel afterwards means they came back into view.
		effect.setSpeed(40, 40);
		for (int i = 0; i < 10; i++)
			effect.update();
		Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		effect.animate(new Canvas(frame));
		int shown = 0;
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 100; x++)
				if (frame.getPixel(x, y) == Color.BLUE) shown++;
		assertTrue(shown > 0);
	}

	@Test
	public void clockShowsTwelveOrTwentyFourHourTime() {
		assertTrue(drawnWidth(true) > drawnWidth(false));
	}

	/**
	 * Draws a clock centred in a 400x100 transparent frame and returns the span of columns that
	 * hold any non-zero pixel. If nothing is drawn, left stays 400 and right stays 0, so the
	 * result is -400.
	 */
	private static int drawnWidth(boolean time12) {
		Clock clock = new Clock(Typeface.DEFAULT, 40, Color.WHITE);
		clock.setTime12Format(time12);
		clock.setDimens(new PointF(0.5f, 0.5f), new Point(400, 100));
		Bitmap frame = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		clock.Draw(new Canvas(frame));
		int left = 400, right = 0;
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 100; y++)
				if (frame.getPixel(x, y) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		return right - left;
	}

	@Test
	public void rndRangeIncludesBothEnds() {
		Mathematic math = new Mathematic();
		boolean[] seen = new boolean[3];
		// Subtracting 4 maps results 4 to 6 onto indices 0 to 2. A result outside that range, such
		// as 7, would throw ArrayIndexOutOfBoundsException, and seeing both 4 and 6 shows that
		// both ends are included.
		for (int i = 0; i < 300; i++)
			seen[math.rndRange(4, 6) - 4] = true;
		assertTrue(seen[0] && seen[1] && seen[2]);
	}
}
