package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;

/**
 * Activity that shows the printer Wi-Fi setup and network notices. Each step runs when a numbered
 * message reaches one of its handlers.
 */
public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity
{
    private ImageView mPrinterStatusImageView;

    private EditText mWifiSSID,mWifiPass;
    TextView mGoOn;
    private CheckBox mWifiCheck;
    /**
     * Chooses the path after the confirm button in case 7: ask for a password, or post straight
     * away.
     */
    private boolean mConnectedWifiHasPassword;
    private String mWifiSSIDName = "";//扫码得到的wifissid,以及配网时连接的wifissid进行设置
    AlertDialog mQRWifidirectDialog;
    /**
     * Password used in case 4 to rejoin mWifiSSIDName for request code 1. It is empty unless it
     * has been set.
     */
    private String passStr = "";
    /**
     * -1 until it is set. Cases 1, 4 and 9 branch on 0 or 1; any other value takes neither branch.
     */
    private int mRequestCode = -1;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenterQR = null;
    /**
     * Created during field initialisation, so the handler is bound to the looper of the thread
     * that builds the activity, and all dialog work posted to it runs there.
     */
    public HanderNew wifiSettingHandler = new HanderNew();
    private Dialog dialog;

    /**
     * Waits three seconds, then posts message 4 to wifiSettingHandler so the success dialog is
     * built on the handler's thread.
     */
    public class SleepThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // The wait runs off the main thread; if the sleep is interrupted, the exception is
                // only printed and message 4 is never sent, so the success dialog does not appear.
                sleep(3000);
                wifiSettingHandler.sendEmptyMessage(4);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the printer Wi-Fi setup as numbered steps. 1 closes the connecting dialog and refreshes
     * status. 2 reports a failed join of the printer's network. 3 shows the connecting dialog. 4
     * reports success. 5 shows the waiting dialog. 6 and 13 ask for the Wi-Fi password. 7 confirms
     * moving a printer that is already on a network. 8 and 9 report failures and offer a retry.
     */
    public class HanderNew extends Handler
    {
        /**
         * Holds the last waiting dialog from case 5. It stays null until case 5 has run, so every
         * use checks it first.
         */
        AlertDialog dialog4;
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // This relies on case 3 having created mQRWifidirectDialog; message 1 must not
                    // arrive before message 3 has been handled.
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    // With request code 0 the setup ends here. With request code 1,
                    // gIsSettingPrinterWifi stays set until a later step clears it.
                    if(mRequestCode == 0)
                    {
                        CommonVariables.gIsSettingPrinterWifi = false;
                    }

                    if(CommonVariables.gAPPCurrentUsePrinterConnectStatus)
                    {
                        setPrinterStatus(2);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    }
                    else
                    {
                        updateUIHandler.sendEmptyMessage(0);//要显示断开,所以发0.
                    }

                    break;
                case 2:
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;//没有获取成功
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    CommonVariables.gConnectedToast = false;
                    View QRSetWifiSuccessDiaView = LayoutInflater.from(ActivitySearchDocumentListView.this).inflate(R.layout.connect_ap_fail_dialog,null);
                    Button cancelButton = (Button)QRSetWifiSuccessDiaView.findViewById(R.id.popup_window_cancel_btn);//QR取消按钮
                    TextView textView0 = (TextView)QRSetWifiSuccessDiaView.findViewById(R.id.textView0);
                    TextView connectedShow = (TextView)QRSetWifiSuccessDiaView.findViewById(R.id.textView00);
                    Button connectAPBtn = (Button)QRSetWifiSuccessDiaView.findViewById(R.id.popup_window_connect_btn);
                    textView0.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n" + "(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;
                    final Dialog QRSetWifiSuccessDia = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setView(QRSetWifiSuccessDiaView)
                            .setCancelable(false).create();
                    QRSetWifiSuccessDia.show();
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QRSetWifiSuccessDia.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });

                    connectedShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system Wi-Fi settings without closing this dialog, so it
                            // is still shown when the user comes back.
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });

                    connectAPBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QRSetWifiSuccessDia.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            // Before a new attempt, the previous close and result flags are
                            // cleared and the connecting dialog is shown. Only then is the join to
                            // the QR SSID requested and its watcher thread started.
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            wifiSettingHandler.sendEmptyMessage(3);
                            // gCurrentSSID keeps the filtered form of the SSID, while wifiConnect
                            // receives the raw SSID and password from the QR code.
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                        }
                    });

                    break;
                case 3:
                    // This flag keeps a single connecting dialog on screen. Cases 1, 2, 4 and 9
                    // clear it whenever they close that dialog.
                    if(CommonVariables.gIsShowQRWifidirectDialog == false)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;
                        View dialogViews = LayoutInflater.from(ActivitySearchDocumentListView.this)
                                .inflate(R.layout.connect_ap_dialog,null);
                        TextView ssidTextView = (TextView)dialogViews.findViewById(R.id.connect_ap_content);
                        ssidTextView.setText(getString(R.string.activity_printer_list_popup_connecting)+"...\n"+
                                CommonVariables.qRCodeWifiSSID);
                        SimpleDraweeView gifWaitingImageView = (SimpleDraweeView)dialogViews.findViewById(R.id.connect_ap_waiting);
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setUri(Uri.parse("res://"+getPackageName()+"/2130837630"))
                                .build();
                        gifWaitingImageView.setController(controller);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                        builder.setView(dialogViews)
                                .setCancelable(false);
                        mQRWifidirectDialog = builder.create();
                        mQRWifidirectDialog.show();
                    }
                    else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;
                case 4:
                    if(dialog4 != null){
                        dialog4.dismiss();
                    }
                    // Cancelling here also clears the flag, so a later message 3 can show the
                    // connecting dialog again.
                    if(mQRWifidirectDialog != null){
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    // Every path through case 4 ends the setup, whatever the request code.
                    CommonVariables.gIsSettingPrinterWifi = false;
                    //显示入网成功对话框
                    if(mRequestCode == 1){
                        // This reconnect runs only for request code 1, using the SSID and password
                        // held in this activity.
                        CommonFunction.exchangeWifiBeforeStartApp();//将wifi热点切换回之前
                        mSearchPrinterDevicesPresenterQR.wifiConnect(mWifiSSIDName,passStr);
                        // Without a Bonjour name, the status update thread cannot run, so the user
                        // is told to reconnect and search for the printer by hand.
                        if (CommonVariables.gBonjourName != null) {
                            new updateBonjourStatusThread().start();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                            builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
                            builder.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).create().show();
                        }
                    }
                    View case4View = LayoutInflater.from(ActivitySearchDocumentListView.this)
                            .inflate(R.layout.seting_printer_to_wifi_success_dia,null);
                    TextView timerTxt = (TextView) case4View.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView titleTxt = (TextView) case4View.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView contentTxt = (TextView) case4View.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button sureBtn = (Button) case4View.findViewById(R.id.printer_to_wifi_success_dia_sure);

                    contentTxt.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName +
                            getString(R.string.msg_setting_case4_content_2));
                    // The success dialog is built and timed by showTimeCounterDia. This case only
                    // fills in its text.
                    CommonFunction.showTimeCounterDia(new AlertDialog.Builder(ActivitySearchDocumentListView.this),timerTxt,case4View);
                    break;
                case 5:
                    View case5View = LayoutInflater.from(ActivitySearchDocumentListView.this)
                            .inflate(R.layout.connect_ap_dialog,null);
                    TextView case5Content = (TextView) case5View.findViewById(R.id.connect_ap_content);
                    case5Content.setText(getString(R.string.msg_setting_case5_content_1) + "\n" +
                            getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName +
                            getString(R.string.setting_wifi_tip_content2));
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    builder.setView(case5View);
                    builder.setCancelable(false);
                    // The waiting dialog is kept in dialog4 so cases 4, 6, 8 and 13 can close it.
                    // It cannot be cancelled, so only those cases remove it.
                    dialog4 = builder.create();
                    dialog4.show();
                    break;
                case 6:
                    // gIsShowDialog stops a second password dialog from opening while one is
                    // already shown. Case 13 uses the same guard.
                    if(CommonVariables.gIsShowDialog == false)
                    {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if(dialog4 != null){
                            dialog4.dismiss();
                        }
                        LayoutInflater inflaterOne = LayoutInflater.from(ActivitySearchDocumentListView.this);
                        View dialogViews = inflaterOne.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText)dialogViews.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText)dialogViews.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox)dialogViews.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView)dialogViews.findViewById(R.id.go_on);
                        TextView cancleTxt = (TextView)dialogViews.findViewById(R.id.cancle_tv);

                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();//输入焦点放在这上面呼叫出键盘
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()){
                                    // Changing the input type moves the cursor to the start, so
                                    // the next line puts it back after the last character; both
                                    // branches need this.
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());

                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });

                        // The field is filled with the current target SSID; the user may edit it
                        // before continuing.
                        mWifiSSID.setText(mWifiSSIDName);
                        final Dialog dialogConnect = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setView(dialogViews)
                                .setCancelable(false).create();
                        dialogConnect.show();

                        mGoOn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConnect.dismiss();
                                // mWifiSSIDName is updated before httpPostThread starts and before
                                // message 5 builds its text from it, so the waiting dialog shows
                                // the name just entered.
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        });

                        cancleTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConnect.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });
                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                case 7:
                    AlertDialog.Builder connectedBuilder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    connectedBuilder.setMessage
                            (
                                    getString(R.string.msg_setting_case4_content_1) + CommonVariables.gPrinterConnectedSSID +
                                            getString(R.string.msg_setting_case4_content_2) +
                                            getString(R.string.msg_setting_case7_content_1) +
                                            mWifiSSIDName + getString(R.string.msg_setting_case4_content_2) +
                                            getString(R.string.msg_setting_case7_content_2)
                            );
                    connectedBuilder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    }).setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // If the target network has a password, the user is asked for it
                            // through message 6. Otherwise the setup request is posted at once and
                            // the waiting dialog is shown.
                            if(mConnectedWifiHasPassword)
                            {
                                wifiSettingHandler.sendEmptyMessage(6);
                            }
                            else
                            {
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        }
                    }).setCancelable(false).create().show();
                    break;
                case 8:
                    if(dialog4 != null){
                        dialog4.dismiss();
                    }
                    View failView = LayoutInflater.from(ActivitySearchDocumentListView.this)
                            .inflate(R.layout.seting_printer_to_wifi_fail_dia,null);
                    TextView case8Tips1Txt = (TextView) failView.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView case8Tips2Txt = (TextView) failView.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button case8CancelBtn = (Button) failView.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button case8RedoBtn = (Button) failView.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    final Dialog AppModePage8Dia = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setCancelable(false).setView(failView).create();
                    AppModePage8Dia.show();
                    // setFlags replaces the whole flag set of the paint with the underline flag;
                    // it does not add to it.
                    case8Tips1Txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    case8Tips2Txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    case8CancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppModePage8Dia.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    case8RedoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppModePage8Dia.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                            // Unlike the retry in case 2, this one also starts the printer
                            // connection check.
                            new connectWIFIThread().start();
                            new checkPrinterConnectedThread().start();
                        }
                    });
                    break;
                case 9:
                    // The connecting dialog is closed only for request code 1, because only that
                    // flow opened it before this step.
                    if(mRequestCode == 1 && mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    View editDiaView = LayoutInflater.from(ActivitySearchDocumentListView.this).inflate(R.layout.setting_printer_to_wifi_same_fail_dia,null);
                    TextView goSettingTxt = (TextView)editDiaView.findViewById(R.id.go_to_setting);
                    ImageView tipArrowImageView = (ImageView)editDiaView.findViewById(R.id.tip_arrow);
                    errorBuilder.setView(editDiaView)
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            }).setCancelable(false).setPositiveButton(R.string.msg_redo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // For any other request code, "redo" only closes the dialog
                                    // and does not restart the setup.
                                    if(mRequestCode == 1) {
                                        setConnectWIFIClose(false);
                                        setConnectWIFIResult(false);
                                        CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                        wifiSettingHandler.sendEmptyMessage(3);
                                        // The phone's current SSID is saved before it joins the
                                        // printer's QR network, so case 4 can reconnect the phone
                                        // to it afterwards.
                                        mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                                        CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                        mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                                        new connectWIFIThread().start();
                                        Log.i("HttpUtil","进入判断打印机是否连接成功 ");
                                        new checkPrinterConnectedThread().start();
                                    }
                                }
                            }).create().show();
                    goSettingTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    goSettingTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent setWifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(setWifiIntent);
                        }
                    });
                    tipArrowImageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent setWifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(setWifiIntent);
                        }
                    });
                    break;
                case 13:
                    if(CommonVariables.gIsShowDialog == false)
                    {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if(dialog4 != null){
                            dialog4.dismiss();
                        }
                        LayoutInflater inflaterOne = LayoutInflater.from(ActivitySearchDocumentListView.this);
                        View dialogViews = inflaterOne.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText)dialogViews.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText)dialogViews.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox)dialogViews.findViewById(R.id.wifi_checkbox);

                        // Unlike case 6, no text listeners are attached here, and continue and
                        // cancel come from the builder's buttons.
                        mWifiPass.requestFocus();//输入焦点放在这上面呼叫出键盘
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()){
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());

                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });

                        mWifiSSID.setText(mWifiSSIDName);
                        AlertDialog.Builder builderNew = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                        builderNew.setView(dialogViews).setCancelable(false)
                                .setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // If the SSID was not edited, nothing is posted; the
                                        // waiting dialog shows and SleepThread sends message 4
                                        // after 3000 ms. Only a changed SSID is stored and posted.
                                        if(mWifiSSIDName.equals(mWifiSSID.getText().toString()))
                                        {
                                            wifiSettingHandler.sendEmptyMessage(5);
                                            new SleepThread().start();
                                        }
                                        else
                                        {
                                            mWifiSSIDName = mWifiSSID.getText().toString();
                                            new httpPostThread().start();
                                            wifiSettingHandler.sendEmptyMessage(5);
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // Cancelling ends the setup without posting anything.
                                        CommonVariables.gIsSettingPrinterWifi = false;
                                    }
                                }).create().show();
                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;

            }
        }
    }
    /**
     * Shows blocking notices for messages 0 (no network) and 11 (no location permission). Both set
     * the printer status to 0 first.
     */
    public class ShowAlertDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 0://没网络连接
                    setPrinterStatus(0);
                    AlertDialog.Builder builder=new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.nonetwork_msg).toString());
                    AlertDialog alertDialog = builder.create();
                    // Unlike the setup dialogs, these notices can be closed by touching outside
                    // them.
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    break;
                case 11://没有获取定位权限
                    setPrinterStatus(0);
                    AlertDialog.Builder builderGPS=new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    builderGPS.setTitle(getString(R.string.tips_msg).toString());
                    builderGPS.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());
                    AlertDialog alertDialogGPS = builderGPS.create();
                    alertDialogGPS.setCanceledOnTouchOutside(true);
                    alertDialogGPS.show();
                    break;
            }
        }
    }
}
