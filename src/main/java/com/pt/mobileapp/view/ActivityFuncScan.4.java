package com.pt.mobileapp.view;

import android.app.MyProgressDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.scanpresenter.ScanPresenter;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import java.util.List;

/**
 * Scan screen. One click listener dispatches on view identity for printer search, QR, scanning and
 * the scan parameter popups. A radio listener keeps the paper size groups in the settings drawer
 * mutually exclusive.
 */
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {
    public static String TAG = "ActivityFuncScan";
    private ScanPresenter mScanPresenter = null;
    private List<String> scanImageFileListPath = null;
    private boolean mUserCancelScan = false;
    boolean isLastIn;
    /**
     * Reset to 0 each time a scan starts.
     */
    public int pCurrentScanPreviewPage;
    private MyProgressDialog mScanProgressDialog;
    private ProgressDialog progressDlg;
    PowerManager.WakeLock mWakeLock;

    public ShowAlertDialogHandler showAlertDialogHandler = null;
    private long lastClickTime;
    private long currentClickTime;
    private int mClickCount;
    private Button mStartScanButton;
    private ImageButton mShareButton;
    private LinearLayout mSearchPrinterLayout, mQRScanLayout;
    private ImageButton mQRButton;

    private TextView mPrinterViewTextView;
    private TextView mQRTip;

    private ConstraintLayout mPrinterViewLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;

    private DrawerLayout dl_layout;
    private View.OnClickListener mOnClickLisnter;

    //------------------掃描相關-------------------------
    private Button mParamScanSourceButton;
    private Button mParamScanModeButton;
    private Button mParamScanResolutionButton;
    private Button mParamScanAreaButton;

    private ScanPopupWindow scanModePopupWindow;
    private ScanPopupWindow scanResolutionPopupWindow_CorrespondFlatbed;
    private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdf;
    private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdfDouble;
    private ScanPopupWindow scanPaperPopupWindow_CorrespondFlatbed;
    private ScanPopupWindow scanPaperPopupWindow_CorrespondAdf;
    private ScanPopupWindow scanResourcePopupWindow;
    /**
     * Refreshed from CommonVariables.gSearchingPrintDevicesCount on each printer view click.
     */
    private boolean mSearchingPrintDevicesBooleaan;

    private void _onCreateInitOnClickLisnter() {
        mOnClickLisnter = v -> {
            if (mPrinterViewLayout == v) {
                Log.v(TAG, "mPrinterViewLayout click");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");
                CommonVariables.mPrinterViewLayoutBoolean = true;
                CommonFunction.queryWifiStateThread(this);
                if (CommonVariables.gCurrentSystemWiFiState) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                    // Whether a search is running comes from the global count, not from this
                    // activity's flag. A search started from any screen blocks a new one here.
                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                        mSearchingPrintDevicesBooleaan = true;
                    } else {
                        mSearchingPrintDevicesBooleaan = false;
                    }
                    if (!mSearchingPrintDevicesBooleaan) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");
                        // From API 23 a printer search first needs location services on and
                        // ACCESS_COARSE_LOCATION granted. Below 23 both checks are skipped and the
                        // search goes straight on at 142.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            if (!isOPen(this)) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), 0);
                            } else {
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncScan.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 0 is shared with the camera request at 191. The
                                    // click stops here, and mPrinterViewLayoutBoolean stays true
                                    // from 85, because it is only cleared once the checks pass.
                                    ActivityCompat.requestPermissions(ActivityFuncScan.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0
                                    );

                                } else {
                                    CommonVariables.mPrinterViewLayoutBoolean = false;
                                    //打印机连接状态(true:已连接, false:未连接)
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                            // In connect mode 1, the reconnect message is built
                                            // from reconnect_1, the current SSID and reconnect_2.
                                            // Dialog type 1 is used instead of starting a search.
                                            if (!CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || !CommonVariables.gSystemCurrentSSID.equals("") || !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gSystemCurrentSSID + getString(R.string.reconnect_2), 1);
                                            }
                                        } else {
                                            //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                            //checkAllowAccessExpectUI = クリック動作管理
                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                // The global count is what later clicks test at 89,
                                                // and it is only incremented here. The local flag is
                                                // set back to false at once, so it is false again
                                                // when the click handler returns.
                                                mSearchingPrintDevicesBooleaan = true;
                                                CommonVariables.gSearchingPrintDevicesCount++;
                                                CommonVariables.gIsRefresh = true;

                                                mSearchingPrintDevicesBooleaan = false;
                                            }
                                        }
                                    } else {
                                        //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                        //checkAllowAccessExpectUI = クリック動作管理
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                            CommonVariables.gIsRefresh = true;

                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }

                                }

                            }
                        } else {
                            CommonVariables.mPrinterViewLayoutBoolean = false;
                            //打印机连接状态(true:已连接, false:未连接)
                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                    // This branch reads gCurrentSSID, while the API 23+ branch at
                                    // 112 reads gSystemCurrentSSID. A change to one SSID source
                                    // does not reach the other branch.
                                    if (!CommonVariables.gCurrentSSID.equals("<unknown ssid>") || !CommonVariables.gCurrentSSID.equals("") || !CommonVariables.gCurrentSSID.toLowerCase().contains("0x") || CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), 1);
                                    }
                                } else {
                                    //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                    //checkAllowAccessExpectUI = クリック動作管理
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        CommonVariables.gIsRefresh = true;

                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            } else {
                                //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                //checkAllowAccessExpectUI = クリック動作管理
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                    mSearchingPrintDevicesBooleaan = true;
                                    CommonVariables.gSearchingPrintDevicesCount++;
                                    CommonVariables.gIsRefresh = true;

                                    mSearchingPrintDevicesBooleaan = false;
                                }
                            }
                        }
                    }
                } else {
                    // Wi-Fi off shows the system Wi-Fi settings dialog instead of searching.
                    CommonFunction.showSystemWifiSettingDia(this);
                }

            } else if (mQRButton == v) {
                Log.v(TAG, "mQRButton click");
                CommonVariables.mQRButtonBoolean = true;
                CommonVariables.gIsAPPCallSystemActivity = false;
                //是否显示QR Code Activity(true:显示, false:非显示)
                if (!CommonVariables.gIsShowQRActivityBoolean) {
                    CommonFunction.queryWifiStateThread(this);
                    if (CommonVariables.gCurrentSystemWiFiState) {
                        CommonVariables.gSettingWifiDialogShowing = false;

                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncScan.this, android.Manifest.permission.CAMERA);
                            System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                            if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ActivityFuncScan.this, new String[]{android.Manifest.permission.CAMERA}, 0);
                            } else {
                                //checkAllowAccessExpectUI = クリック動作管理
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }
                        } else {
                            //checkAllowAccessExpectUI = クリック動作管理
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                CommonVariables.mQRButtonBoolean = false;
                            }
                        }

                    } else {
                        CommonFunction.showSystemWifiSettingDia(this);
                    }
                }

            } else if (mQRTip == v) {
                // Forwards to the QR button so the tip text uses the same checks.
                mQRButton.performClick();
            } else if (mStartScanButton == v) {
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Begin...");
                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                    // Cleared on every press, so a cancel from an earlier scan does not carry
                    // over. Only the cancel button at 303 sets it true again.
                    mUserCancelScan = false;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "lastClickTime:" + lastClickTime + "，mClickCount:" + mClickCount);
                    lastClickTime = System.currentTimeMillis();
                    // Recomputed on every press from the current printer name, so a printer chosen
                    // since the last press is used here.
                    CommonVariables.printerSeries = PrinterSeries.getPrinterCapability(CommonVariables.gAPPCurrentUsePrinterName);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机名称(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 打印机系列(printerSeries):" + CommonVariables.printerSeries);

                    // Press guard. The first press takes mClickCount from 0 to 1 and goes on. A
                    // second press makes it 2 and returns at 235 without scanning. Every path that
                    // ends without a scan running sets it back to 0. Otherwise the next press is
                    // swallowed here.
                    mClickCount++;
                    if (mClickCount > 1) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mClickCount:" + mClickCount);
                        if (lastClickTime != 0) {

                            // lastClickTime was overwritten at 218 on this same press, so this
                            // difference only measures the time since that line.
                            currentClickTime = System.currentTimeMillis();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(扫描按钮被点击)lastClickTime!=0, currentClickTime:" + currentClickTime + ", currentClickTime-lastClickTime:" + (currentClickTime - lastClickTime));
                            if (currentClickTime - lastClickTime > 2000) {
                                mClickCount = 0;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(扫描按钮被点击)Begin..." + (System.currentTimeMillis() - lastClickTime));
                            }
                        }
                        lastClickTime = System.currentTimeMillis();
                        return;
                    }

                    // Only series 4 and 9 go on to a scan. Any other value posts message 3 to
                    // showAlertDialogHandler and clears the press guard.
                    if ((CommonVariables.printerSeries != 4) && (CommonVariables.printerSeries != 9)) {
                        showAlertDialogHandler.sendEmptyMessage(3);
                        mClickCount = 0;
                    } else {
                        queryWifiStateThread();
                        if (!CommonVariables.gCurrentSystemWiFiState) {
                            showAlertDialogHandler.sendEmptyMessage(4);
                            mClickCount = 0;
                            return;
                        }
                        // Compared without case against the actionbar_add_printer text. While the
                        // label still shows it, progress dialog 0 is shown instead of scanning.
                        if (mPrinterViewTextView.getText().toString().toLowerCase().equals(getString(R.string.actionbar_add_printer).toLowerCase())) {
                            ShowProgressDialog(0);
                            mClickCount = 0;
                            return;
                        }
                        //打印机连接状态(true:已连接, false:未连接)
                        if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                            // Polls up to four times, 500 ms apart, for the connection to come up.
                            // This runs in a click listener on the UI thread, so the screen is
                            // blocked for up to 2000 ms. secCount counts failed polls. Connected
                            // on the third poll gives secCount 2 and the scan goes on. Connected
                            // on the fourth poll still leaves secCount at 3 and takes the error
                            // path.
                            int secCount = 0;
                            for (int i = 0; i < 4; i++) {
                                Thread.sleep(500);
                                //打印机连接状态(true:已连接, false:未连接)
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                    break;
                                } else {
                                    secCount++;
                                }
                            }
                            if (secCount >= 3) {
                                showAlertDialogHandler.sendEmptyMessage(6);
                                mClickCount = 0;
                                return;
                            }
                        }
                        // The button text picks the action. The activity_func_scan_start text
                        // starts a scan, and the activity_func_scan_finish text opens the folder
                        // name dialog. Any other text does nothing.
                        if (mStartScanButton.getText().toString().equals(getString(R.string.activity_func_scan_start))) {

                            Log.v(TAG, "mStartScanButton click");
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)开始扫描...");
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mStartScanButton click.");
                            //打印机连接状态(true:已连接, false:未连接)
                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {

                                // Cleared so the page count in the message at 285 starts at 0. 285
                                // reads the list's size without a null check.
                                if (scanImageFileListPath != null)
                                    scanImageFileListPath.clear();

                                pCurrentScanPreviewPage = 0;
                                mScanProgressDialog = new MyProgressDialog(ActivityFuncScan.this);
                                mScanProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mScanProgressDialog.setMessage(getString(R.string.scanning_Msg).toString() + "\n" + getString(R.string.scan_page_info1) + Integer.toString(scanImageFileListPath.size()) + getString(R.string.pic1_msg));
                                mScanProgressDialog.setProgressNumberFormat("");
                                // Not cancelable by back or outside touch. Only the dialog's own
                                // cancel button at 291 ends the scan from here.
                                mScanProgressDialog.setCancelable(false);
                                mScanProgressDialog.show();


                                mScanProgressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mScanProgressDialog.isShowing())
                                            mScanProgressDialog.cancel();
                                        progressDlg = new ProgressDialog(ActivityFuncScan.this);
                                        progressDlg.setMessage(getString(R.string.scanImage_Canceling_Msg).toString());
                                        progressDlg.setIndeterminate(false);
                                        progressDlg.setCancelable(false);
                                        progressDlg.setCanceledOnTouchOutside(false);
                                        progressDlg.show();
                                        mClickCount = 0;   //重置 mClickCount 否則再次點選 一次 Scan 後會卡
                                        mUserCancelScan = true;
                                        // mUserCancelScan is set before start(). Thread.start()
                                        // orders earlier writes before the new thread runs, so the
                                        // cancel thread sees the flag.
                                        new cancelScanThread().start();
                                    }
                                });

                                String printerIPAddress = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                                mScanPresenter = new ScanPresenter();
                                //---prevent power saving mode will sleep---
                                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                // Acquired with no timeout, so the screen stays bright until
                                // release() is called on this lock. ON_AFTER_RELEASE keeps the
                                // screen on a little longer after release.
                                mWakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "MyWakeLock");
                                mWakeLock.acquire();

                                // Set before startScan and before the rename thread starts, so
                                // both see the scan as in progress.
                                CommonVariables.gScanProgressState = true;
                                //开始扫描
                                int startScan_Int = mScanPresenter.startScan(printerIPAddress);

                                // Started whatever startScan returned. startScan_Int is only
                                // logged.
                                new waitAndRenameRawFileThread().start();

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "startScan_Int:" + startScan_Int);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit:" + startScan_Int);

                            } else {
                                // Leaves mClickCount above zero, so later presses return at 235
                                // until it is reset.
                                mClickCount++;
                                ShowProgressDialog(0);
                            }
                        } else if (mStartScanButton.getText().toString().equals(getString(R.string.activity_func_scan_finish))) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)扫描完成...");

                            isLastIn = false;
                            showAlertDialog_ScanImageFolderInputName();
                        }
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                    e.printStackTrace();
                }
            } else if (mShareButton == v) {
                Log.v(TAG, "mShareButton click");
            } else if (mParamScanSourceButton == v) {
                Log.v(TAG, "mParamScanSourceButton ");
                // ScanPopupWindowType is set before show() so the shared popup class knows which
                // list it holds. The values are 0 for source, 1 for mode, 3 for resolution and 2
                // for area.
                ScanVariables.ScanPopupWindowType = 0;
                btnh = v.getHeight();
                scanResourcePopupWindow.show(v, btnh);
            } else if (mParamScanModeButton == v) {
                Log.v(TAG, "mParamScanModeButton ");
                ScanVariables.ScanPopupWindowType = 1;
                btnh = v.getHeight();
                scanModePopupWindow.show(v, btnh);
            } else if (mParamScanResolutionButton == v) {
                Log.v(TAG, "mParamScanResolutionButton ");
                ScanVariables.ScanPopupWindowType = 3;
                btnh = v.getHeight();
                // Source values 1, 2 and 4 each have their own resolution window. Any other value
                // shows nothing. Only the window for source 2 is null-checked and skipped when
                // absent.
                if (ScanVariables.scanParamValue.scanSourceValue == 1) {
                    scanResolutionPopupWindow_CorrespondFlatbed.show(v, btnh);
                } else if (ScanVariables.scanParamValue.scanSourceValue == 2) {
                    if (scanResolutionPopupWindow_CorrespondAdf != null) {
                        scanResolutionPopupWindow_CorrespondAdf.show(v, btnh);
                    }
                } else if (ScanVariables.scanParamValue.scanSourceValue == 4) {
                    scanResolutionPopupWindow_CorrespondAdfDouble.show(v, btnh);
                }
            } else if (mParamScanAreaButton == v) {
                Log.v(TAG, "mParamScanAreaButton");
                ScanVariables.ScanPopupWindowType = 2;
                btnh = v.getHeight();
                // Only source 1 uses the flatbed paper window. Every other source value uses the
                // ADF one.
                if (ScanVariables.scanParamValue.scanSourceValue == 1) {
                    scanPaperPopupWindow_CorrespondFlatbed.show(v, btnh);
                } else {
                    scanPaperPopupWindow_CorrespondAdf.show(v, btnh);
                }
            } else if (mPrinterStatusNotConnectedLayout == v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");
            } else if (mPrinterStatusSearchingLayout == v) {
                // no action
            } else if (mPrinterStatusConnectedLayout == v) {
                // no action
            } else if (mPrinterStatusConnectedLayout2 == v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
            } else if (mMoreSettingBtn == v) {
                // A null printer name maps to series 8 without calling PrinterSeries.
                if (CommonVariables.gAPPCurrentUsePrinterName == null) {
                    //"未選擇打印機"
                    CommonVariables.printerSeries = 8;
                } else {
                    // getPrinterSeries and getPrinterCapability at 219 both write
                    // CommonVariables.printerSeries. The number held there depends on which of
                    // them ran last.
                    CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                }
                // Series 1 and 2 hide the ADF A6 choice. Every other series, including 8 for no
                // printer, shows it. Source 1 shows the flatbed groups Rg1 and Rg2. Any other
                // source shows the ADF groups Rg3 to Rg5.
                if ((CommonVariables.printerSeries != 1) && (CommonVariables.printerSeries != 2)) {
                    if (ScanVariables.scanParamValue.scanSourceValue == 1) {
                        mRg1.setVisibility(View.VISIBLE);
                        mRg2.setVisibility(View.VISIBLE);
                        mRg3.setVisibility(View.GONE);
                        mRg4.setVisibility(View.GONE);
                        mRg5.setVisibility(View.GONE);
                    } else {
                        mRg1.setVisibility(View.GONE);
                        mRg2.setVisibility(View.GONE);
                        mRg3.setVisibility(View.VISIBLE);
                        mRbAdfA6.setVisibility(View.VISIBLE);
                        mRg4.setVisibility(View.VISIBLE);
                        mRg5.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ScanVariables.scanParamValue.scanSourceValue == 1) {
                        mRg1.setVisibility(View.VISIBLE);
                        mRg2.setVisibility(View.VISIBLE);
                        mRg3.setVisibility(View.GONE);
                        mRg4.setVisibility(View.GONE);
                        mRg5.setVisibility(View.GONE);
                    } else {
                        mRg1.setVisibility(View.GONE);
                        mRg2.setVisibility(View.GONE);
                        mRg3.setVisibility(View.VISIBLE);
                        mRbAdfA6.setVisibility(View.GONE);
                        mRg4.setVisibility(View.VISIBLE);
                        mRg5.setVisibility(View.VISIBLE);
                    }
                }
                dl_layout.openDrawer(Gravity.RIGHT);
            } else if (mFinishSelected == v) {
                // Values are saved before mSaveFlag is set and the drawer closes.
                saveScanVariables();
                mSaveFlag = true;
                dl_layout.closeDrawer(Gravity.RIGHT);
            } else if (mReset == v) {
                resetScanVariables();
            } else if (mQRScanLayout == v) {
                // Forwards to the QR button so both QR controls share one path.
                mQRButton.performClick();

            } else if (mSearchPrinterLayout == v) {
                // Forwards to the printer view so both search controls use the same permission and
                // Wi-Fi checks.
                mPrinterViewLayout.performClick();

            }

        };

        /**
         * 設定Setting內容
         */
        mOnCheckedChangeListener = (RadioGroup group, int checkedId) -> {
            // 互斥2個RadioGroup中設定的內容
            switch (checkedId) {
                case R.id.setting_scan_paper_size_A4:
                    // Only acts when the other flatbed group holds a choice. check() then keeps
                    // the new size selected after clearCheck().
                    if (mRbFullFlabted.isChecked() || mRbLetter.isChecked()) {
                        mRg2.clearCheck();
                        mRg1.check(R.id.setting_scan_paper_size_A4);
                    }
                    break;
                case R.id.setting_scan_paper_size_A5:
                    if (mRbFullFlabted.isChecked() || mRbLetter.isChecked()) {
                        mRg2.clearCheck();
                        mRg1.check(R.id.setting_scan_paper_size_A5);
                    }
                    break;
                case R.id.setting_scan_paper_size_B5:
                    if (mRbFullFlabted.isChecked() || mRbLetter.isChecked()) {
                        mRg2.clearCheck();
                        mRg1.check(R.id.setting_scan_paper_size_B5);
                    }
                    break;
                case R.id.setting_scan_paper_size_FullFlabted:
                    if (mRbA4.isChecked() || mRbA5.isChecked() || mRbB5.isChecked()) {
                        mRg1.clearCheck();
                        mRg2.check(R.id.setting_scan_paper_size_FullFlabted);
                    }
                    break;
                case R.id.setting_scan_paper_size_letter:
                    if (mRbA4.isChecked() || mRbA5.isChecked() || mRbB5.isChecked()) {
                        mRg1.clearCheck();
                        mRg2.check(R.id.setting_scan_paper_size_letter);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_A4:
                    // A4, A5 and A6 live in Rg3, so Rg4 and Rg5 are the groups cleared.
                    if (mRg4.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg4.clearCheck();
                        mRg5.clearCheck();
                        mRg3.check(R.id.setting_scan_e_adf_paper_size_A4);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_A5:
                    if (mRg4.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg4.clearCheck();
                        mRg5.clearCheck();
                        mRg3.check(R.id.setting_scan_e_adf_paper_size_A5);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_A6:
                    if (mRg4.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg4.clearCheck();
                        mRg5.clearCheck();
                        mRg3.check(R.id.setting_scan_e_adf_paper_size_A6);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_B5:
                    // B5 and letter live in Rg4, so Rg3 and Rg5 are the groups cleared.
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg5.clearCheck();
                        mRg4.check(R.id.setting_scan_e_adf_paper_size_B5);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_letter:
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg5.clearCheck();
                        mRg4.check(R.id.setting_scan_e_adf_paper_size_letter);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_Legal:
                    // Legal and Folio live in Rg5, so Rg3 and Rg4 are the groups cleared.
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg4.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg4.clearCheck();
                        mRg5.check(R.id.setting_scan_e_adf_paper_size_Legal);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_Folio:
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg4.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg4.clearCheck();
                        mRg5.check(R.id.setting_scan_e_adf_paper_size_Folio);
                    }
                    break;
            }
        };
    }

    /**
     * Height of the last clicked parameter button, passed to the popup's show().
     */
    private int btnh;

    /**
     * Scan CheckedChangeListener
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    private Button mFinishSelected;

    private Button mReset;

    private boolean mSaveFlag = false;

    RadioButton mRbFullFlabted;
    RadioButton mRbLetter;
    RadioButton mRbAdfA6;
    RadioButton mRbA4;
    RadioButton mRbB5;
    RadioButton mRbA5;
    RadioGroup mRg1;
    RadioGroup mRg2;
    RadioGroup mRg3;
    RadioGroup mRg4;
    RadioGroup mRg5;

    private ImageButton mMoreSettingBtn;
}
