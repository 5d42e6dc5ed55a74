package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import java.util.ArrayList;

public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    /**************************
     * Variable Declaration
     **************************/

    public static String TAG = "ActivityFuncFax";
    private Dialog dialog;
    private boolean mSaveFlag = false;
    private boolean mSearchingPrintDevicesBooleaan = false;

    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;

    private Dialog mQRscanTipDialog;
    private String mWifiSSIDName ="";
    private boolean mConnectedWifiHasPassword;
    /**
     * This stays -1 until a scan result arrives.
     */
    private int mRequestCode = -1;
    /**
     * The scan result is kept so it can be processed again after the location permission is
     * granted.
     */
    private Intent mData;
    private int mResultCode;
    
    RadioGroup mRg1;
    RadioGroup mRg2;
    EditText mStartFaxPage;
    EditText mEndFaxPage;
    int mStartPage;
    int mEndPage;

    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew wifiSettingHandler =  new HanderNew();
    public  UpdateUIHandler updateUIHandler =  new UpdateUIHandler();

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    /**
     * Type 0 offers location settings, type 1 refreshes the printer search, and type 2 opens this
     * app's details page. The right button is "which" 2 and the left is 0.
     */
    public void showDialog1(int Title,String content,int type) {

        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(true);
        dialogBean.setOutCancelable(false);
        dialogBean.setTitle(getString(Title));
        dialogBean.setContent(content);

        switch (type){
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

         if(type!=1){
             dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
         }
         else{
             dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
         }

        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        dialogBean.setLayoutResID(R.layout.my_dialog);

        dialogBean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {

                    case 0:

                        // Left button: for type 1 this marks the printer list for refresh. For
                        // other types it only cancels.
                        if (type == 1) {

                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                dialog.dismiss();
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;

                            }

                        } else {
                            dialog.cancel();
                        }
                        break;
                    case 2:

                        // Right button: type 0 opens GPS settings and type 2 opens the system page
                        // for this package.
                        dialog.dismiss();

                        switch (type){
                            case 1:
                                dialog.cancel();
                                break;
                            case 0:
                                openGPS();
                                break;
                            case 2:
                                Intent setIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                setIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(setIntent);
                                break;
                        }

                        break;
                }

            }
        });
        // Any earlier dialog is cancelled first, so the field only ever refers to the dialog being
        // shown.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(this, R.style.theme_dialog_alert, dialogBean);
        dialog.show();
    }


    /**
     * 处理权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Only permissions[0] and grantResults[0] are checked here. An empty result throws an
            // index exception, which the outer catch logs and swallows.
            if (permissions[0].toString().equals("android.permission.ACCESS_COARSE_LOCATION")) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意授权

                    if (CommonVariables.gSettingWifiDialogShowing) {

                        CommonVariables.gSettingWifiDialogShowing = false;
                        mQRscanTipDialog.dismiss();
                        CommonVariables.gQRScanRequestCode = 1;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        // This replays the scan result saved in onActivityResult with request code
                        // 1, so receiveQRInfoAndHandle also starts checkPrinterConnectedThread.
                        receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);

                    } else {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                            CommonVariables.gIsRefresh = true;
                            mSearchingPrintDevicesBooleaan = false;
                        }
                    }
                } else {//拒绝授权
                    try {
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                        e.printStackTrace();
                    }
                }

            }

            if (permissions[0].toString().equals("android.permission.CAMERA")) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityScanner","3")){
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            }

            // Only the first denied permission is handled, because of the break below. If the
            // system would still show a rationale, meaning "don't ask again" was not ticked, the
            // method returns with no dialog. Otherwise a type 2 dialog offers the app's settings
            // page, since the system will not ask again.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //判断是否勾选禁止后不再询问
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (showRequestPermission) {
                        return;
                    }

                    switch (permissions[i].toString()){
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:

                            showDialog1(R.string.permission_title,getString(R.string.permission_normal)+getString(R.string.permission_storage),2);
                            break;
                        case Manifest.permission.CAMERA:

                            showDialog1(R.string.permission_title,getString(R.string.permission_camera_to_scan),2);

                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:

                            showDialog1(R.string.permission_title,getString(R.string.permission_normal)+getString(R.string.permission_gps),2);
                            break;
                    }


                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent start) {
        // Back closes the drawer first. Only a second press leaves the activity. The event is
        // consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && start.getAction() == KeyEvent.ACTION_DOWN) {
            if(dl_layout.isDrawerOpen(mDrawerLayout)) {
                dl_layout.closeDrawer(Gravity.RIGHT);
            }
            else{
                finish();
                FaxVariables.PhoneLastTimeList.clear();
                CommonVariables.gIsBack = true;
                // These flags tell the document tabs' background work and the print preview to
                // stop once this screen is gone.
                DocumentTabbarFragmentOthers.cancelGenBitmap = true;
                DocumentTabbarFragmentPdf.cancelSearchFile = true;
                DocumentTabbarFragmentWord.cancelJobRendering = true;

                CommonVariables.isCloseActivitySetPrint = true;
                CommonVariables.ActivitySetPrintRunning = false;

                CommonVariables.cancelPrintPreview = true;
                CommonVariables.currentPosition = 0;

                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
                    // Temporary images are deleted last. A failure here is logged and does not
                    // block the exit.
                    resetTempFolder();
                } catch (Exception eC) {
                    eC.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, start);
    }



    public void queryWifiStateThread() {
        try {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());

            int queryCount = 1;

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "查询Wifi状态次数:" + queryCount + ", " + "休眠1秒后开始查询");
                // This blocks the calling thread for one second. Called from the main thread, it
                // stalls the UI for that long.
                Thread.sleep(1000);

                // Only one query is made. The transitional states 0 and 2 count as their target
                // state. Any other value leaves gCurrentSystemWiFiState unchanged.
                int wifiState = ptWifiManager.getWifiState();
                if (wifiState == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;

                } else if (wifiState == 1) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;
                    return;
                } else if (wifiState == 2) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                } else if (wifiState == 3) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                }
            } catch (Exception ee) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                ee.printStackTrace();
            }

        } catch (Exception er) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            er.printStackTrace();
        }

    }

    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // With no default adapter the device has no NFC, and the pending intent, filters and tech
        // lists stay null.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
        } else {
            CommonVariables.isDeviceSupportNFC = true;
            // 当检测到一个tag标签，调用PendingIntent
            pendingIntent = PendingIntent.getActivity(
                    this, 0, new Intent(this, getClass())
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

            // 仅使用ACTION_NDEF_DISCOVERED过滤器以处理NDEF格式的标签
            filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            filter.addCategory("*/*");
            filters = new IntentFilter[]{filter};

            // 支持的标签技术列表
            techLists = new String[][]{
                    new String[]{NfcA.class.getName()},
                    new String[]{NfcF.class.getName()},
                    new String[]{NfcB.class.getName()},
                    new String[]{NfcV.class.getName()}
            };
        }
    }

    private void resetFaxVariables(){
        mSaveFlag = false;
        mRg1.check(R.id.setting_fax_region_all);
        CommonVariables.gPrintFaxJobPath.clear();
        // The clone gives the job path its own list, so later edits to gPrintFaxJobPath leave
        // gPrintFaxPreviewJobPath unchanged. The clear above empties the old list object for
        // anyone still holding it.
        CommonVariables.gPrintFaxJobPath = (ArrayList<String>)CommonVariables.gPrintFaxPreviewJobPath.clone();
        mStartFaxPage.setText("");
        mEndFaxPage.setText("");
    }

    private void saveFaxVariables(){
        if(mRg1.getCheckedRadioButtonId()==R.id.setting_fax_region_this){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                    +"CommonVariables.gPrintFaxJobPath.size  :"
                    +CommonVariables.gPrintFaxJobPath.size());
        }
        else if(mRg1.getCheckedRadioButtonId()==R.id.setting_fax_region_all){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                    +"CommonVariables.gPrintFaxJobPath.size  :"
                    +CommonVariables.gPrintFaxJobPath.size());
        }
        else if(mRg2.getCheckedRadioButtonId()==R.id.setting_fax_region_userdefined){

            if(!mStartFaxPage.getText().toString().equals("")
                    && !mEndFaxPage.getText().toString().equals("")){

                // Pages are typed 1-based and kept 0-based. For example, "3" and "5" become 2 and
                // 4. Text that is not a number throws NumberFormatException out of this method.
                int startPage = Integer.parseInt(mStartFaxPage.getText().toString())-1;
                int endPage= Integer.parseInt(mEndFaxPage.getText().toString())-1;
                // The fields are set before the range check, so an end before the start still
                // leaves them updated.
                mStartPage = startPage;
                mEndPage = endPage;
                // When the end page comes before the start page, the end field is marked red and
                // nothing is logged.
                if(endPage-startPage<0){
                    mEndFaxPage.setTextColor(getResources().getColor(R.color.red));
                    return;
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                        +"CommonVariables.gPrintFaxJobPath.size  :"
                        +CommonVariables.gPrintFaxJobPath.size());
            }
        }
    }


    /**
     * 得到扫描二维码后的处理
     * @param requestCode
     * @param resultCode
     * @param mData
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData) {

        super.onActivityResult(requestCode, resultCode, mData);

        if (resultCode == RESULT_OK) {
            //回传成功
            Log.i("QRCodeResult", "requestCode: " + requestCode);

            mWifiSSIDName = CommonFunction.filterString(mData.getExtras().getString("SystemCurrentSSID"));
            mRequestCode = requestCode;
            mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
            Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);

            // Request code 3 keeps the data and result so they can be replayed after the
            // permission request. It is then processed with request code 0.
            if (requestCode == 3) {
                Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
                this.mData = mData;
                mResultCode = resultCode;
                CommonVariables.gSettingWifiDialogShowing = false;
                CommonVariables.gQRScanRequestCode = 0;
                mRequestCode = CommonVariables.gQRScanRequestCode;
                receiveQRInfoAndHandle(mResultCode,this.mData,mRequestCode);
                Log.i("HttpUtil", "启动解析二维码线程");
            }
        }

    }

    /**
     * 解析二维码结果内容
     * @param resultCode
     * @param mData
     * @param mRequestCode
     */
    public void receiveQRInfoAndHandle(int resultCode, Intent mData, int mRequestCode) {
        // 处理扫描结果
        if (resultCode == RESULT_OK) {
            mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
            mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
            //回传成功
            Bundle bundle = mData.getExtras();
            String qRCodeResult = bundle.getString("QRCodeResult");
            String qRCodeMode = bundle.getString("QRCodeMode");

            Log.i("QRCodeResult" + "    ", qRCodeResult);
            // The decoded QR globals are cleared first so that values from an earlier scan do not
            // outlive a scan that lacks them.
            CommonVariables.qRCodeModel = null;
            CommonVariables.qRCodeAut = null;
            CommonVariables.qRCodeWifiSSID = null;
            CommonVariables.qRCodeWifiPassword = null;

            Log.i(TAG, qRCodeResult);
            CommonFunction.decodeQRcode(this,qRCodeResult, qRCodeMode);

            // A mode above 2 starts joining the Wi-Fi network named in the QR code. A null or
            // non-numeric mode throws NumberFormatException here.
            if (Integer.parseInt(qRCodeMode) > 2) {
                //使用扫描二维码的方式联网
                CommonVariables.gIsSettingPrinterWifi = true;
                // The connect flags are reset before wifiConnect and the thread start, so the
                // thread reads only the result of this attempt.
                setConnectWIFIClose(false);
                setConnectWIFIResult(false);
                CommonVariables.qRCodeWifiSSIDSuccess = 0;

                wifiSettingHandler.sendEmptyMessage(3);

                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                connectWIFIThread connectWIFI = new connectWIFIThread();
                connectWIFI.start();
                Log.i("HttpUtil", "连接打印机线程结束？ ");

                // Only request code 1, the replay after location permission is granted, goes on to
                // check the printer connection. The direct scan path passes 0.
                if (mRequestCode == 1) {
                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                    new checkPrinterConnectedThread().start();
                }

            }
        }
    }

    /**
     *  接口的实现方法（获取连接打印机之后的状态）
     *
     * @param connectWIFIOpenOrClose   WIFI开启或关闭
     * @param connectWIFIResult        WIFI连接结果
     */
    @Override
    public void updateConnectWIFIResult(boolean connectWIFIOpenOrClose, boolean connectWIFIResult) {
        // This is called back with the Wi-Fi on/off state and the connect result.
        // connectWIFIThread reads the stored values.
        setConnectWIFIClose(connectWIFIOpenOrClose);
        setConnectWIFIResult(connectWIFIResult);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                + "ConnectWIFIOpenOrClose:" + this.getConnectWIFIClose() + ", ConnectWIFIResult:"
                + getConnectWIFIResult());

    }

    @Override
    public void updatePrinterStatus() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            // The UI update is handed to updateUIHandler rather than touching views on the
            // caller's thread.
            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

        } catch (Exception e) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * 设置WIFI开启或关闭状态
     * @param WIFIClose
     */
    private void setConnectWIFIClose(boolean WIFIClose) {
        this.m_connectWIFIClose = WIFIClose;
    }

    /**
     * 获取WIFI开启或关闭状态
     * @return
     */
    private boolean getConnectWIFIClose() {
        return this.m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean WIFIConnectResult) {
        this.m_connectWIFIResult = WIFIConnectResult;
    }

    private boolean getConnectWIFIResult() {
        return this.m_connectWIFIResult;
    }

}
