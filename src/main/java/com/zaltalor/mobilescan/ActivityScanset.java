/*
 * Lets the user pick a network scanner, choose source, colour mode, paper and resolution, run one
 * scan through the native scanning binding, and preview and record the result. onCreate restores
 * saved settings into the static ScanGlobalData, builds the setting popups and starts the native
 * side. The handler's cases 0 to 3 match the ScanPopupWindowType each setting button sets before
 * its popup opens; each case refreshes a button label and saves the settings. Starting a scan
 * launches one thread that polls native progress into a shared volatile counter and another that
 * mirrors it into a progress dialog. When the counter reaches 100, the second thread posts message
 * 12, and the UI thread renames page 1's file, stores a database row and shows the image.
 */
package com.zaltalor.mobilescan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalor.database.CustomDatabaseHelper;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;
import com.zaltalor.utility.CommonLog;
import com.zaltalor.utility.ScanGlobalData;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;


public class ActivityScanset extends Activity {

	/**
	 * Log tag for initScan and setDefaultScanParam; the rest of the class logs under TAG.
	 */
	private final String className = this.getClass().getSimpleName();
	private String TAG = "ActivityScanset";
	/**
	 * Binding created with the activity. It handles initialization, scanner search and the folder
	 * path, and runs scans when the stored scanner IP is used through setCurScannerNew.
	 */
	LoadJNIscan jniScan = new LoadJNIscan();
	/**
	 * Scanner entry picked in the selection dialog. It stays null until the dialog's OK runs, and
	 * scans use it only while isUseScanConfigDefaultScanner is false.
	 */
	LoadJNIscan curJniScan;
	LoadJNIscan defaultScanValueTmp;
	private final int PATH_LEN_MAX = 256;
	/**
	 * Filled by the search thread; null means no scanner was found. It is read on the UI thread
	 * only after message 42 arrives.
	 */
	private LoadJNIscan[] jniScanArray;	
	/**
	 * Reset to 0 at the start of each search. The search thread posts its result only when this is
	 * not 1.
	 */
	private int cancelIpSearch = 0; 
	/**
	 * A search thread is started only while this is true, and each search thread sets it back to
	 * true when it finishes.
	 */
	private boolean cancelsearchaction = true;
	private Button buttonBack;
	private TextView searchScanner;
	private LinearLayout linearLayout_Buttom;
	private Button scanBtn;
	private Button scanSourceBtn;
	private Button scanModeBtn;
	private Button scanResolutionBtn;
	private Button scanPaperBtn;
	private ScanPopupWindow scanResourcePopupWindow;
	private ScanPopupWindow scanModePopupWindow;
	private ScanPopupWindow scanResolutionPopupWindow_CorrespondFlatbed;
	private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdf;
	private ScanPopupWindow scanPaperPopupWindow_CorrespondFlatbed;
	private ScanPopupWindow scanPaperPopupWindow_CorrespondAdf;
	/**
	 * Height of the most recently tapped setting button, passed to that popup's show call.
	 */
	private int btnh;
	/**
	 * Checked row of the selection dialog; selectScanner starts it at the last scanner in the
	 * list.
	 */
	private int selectScannable = 0;
	/**
	 * Row whose scanner the dialog's OK button applies; it is kept equal to selectScannable.
	 */
	private int selectScannerIdx = 0;
	private ProgressDialog dialog; //搜索打印机进度条对话框 	
	private String[] scannerTable; //打印机列表项
	private ImageView scanImageView;
	private ProgressDialog scanProgressDialog;
	/**
	 * Written by waitAndRenameRawFileThread, read by scanProgressDialogThread, and reset to 0 on
	 * the UI thread in messages 12 and 13. Volatile makes each write visible to the other threads
	 * without locking.
	 */
	private volatile int scanProgressCurrentValue;
	final String SUFFIX = ".jpg";
	final String SCANPATH = "/ZALTALOR/Scan";	
	/**
	 * Set by renameRawFile to the renamed path, or to the raw path if renaming failed; message 12
	 * uses it for the database row and the preview.
	 */
	private String scanImageFilePath;
	private String scanImageFileName;
	/**
	 * Holds "start" until a scan completes and "end" after that; in the "end" state the scan
	 * button closes this screen and opens the folder list.
	 */
	private String isScanStartOrEnd;
	/**
	 * Taken from the launching intent. A value of 0 creates a new folder row before scanning; 1
	 * keeps whatever folder ID ScanGlobalData already holds.
	 */
	private int scanImageEntryType;
	/**
	 * Copy of CommonGlobalData.isUseScanConfigDefaultScanner taken at scan start. The global flag
	 * is set back to true right after a curJniScan scan starts, so the polling thread and
	 * renameRawFile read this copy to keep querying the same binding.
	 */
	private boolean scanUsedDefaultScanner;
	
	/**
	 * Formats the creation time stored with each new folder row.
	 */
	private DateFormat dataformat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Opened for each database use and closed and set to null right after, so no connection stays
	 * open between events.
	 */
	private CustomDatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	ProgressDialog pd;

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom title to be requested before setContentView and filled in
		// with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_scanset);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_scansettitle);	
		
		searchScanner = (TextView)findViewById(R.id.scan_scansettitle_centertitle_Tv);
		searchScanner.setText(getString(R.string.scannerselect_msg).toString());
		
		scanBtn = (Button)findViewById(R.id.scan_scansettitle_scan_Btn);
		scanBtn.setText(getString(R.string.startScan_Title_Btn).toString());
		
		linearLayout_Buttom = (LinearLayout)findViewById(R.id.linearLayout_Buttom);
		scanSourceBtn = (Button)findViewById(R.id.scanSource_Btn);
		scanModeBtn = (Button)findViewById(R.id.scanMode_Btn);
		scanResolutionBtn = (Button)findViewById(R.id.scanResolution_Btn);
		scanPaperBtn = (Button)findViewById(R.id.scanPaper_Btn);
		buttonBack = (Button)findViewById(R.id.scan_scansettitle_back_Btn);
		scanImageView = (ImageView)findViewById(R.id.scanImageView);
		isScanStartOrEnd = "start";
		// Must run after the findViewById calls above, because it writes button labels from the
		// saved settings.
		readScanConfigFiile();
		scanPopupWindowInit();
		// Initializes the native side, then creates the output folder and passes its path to it.
		initScan();
		
		// The launching intent must carry extras. getInt returns 0 when the key is missing, which
		// takes the new-folder path.
		scanImageEntryType = this.getIntent().getExtras().getInt("ScanImageEntryType");		
		
		// Created on the UI thread, so messages posted from the worker threads run here and may
		// touch views. It replaces any handler stored in the static field earlier.
		ScanGlobalData.scanHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what)
				{
					// Labels exist only for sources 1 and 2. Every setting case then saves all
					// settings, not only the changed one.
					case 0:
						if(ScanGlobalData.scanParamValue.scanSourceValue == 1)
							scanSourceBtn.setText(getString(R.string.scanSource_Flatbed));
						else if(ScanGlobalData.scanParamValue.scanSourceValue == 2)
							scanSourceBtn.setText(getString(R.string.scanSource_Adf));
						writeScanConfigFile();
						break;
					case 1:
						if(ScanGlobalData.scanParamValue.scanModeValue == 0)
							scanModeBtn.setText(getString(R.string.scanMode_Gray));
						else if(ScanGlobalData.scanParamValue.scanModeValue == 1)
							scanModeBtn.setText(getString(R.string.scanMode_Color));
						writeScanConfigFile();
						break;
					case 2:
						// Paper codes with labels are 0, 1, 3, 5, 6, 8 and 9. Any other code
						// leaves the label unchanged but is still saved.
						if(ScanGlobalData.scanParamValue.scanPaperValue == 0)
							scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_A4));
						else if(ScanGlobalData.scanParamValue.scanPaperValue == 1)
							scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_A5));
						else if(ScanGlobalData.scanParamValue.scanPaperValue == 3)
							scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_B5));
						else if(ScanGlobalData.scanParamValue.scanPaperValue == 5)
							scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_FullFlabted));
						else if(ScanGlobalData.scanParamValue.scanPaperValue == 6)
							scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Letter));
						else if(ScanGlobalData.scanParamValue.scanPaperValue == 8)
							scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Legal));
						else if(ScanGlobalData.scanParamValue.scanPaperValue == 9)
							scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Folio));
						writeScanConfigFile();
						break;
					case 3:
						// Only 75, 150, 300 and 600 dpi have labels.
						if(ScanGlobalData.scanParamValue.scanResolutionValue == 75)
							scanResolutionBtn.setText(getString(R.string.scanResolution_75dpi));
						else if(ScanGlobalData.scanParamValue.scanResolutionValue == 150)
							scanResolutionBtn.setText(getString(R.string.scanResolution_150dpi));
						else if(ScanGlobalData.scanParamValue.scanResolutionValue == 300)
							scanResolutionBtn.setText(getString(R.string.scanResolution_300dpi));
						else if(ScanGlobalData.scanParamValue.scanResolutionValue == 600)
							scanResolutionBtn.setText(getString(R.string.scanResolution_600dpi));
						writeScanConfigFile();
						break;
					// Posted by scanProgressDialogThread when progress reaches 100 or its loop
					// throws. The counter is reset so the next scan's loops start again.
					case 12:
						scanProgressDialog.cancel();
						scanProgressCurrentValue = 0;
						// Only page 1's file is renamed, recorded and previewed.
						renameRawFile(1);
						
						// A row is stored only when there is a folder to attach it to and the file
						// exists. If the rename failed, the raw path is checked instead.
						if(ScanGlobalData.currentScanImageFolderID != null && new File(scanImageFilePath).exists())
						{
							dbHelper = new CustomDatabaseHelper(ActivityScanset.this);
							db = dbHelper.getWritableDatabase();
							// Row type 1 is a file row: the folder ID, file name, directory, size
							// and creation time, all derived from the final path.
							dbHelper.insertTableData(ActivityScanset.this.db, 1, null, ScanGlobalData.currentScanImageFolderID, scanImageFileName, 
													 CommonFunction.getFilePathFromPath(scanImageFilePath), 
													 CommonFunction.getFileSizeFromStringPath(scanImageFilePath), 
													 CommonFunction.getFileCreatetimeFromStringPath(scanImageFilePath));					
							if (db != null) 
							{
							    db.close();
							    db = null;
							}
							if (dbHelper != null)
							{
							    dbHelper.close();
							    dbHelper = null;		
							}
						}				
						
						// Switches the screen into its finished state. The scan button now leaves,
						// scanner choice is hidden, and the setting buttons are removed.
						scanBtn.setText(getString(R.string.endScan_Title_Btn).toString());
						searchScanner.setVisibility(View.INVISIBLE);
						searchScanner.setEnabled(false);
						isScanStartOrEnd = "end";
						// decodeFile gives null for a missing or unreadable file, and that empties
						// the view rather than throwing.
						scanImageView.setImageBitmap(getScanImageBitmap(getScanImagePath()));
						linearLayout_Buttom.setVisibility(View.GONE);
						scanSourceBtn.setVisibility(View.GONE);
						scanModeBtn.setVisibility(View.GONE);
						scanPaperBtn.setVisibility(View.GONE);
						scanResolutionBtn.setVisibility(View.GONE);
						break;
					// Closes the progress dialog and resets the counter without renaming or
					// recording any file.
					case 13:
						scanProgressDialog.cancel();
						scanProgressCurrentValue = 0;
						break;
				}
			}
		};  
		
    	searchScanner.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Clears the cancel flag so this search's result is posted.
				cancelIpSearch = 0;		
				/*搜索打印机进度条对话框 */
				dialog = new ProgressDialog(ActivityScanset.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(getString(R.string.searchscanner_msg));
				dialog.setIcon(android.R.drawable.ic_dialog_map);
				dialog.setIndeterminate(false);
				// The spinner cannot be dismissed by the user; the search thread closes it when
				// getScannerList returns.
				dialog.setCancelable(false);
				dialog.show();
				if(cancelsearchaction)
					new getScannerListThread().start();
			}
		});   
        
        scanBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				System.out.println(CommonLog.logOutMsgTAG + "scanSource: " + ScanGlobalData.scanParamValue.scanSourceValue + 
								   ", scanMode: " + ScanGlobalData.scanParamValue.scanModeValue + 
								   ", scanPaper: " + ScanGlobalData.scanParamValue.scanPaperValue +
								   ", scanResolution: " + ScanGlobalData.scanParamValue.scanResolutionValue);
				if(isScanStartOrEnd.equals("start"))//start scan
				{					
					// No scanner IP has ever been saved or selected, so only a toast is shown and
					// nothing starts.
					if(ScanGlobalData.scanParamValue.scannerIpValue == null)
					{
						Toast.makeText(ActivityScanset.this, getString(R.string.noSelectScanner_Msg).toString(), Toast.LENGTH_SHORT).show();
					}
					else
					{
						switch(scanImageEntryType)
						{
							case 0:
								//Add row to ImageFolderTable
								dbHelper = new CustomDatabaseHelper(ActivityScanset.this);
								db = dbHelper.getWritableDatabase();
								// Counts folder rows (type 0) to number the new folder; for
								// example, 3 existing folders give the suffix 4.
								int ScanFolderCount = dbHelper.getScanImageFolderOrFileCount(db, 0, null);
								// Names follow the folder count, e.g. 3 existing folders give
								// "ZaltalorScan4". The ID is then looked up by that name.
								String newScanImageFolderName = "ZaltalorScan" + String.valueOf(ScanFolderCount + 1);
								
								dbHelper.insertTableData(db, 0, newScanImageFolderName, null, null, null, null, dataformat.format(new Date()));
								// Looks up the new row's ID by its name and keeps it as a string.
								// Message 12 attaches the scanned file row to it.
								ScanGlobalData.currentScanImageFolderID = String.valueOf(dbHelper.getScanImageFolderID(db, 0, newScanImageFolderName, "end"));
								//Close db
								if (db != null) 
								{
								    db.close();
								    db = null;
								}
								if (dbHelper != null)
								{
								    dbHelper.close();
								    dbHelper = null;		
								}
								
								break;
							case 1:
								break;
						}
						
						// Horizontal dialog showing 0 to 100; it stays open until message 12 or 13
						// cancels it.
						scanProgressDialog = new ProgressDialog(ActivityScanset.this);
						scanProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						scanProgressDialog.setMessage(getString(R.string.scanning_Msg).toString());
				    	scanProgressDialog.setCancelable(false);
						scanProgressDialog.show();
						// The mirror thread starts before scanning. It keeps looping until the
						// polling thread stores 100 or more.
						new scanProgressDialogThread().start();
						// Snapshot taken before the branch below can reset the global flag.
						scanUsedDefaultScanner = CommonGlobalData.isUseScanConfigDefaultScanner;
						if(CommonGlobalData.isUseScanConfigDefaultScanner)
						{
							// Selects the scanner by the stored IP. When this returns false, only
							// a log line is printed and no scan or polling thread starts.
							if(setScanConfigDefaultScanner() == true)
							{
								// Argument order is source, mode, paper, resolution.
								jniScan.setScanParam(ScanGlobalData.scanParamValue.scanSourceValue, 
										             ScanGlobalData.scanParamValue.scanModeValue, 
										             ScanGlobalData.scanParamValue.scanPaperValue, 
										             ScanGlobalData.scanParamValue.scanResolutionValue);
								jniScan.startScan();
								new waitAndRenameRawFileThread().start();
							}
							else
							{
								System.out.println(CommonLog.logOutMsgTAG + "setScanner Faile...");
							}
						}
						else
						{
							// Used right after a scanner is picked in the dialog, which clears the
							// global flag.
							curJniScan.setScanParam(ScanGlobalData.scanParamValue.scanSourceValue, 
									                ScanGlobalData.scanParamValue.scanModeValue, 
									                ScanGlobalData.scanParamValue.scanPaperValue, 
									                ScanGlobalData.scanParamValue.scanResolutionValue);
							curJniScan.startScan();
							new waitAndRenameRawFileThread().start();
							// Later scans go back to the stored IP, which selectScanner also
							// saved.
							CommonGlobalData.isUseScanConfigDefaultScanner = true;
						}
					}					
				}			
				else if(isScanStartOrEnd.equals("end"))//end scan
				{
					// Closes this screen and opens the scanned-folder list.
					finish();
					Intent intent = new Intent(ActivityScanset.this, ActivityScanImageFolderListView.class);
					startActivity(intent);
				}
			}		
		});
        
        buttonBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
        
        scanSourceBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each setting button sets the popup type first. The handler's case with the same
				// number refreshes that button's label.
				ScanGlobalData.ScanPopupWindowType = 0;
				btnh = v.getHeight();
				scanResourcePopupWindow.show(v, btnh);		
			}
		}); 
        
        scanModeBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ScanGlobalData.ScanPopupWindowType = 1;
				btnh = v.getHeight();
				scanModePopupWindow.show(v, btnh);
			}
		}); 
        
        scanPaperBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ScanGlobalData.ScanPopupWindowType = 2;
				btnh = v.getHeight();
				// Source 1 gets the flatbed paper list; any other source gets the ADF list.
				if(ScanGlobalData.scanParamValue.scanSourceValue == 1)//flatbed
					scanPaperPopupWindow_CorrespondFlatbed.show(v, btnh);
				else
				{
					scanPaperPopupWindow_CorrespondAdf.show(v, btnh);
				}
			}
		});
        
        scanResolutionBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ScanGlobalData.ScanPopupWindowType = 3;
				btnh = v.getHeight();
				// Source 1 gets the flatbed resolution list; any other source gets the ADF list.
				if(ScanGlobalData.scanParamValue.scanSourceValue == 1)//flatbed
				{
					scanResolutionPopupWindow_CorrespondFlatbed.show(v, btnh);
				}
				else//adf
				{
					scanResolutionPopupWindow_CorrespondAdf.show(v, btnh); //ADF 图像内容支持75、150、300、600分辩率
				}
			}
		});			
	}    
    
	/**
	 * Builds the six popups once, each one third of the screen width; on a 1080 px wide screen
	 * that is 360 px. Source and resolution each get a single flatbed/ADF-independent or paired
	 * list, and paper has separate flatbed and ADF lists.
	 */
	private void scanPopupWindowInit() {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the display size in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		scanResourcePopupWindow = new ScanPopupWindow(ActivityScanset.this, width / 3, LayoutParams.WRAP_CONTENT); 		
		scanResourcePopupWindow.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));     
		scanResourcePopupWindow.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));
		
		scanModePopupWindow = new ScanPopupWindow(ActivityScanset.this, width / 3, LayoutParams.WRAP_CONTENT); 		
		scanModePopupWindow.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));     
		scanModePopupWindow.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
		
		scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(ActivityScanset.this, width / 3, LayoutParams.WRAP_CONTENT);
		scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));    
		scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal)); 
		scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));         
		scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal)); 
		
		scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(ActivityScanset.this, width / 3, LayoutParams.WRAP_CONTENT); 				
		scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));    
		scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal)); 
		scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));     
		scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal)); 
		
		scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(ActivityScanset.this, width / 3, LayoutParams.WRAP_CONTENT); 		
		scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
		scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
		scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_speaker_normal));
		scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
		scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
		scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
		
		scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(ActivityScanset.this, width / 3, LayoutParams.WRAP_CONTENT); 		
		scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
		scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
		scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_speaker_normal));
		scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
		scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
		scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
		scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(ActivityScanset.this, getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	} 
	
	/**
	 * Created when the activity object is built on the UI thread, so the search thread's messages
	 * are handled there. Message 42 means scanners were found; 43 means none were.
	 */
	private Handler mHandler = new Handler() {
		@Override  
	 	public void handleMessage(Message msg) {  
	    	switch (msg.what) {          	
	    		case 42:
	    			selectScanner();
	    			break;
	    		case 43:
	    			Toast.makeText(ActivityScanset.this, "Can't search any scanner!", Toast.LENGTH_LONG).show();
	    			// Puts back the default title after a failed search.
	    			searchScanner.setText(getString(R.string.scannerselect_msg).toString());
	    			break;            	
	    	}
	 	}
	};
	
	/**
	 * Runs the blocking getScannerList off the UI thread, closes the spinner, and posts 42 or 43
	 * unless the search was marked as cancelled.
	 */
	public class getScannerListThread extends Thread {
		@Override
		public void run() {
			Log.d(TAG, "[dana][java] getScannerList()");
			// A null result means no scanner answered.
			jniScanArray = jniScan.getScannerList();
			dialog.cancel();
			cancelsearchaction = true;
			
			if(cancelIpSearch != 1) //判断是否点击"取消搜索"
			{
				if(jniScanArray == null) {			
					mHandler.obtainMessage(43).sendToTarget();
				}
				else {
					mHandler.obtainMessage(42).sendToTarget();					
				}
			}
		}
	}
	
	/**
	 * Makes the chosen array entry current and registers it with jniScan. When the array is null,
	 * only a log line is written and curJniScan keeps its old value.
	 */
	private void setDefaultCurScanner(int scannerIdx) {
		
		if(jniScanArray != null) {
			curJniScan = jniScanArray[scannerIdx];
			Log.d(TAG, "[dana][java] setCurScanner()");
			jniScan.setCurScanner(curJniScan);
	    } else {
	    	Log.d(TAG, "[dana][java]setDefaultCurScanner() that's NOT device!!");
	    }
	}
	
	/**
	 * Asks the binding to select the scanner by the saved IP and returns whether it succeeded.
	 */
	private boolean setScanConfigDefaultScanner() {
		Log.d(TAG, "[dana][java] setCurScanner()");
		return jniScan.setCurScannerNew(ScanGlobalData.scanParamValue.scannerIpValue);
	}
	
	public void selectScanner() {
		// Builds a single-choice list labelled with a fixed prefix plus each model name. The
		// dialog can't be dismissed except by its buttons.
		AlertDialog.Builder selectScannerDlg = new AlertDialog.Builder(this);
		
		selectScannerDlg.setTitle(getString(R.string.selectScanner_msg));
		selectScannerDlg.setIcon(android.R.drawable.ic_dialog_info);
		selectScannerDlg.setCancelable(false);
		
		int device_num = jniScanArray.length;
		scannerTable = new String[device_num];
		// The loop leaves selectScannable at the last index, so the last scanner starts checked;
		// with 3 scanners, row 2 is checked.
		for(int i=0; i< device_num; i++)
		{
			scannerTable[i] = "Zaltalor ".concat(jniScanArray[i].modelName);
			selectScannable = i;
		}
		selectScannerIdx = selectScannable;
		
		selectScannerDlg.setSingleChoiceItems(scannerTable, selectScannable, new DialogInterface.OnClickListener() {
			@Override  
	 		public void onClick(DialogInterface dialog, int which) {
				// Each tap updates both indexes; the OK button reads selectScannerIdx.
				selectScannable = which;
				selectScannerIdx = selectScannable;
			}
		});
		
		selectScannerDlg.setPositiveButton(getString(R.string.ok_btn), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses the index from the last tap. If nothing was tapped, the initially checked
				// index is used.
				setDefaultCurScanner(selectScannerIdx); //选择不同打印机					
				searchScanner.setText(scannerTable[selectScannerIdx]);
				// Name and IP are saved to preferences, so the next launch restores this scanner.
				ScanGlobalData.scanParamValue.scannerNameValue = "Zaltalor " + curJniScan.modelName;
				ScanGlobalData.scanParamValue.scannerIpValue = curJniScan.ipv4Addr;
				writeScanConfigFile();
				// The next scan uses curJniScan directly instead of looking the scanner up by IP.
				CommonGlobalData.isUseScanConfigDefaultScanner = false;
			}
		});
		
		// Cancel changes nothing; the previous scanner stays selected.
		selectScannerDlg.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		selectScannerDlg.show();
	}
	
	/**
	 * Cuts the path at the last ".jpg"; for example, "/a/img.jpg" gives "/a/img". Returns null
	 * when ".jpg" does not occur.
	 */
	public String filePathNoSuffix(String filePath) {
        int end;
        String filePathNoSuffix = null;
        String suffix = SUFFIX;

        end = filePath.lastIndexOf(suffix);

        if (end != -1) {
            filePathNoSuffix = filePath.substring(0, end);
        }

        return filePathNoSuffix;
    }
    
    String getTimeString() {
        // 14 digits from year to second, so two renames within the same second differ only by
        // their page number.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String curTime = sDateFormat.format(new java.util.Date());
        return curTime;
    }	
	
	private void initScan() {
		Log.d(className, "[dana][java] initialize()");
		jniScan.initialize();
		setScanFolderPath();
	}
	
	/**
	 * Fixed defaults: flatbed source 1, mode 0, paper 5 and 150 dpi. Paper is passed before
	 * resolution, matching setScanParam's order.
	 */
	private void setDefaultScanParam() {
		int scanSource = 1;
		int scanMode = 0;
		int scanResolution = 150;
		int scanPaper = 5;
		Log.d(className, "[dana][java] setScanParam()");
		jniScan.setScanParam(scanSource, scanMode, scanPaper, scanResolution);
	}
	
	/**
	 * File.mkdir creates only the last directory, so Scan is made only when its ZALTALOR parent
	 * already exists. The path is handed to the native side whether or not creation succeeded.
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
     * External storage root plus "/ZALTALOR/Scan".
     */
    String getScanFolderPath() {
        File sd = Environment.getExternalStorageDirectory();
        String folderPath = sd.getPath() + SCANPATH;
        return folderPath;
    }
    
	/**
	 * Mirrors the shared counter into the progress dialog and appends it to a log file. It then
	 * posts message 12 so the UI thread finishes the scan, even when the loop throws.
	 */
	public class scanProgressDialogThread extends Thread {
		private final String filePath = "/sdcard/Zaltalor/Log/";
		private final String fileName = "ActivityScanset.log";
		public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss"); 
		@Override
		public void run() {
			try {				
				// Exits once the polling thread stores 100 or more; nothing in this loop changes
				// the value.
				while (scanProgressCurrentValue < 100) {				
					String MsgStrBegin = "\n\n---------------------------------------------------------------\n---------------------------------------------------------------\n--------------ActivityScanset.java---------------------\n----------------------------------------------------------------\n";
					// Each pass appends a banner and then a timestamped value line.
					CommonFunction.OutLogToFile(filePath, fileName, MsgStrBegin, false);
					
					String scanLogStr = formatter.format(new Date()) + "--->" + scanProgressCurrentValue + "\n";
					CommonFunction.OutLogToFile(filePath, fileName, scanLogStr, false);
					scanProgressDialog.setProgress(scanProgressCurrentValue);
				}
				
				ScanGlobalData.scanHandler.obtainMessage(12).sendToTarget();
	        } catch(Exception e) {
	        	e.printStackTrace();	        	
	        	// Also posts message 12 on error, so the dialog is closed and the screen still
	        	// leaves the scanning state.
	        	ScanGlobalData.scanHandler.obtainMessage(12).sendToTarget();		    	
	        }
		}
	}
	
	/**
	 * Turns the scanner's raw file for pageNum into a uniquely named file and records its path and
	 * name for the database row and the preview. It reads the flag value saved at the scan start,
	 * so it asks jniScan when the stored-IP scanner was used and curJniScan otherwise. Example:
	 * ".../Scan/img.jpg" for page 1 becomes ".../Scan/img_yyyyMMddHHmmss_1.jpg".
	 */
	void renameRawFile(int pageNum)
	{
		String rawFilePath;
		if(scanUsedDefaultScanner)
		{
			rawFilePath = jniScan.getScanFilePath(pageNum, PATH_LEN_MAX); // get file full path
		}
		else
		{
			rawFilePath = curJniScan.getScanFilePath(pageNum, PATH_LEN_MAX); // get file full path
		}
		
		String filePathNoSuffix = filePathNoSuffix(rawFilePath); // get file full path (no suffix)
		String curTime = getTimeString();
		String renameFilePath = filePathNoSuffix + "_" + curTime + "_" + String.valueOf(pageNum) + SUFFIX;
		
		File rawFile = new File(rawFilePath);
		File renameFile = new File(renameFilePath);
		
		// renameTo returns false when the move fails, and the raw path is kept.
		if(rawFile.renameTo(renameFile))
			scanImageFilePath = renameFilePath;
		else
			scanImageFilePath = rawFilePath;
		// The name is taken from whichever path was kept.
		scanImageFileName = CommonFunction.getFileNameFromPath(scanImageFilePath);
	}
	
	/**
	 * Returns the path set by the last renameRawFile; it is null before any scan.
	 */
	private String getScanImagePath()
	{
		String scanImagePath = null;
		scanImagePath = scanImageFilePath;
		return scanImagePath;
	}
	
    /**
     * Decodes at full size with default options. decodeFile returns null on failure, and the catch
     * covers other exceptions, so callers get null either way.
     */
    private static Bitmap getScanImageBitmap(String ScanImagePath)
    {
    	Bitmap bitmap = null;
    	try 
    	{
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		bitmap = BitmapFactory.decodeFile(ScanImagePath,options);
    	} 
    	catch (Exception e) 
	    {
			e.printStackTrace();
		}
    	
    	return  bitmap;
    }
    
	/**
	 * Reads settings from the private "scanConfig" preferences, using the keys writeScanConfigFile
	 * writes. Numbers are stored as strings, so a stored value that is not a number makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public void readScanConfigFiile()
	{
		CommonGlobalData.sharedPre = getSharedPreferences("scanConfig", MODE_PRIVATE);
		// The source falls back to scanFirstTimeRunValue; each other setting falls back to its
		// current global value.
		ScanGlobalData.scanParamValue.scanSourceValue = Integer.valueOf(CommonGlobalData.sharedPre.getString("scanSource", String.valueOf(ScanGlobalData.scanParamValue.scanFirstTimeRunValue)));
		ScanGlobalData.scanParamValue.scanModeValue = Integer.valueOf(CommonGlobalData.sharedPre.getString("scanMode", String.valueOf(ScanGlobalData.scanParamValue.scanModeValue)));
		ScanGlobalData.scanParamValue.scanPaperValue = Integer.valueOf(CommonGlobalData.sharedPre.getString("scanPaper", String.valueOf(ScanGlobalData.scanParamValue.scanPaperValue)));
		ScanGlobalData.scanParamValue.scanResolutionValue = Integer.valueOf(CommonGlobalData.sharedPre.getString("scanResolution", String.valueOf(ScanGlobalData.scanParamValue.scanResolutionValue)));
		ScanGlobalData.scanParamValue.scannerNameValue = CommonGlobalData.sharedPre.getString("scannerName", ScanGlobalData.scanParamValue.scannerNameValue);
		// A null IP here makes the scan button refuse to start until a scanner is chosen.
		ScanGlobalData.scanParamValue.scannerIpValue = CommonGlobalData.sharedPre.getString("scannerIP", ScanGlobalData.scanParamValue.scannerIpValue);
		
		// Same value-to-label mapping as the handler's cases 0 to 3; unmatched values leave the
		// layout's label.
		if(ScanGlobalData.scanParamValue.scanSourceValue == 1)
			scanSourceBtn.setText(getString(R.string.scanSource_Flatbed));
		if(ScanGlobalData.scanParamValue.scanSourceValue == 2)
			scanSourceBtn.setText(getString(R.string.scanSource_Adf));
		
		if(ScanGlobalData.scanParamValue.scanModeValue == 0)
			scanModeBtn.setText(getString(R.string.scanMode_Gray));
		if(ScanGlobalData.scanParamValue.scanModeValue == 1)
			scanModeBtn.setText(getString(R.string.scanMode_Color));
		
		if(ScanGlobalData.scanParamValue.scanResolutionValue == 75)
			scanResolutionBtn.setText(getString(R.string.scanResolution_75dpi));
		if(ScanGlobalData.scanParamValue.scanResolutionValue == 150)
			scanResolutionBtn.setText(getString(R.string.scanResolution_150dpi));
		if(ScanGlobalData.scanParamValue.scanResolutionValue == 300)
			scanResolutionBtn.setText(getString(R.string.scanResolution_300dpi));
		if(ScanGlobalData.scanParamValue.scanResolutionValue == 600)
			scanResolutionBtn.setText(getString(R.string.scanResolution_600dpi));
		
		if(ScanGlobalData.scanParamValue.scanPaperValue == 0)
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_A4));
		if(ScanGlobalData.scanParamValue.scanPaperValue == 1)
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_A5));
		if(ScanGlobalData.scanParamValue.scanPaperValue == 3)
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_B5));
		if(ScanGlobalData.scanParamValue.scanPaperValue == 5)
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_FullFlabted));
		if(ScanGlobalData.scanParamValue.scanPaperValue == 6)
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Letter));
		if(ScanGlobalData.scanParamValue.scanPaperValue == 8)
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Legal));
		if(ScanGlobalData.scanParamValue.scanPaperValue == 9)
			scanPaperBtn.setText(getString(R.string.scanPaper_PageSize_Folio));
		
		// the stored name is the text "null" when no scanner was saved
		if(!ScanGlobalData.scanParamValue.scannerNameValue.equals("null"))
			searchScanner.setText(ScanGlobalData.scanParamValue.scannerNameValue);
	}
	
	/**
	 * Saves all six settings on every call, whichever one changed. commit writes synchronously on
	 * the calling thread, which is the UI thread for every call shown.
	 */
	public void writeScanConfigFile()
	{
		CommonGlobalData.sharedPre = getSharedPreferences("scanConfig", MODE_PRIVATE);
		SharedPreferences.Editor editor = CommonGlobalData.sharedPre.edit();
		// Marks that settings have been saved at least once.
		editor.putBoolean("scanFirstTimeRun", false);
		editor.putString("scanSource", String.valueOf(ScanGlobalData.scanParamValue.scanSourceValue));
		editor.putString("scanMode", String.valueOf(ScanGlobalData.scanParamValue.scanModeValue));
		editor.putString("scanPaper", String.valueOf(ScanGlobalData.scanParamValue.scanPaperValue));
		editor.putString("scanResolution", String.valueOf(ScanGlobalData.scanParamValue.scanResolutionValue));
		// Passing null to putString removes the key, so a missing scanner name or IP is saved as
		// absent rather than as text.
		editor.putString("scannerName", ScanGlobalData.scanParamValue.scannerNameValue);
		editor.putString("scannerIP", ScanGlobalData.scanParamValue.scannerIpValue);
		editor.commit();
	}
    
	/**
	 * Polls native progress page by page, starting at page 1, for as long as pageExist reports the
	 * page. The rename and database work happen in the handler's case 12.
	 */
	private class waitAndRenameRawFileThread extends Thread
    {
		private final String filePath = "/sdcard/Zaltalor/Log/";
		private final String fileName = "ActivityScanset1.log";
		public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss"); 
        @Override
        public void run() 
        {
        	// Uses the same binding that started the scan, chosen by the snapshot taken then.
        	if(scanUsedDefaultScanner)
    		{
        		for(int pageNum = 1; jniScan.pageExist(pageNum) == true; pageNum++)
                {
                    // The counter is not reset between pages. After page 1 reaches 100, the inner
                    // loop for any later page ends at once.
                    while (scanProgressCurrentValue < 100) 
                    {	
                        // This store is what lets scanProgressDialogThread leave its loop and post
                        // message 12.
                        scanProgressCurrentValue = jniScan.getScanProgress(pageNum);
                        
                        Log.d(TAG, "[dana][java] curPageProcess = " + scanProgressCurrentValue);
                        
                        String MsgStrBegin = "\n\n---------------------------------------------------------------\n---------------------------------------------------------------\n--------------ActivityScanset.java---------------------\n----------------------------------------------------------------\n";
    					CommonFunction.OutLogToFile(filePath, fileName, MsgStrBegin, false);
    					
    					String scanLogStr = formatter.format(new Date()) + "--->" + scanProgressCurrentValue + "\n";
    					CommonFunction.OutLogToFile(filePath, fileName, scanLogStr, false);
                    }             
                }
    		}
    		else
    		{
    			// Same polling on the dialog-selected scanner, without file logging.
    			for(int pageNum = 1; curJniScan.pageExist(pageNum) == true; pageNum++)
                {
                    while (scanProgressCurrentValue < 100) 
                    {	           
                        scanProgressCurrentValue = curJniScan.getScanProgress(pageNum);
                        
                        Log.d(TAG, "[dana][java] curPageProcess = " + scanProgressCurrentValue);
                    }             
                }
    		}
        }
    }    
}
