/*
 * Presents the clock's settings screen using the app's named preferences file, and stores what
 * three picker activities return. Clicking size, colour or font starts ClockSizeActivity,
 * ColorPickerActivity or FontListActivity with request code 0, 1 or 2. onActivityResult uses that
 * code to decide which extras to read and which keys to write. The show-clock switch, tracked in
 * showClock, enables or disables the other four entries. ClockSizeActivity later reads these same
 * keys to draw the clock.
 */
package com.landalin.clock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.View;

import com.landalin.advert.Advert;
import com.landalin.clocklib.ColorPickerActivity;

public class ClockSettingsActivity extends PreferenceActivity implements
		View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	int prefResId;
	SharedPreferences prefs;
	Preference clock_font, clock_size, clock_color;
	/**
	 * Mirrors the show_clock_key switch. It is loaded from the stored value in onCreate and
	 * flipped on each click, so it stays in step only while every click reaches showClockListener.
	 */
	boolean showClock;
	SwitchPreference time_format;
	Advert adverts;

	@Override
	protected void onCreate(Bundle icicle) {
		prefResId = R.xml.clock_settings;
		String prefsName = getResources().getString(R.string.prefs_name);

		adverts = new Advert(this, null);
		adverts.init(4);

		super.onCreate(icicle);
		this.setContentView(R.layout.clock_settings_activity);
		adverts.show(4);

		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		// The manager's file name must be set before addPreferencesFromResource, so the inflated
		// entries read and save through the same file that prefs points at.
		getPreferenceManager().setSharedPreferencesName(prefsName);
		addPreferencesFromResource(prefResId);

		SwitchPreference show_clock = (SwitchPreference) findPreference("show_clock_key");
		show_clock.setOnPreferenceClickListener(showClockListener);

		clock_size = findPreference("clock_size_key");
		clock_size.setOnPreferenceClickListener(clockSizeListener);

		clock_color = findPreference("clock_color_key");
		clock_color.setOnPreferenceClickListener(clockColorListener);

		clock_font = findPreference("clock_font_key");
		clock_font.setOnPreferenceClickListener(clockFontListener);

		// The 12/24-hour switch gets no listener here. The preference framework saves it under
		// time_format_key, which ClockSizeActivity reads with true as its default.
		time_format = (SwitchPreference) findPreference("time_format_key");

		showClock = prefs.getBoolean("show_clock_key", true);
		// Applies the stored switch state at start, so if the clock is hidden the dependent
		// entries open disabled.
		setPrefEnabled(showClock);
	}

	/**
	 * Greys out or restores the four entries that matter only while the clock is shown. All four
	 * fields must already be looked up, as onCreate does before its first call.
	 */
	private void setPrefEnabled(boolean enabled) {
		clock_size.setEnabled(enabled);
		clock_color.setEnabled(enabled);
		clock_font.setEnabled(enabled);
		time_format.setEnabled(enabled);
	}

	/**
	 * Flips the local flag instead of re-reading prefs. Returning true marks the click as handled.
	 */
	Preference.OnPreferenceClickListener showClockListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			if (preference.getKey().equalsIgnoreCase("show_clock_key")) {
				showClock = !showClock;
				setPrefEnabled(showClock);
			}
			return true;
		}

	};

	Preference.OnPreferenceClickListener clockSizeListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			if (preference.getKey().equalsIgnoreCase("clock_size_key")) {
				// Request code 0 tells onActivityResult to store the returned position and size.
				Intent startClockActivity = new Intent(
						ClockSettingsActivity.this, ClockSizeActivity.class);
				startClockActivity.putExtra("clock_size", 0);
				// Activity will be started here
				startActivityForResult(startClockActivity, 0);
			}
			return true;
		}
	};

	Preference.OnPreferenceClickListener clockColorListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			if (preference.getKey().equalsIgnoreCase("clock_color_key")) {
				// Request code 1 routes the returned back_color extra into clock_color_key.
				Intent intent = new Intent(ClockSettingsActivity.this,
						ColorPickerActivity.class);
				intent.putExtra("color", 1);
				startActivityForResult(intent, 1);
			}
			return true;
		}
	};

	Preference.OnPreferenceClickListener clockFontListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			if (preference.getKey().equalsIgnoreCase("clock_font_key")) {
				// Request code 2 routes the chosen font path into clock_font_type.
				Intent intent = new Intent(ClockSettingsActivity.this,
						FontListActivity.class);
				intent.putExtra("clock_font", 2);
				startActivityForResult(intent, 2);
			}
			return true;
		}
	};

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	/**
	 * Only RESULT_OK with non-null data is stored, so backing out of a picker leaves every saved
	 * value unchanged. A missing extra falls back to -1 and is written as is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK
				&& data != null) {
			float rx = data.getFloatExtra("clock_rx", -1);
			float ry = data.getFloatExtra("clock_ry", -1);
			float size = data.getFloatExtra("clock_size", -1);
			// Each value gets its own edit and synchronous commit. For example, returned values
			// 0.5, 0.3 and 120 land in clock_rx, clock_ry and clock_size, the keys
			// ClockSizeActivity reads on its next start.
			prefs.edit()
					.putFloat("clock_rx", rx).commit();
			prefs.edit()
					.putFloat("clock_ry", ry).commit();
			prefs.edit()
					.putFloat("clock_size", size).commit();

		} else if (requestCode == 1
				&& resultCode == RESULT_OK && data != null) {
			int clockColor = data.getIntExtra("back_color", -1);
			// ClockSizeActivity reads this key with opaque white as the default.
			prefs.edit().putInt("clock_color_key",
					clockColor).commit();
			Log.i("ClockSettingsActivity.java-clockColor= ",
					Integer.toString(clockColor));
		} else if (requestCode == 2
				&& resultCode == RESULT_OK && data != null) {
			String clockFont = data.getStringExtra("clock_font");
			// The extra is named clock_font, but the value is saved as clock_font_type, the key
			// ClockSizeActivity reads. The value is an asset path from FontListActivity's list,
			// such as fonts/Ubuntu-L.ttf.
			prefs.edit()
					.putString("clock_font_type", clockFont)
					.commit();
			Log.i("ClockSettingsActivity.java-clockFont= ", clockFont);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();

		// adverts is created in onCreate, which runs before onResume, so it is non-null here.
		adverts.onResume(4);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
