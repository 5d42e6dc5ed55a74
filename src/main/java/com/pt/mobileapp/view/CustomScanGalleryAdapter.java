/*
 * Feeds a gallery with scanned images given as file paths, one image per position. Each view
 * request builds a new ImageView and decodes the file again. The decode is scaled down by a sample
 * factor worked out from the screen size stored in CommonVariables.
 */
package com.pt.mobileapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.List;

public class CustomScanGalleryAdapter 
       extends BaseAdapter {
    private Context ct;
    private List<String> scanImageFileListPath;
    
    public CustomScanGalleryAdapter(Context context, List<String> scaFileListPath) {
    	this.ct = context;
    	this.scanImageFileListPath = scaFileListPath; 
    }
    
    public int getCount() {
    	return scanImageFileListPath.size();
    }
    
    /**
     * No item object or stable id is provided, so callers work by position only.
     */
    public Object getItem(int position) {
        return null;
    }
    
    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call creates a new view and decodes its bitmap.
        ImageView i = new ImageView(ct);
        i.setImageBitmap(getScanImageBitmap(scanImageFileListPath.get(position)));
        i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        return i;
    }
    
    private static Bitmap getScanImageBitmap(String fileName) {
    	try {
    		BitmapFactory.Options options = new BitmapFactory.Options();
        	// The first pass reads only the image dimensions, without loading pixels.
        	options.inJustDecodeBounds = true;
        	BitmapFactory.decodeFile(fileName, options);
        	int bitmapwidth = options.outWidth;
    	    int bitmapheight = options.outHeight;
    	    options.inSampleSize = 1;
    	    // Only the width is compared. On a 1080x1920 screen, a 4000-pixel-wide image gets
    	    // 4000/1080 = 3, while a 1500-pixel-wide image is under 1920 and stays at 1.
    	    if(bitmapwidth>CommonVariables.screenHeight){
    	    	if(bitmapwidth>CommonVariables.screenWidth){
    	    		options.inSampleSize = bitmapwidth/CommonVariables.screenWidth;
    	    	}else{
    	    		options.inSampleSize = bitmapwidth/CommonVariables.screenHeight;
    	    	}
    	    }	
    	    options.inJustDecodeBounds = false;
    		return BitmapFactory.decodeFile(fileName, options);
    	} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
    	return null;
    }
}
