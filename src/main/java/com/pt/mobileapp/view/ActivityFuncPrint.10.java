package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.wifi.SupplicantState;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

/**
 * Print function screen: hosts the QR scan tip dialog and the background threads that connect to a
 * printer's WiFi, search Bonjour printers and poll printer status, all through shared
 * CommonVariables state.
 */
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity{
    public static String TAG = "ActivityFuncPrint";
    private Intent mData;
    private int mResultCode;
    private boolean mConnectedWifiHasPassword;
    TextView mGoOn;
    private EditText mWifiPass;
    private EditText mWifiSSID;
    private boolean mIsLoadingDone = false;
    private boolean needToWait = false;

    private String mWifiSSIDName = "";
    /**
     * Stays -1 until one of the dialog buttons sets 0 or 1.
     */
    private int mRequestCode = -1;

    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    public HanderNew wifiSettingHandler = new HanderNew();
    private handler handler = new handler();

	//二维码扫描提示对话框
    public Dialog initAndshowQRscanDialog(Context context , Button buttonPre, Button buttonNext, String currentRunningOnUI,Dialog showSettingWifiDialog) {
        // Builds the QR scan tip dialog with the WiFi direct, WiFi setting and printer search
        // choices, and returns it whether or not it was shown.
        Activity mActivity = (Activity)context;
        new DialogBean();
        View mDialogView;
        TextView mQRScanTip1Title1;
        TextView mQRScanGoToSerachPrinter;
        ImageButton mCloseDialog;
        Button mQRScanTip2WiFiDirectBtn;
        Button mQRScanTip2WiFiSettingBtn;
        Dialog mDialog;

        mDialogView = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);
        mQRScanTip1Title1                   = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_title1);
        mQRScanGoToSerachPrinter            = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        mCloseDialog                        = (ImageButton) mDialogView.findViewById(R.id.close);

        mQRScanTip2WiFiDirectBtn            = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        mQRScanTip2WiFiSettingBtn           = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        mQRScanGoToSerachPrinter.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        mQRScanGoToSerachPrinter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(
                mQRScanTip1Title1,
                R.mipmap.change_pass_wifi,
                context.getString(R.string.qrscan_tip1_title1_start),
                context.getString(R.string.qrscan_tip1_title1_end),
                context
        );
        // The previous WiFi setting dialog is cancelled and its flag cleared, so only this dialog
        // is marked as showing.
        if(showSettingWifiDialog!=null) {
            CommonVariables.gSettingWifiDialogShowing = false;
            showSettingWifiDialog.cancel();
        }
        mDialog = new Dialog(context, R.style.theme_dialog_alert);
        // The dialog closes only through its own buttons; touches outside are ignored.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mDialogView);
        //关闭自定义按钮被点击后的处理
        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });
        //WiFi直连方式配网
        mQRScanTip2WiFiDirectBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //检测系统WiFi开关是否打开
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState){
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mDialog.dismiss();
                    //扫描完后,有返回的处理操作
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);
                }
                else{
                    CommonFunction.showSystemWifiSettingDia(
                            context,
                            context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page),
                            0
                    );
                }
            }
        });
        //WiFi设置方式配网
        mQRScanTip2WiFiSettingBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");
                //检测系统WiFi是否打开
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);
                    PTWifiManager ptWifiManager=new PTWifiManager(context.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ："+ptWifiManager.getSSID());
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ："+ CommonVariables.gSystemCurrentSSID);
                    // Goes on only with a known, non-empty SSID whose supplicant state is
                    // COMPLETED, compared case-insensitively.
                    if(!CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gSystemCurrentSSID.equals("")
                            && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals(SupplicantState.COMPLETED.toString().toLowerCase())){
                        // From Android 6.0 on, this path also requires location service on and
                        // coarse location granted before the scan result is handled.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            //检测GPS是否打开
                            if(!isOPen(ActivityFuncPrint.this)){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title,getString(R.string.gps_tip), 0);
                            }else{
                                //GPS已打开，检测是否已经有定位权限
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncPrint.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage："+ permissionReadExternalStorage);
                                //没有定位权限
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    //如果没有定位权限，申请权限
                                    ActivityCompat.requestPermissions(ActivityFuncPrint.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                }
                                //有定位权限
                                else {
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    //扫描完后,有返回的处理操作
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);
                                }
                            }
                        }else{
                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            //扫描完后,有返回的处理操作
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);
                        }
                    }
                    else{
                        CommonFunction.showSystemWifiSettingDia(
                                context,
                                context.getString(R.string.tips_msg),
                                context.getString(R.string.tips_to_setting_page),
                                0
                        );
                    }
                }
                else{
                    CommonFunction.showSystemWifiSettingDia(
                            context,
                            context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page),
                            0
                    );
                }
            }
        });
        //搜索打印机
        mQRScanGoToSerachPrinter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                // Opens printer search by clicking the host activity's printer layout, and only if
                // that layout exists there.
                if(mActivity.findViewById(R.id.printer_view_layout)!=null){
                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });

        // Shows the dialog and sets the showing flag only when the app's current UI marker matches
        // currentRunningOnUI; otherwise it is returned unshown.
        if (CommonVariables.gAPPCurrentRunningUI == currentRunningOnUI) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * Sends message 9 after a fixed 3 s delay.
     */
    public class waitLoadHighQualityThread extends Thread {
        @Override
        public void run() {
            super.run();
            try{
                sleep(3000);
                handler.sendEmptyMessage(9);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    class mPassTextTextChange implements TextWatcher {
        private boolean isChanged = false;


        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void afterTextChanged(Editable s) {
            // If either field is null, mGoOn is left unchanged.
            if (null == mWifiPass || null == mWifiSSID ) {
                return;
            }

            // An empty password (open network) or one of at least 8 characters is accepted, and
            // only with a non-empty SSID. For example, 7 characters disables mGoOn; an empty
            // password with SSID "abc" enables it.
            if(mWifiPass.length()==0||mWifiPass.length()>=8){
                if (mWifiSSID.length() > 0) {
                    mGoOn.setEnabled(true);
                    mGoOn.setTextColor(getResources().getColor(R.color.linkBlueColor));
                } else {
                    mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                    mGoOn.setEnabled(false);
                }
            }else{
                mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                mGoOn.setEnabled(false);
            }
        }
    }

    /*
    * 等待搜索标准渲染任务完成后再开始高质量渲染
    * */
    private class waitToLoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls every 1.5 s until standard loading is done, then runs loadingHighQuality on
            // this background thread. Clearing needToWait elsewhere ends the loop without it;
            // message 2 is sent either way.
            needToWait = true;
            while (needToWait){
                try {
                    sleep(1500);
                    if (mIsLoadingDone) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "等待标准渲染任务状态线程->已结束，启动高质量渲染任务.");
                        loadingHighQuality();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "等待标准渲染任务状态线程, 退出.");
            handler.sendEmptyMessage(2);
        }
    }

    public class updateBonjourStatusThread extends Thread {
        @Override
        public void run() {
            super.run();
            int mFinishedBonjourSearchNumber = 0;
            /*
             * 先等待2秒钟
             * */
            try {
                sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop has no exit while the phone's SSID differs from mWifiSSIDName; searching
            // starts only after they match.
            while (true) {
                /*
                 * 循环检测当前连接wifi情况
                 * */
                if (mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    Log.i("HttpUtil", "开始搜索bonjour打印机");
                    /*
                     * 标记搜索Bonjour是否完成
                     * */
                    CommonVariables.gBonjourSearchFinished = false;
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                    try {
                        sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Counts only searches started after the SSID matched. The first search counts
                    // 1 and the loop goes on; the second counts 2 and the check below ends it, so
                    // at most two searches run.
                    mFinishedBonjourSearchNumber++;
                    if (CommonVariables.gBonjourSearchFinished) {
                        Log.i("HttpUtil", "开始获取搜索到bonjour打印机");
                        mSearchPrinterDevicesPresenter.getSearchBonjourPrinterDevice();
                        Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                        // The name, identifier and IP lists are read with the same index, so they
                        // must stay index-aligned; the loop is bounded by the name list only.
                        if (CommonVariables.gBonjourPrinterName.size() != 0 && CommonVariables.gPrinterBonjourIdentifier.size() != 0) {
                            for (int i = 0; i < CommonVariables.gBonjourPrinterName.size(); i++) {
                                Log.i("HttpUtil", "mBonjourPrinterList" + i + ": " + CommonVariables.gBonjourPrinterName.get(i));
                                Log.i("HttpUtil", "gPrinterBonjourIdentifier" + i + ": " + CommonVariables.gPrinterBonjourIdentifier.get(i));
                                /*
                                 * 循环匹配gBonjourName和gPrinterBonjourIdentifier是否相等
                                 * */
                                if (CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(i))) {
                                    CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(i);
                                    CommonVariables.gAPPCurrentSSID=CommonVariables.gSystemCurrentSSID;
                                    if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals(SupplicantState.COMPLETED.toString().toLowerCase())){
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus=true;
                                    }else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    }
                                    // Mode 0 marks a printer found by Bonjour on the phone's
                                    // network; the soft AP failure paths store mode 1.
                                    CommonVariables.gAPPCurrentUsePrinterConnectMode        = 0;
                                    CommonVariables.gAPPCurrentPrinterUseWiFiSSID           = CommonVariables.gSystemCurrentSSID;
                                    CommonVariables.gAPPCurrentUsePrinterName               = CommonVariables.gBonjourPrinterName.get(i);
                                    CommonVariables.gAPPCurrentUsePrinterIPOrMAC            = CommonVariables.gBonjourPrinterIp.get(i);

                                    // The printer fields are persisted before the status update
                                    // thread starts.
                                    mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
                                    Log.i("HttpUtil", "gAPPCurrentUsePrinterIPOrMAC: " + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                    new updateAPPCurrentUsePrinterConnectStatus().start();
                                    break;
                                }
                            }
                            // Once the result lists are non-empty, the outer loop ends whether or
                            // not an identifier matched; the inner break only leaves the for loop.
                            break;
                        }
                    }
                    if (mFinishedBonjourSearchNumber > 1) {
                        Log.i("HttpUtil", "第" + mFinishedBonjourSearchNumber + "次搜索bonjour结束，停止搜索到bonjour打印机");
                        break;
                    }
                } else {
                    continue;
                }
            }
        }
    }

    public class checkPrinterSeriesThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // Runs only while this activity is the current UI, and queries status only while
                // connected and the printer name contains either prefix, ignoring case.
                while (CommonVariables.gAPPCurrentRunningUI.equals(TAG)) {
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        try {
                            sleep(500);
                            if (CommonVariables.gAPPCurrentUsePrinterName.toLowerCase().contains("ZALTALOR-AP-".toLowerCase())
                                    || CommonVariables.gAPPCurrentUsePrinterName.toLowerCase().contains("DIRECT-".toLowerCase())) {
                                mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * 等待连接打印机wifi的结果
    * */
    private class connectWIFIThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls every 500 ms for at most 100 rounds, so the connect attempt times out after
            // about 100 × 500 ms = 50 s; the closed flag is checked before the round limit, so a
            // result seen on round 100 still wins.
            int i = 0;
            try {
                while (true) {
                    i++;
                    sleep(500);
                    // A closed attempt with a true result starts the printer search; with a false
                    // result it stores the soft AP printer as disconnected in mode 1 and persists
                    // it.
                    if (getConnectWIFIClose()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + true + ", getConnectWIFICloseStatus_Count:" + i);
                        if (getConnectWIFIResult()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            /*
                             * 有网络连接
                             * */
                            searchPrinterDevicesThread1();
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            /*
                             * 连接失败
                             * */
                            wifiSettingHandler.obtainMessage(2).sendToTarget();
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus      = false;
                            CommonVariables.gAPPCurrentUsePrinterConnectMode        = 1;
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID           = CommonVariables.qRCodeWifiSSID;
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC            = CommonVariables.softAPPrinterDeviceIP;
                            mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
                        }
                        break;
                    }
                    // The timeout path stores the same failure state as a failed result:
                    // disconnected, mode 1, the QR code SSID and the soft AP IP, then persists it.
                    if (i == 100) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + i);
                        /*
                         * 超时，连接失败
                         * */
                        wifiSettingHandler.obtainMessage(2).sendToTarget();
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus      = false;
                        CommonVariables.gAPPCurrentUsePrinterConnectMode        = 1;
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID           = CommonVariables.qRCodeWifiSSID;
                        CommonVariables.gAPPCurrentUsePrinterIPOrMAC            = CommonVariables.softAPPrinterDeviceIP;
                        mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
                        break;
                    }
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    //等待打印机热点连接后，检查打印机连接过的WiFi
    public class checkPrinterConnectedThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Leaves the wait when the success flag is 1 or the connect result is true, and gives
            // up without a message when the flag is 2.
            while (CommonVariables.qRCodeWifiSSIDSuccess != 1) {
                if (getConnectWIFIResult()) {
                    break;
                }
                if (CommonVariables.qRCodeWifiSSIDSuccess == 2) {
                    Log.i("HttpUtil", "打印机热点連接失敗 ");
                    return;
                }
            }
            try {
                // Waits 5 s after the hotspot connects before checking the phone's WiFi against
                // the printer.
                sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("HttpUtil", "打印机热点连接成功 " + CommonVariables.qRCodeWifiSSIDSuccess);
            // If the phone is still on the printer's hotspot, only message 9 is sent and no HTTP
            // request is made.
            if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                wifiSettingHandler.sendEmptyMessage(9);
            } else {
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "发送get请求");
                int getCode = httpUtil.httpGetrRequest(mWifiSSIDName);
                // Codes 0 and 1 and any negative code each lead to a message; a code above 1 sends
                // nothing.
                if (getCode >= 0) {
                    if (getCode == 0) {
                        Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");
                        wifiSettingHandler.sendEmptyMessage(7);
                    } else if (getCode == 1) {
                        Log.i("HttpUtil", "启动发送配网密码线程 ");
                        // With a password, only message 6 is sent; the post thread starts here
                        // only for a network without one.
                        if (mConnectedWifiHasPassword) {
                            wifiSettingHandler.sendEmptyMessage(6);
                        } else {
                            new httpPostThread().start();
                            wifiSettingHandler.sendEmptyMessage(5);
                        }
                    }
                } else {
                    Log.i("HttpUtil", "启动发送配网密码线程 ");
                    if (mConnectedWifiHasPassword) {
                        wifiSettingHandler.sendEmptyMessage(6);
                    } else {
                        new httpPostThread().start();
                        wifiSettingHandler.sendEmptyMessage(5);
                    }
                }
            }
        }
    }
}
