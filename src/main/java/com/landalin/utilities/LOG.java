/*
 * Passes tag and text straight to Android's info-level log.
 */
package com.landalin.utilities;

import android.util.Log;

/**
 * Logging shortcut.
 */
public final class LOG {
	public static void i(String tag, String text) {
		Log.i(tag, text);
	}
}
