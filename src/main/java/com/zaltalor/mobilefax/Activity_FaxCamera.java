/*
 * Runs a capture-and-fax loop. On a fresh start it opens the camera, which writes a JPEG into
 * ZALTALOR/photo on external storage under CommonGlobalData.currentCameraPhotoName. A finished
 * capture becomes the only entry in Activity_FaxAlbum.envpath and opens fax settings. Returning
 * from settings opens the camera again, and cancelling the camera clears the list and closes the
 * activity.
 */
package com.zaltalor.mobilefax;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.zaltalor.utility.CommonGlobalData;

import java.io.File;

public class Activity_FaxCamera extends Activity {

	private static final int REQ_SETFAX = 0x02;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when state is restored, so a recreated activity does not launch the camera a
		// second time.
		if (savedInstanceState == null)
		{
			startImageCapture();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 12 is the request code startImageCapture uses; only a cancelled capture ends the
		// activity.
		if (requestCode == 12 
				&& resultCode == RESULT_CANCELED)
		{
			Activity_FaxAlbum.envpath.clear();
			finish();
		}
		else if (requestCode == REQ_SETFAX)
		{
			startImageCapture();
		}
		else 
		{
			// Any other result, including a successful capture, replaces the path list with just
			// this photo's file.
			Activity_FaxAlbum.envpath.clear();
			Activity_FaxAlbum.envpath.add(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/photo/"+CommonGlobalData.currentCameraPhotoName);
			
			Activity_FaxAlbum.setarr.clear();
			Intent intent = new Intent(this,Activity_FaxSetting.class);
			intent.setAction("android.intent.action.Activity_FaxSetting");
			startActivityForResult(intent,REQ_SETFAX);
		}

	}

	private void startImageCapture()
	{
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		// A new timestamp name is made only while the flag is set, and the flag is then cleared.
		// Later captures reuse the same name unless the flag is set again, so a retake writes over
		// the previous photo.
		if (CommonGlobalData.isStartUpCamera)
		{
			CommonGlobalData.currentCameraPhotoName = System.currentTimeMillis()+".jpg";
			CommonGlobalData.isStartUpCamera = false;
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/photo/", CommonGlobalData.currentCameraPhotoName)));

		startActivityForResult(intent, 12);
	}

}
