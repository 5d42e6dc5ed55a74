package com.pt.mobileapp.view;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import com.pt.mobileapp.presenter.utility.StatusDialogUtil;
import com.pt.mobileapp.presenter.utility.Util;

/**
 * Print preview and settings screen. On creation it installs the global PrintVariables.gSmHandler
 * and PrintVariables.printHandler, and records itself in CommonVariables as the running activity.
 * Anything posted to those handlers afterwards lands on this instance.
 */
@SuppressWarnings({"deprecation", "EmptyMethod"})
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {
    private ImageView mActionbarBackBtn;
    private TextView mConnectedTv;
    private TextView mPrinterViewTextView;
    private ImageView mPrinterStatusImageView;
    private EditText mPrintCopiesEt;
    private Button mPrintPaperBtn;
    private Button mPrintDuplexBtn;
    private Button mStartPrintButton;
    private ImageView mPrintAreaTip;
    RadioGroup mRg1;
    public MyGallery printPreviewGallery = null;
    // The preview page number is 1-based and is shown as current/total in page_indicator_tv.
    private int mCurrentPreviewPage = 1;
    private int mPrintResult = 0;
    private TextView page_indicator_tv;

    private IntentFilter filter;
    ImageAdapter ia;
    Boolean isDoc;
    private ConfigFileReadWrite.PrintConfigFileReadWrite mPrintConfig = new ConfigFileReadWrite.PrintConfigFileReadWrite();
    public boolean isRunningPrintErrorStateDialog = false;

    private PrintPopupWindow mPrintPaperPopupWindow;
    // Set to true only after a print job has been started from the button. While it is true, print
    // clicks are ignored.
    public boolean StartPrintButtonClick = false;
    public boolean printBoolean = true;
    // 0 means no click yet. Otherwise this holds the time of the last print click in milliseconds
    // from System.currentTimeMillis().
    private long lastClickTime = 0L;
    private int mClickCount = 0;
    private PrinterChangedReceiver printerChangedReceiver = new PrinterChangedReceiver();
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();
    private handler handler = new handler();

    //等待文档加载完毕后刷新界面
    private class CheckDocLoadingThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (!mIsLoadingDone) {
                    if (CommonVariables.gIsDocumentLoadingDone) {
                        mIsLoadingDone = true;
                        Log.i("load", "文档加载完毕" + mIsLoadingDone);
                        Log.i("load", "文档是否加载完毕" + CommonVariables.gIsDocumentLoadingDone);
                        // 5 is posted before 2, and the handler receives them in that order.
                        handler.sendEmptyMessage(5);
                        handler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status monitor handler. msg.what is a printer status code. Every error case follows the
        // same pattern: it logs the code, turns mConnectedTv red and underlined with the matching
        // text, and then pops a StatusDialogUtil dialog only when gAPP_AlertDialog_PopupModel is
        // not 1.
        PrintVariables.gSmHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes of 32 and above are handled here before the switch, so a case label of 32
                // or more inside the switch would never be reached. They all show the same generic
                // status text.
                if (msg.what >= 32) {//处理32以上的
                    mConnectedTv.setText(R.string.status_n_status_sc);
                    mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                } else {
                    switch (msg.what) {
                        // -100 is the only code that puts the label back to its normal look.
                        // setFlags(0) replaces the whole paint flag set, which drops the underline
                        // that the error cases added.
                        case -100://连接正常
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -100)"
                                    + "弹出 '" + getString(R.string.tip_printer_connected).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.text_default));
                            mConnectedTv.getPaint().setFlags(0);
                            mConnectedTv.setText(R.string.tip_printer_connected);
                            break;
                        case 9://关机
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 9)"
                                    + "弹出 '" + getString(R.string.status_n_status_poweroff).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 9)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_status_poweroff);
                            // Mode 1 means the previous dialog was raised by the app itself. While
                            // it stays 1, further status codes only update the label and show no
                            // dialog. The start print button sets it back to 2, so the next error
                            // after a print click pops up again.
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            // The mode is set to 1 before the dialog is shown, so a burst of
                            // status messages produces only one dialog.
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            // Every case builds a StatusDialogUtil with this activity and then
                            // calls the static showDlg with the same code. Keep the two calls
                            // together and in this order.
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 0://低碳粉
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 0)"
                                    + "弹出 '" + getString(R.string.status_n_error_toner_warning_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 0)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_toner_warning_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 14://低碳粉
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 14)"
                                    + "弹出 '" + getString(R.string.status_n_error_toner_warning_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 14)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_toner_warning_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 15://无纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 15)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_out_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 15)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_out_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 16://无纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 16)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_out_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 16)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_out_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 17://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 17)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_0).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 17)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_0);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 18://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 18)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 18)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 19://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 19)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 19)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 20://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 20)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_3).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 20)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_3);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 21://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 21)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_4).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 21)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_4);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 22://纸张来源不匹配
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 22)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_source_mismatch).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 22)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_source_mismatch);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        // Codes 1, 3 to 8 and any code not listed (see default) are only logged.
                        // The label keeps whatever text the previous code set.
                        case 1:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 1)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 2:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 2)"
                                    + "弹出 '" + getString(R.string.status_n_status_printer_pause).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 2)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_status_printer_pause);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 3:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 3)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 4:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 4)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 5:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 5)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 6:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 6)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 7:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 7)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 8:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 8)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 10://盖板开启
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 10)"
                                    + "弹出 '" + getString(R.string.status_n_error_cover_open_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 10)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_cover_open_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 11://盖板开启
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 11)"
                                    + "弹出 '" + getString(R.string.status_n_error_cover_open_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 11)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_cover_open_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 12://无硒鼓
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 12)"
                                    + "弹出 '" + getString(R.string.status_n_error_no_cartridge).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 12)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_no_cartridge);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 13://硒鼓不匹配
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 13)"
                                    + "弹出 '" + getString(R.string.status_n_error_cartridge_mismatch).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 13)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_cartridge_mismatch);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        // The negative codes -1 and -2 share the error pattern. Only -100 is
                        // treated as the connected state.
                        case -1://鼓寿命低
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -1)"
                                    + "弹出 '" + getString(R.string.status_n_error_drum_low).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -1)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_drum_low);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case -2://碳粉及鼓寿命低
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -2)"
                                    + "弹出 '" + getString(R.string.status_n_error_toner_drum_low).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -2)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_toner_drum_low);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 24://没有drum unit
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 24)"
                                    + "弹出 '" + getString(R.string.status_n_error_no_drum_unit).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 24)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_no_drum_unit);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 27://鼓不匹配
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 27)"
                                    + "弹出 '" + getString(R.string.status_n_error_drum_mismatch).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 27)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_drum_mismatch);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 30://鼓寿命耗尽
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 30)"
                                    + "弹出 '" + getString(R.string.status_n_error_drum_out_of).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 30)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_drum_out_of);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(defalut)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                    }
                }
            }
        };
        // These globals let other classes tell that this screen is the one in front.
        // isFirstTimeEnterCurrentUI is set to true on every creation, not just the first.
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncPrint";
        CommonVariables.isFirstTimeEnterCurrentUI = true;
        // Fresco has to be initialized before setContentView inflates the layout, because Fresco
        // views fail to inflate without it.
        Fresco.initialize(this);
        setContentView(R.layout.activity_func_print);

        CommonVariables.gAPPCurrentActivity = ActivityFuncPrint.this;                            //当前运行的Activity
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(ActivityFuncPrint.this);     //当前运行的Activity名称
        // The two 600 path lists are emptied on every entry, so nothing from an earlier job
        // carries over into this screen.
        CommonVariables.gPrintFaxJobPath600.clear();
        CommonVariables.gPrintFaxPreviewJobPath600.clear();

        _onCreateInitOnClickLisnter();
        // actionbar init
        _onCreateInitActionBar();
        _onCreateInitPrinterStatus();

        _onCreateInitOthers();

        //搜索局域网打印机Class对象初始化
        mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext(), this);

        StartPrintButtonClick = false;
        printBoolean = true;
        // The resolution is forced to 300 on every entry, whatever an earlier screen left in it.
        CommonVariables.gResolution = 300;
        CommonVariables.gIsBack = false;
        //注册广播Broadcast，用于检查当前使用的打印机是否断开连接(APP当前使用的打印机状态改变监听器)
        try {
            // This local filter shadows the field named filter, which is left untouched.
            IntentFilter filter = new IntentFilter();
            // Senders must broadcast this action string exactly as spelled here, or the receiver
            // never fires.
            filter.addAction("CONN_PRINTER_CHNAGED");
            // The receiver is registered on the application context, so it must be unregistered on
            // that same context, not on the activity.
            getApplicationContext().registerReceiver(printerChangedReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }

        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back press raises every cancel flag for document rendering, file search and the
                // print preview. Background work in those classes can then see that this screen is
                // closing.
                CommonVariables.gIsBack = true;
                DocumentTabbarFragmentOthers.cancelGenBitmap = true;
                DocumentTabbarFragmentPdf.cancelSearchFile = true;
                DocumentTabbarFragmentWord.cancelJobRendering = true;
                CommonVariables.isCloseActivitySetPrint = true;
                CommonVariables.ActivitySetPrintRunning = false;
                CommonVariables.cancelPrintPreview = true;
                // The current position goes back to 0, so the next preview starts at the first
                // page.
                CommonVariables.currentPosition = 0;
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
                    // A failure while deleting the temp images is only logged. finish() below
                    // still runs.
                    resetTempFolder();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                }
                finish();
            }
        });
        // start print
        mStartPrintButton = (Button) findViewById(R.id.start_print_btn);
        // A missing "isDoc" extra counts as false, so the loading state below is shown only for
        // document jobs whose loading has not finished yet.
        isDoc = getIntent().getBooleanExtra("isDoc", false);
        if (isDoc && !CommonVariables.gIsDocumentLoadingDone) {
            // Only a zh locale with country cn gets the extra Chinese "please wait" prefix. Every
            // other locale shows just loading_msg.
            if (CommonFunction.getLocaleLanguage().equals("zh")) {
                if (CommonFunction.getLocaleLanguageCountry().equals("cn")) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "将打印预览界面 设置'请稍后," + "加载中...'.");
                    // This text is built by concatenation, so it does not follow a resource
                    // translation for the prefix.
                    mStartPrintButton.setText("请稍后," + getString(R.string.loading_msg));
                } else {
                    mStartPrintButton.setText(R.string.loading_msg);
                }
            } else {
                mStartPrintButton.setText(R.string.loading_msg);
            }
            mStartPrintButton.setTextColor(getResources().getColor(R.color.black));
            mStartPrintButton.setBackground(getResources().getDrawable(R.drawable.common_white_radius6dp_stroke_background));
            // Message 1 is posted only in the loading case. The check thread below is started
            // either way.
            handler.sendEmptyMessage(1);
        }
        // This thread leaves its loop only after it sees CommonVariables.gIsDocumentLoadingDone
        // become true. It is started for non-document jobs as well.
        new CheckDocLoadingThread().start();

        mStartPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(打印按钮被点击)" + "Begin...");
                    // Any print click switches the popup mode to 2 (manual), so the next status
                    // error shows its dialog again.
                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                    if (lastClickTime != 0 && ((System.currentTimeMillis() - lastClickTime) > 2000)) {
                        mClickCount = 0;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(打印按钮被点击)" + "Begin..." + (System.currentTimeMillis() - lastClickTime));
                    }
                    lastClickTime = System.currentTimeMillis();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(打印按钮被点击)" + "StartPrintButtonClick:" + StartPrintButtonClick);
                    if (!StartPrintButtonClick) {
                        queryWifiStateThread();
                        // The Wi-Fi flag is read right after queryWifiStateThread(). If it is
                        // false, message 2 is shown and the click ends with no job started.
                        if (!CommonVariables.gCurrentSystemWiFiState) {
                            showAlertDialogHandler.sendEmptyMessage(2);
                            StartPrintButtonClick = false;
                            return;
                        }
                        //判断打印机是否选择为:添加打印机
                        if (mPrinterViewTextView.getText().toString().toLowerCase().equals(getString(R.string.actionbar_add_printer).toLowerCase())) {
                            ShowProgressDialog(0);
                            StartPrintButtonClick = false;
                            return;
                        }
                        //打印机未连接时，等待连接状态更新
                        if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                            int ClickCount1 = 0;
                            for (int k = 0; k < 4; k++) {
                                Thread.sleep(500);
                                if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                    ClickCount1++;
                                } else {
                                    break;
                                }
                            }
                            // Because the loop breaks on the first connected poll, a count of 3 or
                            // more means the first three polls all saw no connection. Example:
                            // connected only on the fourth poll gives a count of 3, so message 6
                            // is still shown and no job starts.
                            if (ClickCount1 >= 3) {
                                showAlertDialogHandler.sendEmptyMessage(6);
                                StartPrintButtonClick = false;
                                return;
                            }
                        }
                        // The copies field loses its cursor here, so the value cannot be edited
                        // while the job runs.
                        mPrintCopiesEt.setCursorVisible(false);
                        mPrintResult = 0;
                        CommonVariables.gCancelPrintJob = false;
                        // Printing is attempted only while the disconnect count is below its
                        // limit. At or above the limit, the click can only raise the printer
                        // dialog.
                        if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency < CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                            isRunningPrintErrorStateDialog = false;
                            while (printBoolean != true) {
                            }
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已进入printThread线程执行打印作业，先根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                            // Connection status and model are refreshed from the printer before
                            // the series is looked up. Calling getPrinterSeries first would
                            // classify the printer by a stale name.
                            mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                            CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):\" + CommonVariables.gAPPCurrentUsePrinterName + \", 打印机能力(CommonVariables.printerSeries):" + CommonVariables.printerSeries);
                            // Series 11 does not start a job here. It posts message 10, and
                            // StartPrintButtonClick stays false so the user can click again.
                            if (CommonVariables.printerSeries == 11) {
                                handler.sendEmptyMessage(10);
                            } else {
                                // The flag is set before the threads start, so a second click
                                // during the job does nothing.
                                StartPrintButtonClick = true;
                                // The print resolution is saved before printThread starts, so the
                                // job reads the current value.
                                savePrintResion();
                                new printThread().start();
                                new CheckPrintingErrorStateThread().start();
                                new DialogOpenOrCloseThread().start();
                                printProgressDialog();
                            }
                        } else {
                            if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                if (mClickCount < 1) {
                                    mClickCount++;
                                    ShowProgressDialog(0);
                                }
                                StartPrintButtonClick = false;
                            }
                        }
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Exit...");
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
                    e.printStackTrace();
                }

            }
        });

        // This has to run before setOnDismissListener, because mPrintPaperPopupWindow is assigned
        // only by printPopupWindowInit() and is null until then.
        printPopupWindowInit();
        mPrintPaperPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the settings arrow goes back to its collapsed icon with 5 dp padding
                // on every side.
                mPrintAreaTip.setPadding(Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5));
                mPrintAreaTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mPrintAreaTip.setImageResource(R.mipmap.setting_top);
            }
        });
        CommonVariables.ActivitySetPrintRunning = true;
        CommonVariables.cancelPrintPreview = false;
        page_indicator_tv = (TextView) findViewById(R.id.page_indicator_tv);
        // Pages are shown 1-based. With an empty preview list this reads "1/0" until the list is
        // filled.
        page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "画廊预览");
            printPreviewGallery = (MyGallery) findViewById(R.id.preview_page);
            ia = new ImageAdapter(ActivityFuncPrint.this);
            printPreviewGallery.setAdapter(ia);
            printPreviewGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    try {
                        // A position at or past the list size leaves the indicator unchanged,
                        // since the gallery can report positions the path list does not hold yet.
                        if (CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            // position is 0-based and the page number is 1-based, so position 0
                            // shows as page 1.
                            mCurrentPreviewPage = position + 1;
                            page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            e.printStackTrace();
        }

        // Message 0 is posted once here. After that, updatePageTotalThread posts handler message 0
        // every 2 s.
        updateUIHandler.sendEmptyMessage(0);

        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(1);
        }

        new updatePageTotalThread().start();

        // The connection state decides the final status (2 or 0) and the icon. This runs after the
        // searching status (1) above, so it overrides that value.
        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
            setPrinterName();
            setPrinterStatus(2);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        } else {
            // When not connected, a null printer name leaves the current name text as it is.
            if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                setPrinterName();
            }
            setPrinterStatus(0);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        //APP当前使用的打印机连接状态改变监听器Thread
        new updateAPPCurrentUsePrinterConnectStatus().start();
        //打印参数设置的Handler，用于修改状态后重新加载数据显示
        PrintVariables.printHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://修改纸张类型
                        // A4, A5 and Letter update both the button and the radio group. A5L
                        // updates only the button text, leaving the radio group on its previous
                        // choice.
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "A4") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_A4));
                            mRg1.check(R.id.setting_paper_size_A4);
                        }
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "A5") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_A5));
                            mRg1.check(R.id.setting_paper_size_A5);
                        }
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "A5L") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_A5_L));
                        }
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "Letter") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_Letter));
                            mRg1.check(R.id.setting_paper_size_letter);
                        }
                        // The config is written on every message 0, even when none of the size
                        // values above matched.
                        mPrintConfig.writePrintConfigFile(ActivityFuncPrint.this, false);
                        break;
                    // Message 1 changes only the button text. It writes no config, unlike message
                    // 0.
                    case 1://修改单双面打印
                        if (PrintVariables.PrintParamValue.printDuplexValue == "单面打印") {
                            mPrintDuplexBtn.setText(getString(R.string.activity_func_print_duplex_false));
                        } else if (PrintVariables.PrintParamValue.printDuplexValue == "双面打印") {
                            mPrintDuplexBtn.setText(getString(R.string.activity_func_print_duplex_true));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // NFC is set up only when the global flag is on at creation time. It is not checked again
        // later.
        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }

    // Posts message 0 to handler every 2 s. The loop has no exit condition and ends only when an
    // exception, such as an interrupt during sleep, escapes it.
    public class updatePageTotalThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    Thread.sleep(2000);
                    handler.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class DialogOpenOrCloseThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }
}
