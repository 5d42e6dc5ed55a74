/*
 * Loads the native print library once, at class initialization, and declares every print-side
 * entry point as a native method: logging setup, printer discovery, server connection, job
 * sending, cancelling and the finish-state query. Discovery results come back as raw byte arrays
 * whose layout is set by the native side.
 */
package com.pt.mobileapp.jnilib;

public class LoadPrintLLD {
	private static String libJNIName = "PT_MobilePrint_JNILib";
	
	static {
		// A missing library makes loadLibrary throw UnsatisfiedLinkError, so the class and all its
		// methods become unusable.
		System.loadLibrary( libJNIName );
	}

	public native int initLLD( String logfilePath, int debuglevel );
	public native int setOutLogFile( int param1, String logFilePath, String logLabel, String packageName);
	
	public native byte[] searchNetPrinter( String nativeListFilePath );
	public native byte[] searchSoftAPNetPrinter( String nativeListFilePath );
	public native byte[] searchNetPrinterIsExist( String ipAddress, String componentName );
	public native byte[] searchNetPrinterNew( String nativeListFilePath );

	public native int connectToServer( String ipAddress, int port, int param1 );
	public native int sendDataToServer( String filename, int param1, int param2,
			int param3, int param4, int param5, int param6, int param7, int param8,
			int param9, int param10, int param11 );
	public native int closeConnectToServer();
	public native int sendPrintJob( String filename, int param1, int param2,
			int param3, int param4, int param5, int param6, int param7, int param8,
			int param9, int param10, int param11, int param12, int param13 );
	public native int cancelSendDataToServer();
	public native void initParameter();
	public native int combinationPackage(char[] fileBuf, int param1, int param2, int param3);
	public native int getGrayBitmapFile( String inputDir, String path, int param1 );
	public native int getCurrentPrintFinishState();
}
