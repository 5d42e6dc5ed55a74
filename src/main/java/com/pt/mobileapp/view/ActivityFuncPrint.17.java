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

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity{
    TextView mGoOn;

    private ImageView mPrinterStatusImageView;
    /**
     * Target network name. It is shown in the prompts and result texts and is overwritten by user
     * input in cases 6 and 13, and from the system SSID in case 9.
     */
    private String mWifiSSIDName="";
    private EditText mWifiSSID, mWifiPass;
    private CheckBox mWifiCheck;
    /**
     * Decides in case 7 whether the password prompt (6) is shown or the request is sent at once.
     */
    private boolean mConnectedWifiHasPassword;
    /**
     * -1 until set. The handler treats 0 and 1 as different setup modes; any other value skips
     * those branches.
     */
    private int mRequestCode=-1;

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter=null;

    AlertDialog mQRWifidirectDialog;

    /**
     * Public so that worker threads can post setup steps to the UI thread.
     */
    public HanderNew wifiSettingHandler = new HanderNew();

    /**
     * Message 0 is sent here when case 1 finds the printer not connected.
     */
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();

    /**
     * Password used when the phone reconnects in case 4. It stays empty unless it is set.
     */
    private String passStr = "";

    /**
     * Single handler for the printer Wi-Fi setup flow, keyed on msg.what. It is created with the
     * no-argument Handler constructor while the activity is built, so it runs on the main thread.
     * Background threads send empty messages here so that every dialog is shown on the UI thread.
     */
    public class HanderNew extends Handler {
        /**
         * Holds the progress dialog from case 5 so that cases 4, 6, 8 and 13 can close it. The
         * handler is one field of the activity, so only the latest case 5 dialog is tracked; an
         * earlier one is overwritten without being dismissed.
         */
        AlertDialog dialog4;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: { // 收到 线程 发的消息
                    // Expects case 3 to have created mQRWifidirectDialog before message 1 arrives.
                    // Unlike case 4, this path does not check for null.
                    mQRWifidirectDialog.dismiss();
                    // Every path that closes the connecting dialog clears this flag; otherwise
                    // case 3 would never show the dialog again.
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    // With request code 0 the setup is finished here. With code 1,
                    // gIsSettingPrinterWifi stays set until a later message or button clears it.
                    if (mRequestCode == 0)
                        CommonVariables.gIsSettingPrinterWifi = false;
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        setPrinterStatus(2);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else
                        updateUIHandler.sendEmptyMessage(0);
                    break;
                }case 2: {
                    // Marks the QR-code connection as failed (2). A retry sets it back to 0 before
                    // it restarts the connect thread.
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    CommonVariables.gConnectedToast = false;
                    LayoutInflater dialogInflater = LayoutInflater.from(ActivityFuncPrint.this);
                    View button = dialogInflater.inflate(R.layout.connect_ap_fail_dialog, null);
                    Button conclose = (Button) button.findViewById(R.id.popup_window_cancel_btn);
                    TextView conclose1 = (TextView) button.findViewById(R.id.textView0);
                    TextView settingWifi = (TextView) button.findViewById(R.id.textView00);
                    Button connect = (Button) button.findViewById(R.id.popup_window_connect_btn);
                    conclose1.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;
                    final Dialog mDialog18 = new AlertDialog.Builder(ActivityFuncPrint.this).setView(button).setCancelable(false).create();
                    mDialog18.show();

                    conclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    //跳转到系统的WIFI列表进行连接
                    settingWifi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        }
                    });

                    //重新连接去二维码里面读到的Wifi对应的SSID和PassWord
                    connect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();

                            // Reset order matters: the close and result flags and
                            // qRCodeWifiSSIDSuccess are cleared before connectWIFIThread starts,
                            // so the thread does not read the result of the failed attempt.
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            // Shows the connecting dialog again through case 3, which skips it if
                            // one is already open.
                            wifiSettingHandler.sendEmptyMessage(3);
                            // gCurrentSSID holds the filtered form of the QR-code SSID, while
                            // wifiConnect below gets the raw SSID and password.
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);

                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);

                            ActivityFuncPrint.this.new connectWIFIThread().start();
                        }
                    });

                    break;
                }
                // Connecting dialog for the QR-code SSID. gIsShowQRWifidirectDialog keeps retries
                // from stacking a second copy.
                case 3:
                    if (!CommonVariables.gIsShowQRWifidirectDialog) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;
                        LayoutInflater inflater = LayoutInflater.from(ActivityFuncPrint.this);
                        View qrWifidirectView = inflater.inflate(R.layout.connect_ap_dialog, null);
                        TextView content = (TextView) qrWifidirectView.findViewById(R.id.connect_ap_content);
                        content.setText(getString(R.string.activity_printer_list_popup_connecting) + "...\n" + CommonVariables.qRCodeWifiSSID);
                        SimpleDraweeView gif = (SimpleDraweeView) qrWifidirectView.findViewById(R.id.connect_ap_waiting);
                        // Autoplay is on so the waiting image animates without a separate start
                        // call.
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build();
                        gif.setController(controller);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setView(qrWifidirectView).setCancelable(false);
                        mQRWifidirectDialog = builder.create();
                        mQRWifidirectDialog.show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;

                // Success path: closes any progress dialogs, ends the setup, then shows a result
                // dialog with a countdown.
                case 4:
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    // 取消连接二维码进度框
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    CommonVariables.gIsSettingPrinterWifi = false;

                    // Request code 1 moves the phone back to the network that was just configured,
                    // using mWifiSSIDName and passStr. passStr starts empty, so an open network is
                    // assumed unless it has been set.
                    if(mRequestCode==1){
                        CommonFunction.exchangeWifiBeforeStartApp();
                        mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName, passStr);

                        // With no Bonjour name known, the printer's status cannot be followed, so
                        // the user is told to reconnect and search by hand.
                        if (CommonVariables.gBonjourName != null) {
                            new updateBonjourStatusThread().start();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                            builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
                            builder.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }

                    // 配网成功提示框，带倒计时
                    LayoutInflater dialogInflater1 = LayoutInflater.from(ActivityFuncPrint.this);
                    View redominateView1 = dialogInflater1.inflate(R.layout.seting_printer_to_wifi_success_dia, null);
                    TextView timerTextView = (TextView) redominateView1.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView titleTextView = (TextView) redominateView1.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView contentTextView = (TextView) redominateView1.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button sureButton = (Button) redominateView1.findViewById(R.id.printer_to_wifi_success_dia_sure);

                    contentTextView.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
                    CommonFunction
                            .showTimeCounterDia(new AlertDialog.Builder(ActivityFuncPrint.this),
                                    timerTextView,
                                    redominateView1);
                    break;

                // Progress dialog while the printer takes the new network settings. It is stored
                // in dialog4 for later dismissal and cannot be cancelled by the user.
                case 5:

                    LayoutInflater dialogInflater2 = LayoutInflater.from(ActivityFuncPrint.this);
                    View qrWifidirectView1 = dialogInflater2.inflate(R.layout.connect_ap_dialog, null);
                    TextView contextTextView = (TextView) qrWifidirectView1.findViewById(R.id.connect_ap_content);
                    contextTextView.setText(getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2));
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                    builder.setView(qrWifidirectView1);
                    builder.setCancelable(false);
                    dialog4 = builder.create();
                    dialog4.show();
                    break;
                // Password prompt. gIsShowDialog is shared with case 13, so only one of these
                // prompts can be open. Nothing in this handler sets it back to false.
                case 6:

                    if (!CommonVariables.gIsShowDialog) {

                        CommonVariables.gIsShowDialog = true;//提示框弹出的标志
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater dialogInflater = LayoutInflater.from(ActivityFuncPrint.this);
                        View mView = dialogInflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) mView.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) mView.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) mView.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView) mView.findViewById(R.id.go_on);
                        TextView mCancle = (TextView) mView.findViewById(R.id.cancle_tv);

                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    // Changing the input type can move the cursor, so the
                                    // selection is put back at the end of the text in both
                                    // branches.
                                    mWifiPass.setInputType(0x90);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(0x81);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        // Pre-fills the SSID field with the target network. The user may edit it,
                        // and the edited name is what gets saved on continue.
                        mWifiSSID.setText(mWifiSSIDName); // 提示要设置成哪个WIFI
                        final Dialog mDialog = new AlertDialog.Builder(ActivityFuncPrint.this)
                                .setView(mView)
                                .setCancelable(false)
                                .create();
                        mDialog.show();

                        mGoOn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                // The SSID is saved before httpPostThread starts, so the thread
                                // and the later messages 4 and 5 use the edited name.
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        });

                        mCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }

                    break;
                // Asks the user to confirm switching the printer from gPrinterConnectedSSID to
                // mWifiSSIDName.
                case 7:

                    final AlertDialog alertDialog = new AlertDialog.Builder(ActivityFuncPrint.this)
                            .setMessage(getString(R.string.msg_setting_case4_content_1) + CommonVariables.gPrinterConnectedSSID + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_2))
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {


                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }

                            })
                            .setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // A network with a password goes through the prompt in case 6.
                                    // An open network is sent to the printer at once and the
                                    // progress dialog is shown.
                                    if (mConnectedWifiHasPassword) {
                                        wifiSettingHandler.sendEmptyMessage(6);

                                    } else {

                                        new httpPostThread().start();
                                        wifiSettingHandler.sendEmptyMessage(5);
                                    }
                                }
                            })
                            .setCancelable(false)
                            .create();
                    alertDialog.show();
                    break;
                // Setup failed: the progress dialog is replaced by a failure dialog offering
                // cancel or a retry.
                case 8:
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    LayoutInflater dialogInflater3 = LayoutInflater.from(ActivityFuncPrint.this);
                    View redominateView2 = dialogInflater3.inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
                    TextView link1TextView = (TextView) redominateView2.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView link2TextView = (TextView) redominateView2.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button cancleButton = (Button) redominateView2.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button redoButton = (Button) redominateView2.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    final Dialog dialog8 = new AlertDialog.Builder(ActivityFuncPrint.this).setCancelable(false)
                            .setView(redominateView2).create();
                    dialog8.show();
                    link1TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    link2TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    cancleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    redoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();

                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;

                            // Same retry sequence as case 2, except that
                            // checkPrinterConnectedThread is also started, so both threads run
                            // together.
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);

                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);

                            ActivityFuncPrint.this.new connectWIFIThread().start();
                            ActivityFuncPrint.this.new checkPrinterConnectedThread().start();
                        }
                    });


                    break;
                // Failure dialog with a link to the system Wi-Fi settings. Under request code 1
                // the connecting dialog is closed first so the two do not overlap.
                case 9: {
                    if (mRequestCode == 1 && mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    AlertDialog.Builder builder9 = new AlertDialog.Builder(ActivityFuncPrint.this);
                    LayoutInflater layoutInflater = LayoutInflater.from(ActivityFuncPrint.this);
                    View mView = layoutInflater.inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
                    TextView goToSetting = (TextView) mView.findViewById(R.id.go_to_setting);
                    ImageView tipArrow = (ImageView) mView.findViewById(R.id.tip_arrow);
                    // 引导到WIFI设置
                    builder9.setView(mView)
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            })
                            .setCancelable(false)
                            .setPositiveButton(
                                    R.string.msg_redo,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                            // The retry only does anything under request code 1.
                                            // With any other code the button just closes the
                                            // dialog.
                                            if (mRequestCode == 1) {
                                                setConnectWIFIClose(false);
                                                setConnectWIFIResult(false);
                                                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                                wifiSettingHandler.sendEmptyMessage(3);
                                                // mWifiSSIDName is taken from the filtered current
                                                // system SSID before the phone switches to the
                                                // QR-code network, so the name can be used for the
                                                // way back later.
                                                mWifiSSIDName = CommonFunction
                                                        .filterString(CommonVariables.gSystemCurrentSSID);
                                                CommonVariables.gCurrentSSID = CommonFunction
                                                        .filterString(CommonVariables.qRCodeWifiSSID);
                                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                                new connectWIFIThread().start();
                                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                                new checkPrinterConnectedThread().start();
                                            }
                                        }
                                    }).create().show();
                    goToSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    goToSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    tipArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                // Same prompt as case 6, but with dialog buttons and no text watchers. If the SSID
                // is unchanged, the HTTP request is not sent again.
                case 13: {
                    if (!CommonVariables.gIsShowDialog) {

                        CommonVariables.gIsShowDialog = true;//提示框弹出的标志
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater dialogInflater = LayoutInflater.from(ActivityFuncPrint.this);
                        View mView = dialogInflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) mView.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) mView.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) mView.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(0x90);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(0x81);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName); // 提示要设置成哪个WIFI
                        new AlertDialog.Builder(ActivityFuncPrint.this).setView(mView).setCancelable(false)
                                .setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // 如果发现输入WIFI名字与接到手机的广播名一样 则不再发WiFi的http消息
                                        if (mWifiSSIDName.equals(mWifiSSID.getText().toString())) {
                                            wifiSettingHandler.sendEmptyMessage(5);
                                            new SleepThread().start();
                                        } else { // 否则还得发消息
                                            // Changed SSID: the new name is stored before the
                                            // request thread starts, as in case 6.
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
                }

            }
        }
    }

    /**
     * Delay that stands in for a network round trip. Message 4 is sent from this background thread
     * and handled on the main thread.
     */
    public class SleepThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // If the sleep is interrupted, the exception skips the send, so message 4 never
                // arrives and the progress dialog from case 5 stays open.
                sleep(3000L);
                wifiSettingHandler.sendEmptyMessage(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
