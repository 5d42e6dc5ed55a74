/*
 * Loads the native scan library at class initialization and declares its scanning entry points.
 * The class also serves as the record type for scanners: getScannerList returns instances of it,
 * and setCurScanner takes one back.
 */
package com.pt.mobileapp.jnilib;

public class LoadScanLLD {
	private static String libJNIName = "MobileScan_JNILib";
	
 /**
  * Instances built with the constructor below leave all five fields null.
  */
 public String ipv4Addr;
 public String ipv6Addr;
 public String macAddr;
 public String printerName;
 public String modelName;
 static {
  System.loadLibrary( libJNIName );
 }

 public LoadScanLLD() {
  
 }
 
 public native void initialize();
 public native LoadScanLLD[] getScannerList();
 public native String getScannerListNew();
 public native void setCurScanner( LoadScanLLD aScanner );
 public native boolean setCurScannerNew( String machineName );
 
 public native void setFolderPath( String folderName );
 public native void setScanParam( int scanSource, int scanMode, int paperSize, int dpi );
 public native int getADFStatus();

 public native void startScan();
 public native boolean cancelScan();  
 public native String getScanFilePath( int dpId, int pageIndex );
 public native int getScanProgress( int dpId);
 public native boolean pageExist( int pageIndex );
}
