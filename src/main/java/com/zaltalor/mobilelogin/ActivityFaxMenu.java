/*
 * Shows a four-row list of fax sources (album, web page, camera, document), reusing the print menu
 * layout with a fax title. A tap first checks that external storage is mounted. The handler then
 * sets the static start-up flags in CommonGlobalData so that exactly one source flag is true,
 * checks the storage state again and starts the matching screen by intent action. If storage is
 * not mounted, a dialog is shown instead. The back button in the custom title bar finishes the
 * activity.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonGlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFaxMenu extends Activity {

	private TextView faxMenu_Title_Tv = null;
	private ListView faxMenu_Content_Lv = null;
	private Button btnBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView and filled with setFeatureInt
		// after it; Android rejects a window feature requested after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_printmenu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);

		faxMenu_Title_Tv = (TextView) findViewById(R.id.print_menu_Rlayout_Llayout3_PrintMenu_Title_Tv);
		faxMenu_Title_Tv.setText(this.getString(R.string.faxMenu_Title).toString());
		faxMenu_Content_Lv = (ListView) findViewById(R.id.print_menu_Rlayout_Llayout2_PrintMenu_Content_Lv);
		faxMenu_Content_Lv.setOnItemClickListener(new printMenu_Content_OnItemClickListener());
		btnBack = (Button) findViewById(R.id.buttonback);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Keys and view ids are paired by position: "title" fills R.id.titlemain and "img" fills
		// R.id.imgmain, so both arrays must stay in the same order.
		SimpleAdapter primaryMenuAdapter = new SimpleAdapter(this, getPrintMenuContent(), R.layout.layout_newmaint1,
				new String[] { "title", "img" }, new int[] { R.id.titlemain, R.id.imgmain });
		faxMenu_Content_Lv.setAdapter(primaryMenuAdapter);
	}

	/**
	 * Rows are built in a fixed order: album 0, web 1, camera 2, document 3. onItemClick switches
	 * on this position, so reordering rows here means reordering the cases there.
	 */
	private List<Map<String, Object>> getPrintMenuContent() {
		List<Map<String, Object>> tempPrintMenuContentList = new ArrayList<Map<String, Object>>();
		Map<String, Object> tempPrintMenuContentMap;

		tempPrintMenuContentMap = new HashMap<String, Object>();
		tempPrintMenuContentMap.put("title", this.getString(R.string.faxMenu_FromAlbum_Title).toString());
		// The image value is a drawable resource id, which SimpleAdapter binds to the ImageView as
		// a resource.
		tempPrintMenuContentMap.put("img", R.drawable.icon_album);
		tempPrintMenuContentList.add(tempPrintMenuContentMap);

		tempPrintMenuContentMap = new HashMap<String, Object>();
		tempPrintMenuContentMap.put("title", this.getString(R.string.faxMenu_FromWeb_Title).toString());
		tempPrintMenuContentMap.put("img", R.drawable.icon_web);
		tempPrintMenuContentList.add(tempPrintMenuContentMap);

		tempPrintMenuContentMap = new HashMap<String, Object>();
		tempPrintMenuContentMap.put("title", this.getString(R.string.faxMenu_FromCamera_Title).toString());
		tempPrintMenuContentMap.put("img", R.drawable.icon_camera);
		tempPrintMenuContentList.add(tempPrintMenuContentMap);

		tempPrintMenuContentMap = new HashMap<String, Object>();
		tempPrintMenuContentMap.put("title", this.getString(R.string.faxMenu_FromDocument_Title).toString());
		tempPrintMenuContentMap.put("img", R.drawable.icon_file);
		tempPrintMenuContentList.add(tempPrintMenuContentMap);

		return tempPrintMenuContentList;
	}

	/**
	 * Inner (non-static) class, so it can reach the activity through ActivityFaxMenu.this for
	 * dialogs and startActivity.
	 */
	private class printMenu_Content_OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// When storage is missing, isExistSdCard has already shown the dialog, so returning
			// here leaves every flag unchanged.
			boolean isSdcardExist = this.isExistSdCard();

			if (!isSdcardExist) {
				return;
			}

			Intent intent = null;
			intent = new Intent();
			// arg2 is the clicked row position, matching the row order built in
			// getPrintMenuContent.
			switch (arg2) {

			// from album
			case 0: {

				// All five start-up flags are written so that a true value left from an earlier
				// choice does not stay set alongside the new one.
				CommonGlobalData.isStartUpCameraPrint = false;
				CommonGlobalData.isStartUpDocumentPrint = false;
				CommonGlobalData.isStartUpWebPagePrint = false;
				CommonGlobalData.isStartUpAlbumPrint = true;
				CommonGlobalData.isStartUpScanPrint = false;

				// check if sdcard exists
				String sdStatus = Environment.getExternalStorageState();
				// The storage state is read again right before launching; if it is no longer
				// mounted, the dialog is shown instead of starting the screen.
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					// Only an action string is set, with no component or data, so the target
					// screen is resolved from the action alone.
					intent.setAction("android.intent.action.Activity_FaxAlbum");

					ActivityFaxMenu.this.startActivity(intent);
				} else {
					sdcardNotFound();
				}

			}
				break;

			// from webpage
			case 1: {

				CommonGlobalData.isStartUpCameraPrint = false;
				CommonGlobalData.isStartUpDocumentPrint = false;
				CommonGlobalData.isStartUpWebPagePrint = true;
				CommonGlobalData.isStartUpAlbumPrint = false;
				CommonGlobalData.isStartUpScanPrint = false;

				// check if sdcard exists
				String sdStatus = Environment.getExternalStorageState();
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					intent.setAction("android.intent.action.Activity_FaxWebpage");

					ActivityFaxMenu.this.startActivity(intent);
				} else {
					sdcardNotFound();
				}

			}
				break;

			// from camera
			case 2: {

				CommonGlobalData.isStartUpCameraPrint = true;
				CommonGlobalData.isStartUpDocumentPrint = false;
				CommonGlobalData.isStartUpWebPagePrint = false;
				CommonGlobalData.isStartUpAlbumPrint = false;
				CommonGlobalData.isStartUpScanPrint = false;

				// Camera also raises isStartUpCamera and clears currentCameraPhotoName, so no
				// photo name from an earlier capture carries into this one.
				CommonGlobalData.isStartUpCamera = true;
				CommonGlobalData.currentCameraPhotoName = null;

				// check if sdcard exists
				String sdStatus = Environment.getExternalStorageState();
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					intent.setAction("android.intent.action.Activity_FaxCamera");
					startActivity(intent);
				} else {
					sdcardNotFound();
				}

			}
				break;

			// from document
			case 3: {

				CommonGlobalData.isStartUpCameraPrint = false;
				CommonGlobalData.isStartUpDocumentPrint = true;
				CommonGlobalData.isStartUpWebPagePrint = false;
				CommonGlobalData.isStartUpAlbumPrint = false;
				CommonGlobalData.isStartUpScanPrint = false;

				// check if sdcard exists
				String sdStatus = Environment.getExternalStorageState();
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					intent.setAction("android.intent.action.Activity_FaxDocList");
					startActivity(intent);
				} else {
					sdcardNotFound();
				}

			}
				break;

			// Positions outside 0 to 3 just show the storage dialog; with four rows a tap does not
			// reach this case.
			default: {
				sdcardNotFound();
			}
				break;
			}
		}

		// find no sdcard
		public void sdcardNotFound() {
			// The dialog uses the tips_msg title and the sdcardnotfound_msg message and adds no
			// buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFaxMenu.this);
			builder.setMessage(ActivityFaxMenu.this.getString(R.string.sdcardnotfound_msg).toString());
			builder.setTitle(ActivityFaxMenu.this.getString(R.string.tips_msg).toString());
			builder.create().show();
		}

		/**
		 * Returns true only for MEDIA_MOUNTED; otherwise it shows the same dialog as
		 * sdcardNotFound and returns false, so the caller has nothing more to display.
		 */
		public boolean isExistSdCard() {

			boolean result = false;

			// check if sdcard exists
			String sdStatus = Environment.getExternalStorageState();
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {

				result = true;

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFaxMenu.this);
				builder.setMessage(ActivityFaxMenu.this.getString(R.string.sdcardnotfound_msg).toString());
				builder.setTitle(ActivityFaxMenu.this.getString(R.string.tips_msg).toString());
				builder.create().show();
			}

			return result;
		}

	}

}
