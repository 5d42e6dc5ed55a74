/*
 * Gathers scanner constants and shared static state. Nested classes give the int codes for scan
 * mode, source, paper and resolution held in scanParamValue, which starts at color, flatbed, A4
 * and 300 dpi, and scanParamKey names each of those settings. ScanProgressEnum numbers the
 * outcomes of a scan from 11 to 21. The remaining static fields hold the current popup type, the
 * folder and file IDs and the scan handler, all shared by every caller.
 */
package com.pt.mobileapp.bean.scanbean;

import android.os.Handler;

/**
 * 扫描变量
 * @ClassName: ScanVariables
 * 
 */
public class ScanVariables {
	
	/**
	 * 各个需要弹出窗口的activity类型
	 * 
	 * @ClassName: ScanPopupWindowEnum
	 * 
	 */
	public class ScanPopupWindowEnum {
		/**
		 * A non-static inner class may declare these static fields only because each is a
		 * compile-time constant. The same holds for ScanProgressEnum and
		 * ScannerConnectionTypeEnum.
		 */
		public static final int SCANSOURCE_POPUPWINDOW = 0;
		public static final int SCANMODE_POPUPWINDOW = 1;
		public static final int SCANPAPER_POPUPWINDOW = 2;
		public static final int SCANRESOLUTION_POPUPWINDOW = 3;
	}
	
	/**
	 * 扫描中消息参数
	 * 
	 * @ClassName: ScanProgressEnum
	 * 
	 */
	public class ScanProgressEnum {
		/**
		 * Progress codes run from 11 to 21 with no gaps. Codes 20 and 21 are also the values of
		 * FaxVariables.FaxHandlerMsgEnum's MSG_SUCCESS_SEARCHFAX and MSG_SUCCESS_SENDFAXJOB, so
		 * one handler receiving both sets could not tell them apart by number.
		 */
		public static final int SCANPROGRESS_BEGIN = 11;
		public static final int SCANPROGRESS_EDN = 12;
		public static final int SCANPROGRESS_CANCEL = 13;
		public static final int SCANPROGRESS_CANCEL_BYCONTROLPANEL = 14;
		public static final int SCANPROGRESS_TOBE_OCCUPIED = 15;
		public static final int SCANPROGRESS_CONNECTIONFAIL = 16;
		public static final int SCANPROGRESS_OPEN_PRINTERCOVER = 17;
		public static final int SCANPROGRESS_ADF_NOPAPER = 18;
		public static final int SCANPROGRESS_ADF_TOPCAPOPEN = 19;
		public static final int SCANPROGRESS_ADF_PAPERJAM = 20;
		public static final int SCANPROGRESS_NOT_ADF_MODEL = 21;
	}

	/**
	 * 扫描方式
	 * 
	 * @ClassName: SCAN_MODE
	 * 
	 */
	public static class SCAN_MODE {
		/**
		 * scanParamValue.scanModeValue starts at e_color, which is 1.
		 */
		public static final int e_gray = 0;
		public static final int e_color = 1;
	}

	/**
	 * 扫描源
	 * 
	 * @ClassName: SCAN_SOURCE
	 * 
	 */
	public static class SCAN_SOURCE {
		/**
		 * Source codes are 1, 2 and 4, so 0 and 3 match no source. scanParamValue.scanSourceValue
		 * starts at e_flatbed.
		 */
		public static final int e_flatbed = 1;
		public static final int e_adf = 2;
		public static final int e_adf_Double = 4;
	}

	/**
	 * 纸张
	 * 
	 * @ClassName: SCAN_PAPER
	 * 
	 */
	public static class SCAN_PAPER {
		/**
		 * Paper codes are not consecutive: 2, 4 and 7 are skipped, so a code cannot serve as a
		 * position in a list of these sizes.
		 */
		public static final int e_pageSize_A4 = 0;
		public static final int e_pageSize_A5 = 1;
		public static final int e_pageSize_B5 = 3;
		public static final int e_pageSize_Full_Flabted = 5;
		public static final int e_pageSize_Letter = 6;
		public static final int e_pageSize_Legal = 8;
		public static final int e_pageSize_Folio = 9;
		public static final int e_pageSize_A6 = 10;
	}

	/**
	 * 分辨率
	 * 
	 * @ClassName: SCAN_RESOLUTION
	 * 
	 */
	public static class SCAN_RESOLUTION {
		/**
		 * Each resolution code is its own dpi number; for example, e_300dpi is 300, the default
		 * held in scanResolutionValue.
		 */
		public static final int e_75dpi = 75;
		public static final int e_150dpi = 150;
		public static final int e_300dpi = 300;
		public static final int e_600dpi = 600;
		public static final int e_1200dpi = 1200;
	}

	/** 扫描参数值 */
	public static class scanParamValue {
		/**
		 * 扫描模式 0为灰度模式，1为彩色模式
		 */
		public static int scanModeValue = SCAN_MODE.e_color;
		/** 扫描源 1:平板扫描、2：ADF(单面ADF)、 4：ADF(双面ADF)、 其馀值为保留 */
		public static int scanSourceValue = SCAN_SOURCE.e_flatbed;
		/**
		 * 纸张大小 0：A4 1：A5 3：B5 5：Full Flabted 6：Letter 8：Legal 9：Folio 10：A6
		 * 其馀值为保留
		 */
		public static int scanPaperValue = SCAN_PAPER.e_pageSize_A4;
		/** 分辨率 75,150,300 ,600,1200 */
		public static int scanResolutionValue = SCAN_RESOLUTION.e_300dpi;
		/** 扫描机IP */
		public static String scannerIpValue = "null";
		/** 扫描机设备名称 */
		public static String scannerNameValue = "null";
		/** 扫描机-注册时显示名称 */
		public static String scannerTypeValue = "null";
		/** 扫描初次打开标志 */
		public static boolean scanFirstTimeRunValue = true;
	}

	/** 扫描机-连接方式指定 */
	public class ScannerConnectionTypeEnum {
		/** 扫描机连接方式：0：SearchScanner连接 */
		public static final int SEARCHSCANNER_CONNECTION = 0;
		/** 扫描机连接方式：1：InputIP连接 */
		public static final int INPUTIP_CONNECTION = 1;
	}

	/** 扫描参数名称 */
	public static class scanParamKey {
		/** 扫描机IP设置 */
		public static final String scannerIpKey = "scannerIP";
		/** 扫描机名称设置 */
		public static final String scannerNameKey = "scannerName";
		/** 扫描机-注册时显示名称设置 */
		public static final String scannerTypeKey = "scannerType";
		/** 扫描机模式设置 */
		public static final String scanModeKey = "scanMode";
		/** 扫描机源设置 */
		public static final String scanSourceKey = "scanSource";
		/** 扫描机纸张设置 */
		public static final String scanPaperKey = "scanPaper";
		/** 扫描机分辨率设置 */
		public static final String scanResolutionKey = "scanResolution";
		/** 扫描初次打开标志设置 */
		public static final String scanFirstTimeRunKey = "scanFirstTimeRun";
	}

	/** 打开ScanActivity时scan需要弹出来的窗口 */
	public static int ScanPopupWindowType;
	/** 打开ScanFileActivity时，下拉菜单窗口中的文件夹的文件夹ID */
	public static String currentScanImageFolderID;
	/** 打开ScanFileActivity时，下拉菜单窗口中的文件夹的文件夹名称 */
	public static String currentScanImageFolderName;
	/** 打开ScanFileActivity时，编辑窗口中文件的文件ID */
	public static String currentScanImageFileID;
	/** 打开相机拍照时，是否需要直接打开编辑界面 */
	public static boolean isOpenScanImageFileCheckBox;
	/** 扫描时的handler */
	public static Handler scanHandler;
}
