/*
 * Previews a scan result in a swipeable pager, reading the "saveFormat" extra to pick between a
 * single chosen "jpg" image and the growing page list of a "pdf" job. Pages are decoded on demand
 * by the adapter through getScanImageBitmap. For "pdf", a background thread sends message 0 every
 * two seconds, and the main-thread handler copies the page-list size into pdfSize and refreshes
 * the pager. State is shared with the rest of the app through CommonVariables flags. NFC
 * foreground dispatch is turned on in onResume and off in onPause, and Back clears the cached
 * bitmaps and temp folders.
 */
package com.pt.mobileapp.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.util.ArrayList;

public class ActivityScanPreview extends Activity implements View.OnTouchListener {

	/**
	 * Both assigned and returned by getScanImageBitmap, so it always holds the bitmap of the most
	 * recently instantiated page.
	 */
	private Bitmap scanImageBitmap = null;
	/**
	 * Each page built by instantiateItem is appended here; destroyItem only removes the view from
	 * the container, not from this list.
	 */
	private ArrayList<ImageView> mImageViews;
	private ViewPager printJobZoomImageViewPager;
	private MyImageView imageView = null;
	private PendingIntent pendingIntent;
	private IntentFilter filter;
	private NfcAdapter nfcAdapter;
	private IntentFilter[] filters;
	private String[][] techLists;
	private Bitmap bmp;
	private GestureDetector gestureScanner;
	private int oriWidth;
	private int oriHeight;
	Matrix initMatrix;
	private String saveFormat;
	private MyPageAdapter adapter = new MyPageAdapter();
	/**
	 * Starts at 1 so a "pdf" preview shows its first page before the first refresh message sets it
	 * to the size of gPrintFaxPreviewJobPath.
	 */
	int pdfSize = 1;
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on that thread
	 * and may touch the adapter.
	 */
	private handler handler = new handler();
	private updatePageTotalThread pageTotalThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Started before the pager exists; this is harmless because the first message is sent two
		// seconds later and is handled on the same main thread after onCreate returns.
		pageTotalThread = new updatePageTotalThread();
		pageTotalThread.start();

		CommonVariables.isCloseActivitySetPrint = false;
		CommonVariables.ActivitySetPrintRunning = false;
		CommonVariables.cancelPrintPreview = true;
		CommonVariables.activity = ActivityScanPreview.this;

		// restart the activity when it is restored from a saved state
		if (savedInstanceState != null) {
			// "IsHome" is only written by onSaveInstanceState, so this branch runs after a restore
			// and relaunches the activity with the same extras and FLAG_ACTIVITY_CLEAR_TOP.
			if (savedInstanceState.getBoolean("IsHome")) {
				if (imageView == null) {
					imageView = null;
					Intent intent = new Intent();
					intent.setClass(this, ActivityScanPreview.class);
					intent.putExtras(getIntent());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		}

		// Window features must be requested before setContentView, which is why this precedes it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the application name

		setContentView(R.layout.activity_scan_preview);

		saveFormat = getIntent().getStringExtra("saveFormat");

		// "jpg" always shows exactly one page, so capacity 1 suffices; "pdf" grows with the job.
		switch (saveFormat) {
		case "jpg": {
			mImageViews = new ArrayList<ImageView>(1);
			break;
		}

		case "pdf": {
			mImageViews = new ArrayList<ImageView>();
			break;
		}
		}

		printJobZoomImageViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		// Set after mImageViews exists because instantiateItem adds every page to it.
		printJobZoomImageViewPager.setAdapter(adapter);

		// if the function of android is open it is true
		if (CommonVariables.isStartNFC) {
			// nfcInit records whether an adapter exists in isDeviceSupportNFC, which onResume and
			// onPause check before using nfcAdapter.
			nfcInit();
		}
	}

	// 离开应该用 onPause, stop 就会造成关联了, 这里是要 禁止关联了 
	@Override
	protected void onPause() {
		super.onPause();
		// if the function of android is open it is true
		if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
			// Foreground dispatch is tied to the resumed state, so it is released here, mirroring
			// the enable in onResume.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Marker read back in onCreate to trigger the relaunch branch.
		outState.putBoolean("IsHome", true);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		// Interrupting makes Thread.sleep throw, which ends the refresh loop; removing message 0
		// drops a queued refresh so the adapter is not updated after destroy.
		pageTotalThread.interrupt();
		handler.removeMessages(0);
		CommonVariables.ActivitySetPrintRunning = false;
		CommonVariables.gIsDocumentLoadingDone = false;
	}

	/**
	 * Decodes the image downsampled to RGB_565 and returns it (also stored in scanImageBitmap); on
	 * any Exception outside the retry it returns null.
	 */
	private Bitmap getScanImageBitmap(String srcImgPath) {

		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "srcImgPath:" + srcImgPath);
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inJustDecodeBounds = true;
			bmOptions.inSampleSize = CommonFunction.getInSampleSize(srcImgPath, "isStartUpAlbumPrint",
					"Print");
			// Halves the computed factor to preview at higher resolution, using integer division:
			// 4 becomes 2, 3 becomes 1, and 1 stays 1.
			if (bmOptions.inSampleSize >= 2) {
				bmOptions.inSampleSize = bmOptions.inSampleSize / 2;
			}
			CommonVariables.isStartUpScanPrint = true;
			bmOptions.inJustDecodeBounds = false;
			// RGB_565 stores 2 bytes per pixel instead of 4, halving the bitmap's memory.
			bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bmOptions.inPurgeable = true;
			bmOptions.inInputShareable = true;

			// If the sharper decode fails, the retry recomputes the factor without halving, e.g.
			// back from 2 to 4; an Exception from the retry reaches the outer catch and yields
			// null.
			try {
				scanImageBitmap = BitmapFactory.decodeFile(srcImgPath, bmOptions);
			} catch (Exception | OutOfMemoryError e) {
				// retry with the full sample size
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "创建scanImageBitmap失败，缩放倍数为( " + bmOptions.inSampleSize + "可能无法内存分配足够"
						+ scanImageBitmap);
				bmOptions.inSampleSize = CommonFunction.getInSampleSize(srcImgPath, "isStartUpAlbumPrint",
						"Print");
				scanImageBitmap = BitmapFactory.decodeFile(srcImgPath, bmOptions);
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "scanImageBitmap:" + scanImageBitmap);
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "(return !null)End...");
			return scanImageBitmap;
		} catch (Exception e) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "(catch)End...");
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "(return null)End...");
			return null;
		}
	}

	/**
	 * Every callback returns false or does nothing, so this listener consumes no gesture.
	 */
	private class GestureListtener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Re-registers this instance as the shared current activity whenever it returns to the
		// foreground.
		CommonVariables.activity = this;
		// if the function of android is open it is true
		if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
			// Tags seen while resumed are routed to the pendingIntent built in nfcInit, matched by
			// filters or techLists.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters,
					techLists);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only calls super; the new intent is not stored, so getIntent() keeps the original extras
		// used by the adapter.
		super.onNewIntent(intent);
	}

	private void nfcInit() {

		// A null adapter means the device has no NFC; returning early leaves pendingIntent and the
		// filters unset, and the false flag keeps onResume and onPause from using them.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			CommonVariables.isDeviceSupportNFC = false;
			return;
		} else {
			CommonVariables.isDeviceSupportNFC = true;
		}
		// SINGLE_TOP makes a tag intent reach this running instance through onNewIntent instead of
		// stacking a new one.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			filter.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}
		filters = new IntentFilter[] { filter };
		// Each inner array is one alternative, so a tag matches if it supports any one of NfcA,
		// NfcF, NfcB or NfcV.
		techLists = new String[][] { new String[] { NfcA.class.getName() },
				new String[] { NfcF.class.getName() },
				new String[] { NfcB.class.getName() },
				new String[] { NfcV.class.getName() } };
	}

	@Override
	public void onBackPressed() {
		
		// super finishes the activity; the shared flags below are then reset so other screens see
		// the preview as closed.
		super.onBackPressed();
		DocumentTabbarFragmentPdf.cancelSearchFile = true;
		CommonVariables.isCloseActivitySetPrint = true;
		CommonVariables.ActivitySetPrintRunning = false;
		CommonVariables.cancelPrintPreview = true;
		
		//when the preview stop set the current position 0
		CommonVariables.currentPosition = 0;
		
		try {
			// delete the temp files
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Call resetTempFolder() 删除所生成的临时图片");
			resetTempFolder();
		} catch (Exception e) {
			e.printStackTrace();

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "(catch)End...");
		}
	}

	/**
	 * Clears the cached preview bitmaps, then empties three fixed folders; only the second and
	 * third are recreated with mkdirs afterwards, and each step is logged.
	 */
	private void resetTempFolder() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");

			CommonVariables.gPrintFaxPreviewJobBitmap.clear();

			File PrintFaxJobFile = new File("/storage/emulated/0/PANTUM/Office");
			File PrintFaxJobFileBak = new File(
					"/storage/emulated/0/PANTUM/PrintFaxJobFile");
			File ImaggeCompressFolder = new File(
					"/storage/emulated/0/PANTUM/WebSite");

			if (PrintFaxJobFile.exists()) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "删除PrintFaxJobFile文件夹");
				deleteFile(PrintFaxJobFile);
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "创建PrintFaxJobFile文件夹");
				if (PrintFaxJobFile.exists()) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "创建PrintFaxJobFile文件夹成功");
				} else {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "创建PrintFaxJobFile文件夹失败");
				}

			}
			if (PrintFaxJobFileBak.exists()) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "删除PrintFaxJobFile文件夹");
				deleteFile(PrintFaxJobFileBak);
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "创建PrintFaxJobFile文件夹");
				PrintFaxJobFileBak.mkdirs();
				if (PrintFaxJobFileBak.exists()) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "创建PrintFaxJobFile文件夹成功");
				} else {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "创建PrintFaxJobFile文件夹失败");
				}
			}

			if (ImaggeCompressFolder.exists()) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "删除WebSite文件夹");
				deleteFile(ImaggeCompressFolder);
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "创建WebSite文件夹");
				ImaggeCompressFolder.mkdirs();
				if (ImaggeCompressFolder.exists()) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "创建WebSite文件夹成功");
				} else {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "创建WebSite文件夹失败");
				}
			}

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "(正常)End...");
		} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "(catch)End...");
		}
	}

	/**
	 * Recurses into directories, but a directory itself is deleted only if it was empty when
	 * listed, so for Office holding a.jpg, a.jpg is removed and Office stays.
	 */
	public void deleteFile(File file) {
		try {
			if (file.exists() == false) {
				return;
			} else {
				try {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						File[] listFile = file.listFiles();
						// listFiles returns null when the directory cannot be read, which is
						// treated like an empty folder.
						if (listFile == null || listFile.length == 0) {
							file.delete();
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
									+ "文件夹为空...");
						} else {
							for (File fileSon : listFile) {
								deleteFile(fileSon);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(catch)]End...");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
					+ "(catch)]End...");
		}
	}

	/**
	 * Supplies pager pages: one per call to instantiateItem, with the page count from getCount.
	 */
	class MyPageAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView image = new PrintJobZoomImageView(getApplicationContext());

			switch (saveFormat) {
			case "jpg": {
				Bundle extras = getIntent().getExtras();
				// getInt returns 0 when the extra is missing; a one-item list always uses index 0,
				// otherwise the chosen index, and position is ignored because getCount is 1.
				int scanImagePosition = extras.getInt("ScanImagePosition");
				if (CommonVariables.scanImageFileChoosePath.size() == 1) {
					scanImageBitmap = getScanImageBitmap(CommonVariables.scanImageFileChoosePath
							.get(0).toString());
				} else {
					scanImageBitmap = getScanImageBitmap(CommonVariables.scanImageFileChoosePath
							.get(scanImagePosition).toString());
				}
				break;
			}

			case "pdf": {
				// position indexes the job's page paths; getCount keeps it in range because
				// pdfSize tracks this list's size.
				scanImageBitmap = getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath
						.get(position));
				break;
			}
			}
			image.setImageBitmap(scanImageBitmap);

			container.addView(image);
			mImageViews.add(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object returned by instantiateItem is the view itself, so it can be removed
			// directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// the page size
			int size = 0;

			// Any format other than "jpg" uses the refreshed pdfSize.
			if (saveFormat.equals("jpg")) {
				size = 1;
			} else {
				size = pdfSize;
			}
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view as its key object.
			return view == object;
		}

	}

	private class handler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message 0 is the only kind sent; e.g. the list grows from 1 to 3 paths, pdfSize
			// becomes 3 and notifyDataSetChanged lets the pager create pages 2 and 3.
			if (msg.what == 0) {
				pdfSize = CommonVariables.gPrintFaxPreviewJobPath.size();
				adapter.notifyDataSetChanged();
			}

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false lets touch events continue to other handlers.
		return false;
	}

	// refreshes the page count every two seconds
	public class updatePageTotalThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Runs until interrupt() from onDestroy makes sleep throw, which the catch turns
				// into the end of run().
				while (true) {
					Thread.sleep(2000);
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
