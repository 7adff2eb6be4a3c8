/*
 * Presents the flower's settings screen using the app's named preferences file, and stores what
 * two picker activities return. Clicking the image entry starts SelectImgActivity with request
 * code 1, and the size entry starts FlowerSizeActivity with code 0. onActivityResult uses the code
 * to choose which extras to read and which keys to write. The show-flower switch, tracked in
 * showFlower, enables or disables the size, speed and transparency entries. FlowerSizeActivity
 * later reads img_index and the flower position and size keys.
 */
package com.landalin.flower;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.View;

import com.landalin.advert.Advert;
import com.landalin.flowerlib.R;
import com.landalin.flowerlibutils.BrightnessBarPreference;
import com.landalin.flowerlibutils.SpeedBarPreference;

@SuppressLint("NewApi")
public class FlowerSettingsActivity extends PreferenceActivity implements
		View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	int prefResId;
	SharedPreferences prefs;
	Preference flower_size, flower_img;
	SpeedBarPreference flower_speed;
	BrightnessBarPreference flower_alpha;
	/**
	 * Starts from the stored switch value and is flipped on every click of show_flower_key, so it
	 * stays in step only while each click reaches showFlowerListener.
	 */
	boolean showFlower;

	Advert adverts;

	@Override
	protected void onCreate(Bundle icicle) {
		prefResId = R.xml.flower_settings;
		String prefsName = getResources().getString(R.string.prefs_name);

		adverts = new Advert(this, null);
		adverts.init(4);

		super.onCreate(icicle);
		this.setContentView(R.layout.flower_settings_activity);
		adverts.show(4);

		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		// Set before inflating, so the entries persist into the same file that prefs reads.
		getPreferenceManager().setSharedPreferencesName(prefsName);
		addPreferencesFromResource(prefResId);

		SwitchPreference show_flower = (SwitchPreference) findPreference("show_flower_key");
		show_flower.setOnPreferenceClickListener(showFlowerListener);

		flower_img = findPreference("flower_img_key");
		flower_img.setOnPreferenceClickListener(flowerImgListener);

		flower_size = findPreference("flower_size_key");
		flower_size.setOnPreferenceClickListener(flowerSizeListener);

		// The speed and transparency bars get no click listener here; this class only switches
		// whether they are enabled.
		flower_speed = (SpeedBarPreference) findPreference("flower_speed");

		flower_alpha = (BrightnessBarPreference) findPreference("transparency");

		showFlower = prefs.getBoolean("show_flower_key", true);
		setPrefEnabled(showFlower);
	}

	/**
	 * flower_img is not included, so the image can still be chosen while the flower is hidden.
	 */
	private void setPrefEnabled(boolean enabled) {
		flower_size.setEnabled(enabled);
		flower_speed.setEnabled(enabled);
		flower_alpha.setEnabled(enabled);
	}

	Preference.OnPreferenceClickListener showFlowerListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			if (preference.getKey().equalsIgnoreCase("show_flower_key")) {
				showFlower = !showFlower;
				setPrefEnabled(showFlower);
			}
			return true;
		}

	};

	Preference.OnPreferenceClickListener flowerImgListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Request code 1 tells onActivityResult to store the returned img_index.
			if (preference.getKey().equalsIgnoreCase("flower_img_key")) {
				Intent startSelectImgActivity = new Intent(
						FlowerSettingsActivity.this, SelectImgActivity.class);
				startSelectImgActivity.putExtra("img_index", 0);
				// Activity will be started here
				startActivityForResult(startSelectImgActivity, 1);
			}
			return true;
		}

	};

	Preference.OnPreferenceClickListener flowerSizeListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Request code 0 tells onActivityResult to store the returned position and size.
			if (preference.getKey().equalsIgnoreCase("flower_size_key")) {
				Intent startFlowerSizeActivity = new Intent(
						FlowerSettingsActivity.this, FlowerSizeActivity.class);
				startFlowerSizeActivity.putExtra("flower_size", 0);
				// Activity will be started here
				startActivityForResult(startFlowerSizeActivity, 0);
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
	 * Only RESULT_OK with non-null data is stored, so a cancelled picker changes nothing. An
	 * absent extra is written as -1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK
				&& data != null) {
			float rx = data.getFloatExtra("flower_rx", -1);
			float ry = data.getFloatExtra("flower_ry", -1);
			float size = data.getFloatExtra("flower_size", -1);
			prefs.edit().putFloat("flower_rx", rx).commit();
			prefs.edit().putFloat("flower_ry", ry).commit();
			// The size extra is saved as flower_size_key, the key FlowerSizeActivity reads. For
			// example, a returned size of 180 is stored there and becomes its starting size on the
			// next open.
			prefs.edit().putFloat("flower_size_key", size).commit();

		} else if (requestCode == 1
				&& resultCode == RESULT_OK && data != null) {
			int imgIndex = data.getIntExtra("img_index", -1);
			// FlowerSizeActivity.getFlowPict uses this index to pick an entry of the flowers
			// array, so it has to stay within that array.
			prefs.edit().putInt("img_index",
					imgIndex).commit();
			Log.i("FlowerSettingsActivity.java-imgIndex= ",
					Integer.toString(imgIndex));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();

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
