package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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

public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    /**
     * -1 matches neither request code 0 nor 1, so until it is set the code-specific steps in
     * messages 1, 4 and 9 are skipped.
     */
    private int mRequestCode = -1;
    private ImageView mPrinterStatusImageView;

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    private String mWifiSSIDName = "";

    /**
     * Only written into log lines in this class.
     */
    private boolean isOpenOrCloseDialog = false;

    /**
     * Built with the no-argument Handler constructor while the activity is being created, so it
     * uses the main looper and every case may show dialogs. Background threads post codes here
     * instead of touching views.
     */
    public HanderNew wifiSettingHandler = new HanderNew();
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();

    /**
     * Used by message 13 when the SSID is unchanged: nothing is posted to the printer, and after
     * 3000 ms message 4 reports success, closing the progress dialog from message 5.
     */
    public class SleepThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                sleep(3000);
                wifiSettingHandler.sendEmptyMessage(4);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Main-thread state machine for the Wi-Fi setup flow, driven by message codes: 1 connected, 2
     * connect failed, 3 connecting, 4 setup succeeded, 5 setup in progress, 6 Wi-Fi details form,
     * 7 phone and printer SSIDs differ, 8 setup failed, 9 phone is on the printer's own hotspot,
     * 13 Wi-Fi details form for scan setup. Unknown codes are only logged.
     */
    public class HanderNew extends Handler {
        AlertDialog dialog4;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //连接成功
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->1), 连接成功");
                    // Closes the connecting dialog that message 3 created and stored in
                    // mQRWifidirectDialog.
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    // With request code 0 the flow ends on connect. With code 1
                    // gIsSettingPrinterWifi stays set until a later step clears it.
                    if (mRequestCode == 0) {
                        CommonVariables.gIsSettingPrinterWifi = false;
                    }
                    // When already connected the action bar is updated here. Otherwise the UI
                    // refresh is passed to updateUIHandler with code 0.
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->1), 连接成功, APP当前使用打印机连接状态(CommonVariables.gAPPCurrentUsePrinterConnectStatus):true");
                        setPrinterStatus(2);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->1), 连接成功, APP当前使用打印机连接状态(CommonVariables.gAPPCurrentUsePrinterConnectStatus):false");
                        updateUIHandler.sendEmptyMessage(0);
                    }
                    break;
                case 2: //连接失败
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->2), 连接失败");
                    // 2 marks the attempt as failed. Each retry path sets it back to 0 before
                    // connecting again.
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;

                    CommonVariables.gConnectedToast = false;
                    View view = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.connect_ap_fail_dialog, null);
                    Button closeBtn = (Button) view.findViewById(R.id.popup_window_cancel_btn);
                    TextView textView0 = (TextView) view.findViewById(R.id.textView0);
                    TextView textView00 = (TextView) view.findViewById(R.id.textView00);
                    Button connectAgain = (Button) view.findViewById(R.id.popup_window_connect_btn);
                    textView0.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n" + "(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;

                    // Not cancelable, so the dialog closes only through the close or retry
                    // buttons. The settings link leaves it open, so it is still there when the
                    // user comes back.
                    final Dialog mDialog18 = new AlertDialog.Builder(ActivityFuncFax.this).setView(view).setCancelable(false).create();
                    mDialog18.show();
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    textView00.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    connectAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry order: reset the connect flags and result, queue message 3
                            // (shown after this click returns), record the filtered target SSID,
                            // start the connect, then start the thread that watches the result.
                            mDialog18.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                        }
                    });
                    break;
                case 3: //正在连接
                    // The flag keeps repeated message 3 from stacking several connecting dialogs.
                    // Every path that closes mQRWifidirectDialog (messages 1, 2, 4, 9) must clear
                    // it, or the dialog can never be shown again.
                    if (!CommonVariables.gIsShowQRWifidirectDialog) { //检测到提示框未弹出，则弹出提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;
                        View view1 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.connect_ap_dialog, null);
                        TextView connectApContent = (TextView) view1.findViewById(R.id.connect_ap_content);
                        connectApContent.setText(getString(R.string.activity_printer_list_popup_connecting) + "..." + "\n" + CommonVariables.qRCodeWifiSSID);
                        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view1.findViewById(R.id.connect_ap_waiting);
                        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build();
                        simpleDraweeView.setController(draweeController);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->3), 弹出提示框:正在连接, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setView(view1).setCancelable(false);
                        mQRWifidirectDialog = builder.create();
                        mQRWifidirectDialog.show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;
                case 4:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->4), 弹出提示框:配网成功, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    // dialog4 is the progress dialog from message 5. It is closed before the
                    // success dialog opens.
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    CommonVariables.gIsSettingPrinterWifi = false;
                    // Code 1 also reconnects the phone to the network the printer was just
                    // configured for, using mWifiSSIDName.
                    if (mRequestCode == 1) {
                        //需要根据配网之后的信息 连接打印机
                        CommonFunction.exchangeWifiBeforeStartApp();
                        mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName,passStr);
                        // Without a Bonjour name the status cannot be refreshed automatically, so
                        // the user is told to reconnect and search by hand.
                        if (CommonVariables.gBonjourName != null) {
                            //更新状态
                            new updateBonjourStatusThread().start();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                            builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                            builder.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).create().show();
                        }
                    }
                    View view2 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.seting_printer_to_wifi_success_dia, null);
                    TextView textView = (TextView) view2.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView textView1 = (TextView) view2.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView textView2 = (TextView) view2.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button bn = (Button) view2.findViewById(R.id.printer_to_wifi_success_dia_sure);
                    textView2.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
                    // The success dialog counts down in the timer view supplied here.
                    CommonFunction.showTimeCounterDia(new AlertDialog.Builder(ActivityFuncFax.this), textView, view2);
                    break;
                case 5:
                    View view1 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.connect_ap_dialog, null);
                    TextView connectApContent = (TextView) view1.findViewById(R.id.connect_ap_content);
                    connectApContent.setText(getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2));
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->5), 弹出提示框:配置中, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                    builder.setView(view1);
                    builder.setCancelable(false);//取消不掉
                    // Kept in dialog4 so that messages 4, 6, 8 and 13 can close it. Being
                    // non-cancelable, the back key cannot close it.
                    dialog4 = builder.create();
                    dialog4.show();
                    break;
                case 6://弹出提示框:WiFi信息填写
                    // gIsShowDialog blocks a second form while one is already shown. Messages 6
                    // and 13 share this flag.
                    if (!CommonVariables.gIsShowDialog) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框未弹出--->gIsShowDialog:false)");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->6), 弹出提示框:WiFi信息填写, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        View view3 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.setting_wifi_dialog, null);
                        // The form views are kept in fields so the click handlers and text
                        // watchers below work on the dialog shown last.
                        mWifiSSID = (EditText) view3.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) view3.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) view3.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView) view3.findViewById(R.id.go_on);
                        TextView mCancleTV = (TextView) view3.findViewById(R.id.cancle_tv);
                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    // 如果选中，显示密码
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    // Changing the input type moves the cursor, so it is put back
                                    // at the end of the typed password.
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    // 否则隐藏密码
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        final Dialog mDialog = new AlertDialog.Builder(ActivityFuncFax.this).setView(view3).setCancelable(false).create();
                        mDialog.show();
                        mGoOn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //拿到用户输入的pass 发送给固件
                                mDialog.dismiss();
                                // The SSID may have been edited in the form. It is read before the
                                // post thread starts so the printer gets the edited name.
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                new httpPostThread().start();
                                // Message 5 shows the progress dialog while the post thread runs.
                                // The post thread's result is expected to end it with message 4 or
                                // 8.
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        });
                        mCancleTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                // Cancel ends the setup flow so other screens stop treating Wi-Fi
                                // setup as active.
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                case 9://弹出提示框:手机连接热点为配置打印机自身热点提示
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->9), 弹出提示框:手机连接热点为配置打印机自身热点提示, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    //得遮住扫描连接的提示框  再给弹出
                    if(mRequestCode==1){
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.cancel();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    }
                    final AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivityFuncFax.this);
                    View view4 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
                    TextView textview4 = (TextView) view4.findViewById(R.id.go_to_setting);
                    ImageView imageView = (ImageView) view4.findViewById(R.id.tip_arrow);
                    builder1.setView(view4)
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
                            if (mRequestCode == 1) {
                                setConnectWIFIClose(false);
                                setConnectWIFIResult(false);
                                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                wifiSettingHandler.sendEmptyMessage(3);
                                // On retry the target network becomes the phone's current SSID,
                                // filtered the same way as gCurrentSSID.
                                mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                // Unlike the retry in message 2, this also starts the check for
                                // whether the printer actually connected.
                                new checkPrinterConnectedThread().start();
                            }
                        }
                    }).create().show();
                    // Underlining makes the text read as a link. The text and the arrow both open
                    // the system Wi-Fi settings.
                    textview4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    textview4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    break;
                case 7://手机连接wifi和打印机连接wifi不一致是的状态
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->7), 弹出提示框:打印机手机连接WiFi不一致, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ActivityFuncFax.this);
                    // The message names both networks: the printer's current SSID and the one the
                    // phone is on (mWifiSSIDName).
                    builder2.setMessage(getString(R.string.msg_setting_case4_content_1) + CommonVariables.gPrinterConnectedSSID + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_2)).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            }
                    ).setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // A network that needs a password goes through the form in message 6.
                            // An open network is posted straight away with progress shown.
                            if (mConnectedWifiHasPassword) {//输入密码
                                wifiSettingHandler.sendEmptyMessage(6);
                            } else {//未输入
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        }
                    }).setCancelable(false).create().show();
                    break;
                case 8://弹出提示框:配网失败
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->8), 弹出提示框:配网失败, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    // Closes the progress dialog from message 5 before the failure dialog opens.
                    if (dialog4 != null) dialog4.dismiss();
                    View view5 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
                    TextView tips1 = (TextView) view5.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView tips2 = (TextView) view5.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button cancle = (Button) view5.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button redo = (Button) view5.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    final Dialog dialog8 = new AlertDialog.Builder(ActivityFuncFax.this).setCancelable(false).setView(view5).create();
                    dialog8.show();
                    tips1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tips2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    redo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            // Same retry order as message 2, plus the printer connection check.
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                            new checkPrinterConnectedThread().start();
                        }
                    });
                    break;
                case 13://弹出提示框:扫一扫配网WiFi信息填写
                    if (!CommonVariables.gIsShowDialog) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->9), 弹出提示框:WiFi信息填写, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        View view6 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) view6.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) view6.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) view6.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    // 如果选中，显示密码
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    // 否则隐藏密码
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        new AlertDialog.Builder(ActivityFuncFax.this).setView(view6).setCancelable(false).setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Same SSID as before: nothing is sent, and SleepThread reports
                                // success after 3 s. A changed SSID is stored and posted to the
                                // printer.
                                if (mWifiSSIDName.equals(mWifiSSID.getText().toString())) {
                                    // Message 5 is queued before SleepThread starts, so dialog4
                                    // already exists when message 4 arrives to close it.
                                    wifiSettingHandler.sendEmptyMessage(5);
                                    new SleepThread().start();
                                } else {
                                    mWifiSSIDName = mWifiSSID.getText().toString();
                                    new httpPostThread().start();
                                    wifiSettingHandler.sendEmptyMessage(5);
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        }).create().show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                default:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->default)");
                    break;
            }
        }
    }

    /**
     * Chooses the branch in message 7: true asks for a password through message 6, false posts the
     * details directly.
     */
    private boolean mConnectedWifiHasPassword;
    TextView mGoOn;
    private EditText mWifiSSID;
    private EditText mWifiPass;
    private CheckBox mWifiCheck;
    private String passStr = "";
    /**
     * Created only by message 3. Closed by messages 1, 2, 4 and 9.
     */
    AlertDialog mQRWifidirectDialog;
}
