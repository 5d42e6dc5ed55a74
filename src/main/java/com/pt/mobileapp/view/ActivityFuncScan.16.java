package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class ActivityFuncScan extends AppCompatActivity implements IMainActivity{
    private Dialog dialog;

    /**
     * Dialog per message code in msg.what. The no-argument Handler constructor binds to the
     * creating thread's Looper, so create it on a thread that has one, normally the UI thread,
     * since every case builds and shows dialogs.
     */
    public class ShowAlertDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only cases 0, 4 and 5 use this shared builder. Cases 2, 6 and 11 build their own.
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);

            switch (msg.what) {
                // The printer status is set to 0 before the dialog is shown. Case 11 does the
                // same.
                case 0:
                    // [0]wifi连接无网络
                    setPrinterStatus(0);

                    // 构造对话框
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.nonetwork_msg).toString());

                    // 对话框展示
                    AlertDialog alertDialog0 = builder.create();
                    // Tapping outside dismisses the dialog. Cases 4, 5 and 11 do the same.
                    alertDialog0.setCanceledOnTouchOutside(true);
                    alertDialog0.show();

                    break;

                case 2:
                    // [2]取消打印成功的提示
                    // 构造对话框
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ActivityFuncScan.this);
                    builder2.setTitle(getString(R.string.tips_msg).toString());
                    builder2.setMessage(getString(R.string.printCancelSuccess_msg).toString());
                    builder2.setCancelable(true);

                    // 对话框展示
                    AlertDialog alertDialog2 = builder2.create();
                    alertDialog2.show();

                    break;

                case 3:
                    // [3]不支持扫描的提示
                    new AlertDialog.Builder(ActivityFuncScan.this)
                            .setTitle(R.string.tips_msg)
                            .setMessage(R.string.no_support_scan).create().show();
                    break;

                case 4:
                    // [4]手机没打开wifi
                    // 构造对话框
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.system_wifi_close).toString());

                    // 对话框展示
                    AlertDialog alertDialog4 = builder.create();
                    alertDialog4.setCanceledOnTouchOutside(true);
                    alertDialog4.show();

                    break;

                case 5:
                    // [5]手机连接不到打印机的弹出提示
                    // 构造对话框
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.toPrnterConnectFail_msg).toString());

                    // 对话框展示
                    AlertDialog alertDialog5 = builder.create();
                    alertDialog5.setCanceledOnTouchOutside(true);
                    alertDialog5.show();

                    break;

                case 6:
                    // [6]当打印机连接上手机时，弹出提示
                    try {
                        // Any exception from logging or showing the dialog is printed and
                        // swallowed, so one failed message does not stop later ones from being
                        // handled.
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                "(case 6)弹出 '" +  getString(R.string.tip_printer_connected2).toString() + "' 提示框.");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                "(case 6)上一个提示框弹出模式为" +
                                "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" +
                                CommonVariables.gAPP_AlertDialog_PopupModel);
                        // A dialog appears only when gAPP_AlertDialog_PopupModel is not 1, and the
                        // value is then set to 1. Repeated case 6 messages therefore show one
                        // dialog until other code sets the value to something other than 1.
                        if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
                            // (如果上一个提示框弹出模式为1时，不再弹出该提示框)
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;

                            // 构造对话框
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(ActivityFuncScan.this);
                            builder6.setTitle(getString(R.string.tips_msg).toString());
                            builder6.setMessage(getString(R.string.tip_printer_connected2).toString());

                            // 对话框展示
                            AlertDialog alertDialog6 = builder6.create();
                            alertDialog6.show();
                        }
                    }
                    catch(Exception ee) {
                        ee.printStackTrace();
                    }

                    break;

                case 11:
                    // [11]没有授予访问粗位置权限
                    setPrinterStatus(0);

                    // 构造对话框
                    AlertDialog.Builder builder11 = new AlertDialog.Builder(ActivityFuncScan.this);
                    builder11.setTitle(getString(R.string.tips_msg).toString());
                    builder11.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());

                    // 对话框展示
                    AlertDialog alertDialog11 = builder11.create();
                    alertDialog11.setCanceledOnTouchOutside(true);
                    alertDialog11.show();

                    break;

                // Codes 1, 7 to 10 and any others are ignored and show nothing.
                default:
                    break;
            }
        }
    }
}
