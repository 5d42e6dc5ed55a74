/*
 * Holds five boolean flags, one for each cloud printer job dialog: job alert, error alert,
 * uploading, empty feed id upload failure and upload failure. Each flag has a static setter and
 * getter. Because the fields are static, every caller in the process shares one value per dialog.
 * Nothing here shows or hides a dialog; the class only stores what callers set.
 */
package com.pt.mobileapp.presenter.utility;

public class CommonDialog {
	
	/**
	 * Like the other four flags, this starts false until its setter is called.
	 */
	private static boolean isShowCloudPrinterJobAlertDialog;
	private static boolean isShowCloudPrinterJobErrorAlertDialog;
	private static boolean isShowCloudPrinterJobUploadingDialog;
	private static boolean isShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog;
	private static boolean isShowCloudPrinterJobUploadFailureAlertDialog;

	public static void setIsShowCloudPrinterJobAlertDialog(boolean isShow){
		isShowCloudPrinterJobAlertDialog = isShow;
	}
	
	public static boolean getIsShowCloudPrinterJobAlertDialog(){
		return isShowCloudPrinterJobAlertDialog;
	}
	
	public static void setIsShowCloudPrinterJobErrorAlertDialog(boolean isShow){
		isShowCloudPrinterJobErrorAlertDialog = isShow;
	}
	
	public static boolean getIsShowCloudPrinterJobErrorAlertDialog(){
		return isShowCloudPrinterJobErrorAlertDialog;
	}
	
	public static void setIsShowCloudPrinterJobUploadingDialog(boolean isShow){
		isShowCloudPrinterJobUploadingDialog = isShow;
	}
	
	public static boolean getIsShowCloudPrinterJobUploadingDialog(){
		return isShowCloudPrinterJobUploadingDialog;
	}
	
	public static void setIsShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog(boolean isShow){
		isShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog = isShow;
	}
	
	public static boolean getIsShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog(){
		return isShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog;
	}
	
	public static void setIsShowCloudPrinterJobUploadFailureAlertDialog(boolean isShow){
		isShowCloudPrinterJobUploadFailureAlertDialog = isShow;
	}
	
	public static boolean getIsShowCloudPrinterJobUploadFailureAlertDialog(){
		return isShowCloudPrinterJobUploadFailureAlertDialog;
	}
}
