package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * Hosts two handlers that turn message codes into toasts and tip dialogs on this activity.
 */
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity{

	private Dialog dialog;

	// 更新UI的handler
	public class UIhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 reports the status monitor started and 1 reports it stopped; other codes are
			// ignored.
			switch (msg.what) {
				case 0:
					Toast.makeText(ActivityFuncPrint.this, "状态监视器开启", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(ActivityFuncPrint.this, "状态监视器关闭", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	/**
	 * 警告框处理
	 */
	public class ShowAlertDialogHandler extends Handler {
		/**
		 * Handles codes 0, 2, 11, 6 and 3; any other code only writes the entry and exit logs.
		 */
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(try)正常 进入...");

				switch (msg.what) {
					case 0:
						String nonetworkMsgStr = ActivityFuncPrint.this.getString(R.string.nonetwork_msg).toString();
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + nonetworkMsgStr + "' 提示框.");
						// Printer status is reset before the popup check, so it changes even when
						// the dialog is suppressed.
						setPrinterStatus(0);
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
						// Shows the dialog only while the shared popup mode is not 1. Once it is
						// 1, every later message here is only logged, and nothing in this handler
						// sets it back.
						if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
							// The mode is set before the dialog is built, so the next message
							// already sees 1 and cannot stack a second dialog.
							CommonVariables.gAPP_AlertDialog_PopupModel = 1;
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
							builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
									.setMessage(nonetworkMsgStr);
							AlertDialog alertDialog = builder.create();
							// A tap outside the dialog dismisses it.
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();
						}
						break;
					case 2:
						// Unlike codes 0 and 11, a Wi-Fi-off message leaves printer status
						// untouched.
						String mStrWifiClose = ActivityFuncPrint.this.getString(R.string.system_wifi_close).toString();
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + mStrWifiClose + "' 提示框.");
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
						if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
							CommonVariables.gAPP_AlertDialog_PopupModel = 1;
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
							builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
									.setMessage(mStrWifiClose);
							AlertDialog alertDialog = builder.create();
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();
						}
						break;
					case 11:
						String mStrPermissionsCoarseLocation = ActivityFuncPrint.this.getString(R.string.permissions_notAccessCoarseLocation).toString();
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + mStrPermissionsCoarseLocation + "' 提示框.");
						// As with code 0, the status reset happens whether or not the dialog
						// appears.
						setPrinterStatus(0);
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
						if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
							CommonVariables.gAPP_AlertDialog_PopupModel = 1;
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
							builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
									.setMessage(mStrPermissionsCoarseLocation);
							AlertDialog alertDialog = builder.create();
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();
						}
						break;
					case 6:
						// This inner catch swallows failures, so the outer log still reports a
						// normal exit for codes 6 and 3.
						try {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + ActivityFuncPrint.this.getString(R.string.tip_printer_connected2).toString() + "' 提示框.");
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
							if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
								CommonVariables.gAPP_AlertDialog_PopupModel = 1;
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
								builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
										.setMessage(ActivityFuncPrint.this.getString(R.string.tip_printer_connected2).toString());
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							String msgStr = ActivityFuncPrint.this.getString(R.string.toPrnterConnectFail_msg).toString();
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + msgStr + "' 提示框.");
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
							if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
								CommonVariables.gAPP_AlertDialog_PopupModel = 1;
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
								builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
										.setMessage(msgStr);
								AlertDialog alertDialog = builder.create();
								alertDialog.setCanceledOnTouchOutside(true);
								alertDialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(try)正常 退出...");
			} catch (Exception e) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Case)异常 退出...");
				e.printStackTrace();
			}
		}
	};
}
