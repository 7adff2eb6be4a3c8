/*
 * Robolectric tests on a 360 by 640 dp xxhdpi screen with native graphics. The first test drives
 * the clock settings screen through its child screens and checks what lands in the prefs. The
 * second drags and pinches in the placement editor and reads back its result. The third checks
 * that each font row renders differently and returns its asset path.
 */
package com.landalin.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.widget.ListView;
import android.widget.TextView;

import com.landalin.Screens;
import com.landalin.clocklib.ColorPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockScreensTest {

	@Test
	public void clockSettingsStoreWhatTheirScreensReturn() {
		ClockSettingsActivity settings = Robolectric.buildActivity(ClockSettingsActivity.class).setup().get();
		// This is the same prefs file the settings screen writes to, opened by name.
		SharedPreferences prefs = settings.getSharedPreferences(settings.getString(R.string.prefs_name), 0);
		ShadowActivity shadow = shadowOf(settings);

		// The child screens are started with request codes 0, 1 and 2 in the order they are opened
		// here.
		ShadowActivity.IntentForResult placement = Screens.open(settings, "clock_size_key", ClockSizeActivity.class, 0);
		shadow.receiveResult(placement.intent, Activity.RESULT_OK, new Intent().putExtra("clock_rx", 0.4f)
				.putExtra("clock_ry", 0.2f).putExtra("clock_size", 150f));
		assertEquals(0.4f, prefs.getFloat("clock_rx", 0), 0);
		assertEquals(0.2f, prefs.getFloat("clock_ry", 0), 0);
		assertEquals(150f, prefs.getFloat("clock_size", 0), 0);

		ShadowActivity.IntentForResult picker = Screens.open(settings, "clock_color_key", ColorPickerActivity.class, 1);
		// A cancelled pick leaves the key unset.
		shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertFalse(prefs.contains("clock_color_key"));
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("back_color", Color.YELLOW));
		assertEquals(Color.YELLOW, prefs.getInt("clock_color_key", 0));

		ShadowActivity.IntentForResult fonts = Screens.open(settings, "clock_font_key", FontListActivity.class, 2);
		shadow.receiveResult(fonts.intent, Activity.RESULT_OK, new Intent().putExtra("clock_font", "fonts/KBL.TTF"));
		// The font result is stored under clock_font_type, not under the row's key.
		assertEquals("fonts/KBL.TTF", prefs.getString("clock_font_type", null));

		Screens.click(settings, "show_clock_key");
		// The first click turns the option off, so it was on before; the rows checked next are
		// then disabled.
		assertFalse(prefs.getBoolean("show_clock_key", true));
		for (String key : new String[] { "clock_size_key", "clock_color_key", "clock_font_key", "time_format_key" })
			assertFalse(key, settings.findPreference(key).isEnabled());
	}

	@Test
	public void dragFromTheClockMovesItAndPinchScalesIt() {
		ClockSizeActivity editor = Robolectric.buildActivity(ClockSizeActivity.class).setup().get();
		ClockView view = editor.findViewById(R.id.clock_view);
		float w = view.getWidth(), h = view.getHeight(), size = view.getClockSize();

		// The press lands 300 pixels below the center and outside the clock, so the drag changes
		// nothing and y stays at half the height.
		Screens.drag(view, w / 2, h / 2 + 300, 100, 100);
		assertEquals(0.5f, view.getClockRelCenter().y, 0.001f);
		// This press hits the clock, so the center moves by 100 and 50 pixels.
		Screens.drag(view, w / 2, h / 2, 100, 50);
		assertEquals((w / 2 + 100) / w, view.getClockRelCenter().x, 0.001f);
		assertEquals((h / 2 + 50) / h, view.getClockRelCenter().y, 0.001f);
		// The first finger goes down 300 pixels above the center, outside the clock, so the pinch
		// scales without dragging; the span doubling from 700 to 1400 doubles the size, within a
		// 1-pixel tolerance.
		Screens.pinch(view, w / 2, h / 2);
		assertEquals(2 * size, view.getClockSize(), 1f);

		// Read before OK so that the returned extras can be compared with the editor's own state.
		PointF center = view.getClockRelCenter();
		editor.findViewById(R.id.ok_button).performClick();
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(center.x, result.getFloatExtra("clock_rx", -1), 0);
		assertEquals(center.y, result.getFloatExtra("clock_ry", -1), 0);
		assertEquals(2 * size, result.getFloatExtra("clock_size", -1), 1f);
	}

	@Test
	public void fontListShowsTheTimeInEachFontAndReturnsThePick() {
		FontListActivity list = Robolectric.buildActivity(FontListActivity.class).setup().get();
		ListView rows = list.getListView();
		assertEquals(9, rows.getAdapter().getCount());
		List<Bitmap> drawn = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			TextView row = (TextView) rows.getAdapter().getView(i, null, rows);
			// Each row shows the current time as two digits, a colon and two digits.
			assertTrue(row.getText().toString().matches("\\d\\d:\\d\\d"));
			Paint paint = new Paint();
			paint.setTypeface(row.getTypeface());
			paint.setTextSize(40);
			Bitmap text = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
			// The same text is drawn with each row's typeface, so any two rows that share a
			// typeface would give identical bitmaps.
			new Canvas(text).drawText("12:34", 10, 45, paint);
			// Each rendering must differ from every earlier one.
			for (Bitmap other : drawn)
				assertFalse("row " + i, text.sameAs(other));
			drawn.add(text);
		}

		// Row 5 must return its own font asset path.
		shadowOf(rows).performItemClick(5);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("fonts/Ubuntu-L.ttf", shadowOf(list).getResultIntent().getStringExtra("clock_font"));
	}
}
