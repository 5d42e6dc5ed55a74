/*
 * Lists the scanned images of the folder whose ID is in ScanVariables.currentScanImageFolderID and
 * lets the user preview, delete, rename the folder, print or share them. getScanImageFileFromDB is
 * the one reload path: it rebuilds scanImageFileArrayList from the database, replaces
 * CommonVariables.scanImageFileChoosePath with an empty list and installs a fresh adapter, so
 * every mode change calls it. The Print and Share buttons each switch between normal mode and a
 * checkbox selection mode through the shared static ScanVariables.isOpenScanImageFileCheckBox. In
 * selection mode, item clicks add or remove paths in CommonVariables.scanImageFileChoosePath and
 * gPrintFaxJobPath, which the print screen and the share intent then read. A long press opens a
 * delete dialog and sets CommonVariables.isStartLongClick, which blocks item clicks until the
 * dialog is answered.
 */
package com.pt.mobileapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each way out of this screen (system back, title-bar back, scan button) starts another activity
 * and finishes this one, so coming back runs onCreate again and reloads the list from the
 * database.
 */
public class ActivityScanImageFileListView extends Activity {

	private final String className = this.getClass().getSimpleName();

	/**
	 * This field and db are opened at the start of each database operation and closed and set to
	 * null at its end, so they hold values only while such an operation runs.
	 */
	private CustomDatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	
	private Button scanTitlebarBack_Btn;
	private Button scanTitlebarScan_Btn;

	private ProgressBar scanTitlebarProgress_Pbar;
	private TextView scanTitlebarCentertitle_Tv;
	
	private Button scanimageFilePrintCancel_Btn;
	private Button scanimageFilePrint_Btn;
	private Button scanimageFileShareCancel_Btn;
	private Button scanimageFileShareFinish_Btn;

	
	/**
	 * Running count of checked rows: raised on each check and lowered on each matching uncheck in
	 * the item click handler.
	 */
	private int scanImageFileisChoose = 0;
	/**
	 * Row count of the last query; it bounds the loop that reads the cursor.
	 */
	private int scanImageFileTotal;
	/**
	 * Rows in the order the cursor returned them; list positions from the click handlers index
	 * straight into it, and the adapter is built on this same list object.
	 */
	private ArrayList<ScanImageFileItem> scanImageFileArrayList;
	
	private ListView scanImageListView;
	/**
	 * Rebuilt on every reload; its map records which positions are checked and is kept up to date
	 * by the item click handler.
	 */
	private ScanImageFileListviewAdapter siFileListViewAdapter = null;
	private EditText scanImageFolderName_Et;
	
	private String filePath;
	
	/**
	 * Timestamp prefix for log lines: year, month and day joined by colons, then a dash and hours,
	 * minutes and seconds joined by colons.
	 */
	public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
	/**
	 * Created during instance construction on the main thread, so its messages are handled there;
	 * see IncomingHandler for why it holds the activity only weakly.
	 */
	IncomingHandler handler = new IncomingHandler(this);

	@Override
	@SuppressLint("InlinedApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonFunction.OutLogToFile(	"/sdcard/Zaltalor/Log/",
										"",
										formatter.format(new Date()) + "--->"
												+ "<ActivityScanImageFileListView==>onCreate()---Start..." + "\n",
										true);

		// Restored after the process was killed: restart from the logo screen
		if (savedInstanceState != null) {
			// IsHome is written by onSaveInstanceState, so it is present only when the system is
			// rebuilding this activity. On a new instance the adapter field is still null, so the
			// welcome screen is started with CLEAR_TOP whenever IsHome is set, and the rest of
			// onCreate still runs.
			if (savedInstanceState.getBoolean("IsHome")) {
				if (siFileListViewAdapter == null) {
					siFileListViewAdapter = null;
					Intent i = new Intent();
					i.setClass(this, ActivityWelcome.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}

		}
		
		// The custom title feature has to be requested before setContentView, or the platform
		// throws. setFeatureInt must come after it so the title bar layout is applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_scanimage_file_listview);
		
	    getWindow().setFeatureInt(
	            Window.FEATURE_CUSTOM_TITLE, R.layout.layout_scan_titlebar);

	    // The title, scan, back and progress views come from the custom title layout, so they can
	    // be found only after setFeatureInt.
	    scanTitlebarCentertitle_Tv = (TextView)ActivityScanImageFileListView.this.findViewById(R.id.scan_titlebar_centertitle_Tv);
	    scanTitlebarCentertitle_Tv.setText(ScanVariables.currentScanImageFolderName);
	    scanTitlebarCentertitle_Tv.setTextSize(18f);
	    
	    scanTitlebarScan_Btn = (Button)ActivityScanImageFileListView.this.findViewById(R.id.scan_titlebar_scan_Btn);
	    scanTitlebarScan_Btn.setText(getString(R.string.scan_Title_Btn).toString());
	    
	    
	    scanTitlebarBack_Btn = (Button)ActivityScanImageFileListView.this.findViewById(R.id.scan_titlebar_back_Btn);
	   
	    
	    scanTitlebarProgress_Pbar = (ProgressBar)ActivityScanImageFileListView.this.findViewById(R.id.scan_titlebar_progress_Pbar);
	    scanTitlebarProgress_Pbar.setVisibility(View.GONE);
	    
		scanimageFilePrintCancel_Btn = (Button) findViewById(R.id.scanimage_file_listbtn_PrintCancel_Btn);
		// Both cancel buttons start as GONE so they take no space; each one appears only while its
		// selection mode is active.
		scanimageFilePrintCancel_Btn.setVisibility(View.INVISIBLE);
		scanimageFilePrintCancel_Btn.setVisibility(View.GONE);
		scanimageFilePrint_Btn = (Button) findViewById(R.id.scanimage_file_listbtn_Print_Btn);
		
		scanimageFileShareCancel_Btn = (Button) findViewById(R.id.scanimage_file_listbtn_shareCancel_Btn);
		scanimageFileShareCancel_Btn.setVisibility(View.INVISIBLE);
		scanimageFileShareCancel_Btn.setVisibility(View.GONE);
		scanimageFileShareFinish_Btn = (Button) findViewById(R.id.scanimage_file_listbtn_shareFinish_Btn);
		// Button labels act as state: the Print and Share handlers compare the current text with
		// string resources to decide whether to enter selection mode or finish it.
		scanimageFileShareFinish_Btn.setText(getString(R.string.scanimageFile_Share_Btn).toString());

		scanImageListView = (ListView) findViewById(R.id.scanimage_file_listview_Lv);

		scanImageFileArrayList = new ArrayList<ScanImageFileItem>();

		// The flag is a static shared across screens, so it is reset to normal mode before the
		// first load rather than trusting whatever value it had.
		ScanVariables.isOpenScanImageFileCheckBox = false;
		getScanImageFileFromDB(ScanVariables.isOpenScanImageFileCheckBox);
		
		CommonFunction.OutLogToFile(	"/sdcard/Zaltalor/Log/",
				"",
				formatter.format(new Date()) + "--->"
						+ "<ActivityScanImageFileListView==>onCreate()---End..." + "\n",
				true);
		
		// Tapping the folder name in the title bar opens the rename dialog.
		scanTitlebarCentertitle_Tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showAlertDialog_ScanImageFolderModifyName();
			}
		});
		
		scanimageFilePrintCancel_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves print selection mode. The reload also swaps in an empty
				// scanImageFileChoosePath, so both selection lists end up empty, matching the
				// cleared gPrintFaxJobPath.
				ScanVariables.isOpenScanImageFileCheckBox = false;
				CommonVariables.gPrintFaxJobPath.clear();
				getScanImageFileFromDB(ScanVariables.isOpenScanImageFileCheckBox);
				scanimageFilePrint_Btn.setText(getString(R.string.scanimageFile_Print_Btn).toString());
				scanimageFilePrintCancel_Btn.setVisibility(View.GONE);
				scanimageFilePrint_Btn.setVisibility(View.VISIBLE);
				scanimageFileShareFinish_Btn.setVisibility(View.VISIBLE);
			}
		});

		scanimageFilePrint_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.OutLogToFile(		"/sdcard/Zaltalor/Log/",
													"",
													formatter.format(new Date()) + "--->"
															+ "<ActivityScanImageFileListView==>Print_setOnClickListener()---Start..." + "\n",
													true);
				// A Print label means normal mode, so the tap enters selection mode. Otherwise the
				// label reads Finish and the tap confirms the selection, or alerts when nothing is
				// chosen.
				if (scanimageFilePrint_Btn.getText().toString().equals(getString(R.string.scanimageFile_Print_Btn).toString())) {
					// Both lists are cleared together because the uncheck branch removes the same
					// index from each and needs them to start in step.
					CommonVariables.scanImageFileChoosePath.clear(); 
					CommonVariables.gPrintFaxJobPath.clear();
					scanimageFilePrintCancel_Btn.setVisibility(View.VISIBLE);
					scanimageFilePrint_Btn.setText(getString(R.string.scanimageFile_Finish_Btn).toString());
					
					scanimageFileShareCancel_Btn.setVisibility(View.INVISIBLE);
					scanimageFileShareCancel_Btn.setVisibility(View.GONE);
					scanimageFileShareFinish_Btn.setVisibility(View.INVISIBLE);
					scanimageFileShareFinish_Btn.setVisibility(View.GONE);
					
					ScanVariables.isOpenScanImageFileCheckBox = true;
					getScanImageFileFromDB(ScanVariables.isOpenScanImageFileCheckBox);
					
				} else if (CommonVariables.scanImageFileChoosePath.size() > 0) {// images chosen: go to print settings
						// The preview job list copies the selected paths, and the cached preview
						// bitmaps are cleared, before the print screen opens.
						CommonVariables.gPrintFaxPreviewJobPath.clear();
						CommonVariables.gPrintFaxPreviewJobPath.addAll(CommonVariables.gPrintFaxJobPath);
						CommonVariables.gPrintFaxPreviewJobBitmap.clear();
						Intent intent = new Intent(ActivityScanImageFileListView.this, ActivityFuncPrint.class);
						intent.setAction("android.intent.action.activitysetprint");
						startActivity(intent);
				}else { 
			 			AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityScanImageFileListView.this);
			 			dialog.setMessage(getString(R.string.scanimageFile_NotSelect_PrintPicture_Msg).toString());
			 			dialog.create().show();
				}
				// These flags mark scan as the print source. They are set on every tap of this
				// button, including the tap that only enters selection mode and the tap that shows
				// the empty-selection alert.
				CommonVariables.isStartUpCameraPrint = false;
				CommonVariables.isStartUpDocumentPrint = false;
				CommonVariables.isStartUpWebPagePrint = false;
				CommonVariables.isStartUpAlbumPrint = false;
				CommonVariables.isStartUpScanPrint = true;
				
				CommonFunction.OutLogToFile(		"/sdcard/Zaltalor/Log/",
						"",
						formatter.format(new Date()) + "--->"
								+ "<ActivityScanImageFileListView==>Print_setOnClickListener()---End..." + "\n",
						true);
			}
		});

		scanimageFileShareCancel_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves share selection mode. The reload replaces scanImageFileChoosePath with a
				// new empty list, which drops any share selection.
				ScanVariables.isOpenScanImageFileCheckBox = false;
				getScanImageFileFromDB(ScanVariables.isOpenScanImageFileCheckBox);
				scanimageFileShareFinish_Btn.setText(getString(R.string.scanimageFile_Share_Btn).toString());
				scanimageFileShareCancel_Btn.setVisibility(View.INVISIBLE);
				scanimageFileShareCancel_Btn.setVisibility(View.GONE);
				scanimageFilePrint_Btn.setVisibility(View.VISIBLE);
			}
		});

		scanimageFileShareFinish_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunction.OutLogToFile(		"/sdcard/Zaltalor/Log/",
						"",
						formatter.format(new Date()) + "--->"
								+ "<ActivityScanImageFileListView==>Share_setOnClickListener()---Start..." + "\n",
						true);
				// Same label test as the Print button: Share enters selection mode, Finish shares
				// the chosen files or alerts when none are chosen.
				if (scanimageFileShareFinish_Btn.getText().toString()
						.equals(getString(R.string.scanimageFile_Share_Btn).toString())) {
					scanimageFileShareCancel_Btn.setVisibility(View.VISIBLE);
					scanimageFileShareFinish_Btn.setText(getString(R.string.scanimageFile_Finish_Btn).toString());
					
					scanimageFilePrint_Btn.setVisibility(View.INVISIBLE);
					scanimageFilePrint_Btn.setVisibility(View.GONE);
					
					ScanVariables.isOpenScanImageFileCheckBox = true;
					getScanImageFileFromDB(ScanVariables.isOpenScanImageFileCheckBox);
					
					
				} else if (CommonVariables.scanImageFileChoosePath.size() > 0) {// images chosen: share them

					// shareToEmail builds one send intent from every path in
					// scanImageFileChoosePath.
					shareToEmail();
					
				}else { 
		 			AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityScanImageFileListView.this);
		 			dialog.setMessage(getString(R.string.scanimageFile_NotSelect_SharePicture_Msg).toString());
		 			dialog.create().show();
				}
				
				CommonFunction.OutLogToFile(		"/sdcard/Zaltalor/Log/",
						"",
						formatter.format(new Date()) + "--->"
								+ "<ActivityScanImageFileListView==>Share_setOnClickListener()---End..." + "\n",
						true);
			}
		});

		scanImageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Taps are ignored while the long-press delete dialog is open; the flag stays true
				// until OK or Cancel is pressed.
				if(CommonVariables.isStartLongClick == false){
					CommonFunction.OutLogToFile(	"/sdcard/Zaltalor/Log/",
							"",
							formatter.format(new Date()) + "--->"
									+ "<ActivityScanImageFileListView==>setOnItemClickListener()---Start..." + "\n",
							true);
					
					// The row's tag is cast to the adapter's row holder to reach its checkbox.
					final ScanImageFileListviewAdapter.ScanImageFileListView  scanImageFileListView = (ScanImageFileListviewAdapter.ScanImageFileListView) itemView.getTag();
					
					// The checkbox is toggled first, so isChecked below reports the state after
					// this tap.
					scanImageFileListView.scanimage_file_choose_cb.toggle();
	
					if (!ScanVariables.isOpenScanImageFileCheckBox) {
						// Not in selection mode: preview the clicked image
						CommonVariables.scanImageFileChoosePath.clear();
						 
						// The list is reset to exactly one entry, built as folder path plus file
						// title, because imageFileExists checks only the first entry.
						CommonVariables.scanImageFileChoosePath.add(scanImageFileArrayList.get(position).scanimage_file_path + scanImageFileArrayList.get(position).scanimage_file_title_tv); 
						 
						if (!imageFileExists()) {
	
							AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityScanImageFileListView.this);
							dialog.setMessage(getString(R.string.scanimageFile_NotExists).toString());
							dialog.create().show();
	
						} else {
							Intent intent = new Intent();
							// The preview screen gets the tapped row's position and a fixed jpg
							// save format.
							intent.putExtra("ScanImagePosition", position);
							intent.putExtra("saveFormat", "jpg");
							intent.setClass(ActivityScanImageFileListView.this, ActivityScanPreview.class);
							startActivity(intent);
						}
					} else {
	
						// Checked: the same path is appended to both lists, keeping them at equal
						// length and in the same order.
						if (scanImageFileListView.scanimage_file_choose_cb.isChecked()) {
							scanImageFileArrayList.get(position).scanimage_file_imageschoose_cb = "true";
							CommonVariables.scanImageFileChoosePath
									.add(scanImageFileArrayList.get(position).scanimage_file_path + scanImageFileArrayList.get(position).scanimage_file_title_tv);
							CommonVariables.gPrintFaxJobPath
									.add(scanImageFileArrayList.get(position).scanimage_file_path + scanImageFileArrayList.get(position).scanimage_file_title_tv);
							scanImageFileisChoose += 1;
							siFileListViewAdapter.map.put(position, true);
	
						} else {
	
							// Unchecked: the chosen paths are searched for this row's path, and
							// the match is removed from both lists at the same index. For example,
							// with chosen paths [A, B, C], unchecking B matches at n = 1 and both
							// lists become [A, C].
							for (int n = 0; n < CommonVariables.scanImageFileChoosePath.size(); n++) {
								System.out.println("ljd_log: setOnItemClickListener4");
								String checkBoxPath = CommonVariables.scanImageFileChoosePath.get(n);
								if (checkBoxPath != null) {
									System.out.println("ljd_log: setOnItemClickListener5");
									String clickPath = scanImageFileArrayList.get(position).scanimage_file_path
											+ scanImageFileArrayList.get(position).scanimage_file_title_tv;
									if (checkBoxPath.equals(clickPath)) {
										
										scanImageFileArrayList.get(position).scanimage_file_imageschoose_cb = "false";
										
										scanImageFileisChoose -= 1; 
										siFileListViewAdapter.map.remove(position);
										CommonVariables.scanImageFileChoosePath.remove(n);
										// Removing by the same index n relies on
										// scanImageFileChoosePath and gPrintFaxJobPath having been appended
										// in step, so both lists hold the same paths in the same
										// order.
										CommonVariables.gPrintFaxJobPath.remove(n);
									}
								}
							}
						}
					}
	
					// Redraws the rows so each checkbox matches the adapter's map of
					// checked positions.
					siFileListViewAdapter.notifyDataSetChanged(); 
					
					CommonFunction.OutLogToFile(	"/sdcard/Zaltalor/Log/",
							"",
							formatter.format(new Date()) + "--->"
									+ "<ActivityScanImageFileListView==>setOnItemClickListener()---End..." + "\n",
							true);
				}
			}
		});

		scanImageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			// Holds the result of the latest confirmed deletion. onItemLongClick returns it before
			// the dialog is answered, so the first long press returns false.
			boolean delete_State = false;
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The delete dialog opens only in normal mode; in selection mode the long press
				// just returns delete_State.
				if(ScanVariables.isOpenScanImageFileCheckBox == false){
					
					CommonVariables.isStartLongClick = true;
					
					// The row's ID is kept in the shared static so the OK handler, which runs
					// later, knows which file to delete.
					ScanVariables.currentScanImageFileID =  scanImageFileArrayList.get(position).scanimage_fileID;
					
					AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityScanImageFileListView.this);
					dialog.setMessage(getString(R.string.scanImageFile_Delete_Title).toString());
					dialog.setCancelable(false);
					dialog.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(),new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which){
							
							// A helper is opened just for this deletion and closed at once; the
							// reload then rebuilds the list so the deleted row disappears.
							dbHelper = new CustomDatabaseHelper(ActivityScanImageFileListView.this);
							db = dbHelper.getReadableDatabase();
							delete_State = dbHelper.deleteTableData(db,1, null, ScanVariables.currentScanImageFileID, null);
							if (db != null) {db.close();db = null;}
							if (dbHelper != null) {dbHelper.close();dbHelper = null;}
							
							ScanVariables.isOpenScanImageFileCheckBox = false;						
							getScanImageFileFromDB(ScanVariables.isOpenScanImageFileCheckBox);
							
							CommonVariables.isStartLongClick = false;
						}
						});
					
					dialog.setNegativeButton(getString(R.string.scan_Cancel_Title_Btn).toString(),new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int whichButton){
							dialog.cancel();
							
							CommonVariables.isStartLongClick = false;
						}
						});
					dialog.show();
				}
				
				return delete_State;
			}
		});
		
		scanTitlebarBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes explicitly to the folder list screen, then this screen finishes.
				Intent intent = new Intent(ActivityScanImageFileListView.this,
						ActivityScanImageFolderListView.class);
				startActivity(intent);
				ActivityScanImageFileListView.this.finish();
			}
		});		
		
		scanTitlebarScan_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(ActivityScanImageFileListView.this, ActivityFuncScan.class);
				Bundle bundle = new Bundle();
				// The scan screen is told it was entered with ScanImageEntryType 1, and this
				// screen finishes.
				bundle.putInt("ScanImageEntryType", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				ActivityScanImageFileListView.this.finish();
				
			}
		});
		
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen resumes, its name is stored in the shared CommonVariables field.
		CommonVariables.gAPPCurrentRunningUI = "ActivityScanImageFileListView";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Marks the saved state so onCreate can tell a system rebuild from a fresh start.
		outState.putBoolean("IsHome", true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Message code 2 carries one ScanImageFileItem, which is appended to the list before the
	 * adapter redraws. Other codes are ignored. It is reached through IncomingHandler.
	 */
	private void handleMessage(Message msg) {
		 if(msg.what == 2){ 
			 	ScanImageFileItem st = (ScanImageFileItem)msg.obj; 
			 	scanImageFileArrayList.add(st); 
			 	siFileListViewAdapter.notifyDataSetChanged(); 
		   } 
	}

	@Override
	public void onBackPressed() {
		// The superclass call finishes this activity; the folder list is then started explicitly
		// as well.
		super.onBackPressed();
		Intent intent = new Intent(ActivityScanImageFileListView.this,ActivityScanImageFolderListView.class);
		startActivity(intent);
		ActivityScanImageFileListView.this.finish();
	}
	
	private void getScanImageFileFromDB(boolean isOpenCheckBox){
		
		CommonFunction.OutLogToFile(	"/sdcard/Zaltalor/Log/",
									    "",
									    formatter.format(new Date()) + "--->"
									    	+ "<ActivityScanImageFileListView==>getScanImageFileFromDB()---Start..." + "\n",
									    true);
		
		// The list object is cleared in place rather than replaced, so the adapter built on it and
		// the click handlers keep sharing one list.
		if (scanImageFileArrayList != null){scanImageFileArrayList.clear();}
		
		dbHelper = new CustomDatabaseHelper(this);

		db = dbHelper.getWritableDatabase();
		
		// The cursor holds the file rows of the current folder, selected by
		// currentScanImageFolderID.
		Cursor getScanImageFileCursor = dbHelper.getScanImageFolderOrFileData(db, 1,ScanVariables.currentScanImageFolderID);
		
		// Any reload drops the current selection. gPrintFaxJobPath is not touched here, so callers
		// that need it empty clear it themselves.
		CommonVariables.scanImageFileChoosePath = new ArrayList<String>();
		
		scanImageFileTotal = getScanImageFileCursor.getCount();
		
		getScanImageFileCursor.moveToFirst();

		// The cursor is walked from the first row with one moveToNext per item. With zero rows the
		// loop body never runs and the list stays empty.
		for (int i = 0; i < scanImageFileTotal; i++) {
			
			int getScanImageFileCount = getScanImageFileCursor.getCount();
			
			// Cursor columns are passed in the order 0, 1, 3, 4, then null, then 2 and 5. Each
			// item starts unchecked, and every item gets the total row count as text; for example,
			// three rows give each item "3".
			ScanImageFileItem scanImageFileItem = new ScanImageFileItem(	getScanImageFileCursor.getString(0),  
																			getScanImageFileCursor.getString(1),  
																			getScanImageFileCursor.getString(3), 
																			getScanImageFileCursor.getString(4), 
																			null,
																			getScanImageFileCursor.getString(2), 
																			getScanImageFileCursor.getString(5),  
																			"false", 
																			String.valueOf(getScanImageFileCount));
			
			scanImageFileArrayList.add(scanImageFileItem);

			getScanImageFileCursor.moveToNext();
		}

		if (getScanImageFileCursor != null){getScanImageFileCursor.close();}

		if (db != null) {db.close();db = null;}
		
		if (dbHelper != null) {dbHelper.close();dbHelper = null;}

		// The new adapter wraps the same list object, so positions from the click handlers index
		// both. It also serves as the list's scroll listener.
		siFileListViewAdapter = new ScanImageFileListviewAdapter(this, scanImageFileArrayList, scanImageListView, null);
		
		scanImageListView.setAdapter(siFileListViewAdapter);
		scanImageListView.setOnScrollListener(siFileListViewAdapter);
		siFileListViewAdapter.setLoadAccess(true);

		scanImageListView.destroyDrawingCache();

		CommonFunction.OutLogToFile(	"/sdcard/Zaltalor/Log/",
										"",
										formatter.format(new Date()) + "--->"
												+ "<ActivityScanImageFileListView==>getScanImageFileFromDB()---End..." + "\n",
										true);

	}

	/**
	 * The text box is prefilled with the current folder name; OK either rejects an empty name with
	 * an alert or saves it through insertScanImageFolderName.
	 */
	public void showAlertDialog_ScanImageFolderModifyName() {
		// Dialog for renaming the current scan image folder
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		
        LinearLayout lLayout = (LinearLayout) getLayoutInflater().inflate(  R.layout.layout_scanimage_folder_inputname, null);
        
		alertDialog.setView(lLayout);
		alertDialog.setCancelable(false);
		scanImageFolderName_Et = (EditText) lLayout.findViewById(R.id.scanimage_folder_Et);
		scanImageFolderName_Et.addTextChangedListener(new inputFolderNameValueTextChange());
		
		scanImageFolderName_Et.setText(ScanVariables.currentScanImageFolderName);
		
		alertDialog.setMessage(getString(R.string.scanImageFolder_Name_Title)); 
		alertDialog.setPositiveButton(getString(R.string.scan_OK_Title_Btn),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Only an exactly empty string is rejected; a name made of spaces is
						// accepted.
						if (scanImageFolderName_Et.getText().toString().equals(""))  // empty name is rejected
						{
							AlertDialog.Builder folderName_AlertDialog = new AlertDialog.Builder( ActivityScanImageFileListView.this);
							folderName_AlertDialog.setMessage(getString(R.string.scanImageFolder_NotName_Msg).toString());
							folderName_AlertDialog.setPositiveButton( getString(R.string.scan_OK_Title_Btn) .toString(),
									new	DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,  int which) {
											dialog.cancel();
										}
									});
							folderName_AlertDialog.create().show();

						}else{ // save the new name
							insertScanImageFolderName(scanImageFolderName_Et.getText().toString());
						}
					}
		});
		alertDialog.create().show();
	}

	/**
	 * The folder row for currentScanImageFolderID is updated. The shared name and the title bar
	 * change only when the update reports success, and the helper is closed either way.
	 */
	public void insertScanImageFolderName(String scanImageFolderName_In) {
		
		dbHelper = new CustomDatabaseHelper(this);

		db = dbHelper.getWritableDatabase();
		
		boolean updataTableData_State = dbHelper.updataScanImageFolderOrFileData(db,0,scanImageFolderName_In, null, null, ScanVariables.currentScanImageFolderID);
		
		if(updataTableData_State){
			// show the new folder name in the title bar
			ScanVariables.currentScanImageFolderName = scanImageFolderName_Et.getText().toString();
			scanTitlebarCentertitle_Tv.setText(ScanVariables.currentScanImageFolderName);
		}
		
		if (db != null) {db.close();db = null;}
		
		if (dbHelper != null) {dbHelper.close();dbHelper = null;}
	}

	public void shareToEmail() {
		// ACTION_SEND_MULTIPLE carries every chosen file as a stream, with empty recipient,
		// subject and body.
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		for (int i = 0; i < CommonVariables.scanImageFileChoosePath.size(); i++) {
			imageUris.add(Uri.parse("file://"
					+ CommonVariables.scanImageFileChoosePath.get(i).toString()));
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		intent.setType("application/octet-stream");
		// The second setType replaces the first, so the chooser is asked for handlers of
		// message/rfc822.
		intent.setType("message/rfc822"); 
		startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Returns the external storage directory as a string when storage is mounted.
	 */
	public String getSDPath() { 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED); 
		if (sdCardExist) 
		{
			 sdDir = Environment.getExternalStorageDirectory(); 
		}
		return sdDir.toString(); 

	}
	
	/**
	 * Checks only the first chosen path, so the list must hold at least one entry; the item click
	 * handler adds exactly one before calling this.
	 */
	private boolean imageFileExists(){
		File file = new File(CommonVariables.scanImageFileChoosePath.get(0) .toString());
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The body runs on the handler's thread 10 ms after run is called. It copies every chosen path
	 * into gPrintFaxJobPath, clears the preview bitmaps and opens the print screen.
	 */
	private class GenBitmapThread extends Thread {
		public GenBitmapThread(Object parameter) {

		}
		@Override
		public void run() {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {	
						CommonVariables.gPrintFaxJobPath.clear(); 
						for (int i = 0; i < CommonVariables.scanImageFileChoosePath.size(); i++) { 
							 
							CommonVariables.gPrintFaxJobPath.add(CommonVariables.scanImageFileChoosePath.get(i)); 
						}
						CommonVariables.gPrintFaxPreviewJobBitmap.clear();

						Intent intent = new Intent(ActivityScanImageFileListView.this, ActivityFuncPrint.class);
						intent.setAction("android.intent.action.activitysetprint"); 
						startActivity(intent);
				}
			}, 10); 
	
		}

	}

	/**
	 * Holds the activity only through a weak reference, so a pending message does not keep a
	 * finished activity alive. Once the activity has been collected, messages are dropped.
	 */
	static class IncomingHandler extends Handler {  
		private final WeakReference<ActivityScanImageFileListView> mService; 
		IncomingHandler(ActivityScanImageFileListView service) { 
		mService = new WeakReference<ActivityScanImageFileListView>(service);
		} 
		@Override  
		public void handleMessage(Message msg) { 
		ActivityScanImageFileListView service = mService.get();
		if (service != null) { 
		service.handleMessage(msg); 
		}
		} 
	}
	
	class inputFolderNameValueTextChange implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

}
