package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

/**
 * Scan settings screen. It stores the chosen paper size and file format in the global
 * ScanVariables.scanParamValue and formatMode, and it handles a scanned QR code by joining the
 * printer WiFi it names.
 */
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {
    public static String TAG = "ActivityFuncScan";

    private String formatMode;

    private int mRequestCode=0;
    private int mResultCode=0;
    private Intent mData=null;

    private boolean mSaveFlag=false;

    private boolean mConnectedWifiHasPassword;
    private boolean searchPrinterDevicesBoolean;
    private String mWifiSSIDName;
    ConfigFileReadWrite mDeviceInfo;

    RadioGroup mRg1, mRg2, mRg3, mRg4, mRg5, mRg6;
    private RadioGroup mFormatchoose;

    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;


    /**
     * Any other checked id, including none (-1), leaves formatMode unchanged.
     */
    private void saveFormatChecked() {
        int id = mFormatchoose.getCheckedRadioButtonId();

        switch (id) {
            case R.id.jpg_format:
                formatMode = "jpg";
                break;
            case R.id.pdf_format:
                formatMode = "pdf";
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and leaves the screen only when the drawer is closed.
        if (dl_layout.isDrawerOpen(mDrawerLayout))
            dl_layout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }

    /**
     * Resets to A4 (scanPaperValue 0) and JPEG. The A4 button of the group for the current source
     * is the one checked.
     */
    private void resetScanVariables() {
        mSaveFlag = false;
        ScanVariables.scanParamValue.scanPaperValue = 0;

        if (ScanVariables.scanParamValue.scanSourceValue == 1) {
            mRg1.check(R.id.setting_scan_paper_size_A4);
        } else {
            mRg3.check(R.id.setting_scan_e_adf_paper_size_A4);
        }
        mRg6.check(R.id.setting_scan_file_format_JPEG);
        formatMode="jpg";
    }

    //把用户当前所设置的Scan参数值，保存在全局变量ScanVariables.scanParamValue中
    private void saveScanVariables() {
        //保存扫描纸张设置值
        if (ScanVariables.scanParamValue.scanSourceValue == 1) {
            // Values: A4 0, A5 1, B5 3, FullFlabted 5, letter 6. mRg2 is read only when mRg1 has
            // none of its three checked. If nothing matches, scanPaperValue keeps its old value.
            if (mRg1.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_A4) {
                ScanVariables.scanParamValue.scanPaperValue = 0;
            } else if (mRg1.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_A5) {
                ScanVariables.scanParamValue.scanPaperValue = 1;
            } else if (mRg1.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_B5) {
                ScanVariables.scanParamValue.scanPaperValue = 3;
            } else if (mRg2.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_FullFlabted) {
                ScanVariables.scanParamValue.scanPaperValue = 5;
            } else if (mRg2.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_letter) {
                ScanVariables.scanParamValue.scanPaperValue = 6;
            }
        } else {
            // Values: A4 0, A5 1, A6 10, B5 3, letter 6, Legal 8, Folio 9. Groups are read in
            // order mRg3, mRg4, mRg5, and the first match wins.
            if (mRg3.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_A4) {
                ScanVariables.scanParamValue.scanPaperValue = 0;
            } else if (mRg3.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_A5) {
                ScanVariables.scanParamValue.scanPaperValue = 1;
            } else if (mRg3.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_A6) {
                ScanVariables.scanParamValue.scanPaperValue = 10;
            } else if (mRg4.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_B5) {
                ScanVariables.scanParamValue.scanPaperValue = 3;
            } else if (mRg4.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_letter) {
                ScanVariables.scanParamValue.scanPaperValue = 6;
            } else if (mRg5.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_Legal) {
                ScanVariables.scanParamValue.scanPaperValue = 8;
            } else if (mRg5.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_Folio) {
                ScanVariables.scanParamValue.scanPaperValue = 9;
            }
        }

        // No checked format leaves formatMode unchanged.
        switch (mRg6.getCheckedRadioButtonId()) {
            case R.id.setting_scan_file_format_JPEG:
                formatMode = "jpg";
                break;
            case R.id.setting_scan_file_format_PDF:
                formatMode = "pdf";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Log.i("QRCodeResult", "requestCode: " + requestCode);
            // data must be non-null and carry extras, otherwise this throws NullPointerException.
            mWifiSSIDName = CommonFunction.filterString(data.getExtras().getString("SystemCurrentSSID"));
            mRequestCode = requestCode;
            mConnectedWifiHasPassword=CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, this);
            Log.i("HttpUtil","mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
        }

        if (resultCode == RESULT_OK) {
            // Only request code 3 is handled here. mData and mResultCode are kept because the
            // dialog buttons later pass them to receiveQRInfoAndHandle again.
            if (requestCode == 3) {
                Log.i("HttpUtil","mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
                //先将data对象保存起来
                mData = data;
                mResultCode=resultCode;
                //恢复标志位
                CommonVariables.gSettingWifiDialogShowing = false;
                CommonVariables.gQRScanRequestCode = 0;
                // The code is set to 0 so that this path never starts checkPrinterConnectedThread,
                // which runs only for code 1.
                mRequestCode = CommonVariables.gQRScanRequestCode;

                //请求码改为0
                receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                Log.i("HttpUtil","启动解析二维码线程");

            }
        }
    }

    //解析二维码的内容，并启动连接打印机等操作
    public void receiveQRInfoAndHandle(int resultCode, Intent data, int mRequestCode) {
        if (resultCode == RESULT_OK) {
            // The SSID stored by onActivityResult is replaced here with the global
            // gSystemCurrentSSID.
            mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
            mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, this);
            Bundle bundle = data.getExtras();
            String returnResult = bundle.getString("QRCodeResult");
            String QRCodeMode = bundle.getString("QRCodeMode");
            Log.i("QRCodeResult    ", returnResult);

            //本次扫码注册新的打印机前，先把之前的打印机的
            //Model，Aut，以及WIFi SSID,Password等信息先清空

            CommonVariables.qRCodeModel = null;
            CommonVariables.qRCodeAut = null;
            CommonVariables.qRCodeWifiSSID = null;
            CommonVariables.qRCodeWifiPassword = null;

            Log.i(TAG, returnResult);

            //调用解析二维码函数进行解码
            CommonFunction.decodeQRcode(ActivityFuncScan.this, returnResult, QRCodeMode);
            // QRCodeMode must be a numeric string, otherwise parseInt throws
            // NumberFormatException. Only modes above 2 start a WiFi connection: "3" connects,
            // while "2" only decodes.
            if (Integer.parseInt(QRCodeMode) > 2) {
                //设置使用打印机wifi配置的标志
                CommonVariables.gIsSettingPrinterWifi = true;
                //设置连接打印机WIFI的开和成功标志位
                setConnectWIFIClose(false);
                setConnectWIFIResult(false);
                //为连接二维码对应的WIFI成功标志位置false
                CommonVariables.qRCodeWifiSSIDSuccess = 0;

                handler.sendEmptyMessage(3);

                // This must come after decodeQRcode, because qRCodeWifiSSID was cleared above and
                // is filled only by the decode.
                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);

                //连接打印机的wifi
                Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);

                //启动connect线程
                new connectWIFIThread().start();
                Log.i("HttpUtil", "连接打印机线程结束？ ");

                // Only the system WiFi setting button passes 1. The direct button and
                // onActivityResult pass 0.
                if (mRequestCode == 1) {
                    //启动checkPrinter connect状态的线程
                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                    new checkPrinterConnectedThread().start();
                }
            }
        }
    }

    @Override
    public void updateConnectWIFIResult(boolean ConnectWIFIClose, boolean ConnectWIFIResult) {
        // Only stores both flags and logs them.
        m_connectWIFIClose = ConnectWIFIClose;
        m_connectWIFIResult = ConnectWIFIResult;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
    }

    @Override
    public void updatePrinterStatus() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            // Message 0 is only posted to updateUIHandler. No views are touched here, since the
            // caller may not be on the UI thread.
            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    private void setConnectWIFIClose(boolean ConnectWIFIClose) {
        m_connectWIFIClose = ConnectWIFIClose;
    }

    private boolean getConnectWIFIClose() {
        return m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean ConnectWIFIResult) {
        m_connectWIFIResult = ConnectWIFIResult;
    }

    private boolean getConnectWIFIResult() {
        return m_connectWIFIResult;
    }

    private boolean mSearchingPrintDevicesBooleaan;

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter;
    public HanderNew handler;
    public UpdateUIHandler updateUIHandler;

    // 连接打印机WiFi的结果
    private boolean m_connectWIFIResult;
    private boolean m_connectWIFIClose;

    // 等待WiFi开启后搜索打印机设备，并更新当前使用的打印机信息
    private void searchPrinterDevicesThread1() {
        try {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            //打开本机WIFI
            ptWifiManager.openDeviceWIFI();
            searchPrinterDevicesBoolean = true;
            while (true) {
                try {
                    Thread.sleep(1000);
                    ptWifiManager.getWifiState();
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                        break;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                }
            }

            SearchPrinterDevicesPresenter tempSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
            // Bonjour search runs only when this check passes. The SoftAP search below always
            // runs.
            if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                tempSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
            }
            tempSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();

            searchPrinterDevicesBoolean = false;
            while (searchPrinterDevicesBoolean) {

            }

            // Case-insensitive match on "COMPLETED". A null connect state throws here, and the
            // outer catch then skips every update below.
            if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
            } else {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
            }
            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;

            //重置当前APP正在使用的打印机WiFi名字
            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
            CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
            // Sent only after the globals above are set, so the handler sees the new printer.
            handler.obtainMessage(1).sendToTarget();

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "PrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);

            mDeviceInfo.writeInfoConfigFile(ActivityFuncScan.this);

            CommonVariables.gConnectedToast = true;
            mSearchingPrintDevicesBooleaan = false;
            mDeviceInfo.writeInfoConfigFile(ActivityFuncScan.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        //有弹出设置WiFi对话框时不处理
        if (!CommonVariables.gSettingWifiDialogShowing) {
            if (CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {

                // The SSID must be non-null and non-empty, must not contain "unknown ssid", and
                // must not contain "0x" in any case. Nothing is switched while
                // gIsSettingPrinterWifi is true.
                if ((CommonVariables.gSystemCurrentSSID != null && CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) && !CommonVariables.gIsSettingPrinterWifi) {

                    // "DIRECT-" is matched case-sensitively and the second prefix
                    // case-insensitively. Only these networks trigger the switch back.
                    // gIsAlreadyInApp is cleared on every branch that gets here.
                    if (CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-") || CommonVariables.gSystemCurrentSSID.toLowerCase().startsWith("ZALTALOR-AP-".toLowerCase())) {
                        //当前连接的是打印机的WiFi，切换回启动APP前的WiFi
                        CommonVariables.gIsAlreadyInApp = false;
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

    //初始化并显示扫码连接打印机的提示对话框
    public Dialog initAndshowQRscanDialog(final Context mContext, final Button scan_to_link, final Button paper_setting, String askWhichUI, Dialog dlOld) {
        final Activity mActivity = (Activity) mContext;
        new DialogBean();
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.qr_scan_tip_window1, null);
        TextView qrscan_tip1_title1 = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_title1);
        TextView scan_from_main = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        final ImageButton close = (ImageButton) mDialogView.findViewById(R.id.close);
        Button qrscan_tip2_wifi_setting_btn = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);
        Button qrscan_tip2_wifi_direct_btn = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        //设置字体为蓝色，以及下划线
        scan_from_main.setTextColor(mContext.getResources().getColor(R.color.linkBlueColor));
        scan_from_main.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        CommonFunction.addOneImgToTextView(qrscan_tip1_title1, R.mipmap.change_pass_wifi,
                mContext.getString(R.string.qrscan_tip1_title1_start),
                mContext.getString(R.string.qrscan_tip1_title1_end), mContext);

        //关闭之前的Dialog
        if (dlOld != null) {
            //然后把标志位置false
            CommonVariables.gSettingWifiDialogShowing = false;
            dlOld.cancel();
        }
        final Dialog mDialog = new Dialog(mContext, R.style.theme_dialog_alert);
        // The dialog can only be left through the close button or one of the action buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mDialogView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标志位置false
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });

        qrscan_tip2_wifi_direct_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击wifi直连，那么直接检查当前Wifi的开关状态
                CommonFunction.queryWifiStateThread(mContext);
                if (CommonVariables.gCurrentSystemWiFiState == true) {
                    CommonVariables.gSettingWifiDialogShowing = false;
                    //关闭掉Wifi Direct 对话框。
                    mDialog.dismiss();
                    // Request code 0 means the printer-connected check thread is not started. This
                    // reuses mResultCode and mData from the last onActivityResult. If no QR result
                    // has arrived yet, mResultCode is still 0, which is not RESULT_OK (-1), so
                    // receiveQRInfoAndHandle does nothing.
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    //请求码改为0
                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                } else {
                    CommonFunction.showSystemWifiSettingDia(mContext, mContext.getString(R.string.tips_msg),
                            mContext.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        qrscan_tip2_wifi_setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");
                //点击系统WIFI设置，直接检查wifi的开关状态
                CommonFunction.queryWifiStateThread(mContext);
                if (CommonVariables.gCurrentSystemWiFiState == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);

                    //更新APP记录的系统WiFi
                    PTWifiManager ptWifiManager = new PTWifiManager(mContext.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ：" + ptWifiManager.getSSID());
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ：" + CommonVariables.gSystemCurrentSSID);


                    // Goes on only with a known, non-empty SSID and a "COMPLETED" connect state.
                    // Otherwise the settings prompt is shown and the dialog stays open.
                    if (!(CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || CommonVariables.gSystemCurrentSSID.equals("")) && (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase()))) {
                        // From API 23, location services must be on and ACCESS_COARSE_LOCATION
                        // granted. After a permission request this click ends without handling the
                        // QR result, so the user has to tap again.
                        if (Build.VERSION.SDK_INT >= 23) {//判断是否6.0以上版本
                            if (!isOPen(ActivityFuncScan.this)) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), 0);
                            } else {
                                //判断是否有了权限，如果没有，再次请求这个权限
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncScan.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ActivityFuncScan.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                } else {
                                    //标志位置false
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    //关闭掉对话框。
                                    mDialog.dismiss();
                                    // Code 1 also starts the printer-connected check thread.
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    //请求码改为1
                                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                                }
                            }
                        } else {
                            //标志位置false
                            CommonVariables.gSettingWifiDialogShowing = false;
                            //关闭掉对话框。
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            //请求码改为1
                            receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                        }
                    } else {
                        CommonFunction.showSystemWifiSettingDia(mContext, mContext.getString(R.string.tips_msg),
                                mContext.getString(R.string.tips_to_setting_page), 0);
                    }
                } else {
                    CommonFunction.showSystemWifiSettingDia(mContext, mContext.getString(R.string.tips_msg),
                            mContext.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });

        scan_from_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The click is forwarded only if the hosting activity has this view.
                if (mActivity.findViewById(R.id.printer_view_layout) != null) {
                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });
        //仅在请求的界面是当前界面时显示对话框
        if (CommonVariables.gAPPCurrentRunningUI == askWhichUI) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }
        return mDialog;
    }

}
