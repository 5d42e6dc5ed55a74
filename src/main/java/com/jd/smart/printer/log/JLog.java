package com.jd.smart.printer.log;

import android.util.Log;

/**
 * Log of the JD screens.
 */
public class JLog {

	/**
	 * An error line under tag.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
