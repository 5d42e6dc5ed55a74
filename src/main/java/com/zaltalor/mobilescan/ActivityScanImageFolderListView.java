/*
 * Shows the scan folders stored in the local database, each with its file count and the path of
 * its first file, and lets the user open a folder, delete it or start a new scan.
 * getScanImageFolderFromDB rebuilds the list and a new adapter from scratch. It runs from
 * onCreate, again from onRestart and again after a confirmed delete, so the list follows database
 * changes made elsewhere. Tapping a row stores the folder's ID and name in ScanGlobalData before
 * the file-list screen starts. A long press sets CommonGlobalData.isStartLongClick so the tap
 * handler ignores taps while the delete dialog is pending, and both dialog buttons clear it again.
 */
package com.zaltalor.mobilescan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltalor.database.CustomDatabaseHelper;
import com.zaltalor.mobilelogin.ActivityLogo;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;
import com.zaltalor.utility.CommonLog;
import com.zaltalor.utility.ScanGlobalData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityScanImageFolderListView extends Activity{
	
	private final String className = this.getClass().getSimpleName();
	private ListView scanImageFolderListView;
	private ArrayList<ScanImageFolderItem>  scanImageFolderArrayList;
	/**
	 * Row count of the last folder query; it bounds the loop that builds the items.
	 */
	private int scanImageFolderTotal;
	private Button scanTitlebarBack_Btn;
	private Button scanTitlebarScan_Btn;
	private TextView scanTitlebarCentertitle_Tv;
    private ProgressBar scanTitlebarProgress_Pbar;
	/**
	 * Replaced on every reload. It is still null when onCreate begins, which the restore check
	 * below relies on.
	 */
	private ScanImageFolderListviewAdapter siFolderListViewAdapter = null;
	/**
	 * Scratch value reused for each folder while building items; it is reset to null each pass so
	 * a folder without files never keeps the previous folder's path.
	 */
	private String scanimage_file_path_In;
	/**
	 * The helper and database are opened and closed inside each load or delete and are not held
	 * between calls.
	 */
	private CustomDatabaseHelper dbHelper = null;
    private SQLiteDatabase db = null;
	/**
	 * Prefixes each log line with a year:month:day-hour:minute:second timestamp.
	 */
	public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");	
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();		
		// Reloads because folders may have been added or deleted while another screen was in
		// front.
		getScanImageFolderFromDB();	
	}	
	
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		//launch the logo activity when restored from a saved state
        if(savedInstanceState != null)
        {
            // IsHome is only written by onSaveInstanceState, so true means the system is
            // recreating this screen from saved state.
            if (savedInstanceState.getBoolean("IsHome"))   
            {
                	// The adapter is always null at this point in a new instance, so a restored
                	// instance always starts the logo screen. It then still builds its own views
                	// below.
                	if(siFolderListViewAdapter == null)
                	{
	                	siFolderListViewAdapter = null;
						Intent i = new Intent();
	        			i.setClass(this, ActivityLogo.class);
	        			// CLEAR_TOP removes any activities above an existing ActivityLogo in the
	        			// task instead of stacking a second one.
	        			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        			startActivity(i);   
                	}
            }            
        }
		
		// Start markers go to both the per-screen log and the global log.
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_ActivityScanImageFolderListView, formatter.format(new Date())+"--->"+"<onCreate()>---Start..."+"\n", true);
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_Global, formatter.format(new Date())+"--->"+"<ActivityScanImageFolderListView==>onCreate()---Start..."+"\n", true);
		
		//Use a custom window title bar
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		// The custom title feature must be requested before setContentView, or the window throws.
		setContentView(R.layout.layout_scanimage_folder_listview);
		
		//Set the custom title bar layout
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_scan_titlebar);
		
		// Created once here; each load clears and refills this same list.
		scanImageFolderArrayList = new ArrayList<ScanImageFolderItem>();	
		
		scanTitlebarCentertitle_Tv = (TextView)findViewById(R.id.scan_titlebar_centertitle_Tv);	
		scanTitlebarCentertitle_Tv.setText(getString(R.string.scanFileList_Title).toString());	
		TextPaint tp = scanTitlebarCentertitle_Tv.getPaint(); //set the title to be the bold font
		tp.setFakeBoldText(true);
		
		scanTitlebarScan_Btn = (Button)findViewById(R.id.scan_titlebar_scan_Btn);
		scanTitlebarScan_Btn.setText(getString(R.string.scan_Title_Btn).toString());		
		scanTitlebarBack_Btn = (Button)findViewById(R.id.scan_titlebar_back_Btn);
        scanTitlebarProgress_Pbar = (ProgressBar)findViewById(R.id.scan_titlebar_progress_Pbar);
        // Hidden because nothing on this screen reports scan progress.
        scanTitlebarProgress_Pbar.setVisibility(View.GONE);
		
		scanImageFolderListView = (ListView)findViewById(R.id.scanimage_folder_listview_Lv);
		
		// Must follow the ListView lookup, since the loader sets the list's adapter.
		getScanImageFolderFromDB();			
		
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_ActivityScanImageFolderListView, formatter.format(new Date())+"--->"+"<onCreate()>---End..."+"\n", true);
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_Global, formatter.format(new Date())+"--->"+"<ActivityScanImageFolderListView==>onCreate()---End..."+"\n", true);
		
		scanTitlebarBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Either branch finishes the screen, returning to the activity beneath it.
				if(CommonGlobalData.printScanFaxPrimaryMenuType !=  "PrintScanFax"){		          	        
					ActivityScanImageFolderListView.this.finish();	
			    }
			    else{	
			    	ActivityScanImageFolderListView.this.finish();
			    }
			}
		});
		
		
		scanTitlebarScan_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
					Intent intent = new Intent();			
					intent.setClass(ActivityScanImageFolderListView.this, ActivityScanImage.class);			
					Bundle bundle = new Bundle();
					// Entry type 0 is read by ActivityScanImage; this screen then finishes, so it
					// is not left in the back stack.
					bundle.putInt("ScanImageEntryType", 0);//jump to ActivityScanImage		
					intent.putExtras(bundle);			
					ActivityScanImageFolderListView.this.startActivity(intent);
					ActivityScanImageFolderListView.this.finish();
			}
		});
		
		
		scanImageFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) 
			{
				// Ignores taps while a long-press delete dialog is open.
				if(!CommonGlobalData.isStartLongClick)
				{
					CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_Global, formatter.format(new Date())+"--->"+"<ActivityScanImageFolderListView==>setOnItemClickListener()---Start..."+"\n", true);
					
					// The position indexes scanImageFolderArrayList directly, which works because
					// the adapter was built from this same list.
					ScanGlobalData.currentScanImageFolderID = ((ScanImageFolderItem)scanImageFolderArrayList.get(position)).scanimage_folderID;
					ScanGlobalData.currentScanImageFolderName = ((ScanImageFolderItem)scanImageFolderArrayList.get(position)).scanimage_folder_title_tv;			
					Intent intent = new Intent();			
					intent.setClass(ActivityScanImageFolderListView.this, ActivityScanImageFileListView.class);			
					Bundle bundle = new Bundle();
					bundle.putInt("ScanImageEntryType", 0);//jump to ActivityScanImageFileListView		
					intent.putExtras(bundle);			
					ActivityScanImageFolderListView.this.startActivity(intent);
					ActivityScanImageFolderListView.this.finish();
					
					CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_Global, formatter.format(new Date())+"--->"+"<ActivityScanImageFolderListView==>setOnItemClickListener()---End..."+"\n", true);
				}
			}
		});
		
		
		scanImageFolderListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			// Kept across long presses. The OK handler sets it later, after the dialog closes, so
			// the value returned below comes from the last confirmed delete, or false before any.
			boolean delete_State = false;
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
			{
				System.out.println("app_log: setOnItemLongClickListener1");
				CommonGlobalData.isStartLongClick = true;
				// Stored before the dialog opens so the OK handler deletes the folder that was
				// pressed.
				ScanGlobalData.currentScanImageFolderID = ((ScanImageFolderItem)scanImageFolderArrayList.get(arg2)).scanimage_folderID;
				AlertDialog.Builder dialog=new AlertDialog.Builder(ActivityScanImageFolderListView.this);
				dialog.setMessage(getString(R.string.scanImageFolder_Delete_Title).toString());	
				// Not cancelable, so one of the two buttons must run, and each clears
				// isStartLongClick.
				dialog.setCancelable(false);
				dialog.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(), new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
							dbHelper = new CustomDatabaseHelper(ActivityScanImageFolderListView.this);
					        db = dbHelper.getReadableDatabase();
							delete_State = dbHelper.deleteTableData(db, 0, ScanGlobalData.currentScanImageFolderID, null, null);
							db.close();
							dbHelper.close();
							// Runs after this handler's database is closed; the loader opens its
							// own.
							getScanImageFolderFromDB();						
							CommonGlobalData.isStartLongClick = false;
					}
				});
				dialog.setNegativeButton(getString(R.string.scan_Cancel_Title_Btn).toString(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						dialog.cancel();
						CommonGlobalData.isStartLongClick = false;
					}
				}).show();
				
				// show() does not wait for a choice, so the dialog is still open when this
				// returns.
				return delete_State;
				
			}
		});		
	}
	
	//mark the state so that a restored instance launches the logo activity
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("IsHome", true);        
        super.onSaveInstanceState(outState);
    }
    
	/**
	 * Queries folder rows with type 0. For each folder, it uses column 0 as the key for two type 1
	 * queries, one for a file count and one for file rows. The first file row's column 3 followed
	 * by column 2 becomes the item's path. For example, a folder with three files yields count "3"
	 * and the first file's path, and an empty folder yields a null path.
	 */
	private void getScanImageFolderFromDB()
	{	
		// Null only if called before onCreate creates the list.
		if(scanImageFolderArrayList != null)
		{
			scanImageFolderArrayList.clear();
		}
		
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_Global, formatter.format(new Date())+"--->"+"<ActivityScanImageFolderListView==>getScanImageFolderFromDB()---Start..."+"\n", true);
		
		dbHelper = new CustomDatabaseHelper(ActivityScanImageFolderListView.this);
        db = dbHelper.getReadableDatabase();	
		Cursor getScanImageFolderCursor = dbHelper.getScanImageFolderOrFileData(db, 0, null);
		
		scanImageFolderTotal = getScanImageFolderCursor.getCount();
		// On an empty cursor this fails harmlessly, because the loop then runs zero times and
		// reads nothing.
		getScanImageFolderCursor.moveToFirst();
	
		for(int i=0; i<scanImageFolderTotal; i++)
		{
			// The displayed count comes from its own query, separate from the cursor that supplies
			// the path.
			int getScanImageFileCount = dbHelper.getScanImageFolderOrFileCount(db, 1, getScanImageFolderCursor.getString(0));
			Cursor getScanImageFileCursor = dbHelper.getScanImageFolderOrFileData(db, 1, getScanImageFolderCursor.getString(0));
			if(getScanImageFileCursor.getCount() != 0)
			{
				getScanImageFileCursor.moveToFirst();	
				scanimage_file_path_In = null;
				// The two columns are joined with nothing between them, so column 3 must end with
				// a path separator for a usable path.
				scanimage_file_path_In = (getScanImageFileCursor.getString(3) + getScanImageFileCursor.getString(2));
			}
			else
			{
				scanimage_file_path_In = null;
			}
			if (getScanImageFileCursor != null)
	        {
				getScanImageFileCursor.close();
	        }			
			// The item is built from folder columns 0, 1 and 2, with the count passed as text.
			ScanImageFolderItem scanImageFolderItem = new ScanImageFolderItem(getScanImageFolderCursor.getString(0), null, getScanImageFolderCursor.getString(1), getScanImageFolderCursor.getString(2),
					String.valueOf(getScanImageFileCount), scanimage_file_path_In);
			scanImageFolderArrayList.add(scanImageFolderItem);			
			getScanImageFolderCursor.moveToNext();		
		}
		if (getScanImageFolderCursor != null)
        {
			getScanImageFolderCursor.close();
        }
		
		if (db != null) 
		{
	        db.close();
	        // Nulled so no later code touches a closed database.
	        db = null;
	    }
		if (dbHelper != null)
    	{
    		dbHelper.close();
    		dbHelper = null;    		
    	}			
		// A new adapter is made on each load instead of notifying the old one.
		siFolderListViewAdapter = new ScanImageFolderListviewAdapter(this, scanImageFolderArrayList);
		scanImageFolderListView.setAdapter(siFolderListViewAdapter);
		scanImageFolderListView.destroyDrawingCache();	
		
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", CommonLog.logFileName_Global, formatter.format(new Date())+"--->"+"<ActivityScanImageFolderListView==>getScanImageFolderFromDB()---End..."+"\n", true);
		
	}
	
	@Override
	public void onBackPressed() 
	{	
		// The base class already finishes the activity on back; the extra finish() has no further
		// effect.
		super.onBackPressed();
		finish();
		return;		
	}
	
}
