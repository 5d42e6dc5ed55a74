package com.pt.mobileapp.bean.printbean;

/**
 * 打印信息类 : 打印机IP，打印端口和打印份数
 * 
 * @ClassName: PrintInfo
 * 
 */
public class PrintInfo {
	/** 打印机IP */
	private String mPrinterIP = null;
	/** 打印端口 */
	private int mPrinterPort = 0;
	/** 打印份数 */
	private int mPrintCopies = 1;
}
