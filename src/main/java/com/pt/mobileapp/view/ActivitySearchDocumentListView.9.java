package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;
import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity{

    private float mVisibleWidth;
    private int ipsRenderingTotalPages = 0;
    private PdfBitmapThread pdfBitmapThread = null;
    private ProgressDialog progressDlg = null;
    public static boolean cancelSearchFile = false;


    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HandlerNew handler = new HandlerNew();

    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", ipsRenderingTotalPages:" + ipsRenderingTotalPages);
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");
                    // A page count that differs from ipsRenderingTotalPages is only logged, and
                    // the job is cancelled as in the normal case.
                    if(CommonVariables.gPrintFaxPreviewJobPath.size() != ipsRenderingTotalPages)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                    }
                    ActivitySearchDocumentListView.this.jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                } else {
                    // With no preview pages, the dialog is closed, the rendering flag is cleared
                    // and message 2 shows the error. The inner catch keeps a failure here from
                    // reaching the outer handler.
                    try {
                        ActivitySearchDocumentListView.this.progressDlg.dismiss();
                        ActivitySearchDocumentListView.this.jobCancel();
                        CommonVariables.gIsStartUpFileRendering = false;
                        ActivitySearchDocumentListView.this.handler.sendEmptyMessage(2);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e1.printStackTrace();
            }

        }
    }

    /**
     * 显示正在搜索打印机过程中
     */
    private boolean mSearchingPrintDevicesBooleaan = false;
    private boolean searchPrinterDevicesBoolean = true;

    private CountDownTimer timer;
    public class searchPrinterDevicesThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
                ptWifiManager.openDeviceWIFI();
                int m = 0;
                boolean wifiEnabled = false;
                try {
                    // Wait up to 8 seconds for Wi-Fi to come up
                    while (true) {
                        Thread.sleep(1000);
                        ptWifiManager.getWifiState();
                        m += 1;
                        // The state is read again in each branch, so it can change between
                        // comparisons, and a state that matches no branch just counts as a pass.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLING + "，Wifi正在关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLED + "，Wifi已经关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLING + "，Wifi正在开启");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLED + "，Wifi已经开启");
                            wifiEnabled = true;
                            break;
                        }
                        // Each pass sleeps 1000 ms before checking, so the eighth check comes at
                        // about 8 s. WIFI_STATE_ENABLED leaves early, and any other state keeps
                        // waiting.
                        if (m == 8) break;
                    }

                    // Without Wi-Fi, no search runs: the searching flag is cleared and the alert
                    // is shown through message 0.
                    if (!wifiEnabled) {
                        mSearchingPrintDevicesBooleaan = false;
                        showAlertDialogHandler.sendEmptyMessage(0);
                        // Only when Wi-Fi is fully off are the count, the timer and
                        // gSearchingPrintTime reset; 11 * 1000 gives 11000.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED){
                            CommonVariables.gSearchingPrintDevicesCount = 0;
                            if (timer != null)
                            {
                                timer.cancel();
                                timer = null;
                            }
                            CommonVariables.gSearchingPrintTime = 11 * 1000;
                        }
                        return;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                    // An error while waiting also ends the thread without searching.
                    return;
                }
                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                // Bonjour search runs only when this check passes; the SoftAP search below always
                // runs.
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "需要启动搜索Bonjour打印机设备");
                    searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }

                searchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                searchPrinterDevicesBoolean = false;
                while (searchPrinterDevicesBoolean) {
                }
                // updateUIHandler is sent message 0 only when this check on the current activity
                // passes; otherwise the searching flag and count are left as they are.
                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                    mSearchingPrintDevicesBooleaan = false;
                    CommonVariables.gSearchingPrintDevicesCount = 0;
                    updateUIHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Paint mPaint;

    // read files' content
    class FileContent {
        private BufferedReader reader = null;
        private LinkedList<String> content = new LinkedList<String>();

        public boolean open(String filePath) {
            try {
                String encoding = encoding_jchardet(filePath);

                FileInputStream fstream = new FileInputStream(filePath);
                BufferedInputStream bis = new BufferedInputStream(fstream);
                InputStreamReader isr = null;
                // With no detected encoding the reader falls back to the platform default charset.
                if (encoding != null)
                    isr = new InputStreamReader(bis, encoding);
                else
                    isr = new InputStreamReader(bis);
                reader = new BufferedReader(isr);
                // Clears pieces left from a previously opened file so they are not returned for
                // this one.
                content.clear();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                return false;
            }
        }

        private boolean readLineFromFile() {
            try {
                String line = reader.readLine();
                if (line != null) {
                    do {
                        // Splits one file line into pieces that each fit mVisibleWidth with
                        // mPaint. For example, a 25-character line where 10 characters fit gives
                        // pieces of 10, 10 and 5, queued in order. An empty line still queues one
                        // empty piece, so blank lines are kept.
                        int count = mPaint.breakText(line, true,
                                mVisibleWidth, null);
                        content.offer(line.substring(0, count));
                        line = line.substring(count);
                    } while (line.length() > 0);
                    return true;
                } else {
                    // At end of file the reader is closed here, and false tells the caller nothing
                    // was queued.
                    reader.close();
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            return false;
        }

        public String readLine() {
            try {
                // Pieces already queued are returned first; the file is read again only when the
                // queue is empty. Null means end of file or a read error.
                if (content.size() > 0) {
                    return content.poll();
                } else {
                    readLineFromFile();  //read file to content;
                    if (content.size() > 0) {
                        return content.poll();
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            return null;
        }
    }


    /**
     * Shows the progress dialog error on message 2
     */
    public class HandlerNew extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    try {
                        ShowProgressDlgError();
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class ConnectShowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    boolean isStartUpTime = WiFiDirect.connectDirectStatus;
                    break;
                default:
                    break;
            }
        }
    }

    public class HanderNew extends Handler {
        AlertDialog.Builder builder4;
        AlertDialog dialog4;

    }

    private class PdfBitmapThread extends Thread {
        private String nextPath = null;
        private String path;
        private boolean shouldCancel = false;

        @Override
        public void run() {
            try {
                // cancelSearchFile is static, so setting it stops this loop for every instance of
                // the activity.
                while (!cancelSearchFile) {
                    // Locks on the outer pdfBitmapThread field, so that field must be assigned
                    // before this thread starts. A new nextPath is taken once and cleared, so each
                    // queued path is converted only once.
                    synchronized (pdfBitmapThread) {
                        if (nextPath != null) {
                            path = nextPath;
                            nextPath = null;
                        }
                    }
                    if (path != null) {
                        // The temp folder is reset and shouldCancel cleared before every
                        // conversion, so output and cancel state from the previous path do not
                        // carry over.
                        resetTempFolder();
                        shouldCancel = false;
                        if (covertpdftoimg(path)) {
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "covertpdftoimg end.");
                        } else {
                            // On a failed conversion the dialog is closed and message 2 makes
                            // HandlerNew show the error, matching the empty-result path in
                            // DirectOfficeTask.
                            progressDlg.dismiss();
                            CommonVariables.gIsStartUpFileRendering = false;
                            handler.sendEmptyMessage(2);
                        }
                        path = null;
                    }
                    // Sleeps 1000 ms only when no further path is pending, so a path queued during
                    // a conversion is picked up on the next pass without delay.
                    if (nextPath == null)
                        Thread.sleep(1000);

                    if (CommonVariables.isCloseActivitySetPrint) {
                        CommonVariables.isCloseActivitySetPrint = false;
                    }

                }
                if (cancelSearchFile) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释PDF文档结束(手动结束) cancelGenBitmap:" + cancelSearchFile);
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释PDF文档结束(正常结束) cancelGenBitmap:" + cancelSearchFile);
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

    }

    private class GenBitmapThread extends Thread {
        private String filePath = null;

        /**
         * The argument is cast to String, so any other type throws ClassCastException when the
         * thread is created.
         */
        public GenBitmapThread(Object filePath) {
            this.filePath = (String) filePath;
        }

        @Override
        public void run() {
            try {
                // Exceptions from display are logged here and end the thread.
                display(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }
}
