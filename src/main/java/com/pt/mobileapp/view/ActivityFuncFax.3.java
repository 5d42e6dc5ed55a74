package com.pt.mobileapp.view;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.jnilib.LoadFaxLLD;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fax function screen. On every resume it records itself as the current activity in
 * CommonVariables, may open the printer list, scanner or access point prompt, enables NFC
 * foreground dispatch and widens the side drawer.
 */
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {
    private ExecutorService cachExecutorService;
    private ConcurrentMap<Future, Runnable> taskMap;
    private ConcurrentLinkedQueue<Runnable> TaskQueen;
    private ProgressDialog cancelingFaxJobProgressDialog;

    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;
    private ImageView mPrinterStatusImageView;
    private EditText phone_num_edit;
    /**
     * Static, so the value outlives this instance. It is only honoured in onRestart while the
     * phone field has text; otherwise onRestart clears it.
     */
    public static boolean phoneNumEditTextReadOnly = false; // 电话号码编辑框只读标志

    private boolean mSearchingPrintDevicesBooleaan = false;
    /**
     * Obtained once when the activity object is built; CancelFaxJobInProgressDlg closes the
     * connection through this instance.
     */
    private LoadFaxLLD mLoadFaxLLD = CommonLoadLLD.loadFaxLLD();

    private CountDownTimer timer;
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();

    // NFC相关
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private String[][] techLists;

    @Override
    protected void onPause() {
        super.onPause();
        //去掉搜索打印机计时
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        //NFC，dispatch 处理 tag 的优先级比系统的搜索 app 的优先级要高。
        //因此，在页面进入后台的时候，要停止 dispatch
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Foreground dispatch must be off before the screen leaves the foreground, or tag
            // intents would still be routed here ahead of other apps.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncFax";
        new updateAPPCurrentUsePrinterConnectStatus().start();
        faxPopupWindowInit();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter");
        //获取是否搜索到打印机的状态结果
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(1);
        } else {
            //停止倒计时
            if (timer != null) {
                timer.cancel();
                timer = null;
                // The search time goes back to 11 * 1000 = 11000 ms, but only when a countdown was
                // actually running.
                CommonVariables.gSearchingPrintTime = 11 * 1000;
            }
            //根据是否连接打印机判断连接状态的显示
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {//已连接到打印机

                setPrinterStatus(2);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);

                //设置打印机名称
                setPrinterName();
                // gConnectedToast is one-shot: it is turned into gAlreadyConnected once and then
                // cleared.
                if (CommonVariables.gConnectedToast) {
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            } else {//未连接到打印机
                updateUIHandler.sendEmptyMessage(0);
            }
        }

        //每次返回主界面时，刷 电话号

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "FaxVariables.GetPhoneLatelyList().size():" + FaxVariables.GetPhoneLatelyList().size());

        // Builds the recipient text from the recent list, preferring Item_Name and falling back to
        // Item_Phone when the name is empty. For example, entries {Name "A"} and {Name "", Phone
        // "2"} give "A, 2". With an empty list the text stays null, which leaves the field empty.
        String[] resultTemp_Arr = new String[FaxVariables.GetPhoneLatelyList().size()];
        String faxPhone_Str = null;
        for (int i = 0; i < FaxVariables.GetPhoneLatelyList().size(); i++) {
            resultTemp_Arr[i] = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();


            if (faxPhone_Str == null) {
                faxPhone_Str = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();

                if (faxPhone_Str.equals("")) {
                    faxPhone_Str = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Phone").toString();
                }

            } else {
                String faxPhone_Str_Temp = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();
                if (faxPhone_Str_Temp.equals("")) {
                    faxPhone_Str = faxPhone_Str + ", " + FaxVariables.GetPhoneLatelyList().get(i).get("Item_Phone").toString();

                } else {
                    faxPhone_Str = faxPhone_Str + ", " + FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();
                }

            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "faxPhone_Str:" + faxPhone_Str);//debug
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "faxPhone_Str:" + faxPhone_Str);//debug
        phone_num_edit.setText(faxPhone_Str);

        // Read-only holds only while there is text. An empty field is re-enabled and the static
        // flag is cleared, so it does not carry over to a later visit.
        if (phoneNumEditTextReadOnly) {
            if (phone_num_edit.getText().length() != 0) {
                phone_num_edit.setEnabled(false);
            } else {
                phone_num_edit.setEnabled(true);
                phoneNumEditTextReadOnly = false;
            }
        } else {
            phone_num_edit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Global flags are reset before super.onDestroy. Any exception is only printed, so
        // destruction never throws from here.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin..");

            CommonVariables.ActivitySetPrintRunning = false;

            CommonVariables.gIsDocumentLoadingDone = false;

            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonVariables.gIsActivityScanner = false;
        // Shared helpers read the current activity from these globals; they must point at this
        // instance before any dialog or navigation below.
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        // A pending request to open the printer list. It is cleared only after WiFi, location
        // permission and the access check all pass, so a refused request is tried again on the
        // next resume.
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            // WIFI_STATE_ENABLING (2) is accepted as well as ENABLED (3).
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {//Wifi正在开启=2/Wifi已经开启=3
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mLocationPermissionManager = new PermissionManager(this);
                if (mLocationPermissionManager.checkPermissionIsOpen(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {//已经打开了权限
                    boolean mStatus = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null);
                    if (mStatus) {//可以进入搜索打印机界面
                        CommonVariables.gIsAlreadyInApp = true;
                        mSearchingPrintDevicesBooleaan = true;
                        // onRestart reads this counter to decide whether to show the searching
                        // status.
                        CommonVariables.gSearchingPrintDevicesCount++;//搜索次数
                        CommonVariables.gIsRefresh = true;
                        mSearchingPrintDevicesBooleaan = false;
                        CommonVariables.mPrinterViewLayoutBoolean = false;
                    }
                }
            } else {
                // WiFi is off, turning off or unknown: the system WiFi setting dialog is shown and
                // the request flag stays set.
                CommonFunction.showSystemWifiSettingDia(this);
            }
        }

        // While a QR request is pending, the access point prompt branch below is skipped for this
        // resume. The flag is cleared only after camera permission and the access check pass.
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {//Wifi正在开启=2/Wifi已经开启=3
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mLocationPermissionManager = new PermissionManager(ActivityFuncFax.this);
                if (mLocationPermissionManager.checkPermissionIsOpen(android.Manifest.permission.CAMERA)) {//已经打开了权限
                    boolean mStatus = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3");
                    if (mStatus) {//可以进入相机界面
                        CommonVariables.mQRButtonBoolean = false;
                    }
                }
            }
        } else {
            // Coming back from a system screen the app opened itself: no prompt is shown, the flag
            // is consumed and gIsNeedDisconnectAP is set.
            if (!CommonVariables.gIsAPPCallSystemActivity) {//当前为非通过APP调用系统界面(true->是, false->否)
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为非通过APP调用系统界面(true->是, false->否)" + "," + "CommonVariables.gIsAPPCallSystemActivity");
                if (!CommonVariables.gIsActivityScanner && !CommonVariables.gSettingWifiDialogShowing && !CommonVariables.gIsSettingPrinterWifi) {//不是扫描二维码Activity界面并且AP切换提示对话框没有显示并且没有设置打印机Wifi, 否则不弹出'AP切换提示框'
                    // gIsAlreadyInApp is set before prompting, so the prompt appears at most once.
                    // The printer list path above also sets it, which suppresses the prompt.
                    if (!CommonVariables.gIsAlreadyInApp) {//防止每次重新显示Activity时又弹出'AP切换提示框'
                        CommonVariables.gIsAlreadyInApp = true;

                        SharedPreferences mPrinterConnectInfoSharedPreferences = getSharedPreferences("PrinterConnectInfo", MODE_PRIVATE);
                        String printerSSID = mPrinterConnectInfoSharedPreferences.getString("PrinterSSid", "");
                        String printerPass = mPrinterConnectInfoSharedPreferences.getString("PrinterPass", "");

                        // With no saved printer SSID there is no prompt. WiFi must be exactly
                        // ENABLED; ENABLING and UNKNOWN also skip the prompt.
                        if (!printerSSID.equals("")) {//已保存打印机SSID
                            if (CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {//Wifi未关闭
                                if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {//Wifi已经开启
                                    if (CommonVariables.gSystemCurrentSSID != null) {
                                        // An empty current SSID, or one containing "unknown ssid"
                                        // or "0x" in any case, is handled like an unusable SSID:
                                        // mode 1 is shown only when the connection state is not
                                        // COMPLETED. A null SSID always gets mode 1.
                                        if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                                            // filterString is applied to the current SSID only.
                                            // For the same SSID, mode 1 is shown only when the
                                            // state is not COMPLETED. For a different SSID, mode 1
                                            // is shown when not COMPLETED and mode 2 when
                                            // COMPLETED.
                                            if (printerSSID.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))) {//当前连接SSID和打印机SSID相同
                                                // Both sides are lowercased, so the state match
                                                // ignores case.
                                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                    int mSettingSSIDMode = 1;
                                                    CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                                }
                                            } else {//当前连接SSID和打印机SSID不同
                                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                    int mSettingSSIDMode = 1;
                                                    CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                                } else {
                                                    int mSettingSSIDMode = 2;
                                                    CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                                }
                                            }
                                        } else {
                                            if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                int mSettingSSIDMode = 1;
                                                CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                            }
                                        }
                                    } else {
                                        int mSettingSSIDMode = 1;
                                        CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为通过APP调用系统界面(true->是, false->否)" + "," + "CommonVariables.gIsAPPCallSystemActivity, 因此不需要弹出'AP切换提示框'");
                CommonVariables.gIsAPPCallSystemActivity = false;
                CommonVariables.gIsNeedDisconnectAP = true;
            }
        }

        //NFC 相关代码
        //在系统中查找可以处理指定的 intent 的 app 时，android 会先去查找是否有处在前台的 app，如果没有再去查找有哪些 app 可以处理指定的 intent。
        //查找的标准是
        //1、app 是否注册了对应的 intent-filter。
        //2、android 有一个 app 优先级的概念, 高优先级的 app 处理 nfc， 低优先级的 app 是不可能处理 nfc 的 intent 的。
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // While in the foreground this activity receives tag intents before any other app.
            // onPause turns this off under the same flags.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
        // 动态改变抽屉的大小
        try {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Reflection on DrawerLayout's private minimum drawer margin, the gap left beside an
            // open drawer; a smaller margin makes the drawer wider. With COMPLEX_UNIT_PX,
            // applyDimension returns the value unchanged. For example, a 1080 px wide screen gives
            // a 270 px margin on a phone and 648 px on a tablet. If the field is absent, the
            // exception is caught and the default margin stays.
            Field mDragger = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            mDragger.setAccessible(true);
            int proportion = 0;
            if (CommonFunction.isTablet(this)) {
                proportion = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, displayMetrics.widthPixels * 0.6f, this.getResources().getDisplayMetrics());
            } else {
                proportion = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, displayMetrics.widthPixels * 0.25f, this.getResources().getDisplayMetrics());
            }
            mDragger.set(dl_layout, proportion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 释放线程
    private void ReleaseThreadPool() {
        // Cancels every tracked task with interrupt and shuts the pool down. It then nulls all
        // three fields so SubmitRunnableToThreadPool rebuilds them lazily. ConcurrentHashMap
        // iterators allow removal while iterating.
        Future future;
        if (taskMap != null) {
            //关闭正在执行的线程
            Iterator iterator = taskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                future = (Future) entry.getKey();

                if (future == null)
                    continue;
                else {
                    future.cancel(true);
                    taskMap.remove(future);
                }
            }

        }
        if (cachExecutorService != null)
            cachExecutorService.shutdownNow();

        taskMap = null;
        cachExecutorService = null;
        TaskQueen = null;
    }

    // 提交任务
    private void SubmitRunnableToThreadPool(Runnable r) {
        // The pool, queue and map are created on demand, so submitting works again after
        // ReleaseThreadPool. Each Future is kept in taskMap so it can be cancelled later.
        if (cachExecutorService == null)
            cachExecutorService = Executors.newCachedThreadPool();

        if (TaskQueen == null)
            TaskQueen = new ConcurrentLinkedQueue<Runnable>();

        if (taskMap == null)
            taskMap = new ConcurrentHashMap<Future, Runnable>();

        TaskQueen.offer(r);

        Runnable queen_next = TaskQueen.poll();

        if (queen_next != null) {
            Future future = cachExecutorService.submit(r);
            taskMap.put(future, r);
        }
    }

    // 显示“正在取消任务”的提示框
    private void CancelFaxJobInProgressDlg() {
        // The spinner cannot be dismissed by touch or back. It is shown before the fax connection
        // is closed.
        cancelingFaxJobProgressDialog = new ProgressDialog(this);//显示进度对话框
        cancelingFaxJobProgressDialog.setCanceledOnTouchOutside(false);
        cancelingFaxJobProgressDialog.setCancelable(false);
        cancelingFaxJobProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        cancelingFaxJobProgressDialog.setMessage(getString(R.string.fax_tips_canceling_work));//正在取消任务
        cancelingFaxJobProgressDialog.show();
        mLoadFaxLLD.closeConnect();
    }

    // 删除临时文件夹
    private void resetTempFolder() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");//Begin

            // Preview bitmaps are dropped before their source folders are deleted.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();

            File OfficedirectoryPath = new File("/storage/emulated/0/PANTUM/Office");
            File printFaxJobFiledirectoryPath = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            File FaxdirectoryPath = new File("/storage/emulated/0/PANTUM/Fax");
            File WedSiteDirectoryPath = new File("/storage/emulated/0/PANTUM/WebSite");

            // 删除Office文件夹 ，并且重建
            if (OfficedirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除Office文件夹");
                deleteFile(OfficedirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Office文件夹");
                OfficedirectoryPath.mkdir();

                if (OfficedirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Office文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Office文件夹失败");
                }
            }

            // 删除PrintFaxJobFile
            if (printFaxJobFiledirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(printFaxJobFiledirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                printFaxJobFiledirectoryPath.mkdir();

                if (printFaxJobFiledirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }

            // 删除Fax
            if (FaxdirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除Fax文件夹");
                deleteFile(FaxdirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Fax文件夹");
                FaxdirectoryPath.mkdir();

                if (FaxdirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Fax文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Fax文件夹失败");
                }
            }

            // 删除WebSite
            if (WedSiteDirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除WebSite文件夹");
                deleteFile(WedSiteDirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建WebSite文件夹");
                WedSiteDirectoryPath.mkdir();

                if (WedSiteDirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建WebSite文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建WebSite文件夹失败");
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");//End
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");//End
        }
    }

    // 删除目录下面的所有文件
    public void deleteFile(File file) {
        // Recursive. A file is deleted directly. A directory is removed only when it is already
        // empty at the time of the call, and a null listFiles counts as empty; for a non-empty
        // directory only its contents are processed. Errors are logged and never thrown.
        try {
            if (file.exists() == false) {

            } else {
                try {
                    if (file.isFile()) {
                        file.delete();
                        return;
                    }
                    if (file.isDirectory()) {
                        File[] childFile = file.listFiles();
                        if (childFile == null || childFile.length == 0) {
                            file.delete();
                            return;
                        }
                        for (File childFile1 : childFile) {
                            deleteFile(childFile1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");//End
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");//End
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first and consumes the back press.
        if (dl_layout.isDrawerOpen(mDrawerLayout)) {
            dl_layout.closeDrawer(Gravity.RIGHT);
            return;
        }

        super.onBackPressed();

        // These flags tell document fragments and print preview work to stop. The temp folders are
        // reset after the activity finishes handling back.
        CommonVariables.gIsBack = true;

        DocumentTabbarFragmentOthers.cancelGenBitmap = true;
        DocumentTabbarFragmentPdf.cancelSearchFile = true;
        DocumentTabbarFragmentWord.cancelJobRendering = true;

        CommonVariables.isCloseActivitySetPrint = true;
        CommonVariables.ActivitySetPrintRunning = false;

        CommonVariables.cancelPrintPreview = true;
        CommonVariables.currentPosition = 0;

        //重置临时文件夹
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            resetTempFolder();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");//End
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }




    //判断是否有WIFI连接
    private boolean getIsWiFiEnabled() {

        // Returns true only when a network whose type name is "WIFI" is connected. A missing
        // service or a null network list counts as not connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        else {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo == null)
                return false;               //无网络连接.

            else {
                for (NetworkInfo AllNetinfo : networkInfo) {
                    if (AllNetinfo.getTypeName().equals("WIFI") && AllNetinfo.isConnected())
                        return true;    //有WIFI连接
                }
            }
        }

        return false;//当前不是WIFI网络
    }


}
