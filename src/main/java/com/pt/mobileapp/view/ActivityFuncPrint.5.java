package com.pt.mobileapp.view;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.Printer;
import com.pt.mobileapp.presenter.utility.StatusDialogUtil;
import com.pt.mobileapp.presenter.utility.Util;

/**
 * Print screen: wires up the click, radio-group and text-watcher listeners.
 */
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

    /** 日志TAG信息 */
    public static String TAG = "ActivityFuncPrint";

    private View.OnClickListener mOnClickLisnter;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Text of the copy count; the plus and minus buttons keep it within 1 to 99.
     */
    private String strCopy = "1";

    /** 搜索打印功能布局 Layout */
    private ConstraintLayout mPrinterViewLayout;
    /** QR按钮 Image */
    private ImageButton mQRButton;
    /** "快速连接机器"文本用于提示 */
    private TextView mQRTip;
    private LinearLayout mQRScanLayout;
    private LinearLayout mSearchPrinterLayout;

    /** 没有打印机连接 Layout */
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    /** 搜索打印机状态 Layout */
    private ConstraintLayout mPrinterStatusSearchingLayout;
    /** 打印机连接状态 Layout */
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;

    /** 是否正在搜索打印功能布尔值 */
    private boolean mSearchingPrintDevicesBooleaan = false;

    /** 手势Down:1 Up:2 */
    private int actionDownUpCount = 0;

    /** 用户更多设置按钮 */
    private ImageButton mMoreSettingBtn;
    /** 标记是否是Doc文档 */
    Boolean isDoc;

    /** 纸张大小 */
    private Button mPrintPaperBtn;
    private ImageView mPrintAreaTip;
    /** 双面打印 */
    private Button mPrintDuplexBtn;

    /** 打印张数"-"、"+"按钮 */
    private ImageButton mPrintMinusBtn, mPrintPlusBtn;
    /** 打印张数 EditText */
    private EditText mPrintCopiesEt;

    /** 上一页、下一页 */
    private ImageView mPrevBtn, mNextBtn;

    /** 预览文件 */
    private ImageView mPrewview;

    /** 当前预览页数 */
    private int mCurrentPreviewPage = 1;

    /** 纸张与双面列表 */
    private PrintPopupWindow mPrintPaperPopupWindow, mPrintDuplexPopupWindow;

    private int btnh;//按钮高度

    /** 用户更多设置显示部分 */
    private DrawerLayout dl_layout;
    /** 1.选打打印 2.双面打印选项 */
    RadioGroup mRg2, mRg2a;
    /**
     * The one option held in mRg2a; its checked state decides whether a pick in mRg2 must clear
     * mRg2a.
     */
    RadioButton mRbDuplexShort;
    /** 1.打印对象 2.打印区域选项 */
    RadioGroup mRg6, mRg7;
    /** 打印区域 自定义页数 布局 */
    LinearLayout mSettingPrintRegionLayout;
    /** 全部 */
    RadioButton mRbAll;
    /** 此页 */
    RadioButton mRbThis;
    /** 指定范围 */
    RadioButton mRbUserDef;
    /** 范围指定开始页数 */
    int mStartPage;
    EditText mStartPrintPage;
    /** 范围指定结束页数 */
    int mEndPage;
    EditText mEndPrintPage;
    /** 开始页、结束页输入监听 */
    TextWatcher mTextWatcher1;
    TextWatcher mTextWatcher2;
    /** 确认"Button" */
    private Button mFinishSelected;
    /** 重置"Button" */
    private Button mReset;
    /**
     * Keeps Finish from restarting high-quality rendering; the shown code only reads it.
     */
    private boolean mIsAlreadyLoad = false;
    /** 保存设定值标记 */
    private boolean mSaveFlag = false;

    /** 预览高画质单选按钮 */
    RadioButton mRbHigh;

    private TextView mConnectedTv;
    /**
     * Starts at -101; the status dialog is shown only after it changes.
     */
    public int SmCode = -101;
    private handler handler = new handler();

    /**
     * Builds the click, radio-group and page-range listeners; it only creates them and does not
     * attach them to views.
     */
    private void _onCreateInitOnClickLisnter() {
        // One listener for every clickable view on this screen. It tells them apart by identity,
        // so each view must be the same instance stored in its field.
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrinterViewLayout == view) {
                    Log.v(TAG, "mPrinterViewLayout click");

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");

                    // Set on every click and cleared only once a search may really proceed. While
                    // the GPS dialog or the permission request is pending, it stays true.
                    CommonVariables.mPrinterViewLayoutBoolean = true;

                    CommonFunction.queryWifiStateThread(ActivityFuncPrint.this);

                    if (CommonVariables.gCurrentSystemWiFiState) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务已开启");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);

                        // The local flag always mirrors the global search count, so a count above
                        // 0 from an earlier search skips starting a new one.
                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            mSearchingPrintDevicesBooleaan = true;
                        } else {
                            mSearchingPrintDevicesBooleaan = false;
                        }

                        if (!mSearchingPrintDevicesBooleaan) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");

                            // From API 23 on, a search needs location services on and
                            // ACCESS_COARSE_LOCATION granted, since Wi-Fi scan results need them
                            // from that level. Below 23 the search goes straight on.
                            if (Build.VERSION.SDK_INT >= 23) {
                                boolean isOPen = isOPen(ActivityFuncPrint.this);
                                if (!isOPen) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                    showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), 0);
                                } else {
                                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncPrint.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION);
                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                        // Asks for the permission with request code 0 and does not
                                        // search yet; a later click runs these checks again.
                                        ActivityCompat.requestPermissions(ActivityFuncPrint.this,
                                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                                0);
                                    } else {
                                        CommonVariables.mPrinterViewLayoutBoolean = false;

                                        // When already connected in mode 1, the reconnect dialog
                                        // with the current SSID is shown instead of a search. Any
                                        // other mode, or no connection, goes to the printer list.
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                            // 已连接打印机
                                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                                if (!CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || !CommonVariables.gSystemCurrentSSID.equals("") || !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")
                                                        || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                    showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gSystemCurrentSSID + getString(R.string.reconnect_2), 1);
                                                }
                                            } else {
                                                // The search only starts when this check allows
                                                // opening ActivityPrinterList from the current
                                                // activity.
                                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                    mSearchingPrintDevicesBooleaan = true;

                                                    /** 搜索打印设备次数+1 */
                                                    CommonVariables.gSearchingPrintDevicesCount++;

                                                    // mSearchingPrintDevicesBooleaan is true only around
                                                    // this call; it is false again before the click
                                                    // handler returns.
                                                    SMControlManage(2);

                                                    CommonVariables.gIsRefresh = true;

                                                    mSearchingPrintDevicesBooleaan = false;
                                                }
                                            }
                                        } else {

                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                mSearchingPrintDevicesBooleaan = true;

                                                /** 搜索打印设备次数+1 */
                                                CommonVariables.gSearchingPrintDevicesCount++;

                                                SMControlManage(2);
                                                CommonVariables.gIsRefresh = true;

                                                mSearchingPrintDevicesBooleaan = false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Same flow without the location check. This branch reads
                                // gCurrentSSID, while the API 23+ branch reads gSystemCurrentSSID.
                                CommonVariables.mPrinterViewLayoutBoolean = false;

                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                    // 已连接打印机
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                        if (!CommonVariables.gCurrentSSID.equals("<unknown ssid>") || !CommonVariables.gCurrentSSID.equals("") || !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                                || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                            showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), 1);
                                        }
                                    } else {
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                            mSearchingPrintDevicesBooleaan = true;

                                            /** 搜索打印设备次数+1 */
                                            CommonVariables.gSearchingPrintDevicesCount++;

                                            SMControlManage(2);
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }
                                } else {
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                        mSearchingPrintDevicesBooleaan = true;

                                        /** 搜索打印设备次数+1 */
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        SMControlManage(2);

                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            }
                        }
                    } else {
                        // With Wi-Fi off, only the system Wi-Fi settings dialog is offered;
                        // nothing is searched.
                        CommonFunction.showSystemWifiSettingDia(ActivityFuncPrint.this);
                    }
                } else if (mQRButton == view) {
                    Log.v(TAG, "mQRButton click");
                    CommonVariables.mQRButtonBoolean = true;
                    CommonVariables.gIsAPPCallSystemActivity = false;

                    // The QR flow runs only while gIsShowQRActivityBoolean is false.
                    // mQRButtonBoolean stays true until the scanner is actually allowed to open.
                    if (!CommonVariables.gIsShowQRActivityBoolean) {
                        CommonFunction.queryWifiStateThread(ActivityFuncPrint.this);

                        if (CommonVariables.gCurrentSystemWiFiState) {
                            CommonVariables.gSettingWifiDialogShowing = false;

                            if (Build.VERSION.SDK_INT >= 23) {
                                // Despite the variable name, this checks the CAMERA permission.
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncPrint.this,
                                        Manifest.permission.CAMERA);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ActivityFuncPrint.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            0);
                                } else {
                                    // 判断是否是被支持的机器
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                        SMControlManage(2);
                                        CommonVariables.mQRButtonBoolean = false;
                                    }
                                }
                            } else {
                                // 判断是否是被支持的机器
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                    SMControlManage(2);
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }

                        } else {
                            CommonFunction.showSystemWifiSettingDia(ActivityFuncPrint.this);
                        }
                    }
                } else if (mQRTip == view) {
                    // Tapping the tip text goes through the button's click, so the same Wi-Fi,
                    // permission and support checks apply.
                    mQRButton.performClick();
                } else if (mPrinterStatusNotConnectedLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");

                } else if (mPrinterStatusSearchingLayout == view) {
                    // 搜索中不做处理
                } else if (mPrinterStatusConnectedLayout==view){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout click.");
                    // -101 is the initial value of SmCode; the status dialog only shows once
                    // SmCode differs from it.
                    if(SmCode!=-101) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(SmCode);
                    }
                }else if(mConnectedTv==view){

                    if(SmCode!=-101) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(SmCode);
                    }

                }else if (mPrinterStatusConnectedLayout2 == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
                }else if (mPrintPaperBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintPaperBtn click.");

                    // The popup is placed using the tapped view's height.
                    btnh = view.getHeight();
                    mPrintPaperPopupWindow.show(view, btnh);

                    // 弹出列表显示后更新箭头图标
                    if (mPrintPaperPopupWindow.isShowing()) {
                        mPrintAreaTip.setPadding(Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5),
                                Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5));
                        mPrintAreaTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        mPrintAreaTip.setImageResource(R.mipmap.setting_down);
                    }
                    // Records which list was opened last: 0 for paper, 1 for duplex.
                    PrintVariables.gPrintPopupWindowType = 0;

                } else if (mPrintAreaTip == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintPaperBtn click.");

                    btnh = view.getHeight();
                    mPrintPaperPopupWindow.show(view, btnh);

                    // 弹出列表显示后更新箭头图标
                    if (mPrintPaperPopupWindow.isShowing()) {
                        mPrintAreaTip.setPadding(Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5),
                                Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5));
                        mPrintAreaTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        mPrintAreaTip.setImageResource(R.mipmap.setting_down);
                    }
                    PrintVariables.gPrintPopupWindowType = 0;

                } else if (mPrintDuplexBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintSourceBtn click.");
                    btnh = view.getHeight();
                    mPrintDuplexPopupWindow.show(view, btnh);

                    PrintVariables.gPrintPopupWindowType = 1;

                } else if (mPrintMinusBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintMinusBtn click.");
                    strCopy = mPrintCopiesEt.getText().toString();

                    actionDownUpCount = 0;
                    if (!strCopy.equals("")) {
                        // Minus steps down only from 2..99. Out-of-range text resets strCopy to
                        // "1" but leaves the field and the stored copies unchanged.
                        if (Integer.parseInt(strCopy) > 99 || Integer.parseInt(strCopy) <= 1) {
                            strCopy = "1";
                        } else {
                            int count = Integer.parseInt(strCopy) - 1;

                            strCopy = count + "";
                            // Each step is written to Printer and stored before the field is
                            // updated.
                            Printer.getInstance().setCopies(strCopy);
                            Printer.getInstance().store();
                            mPrintCopiesEt.setText(strCopy);
                            mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                        }
                    } else {
                        strCopy = "1";
                        int count = Integer.parseInt(strCopy) - 1;

                        strCopy = count + "";
                        Printer.getInstance().setCopies(strCopy);
                        Printer.getInstance().store();
                        mPrintCopiesEt.setText(strCopy);
                        mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                    }
                } else if (mPrintPlusBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintPlusBtn click.");
                    strCopy = mPrintCopiesEt.getText().toString();

                    actionDownUpCount = 0;
                    if (!strCopy.equals("")) {
                        // Plus steps up only from 1..98, so 99 is the upper limit; other values
                        // return with no change.
                        if (Integer.parseInt(strCopy) >= 99 || Integer.parseInt(strCopy) < 1) {
                            return;
                        } else {
                            int count = Integer.parseInt(strCopy) + 1;

                            strCopy = count + "";
                            Printer.getInstance().setCopies(strCopy);
                            Printer.getInstance().store();
                            mPrintCopiesEt.setText(strCopy);
                            mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                        }
                    } else {
                        // An empty field is treated as 1 before stepping, so plus then gives 2.
                        strCopy = "1";
                        int count = Integer.parseInt(strCopy) + 1;

                        strCopy = count + "";
                        Printer.getInstance().setCopies(strCopy);
                        Printer.getInstance().store();
                        mPrintCopiesEt.setText(strCopy);
                        mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                    }
                } else if (mPrevBtn == view || mNextBtn == view) {
                    // 上一页、下一页不做处理
                } else if (mPrewview == view) {
                    Intent it = new Intent();
                    it.setClass(ActivityFuncPrint.this, ActivityPrintJobPreview.class);
                    // curPos is zero-based, while mCurrentPreviewPage starts at 1, so page 1 opens
                    // at position 0.
                    it.putExtra("curPos", mCurrentPreviewPage - 1);
                    startActivity(it);

                } else if (mMoreSettingBtn == view) {

                    checkPrinterStatustoSetting();

                    // High quality can be chosen only for a Doc document on a device where
                    // gIsSupportHighQuality is set; otherwise the radio button is disabled and
                    // greyed.
                    if (isDoc) {
                        if (CommonVariables.gIsSupportHighQuality) {
                            mRbHigh.setEnabled(true);
                            mRbHigh.setTextColor(getResources().getColor(R.color.text_default));
                        } else {
                            mRbHigh.setEnabled(false);
                            mRbHigh.setTextColor(getResources().getColor(R.color.linkGrayColor));
                        }

                    } else {
                        mRbHigh.setEnabled(false);
                        mRbHigh.setTextColor(getResources().getColor(R.color.linkGrayColor));
                    }

                    // Watchers are attached only while the settings drawer is open; the Finish
                    // branch removes them after closing it.
                    mStartPrintPage.addTextChangedListener(mTextWatcher1);
                    mEndPrintPage.addTextChangedListener(mTextWatcher2);

                    dl_layout.openDrawer(Gravity.RIGHT);
                } else if (mFinishSelected == view) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ActivityFuncPrint.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    savePrintVariables();

                    mSaveFlag = true;

                    if (mRbUserDef.isChecked()) {
                        // With a user-defined range, either empty field returns before the drawer
                        // closes. Settings were already saved and mSaveFlag set above, and the
                        // watchers stay attached.
                        if (mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals("")) {
                            return;
                        } else {
                            // Compares the stored mStartPage and mEndPage, not the field text.
                            // When the end is lower, the end field takes the start text, so start
                            // 5 and end 3 become 5 to 5.
                            if (mEndPage - mStartPage < 0) {
                                mEndPrintPage.setText(mStartPrintPage.getText().toString());
                            }
                        }
                    }
                    dl_layout.closeDrawer(Gravity.RIGHT);

                    mStartPrintPage.removeTextChangedListener(mTextWatcher1);
                    mEndPrintPage.removeTextChangedListener(mTextWatcher2);

                    // 标准渲染完成后启动高质量渲染

                    if (CommonVariables.gIsDocumentLoadingDone) {
                        if (mRbHigh.isChecked()) {
                            if (!mIsAlreadyLoad) {
                                // Standard rendering is told to cancel before the progress tip and
                                // the high-quality load start.
                                DocumentTabbarFragmentWord.cancelJobRendering = true;

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务已结束，启动高质量渲染任务(直接进入)，先高质量渲染进度提示框.");

                                showTipDialogForImageQuality();

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务已结束，启动高质量渲染任务(直接进入).");

                                loadingHighQuality();
                            }
                        }
                    }

                    else {
                        if (mRbHigh.isChecked()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务未结束，启动检测标准渲染任务是否结果线程，后再启动高质量渲染任务(间接进入)，先高质量渲染进度提示框.");

                            // The message goes out before the wait thread starts, so the progress
                            // tip comes ahead of the load on this path too, as in the direct
                            // branch.
                            handler.sendEmptyMessage(8);

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务未结束，启动检测标准渲染任务是否结果线程，后再启动高质量渲染任务(间接进入)");

                            new waitToLoadThread().start();
                        }
                    }
                } else if (mReset == view) {
                    resetPrintVariables();
                } else if (mQRScanLayout == view) {
                    // Delegates to the QR button so the same checks run.
                    mQRButton.performClick();
                } else if (mSearchPrinterLayout == view) {
                    // Delegates to the printer layout so the same search checks run.
                    mPrinterViewLayout.performClick();
                }
            }
        };

        // Shared by the duplex groups (mRg2, mRg2a) and the region groups (mRg6, mRg7); it keeps
        // each pair to a single selection.
        mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.setting_print_duplex_single://当前单面
                        // mRg2 and mRg2a act as one choice set: picking single or double in mRg2
                        // clears mRg2a, and this runs only when the mRg2a button was the one
                        // checked.
                        if (mRbDuplexShort.isChecked()) {
                            // Clearing a group fires this listener again with -1, which matches no
                            // case, and the check() below re-enters with mRbDuplexShort now
                            // unchecked, so the callbacks stop after one round.
                            mRg2a.clearCheck();
                            mRg2.check(R.id.setting_print_duplex_single);
                        }
                        break;
                    case R.id.setting_print_duplex_double://当前双面
                        if (mRbDuplexShort.isChecked()) {
                            mRg2a.clearCheck();
                            mRg2.check(R.id.setting_print_duplex_double);
                        }
                        break;
                    case R.id.setting_print_duplex_double_s:
                        // The reverse direction: picking the mRg2a option clears mRg2 only if mRg2
                        // still has a selection (-1 means none).
                        if (mRg2.getCheckedRadioButtonId() != -1) {
                            mRg2.clearCheck();
                            mRg2a.check(R.id.setting_print_duplex_double_s);
                        }

                        break;
                    case R.id.setting_print_region_all://全部
                        // mRg6 and mRg7 form one region choice set the same way; "all" and "this
                        // page" live in mRg6, the user-defined range in mRg7.
                        if (mRbUserDef.isChecked()) {
                            mRg7.clearCheck();
                            mRg6.check(R.id.setting_print_region_all);
                        }
                        mSettingPrintRegionLayout.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ActivityFuncPrint.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_print_region_this://此页
                        if (mRbUserDef.isChecked()) {
                            mRg7.clearCheck();
                            mRg6.check(R.id.setting_print_region_this);
                        }

                        mSettingPrintRegionLayout.setVisibility(View.GONE);

                        InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(ActivityFuncPrint.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_print_region_userdefined://指定范围
                        if (mRbAll.isChecked() || mRbThis.isChecked()) {
                            mRg6.clearCheck();
                            mRg7.check(R.id.setting_print_region_userdefined);
                        }

                        // The range input layout is visible only while the user-defined option is
                        // checked.
                        mSettingPrintRegionLayout.setVisibility(View.VISIBLE);
                        break;

                }
            }
        };


        // Watches the range start field while the settings drawer is open.
        mTextWatcher1 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the cursor at the end of the text before each edit, so typed digits are
                // appended.
                if (!mStartPrintPage.getText().toString().equals("")) {
                    mStartPrintPage.setSelection(mStartPrintPage.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mStartPrintPage.getText().toString().equals("")) {
                    // A decimal point empties the field, and the empty text this feeds back into
                    // the watcher is skipped by the check above. Anything else that is not a plain
                    // integer makes parseInt throw.
                    if (mStartPrintPage.getText().toString().contains(".")) {
                        mStartPrintPage.setText("");
                        return;
                    }

                    // Clamps the start page to 1..page count, where the count is the size of
                    // gPrintFaxPreviewJobPath. With 10 pages, typing 15 gives 10 and typing 0
                    // gives 1. The setText re-enters this watcher, but the new value is in range,
                    // so it passes through unchanged.
                    if (Integer.parseInt(mStartPrintPage.getText().toString()) < 1 || Integer.parseInt(mStartPrintPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                        if (Integer.parseInt(mStartPrintPage.getText().toString()) < 1) {
                            mStartPrintPage.setText("1");
                        } else {
                            mStartPrintPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                        }

                        mStartPrintPage.setSelection(mStartPrintPage.getText().toString().length());
                    }
                }
            }
        };

        // Watches the range end field while the settings drawer is open.
        mTextWatcher2 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mEndPrintPage.getText().toString().equals("")) {
                    mEndPrintPage.setSelection(mEndPrintPage.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!mEndPrintPage.getText().toString().equals("")) {
                    if (mEndPrintPage.getText().toString().contains(".")) {
                        mEndPrintPage.setText("");
                        return;
                    }

                    // Only the end field has its colour reset to black on each non-empty entry;
                    // the start watcher leaves its colour alone.
                    mEndPrintPage.setTextColor(getResources().getColor(R.color.black));

                    // Same clamping for the end page. With 10 pages, 12 becomes 10. Start and end
                    // are clamped separately, so end < start is only handled when Finish is
                    // pressed.
                    if (Integer.parseInt(mEndPrintPage.getText().toString()) < 1 || Integer.parseInt(mEndPrintPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                        if (Integer.parseInt(mEndPrintPage.getText().toString()) < 1) {
                            mEndPrintPage.setText("1");
                        } else {
                            mEndPrintPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                        }

                        mEndPrintPage.setSelection(mEndPrintPage.getText().toString().length());
                    }
                }
            }
        };


    }
}
