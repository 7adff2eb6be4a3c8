/*
 * Preference screen for the wallpaper that loads its layout through the inherited settings
 * activity, then attaches click listeners to three preferences that open sub-screens for the
 * flower image, the background color and the clock. Each sub-screen is started with its own
 * request code (0, 1 or 2), and onActivityResult uses that code to pick which returned extra to
 * write into the inherited prefs. Results for the clock screen (code 2) are not stored here.
 */
package com.landalin.flowerlib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import com.landalin.clock.ClockSettingsActivity;
import com.landalin.clocklib.ColorPickerActivity;
import com.landalin.flower.FlowerSettingsActivity;

public class WallpaperSettings extends com.landalin.activities.WallpaperSettings implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener
{
	@Override
	protected void onCreate(Bundle icicle)
	{
		// Assigned before super.onCreate, so the inherited onCreate already sees this screen's
		// preference XML when it runs.
		prefResId=R.xml.wallpaper_settings;
		super.onCreate(icicle);
		// findPreference returns null when a key is absent from the loaded XML, so flower_key,
		// back_key and clock_key must all exist there or these setter calls throw.
		Preference img = findPreference("flower_key");
		img.setOnPreferenceClickListener(flowerListener);
		Preference backColor = findPreference("back_key");
		backColor.setOnPreferenceClickListener(backColorListener);
		Preference clock = findPreference("clock_key");
		clock.setOnPreferenceClickListener(clockListener);
	}


	Preference.OnPreferenceClickListener flowerListener=new Preference.OnPreferenceClickListener()
	{

		@Override
		public boolean onPreferenceClick(Preference preference)
		{
			// The key check keeps the listener from acting if it is attached to another
			// preference; returning true either way marks the click as handled.
			if(preference.getKey().equalsIgnoreCase("flower_key"))
			{
				Intent i=new Intent(WallpaperSettings.this,FlowerSettingsActivity.class);
				// Request code 0 here must match the requestCode==0 branch in onActivityResult,
				// which stores the chosen image index.
				i.putExtra("img",0);
				startActivityForResult(i,0);
			}
			
			return true;
		}
		
	};
	Preference.OnPreferenceClickListener backColorListener=new Preference.OnPreferenceClickListener()
	{

	@Override
	public boolean onPreferenceClick(Preference preference)
		{
		if(preference.getKey().equalsIgnoreCase("back_key"))
		{
			Intent i=new Intent(WallpaperSettings.this,ColorPickerActivity.class);
			
			i.putExtra("color",1);
			startActivityForResult(i,1);
			
		}
		return true;
		}
};

Preference.OnPreferenceClickListener clockListener=new Preference.OnPreferenceClickListener()
{

@Override
	public boolean onPreferenceClick(Preference preference)
	{
	if(preference.getKey().equalsIgnoreCase("clock_key"))
	{
		Intent i=new Intent(WallpaperSettings.this,ClockSettingsActivity.class);
	
		i.putExtra("clock",2);
		startActivityForResult(i,2);
		
	}
	return true;
}
};

@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	super.onActivityResult(requestCode, resultCode, data);
	// Only RESULT_OK results with non-null data are stored, so a cancelled screen leaves prefs
	// unchanged; a missing extra falls back to -1 and is still written, e.g. an OK result without
	// img_index stores img_index=-1.
	if(requestCode==0&& resultCode==Activity.RESULT_OK&&data!=null)
	{
		int backImgIndex=data.getIntExtra("img_index",-1);
		prefs.edit().putInt("img_index", backImgIndex).commit();
		
	}
	else if(requestCode==1&& resultCode==Activity.RESULT_OK&&data!=null)
	{
		int backColor=data.getIntExtra("back_color",-1);
		// The color is saved under back_key, the same key as the preference that opened the
		// picker; commit writes it synchronously before returning.
		prefs.edit().putInt("back_key", backColor).commit();
		
	}
	
	
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
	}

	@Override
	public void onClick(View v)
	{
		
		
	}

	@Override
	public void onResume()
	{
		
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Forwards every change to the base class with no handling of its own.
		super.onSharedPreferenceChanged(sharedPreferences, key);
	}
}
