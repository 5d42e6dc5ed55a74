package com.pt.mobileapp.presenter.websitepresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Renders a WebView into one tall bitmap, cuts it into display-height JPEG pages under the fixed
 * WebSite directory, and publishes the page paths through the shared CommonVariables lists.
 */
public class WebSitePresenter {
    private Context mContext = null;
    private WindowManager mWindowManager = null;

    public WebSitePresenter() {
        if (mContext != null) {
            mWindowManager =
                (WindowManager)mContext.getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * The context is kept only to reach the application WindowManager, whose display metrics set
     * the page height when slicing.
     */
    public WebSitePresenter(Context context) {
        mContext = context;

        mWindowManager =
            (WindowManager)mContext.getApplicationContext().
            getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Paths of the pages from the latest slicing, in page order; a new list replaces it on every
     * call.
     */
    ArrayList<String> mMorePictruePath = null;

    //CONVERT WebSite2WholePicture
    //Renders the whole WebView content into one bitmap, then cuts it into screen-height JPEG pages
    //whose paths are stored for print/fax preview and job.
    //WebView.getContentHeight is scaled by WebView.getScale to get the real rendered height.
    public boolean webSiteConvertIntoPicture(WebView mWebView) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            // Clearing first means a run that fails before slicing leaves these lists empty. A run
            // that fails while slicing keeps the pages already added.
            CommonVariables.gPrintFaxPreviewJobPath.clear();//CONVERT WebSite2WholePicture
            CommonVariables.gPrintFaxJobPath.clear();//CONVERT WebSite2WholePicture
            // This list is only cleared here; nothing in this class adds bitmaps to it.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();//CONVERT WebSite2WholePicture



            Bitmap mBitmap = webSiteConvertIntoWholePicture(mWebView);//CONVERT WebSite2WholePicture
            if (mBitmap == null) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...WebSite生成整张图片 失败 bitmap == null");

                return false;
            }

            boolean wholePictrueToMorePicture_Boolean = wholePictureConvertIntoMorePicture(mBitmap);//CONVERT WebSite2MorePicture
            if (wholePictrueToMorePicture_Boolean == false) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...整张图片截剪多张图片 成功 wholePictrueToMorePicture_Boolean == false");

                return false;
            }

            return true;
        } catch (Exception e) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Catch)Exit...");
            e.printStackTrace();

            return false;
        }
    }

    private Bitmap webSiteConvertIntoWholePicture(WebView mWebView) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            float mWebViewScale = mWebView.getScale();
            int mWebViewContentHeightNotReal = mWebView.getContentHeight();
            // getContentHeight is in unscaled content units, so it is multiplied by the zoom
            // scale; for example, 1200 * 2.625 = 3150 pixels.
            double mWebView_mWebViewContentHeightReal_Double = mWebViewContentHeightNotReal * mWebViewScale;//CONVERT WebSite2WholePicture, Real_mWebViewContentHeight
            // Adding 0.5 before the cast rounds to the nearest pixel; for example, 333 * 1.5 =
            // 499.5 becomes 500.
            int mWebView_mWebViewContentHeightReal_Int = (int)(mWebView_mWebViewContentHeightReal_Double + 0.5);//CONVERT WebSite2WholePicture, Real_mWebViewContentHeight

            // ARGB_4444 uses 2 bytes per pixel, so 1080 x 3150 needs about 6.8 MB. A zero width or
            // height makes createBitmap throw, and the method then returns null.
            Bitmap mBitmap = Bitmap.createBitmap(mWebView.getWidth(), mWebView_mWebViewContentHeightReal_Int, Bitmap.Config.ARGB_4444);
            Canvas mCanvas = new Canvas(mBitmap);
            mWebView.draw(mCanvas);
            mWebView.destroyDrawingCache();


            // mkdir creates only the last path element, so the parent directory must already
            // exist. Otherwise the FileOutputStream below throws and null is returned.
            String mSDPath = "/storage/emulated/0/PANTUM/WebSite";
            File mDirFile = new File(mSDPath);
            if (!mDirFile.exists()) {
                mDirFile.mkdir();//建立文件夹;
            }

            // This file is overwritten on every call; the returned bitmap, not this file, is what
            // gets sliced.
            String mfileName = mSDPath + "/" + "wholeWeb.jpeg";
            FileOutputStream fos = new FileOutputStream(mfileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            //until now, we get a Bitmap till to "Complete"/"Real" mWebView(site).

            return mBitmap;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Catch)Exit...");
            e.printStackTrace();

            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean wholePictureConvertIntoMorePicture(Bitmap bitmap) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            // Page height comes from the display height, not the WebView height, so page size
            // depends on the device.
            mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);


            int mWholePictureWidth = bitmap.getWidth();
            int mWholePictureHeight = bitmap.getHeight();

            int mWebSiteUseScreenWidth = mDisplayMetrics.widthPixels;
            int mWebSiteUseScreenHeight = mDisplayMetrics.heightPixels;

            // Example: a 3150-pixel bitmap on a 2340-pixel display gives one full page (0.jpeg)
            // and an 810-pixel last page (1.jpeg). A bitmap shorter than the display gives 0 full
            // pages and only the last page.
            int numPages = mWholePictureHeight / mWebSiteUseScreenHeight;//按屏幕高度截剪的整页数
            int lastPageHeight = mWholePictureHeight % mWebSiteUseScreenHeight;//最后一页剩余高度

            mMorePictruePath = new ArrayList<String>();//截剪多张图片生存地址 + 图片名称

            String mSDPath = "/storage/emulated/0/PANTUM/WebSite";

            Bitmap mBitmap = null;
            FileOutputStream fos = null;
            String mfileName = "";


            //Part1
            //Cutting/Sliceing the "Complete"/"Real" WebView(site).
            for (int i = 0; i < numPages; i++) {
                // Pages keep the full bitmap width (the WebView width), whatever the display width
                // is.
                int[] pixels = new int[mWholePictureWidth * mWebSiteUseScreenHeight];
                // A stride equal to the width packs the rows of the band back to back, which is
                // the layout createBitmap expects below.
                bitmap.getPixels(pixels, 0, mWholePictureWidth, 0, i * mWebSiteUseScreenHeight, mWholePictureWidth, mWebSiteUseScreenHeight);
                mBitmap = Bitmap.createBitmap(pixels, mWholePictureWidth, mWebSiteUseScreenHeight, Bitmap.Config.ARGB_4444);

                // Names restart at 0.jpeg each run and overwrite earlier pages. Files with higher
                // numbers from an earlier, longer page stay on disk but are not listed.
                mfileName = mSDPath + "/" + i + ".jpeg";
                fos = new FileOutputStream(mfileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                if (mBitmap != null)
                {
                    mMorePictruePath.add(mfileName);

                    // Preview and job lists get the same path at the same index, so both stay in
                    // page order.
                    CommonVariables.gPrintFaxPreviewJobPath.add(mSDPath + "/" + i + ".jpeg");//CONVERT WebSite2WholePicture
                    CommonVariables.gPrintFaxJobPath.add(mSDPath + "/" + i + ".jpeg");//CONVERT WebSite2WholePicture

                    mBitmap.recycle();
                    mBitmap = null;
                }

                System.gc();
            }

            //Part2
            //Cutting ONE/Last Picture, where <= mWebSiteUseScreenHeight.
            if (lastPageHeight != 0) {
                int[] pixels = new int[mWholePictureWidth * lastPageHeight];
                // The last band starts right after the full pages; in the example above, at row 1
                // * 2340 = 2340 and 810 rows tall.
                bitmap.getPixels(pixels, 0, mWholePictureWidth, 0, numPages * mWebSiteUseScreenHeight, mWholePictureWidth, lastPageHeight);
                mBitmap = Bitmap.createBitmap(pixels, mWholePictureWidth, lastPageHeight, Bitmap.Config.ARGB_4444);

                mfileName = mSDPath + "/" + numPages + ".jpeg";
                fos = new FileOutputStream(mfileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                if (mBitmap != null) {
                    mMorePictruePath.add(mfileName);

                    CommonVariables.gPrintFaxPreviewJobPath.add(mSDPath + "/" + numPages + ".jpeg");//CONVERT WebSite2WholePicture
                    CommonVariables.gPrintFaxJobPath.add(mSDPath + "/" + numPages + ".jpeg");//CONVERT WebSite2WholePicture

                    mBitmap.recycle();
                    mBitmap = null;
                }

                //Recycle/mBitmap.recycle():
                // Free the native object associated with this bitmap, and clear the reference to the pixel data.
                // This will not free the pixel data synchronously; it simply allows it to be garbage collected if there are no other references.
                // The bitmap is marked as "dead", meaning it will throw an exception if getPixels() or setPixels() is called, and will draw nothingness.
                //It is a good idea to call this method if you no longer need the bitmap, but still have references to it and wish to clean up as much memory as soon as possible.
                if (bitmap != null) {
                    // The whole bitmap is recycled only in this branch; after it, any getPixels
                    // call on it throws.
                    bitmap.recycle();
                    bitmap = null;
                }

                System.gc();
                //until now, we get a Bitmap till to "Complete"/"Real" mWebView(site), and cut the bitmap to some mBitmap/parts Bitmap
            }

            return true;
        } catch (Exception e) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Catch)Exit...");
            // On failure the source bitmap is recycled too, so the caller's reference can no
            // longer be drawn or read.
            if (bitmap != null)
            {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            e.printStackTrace();

            return false;
        }
    }

    private void updateView(final int id) {

        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            switch (id) {
                default:
                    break;
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }
}
