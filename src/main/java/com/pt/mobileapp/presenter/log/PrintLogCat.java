/*
 * Static logging helper that routes each message by one shared mode. Mode 0 writes to stdout and
 * to a file, 1 writes to stdout only, and 2 writes to the file only. Any other value drops the
 * message. The file has a fixed path under external storage and is emptied once it reaches 3 MiB.
 * Each message is appended on its own line with a timestamp prefix.
 */
package com.pt.mobileapp.presenter.log;

import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 列印LogCat方法
 * 
 */
public class PrintLogCat {

	/**
	 * This is a shared static with a default of 99, which matches no case, so printLogCat logs
	 * nothing until a caller sets the mode to 0, 1 or 2.
	 */
	public static int printLogCatMode = 99;
	
	public static void setPrintLogCatMode(int mode){
		printLogCatMode = mode;
	}
	
	public static int getPrintLogCatMode(){
		return printLogCatMode;
	}
	
	public static int printLogCat(String strMsg){
		try {
			switch (printLogCatMode) {
			case 0:
				printLogCatToIDE(strMsg);
				printLogCatToSDCard(strMsg);
				break;
			case 1:
				printLogCatToIDE(strMsg);
				break;
			case 2:
				printLogCatToSDCard(strMsg);
				break;
			}
			// This returns 0 even when the file write reported -1 or -2, because the results of
			// the helper methods are ignored.
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}
	
	private static int printLogCatToIDE(String strMsg){
		try {
			System.out.println(strMsg);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	// 將訊息附加寫入SD卡上的log檔
	private static int printLogCatToSDCard(String strMsg) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 1.判斷sdcard狀態
			return -1;
		RandomAccessFile raf = null;
		try {
			String FilePath = "/storage/emulated/0";// 不支援"\",所以用"/"
			File dirFile = new File(FilePath);
			String logFileName = FilePath + "/PTLog.txt";
			File logFile = new File(logFileName);// 2.1建立log檔
			if (!dirFile.exists())
				dirFile.mkdir();// 2.2建立資料夾
			if (!logFile.exists())// 3.判斷log檔案是否存在
				logFile.createNewFile();// 4.若不存在則建一個空的.log檔案
			else {
				// 5.超過限定的大小就刪除LOG
				long fileS = logFile.length();
				// Integer division rounds down. A file of 3,145,727 bytes gives 2 and is kept,
				// while 3,145,728 bytes gives 3 and the file is recreated empty.
				long fileSM = fileS / 1024L / 1024L;
				if (fileSM >= 3L) {
					logFile.delete();
					if (!logFile.exists())// 4.若不存在則建一個空的.log檔案
						logFile.createNewFile();
				}
			}
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date nowtime = new Date();
			String time = dateformat.format(nowtime);// 獲取時間
			strMsg = '[' + time + ']' + strMsg;
			raf = new RandomAccessFile(logFile, "rw");
			// Seeking to the current length appends the message. The newline is written before the
			// message, so the file starts with an empty line and each later entry sits on its own
			// line.
			raf.seek(logFile.length());
			raf.write("\n".getBytes());
			raf.write(strMsg.getBytes());
			raf.close();
			return 0;
		} catch (Exception e) {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception ignored) {
				}
			}
			return -2;
		}
	}

}
