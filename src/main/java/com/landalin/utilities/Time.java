package com.landalin.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current time as text.
 */
public final class Time {
	public static String getCurrentTime() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}
}
