package com.pt.mobileapp.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

import java.io.File;
import java.lang.reflect.Field;

public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {

    private DrawerLayout dl_layout;

    private Dialog dialog;

    private Dialog mQRscanTipDialog;

    private int mResultCode;
    private Intent mData;

    private int mRequestCode;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    private CustomDatabaseHelper dbHelper;
    private SQLiteDatabase db;

    private boolean mSearchingPrintDevicesBooleaan;

    private int mClickCount;

    public ShowAlertDialogHandler showAlertDialogHandler;

    /**
     * Only type 0 shows anything. It also resets mClickCount, and any other value just logs entry
     * and exit.
     */
    private void ShowProgressDialog(int type) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            switch (type) {
                case 0:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.tips_msg));
                    builder.setMessage(getString(R.string.notset_msg));
                    builder.create().show();
                    mClickCount = 0;
                    break;
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * This returns true if either the GPS or the network provider is enabled. Either one is
     * enough.
     */
    public boolean isOPen(final Context context) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gps:" + gpsProvider);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "network:" + networkProvider);
        if (gpsProvider || networkProvider) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return true)Exit...");
            return true;
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return false)Exit...");
        return false;
    }

    public void openGPS() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        } else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            // Request code 0 is used for the location settings screen, which returns through
            // onActivityResult.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is reset to false on every resume before the checks below read it.
        CommonVariables.gIsActivityScanner = false;
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;

        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        // mPrinterViewLayoutBoolean is cleared only when Wi-Fi is on, location is granted and the
        // printer list check passes. Otherwise it stays set and is retried on the next resume.
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                        CommonVariables.gIsAlreadyInApp = true;
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;

                        CommonVariables.gIsRefresh = true;

                        mSearchingPrintDevicesBooleaan = false;
                        CommonVariables.mPrinterViewLayoutBoolean = false;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(this);
            }
        }

        // The QR flag is cleared only after camera permission and the scanner access check pass,
        // so a failed attempt repeats on the next resume. With Wi-Fi off, this path shows no Wi-Fi
        // prompt.
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.CAMERA)) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                        CommonVariables.mQRButtonBoolean = false;
                    }

                }
            }

        } else {
            // gIsAlreadyInApp is set before any prompt, so this automatic connect prompt runs at
            // most once until that flag is cleared again.
            if (!CommonVariables.gIsActivityScanner && !CommonVariables.gSettingWifiDialogShowing && !CommonVariables.gIsSettingPrinterWifi
                    && !CommonVariables.gIsAlreadyInApp) {
                CommonVariables.gIsAlreadyInApp = true;

                SharedPreferences sp = getSharedPreferences("PrinterConnectInfo", Context.MODE_PRIVATE);
                String printerSsid = sp.getString("PrinterSSid", "");
                String printerPassword = sp.getString("PrinterPass", "");
                // Prompting needs a saved printer SSID and Wi-Fi fully enabled. With no saved
                // SSID, the empty default skips the whole block.
                if (!printerSsid.equals("") && CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED && CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

                    if (CommonVariables.gSystemCurrentSSID != null) {
                        // An empty SSID, one containing "unknown ssid", or one containing "0x" in
                        // any case is handled like having no network. The prompt then appears only
                        // if the supplicant state is not COMPLETED.
                        if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                            // The saved SSID is compared with the current one after
                            // CommonFunction.filterString.
                            if (printerSsid.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))) {
                                // Mode 1 is used when the printer network is selected but not yet
                                // COMPLETED, and also when no Wi-Fi is connected. Mode 2 is used
                                // only when another network is COMPLETED. The comparison ignores
                                // case.
                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                    CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);
                                }
                            } else {
                                if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                    CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 2);
                                } else {
                                    CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);//没有连接任何Wifi
                                }

                            }
                        } else {
                            if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);//没有连接任何Wifi
                            }
                        }
                    } else {
                        CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);//没有连接任何Wifi
                    }

                }
            }
        }

        if(CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC){
            // Inside this class, isDeviceSupportNFC becomes true only where nfcInit also assigns
            // nfcAdapter, pendingIntent, filters and techLists. Foreground dispatch needs all of
            // them.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
        try {
            WindowManager wm = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            // DrawerLayout exposes no setter for its minimum drawer margin, so the private field
            // mMinDrawerMargin is written by reflection. If a support library build lacks that
            // field, the catch below swallows the exception and the drawer keeps its default
            // margin.
            Field dragger = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            dragger.setAccessible(true);

            int margin;

            // The margin is the strip of screen the open drawer leaves uncovered. For example, a
            // 1080 px phone gets 270 px (25%), so the drawer is at most 810 px wide. A 2000 px
            // tablet gets 1200 px (60%), so the drawer is at most 800 px.
            if (CommonFunction.isTablet(this)) {//平板
                // COMPLEX_UNIT_PX makes applyDimension return the value unchanged, so this is a
                // plain pixel count truncated to int.
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 0.6f, getResources().getDisplayMetrics());
            } else {
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 0.25f, getResources().getDisplayMetrics());
            }

            //修改DrawerLayout的mMinDrawerMargin字段的值
            dragger.set(dl_layout, margin);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result of renameTo is discarded. When the rename fails, both paths stay as they were and
     * the caller is not told.
     */
    public void renameFile(String oldPath, String newPath) {
        File oldName = new File(oldPath);
        File newName = new File(newPath);
        oldName.renameTo(newName);
    }

    /**
     * A fresh helper and database are opened for every call and closed before returning, and the
     * fields are set back to null.
     */
    public int searchScanFileCount(String filePath) {
        dbHelper = new CustomDatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        int count = dbHelper.selectTableData_ScanFile(db, 1, filePath);
        if (db != null) {
            db.close();
            db = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        return count;
    }

    /**
     * Type 0 OK opens the location settings and type 1 OK starts a printer search thread. Any
     * other type only closes the dialog.
     */
    public void showDialog(int titleId, final String strTip, final int type) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId);
        builder.setMessage(strTip);
        builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 0:
                                openGPS();
                                break;
                            case 1:
                                setPrinterStatus(1);
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;
                                // A failure to start the search thread is logged only. The status
                                // set just before has already been applied.
                                try {
                                    Thread searchingThread = new searchPrinterDevicesThread();
                                    searchingThread.start();
                                } catch (Exception e) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
        );

        builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Type 1 swaps the labels: left is OK, right is Cancel. Types 0 and 2 put Cancel on the left
     * and OK or Settings on the right.
     */
    public void showDialog1(int titleId, final String strTip, final int type) {
        DialogBean bean = new DialogBean();
        bean.setCancelable(true);
        bean.setOutCancelable(false);
        bean.setTitle(getString(titleId));
        bean.setContent(strTip);
        switch (type){
            case 0:
                bean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                break;
            case 1:
                bean.setRightButtonText(getString(R.string.scan_Cancel_Title_Btn));
                break;
            case 2:
                bean.setRightButtonText(getString(R.string.setting));
                break;
        }
        if (type != 1) {
            bean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
        }else{
            bean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
        }
        bean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        bean.setLayoutResID(R.layout.my_dialog);
        bean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int dialogbutton) {
                switch (dialogbutton) {
                    // Click code 0 closes the dialog unless type is 1. With type 1 it opens the
                    // printer list, and the dialog stays up if access is refused.
                    case 0:
                        if (type != 1) {
                            dialog.cancel();
                        } else {
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                dialog.dismiss();
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;

                                CommonVariables.gIsRefresh = true;

                                mSearchingPrintDevicesBooleaan = false;
                            }
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        switch (type) {
                            case 0:
                                openGPS();
                                break;
                            case 1:
                                dialog.cancel();
                                break;
                            // This opens the system page for this app, so the user can grant a
                            // permission that was set to never ask again.
                            case 2://去设置,跳转到(应用)信息
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            }
        });
        // Only one GlobleDialog is tracked in dialog. The previous one is cancelled before being
        // replaced, and the click handlers close whichever is current.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(this, R.style.theme_dialog_alert, bean);
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            // Only the first requested permission picks the branch. If the request is interrupted,
            // permissions and grantResults are empty, and the index throws into the outer catch.
            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When the Wi-Fi setting dialog is up, a granted location permission resumes
                    // the pending QR handling with request code 1 and the result code and data
                    // stored earlier in mResultCode and mData.
                    if (CommonVariables.gSettingWifiDialogShowing) {
                        CommonVariables.gSettingWifiDialogShowing = false;
                        mQRscanTipDialog.dismiss();
                        //继续执行读取Qr信息的动作
                        CommonVariables.gQRScanRequestCode = 1;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                    } else {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                            CommonVariables.gIsRefresh = true;

                            mSearchingPrintDevicesBooleaan = false;
                        }
                    }
                } else {
                    try {
                        mSearchingPrintDevicesBooleaan = false;

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");

                        // Message 11 is sent to showAlertDialogHandler after a location denial,
                        // once the search flag has been cleared.
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
                        e.printStackTrace();
                    }
                }
            }
            if(permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                        e.printStackTrace();
                    }
                }
            }

            // The method returns at the first denied permission, so at most one settings prompt
            // appears per callback. Permissions after it are not examined.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        //用户选中了不再提示的选项，此时就提醒用户开启
                        switch (permissions[i].toString()) {
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_storage),2);
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_gps),2);
                                break;
                            case Manifest.permission.CAMERA:
                                showDialog1(R.string.permission_title, getString(R.string.permission_camera_to_scan),2);
                                break;
                        }

                    }
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }

    /**
     * This sleeps one second on the calling thread and then reads the state once. It must not run
     * on the main thread. Any state other than the four handled leaves gCurrentSystemWiFiState
     * unchanged.
     */
    public void queryWifiStateThread() {
        try {
            final PTWifiManager wifiManager;
            wifiManager = new PTWifiManager(getApplicationContext());

            try {
                int times = 1;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "查询Wifi状态次数:" + times + ", 休眠1秒后开始查询");
                Thread.sleep(1000);
                int WifiState = wifiManager.getWifiState();
                // Disabling counts as off and Enabling counts as on, which matches the Enabling or
                // Enabled test used in onResume.
                if (WifiState == WifiManager.WIFI_STATE_DISABLING) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;
                } else if (WifiState == WifiManager.WIFI_STATE_DISABLED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;
                    return;
                } else if (WifiState == WifiManager.WIFI_STATE_ENABLING) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                } else if (WifiState == WifiManager.WIFI_STATE_ENABLED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                }

            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                e.printStackTrace();
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            e.printStackTrace();
        }
    }

    /**
     * This returns false both for a missing file and when any exception is thrown, for example new
     * File(null) throwing NullPointerException.
     */
    public boolean scanFileIsExists(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //初始化NFC
    private void nfcInit(){
        // getDefaultAdapter returns null on a device without NFC hardware. That is the only case
        // that marks the device as unsupported.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(nfcAdapter == null){
            CommonVariables.isDeviceSupportNFC = false;
        }else {
            CommonVariables.isDeviceSupportNFC = true;
            // The PendingIntent targets this same activity with SINGLE_TOP, so a tag found while
            // it is in front is delivered to onNewIntent instead of a new instance.
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            filter.addCategory("*/*");
            filters = new IntentFilter[]{filter};
            // Each inner array is one alternative. A tag matches if it supports any one of NfcA,
            // NfcF, NfcB or NfcV.
            techLists = new String[][] {
                    new String[] { NfcA.class.getName() },
                    new String[] { NfcF.class.getName() },
                    new String[] { NfcB.class.getName() },
                    new String[] { NfcV.class.getName() }
            };
        }

    }


}
