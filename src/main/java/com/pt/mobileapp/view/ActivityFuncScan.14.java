package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.MyProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import java.util.List;

/**
 * This screen keeps the printer status bar in step with the shared connection state in
 * CommonVariables. It also shows scan progress while pages are being collected.
 */
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {

    private ImageView mPrinterStatusImageView;
    /**
     * This flag is checked only when no printer name is set. It is read together with
     * CommonVariables.gSearchingPrintDevicesCount to decide whether to show the searching status.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;

    /**
     * This list stays null until scanning fills it. Its size is the page count shown in the
     * progress dialog.
     */
    private List<String> scanImageFileListPath = null;

    /**
     * This dialog stays null until a scan starts. A what 1 message arriving before then would fail
     * when calling setMessage.
     */
    private MyProgressDialog mScanProgressDialog = null;

    /**
     * Update UI handler
     * what 0: refresh the printer status bar, what 1: refresh the scanning progress dialog.
     * Printer status codes: 0 not connected, 1 searching, 2 connected, 3 disconnected.
     * Connect modes: 0 WIFI_MODE, 1 SOFT_AP_MODE, 2 WIFI_DIRECT_MODE.
     */
    public class UpdateUIHandler extends Handler {
        /**
         * This handler changes views directly. It has to be bound to the main thread's looper,
         * which the no-argument Handler constructor takes from the thread that creates it.
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any what value other than 0 or 1 is ignored.
            switch (msg.what) {
                case 0:
                    PrintLogCat
                            .printLogCat(CommonFunction
                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                    + "System当前连接的SSID:"
                                    + CommonVariables.gSystemCurrentSSID
                                    + ", APP当前连接的SSID:"
                                    + CommonVariables.gAPPCurrentSSID
                                    + ", 打印机连接模式(WIFI_MODE =0、SOFT_AP_MODE =1、WIFI_DIRECT_MODE =3):"
                                    + CommonVariables.gAPPCurrentUsePrinterConnectMode + ", 打印机连接状态(true->连接成功, false->连接已断开):"
                                    + CommonVariables.gAPPCurrentUsePrinterConnectStatus);
                    // A connected report resets the disconnect count. A later drop then has to
                    // pass the limit again from zero before the status bar shows disconnected.
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        PrintLogCat.printLogCat(CommonFunction
                                .getClassNameAndMethodNameAndLineNumberInfo()
                                + "打印机连接状态:连接成功, 准备更新打印机状态栏");
                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                        // While a search is running, the status is set to searching (1), yet the
                        // icon still shows connected.
                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            PrintLogCat.printLogCat(CommonFunction
                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                    + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                    + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                            setPrinterStatus(1);
                            mPrinterStatusImageView
                                    .setImageResource(R.mipmap.actionbar_connected);
                            setPrinterName();
                        } else {
                            PrintLogCat
                                    .printLogCat(CommonFunction
                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                            + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                            setPrinterStatus(2);
                            mPrinterStatusImageView
                                    .setImageResource(R.mipmap.actionbar_connected);
                            setPrinterName();
                        }

                    } else {
                        PrintLogCat.printLogCat(CommonFunction
                                .getClassNameAndMethodNameAndLineNumberInfo()
                                + "打印机连接状态:连接已断开, 准备更新打印机状态栏");
                        // A null printer name means no printer has been chosen. In that case only
                        // searching (1) or not connected (0) can be shown.
                        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                            PrintLogCat.printLogCat(CommonFunction
                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                    + "APP当前使用的打印机名称为不空:"
                                    + CommonVariables.gAPPCurrentUsePrinterName);
                            // Both SSIDs must be non-null before the contains call below, which
                            // would throw on a null receiver or argument.
                            if (!(CommonVariables.gSystemCurrentSSID == null)
                                    && !(CommonVariables.gAPPCurrentSSID == null)
                                    && !CommonVariables.gSystemCurrentSSID.isEmpty()
                                    && !CommonVariables.gAPPCurrentSSID.isEmpty()) {
                                PrintLogCat.printLogCat(CommonFunction
                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                        + "System当前连接的SSID不为空:"
                                        + CommonVariables.gSystemCurrentSSID
                                        + ", APP当前连接的SSID不为空:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "打印机连接模式为:WIFI_MODE, System当前连接的SSID:"
                                                    + CommonVariables.gSystemCurrentSSID
                                                    + ", APP当前连接的SSID:"
                                                    + CommonVariables.gAPPCurrentSSID);

                                    // This is a substring match, not equality. A system SSID that
                                    // holds the app SSID with extra characters around it still
                                    // counts as the same network.
                                    if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "System与APP连接的SSID相同:"
                                                        + CommonVariables.gSystemCurrentSSID);
                                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                            PrintLogCat
                                                    .printLogCat(CommonFunction
                                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                                            + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                                            + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                            // With matching SSIDs during a search, the count is
                                            // reset and the icon is left as it was.
                                            setPrinterName();
                                            setPrinterStatus(1);
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                        } else {
                                            PrintLogCat
                                                    .printLogCat(CommonFunction
                                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                                            + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功 或 连接已断开，setPrinterStatus(PRINTER_STATUS_CONNECTED 或 PRINTER_STATUS_NOT_CONNECTED2)");
                                            // The count grows only while SSIDs match, no search is
                                            // running and the printer reports disconnected. The
                                            // status bar turns to disconnected only once the count
                                            // passes the limit, unless this is the first refresh
                                            // after entering the screen.
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                            PrintLogCat
                                                    .printLogCat(CommonFunction
                                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                                            + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):"
                                                            + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                            // The first refresh after entering the screen shows
                                            // disconnected at once, without waiting for the count
                                            // to pass the limit.
                                            if (CommonVariables.isFirstTimeEnterCurrentUI) {
                                                PrintLogCat
                                                        .printLogCat(CommonFunction
                                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                                + "首次进入当前UI界面,针对通过onCreate()进入(不需要检测断连频率), 更新打印机状态栏:显示连接已断开");
                                                setPrinterName();
                                                setPrinterStatus(3);
                                                mPrinterStatusImageView
                                                        .setImageResource(R.mipmap.actionbar_not_connect);
                                            } else {
                                                PrintLogCat
                                                        .printLogCat(CommonFunction
                                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                                + "非首次进入当前UI，非针对通过onCreate()进入(需要检测断连频率)");
                                                // While the count is at or under the limit, nothing
                                                // on the status bar changes. A short drop leaves the
                                                // previous status and icon showing.
                                                if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                                                    PrintLogCat
                                                            .printLogCat(CommonFunction
                                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                                    + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 更新打印机状态栏:显示连接已断开");
                                                    setPrinterName();
                                                    setPrinterStatus(3);
                                                    mPrinterStatusImageView
                                                            .setImageResource(R.mipmap.actionbar_not_connect);
                                                }
                                            }
                                        }
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "System与APP连接的SSID不相同(gSystemCurrentSSID:"
                                                        + CommonVariables.gSystemCurrentSSID
                                                        + ", gAPPCurrentSSID:"
                                                        + CommonVariables.gAPPCurrentSSID
                                                        + "), 更新打印机状态栏:显示连接已断开");
                                        // Setting the count to the limit means one more
                                        // disconnected refresh with matching SSIDs takes it to
                                        // limit + 1 and shows disconnected at once. For example,
                                        // with a limit of 10 the next increment gives 11, which
                                        // passes the check below.
                                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit;
                                        setPrinterName();
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                    }

                                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                    PrintLogCat.printLogCat(CommonFunction
                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                            + "打印机连接模式为:SOFT_AP_MODE, System当前连接的SSID:"
                                            + CommonVariables.gSystemCurrentSSID
                                            + ", APP当前连接的SSID:"
                                            + CommonVariables.gAPPCurrentSSID);
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(2);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }

                                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:"
                                                    + CommonVariables.gSystemCurrentSSID
                                                    + ", APP当前连接的SSID:"
                                                    + CommonVariables.gAPPCurrentSSID);
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(2);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }

                                }
                            } else {
                                PrintLogCat
                                        .printLogCat(CommonFunction
                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                + "System或APP当前连接的SSID为空");

                                // With either SSID missing, only WIFI_DIRECT_MODE (2) updates the
                                // status bar. Modes 0 and 1 leave the status and icon unchanged.
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:"
                                                    + CommonVariables.gSystemCurrentSSID
                                                    + ", APP当前连接的SSID:"
                                                    + CommonVariables.gAPPCurrentSSID);
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(2);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }
                                }
                            }

                        } else {
                            PrintLogCat
                                    .printLogCat(CommonFunction
                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                            + "APP当前使用的打印机名称为空");
                            // The activity's own search flag is checked before the global search
                            // count. Either one being set shows the searching status.
                            if (mSearchingPrintDevicesBooleaan) {
                                PrintLogCat
                                        .printLogCat(CommonFunction
                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                                + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                setPrinterStatus(1);
                            } else {
                                if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                                    + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                    setPrinterStatus(1);
                                } else {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "未处于搜索打印机状态下, 更新打印机状态栏:显示未连接打印机，setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED)");
                                    // Status 0 is used only when no printer is chosen and no
                                    // search is running. A chosen printer that drops gets status 3
                                    // instead.
                                    setPrinterStatus(0);
                                    mPrinterStatusImageView
                                            .setImageResource(R.mipmap.actionbar_not_connect);
                                }

                            }
                        }
                    }

                    // This flag is cleared after every what 0 message, whichever branch ran. Only
                    // the first status refresh after entry skips the frequency check, so it must
                    // stay after the check above.
                    CommonVariables.isFirstTimeEnterCurrentUI = false;
                    break;
                // The message is built from the current size of scanImageFileListPath. Both that
                // list and mScanProgressDialog start as null, so both must be set before a what 1
                // message is sent.
                case 1:
                    mScanProgressDialog.setMessage(getString(R.string.scanning_Msg)
                            .toString()
                            + "\n"
                            + getString(
                            R.string.scan_page_info1)
                            + Integer.toString((ActivityFuncScan.this.scanImageFileListPath
                            .size()))
                            + getString(R.string.pic1_msg));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This handler holds a dialog builder and a dialog but overrides no methods. Messages sent to
     * it get Handler's default handling, which does nothing.
     */
    public class HanderNew extends Handler {
        AlertDialog.Builder builder4;
        AlertDialog dialog4;
    }
}
