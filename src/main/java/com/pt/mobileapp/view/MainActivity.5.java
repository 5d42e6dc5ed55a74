package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * Main screen. It handles the fragment callbacks of every print, scan, fax and more tab, tab
 * selection, and Wi-Fi P2P peer and connection results.
 */
public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener, TabbarFragmentScan.OnFragmentInteractionListener, TabbarFragmentFax.OnFragmentInteractionListener, TabbarFragmentMore.OnFragmentInteractionListener, TabbarFragmentPrintDocument.OnFragmentInteractionListener, TabbarFragmentPrintAlbum.OnFragmentInteractionListener, TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener, TabbarFragmentPrintWebsite.OnFragmentInteractionListener, TabbarFragmentPrintCamera.OnFragmentInteractionListener, OnTabSelectListener, IMainActivity, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    public static String TAG = "MainActivity";
    private LinearLayout mSearchPrinterLayout;
    private ImageButton mQRButton;
    private boolean mIsWifi = false;
    private boolean mSearchingPrintDevicesBooleaan = false;
    private LinearLayout mQRScanLayout;
    private TextView mTipGuide;
    private TextView mQRTip;
    private Button mIgnore;
    private Button mTipCancel;
    private Dialog TipDialog;
    private TextView mSearchingTv;
    private LinearLayout mConnectingPirnterLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout, mPrinterStatusSearchingLayout, mPrinterStatusConnectedLayout, mPrinterStatusConnectedLayout2;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterViewLayout;
    private TextView mPrinterViewTextView;
    private View.OnClickListener mOnClickLisnter;
    SharedPreferences sf1;
    SharedPreferences.Editor editor1;

    /**
     * Binds the printer status views, sets the initial status, and attaches the shared click
     * listener to each of them.
     */
    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);
        mPrinterStatusConnectedLayout2 = findViewById(R.id.printer_status_connected_layout2);
        mConnectingPirnterLayout = findViewById(R.id.app_function_layout);
        mSearchingTv = findViewById(R.id.printer_status_searching_tv);
        mQRScanLayout = findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = findViewById(R.id.add_printer_layout);      //新增列印机;
        // The status is set before any listener is attached, so a click cannot come in before the
        // initial state is shown.
        setPrinterStatus(0);
        // _onCreateInitOnClickLisnter must run before this method. Otherwise null is registered,
        // and these views do nothing when clicked.
        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Shows the current printer with its IP or MAC on a second line. When the printer name is
     * null, the text is left unchanged.
     */
    public void setPrinterName() {

        if (CommonVariables.gAPPCurrentUsePrinterName != null) {

            // A non-null printer name requires gAPPCurrentPrinterUseWiFiSSID to be non-null too,
            // or length() throws. Modes 0 and 2 show the printer name; any other mode shows the
            // SSID.
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterName: " + CommonVariables.gAPPCurrentUsePrinterName + "gAPPCurrentUsePrinterIPOrMAC" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            } else {

                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterName: " + CommonVariables.gAPPCurrentUsePrinterName + "gAPPCurrentUsePrinterIPOrMAC" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    // The prefix test lowercases both sides, so "direct-" and "Direct-" match as
                    // well.
                    if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toLowerCase())) {

                        // This branch only runs for SSIDs longer than 16 characters, so
                        // substring(10) cannot throw. For example, a 20-character SSID starting
                        // with "DIRECT-" shows only its characters 10 to 19.
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

                    } else {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    }
                }
            }
        }
    }



    /**
     * Builds the single click listener used by all of this screen's views.
     */
    private void _onCreateInitOnClickLisnter() {
        this.mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One shared listener serves every view and branches on the view's identity. A new
                // clickable view needs its own branch here.
                if (mPrinterViewLayout == view) {
                    Log.v(TAG, "mPrinterViewLayout click");

                    CommonVariables.mPrinterViewLayoutBoolean = true;
                    CommonFunction.queryWifiStateThread(MainActivity.this);
                    if (CommonVariables.gCurrentSystemWiFiState == true) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");


                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务已开启");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                        // The local searching flag is rebuilt from the global counter on every
                        // click. Once the counter is above zero, this click starts nothing.
                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            mSearchingPrintDevicesBooleaan = true;
                        } else {
                            mSearchingPrintDevicesBooleaan = false;
                        }
                        if (!mSearchingPrintDevicesBooleaan) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");
                            // From API 23 on, location services and the runtime location
                            // permission are checked before searching. Older versions skip both
                            // checks.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                if (!isOPen(MainActivity.this)) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                    showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), 0);
                                } else {
                                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                        // Request code 0 is also used for the camera request
                                        // below, so a result handler cannot tell the two apart by
                                        // code.
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                                0);
                                    } else {
                                        // The flag is cleared only after Wi-Fi, location service
                                        // and permission have all passed. If the GPS dialog or a
                                        // permission request appears instead, it stays true.
                                        CommonVariables.mPrinterViewLayoutBoolean = false;
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                            // In mode 1 with a live connection, a reconnect dialog
                                            // naming the SSID is shown instead of opening the
                                            // printer list.
                                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                                if (!CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || !CommonVariables.gSystemCurrentSSID.equals("") || !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")
                                                        || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                    showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gSystemCurrentSSID + getString(R.string.reconnect_2), 1);
                                                }

                                            } else {
                                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                    CommonVariables.gIsRefresh = true;
                                                    mSearchingPrintDevicesBooleaan = false;
                                                    mSearchingPrintDevicesBooleaan = true;
                                                    // The counter only rises when
                                                    // checkAllowAccessExpectUI returns true. Later
                                                    // clicks are blocked while it stays above zero.
                                                    CommonVariables.gSearchingPrintDevicesCount++;
                                                }
                                            }
                                        } else {
                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                CommonVariables.gIsRefresh = true;
                                                mSearchingPrintDevicesBooleaan = false;
                                                mSearchingPrintDevicesBooleaan = true;
                                                CommonVariables.gSearchingPrintDevicesCount++;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // On versions before API 23, gCurrentSSID is used for the
                                // reconnect dialog rather than gSystemCurrentSSID.
                                CommonVariables.mPrinterViewLayoutBoolean = false;
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                        if (!CommonVariables.gCurrentSSID.equals("<unknown ssid>") || !CommonVariables.gCurrentSSID.equals("") || !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                        || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                            showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), 1);
                                        }
                                    } else {
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                        }
                                    }
                                } else {
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                    }
                                }
                            }

                        }
                    } else {
                        // With Wi-Fi off, no search is attempted and the system Wi-Fi settings
                        // dialog is offered instead.
                        CommonFunction.showSystemWifiSettingDia(MainActivity.this);
                    }

                } else if (mQRButton == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户触发'扫一扫'按钮功能，mQRButton click.");
                    // 上次启动的扫一扫画面，如果未关闭，那么忽略此次点击事件。
                    CommonVariables.mQRButtonBoolean = true;
                    CommonVariables.gIsAPPCallSystemActivity = false;
                    if (CommonVariables.gIsShowQRActivityBoolean == false) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫一扫界面未标记为打开.");
                        CommonFunction.queryWifiStateThread(MainActivity.this);

                        if (CommonVariables.gCurrentSystemWiFiState == true) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA},
                                            0);
                                } else {
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                        // The flag is cleared only when the scanner screen is
                                        // allowed to open. It stays true if Wi-Fi is off or camera
                                        // permission is still pending.
                                        CommonVariables.mQRButtonBoolean = false;
                                    }
                                }
                            } else {
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }
                        } else {
                            // With Wi-Fi off, the scanner is not opened.
                            CommonFunction.showSystemWifiSettingDia(MainActivity.this);
                        }

                        // 手機連接到打印機移動軟體服務的熱點 （手機連接到 SoftAP熱點）
                        if (CommonVariables.gSystemCurrentSSIDisPrinterSoftAP) {
                            // This is set on every pass through this branch, whether or not the
                            // scanner was opened.
                            mIsWifi = false;
                        } else {
                            mIsWifi = true;
                        }

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫一扫界面已标记为打开");
                    }

                } else if (mQRTip == view) {
                    // This goes through the QR button so the same re-entry, Wi-Fi and camera
                    // checks apply.
                    mQRButton.performClick();
                } else if (mPrinterStatusNotConnectedLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");

                } else if (mPrinterStatusSearchingLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusSearchingLayout click.");

                } else if (mPrinterStatusConnectedLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout click.");
                } else if (mPrinterStatusConnectedLayout2 == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
                } else if (mIgnore == view) {      //忽略登入密码提示dialog
                    // The dialog is dismissed before the preference is written.
                    TipDialog.dismiss();
                    // The flag lives in the private "ChangeDefaultPassword" preferences file,
                    // under the key "isRemind".
                    sf1 = getSharedPreferences("ChangeDefaultPassword", MODE_PRIVATE);
                    editor1 = sf1.edit();
                    editor1.putBoolean("isRemind", false);     // false: 不再提醒需要修改密码
                    // commit writes synchronously on the UI thread before returning.
                    editor1.commit();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mIgnore click");

                } else if (mTipCancel == view) {            //取消修改密码提示dialog
                    TipDialog.dismiss();
                } else if (mTipGuide == view) {            //修改密码
                    startActivity(new Intent(MainActivity.this, ActivityChangePassword.class));
                } else if (mQRScanLayout == view) {
                    // This has the same effect as tapping the QR button, with all of its checks.
                    mQRButton.performClick();
                } else if (mSearchPrinterLayout == view) {      // 新增列印機功能
                    // Adding a printer reuses the printer-view click path, including its search
                    // counter guard.
                    mPrinterViewLayout.performClick();
                }
            }
        };
    }

    /**
     * 通过反射将状态线程对象的 runThread 标记设为 false。
     */
    public void stopUpdateAPPCurrentUsePrinterConnectStatus() {
        try {
            // The flag is set on the instance created on this line.
            updateAPPCurrentUsePrinterConnectStatus mUpdateAPPCurrentUsePrinterConnectStatus = new updateAPPCurrentUsePrinterConnectStatus();
            java.lang.reflect.Field field1;
            // getField only finds public fields, so runThread must stay public. A missing field or
            // a type that cannot take a Boolean throws, and the catch below only prints it.
            field1 = mUpdateAPPCurrentUsePrinterConnectStatus.getClass().getField("runThread");
            field1.set(mUpdateAPPCurrentUsePrinterConnectStatus, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
