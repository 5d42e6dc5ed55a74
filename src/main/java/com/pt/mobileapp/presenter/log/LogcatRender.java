/*
 * Sends the logcat output of one process id into a file. The constructor fixes the target file
 * from a directory and a name. startRenderingLogcat removes any earlier file, creates it again and
 * writes a header line holding the PID. It then starts a child process running `logcat --pid=<pid>
 * -f <path>`, which writes into that same file. The child process is kept in a field, so calling
 * start again on the same instance first destroys the running one.
 */
package com.pt.mobileapp.presenter.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatRender {

	private static final String TAG = "LogcatRender";
	
	private File mLogFile;
	
	private String mAppPID;
	
	private String mLogFileDir;
	
	private String mLogFileName;
	
	private Process mLogcatProcess;
	
	/**
	 * 
	 * @param appPID App的PID
	 * @param logFileDir Log档案目录
	 * @param logFileName Log档案名称
	 */
	public LogcatRender(String appPID, String logFileDir, String logFileName) {
		Log.i(TAG, new Exception().getStackTrace()[0].getMethodName() + ";" + appPID + ";" + logFileDir + ";" + logFileName);
		mAppPID = appPID;
		mLogFileDir = logFileDir;
		mLogFileName = logFileName;
		mLogFile = new File(mLogFileDir, mLogFileName);
	}
	
	public void startRenderingLogcat() throws IOException {
		Log.i(TAG, new Exception().getStackTrace()[0].getMethodName());
		
		// 檢查Log記錄檔是否存在
		deletePreviousLogFile();
		try {
			// 建立Log記錄檔
			if (!mLogFile.createNewFile()) {
				Log.i(TAG, "Failed to create log file: " + mLogFile.getAbsolutePath());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// writeToFile opens a FileWriter without the append flag, so this replaces whatever the
		// file held with just the PID header line before logcat starts writing.
		writeToFile(mLogFile.getAbsolutePath(), "App PID = " + mAppPID + "\r\n");
		try {
			// 存log記錄至指定目錄
			Log.i(TAG, "logFilePath = " + mLogFile.getAbsolutePath());
			// Destroying the earlier child first means that calling start twice on one instance
			// leaves only one logcat process writing into the file.
			if (mLogcatProcess != null) {
				mLogcatProcess.destroy();
			}
			mLogcatProcess = Runtime.getRuntime().exec("logcat --pid=" + mAppPID + " -f " + mLogFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 刪除已存在的Log記錄檔
	 * @throws IOException 
	 */
	private void deletePreviousLogFile() throws IOException {
		Log.i(TAG, new Exception().getStackTrace()[0].getMethodName());
		
		// 檢查Log記錄檔是否存在，存在則改名後刪除
		if (mLogFile.exists()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The old file is renamed to a timestamped name in the same directory and then
			// deleted. The result of renameTo is not checked: if the rename fails, the delete
			// below finds nothing to remove, logs the failure, and the original file stays where
			// it was.
			File renameFile = new File(mLogFile.getParent(), sdf.format(new Date()));
			Log.i(TAG, "0");
			mLogFile.renameTo(renameFile);
			Log.i(TAG, "1" + renameFile.getAbsolutePath());
			boolean isRenameFileDeleted = renameFile.delete();
			if (!isRenameFileDeleted) {
				Log.i(TAG, "Failed to delete log file: " + renameFile.getAbsolutePath());
			}
			Log.i(TAG, "2");
		}
	}
	
	/**
	 * 將內容寫入文字檔
	 * @param filePath		路徑與檔名
	 * @param content		欲寫入內容
	 */
	private void writeToFile(String filePath, String content) {
		// A new FileWriter created this way truncates the file. Try-with-resources closes both
		// writers on every path, including when an exception is caught.
		try (FileWriter fileWriter = new FileWriter(new File(filePath));
			BufferedWriter bw = new BufferedWriter(fileWriter)) {
 			bw.write(content);

 			bw.close();
 			fileWriter.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
