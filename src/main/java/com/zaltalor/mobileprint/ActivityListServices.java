/*
 * Shows a three-row contact list and turns each tap into a dialer or browser intent chosen from
 * the device's default locale. onCreate fills the list from getData, and the order of those rows
 * (phone, online consultation, website) must match the position checks in the item listener. The
 * consultation and website rows first ask Utils.networkStatus and stop if it reports no
 * connection, while the phone row has no such check. A back button in the custom title bar
 * finishes the activity.
 */
package com.zaltalor.mobileprint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityListServices extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or the framework throws, which is
		// why the title layout is only applied after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.layout_services);   		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);
		
		Button buttonback = (Button)findViewById(R.id.buttonback);		
		ListView lv = (ListView)findViewById(R.id.listservices);
		
		// SimpleAdapter binds the "infos" and "img" keys of each row map, in order, to the infos
		// and imgs views of the row layout; the int drawable ids stored under "img" are shown as
		// image resources.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,getData(),
				R.layout.layout_styleservices,               
				new String[] {"infos", "img"},           
				new int[] {R.id.infos,R.id.imgs}   
		);    
		lv.setAdapter(listItemAdapter);

		buttonback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityListServices.this.finish();	
			}
		});
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				 // The locale is read on every tap, so a language change made while this screen is
				 // open takes effect on the next tap.
				 Locale l = Locale.getDefault();
		         String language =  l.getLanguage();
		         // The country is lowercased so the "cn" and "tw" tests match the upper-case codes
		         // Locale returns.
		         String strContry = l.getCountry().toLowerCase();		        
				
		         //电话
		         if(position == 0){
		        	 // For Chinese only the cn and tw countries act; zh with any other country,
		        	 // e.g. zh_HK, matches neither test and the phone row does nothing.
		        	 if("zh".equals(language)){
		        		 if(strContry.equals("cn")){
		        			 Intent intent = new Intent();
							 // ACTION_CALL places the call directly instead of only opening the
							 // dialer, which requires the CALL_PHONE permission.
							 intent.setAction(Intent.ACTION_CALL);
						     intent.setData(Uri.parse("tel:5550100001"));
						     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						     ActivityListServices.this.startActivity(intent);		        			 
		        		 }
		        		 if(strContry.equals("tw")){
		        			 Intent intent = new Intent();
							 intent.setAction(Intent.ACTION_CALL);
						     intent.setData(Uri.parse("tel:5550100002"));
						     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						     ActivityListServices.this.startActivity(intent);		        			 
		        		 }
		        	 }else if(language.equals("en")){
		        		 // Every non-Chinese language gets a web page instead of a call; en, ru,
		        		 // ja and fr each have their own page.
		        		 Uri uri = Uri.parse("http://global.vendor.example/global/index.php?option=com_content&view=article&id=112&Itemid=113");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
			         }else if(language.equals("ru")){
			        	 Uri uri = Uri.parse("http://global.vendor.example/ru/index.php?option=com_content&view=article&id=104&Itemid=113");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
			         }else if(language.equals("ja")){
			        	 Uri uri = Uri.parse("http://global.vendor.example/jp/index.php?option=com_content&view=article&id=82&Itemid=242");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));	  	
			         }else if(language.equals("fr")){
			        	 Uri uri = Uri.parse("http://global.vendor.example/fr/index.php?option=com_content&view=article&id=106&Itemid=113");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));	  
			         }else{
			        	 // Any language not matched above falls back to the same page used for en.
			        	 Uri uri = Uri.parse("http://global.vendor.example/global/index.php?option=com_content&view=article&id=112&Itemid=113");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));	        	 
			         }	
		         }
		         //在线咨询
		         if(position == 1){
		        	 // When networkStatus reports no connection the tap ends here and nothing is
		        	 // opened.
		        	 if(Utils.networkStatus(ActivityListServices.this)==false){
		        		 return;
		        	 }
		        	 if(language.equals("zh")){
		        		 // Unlike the phone row, every zh locale gets this page whatever its
		        		 // country.
		        		 Uri uri = Uri.parse("http://www.vendor-cn.example/services/message.html");
		        		 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
		         	 }else if(language.equals("en")){
		        		 Uri uri = Uri.parse("http://global.vendor.example/global/index.php?option=com_virtuemart&view=user&layout=edit&Itemid=230&lang=en");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
			         }else if(language.equals("ru")){
			        	 Uri uri = Uri.parse("http://global.vendor.example/ru/index.php?option=com_virtuemart&view=user&layout=edit&Itemid=230&lang=en");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
			         }else if(language.equals("ja")){
			        	 Uri uri = Uri.parse("http://global.vendor.example/jp/index.php?option=com_content&view=article&id=59&Itemid=113");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));		
			         }else if(language.equals("fr")){
			        	 Uri uri = Uri.parse("http://global.vendor.example/fr/index.php?option=com_content&view=article&id=59&Itemid=113");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));		
			         }else{
			        	 // Unmatched languages fall back to the en consultation page.
			        	 Uri uri = Uri.parse("http://global.vendor.example/global/index.php?option=com_virtuemart&view=user&layout=edit&Itemid=230&lang=en");
						 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
			         }	        	 	        	
		         }
		         //官网
		         if(position == 2){  
		        	 if(Utils.networkStatus(ActivityListServices.this)==false){
		        		 return;
		        	 }
		        	 Uri uri = Uri.parse("http://" + ActivityListServices.this.getString(R.string.pantumweb_msg));
		        	 ActivityListServices.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));	        	 
		         }
			}
		});

		//设置窗口背景图
		Drawable d = getResources().getDrawable(R.drawable.BLACK);
		// The window background is replaced after the content view is in place.
		getWindow().setBackgroundDrawable(d);
	}
	
	//加载listview中的数据
	private List<Map<String, Object>> getData() {
		// Builds the rows in the exact order the click listener's positions 0, 1 and 2 assume;
		// reordering them without changing the listener sends taps to the wrong target.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();   

	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("infos", getString(R.string.tel_msg));
	    map.put("img", R.drawable.icon_phone);	  
	    list.add(map); 
	    map = new HashMap<String, Object>();
	    map.put("infos", getString(R.string.onlineconsultation_msg));
	    map.put("img", R.drawable.icon_message);	  
	    list.add(map);    
	    map = new HashMap<String, Object>();
	    map.put("infos", getString(R.string.officalwebsite_msg));
	    map.put("img", R.drawable.icon_officalweb);	  
	    list.add(map); 
	    return list;
	}
		
	//获取本地语言种类
	public String getLocaleLanguage(){
		Locale l = Locale.getDefault();
    	// Returns only the language code, e.g. "fr" for a French locale; the "%s" format yields
    	// the same text as getLanguage.
    	String localestr = String.format("%s", l.getLanguage());
    	return localestr;
	}
}
