package com.pt.mobileapp.view;
import android.app.MyProgressDialog;
import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.printpresenter.PrintPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.PrinterSeries;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {
    private TextView page_indicator_tv;//当前页
    private int mCurrentPreviewPage = 1;//当前预览页
    private MyProgressDialog mPrintProgressDialog = null;

    private EditText mPrintCopiesEt;
    /**
     * Written by printThread and polled by setPrintProgressDialogThread: 0 pending, negative
     * failed, positive succeeded.
     */
    private int mPrintResult = 0;
    PrintPresenter mPrintPresenter = new PrintPresenter();
    public boolean StartPrintButtonClick = false;
    public boolean printBoolean = true;

    private int mPrintDuplex = 0;
    private boolean mPrintCollate = true;//逐份打印

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    private handler handler = new handler();

    /**
     * 显示进度条效果线程
     */
    private class setPrintProgressDialogThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                int mCurrentProgress = 0;
                while (true) {
                    // The loop treats mPrintResult as the job state: 0 while printing, negative
                    // when it failed and positive when it succeeded. It is polled once a second.
                    if (mPrintResult < 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印失败, (正常)Exit...");
                        mPrintProgressDialog.cancel();
                        break;
                    } else if (mPrintResult > 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印成功, (正常)Exit...");
                        // On success the bar jumps to 100 and stays visible for one second before
                        // the dialog closes.
                        mPrintProgressDialog.setProgress(100);
                        Thread.sleep(1000);
                        mPrintProgressDialog.cancel();
                        // Message 3 goes out only while no print error state dialog is showing, so
                        // the two dialogs do not stack.
                        if (!isRunningPrintErrorStateDialog) {
                            handler.obtainMessage(3).sendToTarget();
                        }
                        break;
                    } else {
                        Thread.sleep(1000);
                        // Progress climbs 5 per second up to 50, then 1 per second. It reaches 50
                        // after 10 seconds and the 90 cap after 50 seconds; later ticks still
                        // count but never reach the dialog.
                        if (mCurrentProgress < 50) {
                            mCurrentProgress = mCurrentProgress + 5;
                        } else {
                            mCurrentProgress = mCurrentProgress + 1;
                        }
                        if (mCurrentProgress <= 90) {
                            mPrintProgressDialog.setProgress(mCurrentProgress);
                        }
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

    public boolean isRunningPrintErrorStateDialog = false;

    /**
     * 执行打印操作线程
     */
    private class printThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

                String mIp = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                CommonVariables.printerIp = mIp;
                String mPaperSize = PrintVariables.PrintParamValue.printPaperSizeValue;
                int mPrintCopies = 1;
                // An empty copies field means one copy.
                if (!mPrintCopiesEt.getText().toString().equals("")) {
                    mPrintCopies = Integer.parseInt(mPrintCopiesEt.getText().toString());
                }
                // Modes 0 and 1 both print over "NET" and mode 2 over "WIFIDIRECT". Any other mode
                // leaves printModelType as it was.
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:" + "WIFI_MODE");
                    CommonVariables.printModelType = "NET";
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:" + "WIFI_DIRECT_MODE");
                    CommonVariables.printModelType = "WIFIDIRECT";
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:" + "SOFT_AP_MODE");
                    CommonVariables.printModelType = "NET";
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已进入printThread线程执行打印作业，先根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                // The connection status is fetched before the series lookup, which reads
                // gAPPCurrentUsePrinterName.
                mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 打印机能力(CommonVariables.printerSeries):" + CommonVariables.printerSeries);
                // Series 1 and 2 get the mono language with SMControlManage(1), and series 3 to 8
                // get colour with SMControlManage(0). Any other series leaves printLanguageType
                // and the control setting unchanged.
                if (CommonVariables.printerSeries == 1 || CommonVariables.printerSeries == 2) {
                    CommonVariables.printLanguageType = "M_GDI";  //(黑白) 打印语言类型
                    SMControlManage(1);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.printerSeries:" + "FB_M_GDI/ADF_M_GDI");
                } else if (CommonVariables.printerSeries == 3 || CommonVariables.printerSeries == 4
                        || CommonVariables.printerSeries == 8 || CommonVariables.printerSeries == 7
                        || CommonVariables.printerSeries == 5 || CommonVariables.printerSeries == 6) {
                    CommonVariables.printLanguageType = "C_GDI";  //彩色打印语言类型
                    SMControlManage(0);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.printerSeries:" + "FB_C_GDI/ADF_C_GDI/SFP_C_GDI/DIRECT/GDI");
                }

                PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Keeps the screen bright for the whole blocking startPrint call. ON_AFTER_RELEASE
                // keeps it lit briefly after release.
                WakeLock mWwakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                mWwakeLock.acquire();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(传入mPrintPresenter.startPrint()前打印参数)printerIP:" + mIp + ", printerPort:9100" + ", printPaperSize:" + mPaperSize + ", printCopies:" + mPrintCopies + ", mPrintDuplex:" + mPrintDuplex);
                // gPrintProgressState and printBoolean mark a job in progress. They are reset
                // after startPrint returns, and message 1 and message 2 bracket the job for the
                // handler.
                CommonVariables.gPrintProgressState = true;
                printBoolean = false;
                handler.sendEmptyMessage(1);
                // Only 300 and 600 select an image set, from gPrintFaxJobPath or
                // gPrintFaxJobPath600. Any other resolution skips startPrint and leaves
                // mPrintResult as it was.
                if (CommonVariables.gResolution == 300) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择300dip分辨率的图片进行打印");
                    mPrintResult = mPrintPresenter.startPrint(mIp, 9100, mPaperSize, mPrintCopies, mPrintDuplex, mPrintCollate, CommonVariables.gPrintFaxJobPath);
                } else if (CommonVariables.gResolution == 600) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择600dip分辨率的图片进行打印");
                    mPrintResult = mPrintPresenter.startPrint(mIp, 9100, mPaperSize, mPrintCopies, mPrintDuplex, mPrintCollate, CommonVariables.gPrintFaxJobPath600);
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintResult:" + mPrintResult);
                CommonVariables.gPrintProgressState = false;
                if (mWwakeLock != null) {
                    mWwakeLock.release();
                }
                StartPrintButtonClick = false;
                printBoolean = true;
                handler.sendEmptyMessage(2);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

    /**
     *设置当前预览页码显示
     */
    private class SetPageIndicatorTextViewThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Shows the current page over the total preview pages, for example "2/5".
                page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());//当前页/总页码
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }
}
