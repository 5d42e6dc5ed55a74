/*
 * Sends image files to a fax device through the native fax wrapper. startFax copies the address,
 * phone numbers and file paths into fields. Then initFaxLLD opens a connection, and sendScan sets
 * the job, pushes each image as one page and submits the job. Each image is decoded, converted to
 * bottom-up 24-bit BGR bytes, written to a fixed file, and passed on as a char array whose chars
 * hold the byte values. Results are 0 for success and -1 for failure, and exceptions are logged
 * and become -1 or false.
 */
package com.pt.mobileapp.presenter.faxpresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.jnilib.LoadFaxLLD;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class FaxPresenter
{
    private Context mContext = null;
    /**
     * Built when the presenter is constructed. It is null if construction threw, and every native
     * call below then throws and is caught.
     */
    private LoadFaxLLD mLoadFaxLLD = CommonLoadLLD.loadFaxLLD();
    private String mFaxerIP = null;
    private int mFaxerPort = 9100;
    private String[] mFaxRecvPhone = null;
    private ArrayList<String> mSrcFaxJobPath = null;
    /**
     * Holds the most recently decoded page, which is the same object sendScan recycles after use.
     */
    private Bitmap scanImageBitmap = null;

    public FaxPresenter() {

    }

    public FaxPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns 0 only when both the connection and the send succeed, otherwise -1. Each row must
     * map "Item_Phone" to a non-null value, or a NullPointerException is caught below as -1. Two
     * rows give a phone array of length 2, which is passed with that count to setJobSetting.
     */
    public int startFax(String faxerIP_IN, ArrayList<Map<String, Object>> faxRecvRowList_IN, ArrayList<String> srcFaxJobPath_IN) {
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            mFaxerIP = faxerIP_IN;
            mSrcFaxJobPath = srcFaxJobPath_IN;
            mFaxRecvPhone = new String[faxRecvRowList_IN.size()];
            for (int i = 0; i < faxRecvRowList_IN.size(); i++) {
                mFaxRecvPhone[i] = faxRecvRowList_IN.get(i).get("Item_Phone").toString();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                    + "mFaxerIP:" + mFaxerIP
                    + ", mFaxRecvPhone.Size:" + mFaxRecvPhone.length
                    + ", mSrcFaxJobPath.Size:" + mSrcFaxJobPath.size());

            // The connection must be open before sendScan runs, since sendScan does not connect by
            // itself.
            if (!initFaxLLD()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call initFaxLLD() 失败.");

                return -1;
            }

            if (sendScan() != 0) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "传真失败.");

                return -1;
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

            return 0;

        } catch (Exception e) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");

            e.printStackTrace();

            return -1;
        }
    }

    /**
     * Only opens the connection to mFaxerIP. Any createConnect result other than 0 counts as
     * failure.
     */
    private boolean initFaxLLD() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mLoadFaxLLD.initLLD() 初始化LLD开始.");

            int createConnectFlg = mLoadFaxLLD.createConnect(mFaxerIP);
            if (0 != createConnectFlg) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建传真机连接s 失败...");

                return false;
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            return true;

        } catch (Exception e) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mLoadFaxLLD.initLLD() 初始化Print LLD库 失败. (catch)End...");

            e.printStackTrace();

            return false;
        }
    }

    private int sendScan() {
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            // The page count, the resolution and paper values from FaxVariables, the phone count
            // and array, and a fixed storage path are set once, before any page is sent.
            mLoadFaxLLD.setJobSetting(mSrcFaxJobPath.size(), FaxVariables.faxParamValue.faxResolutionValue, FaxVariables.faxParamValue.faxPaperValue, mFaxRecvPhone.length, mFaxRecvPhone, "/storage/emulated/0/PANTUM");

            for (int i = 0; i < mSrcFaxJobPath.size(); i++) {

                // A failed decode yields null. saveBmp then throws on it, and the send ends with
                // -1.
                Bitmap mBmpBitmap = getScanImageBitmap(mSrcFaxJobPath.get(i));

                // ISO-8859-1 maps each byte to the char of the same value from 0 to 255, so
                // bmpstr.length() equals the byte count, for example 100*100*3 = 30000 for a
                // 100x100 page.
                String bmpstr = EncodingUtils.getString(saveBmp(mBmpBitmap), "ISO-8859-1");
                char[] imgdata = bmpstr.toCharArray();

                // faxID is 2 only when Build.MANUFACTURER equals "ZTE" exactly, with the case as
                // written; otherwise it is 1.
                int faxID = 1;
                if (Build.MANUFACTURER.equals("ZTE")) {
                    faxID = 2;
                }

                int sendPageSetting = mLoadFaxLLD.setPagesSetting(imgdata, bmpstr.length(), 24, mBmpBitmap.getWidth(), mBmpBitmap.getHeight(), i, CommonVariables.isReSize, faxID);
                // The shared resize flag is reset after the first page uses it, so later pages get
                // 0 unless other code sets it again.
                CommonVariables.isReSize = 0;

                if (null != mBmpBitmap) {

                    // Frees the page's pixels before the next decode, so this bitmap must not be
                    // used after this point.
                    mBmpBitmap.recycle();
                    Runtime.getRuntime().gc();
                }

                // Only a return value of 8 stops the send; any other value moves on to the next
                // page.
                if (8 == sendPageSetting) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mLoadFaxLLD.setPagesSetting 失败...");

                    return -1;
                }
            }

            // The connection is closed here only on a nonzero result, and the send then fails.
            int resultFlg = mLoadFaxLLD.sendJobToFax();

            if (0 != resultFlg) {
                mLoadFaxLLD.closeConnect();

                return -1;
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

            return 0;

        } catch (Exception e) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");

            e.printStackTrace();

            return -1;
        }
    }

    private Bitmap getScanImageBitmap(String imgPath_IN) {
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "srcImgPath:" + imgPath_IN);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds is set and then cleared before any decode, so the single
            // decodeFile call loads full pixels. They are downsampled by the factor from
            // getInSampleSize and held as RGB_565.
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = CommonFunction.getInSampleSize(imgPath_IN, "isStartUpAlbumPrint", "Fax");
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            scanImageBitmap = BitmapFactory.decodeFile(imgPath_IN, opts);

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "scanImageBitmap:" + scanImageBitmap);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return !null)End...");

            return scanImageBitmap;

        } catch (Exception e) {
            e.printStackTrace();

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return null)End...");

            return null;
        }
    }

    /**
     * Returns a copy of the converted bytes and also writes it to a fixed file, replacing any
     * earlier file. A write failure is only logged, and the bytes are still returned. The output
     * has no BMP header, only raw pixel rows.
     */
    private byte[] saveBmp(Bitmap bm_IN) {
        int w = bm_IN.getWidth();
        int h = bm_IN.getHeight();

        int[] pixels = new int[w * h];
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "宽(w):" + w + ", 高(h):" + h);
        bm_IN.getPixels(pixels, 0, w, 0, 0, w, h);

        byte[] bmpData = addBMP_RGB_888(pixels, w, h);

        FileOutputStream fos = null;
        byte[] bmpDataBak = new byte[bmpData.length];
        System.arraycopy(bmpData, 0, bmpDataBak, 0, bmpData.length);

        try {
            File file = new File("/storage/emulated/0/ZALTALOR/Fax/Fax01.bmp");

            if (file.exists()) {
                file.delete();
            }

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream("/storage/emulated/0/ZALTALOR/Fax/Fax01.bmp");
            fos.write(bmpDataBak);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bmpDataBak;
    }

    // Converts ARGB pixels to 24-bit BGR bytes, rows taken from bottom to top.
    private byte[] addBMP_RGB_888(int[] buffer, int w, int h) {
        int len = buffer.length;
        byte[] bmpData = new byte[h * w * 3];
        // offset starts one before the last row's first pixel. With w=4 and h=2, len=8 and
        // offset=3, so the first pass copies indices 4 to 7. Then offset=-1 copies 0 to 3, and
        // offset=-5 ends the loop. Rows are packed with no padding.
        int offset = len - 1 - w;

        int i, ii, j;
        ii = 0;
        while (offset >= -1) {
            for (i = offset + 1, j = 0; j < w; i++, j++, ii += 3) {
                // Bytes are stored as blue, green, red, taken from bits 0-7, 8-15 and 16-23 of the
                // ARGB int, and alpha is dropped.
                bmpData[ii] = (byte) (buffer[i]);
                bmpData[ii + 1] = (byte) (buffer[i] >> 8);
                bmpData[ii + 2] = (byte) (buffer[i] >> 16);
            }

            offset -= w;
        }

        return bmpData;
    }

    private void updateView(int msgWhat) {
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            switch (msgWhat) {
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
