package com.zaltalor.utility;

/**
 * Texts that the older classes put in front of what they write to the console.
 */
public class CommonLog {

	/**
	 * Put in front of each console line, as in "dev_log:---> inSampleSize: 2".
	 */
	public static String logOutMsgTAG = "dev_log:---> ";
}
