/*
 * Process-wide state and constants that the print, scan and fax code shares through public static
 * fields with no locking, so any class can read or overwrite a value, and values last only as long
 * as the process. The mutable fields carry the current job source, screen size, a resize marker
 * and menu state; CommonFunction.getInSampleSize reads the screen size and the isStartUp flags and
 * writes isReSize, and OutLogToFile falls back to GlobalPath.logFilePath. The nested classes hold
 * fixed storage paths, database and config names, handler message codes, table identifiers and
 * table and column names.
 */
package com.zaltalor.utility;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class CommonGlobalData {

	/**
	 * Starts as null because it has no initializer, so readers must check for null before use.
	 */
	public static ArrayList<String> scanImageFileChoosePath;
	public static boolean isStartJDCloudPrintFunction = false;
	
	
	public static boolean isStartScanFunction = false;
	public static boolean isStartCloudPrint = false;
	public static boolean isStartActivitySetPrint = true;
	public static boolean isStartActivitySetFax = false;
	public static boolean isUseScanConfigDefaultScanner = true;
	public static int clickPrimaryMenuScanCount = 0;	
	/**
	 * These flags mark the source of the current job. getInSampleSize tests them in the order
	 * album, web page, camera, document, scan and acts on the first one that is true, so leaving
	 * an earlier flag set hides the later ones.
	 */
	public static boolean isStartUpCameraPrint = false;	
	public static boolean isStartUpDocumentPrint = false;
	public static boolean isStartUpWebPagePrint = false;
	public static boolean isStartUpAlbumPrint = false;	
	public static boolean isStartUpScanPrint = false;	
	public static boolean isStartUpCamera = true;
	public static String currentCameraPhotoName = null;
	/**
	 * Screen size in pixels, 0 until assigned. Several branches of getInSampleSize divide by these
	 * values, so both must be non-zero first or it throws ArithmeticException.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static boolean isStartLongClick = false;	
	/**
	 * getInSampleSize sets this to 1 on the fax path and never sets it back, so it stays 1 until
	 * other code clears it.
	 */
	public static int isReSize = 0;
	/**
	 * Starts as "Print", the same text getInSampleSize tests its StartUpFunction argument against.
	 */
	public static String printScanFaxPrimaryMenuType = "Print";

	public static SharedPreferences sharedPre = null;

	/**
	 * Wraps a class name in a fixed tag, so "Foo" becomes "dev_log: <Foo>---".
	 */
	public static String getclassName(String classNameIn){
		
		String classNameOut = null;
		classNameOut = "dev_log:" + " <" + classNameIn + ">" + "---";
		
		return classNameOut;
	}
	
	/**
	 * Paths that begin with /sdcard are absolute, while the /ZALTALOR ones carry no storage root
	 * of their own. Folder paths end with a slash because callers such as OutLogToFile append the
	 * file name directly; the txt temp path has no trailing slash.
	 */
	public class GlobalPath {
		
		public static final String customAppPath = "/ZALTALOR/";
		public static final String customDatabasePath = "/sdcard/ZALTALOR/DB/";
		public static final String customScanImagePath = "/sdcard/ZALTALOR/Scan/";
		public static final String logFilePath = "/sdcard/Zaltalor/Log/";
		public static final String TempFolderTXTPath_STRING = "/ZALTALOR/Temp/txt";
		public static final String TempFolderPath_STRING = "/ZALTALOR/Temp/";
		public static final String CameraPhotoPath_STRING = "/ZALTALOR/photo/";
		public static final String FaxTempBmpPath = "/sdcard/Zaltalor/Fax/";
	}

	public class GlobalOtherData {
		
		public static final String strMsg1 = "--->";
		/**
		 * A line feed; OutLogToFile adds none itself, so callers can append this to each entry.
		 */
		public static final String crStr = "\n";
	}

	/**
	 * Names for the database file and its schema version, the scan image folder and file prefix,
	 * and the three config names.
	 */
	public class GlobalMainData {
		
		public static final String customDatabaseName = "AppDB.db";
		public static final int dataBaseVersion = 6;
		public static final String scanImageFolderName = "ZaltalorScan";
		public static final String scanImageFileNamePrefix = "image";
		public static final String printConfigFileName = "printConfig";
		public static final String scanConfigFileName = "scanConfig";
		public static final String faxConfigFileName = "faxConfig";
	}

	/**
	 * Message codes grouped by tens: 0 to 7 for general results, the teens for print job outcomes,
	 * the twenties for uploads, the thirties for printer status and the forties for code scanning
	 * and scanner lookup. Every value is distinct, so a receiver can switch on them.
	 */
	public class GlobalHandlerEnum {
		
		public static final int HM_PRINTSUCCESS = 0;
		public static final int HM_CLOUDPINT = 1;
		public static final int HM_UPLOAD = 2;
		public static final int HM_SUCCESS = 3;
		public static final int HM_FAILURE = 4;
		public static final int HM_CONTROLDEVICE = 5;
		public static final int HM_CLOUDPRINT_FILESIZE = 6;
		public static final int HM_CONNECTTOSERVER_FAILURE = 7;
		public static final int HM_PRINTJOB_CANCEL = 10;
		public static final int HM_PRINTJOB_ERROR = 11;
		public static final int HM_PRINTJOB_FAILURE = 12;
		public static final int HM_PRINTJOB_ABORT = 13;
		public static final int HM_PRINTJOB_PRINTER_ERROR = 14;
		public static final int HM_PRINTJOB_UPLOAD = 20;
		public static final int HM_PRINTJOB_UPLOAD_SUCCESS = 21;
		public static final int HM_PRINTJOB_UPLOAD_FAILURE = 22;	
		public static final int HM_PRINTJOB_UPLOAD_EMPTYFILE_FAILURE = 23;
		public static final int HM_PRINTJOB_UPLOAD_EMPTYFEEDID_FAILURE = 24;
		public static final int HM_PRINTER_STATUS_BUSY = 30;
		public static final int HM_PRINTER_STATUS_ABORT = 31;
		public static final int HM_PRINTER_STATUS_2004 = 32;
		public static final int HM_PRINTER_STATUS_20063004 = 33;
		public static final int HM_TWODIMENSIONCODE_SCAN_SUCCESS = 40;
		public static final int HM_TWODIMENSIONCODE_SCAN_FAILURE = 41;
		public static final int HM_GET_SCANNER_LIST = 42;
		public static final int HM_GET_NO_SCANNER = 43;		
	}

	/**
	 * Table identifiers, also grouped by tens: scan tables 0 and 1, fax tables 10 to 15 and app
	 * info 20; the values are distinct.
	 */
	public class GlobalTableEnum {
		
		public static final int SCANIMAGEFOLDER_TABLE = 0;
		public static final int SCANIMAGEFILE_TABLE = 1;
		public static final int FAX_SENDEDPHONE_TABLE = 10;
		public static final int FAX_LATELYPHONE_TABLE = 11;
		public static final int FAX_CONFIGINFO_TABLE = 12;
		public static final int FAX_PHONENUMBER_TABLE = 13;
		public static final int FAX_GROUP_TABLE = 14;
		public static final int FAX_GROUPPHONE_TABLE = 15;
		public static final int APPINFO_TABLE = 20;
	}

	/**
	 * Some column name strings repeat across tables, such as UsedTime, UserName, UserPhone, UserID
	 * and the CreateTime shared by both scan tables, so each table keeps its own constant even
	 * where the text matches.
	 */
	public class GlobalTableParameter {
		public static final String scanImageFolderTable = "ScanImageFolder";
		public static final String scanImageFolderColID = "ScanImageFolderID";
		public static final String scanImageFolderColName = "ScanImageFolderName";
		public static final String scanImageFolderColCreateTime = "CreateTime";
		public static final String scanImageFileTable = "ScanImageFile";
		public static final String scanImageFileColID = "ScanImageFileID";
		public static final String scanImageFileColName = "ScanImageFileName";
		public static final String scanImageFileColPath = "ScanImageFilePath";
		public static final String scanImageFileColCreateTime = "CreateTime";
		public static final String scanImageFileColsifID = "SifID";
		public static final String scanImageFileColSize = "ScanImageFileSize";
		public static final String FaxGroupTable = "FaxGroup";
		public static final String FaxGroupId = "GroupId";
		public static final String FaxGroupName = "GroupName";
		public static final String FaxGroupType = "GroupType";
		public static final String FaxGroupPhoneTable = "GroupPhone";
		public static final String FaxGroupPhoneId = "GroupPhoneId";
		public static final String FaxGroupPhoneName = "GroupPhoneName";
		public static final String FaxGroupPhoneNumber = "GroupPhoneNumber";
		public static final String FaxGroupPhoneUsedTime = "GroupPhoneUsedTime";
		public static final String FaxIdOfPhoneInGroup = "IdOfPhoneInGroup";
		public static final String FaxPhoneNumberTable = "FaxPhone";
		public static final String FaxPhoneNumberId = "PhoneNumberId";
		public static final String FaxPhoneName = "PhoneName";
		public static final String FaxPhoneNumber = "PhoneNumber";
		public static final String FaxPhoneUsedTime = "UsedTime";
		public static final String IdInFaxPhone = "IdInFaxPhone";
		/**
		 * This constant names the FaxSendedPhone table, the one that FAX_SENDEDPHONE_TABLE refers
		 * to.
		 */
		public static final String FaxPhoneNumberBookTable = "FaxSendedPhone";
		public static final String FaxBookPhoneName = "UserName";
		public static final String FaxBookPhoneNumber = "UserPhone";
		public static final String FaxBookPhoneUsedTime = "UsedTime";
		public static final String FaxPhoneNumberBookID = "UserID";
		public static final String FaxLatelyPhoneNumberTable = "FaxLatelyPhone";
		public static final String FaxLatelyPhoneName = "UserName";
		public static final String FaxLatelyPhoneNumber = "UserPhone";
		public static final String FaxLatelyPhoneUsedTime = "UsedTime";
		public static final String FaxLatelyPhoneNumberID = "UserID";
		public static final String FaxConfigInfoTable = "FaxConfigInfo";
		public static final String FaxConfigInfoMachineIP = "FaxMachineIP";
		public static final String FaxConfigInfoMachineName = "FaxMachineName";
		public static final String FaxConfigInfoPhone = "FaxPhoneInfo";
		public static final String FaxConfigInfoPaperSize = "FaxPaperSize";
		public static final String FaxConfigInfoResolution = "FaxResolution";
		public static final String FaxConfigInfoTime = "FaxSavedTime";
		public static final String appInfoTable = "AppInfo";
		public static final String appInfoId = "Id";
		public static final String appName = "AppName";
		public static final String appVersion = "AppVersion";
		public static final String appCreateTime = "appCreateTime";
	}	
}
