package com.pt.mobileapp.view;

import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;

/**
 * Listens for every tab fragment's interaction callback, tab selection, and Wi-Fi P2P peer-list
 * and connection-info results.
 */
public class MainActivity extends AppCompatActivity
        implements TabbarFragmentPrint.OnFragmentInteractionListener, TabbarFragmentScan.OnFragmentInteractionListener, TabbarFragmentFax.OnFragmentInteractionListener, TabbarFragmentMore.OnFragmentInteractionListener, TabbarFragmentPrintDocument.OnFragmentInteractionListener, TabbarFragmentPrintAlbum.OnFragmentInteractionListener, TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener, TabbarFragmentPrintWebsite.OnFragmentInteractionListener, TabbarFragmentPrintCamera.OnFragmentInteractionListener, OnTabSelectListener, IMainActivity, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    /**
     * Cleared when the search gives up waiting for Wi-Fi and when it hands off to the printer
     * list.
     */
    private boolean mSearchingPrintDevicesBooleaan = false; // 是否在搜索打印机设备的线程
    public ShowAlertDialogHandler showAlertDialogHandler;
    public UpdateUIHandler updateUIHandler;
    private boolean searchPrinterDevicesBoolean = true;
    private CountDownTimer timer;
    /**
     * True only when the last search pass handed off to the printer list.
     */
    private boolean isJump;

    /**
     * 搜索打印机设备线程
     */
    public class searchPrinterDevicesThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                // This is the presenter.wifi PTWifiManager. The SSID thread uses the same-named
                // class from presenter.wifiManager.
                PTWifiManager mPTWifiManager = new PTWifiManager(getApplicationContext());
                // 打开当前设备的Wifi
                mPTWifiManager.openDeviceWIFI();
                // 最多等待8秒，直到Wifi开启
                try {
                    int forInt = 0;
                    while (true) {
                        // The sleep comes before the first check, so even when Wi-Fi is already
                        // on, the search starts about one second later.
                        Thread.sleep(1000);
                        // 获取Wifi当前状态
                        mPTWifiManager.getWifiState();
                        forInt++;
                        // The state is read from CommonVariables.gWifiManager. Only ENABLED leaves
                        // the loop; the other states are just logged.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                            // Wifi正在关闭中
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLING + "，Wifi正在关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            // Wifi已经关闭
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLED + "，Wifi已经关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                            // Wifi正在开启中
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLING + "，Wifi正在开启");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            // Wifi已经开启
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLED + "，Wifi已经开启");
                            break;
                        }
                        // The counter rises before this check, so the thread gives up after at
                        // most 8 one-second polls. It returns without searching and only posts
                        // message 0 to the alert handler.
                        if (forInt >= 8) {
                            mSearchingPrintDevicesBooleaan = false;  // 不需要进入搜索了
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call showAlertDialogHandler.sendEmptyMessage(0)，开始");
                            showAlertDialogHandler.sendEmptyMessage(0);
                            // The search count, timer and gSearchingPrintTime (11000 ms) are reset
                            // only if Wi-Fi ended fully disabled, not if it is still enabling.
                            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                                CommonVariables.gSearchingPrintDevicesCount = 0;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                CommonVariables.gSearchingPrintTime = 11000L;
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                    return;
                }

                // 搜索Socket本地和远程的打印机设备
                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                // Bonjour search runs only when this check passes, while the SoftAP search below
                // runs on every pass.
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    // 需要搜索Bonjour打印机设备
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                    searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }
                // 搜索SoftAP打印机设备
                searchPrinterDevicesPresenter.searchSoftAPPrinterDevices();  // 无论连接的路由器的还是连接打印机热点的，每次都搜索SoftAP打印机设备

                // 标志搜索完成
                searchPrinterDevicesBoolean = false;

                // 等待搜索结束
                while (searchPrinterDevicesBoolean) {

                }

                // Reset on every pass, so a pass that cannot open the printer list leaves it
                // false.
                isJump = false;
                // 允许打开打印设备列表、搜索打印设备列表的Activity
                if (!CommonFunction.isBackground(MainActivity.this) && CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {

                    // 不允许更新搜索标志变量
                    mSearchingPrintDevicesBooleaan = false;
                    // The count and search flag are cleared before posting the UI update, so the
                    // handler sees the finished state.
                    CommonVariables.gSearchingPrintDevicesCount = 0;
                    isJump = true;

                    // 通知更新UI
                    boolean currentDevicesIsConnectPrinterDevicesFlag = CommonVariables.gSystemCurrentSSIDisPrinterSoftAP;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)");
                    updateUIHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // Errors after the Wi-Fi wait are only printed, so the search flag keeps whatever
                // value it had.
                e.printStackTrace();
            }
        }
    }


    /**
     * 不停获取当前连接的SSID线程
     */
    private class getCurrentSSIDThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Runs until an exception escapes. Only the printer-hotspot branch pauses, for 2
                // s; the other branches poll again right away.
                while (true) {
                    // A new manager is built on each pass so that every read reflects the current
                    // connection.
                    com.pt.mobileapp.presenter.wifiManager.PTWifiManager mPTWifiManager = new com.pt.mobileapp.presenter.wifiManager.PTWifiManager(MainActivity.this);
                    // 重新刷新System的当前SSID以及连接状态

                    CommonVariables.gSystemCurrentSSID = mPTWifiManager.getSSID();  // 保存系统当前SSID
                    // 当前系统连接状态
                    CommonVariables.gSystemCurrentSSIDConnectState = mPTWifiManager.getWifiInfo().getSupplicantState().toString();  // 保存System当前连接SSID热点的状态

                    // 去除SSID两端的引号
                    if (CommonVariables.gSystemCurrentSSID.indexOf(0x22) == 0) {
                        // The quotes are stripped twice, so a doubly quoted name is also
                        // unwrapped: ""abc"" becomes "abc" on the first pass and abc on the
                        // second.
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1, CommonVariables.gSystemCurrentSSID.length() - 1);
                    }
                    if (CommonVariables.gSystemCurrentSSID.indexOf(0x22) == 0) {
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1, CommonVariables.gSystemCurrentSSID.length() - 1);
                    }

                    // SSIDs that are empty, contain "unknown ssid", or contain "0x" in any case
                    // count as unavailable.
                    if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {

                        // Either marker may appear anywhere in the name, in any case, not only as
                        // a prefix.
                        if (CommonVariables.gSystemCurrentSSID.toUpperCase().contains("ZALTALOR-AP-") || CommonVariables.gSystemCurrentSSID.toUpperCase().contains("DIRECT-")) {
                            // 连接打印机热点后，system当前SSID
                            CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = true;
                            Thread.sleep(2000);
                        } else {
                            // 连接的不是打印机热点
                            CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = false;
                        }

                    } else {
                        // Android获得当前的SSID为空
                        CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }

    /**
     * Message 0 only logs, and only while Wi-Fi Direct is not connected. Message 1 opens the Wi-Fi
     * Direct connect dialog.
     */
    public class ConnectShowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!WiFiDirect.connectDirectStatus) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 0)End...");
                    }
                    break;
                case 1:
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 1)End...");
                        // Failures are caught and logged here so the handler keeps processing
                        // later messages.
                        connectWifiDirectDialog();
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
