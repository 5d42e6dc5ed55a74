/*
 * Lists shop and social links chosen by the device locale and opens the tapped one in a browser.
 * onCreate compares the "language-country" string from getLocaleLanguage with "zh-CN": an exact
 * match gets the two rows from getDataInland, and anything else gets the three rows from
 * getDataabroad. Each list has its own click listener keyed to that list's row order. Every row
 * checks Utils.networkStatus first and does nothing without a connection, and the back button
 * finishes the activity.
 */
package com.zaltalor.mobileprint;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityOtherApplication extends Activity {

	/**
	 * Its adapter and click listener are both chosen by the locale test in onCreate.
	 */
	private ListView lvother;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.layout_otherapplication);   		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);	
		
		Button buttonback = (Button)findViewById(R.id.buttonback);		
		lvother = (ListView)findViewById(R.id.listviewother);
		TextView tvother = (TextView)findViewById(R.id.txtother);
		tvother.setText(getString(R.string.others_msg).toString());
		
		// The match is exact, so zh-TW, or zh with no country (which yields "zh-"), falls into the
		// other branch.
		if(getLocaleLanguage().equals("zh-CN")){
			// SimpleAdapter binds each row's "title" and "img" keys to the titlemain and imgmain
			// views; the img values are drawable ids.
			SimpleAdapter adapterother = new SimpleAdapter(this,getDataInland(),
					R.layout.layout_newmaint1,               
					new String[] {"title", "img"},           
					new int[] {R.id.titlemain,R.id.imgmain}   
			);    			
			lvother.setAdapter(adapterother);			
			lvother.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){					
					// Positions 0 and 1 follow the row order built in getDataInland.
					if(arg2 == 0){
						if(Utils.networkStatus(ActivityOtherApplication.this)==false){return;}	
						Uri uri = Uri.parse("http://shop.vendor-cn.example");
   	        		    ActivityOtherApplication.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
					}
					if(arg2 == 1){
						if(Utils.networkStatus(ActivityOtherApplication.this)==false){return;}	
						// The host comes from a string resource, with a fixed path appended.
						Uri uri = Uri.parse("http://" + getString(R.string.sinaweb_msg).toString() + "/vendor");
						startActivity(new Intent(Intent.ACTION_VIEW,uri));
					} 
				}        	
			});
		}else{
			SimpleAdapter adapterother = new SimpleAdapter(this,getDataabroad(),
				    R.layout.layout_newmaint1,               
					new String[] {"title", "img"},           
					new int[] {R.id.titlemain,R.id.imgmain}   
			);    			
			lvother.setAdapter(adapterother);
			lvother.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){					
					// Positions 0, 1 and 2 follow the row order built in getDataabroad; any other
					// position does nothing.
					if(arg2 == 0){
						if(Utils.networkStatus(ActivityOtherApplication.this)==false){return;}	
						Uri uri = Uri.parse("https://" + getString(R.string.facebookweb_msg).toString() + "/pages/Vendor-International/000000000000000");
						startActivity(new Intent(Intent.ACTION_VIEW,uri));
					}					
					if(arg2 == 1){
						if(Utils.networkStatus(ActivityOtherApplication.this)==false){return;}	
		        	    Uri uri = Uri.parse("https://" + getString(R.string.twitterweb_msg).toString() + "/VendorPrinter");
		        	    ActivityOtherApplication.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));
		         	}					
					if(arg2 == 2){
						if(Utils.networkStatus(ActivityOtherApplication.this)==false){return;}
						Uri uri = Uri.parse("http://" + getString(R.string.linkedinweb_msg).toString() + "/company/vendor-international");
		        	    ActivityOtherApplication.this.startActivity(new Intent(Intent.ACTION_VIEW,uri));					
					} 
				}        	
			});
		}
		
		buttonback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ActivityOtherApplication.this.finish();		
			}        	
		});		
	}
	
	//加载listview中的数据(其他区域)
	private List<Map<String, Object>> getDataabroad() {
		// Builds three rows in the order the non-zh-CN listener expects at positions 0, 1 and 2;
		// reordering them here without changing the listener sends taps to the wrong link.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();    	
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("title", getString(R.string.facebook_msg).toString());
	    map.put("img", R.drawable.icon_facebook);	  
	    list.add(map); 
	    map = new HashMap<String, Object>();
	    map.put("title", getString(R.string.twitter_msg).toString());
	    map.put("img", R.drawable.icon_twitter);	  
	    list.add(map);    
	    map = new HashMap<String, Object>();
	    map.put("title", getString(R.string.linkedin_msg).toString());
	    map.put("img", R.drawable.icon_linkedin);	  
	    list.add(map);  
	    return list; 
	}
	
	//加载listview中的数据(国内区域)
	private List<Map<String, Object>> getDataInland(){
		// Builds the two rows for the zh-CN listener, in the order of its positions 0 and 1.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();    	
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("title", getString(R.string.pantumshop_msg).toString());
	    map.put("img", R.drawable.icon_pantumshop);	  
	    list.add(map); 
	    map = new HashMap<String, Object>();
	    map.put("title", getString(R.string.sina_msg).toString());
	    map.put("img", R.drawable.icon_weibo);	  
	    list.add(map);	    
	    return list;
	}
		
	//获取本地语言种类
	public String getLocaleLanguage(){
		Locale l = Locale.getDefault();
    	// A Chinese locale in China gives "zh-CN", and a locale with an empty country gives "zh-",
    	// so only the first equals the string onCreate tests for.
    	String localestr = String.format("%s-%s", l.getLanguage(), l.getCountry());
    	return localestr;
	}
}
