/*
 * Shows a list of seven scan API call names and runs the matching call on a LoadJNIscan object
 * when a row is tapped, logging each step. The row order built by getScanApi must match the
 * position indices checked in the click handler. Scanner discovery runs on a worker thread and
 * stores its result in a volatile field. A later tap on setCurScanner reads that field, so it only
 * has an effect after getScannerList has returned a non-null array.
 */
package com.zaltalor.mobilescan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltalor.mobileprint.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanAPITestActivity  extends Activity{

	/**
	 * Tag shared by every log line in this activity.
	 */
	private String TAG = "ScanAPITestActivity";
	
	public ListView listViewScanApi;
	public TextView title;
	
	/**
	 * Single instance used for initialize, setFolderPath, startScan, setScanParam and
	 * getScanFilePath.
	 */
	private LoadJNIscan jniScan = new LoadJNIscan();
	/**
	 * Written by the discovery thread and read on the UI thread; volatile makes the reference
	 * stored by the worker visible to later clicks. Stays null until a discovery call assigns it.
	 */
	private volatile LoadJNIscan[] scannerInfoArray;
	/**
	 * Upper bound on the returned path length, passed to getScanFilePath.
	 */
	private final int pathMaxLen = 256;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scanapitest);
		
		title = (TextView) findViewById(R.id.scanTest);
		listViewScanApi = (ListView) findViewById(R.id.listViewScanApiTEST);
		// Binds the "scanApi" value of each map to the scanApiName view of its row.
		SimpleAdapter apiTestAdapter = new SimpleAdapter(this,getScanApi(),R.layout.layout_scanapitestitem,
				new String[] { "scanApi"},new int[] {R.id.scanApiName});
		listViewScanApi.setAdapter(apiTestAdapter);
		
		// Each list position triggers the scan API call of the same index in getScanApi()
		listViewScanApi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView< ?> parent, View v, int position,long id) {
				if (position == 0) {
					Log.d(TAG, "[dev][java] initialize()");
					jniScan.initialize();
				}
				else if (position == 1) {
					// getScannerList runs off the UI thread so the click handler returns at once;
					// its result is only logged, not shown in the UI.
					new Thread() {
						public void run() {
							Log.d(TAG, "[dev][java] getScannerList()");
					        
					        scannerInfoArray = jniScan.getScannerList();
					        // The field has already been overwritten at this point, so a null
					        // result after an earlier successful discovery makes later
					        // setCurScanner taps do nothing.
					        if (scannerInfoArray==null)
					        {
					            Log.d(TAG, "[dev][java]that's NOT device!!");
					        }
					        else
					        {
					           int deviceNumber = scannerInfoArray.length;
					           Log.d(TAG, "[dev][java]devices number is: "+deviceNumber);
					   
					           for (int i=0; i<deviceNumber;i++)
					           {
					            	Log.d(TAG, "[dev][java]dev_index is: "+i);
		                            Log.d(TAG, "[dev][java]scannerInfoArray[i].printerName is: "+ scannerInfoArray[i].printerName);
					                Log.d(TAG, "[dev][java]scannerInfoArray[i].modelName is: "+scannerInfoArray[i].modelName);
					                Log.d(TAG, "[dev][java]scannerInfoArray[i].macAddr is: "+scannerInfoArray[i].macAddr);
					                Log.d(TAG, "[dev][java]scannerInfoArray[i].ipv4Addr is: "+ scannerInfoArray[i].ipv4Addr);
					            }
					        }
						}
					}.start();					
				}
				else if (position == 2) {
					if (scannerInfoArray != null) {
						// The first discovered entry is chosen, and it is passed to its own
						// setCurScanner call.
						LoadJNIscan oneJniScan = scannerInfoArray[0];
						Log.d(TAG, "[dev][java] setCurScanner()");
						oneJniScan.setCurScanner(oneJniScan);
					}
				}
				else if (position == 3) {
			        Log.d(TAG, "[dev][java] setFolderPath()");
			        File sd = Environment.getExternalStorageDirectory();
			        String path = sd.getPath() + "/ZALTALOR/Scan";
			        File destDirScan = new File(path);
			        // The folder is created before its path is passed to setFolderPath, for
			        // example "<external storage>/ZALTALOR/Scan".
			        if (!destDirScan.exists())
			            destDirScan.mkdirs();
			        jniScan.setFolderPath(path);
				}
				else if (position == 4) {
					 Log.d(TAG, "[dev][java] startScan()");
					 jniScan.startScan();
				}
				else if (position == 5) {
					 // Fixed values, passed unchanged to setScanParam.
					 int source = 0;
			         int colorMode = 1;
			         int paperMode = 0;
			         int resolution = 150;
			         Log.d(TAG, "[dev][java] setScanParam()");
			         jniScan.setScanParam(source, colorMode, paperMode, resolution);
				} 
				else if (position == 6) {
			        Log.d(TAG, "[dev][java] getScanFilePath()");
			        // pathMaxLen (256) is passed along with the first argument, and the returned
			        // string is only logged.
			        String filePath = jniScan.getScanFilePath(1, pathMaxLen);
			        Log.d(TAG, "[dev][java] filePath is " + filePath);
				}
			}
		});
	}
	
	/**
	 * Builds the row data in the order the click handler expects: index 0 is "initialize" and
	 * index 6 is "getScanFilePath". Reordering entries here without also changing the handler
	 * makes taps call the wrong API.
	 */
	private List<Map<String, Object>> getScanApi(){
		List<Map<String, Object>> listVar = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("scanApi", "initialize");
		listVar.add(map0);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("scanApi", "getScannerList");
		listVar.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("scanApi", "setCurScanner");
		listVar.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("scanApi", "setFolderPath");
		listVar.add(map3);
		
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("scanApi", "startScan");
		listVar.add(map4);
		
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("scanApi", "setScanParam");
		listVar.add(map5);
		
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("scanApi", "getScanFilePath");
		listVar.add(map6);
			
		return listVar;
	}
}
