package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;

/**
 * Hosts the tab fragments and the printer Wi-Fi setup dialogs. State shared with other screens
 * lives in CommonVariables; the fields below hold only the dialogs and inputs of the current
 * setup.
 */
public class MainActivity extends AppCompatActivity implements
        TabbarFragmentPrint.OnFragmentInteractionListener,
        TabbarFragmentScan.OnFragmentInteractionListener,
        TabbarFragmentFax.OnFragmentInteractionListener,
        TabbarFragmentMore.OnFragmentInteractionListener,
        TabbarFragmentPrintDocument.OnFragmentInteractionListener,
        TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
        TabbarFragmentPrintCamera.OnFragmentInteractionListener,
        OnTabSelectListener, IMainActivity, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {
    /**
     * Worker threads such as SleepThread and dialog buttons post codes here, so dialogs are built
     * on the thread this handler is bound to.
     */
    public HanderNew handler;
    public UpdateUIHandler updateUIHandler;

    private ImageView mPrinterStatusImageView;

    AlertDialog mQRWifidirectDialog;
    TextView mGoOn;
    TextView mGotoNext;
    private EditText mWifiSSID;
    private EditText mWifiPass;
    private CheckBox mWifiCheck;
    private EditText mWifiSSID1;
    private EditText mWifiPass1;
    private CheckBox mWifiCheck1;
    private ImageButton mClose;
    private Dialog mSettingDialog;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter;
    private boolean mConnectedWifiHasPassword;
    /**
     * The router SSID the printer should join. It starts as an empty string, not null, so the
     * equals checks in cases 10 and 13 are valid before any name is typed.
     */
    private String mWifiSSIDName = "";
    private String passStr = "";
    /**
     * -1 matches none of the request branches (0, 1, 2) until a setup flow sets it.
     */
    private int mRequestCode = -1;
    private boolean showBuilder16 = false;
    private Dialog dialog;
    private Dialog SearchBonPrintDialog;

    /**
     * Drives the printer Wi-Fi setup flow through message codes. mRequestCode picks the path: 0
     * and 1 belong to the scan flow, and 2 to More -> network setup (see the log text). 1/2 report
     * the phone joining the printer AP, 3/5/15 show progress dialogs, 6/10/13 ask for the router
     * password, 7/9 handle SSID conflicts, 4/14/17 report success, and 8/16/18 report failure with
     * a retry.
     */
    public class HanderNew extends Handler {
        AlertDialog dialog4;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 转印机连接Wi-Fi成功
                case 1: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 1, 连接成功.");
                    if (mRequestCode == 2) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "更多->配网, 连接成功.");
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.dismiss();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫一扫->直连, 连接成功.");
                        if (mRequestCode == 0) {
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                        mQRWifidirectDialog.dismiss();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    // If the app does not yet see the printer as connected, the refresh is handed
                    // to updateUIHandler (what 0). The break inside this branch skips the local
                    // status and name update.
                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
                        updateUIHandler.sendEmptyMessage(0);
                        break;
                    } else {
                        MainActivity.this.setPrinterStatus(2);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        MainActivity.this.setPrinterName();
                    }
                    break;
                }
                // 转印机连接Wi-Fi失败/配网失败
                case 2: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 2, ");
                    // 2 marks a failed join of the printer AP; every retry sets it back to 0.
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;
                    if (mRequestCode == 2) {
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }

                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.dismiss();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    } else {
                        mQRWifidirectDialog.dismiss();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    CommonVariables.gConnectedToast = false;
                    LayoutInflater inflater2 = LayoutInflater.from(MainActivity.this);
                    View v2 = inflater2.inflate(R.layout.connect_ap_fail_dialog, null);
                    final Button mButton_Cancel2 = (Button) v2.findViewById(R.id.popup_window_cancel_btn);
                    TextView mTextView_Content = (TextView) v2.findViewById(R.id.textView0);
                    TextView mTextView_Link = (TextView) v2.findViewById(R.id.textView00);
                    final Button mButton_Connect = (Button) v2.findViewById(R.id.popup_window_connect_btn);
                    mTextView_Link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mTextView_Content.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n" + "(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;

                    // Not cancelable, so only the buttons close it. Cancel also clears
                    // gIsSettingPrinterWifi so that a new setup can begin.
                    final Dialog mDialog18 = new AlertDialog.Builder(MainActivity.this).setView(v2).setCancelable(false).create();
                    mDialog18.show();
                    mButton_Cancel2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });

                    mTextView_Link.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system Wi-Fi settings so the user can join the printer AP
                            // by hand; the dialog stays open.
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        }
                    });

                    mButton_Connect.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before reconnecting, the old connect result flags and
                            // qRCodeWifiSSIDSuccess are reset to 0, so the watcher threads do not
                            // read the previous failure. gCurrentSSID is set before wifiConnect is
                            // called.
                            mDialog18.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            // Requests 0 and 1 show the connecting dialog (3), while request 2
                            // shows the configuring dialog (5). Only requests 1 and 2 also start
                            // checkPrinterConnectedThread; request 0 only watches the phone's
                            // Wi-Fi join.
                            if (mRequestCode == 1 || mRequestCode == 0) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                handler.sendEmptyMessage(3);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                if (mRequestCode == 1) {
                                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                    new checkPrinterConnectedThread().start();
                                }

                            } else if (mRequestCode == 2) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                handler.sendEmptyMessage(5);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                new checkPrinterConnectedThread().start();
                            }
                        }
                    });
                    break;
                }
                case 3: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 3, ");
                    // gIsShowQRWifidirectDialog keeps message 3 from stacking a second connecting
                    // dialog. Cases 1, 2, 4, 9 and 14 clear the flag when they close
                    // mQRWifidirectDialog, so a later retry can show it again.
                    if (CommonVariables.gIsShowQRWifidirectDialog == false) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;

                        LayoutInflater inflater3 = LayoutInflater.from(MainActivity.this);
                        View v3 = inflater3.inflate(R.layout.connect_ap_dialog, null);
                        TextView txt = (TextView) v3.findViewById(R.id.connect_ap_content);
                        SimpleDraweeView simpleDraweeView3 = (SimpleDraweeView) v3.findViewById(R.id.connect_ap_waiting);
                        Uri uri3 = Uri.parse("res://" + getPackageName() + "/2130837630");
                        DraweeController draweeController3 = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri3).build();
                        simpleDraweeView3.setController(draweeController3);
                        txt.setText(getString(R.string.activity_printer_list_popup_connecting) + "..." + "\n" + CommonVariables.qRCodeWifiSSID);
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(MainActivity.this);
                        builder3.setView(v3).setCancelable(false);
                        mQRWifidirectDialog = builder3.create();
                        mQRWifidirectDialog.show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;
                }

                // Setup is over, so gIsSettingPrinterWifi is cleared whether or not it worked. For
                // request 1 the phone is moved back to the network in mWifiSSIDName and passStr
                // before the result dialog is shown.
                case 4: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 4，打印机连接WiFi失败/配网失败.");
                    if (dialog4 != null) {
                        dialog4.dismiss();//设备连接的提示框关闭
                    }
                    // 取消正在直连提示框
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    // 设定完成后(不管有没有成功,都不重新再set)
                    CommonVariables.gIsSettingPrinterWifi = false;
                    if (mRequestCode == 1) {
                        CommonFunction.exchangeWifiBeforeStartApp();
                        mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName, passStr);

                        // A null gBonjourName means the printer did not report a Bonjour name. The
                        // app then cannot find it on the router automatically, so the user is told
                        // to search manually after upgrading the firmware.
                        if (CommonVariables.gBonjourName != null) {
                            updateBonjourStatusThread updateBonjourStatusThread = new updateBonjourStatusThread();
                            updateBonjourStatusThread.start();
                        } else {
                            AlertDialog.Builder dedluebuilder3 = new AlertDialog.Builder(MainActivity.this);
                            dedluebuilder3.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
                            dedluebuilder3.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();//取消提示框
                                }
                            }).create().show();
                        }
                    }
                    LayoutInflater inflater3 = LayoutInflater.from(MainActivity.this);
                    View v3 = inflater3.inflate(R.layout.seting_printer_to_wifi_success_dia, null);
                    TextView showTime = (TextView) v3.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView title = (TextView) v3.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView content = (TextView) v3.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button sureBtn = (Button) v3.findViewById(R.id.printer_to_wifi_success_dia_sure);
                    content.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
                    // Result dialog with a countdown shown in showTime, built by
                    // showTimeCounterDia.
                    CommonFunction.showTimeCounterDia(new AlertDialog.Builder(MainActivity.this), showTime, v3);

                    break;
                }

                case 5: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 5，");
                    LayoutInflater inflater5 = LayoutInflater.from(MainActivity.this);
                    View v5 = inflater5.inflate(R.layout.connect_ap_dialog, null);
                    TextView txt5 = (TextView) v5.findViewById(R.id.connect_ap_content);
                    txt5.setText(getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2));
                    SimpleDraweeView simpleDraweeView5 = (SimpleDraweeView) v5.findViewById(R.id.connect_ap_waiting);
                    Uri uri5 = Uri.parse("res://" + getPackageName() + "/2130837630");
                    DraweeController draweeController5 = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri5).build();
                    simpleDraweeView5.setController(draweeController5);
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(MainActivity.this);
                    builder5.setView(v5);
                    builder5.setCancelable(false);
                    // dialog4 holds this non-cancelable "configuring printer" dialog so that cases
                    // 4, 6, 8, 9, 13, 14 and 18 can close it. A new message 5 replaces the
                    // reference without dismissing the old dialog.
                    dialog4 = builder5.create();
                    dialog4.show();

                    break;
                }
                // 跳"正在给打印机配网"
                case 6: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 6，");
                    // gIsShowDialog is a global guard shared with cases 10, 13, 14, 15 and 17, so
                    // only one of these dialogs is open at a time. Every path that closes one of
                    // them must reset the flag, or the next prompt is silently skipped.
                    if (CommonVariables.gIsShowDialog == false) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) v.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) v.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) v.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView) v.findViewById(R.id.go_on);
                        TextView cancel = (TextView) v.findViewById(R.id.cancle_tv);
                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    // Changing the input type can move the caret, so it is put
                                    // back after the last character.
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        // Not cancelable: only Go on (continue) or Cancel closes it, and both
                        // reset gIsShowDialog.
                        final Dialog mDialog = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                        mDialog.show();


                        mGoOn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flag is reset before dismissing. The edited SSID is stored
                                // before the post thread starts.
                                CommonVariables.gIsShowDialog = false;
                                mDialog.dismiss();
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                httpPostThread httpPostThread = new httpPostThread();
                                httpPostThread.start();

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                handler.sendEmptyMessage(5);
                            }

                        });
                        cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonVariables.gIsShowDialog = false;
                                CommonVariables.gIsSettingPrinterWifi = false;
                                mDialog.dismiss();
                            }
                        });
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                }
                case 7: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 7，");
                    // Shown when the printer is already joined to gPrinterConnectedSSID; asks
                    // whether to move it to mWifiSSIDName.
                    new AlertDialog.Builder(MainActivity.this).setMessage(getString(R.string.msg_setting_case4_content_1) + " " + CommonVariables.gPrinterConnectedSSID + " " + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_1) + " " + mWifiSSIDName + " " + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_2))
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // 设定完成后(不管有没有成功,都不重新再set)
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    if (mRequestCode == 2) {
                                        if (dialog4 != null) {
                                            dialog4.dismiss();
                                        }
                                    }
                                }
                            }).setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Confirm means switching the printer to mWifiSSIDName. Request 2
                            // posts the settings directly. The other requests first ask for a
                            // password (6) only if that network has one; otherwise they post and
                            // show the configuring dialog (5).
                            if (mRequestCode == 2) {
                                httpPostThread httpPostThread = new httpPostThread();
                                httpPostThread.start();

                            } else {
                                if (mConnectedWifiHasPassword) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(6)，开始");
                                    handler.sendEmptyMessage(6);
                                } else {
                                    httpPostThread httpPostThread = new httpPostThread();
                                    httpPostThread.start();

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }
                    }).setCancelable(false).create().show();
                    break;
                }
                case 8: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 8，打印机连接WiFi失败/配网失败.");
                    if (dialog4 != null) {
                        dialog4.dismiss();//设备连接的提示框关闭
                    }

                    LayoutInflater inflater4 = LayoutInflater.from(MainActivity.this);
                    View v4 = inflater4.inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
                    TextView tips = (TextView) v4.findViewById(R.id.printer_to_wifi_fail_dia_title);
                    TextView tips1 = (TextView) v4.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView tips2 = (TextView) v4.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button noReliefBtn = (Button) v4.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button reliefBtn = (Button) v4.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    if (mRequestCode == 2) {
                        tips.setText(R.string.msg_connect_fail);
                    } else {
                        tips.setText(R.string.msg_connect_fail1);
                    }

                    final Dialog dialog8 = new AlertDialog.Builder(MainActivity.this).setCancelable(false).setView(v4).create();
                    dialog8.show();

                    noReliefBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            // 设定完成后(不管有没有成功,都不重新再set)
                            CommonVariables.gIsSettingPrinterWifi = false;

                        }
                    });

                    reliefBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            // A retry from the More flow goes back to the password prompt (10).
                            // Otherwise the phone rejoins the printer AP, as in case 2's retry.
                            if (mRequestCode == 2) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(10)，开始");
                                handler.sendEmptyMessage(10);

                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                handler.sendEmptyMessage(3);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                new checkPrinterConnectedThread().start();
                            }

                        }
                    });


                    break;
                }

                // The printer reports the same SSID the phone is on. Both progress dialogs are
                // closed first, according to the request type.
                case 9: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 9");
                    if (mRequestCode == 2) {
                        if (dialog4 != null) {
                            dialog4.cancel();
                        }
                    }
                    if (mRequestCode == 1) {
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.cancel();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    }

                    LayoutInflater m_LayoutInflater = LayoutInflater.from(MainActivity.this);
                    View m_View = m_LayoutInflater.inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
                    TextView goToSetting = (TextView) m_View.findViewById(R.id.go_to_setting);
                    ImageView tipArrow = (ImageView) m_View.findViewById(R.id.tip_arrow);
                    // 打印机连接的SSID与手机连接的SSID一样时
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setView(m_View).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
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
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                handler.sendEmptyMessage(3);
                                // Redo for request 1 refreshes the target network from the phone's
                                // current SSID, filtered the same way as gCurrentSSID, before
                                // rejoining the printer AP.
                                mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                new checkPrinterConnectedThread().start();
                            } else if (mRequestCode == 2) {
                                // Redo for request 2 reopens the printer setting dialog; the
                                // returned instance replaces mSettingDialog.
                                mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(MainActivity.this, mSettingDialog);
                            }
                        }
                    }).create().show();

                    goToSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    goToSetting.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            startActivity(intent);
                        }
                    });

                    tipArrow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            startActivity(intent);
                        }
                    });
                    break;
                }

                // Password prompt for the More flow. It also marks the app function type as
                // CONFIGUREWIFIPRINT.
                case 10: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 10");
                    if (CommonVariables.gIsShowDialog == false) {
                        CommonVariables.gIsShowDialog = true;
                        CommonVariables.gSelectAPPFunctionType = "CONFIGUREWIFIPRINT";
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框未弹出--->gIsShowDialog:false)");
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.setting_wifi_dialog1, null);
                        mWifiSSID1 = (EditText) v.findViewById(R.id.mwifi_name);
                        mWifiPass1 = (EditText) v.findViewById(R.id.editText_pwd);
                        mWifiCheck1 = (CheckBox) v.findViewById(R.id.wifi_checkbox);
                        final CheckBox mHasPassCheck1 = (CheckBox) v.findViewById(R.id.wifi_haspass);
                        mClose = (ImageButton) v.findViewById(R.id.close);
                        TextView goToSetting = (TextView) v.findViewById(R.id.go_to_setting);
                        mGotoNext = (TextView) v.findViewById(R.id.next);
                        mWifiPass1.addTextChangedListener(new mPassTextTextChange());
                        mWifiSSID1.addTextChangedListener(new mPassTextTextChange());
                        mHasPassCheck1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ticking this box clears and locks the password field and enables
                                // Next. Unticking only unlocks the field; it does not disable Next
                                // again.
                                if (mHasPassCheck1.isChecked()) {
                                    mGotoNext.setTextColor(MainActivity.this.getResources().getColor(R.color.linkBlueColor));
                                    mGotoNext.setEnabled(true);
                                    mWifiPass1.setText("");
                                    mWifiPass1.setEnabled(false);
                                } else {
                                    mWifiPass1.setEnabled(true);
                                    mWifiPass1.requestFocus();
                                }
                            }
                        });
                        mWifiCheck1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck1.isChecked()) {
                                    mWifiPass1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass1.setSelection(mWifiPass1.getText().toString().length());
                                } else {
                                    mWifiPass1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                    mWifiPass1.setSelection(mWifiPass1.getText().toString().length());
                                }
                            }
                        });


                        // The SSID field is left empty, with focus on it, when the remembered name
                        // is the printer's own QR SSID, or when the phone's SSID is "<unknown
                        // ssid>", empty or contains "0x", or when the supplicant state is not
                        // COMPLETED. Otherwise the remembered name is prefilled and focus goes to
                        // the password.
                        if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID) || CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || CommonVariables.gSystemCurrentSSID.equals("") ||
                                CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") || !CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                            mWifiSSID1.setText("");
                            mWifiSSID1.requestFocus();
                        } else {
                            mWifiSSID1.setText(mWifiSSIDName);
                            mWifiPass1.requestFocus();
                        }

                        final Dialog mDialog10 = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                        mDialog10.show();

                        mGotoNext.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Next has three outcomes. With the checkbox ticked, setup
                                // proceeds with no password. With it unticked and the password
                                // empty, a separate "enter password" dialog opens and the setup
                                // dialog stays open. Otherwise setup proceeds with the typed
                                // password.
                                if (mHasPassCheck1.isChecked()) {
                                    CommonVariables.gIsShowDialog = false;
                                    mDialog10.dismiss();
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);

                                    // The network name and its password status are read here,
                                    // after message 5 is queued. mConnectedWifiHasPassword is
                                    // later used by case 7 to decide whether to ask for a
                                    // password.
                                    mWifiSSIDName = mWifiSSID1.getText().toString();
                                    // 因为有可能是选择其他手机有的wifi去连接~~ 用选的扫码配网时
                                    mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, MainActivity.this);
                                    setConnectWIFIClose(false);
                                    setConnectWIFIResult(false);
                                    CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                    CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                    Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                                    mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                    new connectWIFIThread().start();
                                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                    new checkPrinterConnectedThread().start();
                                } else if (mWifiPass1.getText().toString().length() == 0) {
                                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                                    View passView = inflater.inflate(R.layout.sending_data_complete, null);
                                    ImageButton sending_data_close = (ImageButton) passView.findViewById(R.id.sending_data_close);
                                    TextView sending_data_picture_message = (TextView) passView.findViewById(R.id.sending_data_message);
                                    sending_data_picture_message.setText(getString(R.string.enter_pass));
                                    final Dialog mEnterPassDialog = new AlertDialog.Builder(MainActivity.this).setView(passView).create();
                                    mEnterPassDialog.show();

                                    sending_data_close.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mEnterPassDialog.dismiss();
                                        }
                                    });
                                } else {
                                    CommonVariables.gIsShowDialog = false;
                                    mDialog10.dismiss();
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);

                                    mWifiSSIDName = mWifiSSID1.getText().toString();
                                    // 因为有可能是选择其他手机有的wifi去连接~~ 用选的扫码配网时
                                    mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, MainActivity.this);
                                    setConnectWIFIClose(false);
                                    setConnectWIFIResult(false);
                                    CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                    CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                    Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                                    mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                    new connectWIFIThread().start();
                                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                    new checkPrinterConnectedThread().start();
                                }
                            }
                        });

                        goToSetting.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                startActivity(intent);
                            }
                        });

                        mClose.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonVariables.gIsShowDialog = false;
                                mDialog10.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                }
                // Posts the printer settings again without any dialog. Case 18's retry pairs it
                // with message 5.
                case 11: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 11");
                    httpPostThread httpPostThread = new httpPostThread();
                    httpPostThread.start();
                    break;
                }
                // Same prompt layout as case 6, but with dialog builder buttons and no text-change
                // watchers.
                case 13: { // 連接站台
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 13");
                    if (CommonVariables.gIsShowDialog == false) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) v.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) v.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) v.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setView(v).setCancelable(false).setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonVariables.gIsShowDialog = false;
                                dialog.dismiss();
                                // If the SSID was left unchanged, no new settings are posted. The
                                // waiting dialog is shown, and SleepThread posts message 4
                                // (success) after 3 s. Otherwise the edited name is stored and
                                // posted to the printer.
                                if (mWifiSSIDName.equals(mWifiSSID.getText().toString())) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);
                                    SleepThread sleepThread = new SleepThread();
                                    sleepThread.start();

                                } else {

                                    mWifiSSIDName = mWifiSSID.getText().toString();
                                    httpPostThread httpPostThread = new httpPostThread();
                                    httpPostThread.start();


                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                    // This always sends 5 (the configuring dialog), not 3.
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonVariables.gIsShowDialog = false;
                                dialog.dismiss();
                                // 设定完成后(不管有没有成功,都不重新再set)
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        }).create().show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框已弹出--->gIsShowDialog:true)");
                    }
                    break;
                }
                // Success in the More flow: every progress dialog is closed first. When
                // SearchBonPrintDialog exists, closing it also resets gIsShowDialog so the success
                // dialog can show.
                case 14: { // 通知成功
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 14");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'更多配网成功跳转页面'提示框(更多配网)(提示框未弹出.");
                    if (dialog4 != null) { //设备连接的提示框关闭
                        dialog4.dismiss();
                    }
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    // 关闭搜寻中的提示框
                    if (SearchBonPrintDialog != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)");
                        SearchBonPrintDialog.cancel();
                        SearchBonPrintDialog.dismiss();
                        CommonVariables.gIsShowDialog = false;
                    }

                    // Once the user has cancelled the connection search (gIsCancelShow), no
                    // success dialog is shown.
                    if (CommonVariables.gIsCancelShow == false) {
                        if (CommonVariables.gIsShowDialog == false) {
                            CommonVariables.gIsShowDialog = true;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框未弹出--->gIsShowDialog:false)");
                            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                            View v = inflater.inflate(R.layout.morepage_setting_wifi_success_dialog, null);

                            TextView bottomTips = (TextView) v.findViewById(R.id.bottom_tips);
                            TextView setting_title = (TextView) v.findViewById(R.id.setting_title);
                            mClose = (ImageButton) v.findViewById(R.id.close);
                            TextView goToSetting = (TextView) v.findViewById(R.id.go_to_setting);
                            TextView gotoNext = (TextView) v.findViewById(R.id.next);
                            bottomTips.setText(getString(R.string.setting_wifi_success_tip1) + "\"" + mWifiSSIDName + "\"" + getString(R.string.setting_wifi_success_tip2));
                            setting_title.setVisibility(View.GONE);
                            final Dialog mDialog14 = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                            mDialog14.show();
                            gotoNext.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog14.dismiss();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = true;
                                }
                            });
                            goToSetting.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Going to settings marks the flow as not complete
                                    // (gIsAlreadyComplete false) and clears saved info for the
                                    // printer AP SSID before opening system Wi-Fi settings.
                                    mDialog14.dismiss();
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = false;
                                    CommonFunction.clearWifiInfo(CommonVariables.qRCodeWifiSSID);
                                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                    startActivity(intent);
                                }
                            });

                            mClose.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    mDialog14.dismiss();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            });
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                }
                case 15: { // 秀提示框
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 15");
                    // gIsAlreadyInApp is set on every message 15, even when the dialog is skipped.
                    CommonVariables.gIsAlreadyInApp = true;
                    if (CommonVariables.gIsShowDialog == false) {// 弹出提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'移动设备和打印机正在建立连接'提示框(更多配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (CommonVariables.gIsCancelShow == false) {
                            CommonVariables.gIsShowDialog = true;
                            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                            View v = inflater.inflate(R.layout.search_bonjour_printer_dialog, null);
                            TextView content = (TextView) v.findViewById(R.id.search_bonjour_content);
                            TextView cancel = (TextView) v.findViewById(R.id.search_bonjour_cancel);
                            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.search_bonjour_waiting);
                            Uri uri = Uri.parse("res://" + getPackageName() + "/2130837630");
                            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri).build();
                            simpleDraweeView.setController(draweeController);
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            content.setText(getString(R.string.setting_wifi_succeed_create_connection) + "...");
                            SearchBonPrintDialog = builder.setView(v).setCancelable(false).create();
                            SearchBonPrintDialog.show();
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)(提示框未弹出");
                                    SearchBonPrintDialog.dismiss();
                                    CommonVariables.gIsAlreadyComplete = true;
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsCancelShow = true;
                                    // Cancel sets gIsCancelShow and leaves gIsShowDialog true.
                                    // After that, the result dialogs of cases 14, 16 and 17 stay
                                    // hidden, because each of them checks gIsCancelShow before
                                    // showing anything.
                                    CommonVariables.gIsShowDialog = true;
                                }
                            });
                            // The Wi-Fi state watcher starts only when this dialog is actually
                            // shown.
                            new CheckWiFiStateThread().start();
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'移动设备和打印机正在建立连接'提示框(更多配网)(提示框未弹出--->gIsShowDialog:true)");
                    }
                    break;
                }
                case 16: { // 建立连接后提示框
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 16");
                    // 关闭搜寻中的提示框
                    if (SearchBonPrintDialog != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)");
                        SearchBonPrintDialog.cancel();
                        SearchBonPrintDialog.dismiss();
                        CommonVariables.gIsShowDialog = false;
                    }

                    // showBuilder16 stops a second copy of this dialog while one is open. Each of
                    // its three buttons resets it to false, and it is set to true only after all
                    // the listeners are attached.
                    if (CommonVariables.gIsCancelShow == false && showBuilder16 == false) {
                        String language = CommonFunction.getLocaleLanguage();
                        CommonFunction.getLocaleLanguageCountry();
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.search_bonjour_printer_fail_dialog, null);
                        ImageButton close = (ImageButton) v.findViewById(R.id.close);
                        LinearLayout horizontalLayout = (LinearLayout) v.findViewById(R.id.search_bonjour_btn_horizontal_layout);
                        LinearLayout verticalLayout = (LinearLayout) v.findViewById(R.id.search_bonjour_btn_vertical_layout);
                        TextView bySelf;
                        TextView redo;
                        // 意大利语和法语使用竖排按钮
                        if (language.equals("it") || language.equals("fr")) {
                            bySelf = (TextView) v.findViewById(R.id.search_bonjour_by_self_vertical);
                            redo = (TextView) v.findViewById(R.id.search_bonjour_redo_vertical);
                            horizontalLayout.setVisibility(View.GONE);
                            verticalLayout.setVisibility(View.VISIBLE);
                        } else {
                            bySelf = (TextView) v.findViewById(R.id.search_bonjour_by_self);
                            redo = (TextView) v.findViewById(R.id.search_bonjour_redo);
                            horizontalLayout.setVisibility(View.VISIBLE);
                            verticalLayout.setVisibility(View.GONE);
                        }
                        final Dialog mDialog16 = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                        mDialog16.show();

                        close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog16.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                                CommonVariables.gIsShowDialog = false;
                                CommonVariables.gIsAlreadyComplete = true;
                                showBuilder16 = false;
                            }
                        });
                        bySelf.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes only if checkAllowAccessExpectUI allows
                                // ActivityPrinterList from the current activity. Otherwise it
                                // stays open with its flags unchanged.
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = true;
                                    showBuilder16 = false;
                                    mDialog16.dismiss();
                                }
                            }
                        });

                        redo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reopens the connection dialog (15) and restarts the
                                // Bonjour status thread.
                                mDialog16.dismiss();
                                CommonVariables.gIsAlreadyComplete = true;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(15)，开始");
                                handler.sendEmptyMessage(15);
                                updateBonjourStatusThread updateBonjourStatusThread = new updateBonjourStatusThread();
                                updateBonjourStatusThread.start();
                                showBuilder16 = false;
                            }
                        });
                        showBuilder16 = true;
                    }
                    break;
                }
                // gIsShowDialog is forced to true first, so the success message below appears only
                // when SearchBonPrintDialog exists, because closing it resets the flag. Within
                // this handler SearchBonPrintDialog is never set back to null, so once case 15 has
                // shown it, this path always resets the flag.
                case 17: { // 建立连接后提示框
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 17");
                    CommonVariables.gIsShowDialog = true;
                    if (SearchBonPrintDialog != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)");
                        SearchBonPrintDialog.cancel();
                        SearchBonPrintDialog.dismiss();
                        CommonVariables.gIsShowDialog = false;
                    }
                    if (CommonVariables.gIsShowDialog == false) {
                        if (CommonVariables.gIsCancelShow == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'移动设备和打印机正在建立连接(通过Station搜索), 连接成功'提示框(更多配网)(提示框未弹出).");
                            new AlertDialog.Builder(MainActivity.this)
                                    .setMessage(R.string.setting_wifi_succeed_connect_succeed)
                                    .setCancelable(false).setNegativeButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();//取消提示框
                                    // 设定完成后(不管有没有成功,都不重新再set)
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = true;
                                    CommonVariables.gIsCancelShow = true;
                                }
                            }).create().show();
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + " 不弹出'移动设备和打印机正在建立连接(通过Station搜索), 连接成功'提示框(更多配网)(提示框已弹出).");
                        }
                    }
                    break;
                }
                // Error after posting settings: the configuring dialog is closed and a
                // GlobleDialog built from DialogBean is shown. Any earlier dialog is cancelled and
                // nulled first, so the field holds only one at a time.
                case 18: {
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    DialogBean bean = new DialogBean();
                    bean.setCancelable(true);
                    bean.setOutCancelable(false);
                    bean.setTitle(getString(R.string.tips_msg));
                    bean.setContent(getString(R.string.case18_err_msg));
                    bean.setRightButtonText(getString(R.string.msg_redo));
                    bean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
                    bean.setButtonType(DialogBean.DialogButtonType.TwoButton);
                    bean.setLayoutResID(R.layout.my_dialog);
                    bean.setListener(new DialogBean.DialogClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Listener code 0 ends setup; code 2 closes the dialog and retries by
                            // showing the configuring dialog (5) and then posting again (11).
                            switch (which) {
                                case 0:
                                    dialog.dismiss();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    break;
                                case 2:
                                    // 关闭提示框
                                    dialog.dismiss();
                                    // 重做
                                    handler.sendEmptyMessage(5);
                                    handler.sendEmptyMessage(11);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                    dialog = new GlobleDialog(MainActivity.this, R.style.theme_dialog_alert, bean);
                    dialog.show();
                    break;
                }
                default:
                    break;
            }
        }


    }

    /**
     * Waits 3000 ms, then reports success (4). If the sleep is interrupted, the exception is
     * caught before the send, so message 4 is never posted.
     */
    public class SleepThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(3000);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(4)，开始");
                handler.sendEmptyMessage(4);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status-bar and alert messages. 0 means no network and 1 means coarse location permission is
     * missing; both mark the printer status 0. 2 refreshes the icon and name from the shared
     * connect state, and 3 shows the tip dialog.
     */
    public class ShowAlertDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {// 重载函数、接收讯息
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MainActivity.this.setPrinterStatus(0);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);// 创建一个警示对话方块
                    builder1.setTitle(getString(R.string.tips_msg).toString());
                    builder1.setMessage(getString(R.string.nonetwork_msg).toString());
                    AlertDialog mTypeDialog = builder1.create();
                    mTypeDialog.setCanceledOnTouchOutside(true);
                    mTypeDialog.show();
                    break;
                case 1:
                    MainActivity.this.setPrinterStatus(0);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
                    builder2.setTitle(getString(R.string.tips_msg).toString());
                    builder2.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());
                    AlertDialog mTypeDialog2 = builder2.create();
                    mTypeDialog2.setCanceledOnTouchOutside(true);
                    mTypeDialog2.show();
                    break;
                case 2:
                    // Status 2 goes with the connected icon and 0 with the not-connected icon. The
                    // name is refreshed when connected, or when a printer name is known.
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        MainActivity.this.setPrinterStatus(2);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        MainActivity.this.setPrinterName();
                    } else {
                        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                            MainActivity.this.setPrinterName();
                        }
                        MainActivity.this.setPrinterStatus(0);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                    }
                    break;
                case 3:
                    showTipDialog();
                    break;

                default:
                    break;
            }
        }
    }
}
