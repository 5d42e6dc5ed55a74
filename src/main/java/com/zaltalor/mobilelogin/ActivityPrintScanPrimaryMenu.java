/*
 * Shows a home screen with two collapsible lists, a primary menu and a more menu, each filled by a
 * SimpleAdapter from maps built in a fixed row order. Tapping a header arrow shows or hides its
 * list, and when it opens the list it attaches a fade-and-slide layout animation. Tapping a row
 * first checks that external storage is mounted; if it is not, a dialog appears and nothing else
 * happens. Otherwise the row's position picks the target: an explicit activity, a custom intent
 * action, or, for the first more-menu row, a browser page chosen by device language once the
 * network reports connected.
 */
package com.zaltalor.mobilelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltalor.mobileprint.R;
import com.zaltalor.mobileprint.Utils;
import com.zaltalor.mobilescan.ActivityScanImageFolderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityPrintScanPrimaryMenu extends Activity {
	private TextView primaryMenu_Title_Tv,moreMenu_Title_Tv;
	private ImageView primaryMenu_UpAndDown_Iv,moreMenu_UpAndDown_Iv;
	private ListView primaryMenu_Content_Lv,moreMenu_Content_Lv;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or Android throws, and the custom
		// title layout can only be applied with setFeatureInt after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_primarymenu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titleimg);
		
		primaryMenu_Title_Tv = (TextView)findViewById(R.id.primary_menu_Rlayout_Llayout3_PrimaryMenu_Title_Tv);
		primaryMenu_Title_Tv.setText(getString(R.string.menu_msg).toString());
		
		primaryMenu_UpAndDown_Iv = (ImageView)findViewById(R.id.primary_menu_Rlayout_Llayout3_PrimaryMenu_UpAndDown_Iv);
		primaryMenu_UpAndDown_Iv.setOnClickListener(new primaryMenu_UpAndDown_OnClickListener()); 
		
		primaryMenu_Content_Lv= (ListView)findViewById(R.id.primary_menu_Rlayout_Llayout2_PrimaryMenu_Content_Lv);
		primaryMenu_Content_Lv.setOnItemClickListener(new primaryMenu_Content_OnItemClickListener());

		moreMenu_Title_Tv = (TextView)findViewById(R.id.primary_menu_Rlayout_Llayout5_MoreMenu_Title_Tv);
		moreMenu_Title_Tv.setText(getString(R.string.more_msg).toString());
		
		moreMenu_UpAndDown_Iv = (ImageView)findViewById(R.id.primary_menu_Rlayout_Llayout5_MoreMenu_UpAndDown_Iv);
		moreMenu_UpAndDown_Iv.setOnClickListener(new moreMenu_UpAndDown_OnClickListener());
		
		moreMenu_Content_Lv = (ListView)findViewById(R.id.primary_menu_Rlayout_Llayout4_MoreMenu_Content_Lv);
		moreMenu_Content_Lv.setOnItemClickListener(new moreMenu_Content_OnItemClickListener());
		
		// SimpleAdapter binds each map's "title" string to the titlemain text view and its "img"
		// Integer resource id to the imgmain image view; both lists share this row layout.
		SimpleAdapter primaryMenuAdapter = new SimpleAdapter(this, getPrimaryMenuContent(), 
                                                             R.layout.layout_newmaint1,
                                                             new String[] { "title", "img" }, 
                                                             new int[] {R.id.titlemain,R.id.imgmain});
		primaryMenu_Content_Lv.setAdapter(primaryMenuAdapter);


		SimpleAdapter moreMenuAdapter = new SimpleAdapter(this, getMoreMenuContent(), 
														  R.layout.layout_newmaint1,
														  new String[] { "title", "img" }, 
														  new int[] {R.id.titlemain,R.id.imgmain});
		
		moreMenu_Content_Lv.setAdapter(moreMenuAdapter);

	
	}	
	/**
	 * Row order is the contract with primaryMenu_Content_OnItemClickListener: index 0 opens
	 * ActivityPrintMenu, 1 opens ActivityScanImageFolderListView, 2 fires the other-applications
	 * action. Reordering or inserting rows here changes which target each tap opens.
	 */
	private List<Map<String, Object>> getPrimaryMenuContent() {
		List<Map<String, Object>> primaryMenuLists= new ArrayList<Map<String, Object>>();
		Map<String, Object> primaryMenu = new HashMap<String, Object>();
		primaryMenu.put("title", getString(R.string.primaryMenu_Print_Title).toString());
		primaryMenu.put("img",R.drawable.primarymenu_print);
		primaryMenuLists.add(primaryMenu);
		// A fresh map per row is needed; refilling the same map would leave every row showing the
		// last title and image.
		primaryMenu = new HashMap<String, Object>();
		primaryMenu.put("title", getString(R.string.primaryMenu_Scan_Title).toString());
		primaryMenu.put("img",R.drawable.primarymenu_scan);
		primaryMenuLists.add(primaryMenu);
		primaryMenu = new HashMap<String, Object>();
		primaryMenu.put("title", getString(R.string.others_msg).toString());
		primaryMenu.put("img",R.drawable.icon_application);
		primaryMenuLists.add(primaryMenu);
		return primaryMenuLists;
	}
	/**
	 * Same position contract with moreMenu_Content_OnItemClickListener: 0 opens the
	 * language-specific web page, 1 the services action, 2 the version action.
	 */
	private List<Map<String, Object>> getMoreMenuContent() {
		List<Map<String, Object>> moreMenuLists= new ArrayList<Map<String, Object>>();
		Map<String, Object> moreMenu = new HashMap<String, Object>();
		moreMenu.put("title", getString(R.string.consumables_btn).toString());
		moreMenu.put("img",R.drawable.icon_supplies);
		moreMenuLists.add(moreMenu);
		moreMenu = new HashMap<String, Object>();
		moreMenu.put("title", getString(R.string.service).toString());
		moreMenu.put("img",R.drawable.icon_service);
		moreMenuLists.add(moreMenu);
		moreMenu = new HashMap<String, Object>();
		moreMenu.put("title", getString(R.string.versioninfo_btn).toString());
		moreMenu.put("img",R.drawable.icon_about);
		moreMenuLists.add(moreMenu);
		return moreMenuLists;
	}
	/**
	 * Builds a new controller on each call that fades each row from transparent to opaque while
	 * sliding it down from one row height above into place, both over 100 ms. The 0.5 delay
	 * staggers the children by half the animation duration, so with three rows they start at 0, 50
	 * and 100 ms.
	 */
	private LayoutAnimationController openAnimation(){
		
		AnimationSet as = new AnimationSet(true);
		Animation a = new AlphaAnimation(0.0f,1.0f);
		a.setDuration(100);
		as.addAnimation(a);
		a = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f);
		a.setDuration(100);
		as.addAnimation(a);
		LayoutAnimationController lac = new LayoutAnimationController(as,0.5f);
		return lac;
	}
	private class primaryMenu_UpAndDown_OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The list's visibility is the only state kept: the arrow shows down when collapsed
			// and up when expanded, so the two stay in step as long as only this listener changes
			// them.
			if (primaryMenu_Content_Lv.getVisibility() == View.VISIBLE) {
				primaryMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.down));
				primaryMenu_Content_Lv.setVisibility(View.GONE);
			} else {
				primaryMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.up));
				primaryMenu_Content_Lv.setVisibility(View.VISIBLE);
				// The animation is attached only when opening, so collapsing is instant; building
				// a new controller each time makes the stagger replay on every expand.
				primaryMenu_Content_Lv.setLayoutAnimation(openAnimation());
            }
		}
		
	}	
	private class primaryMenu_Content_OnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// No target opens without mounted storage; when this returns, isExistSdCard has
			// already shown its dialog.
			if (!isExistSdCard()){
				return;
			}
			Intent intent = new Intent();
			// Positions beyond 2 match no case and do nothing.
			switch (position) {
			case 0:
				intent.setClass(ActivityPrintScanPrimaryMenu.this,ActivityPrintMenu.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(ActivityPrintScanPrimaryMenu.this, ActivityScanImageFolderListView.class);
				startActivity(intent);
				break;
			case 2:
				// An implicit custom action: it resolves to whichever activity declares it in an
				// intent filter, and startActivity throws ActivityNotFoundException if none does.
				intent.setAction("android.intent.action.activityotherapplication");
				startActivity(intent);
				break;
			}
		}
		
	}	
	private class moreMenu_UpAndDown_OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (moreMenu_Content_Lv.getVisibility() == View.VISIBLE) {
				moreMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.down));
				moreMenu_Content_Lv.setVisibility(View.GONE);
			} else {
				moreMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.up));
				moreMenu_Content_Lv.setVisibility(View.VISIBLE);
				moreMenu_Content_Lv.setLayoutAnimation(openAnimation());
            }
		}
		
	}
	private class moreMenu_Content_OnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The storage check also guards the first row, even though that row only opens a web
			// page.
			if (!isExistSdCard())
				return;
			Intent intent = new Intent();
			switch (position) {
			case 0:
				boolean isConnected = true;
				// The true default is always overwritten; when networkStatus returns false the tap
				// does nothing and no message is shown.
				isConnected = Utils.networkStatus(ActivityPrintScanPrimaryMenu.this);
                if (isConnected){
                	// Open the consumables page matching the device language
                	String language = getLocaleLanguage();
                	// Codes are compared exactly as Locale.getLanguage returns them, so a Taiwan
                	// locale still yields "zh". Any language not listed gets the same page as
                	// "en".
                	if (language.equals("zh")){
                    	Uri uri =  Uri.parse("http://www.printvendor-cn.example/product/index_487.html");
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
                	}
                	else if (language.equals("ru")){
                    	Uri uri =  Uri.parse("http://intl.printvendor.example/ru/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
                	}
                    else if (language.equals("en")){
                    	Uri uri =  Uri.parse("http://intl.printvendor.example/global/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
                    }
                    else if (language.equals("ja")){
                    	Uri uri =  Uri.parse("http://intl.printvendor.example/jp/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
                    }
                    else if (language.equals("fr")){
                    	Uri uri =  Uri.parse("http://intl.printvendor.example/fr/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
                    }
                    else{
                    	Uri uri =  Uri.parse("http://intl.printvendor.example/global/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
                    }
                }
				break;
			case 1:
				intent.setAction("android.intent.action.activitylistservices");
				// This row and the version row both use request code 1, so a result handler could
				// not tell them apart by code alone.
				ActivityPrintScanPrimaryMenu.this.startActivityForResult(intent, 1);
				break;
			case 2:
				intent.setAction("android.intent.action.activityversion");
				ActivityPrintScanPrimaryMenu.this.startActivityForResult(intent, 1);
				break;
			}
		}
		
	}
	/**
	 * Any storage state other than MEDIA_MOUNTED, including mounted read-only or removed, counts
	 * as absent: the method shows a tip dialog with no buttons and returns false. Callers simply
	 * return on false.
	 */
	public boolean isExistSdCard() {
		boolean existSdCard = false;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.sdcardnotfound_msg)
					.toString());
			builder.setTitle(getString(R.string.tips_msg).toString());
			builder.create().show();
		} else {
			existSdCard = true;
		}
		return existSdCard;
	}
	public String getLocaleLanguage(){
		Locale locale = Locale.getDefault();
		// Formatting with %s gives the same string as getLanguage, a lowercase code such as "en".
		String language = String.format("%s", locale.getLanguage());
		return language;
	}	
}
