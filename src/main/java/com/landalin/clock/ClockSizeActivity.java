/*
 * Shows the clock in a ClockView set up from the stored position, size, colour, font and
 * 12/24-hour flag. When OK is pressed, it returns the view's getClockRelCenter coordinates and
 * getClockSize as clock_rx, clock_ry and clock_size, and ClockSettingsActivity stores these under
 * the same keys. Nothing is saved here, and backing out sets no result.
 */
package com.landalin.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ClockSizeActivity extends Activity {
	ClockView clockView;
	float clockSize;
	private SharedPreferences mPrefs = null;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPrefs = getSharedPreferences(getResources().getString(R.string.prefs_name), Context.MODE_PRIVATE);
		setContentView(R.layout.clock_activity);
		clockView = findViewById(R.id.clock_view);
		clockView.setFocusableInTouchMode(true);

		Resources res = getResources();

		float rx = mPrefs.getFloat("clock_rx", 0.5f);
		float ry = mPrefs.getFloat("clock_ry", 0.5f);
		// With no stored size, getDimension gives the clock_size dimension already converted to
		// pixels for this screen.
		clockSize = mPrefs.getFloat("clock_size", res
				.getDimension(R.dimen.clock_size));
		// The font default matches the first entry of FontListActivity's list.
		int clockColor = mPrefs.getInt("clock_color_key", Color.WHITE);
		String fontPath = mPrefs.getString("clock_font_type",
				"fonts/DidactGothic.ttf");
		boolean isTime12 = mPrefs.getBoolean(
				"time_format_key", true);
		clockView.setClock(rx, ry, res, clockSize, clockColor, fontPath,
				isTime12);
		okButton = findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view is read at click time, so the extras hold whatever position and size it
				// reports then, not the values loaded in onCreate.
				Intent intent = new Intent();
				intent.putExtra("clock_rx", clockView.getClockRelCenter().x);
				intent.putExtra("clock_ry", clockView.getClockRelCenter().y);
				intent.putExtra("clock_size", clockView.getClockSize());

				setResult(RESULT_OK, intent);

				finish();
			}
		});
	}
}
