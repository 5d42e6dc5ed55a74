package com.zaltalor.mobileprint;

import android.app.Activity;

/**
 * The older main screen: the screens of the JD sign-in (JDAuthActivity) and of the printer binding
 * (Step3Activity) go back to it, and it holds their sign-in state for the whole process.
 */
public class ActivityMain extends Activity {

	/**
	 * Set once a JD sign-in has answered.
	 */
	public static boolean isLogin = false;
	/**
	 * Set with isLogin: printing goes through the JD cloud.
	 */
	public static boolean isCloudPrint = false;
	/**
	 * true: the sign-in only signs in and hands its answer back (result 1001); false: it goes on to
	 * scan the printer's code.
	 */
	public static boolean isOnlyLogin = false;
	/**
	 * The last token answer of the sign-in, as "{result=<answer>}"; null until a sign-in is granted.
	 */
	public static String loginInfo = null;
}
