/*
 * Static helpers for an Android app that read the app's label, its version name and the platform
 * SDK level, turn path strings into file names, folders, sizes and modification times, delete a
 * folder's contents, append text to a size-capped log file and choose a BitmapFactory sample size.
 * The class holds no fields of its own. Several helpers catch exceptions, print the stack trace
 * and return a fallback value. getInSampleSize depends on CommonGlobalData.screenWidth,
 * screenHeight and the isStartUp flags being set before it is called, and on the fax path it can
 * set CommonGlobalData.isReSize to 1 as a side effect.
 */
package com.zaltalor.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommonFunction {

	/**
	 * Returns the label the package manager reports for this app's own package, or null when the
	 * lookup fails; a label held as a CharSequence that is not a String makes the cast throw
	 * ClassCastException, which the catch also absorbs.
	 */
	public static String getApplicationName(Context context) {

		String applicationName = null;
		try {
			PackageManager packageManager = context.getApplicationContext()
					.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return applicationName;
	}

	/**
	 * Returns the versionName of this app's own package as the package manager reports it, or null
	 * when the lookup throws.
	 */
	public static String getApplicationVersion(Context context) {

		String applicationVersion = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			applicationVersion = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return applicationVersion;
	}

	public static int getAndroidSDKVersion() {

		// The boxed value starts at 0, and that 0 is what comes back if reading SDK_INT throws.
		Integer sdkVersion = 0;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sdkVersion;
	}

	/**
	 * Takes a byte count written as decimal text. Below 1024 the text is echoed with " B";
	 * otherwise the count is divided by 1024 with integer division, so "1023" gives "1023 B" and
	 * "2047" gives "1 KB". Text that is not a valid long throws NumberFormatException to the
	 * caller.
	 */
	public static String getFileSizeFromStringValue(String fileSize_In) {

		return ((Long.valueOf(fileSize_In) < 1024) ? (fileSize_In + " B")
				: (Long.valueOf(fileSize_In) / 1024) + " KB");
	}

	/**
	 * Returns everything after the last slash, so "/a/b/c.jpg" gives "c.jpg" and "dir/" gives an
	 * empty string; with no slash at all it returns null.
	 */
	public static String getFileNameFromPath(String path_In) {

		int start = path_In.lastIndexOf("/");
		int end = path_In.length();

		if (start != -1 && end != -1) {

			return path_In.substring(start + 1, end);
		}

		return null;
	}

	/**
	 * Returns everything up to and including the last slash, so "/a/b/c.jpg" gives "/a/b/"; with
	 * no slash it returns null.
	 */
	public static String getFilePathFromPath(String path_In) {

		int start = 0;
		int end = path_In.lastIndexOf("/");

		if (start != -1 && end != -1) {

			return path_In.substring(start, end + 1);
		}

		return null;
	}

	public static String getFileSizeFromStringPath(String path_In) {

		// File.length gives 0 for a missing path, so such a path yields "0" rather than an error.
		File file = new File(path_In);

		return String.valueOf(file.length());

	}

	/**
	 * The time formatted is the file's last-modified time, in the default locale's date-time
	 * style; a missing file gives 0, which formats as the epoch instant in the device time zone.
	 */
	public static String getFileCreatetimeFromStringPath(String path_In) {

		File file = new File(path_In);
		Calendar cal = Calendar.getInstance();
		Long createtime = file.lastModified();

		DateFormat sdataFormat = DateFormat.getDateTimeInstance();
		cal.setTimeInMillis(createtime);

		return sdataFormat.format(cal.getTime()).toString();
	}

	/**
	 * Returns only the language code of the default locale, such as "en", without the country.
	 */
	public static String getLocaleLanguage() {

		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		return String.format("%s", language);
	}

	public static String getDeviceModel() {

		return Build.MODEL;
	}

	public static String getCurrentClassInfo() {

		// Frame 0 of a fresh Throwable is this method itself, so frame 1 is its caller; the result
		// names the caller's class, method and line number, for example
		// "[com.example.Foo][onCreate][42]".
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String className = stacks[1].getClassName();
		String methodName = stacks[1].getMethodName();
		int lineNumber = stacks[1].getLineNumber();

		return "[" + className + "]" + "[" + methodName + "]" + "[" + lineNumber + "]";
	}

	/**
	 * Deletes everything inside the given folder, depth first, so each child folder is emptied by
	 * the recursive call before its own delete; the folder passed in is left in place. Returns 0
	 * when each child delete at this level succeeds and -1 when one returns false; a delete that
	 * throws returns -1 at once and leaves the remaining children alone.
	 */
	public static int deleteCustomAppPath(File file) {

		File[] files = file.listFiles();
		int SUCCESS_STATUS = 0;
		int FAILURE_STATUS = -1;
		int status = SUCCESS_STATUS;

		// listFiles returns null for a plain file or an unreadable path, and then nothing is
		// deleted and 0 is returned.
		if (files != null) {

			for (File f : files) {

				if (f.isDirectory()) {

					deleteCustomAppPath(f);

					try {

						if (!f.delete()) {
							status = FAILURE_STATUS;
						}

					} catch (Exception e) {

						e.printStackTrace();
						return FAILURE_STATUS;
					}					
				} else {

					if (f.exists()) {

						// For a plain file the recursive call gets no listing and returns at once,
						// so only the delete below does any work.
						deleteCustomAppPath(f);

						try {

							if (!f.delete()) {
								status = FAILURE_STATUS;
							}

						} catch (Exception e) {

							e.printStackTrace();
							return FAILURE_STATUS;
						}											
					}
				}
			}
		}

		return status;
	}

	/**
	 * When isopenOrClose is true, appends logStr exactly as given, with no newline added, to
	 * filePath + fileName; when it is false, does nothing. Empty arguments fall back to the global
	 * log folder and the default log name. filePath must end with a separator because the two
	 * parts are joined without one, and neither argument may be null since equals is called on
	 * both.
	 */
	public static void OutLogToFile(String filePath, String fileName, String logStr, boolean isopenOrClose) {

		try {
			if (isopenOrClose ) {

				filePath = (filePath.equals("") ? CommonGlobalData.GlobalPath.logFilePath : filePath);
				fileName = (fileName.equals("") ? "zaltalorLog.log" : fileName);

				String filePathName = filePath + fileName;
				File filePathIsExists = new File(filePath);
				if (!filePathIsExists.exists()) {
					try {
						// mkdir creates only the last folder level, so parent folders must already
						// exist; if the folder is still missing, the FileWriter below throws an
						// IOException, which the outer catch absorbs.
						filePathIsExists.mkdir();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			

				// start a fresh log file once it reaches 20 MB
				File fileNameIsExists = new File(filePathName);
				if (!fileNameIsExists.exists()) {
					try {
						fileNameIsExists.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (fileNameIsExists.length() >= 20*1024*1024 ) {
					try {
						fileNameIsExists.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The file is recreated only if the delete actually removed it; otherwise the
					// append below keeps writing to the oversized file.
					if (!fileNameIsExists.exists() ) {
						try {
							fileNameIsExists.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				// The true flag opens the file in append mode, and close runs in finally so the
				// handle is released even when write throws.
				FileWriter writer = new FileWriter(filePathName, true);
				try {
					writer.write(logStr);
				} finally {
					writer.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();			
		}
	}

	// the file is deleted whatever isDeleteOrCreate says
	public static void deleteFile(String filePath, String fileName, boolean isDeleteOrCreate ) {

		if (true) {
			try {
				// These are the same empty-argument defaults as OutLogToFile, so passing two empty
				// strings removes the default log file.
				filePath = (filePath.equals("") ? CommonGlobalData.GlobalPath.logFilePath : filePath);
				fileName = (fileName.equals("") ? "zaltalorLog.log" : fileName);

				String filePathName = filePath + fileName;

				File fileNameIsExists = new File(filePathName);
				try {
					// File.delete reports failure by returning false, which is ignored here, so a
					// missing file does not count as an error.
					fileNameIsExists.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();			
			}
		}
	}

	/**
	 * Returns an existing file's size in whole KB, rounded down, or 0 when the path does not exist
	 * or reading throws. The byte count comes from FileInputStream.available, and the integer
	 * division turns 5000 bytes into 4; the "#0" DecimalFormat then formats and reparses that same
	 * integer.
	 */
	public static int GetFileSize(String FileURL) {

		File file =  new File(FileURL);
		long lg = 0;
		int size = 0;

		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				try {
					lg = fis.available();
				} finally {
					fis.close();
				}
				DecimalFormat df = new DecimalFormat("#0");
				size = (lg == 0) ? 0 : (Integer.parseInt(df.format((int) lg / 1024)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	// picks a BitmapFactory sample size from the image bounds, the screen size and the active print/fax source
	public static int getInSampleSize(String srcImgPath , String srcImgType , String StartUpFunction ) {

		// Starts at 1, meaning full resolution, which is what comes back for any StartUpFunction
		// other than "Print" or "Fax" and when no isStartUp flag is set.
		int inSampleSize = 1;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeFile reads only the image header into outWidth and
		// outHeight and allocates no pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcImgPath, opt);

		int srcImgBitmapWidth = opt.outWidth;
		int srcImgBitmapHeight = opt.outHeight;

		// StartUpFunction must not be null. The flags are tested in a fixed order and only the
		// first one that is set is used.
		if (StartUpFunction.equals("Print")) {
			if (CommonGlobalData.isStartUpAlbumPrint) {
				if (CommonGlobalData.screenWidth > 800) {
					if (srcImgBitmapWidth > 3000 && srcImgBitmapHeight > 3000) {
						if (((srcImgBitmapWidth * srcImgBitmapHeight * 3) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight * 3 * 8)) > 4) {
							// The ratio counts how many screens' worth of pixels the image holds:
							// a 4000x3200 image on a 1080x1920 screen gives 12800000 / 2073600 =
							// 6, which is used as is because it is not above 15.
							int simpleSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
							inSampleSize = (simpleSize > 15 ? 10 : simpleSize);
						} else {
							int simpleSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
							inSampleSize = (simpleSize > 15 ? 10 : simpleSize);
						}								
					} else if (srcImgBitmapWidth > 1500 && srcImgBitmapHeight > 1500) {
						// For images that are not above 3000 on both sides, a ratio over 15 is
						// capped at 5 instead of 10.
						int simpleSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
						inSampleSize = (simpleSize > 15 ? 5 : simpleSize);
					} else {
						int simpleSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
						inSampleSize = (simpleSize > 15 ? 5 : simpleSize);
					}
				} else if (CommonGlobalData.screenWidth <= 800) {					 						 					
					if (srcImgBitmapWidth > 3000 && srcImgBitmapHeight > 3000){
						if (((srcImgBitmapWidth * srcImgBitmapHeight * 3) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight * 3 * 8)) > 4) {
							int simpleSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
							// Ratios are bucketed: above 80 gives 40, above 30 gives 30, above 20
							// gives 20, and anything else is used as is. For example, a 5000x4000
							// image on a 480x800 screen gives 20000000 / 384000 = 52, so 30.
							inSampleSize = (simpleSize > 80 ? 40 : (simpleSize > 50 ? 30 : (simpleSize > 30 ? 30 : (simpleSize > 20 ? 20 : simpleSize))));	
						} else {
							int simpleSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
							// Here each bucket is one step lower: above 30 gives 20 and above 20
							// gives 15.
							inSampleSize = (simpleSize > 80 ? 40 : (simpleSize > 50 ? 30 : (simpleSize > 30 ? 20 : (simpleSize > 20 ? 15 : simpleSize))));
						}
					} else if (srcImgBitmapWidth > 1500 && srcImgBitmapHeight > 1500) {
						// Mid-size images on small screens use a fixed 8 and smaller ones a fixed
						// 3, without looking at the ratio.
						inSampleSize = 8;
					} else {						
						inSampleSize = 3;
					}
				}
			} else if (CommonGlobalData.isStartUpWebPagePrint) {
				if (CommonGlobalData.screenWidth > 800) {
					inSampleSize = 1;
				} else if (CommonGlobalData.screenWidth <= 800) {
					inSampleSize = 2;
				}
			} else if (CommonGlobalData.isStartUpCameraPrint) {
				if (CommonGlobalData.screenWidth > 800) {
					inSampleSize = 2;
				} else if (CommonGlobalData.screenWidth <= 800) {
					inSampleSize = 2;
				}
			} else if (CommonGlobalData.isStartUpDocumentPrint) {
				if (CommonGlobalData.screenWidth > 800) {
					inSampleSize = 1;
				} else if (CommonGlobalData.screenWidth <= 800) {
					inSampleSize = 2;
				}
			} else if(CommonGlobalData.isStartUpScanPrint) {
				if (CommonGlobalData.screenWidth > 800) {							
					int isReSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
					// The ratio is halved with integer division, so 5 gives 2 and anything below 2
					// gives 0, which BitmapFactory treats as 1.
					inSampleSize = (isReSize >= 4 ? (isReSize / 2) : (isReSize / 2));
				} else if(CommonGlobalData.screenWidth <= 800) {
					// On small screens only images wider than the screen height are reduced. The
					// step is the width divided by the screen width, or by the screen height when
					// the width does not exceed the screen width.
					if (srcImgBitmapWidth > CommonGlobalData.screenHeight) {
						inSampleSize = (srcImgBitmapWidth > CommonGlobalData.screenWidth ? (srcImgBitmapWidth / CommonGlobalData.screenWidth) : (srcImgBitmapWidth / CommonGlobalData.screenHeight));
					}
				}
			}
		} else if (StartUpFunction.equals("Fax")) {
			// Fax page size in pixels, which the per-axis factors below are measured against.
			int faxWidth = 1728;
			int faxHeight = 2286;			
			if (CommonGlobalData.isStartUpAlbumPrint) {
				if (CommonGlobalData.screenWidth > 800) {
					// The factors count how many fax pages wide and high the image is. For
					// example, 5184x3456 gives 3 and 1; on a 1080x1920 screen the ratio is
					// 17915904 / 2073600 = 8, so the larger width factor plus 1 gives 4, and
					// isReSize becomes 1.
					int inSampleSizeWidth = srcImgBitmapWidth / faxWidth;	
					int inSampleSizeHeight = srcImgBitmapHeight / faxHeight;	
					int isReSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
					if (inSampleSizeWidth > 2 || inSampleSizeHeight > 2) {
						inSampleSize = ((inSampleSizeWidth - inSampleSizeHeight > 0) ? (isReSize >= 4 ? (inSampleSizeWidth + 1) : inSampleSizeWidth) : (isReSize >= 4 ? (inSampleSizeHeight + 1) : inSampleSizeHeight));	
						if (isReSize >= 4) {
							CommonGlobalData.isReSize = 1;
						}
					} else{
						// With both factors at most 2, the result is the width factor plus 1 when
						// the ratio is at least 4, and 1 otherwise.
						inSampleSize = (isReSize >= 4 ? (inSampleSizeWidth + 1) : 1);
						if (isReSize >= 4) {
							CommonGlobalData.isReSize = 1;
						}
					}
				} else if (CommonGlobalData.screenWidth <= 800) {
					int inSampleSizeWidth = srcImgBitmapWidth / faxWidth;	
					int inSampleSizeHeight = srcImgBitmapHeight / faxHeight;	
					int isReSize = (srcImgBitmapWidth * srcImgBitmapHeight) / (CommonGlobalData.screenWidth * CommonGlobalData.screenHeight);
					if (inSampleSizeWidth > 2 || inSampleSizeHeight > 2) {
						inSampleSize = ((inSampleSizeWidth - inSampleSizeHeight > 0) ? (isReSize >= 4 ? (inSampleSizeWidth + 1) : inSampleSizeWidth) : (isReSize >= 4 ? (inSampleSizeHeight + 1) : inSampleSizeHeight));	
						if (isReSize >= 4) {
							CommonGlobalData.isReSize = 1;
						}
					} else{
						inSampleSize = (isReSize >= 4 ? (inSampleSizeWidth + 1) : 1);
						if (isReSize >= 4) {
							CommonGlobalData.isReSize = 1;
						}
					}
					Log.e("dev","srcImgPath: " + srcImgPath + ", inSampleSize: " + inSampleSize);
				}
			} else if (CommonGlobalData.isStartUpWebPagePrint) {
				// Unlike the print path, every fixed sample size of 2 on the fax path also sets
				// isReSize to 1; the scan branch below never sets it.
				if (CommonGlobalData.screenWidth > 800) {
					inSampleSize = 1;
				} else if (CommonGlobalData.screenWidth <= 800) {
					inSampleSize = 2;
					CommonGlobalData.isReSize = 1;
				}
			} else if (CommonGlobalData.isStartUpCameraPrint) {
				if (CommonGlobalData.screenWidth > 800) {
					inSampleSize = 2;
					CommonGlobalData.isReSize = 1;
				} else if (CommonGlobalData.screenWidth <= 800) {
					inSampleSize = 2;
					CommonGlobalData.isReSize = 1;
				}
			} else if (CommonGlobalData.isStartUpDocumentPrint) {
				if (CommonGlobalData.screenWidth > 800) {
					inSampleSize = 1;					
				} else if (CommonGlobalData.screenWidth <= 800) {
					inSampleSize = 2;
					CommonGlobalData.isReSize = 1;
				}
			} else if (CommonGlobalData.isStartUpScanPrint) {
				if (CommonGlobalData.screenWidth > 800) {							
					inSampleSize = 1;
				} else if(CommonGlobalData.screenWidth <= 800) {
					if (srcImgBitmapWidth > CommonGlobalData.screenHeight) {
						inSampleSize = (srcImgBitmapWidth > CommonGlobalData.screenWidth ? (srcImgBitmapWidth / CommonGlobalData.screenWidth) : (srcImgBitmapWidth / CommonGlobalData.screenHeight));
					}
				}
			}
		}

		// Printed to standard output with the CommonLog prefix; on Android this output reaches
		// logcat.
		System.out.println(CommonLog.logOutMsgTAG + "inSampleSize: " + inSampleSize);

		return inSampleSize;
	}
}
