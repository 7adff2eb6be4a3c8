/*
 * Tests the top-level settings screen. Three entries must exist, and three other entries must open
 * the flower settings, the clock settings and the colour picker. Only an OK result from the colour
 * picker stores the colour, under back_key. A second test checks that the colour picker returns
 * Color.RED for row 2 in its back_color extra.
 */
package com.landalin.flowerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.landalin.Screens;
import com.landalin.clock.ClockSettingsActivity;
import com.landalin.clocklib.ColorPickerActivity;
import com.landalin.flower.FlowerSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

	@Test
	public void entriesOpenTheirScreensAndThePickedColourIsStored() {
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		for (String key : new String[] { "effects", "touch_effect", "double_tap_setup" })
			assertNotNull(key, settings.findPreference(key));
		ShadowActivity shadow = shadowOf(settings);

		// The results of the first two opens are not used. Only the picker's intent is needed
		// later, to feed results back.
		Screens.open(settings, "flower_key", FlowerSettingsActivity.class, 0);
		Screens.open(settings, "clock_key", ClockSettingsActivity.class, 2);
		ShadowActivity.IntentForResult picker = Screens.open(settings, "back_key", ColorPickerActivity.class, 1);

		SharedPreferences prefs = settings.getSharedPreferences(settings.getString(R.string.prefs_name), 0);
		// A cancelled result still carries a colour here. The activity must decide from the result
		// code and not just from whether the extra is present.
		shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent().putExtra("back_color", Color.BLUE));
		assertFalse(prefs.contains("back_key"));
		// The colour arrives as back_color but is stored under back_key.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("back_color", Color.RED));
		assertEquals(Color.RED, prefs.getInt("back_key", 0));
	}

	@Test
	public void colourPickerReturnsThePickedColour() {
		ActivityController<ColorPickerActivity> controller = Robolectric.buildActivity(ColorPickerActivity.class).setup();
		ColorPickerActivity picker = controller.get();
		// Position 2 of the colour list must be Color.RED, and the click must finish the picker
		// with RESULT_OK.
		shadowOf(picker.getListView()).performItemClick(2);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Color.RED, shadowOf(picker).getResultIntent().getIntExtra("back_color", 0));
	}
}
