package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * Fax screen activity. Its alert dialogs are raised by sending ShowAlertDialogHandler a message
 * whose what field picks the text.
 */
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    private Dialog dialog;
    private EditText phone_num_edit;
    /**
     * Case 3 of the handler resets this to 0.
     */
    private int iSendFaxJobProgressValue = 0;
    private boolean isOpenOrCloseDialog = false;
    /**
     * Starts true. Cases 1 to 4 set it back to true when their dialog is cancelled, and case 3
     * also sets it directly.
     */
    boolean isClickable = true;

    /**
     * This is a non-static inner class so it can use ActivityFuncFax.this as the dialog context
     * and write the activity's fields. The no-argument Handler constructor binds to the creating
     * thread's Looper, so create instances on the UI thread, where dialogs must be shown.
     */
    public class ShowAlertDialogHandler extends Handler {
        // Shows the alert dialog that matches msg.what, unless the previous dialog was popped up by the app itself.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only codes 0, 1, 2, 3, 4, 6 and 11 are handled. Any other code, including 5 and 7 to
            // 10, only logs.
            switch (msg.what) {
                case 0: //当前所使用的网络没有连接
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.nonetwork_msg).toString() + "' 提示框.");
                    // This runs before the popup gate, so the status is set even when the dialog
                    // is suppressed.
                    setPrinterStatus(0);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    // Shared gate for every case: a value of 1 suppresses the dialog, and each
                    // dialog that is shown sets it to 1. Nothing in this handler sets it to
                    // anything else. Once one dialog has appeared, later messages only log until
                    // other code changes the value.
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        // This is set before the dialog is built, so the next message of any code
                        // is already suppressed.
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(getString(R.string.nonetwork_msg).toString());
                        // A new dialog is made on every message. This local shadows the dialog
                        // field, which is left unchanged.
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // Tapping outside dismisses this dialog. This case adds no cancel
                        // listener, so isClickable is not restored here.
                        dialog.setCanceledOnTouchOutside(true);
                    }
                    break;
                case 1:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.phone_num_edit).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(R.string.phone_num_edit);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // Cancelling the dialog, for example with the back key, re-enables clicks.
                        // A dismissal that is not a cancel does not call onCancel.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 2:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.no_support_fax).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(R.string.no_support_fax);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 3:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.system_wifi_close).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    // These resets run before the gate, so they happen even when the dialog is
                    // suppressed.
                    isOpenOrCloseDialog = true;
                    isClickable = true;
                    iSendFaxJobProgressValue = 0;
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(getString(R.string.system_wifi_close).toString()).setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 4:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.notset_msg).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(getString(R.string.notset_msg).toString()).setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 6:
                    // Any exception in this case is printed and swallowed, so it does not leave
                    // handleMessage. If it is thrown after the gate is set to 1, the gate stays at
                    // 1.
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.tip_printer_connected2).toString() + "' 提示框.");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                                + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                        if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                            builder.setTitle(getString(R.string.tips_msg).toString());
                            builder.setMessage(getString(R.string.tip_printer_connected2).toString());
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.permissions_notAccessCoarseLocation).toString() + "' 提示框.");
                    // As in case 0, this runs before the gate, so the status changes even when no
                    // dialog is shown.
                    setPrinterStatus(0);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());
                        AlertDialog dialog = builder.create();
                        // Here this is set before show(), while case 0 sets it after. Either order
                        // applies it to the same dialog.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    break;
                default:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(default)");
                    break;
            }
        }
    }

}
