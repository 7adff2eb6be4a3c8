/*
 * Sends two ACTION_DOWN events at the same point, both with event time 0, to a WallpaperLive
 * engine and expects WallpaperSettings to be started. Only onCreateEngine is called, so touch
 * handling must work without a surface or any other lifecycle call.
 */
package com.landalin.flowerlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older engine, built with its default settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperLiveTest {

	@Test
	public void doubleTapOpensTheSettings() {
		WallpaperService.Engine engine = Robolectric.setupService(WallpaperLive.class).onCreateEngine();
		for (int i = 0; i < 2; i++)
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The started activity is read from the application shadow because the engine starts it
		// from the service, not from an activity.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperSettings.class.getName(), started.getComponent().getClassName());
	}
}
