package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * Hosts the print, scan, fax and more tabs and their print sub-fragments. It also receives Wi-Fi
 * Direct peer-list and connection-info callbacks.
 */
public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener,
                                                               TabbarFragmentScan.OnFragmentInteractionListener,
                                                               TabbarFragmentFax.OnFragmentInteractionListener,
                                                               TabbarFragmentMore.OnFragmentInteractionListener,
                                                               TabbarFragmentPrintDocument.OnFragmentInteractionListener,
                                                               TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
                                                               TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
                                                               TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
                                                               TabbarFragmentPrintCamera.OnFragmentInteractionListener,
                                                               OnTabSelectListener,
                                                               IMainActivity,
                                                               WifiP2pManager.PeerListListener,
                                                               WifiP2pManager.ConnectionInfoListener
{
    private ImageView            mPrinterStatusImageView;
    /**
     * In the handler, this flag is read only when no printer name is set.
     */
    private boolean               mSearchingPrintDevicesBooleaan = false;

    // Printer status codes: 0 none, 1 searching, 2 connected, 3 disconnected.
    // Connect modes: 0 WIFI_MODE, 1 SOFT_AP_MODE, 2 WIFI_DIRECT_MODE.
    public class UpdateUIHandler extends Handler {
        /**
         * This method changes views directly, so the handler must deliver its messages on the main
         * thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any exception is printed and swallowed, so a failure partway through can leave the
            // status code, icon and name only partly updated.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode + ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID + ", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName +  ", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

                // Message 0 re-derives the status bar from the shared CommonVariables state.
                // Message 1 only switches it to "searching". Other codes are ignored.
                switch (msg.what) {
                    case 0:
                    {
                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true), APP当前使用的打印机连接状态(gAPPCurrentUsePrinterConnectStatus):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);

                            // A confirmed connection resets the disconnect counter, so a later
                            // drop starts counting from zero again.
                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;

                            if(CommonVariables.gSearchingPrintDevicesCount > 0) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true)，if(>0), 正在搜索打印机, 打印机状态栏 显示搜索打印机图标");
                                // Searching takes precedence over the connected state for the
                                // status code, but the connected icon is kept.
                                setPrinterStatus(1);
                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);

                                setPrinterName();
                            }else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true)， else(<=0), 不在搜索打印机, 打印机状态栏 不显示搜索打印机图标，并设置 显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                                setPrinterStatus(2);
                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);

                                setPrinterName();
                            }
                        }else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false), APP当前使用的打印机连接状态(gAPPCurrentUsePrinterConnectStatus):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);

                            // A null printer name means no printer has been selected.
                            if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), APP当前使用的打印机名称(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName);

                                // Both SSIDs must be non-null and non-empty before they are
                                // compared. Otherwise the null/empty branch below handles the
                                // message.
                                if ((CommonVariables.gSystemCurrentSSID != null && CommonVariables.gAPPCurrentSSID != null) && (!CommonVariables.gSystemCurrentSSID.isEmpty() && !CommonVariables.gAPPCurrentSSID.isEmpty())) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 系统当前SSID(gSystemCurrentSSID)/APP当前SSID(gAPPCurrentSSID) !=null");

                                    // Only equal SSIDs with soft AP (1) or Wi-Fi Direct (2) mode
                                    // take this branch. Mode 0, or any mismatch of SSIDs, falls to
                                    // the Wi-Fi mode handling below.
                                    if (CommonVariables.gSystemCurrentSSID.equals(CommonVariables.gAPPCurrentSSID) && (CommonVariables.gAPPCurrentUsePrinterConnectMode != 0)) {
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:SOFT_AP_MODE");
                                            if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                                setPrinterStatus(3);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                setPrinterName();
                                            } else {
                                                setPrinterStatus(2);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                                setPrinterName();
                                            }
                                        } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:WIFI_DIRECT_MODE");
                                            if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                                setPrinterStatus(3);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                setPrinterName();
                                            } else {
                                                setPrinterStatus(2);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                                setPrinterName();
                                            }
                                        }
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:WIFI_MODE");

                                        // SSIDs count as the same network if either contains the
                                        // other. For example, "Office" and "Office_5G" match, and
                                        // only fully unrelated names go straight to "not
                                        // connected".
                                        if (!CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) && !CommonVariables.gAPPCurrentSSID.contains(CommonVariables.gSystemCurrentSSID)) { // 若 系统当前连接的WiFi名称 与 APP正在连接的WiFi名称 不同，则直接显示 "未连接" 且打印机状态也显示 "未连接"
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统当前连接的SSID(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ") != APP当前连接的SSID(gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 打印机状态栏 显示 打印机已断开连接");
                                            setPrinterName();
                                            setPrinterStatus(3);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);

                                        } else {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:WIFI_MODE");

                                            if (CommonVariables.gSearchingPrintDevicesCount > 0) {// 若正在搜索打印机，不显示 "未连接"
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 正在搜索打印机");
                                                setPrinterName();
                                                setPrinterStatus(1);
                                                // A running search resets the counter, so time spent
                                                // searching never adds up toward the disconnect
                                                // threshold.
                                                CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                            } else {
                                                // Counts consecutive case 0 refreshes that reach
                                                // this point while not connected and not searching.
                                                // The counter is reset to 0 whenever the printer
                                                // reports connected or a search is running.
                                                CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不在搜索打印机，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                                if (CommonVariables.isFirstTimeEnterCurrentUI) { // 若属于从欢迎界面进入主界面，则 显示 未连接打印机，状态栏 显示 打印机已断开连接
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 属于从欢迎界面进入主界面, 打印机状态栏 显示 打印机已断开连接");
                                                    setPrinterName();
                                                    setPrinterStatus(3);
                                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                } else {
                                                    // Outside the first entry, "not connected" is shown
                                                    // only once the counter passes 10, i.e. on the 11th
                                                    // disconnected refresh in a row. Below that, the
                                                    // status and icon are left as they were, so short
                                                    // drops do not flicker the bar.
                                                    if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > 10) { // 若不属于从欢迎界面进入主界面，断连频率>10, 则 显示 未连接打印机，状态栏 显示 打印机已断开连接
                                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不属于从欢迎界面进入主界面，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 打印机状态栏 显示 打印机已断开连接");
                                                        setPrinterName();
                                                        setPrinterStatus(3);
                                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(==null), 系统当前SSID(gSystemCurrentSSID)/APP当前SSID(gAPPCurrentSSID) ==null");

                                    // With a missing or empty SSID, only Wi-Fi Direct mode updates
                                    // the bar, since it is the only mode checked here. Other modes
                                    // keep the previous status and icon.
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                        if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                            setPrinterStatus(3);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                            setPrinterName();
                                        } else {
                                            setPrinterStatus(2);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                            setPrinterName();
                                        }
                                    }
                                }
                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(==null), APP当前使用的打印机名称(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName);

                                // No printer name means no printer has been chosen. Either the
                                // local flag or the global search count shows "searching".
                                // Otherwise status 0 is set with the not-connected icon.
                                if (mSearchingPrintDevicesBooleaan) {
                                    setPrinterStatus(1);
                                } else {
                                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                        setPrinterStatus(1);
                                    } else {
                                        setPrinterStatus(0);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    }
                                }
                            }
                        }

                        // Cleared after every case 0 message, so only the first refresh after
                        // entering the screen shows a disconnection at once. If an exception is
                        // thrown above, this line is skipped and the flag stays set.
                        CommonVariables.isFirstTimeEnterCurrentUI = false;
                    }
                    break;

                    case 1: {
                        setPrinterStatus(1);
                    }
                    break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class HanderNew extends Handler{

        AlertDialog.Builder    builder4;
        AlertDialog            dialog4;

    }

}
