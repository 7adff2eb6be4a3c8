package com.landalin.flowerlibutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seek bar from MIN_BRIGHTNESS to MAX_BRIGHTNESS, the flower's alpha.
 */
public class BrightnessBarPreference extends SpeedBarPreference {
	public BrightnessBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs, Constants.MIN_BRIGHTNESS, Constants.MAX_BRIGHTNESS,
				Constants.DEF_BRIGHTNESS);
	}
}
