/*
 * Shows one chosen scan image full screen and toggles zoom on double tap. onCreate picks a path
 * from CommonGlobalData.scanImageFileChoosePath using the ScanImagePosition extra. It decodes the
 * image scaled toward screen size and hands it, with the display metrics, to MyImageView.
 * dispatchTouchEvent feeds each touch to the image view and to a GestureDetector, whose double-tap
 * listener calls the view's zoom methods.
 */
package com.zaltalor.mobilescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zaltalor.mobilelogin.ActivityLogo;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonGlobalData;

public class ActivityScanImagePreview extends Activity implements View.OnTouchListener
{
	private MyImageView imageView = null;
	private int oriWidth;
	private int oriHeight;
	private Bitmap bmp;
	private GestureDetector gestureScanner;
	Matrix initMatrix;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//launch the logo activity when restored from a saved state
        if(savedInstanceState != null)
        {
            if (savedInstanceState.getBoolean("IsHome"))   
            {
                	// imageView is always null at this point in a new instance, so a restored
                	// instance always starts the logo screen.
                	if(imageView == null)
                	{
                		imageView = null;            	        
						Intent i = new Intent();
	        			i.setClass(this, ActivityLogo.class);
	        			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        			startActivity(i);                   
                	}
            }            
        }
        
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.layout_scanimage_preview);
		
		imageView = (MyImageView)findViewById(R.id.scanimage_preview_Iv);
		// The MATRIX scale type lets the view's matrix alone control placement and zoom.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		
		// The intent must carry extras, or this throws. A missing key reads as 0.
		int ScanImagePosition = getIntent().getExtras().getInt("ScanImagePosition");
		bmp = null;
		// With a single path, index 0 is used whatever the position. Otherwise both branches
		// amount to get(position), which must lie inside the list.
		if(CommonGlobalData.scanImageFileChoosePath.size() == 1)
		{
			bmp = getScanImageBitmap(CommonGlobalData.scanImageFileChoosePath.get(0).toString());
		}
		else
		{
			if(ScanImagePosition == 0)
			{
				bmp = getScanImageBitmap(CommonGlobalData.scanImageFileChoosePath.get(0).toString());
			}
			else
			{
				bmp = getScanImageBitmap(CommonGlobalData.scanImageFileChoosePath.get(ScanImagePosition).toString());
			}
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// bmp is null if decoding failed or threw.
		imageView.addTouchImage(dm, bmp);
		
		imageView.isZoomed();
		
		GestureListtener gestlisttener = new GestureListtener();
		gestureScanner = new GestureDetector(gestlisttener);
		
		gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() 
		{
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) 
			{
				return false;
			}
			
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) 
			{
				return false;
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent event) 
			{
				float x = event.getX();
				float y = event.getY();
				//toggle between the fitted and the zoomed view
				if(imageView.isZoomed())
				{
					imageView.setZoomToSmall();
				}
				else
				{
					imageView.setZoomBigTo(x, y);
				}
				
				// Returning false leaves the event unconsumed by the detector.
				return false;
			}
		});
	}
	
	/**
	 * Decodes in two passes: first only the bounds, then the pixels with a sample size. The sample
	 * size depends on width alone and applies only when the width exceeds screenHeight. For
	 * example, a width of 3000 on a 720x1280 screen exceeds both dimensions, so it gets 3000/720 =
	 * 4, a quarter-size decode.
	 */
	private Bitmap getScanImageBitmap(String scanImagePath)
	{
		try
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(scanImagePath, opt);
			int sourceScanImageBitmapWidth = opt.outWidth;// get the width of the bitmap
            int outHeight = opt.outHeight;// get the height of the bitmap
            if(sourceScanImageBitmapWidth > CommonGlobalData.screenHeight)
            {
	            if (sourceScanImageBitmapWidth > CommonGlobalData.screenWidth) 
	            {
	                opt.inSampleSize = sourceScanImageBitmapWidth / CommonGlobalData.screenWidth;//set inSampleSize to zoom bitmap
	            } else 
	            {
	                // Reached only when screenWidth is larger than screenHeight. For example, a
	                // width of 1500 on a 1600x900 screen gives 1500/900 = 1, which is full size.
	                opt.inSampleSize = sourceScanImageBitmapWidth / CommonGlobalData.screenHeight;//set inSampleSize to zoom bitmap
	            }
            }
            // The second pass reuses the same options, now with the computed sample size.
            opt.inJustDecodeBounds = false;
			Bitmap scanImageBitmap = BitmapFactory.decodeFile(scanImagePath, opt);
			return scanImageBitmap;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Exceptions yield null; decodeFile also returns null, without throwing, for a file it
			// cannot read.
			return null;
		}
	}
	
	//mark the state so that a restored instance launches the logo activity
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("IsHome", true);		
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Touches are not consumed here; handling happens in dispatchTouchEvent.
		return false;
	}
	
	/**
	 * GestureDetector needs a gesture listener, but every callback here does nothing. The
	 * double-tap listener set in onCreate does the work.
	 */
	private class GestureListtener implements GestureDetector.OnGestureListener 
	{

		@Override
		public boolean onDown(MotionEvent event) 
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) 
		{
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) 
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e){
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) 
		{
			return false;
		}

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{	
		// Each event goes to the image view and the detector first, then through normal dispatch
		// to the view hierarchy.
		imageView.onTouchEvent(ev);
		gestureScanner.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev); // make the event be delivered to the appropriate event listeners
	}

}
