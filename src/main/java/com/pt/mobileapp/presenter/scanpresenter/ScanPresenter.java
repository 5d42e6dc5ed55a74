/*
 * Drives a network scan through the native scan library wrapper. startScan records the scanner
 * address, initializes the library, prepares an output folder on external storage and selects the
 * scanner. It then applies the scan settings held in ScanVariables and starts the scan. Callers
 * then poll by page number for whether a page exists, its progress and its image file path, and
 * may cancel. Each public method catches exceptions, logs them and returns a fallback (-1, false,
 * 0 or null) instead of throwing.
 */
package com.pt.mobileapp.presenter.scanpresenter;

import android.content.Context;
import android.os.Environment;

import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.jnilib.LoadScanLLD;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;

public class ScanPresenter {
    private Context mContext = null;

    /**
     * Native scan wrapper obtained when the instance is created; the setup and start calls made by
     * startScan and the later polling and cancel calls all go to this same object.
     */
    private LoadScanLLD mLoadScanLLD = CommonLoadLLD.loadScanLLD();

    private String mScanerIP = null;
    private int mScanerPort = 9100;

    private int mScanSourceValue = 0;
    private int mScanModeValue = 0;
    private int mScanPaperValue = 0;
    private int mScanResolutionValue = 0;

    private int mCurrentScanPageProgress = 0;
    /**
     * Maximum path length passed to getScanFilePath when a page's file path is read.
     */
    private int PATH_LEN_MAX = 256;

    public ScanPresenter() {
        super();
    }

    public ScanPresenter(Context context) {
        super();

        mContext = context;
    }

    /**
     * Returns -1 if setup fails or an exception is thrown, otherwise 0. A negative result from
     * sendScan is logged and yields -1.
     */
    public int startScan(String strScanerIP) {
        int startScanStatus = 0;
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            // Stored before initScanLLD runs because that method passes this address to
            // setCurScannerNew.
            mScanerIP = strScanerIP;

            // If setup fails, the scan is never started and -1 is returned at once.
            if (initScanLLD() == false) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "初始化Scan LLD 失败. (正常)Exit...");
                return -1;
            }

            // sendScan returns only 0 or -1, so this test is true exactly when setting the
            // parameters or starting the scan threw.
            if (sendScan() < 0) {
                startScanStatus = -1;
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫描 失败...");
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

        } catch (Exception e) {
            startScanStatus = -1;

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }

        return startScanStatus;
    }

    public boolean getCurrentScanPageExist(int page) {
        boolean bRet = false;
        try {
            bRet = mLoadScanLLD.pageExist(page);
        }
        catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * The last value read is kept in mCurrentScanPageProgress; when the read throws, 0 is returned
     * and the stored value is left as it was.
     */
    public int getCurrentScanPageProgress(int page) {
        try {
            mCurrentScanPageProgress = mLoadScanLLD.getScanProgress(page);
        }
        catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
            return 0;
        }

        return mCurrentScanPageProgress;
    }

    /**
     * Returns null when the native call throws, so callers must check for null before using the
     * path.
     */
    public String getCurrentScanPagePath(int page) {
        String imagePath = null;
        try {
            imagePath = mLoadScanLLD.getScanFilePath(page, PATH_LEN_MAX);
        }
        catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * Returns true only when the native cancel reports success; a false result and an exception
     * both give false.
     */
    public boolean cancelScan() {
        boolean bRet = false;
        try {
            if (mLoadScanLLD.cancelScan() == false) {
                bRet = false;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "取消扫描 失败...");
            }
            else {
                bRet = true;
            }
        }
        catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Runs the native setup in a fixed order: initialize, output folder, then scanner selection.
     * It returns the selection result, or false if any step throws; the final return is reached
     * only through the catch.
     */
    private boolean initScanLLD() {
        boolean initStatus = true;

        try {
            mLoadScanLLD.initialize();

            // Scanned files go to a Scan folder under external storage; the folder is created here
            // when absent, before the path is handed to the native layer.
            String path = Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Scan";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            mLoadScanLLD.setFolderPath(path);

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mLoadScanLLD.setCurScannerNew 初始化Scan LLD 开始.");
            initStatus = mLoadScanLLD.setCurScannerNew(mScanerIP);
            if (false == initStatus) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mLoadScanLLD.setCurScannerNew 初始化Scan LLD 失败. (正常)Exit...");
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            return initStatus;
        } catch (Exception e) {
            initStatus = false;

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mLoadScanLLD.setCurScannerNew 初始化Scan LLD 失败. (catch)Exit...");
            e.printStackTrace();

        }

        return initStatus;
    }

    /**
     * Takes the scan settings from the static ScanVariables.scanParamValue, not from this object's
     * fields, then starts the scan; returns 0, or -1 if either call throws.
     */
    private int sendScan() {
        int sendScanStatus = 0;
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            mLoadScanLLD.setScanParam(ScanVariables.scanParamValue.scanSourceValue, ScanVariables.scanParamValue.scanModeValue, ScanVariables.scanParamValue.scanPaperValue, ScanVariables.scanParamValue.scanResolutionValue);

            mLoadScanLLD.startScan();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

        } catch (Exception e) {
            sendScanStatus = -1;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }

        return sendScanStatus;
    }

    @SuppressWarnings("unused")
    private void updateView(int viewState) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            switch (viewState) {
                default:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                    break;
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

}
