/*
 * Runs a QR scan screen, classifies what it decodes and hands the text back to its caller.
 * Scanning starts in onCreate and initView; the completion listener sorts the text with
 * checkQRScanResultType and returns it through setResult with the Wi-Fi SSID that was read when
 * the screen was set up. A separate "add printer" path checks location services and the
 * coarse-location permission before opening the printer list, and continues in
 * onRequestPermissionsResult and showDialog1. Shared CommonVariables flags tell the rest of the
 * app whether this screen is showing, was cancelled, or needs a refresh. A shared-preference flag
 * shows a highlight overlay the first time the screen resumes.
 */
package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.OnCenterBottomPosCallback;
import com.pt.mobileapp.presenter.utility.Util;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Handles the back button itself, while the tip text, the scanner and the overlay use their own
 * listeners.
 */
public class ActivityScanner extends AppCompatActivity implements View.OnClickListener {
    private ImageButton mBack;
    private TextView mTitle, mTip, mTip1;
    ScannerView mScannerView;
    /**
     * Created only by showKnownTipView, so clickKnown and clinkAddPrinter depend on it having run
     * on a first visit.
     */
    private HighLight mHightLight;
    SharedPreferences sf;
    SharedPreferences.Editor editor;
    /**
     * Read again from the "AppStartInfo" preferences on every onResume, defaulting to true when
     * the key has never been written.
     */
    boolean isFirstInScanner;
    ScannerOptions mScannerOptions;
    ScannerOptions.Builder mScannerOptionsBuilder;
    TextView mTipAddPrinter;
    /**
     * Passed to showDialog1 to pick the right-button label and action, and reused as the request
     * code for the location-settings screen.
     */
    public static final int GPS_DIALOG = 0;
    public static final int PERMISSION_DIALOG = 2;
    /**
     * Holds at most one dialog, because showDialog1 cancels the old one before assigning a new
     * one; the button listener uses whichever dialog this field holds when it is clicked.
     */
    Dialog dialog; //声明一个Dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        //获取当前页面变量
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        // Stays true until a scan result is returned or the user leaves with back.
        CommonVariables.gIsShowQRActivityBoolean = true;
        initView();
    }

    private void initView() {
        mBack = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mTitle = (TextView) findViewById(R.id.actionbar_title_tv);
        mTip = (TextView) findViewById(R.id.tips0);
        mTip1 = (TextView) findViewById(R.id.tips1);
        mTipAddPrinter = (TextView) findViewById(R.id.add_printer);

        mTip.setVisibility(View.INVISIBLE);
        mTip1.setVisibility(View.INVISIBLE);

        // Opens the printer list only once location is usable: on Android 6.0 and later it needs
        // location services on and coarse location granted, and on older versions it goes straight
        // to the list.
        mTipAddPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before any check, as in onStop and onBackPressed.
                CommonVariables.gAPPUI_ActivationStatus = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When Util.isOPen is false, no permission is asked for; the GPS prompt is
                    // shown instead.
                    if (Util.isOPen(ActivityScanner.this)) {
                        /**
                         * Android6.0检查权限
                         */
                        int permissionLocation = ActivityCompat.checkSelfPermission(ActivityScanner.this, "android.permission.ACCESS_COARSE_LOCATION");
                        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionLocation：" + permissionLocation);
                        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                            // When the permission is missing, the check does not go on here; it
                            // resumes in onRequestPermissionsResult, which repeats the same
                            // printer-list call once the permission is granted.
                            ActivityCompat.requestPermissions(ActivityScanner.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0);
                        } else {
                            // gIsRefresh is set only when checkAllowAccessExpectUI allows the
                            // move, so the previous page reloads when the user comes back.
                            boolean isAllowAccessExpectUI = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null);
                            if (isAllowAccessExpectUI) {
                                //返回页面后，强制刷新
                                CommonVariables.gIsRefresh = true;
                            }
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                        showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                    }
                } else {
                    // Before Android 6.0, location permission is granted at install time, so no
                    // runtime check is made.
                    boolean isAllowAccessExpectUI = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null);
                    if (isAllowAccessExpectUI) {
                        CommonVariables.gIsRefresh = true;
                    }
                }
            }
        });
        // The tip text is set in the options before they are applied to the view; changing the
        // builder later does not affect the view until build and setScannerOptions run again.
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        mScannerOptionsBuilder = new ScannerOptions.Builder();
        mScannerOptionsBuilder.setTipText(getString(R.string.scanner_text)).setTipTextSize(13);
        mScannerOptions = mScannerOptionsBuilder.build();
        mScannerView.setScannerOptions(mScannerOptions);
        mTitle.setText(R.string.scanner_title);
        mBack.setOnClickListener(this);
        PTWifiManager PTWifiMgr = new PTWifiManager(this);
        // The SSID is read only once here and captured by the listener below, so a Wi-Fi change
        // during scanning is not shown in the returned extras.
        String sysCurSSID = CommonFunction.filterString(PTWifiMgr.getSSID());
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "sysCurSSID:" + sysCurSSID);
        // Each decode returns the text to the caller, except a plain 8-digit number, which is
        // thrown away so scanning can go on.
        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(com.google.zxing.Result QRScanResult, ParsedResult parsedResult, Bitmap barcode) {
                Log.i("ActivityScanner", "QRScanResult length:   " + QRScanResult.toString().length());
                // The type code is sent back unchanged as QRCodeMode.
                String ScanResultType = checkQRScanResultType(QRScanResult);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ScannerResultType   :" + ScanResultType);

                String qrCodeMode = ScanResultType;
                Log.i("ActivityScanner", "qrCodeMode:   " + qrCodeMode);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "QRScanResult length:   :" + QRScanResult.toString().length());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "barcode:   :" + barcode);
                if (ScanResultType.equals("-1")) {
                    // Only unrecognised text is checked: "12345678" passes isNumeric and has
                    // length 8, so the preview restarts (500 is passed as the delay) and the
                    // screen stays open; "1234567" or "1234567a" is returned like any other
                    // unknown code.
                    if (CommonFunction.isNumeric(QRScanResult.toString()) && (QRScanResult.toString().length() == 8)) {
                        mScannerView.restartPreviewAfterDelay(500);
                    } else {
                        // Unknown codes that are not 8 digits still go back to the caller, with
                        // QRCodeMode "-1", so the caller decides what to do with them.
                        Intent intent = new Intent(ActivityScanner.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("QRCodeResult", QRScanResult.toString());
                        bundle.putString("QRCodeMode", qrCodeMode);
                        bundle.putString("SystemCurrentSSID", sysCurSSID);
                        intent.putExtras(bundle);
                        // RESULT_OK and the flag gIsActivityScanner are set before finish, so the
                        // caller sees the result together with the flag.
                        setResult(Activity.RESULT_OK, intent);
                        CommonVariables.gIsActivityScanner = true;
                        finish();
                    }

                } else {
                    // Known types "1" to "4" are returned with the same three extras as unknown
                    // codes.
                    Intent intent = new Intent(ActivityScanner.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("QRCodeResult", QRScanResult.toString());
                    bundle.putString("QRCodeMode", qrCodeMode);
                    bundle.putString("SystemCurrentSSID", sysCurSSID);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    CommonVariables.gIsActivityScanner = true;
                    finish();
                }
                // Runs after both branches, including the 8-digit restart, so the flag is false
                // while the camera keeps scanning.
                CommonVariables.gIsShowQRActivityBoolean = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Unlike a scan, back from the action bar also sets gIsCancelQRScan, so the caller can
        // tell a cancel from a result.
        if (mBack == view) {
            CommonVariables.gIsCancelQRScan = true;
            CommonVariables.gIsShowQRActivityBoolean = false;
            CommonVariables.gIsActivityScanner = true;
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // The scanner is paused before the activity itself is paused, and in onResume it is
        // resumed before super.onResume.
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The scanner restarts here even on a first visit; the overlay callback pauses it again
        // after layout.
        mScannerView.onResume();
        super.onResume();
        //获取当前页面变量
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        //扫描界面打印机信息提示文字
        sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
        // On a first visit the tips stay hidden until clickKnown or clinkAddPrinter shows them; on
        // later visits they show at once.
        isFirstInScanner = sf.getBoolean("isFirstInScanner", true);
        if (isFirstInScanner) {
            showKnownTipView();
        } else {
            mTip.setVisibility(View.VISIBLE);
            mTip1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared whenever the screen is no longer visible, including when the printer list or
        // settings open on top of it.
        CommonVariables.gAPPUI_ActivationStatus = false;
    }

    /**
     * Maps the decoded text to a type code: "1" for a fixed set of exact addresses, "2" for text
     * that starts with "Model:", "3" and "4" for longer strings that start with two of those
     * addresses, and "-1" for anything else.
     */
    public String checkQRScanResultType(Result qRScanResult) {
        String scanResultType = null;
        // The exact matches come before the prefix tests, so the bare address string returns "1"
        // while the same address followed by a path returns "3"; "Model:X1" returns "2".
        if (qRScanResult.toString().equals("shouji.zaltalor.com.cn"))
            scanResultType = "1";
        else if (qRScanResult.toString().equals("http://shouji.zaltalor.com.cn"))
            scanResultType = "1";
        else if (qRScanResult.toString().equals("shouji.zaltalor.cn"))
            scanResultType = "1";
        else if (qRScanResult.toString().equals("http://shouji.zaltalor.cn"))
            scanResultType = "1";
        else if (qRScanResult.toString().equals("www.zaltalor.com"))
            scanResultType = "1";
        else if (qRScanResult.toString().equals("http://www.zaltalor.com"))
            scanResultType = "1";
        else if (qRScanResult.toString().equals("global.zaltalor.com/global/app.html"))
            scanResultType = "1";
        else if (qRScanResult.toString().equals("http://global.zaltalor.com/global/app.html"))
            scanResultType = "1";
        else if (qRScanResult.toString().startsWith("Model:"))
            scanResultType = "2";
        else if (qRScanResult.toString().startsWith("http://shouji.zaltalor.cn"))
            scanResultType = "3";
        else if (qRScanResult.toString().startsWith("http://global.zaltalor.com/global/app.html"))
            scanResultType = "4";
        else scanResultType = "-1";
        // The result is never null, because the last else always assigns "-1".
        return scanResultType;
    }

    @Override
    public void onBackPressed() {
        // Sets the same cancel flags as the action-bar back button, and also clears
        // gAPPUI_ActivationStatus.
        CommonVariables.gIsCancelQRScan = true;
        CommonVariables.gIsShowQRActivityBoolean = false;
        CommonVariables.gIsActivityScanner = true;
        CommonVariables.gAPPUI_ActivationStatus = false;
        super.onBackPressed();
    }

    /**
     * 显示对话框,提示开启GPS或授予权限
     *
     * @param title
     * @param text
     * @param type
     */
    public void showDialog1(int title, String text, final int type) {
        // The dialog can be dismissed with the back key, but touching outside it does nothing.
        DialogBean bean = new DialogBean();
        bean.setCancelable(true);
        bean.setOutCancelable(false);
        bean.setTitle(getString(title));
        bean.setContent(text);
        // Only GPS_DIALOG and PERMISSION_DIALOG set the right-button label; any other type leaves
        // it unset but still gets the cancel button.
        switch (type) {
            case GPS_DIALOG:
                bean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                break;
            case PERMISSION_DIALOG:
                bean.setRightButtonText(getString(R.string.setting));
                break;
        }
        bean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
        bean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        bean.setLayoutResID(R.layout.my_dialog);
        bean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int which) {
                // When the listener reports 2, the dialog is dismissed and the type action runs; 0
                // only cancels it; other values are ignored.
                switch (which) {
                    case 2:
                        dialog.dismiss();
                        switch (type) {
                            case GPS_DIALOG:
                                openGPS();
                                break;
                            case PERMISSION_DIALOG:
                                //跳转到权限设置界面
                                Intent intent2 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Opens this app's own details page in system settings, where a
                                // permanently denied permission can still be turned on.
                                intent2.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(intent2);
                                break;
                        }
                        break;
                    case 0:
                        dialog.cancel();
                        break;
                }
            }
        });
        // Cancelling the previous dialog first keeps two prompts from stacking when the user taps
        // quickly.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        // The new dialog is assigned to the field before show, so the listener above refers to
        // this dialog.
        dialog = new GlobleDialog(this, R.style.theme_dialog_alert, bean);
        dialog.show();
    }

    //手动打开GPS定位服务
    public void openGPS() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        // Checks the GPS provider again rather than trusting Util.isOPen, so the settings screen
        // opens only if GPS is still off.
        LocationManager addDeviceLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean addDeviceGPS = addDeviceLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (addDeviceGPS) {  //开启
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        } else {  //关闭
            // The settings screen is started with request code GPS_DIALOG (0), which is the same
            // value used as the dialog type.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            // 转到定位设置界面
            startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_DIALOG);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
        // requestCode is not checked; the grant path depends only on the first permission being
        // ACCESS_COARSE_LOCATION and on both arrays having entries.
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].toString().equals("android.permission.ACCESS_COARSE_LOCATION")) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
            // A grant continues the add-printer flow that requestPermissions interrupted,
            // including the forced refresh.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean isAllowAccessExpectUI = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null);
                if (isAllowAccessExpectUI) {
                    //返回页面后，强制刷新
                    CommonVariables.gIsRefresh = true;
                }
            } else {
                // 没有足够的权限错误提示
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                    e.printStackTrace();
                }
            }
        }
        // 首个被拒绝且不再询问的权限，提示到设置界面开启
        for (int i = 0; i < grantResults.length; i++) {
            // Only the first denied entry is handled (-1 is PackageManager.PERMISSION_DENIED): if
            // the system would still show a rationale, the method returns, so the user can be
            // asked again later.
            if (grantResults[i] == -1) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    return;
                } else {
                    // A denial with no rationale means "don't ask again", so only the settings
                    // dialog can help; for coarse location the message joins the general text with
                    // the GPS text, and any other permission shows nothing.
                    String permission = permissions[i].toString();
                    switch (permission) {
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_gps), PERMISSION_DIALOG);
                            break;
                    }
                    // Stops after the first denial that needs no rationale, so at most one
                    // settings dialog appears per callback.
                    break;
                }
            }
        }
    }

    public void showKnownTipView() {
        // The overlay keeps showing until clickKnown or clinkAddPrinter removes it, because
        // autoRemove is false; the 0xCC alpha makes the black mask about 80% opaque.
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .maskColor(0xCC000000)
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        //布局完成后执行
                        mHightLight.addHighLight(R.id.actionbar_layout, R.layout.info_down, new OnCenterBottomPosCallback(45), new RectLightShape());
                        mHightLight.show();
                        // The camera is paused while the overlay covers it, and resumed by the two
                        // handlers that remove it.
                        mScannerView.onPause();
                        // The first-visit flag is written only after the overlay has actually
                        // shown, so if the screen closes before layout, the tip appears again next
                        // time.
                        sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                        editor = sf.edit();
                        editor.putBoolean("isFirstInScanner", false);
                        editor.commit();
                    }
                });
    }

    public void clickKnown(View view) {
        // Does nothing unless the overlay is showing, so repeated taps are ignored.
        if (mHightLight.isShowing()) {
            try {
                mHightLight.remove();
                mScannerView.onResume();
                mTip.setVisibility(View.VISIBLE);
                mTip1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the overlay like clickKnown and then runs the same location and permission checks as
     * the add-printer text, without clearing gAPPUI_ActivationStatus first.
     */
    public void clinkAddPrinter(View view) {
        if (mHightLight.isShowing()) {
            try {
                mHightLight.remove();
                mScannerView.onResume();
                mTip.setVisibility(View.VISIBLE);
                mTip1.setVisibility(View.VISIBLE);
                // A refused permission here also continues in onRequestPermissionsResult, which
                // sets gIsRefresh on a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Util.isOPen(ActivityScanner.this)) {
                        /**
                         * Android6.0检查权限
                         */
                        int permissionLocation = ActivityCompat.checkSelfPermission(ActivityScanner.this, "android.permission.ACCESS_COARSE_LOCATION");
                        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionLocation：" + permissionLocation);
                        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActivityScanner.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 0);
                        } else {
                            // The return value is ignored, so gIsRefresh is not set on this path.
                            CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null);
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                        showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                    }
                } else {
                    CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
