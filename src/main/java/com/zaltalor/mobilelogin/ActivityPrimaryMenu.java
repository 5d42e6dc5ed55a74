/*
 * Builds the top-level menu screen with two lists, a primary menu and a "more" menu, that can each
 * be collapsed. Each list is filled by a SimpleAdapter from a list of title/icon maps. The arrow
 * image beside each list switches that list between VISIBLE and GONE, and replays a fade-and-slide
 * row animation whenever the list opens. A row click first requires external storage to be
 * mounted; if it is not, an alert is shown and the click is dropped. Otherwise the click position
 * selects an activity, an implicit action, or a language-specific web page, so click positions
 * must match the order in which the content methods add rows.
 */
package com.zaltalor.mobilelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 *  功能描述 ：第一级菜单活动类
 */
public class ActivityPrimaryMenu extends Activity {

	/**
	 * Title, arrow and list views for the two menus; they are looked up once in onCreate and then
	 * reused by the listener classes.
	 */
	private TextView primaryMenu_Title_Tv,moreMenu_Title_Tv;
	private ImageView primaryMenu_UpAndDown_Iv,moreMenu_UpAndDown_Iv;
	private ListView primaryMenu_Content_Lv,moreMenu_Content_Lv;
	               
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the framework throws.
		// setFeatureInt then installs the custom title layout once the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_primarymenu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titleimg);		
		
		primaryMenu_Title_Tv = (TextView) findViewById(R.id.primary_menu_Rlayout_Llayout3_PrimaryMenu_Title_Tv);		
		primaryMenu_Title_Tv.setText(getString(R.string.menu_msg).toString());
		
		primaryMenu_UpAndDown_Iv = (ImageView) findViewById(R.id.primary_menu_Rlayout_Llayout3_PrimaryMenu_UpAndDown_Iv);
		primaryMenu_UpAndDown_Iv.setOnClickListener(new primaryMenu_UpAndDown_OnClickListener());
		
		primaryMenu_Content_Lv = (ListView) findViewById(R.id.primary_menu_Rlayout_Llayout2_PrimaryMenu_Content_Lv);
		primaryMenu_Content_Lv.setOnItemClickListener(new primaryMenu_Content_OnItemClickListener());
		
		moreMenu_Title_Tv = (TextView) findViewById(R.id.primary_menu_Rlayout_Llayout5_MoreMenu_Title_Tv);
		moreMenu_Title_Tv.setText(getString(R.string.more_msg).toString());
		
		moreMenu_UpAndDown_Iv = (ImageView) findViewById(R.id.primary_menu_Rlayout_Llayout5_MoreMenu_UpAndDown_Iv);
		moreMenu_UpAndDown_Iv.setOnClickListener(new moreMenu_UpAndDown_OnClickListener());
		
		moreMenu_Content_Lv = (ListView) findViewById(R.id.primary_menu_Rlayout_Llayout4_MoreMenu_Content_Lv);
		moreMenu_Content_Lv.setOnItemClickListener(new moreMenu_Content_OnItemClickListener());	
		
		// SimpleAdapter matches keys to views by index: "title" fills titlemain and "img" fills
		// imgmain. The "img" value is an Integer drawable id, which SimpleAdapter binds as an
		// image resource.
		SimpleAdapter primaryMenuAdapter = new SimpleAdapter(
				ActivityPrimaryMenu.this,
				getPrimaryMenuContent(),
				R.layout.layout_newmaint1,
				new String[] { "title", "img" },
				new int[] { R.id.titlemain, R.id.imgmain });
		primaryMenu_Content_Lv.setAdapter(primaryMenuAdapter);
		
		SimpleAdapter moreMenuAdapter = new SimpleAdapter(
				ActivityPrimaryMenu.this,
				getMoreMenuContent(),
				R.layout.layout_newmaint1,
				new String[] { "title", "img" },
				new int[] { R.id.titlemain, R.id.imgmain });
		moreMenu_Content_Lv.setAdapter(moreMenuAdapter);

	}
	
	/**
	 * Returns three rows in display order: print, scan, then other applications.
	 * primaryMenu_Content_OnItemClickListener switches on these positions, so reordering the rows
	 * here changes which screen each row opens.
	 */
	private List<Map<String, Object>> getPrimaryMenuContent()		//获取第一级菜单中的内容
	{
		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(R.string.primaryMenu_Print_Title).toString());
		map.put("img", R.drawable.primarymenu_print);
		temp.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.primaryMenu_Scan_Title).toString());
		map.put("img", R.drawable.primarymenu_scan);
		temp.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.others_msg).toString());
		map.put("img", R.drawable.icon_application);
		temp.add(map);
		
		return temp;
	}

	/**
	 * Uses the same row format for the "more" list: consumables at 0, service at 1 and version
	 * info at 2. moreMenu_Content_OnItemClickListener relies on these positions.
	 */
	private List<Map<String, Object>> getMoreMenuContent()         			//获取更多菜单中的内容
	{
		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(R.string.consumables_btn).toString());
		map.put("img", R.drawable.icon_supplies);
		temp.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.service).toString());
		map.put("img", R.drawable.icon_service);
		temp.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.versioninfo_btn).toString());
		map.put("img", R.drawable.icon_about);
		temp.add(map);
		
		return temp;
	}
	
	/**
	 * A new controller is built each time a list opens. Every row fades from alpha 0 to 1 over 100
	 * ms while sliding down from one full row height above its slot.
	 */
	private LayoutAnimationController openAnimation()				//ListView出现动画
	{  
		AnimationSet set = new AnimationSet(true);  					//创建一个AnimationSet对象,参数为Boolean型,true表示使用AnimationSet的interpolator 
		
		Animation animation = new AlphaAnimation(0.0f, 1.0f);			//创建一个AlphaAnimation对象,参数从透明度0-->1
		animation.setDuration(100);
		set.addAnimation(animation);

		animation =    								  					//创建一个TranslateAnimation对象，参数从控件位置的-1位置--> 控件位置的0 
				new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		LayoutAnimationController controller =
				new LayoutAnimationController(set, 0.5f);				//为控制器设置Animation，各项依次延迟出现
		return controller;
	}
	
	private class primaryMenu_UpAndDown_OnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The list's visibility is the only open/closed state. GONE takes the list out of
			// layout so the views below move up, and the arrow then shows "down" while closed and
			// "up" while open.
			if(primaryMenu_Content_Lv.getVisibility()==View.VISIBLE)
			{
				primaryMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.down));
				primaryMenu_Content_Lv.setVisibility(View.GONE);
			}
			else
			{
				primaryMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.up));
				primaryMenu_Content_Lv.setVisibility(View.VISIBLE);
				// The animation is attached after the list becomes visible, so the rows animate
				// when the list is laid out again.
				primaryMenu_Content_Lv.setLayoutAnimation(openAnimation());
			}
		}
	}
	
	private class primaryMenu_Content_OnItemClickListener implements OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
		{
			// When storage is not mounted, isExistSdCard has already shown an alert, and the click
			// is ignored for every row.
			if (isExistSdCard() == true)
			{
				Intent intent=new Intent();
				// arg2 is the row position, which follows the order built in
				// getPrimaryMenuContent.
				switch(arg2)
				{
					case 0:									//点击PRIMARY MENU中的PRINT进入
						intent.setClass(ActivityPrimaryMenu.this, ActivityPrintMenu.class);
						startActivity(intent);
						break;
					case 1:									//点击PRIMARY MENU中的SCAN进入
						intent.setClass(ActivityPrimaryMenu.this, ActivityScanImageFolderListView.class);
						startActivity(intent);
						break;
					case 2:									//点击PRIMARY MENU中的APP进入
						// This intent carries only a custom action and is resolved through
						// manifest intent filters. startActivity throws ActivityNotFoundException
						// if no activity declares that action.
						intent.setAction("android.intent.action.activityotherapplication");
						startActivity(intent);
						break;
					default:
						break;
				}
			}
		}
		
	}
	
	private class moreMenu_UpAndDown_OnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(moreMenu_Content_Lv.getVisibility()==View.VISIBLE)
			{
				moreMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.down));
				moreMenu_Content_Lv.setVisibility(View.GONE);
			}
			else
			{
				moreMenu_UpAndDown_Iv.setImageDrawable(getResources().getDrawable(R.drawable.up));
				moreMenu_Content_Lv.setVisibility(View.VISIBLE);
				moreMenu_Content_Lv.setLayoutAnimation(openAnimation());
			}
		}
	}
	
	private class moreMenu_Content_OnItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
		{
			if (isExistSdCard() == true)
			{
				Intent intent=new Intent();
				switch(arg2)
				{
					case 0:							//点击MORE MENU中的CONSUMABLES进入
							// With no network connection this row does nothing and shows no
							// message.
							if (Utils.networkStatus(ActivityPrimaryMenu.this) == true)		//判断网络是否连接
							{
								// Compares the lower-case language code from Locale.getLanguage.
								// For example, a zh_TW device yields "zh" and gets the Chinese
								// page. The "en" branch and the final else open the same address,
								// so "de" ends up on the same page as English.
								String language=getLocaleLanguage();
								if(language.equals("zh"))                  //判断语言
								{
									Uri uri= Uri
											.parse("http://www.vendor-cn.example/product/index_487.html"); 
									// An ACTION_VIEW intent with an http URI is handed to whatever
									// app handles web links, usually the browser.
									startActivity(new Intent("android.intent.action.VIEW",uri));
								}
								
								else if(language.equals("ru")) 
								{
									Uri uri= Uri
											.parse("http://global.vendor.example/ru/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116"); 
									startActivity(new Intent("android.intent.action.VIEW",uri));
								}
								
								else if(language.equals("en")) 
								{
									Uri uri= Uri
											.parse("http://global.vendor.example/global/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116");
									startActivity(new Intent("android.intent.action.VIEW",uri));
								}
								else if(language.equals("ja")) 
								{
									Uri uri= Uri
											.parse("http://global.vendor.example/jp/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116"); 
									startActivity(new Intent("android.intent.action.VIEW",uri));
								}
								else if(language.equals("fr")) 
								{
									Uri uri= Uri
											.parse("http://global.vendor.example/fr/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116"); 
									startActivity(new Intent("android.intent.action.VIEW",uri));
								}
								else//其它语言
								{
									Uri uri= Uri
											.parse("http://global.vendor.example/global/index.php?option=com_virtuemart&view=category&virtuemart_category_id=9&Itemid=116"); 
									startActivity(new Intent("android.intent.action.VIEW",uri));
								}
							}
						break;
					case 1:							//点击MORE MENU中的SERVICE进入
						intent.setAction("android.intent.action.activitylistservices");
						// Service and version info both use request code 1, so a returned result
						// cannot tell the two apart.
						startActivityForResult(intent,1);
						break;
					case 2:							//点击MORE MENU中的版本信息
						intent.setAction("android.intent.action.activityversion");
						startActivityForResult(intent,1);
						break;
					default:
						break;
				}
			}
		}
		
	}
	
	public String getLocaleLanguage()				//返回当前系统的语言
	{
		Locale locale=Locale.getDefault();
		// Formatting with "%s" returns the same text that getLanguage returned.
		return String.format("%s", locale.getLanguage());
	}
	
	 /**
	  * Returns true only when the external storage state is exactly MEDIA_MOUNTED. Any other
	  * state, including MEDIA_MOUNTED_READ_ONLY, returns false and also shows an alert, so callers
	  * only need to test the result.
	  */
	 public boolean isExistSdCard(){         //判断是否存在SD卡
		 boolean sdcard_is_exist = false;
	       if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//判断sdcard是否存在 
	         sdcard_is_exist = true;
	       else
	       {
	    	   sdcard_is_exist = false;
	    	    AlertDialog.Builder builder;
	    	   	builder= new AlertDialog.Builder(this);
	    	    builder.setMessage(this.getString(R.string.sdcardnotfound_msg).toString());
	    	    builder.setTitle(this.getString(R.string.tips_msg).toString());
	    	    // The dialog is built with no buttons and only shows a message and title; the
	    	    // caller continues at once without waiting for it.
	    	    builder.create().show();
	       }
	       return sdcard_is_exist;
     }
	
}
