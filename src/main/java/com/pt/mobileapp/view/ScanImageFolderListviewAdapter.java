/*
 * Shows scan folders in a ListView, each row with a thumbnail decoded from the folder's first
 * file, its title, its creation time and its file count. Each row's delete button asks for
 * confirmation and deletes the folder through CustomDatabaseHelper. getScanImageFolderFromDB then
 * reads all folders back into the same list, counting each folder's files and finding its first
 * file's path. When no folder is left, the list gets a background picture chosen by locale. The
 * reload ends by putting a new adapter over the refilled list onto the list view.
 */
package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ScanImageFolderListviewAdapter extends BaseAdapter{
	private LayoutInflater layoutinflater;
	/**
	 * This is the same list object the caller passed in; getScanImageFolderFromDB clears and
	 * refills it in place.
	 */
	private ArrayList<ScanImageFolderItem> scanImageFolderArrayList;
	private String scanimage_file_path_In;
	private Context context;
	private int scanImageFolderTotal;
	private TextView mNofolder;
	ListView scanImageFolderListView;
	
	public ScanImageFolderListviewAdapter(Context context,ArrayList<ScanImageFolderItem> scanImageFolderArrayList,ListView listv,TextView mNofolder){
		this.context = context;
		layoutinflater = LayoutInflater.from(this.context);
		this.scanImageFolderArrayList = scanImageFolderArrayList;
		this.scanImageFolderListView = listv;
		this.mNofolder = mNofolder;
	}
	@Override
	public int getCount() {

		return scanImageFolderArrayList.size();
	}
	/**
	 * No item object or stable ID is exposed, so callers read scanImageFolderArrayList directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new holder is built on every call but kept only when a row is inflated. For a reused
		// row it is replaced by the one in the tag.
		ScanImageFolderListView  holder = new ScanImageFolderListView();
		if (convertView == null) {
                // Inflate a new view.
        	convertView = layoutinflater.inflate(R.layout.layout_scanimage_folder_view, null);
        	holder.scanimage_folder_icon_iv = (ImageView)convertView.findViewById(R.id.scanimage_folder_icon_iv);
  
        	// FIT_XY stretches the thumbnail to fill the view without keeping its aspect ratio.
        	holder.scanimage_folder_icon_iv.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.scanimage_folder_title_tv = (TextView)convertView.findViewById(R.id.scanimage_folder_title_tv);
			holder.scanimage_folder_createtime_tv = (TextView)convertView.findViewById(R.id.scanimage_folder_createtime_tv);
			holder.scanimage_folder_imagestotal_tv = (TextView)convertView.findViewById(R.id.scanimage_folder_imagestotal_tv);
			holder.mDelBtn = (ImageView)convertView.findViewById(R.id.scanimage_delete);
			
			convertView.setTag(holder);
        }else {
                holder = (ScanImageFolderListView) convertView.getTag();
        }
		// Folders with no files carry a null path (see getScanImageFolderFromDB) and show the
		// default image.
		if(scanImageFolderArrayList.get(position).scanimage_file_path!=null){
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(scanImageFolderArrayList.get(position).scanimage_file_path, opts);
				int bitmap_width = opts.outWidth;
				int bitmap_height = opts.outHeight;

				if(bitmap_width  > CommonVariables.screenHeight){

					if(bitmap_width > CommonVariables.screenWidth){
						opts.inSampleSize = bitmap_width / CommonVariables.screenWidth;

					}else{
						opts.inSampleSize = bitmap_width / CommonVariables.screenHeight;

					}
				}
				// Decoding then uses a fixed sample size of 40 for every folder thumbnail.
				opts.inSampleSize = 40;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;// 同时设置才会有效
				opts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
				opts.inJustDecodeBounds = false;
				Bitmap bm = BitmapFactory.decodeFile(scanImageFolderArrayList.get(position).scanimage_file_path,opts);
				holder.scanimage_folder_icon_iv.setImageBitmap(bm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder.scanimage_folder_icon_iv.setImageResource(R.drawable.load_scandefault_image);					
		}
		
		// The listener is set again on every bind, so the captured position matches the row
		// currently shown.
		holder.mDelBtn.setOnClickListener(new ImageView.OnClickListener() {
			boolean delete_State=false;
			@Override
			public void onClick(View v) {
				/**
				点击删除按钮获取该位置对应的文件夹ID
				**/	
				ScanVariables.currentScanImageFolderID = scanImageFolderArrayList.get(position).scanimage_folderID;
												
				AlertDialog.Builder alert_dialog = new AlertDialog.Builder(v.getContext());
				alert_dialog.setMessage(
					    v.getContext().getString(R.string.scanImageFolder_Delete_Title).toString());
						
				// The dialog is not cancelable, so it closes only through its two buttons, and
				// both reset CommonVariables.isStartLongClick.
				alert_dialog.setCancelable(false);			         		
				
	            alert_dialog.setPositiveButton(
	            	v.getContext().getString(R.string.scan_OK_Title_Btn).toString(),
	                new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
					 
					dbHelper = new CustomDatabaseHelper(v.getContext());
					db = dbHelper.getReadableDatabase();

					// Type 0 with the folder ID matches the type 0 that getScanImageFolderFromDB
					// passes when reading folders. The handles are closed before the reload opens
					// its own.
					delete_State=dbHelper.deleteTableData(db, 0,ScanVariables.currentScanImageFolderID,null,null);
					db.close();
					dbHelper.close();
					 
					 /**重新从数据库读取文件夹列表并刷新**/
					 getScanImageFolderFromDB();
					 CommonVariables.isStartLongClick = false;
	             	}
	            });
	             
	             alert_dialog.setNegativeButton(
	             	v.getContext().getString(R.string.scan_Cancel_Title_Btn).toString(),
	                 new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int which) {
	                	 dialog.cancel();
	                	 CommonVariables.isStartLongClick = false;
	                 }
	             }).show();

			}
		});	
		
		holder.scanimage_folder_title_tv.setText(scanImageFolderArrayList.get(position).scanimage_folder_title_tv);
		holder.scanimage_folder_createtime_tv.setText(scanImageFolderArrayList.get(position).scanimage_folder_createtime_tv);
		holder.scanimage_folder_imagestotal_tv.setText(scanImageFolderArrayList.get(position).scanimage_folder_imagestotal_tv);
 
        return convertView;
	}	
	// ItemView中的组件对象
	private static class ScanImageFolderListView {
		public ImageView scanimage_folder_icon_iv;
		public TextView scanimage_folder_title_tv;
		public TextView scanimage_folder_createtime_tv;
		public TextView scanimage_folder_imagestotal_tv;
		public ImageView mDelBtn;	
	}
	
	/**
	 * Both overrides keep BaseAdapter's defaults: a single view type, so any recycled row can bind
	 * any position.
	 */
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}
	private ScanImageFolderListviewAdapter siFolderListViewAdapter = null;
	
	/**
	 * Shared by the delete handler and getScanImageFolderFromDB; each opens a fresh helper and
	 * database and closes them when done.
	 */
	private CustomDatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	
    public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss"); 

    /**
     * Rebuilds the folder list from the database. Each folder row gives the ID (column 0), the
     * title (1) and the creation time (2). Type 1 with that ID gives the folder's files, and the
     * first file's columns 3 and 2 joined form the thumbnail path, which is null when the folder
     * is empty.
     */
    private void getScanImageFolderFromDB(){
        if(scanImageFolderArrayList!=null)
        	scanImageFolderArrayList.clear();
        dbHelper = new CustomDatabaseHelper(context);
		db = dbHelper.getReadableDatabase();
        //使用游标来遍历所有数据
	    Cursor cursor = dbHelper.getScanImageFolderOrFileData(db, 0,null);
	    // The count drives the loop, so an empty cursor skips the loop and goes straight to the
	    // no-folder branch.
	    scanImageFolderTotal = cursor.getCount();
	    cursor.moveToFirst();//将游标移到第一行

	    for (int i = 0; i < scanImageFolderTotal; i++)
	    {
	    	// The file count comes from a separate count query and is stored as a string for
	    	// display.
	    	int MFileTotal = dbHelper.getScanImageFolderOrFileCount(db, 1,cursor.getString(0));
	    	Cursor cursorFile = dbHelper.getScanImageFolderOrFileData(db, 1,cursor.getString(0));
	    	if(cursorFile.getCount()!=0){
	    		cursorFile.moveToFirst();
	    		scanimage_file_path_In=null;
				scanimage_file_path_In = cursorFile.getString(3)+ cursorFile.getString(2);
	    	}else{
	    		scanimage_file_path_In=null;
	    	}
	    	if(cursorFile!=null)
	    		cursorFile.close();

	    	ScanImageFolderItem mTaskViewItemInfo = new
	    		ScanImageFolderItem(cursor.getString(0), 
	    				null,
	    				cursor.getString(1),
	    				cursor.getString(2),
	    				String.valueOf(MFileTotal),
	    				scanimage_file_path_In);
	    	scanImageFolderArrayList.add(mTaskViewItemInfo);
	    	cursor.moveToNext();
	    }	
	    // When there are no folders, the list background shows a no-files picture chosen by
	    // locale. zh_CN also shows mNofolder, zh_TW only sets its picture, and other Chinese
	    // regions change nothing. Unmatched languages fall back to the English picture.
	    if(scanImageFolderTotal==0){
	    	Locale locale=Locale.getDefault();
	    	String language=locale.getLanguage();
	    	// The country is lowercased before comparing, so "CN" and "cn" both match; the
	    	// language is compared exactly as returned.
	    	String country = locale.getCountry().toLowerCase();
	    	if("zh".equals(language))//zh
	    	{
	    		if(country.equals("cn"))
	    			//中文
	    		{scanImageFolderListView.setBackgroundResource(R.drawable.nofile_zh);
	    		mNofolder.setVisibility(View.VISIBLE);
				}
	    		if(country.equals("tw"))
	    			//中文
	    		{scanImageFolderListView.setBackgroundResource(R.drawable.nofile_tw);
				}
	    	}
	    	else if(language.equals("en"))
	    		//英文
	    		scanImageFolderListView.setBackgroundResource(R.drawable.nofile_en);
	    	else if(language.equals("de"))
	    		//德语
	    		scanImageFolderListView.setBackgroundResource(R.drawable.nofile_de);
			else if(language.equals("fr"))
	    		//法语
	    		scanImageFolderListView.setBackgroundResource(R.drawable.nofile_fr);
	    	else if(language.equals("it"))
	    		//意大利语
	    		scanImageFolderListView.setBackgroundResource(R.drawable.nofile_it);
	    	else if(language.equals("ru"))
	    		//俄语
	    		scanImageFolderListView.setBackgroundResource(R.drawable.nofile_ru);
	    	else
	    		scanImageFolderListView.setBackgroundResource(R.drawable.nofile_en);

	    }else{
			// With at least one folder, the no-folder text is hidden; a background set by the
			// empty branch is not reset here.
			mNofolder.setVisibility(View.INVISIBLE);
	    }
	    // 数据无需使用时记得关闭数据库，防止内存泄露
	    if(cursor!=null)
	    	cursor.close();
	    if (db != null)
		{
	    	db.close();
	    	db = null;
		}
		if (dbHelper != null)
		{
			dbHelper.close();
			dbHelper = null;
		}

        // A new adapter wraps the same refilled list and replaces the current one, so the list
        // view builds every row again.
        siFolderListViewAdapter= new ScanImageFolderListviewAdapter(context,scanImageFolderArrayList,scanImageFolderListView,mNofolder);//初始化并设置Adapter
        scanImageFolderListView.setAdapter(siFolderListViewAdapter);
    	scanImageFolderListView.destroyDrawingCache();

}
}
