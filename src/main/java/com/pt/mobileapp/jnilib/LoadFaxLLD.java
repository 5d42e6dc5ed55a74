/*
 * Loads the native fax library once, when the class is first initialized, and declares its entry
 * points as native methods.
 */
package com.pt.mobileapp.jnilib;

public class LoadFaxLLD {
	private static String libJNIFaxName = "MobileFax_JNILib";
	
	static {
		// If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class
		// fails to initialize, so no method here can be called.
		System.loadLibrary( libJNIFaxName );
	}
	
	public native String searchFax();
	public native String searchNetFaxerIsExist( String faxerIP, String faxerName );
    public native int createConnect( String ip );
    
	public native int closeConnect();
	
	public native int setJobSetting( int paperSize, int faxResolution, int useDocs, int transID, String[] telHead,
			String telNumber );
	public native int setPagesSetting( char[] param1, int param2, int param3, int param4, int param5, int param6, int param7, int param8 );
	public native int sendJobToFax();
	public native int getGrayBitmapFile( String inputDir, String path, int param1 );
}
