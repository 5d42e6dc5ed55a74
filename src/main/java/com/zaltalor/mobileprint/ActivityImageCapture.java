/*
 * Loops between the system camera and the print-settings screen. startImageCapture asks the camera
 * to save into ZALTALOR/photo under CommonGlobalData.currentCameraPhotoName, using request code
 * 12. When a result comes back, that path replaces the contents of ActivityCamera.envpath and
 * ActivitySetPrint is started for a result. Its return relaunches the camera. The file name comes
 * from the current time only while isStartUpCamera is true, and the flag is then cleared, so later
 * captures reuse that name.
 */
package com.zaltalor.mobileprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.zaltalor.utility.CommonGlobalData;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("SimpleDateFormat")
public class ActivityImageCapture extends Activity

{
	private final static int REQ_CAPTURE = 1;
	private final static int REQ_SETPRINT = 2;
	


	private static String datename = null;

	@Override
	public void onCreate(
	Bundle savedInstanceState)
	{
	super
	.onCreate(savedInstanceState);
	startImageCapture();
	}

	@Override
	protected void onActivityResult(
	int requestCode,
	int resultCode,
	Intent data
	)
	{
		super
		.onActivityResult(requestCode,
				resultCode, data);
		// Request 12 with result code 0 is what the camera returns when the capture is cancelled.
		if (requestCode==12
				&& resultCode==0) {
			if (data != null
					&& resultCode==-1) {
				ActivityCamera.envpath.clear();
				data.hasExtra("data");
				Bitmap thunbnail
				= (Bitmap) data
				.getParcelableExtra("data");
				try
				{
					FileOutputStream b
						= new FileOutputStream(
					Environment
						.getExternalStorageDirectory()
						.getPath()
						+"/ZALTALOR/Temp/txt"
						+1+".temp");
					ActivityCamera.envpath
						.add(Environment
							.getExternalStorageDirectory()
							.getPath()
							+"/ZALTALOR/Temp/txt"
							+1+".temp");
					thunbnail
						.compress(Bitmap.CompressFormat.JPEG,
							90, b);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				ActivityCamera.setarr.clear();
				
			
				Intent inte = new Intent(
				ActivityImageCapture.this,
				ActivitySetPrint.class);
				inte.setAction("android.intent.action.activitysetprint");
				
				startActivityForResult(inte,
						REQ_SETPRINT);
			}
			else
			{
				// Ends the activity after the camera returns result code 0 for request 12.
				finish();
			}
		
		}
		else if (requestCode==REQ_SETPRINT)
		{
			// Returning from print settings reopens the camera, continuing the loop.
			startImageCapture();

		}
		else
		{
			// path of the photo saved by the camera
			ActivityCamera.envpath.clear();
			ActivityCamera.envpath.add(
						Environment
							.getExternalStorageDirectory()
							.getPath()
							+"/ZALTALOR/photo/"+CommonGlobalData.currentCameraPhotoName);
			ActivityCamera.setarr.clear();
			Intent intent = new Intent(this,
					ActivitySetPrint.class);
			intent.setAction("android.intent.action.activitysetprint");
			startActivityForResult(intent,
					REQ_SETPRINT);
		}
	}

	private void startImageCapture()
	{

		Intent i = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// A new time-based name is made only while the flag is set, so later calls keep the same
		// name.
		if (CommonGlobalData.isStartUpCamera == true)
		{
			CommonGlobalData.currentCameraPhotoName = System
				.currentTimeMillis() + ".jpg";
			CommonGlobalData.isStartUpCamera = false;
		}
		i
		.putExtra(
			MediaStore.EXTRA_OUTPUT,
			Uri
				.fromFile(new File(
					Environment
						.getExternalStorageDirectory()
						.getPath()
						+"/ZALTALOR/photo/",
					CommonGlobalData.currentCameraPhotoName)));
		startActivityForResult(i,
				12);

	}

}
