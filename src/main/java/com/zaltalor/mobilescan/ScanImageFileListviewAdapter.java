/*
 * Binds a list of ScanImageFileItem records to list rows, each showing a subsampled thumbnail
 * decoded from disk, the title, creation time, size and a selection checkbox. getView reuses
 * recycled rows through a ScanImageFileListView holder stored in the view's tag. It then builds
 * the image path from the item's folder and title, decodes the image bounds and then a subsampled
 * bitmap, and fills the widgets. Progress between steps goes to a log file through the shared
 * CommonLog.logMsg field, which each step sets and then writes.
 */
package com.zaltalor.mobilescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;
import com.zaltalor.utility.CommonLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScanImageFileListviewAdapter extends BaseAdapter{
	
	/**
	 * Timestamp prefix for every log entry, in year:month:day-hour:minute:second form.
	 */
	public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
	
	private Context context;
	/**
	 * Held by reference, not copied, so changes to the caller's list appear once the list view is
	 * told the data changed.
	 */
	private ArrayList<ScanImageFileItem> scanImageFileArrayList;
	private LayoutInflater layoutinflater;
	/**
	 * Set only in the constructor; decides whether row checkboxes are visible or invisible
	 * (invisible still takes layout space).
	 */
	private boolean isOpenCheckBox;
	
	/**
	 * Scratch value overwritten on each getView call with the full path of the row being bound.
	 */
	private String scanImageFilePath;
	
	public ScanImageFileListviewAdapter(Context context,
			ArrayList<ScanImageFileItem> scanImageFileArrayListIn,
			boolean isOpenCheckBox){
		this.context = context;
		layoutinflater = LayoutInflater.from(this.context);
		this.scanImageFileArrayList = scanImageFileArrayListIn;
		this.isOpenCheckBox = isOpenCheckBox;
	}
	
	@Override
	public int getCount() {
		return scanImageFileArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return scanImageFileArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id names a row only until the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each log step first assigns the shared message field and then writes it, so the two
		// statements must stay together and in this order.
		CommonLog.logMsg = formatter.format(new Date())+
		            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
		            "\n\t\t\t\t\t---> "+
		            "Start..."+
		            "\n";
		    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
		            CommonLog.logFileName_Global,
		              CommonLog.logMsg, true);
		
		ScanImageFileListView scanImageFileListView = null;
	    if(scanImageFileListView == null){
	    	try{
	    		scanImageFileListView = new ScanImageFileListView();
			    // A null convertView means there is no recycled row: inflate the layout, look up
			    // each widget once and keep them in a holder on the view's tag. A recycled row
			    // gets its holder back from the tag instead.
			    if(convertView == null){
			    	convertView = layoutinflater.inflate(R.layout.layout_scanimage_file_view, null);
			    	scanImageFileListView.scanimage_file_icon_iv = (ImageView)convertView.findViewById(R.id.scanimage_file_icon_iv);
					scanImageFileListView.scanimage_file_title_tv = (TextView)convertView.findViewById(R.id.scanimage_file_title_tv);
					scanImageFileListView.scanimage_file_createtime_tv = (TextView)convertView.findViewById(R.id.scanimage_file_createtime_tv);
					scanImageFileListView.scanimage_file_size_tv = (TextView)convertView.findViewById(R.id.scanimage_file_size_tv);
					scanImageFileListView.scanimage_file_choose_cb = (CheckBox)convertView.findViewById(R.id.scanimage_file_choose_Cb);
					// Visibility is set only when a row is inflated; this is enough because the
					// flag cannot change after construction.
					if( isOpenCheckBox ){
						scanImageFileListView.scanimage_file_choose_cb.setVisibility(View.VISIBLE);
					}
					else{
						scanImageFileListView.scanimage_file_choose_cb.setVisibility(View.INVISIBLE);
					}
			    	convertView.setTag(scanImageFileListView);
			    }else{
			    	scanImageFileListView = (ScanImageFileListView)convertView.getTag();
			    }
		        
				CommonLog.logMsg = formatter.format(new Date())+
	            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
	            "\n\t\t\t\t\t---> "+
	            "Start___readBitmap..."+
	            "\n";
			    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
			            CommonLog.logFileName_Global,
			              CommonLog.logMsg, true);
				// The folder string is joined directly to the title, so the folder value must end
				// with a separator, e.g. /scans/ + page1.jpg gives /scans/page1.jpg.
				scanImageFilePath = 
						scanImageFileArrayList.get(position).scanimage_file_path+
						scanImageFileArrayList.get(position).scanimage_file_title_tv;
				CommonLog.logMsg = formatter.format(new Date())+
		            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
		            "\n\t\t\t\t\t---> "+
		            "Start___readBitmap..."+"1"+
		            "\n";
			    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
			            CommonLog.logFileName_Global,
			              CommonLog.logMsg, true);
		        // First pass reads only the image bounds
		        BitmapFactory.Options opt = new BitmapFactory.Options();
		        opt.inJustDecodeBounds = true;
				CommonLog.logMsg = formatter.format(new Date())+
		            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
		            "\n\t\t\t\t\t---> "+
		            "Start_DecodeFile(Bitmap): "+
		            scanImageFilePath +", "+"inJustDecodeBounds: "+opt.inJustDecodeBounds+"\n";
			    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
			            CommonLog.logFileName_Global,
			              CommonLog.logMsg, true);
		        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null,
		        // only filling outWidth and outHeight. On a decoding error the width is -1, which
		        // fails the size test below.
		        BitmapFactory.decodeFile(scanImageFilePath, opt);
		        
		        int sourceScanImageBitmapWidth = opt.outWidth;
		        int sourceScanImageBitmapHeight = opt.outHeight;
		        CommonLog.logMsg = formatter.format(new Date())+
		            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
		            "\n\t\t\t\t\t---> "+
		            "End_DecodeFile(Bitmap): "+
		            scanImageFilePath +", "+"inJustDecodeBounds: "+opt.inJustDecodeBounds+"\n";
			    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
			            CommonLog.logFileName_Global,
			              CommonLog.logMsg, true);
				// Worked case: a 3000-pixel-wide scan on a 1080x1920 screen passes both tests and
				// gets 3000/1080 = 2 by integer division.
				if( sourceScanImageBitmapWidth > CommonGlobalData.screenHeight){
					if( sourceScanImageBitmapWidth > CommonGlobalData.screenWidth){
						opt.inSampleSize = sourceScanImageBitmapWidth/CommonGlobalData.screenWidth;
					}
					else{
						opt.inSampleSize = sourceScanImageBitmapWidth/CommonGlobalData.screenHeight;
					}
		        }
				// Fixed thumbnail sample size replaces the computed one
				opt.inSampleSize = 50;
		        // RGB_565 uses two bytes per pixel with no alpha, half the memory of the default
		        // ARGB_8888.
		        opt.inPreferredConfig = Bitmap.Config.RGB_565;
		    	opt.inPurgeable = true;
		    	opt.inInputShareable = true;
		    	
		        // Clearing the flag makes the next decodeFile return real pixels at the sampled
		        // size; a file that cannot be decoded gives null, which leaves the icon empty.
		        opt.inJustDecodeBounds = false;
		        System.out.println(CommonLog.logOutMsgTAG+
		        		scanImageFilePath+"..."+opt.inSampleSize+"..."+position);
		        CommonLog.logMsg = formatter.format(new Date())+
		            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
		            "\n\t\t\t\t\t---> "+
		            "Start_DecodeFile(Bitmap): "+
		            scanImageFilePath +", "+"inJustDecodeBounds: "+opt.inJustDecodeBounds+"\n";
			    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
			            CommonLog.logFileName_Global,
			              CommonLog.logMsg, true);
		        Bitmap sourceScanImageBitmap = 
		        	BitmapFactory.decodeFile(
		        			scanImageFilePath, opt);
		        CommonLog.logMsg = formatter.format(new Date())+
		            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
		            "\n\t\t\t\t\t---> "+
		            "End_DecodeFile(Bitmap): "+
		            scanImageFilePath +", "+"inJustDecodeBounds: "+opt.inJustDecodeBounds+"\n";
			    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
			            CommonLog.logFileName_Global,
			              CommonLog.logMsg, true);
				scanImageFileListView.scanimage_file_icon_iv.setImageBitmap(sourceScanImageBitmap);
			
			    scanImageFileListView.scanimage_file_title_tv.setText(
					scanImageFileArrayList.get(position).scanimage_file_title_tv);
			
			    scanImageFileListView.scanimage_file_createtime_tv.setText(
					scanImageFileArrayList.get(position).scanimage_file_createtime_tv);
			
			    scanImageFileListView.scanimage_file_size_tv.setText(
					scanImageFileArrayList.get(position).scanimage_file_size);
			
			    // Selection is stored as text: only the exact string true checks the box, and null
			    // or any other value unchecks it. Both branches run, so a recycled row never keeps
			    // the previous item's state.
			    if ( "true".equals(scanImageFileArrayList.get(position).scanimage_file_imageschoose_cb) ) {
				    scanImageFileListView.scanimage_file_choose_cb.setChecked(true);
			    } else {
				    scanImageFileListView.scanimage_file_choose_cb.setChecked(false);
			    }
			
		        CommonLog.logMsg = formatter.format(new Date())+
		            "(Scan"+CommonFunction.getCurrentClassInfo()+")"+
		            "\n\t\t\t\t\t---> "+
		            "End___readBitmap..."+
		            "\n"+
		            	formatter.format(new Date())+
			    		"(Scan"+CommonFunction.getCurrentClassInfo()+")"+
			            "\n\t\t\t\t\t---> "+
				        "End..."+
				        "\n";
			    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
				     CommonLog.logFileName_Global,
				      CommonLog.logMsg, true);
			}catch(Exception e){
		    	// Any failure while binding is printed, and the row is returned with whatever was
		    	// set before the failure.
		    	e.printStackTrace();
		    }
	    }
		return convertView;
	}
	
    /**
     * Holder kept in each row's tag so that recycled rows skip the findViewById lookups.
     */
    public static class ScanImageFileListView {
        public ImageView scanimage_file_icon_iv;
        public TextView		 scanimage_file_title_tv;
        public TextView		 scanimage_file_createtime_tv;
        public TextView		 scanimage_file_size_tv;
    	public CheckBox		 scanimage_file_choose_cb;
    }

}
