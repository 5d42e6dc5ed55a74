/*
 * Shows the print submenu: four source rows (album, web page, camera, document) and a back button
 * that finishes the activity. A row click checks that external storage is mounted, then sets the
 * static flags in CommonGlobalData so that only the chosen source's isStartUp*Print flag is true.
 * It then starts that source's screen through a custom intent action. The flags are written before
 * startActivity, so they already hold the choice when the next screen starts.
 */
package com.zaltalor.mobilelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 功能描述 ：第二级菜单活动类，实现由手机操作打印功能
 */
public class ActivityPrintMenu extends Activity 
{

	private ListView printMenu_Content_Lv;
	private TextView printMenu_Title_Tv;
	private Button btnBack=null;
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// As in the primary menu, requestWindowFeature must come before setContentView, and
		// setFeatureInt must come after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_printmenu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);	
		printMenu_Title_Tv = (TextView) findViewById(R.id.print_menu_Rlayout_Llayout3_PrintMenu_Title_Tv);	
		printMenu_Title_Tv.setText(getString(R.string.printMenu_Title).toString());
		
		printMenu_Content_Lv = (ListView) findViewById(R.id.print_menu_Rlayout_Llayout2_PrintMenu_Content_Lv);
		printMenu_Content_Lv.setOnItemClickListener(new printMenu_Content_OnItemClickListener());	
		
		
		btnBack=(Button) findViewById(R.id.buttonback);
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// finish() closes this menu and returns to the activity below it on the back
				// stack.
				finish();
			}
		});
		

    	// Uses the same row layout and title/img key mapping as the menus in ActivityPrimaryMenu.
    	SimpleAdapter primaryMenuAdapter = new SimpleAdapter(
				ActivityPrintMenu.this,
				getPrintMenuContent(),
				R.layout.layout_newmaint1,
				new String[] { "title", "img" },
				new int[] { R.id.titlemain, R.id.imgmain });
		printMenu_Content_Lv.setAdapter(primaryMenuAdapter);
	}
    
    /**
     * Returns four rows in the order album, web, camera, document. This order matches cases 0 to 3
     * in printMenu_Content_OnItemClickListener.
     */
    private List<Map<String, Object>> getPrintMenuContent()				//获取打印菜单中的内容
	{
		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(R.string.printMenu_FromAlbum_Title).toString());
		map.put("img", R.drawable.icon_album);
		temp.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.printMenu_FromWeb_Title).toString());
		map.put("img", R.drawable.icon_web);
		temp.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.printMenu_FromCamera_Title).toString());
		map.put("img", R.drawable.icon_camera);
		temp.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.printMenu_FromDocument_Title).toString());
		map.put("img", R.drawable.icon_file);
		temp.add(map);
		
		return temp;
	}
	
	
	private class printMenu_Content_OnItemClickListener implements OnItemClickListener	//打印菜单中各个点击事件
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
		{
			if (isExistSdCard() == true)
			{
				Intent intent=new Intent();
				// arg2 is the clicked row's position in the list from getPrintMenuContent.
				switch(arg2)
				{
					// Each case assigns all five source flags, scan included, so a flag set by an
					// earlier choice cannot survive. For example, picking Camera after Album
					// leaves only isStartUpCameraPrint true.
					case 0:
						CommonGlobalData.isStartUpCameraPrint = false;
						CommonGlobalData.isStartUpDocumentPrint = false;
						CommonGlobalData.isStartUpWebPagePrint = false;
						CommonGlobalData.isStartUpAlbumPrint=true;				//点击ALBUM进入
						CommonGlobalData.isStartUpScanPrint = false;
						intent.setAction("android.intent.action.activitycamera");
						startActivity(intent);
						break;
					case 1:
						CommonGlobalData.isStartUpCameraPrint = false;
						CommonGlobalData.isStartUpDocumentPrint = false;
						CommonGlobalData.isStartUpWebPagePrint=true;				//点击WebPage进入
						CommonGlobalData.isStartUpAlbumPrint = false;
						CommonGlobalData.isStartUpScanPrint = false;
						intent.setAction("android.intent.action.activityMyListView");
						startActivity(intent);
						break;
					case 2:
						CommonGlobalData.isStartUpCameraPrint = true;				//点击Camera进入
						CommonGlobalData.isStartUpDocumentPrint = false;
						CommonGlobalData.isStartUpWebPagePrint = false;
						CommonGlobalData.isStartUpAlbumPrint = false;
						CommonGlobalData.isStartUpScanPrint = false;
						// Only the camera path also sets isStartUpCamera and clears
						// currentCameraPhotoName, so no photo name from an earlier capture is
						// still set when the capture screen opens.
						CommonGlobalData.isStartUpCamera=true;
						CommonGlobalData.currentCameraPhotoName=null;
						intent.setAction("android.intent.action.activityimagecapture");
						startActivity(intent);
						break;
					case 3:
						CommonGlobalData.isStartUpCameraPrint = false;
						CommonGlobalData.isStartUpDocumentPrint = true;             //点击Document进入		
						CommonGlobalData.isStartUpWebPagePrint = false;
						CommonGlobalData.isStartUpAlbumPrint = false;
						CommonGlobalData.isStartUpScanPrint = false;
						intent.setAction("android.intent.action.activitytxtdisplay");
						startActivity(intent);
						break;
					default:
						break;
				}
			}			
		}
		
		 /**
		  * Repeats the storage check from the primary menu. Inside this inner listener, `this` is
		  * not a Context, so the dialog uses ActivityPrintMenu.this as its context.
		  */
		 public boolean isExistSdCard(){         //判断是否存在SD卡
			 boolean sdcard_is_exist = false;
		       if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//判断sdcard是否存在 
		         sdcard_is_exist = true;
		       else
		       {
		    	   // A false result makes onItemClick skip the switch entirely, so no flags change
		    	   // and no activity starts.
		    	   sdcard_is_exist = false;
		    	    AlertDialog.Builder builder;
		    	   	builder= new AlertDialog.Builder(ActivityPrintMenu.this);
		    	    builder.setMessage(ActivityPrintMenu.this.getString(R.string.sdcardnotfound_msg).toString());
		    	    builder.setTitle(ActivityPrintMenu.this.getString(R.string.tips_msg).toString());
		    	    builder.create().show();
		       }
		       return sdcard_is_exist;
	     }
		
	}

}
