/*
 * Builds a home screen with two collapsible lists: a primary list with Print, Scan, Fax and Others
 * entries, and a secondary list with Consumables, Service and Version info entries. Each list uses
 * a SimpleAdapter fed from maps keyed "title" and "img". Tapping a header arrow shows or hides its
 * list, swaps the arrow image and replays a fade-and-slide animation when the list opens. Item
 * taps first require mounted external storage, then launch a screen by class or action string, or
 * open a language-dependent web page when the network is up. A flag saved in onSaveInstanceState
 * makes a recreated instance restart the task at the logo screen, and init fills the NFC fields.
 */
package com.zaltalor.mobilelogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalor.mobileprint.R;
import com.zaltalor.mobileprint.Utils;
import com.zaltalor.mobilescan.ActivityScanImageFolderListView;
import com.zaltalor.nfc.Constants;
import com.zaltalor.nfc.ReadMac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class ActivityPrintScanFaxPrimaryMenu extends Activity {

	/**
	 * Header label, arrow and content list for each menu; the arrow listeners read and flip the
	 * list's visibility.
	 */
	private TextView primaryMenu_Title_Tv, moreMenu_Title_Tv;
	private ImageView primaryMenu_UpAndDown_Iv, moreMenu_UpAndDown_Iv;
	private ListView primaryMenu_Content_Lv, moreMenu_Content_Lv;
	/**
	 * Built in onCreate after the restore check, so the null test in that check runs before this
	 * field is assigned.
	 */
	private SimpleAdapter primaryMenuAdapter = null;
	private SimpleAdapter moreMenuAdapter = null;

	/**
	 * Set by init; NfcAdapter.getDefaultAdapter returns null on a device without NFC.
	 */
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	private IntentFilter ndef;
	/**
	 * Makes init inspect the launching intent for an NDEF tag once per instance; cleared after
	 * that pass.
	 */
	private boolean isFirst = true;
	WifiP2pManager mWifiP2pManager = null;

	/**
	 * When recreated from a bundle carrying IsHome, starts the logo screen in a cleared new task.
	 * Then it installs the custom title bar, binds header texts and listeners, and attaches both
	 * adapters.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// IsHome exists only if onSaveInstanceState ran, so a fresh launch skips this branch.
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("IsHome")) {
				if (primaryMenuAdapter == null) {
					primaryMenuAdapter = null;
					Intent intent = new Intent();
					intent.setClass(ActivityPrintScanFaxPrimaryMenu.this,
							ActivityLogo.class);
					// CLEAR_TASK with NEW_TASK finishes every activity in the current task,
					// leaving the logo screen as its root.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}

		// requestWindowFeature must run before setContentView or Android throws; the title layout
		// is then supplied to the window.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_primarymenu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titleimg);

		/**
		 * 加载标题文字 和 按钮 点击响应事件
		 */

		/** 加载标题文字 */
		primaryMenu_Title_Tv = (TextView) findViewById(R.id.primary_menu_Rlayout_Llayout3_PrimaryMenu_Title_Tv);
		primaryMenu_Title_Tv
				.setText(getString(R.string.menu_msg).toString());
		primaryMenu_UpAndDown_Iv = (ImageView) (findViewById(R.id.primary_menu_Rlayout_Llayout3_PrimaryMenu_UpAndDown_Iv));
		primaryMenu_UpAndDown_Iv
				.setOnClickListener(new primaryMenu_UpAndDown_OnClickListener());
		primaryMenu_Content_Lv = (ListView) findViewById(R.id.primary_menu_Rlayout_Llayout2_PrimaryMenu_Content_Lv);
		primaryMenu_Content_Lv
				.setOnItemClickListener(new primaryMenu_Content_OnItemClickListener());

		/** 加载标题文字 */
		moreMenu_Title_Tv = (TextView) findViewById(R.id.primary_menu_Rlayout_Llayout5_MoreMenu_Title_Tv);
		moreMenu_Title_Tv.setText(getString(R.string.more_msg).toString());
		moreMenu_UpAndDown_Iv = (ImageView) (findViewById(R.id.primary_menu_Rlayout_Llayout5_MoreMenu_UpAndDown_Iv));
		moreMenu_UpAndDown_Iv
				.setOnClickListener(new moreMenu_UpAndDown_OnClickListener());
		moreMenu_Content_Lv = (ListView) findViewById(R.id.primary_menu_Rlayout_Llayout4_MoreMenu_Content_Lv);
		moreMenu_Content_Lv
				.setOnItemClickListener(new moreMenu_Content_OnItemClickListener());

		/**
		 * 设置ListView数据和绑定适配器。
		 */
		/** PrimaryMenu界面 */
		primaryMenuAdapter = new SimpleAdapter(this,
				getPrimaryMenuContent(), R.layout.layout_newmaint1,
				new String[] { "title", "img" }, new int[] {
						R.id.titlemain, R.id.imgmain });
		// Each row maps key title to R.id.titlemain and key img, a drawable resource id, to
		// R.id.imgmain, so these keys must match the map keys built below.
		primaryMenu_Content_Lv.setAdapter(primaryMenuAdapter);
		/** MoreMenu界面 */
		moreMenuAdapter = new SimpleAdapter(this, getMoreMenuContent(),
				R.layout.layout_newmaint1, new String[] { "title", "img" },
				new int[] { R.id.titlemain, R.id.imgmain });
		moreMenu_Content_Lv.setAdapter(moreMenuAdapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before the super call; onCreate reads it to detect recreation after a
		// configuration change or process restart.
		outState.putBoolean("IsHome", true);
		super.onSaveInstanceState(outState);
	}

	/** 加载PrimaryMenu的内容 */
	private List<Map<String, Object>> getPrimaryMenuContent() {
		// Row order fixes the positions the primary item listener switches on: 0 Print, 1 Scan, 2
		// Fax, 3 Others. Inserting a row shifts every case.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		/** 加载Print内容 */
		Map<String, Object> itemPrint = new HashMap<String, Object>();
		itemPrint.put("title",
				getString(R.string.primaryMenu_Print_Title).toString());
		itemPrint.put("img", R.drawable.primarymenu_print);
		items.add(itemPrint);

		/** 加载Scan内容 */
		Map<String, Object> itemScan = new HashMap<String, Object>();
		itemScan.put("title",
				getString(R.string.primaryMenu_Scan_Title).toString());
		itemScan.put("img", R.drawable.primarymenu_scan);
		items.add(itemScan);

		/** 加载Fax内容 */
		Map<String, Object> itemFax = new HashMap<String, Object>();
		itemFax.put("title",
				getString(R.string.primaryMenu_Fax_Title).toString());
		itemFax.put("img", R.drawable.primarymenu_fax);
		items.add(itemFax);

		/** 加载Others内容 */
		Map<String, Object> itemOthers = new HashMap<String, Object>();
		itemOthers.put("title", getString(R.string.others_msg)
				.toString());
		itemOthers.put("img", R.drawable.icon_application);
		items.add(itemOthers);

		return items;
	}

	/** 加载MoreMenu的内容 */
	private List<Map<String, Object>> getMoreMenuContent() {
		// Positions 0 Consumables, 1 Service and 2 Version info must match the cases in the
		// more-menu item listener.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		/** 加载Consumables内容 */
		Map<String, Object> itemConsumables = new HashMap<String, Object>();
		itemConsumables.put("title", getString(R.string.consumables_btn)
				.toString());
		itemConsumables.put("img", R.drawable.icon_supplies);
		items.add(itemConsumables);

		/** 加载Service内容 */
		Map<String, Object> serviceMenu = new HashMap<String, Object>();
		serviceMenu.put("title", getString(R.string.service).toString());
		serviceMenu.put("img", R.drawable.icon_service);
		items.add(serviceMenu);

		/** VersionInfo内容 */
		Map<String, Object> aboutMenu = new HashMap<String, Object>();
		aboutMenu.put("title", getString(R.string.versioninfo_btn)
				.toString());
		aboutMenu.put("img", R.drawable.icon_about);
		items.add(aboutMenu);

		return items;
	}

	/**
	 * PrimaryMenu界面 按钮 点击响应事件
	 */
	private class primaryMenu_UpAndDown_OnClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// GONE removes the list from layout so the section below moves up; the arrow shows
			// down while collapsed and up while expanded.
			if (primaryMenu_Content_Lv.getVisibility() == View.VISIBLE) {
				primaryMenu_UpAndDown_Iv.setImageDrawable(getResources()
						.getDrawable(R.drawable.down));
				primaryMenu_Content_Lv.setVisibility(View.GONE);
			} else {
				primaryMenu_UpAndDown_Iv.setImageDrawable(getResources()
						.getDrawable(R.drawable.up));
				primaryMenu_Content_Lv.setVisibility(View.VISIBLE);
				// A new controller is set each time, and the animation runs when the list next
				// lays out its rows.
				primaryMenu_Content_Lv
						.setLayoutAnimation(openAnimation());
			}
		}
	}

	private class moreMenu_UpAndDown_OnClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (moreMenu_Content_Lv.getVisibility() == View.VISIBLE) {
				moreMenu_UpAndDown_Iv.setImageDrawable(getResources()
						.getDrawable(R.drawable.down));
				moreMenu_Content_Lv.setVisibility(View.GONE);
			} else {
				moreMenu_UpAndDown_Iv.setImageDrawable(getResources()
						.getDrawable(R.drawable.up));
				moreMenu_Content_Lv.setVisibility(View.VISIBLE);
				moreMenu_Content_Lv.setLayoutAnimation(openAnimation());
			}
		}
	}

	/**
	 * PrimaryMenu界面 ListView 点击响应事件
	 */
	private class primaryMenu_Content_OnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
			// Every entry is blocked with a dialog while external storage is not mounted, even
			// entries that only start another screen.
			if (isExistSdCard()) {
				Intent intent = new Intent();
				switch (position) {
				case 0:
					/** 跳转Print菜单 */
					intent.setClass(ActivityPrintScanFaxPrimaryMenu.this,
							ActivityPrintMenu.class);
					startActivity(intent);
					break;
				case 1:
					/** 跳转Scanner菜单 */
					intent.setClass(ActivityPrintScanFaxPrimaryMenu.this,
							ActivityScanImageFolderListView.class);
					startActivity(intent);
					break;

				case 2:
					/** 跳转Fax页面 */
					intent.setClass(ActivityPrintScanFaxPrimaryMenu.this,
							ActivityFaxMenu.class);
					startActivity(intent);
					break;
				case 3:
					/** 跳转更多 其他 应用 */
					intent.setAction("android.intent.action.activityotherapplication");
					startActivity(intent);
					break;
				}
			}
		}

	}

	/**
	 * MoreMenu界面 ListView 点击响应事件
	 */
	private class moreMenu_Content_OnItemClickListener implements
			AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isExistSdCard()) {
				Intent intent = new Intent();
				switch (position) {
				case 0:

					// The browser opens only when Utils.networkStatus reports true; otherwise the
					// tap does nothing. The language code picks the page: a ja_JP device yields ja
					// and takes the ja branch, while an unlisted code such as de falls to the
					// final branch.
					if (Utils
							.networkStatus(ActivityPrintScanFaxPrimaryMenu.this)) {
						String languageType = getLocaleLanguage();
						if (languageType.equals("zh")) {
							Uri uri = Uri
									.parse("http://www.printmaker-cn.example/product/index_487.html");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} 
						else if(languageType.equals("ru")){
							Uri uri = Uri.parse("http://global.printmaker.example/ru/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
						else if (languageType.equals("en")) {
							Uri uri = Uri.parse("http://global.printmaker.example/global/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
						else if (languageType.equals("ja")) {
							Uri uri = Uri.parse("http://global.printmaker.example/jp/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} 
						else if (languageType.equals("fr")) {
							Uri uri = Uri.parse("http://global.printmaker.example/fr/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} 
						else {
							Uri uri = Uri.parse("http://global.printmaker.example/global/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
					}
					// Uses return instead of break because the intent created above is not used
					// for this entry.
					return;
				case 1:
					/** 跳转Service页面 */
					intent.setAction("android.intent.action.activitylistservices");
					// Service and Version info are both started by action string with request code
					// 1.
					startActivityForResult(intent, 1);
					break;
				case 2:
					/** 跳转VersionInfo页面 */
					intent.setAction("android.intent.action.activityversion");
					startActivityForResult(intent, 1);
					break;
				}

			}
		}
	}

	/** 设置 动画 */
	private LayoutAnimationController openAnimation() {
		// Passing true makes the two child animations share the set's interpolator. Each row fades
		// from transparent to opaque while sliding from one own-height above its place (-1.0) down
		// to it, over 100 ms.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		/** 控制位移动画 */
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		// A delay of 0.5 staggers rows by half of the 100 ms duration, so row n starts at n × 50
		// ms; for example, the row at index 3 starts 150 ms in.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}

	/** 判断有无存储卡 */
	public boolean isExistSdCard() {
		boolean flag = false;
		// Any state other than MEDIA_MOUNTED, including read-only mounting, shows the dialog and
		// returns false, and the callers then do nothing.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ActivityPrintScanFaxPrimaryMenu.this);
			builder.setMessage(getString(R.string.sdcardnotfound_msg)
					.toString());
			builder.setTitle(getString(R.string.tips_msg).toString());
			builder.create().show();
		} else {
			flag = true;
		}
		return flag;
	}

	public String getLocaleLanguage() {
		Locale locale = Locale.getDefault();
		// Locale.getLanguage gives the lowercase ISO language code, for example zh for zh_CN; the
		// %s format returns that string unchanged.
		return String.format("%s", locale.getLanguage());
	}

	/**
	 * Prepares foreground-dispatch inputs. The PendingIntent relaunches this activity with
	 * SINGLE_TOP so a tag reaches the existing instance; the filter matches NDEF intents; and a
	 * tag matches the tech lists if it supports every tech in any one inner array, here any of
	 * NfcA, NfcF, NfcB or NfcV.
	 */
	private void init() {
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

		ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			// The wildcard type accepts NDEF messages of any MIME type.
			ndef.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}

		mFilters = new IntentFilter[] { ndef, };

		mTechLists = new String[][] { new String[] { NfcA.class.getName() },
				new String[] { NfcF.class.getName() },
				new String[] { NfcB.class.getName() },
				new String[] { NfcV.class.getName() }, };

		if (isFirst) {
			// Only an intent whose action is NDEF_DISCOVERED is handed to ReadMac. When
			// readFromTag returns true the toast shows Constants.readResult; otherwise it shows an
			// empty-tag message.
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent()
					.getAction())) {
				System.out.println(getIntent().getAction());

				if (new ReadMac().readFromTag(getIntent())) {
					Toast.makeText(this, Constants.readResult,
							Toast.LENGTH_SHORT).show();
					System.out.println("1.5...");
				} else {
					Toast.makeText(this, "标签数据为空", Toast.LENGTH_SHORT).show();
				}
			}
			isFirst = false;
		}
		System.out.println("onCreate...");
	}
}
