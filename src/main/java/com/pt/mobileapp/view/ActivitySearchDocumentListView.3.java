package com.pt.mobileapp.view;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.Util;

// This file shows one part of the ActivitySearchDocumentListView class. This part handles
// the printer search button, the printer status panels, and the resume, pause, restart
// and back-press handling of the screen. The members it relies on, declared elsewhere in
// the class, are:
//   private final String className
//   public void setPrinterName()
//   public void showDialog1(int i, String s, int type)
//   private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler
//   private class PdfBitmapThread extends Thread
public class ActivitySearchDocumentListView extends AppCompatActivity
        implements IMainActivity {

    /**
     * Static, so it is shared by every instance. It is set true on back press, and nothing here
     * sets it back.
     */
    public static boolean cancelGenBitmap;

    private ImageButton mQRButton;
    private TextView mQRTip;
    private TextView mPrinterViewTextView;
    private ImageView mPrinterStatusImageView;

    private ConstraintLayout mPrinterViewLayout;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;

    private TextView mSearchingTv;
    private LinearLayout mQRScanLayout;
    private LinearLayout mSearchPrinterLayout;
    private LinearLayout mConnectingPirnterLayout;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filters[];
    private String techLists[][];

    private final String TAG = className;
    private boolean mSearchingPrintDevicesBooleaan = false;
    private View.OnClickListener mOnClickLisnter;

    private CountDownTimer timer;

    private DirectOfficeTask ipsProgressTask = null;
    private boolean cancelRendering = false;
    private PdfBitmapThread pdfBitmapThread = null;
    private ProgressDialog progressDlg = null;


    @Override
    protected void onResume() {
        super.onResume();

        // Registers this screen in the shared globals before the checks below, which pass
        // gAPPCurrentActivity onward.
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        // Runs once per app session: gIsAlreadyInApp is set before any dialog, so later resumes
        // skip this block. It is also skipped while the Wi-Fi settings dialog is showing or
        // printer Wi-Fi is being set, and when Wi-Fi is disabled or not yet fully enabled.
        if (!CommonVariables.gSettingWifiDialogShowing && !CommonVariables.gIsSettingPrinterWifi && !CommonVariables.gIsAlreadyInApp){
            CommonVariables.gIsAlreadyInApp = true;
            // Holds the stored printer SSID and password. An empty SSID means none was saved, and
            // no prompt is shown.
            SharedPreferences prefs =  getSharedPreferences("PrinterConnectInfo", Context.MODE_PRIVATE);
            String name = prefs.getString("PrinterSSid", "");
            String pass = prefs.getString("PrinterPass", "");

            if (!name.equals("")){
                if (CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED){
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
                        if (CommonVariables.gSystemCurrentSSID != null){
                            // An SSID that is empty, contains "unknown ssid" or contains "0x"
                            // counts as unreadable. Then only the connect state decides, and a
                            // prompt of type 1 appears unless the state is COMPLETED.
                            if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("")
                                    && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid")
                                    && !((CommonVariables.gSystemCurrentSSID).toLowerCase().contains("0x"))){
                                // The saved name is compared with the filtered current SSID. On a
                                // match, the type 1 prompt appears only while the link has not
                                // reached COMPLETED.
                                if (name.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))){
                                    // The state check ignores case because both sides are
                                    // lowercased.
                                    if (!(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()).equals("COMPLETED".toLowerCase())){
                                        CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                                    }
                                }else{
                                    // On a different network the prompt is type 1 when not
                                    // COMPLETED, and type 2 when already completed to that other
                                    // network.
                                    if (!(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()).equals("COMPLETED".toLowerCase())){
                                        CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                                    }else{
                                        CommonFunction.showExchangeToAPDialog(this, name, pass, 2);
                                    }
                                }
                            }else{
                                if (!(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()).equals("COMPLETED".toLowerCase())){
                                    CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                                }
                            }
                        }else{
                            // With no current SSID known at all, the type 1 prompt is always
                            // offered.
                            CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                        }
                    }
                }
            }
        }

        // Enabling here is guarded by the same condition as disabling in onPause, which keeps the
        // two calls paired. nfcAdapter, pendingIntent, filters and techLists must be set whenever
        // both flags are true.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    /**
     * Must run before _onCreateInitPrinterStatus, whose links call performClick on mQRButton and
     * mPrinterViewLayout.
     */
    private void _onCreateInitActionBar(){
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = (ImageButton) findViewById(R.id.actionbar_help_btn);
        mQRTip = (TextView) findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);

        mQRButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.queryWifiStateThread(ActivitySearchDocumentListView.this);

                // The scanner is reached only with Wi-Fi on. Otherwise the Wi-Fi settings dialog
                // is shown.
                if (CommonVariables.gCurrentSystemWiFiState){
                    CommonVariables.gSettingWifiDialogShowing = false;

                    // From API 23 the camera permission is checked at runtime. The scanner opens
                    // only once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 检查该权限是否已经获取
                        int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivitySearchDocumentListView.this, Manifest.permission.CAMERA);
                        // This variable holds the CAMERA check result.
                        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                        if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActivitySearchDocumentListView.this, new String[]{Manifest.permission.CAMERA}, 0);
                        }else{
                            // mQRButtonBoolean is cleared only when navigation to
                            // "ActivityScanner" is allowed.
                            if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")){
                                CommonVariables.mQRButtonBoolean = false;
                            }
                        }
                    }else{
                        if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")){
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    }
                }else {
                    CommonFunction.showSystemWifiSettingDia(ActivitySearchDocumentListView.this);
                }


            }
        });

        // The tip text is a second tap target for the same button.
        mQRTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQRButton.performClick();
            }
        });

        mPrinterViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String TAG_CurrentMethod = CommonFunction.getClassNameAndMethodNameAndLineNumberInfo();
                PrintLogCat.printLogCat(TAG_CurrentMethod + "mPrinterViewLayout click.");
                PrintLogCat.printLogCat(TAG_CurrentMethod +"是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);

                PrintLogCat.printLogCat(TAG_CurrentMethod +"是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                // The local flag is re-derived from the shared counter on every tap. Any positive
                // count blocks starting a new search, so taps during a search do nothing.
                if (CommonVariables.gSearchingPrintDevicesCount > 0){
                    mSearchingPrintDevicesBooleaan = true;
                }else{
                    mSearchingPrintDevicesBooleaan = false;
                }

                if (mSearchingPrintDevicesBooleaan == false) {
                    PrintLogCat.printLogCat(TAG_CurrentMethod + "启动搜索打印机功能.");

                    // From API 23, location services must be on and coarse location granted before
                    // a search. With location off, dialog type 0 is shown and nothing else
                    // happens.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if(!Util.isOPen(ActivitySearchDocumentListView.this)){
                            //提示用户打开GPS服务
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                            showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), 0);
                        }else{
                            // 检查该权限是否已经获取
                            int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivitySearchDocumentListView.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                            System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                            if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                // A denied permission only triggers the request, so the user must
                                // tap again. The camera request uses the same request code 0.
                                ActivityCompat.requestPermissions(ActivitySearchDocumentListView.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                            } else {
                                // When a printer in mode 1 is already in use, a reconnect prompt
                                // naming gCurrentSSID is shown instead of the printer list.
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){
                                        if (!CommonVariables.gCurrentSSID.equals("<unknown ssid>")
                                                || !CommonVariables.gCurrentSSID.equals("")
                                                || !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                                || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                            showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), 1);
                                        }
                                    }else{
                                        // Opening "ActivityPrinterList" is what counts as starting
                                        // a search. The counter goes up and gIsRefresh is set, and
                                        // the local flag ends false, so only the counter records
                                        // the search.
                                        if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                            // 正在搜索打印机功能
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }
                                }else{
                                    if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                        // 正在搜索打印机功能
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            }
                        }
                    }else {
                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){
                                if (!CommonVariables.gCurrentSSID.equals("<unknown ssid>")
                                        || !CommonVariables.gCurrentSSID.equals("")
                                        || !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                        || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                    showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), 1);
                                }
                            }else{
                                if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                    // 正在搜索打印机功能
                                    mSearchingPrintDevicesBooleaan = true;
                                    CommonVariables.gSearchingPrintDevicesCount++;
                                    CommonVariables.gIsRefresh = true;
                                    mSearchingPrintDevicesBooleaan = false;
                                }
                            }
                        }else{
                            if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                // 正在搜索打印机功能
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * mOnClickLisnter is read at this moment, so it must already be assigned. If it is still null,
     * the two panels get no handler.
     */
    private void _onCreateInitPrinterStatus(){
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);
        mSearchingTv = findViewById(R.id.printer_status_searching_tv);
        mPrinterStatusConnectedLayout2 = findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = findViewById(R.id.app_function_layout);

        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);

        // An empty listener makes the panel clickable, so taps on it are consumed without any
        // action.
        mPrinterStatusNotConnectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The empty-state links reuse the action-bar handlers, so the Wi-Fi and permission checks
        // live in one place.
        mSearchPrinterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPrinterViewLayout.performClick();
            }
        });

        mQRScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQRButton.performClick();
            }
        });
    }

    /**
     * 连接打印机状态
     *0，未连接
     * 1，正在搜索
     */
    public void setPrinterStatus(int status){
        // The params object is edited in place and then passed back through setLayoutParams so the
        // new height takes effect.
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams)mPrinterStatusLayout.getLayoutParams();

        // INVISIBLE keeps each panel's space, while the searching panel uses GONE and takes none.
        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.GONE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.printer_status_searching_iv);

        // The animated controller is rebuilt on every call, whatever the status.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true) //自动播放gif动画
                .setUri(Uri.parse("res://"+getPackageName()+"/2130837630")) //设置uri
                .build();
        draweeView.setController(controller);

        switch (status) {
            case 0:
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
                // dp2px scales by screen density, so 144dp is about 288px at density 2.0.
                mLayoutParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mLayoutParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                // Only case 0 forces the outer panel visible. Cases 2 and 3 leave its visibility
                // as it was.
                mPrinterStatusLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
                mLayoutParams.height = DensityUtils.dp2px(this, 54);
                mPrinterStatusLayout.setLayoutParams(mLayoutParams);
                mConnectingPirnterLayout.setVisibility(View.GONE);
                break;     
            case 3:
                mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
                mLayoutParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mLayoutParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                break;      
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled and nulled on pause so the timer cannot fire in the background. onRestart
        // tests for null again.
        if (timer != null){
            timer.cancel();
            timer = null;
        }

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // TAG holds className, so this marks this screen as the running UI.
        CommonVariables.gAPPCurrentRunningUI = TAG;

        // While a search is counted, only status 1 is set and the timer is left alone.
        if (CommonVariables.gSearchingPrintDevicesCount > 0){
            setPrinterStatus(1);
        }else{
            // gSearchingPrintTime is reset to 11000 ms only when a timer still existed.
            if (timer != null){
                timer.cancel();
                timer = null;
                CommonVariables.gSearchingPrintTime = 11000L;
            }
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                setPrinterStatus(2);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                setPrinterName();

                // gConnectedToast is one-shot: it is consumed here and becomes gAlreadyConnected.
                if (CommonVariables.gConnectedToast){
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            }else{
                setPrinterStatus(0);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs only when a DirectOfficeTask exists, and finish() is called either way.
        // pdfBitmapThread and progressDlg are dereferenced here, so they must be set whenever
        // ipsProgressTask is.
        super.onBackPressed();

        if(ipsProgressTask != null){
            // The shared preview and job lists are cleared, and the cancel flags set, before the
            // task itself is cancelled.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            CommonVariables.gPrintFaxJobPath.clear();
            cancelGenBitmap = true;
            cancelRendering = true;
            CommonVariables.gDialogShowState = false;
            pdfBitmapThread.shouldCancel = true;
            pdfBitmapThread.nextPath = null;//置空
            if(ipsProgressTask != null){
                ipsProgressTask.jobCancel();
            }
            progressDlg.dismiss();
        }
        finish();
    }

}
