/*
 * Binds ScanImageFolderItem records to list rows showing a folder icon, title, creation time and
 * image count. getView reuses recycled rows through a ScanImageFolderListView holder kept in the
 * view's tag. When the item carries an image path, it decodes that image twice for the icon,
 * bounds first and then at a fixed subsample; otherwise it shows a bundled default image. The
 * start and end of each call and of the bitmap read are appended to the log file.
 */
package com.zaltalor.mobilescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ScanImageFolderListviewAdapter extends BaseAdapter{
  
	public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
	
	private Context context;
	/**
	 * Held by reference; getCount reads its current size on each call.
	 */
	private ArrayList<ScanImageFolderItem> scanImageFolderArrayList;
	private LayoutInflater layoutinflater;
  
    public ScanImageFolderListviewAdapter(Context context, ArrayList<ScanImageFolderItem> scanImageFolderArrayListIn){
        super();

        this.context = context;
		layoutinflater = LayoutInflater.from(this.context);
        this.scanImageFolderArrayList = scanImageFolderArrayListIn;
    }

    @Override
    public int getCount() {
        return scanImageFolderArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to null, so code that asks the adapter for an item gets no folder
        // back and must use the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
    	CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					                CommonLog.logFileName_Global,
					                formatter.format(new Date())+
					              	"--->"+
					              	"<ScanImageFolderListviewAdapter==>getView()---Start..."+
					              	"\n", true);
    ScanImageFolderListView scanImageFolderListView = null;

	    if(scanImageFolderListView == null){
	    	scanImageFolderListView = new ScanImageFolderListView();
		    // Inflate and look up the widgets only for a new row; recycled rows carry their holder
		    // in the tag.
		    if(convertview == null){
				convertview = layoutinflater.inflate(R.layout.layout_scanimage_folder_view, null);
				scanImageFolderListView.scanimage_folder_icon_iv = (ImageView)convertview.findViewById(R.id.scanimage_folder_icon_iv);
				// FIT_XY stretches the small thumbnail to fill the icon view regardless of its
				// aspect ratio.
				scanImageFolderListView.scanimage_folder_icon_iv.setScaleType(ImageView.ScaleType.FIT_XY);
				scanImageFolderListView.scanimage_folder_title_tv = (TextView)convertview.findViewById(R.id.scanimage_folder_title_tv);
				scanImageFolderListView.scanimage_folder_createtime_tv = (TextView)convertview.findViewById(R.id.scanimage_folder_createtime_tv);
				scanImageFolderListView.scanimage_folder_imagestotal_tv = (TextView)convertview.findViewById(R.id.scanimage_folder_imagestotal_tv);
				convertview.setTag(scanImageFolderListView);
		    }else{
		    	scanImageFolderListView = (ScanImageFolderListView)convertview.getTag();
			}
	    }
		
	        // A null path selects the bundled default icon below; any other value goes through the
	        // two-pass decode.
	        if ( scanImageFolderArrayList.get(position).scanimage_file_path != null) {
	        	CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
					             CommonLog.logFileName_Global,
					            formatter.format(new Date())+
					          	"--->"+
					          	"<ScanImageFolderListviewAdapter==>getView()---Start___readBitmap..."+
					          	"\n", true);
	            try {
	             	// First pass reads only the image bounds
	             	BitmapFactory.Options opt = new BitmapFactory.Options();
	             	opt.inJustDecodeBounds = true;
	             	// The bounds-only decode returns null and fills outWidth and outHeight, with
	             	// -1 for a file it cannot read.
	             	BitmapFactory.decodeFile(scanImageFolderArrayList.get(position).scanimage_file_path, opt);
	             	
	             	int sourceScanImageBitmapWidth = opt.outWidth;
	    	        int sourceScanImageBitmapHeight = opt.outHeight;
	             	// Worked case: width 2480 on a 1080x1920 screen exceeds both sizes, so
	             	// 2480/1080 = 2.
	             	if( sourceScanImageBitmapWidth > CommonGlobalData.screenHeight){
	                 	if( sourceScanImageBitmapWidth > CommonGlobalData.screenWidth){ 
	        			    opt.inSampleSize = sourceScanImageBitmapWidth/CommonGlobalData.screenWidth;
	                 	}else{
	        				opt.inSampleSize = sourceScanImageBitmapWidth/CommonGlobalData.screenHeight; 
	        			}
	        		}
	                // Fixed thumbnail sample size replaces the computed one
	                opt.inSampleSize = 40;
	        		// Two bytes per pixel instead of four, with no alpha channel.
	        		opt.inPreferredConfig = Bitmap.Config.RGB_565;
	            	opt.inPurgeable = true;
	            	opt.inInputShareable = true;
	                                
	                System.out.println(CommonLog.logOutMsgTAG+
	                           "..."+opt.inSampleSize+"..."+position);
	                // The second pass decodes real pixels at the sampled size; a null result
	                // clears the icon.
	                opt.inJustDecodeBounds = false;
	                Bitmap sourceScanImageBitmap = 
	                	BitmapFactory.decodeFile(scanImageFolderArrayList.get(position).scanimage_file_path, 
	                		                                    opt);
	                scanImageFolderListView.scanimage_folder_icon_iv.setImageBitmap(
	                	sourceScanImageBitmap);
	            } catch (Exception e) {
	            	// Decode failures are printed, and binding continues with the text fields.
	            	e.printStackTrace();
	            }
	    		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
				         CommonLog.logFileName_Global,
				        formatter.format(new Date())+
				      	"--->"+
				      	"<ScanImageFolderListviewAdapter==>getView()---End___readBitmap..."+
				      	"\n", true);
	    	} else {
	            // Both branches set the icon, so in the default case a recycled row does not keep
	            // the previous folder's image.
	            scanImageFolderListView.scanimage_folder_icon_iv.setImageResource(
	            	R.drawable.load_scandefault_image);
	        }		
		
	        // The text fields are set on every call, overwriting values left in recycled rows.
	        scanImageFolderListView.scanimage_folder_title_tv.setText(
	        	scanImageFolderArrayList.get(position).scanimage_folder_title_tv);
		
	        scanImageFolderListView.scanimage_folder_createtime_tv.setText(
	        	scanImageFolderArrayList.get(position).scanimage_folder_createtime_tv);
		
	        scanImageFolderListView.scanimage_folder_imagestotal_tv.setText(
	        	scanImageFolderArrayList.get(position).scanimage_folder_imagestotal_tv);
    CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/",
	                            CommonLog.logFileName_Global,
	                            formatter.format(new Date())+
	              	            "--->"+
	              	            "<ScanImageFolderListviewAdapter==>getView()---End..."+
	              	            "\n", true);
    return convertview;
	
}

    /**
     * Delegates to BaseAdapter, which gives every row type 0, so with a single view type any
     * recycled row fits any position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
    	return super.getViewTypeCount();
    }

    /**
     * Holder kept in each row's tag so that recycled rows skip the widget lookups.
     */
    private static class ScanImageFolderListView
    {
        public ImageView scanimage_folder_icon_iv;
        public TextView		 scanimage_folder_title_tv;
        public TextView		 scanimage_folder_createtime_tv;
        public TextView		 scanimage_folder_imagestotal_tv;
    }

}
