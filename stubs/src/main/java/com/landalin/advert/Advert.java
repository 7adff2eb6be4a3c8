package com.landalin.advert;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service: the settings screens call it, and it shows nothing.
 */
public class Advert {
	public Advert(Activity activity, ViewGroup container) {
	}

	public void init(int screen) {
	}

	public void show(int screen) {
	}

	public void onResume(int screen) {
	}
}
