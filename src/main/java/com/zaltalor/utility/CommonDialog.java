/*
 * Keeps five process-wide flags, one for each cloud-printer job dialog: job alert, job error,
 * uploading, empty-feed-id upload failure and general upload failure. Each flag starts false and
 * changes only through its own setter, which assigns the value as given. Code can read a flag to
 * see whether its dialog is marked as showing. The flags are independent of one another, and
 * nothing here resets them.
 */
package com.zaltalor.utility;

public class CommonDialog {

	//Cloud Printer Job Alert Dialog
	private static boolean isShowCloudPrinterJobAlertDialog = false;
	
	public static void setIsShowCloudPrinterJobAlertDialog(boolean isShowBoolean){
		
		isShowCloudPrinterJobAlertDialog = isShowBoolean;
	}
	
	public static boolean getIsShowCloudPrinterJobAlertDialog(){
		
		return isShowCloudPrinterJobAlertDialog;
	}
	
	//Cloud Printer Job Error Alert Dialog
	private static boolean isShowCloudPrinterJobErrorAlertDialog = false;
	
	public static void setIsShowCloudPrinterJobErrorAlertDialog(boolean isShowBoolean){
		
		isShowCloudPrinterJobErrorAlertDialog = isShowBoolean;
	}
	
	public static boolean getIsShowCloudPrinterJobErrorAlertDialog(){
		
		return isShowCloudPrinterJobErrorAlertDialog;
	}	
	
	//Cloud Printer Job Uploading Dialog
	private static boolean isShowCloudPrinterJobUploadingDialog = false;
	
	public static void setIsShowCloudPrinterJobUploadingDialog(boolean isShowBoolean){
		
		isShowCloudPrinterJobUploadingDialog = isShowBoolean;
	}
	
	public static boolean getIsShowCloudPrinterJobUploadingDialog(){
		
		return isShowCloudPrinterJobUploadingDialog;
	}
	
	//Cloud Printer Job Upload Empty FeedId Failure Alert Dialog
	private static boolean isShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog = false;
	
	/**
	 * Tracked separately from the general upload-failure flag below, so both failure dialogs can
	 * be marked as showing at the same time.
	 */
	public static void setIsShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog(boolean isShowBoolean){
		
		isShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog = isShowBoolean;
	}
	
	public static boolean getIsShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog(){
		
		return isShowCloudPrinterJobUploadEmptyFeedIdFailureAlertDialog;
	}	
	
	//Cloud Printer Job Upload Failure Alert Dialog
	private static boolean isShowCloudPrinterJobUploadFailureAlertDialog = false;
	
	public static void setIsShowCloudPrinterJobUploadFailureAlertDialog(boolean isShowBoolean){
		
		isShowCloudPrinterJobUploadFailureAlertDialog = isShowBoolean;
	}
	
	public static boolean getIsShowCloudPrinterJobUploadFailureAlertDialog(){
		
		return isShowCloudPrinterJobUploadFailureAlertDialog;
	}	
	
	
}
