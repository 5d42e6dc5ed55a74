package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.MyProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import java.util.ArrayList;
import java.util.Date;

public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    TextView mGoOn;
    int mStartPage,mEndPage;
    private MyProgressDialog sendFaxJobProgressDialog;
    private EditText mWifiSSID, mWifiPass;
    private int mResultCode;
    private Intent mData;
    private boolean mSearchingPrintDevicesBooleaan = false;
    private boolean searchPrinterDevicesBoolean = true;
    private int mRequestCode = -1;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    private int mFaxPages=0;

    RadioGroup mRg1,mRg2;

    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew wifiSettingHandler=new HanderNew();

    /**
     * Polls Wi-Fi and printer link for up to four rounds (counter 1 to 4). Each round waits 1.5 s,
     * then makes three printer queries with a 2 s pause after each, so a full round takes at least
     * 7.5 s. Any exception, including an interrupt during sleep, ends the thread after logging.
     */
    private class CheckWifiStateThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "进入WiFi状态检测线程");

                for (int mIntNumber = 1; mIntNumber < 5;mIntNumber ++) {

                    Thread.sleep(1500);

                    /*
                     * 检测WiFi是否开启
                     */
                    queryWifiStateThread();
                    if(!CommonVariables.gCurrentSystemWiFiState) {

                        // When Wi-Fi is off, alert message 3 is sent, the send progress dialog is
                        // closed if showing, and polling stops without checking the printer.
                        showAlertDialogHandler.sendEmptyMessage(3);

                        if(null != sendFaxJobProgressDialog){

                            if (sendFaxJobProgressDialog.isShowing()){
                                sendFaxJobProgressDialog.dismiss();
                            }
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "WiFi未开启");

                        break;
                    }

                    // The connect flag is read only after all three queries, so a failure in an
                    // early query is not acted on by itself.
                    for (int mIntWiFiQueryCount = 0; mIntWiFiQueryCount < 3; mIntWiFiQueryCount ++) {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第" + (mIntWiFiQueryCount + 1) + "次轮询检测");

                   /*
                   * 记录开始时间
                   */
                        Date mDate = new Date(System.currentTimeMillis());
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取Wifi打印机设备 连接状态, 根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                   /*
                    * 获取Wifi打印机设备    连接状态, 根据IP或MAC获取打印机连接状态及打印机型号
                    */
                        mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                             /*
                             * 记录程序结束时间
                             */
                        Date mDate1 = new Date(System.currentTimeMillis());
                        long mLongEndTime = mDate1.getTime();
                        long mLongStartTime = mDate.getTime();
                        // Elapsed milliseconds for one status query, used only in the log.
                        long mLongTimeConsuming = mLongEndTime - mLongStartTime;

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "耗时:" + mLongTimeConsuming + " 毫秒");
                        sleep(2000);
                    }

                    // On disconnect, message 22 goes to the fax handler and polling stops.
                    // Otherwise the next round starts.
                    if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:" + "已断开连接(" +
                                "gAPPCurrentUsePrinterConnectStatus" + ":"  + "false" );

                        FaxVariables.faxHandler.obtainMessage(22).sendToTarget();

                        break;
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:" + "已断开连接(" +
                                "gAPPCurrentUsePrinterConnectStatus" + ":"   + "false" );
                    }
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "正常 end");

            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
                e.printStackTrace();
            }
        }
    }

    private void searchPrinterDevicesThread1(){


        try {

            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());

            /*
             * step1 打开系统WiFi
             */
            ptWifiManager.openDeviceWIFI();

            /*
             * searchPrinterDevicesBoolean true 表示搜索打印机设备在进行中(没有结束) false表示结束
             */
            searchPrinterDevicesBoolean = true;

            // The only exit is state 3 (enabled), checked once a second. Any other state, or an
            // exception inside, just logs and keeps polling. This blocks the calling thread, so
            // run it off the main thread.
            while (true) {

                try {

                    Thread.sleep(1000);

                    /*
                     * --------------------以下获取安卓系统WiFi管理器当前状态--------------------
                     * WIFI_STATE_DISABLED(失效)=1;
                     * WIFI_STATE_DISABLING =0;//正在关闭
                     * WIFI_STATE_ENABLED(可用)=3;
                     * WIFI_STATE_ENABLING=2;
                     * WIFI_STATE_UNKNOWN =4;//未知状态
                     * --------------------
                     */
                    ptWifiManager.getWifiState();

                    if (CommonVariables.gWifiManager.getWifiState() == 0){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    }

                    else if (CommonVariables.gWifiManager.getWifiState() == 1){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    }

                    else if (CommonVariables.gWifiManager.getWifiState() == 2){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==2，Wifi正在开启");
                    }

                    else if (CommonVariables.gWifiManager.getWifiState() == 3){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==3，Wifi已经开启");
                        break;
                    }
                }catch(Exception e){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
                    e.printStackTrace();
                }
            }

            //实例化SearchPrinterDevicesPresenter类的对象，用于连接打印机设备
            SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());

            /*
             * 检测当前手机连接的wifi的SSID是否需要Bonjour搜索当前SSID关联的打印机设备
             */
            if(SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()){

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");

                //开启搜索Bonjour打印机设备
                mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
            }

            /*
             * step2 搜索Soft AP(局域网)打印机设备
             */
            mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();

            /*
             * 循环等待
             */
            searchPrinterDevicesBoolean = false;
            // With the flag set to false just above, this loop exits on its first check.
            while( true ){

                if( !searchPrinterDevicesBoolean ){
                    break;
                }
            }

            // Marks the printer as connected in mode 1, named after the SSID from the QR code and
            // addressed by the soft AP IP. These are set before message 1 and before the config
            // write, which by its comment records the current printer name and address.
            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;//当前使用打印机的WiFi SSID
            CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;

            /*
             * 获取SoftAP IP
             */
            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;

            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
            wifiSettingHandler.obtainMessage(1).sendToTarget();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"PrinterName:"+CommonVariables.gAPPCurrentUsePrinterName);
            /*
             * 搜索打印机设备完成, 将当前使用的打印机名称及连接的设备IP或MAC地址写入到现有用户记录的文件中
             */
            mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
            CommonVariables.gConnectedToast=true;
            mSearchingPrintDevicesBooleaan = false;
            /*
             * 连接WiFi成功, 将打印机名称及连接的设备IP或MAC地址写入到现有用户记录的文件中
             */
            mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();



    @Override
    protected void onStop() {
        // The printer-hotspot switch below runs only when the user is not going back, no Wi-Fi
        // setting dialog is showing, and the app is in the background or exiting. super.onStop()
        // is called on every path.
        if( !CommonVariables.gIsBack ){

            if(!CommonVariables.gSettingWifiDialogShowing) {

                /*
                 * 当前程序运行在后台, 切换到对应的热点
                 * 检测是否为用户点击home键
                 */
                //运行在后台
                if(CommonFunction.isBackground(getApplicationContext())|| CommonVariables.gIsExit){
                    /*
                     * gIsSettingPrinterWifi 是否在打印机设备页面上进行设置打印机WiFi
                     */
                    if( CommonVariables.gSystemCurrentSSID != null
                            && CommonVariables.gSystemCurrentSSID != ""
                            && !CommonVariables.gSystemCurrentSSID.equals("")
                            && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid")
                            && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") //SSID是十六进制 device connected
                            && CommonVariables.gIsSettingPrinterWifi==false  ){

                        // Only Wi-Fi Direct SSIDs (case-sensitive prefix) or the printer
                        // access-point prefix (case-insensitive) trigger the Wi-Fi switch. In
                        // every background branch gIsAlreadyInApp becomes false.
                        if( CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-") ||
                                CommonVariables.gSystemCurrentSSID.toLowerCase().startsWith("ZALTALOR-AP-".toLowerCase()) ) {

                            CommonVariables.gIsAlreadyInApp = false;
                            CommonFunction.exchangeWifiBeforeStartApp();

                        }else{

                            CommonVariables.gIsAlreadyInApp = false;

                        }

                    }else{

                        CommonVariables.gIsAlreadyInApp = false;

                    }

                }

            }

        }

        super.onStop();
    }
    /**
     * Chooses which previewed pages go into the fax job. mRg1 is checked first. mRg2 counts only
     * when neither option in mRg1 is selected. If nothing is selected, the previous job list is
     * kept, and mFaxPages still takes its size.
     */
    private void saveFaxResion(){

        if( mRg1.getCheckedRadioButtonId() == R.id.setting_fax_region_this){
            CommonVariables.gPrintFaxJobPath.clear();
            // currentPrivewFilePosition must be a valid index into the preview list.
            CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPrivewFilePosition));
        }else if(mRg1.getCheckedRadioButtonId() == R.id.setting_fax_region_all){
            CommonVariables.gPrintFaxJobPath.clear();
            // Replaces the job list with a shallow copy of the preview list. Later changes to the
            // job list do not touch the preview list.
            CommonVariables.gPrintFaxJobPath = (ArrayList<String>)  CommonVariables.gPrintFaxPreviewJobPath.clone();
        }else if(mRg2.getCheckedRadioButtonId() == R.id.setting_fax_region_userdefined){
            CommonVariables.gPrintFaxJobPath.clear();
            // Both bounds are inclusive indices into the preview list. For example, start 0 and
            // end 2 give three pages. Both must be below the preview list size, or get() throws.
            for(int i=mStartPage;i<=mEndPage;i++){
                CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(i));
            }
        }
        mFaxPages = CommonVariables.gPrintFaxJobPath.size();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"mFaxPages:"+mFaxPages);

    }

    public Dialog initAndshowQRscanDialog(final Context context, Button Change, Button wifisetting, final String UIName, Dialog qrscandialog){
        final Dialog mDialog ;

        final Activity mActivity1=(Activity)context;

        new DialogBean();

        View mView = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);

        TextView mQRCodeTip1Head = (TextView) mView.findViewById(R.id.qrscan_tip1_title1);
        TextView mGoSearchPrinter = (TextView) mView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        ImageButton mClose  = (ImageButton) mView.findViewById(R.id.close);
        Button mTip2WifiDirect = (Button)mView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        Button mTip2WifiSetting = (Button)mView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        mGoSearchPrinter.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        mGoSearchPrinter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(mQRCodeTip1Head, R.mipmap.change_pass_wifi,
                context.getString(R.string.qrscan_tip1_title1_start),
                context.getString(R.string.qrscan_tip1_title1_end), context);

        // A previous dialog is cancelled and its showing flag cleared before the new one is built,
        // so the flag only reflects the new dialog.
        if(qrscandialog!=null){
            CommonVariables.gSettingWifiDialogShowing=false;
            qrscandialog.cancel();
        }

        mDialog =  new Dialog(context, R.style.theme_dialog_alert);

        // Touching outside does not close it. The user must pick a button or press close, each of
        // which clears the showing flag.
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(mView);
        /*
        * 监听关闭事件
         */
        mClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                CommonVariables.gSettingWifiDialogShowing=false;
                mDialog.dismiss();

            }
        });
        /*
        *wifi direct
        */
        mTip2WifiDirect.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommonFunction.queryWifiStateThread(context);
                if (CommonVariables.gCurrentSystemWiFiState == true){
                    CommonVariables.gSettingWifiDialogShowing=false;
                    mDialog.dismiss();
                    // The Wi-Fi Direct path uses request code 0. The Wi-Fi settings path uses 1.
                    // Both pass the stored result code and data unchanged.
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                }
                else
                {
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        /*
        *wifisetting
         */
        mTip2WifiSetting.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"click");
                CommonFunction.queryWifiStateThread(context);
                if (CommonVariables.gCurrentSystemWiFiState == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);

                    PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"ptWifiManager.getSSID()  ："+ ptWifiManager.getSSID());
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"CommonVariables.gSystemCurrentSSID ："+ CommonVariables.gSystemCurrentSSID);
                    // Continues only with a known, non-empty SSID whose connect state is
                    // COMPLETED, compared without regard to case. Otherwise the user is sent to
                    // the system Wi-Fi settings prompt.
                    if (!CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>")
                            && !CommonVariables.gSystemCurrentSSID.equals("")
                            && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                        // On API 23 and later, location service and coarse location permission
                        // must both be in place before continuing with request code 1. If the
                        // permission is requested, the dialog stays open and nothing proceeds from
                        // this click.
                        if (Build.VERSION.SDK_INT >= 23) {
                            //判断gps定位服务是否开启

                            if (!isOPen(ActivityFuncFax.this)) {
                                //如果gps没有开启则显示提示框
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), 0);
                            } else {
                                //通过判断是否具有相应权限，返回值0代表具有权限，-1代表禁止
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncFax.this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION);
                                // This value is the coarse-location permission check result.
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                //如果没有相应功能权限则向系统申请相应权限
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ActivityFuncFax.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                } else {
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                                }
                            }
                        }
                        else {
                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                        }

                    }
                    else
                    {
                        CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg),
                                context.getString(R.string.tips_to_setting_page), 0);
                    }
                }
                else
                {
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        /*
        *监听
        */
        mGoSearchPrinter.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                mDialog.dismiss();
                // Opens the printer view only if the host activity has that layout. Otherwise the
                // click only closes the dialog.
                if(mActivity1.findViewById(R.id.printer_view_layout)!=null){
                    mActivity1.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });

        // The dialog is shown, and the flag set, only when the current UI matches UIName. It is
        // returned either way, so the caller may get a dialog that is not showing.
        if( CommonVariables.gAPPCurrentRunningUI == UIName ) {

            CommonVariables.gSettingWifiDialogShowing=true;
            mDialog.show();

        }
        return mDialog;
    }
    /**
     * Enables the continue button only when the SSID is non-empty and the password is empty or at
     * least 8 characters. The button colour follows the enabled state.
     */
    class mPassTextTextChange implements TextWatcher {
        private   boolean isChanged = false;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields may still be unbound when text changes, so nothing is done until both
            // exist.
            if( null != mWifiPass && null != mWifiSSID){

                // Empty means no password. WPA passphrases need at least 8 characters, so 1 to 7
                // characters keep the button disabled.
                if(mWifiPass.length() == 0 || mWifiPass.length() >= 8){
                    if( mWifiSSID.length() > 0) {
                        mGoOn.setEnabled(true);
                        mGoOn.setTextColor(getResources().getColor(R.color.linkBlueColor));
                    }else{
                        mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                        mGoOn.setEnabled(false);
                    }
                }else{
                    mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                    mGoOn.setEnabled(false);
                }

            }

        }
    }
}
