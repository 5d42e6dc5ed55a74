/*
 * Runs the scan screen: the user picks a network scanner by discovery or by typing an IPv4
 * address, sets source, mode, paper and resolution through popup menus, and the scan is driven
 * through the native LoadJNIscan wrapper. Settings live in the shared
 * ScanGlobalData.scanParamValue object and are mirrored to the "scanConfig" preferences by
 * readScanConfigFiile and writeScanConfigFile. A scan press shows a progress dialog, connects,
 * sets parameters, starts the scan and launches waitAndRenameRawFileThread. That thread polls page
 * progress, renames each finished page to a timestamped .jpg and posts result codes to
 * ScanGlobalData.scanHandler on the UI thread. Once the scan button reads as the end action, a
 * second press records the pages in the database, under a new folder when the screen was entered
 * from the folder list, and then opens the file list screen.
 */
package com.zaltalor.mobilescan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalor.database.CustomDatabaseHelper;
import com.zaltalor.mobilelogin.ActivityLogo;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;
import com.zaltalor.utility.CommonLog;
import com.zaltalor.utility.ScanGlobalData;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityScanImage extends Activity
{
	/**
	 * Used as the Log tag for the debug messages in this class.
	 */
	private final String className = getClass().getSimpleName();

	private TextView searchScanner;
	private Button scanBtn;
	private Button buttonBack;
	private LinearLayout linearLayout_Buttom;
	private Button scanSourceBtn, scanModeBtn, scanPaperBtn, scanResolutionBtn;

	private Gallery scanImageView;
	private ProgressDialog dialog;
	/**
	 * Native wrapper used for discovery, for every setCurScannerNew connection and, when the saved
	 * default scanner is in use, for parameters, start, progress and page paths.
	 */
	LoadJNIscan jniScan = new LoadJNIscan();
	/**
	 * Path of the most recently renamed page. The database insert takes the directory of this one
	 * path for every file row, so all pages are assumed to share one folder.
	 */
	private String scanImageFilePath;

	/**
	 * Checked before a discovery thread is started and set back to true when a discovery run
	 * finishes.
	 */
	private boolean cancelsearchaction = true;
	private Dialog dialog_SearchScanner;
	private Button searchscannerSearchBtn, searchscannerInputIPBtn;

	/**
	 * Discovery result built by getScannerListThread. Each map holds the keys printerName,
	 * modelName, macAddr and ipv4Addr. createScannerConnection also reads ipv6Addr, which the
	 * parser never puts, so that field gets null.
	 */
	public List<Map<String, String>> scannerArray;

	private EditText ip_edit_1, ip_edit_2, ip_edit_3, ip_edit_4;
	ProgressDialog pd;
	private ProgressDialog progressDlg;
	/**
	 * Page file extension: filePathNoSuffix strips it and renameRawFile appends it again.
	 */
	final String SUFFIX = ".jpg";

	/**
	 * Reset to 0 before each discovery run. The discovery thread posts its result only while this
	 * is not 1.
	 */
	private int cancelIpSearch = 0;

	/**
	 * Index of the list row that is highlighted when the scanner chooser opens; it follows the
	 * user's clicks.
	 */
	private int selectScannable = 0;
	/**
	 * Index confirmed by the chooser's OK button, used to pick both the scannerArray entry and the
	 * scannerTable text.
	 */
	private int selectScannerIdx = 0;
	/**
	 * One-based page counter shared with the worker threads, which reset it to 1 before each scan
	 * and advance it after each finished page.
	 */
	private int currentPageNum = 1;
	/**
	 * Last progress value read from the native side, written by the worker thread. The range 0 to
	 * 100 is progress for the current page. Values -1 to -7 are error codes that the worker turns
	 * into handler messages. It is reset to 0 between pages so the next page's polling loop runs.
	 */
	private int scanProgressCurrentValue;
	/**
	 * Horizontal progress dialog for the current scan, created anew on each start press and closed
	 * by the handler or the worker thread.
	 */
	private ProgressDialog scanProgressDialog;

	private String scanImageFileName;
	/**
	 * Full paths of the pages renamed in the current scan, in page order. The gallery adapter and
	 * the database insert both read it, and each new start press clears it.
	 */
	private List<String> scanImageFileListPath = null;
	/**
	 * File names kept parallel to scanImageFileListPath, so entry i of both lists is the same
	 * page. The list is cleared only after its rows have been inserted.
	 */
	private List scanImageFileNameArray = new ArrayList<String>();
	/**
	 * Setting menus rebuilt by scanPopupWindowInit whenever the chosen scanner changes. The two
	 * Adf menus are built only for scanner types outside the two checked model strings.
	 */
	private ScanPopupWindow scanResourcePopupWindow, scanModePopupWindow,
			scanPaperPopupWindow_CorrespondFlatbed,
			scanPaperPopupWindow_CorrespondAdf,
			scanResolutionPopupWindow_CorrespondFlatbed,
			scanResolutionPopupWindow_CorrespondAdf;

	/**
	 * True when the scanner came from discovery, false when it was typed as an IP. When false, a
	 * scan press opens a new connection to the label's address before scanning.
	 */
	private boolean isSearchScannerConnectionType = true;

	/**
	 * Descriptor of the chosen scanner set by createScannerConnection. Parameters, start, progress
	 * and page paths go through it whenever the saved default scanner is not in use.
	 */
	LoadJNIscan curJniScan;
	LoadJNIscan defaultScanValueTmp;
	/**
	 * Chooser rows of the form name(model), a newline, then the IPv4 address, in the same order as
	 * scannerArray.
	 */
	private String[] scannerTable;
	/**
	 * Volatile because cancelScanThread and the worker thread both write it while the worker's
	 * polling loop reads it.
	 */
	private volatile boolean cancelScan = false;
	/**
	 * Re-entry guard for the scan button. A press clears it. It is set true again by message 12,
	 * by the cancel thread, by choosing or typing a scanner, and by cancelling any of the error
	 * alerts.
	 */
	private boolean scanImageButton_Vaild = true;
	/**
	 * Holds "start" until the first page completes, when message 12 switches it to "end" so that
	 * the next press saves instead of scanning.
	 */
	private String isScanStartOrEnd;

	/**
	 * Read from the launching intent. Value 0 creates a new folder row before the pages are saved.
	 * Value 1 adds pages to ScanGlobalData.currentScanImageFolderID. Other values neither save nor
	 * navigate.
	 */
	private int scanImageEntryType;

	/**
	 * Timestamp prefix for the log lines written from the UI thread. Each worker thread class
	 * declares its own instance.
	 */
	DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");

	/**
	 * Locale default date-time format, used for the creation time stored with a new folder row.
	 */
	private DateFormat dataformat;
	private EditText scanImageFolderName_Et;

	/**
	 * This override and the four below only delegate to the superclass.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Sets up the screen in a fixed order: the title feature before the content view, the views
	 * before the saved settings are read into their labels, the settings before the popups (which
	 * read the scanner type), then native init and the folder path. After that it installs the
	 * scan handler and the click listeners.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CommonLog.logMsg = "\n\n\n---------------------------------------------------------------\n"
				+ "---------------------------------------------------------------"
				+ "\n移动扫描\n"
				+ "---------------------------------------------------------------\n"
				+ "---------------------------------------------------------------\n";
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
				CommonLog.logFileName_Global, CommonLog.logMsg, true);
		super.onCreate(savedInstanceState);
		// Any recreation from saved state carries IsHome true, and the path list field is still
		// null here in a new instance, so the logo screen is started with the back stack cleared.
		// The rest of onCreate still runs.
		if (savedInstanceState != null) {
			boolean mIsHome = savedInstanceState.getBoolean("IsHome");
			if (mIsHome && scanImageFileListPath == null) {
				scanImageFileListPath = null;
				Intent i = new Intent();
				i.setClass(this, ActivityLogo.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}

		// The custom title feature has to be requested before setContentView; setFeatureInt below
		// can only run after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.layout_scanimage);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_scansettitle);
		// 让屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		searchScanner = (TextView) findViewById(R.id.scan_scansettitle_centertitle_Tv);
		searchScanner.setText(getString(R.string.scannerselect_msg)
				.toString());
		scanBtn = (Button) findViewById(R.id.scan_scansettitle_scan_Btn);
		scanBtn.setText(getString(R.string.startScan_Title_Btn).toString());
		buttonBack = (Button) findViewById(R.id.scan_scansettitle_back_Btn);
		linearLayout_Buttom = (LinearLayout) findViewById(R.id.scanimage_popupwindow_Llayout);
		scanSourceBtn = (Button) findViewById(R.id.scanimage_popupwindow_scansource_Btn);
		scanModeBtn = (Button) findViewById(R.id.scanimage_popupwindow_scanmode_Btn);
		scanResolutionBtn = (Button) findViewById(R.id.scanimage_popupwindow_scanresolution_Btn);
		scanPaperBtn = (Button) findViewById(R.id.scanimage_popupwindow_scanpaper_Btn);
		scanImageView = (Gallery) findViewById(R.id.scanimage_Gy);
		// Each new screen starts in the start state, with the scan button enabled and an empty
		// page list.
		isScanStartOrEnd = "start";

		scanImageButton_Vaild = true;
		scanImageFileListPath = new ArrayList<String>();
		// Must come after the findViewById calls, because it writes the saved settings into the
		// button labels.
		readScanConfigFiile();
		// Reads scannerTypeValue, which readScanConfigFiile has just loaded, to decide whether Adf
		// menus are offered.
		scanPopupWindowInit();
		initScan();

		// The launching intent must carry extras. getExtras returns null when there are none, and
		// that would throw here.
		scanImageEntryType = getIntent().getExtras().getInt(
				"ScanImageEntryType");

		// The handler is stored globally so that code outside this class and the worker thread can
		// reach the UI thread. Codes 0 to 3 are the numbers the setting buttons store in
		// ScanPopupWindowType before they show a popup. Each of those cases relabels one button
		// from the shared settings and saves them. Codes 12 and above report scan progress and
		// errors.
		ScanGlobalData.scanHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Source change. Moving to flatbed turns paper 8 or 9 (the Legal and Folio
					// labels, offered only in the Adf menu) into 0, shown as A4. Moving to Adf
					// caps a resolution of 1200 at 300, and turns paper 5, the full-flatbed label,
					// into A4.
					if (ScanGlobalData.scanParamValue.scanSourceValue == 1) {
						scanSourceBtn
								.setText(getString(R.string.scanSource_Flatbed));
						if (ScanGlobalData.scanParamValue.scanPaperValue == 8) {
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_A4));
							ScanGlobalData.scanParamValue.scanPaperValue = 0;
						} else if (ScanGlobalData.scanParamValue.scanPaperValue == 9) {
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_A4));
							ScanGlobalData.scanParamValue.scanPaperValue = 0;
						}
					} else if (ScanGlobalData.scanParamValue.scanSourceValue == 2) {
						scanSourceBtn
								.setText(getString(R.string.scanSource_Adf));
						// For example, a saved 1200 with source 2 becomes 300 and the resolution
						// label shows 300 dpi.
						if (ScanGlobalData.scanParamValue.scanResolutionValue == 1200)
						{
							scanResolutionBtn
									.setText(getString(R.string.scanResolution_300dpi));
							ScanGlobalData.scanParamValue.scanResolutionValue = 300;
						}
						if (ScanGlobalData.scanParamValue.scanPaperValue == 5)
						// FullFlabted
						{
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_A4));
							ScanGlobalData.scanParamValue.scanPaperValue = 0;
						}
					}
					writeScanConfigFile();
					break;
				case 1:
					// Mode 0 is labelled gray and mode 1 color. Any other value leaves the label
					// unchanged.
					if (ScanGlobalData.scanParamValue.scanModeValue == 0)
					{
						scanModeBtn.setText(getString(R.string.scanMode_Gray));
					} else if (ScanGlobalData.scanParamValue.scanModeValue == 1)
					{
						scanModeBtn.setText(getString(R.string.scanMode_Color));
					}
					writeScanConfigFile();
					break;
				case 2:
					// Paper values 0, 1 and 3 are labelled the same for either source. Value 6
					// (Letter) exists for both. Value 5 exists only for flatbed and values 8 and 9
					// only for Adf. A value that fits none of these keeps the old label.
					if (ScanGlobalData.scanParamValue.scanPaperValue == 0) {
						scanPaperBtn
								.setText(getString(R.string.scanPaper_PageSize_A4));
					} else if (ScanGlobalData.scanParamValue.scanPaperValue == 1) {
						scanPaperBtn
								.setText(getString(R.string.scanPaper_PageSize_A5));
					} else if (ScanGlobalData.scanParamValue.scanPaperValue == 3) {
						scanPaperBtn
								.setText(getString(R.string.scanPaper_PageSize_B5));
					}
					if (ScanGlobalData.scanParamValue.scanSourceValue == 1) {
						if (ScanGlobalData.scanParamValue.scanPaperValue == 5) {
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_FullFlabted));
						} else if (ScanGlobalData.scanParamValue.scanPaperValue == 6) {
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_Letter));
						}
					} else if (ScanGlobalData.scanParamValue.scanSourceValue == 2) {
						if (ScanGlobalData.scanParamValue.scanPaperValue == 6) {
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_Letter));
						} else if (ScanGlobalData.scanParamValue.scanPaperValue == 8) {
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_Legal));
						} else if (ScanGlobalData.scanParamValue.scanPaperValue == 9) {
							scanPaperBtn
									.setText(getString(R.string.scanPaper_PageSize_Folio));
						}
					}
					writeScanConfigFile();
					break;
				case 3:
					// Only 75, 150, 300 and 600 get labels. Any other value, such as 1200, leaves
					// the button text as it was.
					if (ScanGlobalData.scanParamValue.scanResolutionValue == 75) {
						scanResolutionBtn
								.setText(getString(R.string.scanResolution_75dpi));
					} else if (ScanGlobalData.scanParamValue.scanResolutionValue == 150) {
						scanResolutionBtn
								.setText(getString(R.string.scanResolution_150dpi));
					} else if (ScanGlobalData.scanParamValue.scanResolutionValue == 300) {
						scanResolutionBtn
								.setText(getString(R.string.scanResolution_300dpi));
					} else if (ScanGlobalData.scanParamValue.scanResolutionValue == 600) {
						scanResolutionBtn
								.setText(getString(R.string.scanResolution_600dpi));
					}
					writeScanConfigFile();
					break;
				// Posted by the worker after each page is renamed. With flatbed the progress
				// dialog closes after the page, while for Adf it stays up for the next page. Each
				// time, the gallery is rebuilt from the whole path list, the button turns into the
				// end action, and the setting bar is hidden.
				case 12:
					if (ScanGlobalData.scanParamValue.scanSourceValue == 1) {
						scanProgressDialog.cancel();
						scanProgressCurrentValue = 0;
					} else {
						scanProgressCurrentValue = 0;
					}

					scanBtn.setText(getString(R.string.endScan_Title_Btn)
							.toString());
					searchScanner.setVisibility(View.INVISIBLE);
					searchScanner.setEnabled(false);
					isScanStartOrEnd = "end";
					// Re-enables the button so that the next press can take the end branch and
					// save the pages.
					scanImageButton_Vaild = true;

					CustomScanGalleryAdapter customSGAdapter = new CustomScanGalleryAdapter(
							ActivityScanImage.this, scanImageFileListPath);
					scanImageView.setAdapter(customSGAdapter);
					scanImageView.setBackgroundDrawable(null);

					linearLayout_Buttom.setVisibility(View.GONE);
					scanSourceBtn.setVisibility(View.GONE);
					scanModeBtn.setVisibility(View.GONE);
					scanPaperBtn.setVisibility(View.GONE);
					scanResolutionBtn.setVisibility(View.GONE);

					break;
				case 13:
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;
					break;
				// Posted for native code -4. This case and the six below share one pattern: close
				// the progress, then show an alert that has no buttons and cannot be cancelled by
				// touch. The key listener lets the back key cancel it, and that cancel is the only
				// thing that re-enables the scan button.
				case 14: // -4
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog4 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog4.setTitle(getString(R.string.tips_msg).toString());
					adilog4.setMessage(getString(
							R.string.scanImage_Cancel_Success_Msg).toString());
					adilog4.setCancelable(false);
					adilog4.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog4.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog4.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog4.show();
					break;
				// Posted for native code -2; shows the scanner-occupied message.
				case 15: // -2
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog1 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog1.setTitle(getString(R.string.tips_msg).toString());
					adilog1.setMessage(getString(
							R.string.scanner_ToBeOccupied_Msg).toString());
					adilog1.setCancelable(false);
					adilog1.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog1.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog1.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog1.show();
					break;
				// Posted for native code -1 and also used for a failed connection. Shows the
				// connection-failure message.
				case 16: // -1
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog2 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog2.setTitle(getString(R.string.tips_msg).toString());
					adilog2.setMessage(getString(
							R.string.scanner_ConnetionFail_Msg).toString());
					adilog2.setCancelable(false);
					adilog2.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog2.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog2.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog2.show();
					break;
				// Shows the same cancel-success message as code 14, with the same
				// close-and-re-enable handling.
				case 17:
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog5 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog5.setTitle(getString(R.string.tips_msg).toString());
					adilog5.setMessage(getString(
							R.string.scanImage_Cancel_Success_Msg).toString());
					adilog5.setCancelable(false);
					adilog5.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog5.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog5.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog5.show();
					break;
				// Posted for native code -7; shows the Adf-no-paper message.
				case 18: // -7
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog6 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog6.setTitle(getString(R.string.tips_msg).toString());
					adilog6.setMessage(getString(
							R.string.scanImage_ADFNoPaper_Msg).toString());
					adilog6.setCancelable(false);
					adilog6.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog6.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog6.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog6.show();
					break;
				// Posted for native code -5; shows the Adf top-cap-open message.
				case 19: // -5
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog7 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog7.setTitle(getString(R.string.tips_msg).toString());
					adilog7.setMessage(getString(
							R.string.scanImage_ADFTopCapOpen_Msg).toString());
					adilog7.setCancelable(false);
					adilog7.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog7.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog7.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog7.show();
					break;
				// Posted for native code -3; shows the Adf paper-jam message.
				case 20: // -3
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog8 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog8.setTitle(getString(R.string.tips_msg).toString());
					adilog8.setMessage(getString(
							R.string.scanImage_ADFPaperJam_Msg).toString());
					adilog8.setCancelable(false);
					adilog8.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog8.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog8.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog8.show();
					break;
				// Posted for native code -6; shows the not-Adf-model message.
				case 21: // -6, don't support adf model
					scanProgressDialog.cancel();
					scanProgressCurrentValue = 0;

					AlertDialog adilog9 = new AlertDialog.Builder(
							ActivityScanImage.this).create();
					adilog9.setTitle(getString(R.string.tips_msg).toString());
					adilog9.setMessage(getString(
							R.string.scanImage_NotADFModel_Msg).toString());
					adilog9.setCancelable(false);
					adilog9.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							scanImageButton_Vaild = true;
						}
					});
					adilog9.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
					adilog9.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							}
							return false;
						}
					});
					adilog9.show();
					break;
				default:
					break;
				}
			}
		};

		// Tapping the scanner label opens the choice between discovery and typing an IP.
		searchScanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog_SearchScanner();
			}
		});

		// One button does two jobs: in the start state it runs a scan, and in the end state it
		// saves. The guard flag is cleared at once, so repeated taps do nothing until one of the
		// paths listed at the field sets it true again.
		scanBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean setScannerBoolean = false;

				System.out.println(CommonLog.logOutMsgTAG
						+ scanImageButton_Vaild);
				if (scanImageButton_Vaild) {
					scanImageButton_Vaild = false;

					if (isScanStartOrEnd.equals("start")) {
						CommonFunction.OutLogToFile(
								"/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date()) + "--->"
										+ "<scanBtn.setOnClickListener()>"
										+ "---Begin...scanImageButton_Vaild: "
										+ scanImageButton_Vaild + "\n", true);
					} else {
						CommonFunction.OutLogToFile(
								"/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date()) + "--->"
										+ "<scanBtn.setOnClickListener()>"
										+ "...scanImageButton_Vaild: "
										+ scanImageButton_Vaild + "\n", true);
					}

					System.out.println(CommonLog.logOutMsgTAG
							+ "scanSource: "
							+ ScanGlobalData.scanParamValue.scanSourceValue
							+ ", scanMode: "
							+ ScanGlobalData.scanParamValue.scanModeValue
							+ ", scanPaper: "
							+ ScanGlobalData.scanParamValue.scanPaperValue
							+ ", scanResolution: "
							+ ScanGlobalData.scanParamValue.scanResolutionValue);

					// The label still shows the placeholder text, which means no scanner was
					// chosen or the last discovery found none.
					if (searchScanner
							.getText()
							.toString()
							.equals(getString(R.string.scannerselect_msg)
									.toString())) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								ActivityScanImage.this);
						alertDialog
								.setMessage(getString(
										R.string.scan_NotSetScanner_Title)
										.toString());
						alertDialog
								.setPositiveButton(
										getString(R.string.scan_OK_Title_Btn)
												.toString(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) { // 點選確定按鈕
												dialog.cancel();
											}
										});
						AlertDialog ScanAlertDialog = alertDialog.create();
						ScanAlertDialog.show();
					} else {
						if (isScanStartOrEnd.equals("start")) {

							// A new scan drops the paths from an earlier run so that the gallery
							// shows only this run's pages.
							if (scanImageFileListPath != null) {
								scanImageFileListPath.clear();
							}

							if (ScanGlobalData.scanParamValue.scannerIpValue == null) {
								Toast.makeText(
										ActivityScanImage.this,
										getString(R.string.noSelectScanner_Msg)
												.toString(),
										Toast.LENGTH_SHORT).show();
							} else {
								// The horizontal style keeps the default maximum of 100, which
								// matches the 0 to 100 progress range that the worker writes.
								scanProgressDialog = new ProgressDialog(
										ActivityScanImage.this);
								scanProgressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // Setting
																								// Horizontal
																								// progress
																								// bar
								scanProgressDialog
										.setMessage(getString(R.string.scanning_Msg)
												.toString());
								// cannot be dismissed while scanning
								scanProgressDialog.setCancelable(false);
								// Cancelling swaps the progress dialog for a non-dismissable
								// canceling dialog. It then runs the native cancel on a separate
								// thread, which also closes that dialog and re-enables the button.
								scanProgressDialog
										.setButton(
												getString(R.string.cancelScan_Title_Btn),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														scanProgressDialog
																.cancel();

														progressDlg = new ProgressDialog(
																ActivityScanImage.this);
														progressDlg
																.setMessage(getString(
																		R.string.scanImage_Canceling_Msg)
																		.toString());
														progressDlg
																.setIndeterminate(false);
														progressDlg
																.setCancelable(false);
														progressDlg
																.setCanceledOnTouchOutside(false);
														progressDlg.show();

														cancelScanThread cancelThread = new cancelScanThread();
														cancelThread.start();
													}
												});

								CommonFunction.OutLogToFile(
										"/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_ActivityScanImage,
										formatter.format(new Date())
												+ "--->"
												+ "<scanBtn.setOnClickListener()>"
												+ "---scanProgressDialog.show()___Begin..."
												+ "\n", true);
								scanProgressDialog.show();
								CommonFunction.OutLogToFile(
										"/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_ActivityScanImage,
										formatter.format(new Date())
												+ "--->"
												+ "<scanBtn.setOnClickListener()>"
												+ "---scanProgressDialog.show()___End..."
												+ "\n", true);

								// With the saved default scanner, the connection, parameters and
								// start all go through jniScan and the saved IP. Otherwise the
								// descriptor curJniScan set up by selection or typing is used.
								if (CommonGlobalData.isUseScanConfigDefaultScanner) {
									CommonFunction
											.OutLogToFile(
													"/sdcard/Zaltalor/Log/",
													CommonLog.logFileName_ActivityScanImage,
													formatter
															.format(new Date())
															+ "--->"
															+ "<scanBtn.setOnClickListener()>"
															+ "---setScanConfigDefaultScanner()___Begin...setScannerBoolean: "
															+ setScannerBoolean
															+ "\n", true);
									// Connects to ScanGlobalData.scanParamValue.scannerIpValue on
									// the UI thread and waits for the native result.
									setScannerBoolean = setScanConfigDefaultScanner();
									CommonFunction
											.OutLogToFile(
													"/sdcard/Zaltalor/Log/",
													CommonLog.logFileName_ActivityScanImage,
													formatter
															.format(new Date())
															+ "--->"
															+ "<scanBtn.setOnClickListener()>"
															+ "---setScanConfigDefaultScanner()___End...setScannerBoolean: "
															+ setScannerBoolean
															+ "\n\n\n" + "\n",
													true);

									if (setScannerBoolean == true) {
										CommonFunction
												.OutLogToFile(
														"/sdcard/Zaltalor/Log/",
														CommonLog.logFileName_ActivityScanImage,
														formatter
																.format(new Date())
																+ "--->"
																+ "<scanBtn.setOnClickListener()>"
																+ "---jniScan.setScanParam___Begin..."
																+ "\n", true);
										// The argument order is source, mode, paper, resolution.
										// The paper value comes before the resolution here and in
										// every other setScanParam call.
										jniScan.setScanParam(
												ScanGlobalData.scanParamValue.scanSourceValue,
												ScanGlobalData.scanParamValue.scanModeValue,
												ScanGlobalData.scanParamValue.scanPaperValue,
												ScanGlobalData.scanParamValue.scanResolutionValue);
										CommonFunction
												.OutLogToFile(
														"/sdcard/Zaltalor/Log/",
														CommonLog.logFileName_ActivityScanImage,
														formatter
																.format(new Date())
																+ "--->"
																+ "<scanBtn.setOnClickListener()>"
																+ "---jniScan.setScanParam___End..."
																+ "\n", true);

										CommonFunction
												.OutLogToFile(
														"/sdcard/Zaltalor/Log/",
														CommonLog.logFileName_ActivityScanImage,
														formatter
																.format(new Date())
																+ "--->"
																+ "<scanBtn.setOnClickListener()>"
																+ "---jniScan.startScan___Begin..."
																+ "\n", true);
										jniScan.startScan();
										CommonFunction
												.OutLogToFile(
														"/sdcard/Zaltalor/Log/",
														CommonLog.logFileName_ActivityScanImage,
														formatter
																.format(new Date())
																+ "--->"
																+ "<scanBtn.setOnClickListener()>"
																+ "---jniScan.startScan___End..."
																+ "\n", true);
										// Starts the thread that tracks progress and renames
										// pages; the start call itself does not wait for pages.
										waitAndRenameRawFileThread waitAndRenameRawFile = new waitAndRenameRawFileThread();
										waitAndRenameRawFile.start();
									} else // setScanConfigDefaultScanner()为fasle，即管理界面选中的设备不可用
									{
										System.out
												.println(CommonLog.logOutMsgTAG
														+ "setScanner Faile...");
										scanProgressDialog.cancel();

										AlertDialog adilog = new AlertDialog.Builder(
												ActivityScanImage.this).create();
										adilog.setTitle(getString(
												R.string.tips_msg).toString());
										adilog.setMessage(getString(
												R.string.scanner_ConnetionFail_Msg)
												.toString());
										adilog.setCancelable(false);
										adilog.setOnCancelListener(new OnCancelListener() {
											@Override
											public void onCancel(
													DialogInterface dialog) {
												scanImageButton_Vaild = true;
											}
										});
										adilog.setOnDismissListener(new OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialog) {
											}
										});
										adilog.setOnKeyListener(new OnKeyListener() {
											@Override
											public boolean onKey(
													DialogInterface dialog,
													int keyCode, KeyEvent event) {
												if (keyCode == KeyEvent.KEYCODE_BACK) {
													dialog.cancel();
													return true;
												}
												return false;
											}
										});
										adilog.show();
									}
								} else {
									// Typed-IP scanners get a new connection on every scan. A
									// discovered scanner was connected when it was confirmed in
									// selectScanner, so this step is skipped for it.
									if (!isSearchScannerConnectionType) {
										CommonFunction
												.OutLogToFile(
														"/sdcard/Zaltalor/Log/",
														CommonLog.logFileName_ActivityScanImage,
														formatter
																.format(new Date())
																+ "--->"
																+ "<scanBtn.setOnClickListener()>"
																+ "---createScannerConnection()___Begin...isSearchScannerConnectionType: "
																+ isSearchScannerConnectionType
																+ "\n", true);
										// Connection type 1 reads the address from the label and
										// ignores the index argument.
										boolean createScannerConnectionState = createScannerConnection(
												0, 1);
										CommonFunction
												.OutLogToFile(
														"/sdcard/Zaltalor/Log/",
														CommonLog.logFileName_ActivityScanImage,
														formatter
																.format(new Date())
																+ "--->"
																+ "<scanBtn.setOnClickListener()>"
																+ "---createScannerConnection()___End...createScannerConnectionState: "
																+ createScannerConnectionState
																+ "\n", true);
										if (createScannerConnectionState == false) {
											CommonFunction
													.OutLogToFile(
															"/sdcard/Zaltalor/Log/",
															CommonLog.logFileName_ActivityScanImage,
															formatter
																	.format(new Date())
																	+ "--->"
																	+ "<scanBtn.setOnClickListener()>"
																	+ "---___Begin...createScannerConnectionState: "
																	+ createScannerConnectionState
																	+ "\n", true);
											scanProgressDialog.cancel();
											CommonFunction
													.OutLogToFile(
															"/sdcard/Zaltalor/Log/",
															CommonLog.logFileName_ActivityScanImage,
															formatter
																	.format(new Date())
																	+ "--->"
																	+ "<scanBtn.setOnClickListener()>"
																	+ "---___End1...createScannerConnectionState: "
																	+ createScannerConnectionState
																	+ "\n", true);

											AlertDialog adilog = new AlertDialog.Builder(
													ActivityScanImage.this)
													.create();
											adilog.setTitle(getString(
													R.string.tips_msg)
													.toString());
											adilog.setMessage(getString(
													R.string.scanner_ConnetionFail_Msg)
													.toString());
											adilog.setCancelable(false);
											adilog.setOnCancelListener(new OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													scanImageButton_Vaild = true;
												}
											});
											adilog.setOnDismissListener(new OnDismissListener() {
												@Override
												public void onDismiss(
														DialogInterface dialog) {
												}
											});
											adilog.setOnKeyListener(new OnKeyListener() {
												@Override
												public boolean onKey(
														DialogInterface dialog,
														int keyCode,
														KeyEvent event) {
													if (keyCode == KeyEvent.KEYCODE_BACK) {
														dialog.cancel();
														return true;
													}
													return false;
												}
											});
											adilog.show();

											CommonFunction
													.OutLogToFile(
															"/sdcard/Zaltalor/Log/",
															CommonLog.logFileName_ActivityScanImage,
															formatter
																	.format(new Date())
																	+ "--->"
																	+ "<scanBtn.setOnClickListener()>"
																	+ "---___End2...createScannerConnectionState: "
																	+ createScannerConnectionState
																	+ "\n\n\n"
																	+ "\n", true);
											// Leaves the handler with the button still disabled;
											// cancelling the alert above re-enables it.
											return;
										}
									}

									CommonFunction
											.OutLogToFile(
													"/sdcard/Zaltalor/Log/",
													CommonLog.logFileName_ActivityScanImage,
													formatter.format(new Date())
															+ "--->"
															+ "<scanBtn.setOnClickListener()>"
															+ "---curJniScan.setScanParam___Begin..."
															+ "\n", true);
									// The connection above was made through jniScan, while the
									// parameters, start and later polling go through the
									// curJniScan descriptor.
									curJniScan.setScanParam(
											ScanGlobalData.scanParamValue.scanSourceValue,
											ScanGlobalData.scanParamValue.scanModeValue,
											ScanGlobalData.scanParamValue.scanPaperValue,
											ScanGlobalData.scanParamValue.scanResolutionValue);
									CommonFunction
											.OutLogToFile(
													"/sdcard/Zaltalor/Log/",
													CommonLog.logFileName_ActivityScanImage,
													formatter.format(new Date())
															+ "--->"
															+ "<scanBtn.setOnClickListener()>"
															+ "---curJniScan.setScanParam___End..."
															+ "\n", true);

									CommonFunction
											.OutLogToFile(
													"/sdcard/Zaltalor/Log/",
													CommonLog.logFileName_ActivityScanImage,
													formatter.format(new Date())
															+ "--->"
															+ "<scanBtn.setOnClickListener()>"
															+ "---curJniScan.startScan___Begin..."
															+ "\n", true);
									curJniScan.startScan();
									CommonFunction
											.OutLogToFile(
													"/sdcard/Zaltalor/Log/",
													CommonLog.logFileName_ActivityScanImage,
													formatter.format(new Date())
															+ "--->"
															+ "<scanBtn.setOnClickListener()>"
															+ "---curJniScan.startScan___End..."
															+ "\n", true);
									waitAndRenameRawFileThread waitAndRenameRawFile = new waitAndRenameRawFileThread();
									waitAndRenameRawFile.start();
								}
							}
						} else if (isScanStartOrEnd.equals("end")) {
							{
								// End state: the pages are saved and nothing is scanned.
								CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
										+ CommonFunction.getCurrentClassInfo() + ")"
										+ "\n\t\t\t\t\t---> " + "isScanStartOrEnd: End" + "\n";
								CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_Global, CommonLog.logMsg, true);

								scanImageButton_Vaild = true;

								// Entry type 0 first asks for a folder name, and the insert
								// follows from that dialog. Type 1 inserts directly, and the empty
								// name passed there is not used.
								switch (scanImageEntryType) {
								case 0:
									CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
											+ CommonFunction.getCurrentClassInfo() + ")"
											+ "\n\t\t\t\t\t---> " + "SCANIMAGEFOLDER_TABLE"
											+ "\n";
									CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
											CommonLog.logFileName_Global, CommonLog.logMsg, true);
									
									showAlertDialog_ScanImageFolderInputName();
									break;

								case 1:
									CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
											+ CommonFunction.getCurrentClassInfo() + ")"
											+ "\n\t\t\t\t\t---> " + "SCANIMAGEFILE_TABLE"
											+ "\n";
									CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
											CommonLog.logFileName_Global, CommonLog.logMsg, true);
									
									insertScanImageFolderAndScanImageFileData("");
									break;

								default:
									break;
								}
							}
						}
					}
				}
			}
		});

		// Leaves without saving. Pages already renamed on disk are not recorded in the database.
		// The default-scanner flag is restored, and the list screen matching the entry type is
		// opened.
		buttonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
						CommonLog.logFileName_ActivityScanImage,
						formatter.format(new Date()) + "--->"
								+ "<scanBtn.setOnClickListener()>"
								+ "---End............Not Save ScanImage\n\n\n"
								+ "\n", true);

				CommonGlobalData.isUseScanConfigDefaultScanner = true;
				
				switch (scanImageEntryType) {
				case 0:
					Intent intent_ScanImageFolder = new Intent(
							ActivityScanImage.this,
							ActivityScanImageFolderListView.class);
					startActivity(intent_ScanImageFolder);
					break;

				case 1:
					Intent intent_ScanImageFile = new Intent(
							ActivityScanImage.this,
							ActivityScanImageFileListView.class);
					startActivity(intent_ScanImageFile);
					break;

				default:
					break;
				}
				finish();
			}
		});

		scanSourceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup type number set here is the same code that ScanGlobalData.scanHandler
				// uses to relabel this button after a choice.
				ScanGlobalData.ScanPopupWindowType = 0;
				// The button height is stored in btnh and passed to the popup together with the
				// anchor view.
				btnh = v.getHeight();
				scanResourcePopupWindow.show(v, btnh);
			}
		});

		scanModeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanGlobalData.ScanPopupWindowType = 1;
				btnh = v.getHeight();
				scanModePopupWindow.show(v, btnh);
			}
		});

		scanPaperBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanGlobalData.ScanPopupWindowType = 2;
				btnh = v.getHeight();
				// Source 1 gets the flatbed menu. Any other source value gets the Adf menu.
				if (ScanGlobalData.scanParamValue.scanSourceValue == 1) // Flatbed
				{
					scanPaperPopupWindow_CorrespondFlatbed.show(v, btnh);
				} else {
					scanPaperPopupWindow_CorrespondAdf.show(v, btnh);
				}
			}
		});

		scanResolutionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanGlobalData.ScanPopupWindowType = 3;
				btnh = v.getHeight();

				// Same source rule as the paper button: source 1 uses the flatbed list and any
				// other value uses the Adf list.
				if (ScanGlobalData.scanParamValue.scanSourceValue == 1) // Flatbed
				{
					scanResolutionPopupWindow_CorrespondFlatbed.show(v, btnh);
				} else {
					scanResolutionPopupWindow_CorrespondAdf.show(v, btnh);
				}
			}
		});
	}

	/**
	 * Marks every saved state so that onCreate can tell it is a recreation and send the user back
	 * to the logo screen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("IsHome", true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows a cancelable dialog with two choices. One runs network discovery in the background and
	 * ends in selectScanner or a not-found alert. The other opens a four-field IPv4 entry dialog.
	 */
	public void showAlertDialog_SearchScanner() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				ActivityScanImage.this);

		LinearLayout lLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_searchscanner, null);
		alertDialog.setView(lLayout);
		alertDialog.setCancelable(true);

		searchscannerSearchBtn = (Button) lLayout
				.findViewById(R.id.searchscanner_search_Btn);
		searchscannerSearchBtn.setText(R.string.scan_searchScanner_Search_Btn_Title);

		searchscannerInputIPBtn = (Button) lLayout
				.findViewById(R.id.searchscanner_inputIP_Btn);
		searchscannerInputIPBtn.setText(R.string.scan_searchScanner_InputIP_Btn_Title);

		alertDialog.setMessage(getString(R.string.scan_searchScanner_Title)
				.toString());// 設定內容

		// Kept in a field so that both button handlers can dismiss the chooser before they open
		// their own dialog.
		dialog_SearchScanner = alertDialog.show();

		searchscannerSearchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search marks the scanner as discovered, so a later scan press does not
				// reconnect by label text.
				isSearchScannerConnectionType = true;
				dialog_SearchScanner.dismiss(); // 关闭dialog

				cancelIpSearch = 0;
				// Non-cancelable spinner, closed by getScannerListThread when discovery returns.
				dialog = new ProgressDialog(ActivityScanImage.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(getString(R.string.searchscanner_msg));
				dialog.setIcon(android.R.drawable.ic_dialog_map);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.show();
				if (cancelsearchaction == true) {
					getScannerListThread getScannerList = new getScannerListThread();
					getScannerList.start();
				}
			}
		});

		searchscannerInputIPBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_SearchScanner.dismiss();
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						ActivityScanImage.this);
				LinearLayout layout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.layout_searchscanner_inputip, null);
				dialog.setView(layout);
				dialog.setCancelable(false);

				ip_edit_1 = (EditText) layout.findViewById(R.id.ip_edit_1);
				// Each of the first three fields moves focus to the next one once it holds three
				// characters. The fourth field has no watcher.
				ip_edit_1.addTextChangedListener(new ip1ValueTextChange());

				ip_edit_2 = (EditText) layout.findViewById(R.id.ip_edit_2);
				ip_edit_2.addTextChangedListener(new ip2ValueTextChange());

				ip_edit_3 = (EditText) layout.findViewById(R.id.ip_edit_3);
				ip_edit_3.addTextChangedListener(new ip3ValueTextChange());

				ip_edit_4 = (EditText) layout.findViewById(R.id.ip_edit_4);

				dialog.setMessage(getString(R.string.enterip_msg));

				dialog.setPositiveButton(getString(R.string.ok_btn),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String regex = "";
								// The fields are joined with dots, so blank fields give "...",
								// which is never empty. Validation is therefore decided by the
								// regex.
								String searchC = ip_edit_1.getText().toString()
										+ "." + ip_edit_2.getText().toString()
										+ "." + ip_edit_3.getText().toString()
										+ "." + ip_edit_4.getText().toString();

								if (!searchC.equals("")) {
									regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
											+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
											+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
											+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
									if (!searchC.matches(regex)) {
										AlertDialog.Builder adilog = new AlertDialog.Builder(
												ActivityScanImage.this);
										adilog.setTitle(getString(
												R.string.tips_msg).toString());
										adilog.setMessage(getString(R.string.print_IP_Error_Msg)
												.toString());
										adilog.setCancelable(true);
										adilog.create().show();
									} else {
										// A valid address becomes the label and the saved IP, and
										// the name and type are cleared. The default-scanner flag
										// goes false so that the next scan connects to this
										// address through createScannerConnection. The popups are
										// rebuilt because the empty type now allows the Adf menus.
										searchScanner.setText(searchC);
										isSearchScannerConnectionType = false;

										ScanGlobalData.scanParamValue.scannerNameValue = "";
										ScanGlobalData.scanParamValue.scannerTypeValue = "";
										ScanGlobalData.scanParamValue.scannerIpValue = searchScanner
												.getText().toString();
										writeScanConfigFile();
										CommonGlobalData.isUseScanConfigDefaultScanner = false;
										scanImageButton_Vaild = true;

										scanPopupWindowInit();
									}
								}
							}
						});

				dialog.setNegativeButton(getString(R.string.cancel_btn),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				dialog.show();
			}
		});
	}

	/**
	 * Height of the setting button last tapped, passed to that button's popup.
	 */
	private int btnh;// button的高

	/**
	 * Rebuilds all setting menus at full screen width and wrap-content height, and chooses the
	 * item set from the stored scanner type. The type must be non-null, because contains is called
	 * on it.
	 */
	private void scanPopupWindowInit() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Types containing either of the two checked model strings get a single-item flatbed
		// source menu and no Adf paper or resolution menus. The source label is forced to flatbed,
		// but the stored source value is left as it was.
		if (ScanGlobalData.scanParamValue.scannerTypeValue.contains("6500")
				|| ScanGlobalData.scanParamValue.scannerTypeValue
						.contains("6200")) {
			scanSourceBtn.setText(getString(R.string.scanSource_Flatbed));

			// 创建弹出框
			scanResourcePopupWindow = new ScanPopupWindow(this, width,
					WindowManager.LayoutParams.WRAP_CONTENT);
			// 添加动作
			scanResourcePopupWindow.addAction(new ActionItem(ActivityScanImage.this,getString(
							R.string.scanSource_Flatbed).toString(),
							R.drawable.mm_title_btn_receiver_normal));

			scanModePopupWindow = new ScanPopupWindow(this, width,
					WindowManager.LayoutParams.WRAP_CONTENT);
			scanModePopupWindow.addAction(new ActionItem(this,
					getString(R.string.scanMode_Color).toString(),
					R.drawable.mm_title_btn_set_normal));
			scanModePopupWindow.addAction(new ActionItem(this,
					getString(R.string.scanMode_Gray).toString(),
					R.drawable.mm_title_btn_receiver_normal));

			scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(
					this, width, WindowManager.LayoutParams.WRAP_CONTENT);
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_75dpi)
									.toString(),
							R.drawable.mm_title_btn_receiver_normal));
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_150dpi)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_300dpi)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_600dpi)
									.toString(),
							R.drawable.mm_title_btn_speaker_normal));

			scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this,
					width, WindowManager.LayoutParams.WRAP_CONTENT);
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_A4)
									.toString(),
							R.drawable.mm_title_btn_receiver_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_A5)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_B5)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(
									R.string.scanPaper_PageSize_FullFlabted)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_Letter)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
		} else {
			// 创建弹出框
			scanResourcePopupWindow = new ScanPopupWindow(this, width,
					WindowManager.LayoutParams.WRAP_CONTENT);

			// 添加动作
			scanResourcePopupWindow.addAction(new ActionItem(this,
					getString(R.string.scanSource_Flatbed).toString(),
					R.drawable.mm_title_btn_receiver_normal));
			scanResourcePopupWindow.addAction(new ActionItem(this,
					getString(R.string.scanSource_Adf).toString(),
					R.drawable.mm_title_btn_set_normal));

			scanModePopupWindow = new ScanPopupWindow(this, width,
					WindowManager.LayoutParams.WRAP_CONTENT);
			scanModePopupWindow.addAction(new ActionItem(this,
					getString(R.string.scanMode_Color).toString(),
					R.drawable.mm_title_btn_set_normal));
			scanModePopupWindow.addAction(new ActionItem(this,
					getString(R.string.scanMode_Gray).toString(),
					R.drawable.mm_title_btn_receiver_normal));

			scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(
					this, width, WindowManager.LayoutParams.WRAP_CONTENT);
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_75dpi)
									.toString(),
							R.drawable.mm_title_btn_receiver_normal));
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_150dpi)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_300dpi)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
			scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_600dpi)
									.toString(),
							R.drawable.mm_title_btn_speaker_normal));

			scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(
					this, width, WindowManager.LayoutParams.WRAP_CONTENT);
			scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_75dpi)
									.toString(),
							R.drawable.mm_title_btn_receiver_normal));
			scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_150dpi)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_300dpi)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
			scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanResolution_600dpi)
									.toString(),
							R.drawable.mm_title_btn_speaker_normal));

			scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this,
					width, WindowManager.LayoutParams.WRAP_CONTENT);
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_A4)
									.toString(),
							R.drawable.mm_title_btn_receiver_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_A5)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_B5)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(
									R.string.scanPaper_PageSize_FullFlabted)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_Letter)
									.toString(),
							R.drawable.mm_title_btn_share_normal));

			scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this,
					width, WindowManager.LayoutParams.WRAP_CONTENT);
			scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_A4)
									.toString(),
							R.drawable.mm_title_btn_receiver_normal));
			scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_A5)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
			scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_B5)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
			scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(
							this,
							getString(R.string.scanPaper_PageSize_Letter)
									.toString(),
							R.drawable.mm_title_btn_share_normal));
			scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,
							getString(R.string.scanPaper_PageSize_Legal)
									.toString(),
							R.drawable.mm_title_btn_receiver_normal));
			scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,
							getString(R.string.scanPaper_PageSize_Folio)
									.toString(),
							R.drawable.mm_title_btn_set_normal));
		}
	}

	/**
	 * Returns true without inflating anything, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Builds a new descriptor, stores it as curJniScan and connects through
	 * jniScan.setCurScannerNew using its IPv4 address. Type 0 copies its fields from scannerArray
	 * at the given index, and type 1 uses the label text with the other fields empty. It returns
	 * false when there is no discovery list or when the native connect fails, and in the no-list
	 * case curJniScan is left unchanged.
	 */
	private boolean createScannerConnection(int scannerIndex,
			int scannerConnectionType) {
		// This local formatter hides the field of the same name for the log lines in this method.
		DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");

		boolean createScannerConnectionState = false;
		LoadJNIscan jniScanTmp = new LoadJNIscan();

		if (scannerConnectionType == 0) // 0: choose SearchScanner;
		// 1: choose InputIP
		{
			if (scannerArray != null) {
				Map<String, String> map = new HashMap<String, String>();
				// The index must lie inside scannerArray, or get throws.
				map = scannerArray.get(scannerIndex);
				jniScanTmp.printerName = map.get("printerName");
				jniScanTmp.ipv4Addr = map.get("ipv4Addr");
				jniScanTmp.ipv6Addr = map.get("ipv6Addr");
				jniScanTmp.macAddr = map.get("macAddr");
				jniScanTmp.modelName = map.get("modelName");
				curJniScan = jniScanTmp;

				CommonFunction
						.OutLogToFile("/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date())
										+ "--->SEARCHSCANNER_CONNECTION---"
										+ "<createScannerConnection()>"
										+ "---jniScan.setCurScannerNew___Begin...createScannerConnectionState: "
										+ createScannerConnectionState + "\n",
								true);
				createScannerConnectionState = jniScan
						.setCurScannerNew(jniScanTmp.ipv4Addr);
				CommonFunction
						.OutLogToFile("/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date())
										+ "--->SEARCHSCANNER_CONNECTION---"
										+ "<createScannerConnection()>"
										+ "---jniScan.setCurScannerNew___End...createScannerConnectionState: "
										+ createScannerConnectionState + "\n",
								true);
			} else {
				Log.d(className,
						"[dev][java]setDefaultCurScanner() that's NOT device!!");
			}
		} else if (scannerConnectionType == 1) // 0: choose SearchScanner;
												// 1: choose InputIP
		{
			// The label text serves as the IPv4 address, whether it came from typing or from a
			// saved IP shown by readScanConfigFiile.
			if (searchScanner.getText().toString() != null) {
				jniScanTmp.printerName = "";
				jniScanTmp.ipv4Addr = searchScanner.getText().toString();
				jniScanTmp.ipv6Addr = "";
				jniScanTmp.macAddr = "";
				jniScanTmp.modelName = "";
				curJniScan = jniScanTmp;

				CommonFunction
						.OutLogToFile("/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date())
										+ "--->INPUTIP_CONNECTION---"
										+ "<createScannerConnection()>"
										+ "---jniScan.setCurScannerNew___Begin...createScannerConnectionState: "
										+ createScannerConnectionState + "\n",
								true);
				createScannerConnectionState = jniScan
						.setCurScannerNew(searchScanner.getText().toString());
				CommonFunction
						.OutLogToFile("/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date())
										+ "--->INPUTIP_CONNECTION---"
										+ "<createScannerConnection()>"
										+ "---jniScan.setCurScannerNew___End...createScannerConnectionState: "
										+ createScannerConnectionState + "\n",
								true);
			} else {
				Log.d(className,
						"[dev][java]setDefaultCurScanner() that's NOT device!!");
			}
		}
		return createScannerConnectionState;
	}

	/**
	 * Connects jniScan to the IP stored in the shared settings and returns the native success flag
	 * unchanged.
	 */
	private boolean setScanConfigDefaultScanner() {
		CommonFunction
				.OutLogToFile(
						"/sdcard/Zaltalor/Log/",
						CommonLog.logFileName_ActivityScanImage,
						formatter.format(new Date()) + "--->"
								+ "<setScanConfigDefaultScanner()>"
								+ "---jniScan.setCurScannerNew___Begin..."
								+ "\n", true);
		Log.d(className, "[dev][java] setCurScanner()");

		boolean setScanConfigDefaultScannerState = false;
		setScanConfigDefaultScannerState = jniScan
				.setCurScannerNew(ScanGlobalData.scanParamValue.scannerIpValue);
		
		CommonFunction
				.OutLogToFile(
						"/sdcard/Zaltalor/Log/",
						CommonLog.logFileName_ActivityScanImage,
						formatter.format(new Date()) + "--->"
								+ "<setScanConfigDefaultScanner()>"
								+ "---jniScan.setCurScannerNew___End...setScanConfigDefaultScannerState: "
								+ setScanConfigDefaultScannerState + "\n", true);
		return setScanConfigDefaultScannerState;
	}

	/**
	 * Runs on the UI thread through message 42 once discovery has filled scannerArray. It builds
	 * the chooser rows and highlights the device whose printer name appears in the current label.
	 * If several names match, the last one wins, and if none match, row 0 is highlighted.
	 */
	public void selectScanner() {
		AlertDialog.Builder selectScannerDlg = new AlertDialog.Builder(
				ActivityScanImage.this);
		selectScannerDlg.setTitle(getString(R.string.selectScanner_msg));
		selectScannerDlg.setIcon(android.R.drawable.ic_dialog_info);
		selectScannerDlg.setCancelable(false);

		selectScannable = 0;
		int device_num = scannerArray.size();
		scannerTable = new String[device_num];

		Map<String, String> map = new HashMap<String, String>();

		for (int i = 0; i < device_num; i++) {
			map = scannerArray.get(i);
			scannerTable[i] = map.get("printerName") + "(" + map.get("modelName")+")"
					+ "\n" + map.get("ipv4Addr");

			System.out.println(CommonLog.logOutMsgTAG
					+ searchScanner.getText().toString() + ", "
					+ map.get("printerName"));
			// For example, the label "Office2" contains both "Office" and "Office2", so the later
			// of those two rows is selected.
			if (searchScanner.getText().toString()
					.contains(map.get("printerName"))) {
				selectScannable = i;
			}
		}

		if (selectScannable == 0) {
			selectScannable = 0;
		}
		selectScannerIdx = selectScannable;
		selectScannerDlg.setSingleChoiceItems(scannerTable, selectScannable,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectScannable = which;
						selectScannerIdx = selectScannable;
					}
				});

		// OK connects to the chosen device and ignores the result. It then cuts the row text at
		// its last "(" so that the label shows only the printer name. For example, "Desk(MX)"
		// followed by a newline and an address gives "Desk". Name, type and IP are saved from
		// curJniScan, and the popups are rebuilt for the new type.
		selectScannerDlg.setPositiveButton(getString(R.string.ok_btn),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						createScannerConnection(selectScannerIdx, 0);

						searchScanner
								.setText(scannerTable[selectScannerIdx]
										.substring(
												0,
												scannerTable[selectScannerIdx]
														.lastIndexOf("(")));

						ScanGlobalData.scanParamValue.scannerNameValue = curJniScan.printerName;
						ScanGlobalData.scanParamValue.scannerTypeValue = curJniScan.modelName;
						ScanGlobalData.scanParamValue.scannerIpValue = curJniScan.ipv4Addr;
						writeScanConfigFile();
						CommonGlobalData.isUseScanConfigDefaultScanner = false;
						scanImageButton_Vaild = true;
						scanPopupWindowInit();
					}
				});

		selectScannerDlg.setNegativeButton(getString(R.string.cancel_btn),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		selectScannerDlg.show();
	}

	/**
	 * Cuts a path at the last occurrence of ".jpg". For example, "/a/p_1.jpg" gives "/a/p_1". It
	 * returns null when the suffix does not occur at all.
	 */
	public String filePathNoSuffix(String path) {
		String name = null;
		int goodLength = 0;
		int index = path.lastIndexOf(SUFFIX);
		if (index != -1) {
			goodLength = index;
			name = path.substring(0, goodLength);
		}
		return name;
	}

	/**
	 * Gives a 14-digit timestamp running from the year down to the second. Two pages renamed in
	 * the same second differ only by the page number that renameRawFile appends.
	 */
	String getTimeString() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = sDateFormat.format(new Date());
		return time;
	}

	/**
	 * The native side is initialized first, and then the output folder that it writes raw pages
	 * into is set.
	 */
	private void initScan() {
		Log.d(className, "[dev][java] initialize()");
		jniScan.initialize();

		setScanFolderPath();
	}

	/**
	 * Fixed parameters: source 1, mode 0, paper 5, resolution 150, passed in the same source,
	 * mode, paper, resolution order as the other calls.
	 */
	private void setDefaultScanParam() {
		int scanSource = 1;
		int scanMode = 0;
		int scanResolution = 150;
		int scanPaper = 5;

		Log.d(className, "[dev][java] setScanParam()");
		jniScan.setScanParam(scanSource, scanMode, scanPaper, scanResolution);
	}

	/**
	 * The native side writes raw pages into this folder, so it must be set before any scan.
	 * File.mkdir creates only the final directory, so the ZALTALOR parent has to exist for it to
	 * succeed.
	 */
	void setScanFolderPath() {
		String folderPath = getScanFolderPath();
		File destDirScan = new File(folderPath);
		if (!destDirScan.exists()) {
			destDirScan.mkdir();
		}

		jniScan.setFolderPath(folderPath);
	}

	/**
	 * The scan folder sits under the external storage root; setScanFolderPath relies on its parent
	 * already existing.
	 */
	String getScanFolderPath() {
		File sd = Environment.getExternalStorageDirectory();
		String folderPath = sd.getPath() + "/ZALTALOR/Scan";

		return folderPath;
	}

	/**
	 * Asks the object that ran the scan for the raw page path, using the same flag test as the
	 * worker thread. The file is renamed in place to image_<time>_<page>.jpg, and the new path and
	 * name are appended to the two parallel lists. The raw path must end in the .jpg suffix,
	 * because the substring work depends on filePathNoSuffix not returning null.
	 */
	void renameRawFile(int pageNum) {
		// Size limit passed to the native path getter for the returned string.
		final int PATH_LEN_MAX = 256;

		String rawFilePath = null;
		if (CommonGlobalData.isUseScanConfigDefaultScanner) {
			rawFilePath = jniScan.getScanFilePath(pageNum, PATH_LEN_MAX);
		} else {
			rawFilePath = curJniScan.getScanFilePath(pageNum, PATH_LEN_MAX);
		}
		String pathNoSuffix = filePathNoSuffix(rawFilePath);

		// Finds the last slash so that the substring below keeps the directory together with its
		// trailing slash. For example, ".../Scan/x" with page 2 becomes ".../Scan/image_<14
		// digits>_2.jpg".
		int endIndex = pathNoSuffix.lastIndexOf("/", pathNoSuffix.length() - 1);

		String time = getTimeString();

		String renameFilePath = pathNoSuffix.substring(0, endIndex + 1)
				+ "image" + "_" + time + "_" + String.valueOf(pageNum) + SUFFIX;
		File rawFile = new File(rawFilePath);
		File renameFile = new File(renameFilePath);
		scanImageFilePath = renameFilePath;// 保存路径
		rawFile.renameTo(renameFile);

		scanImageFileListPath.add(scanImageFilePath);
		scanImageFileName = CommonFunction
				.getFileNameFromPath(scanImageFilePath);
		scanImageFileNameArray.add(scanImageFileName);
	}

	private String getScanImagePath() {
		return scanImageFilePath;
	}

	/**
	 * Decodes with default options. It returns null when decodeFile cannot decode the file or when
	 * decoding throws.
	 */
	@SuppressWarnings("unused")
	private static Bitmap getScanImageBitmap(String ScanImagePath) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeFile(ScanImagePath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sets cancelScan first so that the worker leaves its progress loop at the next check and
	 * skips renaming. It then runs the native cancel, closes the canceling dialog and re-enables
	 * the scan button.
	 */
	public class cancelScanThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				cancelScan = true;
				jniScan.cancelScan();

				progressDlg.cancel();

				scanImageButton_Vaild = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the settings from the "scanConfig" preferences and uses the current shared values as
	 * defaults, except that the source default comes from scanFirstTimeRunValue. The numbers are
	 * stored as strings by writeScanConfigFile, so Integer.valueOf reads them back. A value that
	 * is not numeric would throw. The values are then written into the button labels.
	 */
	public void readScanConfigFiile()
	{
		CommonGlobalData.sharedPre = getSharedPreferences("scanConfig",
				MODE_PRIVATE);
		ScanGlobalData.scanParamValue.scanSourceValue = Integer
				.valueOf(CommonGlobalData.sharedPre.getString("scanSource",
						String.valueOf(ScanGlobalData.scanParamValue.scanFirstTimeRunValue)));
		ScanGlobalData.scanParamValue.scanModeValue = Integer
				.valueOf(CommonGlobalData.sharedPre.getString("scanMode",
						String.valueOf(ScanGlobalData.scanParamValue.scanModeValue)));
		ScanGlobalData.scanParamValue.scanPaperValue = Integer
				.valueOf(CommonGlobalData.sharedPre.getString("scanPaper",
						String.valueOf(ScanGlobalData.scanParamValue.scanPaperValue)));
		ScanGlobalData.scanParamValue.scanResolutionValue = Integer
				.valueOf(CommonGlobalData.sharedPre.getString(
						"scanResolution",
						String.valueOf(ScanGlobalData.scanParamValue.scanResolutionValue)));

		ScanGlobalData.scanParamValue.scannerNameValue = CommonGlobalData.sharedPre
				.getString("scannerName",
						ScanGlobalData.scanParamValue.scannerNameValue);
		ScanGlobalData.scanParamValue.scannerTypeValue = CommonGlobalData.sharedPre
				.getString("scannerType",
						ScanGlobalData.scanParamValue.scannerTypeValue);
		ScanGlobalData.scanParamValue.scannerIpValue = CommonGlobalData.sharedPre
				.getString("scannerIP",
						ScanGlobalData.scanParamValue.scannerIpValue);
			
		
		// Each label is set only for the codes listed. Any other stored code leaves the text that
		// the layout set.
		if (ScanGlobalData.scanParamValue.scanSourceValue == 1) {
			scanSourceBtn.setText(getString(R.string.scanSource_Flatbed));
		}
		if (ScanGlobalData.scanParamValue.scanSourceValue == 2) {
			scanSourceBtn.setText(getString(R.string.scanSource_Adf));
		}

		if (ScanGlobalData.scanParamValue.scanModeValue == 0) {
			scanModeBtn.setText(getString(R.string.scanMode_Gray));
		}
		if (ScanGlobalData.scanParamValue.scanModeValue == 1) {
			scanModeBtn.setText(getString(R.string.scanMode_Color));
		}

		if (ScanGlobalData.scanParamValue.scanResolutionValue == 75) {
			scanResolutionBtn.setText(getString(R.string.scanResolution_75dpi));
		}
		if (ScanGlobalData.scanParamValue.scanResolutionValue == 150) {
			scanResolutionBtn
					.setText(getString(R.string.scanResolution_150dpi));
		}
		if (ScanGlobalData.scanParamValue.scanResolutionValue == 300) {
			scanResolutionBtn
					.setText(getString(R.string.scanResolution_300dpi));
		}
		if (ScanGlobalData.scanParamValue.scanResolutionValue == 600) {
			scanResolutionBtn
					.setText(getString(R.string.scanResolution_600dpi));
		}

		if (ScanGlobalData.scanParamValue.scanPaperValue == 0) {
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_A4));
		}
		if (ScanGlobalData.scanParamValue.scanPaperValue == 1) {
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_A5));
		}
		if (ScanGlobalData.scanParamValue.scanPaperValue == 3) {
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_B5));
		}
		if (ScanGlobalData.scanParamValue.scanPaperValue == 5) {
			scanPaperBtn
					.setText(getString(R.string.scanPaper_PageSize_FullFlabted));
		}
		if (ScanGlobalData.scanParamValue.scanPaperValue == 6) {
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Letter));
		}
		if (ScanGlobalData.scanParamValue.scanPaperValue == 8) {
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Legal));
		}
		if (ScanGlobalData.scanParamValue.scanPaperValue == 9) {
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Folio));
		}

		// The scanner name must be non-null here. The literal text "null" leaves the placeholder
		// in place, an empty name (saved from a typed IP) shows the IP, and any other name is
		// shown as it is.
		if (ScanGlobalData.scanParamValue.scannerNameValue.equals("null")) {

		} else {
			searchScanner.setText(ScanGlobalData.scanParamValue.scannerNameValue);
			if (ScanGlobalData.scanParamValue.scannerNameValue.equals("")) {
				searchScanner.setText(ScanGlobalData.scanParamValue.scannerIpValue);
			}
		}
	}
	
	
	/**
	 * Saves every setting as a string, together with scanFirstTimeRun set to false. commit writes
	 * synchronously on the calling thread, which is the UI thread in all the calls here.
	 */
	public void writeScanConfigFile()
	{
		CommonGlobalData.sharedPre = getSharedPreferences("scanConfig",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = CommonGlobalData.sharedPre.edit();
		editor.putBoolean("scanFirstTimeRun", false);
		editor.putString("scanSource",
				String.valueOf(ScanGlobalData.scanParamValue.scanSourceValue));
		editor.putString("scanMode",
				String.valueOf(ScanGlobalData.scanParamValue.scanModeValue));
		editor.putString("scanPaper",
				String.valueOf(ScanGlobalData.scanParamValue.scanPaperValue));
		editor.putString("scanResolution", String.valueOf(ScanGlobalData.scanParamValue.scanResolutionValue));
		
		editor.putString("scannerName", ScanGlobalData.scanParamValue.scannerNameValue);
		editor.putString("scannerType", ScanGlobalData.scanParamValue.scannerTypeValue);
		editor.putString("scannerIP", ScanGlobalData.scanParamValue.scannerIpValue);
		editor.commit();
	}
	
	
	/**
	 * Opened at the start of each save and closed, then set back to null, at its end.
	 */
	private CustomDatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;

	/**
	 * Opens the database. For entry type 0 it inserts a folder row and makes that folder current.
	 * For type 1 it keeps the current folder. In both cases it finishes this screen and opens the
	 * file list. The file rows are written afterwards, because finish only schedules the close,
	 * and the method returns after closing the database.
	 */
	public void insertScanImageFolderAndScanImageFileData(String scanImageFolderName_In) {

		dbHelper = new CustomDatabaseHelper(ActivityScanImage.this);
		db = dbHelper.getWritableDatabase();

		switch (scanImageEntryType) {
		case 0:
			String scanImageFolderName_New = "";
			
			CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
					+ CommonFunction.getCurrentClassInfo() + ")"
					+ "\n\t\t\t\t\t---> " + "SCANIMAGEFILE_TABLE" + "\n";
			CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					CommonLog.logFileName_Global, CommonLog.logMsg, true);
			
			
			// The folder count gives the default name. For example 3 existing folders give
			// "ZaltalorScan4", used only when the name passed in is null.
			int getScanImageFolderCount = dbHelper.getScanImageFolderOrFileCount(db, 0, null);
			if(scanImageFolderName_In == null)
			{
				scanImageFolderName_New = "ZaltalorScan" + String.valueOf(getScanImageFolderCount + 1);
			}
			else
			{
				scanImageFolderName_New = scanImageFolderName_In;
			}
			
			// The folder's creation time is formatted with the device locale, unlike the fixed log
			// format.
			dataformat=DateFormat.getDateTimeInstance();
			System.out.println("dev_log: "+dataformat);

			CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
					+ CommonFunction.getCurrentClassInfo() + ")"
					+ "\n\t\t\t\t\t---> " + "SCANIMAGEFILE_TABLE-----1" + "\n";
			CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					CommonLog.logFileName_Global, CommonLog.logMsg, true);
			
			// Table 0 takes only the folder name and the creation time; the file-specific
			// arguments stay null.
			dbHelper.insertTableData(db, 0, scanImageFolderName_New, null, null, null, null,
					dataformat.format(new Date()));
			// The new folder's id is looked up by name and stored as a string, so the file rows
			// below and the file list screen refer to it.
			ScanGlobalData.currentScanImageFolderID = String
					.valueOf(dbHelper.getScanImageFolderID(db, 0,
							scanImageFolderName_New, "end"));
			
			CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
					+ CommonFunction.getCurrentClassInfo() + ")"
					+ "\n\t\t\t\t\t---> " + "SCANIMAGEFILE_TABLE-----2" + "\n";
			CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					CommonLog.logFileName_Global, CommonLog.logMsg, true);
			
			finish();
			Intent intent_ScanImageFolder = new Intent(ActivityScanImage.this,
					ActivityScanImageFileListView.class);
			startActivity(intent_ScanImageFolder);
			
			CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
					+ CommonFunction.getCurrentClassInfo() + ")"
					+ "\n\t\t\t\t\t---> " + "SCANIMAGEFILE_TABLE-----3" + "\n";
			CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					CommonLog.logFileName_Global, CommonLog.logMsg, true);

			break;

		case 1:
			System.out.println("dev_log: "+scanImageEntryType + "-----2");

			CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
					+ CommonFunction.getCurrentClassInfo() + ")"
					+ "\n\t\t\t\t\t---> " + "SCANIMAGEFILE_TABLE-----4" + "\n";
			CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					CommonLog.logFileName_Global, CommonLog.logMsg, true);
			
			finish();
			Intent intent_ScanImageFile = new Intent(ActivityScanImage.this,
					ActivityScanImageFileListView.class);
			startActivity(intent_ScanImageFile);
			
			CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
					+ CommonFunction.getCurrentClassInfo() + ")"
					+ "\n\t\t\t\t\t---> " + "SCANIMAGEFILE_TABLE-----5" + "\n";
			CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					CommonLog.logFileName_Global, CommonLog.logMsg, true);
			
			break;

		default:
			break;
		}

		// Without a current folder id, no rows are written and the collected names stay for a
		// later save.
		if(ScanGlobalData.currentScanImageFolderID != null)
		{
			for (int i = 0; i < scanImageFileNameArray.size(); i++) {
				// Each row takes name i with the size and creation time of path i, so the two
				// lists must stay in step. The directory always comes from the last renamed page.
				dbHelper.insertTableData(db, 1,
						null,
						ScanGlobalData.currentScanImageFolderID,
						scanImageFileNameArray.get(i).toString(),
						CommonFunction
								.getFilePathFromPath(scanImageFilePath),
						CommonFunction
								.getFileSizeFromStringPath(scanImageFileListPath.get(i)),
						CommonFunction
								.getFileCreatetimeFromStringPath(scanImageFileListPath.get(i)));
			}
			scanImageFileNameArray.clear();
		}

		// The database is closed before its helper; both fields are nulled so that the next save
		// opens them fresh.
		if (db != null) {
			db.close();
			db = null;
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	
	
	
	/**
	 * Asks for a folder name in a dialog that cannot be cancelled and has only an OK button. OK
	 * runs the database insert, which also finishes this screen.
	 */
	public void showAlertDialog_ScanImageFolderInputName() {
		
		CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
				+ CommonFunction.getCurrentClassInfo() + ")"
				+ "\n\t\t\t\t\t---> " + "-----1" + "\n";
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
				CommonLog.logFileName_Global, CommonLog.logMsg, true);
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				ActivityScanImage.this);

		LinearLayout lLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_scanimage_folder_inputname, null);
		alertDialog.setView(lLayout);
		alertDialog.setCancelable(false);

		scanImageFolderName_Et = (EditText) lLayout
				.findViewById(R.id.scanimage_folder_Et);
		scanImageFolderName_Et
				.addTextChangedListener(new inputFolderNameValueTextChange());
		scanImageFolderName_Et.setHint(( getString(R.string.scan_Folder_DefaultTitle_Str).toString()));

		alertDialog.setMessage(getString(R.string.scanImageFolder_Name_Title));// 設定內容

		alertDialog.setPositiveButton(
				getString(R.string.scan_OK_Title_Btn).toString(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty field falls back to the default title string. That string is
						// also written into the field, so the name stored in
						// currentScanImageFolderName below matches the folder row.
						if (scanImageFolderName_Et.getText().toString().equals("")) {
							CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
									+ CommonFunction.getCurrentClassInfo() + ")"
									+ "\n\t\t\t\t\t---> " + "-----ScanImageFolder Empty" + "\n";
							CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
									CommonLog.logFileName_Global, CommonLog.logMsg, true);
							
							insertScanImageFolderAndScanImageFileData(getString(R.string.scan_Folder_DefaultTitle_Str).toString());
							scanImageFolderName_Et.setText(getString(R.string.scan_Folder_DefaultTitle_Str).toString());
						} else {
								CommonLog.logMsg = formatter.format(new Date()) + "(Scan"
										+ CommonFunction.getCurrentClassInfo() + ")"
										+ "\n\t\t\t\t\t---> " + "-----ScanImageFolder NoEmpty" + "\n";
								CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_Global, CommonLog.logMsg, true);
								
								insertScanImageFolderAndScanImageFileData(scanImageFolderName_Et.getText().toString());
						}
						// Runs after the insert has already finished the screen; the field still
						// holds the text that was saved.
						ScanGlobalData.currentScanImageFolderName = scanImageFolderName_Et.getText().toString();
					}
				});

		AlertDialog ScanAlertDialog = alertDialog.create();
		ScanAlertDialog.show();
	}

	/**
	 * Runs native discovery off the UI thread and parses the JSON reply into scannerArray. A reply
	 * of 13 characters or fewer is treated as no scanners. The result reaches the UI through
	 * mHandler: 42 opens the chooser and 43 shows the not-found alert.
	 */
	public class getScannerListThread extends Thread {
		@Override
		public void run() {
			String jniScannerStr = jniScan.getScannerListNew();

			if (jniScannerStr.length() <= 13) {
				dialog.cancel();
				mHandler.obtainMessage(43).sendToTarget();
			} else {
				try {
					// Any earlier list is dropped, and a new list is created only once the reply
					// has parsed as JSON with a "scannerjson" array.
					scannerArray = null;
					JSONObject jsonObject = new JSONObject(jniScannerStr);
					System.out.println("dev_log-->scannerjson: "+ jsonObject.getString("scannerjson"));

					JSONArray array = jsonObject.getJSONArray("scannerjson");
					System.out.println("dev_log-->scannerSize: "+array.length());
					scannerArray = new ArrayList<Map<String, String>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObject = array.getJSONObject(i);

						System.out.println("dev_log-->printerName: "
								+ jObject.getString("printerName"));
						System.out.println("dev_log-->modelName: "
								+ jObject.getString("modelName"));
						System.out.println("dev_log-->macAddr: "
								+ jObject.getString("macAddr"));
						System.out.println("dev_log-->ipv4Addr: "
								+ jObject.getString("ipv4Addr"));

						Map<String, String> map = new HashMap<String, String>();
						// Each device becomes a map with four string keys; getString throws when a
						// key is missing, which ends the loop.
						map.put("printerName", jObject.getString("printerName"));
						map.put("modelName", jObject.getString("modelName"));
						map.put("macAddr", jObject.getString("macAddr"));
						map.put("ipv4Addr", jObject.getString("ipv4Addr"));
						scannerArray.add(map);
						
						System.out.println("dev_log-->scannerSize: "
								+scannerArray.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
						// The spinner closes and searching is allowed again whatever the parse
						// outcome was.
						dialog.cancel(); // 关闭进度条

						cancelsearchaction = true;

						if (cancelIpSearch != 1) {
							System.out.println("dev_log-->scannerSize: "+scannerArray.size());
							// An empty parsed array is reported the same way as a short reply.
							if (scannerArray.isEmpty()) {
								mHandler.obtainMessage(43).sendToTarget();
							} else {
								mHandler.obtainMessage(42).sendToTarget();
							}
						}

			}
		}
	}

	/**
	 * Created on the thread that constructs the activity, so its messages run on the UI thread.
	 * Code 42 opens the scanner chooser. Code 43 shows the not-found alert and resets the label to
	 * the placeholder, so a later scan press reports that no scanner is set.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 42:
					selectScanner();
					break;
					
				case 43:
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							ActivityScanImage.this);
					alertDialog.setMessage(getString(R.string.scan_NotSearchScanner_Title)
							.toString());
					alertDialog
							.setPositiveButton(
									getString(R.string.scan_OK_Title_Btn)
											.toString(),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) { // 點選確定按鈕
											dialog.cancel();
										}
									});
					AlertDialog ScanAlertDialog = alertDialog.create();
					ScanAlertDialog.show();
					
					searchScanner.setText(getString(R.string.scannerselect_msg).toString());
					break;
					
				default:
					break;
			}

		}
	};

	/**
	 * When the first field reaches three characters, focus moves to the second. The next two
	 * watchers do the same for fields two and three.
	 */
	class ip1ValueTextChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (ip_edit_1.length() == 3) {
				// 跳转到第二个EditText
				ip_edit_2.requestFocus();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	class ip2ValueTextChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (ip_edit_2.length() == 3) {
				// 跳转到第三个EditText
				ip_edit_3.requestFocus();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	class ip3ValueTextChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (ip_edit_3.length() == 3) {
				// 跳转到第四个EditText
				ip_edit_4.requestFocus();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Attached to the folder-name field but empty in all three callbacks, so typing has no side
	 * effects.
	 */
	class inputFolderNameValueTextChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * For each page that jniScan reports, it copies scanProgressCurrentValue into the dialog until
	 * the value reaches 100, then posts message 12. It never reads progress from the scanner
	 * itself, so the value has to be updated elsewhere. An exception also posts 12.
	 */
	public class scanProgressDialogThread extends Thread {
		public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");

		@Override
		public void run() {
			currentPageNum = 1;
			try {
				while (jniScan.pageExist(currentPageNum)) {
								
					while( scanProgressCurrentValue < 100)
					{
						scanProgressDialog.setProgress(scanProgressCurrentValue);
					}

					ScanGlobalData.scanHandler.obtainMessage(12).sendToTarget();
					++currentPageNum;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ScanGlobalData.scanHandler.obtainMessage(12).sendToTarget();
			}
		}
	}

	/**
	 * Drives a running scan page by page. The flag test chooses jniScan or curJniScan, and the two
	 * branches are otherwise the same. For each page that exists, it polls progress until 100,
	 * renames the page and posts 12. A negative code or a cancel stops the loop without renaming
	 * that page. The progress dialog is closed at the end.
	 */
	private class waitAndRenameRawFileThread extends Thread {
		public DateFormat formatter = new SimpleDateFormat(
				"yyyy:MM:dd-HH:mm:ss");

		@Override
		public void run() {
			 CommonFunction.OutLogToFile(
			 "/sdcard/Zaltalor/Log/",
			 CommonLog.logFileName_ActivityScanImage,
			 formatter.format(new Date()) + "--->"
			 + "<waitAndRenameRawFileThread extends Thread>"
			 + "---new waitAndRenameRawFileThread().start___Begin..."
			 + "\n", true);

			// Pages are numbered from 1 for each scan; the field is shared with renameRawFile's
			// callers and the handler.
			currentPageNum = 1;
			if (CommonGlobalData.isUseScanConfigDefaultScanner) {
				CommonFunction
						.OutLogToFile(
								"/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date())
										+ "--->IF--"
										+ "<waitAndRenameRawFileThread extends Thread>---jniScan.pageExist___Begin..."
										+ "\n", true);
				// The loop continues while the native side reports page n; the first page it does
				// not report ends the scan.
				while (jniScan.pageExist(currentPageNum)) {
					CommonFunction
							.OutLogToFile(
									"/sdcard/Zaltalor/Log/",
									CommonLog.logFileName_ActivityScanImage,
									formatter.format(new Date())
											+ "--->IF--"
											+ "<waitAndRenameRawFileThread extends Thread>---jniScan.pageExist___End..."
											+ "\n", true);
					// Polls getScanProgress for as long as the value is under 100, with no pause
					// between calls. A cancel from cancelScanThread breaks out before the next
					// call.
					while (scanProgressCurrentValue < 100) {
						if (cancelScan) {
							break;
						}
		
						CommonFunction
								.OutLogToFile(
										"/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_ActivityScanImage,
										formatter.format(new Date())
												+ "--->IF--"
												+ "<waitAndRenameRawFileThread extends Thread>---jniScan.getScanProgress___Begin..."
												+ "\n", true);
						scanProgressCurrentValue = jniScan
								.getScanProgress(currentPageNum);
						Log.d(className, "[dev][java] curPageProcess = "
								+ scanProgressCurrentValue);
						CommonFunction
								.OutLogToFile(
										"/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_ActivityScanImage,
										formatter.format(new Date())
												+ "--->IF--"
												+ "<waitAndRenameRawFileThread extends Thread>---jniScan.getScanProgress___End..."
												+ "scanProgressCurrentValue: "
												+ scanProgressCurrentValue
												+ "\n", true);
		
						// Native codes map to handler messages as follows: -7 to 18, -6 to 21, -5
						// to 19, -4 to 14, -3 to 20, -2 to 15, -1 to 16. Each code sets cancelScan
						// so that the page is skipped and the outer loop stops.
						if (scanProgressCurrentValue == -7) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(18).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -6) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(21).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -5) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(19).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -4) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(14).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -3) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(20).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -2) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(15).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -1) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(16).sendToTarget();
							break;
						}
		
						scanProgressDialog
								.setProgress(scanProgressCurrentValue);
					}
					
					// The flag is cleared before leaving so that the next scan is not stopped at
					// once, and the progress goes back to 0 so that the next polling loop runs.
					if(cancelScan)
					{
						cancelScan = false;
						scanProgressCurrentValue = 0;
						break;
					}
					else
					{
						// The rename must come before message 12, because the handler rebuilds the
						// gallery from scanImageFileListPath.
						renameRawFile(currentPageNum);
						scanProgressCurrentValue = 0;
						ScanGlobalData.scanHandler
								.obtainMessage(12).sendToTarget();
						++currentPageNum;
					}

				}

				// Closes the progress dialog on any exit, whether all pages are done or the scan
				// was cancelled or failed.
				scanProgressDialog.cancel();
			} else {
				CommonFunction
						.OutLogToFile(
								"/sdcard/Zaltalor/Log/",
								CommonLog.logFileName_ActivityScanImage,
								formatter.format(new Date())
										+ "--->ELSE--"
										+ "<waitAndRenameRawFileThread extends Thread>---jniScan.pageExist___Begin..."
										+ "\n", true);
				// Same loop as above through curJniScan, used for a scanner chosen by discovery or
				// typed IP.
				while (curJniScan.pageExist(currentPageNum)) {
					CommonFunction
							.OutLogToFile(
									"/sdcard/Zaltalor/Log/",
									CommonLog.logFileName_ActivityScanImage,
									formatter.format(new Date())
											+ "--->ELSE--"
											+ "<waitAndRenameRawFileThread extends Thread>---jniScan.pageExist___End..."
											+ "\n", true);
					while (scanProgressCurrentValue < 100) {
						if (cancelScan) {
							break;
						}
						CommonFunction
								.OutLogToFile(
										"/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_ActivityScanImage,
										formatter.format(new Date())
												+ "--->ELSE--"
												+ "<waitAndRenameRawFileThread extends Thread>---jniScan.getScanProgress___Begin..."
												+ "\n", true);
						scanProgressCurrentValue = curJniScan
								.getScanProgress(currentPageNum);
						Log.d(className, "[dev][java] curPageProcess = "
								+ scanProgressCurrentValue);
						CommonFunction
								.OutLogToFile(
										"/sdcard/Zaltalor/Log/",
										CommonLog.logFileName_ActivityScanImage,
										formatter.format(new Date())
												+ "--->ELSE--"
												+ "<waitAndRenameRawFileThread extends Thread>---jniScan.getScanProgress___End..."
												+ "scanProgressCurrentValue: "
												+ scanProgressCurrentValue
												+ "\n", true);
						if (scanProgressCurrentValue == -7) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(18).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -6) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(21).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -5) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(19).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -4) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(14).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -3) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(20).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -2) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(15).sendToTarget();
							break;
						} else if (scanProgressCurrentValue == -1) {
							cancelScan = true;
							ScanGlobalData.scanHandler
									.obtainMessage(16).sendToTarget();
							break;
						}

						scanProgressDialog
								.setProgress(scanProgressCurrentValue);
					}

					if(cancelScan)
					{
						cancelScan = false;
						scanProgressCurrentValue = 0;
						break;
					}
					else
					{
						renameRawFile(currentPageNum);
						scanProgressCurrentValue = 0;
						ScanGlobalData.scanHandler
								.obtainMessage(12).sendToTarget();
						++currentPageNum;
					}
				}

				scanProgressDialog.cancel();

				// Later scans go back to the saved default scanner, which selection or typing has
				// already written to the settings.
				CommonGlobalData.isUseScanConfigDefaultScanner = true;
			}
		}
	}
	
	/**
	 * Passes every key to the superclass first and then consumes it by returning true. Back writes
	 * a log line, restores the default-scanner flag and finishes without saving. Unlike the back
	 * button, it opens no list screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		super.onKeyDown( keyCode, event);
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			 CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",CommonLog.logFileName_ActivityScanImage,
			 formatter.format(new Date()) + "--->"+ "<scanBtn.setOnClickListener()>"+
			 "onKeyDown---End............Not Save ScanImage\n\n\n" + "\n", true);
				
					CommonGlobalData.isUseScanConfigDefaultScanner = true;
					finish();
		}
		return true;
	}
}
