/*
 * Holds scanning constants and shared static state: current scanner parameters with a key string
 * for each one, and code tables for source, mode, paper size, resolution, progress events, popup
 * windows and connection types. It also holds a Handler and the current scan file and folder
 * identifiers. Nothing here computes anything; other classes read and write these statics
 * directly. The nested tables are declared as compile-time constants, so they can be read without
 * any instance.
 */
package com.zaltalor.utility;

import android.os.Handler;

/**
 * 扫描类中使用到的一些枚举量
 *
 */
public class ScanGlobalData {
	
	/**
	 * The defaults come from the code tables below: source 1 is the flatbed, mode 1 is color,
	 * paper 0 is A4, and resolution 300 is e_300dpi.
	 */
	public static class scanParamValue{
    	/**
    	 * The name, type and IP defaults are the literal text "null", not null references.
    	 */
    	public static boolean scanFirstTimeRunValue = true;
    	public static String  scannerNameValue      = "null";
    	public static String  scannerTypeValue      = "null";
    	public static String  scannerIpValue        = "null";
    	
    	public static int scanSourceValue      = 1;
    	public static int scanModeValue        = 1;
    	public static int scanPaperValue       = 0;
    	public static int scanResolutionValue  = 300;
    }
    
    /**
     * Each key string pairs by name with one scanParamValue field.
     */
    public static class scanParamKey{
    	public static final String scanFirstTimeRunKey = "scanFirstTimeRun";
    	public static final String scannerNameKey      = "scannerName";
    	public static final String scannerTypeKey      = "scannerType";
    	public static final String scannerIpKey        = "scannerIP"; 
    	
    	public static final String scanSourceKey       = "scanSource";
    	public static final String scanModeKey         = "scanMode"; 
    	public static final String scanPaperKey        = "scanPaper";
    	public static final String scanResolutionKey   = "scanResolution";
    }
	/**
	 * 扫描源类型
	 *
	 */
	public static class SCAN_SOURCE{
		//平板
		public static final int e_flatbed = 1;
		//ADF（自动送纸器）
		public static final int e_adf = 2;
	}

	/**
	 * 扫描模式
	 *
	 */
	public static class SCAN_MODE{
		//灰度
		public static final int e_gray = 0;
		//彩色
		public static final int e_color = 1;
		
	}
	
	/**
	 * 扫描纸张尺寸
	 *
	 */
	public static class SCAN_PAPER{
		//A4
		public static final int e_pageSize_A4 = 0;
		//A5
		public static final int e_pageSize_A5 = 1;
		//B5
		public static final int e_pageSize_B5 = 3;
		//全平板尺寸
		public static final int e_pageSize_Full_Flabted = 5;
		//信纸
		public static final int e_pageSize_Letter = 6;
		//法律纸
		public static final int e_pageSize_Legal = 8;
		//对开纸
		public static final int e_pageSize_Folio = 9;
		
	}
	
	/**
	 * 扫描分辨率
	 *
	 */
	public static class SCAN_RESOLUTION{
		/**
		 * Resolution codes are the dpi numbers themselves, unlike the paper codes above, which are
		 * not consecutive (2, 4 and 7 are unused).
		 */
		public static final int e_75dpi = 75;
		public static final int e_150dpi = 150;
		public static final int e_300dpi = 300;
		public static final int e_600dpi = 600;
		public static final int e_1200dpi = 1200;
		
	}
	
	/**
	 * 扫描任务开启到结束中某些事件的Message参数（进度值）
	 *
	 */
	public class ScanProgressEnum{
		//开始扫描任务的第一个进度值
		public static final int SCANPROGRESS_BEGIN = 11;
		//完成扫描
		public static final int SCANPROGRESS_EDN = 12;
		//扫描任务被取消（手动取消）
		public static final int SCANPROGRESS_CANCEL = 13;
		//扫描任务被取消（在控制面板取消）
		public static final int SCANPROGRESS_CANCEL_BYCONTROLPANEL = 14;
		//扫描仪已被其他任务占用
		public static final int SCANPROGRESS_TOBE_OCCUPIED = 15;
		//连接失败，检查扫描仪是否打开
		public static final int SCANPROGRESS_CONNECTIONFAIL = 16;
		//请关上扫描仪盖（机器的平台盖）
		public static final int SCANPROGRESS_OPEN_PRINTERCOVER = 17;
		//ADF模式中缺纸
		public static final int SCANPROGRESS_ADF_NOPAPER = 18;
		//ADF模式中，顶盖打开
		public static final int SCANPROGRESS_ADF_TOPCAPOPEN = 19;
		//ADF模式中，卡纸
		public static final int SCANPROGRESS_ADF_PAPERJAM = 20;
		//机器不支持ADF模式
		public static final int SCANPROGRESS_NOT_ADF_MODEL = 21;
	}
	
	/**
	 * 扫描界面PopupWindow扫描类型（扫描源、扫描模式、扫描纸张尺寸、分辨率）
	 *
	 */
	public class ScanPopupWindowEnum{
		//扫描源选择PopupWindow
		public static final int SCANSOURCE_POPUPWINDOW = 0;
		//扫描模式选择PopupWindow
		public static final int SCANMODE_POPUPWINDOW = 1;
		//扫描纸张尺寸
		public static final int SCANPAPER_POPUPWINDOW = 2;
		//扫描分辨率PopupWindow
		public static final int SCANRESOLUTION_POPUPWINDOW = 3;
		
	}
	
	
	/**
	 * 扫描设备连接方式类型（搜索、手动连接）
	 *
	 */
	public class ScannerConnectionTypeEnum{
		//搜索扫描仪连接
		public static final int SEARCHSCANNER_CONNECTION = 0;
		//手动输入IP连接
		public static final int INPUTIP_CONNECTION = 1;

		
	}
		
	
	/**
	 * Starts null until another class assigns it.
	 */
	public static Handler scanHandler = null;
	/**
	 * This and the two folder fields start as null references until assigned.
	 */
	public static String currentScanImageFileID ;//当前扫描文件ID
	public static String currentScanImageFolderName ;//当前扫描文件夹名称
	public static String currentScanImageFolderID ;//当前扫描文件夹ID
	/**
	 * Starts false.
	 */
	public static boolean isOpenScanImageFileCheckBox = false;
	/**
	 * The int default 0 equals SCANSOURCE_POPUPWINDOW, so an unset value reads as the scan-source
	 * popup.
	 */
	public static int ScanPopupWindowType;//扫描各种popupwindow的类型
	
}
