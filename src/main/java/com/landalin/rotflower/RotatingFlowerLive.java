/*
 * Live wallpaper service that points its settings screen at WallpaperSettings during onCreate and
 * hands out a new RotatingFlowerEngine for each wallpaper instance. The engine passes preference
 * changes on to the base engine without changes of its own.
 */
package com.landalin.rotflower;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

import com.landalin.bin.Wallpaper;
import com.landalin.flowerlib.WallpaperSettings;

public class RotatingFlowerLive extends Wallpaper
{

  
	@Override
    public void onCreate()
	{
		super.onCreate();
		
        // Set after the base setup, pointing the inherited field at the flower settings activity.
        currentSettingsClass = WallpaperSettings.class;
	}

	@Override
    public void onDestroy()
	{
        super.onDestroy();
       
    }

    @Override
    public WallpaperService.Engine onCreateEngine()
    {
        // A fresh engine is returned on every call, since the system may run several at once, such
        // as a preview and the home screen.
        return new RotatingFlowerEngine();
    }


    class RotatingFlowerEngine extends Wallpaper.WallpaperEngine implements SharedPreferences.OnSharedPreferenceChangeListener
    {
    	RotatingFlowerEngine()
        {
        	 super();
        }

      
  
		@Override

        public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
        {
            super.onSharedPreferenceChanged(prefs, key);
          
            
        }
    }
}
