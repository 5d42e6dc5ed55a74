/*
 * onCreate runs synchronously: it reads the app name and version, opens one writable database,
 * logs the screen size and finds or creates this app's AppInfo row. It then posts two runnables
 * with the same delay on the main thread. One opens the menu that matches the version text and
 * writes the default config files. The other starts a background thread that loads contacts and
 * groups through the same database helper and connection. Still inside onCreate, before either
 * runnable fires, it makes the storage folders and repairs info.txt, which readconfiginfo parses
 * as comma-separated key:value entries.
 */
package com.zaltalor.mobilelogin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;

import com.zaltalor.configs.ConfigFileReadWrite;
import com.zaltalor.database.CustomDatabaseHelper;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;
import com.zaltalor.utility.CommonLog;
import com.zaltalor.utility.Contacts;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

/**
 * Splash screen. It records the app name and version in the AppInfo table and creates the ZALTALOR
 * folders and the default info.txt. After SPLASH_DISPLAY_LENGHT ms it opens the primary menu
 * chosen by the version string and starts the contacts thread.
 */
public class ActivityLogo extends Activity {
	/**
	 * Both posted runnables use this delay, so the menu launch and the contacts thread start at
	 * about the same moment, 1000 ms after onCreate.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1000;// ms

	/**
	 * The helper and the open database are kept in fields because ReadWriteContactsThread reuses
	 * them off the main thread.
	 */
	private CustomDatabaseHelper myCustomDBHelp = null;
	private SQLiteDatabase mySQL = null;
	/**
	 * Produces the timestamps written to AppInfo and to the screen-size log line.
	 */
	public DateFormat formatter = null;
	private ConfigFileReadWrite.FaxConfigFileReadWrite faxCRW = null;
	private ConfigFileReadWrite.ScanConfigFileReadWrite scanCRW = null;
	private ConfigFileReadWrite.PrintConfigFileReadWrite printCRW = null;
	private String currentAppName = null;
	private String currentAppVersion = null;
	private String appVersionFromDB = null;

	/**
	 * The formatter must exist before onCreate, because getScreenWidthAndHeight formats the
	 * current time with it.
	 */
	public ActivityLogo() {

		super();

		this.myCustomDBHelp = null;
		this.mySQL = null;
		this.formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
		this.faxCRW = new ConfigFileReadWrite.FaxConfigFileReadWrite();
		this.scanCRW = new ConfigFileReadWrite.ScanConfigFileReadWrite();
		this.printCRW = new ConfigFileReadWrite.PrintConfigFileReadWrite();
		this.currentAppName = null;
		this.currentAppVersion = null;
		this.appVersionFromDB = null;

	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// start up application
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_map);

		this.currentAppName = CommonFunction.getApplicationName(ActivityLogo.this);
		this.currentAppVersion = CommonFunction.getApplicationVersion(ActivityLogo.this);

		this.myCustomDBHelp = new CustomDatabaseHelper(this);
		// Opened once and not closed here; the contacts thread keeps using this connection after
		// onCreate returns.
		this.mySQL = myCustomDBHelp.getWritableDatabase();

		this.getScreenWidthAndHeight();

		// moveToFirst places the cursor on the first row. The loop then walks up to getCount rows
		// looking for a matching AppName and stops on the match.
		Cursor appInfoTableCursor = myCustomDBHelp.selectTableData_AppInfo(mySQL, 20, null);
		appInfoTableCursor.moveToFirst();
		for (int i = 0; i < appInfoTableCursor.getCount(); i++) {

			// app row is in database
			if (this.currentAppName
					.equals(appInfoTableCursor.getString(appInfoTableCursor.getColumnIndex("AppName")))) {

				try {
					// compare versions
					this.appVersionFromDB = appInfoTableCursor.getString(appInfoTableCursor.getColumnIndex("AppVersion"));
					// A write happens only when the stored version differs. It stores the new
					// version and a fresh timestamp; an unchanged version writes nothing.
					if (!this.currentAppVersion.equals(this.appVersionFromDB)) {
						myCustomDBHelp.updataTableData_AppInfo(mySQL, 20,
								this.currentAppName, this.currentAppVersion, this.formatter.format(new Date()));
					}
					break;
				} catch (Exception e) {
					e.printStackTrace();
					// retry the same row
					continue;
				}

			} 
			appInfoTableCursor.moveToNext();
		}

		// no app row in database yet
		if (appInfoTableCursor.isAfterLast()) {

			myCustomDBHelp.insertTableData_AppInfo(mySQL, 20, this.currentAppName,
					this.currentAppVersion, this.formatter.format(new Date()));
		}
		appInfoTableCursor.close();

		// 1s delay to start
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// Versions are tested by substring in the order V1.0, V1.1, V1.2 and the first
				// match wins. For example, "V1.2.3" fails the first two tests and opens the
				// print/scan/fax menu. A version containing none of the three starts no menu.
				if (ActivityLogo.this.currentAppVersion.contains("V1.0")) {

					// The menu type string is set before the menu starts, so the new screen finds
					// it already set.
					CommonGlobalData.printScanFaxPrimaryMenuType = "Print";

					Intent mainIntent = new Intent(ActivityLogo.this, ActivityPrintPrimaryMenu.class);
					ActivityLogo.this.startActivity(mainIntent);
					ActivityLogo.this.finish();

				} else if (ActivityLogo.this.currentAppVersion.contains("V1.1")) {

					CommonGlobalData.printScanFaxPrimaryMenuType = "PrintScan";

					Intent primaryMenuIntent = new Intent(ActivityLogo.this, ActivityPrintScanPrimaryMenu.class);
					ActivityLogo.this.startActivity(primaryMenuIntent);
					ActivityLogo.this.finish();

					// set default scan config parameters
					ActivityLogo.this.scanCRW.writeScanConfigFile(ActivityLogo.this, true);

				} else if (ActivityLogo.this.currentAppVersion.contains("V1.2")) {

					CommonGlobalData.printScanFaxPrimaryMenuType = "PrintScanFax";

					Intent primaryMenuIntent = new Intent(ActivityLogo.this, ActivityPrintScanFaxPrimaryMenu.class);
					ActivityLogo.this.startActivity(primaryMenuIntent);
					ActivityLogo.this.finish();

					// set default scan config parameters
					ActivityLogo.this.scanCRW.writeScanConfigFile(ActivityLogo.this, true);

					// set default fax config parameters
					ActivityLogo.this.faxCRW.writeFaxConfigFile(ActivityLogo.this, true);
				}
			}

		}, SPLASH_DISPLAY_LENGHT);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Contacts and groups are read and written on their own thread, so the database
				// work stays off the UI thread.
				ReadWriteContactsThread rwThread = new ReadWriteContactsThread();
				rwThread.start();

			}

		}, SPLASH_DISPLAY_LENGHT);

		// Runs synchronously before either delayed runnable fires. All folder and config setup is
		// skipped when external storage is not mounted.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File destDir = new File(Environment.getExternalStorageDirectory().getPath() 
					+ "/ZALTALOR/Config");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			File destDirtemp = new File(Environment.getExternalStorageDirectory().getPath() 
					+ "/ZALTALOR/Temp");
			if (!destDirtemp.exists()) {
				destDirtemp.mkdirs();
			}
			File destDirphoto = new File(Environment.getExternalStorageDirectory().getPath() 
					+ "/ZALTALOR/photo");
			if (!destDirphoto.exists()) {
				destDirphoto.mkdirs();
			}

			// A missing info.txt is created and filled with three entries (ipinfo, copiesinfo,
			// sizeinfo) as comma-separated key:value pairs.
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Config/info.txt");
			if (!dir.exists()) {
				try {
					dir.createNewFile();
					File f = new File(Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Config/info.txt");
					FileOutputStream fos = new FileOutputStream(f);
					try {
						fos.write("ipinfo:nullprinter,copiesinfo:1,sizeinfo:A4(210x297mm)".getBytes());
					} finally {
						fos.close();
					}

				} catch (Exception e) {
				}

			}
			File destDirScan = new File(Environment.getExternalStorageDirectory().getPath() 
					+ "/ZALTALOR/Scan");
			if (!destDirScan.exists()) {
				destDirScan.mkdirs();
			}
			boolean success = false;
			FileInputStream fis = null;
			try {
				// rewrite the default config if any entry is missing
				if (readconfiginfo(1) == null || readconfiginfo(2) == null || readconfiginfo(3) == null) {
					
					File f = new File(Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Config/info.txt");
					FileOutputStream fos = new FileOutputStream(f);
					fos.write("ipinfo:nullprinter,copiesinfo:1,sizeinfo:A4(210x297mm)".getBytes());
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (success)
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

		}
	}

	/**
	 * info selects the key: 1 is ipinfo, 2 is copiesinfo and 3 is sizeinfo; any other number
	 * returns null. Returns null when storage is not mounted, when the file had to be created or
	 * is empty, or when the key is absent.
	 */
	public String readconfiginfo(int info) {
		String rinfo = null;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File destDir = new File(Environment.getExternalStorageDirectory().getPath() 
					+ "/ZALTALOR/Config");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}

			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Config/info.txt");
			if (!dir.exists()) {
				try {
					dir.createNewFile();
					// The file was just created empty, so there is nothing to read yet.
					return rinfo;
				} catch (Exception e) {
				}

			}

			try {

				File f = new File(Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Config/info.txt");
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
				try {

				// available() is used as the file length, and the whole file is read in one call.
				if (bis.available() > 0) {

					byte[] first3Bytes = new byte[bis.available()];
					bis.read(first3Bytes);
					// The file is decoded as UTF-8 and split on commas. The default content gives
					// "ipinfo:nullprinter", "copiesinfo:1" and "sizeinfo:A4(210x297mm)".
					String[] txtinfo = EncodingUtils.getString(first3Bytes, "UTF-8").split(",");
					bis.close();
					String[] copiesinfodate = null;
					switch (info) {
					case 1: {
						for (int i = 0; i < txtinfo.length; i++) {
							// The first segment whose text contains the key is used.
							if (txtinfo[i].contains("ipinfo")) {
								copiesinfodate = txtinfo[i].split(":");
								// An entry with no colon splits into one part and yields null.
								// Otherwise the text between the first and second colon is
								// returned; for example, "sizeinfo:A4(210x297mm)" gives
								// "A4(210x297mm)".
								if (copiesinfodate.length < 2) {
									rinfo = null;
								} else {
									rinfo = copiesinfodate[1];
								}
								break;
							}
						}
					}
						break;
					case 2: {
						for (int i = 0; i < txtinfo.length; i++) {
							if (txtinfo[i].contains("copiesinfo")) {
								copiesinfodate = txtinfo[i].split(":");
								if (copiesinfodate.length < 2) {
									rinfo = null;
								} else {
									rinfo = copiesinfodate[1];
								}
								break;
							}
						}
					}
						break;
					case 3: {
						for (int i = 0; i < txtinfo.length; i++) {
							if (txtinfo[i].contains("sizeinfo")) {
								copiesinfodate = txtinfo[i].split(":");
								if (copiesinfodate.length < 2) {
									rinfo = null;
								} else {
									rinfo = copiesinfodate[1];
								}
								break;
							}
						}
					}
						break;
					}
				} else {
					bis.close();

				}
				} finally {
					bis.close();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return rinfo;
	}

	/**
	 * Stores the display size in pixels in CommonGlobalData, then appends a timestamped log line
	 * with the width and height to the global log file under /sdcard/Zaltalor/Log/.
	 */
	public void getScreenWidthAndHeight() {

		DisplayMetrics display = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(display);

		CommonGlobalData.screenWidth = display.widthPixels;
		CommonGlobalData.screenHeight = display.heightPixels;

		CommonLog.logMsg = this.formatter.format(new Date()) + "(Print" 
				+ CommonFunction.getCurrentClassInfo() + ")" + "\n\t\t\t\t\t---> "
				+ "screenWidth: " + CommonGlobalData.screenWidth + "; screenHeight: " + CommonGlobalData.screenHeight
				+ "\n";
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_Global, CommonLog.logMsg, true);
	}

	/**
	 * Uses the activity's helper and database connection. It reads and writes contacts first, then
	 * groups.
	 */
	class ReadWriteContactsThread extends Thread {
		@Override
		public void run() {
			super.run();
			Contacts contacts = new Contacts();
			contacts.setHelper(myCustomDBHelp);
			contacts.setSQL(mySQL);
			contacts.readWriteContactsInDB(ActivityLogo.this);
			contacts.readWriteGroupInDB(ActivityLogo.this);
		}
	}
}
