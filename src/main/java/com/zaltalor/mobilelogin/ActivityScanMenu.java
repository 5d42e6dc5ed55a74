/*
 * Shows one list of four rows on the print menu layout. When a row is tapped while external
 * storage is mounted, it starts the activity registered for that row's custom intent action. Rows
 * are built in getPrintMenuContent and matched to actions purely by list position, so the two must
 * be kept in the same order. Without mounted storage a tip dialog is shown and nothing starts.
 */
package com.zaltalor.mobilelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltalor.mobileprint.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityScanMenu extends Activity {
	private TextView scanMenu_Title_Tv;
	private ListView scanMenu_Content_Lv;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature request must precede setContentView, and the custom title layout is
		// applied only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_printmenu);
		getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);
		
 		// Views are looked up by the print menu layout's ids, because this screen reuses that
 		// layout.
 		scanMenu_Title_Tv = (TextView) findViewById(R.id.print_menu_Rlayout_Llayout3_PrintMenu_Title_Tv);
 		scanMenu_Title_Tv.setText(getString(R.string.menu_msg).toString());

		scanMenu_Content_Lv = (ListView) findViewById(R.id.print_menu_Rlayout_Llayout2_PrintMenu_Content_Lv);
		scanMenu_Content_Lv.setOnItemClickListener(new printMenu_Content_OnItemClickListener());
		// Each row's "title" goes to titlemain and its Integer "img" resource id to imgmain.
		SimpleAdapter scanMenuAdapter = new SimpleAdapter(this, getPrintMenuContent(), 
	                                                      R.layout.layout_newmaint1,
	                                                      new String[] { "title", "img" }, 
	                                                      new int[] {R.id.titlemain,R.id.imgmain});
		scanMenu_Content_Lv.setAdapter(scanMenuAdapter);		
	}
	/**
	 * Builds four rows: album, web page, camera and file. A row is identified by its position.
	 */
	private List<Map<String, Object>> getPrintMenuContent() {
		List<Map<String, Object>> printMenuLists= new ArrayList<Map<String, Object>>();
		Map<String, Object> printMenu = new HashMap<String, Object>();
		printMenu.put("title", getString(R.string.printMenu_FromAlbum_Title).toString());
		printMenu.put("img",R.drawable.icon_album);
		printMenuLists.add(printMenu);
		
		printMenu = new HashMap<String, Object>();	
		printMenu.put("title", getString(R.string.webpage_print).toString());
		printMenu.put("img",R.drawable.icon_web);
		printMenuLists.add(printMenu);
		printMenu = new HashMap<String, Object>();	
		printMenu.put("title", getString(R.string.camera_print).toString());
		printMenu.put("img",R.drawable.icon_camera);
		printMenuLists.add(printMenu);
		printMenu = new HashMap<String, Object>();	
		printMenu.put("title", getString(R.string.file_print).toString());
		printMenu.put("img",R.drawable.icon_file);
		printMenuLists.add(printMenu);
		return printMenuLists;
	}	
	private class printMenu_Content_OnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (!isExistSdCard())
				return;
			Intent intent = new Intent();
			// Position n starts action n, and a position with no case is ignored. Each action
			// resolves through intent filters, and startActivity throws ActivityNotFoundException
			// if none matches.
			switch (position) {
			case 0:
				intent.setAction("android.intent.action.activitycamera");
				ActivityScanMenu.this.startActivity(intent);
				break;
			case 1:
				intent.setAction("android.intent.action.activityMyListView");
				ActivityScanMenu.this.startActivity(intent);
				break;
			case 2:
				intent.setAction("android.intent.action.activityimagecapture");
				ActivityScanMenu.this.startActivity(intent);
				break;
			case 3:
				intent.setAction("android.intent.action.activitytxtdisplay");
				ActivityScanMenu.this.startActivity(intent);
				break;
			}
		}
		/**
		 * This method lives on the listener, which is not a Context, so the dialog is built with
		 * ActivityScanMenu.this. Any state other than MEDIA_MOUNTED shows the dialog and returns
		 * false.
		 */
		public boolean isExistSdCard() {
			boolean existSdCard = false;
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityScanMenu.this);
				builder.setMessage(getString(R.string.sdcardnotfound_msg)
						.toString());
				builder.setTitle(getString(R.string.tips_msg).toString());
				builder.create().show();
			} else {
				existSdCard = true;
			}
			return existSdCard;
		}	
	}
}
