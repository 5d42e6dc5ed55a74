package com.pt.mobileapp.bean.printbean;

import android.os.Handler;

/**
 * 传递打印数据变量
 * 
 * @ClassName: PrintVariables
 * 
 */
public class PrintVariables {
	/** 浏览头像、音乐、WebSite类PDF打印的 handler */
	public static Handler printHandler;
	/** 专为AlbumActivity写的打印的 handler */
	public static Handler gAlbumHandler;
	/** 专为短信号码写的 handler */
	public static Handler gSmHandler;
	/** 专为WebSite吧写的打印的 handler */
	public static Handler gWebSiteHandler;

	/**
	 * 各个需要弹出窗口的activity类型
	 * 
	 * 
	 */
	public class PrintPopupWindowEnum {
		/** 打印纸张大小 */
		public static final int PRINTPAPERSIZE_POPUPWINDOW = 0;
		/** 打印方式 */
		public static final int PRINTDUPLEX_POPUPWINDOW = 1;
	}
	
	/**
	 * 纸张大小
	 * 
	 *
	 */
	public static class PRINT_PAPERSIZE {
		/** 纸张A4 */
		public static final String paperSize_A4 = "A4";
		/** 纸张A5 */
		public static final String paperSize_A5 = "A5";
		/** 纸张A5L */
		public static final String paperSize_A5_L = "A5L";
		/** 纸张Letter */
		public static final String paperSize_Letter = "Letter";
	}
	
	/**
	 * 打印方式
	 * 
	 *
	 */
	public static class PRINT_DUPLEX {
		/** 单面打印 */
		public static final String duplex_Signle = "单面打印";
		/** 双面打印 */
		public static final String duplex_Double = "双面打印";
	}


	/**
	 * 打印参数名称
	 * 
	 *
	 */
	public static class printParamKey {
		/** 打印机IP名称 */
		public static final String printerIpKey = "printerIP";
		/** 打印机设备名称 */
		public static final String printerNameKey = "printerName";
		/** 打印机设备类型 */
		public static final String printerTypeKey = "printerType";
		/** 打印纸张大小 */
		public static final String printPaperSizeKey = "printPaperSize";
		/** 打印方式 */
		public static final String printDuplexKey = "printDuplex";
		/** 打印份数 */
		public static final String printCopiesKey = "printCopies";
	}

	/**
	 * 打印参数值
	 * 
	 *
	 */
	public static class PrintParamValue {
		/** 打印机IP名称 */
		public static String printerIpValue = "null";
		/** 打印机设备名称 */
		public static String printerNameValue = "null";
		/** 打印机设备类型 */
		public static String printerTypeValue = "null";
		/** 打印纸张大小 */
		public static String printPaperSizeValue = "A4";
		/** 打印方式 */
		public static String printDuplexValue = "单面打印";
		/** 打印份数 */
		public static String printCopiesValue = "1";
	}
	
	/**
	 * 打印设置时需要弹出来的窗口 
	 */
	public static int gPrintPopupWindowType;
}
