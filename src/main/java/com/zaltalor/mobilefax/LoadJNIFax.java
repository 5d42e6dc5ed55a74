/*
 * Declares native calls into a JNI fax library, which the static block loads when the class is
 * first initialized: job and page settings, connect and disconnect, send, and a search that
 * returns a string.
 */
package com.zaltalor.mobilefax;

public class LoadJNIFax {
	private static String libJNIFaxName = "MobileFax_JNILib";
	public native int setJobSetting(int intCopyCount, int intColorMode, int intPaperSize, int intScaler, String[] strFileName, String strTitle);
	public native int setPagesSetting(char[] carSelectRadio, int intPageNum, int intPageStart, int intPageEnd, int intSelectWidth, int intSelectHeight, int intSelectZoomRate);
	public native int sendJobToFax();
	public native int createConnect(String strFaxIP);
	public native int closeConnect();
	public native String searchFax();
	
	
	static {
		System.loadLibrary(libJNIFaxName);
    }
}
