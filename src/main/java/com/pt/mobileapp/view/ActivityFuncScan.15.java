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
 * This screen drives the scan-to-configure flow. Its dialogs are opened by messages to handler,
 * and shared flags in CommonVariables stop the same dialog from opening twice.
 */
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity{
	
    private EditText mWifiSSID;// wifi名称textView
	private String mWifiSSIDName ;	 	  // wifi名称
	private EditText mWifiPass;		 	  // 密码
	private CheckBox mWifiCheck;  		  // 密码明码显示
	private ImageView mPrinterStatusImageView;

	private boolean mConnectedWifiHasPassword;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter;
	TextView mGoOn;
    private int mRequestCode;
    private String passStr;
    AlertDialog mQRWifidirectDialog;
	/**
	 * 扫一扫配网流程的消息handler<BR>
	 */
    public HanderNew handler;
    public UpdateUIHandler updateUIHandler;
    	
	/**
	 * 等待3秒后，发送消息4关闭提示框
	 */
	public class SleepThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				sleep(3000);
				handler.sendEmptyMessage(4);
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * 处理扫一扫配网过程中的各类提示框
	 */
    public class HanderNew extends Handler {
        /**
         * This is the progress dialog from case 5. Each message 5 overwrites it, so only the
         * latest one can be dismissed here.
         */
        AlertDialog dialog4;

        @Override
        public void handleMessage(final Message msg){
            super.handleMessage(msg);
            View bonjourView;
            TextView close_dia_tv1;
            TextView dia_tv2;
            Button dismiss_tv;
            Button try_again;

			switch (msg.what) {
				case 1:// 连接成功，关闭正在连接提示框
					// This relies on message 3 having already created mQRWifidirectDialog.
					mQRWifidirectDialog.dismiss();
					CommonVariables.gIsShowQRWifidirectDialog = false;
					// With request code 0 the setting flow ends here. With 1 it stays marked as
					// running until case 4 or a cancel button clears it.
					if(mRequestCode == 0) {
						CommonVariables.gIsSettingPrinterWifi = false;
					}
					// If the shared status says connected, the action bar is updated here.
					// Otherwise updateUIHandler gets message 0.
					if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
						setPrinterStatus(2);
						mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
						setPrinterName();          // 设置Actionbar上面的打印机名字
					}else {
						updateUIHandler.sendEmptyMessage(0);
					}
					break;

				case 2:
					// A failed join sets this to 2. The retry paths reset it to 0 before trying
					// again.
					CommonVariables.qRCodeWifiSSIDSuccess = 2;
					mQRWifidirectDialog.dismiss();
					CommonVariables.gIsShowQRWifidirectDialog = false;
					CommonVariables.gConnectedToast=false;
                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(
							R.layout.connect_ap_fail_dialog, null);
                    Button cancle_btn = (Button) bonjourView.findViewById(R.id.popup_window_cancel_btn);
                    TextView ap_setting = (TextView) bonjourView.findViewById(R.id.textView0);
					TextView wifi_setting = (TextView) bonjourView.findViewById(R.id.textView00);
					final Button connect_btn = (Button) bonjourView.findViewById(R.id.popup_window_connect_btn);
					// The QR SSID goes on a second line in parentheses, e.g. "...\n(HomeNet)".
					ap_setting.setText(getString(R.string.setting_wifi_connect_ap_fail)+"\n"+"("+CommonVariables.qRCodeWifiSSID+")");
					CommonVariables.gConnectedToast = false;
					// This dialog cannot be cancelled by back or an outside tap, so the flow only
					// ends through one of its buttons.
					final Dialog mDialog18 = new AlertDialog.Builder(ActivityFuncScan.this).setView(bonjourView).setCancelable(false).create();
					mDialog18.show();
					cancle_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog18.cancel();
							CommonVariables.gIsSettingPrinterWifi = false;
						}
					});
					// This leaves the dialog open, so the user can return from system settings and
					// still press connect.
					wifi_setting.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					// Retry order: close this dialog, then reset the close/result flags and the
					// success value to 0. Only then queue the connecting dialog and start the new
					// attempt.
					connect_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog18.cancel();
							setConnectWIFIClose(false);
							setConnectWIFIResult(false);
							CommonVariables.qRCodeWifiSSIDSuccess = 0;
							// This is queued, so the connecting dialog appears after this click
							// handler returns.
							handler.sendEmptyMessage(3);
							CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
							mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID,
									CommonVariables.qRCodeWifiPassword);
							new connectWIFIThread().start();
                        }
                    });
					break;

				case 3:
					// gIsShowQRWifidirectDialog keeps repeated message 3s down to one connecting
					// dialog. Cases 1, 2, 4 and 9 clear it again.
					if (!CommonVariables.gIsShowQRWifidirectDialog) {// true 表示已经弹出，false表示还没有弹出
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
						CommonVariables.gIsShowQRWifidirectDialog = true;
						bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.connect_ap_dialog, null);
						TextView connect_ap_content = (TextView) bonjourView.findViewById(R.id.connect_ap_content);
						connect_ap_content.setText(getString(R.string.activity_printer_list_popup_connecting) + "..."+ "\n"
								+ CommonVariables.qRCodeWifiSSID);
						SimpleDraweeView connect_ap_waiting = (SimpleDraweeView) bonjourView.findViewById(R.id.connect_ap_waiting);

						DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
								.setAutoPlayAnimations(true)
								.setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
								.build();
						connect_ap_waiting.setController(mDraweeController);
						AlertDialog.Builder mDialog3 = new AlertDialog.Builder(ActivityFuncScan.this);
						mDialog3.setView(bonjourView).setCancelable(false);
						// This is kept in a field so that cases 1, 2, 4 and 9 can close it later.
						mQRWifidirectDialog = mDialog3.create();
						mQRWifidirectDialog.show();

					} else {
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
					}
					break;

				case 4:// 配网完成，关闭提示框并显示结果
					// Either dialog may not exist when message 4 arrives, so both are
					// null-checked.
					if (dialog4 != null) {
						dialog4.dismiss();
					}
					if (mQRWifidirectDialog != null) {
					    mQRWifidirectDialog.cancel();
					    CommonVariables.gIsShowQRWifidirectDialog = false;
					}
					CommonVariables.gIsSettingPrinterWifi = false;

                    // Request code 1 moves the phone back to mWifiSSIDName, the network the
                    // printer was just given.
                    if (mRequestCode == 1){
						CommonFunction.exchangeWifiBeforeStartApp();
						mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName, passStr);

						// Without gBonjourName the app cannot follow the printer automatically.
						// The user must reconnect and search by hand after pressing OK.
						if (CommonVariables.gBonjourName != null){
							new updateBonjourStatusThread().start();
						}else {
							AlertDialog.Builder deleteFileDir = new AlertDialog.Builder(ActivityFuncScan.this);
							deleteFileDir.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
							deleteFileDir.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
							deleteFileDir.create().show();
						}
                    }


                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.seting_printer_to_wifi_success_dia, null);
					TextView timerText = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_timer);// 返回搜索打印机页面，并显示时间
					TextView tv_title = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_title);
					TextView tv_content = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_content);
					Button sure = (Button) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_sure);
					tv_content.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
					// 显示对话框并隐藏
					CommonFunction.showTimeCounterDia(new AlertDialog.Builder(ActivityFuncScan.this), timerText, bonjourView);
					break;

				case 5:// 显示正在配网对话框
                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.connect_ap_dialog, null);
                    TextView ap_wifi_name = (TextView) bonjourView.findViewById(R.id.connect_ap_content);
                    String ap_wifi_content = getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2);
                    ap_wifi_name.setText(ap_wifi_content);
                    AlertDialog.Builder mDialog = new AlertDialog.Builder(ActivityFuncScan.this);
                    mDialog.setView(bonjourView);
                    mDialog.setCancelable(false);
                    // This is kept so that cases 4, 6, 8 and 13 can dismiss the progress dialog.
                    dialog4 = mDialog.create();
					dialog4.show();
					break;

				case 6:// 弹出"正在给打印机配网，请输入对应Wi-Fi密码"提示窗口(扫一扫配网)
					// gIsShowDialog is set before the dialog is shown, so a second message 6 or 13
					// cannot open another password dialog.
					if (CommonVariables.gIsShowDialog){
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
					}else {
						CommonVariables.gIsShowDialog = true;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
						if (dialog4 != null) {
                            dialog4.dismiss();
                        }
						View ap_setting_dialog = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.setting_wifi_dialog, null);
						mWifiSSID = (EditText) ap_setting_dialog.findViewById(R.id.mwifi_name);
						mWifiPass = (EditText) ap_setting_dialog.findViewById(R.id.editText_pwd);
						mWifiCheck = (CheckBox) ap_setting_dialog.findViewById(R.id.wifi_checkbox);
						mGoOn = (TextView) ap_setting_dialog.findViewById(R.id.go_on);
						TextView cancel = (TextView) ap_setting_dialog.findViewById(R.id.cancle_tv);
						mWifiSSID.addTextChangedListener(new mPassTextTextChange());
						mWifiPass.addTextChangedListener(new mPassTextTextChange());
						mWifiPass.requestFocus();
						mWifiCheck.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mWifiCheck.isChecked()) {
										mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
										// This keeps the cursor after the last character once the
										// input type changes.
										mWifiPass.setSelection(mWifiPass.getText().toString().length());
									} else {
										mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
										mWifiPass.setSelection(mWifiPass.getText().toString().length());
									}
								}
							});
							
						// 将wifi名称放入可编辑textview
						mWifiSSID.setText(mWifiSSIDName);

                        final Dialog dialog = new AlertDialog.Builder(ActivityFuncScan.this).setView(ap_setting_dialog).setCancelable(false).create();
                        dialog.show();
						mGoOn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                dialog.dismiss();
								// The edited name is stored before the post thread starts and
								// before message 5, whose text shows this name.
								mWifiSSIDName = mWifiSSID.getText().toString();
								new httpPostThread().start();
								handler.sendEmptyMessage(5);
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                dialog.dismiss();
								CommonVariables.gIsSettingPrinterWifi = false;
							}
						});
					}
					break;

                case 7:// 确认是否重新给打印机配网
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityFuncScan.this);
                    alertDialog.setMessage(getString(R.string.msg_setting_case4_content_1)
                                    + CommonVariables.gPrinterConnectedSSID
                                    + getString(R.string.msg_setting_case4_content_2)
                                    + getString(R.string.msg_setting_case7_content_1)
                                    + mWifiSSIDName
                                    + getString(R.string.msg_setting_case4_content_2)
                                    + getString(R.string.msg_setting_case7_content_2))
                            .setNegativeButton(R.string.cancel_btn,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            CommonVariables.gIsSettingPrinterWifi=false;
                                        }
                                    }).setPositiveButton(getString(R.string.msg_sure),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            // Networks without a password skip the prompt. They
                                            // post and show progress in the same order as case 6's
                                            // continue button.
                                            if (mConnectedWifiHasPassword) {// 需要弹出输入密码对话框
                                                handler.sendEmptyMessage(6);
                                            } else {// 不需要密码，直接进入配网界面
                                                new httpPostThread().start();
                                                handler.sendEmptyMessage(5);
                                            }

                                        }
                                    }).setCancelable(false).create().show();
                    break;

				case 8:// 给wifi配网失败，显示对话框
					if (dialog4 != null) {
						dialog4.dismiss();
					}
                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
					close_dia_tv1 = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
					dia_tv2 = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
					dismiss_tv = (Button) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
					try_again = (Button) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);

					final Dialog dialog8 = new AlertDialog.Builder(ActivityFuncScan.this).setCancelable(false).setView(bonjourView).create();
					dialog8.show();

					// setFlags replaces the paint's whole flag set with the underline flag alone.
					close_dia_tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					dia_tv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

					dismiss_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            dialog8.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
						}
					});
					// Unlike the retry in case 2, this retry also starts
					// checkPrinterConnectedThread.
					try_again.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog8.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            handler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID,
                                    CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                            new checkPrinterConnectedThread().start();
                        }
                    });
					break;

				case 9:// 配网时手机wifi与打印机配网wifi相同
					// Only request code 1 has a connecting dialog to close here.
					if(mRequestCode == 1){
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.cancel();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    }
					AlertDialog.Builder mDialog1 = new AlertDialog.Builder(ActivityFuncScan.this);
					final View ap_setting_dialog = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
					final TextView go_to_setting = (TextView) ap_setting_dialog.findViewById(R.id.go_to_setting);
					ImageView tip_arrow = (ImageView) ap_setting_dialog.findViewById(R.id.tip_arrow);
					mDialog1.setView(ap_setting_dialog).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							CommonVariables.gIsSettingPrinterWifi = false;
						}
					}).setCancelable(false).setPositiveButton(R.string.msg_redo,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// For other request codes the redo button only closes the dialog.
							if(mRequestCode == 1){
                                setConnectWIFIClose(false);
                                setConnectWIFIResult(false);
                                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                handler.sendEmptyMessage(3);
								// The phone's current SSID is saved as the target network before
								// the phone switches to the QR SSID.
								mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
								CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
								mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
								new connectWIFIThread().start();
								Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
								new checkPrinterConnectedThread().start();
							}
						}
					}).create().show();
					// Both the underlined text and the arrow open the system Wi-Fi settings.
					go_to_setting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					go_to_setting.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					tip_arrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					break;

				// This works like case 6 but uses the dialog's own buttons and attaches no text
				// watchers. It is suppressed by the same gIsShowDialog flag.
				case 13:
					if (!CommonVariables.gIsShowDialog){
						CommonVariables.gIsShowDialog = true;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
						if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        View dialog = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) dialog.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) dialog.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) dialog.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        // 将wifi名称放入可编辑textview
						mWifiSSID.setText(mWifiSSIDName);
						new AlertDialog.Builder(ActivityFuncScan.this).setView(dialog).setCancelable(false)
								.setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// If the name was not edited, no post thread is started.
										// The progress dialog is shown, and SleepThread sends
										// message 4 after 3 seconds to finish the flow.
										if(mWifiSSIDName.equals(mWifiSSID.getText().toString())){
											handler.sendEmptyMessage(5);
											new SleepThread().start();
										}else{
											mWifiSSIDName = mWifiSSID.getText().toString();
											new httpPostThread().start();
											handler.sendEmptyMessage(5);
										}
									}
								}).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										CommonVariables.gIsSettingPrinterWifi=false;
									}
								}).create().show();
					}else{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
					}
					break;
			}
		}
	}
}
