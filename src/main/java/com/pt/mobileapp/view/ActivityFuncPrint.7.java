package com.pt.mobileapp.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 打印活动
 */
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

    private Dialog dialog, mQRscanTipDialog;

    /***********打印设置的Radio按钮资源定义*************************/
    RadioGroup mRg1, mRg2, mRg3, mRg4, mRg5, mRg6;

    //打印存储设备文件的起始页、终止页资源定义
    EditText mStartPrintPage, mEndPrintPage;

    private boolean mSearchingPrintDevicesBooleaan = false;

    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();

    /**
     * Scan result kept so it can be replayed after a permission grant; -1 in mRequestCode means
     * nothing has been replayed yet.
     */
    private Intent mData;
    private int mResultCode;
    private int mRequestCode = -1;

    public void openGPS() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        } else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0 identifies the return from the location settings screen. If GPS is
            // already on, nothing is launched.
            startActivityForResult(intent, 0);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * 确认对话框：打开GPS设置或开始搜索打印机
     */
    public void showDialog(final int title, final String strContent, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(strContent);
        builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0:
                        openGPS();
                        break;
                    case 1: {
                        // Printer status and the global search count are updated before the thread
                        // starts, so they are already set when it runs.
                        setPrinterStatus(1);
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;
                        try {
                            new searchPrinterDevicesThread().start();
                        } catch (Exception e) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Type 0 offers opening GPS settings, 1 asks whether to search for printers, and 2 leads to
     * the app's settings page. For type 1 the buttons swap: left is OK and starts the search,
     * right is cancel. For the other types left is cancel.
     */
    public void showDialog1(final int title, final String strContent, final int type) {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(true);
        dialogBean.setOutCancelable(false);
        dialogBean.setTitle(getString(title));
        dialogBean.setContent(strContent);
        switch (type) {
            case 0:
                dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                break;
            case 1:
                dialogBean.setRightButtonText(getString(R.string.scan_Cancel_Title_Btn));
                break;
            case 2:
                dialogBean.setRightButtonText(getString(R.string.setting));
                break;
        }
        if (type != 1) {
            dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
        } else {
            dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
        }
        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        dialogBean.setLayoutResID(R.layout.my_dialog);
        dialogBean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int id) {
                // Id 0 is the left button and id 2 the right one; any other id is ignored.
                switch (id) {
                    case 0:// 左按钮
                        // Left is the confirm button only for type 1; for every other type it just
                        // cancels.
                        if (type != 1) {
                            dialog.cancel();
                            break;
                        }
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                            dialog.dismiss();
                            mSearchingPrintDevicesBooleaan = true;
                            CommonVariables.gSearchingPrintDevicesCount++;
                            SMControlManage(2);
                            CommonVariables.gIsRefresh = true;
                            mSearchingPrintDevicesBooleaan = false;
                        }
                        break;
                    case 2:// 右按钮
                        dialog.dismiss();
                        switch (type) {
                            case 0:
                                openGPS();
                                break;
                            case 1:
                                dialog.cancel();
                                break;
                            case 2:
                                // 进入系统的“应用程序信息”设置界面
                                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(localIntent);
                                break;
                        }
                        break;
                }
            }
        });
        // Any earlier dialog is cancelled first so the field holds only one GlobleDialog. The
        // click listener reads this field when clicked, so it always acts on the dialog built
        // below.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(this, R.style.theme_dialog_alert, dialogBean);
        dialog.show();
    }

    /**
     * 动态权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // If the request is interrupted, both arrays arrive empty; indexing element 0 then
            // throws and the outer catch ends the method with nothing handled. Only the first
            // permission of a request chooses between the location and camera branches below.
            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意使用GPS
                    if (CommonVariables.gSettingWifiDialogShowing) {
                        CommonVariables.gSettingWifiDialogShowing = false;
                        mQRscanTipDialog.dismiss();
                        // 重新处理二维码扫描结果
                        CommonVariables.gQRScanRequestCode = 1;// 进行二维码扫描
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                    } else {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                            SMControlManage(2);
                            CommonVariables.gIsRefresh = true;
                            mSearchingPrintDevicesBooleaan = false;
                        }
                    }
                } else {// 用户选择不使用GPS
                    try {
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");
                        // Message 11 asks the handler to show the alert for a missing permission.
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                        e.printStackTrace();
                    }
                }
            }
            if (permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户选择使用相机功能
                    try {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                            SMControlManage(2);
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            }
            // This loop runs after the grant handling above, so a granted first permission still
            // gets its action even when a later one is denied. The first denied permission decides
            // the outcome, and every path leaves the method.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // While the system can still show a rationale, the denial was not "don't ask
                    // again", so nothing is shown and the user can be asked later.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        return;
                    } else {
                        // 权限被拒绝且不再询问，则弹出对话框引导用户进入设置界面
                        switch (permissions[i].toString()) {
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_gps), 2);
                                return;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_storage), 2);
                                return;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_storage), 2);
                                return;
                            case Manifest.permission.CAMERA:
                                showDialog1(R.string.permission_title, getString(R.string.permission_camera_to_scan), 2);
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * 清空APP缓存的专用图片临时文件夹
     */
    private void resetTempFolder() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Preview bitmaps are dropped before the folders they came from are removed.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            File mPrintOfficePicturesFolder = new File("/storage/emulated/0/" + "ZALTALOR/Office");
            File mPrintOfficePictures600Folder = new File("/storage/emulated/0/" + "PANTUM/Office600");
            File mPrintFaxCachePictures600Folder = new File("/storage/emulated/0/" + "ZALTALOR/PrintFaxJobFile");
            File mWebSiteFolder = new File("/storage/emulated/0/" + "ZALTALOR/WebSite");
            if (mPrintOfficePicturesFolder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/Office文件夹");
                deleteFile(mPrintOfficePicturesFolder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office文件夹");
                if (mPrintOfficePicturesFolder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office文件夹失败");
                }
            }
            if (mPrintOfficePictures600Folder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/Office600文件夹");
                deleteFile(mPrintOfficePictures600Folder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office600文件夹");
                if (mPrintOfficePictures600Folder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office600文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office600文件夹失败");
                }
            }
            // Only folders that already exist are processed, and this one is recreated empty with
            // mkdirs. A folder that was absent stays absent.
            if (mPrintFaxCachePictures600Folder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/PrintFaxJobFile文件夹");
                deleteFile(mPrintFaxCachePictures600Folder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/PrintFaxJobFile文件夹");
                mPrintFaxCachePictures600Folder.mkdirs();
                if (mPrintFaxCachePictures600Folder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/PrintFaxJobFile文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/PrintFaxJobFile文件夹失败");
                }
            }
            if (mWebSiteFolder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/WebSite文件夹");
                deleteFile(mWebSiteFolder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/WebSite文件夹");
                mWebSiteFolder.mkdirs();
                if (mWebSiteFolder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/WebSite文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/WebSite文件夹失败");
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    public void deleteFile(File file) {
        try {

            if (!file.exists())
                return;
            try {
                // A plain file is deleted and the method returns. A path that does not exist
                // returns at once, so calling this on a missing path does nothing.
                if (file.isFile()) {
                    // 如果是文件，删除
                    file.delete();
                    return;
                }
                if (file.isDirectory()) {
                    // 如果是文件夹，递归删除其内的文件夹及文件
                    File[] childFiles = file.listFiles();
                    // 如果本目录为空，删除，返回
                    if (childFiles == null || childFiles.length == 0) {
                        file.delete();
                        return;
                    }
                    // 递归删除目录中的文件夹
                    for (int i = 0; i < childFiles.length; i++) {
                        deleteFile(childFiles[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
            }


        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
        }

    }

    /**
     * 查询Wifi状态
     */
    public void queryWifiStateThread() {
        try {
            final PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "查询Wifi状态次数:1, 休眠1秒后开始查询");
                Thread.sleep(1000);
                int wifiState = ptWifiManager.getWifiState();
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLING:// 正在关闭
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                        CommonVariables.gCurrentSystemWiFiState = false;
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:// 已经关闭
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                        // Disabled returns at once; the other known states break out and end the
                        // same way.
                        CommonVariables.gCurrentSystemWiFiState = false;
                        return;
                    case WifiManager.WIFI_STATE_ENABLING:// 正在开启
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                        CommonVariables.gCurrentSystemWiFiState = true;
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:// 已经开启
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                        CommonVariables.gCurrentSystemWiFiState = true;
                        break;
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

    /**
     * The value is the bare language code, for example "zh" or "en", without region. It is null
     * only if reading the default locale throws.
     */
    public String getLocaleLanguage() {
        String strLanguage = null;
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            Locale mLocale = Locale.getDefault();
            strLanguage = String.format("%s", mLocale.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        return strLanguage;
    }

    // NFC配置
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter, filters[];
    private String[][] techLists;

    /**
     * NFC配置初始化
     */
    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A null adapter means the device has no NFC. The flag is recorded and the intent, filters
        // and tech lists stay null.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        } else {
            CommonVariables.isDeviceSupportNFC = true;
        }
        // SINGLE_TOP makes a discovered tag come back to the running instance of this activity
        // instead of starting a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        filter.addCategory("*/*");
        filters = new IntentFilter[]{
                filter,
        };

        // Each inner array is one alternative, so a tag matches if it supports any one of NfcA,
        // NfcF, NfcB or NfcV.
        techLists = new String[][]{
                new String[]{
                        NfcA.class.getName(),
                },
                new String[]{
                        NfcF.class.getName(),
                },
                new String[]{
                        NfcB.class.getName(),
                },
                new String[]{
                        NfcV.class.getName(),
                }
        };
    }

    private int mPrintDuplex = 0;
    /**
     * True matches the collated ("yes") radio button that resetPrintVariables checks.
     */
    private boolean mPrintCollate = true;// 是否分页打印(是否有打印张数的控制)

    private boolean mSaveFlag = false;

    // 恢复打印变量的默认值
    private void resetPrintVariables() {
        mSaveFlag = false;
        // 设置默认的纸张
        mRg1.check(R.id.setting_paper_size_A4);
        // 默认单面打印
        mRg2.check(R.id.setting_print_duplex_single);
        // The text value and mPrintDuplex 0 both mean single-sided and must stay in step.
        PrintVariables.PrintParamValue.printDuplexValue = "单面打印";
        mPrintDuplex = 0;
        // 默认横向打印
        mRg3.check(R.id.setting_print_orientation_horizontal);
        // 默认分页打印
        mRg4.check(R.id.setting_paper_piece_yes);
        mPrintCollate = true;
        // 默认质量模式:草稿
        mRg5.check(R.id.setting_print_quality_low);
        // 300 is the resolution paired with the low-quality (draft) radio button checked just
        // above.
        CommonVariables.gResolution = 300;
        // 默认打印范围：全部
        mRg6.check(R.id.setting_print_region_all);
        // 清空之前的数据
        CommonVariables.gPrintFaxJobPath.clear();
        CommonVariables.gPrintFaxJobPath = (ArrayList) CommonVariables.gPrintFaxPreviewJobPath.clone();
        // Both page fields are left empty, matching the "all pages" range selected above.
        mStartPrintPage.setText("");
        mEndPrintPage.setText("");
    }
}
