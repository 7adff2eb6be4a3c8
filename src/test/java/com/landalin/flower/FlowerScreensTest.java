/*
 * Tests the flower settings screens under Robolectric on a 360x640dp xxhdpi screen. The settings
 * activity must save results from the picture picker and the placement editor, save its seek bar
 * values straight away, and enable or disable its other entries from one switch. The picture
 * picker must return the clicked row, and the placement view must move the flower by drag and
 * scale it by pinch. Each test builds its own activity with setup(), so the tests share no screen
 * state, only the stored preferences file that each one reads.
 */
package com.landalin.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.landalin.Screens;
import com.landalin.flowerlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FlowerScreensTest {

	@Test
	public void flowerSettingsStoreResultsAndSeekBarValues() {
		FlowerSettingsActivity settings = Robolectric.buildActivity(FlowerSettingsActivity.class).setup().get();
		// The preferences file is named by R.string.prefs_name and opened with mode 0, which is
		// MODE_PRIVATE. This is the same file the activity writes, so the assertions read what the
		// activity stored.
		SharedPreferences prefs = settings.getSharedPreferences(settings.getString(R.string.prefs_name), 0);
		ShadowActivity shadow = shadowOf(settings);

		ShadowActivity.IntentForResult picker = Screens.open(settings, "flower_img_key", SelectImgActivity.class, 1);
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("img_index", 4));
		assertEquals(4, prefs.getInt("img_index", 0));

		ShadowActivity.IntentForResult placement = Screens.open(settings, "flower_size_key", FlowerSizeActivity.class, 0);
		// A cancelled result carries a null intent here. The activity must cope with the missing
		// data and must not write any placement keys.
		shadow.receiveResult(placement.intent, Activity.RESULT_CANCELED, null);
		assertFalse(prefs.contains("flower_rx"));
		// The size travels as the "flower_size" extra but is stored under "flower_size_key", while
		// rx and ry keep their extra names as keys.
		shadow.receiveResult(placement.intent, Activity.RESULT_OK, new Intent().putExtra("flower_rx", 0.25f)
				.putExtra("flower_ry", 0.75f).putExtra("flower_size", 420f));
		assertEquals(0.25f, prefs.getFloat("flower_rx", 0), 0);
		assertEquals(0.75f, prefs.getFloat("flower_ry", 0), 0);
		assertEquals(420f, prefs.getFloat("flower_size_key", 0), 0);

		// Setting the progress on the row's SeekBar must update the preferences at once, with no
		// separate save step.
		seekBar(settings, "flower_speed").setProgress(45);
		assertEquals(45, prefs.getInt("flower_speed", 0));
		seekBar(settings, "transparency").setProgress(200);
		assertEquals(200, prefs.getInt("transparency", 0));
	}

	@Test
	public void showFlowerOffDisablesTheOtherEntries() {
		FlowerSettingsActivity settings = Robolectric.buildActivity(FlowerSettingsActivity.class).setup().get();
		// All five entries depend on show_flower_key. They start enabled, so the first click turns
		// the switch off and the second click restores them.
		String[] others = { "flower_img_key", "flower_size_key", "flower_speed", "transparency", "flower_rotation_key" };
		Screens.click(settings, "show_flower_key");
		for (String key : others)
			assertFalse(key, settings.findPreference(key).isEnabled());
		Screens.click(settings, "show_flower_key");
		for (String key : others)
			assertTrue(key, settings.findPreference(key).isEnabled());
	}

	/**
	 * Builds the preference's row view through getView(null, listView) and returns a SeekBar found
	 * in that row.
	 */
	private static SeekBar seekBar(FlowerSettingsActivity settings, String key) {
		Preference preference = settings.findPreference(key);
		return Screens.find(preference.getView(null, settings.getListView()), SeekBar.class);
	}

	@Test
	public void pickedPictureReturnsItsIndex() {
		SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class).setup().get();
		// The picker lists 11 pictures. Clicking position 3 must finish with RESULT_OK and
		// img_index 3, so the index is the zero-based row position.
		assertEquals(11, picker.getListAdapter().getCount());
		shadowOf(picker.getListView()).performItemClick(3);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("img_index", -1));
	}

	@Test
	public void dragFromTheFlowerMovesItAndPinchScalesIt() {
		FlowerSizeActivity editor = Robolectric.buildActivity(FlowerSizeActivity.class).setup().get();
		FlowerView view = editor.findViewById(R.id.flower_view);
		float w = view.getWidth(), h = view.getHeight();

		// The drag starts 400 px right of the centre and moves by (100, 100). It must leave the
		// flower's centre at 0.5, so a drag that starts away from the flower moves nothing, and
		// the flower starts centred.
		Screens.drag(view, w / 2 + 400, h / 2, 100, 100);
		assertEquals(0.5f, view.getFlowerRelCenter().x, 0.001f);
		Screens.drag(view, w / 2, h / 2, 100, 50);
		// A drag from the flower's centre by (100, 50) must move the centre by the same pixels.
		// The expected value is (w/2 + 100) / w, because the centre is kept relative to the view
		// size.
		assertEquals((w / 2 + 100) / w, view.getFlowerRelCenter().x, 0.001f);
		assertEquals((h / 2 + 50) / h, view.getFlowerRelCenter().y, 0.001f);

		// The dragging finger (id 1) lifts while it is second of two; the other finger takes over.
		float x = w / 2 + 100, y = h / 2 + 50;
		// Shifting 1 into the pointer-index bits marks pointer index 1 as the one going down or up
		// in a POINTER_DOWN or POINTER_UP action.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		Screens.touch(view, MotionEvent.ACTION_DOWN, x, y, 0);
		Screens.touch(view, MotionEvent.ACTION_POINTER_DOWN | second, x, y, 0, 1);
		Screens.touch(view, MotionEvent.ACTION_POINTER_UP, x, y, 0, 1);
		Screens.touch(view, MotionEvent.ACTION_POINTER_DOWN, x, y, 0, 1);
		Screens.touch(view, MotionEvent.ACTION_POINTER_UP | second, x, y, 0, 1);
		// After the handover, moving the remaining pointer 0 by 60 px must shift the centre by
		// exactly 60 px, with no jump when the finger changes.
		Screens.touch(view, MotionEvent.ACTION_MOVE, x + 60, y, 0);
		Screens.touch(view, MotionEvent.ACTION_UP, x + 60, y, 0);
		assertEquals((x + 60) / w, view.getFlowerRelCenter().x, 0.001f);
		Screens.pinch(view, w / 2, h / 2);
		assertEquals(1200f, view.getFlowerSize(), 1f);

		// The centre is read before OK, and the returned extras are compared with delta 0. The
		// result must therefore carry the view's exact state.
		PointF center = view.getFlowerRelCenter();
		editor.findViewById(R.id.ok_button).performClick();
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(center.x, result.getFloatExtra("flower_rx", -1), 0);
		assertEquals(center.y, result.getFloatExtra("flower_ry", -1), 0);
		assertEquals(1200f, result.getFloatExtra("flower_size", -1), 1f);
	}
}
