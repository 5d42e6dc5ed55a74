/*
 * Static helpers for a printing app, grouped around shared global state in CommonVariables. Some
 * helpers handle files and paths (names, suffixes, sizes, recursive deletion) and append to a log
 * file that is rotated by size. getInSampleSize picks a BitmapFactory down-scaling factor from the
 * image's pixel size, the screen size cached by getScreenWidthAndHeight, and whichever isStartUp*
 * job flag is set, so the screen size must be cached before any image is scaled. The dialog
 * helpers drive the Wi-Fi and QR-scan flow: decodeQRcode stores the model, serial, SSID and
 * password from a scanned code in CommonVariables, and exchangeToPrinter starts the connection. It
 * then polls CommonVariables.qRCodeWifiSSIDSuccess on a background thread until that flag reports
 * success or failure, or until the cancel link in showConnectAPDialog clears RunConnectAPThread.
 */
package com.pt.mobileapp.presenter.commonfunction;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.DirectOfficeTask;
import com.pt.mobileapp.presenter.utility.Util;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifi.WifiAutoConnectManager;
import com.pt.mobileapp.view.ActivityScanner;
import com.pt.mobileapp.view.IMainActivity;
import com.pt.mobileapp.view.MainActivity;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.apache.http.util.EncodingUtils;

/**
 * 类：CommonFunction<br>
 * 类用途：全局公用函数类
*/
public class CommonFunction
{
	/**
	 * Formats the system's currently available RAM as a readable size string, such as "1.50 GB",
	 * in the context's locale, and returns null if any step throws.
	 */
	private String getAvailableMemory(Context context) // 获取内存储存空间即可用内存
	{
		try {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// CommonVariables.am must already hold an ActivityManager; if it is null, the
			// exception is caught and the method returns null.
			CommonVariables.am.getMemoryInfo(mi);
			return Formatter.formatFileSize(context, mi.availMem); // 将获取的内存大小规格化
		}
		catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			return null;
		}
	}

	/**
	 * Caches the display size in pixels in CommonVariables.screenWidth and screenHeight;
	 * getInSampleSize divides by these values, so this must run before any image is scaled.
	 */
	public void getScreenWidthAndHeight()
	{
		try {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			CommonVariables.screenWidth = dm.widthPixels;
			CommonVariables.screenHeight = dm.heightPixels;
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "screenWidth: " + CommonVariables.screenWidth + ", screenHeight:" + CommonVariables.screenHeight);
		}
		catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
		}
	}

	/**
	 * Reads the user-visible label of this app from the package manager; returns null when lookup
	 * fails or the label cannot be cast to String.
	 */
	public static String getApplicationName(Context context)
	{
		try {
			PackageManager packageManager = context.getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			return (String) packageManager.getApplicationLabel(applicationInfo);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the class name of the top activity in the most recent task, taken from
	 * getRunningTasks(1).
	 */
	public static String getCurrentActivityName(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
		ComponentName componentName = runningTaskInfo.get(0).topActivity;
		return componentName.getClassName();
	}

	/**
	 * This method gets the version of the currently installed application by
	 * querying the system.
	 * @param context
	 * @return Current version name
	 */
	public static String getApplicationVersion(Context context)
	{
		try {
			// Looks up this package's own PackageInfo; any lookup failure is caught and gives
			// null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This method gets the version SDK of the currently installed system by
	 * querying the system.
	 * @return INT Current version code
	 */
	public static int getAndroidSDKVersion()
	{
		try {
			// Returns the platform API level, for example 23 on Android 6.0.
			return android.os.Build.VERSION.SDK_INT;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Turns a decimal byte count into a short label using integer division: "1023" gives "1023 B",
	 * "2048" gives "2 KB" and "1500" gives "1 KB"; non-numeric text throws NumberFormatException
	 * to the caller.
	 */
	public static String getFileSizeFromStringValue(String value)
	{
		String sizeStr;
		if (Long.valueOf(value) < 1024)
			sizeStr = value + " B";
		else
			sizeStr = (Long.valueOf(value) / 1024) + " KB";
		return sizeStr;
	}

	/** 根据带路径的完整文件名获取文件名*/
	public static String getFileNameFromPath(String path)
	{
		String fileName = null;
		// Takes everything after the last platform separator: "/a/b.txt" gives "b.txt". A path
		// with no separator yields null, not the whole input.
		int separatorIndex1 = path.lastIndexOf(java.io.File.separator);
		int separatorIndex2 = path.length();
		if (separatorIndex1 != -1 && separatorIndex2 != -1) {
			fileName = path.substring(separatorIndex1 + 1, separatorIndex2);
		}
		return fileName;
	}

	/** 根据文件的路径获取文件所在目录路径*/
	public static String getFilePathFromPath(String path)
	{
		String filePath = null;
		// Keeps the trailing separator, so "/a/b.txt" gives "/a/"; with no separator the result is
		// null.
		int separatorIndex = path.lastIndexOf(java.io.File.separator);
		if (separatorIndex != -1) {
			filePath = path.substring(0, separatorIndex + 1);
		}
		return filePath;
	}

	/** 根据文件存放路径获取文件的大小*/
	public static String getFileSizeFromStringPath(String path)
	{
		// File.length returns 0 for a missing file, so a bad path gives "0" rather than an error.
		File file = new File(path);
		return String.valueOf(file.length());
	}

	/** 根据文件存放路径获取文件的创建时间*/
	public static String getFileCreatetimeFromStringPath(String path)
	{
		File file = new File(path);
		Calendar cal = Calendar.getInstance();
		// The value shown is the last-modified time, formatted with the default locale's date-time
		// style; a missing file reports 0, which formats as the epoch.
		Long time = file.lastModified();
		DateFormat formatter;
		formatter = DateFormat.getDateTimeInstance();
		cal.setTimeInMillis(time);
		return formatter.format(cal.getTime()).toString();
	}

	/** 根据文件全名获取文件不带·的后缀名*/
	public static String getFileSuffixFromStringFileName(String filename)
	{
		String suffix = null;
		if (filename != null && filename.length() > 0) {
			int separatorIndex = filename.lastIndexOf('.');
			// Requires a dot that is not the last character: "a.tar.gz" gives "gz", ".bashrc"
			// gives "bashrc", while "a." or "abc" give null, as do null and empty input.
			if (separatorIndex > -1 && separatorIndex < (filename.length() - 1)) {
				suffix = filename.substring(separatorIndex + 1);
			}
		}
		return suffix;
	}

	public static String getDeviceModel()
	{
		return android.os.Build.MODEL;
	}

	public static String getCurrentClassInfo()
	{
		// Index 0 of the fresh stack trace is this method itself, so index 1 is the caller whose
		// class, method and line form the log prefix.
		StackTraceElement traceElement[] = new Exception().getStackTrace();
		return "log_pt_ui===>[" + traceElement[1].getClassName() + "][" + traceElement[1].getMethodName() + "][" + traceElement[1].getLineNumber() + "]--->";
	}

	/** 获取类名，方法名，行号信息*/
	public static String getClassNameAndMethodNameAndLineNumberInfo()
	{
		// Same prefix as getCurrentClassInfo: frame 1 is the method that called this helper, which
		// is why each log line in this class names its own call site.
		StackTraceElement traceElement[] = new Exception().getStackTrace();
		return "log_pt_ui===>[" + traceElement[1].getClassName() + "][" + traceElement[1].getMethodName() + "][" + traceElement[1].getLineNumber() + "]--->";
	}

	/**
	* @param folder
	*            删除文件夹以及内的文件
	*/
	public static int deleteCustomAppPath(File folder)
	{
		// Empties a folder recursively but does not delete the folder passed in. Returns -1 if any
		// delete at this level reports failure or throws, and 0 otherwise.
		int result = 0;
		File[] files = folder.listFiles();

		if (files != null) {
			for (File file : files) {
				// 如果是一个目录的话,需要再遍历一次
				if (file.isDirectory()) {
					// Children must be removed first, because File.delete on a non-empty directory
					// returns false.
					deleteCustomAppPath(file);
					try {
						if (!file.delete()) result = -1; // 删除所有文件夹
					}
					catch (Exception e) {
						e.printStackTrace();
						result = -1;
						return result;
					}
				} else {
					if (file.exists()) {
						// For a plain file listFiles returns null, so this recursive call does
						// nothing and the delete below does the work.
						deleteCustomAppPath(file);
						try {
							if (!file.delete()) result = -1;
						}
						catch (Exception e) {
							e.printStackTrace();
							result = -1;
							return result;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Appends content to a log file when printToFile is true. An empty directory or name selects a
	 * default, the file is created if absent, and it is deleted and recreated once it reaches 20
	 * MiB.
	 */
	public static void OutLogToFile(String fileDir, String fileName, String content, boolean printToFile) // 写logcat到文件，超过20M时删除重建
	{
		if (printToFile) {
			try {
				String strFileDir = "";
				String strFileName = "";
				// Only IOException is caught by the outer handler, so a null directory or name
				// reaches equals here and throws NullPointerException to the caller.
				if (fileDir.equals("")) {
					strFileDir = "/storage/emulated/0/Pantum/Log/";
				}
				else {
					strFileDir = fileDir;// 文件目录
				}
				if (fileName.equals("")) {
					strFileName = "zaltalorLog.log"; // /zaltalorLog.log日志文件名
				}
				else {
					strFileName = fileName;// 文件名
				}
				strFileName = strFileDir + strFileName;
				File filetest = new File(strFileDir);
				if (!filetest.exists()) {
					try {
						// mkdir creates only the last path level; if the parent directories are
						// missing, it fails and the later FileWriter throws an IOException that is
						// caught below.
						filetest.mkdir();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				filetest = new File(strFileName);
				if (!filetest.exists()) {
					try {
						filetest.createNewFile();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
				else {
					// The limit is 1024 * 1024 * 20 = 20,971,520 bytes; the long literal keeps the
					// product in long arithmetic.
					if (filetest.length() >= (1024 * 1024 * 20L)) {
						try {
							filetest.delete();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Recreates the file if the size check just deleted it, so the writer below
					// always starts from an existing file.
					if (!filetest.exists()) {
						try {
							filetest.createNewFile();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The second argument opens the writer in append mode, so each call adds content
				// after earlier log text; the finally block closes it even when write fails.
				FileWriter fw = new FileWriter(strFileName, true);
				try {
					fw.write(content);
				}
				finally {
					fw.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the same default path as OutLogToFile and deletes that file; a missing file simply
	 * makes delete return false.
	 */
	public static void deleteFile(String fileDir, String fileName, boolean printToFile)
	{
		try {
			String strFileDir = "";
			String strFileName = "";
			if (fileDir.equals("")) {
				strFileDir = "/storage/emulated/0/Pantum/Log/";
			}
			else {
				strFileDir = fileDir;// 文件目录
			}
			if (fileName.equals("")) {
				strFileName = "zaltalorLog.log"; // /zaltalorLog.log日志文件名
			}
			else {
				strFileName = fileName;// 文件名
			}
			strFileName = strFileDir + strFileName;
			File filetest = new File(strFileName);
			try {
				filetest.delete();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a file's size in whole KiB, measured by opening it; a missing file, an empty file or
	 * any error gives 0.
	 */
	public static int GetFileSize(String url)// 实测获取文件大小（KB）
	{
		try {
			String filePath = url; // 文件路径（可以是绝对路径或相对路径）

			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "url:" + url);

			File file = new File(filePath);
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "file length:" + file.length());
			int fileSize = 0;
			try {
				if (file.exists()) {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "file.exists()");
					FileInputStream fis = null;
					fis = new FileInputStream(file);
					// For a local file, available() reports the bytes left to read, which at
					// offset 0 is the file length.
					long flen = fis.available();
					fis.close();
					DecimalFormat df = new DecimalFormat("#0");
					if (flen == 0) {
						fileSize = 0;
						return fileSize;
					}
					// Integer division truncates: 5000 bytes gives 4 KB and 1023 bytes gives 0.
					fileSize = Integer.parseInt(df.format(flen / 1024));
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "file size:" + fileSize);
				}
				else {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "!file.exists()");
					fileSize = 0;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return fileSize;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Chooses the inSampleSize for decoding an image. It reads only the image's bounds, then
	 * branches on printOperation ("Print" or "Fax"), on which isStartUp* flag is set (checked in a
	 * fixed order, first match wins) and on the cached screen size. Any other operation string
	 * leaves the default of 1.
	 */
	public static int getInSampleSize(String srcImgPath, String flowControl, String printOperation)
	{
		BitmapFactory.Options opt1 = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
		// pixels; if the file cannot be read, both are -1.
		opt1.inJustDecodeBounds = true;
		int inSampleSize = 1;
		BitmapFactory.decodeFile(srcImgPath, opt1);
		int inWidth1 = opt1.outWidth;
		int inHeight1 = opt1.outHeight;
		int inSize1 = inWidth1 * inHeight1;
		// Pixel count in units of 2^20: a 4000 x 3000 image has 12,000,000 pixels, which gives 11
		// here.
		int gSelectFileMBSize1 = inSize1 / 1024 / 1024;

		if (printOperation.equals("Print")) {

			if (CommonVariables.isStartUpAlbumPrint) {
				// For screens wider than 800 px, the factor is the ratio of image pixels to screen
				// pixels: 4000 x 3000 on 1080 x 1920 (2,073,600 px) gives 5. Ratios above 15 are
				// capped to 10 for very large images and to 5 otherwise.
				if (CommonVariables.screenWidth > 800) {
					if (inWidth1 > 3000 && inHeight1 > 3000) {
						// With the same example, 36,000,000 / 49,766,400 is 0, so the else path
						// runs; both paths compute the same ratio and apply the same cap.
						if (((inSize1 * 3) / ((CommonVariables.screenWidth * CommonVariables.screenHeight) * 3 * 8)) > 4) {
							inSampleSize = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
							if (inSampleSize > 15) {
								inSampleSize = 10;
							}
						}
						else {
							inSampleSize = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
							if (inSampleSize > 15) {
								inSampleSize = 10;
							}
						}
					}
					else if (inWidth1 > 1500 && inHeight1 > 1500) {
						inSampleSize = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
						if (inSampleSize > 15) {
							inSampleSize = 5;
						}
					}
					else {
						inSampleSize = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
						if (inSampleSize > 15) {
							inSampleSize = 5;
						}
					}
				}
				else if (CommonVariables.screenWidth <= 800) {
					// Screens of 800 px or less use stepped bands for large images: ratio 90
					// becomes 40, 60 becomes 30, and ratio 25 becomes 20 or 15 depending on the
					// branch above.
					if (inWidth1 > 3000 && inHeight1 > 3000) {
						if (((inSize1 * 3) / ((CommonVariables.screenWidth * CommonVariables.screenHeight) * 3 * 8)) > 4) {
							inSampleSize = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
							if (inSampleSize > 80) {
								inSampleSize = 40;
							}
							else if (inSampleSize > 50) {
								inSampleSize = 30;
							}
							else if (inSampleSize > 30) {
								inSampleSize = 30;
							}
							else if (inSampleSize > 20) {
								inSampleSize = 20;
							}
						}
						else {
							inSampleSize = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
							if (inSampleSize > 80) {
								inSampleSize = 40;
							}
							else if (inSampleSize > 50) {
								inSampleSize = 30;
							}
							else if (inSampleSize > 30) {
								inSampleSize = 20;
							}
							else if (inSampleSize > 20) {
								inSampleSize = 15;
							}
						}
					}
					else if (inWidth1 > 1500 && inHeight1 > 1500) {
						// Medium images on small screens use a fixed factor of 8, and smaller ones
						// use 3, whatever their exact size.
						inSampleSize = 8;
					}
					else {
						inSampleSize = 3;
					}
				}

			}
			else if (CommonVariables.isStartUpWebPagePrint) {
				// Web-page prints keep 1 on wide screens and use 2 on screens of 800 px or less.
				if (CommonVariables.screenWidth > 800) {
				}
				else if (CommonVariables.screenWidth <= 800) {
					inSampleSize = 2;
				}

			}
			else if (CommonVariables.isStartUpCameraPrint) {
				if (CommonVariables.screenWidth > 800) {
					inSampleSize = 2;
				}
				else if (CommonVariables.screenWidth <= 800) {
					inSampleSize = 2;
				}
			}
			else if (CommonVariables.isStartUpDocumentPrint) {
				// Document prints pick a fixed factor from screen width, from whether the image is
				// under 12 megapixel units, and from whether gSelectFileType equals 99.
				if (CommonVariables.screenWidth > 800) {
					if (gSelectFileMBSize1 < 12) {
						if (CommonVariables.gSelectFileType == 99) {
						}
						else {
							inSampleSize = 3;
						}
					}
					else {
						if (CommonVariables.gSelectFileType == 99) {
							inSampleSize = 2;
						}
						else {
							inSampleSize = 6;
						}
					}
				}
				else if (CommonVariables.screenWidth <= 800) {
					if (gSelectFileMBSize1 < 12) {
						if (CommonVariables.gSelectFileType == 99) {
							inSampleSize = 2;
						}
						else {
							inSampleSize = 6;
						}
					}
					else {
						if (CommonVariables.gSelectFileType == 99) {
							inSampleSize = 3;
						}
						else {
							inSampleSize = 9;
						}
					}
				}

			}
			else if (CommonVariables.isStartUpScanPrint) {
				if (CommonVariables.screenWidth > 800) {

					// Scan prints on wide screens halve the image-to-screen pixel ratio: ratio 5
					// gives 2 and ratio 1 gives 0. BitmapFactory treats any value of 1 or less as
					// no scaling.
					inSampleSize = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));// 1920*1080=2073600=2M
					if (inSampleSize >= 4) {
						inSampleSize = (inSampleSize / 2);
					}
					else {
						inSampleSize = inSampleSize / 2;
					}
				}
				else if (CommonVariables.screenWidth <= 800) {
					// On small screens, only images wider than the screen height are scaled, by
					// width over screen width: 2480 px on a 720 x 1280 screen gives 3.
					if (inWidth1 > CommonVariables.screenHeight) {
						if (inWidth1 > CommonVariables.screenWidth) {
							inSampleSize = inWidth1 / CommonVariables.screenWidth;
						}
						else {
							inSampleSize = inWidth1 / CommonVariables.screenHeight;
						}
					}
				}
			}
		} // Print
		else if (printOperation.equals("Fax")) {
			System.out.println(getClassNameAndMethodNameAndLineNumberInfo());
			if (CommonVariables.isStartUpAlbumPrint) {

				if (CommonVariables.screenWidth > 800) {
					// Counts how many whole multiples of 1728 px wide and 2286 px high the image
					// is. Both screen-width branches below use identical rules.
					int widthParam = inWidth1 / 1728;
					int heightParam = inHeight1 / 2286;
					int sizeParam = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
					// Example: 4000 x 3000 on 1080 x 1920 gives widthParam 2, heightParam 1 and
					// sizeParam 5, so the factor becomes 3 and isReSize becomes 1. The larger of
					// the two multiples is used once either exceeds 2.
					if (widthParam <= 2 && heightParam <= 2) {

						if (sizeParam >= 4) {
							inSampleSize = widthParam + 1;
							CommonVariables.isReSize = 1;
						}
					}
					else {
						if (widthParam - heightParam > 0) {
							if (sizeParam >= 4) {
								inSampleSize = widthParam + 1;
								CommonVariables.isReSize = 1;
							}
							else {
								inSampleSize = widthParam;
							}

						}
						else {
							if (sizeParam >= 4) {
								inSampleSize = heightParam + 1;
								CommonVariables.isReSize = 1;
							}
							else {
								inSampleSize = heightParam;
							}

						}
					}
				}
				else if (CommonVariables.screenWidth <= 800) {
					int widthParam = inWidth1 / 1728;
					int heightParam = inHeight1 / 2286;
					int sizeParam = (inSize1 / (CommonVariables.screenWidth * CommonVariables.screenHeight));
					if (widthParam <= 2 && heightParam <= 2) {

						if (sizeParam >= 4) {
							inSampleSize = widthParam + 1;
							CommonVariables.isReSize = 1;
						}
					}
					else {
						if (widthParam - heightParam > 0) {
							if (sizeParam >= 4) {
								inSampleSize = widthParam + 1;
								CommonVariables.isReSize = 1;
							}
							else {
								inSampleSize = widthParam;
							}

						}
						else {
							if (sizeParam >= 4) {
								inSampleSize = heightParam + 1;
								CommonVariables.isReSize = 1;
							}
							else {
								inSampleSize = heightParam;
							}

						}
					}
				}
			}
			else if (CommonVariables.isStartUpWebPagePrint) {
				// Fax web pages set isReSize to 1 on screens of 800 px or less, and use factor 2
				// only below 720 px.
				if (CommonVariables.screenWidth > 800) {

				}
				else if (CommonVariables.screenWidth >= 720 && CommonVariables.screenWidth <= 800) {
					CommonVariables.isReSize = 1;
				}
				else if (CommonVariables.screenWidth < 720) {
					CommonVariables.isReSize = 1;
					inSampleSize = 2;
				}
			}
			else if (CommonVariables.isStartUpCameraPrint) {
				// Fax camera images get factor 2 and isReSize 1 for every screen width, since the
				// final else covers all widths the first test rejects.
				if (CommonVariables.screenWidth > 800) {
					CommonVariables.isReSize = 1;
					inSampleSize = 2;
				}
				else if (CommonVariables.screenWidth < 720 && CommonVariables.screenWidth > 800) {
					if (CommonVariables.screenWidth < 720) {
						CommonVariables.isReSize = 1;
						inSampleSize = 2;
					}
				}
				else {
					CommonVariables.isReSize = 1;
					inSampleSize = 2;
				}
			}
			else if (CommonVariables.isStartUpDocumentPrint) {
				// Fax documents choose the factor as for print, and also set isReSize; widths from
				// 720 to 800 px fall through to the final else, which repeats the wide-screen
				// values.
				if (CommonVariables.screenWidth > 800) {
					if (gSelectFileMBSize1 < 12) {
						if (CommonVariables.gSelectFileType == 99) {
							CommonVariables.isReSize = 1;
						}
						else {
							CommonVariables.isReSize = 3;
							inSampleSize = 3;
						}
					}
					else {
						if (CommonVariables.gSelectFileType == 99) {
							CommonVariables.isReSize = 2;
							inSampleSize = 2;
						}
						else {
							CommonVariables.isReSize = 6;
							inSampleSize = 6;
						}
					}

				}
				else if (CommonVariables.screenWidth < 720) {
					if (CommonVariables.screenWidth < 720) {
						if (gSelectFileMBSize1 < 12) {
							if (CommonVariables.gSelectFileType == 99) {
								CommonVariables.isReSize = 1;
								inSampleSize = 2;
							}
							else {
								CommonVariables.isReSize = 3;
								inSampleSize = 6;
							}
						}
						else {
							if (CommonVariables.gSelectFileType == 99) {
								CommonVariables.isReSize = 2;
								inSampleSize = 3;
							}
							else {
								CommonVariables.isReSize = 6;
								inSampleSize = 9;
							}
						}
					}
				}
				else {
					if (gSelectFileMBSize1 < 12) {
						if (CommonVariables.gSelectFileType == 99) {
							CommonVariables.isReSize = 1;
						}
						else {
							CommonVariables.isReSize = 3;
							inSampleSize = 3;
						}

					}
					else {
						if (CommonVariables.gSelectFileType == 99) {
							CommonVariables.isReSize = 2;
							inSampleSize = 2;
						}
						else {
							CommonVariables.isReSize = 6;
							inSampleSize = 6;
						}
					}
				}
			}
			else if (CommonVariables.isStartUpScanPrint) {
				// Fax scans use the small-screen scan rule from the Print branch, folded into one
				// condition.
				if (CommonVariables.screenWidth <= 800 && inWidth1 > CommonVariables.screenHeight) {
					if (inWidth1 > CommonVariables.screenWidth) {
						inSampleSize = inWidth1 / CommonVariables.screenWidth;
					}
					else {
						inSampleSize = inWidth1 / CommonVariables.screenHeight;
					}
				}
			}

		}
		PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "文件路径:" + srcImgPath + ", 缩放倍数为(inSampleSize:" + inSampleSize + ")");
		// The returned factor is not clamped, so callers may receive 0 or values that are not
		// powers of two.
		return inSampleSize;
	}

	/** 打印日志所在代码行行号信息*/
	public static String getLineNumber()
	{
		// Returns only the caller's line number, taken from stack frame 1, wrapped in brackets.
		StackTraceElement traceElement[] = new Exception().getStackTrace();
		return "[" + traceElement[1].getLineNumber() + "]";
	}

	/**
	 * Returns {width, height} of an image file, or null on failure. BitmapFactory bounds decoding
	 * is tried first; if that cannot read the header, width and height are read from a 54-byte
	 * header.
	 */
	public static int[] getWidthHeightForPrintScanFaxJob(String printScanFaxJobPath)
	{
		try {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "打印/扫描/传真原始作业路径(printScanFaxJobPath):" + printScanFaxJobPath);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true; // 设置为true后，decodeFile仅解析图像文件头部获取图片元数据信息，不返回整个图像文件解码内容
			BitmapFactory.decodeFile(printScanFaxJobPath, opt);
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "获取打印/扫描/传真原始作业宽高为(widthHeight):" + opt.outWidth + ", " + opt.outHeight);
			// BitmapFactory leaves -1 in both fields when it cannot decode the header.
			if (opt.outWidth != -1 && opt.outHeight != -1) {
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "获取打印/扫描/传真原始作业宽高为(widthHeight):" + opt.outWidth + ", " + opt.outHeight);

				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
				return new int[] { opt.outWidth, opt.outHeight };
			}
			else {
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "opt.outWidth==-1 || opt.outHeight==-1，使用BitmapFactory读取宽高失败,使用读取内容获取宽高流程");
				FileInputStream fis = new FileInputStream(printScanFaxJobPath);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// 读取54字节文件头，宽高为小端序的第18~21、22~25字节
				byte[] buffer = new byte[54];
				fis.read(buffer);
				fis.close();
				// ISO-8859-1 maps each byte to the char with the same value from 0 to 255, so
				// every char below prints as exactly two hex digits.
				String s = EncodingUtils.getString(buffer, "ISO-8859-1");
				// Bytes are joined most significant first to undo the little-endian order: bytes
				// 0x20, 0x03, 0x00, 0x00 at offsets 18 to 21 give "00000320", which is 800. A top
				// byte of 0x80 or more overflows parseInt, and the catch returns null.
				String width = String.format("%02x", (int) s.charAt(21)) + String.format("%02x", (int) s.charAt(20)) + String.format("%02x", (int) s.charAt(19))
						+ String.format("%02x", (int) s.charAt(18));
				String height = String.format("%02x", (int) s.charAt(25)) + String.format("%02x", (int) s.charAt(24)) + String.format("%02x", (int) s.charAt(23))
						+ String.format("%02x", (int) s.charAt(22));
				opt.outWidth = Integer.parseInt(width, 16);
				opt.outHeight = Integer.parseInt(height, 16);

				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "获取打印/扫描/传真原始作业宽高为(widthHeight):" + opt.outWidth + ", " + opt.outHeight);
				// Zero or non-positive results count as failure, so only a valid size is returned.
				if (opt.outWidth > 0 && opt.outHeight > 0) {
					return new int[] { opt.outWidth, opt.outHeight };
				}
				else {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "获取打印/扫描/传真原始作业宽高失败");
					return null;
				}
			}
		}
		catch (Exception e) {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Formats a fixed log prefix around the given name, for example "log_print: <Foo>---".
	 */
	public static String getclassName(String className)
	{
		return "log_print: " + "<" + className + ">---";
	}

	// 获取本机IP地址
	public static String getLocalIP()
	{
		// Reads the IPv4 address of the current Wi-Fi connection from the shared gWifiManager,
		// which must already be set, and converts the int with Util.intToIp.
		return Util.intToIp(CommonVariables.gWifiManager.getConnectionInfo().getIpAddress());
	}

	/**
	 * Returns the default locale's language code, such as "de" or "ja";
	 * initAndshowPrinterSettingDialog uses it to size a title.
	 */
	public static String getLocaleLanguage()
	{
		try {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
			return String.format("%s", Locale.getDefault().getLanguage());
		}
		catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			return null;
		}
	}

	/**
	 * Returns the default locale's country code in lower case: "CN" becomes "cn".
	 */
	public static String getLocaleLanguageCountry()
	{
		try {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
			return String.format("%s", Locale.getDefault().getCountry().toLowerCase());
		}
		catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			return null;
		}
	}

	/** 获取扫描图片的预览Bitmap*/
	public static Bitmap getScanImageBitmap(String srcImgPath)
	{
		try {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "srcImgPath:" + srcImgPath);
			// Builds a down-scaled preview bitmap of a scanned image; returns null if decoding
			// throws.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// The factor is computed in "Print" mode, so it follows whichever isStartUp* flag is
			// set at this moment.
			opt.inSampleSize = getInSampleSize(srcImgPath, "isStartUpAlbumPrint", "Print");
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "文件路径:" + srcImgPath + ", 需要缩放(inSampleSize:" + opt.inSampleSize + ")倍 进行预览");
			// Setting this flag after the factor is computed affects only later getInSampleSize
			// calls, and only when no flag earlier in its chain is set.
			CommonVariables.isStartUpScanPrint = true;
			opt.inJustDecodeBounds = false;
			// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves preview
			// memory but drops alpha.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			Bitmap scanImageBitmap = BitmapFactory.decodeFile(srcImgPath, opt);
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "scanImageBitmap:" + scanImageBitmap);
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(return !null)End...");
			return scanImageBitmap;
		}
		catch (Exception e) {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			e.printStackTrace();
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(return null)End...");
			return null;
		}
	}

	/**
	 * Reports whether this app's process has background importance, and mirrors the answer into
	 * isClickBackPressed (false when background, true otherwise). If the process is not listed,
	 * the result is false and the flag is unchanged.
	 */
	public static boolean isBackground(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_BACKGROUND counts as background; every other importance level,
				// including visible or service, takes the foreground path.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					CommonVariables.isClickBackPressed = false;
					return true;
				}
				else {
					Log.i("前台", appProcess.processName);
					CommonVariables.isClickBackPressed = true;
					return false;
				}
			}
		}
		return false;
	}

	/**********************************************************************************************
	 * @return : Dialog
	 * @Description : 初始化和显示打印机未设置自定义对话框(qrscan_tip_window.xml)
	 **********************************************************************************************/
	public static Dialog initAndshowPrinterSettingDialog(Context context, Dialog dialog)
	{

		// The context must be an Activity, because the link and button handlers need it to start
		// activities, request permissions and find views.
		final Activity mActivity = (Activity) context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.qrscan_tip_window, null);
		ImageButton bt_cancel = (ImageButton) contentView.findViewById(R.id.close);
		TextView qrscan_tip1_title1_txt = (TextView) contentView.findViewById(R.id.qrscan_tip1_title1);
		TextView qrscan_tip1_goto_serach_printer_txt = (TextView) contentView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
		TextView qrscan_tip2_title2_txt = (TextView) contentView.findViewById(R.id.qrscan_tip2_title2);
		TextView qrscan_tip2_word1_txt = (TextView) contentView.findViewById(R.id.qrscan_tip2_word1);
		TextView qrscan_tip2_word2_txt = (TextView) contentView.findViewById(R.id.qrscan_tip2_word2);
		Button qrscan_tip2_wifi_direct_btn = (Button) contentView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
		Button qrscan_tip2_wifi_setting_btn = (Button) contentView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);
		qrscan_tip1_goto_serach_printer_txt.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
		qrscan_tip1_goto_serach_printer_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The layout is reused for the printer-setting case: the second title and the first button
		// get new text, and the two extra text lines and the settings button are hidden.
		qrscan_tip2_title2_txt.setText(R.string.printer_setting_sec_title);
		qrscan_tip2_wifi_direct_btn.setText(R.string.printer_setting_btn);
		qrscan_tip2_word1_txt.setVisibility(View.GONE);
		qrscan_tip2_word2_txt.setVisibility(View.GONE);
		qrscan_tip2_wifi_setting_btn.setVisibility(View.GONE);

		// 德语和日语的标题较长，需要更高的标题栏
		String language = getLocaleLanguage();

		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) qrscan_tip1_title1_txt.getLayoutParams();
		// German and Japanese titles get a 78 dp title bar; every other language gets 56 dp.
		if (language.equals("de") || language.equals("ja")) {
			lp.height = Util.dip2px(context, 78);
			qrscan_tip1_title1_txt.setLayoutParams(lp);
		}
		else {
			lp.height = Util.dip2px(context, 56);
			qrscan_tip1_title1_txt.setLayoutParams(lp);
		}

		// A dialog passed in is cancelled first, and its showing flag is cleared, so only one such
		// dialog stays on screen.
		if (dialog != null) {
			CommonVariables.gSettingWifiDialogShowing = false;
			dialog.cancel();
		}
		final Dialog mDialog = new Dialog(context, R.style.theme_dialog_alert);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(contentView);

		// Every dismissal, whether by the close button, a button handler or code, clears
		// gIsMoreSetting and gSettingWifiDialogShowing.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				CommonVariables.gIsMoreSetting = false;
				CommonVariables.gSettingWifiDialogShowing = false;
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				CommonVariables.gIsMoreSetting = false;
				CommonVariables.gSettingWifiDialogShowing = false;
				mDialog.dismiss();
			}
		});
		qrscan_tip2_wifi_direct_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "click");

				CommonVariables.gIsSettingWifiClick = true;

				// Runs synchronously on the click thread and may sleep one second before
				// gCurrentSystemWiFiState is read below.
				queryWifiStateThread(context); // 获取系统wifi状态

				CommonVariables.gIsCancelShow = false;
				if (CommonVariables.gCurrentSystemWiFiState) {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);
					final PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ：" + ptWifiManager.getSSID());
					// Stores the current SSID with its surrounding quotes stripped by
					// filterString.
					CommonVariables.gSystemCurrentSSID = filterString(ptWifiManager.getSSID());
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ：" + CommonVariables.gSystemCurrentSSID);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// android6.0以上需要检查CAMERA权限
						int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
						System.out.println(getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

						if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
							// The camera is needed for QR scanning. Without the permission the
							// dialog closes, gIsMoreSettingToRequestPermission is set, and the
							// permission is requested with request code 0 instead of opening the
							// scanner.
							CommonVariables.gQRScanRequestCode = 2;
							mDialog.dismiss();
							CommonVariables.gIsMoreSetting = false;
							CommonVariables.gIsMoreSettingToRequestPermission = true;
							// start requesting permission
							ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.CAMERA }, 0);
							CommonVariables.gIsSettingWifiClick = false;
						}
						else {
							CommonVariables.gSettingWifiDialogShowing = false;
							mDialog.dismiss();
							CommonVariables.gIsMoreSetting = false;
							CommonVariables.gQRScanRequestCode = 2;
							// With the permission granted, or below API 23 where it is granted at
							// install, the scanner activity starts for a result with request code
							// 2, also stored in gQRScanRequestCode.
							Intent intentStart = new Intent(context, ActivityScanner.class);
							mActivity.startActivityForResult(intentStart, CommonVariables.gQRScanRequestCode);
							CommonVariables.gIsSettingWifiClick = false;
						}
					}
					else {
						CommonVariables.gSettingWifiDialogShowing = false;
						mDialog.dismiss();

						CommonVariables.gIsMoreSetting = false;
						CommonVariables.gQRScanRequestCode = 2;
						Intent intentStart = new Intent(context, ActivityScanner.class);
						mActivity.startActivityForResult(intentStart, CommonVariables.gQRScanRequestCode);
						CommonVariables.gIsSettingWifiClick = false;
					}
				}
				else {
					// When Wi-Fi is off, the user is sent to the Wi-Fi-off dialog, and this dialog
					// stays open.
					showSystemWifiSettingDia(context);
				}
			}
		});

		// The title is built as start text, an inline icon, then end text.
		addOneImgToTextView(qrscan_tip1_title1_txt, R.mipmap.change_pass_wifi, context.getString(R.string.qrscan_tip1_title1_start),
				context.getString(R.string.qrscan_tip1_title1_end), context);
		qrscan_tip1_goto_serach_printer_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				mDialog.dismiss();

				// The link forwards to the host activity's printer view by simulating a click on
				// it, if that view exists in the current layout.
				if (mActivity.findViewById(R.id.printer_view_layout) != null) {
					mActivity.findViewById(R.id.printer_view_layout).performClick();
				}
			}
		});
		// The dialog is shown only while the running UI is recorded as "MainActivity", but it is
		// returned to the caller either way.
		if (CommonVariables.gAPPCurrentRunningUI == "MainActivity") {
			mDialog.show();
			CommonVariables.gSettingWifiDialogShowing = true;
		}

		// 有虚拟导航栏时，对话框高度加上导航栏高度
		if (checkDeviceHasNavigationBar(context) && CommonVariables.gAPPCurrentRunningUI == "MainActivity") {
			Window dialogWindow = mDialog.getWindow();
			View parent = mDialog.getWindow().getDecorView();
			// Measuring with UNSPECIFIED specs gives the content's natural height, which the next
			// lines extend.
			parent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int width = parent.getMeasuredWidth();
			int height = parent.getMeasuredHeight();
			Log.i("PrinterSettingDialog", "height:" + height + " width: " + width);
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			// Example: a measured height of 900 px plus a 126 px navigation bar gives a window
			// height of 1026 px.
			p.height = parent.getMeasuredHeight() + getNavigationBarHeight(context);
			dialogWindow.setAttributes(p);
			Log.i("PrinterSettingDialog", "height:" + p.height + " width: " + width);
		}
		return mDialog;

	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : TextView添加一张图片，返回一个富含图片的字符串
	 **********************************************************************************************/
	public static void addOneImgToTextView(TextView textView, int res, String one, String two, Context context)
	{
		Resources r = context.getResources();
		Bitmap bmp1 = BitmapFactory.decodeResource(r, res);
		ImageSpan imgSpan1 = new ImageSpan(context, bmp1);
		// The four placeholder characters of "icon" are covered by the image span from 0 to 4, so
		// the icon replaces them when the text is drawn; the resulting text is one, then the icon,
		// then two.
		String txt = "icon";
		SpannableString spanString = new SpannableString(txt);
		spanString.setSpan(imgSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(one);
		textView.append(spanString);
		textView.append(two);

	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : TextView添加两张图片，返回一个富含图片的字符串
	 **********************************************************************************************/
	public static void addTwoImgToTextView(TextView textView, int res1, int res2, String one, String two, String three, Context context)
	{
		Resources r = context.getResources();
		Bitmap bmp1 = BitmapFactory.decodeResource(r, res1);
		ImageSpan imgSpan1 = new ImageSpan(context, bmp1);
		String txt = "icon";
		SpannableString spanString = new SpannableString(txt);
		spanString.setSpan(imgSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Resources r2 = context.getResources();
		Bitmap bmp2 = BitmapFactory.decodeResource(r2, res2);
		ImageSpan imgSpan1_2 = new ImageSpan(context, bmp2);
		String txt2 = "icon";
		SpannableString spanString2 = new SpannableString(txt2);
		spanString2.setSpan(imgSpan1_2, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The resulting text is one, icon 1, two, icon 2, three; each icon replaces its own
		// four-character placeholder.
		textView.setText(one);
		textView.append(spanString);
		textView.append(two);
		textView.append(spanString2);
		textView.append(three);

	}

	/**********************************************************************************************
	 * @return : int
	 * @Description : 获取虚拟按键的高度
	 **********************************************************************************************/
	public static int getVirtualBarHeigh(Context context)
	{
		// Returns the full display height minus the usable height, such as 1920 - 1794 = 126 px,
		// or 0 if the reflective call fails.
		int vh = 0;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			// getRealMetrics includes system decoration, while getHeight excludes it, so their
			// difference is the height taken by the on-screen key bar.
			vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return vh;
	}

	/**
	 * Reads the system dimension navigation_bar_height in pixels; the result is 0 when no bar is
	 * detected or that resource id is missing.
	 */
	public static int getNavigationBarHeight(Context context)
	{
		int result = 0;
		if (checkDeviceHasNavigationBar(context)) {
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	/**
	 * Starts from the framework's config_showNavigationBar setting and lets the qemu.hw.mainkeys
	 * system property override it.
	 */
	public static boolean checkDeviceHasNavigationBar(Context context)
	{
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// A property of "1" means hardware keys, so no bar; "0" forces a bar. Any other value,
			// or a reflection failure, keeps the resource value.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			}
			else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		}
		catch (Exception e) {
		}
		return hasNavigationBar;

	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : 利用ITextPDF将选中的图片存成PDF
	 **********************************************************************************************/
	public static void toPDF(String[] imgFiles, String outFile) throws Exception
	{
		Document doc = null;
		PdfWriter writer = null;
		// The A4 page has zero margins on every side, so scaled images reach the page edges.
		doc = new Document(PageSize.A4, 0f, 0f, 0f, 0f);
		try {
			writer = PdfWriter.getInstance(doc, new FileOutputStream(outFile));
			doc.open();
			for (int i = 0; i < imgFiles.length; i++) {
				Image imgs = Image.getInstance(new URL(imgFiles[i]));
				// 缩放到A4页面大小
				imgs.scaleToFit(new Rectangle(PageSize.A4).getWidth(), new Rectangle(PageSize.A4).getHeight());
				doc.add(imgs);
				// Each image goes on its own page.
				doc.newPage();
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// The document is closed in finally so the output is finished even when an image
			// fails; the exception still reaches the caller.
			doc.close();
		}

	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : 查询系统wifi状态
	 **********************************************************************************************/

	public static void queryWifiStateThread(Context context)
	{

		// Refreshes the global gCurrentSystemWiFiState from the Wi-Fi state on the calling thread;
		// it starts no thread.
		try {
			final PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());
			try {
				int InitialWifiCount = 1;
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "查询Wifi状态次数:" + InitialWifiCount + ", 休眠1秒后开始查询");
				// Waits one second before reading unless both mQRButtonBoolean and
				// mPrinterViewLayoutBoolean are true; the Wi-Fi-off dialog's confirm button clears
				// both flags, so later queries wait.
				if (!CommonVariables.mQRButtonBoolean || !CommonVariables.mPrinterViewLayoutBoolean) {
					Thread.sleep(1000);
				}
				//获取wifi网络状态
				int wifiState = ptWifiManager.getWifiState();
				// Disabling and disabled map to false, while enabling and enabled map to true; any
				// other state, such as unknown, leaves the previous global value in place.
				if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
					CommonVariables.gCurrentSystemWiFiState = false;
				}
				else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
					CommonVariables.gCurrentSystemWiFiState = false;
					return;
				}
				else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
					CommonVariables.gCurrentSystemWiFiState = true;
				}
				else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
					CommonVariables.gCurrentSystemWiFiState = true;
				}
			}
			catch (Exception e) {
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			e.printStackTrace();
		}
	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : 弹出跳转系统Wifi设置页面对话框
	 **********************************************************************************************/
	public static void showSystemWifiSettingDia(final Context context, String title, String message, final int what)
	{

		// Shows a cancelable alert with a cancel button and a go-to-settings button; the what
		// argument is not read.
		new AlertDialog.Builder(context)
				.setCancelable(true)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(R.string.cancelScan_Title_Btn,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		})
				.setPositiveButton(R.string.msg_goto_wifi_setting,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(
			final DialogInterface dialog, int which)
			{
				dialog.dismiss();

				// "android.settings.WIFI_SETTINGS" is the Settings.ACTION_WIFI_SETTINGS action,
				// and gIsAPPCallSystemActivity records that the app opened a system screen.
				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				context.startActivity(intent);

				CommonVariables.gIsAPPCallSystemActivity = true;

			}
		})
				.create()
				.show();
	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : 弹出跳转系统Wifi设置页面对话框(wifi_not_open_dialog.xml)
	 **********************************************************************************************/
	public static void showSystemWifiSettingDia(final Context context)
	{

		// Shows the non-cancelable Wi-Fi-off dialog, so it closes only through its link or its
		// confirm button.
		LayoutInflater inflater = LayoutInflater.from(context);
		View WifiNotOpienDialog = inflater.inflate(R.layout.wifi_not_open_dialog, null);
		TextView wifiOpenBtn = (TextView) WifiNotOpienDialog.findViewById(R.id.textView00);
		Button wifiSureBtn = (Button) WifiNotOpienDialog.findViewById(R.id.popup_window_connect_btn);

		wifiOpenBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		final AlertDialog mDialog = new AlertDialog.Builder(context)
				.setCancelable(false)
				.setView(WifiNotOpienDialog)
				.create();
		mDialog.show();

		wifiOpenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();

				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				context.startActivity(intent);
				CommonVariables.gIsAPPCallSystemActivity = true;

				// Opening settings from the more-settings flow marks the setting click as still
				// pending.
				if (CommonVariables.gIsMoreSetting) {
					CommonVariables.gIsSettingWifiClick = true;
				}
			}
		});

		wifiSureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
				// Clearing both flags makes the next queryWifiStateThread call sleep one second
				// before reading the Wi-Fi state.
				if (CommonVariables.mQRButtonBoolean) {
					CommonVariables.mQRButtonBoolean = false;
				}
				if (CommonVariables.mPrinterViewLayoutBoolean) {
					CommonVariables.mPrinterViewLayoutBoolean = false;
				}
			}
		});
	}

	/**
	 * Returns true when every character is a digit. An empty string gives true, Character.isDigit
	 * also accepts non-ASCII digits, and null throws NullPointerException.
	 */
	public static boolean isNumeric(String str)
	{
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static Dialog showConnectAPDialog(final Context context, String ssid)
	{
		final Dialog mDialog;
		LayoutInflater inflater = LayoutInflater.from(context);
		View connectingDialogView = inflater.inflate(R.layout.connecting_ap_dialog, null);
		TextView connectingCancel = (TextView) connectingDialogView.findViewById(R.id.connecting_cancel);
		TextView connectingTitle = (TextView) connectingDialogView.findViewById(R.id.connecting_title);
		TextView connectingApContent = (TextView) connectingDialogView.findViewById(R.id.connecting_ap_content);
		SimpleDraweeView connectingApWaiting = (SimpleDraweeView) connectingDialogView.findViewById(R.id.connecting_ap_waiting);
		connectingTitle.setText(context.getString(R.string.activity_printer_list_popup_connecting) + "...");

		connectingApContent.setText(ssid);
		Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.raw.waiting);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(uri)
				.build();
		connectingApWaiting.setController(controller);

		// The dialog is non-cancelable, so back and outside taps do nothing; only the cancel link
		// or code can close it.
		mDialog = new AlertDialog.Builder(context)
				.setView(connectingDialogView)
				.setCancelable(false)
				.create();
		// 点击取消：停止连接线程并关闭对话框
		connectingCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Clearing this flag ends the polling loop in exchangeToPrinter at its next
				// one-second check.
				CommonVariables.RunConnectAPThread = false;
				mDialog.dismiss();
			}
		});

		mDialog.show();

		return mDialog;
	}

	/**
	 * If the text starts with a double quote, its first and last characters are removed:
	 * "\"Home\"" becomes "Home". Other text is returned unchanged, and null throws.
	 */
	public static String filterString(String someString)
	{
		if (someString.indexOf('"') == 0) {
			someString = someString.substring(1, someString.length() - 1);
		}
		return someString;
	}

	/** 判断当前连接的wifi是否有密码（无法判断时返回true）*/
	public static boolean checkIsCurrentWifiHasPassword(String ssid, Context context)
	{
		// Returns whether the connected Wi-Fi network uses a key. True is the fallback when the
		// SSID is too short, no matching configuration is found, or anything throws.
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.getConnectionInfo();
			List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
			// Only SSIDs longer than two characters are checked, which leaves room for a name
			// inside quotes; the quotes are stripped before matching.
			if (ssid != null && ssid.length() > 2) {
				if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
					ssid = ssid.substring(1, ssid.length() - 1);
				}
				if (list != null && list.size() > 0) {
					for (WifiConfiguration wifiConfig : list) {
						// Only the configuration whose status is CURRENT, meaning the active
						// network, is compared, ignoring case.
						if (wifiConfig != null && wifiConfig.status == WifiConfiguration.Status.CURRENT) {
							String configSSID = null;
							if (!TextUtils.isEmpty(wifiConfig.SSID)) {
								configSSID = wifiConfig.SSID;
								if (wifiConfig.SSID.startsWith("\"") && wifiConfig.SSID.endsWith("\"")) {
									configSSID = wifiConfig.SSID.substring(1, wifiConfig.SSID.length() - 1);
								}
							}
							if (TextUtils.isEmpty(ssid) || ssid.equalsIgnoreCase(configSSID)) {
								// A network allowing KeyMgmt.NONE is open, so the method returns
								// false for it and true for any keyed network.
								return !wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/** 将字符串中的汉字转换为拼音*/
	public static String getPingYin(String inputString)
	{
		// Builds lower-case, toneless pinyin with ü written as "v": "张三" gives "zhangsan".
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] input = inputString.trim().toCharArray();
		String output = "";
		try {
			for (int i = 0; i < input.length; i++) {
				// Only characters from U+4E00 to U+9FA5 are converted, using the first reading
				// listed for each.
				if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
					output = output + PinyinHelper.toHanyuPinyinStringArray(input[i], format)[0];
				}
				else if (input[i] >= 'A' && input[i] <= 'Z') {
					// An ASCII capital is appended, and then the whole output so far is
					// lower-cased, so "中A" gives "zhonga".
					output = output + Character.toString(input[i]);
					output = output.toLowerCase();
				}
				else {
					output = output + Character.toString(input[i]);
				}
			}
		}
		catch (Exception e) {
			// Any failure, such as a character with no reading, stops conversion and returns the
			// text built so far.
			Log.e("Exception", e.toString());
		}
		return output;
	}

	private static String hidePassword(String text)
	{
		// Masks the value of a PW parameter at the start or after "&": "SSID=x&PW=abc&SN=1"
		// becomes "SSID=x&PW=***&SN=1".
		return text.replaceAll("(^|&)PW=[^&]*", "$1PW=***");
	}

	/** 解析二维码扫描结果*/
	public static void decodeQRcode(Context context, String result, String resultType)
	{
		// Result types "-1", "1" and "2" show a fault dialog. Types "3" and "4" parse the query
		// string into CommonVariables fields and differ only in log labels. Any other type does
		// nothing.
		switch (resultType) {
		case "-1":
		case "1":
		case "2": {
			View faultDialogView = LayoutInflater.from(context).inflate(R.layout.qrscan_fault_tip_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(faultDialogView).setCancelable(false);
			builder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		}
		case "3": {
			// Everything after the first "?" is parsed; with no "?", indexOf gives -1, so the
			// whole result is parsed.
			String params = result.substring(result.indexOf("?") + 1);
			Log.i("QRCodeResult    ", hidePassword(params));
			String[] keyValues = params.split("&");
			for (int i = 0; i < keyValues.length; i++) {
				Log.i("QRCodeResult    ", "keyValue1[" + i + "] :" + hidePassword(keyValues[i]));
			}
			for (int i = 0; i < keyValues.length; i++) {
				// The limit of 2 splits only at the first "=", so Base64 padding survives:
				// "PW=YQ==" gives ["PW", "YQ=="].
				String[] kv = keyValues[i].split("=", 2);
				for (int j = 0; j < kv.length; j++) {
					Log.i("QRCodeResult    ", "KV[" + j + "] :" + (j > 0 && kv[0].equals("PW") ? "***" : kv[j]));
				}
				if (kv[0].equals("PD")) {
					CommonVariables.qRCodeModel = kv[1];
				}
				else if (kv[0].equals("FW")) {
					CommonVariables.qRCodeFW = kv[1];
				}
				else if (kv[0].equals("SN")) {
					CommonVariables.qRCodeSN = kv[1];
				}
				else if (kv[0].equals("SSID")) {
					// SSIDs are URL-decoded as UTF-8, so "My%20Net" becomes "My Net"; a decoding
					// error leaves the previous SSID in place.
					try {
						CommonVariables.qRCodeWifiSSID = URLDecoder.decode(kv[1], "utf-8");
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (kv[0].equals("PW")) {
					// A bare "PW" with no "=" means an empty password; "PW=" splits into two parts
					// and decodes to an empty string.
					if (kv.length == 1) {
						CommonVariables.qRCodeWifiPassword = "";
					}
					else {
						// The value is Base64-decoded, so "YWJj" gives "abc"; a malformed value
						// throws IllegalArgumentException, which this method does not catch.
						CommonVariables.qRCodeWifiPassword = new String(Base64.decode(kv[1], Base64.DEFAULT));
						Log.i("QRCodeResult    ", "qRCodeWifiPassword decoded");
					}
				}
			}
			break;
		}
		// Same parsing as type "3"; unknown keys are ignored and repeated keys overwrite earlier
		// values.
		case "4": {
			String params = result.substring(result.indexOf("?") + 1);
			Log.i("QRCodeResult    ", hidePassword(params));
			String[] keyValues = params.split("&");
			for (int i = 0; i < keyValues.length; i++) {
				Log.i("QRCodeResult    ", "keyValue2[" + i + "] :" + hidePassword(keyValues[i]));
			}
			for (int i = 0; i < keyValues.length; i++) {
				String[] kv = keyValues[i].split("=", 2);
				for (int j = 0; j < kv.length; j++) {
					Log.i("QRCodeResult    ", "KV[" + j + "] :" + (j > 0 && kv[0].equals("PW") ? "***" : kv[j]));
				}
				if (kv[0].equals("PD")) {
					CommonVariables.qRCodeModel = kv[1];
				}
				else if (kv[0].equals("FW")) {
					CommonVariables.qRCodeFW = kv[1];
				}
				else if (kv[0].equals("SN")) {
					CommonVariables.qRCodeSN = kv[1];
				}
				else if (kv[0].equals("SSID")) {
					try {
						CommonVariables.qRCodeWifiSSID = URLDecoder.decode(kv[1], "utf-8");
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (kv[0].equals("PW")) {
					if (kv.length == 1) {
						CommonVariables.qRCodeWifiPassword = "";
					}
					else {
						CommonVariables.qRCodeWifiPassword = new String(Base64.decode(kv[1], Base64.DEFAULT));
						Log.i("QRCodeResult    ", "qRCodeWifiPassword decoded");
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/** 断开并移除系统当前连接的网络*/
	public static void exchangeWifiBeforeStartApp()
	{
		// Runs only when gIsNeedDisconnectAP is set; it forgets the current network and then
		// disconnects.
		if (CommonVariables.gIsNeedDisconnectAP) {

			// The network id is read from the current connection, so removal must come before
			// disconnect, while that connection info still refers to the network.
			CommonVariables.gWifiManager.removeNetwork(CommonVariables.gWifiManager.getConnectionInfo().getNetworkId());
			CommonVariables.gWifiManager.disconnect();
		}
	}

	public static void savePrinterConnectInfo(Context context, String ssid, String password)
	{

		// Saves the printer's SSID and password in the private preferences file
		// PrinterConnectInfo; commit writes synchronously before returning.
		SharedPreferences pInfo = context.getSharedPreferences("PrinterConnectInfo", Activity.MODE_PRIVATE);
		SharedPreferences.Editor pInfor = pInfo.edit();
		pInfor.putString("PrinterSSid", ssid);
		pInfor.putString("PrinterPass", password);
		pInfor.commit();
	}

	public static void connectToPrinter(Context context, String ssid, String pass)
	{
		// Always connects with the WPA cipher type, using the network id that PTWifiManager
		// reports.
		final PTWifiManager ptWifiManager = new PTWifiManager(context);
		final WifiAutoConnectManager wifiAutoConnectManager = new WifiAutoConnectManager(CommonVariables.gWifiManager);
		WifiAutoConnectManager.WifiCipherType type = WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA;
		wifiAutoConnectManager.connect(ssid, pass, type, ptWifiManager.getNetworkId());
	}

	public static void exchangeToPrinter(final IMainActivity mainActivity, final Context context, final String ssid, final String pass)
	{
		// Starts joining the printer's access point, shows the connecting dialog, and polls for
		// the outcome once per second on a new thread.
		final ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
		// Reset first so a result from an earlier attempt is not read as this attempt's outcome; 1
		// means success and 2 means failure.
		CommonVariables.qRCodeWifiSSIDSuccess = 0;
		CommonVariables.gCurrentSSID = ssid; // 需要连接的SSID
		final SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(context.getApplicationContext(), mainActivity);
		mSearchPrinterDevicesPresenter.wifiConnect(ssid, pass);
		// The dialog is kept in a global so the polling thread can dismiss it.
		CommonVariables.connectingDialog = showConnectAPDialog(context, ssid);

		new Thread() {
			@Override
			public void run()
			{
				super.run();
				// The loop runs until another component sets the result flag or the cancel link
				// clears RunConnectAPThread.
				CommonVariables.RunConnectAPThread = true;
				try {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "正在连接ap");
					while (CommonVariables.RunConnectAPThread) {

						Thread.sleep(1000);
						if (CommonVariables.qRCodeWifiSSIDSuccess == 1) {
							PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "ap连接成功");
							// The connection counts as live only when the recorded supplicant
							// state equals "COMPLETED", compared ignoring case.
							if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
								CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
							}
							else {
								CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
							}
							CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
							CommonVariables.gAPPCurrentPrinterUseWiFiSSID = ssid;
							CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
							CommonVariables.gAPPCurrentSSID = ssid;
							mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
							mDeviceInfo.writeInfoConfigFile(context);
							if (CommonVariables.connectingDialog != null) {
								CommonVariables.connectingDialog.dismiss();
							}
							return;
						}
						else if (CommonVariables.qRCodeWifiSSIDSuccess == 2) {
							PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "ap连接失败...");
							if (CommonVariables.connectingDialog != null) {
								CommonVariables.connectingDialog.dismiss();
							}
							return;
						}
					}
					// Reached only when the cancel link stops the loop before any result arrives.
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "退出线程");
				}
				catch (Exception e) {
					PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : 带倒计时的提示Dialog
	 **********************************************************************************************/

	public static void showTimeCounterDia(AlertDialog.Builder builder, final TextView text, View view)
	{

		// Shows a non-cancelable dialog that counts down from 10 s and closes itself at zero; the
		// view must contain the confirm button used below.
		final Dialog dialog = builder.setCancelable(false)
				.setView(view)
				.create();
		// The 100 ms tick interval keeps the label close to real time.
		final CountDownTimer cdt = new CountDownTimer(10000, 100) {
			@Override
			public void onTick(long millisUntilFinished)
			{
				// Shows whole seconds left: 9999 ms displays "9s".
				text.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish()
			{
				dialog.dismiss();
			}
		};
		view.findViewById(R.id.printer_to_wifi_success_dia_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				cdt.cancel();
			}
		});
		dialog.show();
		cdt.start();
	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : 显示手机准备连接ap点热点
	 **********************************************************************************************/

	public static void showExchangeToAPDialog(final Context context, final String lastConnectSSID, final String pass, int tipType)
	{
		// The context must be an Activity that implements IMainActivity, or the cast throws
		// ClassCastException.
		final IMainActivity mainActivity = (IMainActivity) (Activity) context;
		// This flag blocks a second copy; it is set once the dialog shows and cleared by either
		// button.
		if (CommonVariables.gIsShowExchangeToAPDialog == false) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View exchangeToAPDialog = inflater.inflate(R.layout.dialog_for_exchange_ap, null);
			TextView dialog_exchange_ap_tv = (TextView) exchangeToAPDialog.findViewById(R.id.exchange_tip);
			Button dialog_exchange_ap_btn1 = (Button) exchangeToAPDialog.findViewById(R.id.cancel_con);
			Button dialog_exchange_ap_btn2 = (Button) exchangeToAPDialog.findViewById(R.id.sure_con);
			// Type 1 names only the target SSID, type 2 also names the current system SSID, and
			// any other type keeps the layout's own text.
			switch (tipType) {
			case 1:
				dialog_exchange_ap_tv.setText(context.getString(R.string.exchange_ap_tip_case1_1)
						+ lastConnectSSID + context.getString(R.string.exchange_ap_tip_case1_2));
				break;
			case 2:
				dialog_exchange_ap_tv.setText(context.getString(R.string.exchange_ap_tip_case2_1) + CommonVariables.gSystemCurrentSSID
						+ context.getString(R.string.exchange_ap_tip_case2_2) + lastConnectSSID + context.getString(R.string.exchange_ap_tip_case2_3));
				break;
			default:
				break;
			}
			final Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
			dialog.setCancelable(false);
			dialog.setContentView(exchangeToAPDialog);
			dialog_exchange_ap_btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
					CommonVariables.gIsShowExchangeToAPDialog = false;
				}
			});
			dialog_exchange_ap_btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
					CommonVariables.gIsShowExchangeToAPDialog = false;
					CommonFunction.exchangeToPrinter(mainActivity, context, lastConnectSSID, pass);
				}
			});
			dialog.show();
			// Confirming closes the dialog and hands the saved SSID and password to
			// exchangeToPrinter.
			CommonVariables.gIsShowExchangeToAPDialog = true;
		}
	}

	/**
	 * Creates the directory when nothing exists at the path; mkdir makes only the last level, and
	 * its result is not checked.
	 */
	public static void judgeDirCreateOrNot(File dirPath)
	{
		try {
			if (!dirPath.exists() && !dirPath.isDirectory()) {
				// 目录不存在
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "目录不存在");
				dirPath.mkdir();
			}
			else {
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "目录存在");
			}
		}
		catch (Exception e) {
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "catch(End)");
			e.printStackTrace();
		}
	}

	public static void settingDocRandering()
	{
		// Only .doc, .docx, .xls, .xlsx, .ppt and .pptx names, matched ignoring case, start
		// rendering; any other name does nothing.
		if (CommonVariables.gDocumentName.toLowerCase().endsWith(".doc") || CommonVariables.gDocumentName.toLowerCase().endsWith(".docx")
				|| CommonVariables.gDocumentName.toLowerCase().endsWith(".xls") || CommonVariables.gDocumentName.toLowerCase().endsWith(".xlsx")
				|| CommonVariables.gDocumentName.toLowerCase().endsWith(".ppt") || CommonVariables.gDocumentName.toLowerCase().endsWith(".pptx")) {
			CommonVariables.RunningCount_ActivityTxtDisplay++;
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' Begin...");
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);

			// Renders the selected office document at 600 dpi into the fixed output folder, one
			// output file per page.
			com.qualcomm.OfficeRenderer.sdkapi.IPSSettings ipsSettings = new com.qualcomm.OfficeRenderer.sdkapi.IPSSettings();
			ipsSettings.inputFilePath = CommonVariables.gDocumentPath;
			ipsSettings.colorMode = 0;
			ipsSettings.resolution = 600;
			ipsSettings.doScanMode = 1;
			ipsSettings.outputFileDirectory = "/storage/emulated/0/PANTUM/Office600";
			ipsSettings.outputFileFormat = 0;
			ipsSettings.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
			ipsSettings.isFilePerPage = true;
			ipsSettings.useDraftMode = false;
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + ipsSettings.inputFilePath);
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + ipsSettings.outputFileDirectory);
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + ipsSettings.resourcesDirectory);

			String inputFileType = null;
			// Spreadsheets are tagged "XLS" with every sheet selected; other formats pass a null
			// type.
			if (CommonVariables.gDocumentName.toLowerCase().endsWith(".xls") || CommonVariables.gDocumentName.toLowerCase().endsWith(".xlsx")) {
				inputFileType = "XLS"; // Excel需渲染所有sheet
				ipsSettings.selectAllSheets = true;

			}

			try {
				CommonVariables.isCloseActivitySetPrint = false;
				CommonVariables.gDialogShowState = true;
				// The flags are set, then the calling thread sleeps one second before the
				// rendering task starts; the task is kept in ipsProgressTask.
				Thread.sleep(1000);
				CommonVariables.ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(ipsSettings, inputFileType).execute();

			}
			catch (Exception e) {
				e.printStackTrace();
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			}
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' End...");

		}

	}

	/**********************************************************************************************
	 * @return : void
	 * @Description : 删除文件
	 **********************************************************************************************/

	public static void deleteFile(File filePath)
	{
		// Deletes a file, or a directory tree depth-first. A missing path does nothing, and an
		// empty directory is deleted.
		try {
			if (!filePath.exists()) { //如果文件不存在
				return;
			}
			try {
				if (filePath.isFile()) { //如果是文件，删除
					filePath.delete();
					return;
				}
				else if (filePath.isDirectory()) {//如果目录
					File[] files = filePath.listFiles();
					if (files == null || files.length == 0) { //如果目录不存在文件，删除
						filePath.delete();
						return;
					}
					else {  //目录存在文件，递归
						// A non-empty directory has its children processed but is not revisited,
						// so it stays in place; a later call removes it once it is empty.
						for (File file : files) {
							deleteFile(file);
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
		}
	}

	public static void saveBitmapToLocal(String bitmapName, Bitmap bitmap)
	{
		try {
			// Writes the bitmap as JPEG at quality 100 into a fixed cache folder, creating missing
			// parent folders with mkdirs; the stream is closed even if compression fails.
			File file = new File("/storage/emulated/0/PANTUM/Scan/cache", bitmapName);
			File localPath = file.getParentFile();
			if (!localPath.exists()) {
				localPath.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			finally {
				fos.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmapFromLocal(String bitmapFileName)
	{
		try {
			// Reads from the same cache folder as saveBitmapToLocal; a missing file or undecodable
			// data gives null.
			File file = new File("/storage/emulated/0/PANTUM/Scan/cache", bitmapFileName);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				try {
					return BitmapFactory.decodeStream(fis);
				}
				finally {
					fis.close();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 清除Wifi配置信息(只适用<Android6.0)*/
	public static void clearWifiInfo(final String ssid)
	{
		// Relies on gWifiConfigurationWifiList being filled beforehand, and removes only the first
		// match, then saves the configuration list.
		for (WifiConfiguration existingConfig : CommonVariables.gWifiConfigurationWifiList) {
			// Saved configurations store SSIDs inside double quotes, so the name is quoted before
			// comparing.
			if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
				PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "ljd_(!=)需要删除指定SSID配置信息(当前Android System <6.0):" + existingConfig.SSID + ", netWordId:"
						+ existingConfig.networkId);
				CommonVariables.gWifiManager.removeNetwork(existingConfig.networkId);
				CommonVariables.gWifiManager.saveConfiguration();
				break;
			}
		}
	}

	public static boolean printerNameFilterRule(String printerName)
	{
		boolean flag;
		// Matching ignores case. The name is rejected when it contains any keyword in the fixed
		// list of other makers, or one of the paired keywords (&& binds tighter than ||), or when
		// it lacks "series". For example, "ABC Series 100" gives true and "ABC 100" gives false.
		if (printerName.toLowerCase().contains("Lenovo".toString().toLowerCase())
				|| printerName.toLowerCase().contains("Samsung".toString().toLowerCase())
				|| printerName.toLowerCase().contains("Brother".toString().toLowerCase())
				|| printerName.toLowerCase().contains("HP".toString().toLowerCase()) && printerName.toLowerCase().contains("DeskJet".toString().toLowerCase())
				|| printerName.toLowerCase().contains("HP".toString().toLowerCase()) && printerName.toLowerCase().contains("LaserJet".toString().toLowerCase())
				|| printerName.toLowerCase().contains("HP".toString().toLowerCase()) && printerName.toLowerCase().contains("PageWide".toString().toLowerCase())
				|| printerName.toLowerCase().contains("Canon".toString().toLowerCase()) || printerName.toLowerCase().contains("EPSON".toString().toLowerCase())
				|| printerName.toLowerCase().contains("Dell".toString().toLowerCase())
				|| printerName.toLowerCase().indexOf("Series".toLowerCase()) == -1) {
			// false：非Panntum打印机
			flag = false;
		}
		else {
			flag = true;
		}
		PrintLogCat.printLogCat(getClassNameAndMethodNameAndLineNumberInfo() + "打印机名称为:" + printerName + ", 打印机名称过滤规则结果为(false:非Panntum打印机, tru:Panntum打印机):" + flag);
		return flag;
	}

	public static boolean isTablet(Context context)
	{
		// Reads the isTablet boolean resource, which the resource system resolves for the current
		// device configuration.
		return context.getResources().getBoolean(R.bool.isTablet);
	}

}
