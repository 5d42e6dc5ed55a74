/*
 * Supplies a Gallery with one ImageView per image path, decoding each file at a size reduced
 * toward the screen. getCount follows the list given to the constructor, which is held by
 * reference, so changes to that list change the count. getView makes a new view and decodes the
 * file on every call, and getItem and getItemId carry no data, so callers work by position.
 */
package com.zaltalor.mobilescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zaltalor.utility.CommonGlobalData;

import java.util.List;

/**
 * BaseAdapter for Gallery 
 * @see BaseAdapter
 *
 */
public class CustomScanGalleryAdapter extends BaseAdapter
{
    private Context ct;    
    private List<String> scanImageFileListPath; 
    
    /** 
     * Constructor
     * @param ct_In
     * @param scanImageFileListPath_In
     * @see Context
     */
    public CustomScanGalleryAdapter(Context ct_In, List<String> scanImageFileListPath_In) 
    {
        this.ct = ct_In;
        this.scanImageFileListPath = scanImageFileListPath_In;        
    }
        
    /* 
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() 
    {
        return scanImageFileListPath.size();
    }
    
    /* 
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) 
    {
        // Always null, so callers must use the position with their own path list.
        return null;
    }

    /* 
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) 
    {
        // Every item reports ID 0.
        return 0;
    }

    /* 
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// convertView is ignored, so every call creates a new view and decodes its file again.
    	ImageView iv = new ImageView(ct);    	    	
    	iv.setImageBitmap(getScanImageBitmap(scanImageFileListPath.get(position)));   	
        iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));        
        return iv;
    }   
        

	/**
	 * Uses the same width-based two-pass sampling as the preview screen, but sets the sample size
	 * explicitly to 1 first. For example, a width of 2000 on a 1080x1920 screen exceeds 1920 and
	 * 1080, giving 2000/1080 = 1, so the image decodes at full size.
	 */
	private static Bitmap getScanImageBitmap(String scanImagePath)
	{
		try
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(scanImagePath, opt);
			int sourceScanImageBitmapWidth = opt.outWidth;// get the width of the bitmap
            int outHeight = opt.outHeight;// get the height of the bitmap
            opt.inSampleSize = 1;
            if(sourceScanImageBitmapWidth > CommonGlobalData.screenHeight)
            {
	            if (sourceScanImageBitmapWidth > CommonGlobalData.screenWidth) 
	            {
	                opt.inSampleSize = sourceScanImageBitmapWidth / CommonGlobalData.screenWidth;//set inSampleSize to zoom bitmap
	            } else 
	            {
	                opt.inSampleSize = sourceScanImageBitmapWidth / CommonGlobalData.screenHeight;//set inSampleSize to zoom bitmap
	            }
            }
            opt.inJustDecodeBounds = false;
			Bitmap scanImageBitmap = BitmapFactory.decodeFile(scanImagePath, opt);
			return scanImageBitmap;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// A failed decode leaves the ImageView without an image.
			return null;
		}
	}    
}
