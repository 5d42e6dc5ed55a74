package com.pt.mobileapp.view;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    /**
     * Set once the Wi-Fi connection succeeds; from then on the status thread stops sending UI
     * refresh messages.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;
    private boolean mIsLoadingDone = false;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
    private String mWifiSSIDName = "";
    private String passStr = "";
    /**
     * Decides whether message 6 is sent or the password POST starts straight away.
     */
    private boolean mConnectedWifiHasPassword;
    private EditText mWifiPass;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    public ActivityFuncFax.HanderNew wifiSettingHandler = new ActivityFuncFax.HanderNew();

    public ActivityFuncFax.UpdateUIHandler updateUIHandler = new ActivityFuncFax.UpdateUIHandler();

    private handler handler = new ActivityFuncFax.handler();

    public class updateBonjourStatusThread extends Thread {
        public void run() {
            super.run();

            try {
                Thread.sleep(2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int i = 0;

            // Waits until the phone is on the chosen Wi-Fi, then searches Bonjour printers at most twice
            while (true) {
                if (mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    Log.i("HttpUtil", "开始搜索bonjour打印机");
                    CommonVariables.gBonjourSearchFinished = false;
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();

                    try {
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ++i;
                    if (CommonVariables.gBonjourSearchFinished) {
                        Log.i("HttpUtil", "开始获取搜索到bonjour打印机");
                        mSearchPrinterDevicesPresenter.getSearchBonjourPrinterDevice();
                        Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                        // gBonjourPrinterIp is read with the same index j, so the name, identifier
                        // and IP lists must stay index-aligned.
                        if (CommonVariables.gBonjourPrinterName.size() != 0 && CommonVariables.gPrinterBonjourIdentifier.size() != 0) {
                            for (int j = 0; j < CommonVariables.gBonjourPrinterName.size(); ++j) {
                                Log.i("HttpUtil", "mBonjourPrinterList" + j + ": " + CommonVariables.gBonjourPrinterName.get(j));
                                Log.i("HttpUtil", "gPrinterBonjourIdentifier" + j + ": " + CommonVariables.gPrinterBonjourIdentifier.get(j));
                                // Only the first printer whose identifier equals gBonjourName is
                                // used; the break stops any later match from overwriting it.
                                if (CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(j))) {
                                    CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(j);
                                    CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                    // Mode 0 makes the status thread probe the saved IP every 3
                                    // seconds.
                                    CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
                                    CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
                                    CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gBonjourPrinterName.get(j);
                                    CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gBonjourPrinterIp.get(j);
                                    // The config file is written only after every current-printer
                                    // global is set, so the saved record is complete before the
                                    // status thread starts reading it.
                                    mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
                                    Log.i("HttpUtil", "gAPPCurrentUsePrinterIPOrMAC: " + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                    (new ActivityFuncFax.updateAPPCurrentUsePrinterConnectStatus()).start();
                                    break;
                                }
                            }

                            // The thread returns whenever both lists were non-empty, even if no
                            // identifier matched, so no second search follows.
                            return;
                        }
                    }

                    // A search whose results are not ready after the 2-second wait still counts,
                    // so the second unfinished search ends the thread without a result.
                    if (i > 1) {
                        Log.i("HttpUtil", "第" + i + "次搜索bonjour结束，停止搜索到bonjour打印机");
                        break;
                    }
                }
            }

        }
    }


    private class connectWIFIThread extends Thread {
        public void run() {
            super.run();
            int getConnectWIFICloseStatus_Count = 0;

            try {
                while (true) {
                    ++getConnectWIFICloseStatus_Count;
                    // Polls every 500 ms and gives up after 100 polls, about 50 seconds.
                    Thread.sleep(500L);
                    // Once the attempt closes, failure falls back to mode 1 with the QR-code SSID
                    // and the soft-AP IP, the same as a timeout.
                    if (getConnectWIFIClose()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:true, getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                        if (getConnectWIFIResult()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            mSearchingPrintDevicesBooleaan = true;
                            searchPrinterDevicesThread1();
                            break;
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                        wifiSettingHandler.obtainMessage(2).sendToTarget();
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                        CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                        mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
                        break;
                    }

                    if (getConnectWIFICloseStatus_Count >= 100) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                        wifiSettingHandler.obtainMessage(2).sendToTarget();
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                        CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                        mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
                        break;
                    }
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }

        }
    }

    public class checkPrinterConnectedThread extends Thread {
        public void run() {
            super.run();

            // This waits with no sleep until the hotspot reports 1 or the Wi-Fi result is true; a
            // value of 2 ends the thread with no message sent.
            while (CommonVariables.qRCodeWifiSSIDSuccess != 1 && !getConnectWIFIResult()) {
                if (CommonVariables.qRCodeWifiSSIDSuccess == 2) {
                    Log.i("HttpUtil", "打印机热点連接失敗 ");
                    return;
                }
            }

            try {
                // Waits 5 seconds after the hotspot connects before any HTTP request.
                Thread.sleep(5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("HttpUtil", "打印机热点连接成功 " + CommonVariables.qRCodeWifiSSIDSuccess);
            // If the chosen network is the printer's own hotspot, no provisioning request is made.
            if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                wifiSettingHandler.sendEmptyMessage(9);
            } else {
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "发送get请求");
                // A result of 0 sends message 7, and 1 or any negative value takes the password
                // path; other positive values send nothing.
                int getResult = httpUtil.httpGetrRequest(mWifiSSIDName);
                if (getResult >= 0) {
                    if (getResult == 0) {
                        Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");
                        wifiSettingHandler.sendEmptyMessage(7);
                    } else if (getResult == 1) {
                        Log.i("HttpUtil", "启动发送配网密码线程 ");
                        // With a password, only message 6 is sent and no POST starts here; an open
                        // network posts at once.
                        if (mConnectedWifiHasPassword) {
                            wifiSettingHandler.sendEmptyMessage(6);
                        } else {
                            (new ActivityFuncFax.httpPostThread()).start();
                            wifiSettingHandler.sendEmptyMessage(5);
                        }
                    }
                } else {
                    Log.i("HttpUtil", "启动发送配网密码线程 ");
                    if (mConnectedWifiHasPassword) {
                        wifiSettingHandler.sendEmptyMessage(6);
                    } else {
                        (new ActivityFuncFax.httpPostThread()).start();
                        wifiSettingHandler.sendEmptyMessage(5);
                    }
                }
            }

        }
    }

    public class httpGetThread extends Thread {
        public void run() {
            try {
                super.run();
                sleep(1500L);
                HttpUtil httpUtil = new HttpUtil();
                // -2 is also the value that stops polling below, so a request returning -2 ends
                // the loop on its first pass.
                int getResult = -2;
                int sendTimes = 0;

                while (true) {
                    while (getResult != 1) {
                        sleep(3000L);
                        ++sendTimes;
                        Log.i("HttpUtil", "第" + sendTimes + "次get请求");
                        getResult = httpUtil.httpGetrRequest(mWifiSSIDName);
                        // From the second attempt on, the phone is sent back to the QR-code
                        // hotspot whenever the system SSID differs from it.
                        if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID) && sendTimes > 1) {
                            Log.i("HttpUtil", "配网失败,未能成功切换会打印机热点");
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                        }

                        if (getResult == 1) {
                            Log.i("HttpUtil", "配网成功");
                            wifiSettingHandler.sendEmptyMessage(4);
                            sleep(2000L);
                            break;
                        }

                        // At most 7 requests are sent, 3 seconds apart, so failure is reported
                        // after roughly 21 seconds plus request time.
                        if (sendTimes > 6 || getResult == -2) {
                            Log.i("HttpUtil", "配网失败");
                            wifiSettingHandler.sendEmptyMessage(8);
                            break;
                        }
                    }

                    // The outer loop never repeats; this return ends the thread after the inner
                    // loop.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class httpPostThread extends Thread {
        public void run() {
            super.run();

            try {
                PTWifiManager wifiManager = new PTWifiManager(getApplicationContext());
                String modeSec = wifiManager.getCipherType(ActivityFuncFax.this, mWifiSSIDName);
                Log.i("HttpUtil", "mSecMode :" + modeSec);
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "进入发送配网密码线程 ");
                String base64Password = "";
                if (mConnectedWifiHasPassword) {
                    passStr = mWifiPass.getText().toString();
                    // Flag 0 is Base64.DEFAULT, which wraps lines and ends the output with a
                    // newline; getBytes uses the platform default charset.
                    base64Password = new String(Base64.encode(passStr.getBytes(), 0));
                } else {
                    base64Password = new String(Base64.encode("".getBytes(), 0));
                    // For an open network the mode found by getCipherType is replaced by "0".
                    modeSec = "0";
                }

                int postResult = httpUtil.httpPostRequest("abcde", "link", mWifiSSIDName, modeSec, base64Password, "yes", "0");
                // Only HTTP 200 counts as sent; the GET polling starts 1 second later.
                if (postResult == 200) {// 发送成功
                    Log.i("HttpUtil", "开始get请求 ");
                    sleep(1000L);
                    (new ActivityFuncFax.httpGetThread()).start();
                } else {// 发送失败
                    Log.i("HttpUtil", "postResult :" + postResult);
                    wifiSettingHandler.sendEmptyMessage(8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class SleepThread extends Thread {
        public void run() {
            super.run();

            try {
                sleep(3000L);
                // Sends message 4 after a fixed 3-second delay.
                wifiSettingHandler.sendEmptyMessage(4);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private class CheckDocLoadingThread extends Thread {
        public void run() {
            super.run();

            try {
                // This spins without sleeping; mIsLoadingDone is set before sending, so messages 5
                // and then 2 go out once, in that order.
                while (!mIsLoadingDone) {
                    if (CommonVariables.gIsDocumentLoadingDone) {
                        mIsLoadingDone = true;
                        handler.sendEmptyMessage(5);
                        handler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class updateAPPCurrentUsePrinterConnectStatus extends Thread {
        public void run() {
            super.run();

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                boolean coutinueRunThread = true;

                do {
                    // The loop exits once another screen is recorded here; this is checked once
                    // per pass, so exit can lag by the current sleep, up to 30 seconds in mode 2.
                    if (CommonVariables.gAPPCurrentRunningUI != "ActivityFuncFax") {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出来自->ActivityFuncFax 的'更新打印机连接状态(updateAPPCurrentUsePrinterConnectStatus)'线程");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                        coutinueRunThread = false;
                    } else {
                        // Quotes become spaces and the ends are trimmed, so "\"Home\"" turns into
                        // "Home" before the substring check below; a quote inside the name becomes
                        // a space.
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('"', ' ').trim();
                        // Mode 2 leaves the connection status untouched and only logs, checking
                        // every 30 seconds.
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                            Thread.sleep(30000L);
                        } else {
                            // This uses contains, not equals, so an app SSID that is part of the
                            // system SSID also counts as being on the printer's network.
                            if (CommonVariables.gAPPCurrentSSID != null && CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) {
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                    // The connection state is compared case-insensitively, so
                                    // "completed" also matches.
                                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                    } else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    }

                                    // UI refreshes are skipped while a printer search is running,
                                    // but the status is still updated.
                                    if (!mSearchingPrintDevicesBooleaan) {
                                        updateUIHandler.sendEmptyMessage(0);
                                    }

                                    Thread.sleep(5000L);
                                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                                    // A new presenter is made on every pass; this local hides the
                                    // field of the same name.
                                    SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", mSearchPrinterDevicesPresenter:" + mSearchPrinterDevicesPresenter);
                                    // A null or empty IP leaves the previous status in place, but
                                    // the UI is still refreshed.
                                    if (CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length() > 0) {
                                        if (mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC)) {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:true");
                                        } else {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:已断开连接(gAPPCurrentUsePrinterConnectStatus:false");
                                        }
                                    }

                                    if (!mSearchingPrintDevicesBooleaan) {
                                        updateUIHandler.sendEmptyMessage(0);
                                    }

                                    Thread.sleep(3000L);
                                }
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                                Thread.sleep(30000L);
                            } else {
                                // On any other network in modes 0 and 1 the printer is marked
                                // disconnected, checked every 2 seconds.
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }

                                Thread.sleep(2000L);
                            }
                        }
                    }
                } while (coutinueRunThread);
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }

        }
    }


}
