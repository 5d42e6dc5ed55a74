package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.utility.OnCenterBottomPosCallback;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.RectLightShape;

public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener, TabbarFragmentScan.OnFragmentInteractionListener,
         TabbarFragmentFax.OnFragmentInteractionListener, TabbarFragmentMore.OnFragmentInteractionListener,
        TabbarFragmentPrintDocument.OnFragmentInteractionListener, TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener, TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
        TabbarFragmentPrintCamera.OnFragmentInteractionListener,
        OnTabSelectListener,
        IMainActivity,
        WifiP2pManager.PeerListListener,
        WifiP2pManager.ConnectionInfoListener {

    public static String TAG = "MainActivity";
    SharedPreferences sf;
    SharedPreferences.Editor editor;

    private String mWifiSSIDName = "";
    private boolean mConnectedWifiHasPassword;

    private int mResultCode;
    private Intent mData;
    /**
     * Stays -1 until a dialog button sets it to 0 or 1.
     */
    private int mRequestCode = -1;
    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;

    private boolean mSearchingPrintDevicesBooleaan = false;
    private boolean searchPrinterDevicesBoolean = true;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter;
    public HanderNew handler;

    /**
     * Does nothing unless resultCode is RESULT_OK. data must carry extras with "QRCodeResult" and
     * "QRCodeMode". QRCodeMode must parse as an int, or parseInt throws; only modes above 2 start
     * printer Wi-Fi setup.
     */
    public void receiveQRInfoAndHandle(int resultCode, Intent data,int requestCode) {
        if (resultCode == RESULT_OK) {

                mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
                Bundle bundle = data.getExtras();
                String QRCodeResult = bundle.getString("QRCodeResult");
                String QRCodeMode = bundle.getString("QRCodeMode");

                Log.i("QRCodeResult    ",QRCodeResult);
                // Cleared before decoding, so a field this decode leaves unset reads null rather
                // than the previous scan's value.
                CommonVariables.qRCodeModel = null;
                CommonVariables.qRCodeAut = null;
                CommonVariables.qRCodeWifiSSID = null;
                CommonVariables.qRCodeWifiPassword = null;
                Log.i(TAG, QRCodeResult);
                CommonFunction.decodeQRcode(this, QRCodeResult, QRCodeMode);

                if(Integer.parseInt(QRCodeMode)>2){
                    CommonVariables.gIsSettingPrinterWifi = true;

                    // Both flags are reset before the hand-off, so later reads reflect only
                    // updateConnectWIFIResult calls for this attempt.
                    setConnectWIFIClose(false);
                    setConnectWIFIResult(false);
                    CommonVariables.qRCodeWifiSSIDSuccess = 0;
                    // Request code 2 hands off to message 10. Any other code (0 from the direct
                    // button, 1 from the setting button) sends message 3, then connects to the
                    // scanned network and starts the connect thread.
                    if(requestCode==2){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Call handler.sendEmptyMessage(10)，开始");
                        CommonVariables.gIsShowDialog = false;
                        handler.sendEmptyMessage(10);
                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Call handler.sendEmptyMessage(3)，开始");
                        handler.sendEmptyMessage(3);
                        CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                        Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID );
                        // Connects with the unfiltered scanned SSID, while gCurrentSSID keeps the
                        // filtered copy.
                        mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                        new connectWIFIThread().start();
                    }
                    Log.i("HttpUtil", "连接打印机线程结束？ ");
                }
            }
    }

    /**
     * Overwrites both connection flags together. The first argument is stored as the close flag.
     */
    @Override
    public void updateConnectWIFIResult(boolean isConnectWIFIOpenOrClose,boolean isConnectWIFIResult) {
        m_connectWIFIClose = isConnectWIFIOpenOrClose;
        m_connectWIFIResult = isConnectWIFIResult;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "ConnectWIFIOpenOrClose:"+ m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
    }

    private void setConnectWIFIClose(boolean isClose)//设置Wi-Fi开关状态
    {
        m_connectWIFIClose = isClose;
    }

    private boolean getConnectWIFIClose()//获取Wi-Fi开关状态
    {
        return m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean isConnect)//设置Wi-Fi连接状态
    {
        m_connectWIFIResult = isConnect;
    }

    private boolean getConnectWIFIResult()//获取Wi-Fi连接状态
    {
        return  m_connectWIFIResult;
    }




    /**
     * Blocks the calling thread, so run it off the UI thread. It polls once a second until Wi-Fi
     * reports ENABLED, with no upper bound on the wait. Exceptions inside the loop are logged and
     * polling continues.
     */
    private void searchPrinterDevicesThread1()
    {
        try
        {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            ptWifiManager.openDeviceWIFI();
            searchPrinterDevicesBoolean = true;
            while(true) {
                try {
                    Thread.sleep(1000);
                    ptWifiManager.getWifiState();
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    } else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLED){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==2，Wifi正在开启");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==3，Wifi已经开启");
                        break;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)End...");
                    e.printStackTrace();
                }
            }
            SearchPrinterDevicesPresenter searchPrinterDevicesPresenter =
                    new SearchPrinterDevicesPresenter(getApplicationContext());
            //开始搜索Bonjour设备
            if(SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
            }
            searchPrinterDevicesPresenter.getSearchPrinterDeviceInfo();

            searchPrinterDevicesBoolean = false;
            //获取打印机设备后交接
            while(searchPrinterDevicesBoolean)
            {
            }
            // Connected status is true only when the connect state string equals "completed"
            // ignoring case. The state must be non-null here.
            if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
            }else {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
            }
            // Mode 1 is recorded. Both the printer name and the SSID come from the scanned QR
            // SSID, and the address comes from the soft-AP device IP.
            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
            CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
            handler.obtainMessage(1).sendToTarget();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "PrinterName:"+CommonVariables.gAPPCurrentUsePrinterName );
            mDeviceInfo.writeInfoConfigFile(this);
            CommonVariables.gConnectedToast = true;
            mSearchingPrintDevicesBooleaan = false ;
            mDeviceInfo.writeInfoConfigFile(this);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when no Wi-Fi setup dialog is showing and the app is going to the background or
     * exiting. It disconnects only from a printer access point, and only when the SSID is readable
     * and printer Wi-Fi setup is not in progress. Every inner branch clears gIsAlreadyInApp.
     */
    @Override
    protected void onStop() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "Acitivity onStop 执行");
        if(!CommonVariables.gSettingWifiDialogShowing)//如果不是配网提示，则
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "配网提示框消失");
            if(CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "app进入后台");
                // The SSID counts as connected only if it is non-null and non-empty, has no
                // "unknown ssid" text, and has no "0x" in any case.
                if (CommonVariables.gSystemCurrentSSID != null && CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("")
                        && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") &&
                        !CommonVariables.gIsSettingPrinterWifi) {//判断WiFi是否开启及连接
                    // "DIRECT-" is matched case-sensitively; the second prefix is matched ignoring
                    // case.
                    if (CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-") || CommonVariables.gSystemCurrentSSID.toLowerCase().startsWith("ZALTALOR-AP-".toLowerCase())) {//当前连接的是直连打印机ap
                        CommonVariables.gIsAlreadyInApp = false;
                        CommonFunction.exchangeWifiBeforeStartApp();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "已连接打印机ap,app断开ap");
                    } else {//当前连接的是位无线网络
                        CommonVariables.gIsAlreadyInApp = false;

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "已连接的位无线网络,app不断开网络");
                    }
                } else {//当前Wi-Fi未开启或未连接Wi-Fi
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "WiFi未开启或未连接WiFi,或在配网或直连ap,app不断开打印机ap");
                    CommonVariables.gIsAlreadyInApp = false;
                }
            }
        }
        // The superclass onStop runs after the checks on every path.
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.exit(0) ends the whole process after the normal destroy, so every static
        // CommonVariables value resets and any connect or search thread still running stops with
        // it.
        System.exit(0);
    }

    private HighLight mHightLight;

    /**
     * The overlay is placed only after layout, when the anchor view has its position. Showing it
     * also stores isFirstIntoGuide=false under AppStartInfo; commit() writes synchronously.
     */
    public void showKnownTipView() {
        mHightLight = new HighLight(this)//
                .autoRemove(false)//
                .maskColor(0xCC000000)
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {


                        mHightLight.addHighLight(R.id.actionbar_help_btn//
                                , R.layout.info_known//
                                , new OnCenterBottomPosCallback(45),new RectLightShape());
                        mHightLight.show();

                        sf = getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
                        editor = sf.edit();
                        editor.putBoolean("isFirstIntoGuide",false);
                        editor.commit();

                    }
                });
    }

    /**
     * Precondition: showKnownTipView ran first, otherwise mHightLight is null.
     */
    public void clickKnown(View view){
        if(mHightLight.isShowing()) {
            try {
                mHightLight.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only acts while the guide overlay is showing. It removes the overlay, then opens the
     * scanner. On Android 6.0 and later without CAMERA, it only requests the permission (code 0)
     * and does not open the scanner in this call.
     */
    public void clinkScan(View view){
        if (mHightLight.isShowing()) {
            try {
                mHightLight.remove();
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    int permisionCODE1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (permisionCODE1 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                     CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner","3");
                    }

                } else {
                  CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner","3");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * context must be an Activity, because of the cast. Any previous dialog passed in is cancelled
     * first, and its showing flag is cleared, so only one setup dialog is up at a time.
     */
    public Dialog initAndshowQRscanDialog(Context context, Button qrscan_tip_btn,  Button wifi_direct_btn, String classNameTag, Dialog showDialog) {

        CommonVariables.gSelectAPPFunctionType = "CONFIGUREWIFIPRINT";
        final Activity mActivity = (Activity)context;
        new DialogBean();
        View qr_scan_tip1_dialog_view = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);
        //Dialog view控件
        TextView qr_scan_tip1_title = (TextView)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip1_title1);
        TextView qr_scan_tip1_goto_serach_printer = (TextView)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        ImageButton qrcode_dialog_close_btn = (ImageButton) qr_scan_tip1_dialog_view.findViewById(R.id.close);
        Button qrscan_wifi_direct_btn = (Button)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip2_wifi_direct_btn);

        Button wifi_direct_setting_btn = (Button)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        //设置title显示样式
        qr_scan_tip1_goto_serach_printer.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        qr_scan_tip1_goto_serach_printer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(qr_scan_tip1_title, R.mipmap.change_pass_wifi, context.getString(R.string.qrscan_tip1_title1_start), context.getString(R.string.qrscan_tip1_title1_end), context);
        if(showDialog != null) {
            CommonVariables.gSettingWifiDialogShowing = false;
            showDialog.cancel();
        }
        final Dialog mDialog = new Dialog(context, R.style.theme_dialog_alert);
        // Outside touches do not close the dialog. The close button and both option buttons clear
        // gSettingWifiDialogShowing when they dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(qr_scan_tip1_dialog_view);

        qrcode_dialog_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });

        // The direct option selects request code 0. It replays the stored mResultCode and mData,
        // which receiveQRInfoAndHandle ignores unless mResultCode is RESULT_OK.
        qrscan_wifi_direct_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState) {
                    CommonVariables.gSelectAPPFunctionType = "CONFIGUREWIFIPRINT";
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mDialog.dismiss();
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    receiveQRInfoAndHandle(mResultCode, mData,mRequestCode);
                } else {//显示提示对话框
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        // The setting option needs Wi-Fi on, a readable SSID and connect state COMPLETED. On
        // Android 6.0 and later it also needs location service on and ACCESS_COARSE_LOCATION
        // granted. It then selects request code 1.
        wifi_direct_setting_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);
                    PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ：" + ptWifiManager.getSSID());
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ：" + CommonVariables.gSystemCurrentSSID);
                    // "<unknown ssid>" is what Android reports when the SSID cannot be read.
                    if ( CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || CommonVariables.gSystemCurrentSSID.equals("") || !CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                        CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                    } else {//系统连接上了wifi
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isOPen(MainActivity.this)==false){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), 0);
                            } else {
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED){
                                    // The dialog stays open after requesting the permission, so
                                    // the user must press the button again once it is granted.
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                } else {//有了定位权限
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    receiveQRInfoAndHandle(mResultCode, mData,mRequestCode);
                                }
                            }
                        }else {

                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            receiveQRInfoAndHandle(mResultCode, mData,mRequestCode);
                        }
                    }
                } else {
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }


            }
        });

        // Dismisses the dialog and forwards a click to printer_view_layout, only if the activity
        // has that view.
        qr_scan_tip1_goto_serach_printer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(mActivity.findViewById(R.id.printer_view_layout) != null) {
                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });
        // The dialog is shown only when classNameTag matches the current running UI; it is
        // returned either way. The showing flag is set before show() so that onStop skips its
        // access-point disconnect while the dialog is up.
        if (CommonVariables.gAPPCurrentRunningUI == classNameTag) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }
        return mDialog;

    }
}
