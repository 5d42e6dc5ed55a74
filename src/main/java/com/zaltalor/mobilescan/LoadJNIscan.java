/*
 * Binds Java to the native scan library. The static block loads it the first time the class is
 * used, and every method marked native is implemented there. The public fields describe one
 * scanner, so arrays returned by getScannerList can be passed back to setCurScanner.
 */
package com.zaltalor.mobilescan;

public class LoadJNIscan {
	
	/**
	 * The platform maps this name to the shared library file lib<name>.so.
	 */
	private static String libJNIName = "MobileScan_JNILib";

    public String ipv4Addr;
    public String ipv6Addr;
	public String printerName;
	public String modelName;
	public String macAddr;
		  
    static  {
    	// If the library cannot be found, this throws UnsatisfiedLinkError and the class fails to
    	// initialize.
    	System.loadLibrary(libJNIName);
    }
    
    //****************************方法***********************************************
    public native void initialize();//初始化
    public native void setFolderPath(String folPath);//设置扫描文件的存放地址
    public native LoadJNIscan[] getScannerList();//获得扫描仪列表
    public native String getScannerListNew();//获得扫描仪列表
    public native void setCurScanner(LoadJNIscan scannerStruct);//设置当前扫描仪
    public native boolean setCurScannerNew(String scannerName);//设置当前扫描仪
    public native void setScanParam(int resolution, int color,int width,int hight);//设置扫描参数
    public native void startScan();//开始扫描
    public native boolean cancelScan();//取消扫描
    public native int getScanProgress(int handle);//获得扫描进度
    public native boolean pageExist(int pageIndex);//page是否存在
    public native int getADFStatus();//获得ADF纸量状态
    public native String getScanFilePath(int currentPageNum, int handle);
 
    
}
