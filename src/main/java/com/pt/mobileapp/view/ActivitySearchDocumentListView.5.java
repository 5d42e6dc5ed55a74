package com.pt.mobileapp.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity 
{
    private final String TAG = className;
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    private PdfBitmapThread pdfBitmapThread = null;
    private ProgressDialog progressDlg = null;
    /**
     * This field is static, so it is shared by every instance and by the rendering thread. The
     * page loop and saveBitmap both read it.
     */
    public static boolean cancelSearchFile = false;

    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenterQR = null;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;
    private boolean mConnectedWifiHasPassword=false;

    /**
     * Writes one page as a quality-100 JPEG and appends its path to both global job lists. When
     * the preview list holds exactly one path, this opens the print or fax screen once and records
     * a history entry.
     */
    private void saveBitmap(Bitmap b, int iCounter) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            FileOutputStream out = new FileOutputStream("/storage/emulated/0/PANTUM/Office/" + String.valueOf(iCounter) + ".jpg");
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            // The preview list and the job list receive the same path. The preview list size
            // decides below whether this is the first page.
            CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + String.valueOf(iCounter) + ".jpg");
            CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + String.valueOf(iCounter) + ".jpg");

            // 这个判断和添加历史记录代码有关
            if (CommonVariables.gPrintFaxPreviewJobPath.size() == 1) {
                // This stays null when gCurrentMainMenu is neither 0 nor 2, and the history insert
                // below then receives null.
                String strAddHisFileInfo = null;
                // The JPEG is already written and both lists already updated before this point.
                // Only names ending in .pdf or .txt can open the next screen.
                if (mDocumentName.toLowerCase().endsWith(".pdf")) {
                    if (Thread.currentThread() == pdfBitmapThread && pdfBitmapThread.shouldCancel == true) {
                    } else if (Thread.currentThread() == pdfBitmapThread && cancelSearchFile == true) {
                    } else if (CommonVariables.isCloseActivitySetPrint != true && CommonVariables.ActivitySetPrintRunning != true) {
                        for (int j = 0; j < 5; j++) {
                            if (CommonVariables.isCloseActivitySetPrint == true || (CommonVariables.gDialogShowState == true)) {
                            }

                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                cancelSearchFile = true;
                                CommonVariables.isCloseActivitySetPrint = true;
                            }
                        }

                        if (CommonVariables.ActivitySetPrintRunning != true && CommonVariables.isCloseActivitySetPrint != true && (cancelSearchFile != true)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                            if (CommonVariables.gCurrentMainMenu == 0) {
                                Intent intent = new Intent(this, ActivityFuncPrint.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Print";
                            } else if (CommonVariables.gCurrentMainMenu == 2) {
                                Intent intent = new Intent(this, ActivityFuncFax.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Fax";
                            }

                            // Setting this after the screen starts keeps later calls from
                            // launching it a second time.
                            CommonVariables.ActivitySetPrintRunning = true;

                            // 插入历史记录
                            myCustomDBHelp = new CustomDatabaseHelper(this);
                            mySQL = myCustomDBHelp.getWritableDatabase();
                            mLatestTime = "" + formatter.format(new Date(System.currentTimeMillis()));
                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, strAddHisFileInfo, mDocumentName, mDocumentPath, mLatestTime);

                            // progressDlg must be non-null here.
                            progressDlg.dismiss();
                        }
                    }
                } else if (mDocumentName.toLowerCase().endsWith(".txt")) {
                    if (CommonVariables.isCloseActivitySetPrint != true && CommonVariables.ActivitySetPrintRunning != true) {
                        for (int j = 0; j < 5; j++) {
                            if (CommonVariables.isCloseActivitySetPrint == true || (CommonVariables.gDialogShowState == true)) {
                            }

                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                cancelSearchFile = true;
                                CommonVariables.isCloseActivitySetPrint = true;
                            }
                        }
                        if (CommonVariables.ActivitySetPrintRunning != true && CommonVariables.isCloseActivitySetPrint != true && (cancelSearchFile != true)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面, gPrintFaxPreviewJobPath.Size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                            if (CommonVariables.gCurrentMainMenu == 0) {
                                Intent intent = new Intent(this, ActivityFuncPrint.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Print";
                            } else if (CommonVariables.gCurrentMainMenu == 2) {
                                Intent intent = new Intent(this, ActivityFuncFax.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Fax";
                            }

                            CommonVariables.ActivitySetPrintRunning = true;

                            // 插入历史记录
                            myCustomDBHelp = new CustomDatabaseHelper(this);
                            mySQL = myCustomDBHelp.getWritableDatabase();
                            mLatestTime = "" + formatter.format(new Date(System.currentTimeMillis()));
                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, strAddHisFileInfo, mDocumentName, mDocumentPath, mLatestTime);

                            progressDlg.dismiss();
                        }
                    }
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * Renders each page of a PDF into a JPEG through saveBitmap. Returns false for an empty file,
     * an allocation failure or an exception, and true otherwise, including when the loop stops on
     * cancellation.
     */
    private boolean covertpdftoimg(String fname) {
        try {
            Display display = getWindowManager()
                    .getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);

            PdfRenderer pdfRenderer;
            PdfRenderer.Page currentPage;
            Bitmap bitmap = null;
            File f = null;
            f = new File(fname);

            // A missing or empty file has length 0 and is rejected before any renderer is opened.
            if (f.length() <= 0) {
                return false;
            }

            try {
                // Below Lollipop nothing is rendered, and the method still returns true with no
                // pages saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                    pdfRenderer = new PdfRenderer(fileDescriptor);

                    // Each pass checks, in order, for the end of the document, a close request,
                    // then cancellation. Every exit closes the renderer and the descriptor before
                    // leaving.
                    for (int i = 0; ; i++) {
                        // 所有页处理完毕后关闭
                        if (i >= pdfRenderer.getPageCount()) {
                            pdfRenderer.close();
                            fileDescriptor.close();
                            break;
                        }

                        if (CommonVariables.isCloseActivitySetPrint == true) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "CommonGlobalData.isCloseActivitySetPrint:true 关闭打印设置界面");
                            // The close request is consumed here: the flag is reset to false as
                            // the loop stops.
                            CommonVariables.isCloseActivitySetPrint = false;
                            pdfRenderer.close();
                            fileDescriptor.close();
                            break;
                        }

                        // This reads pdfBitmapThread, so the method needs that field to be set
                        // even when it runs on another thread.
                        if (pdfBitmapThread.shouldCancel == true || cancelSearchFile == true) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "pdfBitmapThread.shouldCancel == true");
                            pdfRenderer.close();
                            fileDescriptor.close();
                            break;
                        }

                        int W = 2500;
                        int H = 2500;
                        // Use `openPage` to open a specific page in PDF.
                        currentPage = pdfRenderer.openPage(i);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "currentPage.width:" + currentPage.getWidth() + ", currentPage.getHeight:" + currentPage.getHeight());

                        // 短边固定为2500，长边按页面比例缩放
                        if (currentPage.getWidth() < currentPage.getHeight()) {
                            W = 2500;
                            // Worked example: a 612 x 792 portrait page gives W = 2500 and H = 792
                            // / 612 * 2500 = 3235 after truncation, so the short side is always
                            // 2500 pixels.
                            H = (int) (((double) currentPage.getHeight() * 1.0 / (double) currentPage.getWidth()) * (double) W);
                        } else {
                            H = 2500;
                            W = (int) (((double) currentPage.getWidth() * 1.0 / (double) currentPage.getHeight()) * (double) H);
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "width:" + W + ", height:" + H);

                        // 只有尺寸变化时才创建bitmap，否则复用上一页的bitmap
                        if (bitmap == null || bitmap.getWidth() != W || bitmap.getHeight() != H) {
                            try {
                                bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
                            } catch (OutOfMemoryError err) {
                                currentPage.close();
                                pdfRenderer.close();
                                fileDescriptor.close();
                                return false;
                            }
                        }

                        // The bitmap may still hold the previous page, so it is cleared first.
                        // White also matters because the JPEG written later has no alpha channel.
                        bitmap.eraseColor(Color.WHITE);
                        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                        // bitmap如果为横向，旋转90度
                        if (W < H) {
                            // Pages are numbered from 1, so page index 0 is written as 1.jpg. Each
                            // conversion reuses the same file names.
                            saveBitmap(bitmap, i + 1);
                        } else {
                            saveBitmap(adjustBitmapRotation(bitmap, 90), i + 1);
                        }
                        currentPage.close();
                    }//处理每一页结束的
                }
            } catch (Exception e) {
                // Any failure while rendering sets the shared cancel flag, so saveBitmap will not
                // open the print or fax screen for this document.
                cancelSearchFile = true;
                e.printStackTrace();
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return false;
        }
    }

    /**
     * Returns a new bitmap with width and height swapped. For example, a 3235 x 2500 bitmap
     * becomes 2500 x 3235. This class only calls it with 90.
     */
    Bitmap adjustBitmapRotation(Bitmap b, int Rotate) {
        int newB = b.getHeight();
        int newH = b.getWidth();
        Matrix matrix = new Matrix();
        matrix.setRotate(Rotate, ((float) b.getWidth()) / 2, ((float) b.getHeight()) / 2);
        float translateX = 0f;
        float translateY = 0f;
        if (Rotate == 90) {
            translateX = b.getHeight();
            translateY = 0f;
        } else {
            translateX = b.getHeight();
            translateY = b.getWidth();
        }

        // Values 2 and 5 of the 3x3 matrix are its x and y translation. Subtracting them leaves a
        // total translation of exactly (height, 0) for 90 degrees, which maps the rotated image
        // into the new bounds: x' = height - y, y' = x.
        float[] mappedPoints = new float[9];
        matrix.getValues(mappedPoints);
        translateX = translateX - mappedPoints[2];
        translateY = translateY - mappedPoints[5];
        matrix.postTranslate(translateX, translateY);
        final Bitmap canvasBitmap = Bitmap.createBitmap(newB, newH, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(b, matrix, paint);
        return canvasBitmap;
    }

      @Override
      protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
      }

      private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an adapter, the global flag records that NFC is unsupported, and pendingIntent,
        // filters and techLists stay null.
        if (nfcAdapter == null) {
          CommonVariables.isDeviceSupportNFC = false;
          return;
        } else {
          CommonVariables.isDeviceSupportNFC = true;
        }
        // SINGLE_TOP delivers tag intents to the running instance through onNewIntent instead of
        // creating a new activity.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        //只过滤NDEF
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        filter.addCategory("*/*");
        filters = new IntentFilter[]{filter};
        techLists = new String[][]{{NfcA.class.getName()}, {NfcF.class.getName()}, {NfcB.class.getName()}, {NfcV.class.getName()},};
      }

    // ----------------------------------------
    private Intent mData;
    private int mResultCode;
    private int mRequestCode = -1;

    public HanderNew wifiSettingHandler = new HanderNew();

    private String mWifiSSIDName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Log.i("QRCodeResult", "requestCode: " + requestCode);
            // With RESULT_OK, data and its extras are assumed to be present.
            mWifiSSIDName = data.getExtras().getString("SystemCurrentSSID");
            mWifiSSIDName = CommonFunction.filterString(mWifiSSIDName);

            mRequestCode = requestCode;
            //这里判断当前连接Wifi状态是否有密码
            mConnectedWifiHasPassword =CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
            Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
            // For request code 3, the request code is replaced by gQRScanRequestCode, which has
            // just been set to 0. As a result, the requestCode == 1 branch in
            // receiveQRInfoAndHandle is not taken from here.
            if (requestCode == 3) {
                Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
                mData = data;
                mResultCode = resultCode;
                CommonVariables.gSettingWifiDialogShowing = false;
                CommonVariables.gQRScanRequestCode = 0;
                mRequestCode = CommonVariables.gQRScanRequestCode;
                receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                Log.i("HttpUtil", "启动解析二维码线程");
            }
        }
    }

    // ----------------------------------------
    public void receiveQRInfoAndHandle(int resultCode, Intent data, int requestCode)
    {
        if (resultCode == Activity.RESULT_OK) {
            mWifiSSIDName = CommonVariables.gSystemCurrentSSID;
            mWifiSSIDName = CommonFunction.filterString(mWifiSSIDName);

            mConnectedWifiHasPassword =CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);

            String strQRCodeModes;
            String strQRCodeResult;
            Bundle bundle = data.getExtras();
            strQRCodeResult = bundle.getString("QRCodeResult");
            strQRCodeModes = bundle.getString("QRCodeMode");
            Log.i("QRCodeResult    ", strQRCodeResult);

            // Fields from an earlier scan are cleared before the new result is decoded.
            CommonVariables.qRCodeModel = null;
            CommonVariables.qRCodeAut = null;
            CommonVariables.qRCodeWifiSSID = null;
            CommonVariables.qRCodeWifiPassword = null;
            Log.i(TAG, strQRCodeResult);
            CommonFunction.decodeQRcode(this, strQRCodeResult, strQRCodeModes);
            // Integer.parseInt throws on a null or non-numeric mode. Only modes above 2 start the
            // Wi-Fi connection steps.
            if (Integer.parseInt(strQRCodeModes) > 2) {
                CommonVariables.gIsSettingPrinterWifi = true;
                // Connection state is reset before the connect thread starts so that it does not
                // see the previous attempt's result.
                setConnectWIFIClose(false);
                setConnectWIFIResult(false);
                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                wifiSettingHandler.sendEmptyMessage(3);
                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                // mSearchPrinterDevicesPresenterQR must be set before a mode above 2 arrives.
                mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                connectWIFIThread mConnectWiFi = new connectWIFIThread();
                mConnectWiFi.start();
                Log.i("HttpUtil", "连接打印机线程结束？ ");
                // The printer check thread runs only for request code 1.
                if (requestCode == 1) {
                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                    checkPrinterConnectedThread mcheckPrinterConnectedThread = new checkPrinterConnectedThread();
                    mcheckPrinterConnectedThread.start();
                }
            }
        }
    }

    // ----------------------------------------
    @Override
    public void updateConnectWIFIResult(boolean bConnectWIFIClose, boolean bConnectWIFIResult) {
        this.m_connectWIFIClose = bConnectWIFIClose;
        this.m_connectWIFIResult = bConnectWIFIResult;

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
    }

}
