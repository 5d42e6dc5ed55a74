/*
 * Builds the fax start menu, a list of four sources: album, web page, camera and document. Tapping
 * a row sets the shared CommonGlobalData source flags and opens the matching screen by intent
 * action, or shows an alert when external storage is not mounted. Tapping the menu title folds the
 * list away, or shows it again with a slide-in animation. A writable database handle is opened in
 * onCreate and closed in onDestroy.
 */
package com.zaltalor.mobilefax;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltalor.database.CustomDatabaseHelper;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonGlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivityFax extends Activity {
	
	private ListView listview_maxfax = null;
	private ImageView menuImgView = null;
	private TextView menuTxtView = null;
	/**
	 * Helper and the writable database it opens; held for the activity's lifetime and released in
	 * onDestroy.
	 */
	private CustomDatabaseHelper custDB = null;
	private SQLiteDatabase sqlDB = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_main_fax);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebtn);
		custDB = new CustomDatabaseHelper(this);
		sqlDB = custDB.getWritableDatabase();

		menuTxtView = (TextView) this.findViewById(R.id.Fax_listmenu);
		menuTxtView.setText(R.string.primaryMenu_Fax_Title);
		menuImgView = (ImageView) this.findViewById(R.id.Fax_Imgmenu);
		menuImgView.setImageDrawable(getResources().getDrawable(R.drawable.up));
		listview_maxfax = (ListView) this.findViewById(R.id.fax_mainlist);
		Button btn_Back = (Button) this.findViewById(R.id.buttonback);

		// The keys Item_Img and Item_Name must match those written by fax_MainItemList; they bind
		// to the icon and title views of each row.
		SimpleAdapter Fax_main_adapter = new SimpleAdapter(MainActivityFax.this,
				this.fax_MainItemList(), R.layout.layout_newmaint1, new String[] {
						"Item_Img", "Item_Name" }, new int[] { R.id.imgmain,
						R.id.titlemain });

		listview_maxfax.setAdapter(Fax_main_adapter);

		btn_Back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MainActivityFax.this.finish();
			}
		});

		menuTxtView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// If the list is visible, it is hidden and the arrow turns down; if hidden, it is
				// shown, the arrow turns up and the open animation replays on its rows.
				if (listview_maxfax.getVisibility() == View.VISIBLE) {
					menuImgView.setImageDrawable(MainActivityFax.this
							.getResources().getDrawable(R.drawable.down));
					listview_maxfax.setVisibility(View.GONE);
				} else {
					menuImgView.setImageDrawable(MainActivityFax.this
							.getResources().getDrawable(R.drawable.up));
					listview_maxfax.setVisibility(View.VISIBLE);
					listview_maxfax.setLayoutAnimation(MainActivityFax.this.getopenAnim());
				}

			}
		});

		listview_maxfax.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				Intent intent = new Intent();
				// Positions follow the row order built in fax_MainItemList: 0 album, 1 web page, 2
				// camera, 3 document. Changing that order means changing these cases.
				switch (pos) {
				case 0:
					// Each case sets exactly one of the five start-up flags true and clears the
					// rest, the scan flag included.
					CommonGlobalData.isStartUpCameraPrint = false;
					CommonGlobalData.isStartUpDocumentPrint = false;
					CommonGlobalData.isStartUpWebPagePrint = false;
					CommonGlobalData.isStartUpAlbumPrint = true;
					CommonGlobalData.isStartUpScanPrint = false;

					// Every source needs mounted external storage; without it this screen stays
					// and the alert appears.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						intent.setAction("android.intent.action.Activity_FaxAlbum");
						MainActivityFax.this.startActivity(intent);
					} else {
						sdcardNotFound();
					}
					break;
				case 1:

					CommonGlobalData.isStartUpCameraPrint = false;
					CommonGlobalData.isStartUpDocumentPrint = false;
					CommonGlobalData.isStartUpWebPagePrint = true;
					CommonGlobalData.isStartUpAlbumPrint = false;
					CommonGlobalData.isStartUpScanPrint = false;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						intent.setAction("android.intent.action.Activity_FaxWebpage");
						MainActivityFax.this.startActivity(intent);
					} else {
						sdcardNotFound();
					}
					break;
				case 2:
					CommonGlobalData.isStartUpCameraPrint = true;
					CommonGlobalData.isStartUpDocumentPrint = false;
					CommonGlobalData.isStartUpWebPagePrint = false;
					CommonGlobalData.isStartUpAlbumPrint = false;
					CommonGlobalData.isStartUpScanPrint = false;

					// Camera also raises isStartUpCamera and clears any stored photo name before
					// the camera screen opens.
					CommonGlobalData.isStartUpCamera = true;
					CommonGlobalData.currentCameraPhotoName = null;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						intent.setAction("android.intent.action.Activity_FaxCamera");
						MainActivityFax.this.startActivity(intent);
					} else {
						sdcardNotFound();
					}
					break;
				case 3:
					CommonGlobalData.isStartUpCameraPrint = false;
					CommonGlobalData.isStartUpDocumentPrint = true;
					CommonGlobalData.isStartUpWebPagePrint = false;
					CommonGlobalData.isStartUpAlbumPrint = false;
					CommonGlobalData.isStartUpScanPrint = false;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						intent.setAction("android.intent.action.Activity_FaxDocList");
						MainActivityFax.this.startActivity(intent);
					} else {
						sdcardNotFound();
					}
					break;
				// Only reachable with a position beyond the four rows that fax_MainItemList
				// builds.
				default:
					sdcardNotFound();
					break;
				}
			}
		});
	}

	/**
	 * Shows an alert with the tips title and the storage message; it has no buttons.
	 */
	public void sdcardNotFound() {
		AlertDialog.Builder builder = new Builder(MainActivityFax.this);
		builder.setMessage(MainActivityFax.this.getString(
				R.string.sdcardnotfound_msg).toString());
		builder.setTitle(MainActivityFax.this
				.getString(R.string.tips_msg).toString());
		builder.create().show();
	}

	// **********************
	// ***get the FaxItemList
	// **********************
	private List<Map<String, Object>> fax_MainItemList() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;

		map = new HashMap<String, Object>();
		map.put("Item_Name", this.getString(R.string.faxMenu_FromAlbum_Title)
				.toString());
		map.put("Item_Img", R.drawable.icon_album);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("Item_Name", this.getString(R.string.faxMenu_FromWeb_Title)
				.toString());
		map.put("Item_Img", R.drawable.icon_web);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("Item_Name", this.getString(R.string.faxMenu_FromCamera_Title)
				.toString());
		map.put("Item_Img", R.drawable.icon_camera);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("Item_Name",this
				.getString(R.string.faxMenu_FromDocument_Title).toString());
		map.put("Item_Img", R.drawable.icon_file);
		list.add(map);

		return list;
	}

	/**
	 * Each row fades in from transparent while sliding down from one row height above, both over
	 * 100 ms. The 0.5 delay starts each following row half an animation, 50 ms, after the previous
	 * one.
	 */
	private LayoutAnimationController getopenAnim() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}

	/**
	 * Closes and clears the database handle before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (sqlDB != null) {
			sqlDB.close();
			sqlDB = null;
		}
		super.onDestroy();
	}
	

}
