package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

    private Dialog dialog;

    /**
     * 打印
     */
    private Button mStartPrintButton;

    /**
     * True while a printer search is running; while set, the status thread posts no UI refresh.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;

    private TextView page_indicator_tv;

    private boolean searchPrinterDevicesBoolean = true;

    // note: 当前打印预览的页码
    private int mCurrentPreviewPage = 1;

    /**
     * Worker threads in this class post to these handlers instead of touching views.
     */
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();

    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();

    private CountDownTimer timer;
    /**
     * Result codes read by message 4: -2 reports a cancelled job, -21 a picture that is too big,
     * -101 a failed bitmap conversion, and -1, -11, -22 or any other value a general failure.
     */
    private int mPrintResult = 0;

    private boolean isShow10 = false;

    Boolean isDoc;
    /**
     * 质量打印确定清晰度弹窗
     */
    AlertDialog changeDocQualityDialog = null;


    public class updateAPPCurrentUsePrinterConnectStatus extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

                boolean loopBoolean = true;
                do {
                    if (CommonVariables.gAPPCurrentRunningUI != "ActivityFuncPrint") {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出来自->MainActivity 的'更新打印机连接状态(updateAPPCurrentUsePrinterConnectStatus)'线程");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                        loopBoolean = false;
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤前)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + "(size:" + CommonVariables.gSystemCurrentSSID.length() + ")");
                        // Quotes around the system SSID become spaces and are then trimmed, e.g.
                        // "\"Office\"" becomes "Office", so the contains() test below compares
                        // bare names. gSystemCurrentSSID must not be null here, or the exception
                        // ends this thread.
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('\"', ' ').trim();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤后)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + "(size:" + CommonVariables.gSystemCurrentSSID.length() + ")");

                        // 2: Wi-Fi Direct 连接模式
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                            // In Wi-Fi Direct mode the status is left unchanged and no UI refresh
                            // is sent; the thread only waits before the next pass.
                            Thread.sleep(30 * 1000);
                        } else if ((CommonVariables.gAPPCurrentSSID != null) && (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) == true)) {

                            // 获取连接打印机连接模式
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                // In mode 1 the printer itself is not probed; the status follows
                                // only the system Wi-Fi state, compared case-insensitively with
                                // "COMPLETED".
                                if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase()) == true) {
                                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                } else {
                                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                }

                                // No refresh is posted while a printer search is running;
                                // searchPrinterDevicesThread posts its own refresh once its
                                // completion step runs.
                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                // Poll intervals differ by case: 5 s in mode 1, 3 s in mode 0, 2 s
                                // when the SSIDs differ, 30 s for Wi-Fi Direct.
                                Thread.sleep(5 * 1000);
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {

                                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", mSearchPrinterDevicesPresenter:" + searchPrinterDevicesPresenter);
                                // With no printer address stored, the connect status keeps its
                                // previous value; only the UI refresh and the sleep follow.
                                if (CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length() > 0) {
                                    // Status becomes true only when the printer probe succeeds and
                                    // the system connection state is also "COMPLETED".
                                    if (searchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC) == true) {
                                        if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase()) == true) {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                        } else {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                        }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:true");
                                    } else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:false");
                                    }
                                }

                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                Thread.sleep(3 * 1000);
                            }
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(APP与System连接的SSID不同, 来自->" + CommonVariables.gAPPCurrentRunningUI + ")System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);

                            // 获取连接打印机连接模式
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                                Thread.sleep(30 * 1000);
                            } else {
                                // Any mode other than Wi-Fi Direct counts as disconnected when the
                                // app SSID is null or not contained in the system SSID.
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                Thread.sleep(2 * 1000);
                            }
                        }
                    }
                } while (loopBoolean);
            } catch (Exception e) {
                // Any exception, including an interrupt during a sleep, ends the polling for good;
                // nothing here restarts it.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns Wi-Fi on, waits for it, runs the Bonjour search when required and always the SoftAP
     * search, then clears the search state and refreshes the UI.
     */
    public class searchPrinterDevicesThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
                ptWifiManager.openDeviceWIFI();

                // 最多等待 8 秒, 直到 Wifi 开启
                try {
                    boolean wifiEnabled = false;
                    int timeCount = 0;
                    do {
                        // The sleep comes before each check, so the first state read is at least 1
                        // s after openDeviceWIFI, and at most 8 reads (about 8 s) happen.
                        Thread.sleep(1 * 1000);
                        ptWifiManager.getWifiState();
                        timeCount++;

                        // Only WIFI_STATE_ENABLED ends the wait early; every other state,
                        // including an unknown one, just logs and keeps waiting.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                            wifiEnabled = true;
                            break;
                        }
                    } while (timeCount < 8);

                    // On timeout the search flag is cleared and message 0 goes to
                    // showAlertDialogHandler before returning, so no search is started.
                    if (!wifiEnabled) {
                        mSearchingPrintDevicesBooleaan = false;

                        showAlertDialogHandler.sendEmptyMessage(0);

                        // Search counters and the timer are reset only when Wi-Fi ended fully
                        // disabled. gSearchingPrintTime becomes 9 * 1000 + 2000 = 11000 ms.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            CommonVariables.gSearchingPrintDevicesCount = 0;

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            CommonVariables.gSearchingPrintTime = 9 * 1000 + 2000;
                        }
                        return;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                    // A failure while waiting returns without posting any UI message.
                    return;
                }

                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices() == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                    searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }


                searchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                searchPrinterDevicesBoolean = false;

                // This flag was set to false just above, so the wait ends at once and the thread
                // moves straight on to the completion steps.
                while (searchPrinterDevicesBoolean) {
                }

                // Completion steps run only when CommonUIManage allows "ActivityPrinterList" for
                // the current activity; otherwise the search flag and count keep their values.
                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                    SMControlManage(2);

                    mSearchingPrintDevicesBooleaan = false;
                    CommonVariables.gSearchingPrintDevicesCount = 0;

                    updateUIHandler.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts message 0 every 2 s so the page indicator follows changes to the preview job list. It
     * loops until interrupted.
     */
    public class updatePageTotalThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    Thread.sleep(2 * 1000);

                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the activity, normally the main thread. Every case touches views, so worker
     * threads post message codes here instead of calling views directly.
     */
    private handler handler = new handler();

    private class handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Shows the current preview page over the job count, e.g. page 2 of 5 gives
                    // "2/5". gPrintFaxPreviewJobPath must not be null.
                    page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
                    break;
                case 1:
                /* note: 设置'开始打印'不可用 */
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 1, '开始打印'按钮 设置显灰, 不可用.");

                    mStartPrintButton.setEnabled(false);

                    break;
                case 2:
                /* note: 设置'开始打印'可用 */
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 2, '开始打印'按钮 设置显亮, 可用.");
                    mStartPrintButton.setEnabled(true);
                    break;
                case 3:
                    // The popup model is set to 1 before the sending-complete dialog is shown.
                    CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                    LayoutInflater inflater4 = LayoutInflater.from(ActivityFuncPrint.this);
                    final View myview4  = inflater4.inflate(R.layout.sending_data_complete, null);
                    ImageButton controllerImageButton1 = (ImageButton)myview4.findViewById(R.id.sending_data_close);
                    TextView controllerTextview1 = (TextView)myview4.findViewById(R.id.sending_data_message);
                    controllerTextview1.setText(getString(R.string.fax_conteng_sending_complete));

                    final Dialog mSendingCompleteDialog = new AlertDialog.Builder(ActivityFuncPrint.this)
                            .setView(myview4)
                            .create();
                    mSendingCompleteDialog.show();
                    controllerImageButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSendingCompleteDialog.dismiss();
                        }
                    });
                    break;
                case 4:

                    AlertDialog.Builder builder;
                    if (mPrintResult == -1) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    } else if (mPrintResult == -2) {

                        DialogBean bean = new DialogBean();
                        bean.setCancelable(true);
                        bean.setOutCancelable(true);
                        bean.setTitle(getString(R.string.tips_msg).toString());
                        bean.setContent(getString(R.string.printCancelSuccess_msg).toString());
                        bean.setButtonType(DialogBean.DialogButtonType.NoButton);
                        bean.setLayoutResID(R.layout.my_dialog);

                        // Any earlier dialog is cancelled first, so the field only ever holds the
                        // one now shown.
                        if (dialog != null) {
                            dialog.cancel();
                            dialog = null;
                        }

                        dialog = new GlobleDialog(ActivityFuncPrint.this, R.style.theme_dialog_alert, bean);
                        dialog.show();

                        // -2 is the only result that sets the global cancel flag, and it is set
                        // after the dialog is shown.
                        CommonVariables.gCancelPrintJob = true;
                    } else if (mPrintResult == -11) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    } else if (mPrintResult == -21) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.print_PictureTooBig_Error_Msg).toString());
                        builder.create().show();

                    } else if (mPrintResult == -22) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    } else if (mPrintResult == -101) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.convertBitmap_failed_msg).toString());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    } else {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    }

                    break;
                case 5:
                /* note: 设置'开始打印' */
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 5, 将打印预览界面 设置'开始打印'.");
                    mStartPrintButton.setText(R.string.activity_func_print_start);
                    mStartPrintButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mStartPrintButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));
                    break;
                case 6:
                    if (changeDocQualityDialog != null) {
                        changeDocQualityDialog.dismiss();
                    }
                    break;
                case 7:
                    // isDoc must be assigned before message 7 is sent, because unboxing a null
                    // Boolean throws here.
                    if (isDoc && !CommonVariables.gIsDocumentLoadingDone) {
                        // Only the zh language with country cn gets the extra Chinese prefix;
                        // every other locale shows the plain loading text.
                        if (CommonFunction.getLocaleLanguage().equals("zh")) {
                            if (CommonFunction.getLocaleLanguageCountry().equals("cn")) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 7, 将打印预览界面 设置'请稍后,加载中...'.");
                                mStartPrintButton.setText("请稍后," + getString(R.string.loading_msg));
                            } else {
                                mStartPrintButton.setText(R.string.loading_msg);
                            }
                        } else {
                            mStartPrintButton.setText(R.string.loading_msg);
                        }

                        mStartPrintButton.setTextColor(getResources().getColor(R.color.black));
                        mStartPrintButton.setBackground(getResources().getDrawable(R.drawable.common_white_radius6dp_stroke_background));
                        // After switching to the loading look, the button is disabled through
                        // message 1. Message 5 restores the start-print look but does not
                        // re-enable the button; message 2 does that.
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case 8:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动高质量渲染任务 提示框.");
                    showTipDialogForImageQuality();
                    break;
                case 9:
                    loadingHighQuality();
                    break;
                case 10:
                    // Records that the unsupported-print notice has been shown.
                    isShow10 = true;
                    new AlertDialog.Builder(ActivityFuncPrint.this).setTitle(R.string.tips_msg)
                            .setMessage(R.string.no_support_print)
                            .create().show();
                default:
                    break;
            }
        }
    }


}
