/*
 * Loads the native status library and exposes its printer-status query.
 */
package com.pt.mobileapp.jnilib;

public class LoadSmLLD {
	private static String libJNIName = "PT_MobileSm_JNILib";
	
	static {
		System.loadLibrary( libJNIName );
	}
	
	public native String GetPrinterDynamicStatus(String IPV4Addr);
}
