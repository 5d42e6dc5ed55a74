package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

    private boolean mSearchingPrintDevicesBooleaan = false; //是否处于搜索打印机状态下

    /**
     * This must be assigned before the first what == 0 message arrives. Several branches call
     * setImageResource on it.
     */
    private ImageView mPrinterStatusImageView;

    //更新UI的Handler
    public class UpdateUIHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled. Any other message changes nothing, including the
            // first-entry flag.
            if (msg.what == 0) {

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID +
                        ", 打印机连接模式(WIFI_MODE =0、SOFT_AP_MODE =1、WIFI_DIRECT_MODE =3):" + CommonVariables.gAPPCurrentUsePrinterConnectMode +
                        ", 打印机连接状态(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);
                // A successful connection restarts the disconnect counter, so each later dropout
                // is counted from zero.
                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 准备更新打印机状态栏");

                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;

                    // Both branches keep the connected icon. Only the status code differs: 1 while
                    // a search is running, 2 otherwise.
                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                        setPrinterStatus(1);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                        setPrinterStatus(2);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    }
                } else { //打印机连接已断开

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 准备更新打印机状态栏");
                    // With no printer named, a disconnect shows status 0 or searching (1). Status
                    // 3 is used only when a named printer loses its connection.
                    if (CommonVariables.gAPPCurrentUsePrinterName == null) {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机名称为空");
                        // The activity's own search flag is checked before the global search
                        // count. Either one being set shows searching.
                        if (mSearchingPrintDevicesBooleaan) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                            setPrinterStatus(1);
                        } else if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                            setPrinterStatus(1);
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未处于搜索打印机状态下, 更新打印机状态栏:显示未连接打印机，setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED)");
                            setPrinterStatus(0);
                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);

                        }
                    } else {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机名称为不空:" + CommonVariables.gAPPCurrentUsePrinterName);
                        // Both SSIDs must be present before any comparison. If either is null or
                        // empty, only WIFI_DIRECT mode (2) updates the bar. WIFI_MODE and
                        // SOFT_AP_MODE then leave it as it was.
                        if (CommonVariables.gSystemCurrentSSID != null && CommonVariables.gAPPCurrentSSID != null && !CommonVariables.gSystemCurrentSSID.isEmpty() && !CommonVariables.gAPPCurrentSSID.isEmpty()) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID不为空:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID不为空:" + CommonVariables.gAPPCurrentSSID);
                            // Connection modes handled here: 0 is WIFI_MODE, 1 is SOFT_AP_MODE and
                            // 2 is WIFI_DIRECT. Any other value leaves the status bar unchanged.
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) { //WIFI_MODE
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:WIFI_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) { //模式1下用contains代替(或startWith)

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID相同:" + CommonVariables.gSystemCurrentSSID);
                                    // While a search runs, the counter restarts from 0, so time
                                    // spent searching never adds up toward a disconnect.
                                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                        setPrinterName();
                                        setPrinterStatus(1);
                                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                    } else {

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功 或 连接已断开，setPrinterStatus(PRINTER_STATUS_CONNECTED 或 PRINTER_STATUS_NOT_CONNECTED2)");
                                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);

                                        // The first update after entering the screen skips the
                                        // debounce and shows disconnected immediately, so the
                                        // screen never opens with a stale connected state.
                                        if (CommonVariables.isFirstTimeEnterCurrentUI == true) { //无需等断连频率大于指定次数,直接认定为断开连接

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "首次进入当前UI界面,针对通过onCreate()进入(不需要检测断连频率), 更新打印机状态栏:显示连接已断开");
                                            setPrinterName();
                                            setPrinterStatus(3);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);

                                        } else {

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "非首次进入当前UI，非针对通过onCreate()进入(需要检测断连频率)");
                                            // The test is strictly greater. With a limit of 10,
                                            // only the 11th consecutive tick with a matching SSID
                                            // and no search shows disconnected. Until then the
                                            // status bar keeps whatever it last showed, which
                                            // smooths over brief dropouts.
                                            if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 更新打印机状态栏:显示连接已断开");
                                                setPrinterName();
                                                setPrinterStatus(3);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                            }
                                        }
                                    }
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID不相同(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ", gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 更新打印机状态栏:显示连接已断开");

                                    // Presetting the counter to the limit means a later tick with
                                    // a matching SSID but no search raises it to limit + 1, which
                                    // passes the strict > test at once. With a limit of 10 the
                                    // counter becomes 10, then 11 on the next such tick, and
                                    // disconnected is shown without waiting another ten ticks.
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit;
                                    setPrinterName();
                                    setPrinterStatus(3);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                }
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) { //SOFT_AP_MODE

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:SOFT_AP_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) { //模式2下用contains代替(或startWith)

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID相同:" + CommonVariables.gSystemCurrentSSID);
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(3);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(2);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID不相同(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ", gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 更新打印机状态栏:显示连接已断开");

                                    // Same preset as in WIFI_MODE, so a later WIFI_MODE tick with
                                    // a matching SSID reports disconnected on its first increment.
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                    setPrinterStatus(3);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    setPrinterName();
                                }
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) { //WIFIDirect模式

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                    setPrinterStatus(3);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    setPrinterName();
                                } else {

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                    setPrinterStatus(2);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                    setPrinterName();
                                }
                            }
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System或APP当前连接的SSID为空");
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) { //WIFIDirect模式
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                    setPrinterStatus(3);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    setPrinterName();
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                    setPrinterStatus(2);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                    setPrinterName();
                                }
                            }
                        }
                    }
                }
                // This is cleared after every what == 0 message, whatever branch ran, so only the
                // first update after entry bypasses the disconnect counter.
                CommonVariables.isFirstTimeEnterCurrentUI = false;
            }
        }
    }

    public class HanderNew extends Handler {
        AlertDialog.Builder builder4;
        AlertDialog dialog4;
    }
}
