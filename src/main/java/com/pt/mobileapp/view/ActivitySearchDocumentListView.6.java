package com.pt.mobileapp.view;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.utility.Util;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

/**
 * Activity that shows the QR-scan tip dialog, sends the chosen connection mode to
 * receiveQRInfoAndHandle, and on stop switches back to the Wi-Fi used before the app when a
 * printer network is still connected.
 */
public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity {

    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();

    private Dialog mQRscanTipDialog;

    /**
     * Passed unchanged to receiveQRInfoAndHandle once the user picks a mode in the tip dialog, or
     * once location permission is granted.
     */
    private int mResultCode;

    private Intent mData;

    private boolean mSearchingPrintDevicesBooleaan = false;

    private boolean searchPrinterDevicesBoolean = true;


    /**
     * 处理QR code scan
     * 0:通过WiFi直连
     * 1:通过WiFi设置
     */
    private int mRequestCode = -1;

    /**
     * Receives message 1 after the soft-AP search has filled in the current-printer globals.
     */
    public HanderNew wifiSettingHandler = new HanderNew();

    private boolean m_connectWIFIResult = false;

    private boolean m_connectWIFIClose = false;

    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();


    /**
     * Only posts message 0 to updateUIHandler. The refresh itself runs when that handler processes
     * the message.
     */
    @Override
    public void updatePrinterStatus() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception ex) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            ex.printStackTrace();
        }
    }


    private void setConnectWIFIClose(boolean wIFIClose) {
        m_connectWIFIClose = wIFIClose;
    }

    private boolean getConnectWIFIClose() {
        return m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean connectWIFIResult) {
        m_connectWIFIResult = connectWIFIResult;
    }

    private boolean getConnectWIFIResult() {
        return m_connectWIFIResult;
    }

    /**
     * Blocking. It sleeps in one-second steps, so it must run off the UI thread. It waits for
     * Wi-Fi to be enabled with no upper bound, then searches once and returns.
     */
    private void searchPrinterDevicesThread1() {
        try {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            ptWifiManager.openDeviceWIFI();
            searchPrinterDevicesBoolean = true;
            while (true) {
                try {
                    // 等待WiFi开启完成
                    while (true) {
                        Thread.sleep(1000L);
                        // The result of this call is not used. The checks below read
                        // CommonVariables.gWifiManager instead.
                        ptWifiManager.getWifiState();
                        // These are the WifiManager WIFI_STATE_* values: 0 disabling, 1 disabled,
                        // 2 enabling, 3 enabled. Only 3 leaves the loop. Any other value, such as
                        // 4 (unknown), keeps polling.
                        if (CommonVariables.gWifiManager.getWifiState() == 0) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                            continue;
                        }
                        if (CommonVariables.gWifiManager.getWifiState() == 1) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                            continue;
                        }
                        if (CommonVariables.gWifiManager.getWifiState() == 2) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==2，Wifi正在开启");
                            continue;
                        }
                        if (CommonVariables.gWifiManager.getWifiState() == 3) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==3，Wifi已经开启");
                            break;
                        }
                    }
                } catch (Exception ex) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(catch)End...");
                    ex.printStackTrace();
                    // Restarts the outer loop, which goes back to waiting for Wi-Fi. An exception
                    // while polling therefore never skips the search.
                    continue;
                }
                SearchPrinterDevicesPresenter searchPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                // The Bonjour search runs only when this check allows it. The soft-AP search below
                // always runs.
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "需要启动搜索Bonjour打印机设备");
                    searchPresenter.searchBonjourPrinterDevices();
                }
                searchPresenter.searchSoftAPPrinterDevices();
                searchPrinterDevicesBoolean = false;
                while (searchPrinterDevicesBoolean) {
                }
                // The connection counts as up only when the system SSID state equals "COMPLETED",
                // ignoring case. A null state throws here, and the outer catch then leaves all the
                // globals below unchanged.
                if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                } else {
                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                }
                // Mode 1 with the QR-code SSID as printer name and SSID, and the IP found by the
                // soft-AP search.
                CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
                CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
                wifiSettingHandler.obtainMessage(1).sendToTarget();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "PrinterName:"
                        + CommonVariables.gAPPCurrentUsePrinterName);
                // The config file is written only after every gAPPCurrent* field above is set, so
                // it records this printer.
                mDeviceInfo.writeInfoConfigFile(this);
                CommonVariables.gConnectedToast = true;
                mSearchingPrintDevicesBooleaan = false;
                mDeviceInfo.writeInfoConfigFile(this);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs only when no Wi-Fi setting dialog is showing and the app is going to the background or
     * exiting. Every path past that point clears gIsAlreadyInApp.
     */
    @Override
    protected void onStop() {
        if (!CommonVariables.gSettingWifiDialogShowing) {
            if (CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {
                // A null or empty SSID, one containing "unknown ssid", or one containing "0x" in
                // any case is treated as no usable network. So is any SSID while
                // gIsSettingPrinterWifi is true. In these cases nothing is switched.
                if (CommonVariables.gSystemCurrentSSID != null
                        && CommonVariables.gSystemCurrentSSID != ""
                        && !(CommonVariables.gSystemCurrentSSID.equals(""))
                        && !(CommonVariables.gSystemCurrentSSID.contains("unknown ssid"))
                        && !(CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x"))
                        && CommonVariables.gIsSettingPrinterWifi == false) {
                    // The "DIRECT-" prefix is matched case-sensitively, while the second prefix
                    // ignores case.
                    if ((CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-"))
                            || (CommonVariables.gSystemCurrentSSID.toLowerCase()
                            .startsWith("ZALTALOR-AP-".toLowerCase()))) {
                        CommonVariables.gIsAlreadyInApp = false;
                        //当前连接的是打印机的WIFI，恢复启动App前的WIFI
                        CommonFunction.exchangeWifiBeforeStartApp();

                    } else {
                        CommonVariables.gIsAlreadyInApp = false;
                    }
                } else {
                    CommonVariables.gIsAlreadyInApp = false;
                }
            }
        }
        super.onStop();
    }


    /**
     * The location and camera branches look only at permissions[0] and grantResults[0], and the
     * request code is never checked. Empty arrays throw and end up in the outer catch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Location was granted while the Wi-Fi dialog waited on it. This resumes the
                    // Wi-Fi-setting path with request code 1, just as the dialog button does when
                    // the permission is already held.
                    if (CommonVariables.gSettingWifiDialogShowing) {
                        CommonVariables.gSettingWifiDialogShowing = false;
                        mQRscanTipDialog.dismiss();
                        CommonVariables.gQRScanRequestCode = 1;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                    } else {
                        try {
                            // Otherwise it only bumps the search count and flags a refresh, and
                            // only when checkAllowAccessExpectUI passes for "ActivityPrinterList".
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                    "ActivityPrinterList", null)) {
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;
                            }
                        } catch (Exception ex) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "(catch)End...");
                            ex.printStackTrace();
                        }
                    }

                } else {
                    try {
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "无权限");
                        // A denied location permission is reported through message 11.
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception ex) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(catch)Exit...");
                        ex.printStackTrace();
                    }
                }
            }

            if (permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // mQRButtonBoolean is cleared only when checkAllowAccessExpectUI passes
                        // for "ActivityScanner" with "3".
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                "ActivityScanner", "3")) {
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception ex) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(catch)End...");
                        ex.printStackTrace();
                    }
                }
            }
            // The first denied entry decides what happens and the method returns there, so later
            // entries are ignored. A dialog is shown only when the system will not show a
            // rationale. The read and write storage permissions share one message, and an unlisted
            // permission shows nothing.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        int type;
                        switch (permissions[i].toString()) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                type = 1;
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                type = 2;
                                break;
                            case Manifest.permission.CAMERA:
                                type = 3;
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                type = 0;
                                break;
                            default:
                                type = -1;
                        }
                        switch (type) {
                            case 0:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal)
                                        + getString(R.string.permission_gps), 2);
                                break;
                            case 1:
                            case 2:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal)
                                        + getString(R.string.permission_storage), 2);
                                break;
                            case 3:
                                showDialog1(R.string.permission_title, getString(R.string.permission_camera_to_scan),
                                        2);
                                break;
                            default:
                                return;
                        }
                        return;
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }

    }


    /**
     * @param context  上下文
     * @param button
     * @param serialNumberString
     * @param pinterSN 当前运行界面与之相同时才显示弹框
     * @param dialog   需要先关闭的弹框
     */
    public Dialog initAndshowQRscanDialog(Context context, Button button,
                                          Button serialNumberString, String pinterSN, Dialog dialog) {

        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity mActivity = (Activity) context;
        DialogBean dialogBean = new DialogBean();

        View tipView = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);

        TextView qRScanTip1Title1 = (TextView) tipView.findViewById(R.id.qrscan_tip1_title1);
        TextView qRScanTip1GotoSerachPrinter = (TextView) tipView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        ImageButton qRScanTip1Close = (ImageButton) tipView.findViewById(R.id.close);

        Button qRScanTip2WifiDirectBtn = (Button) tipView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        Button qRScanTip2WifiSettingBtn = (Button) tipView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        qRScanTip1GotoSerachPrinter.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        qRScanTip1GotoSerachPrinter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(qRScanTip1Title1, R.mipmap.change_pass_wifi,
                context.getString(R.string.qrscan_tip1_title1_start),
                context.getString(R.string.qrscan_tip1_title1_end), context);


        // The earlier dialog is cancelled before the new one replaces it. The flag is cleared too,
        // so a dialog left unshown below does not leave it set.
        if (dialog != null) {
            CommonVariables.gSettingWifiDialogShowing = false;
            dialog.cancel();
        }

        final Dialog mDialog = new Dialog(context, R.style.theme_dialog_alert);
        // A touch outside does not close it. Only the close button, the link, and a successful
        // action below dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(tipView);
        qRScanTip1Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });


        // The decision reads gCurrentSystemWiFiState right after queryWifiStateThread is called.
        // With Wi-Fi off, the dialog stays open and the system Wi-Fi settings prompt is shown.
        qRScanTip2WifiDirectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.queryWifiStateThread(context);
                if (CommonVariables.gCurrentSystemWiFiState) {
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mDialog.dismiss();
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    //直接运行已经扫码完成后的返回值的处理
                    ActivitySearchDocumentListView.this.receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                } else {
                    CommonFunction.showSystemWifiSettingDia(context,
                            context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }


            }
        });

        // This needs Wi-Fi on, a known SSID, and a "COMPLETED" connection state. On API 23 and
        // above it also needs location services on and ACCESS_COARSE_LOCATION granted. Request
        // code 1 is used only after every check passes.
        qRScanTip2WifiSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");

                CommonFunction.queryWifiStateThread(context);

                if (CommonVariables.gCurrentSystemWiFiState) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);

                    PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ：" + ptWifiManager.getSSID());

                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ：" + CommonVariables.gSystemCurrentSSID);

                    // An empty or "<unknown ssid>" SSID, or an incomplete connection, sends the
                    // user to the system Wi-Fi settings instead.
                    if (CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>")
                            || CommonVariables.gSystemCurrentSSID.equals("")
                            || !(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
                            .equals("COMPLETED".toLowerCase()))) {
                        CommonFunction.showSystemWifiSettingDia(context,
                                context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Util.isOPen(ActivitySearchDocumentListView.this)) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");

                                showDialog1(R.string.gps_tip_title,
                                        getString(R.string.gps_tip), 0);
                            } else {
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivitySearchDocumentListView.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    // The dialog stays open with gSettingWifiDialogShowing still
                                    // true. onRequestPermissionsResult uses that flag to finish
                                    // this path once location is granted.
                                    ActivityCompat.requestPermissions(ActivitySearchDocumentListView.this,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                            0);
                                } else {

                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    //直接运行已经扫码完成后的返回值的处理
                                    ActivitySearchDocumentListView.this.receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                                }
                            }
                        } else {
                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            //直接运行已经扫码完成后的返回值的处理
                            ActivitySearchDocumentListView.this.receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                        }

                    }


                } else {
                    CommonFunction.showSystemWifiSettingDia(context,
                            context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });

        qRScanTip1GotoSerachPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The tap on the printer view is simulated only if this activity's layout contains
                // printer_view_layout.
                if (mActivity.findViewById(R.id.printer_view_layout) != null) {

                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });


        if (CommonVariables.gAPPCurrentRunningUI == pinterSN) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }

        return mDialog;
    }


}
