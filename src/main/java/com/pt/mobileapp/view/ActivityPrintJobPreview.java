/*
 * Shows the print or fax preview images listed in CommonVariables.gPrintFaxPreviewJobPath as
 * swipeable full-screen pages, opening at the index passed in the "curPos" extra. The ViewPager
 * adapter decodes each page's file on demand through getScanImageBitmap, which downsamples it, and
 * keeps each created view in mImageViews so destroyItem can remove it later. When
 * CommonVariables.isStartNFC is set, onCreate runs nfcInit, which records in
 * CommonVariables.isDeviceSupportNFC whether an adapter exists. onResume and onPause then turn NFC
 * foreground dispatch on and off around the visible period.
 */
package com.pt.mobileapp.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class ActivityPrintJobPreview extends Activity {
    /**
     * Sized once, when the activity object is built, from the shared path list, so that list must
     * already be filled; getCount reports this length, and later changes to the list don't change
     * the page count.
     */
    private ImageView[] mImageViews = new ImageView[CommonVariables.gPrintFaxPreviewJobPath.size()];
    private ViewPager printJobZoomImageViewPager;
    private int selectPos = 0;
    private Bitmap scanImageBitmap = null;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the preview as open in shared state; only onBackPressed sets it back to 0.
        CommonVariables.RunningCount_ActivityPrintJobPreview = 1;
        Intent intent = getIntent();
        selectPos = intent.getIntExtra("curPos", 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_printjobzoomimage_viewpager);
        printJobZoomImageViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        //设置Adapter
        printJobZoomImageViewPager.setAdapter(new PagerAdapter() {
            //销毁position位置的界面
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mImageViews[position]);
            }

            //当前的view是否可以用该object来表示，直接return arg0 == arg1;
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            //ViewPager中View显示的总数目
            @Override
            public int getCount() {
                return mImageViews.length;
            }

            //实例化position位置的界面
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PrintJobZoomImageView printJobZoomImageView = new PrintJobZoomImageView(getApplicationContext());
                // The file is decoded again each time the pager recreates a page, and the shared
                // scanImageBitmap field is overwritten with that page's bitmap.
                scanImageBitmap = getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath.get(position));
                printJobZoomImageView.setImageBitmap(scanImageBitmap);
                container.addView(printJobZoomImageView);
                mImageViews[position] = printJobZoomImageView;
                return printJobZoomImageView;
            }
        });
        // Called after setAdapter so the pager already has pages to move to.
        printJobZoomImageViewPager.setCurrentItem(selectPos); //设置当前显示标签页为选中页

        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonVariables.RunningCount_ActivityPrintJobPreview = 0;

    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonVariables.activity = this;
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Foreground dispatch may only be enabled while the activity is resumed, which is why
            // it pairs with disableForegroundDispatch in onPause; it relies on nfcInit having set
            // nfcAdapter in onCreate.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decodes srcImgPath at reduced size. The sample size from CommonFunction.getInSampleSize is
     * halved when it is at least 2, to keep more detail: 4 becomes 2, so a 4000x3000 file decodes
     * to 2000x1500, while 1 stays 1 and 3 becomes 1 by integer division. If that decode throws or
     * runs out of memory, it retries once with the unhalved size. Any Exception escaping that is
     * logged and null is returned.
     */
    private Bitmap getScanImageBitmap(String srcImgPath) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "srcImgPath:" + srcImgPath);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            opt.inSampleSize = CommonFunction.getInSampleSize(srcImgPath, "isStartUpAlbumPrint", "Print");
            if (opt.inSampleSize >= 2) {
                opt.inSampleSize = opt.inSampleSize / 2;
            }
            // Every decode sets this global flag as a side effect.
            CommonVariables.isStartUpScanPrint = true;
            // Cleared before decoding so decodeFile returns pixels rather than only the image
            // dimensions.
            opt.inJustDecodeBounds = false;
            // RGB_565 stores 2 bytes per pixel instead of 4, which halves memory but drops
            // transparency.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            //获取资源图片
            try {
                scanImageBitmap = BitmapFactory.decodeFile(srcImgPath, opt);
            } catch(Exception | OutOfMemoryError e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建scanImageBitmap失败，缩放倍数为( " + opt.inSampleSize + "可能无法内存分配足够" + scanImageBitmap);
                // Goes back to the unhalved sample size, which needs less memory whenever the
                // first attempt halved it.
                opt.inSampleSize = CommonFunction.getInSampleSize(srcImgPath, "isStartUpAlbumPrint", "Print");
                scanImageBitmap = BitmapFactory.decodeFile(srcImgPath, opt);
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "scanImageBitmap:" + scanImageBitmap);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return !null)End...");
            return scanImageBitmap;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return null)End...");
        return null;
    }

    /**
     * Without an adapter, only isDeviceSupportNFC is cleared, and onResume and onPause test that
     * flag before using nfcAdapter.
     */
    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }
        CommonVariables.isDeviceSupportNFC = true;
        // Re-delivers discovered tags to this same activity; FLAG_ACTIVITY_SINGLE_TOP routes them
        // to the running instance instead of starting a new one.
        pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        filters = new IntentFilter[]{
                filter,
        };
        // Each inner array names one technology, so a tag with any one of NfcA, NfcF, NfcB or NfcV
        // matches.
        techLists = new String[][] {new String[] { NfcA.class.getName() },
                new String[] { NfcF.class.getName() },
                new String[] { NfcB.class.getName() },
                new String[] { NfcV.class.getName() }};
    }
}
