package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.faxpresenter.FaxPresenter;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import java.util.TimerTask;

@SuppressWarnings("all")
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    private Button mFaxAreaBtn;              //传真区域位置标识

    private int mCurrentFaxPreviewPage = 1;                //显示当前界面所在页
    private TextView page_indicator_tv;
    private Button mStartFaxButton;
    private int iSendFaxJobProgressValue = 0;  //进度条
    private int iPosition = 0;
    
    /*状态栏变量*/
    private ImageView mPrinterStatusImageView;
    private boolean mSearchingPrintDevicesBooleaan = false;

    /**
     * The instance is created with the activity on the main thread, so its messages run on the
     * main looper. That is why it may touch the page indicator and start button.
     */
    private handler handler = new handler();
    
    /**
     * Holds a dialog builder and dialog. It does not override handleMessage, so messages sent to
     * it do nothing.
     */
    public class HanderNew extends Handler {
        AlertDialog.Builder builder4;
        AlertDialog dialog4;
    }

    /**
     * 更新打印机状态栏 ui
     */
    public class UpdateUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what == 0 is handled; any other message is ignored and leaves the status bar as
            // it is.
            if (msg.what == 0) {
                //当前使用的打印机已连接
                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                    // A connected printer resets the disconnect counter, so the count toward 10
                    // starts again.
                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                    //打印机状态栏 在 打印机已连接 状态下，如果正在搜索打印机，需要显示搜索打印机图标
                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                        setPrinterStatus(1);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true)， else(<=0), 不在搜索打印机, 打印机状态栏 不显示搜索打印机图标，并设置 显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                        setPrinterStatus(2);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    }
                } else {
                    //APP当前状态没有已连接的打印机
                    if (null != CommonVariables.gAPPCurrentUsePrinterName) {
                        //系统连接SSID == null || APP连接SSID == null 或者 系统连接SSID == "" || APP连接SSID == ""
                        if (null == CommonVariables.gSystemCurrentSSID || null == CommonVariables.gAPPCurrentSSID || "".equals(CommonVariables.gSystemCurrentSSID) || "".equals(CommonVariables.gAPPCurrentSSID)) {
                            if (2 == CommonVariables.gAPPCurrentUsePrinterConnectMode) {
                                if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                    setPrinterStatus(3);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    setPrinterName();
                                } else {
                                    setPrinterStatus(2);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                    setPrinterName();
                                }
                            }
                        } else {
                            //系统当前连接SSID.equals(APP当前连接SSID)且gAPPCurrentUsePrinterConnectMode != 0
                            if (CommonVariables.gSystemCurrentSSID.equals(CommonVariables.gAPPCurrentSSID) && CommonVariables.gAPPCurrentUsePrinterConnectMode != 0) {
                                //打印机状态栏设置 APP连接打印机时的状态
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        setPrinterStatus(2);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }
                                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        setPrinterStatus(2);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }
                                }
                            } else if (!CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) && !CommonVariables.gAPPCurrentSSID.contains(CommonVariables.gSystemCurrentSSID)) {
                                //未连接打印机
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统当前连接的SSID(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ") != APP当前连接的SSID(gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 打印机状态栏 显示 打印机已断开连接");
                                setPrinterName();
                                setPrinterStatus(3);
                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                            } else {
                                //如果正在搜索打印机，需要显示搜索打印机图标
                                if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                    setPrinterName();
                                    setPrinterStatus(1);
                                    // A running search also resets the counter, so a search does
                                    // not count toward the disconnect limit.
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                } else {
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不在搜索打印机，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                    //首次进入界面或断连频率(>10)时，打印机状态栏 已断开连接
                                    if (CommonVariables.isFirstTimeEnterCurrentUI) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 属于从欢迎界面进入主界面, 打印机状态栏 显示 打印机已断开连接");
                                        setPrinterName();
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    } else {
                                        // Disconnected is shown only after more than 10
                                        // consecutive updates with no search running. The counter
                                        // is reset at 52 and 116, so the 11th such update in a row
                                        // is the first one to switch the icon. Until then the
                                        // previous status stays on screen.
                                        if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > 10) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不属于从欢迎界面进入主界面，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 打印机状态栏 显示 打印机已断开连接");
                                            setPrinterName();
                                            setPrinterStatus(3);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Either the local search flag or a positive global search count shows
                        // status 1. Status 0 is used only when no printer name is set and no
                        // search is running.
                        if (mSearchingPrintDevicesBooleaan) {
                            setPrinterStatus(1);
                        } else if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            setPrinterStatus(1);
                        } else {
                            //gAPPCurrentUsePrinterName==null且不在搜索打印机，打印机状态栏 显示 未连接打印机
                            setPrinterStatus(0);
                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                        }
                    }
                }
                // This flag is cleared after the first status-0 message. Only that first update
                // shows disconnected at once; every later one has to wait for the counter.
                CommonVariables.isFirstTimeEnterCurrentUI = false;

            }
        }
    }


    @SuppressWarnings("all")
    private class handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Shows the current page over the number of preview paths, for example 2/5.
                    // The page count is 1-based (see 24).
                    page_indicator_tv.setText(mCurrentFaxPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
                    break;
                case 1:
                    mStartFaxButton.setEnabled(false);
                    break;
                case 2:
                    mStartFaxButton.setEnabled(true);
                    break;
                // Restores the start button's text, text colour and dark background.
                case 5:
                    mStartFaxButton.setText(R.string.activity_func_fax_start);
                    mStartFaxButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *  发送进度条变化任务
     */
    class FaxJobTimerSynTaskClass extends TimerTask {
        @Override
        public void run() {
            // Progress stops once iPosition leaves the range 0 to 99. The value only moves while
            // it trails iPosition.
            if (iPosition >= 100 || iPosition < 0) {
                return;
            }
            if (iPosition > iSendFaxJobProgressValue) {
                // The step is 2 while the value is at most 40, then 1. From 0 the value reaches 42
                // after 21 ticks and then climbs by 1. The step of 2 can pass iPosition by one,
                // for example 40 becomes 42 when iPosition is 41.
                if (iSendFaxJobProgressValue <= 40) {
                    iSendFaxJobProgressValue += 2;
                } else {
                    iSendFaxJobProgressValue += 1;
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用FaxVariables.faxHandler, FaxVariables.FaxHandlerMsgEnum.MSG_UPDATE_PROFRESS_SENDFAXJOB, 更新传真作业 发送进度.");
                // This runs on the timer thread, so the value is passed to the fax handler as arg1
                // of message 23 instead of touching views.
                FaxVariables.faxHandler.obtainMessage(23, iSendFaxJobProgressValue, 0).sendToTarget();
            }
        }
    }

    private class faxThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                FaxPresenter y_FaxPresenter = new FaxPresenter();
                String printerIP = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                mFaxAreaBtn.getText().toString();

                // Mode 0 derives the series from the printer name and mode 1 fixes it at 4. Any
                // other mode keeps whatever printerSeries already held.
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:WIFI_MODE， CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);
                    CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:SOFT_AP_MODE");
                    CommonVariables.printerSeries = 4;
                }

                // These branches only log the series group and change nothing.
                if (CommonVariables.printerSeries == 1 || CommonVariables.printerSeries == 2){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.printerSeries:FB_M_GDI/ADF_M_GDI");
                } else if (CommonVariables.printerSeries == 3 || CommonVariables.printerSeries == 4 ||
                           CommonVariables.printerSeries == 8 || CommonVariables.printerSeries == 7 ||
                           CommonVariables.printerSeries == 5 || CommonVariables.printerSeries == 6){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.printerSeries:FB_C_GDI/ADF_C_GDI/SFP_C_GDI/DIRECT/GDI");
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

}
