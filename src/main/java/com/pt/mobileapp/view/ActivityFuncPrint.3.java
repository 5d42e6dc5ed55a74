package com.pt.mobileapp.view;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import java.lang.reflect.Field;

/**
 * The print screen with the title-bar printer status, a right-side printer status drawer, the
 * preview gallery and NFC foreground dispatch. Much of its state lives in CommonVariables statics
 * shared with other screens.
 */
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {
    //drawer
    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;

    //printpreview gallery
    public MyGallery printPreviewGallery = null;

    //variables
    public static boolean ServiceisRunning;
    private boolean mSearchingPrintDevicesBooleaan = false;
    public boolean StartPrintButtonClick = false;

    //actionbar view
    private ConstraintLayout mPrinterViewLayout;
    private TextView mPrinterViewTextView;
    private ImageButton mQRButton;
    private TextView mQRTip;
    private ImageView mPrinterStatusImageView;

    //right layout
    private ConstraintLayout mPrinterStatusLayout, mPrinterStatusNotConnectedLayout, mPrinterStatusSearchingLayout,
            mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private LinearLayout mQRScanLayout;
    private LinearLayout mSearchPrinterLayout;
    private LinearLayout mConnectingPirnterLayout;
    private TextView mConnectedTv, mSearchingTv;

    private View.OnClickListener mOnClickLisnter;

    //nfc
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private String[][] techLists;

    // 监听打印机型号变更的动作，做出通知
    private PrinterChangedReceiver printerChangedReceiver = new PrinterChangedReceiver();

    private Intent mIntent;
    private StatusMonitorReceiver statusMonitorReceiver;
    private CountDownTimer timer;

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is kept after a disconnect; onServiceDisconnected does not clear it.
            binder = (FloatWindowService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Foreground dispatch must be disabled here because it was enabled in onResume. nfcAdapter
        // must be non-null whenever both flags are true.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception skips the remaining cleanup steps below it, and it is only printed.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin..");
            super.onDestroy();

            //若用户直接退掉APP移除后台，则设置预打印界面未运行
            CommonVariables.ActivitySetPrintRunning = false;
            //当前Document打印应用设置加载文档AsyncTask线程是否正在加载文件 boolean变量赋initial值
            CommonVariables.gIsDocumentLoadingDone = false;

            // The service is unbound and stopped only when the status receiver exists and
            // ServiceisRunning is true. The binding must have come from the application context,
            // or unbindService throws.
            if (statusMonitorReceiver != null) {
                if (ServiceisRunning == true) {
                    if (conn != null) {
                        getApplicationContext().unbindService(conn);
                    }
                    if (mIntent != null) {
                        getApplicationContext().stopService(mIntent);
                    }
                }
            }

            if (printerChangedReceiver != null) {
                getApplicationContext().unregisterReceiver(printerChangedReceiver);
                // Nulled so that a second onDestroy does not unregister again; unregistering an
                // unregistered receiver throws.
                printerChangedReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        StartPrintButtonClick = false;
        CommonVariables.gIsBackGroundRunning = false;
        CommonVariables.gAPPCurrentRunningUI="ActivityFuncPrint";
        new updateAPPCurrentUsePrinterConnectStatus().start();
        // A search still in progress shows the searching state (1) and leaves any countdown
        // running.
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(1);
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
                // The search time resets to 11000 ms (11 s), but only when a countdown was
                // actually running.
                CommonVariables.gSearchingPrintTime = 11 * 1000;
            }
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                setPrinterStatus(2);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                setPrinterName();

                // The one-shot connected toast flag is consumed here and turned into
                // gAlreadyConnected.
                if (CommonVariables.gConnectedToast) {
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            } else {
                updateUIHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonVariables.gIsActivityScanner = false;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Start...");

        //获取当前Activity上下文
        CommonVariables.gAPPCurrentActivity = this;
        //当前APP正在运行的Activity的名称
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        if(CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length() > 0) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gAPPCurrentUsePrinterIPOrMAC !=null && >0, 开始打印机型号检测 打印机未连接或打印机信息为空时不启动");
            new checkPrinterSeriesThread().start();
        }
        CommonVariables.activity = this;
        // 点击标题栏打印机进入：Wifi已开启时搜索打印机
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            // ENABLING is accepted as well as ENABLED, so a search can start while Wi-Fi is still
            // coming up.
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                // Coarse location is needed before a Wi-Fi printer search. If permission or the
                // access check fails, mPrinterViewLayoutBoolean stays true and the search is
                // retried on the next resume.
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.ACCESS_COARSE_LOCATION) && CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                    CommonVariables.gIsAlreadyInApp=true;
                    // mSearchingPrintDevicesBooleaan is true only for the duration of the
                    // SMControlManage(2) call.
                    mSearchingPrintDevicesBooleaan = true;
                    CommonVariables.gSearchingPrintDevicesCount++;
                    SMControlManage(2);
                    CommonVariables.gIsRefresh=true;
                    mSearchingPrintDevicesBooleaan = false;
                    CommonVariables.mPrinterViewLayoutBoolean = false;
                 }
            } else {
                // Wifi未开启时弹出系统Wifi设置提示
                CommonFunction.showSystemWifiSettingDia(this);
            }
        }
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                // The QR flag is cleared only once camera permission and the access check pass, so
                // a refused attempt repeats on the next resume.
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.CAMERA) && CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                    SMControlManage(2);
                    CommonVariables.mQRButtonBoolean = false;
                }
            }
        } else {
            if (CommonVariables.gIsAPPCallSystemActivity == false) {//当前为非通过APP调用系统界面(true->是, false->否)
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为非通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity");
                //不为摄像头扫描QR，未弹出Wifi设置框，且不为APP正在连接打印机，若未切换AP弹出切换AP提示框
                if (CommonVariables.gIsActivityScanner == false && CommonVariables.gSettingWifiDialogShowing == false && CommonVariables.gIsSettingPrinterWifi==false &&
                        CommonVariables.gIsAlreadyInApp==false){
                    // Setting this before showing any prompt keeps the AP prompt from reappearing
                    // on later resumes until the flag is cleared elsewhere.
                    CommonVariables.gIsAlreadyInApp=true;
                    SharedPreferences preferences = getSharedPreferences("PrinterConnectInfo", Context.MODE_PRIVATE);
                    String PrinterSSid = preferences.getString("PrinterSSid","");
                    String PrinterPass = preferences.getString("PrinterPass","");
                    if (!PrinterSSid.equals("")){
                        if (CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED){
                            // The AP prompt needs Wi-Fi fully ENABLED. ENABLING and other
                            // non-disabled states give no prompt, and an empty saved SSID skips it
                            // entirely.
                            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
                                if(CommonVariables.gSystemCurrentSSID!=null){
                                    // An empty SSID, "unknown ssid" or one containing "0x" counts
                                    // as having no usable network. In that case the prompt shows
                                    // only when the supplicant state is not COMPLETED.
                                    if(CommonVariables.gSystemCurrentSSID == "" || CommonVariables.gSystemCurrentSSID.equals("") || CommonVariables.gSystemCurrentSSID.contains("unknown ssid") || CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                                        if(!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                            CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                        }
                                    }else{
                                        if(PrinterSSid.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))){
                                            //当前连接的Wifi已经是打印机Wifi,判断是否已连接
                                            if(!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                                //未连接
                                                CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                            }
                                        }else{
                                            // Prompt style 1 is used while not associated. Style 2
                                            // is used when fully connected to a network other than
                                            // the saved printer SSID.
                                            if(!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                                CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                            }else{
                                                CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 2);//切换AP弹出框
                                            }
                                        }
                                    }
                                }else{
                                    // A null current SSID is treated as not connected and always
                                    // gets prompt style 1.
                                    CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                }
                            }
                        }
                    }
                }
            }else{//通过APP调用系统界面
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity, 因此不需要弹出'AP切换提示框'");
                // Cleared here so the next ordinary resume runs the AP prompt check again.
                CommonVariables.gIsAPPCallSystemActivity = false;
                //退出APP时需要断开连接AP
                CommonVariables.gIsNeedDisconnectAP = true;
            }
        }
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Foreground dispatch is only allowed while the activity is resumed; onPause disables
            // it with the same flag check.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
        // 通过反射调整抽屉的最小边距
        try {
            WindowManager wm = this.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Reflection on the private DrawerLayout field mMinDrawerMargin sets how much screen
            // stays uncovered when the drawer is open, so the drawer is at most widthPixels minus
            // this margin. If the field is absent, getDeclaredField throws and the default margin
            // stays.
            Field field = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            field.setAccessible(true);
            int val;
            if (CommonFunction.isTablet(ActivityFuncPrint.this)) {
                // COMPLEX_UNIT_PX returns the value unchanged, so this is plain pixels. On a
                // tablet 1600 px wide the margin is 960 px, leaving at most a 640 px drawer.
                val = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, metrics.widthPixels * 0.6f, this.getResources().getDisplayMetrics());
            } else {
                // On a phone 1080 px wide the margin is 270 px, so the drawer can be up to 810 px
                // wide.
                val = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, metrics.widthPixels * 0.25f, this.getResources().getDisplayMetrics());
            }
            field.set(dl_layout, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
    }

    //返回上一页的监听事件
    @Override
    public void onBackPressed() {
        // The drawer is closed with Gravity.RIGHT, so this only works while the drawer sits on the
        // right. The back press closes the drawer instead of leaving the screen.
        if (dl_layout.isDrawerOpen(mDrawerLayout)) {
            dl_layout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
            StartPrintButtonClick = false;
            // These flags are set after super.onBackPressed, while the activity is finishing. They
            // tell the document fragments and preview to stop their background work.
            CommonVariables.gIsBack = true;//用户是否点击Back按钮
            DocumentTabbarFragmentOthers.cancelGenBitmap = true;
            DocumentTabbarFragmentPdf.cancelSearchFile = true;
            DocumentTabbarFragmentWord.cancelJobRendering = true;
            //点击返回按钮，关闭设置打印界面
            CommonVariables.isCloseActivitySetPrint = true;
            //点击返回按钮，强制将ActivitySetPrintRunning修改为false
            CommonVariables.ActivitySetPrintRunning = false;//APP设置打印页面是否正在运行
            //点击退出，退出打印预览
            CommonVariables.cancelPrintPreview = true;
            //退出时currentPosition赋值为0以清空打印预览界面之前选中的位置
            CommonVariables.currentPosition = 0;//GridView文件选择界面文件选中位置
            //删除所生成的临时图片
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
                // A failure deleting temporary images is logged and does not block leaving the
                // screen.
                resetTempFolder();
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored, so getIntent() still returns the intent that started the
        // activity.
        super.onNewIntent(intent);
    }

    private void _onCreateInitViewPage() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "画廊预览");
            printPreviewGallery = (MyGallery) findViewById(R.id.preview_page);
            ImageAdapter adapter = new ImageAdapter(this);
            printPreviewGallery.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    // 在标题栏显示当前打印机名称(或Wifi SSID)和IP/MAC
    public void setPrinterName() {
        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
            // Only the name is null-checked, so gAPPCurrentPrinterUseWiFiSSID must be non-null
            // here. Modes 0 and 2 show the printer name; every other mode shows the Wi-Fi SSID.
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {//打印机用户设置用Wifi SSID
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
            } else {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toString().toLowerCase())) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
            }
        }
    }

    private void _onCreateInitActionBar() {
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = (ImageButton) findViewById(R.id.actionbar_help_btn);
        mQRTip = (TextView) findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);

        // mOnClickLisnter must be assigned before this runs. Otherwise these views get a null
        // listener and ignore clicks.
        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = (ConstraintLayout) findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = (ConstraintLayout) findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout);
        mConnectedTv = (TextView) findViewById(R.id.printer_status_connected_tv);
        mPrinterStatusConnectedLayout2 = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = (LinearLayout) findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = (LinearLayout) findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = (LinearLayout) findViewById(R.id.app_function_layout);
        mSearchingTv = (TextView) findViewById(R.id.printer_status_searching_tv);

        // mOnClickLisnter must be assigned before this runs, for the same reason as the action bar
        // views.
        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mConnectedTv.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }
}
