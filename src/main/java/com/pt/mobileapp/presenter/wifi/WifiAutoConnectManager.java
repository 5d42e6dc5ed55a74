/*
 * Connects the device to a named Wi-Fi network on a background thread, using WifiManager together
 * with process-wide state held in CommonVariables. connect() only starts a ConnectRunnable, whose
 * run() waits while Wi-Fi is still enabling and reconciles saved entries for the SSID: it removes
 * them below API 23 and reuses their id from API 23 on. It then builds a WifiConfiguration with
 * createWifiInfo, adds and enables it, and checks up to five times for the current SSID to match,
 * calling reconnect() between checks. Results come out through logs,
 * CommonVariables.gSSIDNetWordID and, on failure, sendMsg to an optional Handler. reStartWifi,
 * disconnectWifi and removeWifi are separate direct calls on the same WifiManager.
 */
package com.pt.mobileapp.presenter.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.List;

public class WifiAutoConnectManager {

    /**
     * Used for the add, enable, remove and reconnect calls; the saved-network list is refreshed
     * through CommonVariables.gWifiManager instead, so both should refer to the same system
     * service.
     */
    WifiManager wifiManager;

    /**
     * Optional receiver for failure text from sendMsg; when it is null the text goes to the
     * Android log instead.
     */
    Handler mHandler;

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void sendMsg(String msg) {
        // The message carries the text in obj with no what code, so a handler cannot tell these
        // messages apart except by their string.
        if (null != mHandler) {
            Message m = new Message();
            m.obj = msg;
            mHandler.sendMessage(m);
        } else {
            Log.e("wifi", msg);
        }
    }

    /**
     * 连接指定Wifi函数
     */
    public void connect(final String SSID, final String Password,
                        WifiCipherType Type, int SSIDNetworkId) {
        // Returns as soon as the worker thread starts, so the caller gets no result; each call
        // starts its own thread, and threads from repeated calls all write the same
        // CommonVariables fields.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            // Only a fixed mask stands in for the password here and in the runnable's logs.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + SSID + ", PassWord:" + "******" + ", WifiCipherType:" + Type + ", SSIDNetworkId:" + SSIDNetworkId);

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call ConnectRunnable()线程");
            // The runnable reads the outer wifiManager and CommonVariables at run time, not at
            // construction, so changes made before the thread runs are seen.
            new Thread(new ConnectRunnable(SSID, Password, Type, SSIDNetworkId)).start();

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }


    /**
     * 在后台线程中连接指定Wifi
     */
    class ConnectRunnable implements Runnable {
        /**
         * WiFi名称
         */
        private String ssid;
        /**
         * WiFi密码
         */
        private String password;
        /**
         * 加密类型
         */
        private WifiCipherType type;

        /**
         * WiFi的网络ID
         */
        private int SSIDNetworkId;

        /**
         * Holds the connection arguments as given; the SSID is stored unquoted and is quoted
         * wherever it is compared with WifiConfiguration.SSID.
         */
        public ConnectRunnable(String ssid, String password, WifiCipherType type, int SSIDNetworkId) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + ", PassWord:" + "******" + ", WifiCipherType:" + type + ", SSIDNetworkId:" + SSIDNetworkId);

            this.ssid = ssid;
            this.password = password;
            this.type = type;
            this.SSIDNetworkId = SSIDNetworkId;
        }

        @Override
        public void run() {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "开启Wifi功能需要时间(1-3秒)，进行循环检测Wifi是否已启动，每次循环检测休眠100亳秒");
                // Waits only while the state is ENABLING, polling every 100 ms; if Wi-Fi is fully
                // disabled the loop exits at once and the attempt goes on regardless.
                while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Wifi状态为:关闭，未启动(WIFI_STATE_ENABLING)");
                        // 为了避免程序一直while循环，让它睡个100亳秒在检测……
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Wifi状态为:打开，已启动");

                // gWifiConfigurationWifiList must already be filled before run() starts; if it is
                // null, the exception reaches the outer catch and is reported through sendMsg.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_当前的WIFI列表总数为(删除指定SSID配置信息 前):" + CommonVariables.gWifiConfigurationWifiList.size());
                int savedNetworkId = -1;
                for (WifiConfiguration wifiConfig : CommonVariables.gWifiConfigurationWifiList) {
                    // Saved SSIDs are stored in double quotes, so ssid MyNet is compared as
                    // "MyNet" including the quotes.
                    if (wifiConfig.SSID.equals("\"" + ssid + "\"")) {
                        // Below API 23 every saved entry for the SSID is deleted and the change
                        // persisted, so the addNetwork call below starts from a clean slate.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// Android System  <6.0
                            // 删除后保存配置
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_需要删除指定SSID配置信息(当前Android System <6.0):" + wifiConfig.SSID + "netWordId:" + wifiConfig.networkId);
                            wifiManager.removeNetwork(wifiConfig.networkId);
                            wifiManager.saveConfiguration();
                        } else {// Android System  >=6.0
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_不需要删除指定SSID配置信息(当前Android System >=6.0):" + wifiConfig.SSID + ", netWordId:" + wifiConfig.networkId);
                            // From API 23 the entry is kept and its id recorded; if several
                            // entries match, the last one in the list wins. savedNetworkId stays
                            // -1 when none match.
                            CommonVariables.gSSIDNetWordID = wifiConfig.networkId;
                            savedNetworkId = wifiConfig.networkId;
                        }
                    }
                }

                // Re-reads the saved list after any removals, so the log that follows and later
                // passes see the current system state rather than the stale list.
                CommonVariables.gWifiConfigurationWifiList = CommonVariables.gWifiManager.getConfiguredNetworks();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_当前的WIFI列表总数为(删除指定SSID配置信息 后):" + CommonVariables.gWifiConfigurationWifiList.size());
                for (WifiConfiguration wifiConfig : CommonVariables.gWifiConfigurationWifiList) {
                    if (wifiConfig.SSID.equals("\"" + ssid + "\"")) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_SSID:" + wifiConfig.SSID + "netWordId:" + wifiConfig.networkId);
                    }
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call createWifiInfo()");
                // Type decides which security fields are set; see createWifiInfo for the WPA2 and
                // INVALID cases.
                WifiConfiguration wifiConfig = createWifiInfo(ssid, password, type);
                if (wifiConfig == null) {
                    sendMsg("wifiConfig is null!");

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return null(wifiConfig==null))End");
                    return;
                }
          
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(第一次)[Call wifiManager.addNetwork(wifiConfig) Begin]");
                // addNetwork returns -1 on failure. Below API 23 nothing below then runs, and the
                // attempt ends with only the log line. From API 23 on, an already saved entry for this SSID is used.
                int addNetwork_Result = wifiManager.addNetwork(wifiConfig);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "[Call wifiManager.addNetwork(wifiConfig) End]addNetwork_Result:" + addNetwork_Result);

                boolean connected = false;
                // Goes on when the add succeeded or a saved id was found in the first loop; when
                // both are -1, only the final exit log runs.
                if (addNetwork_Result != -1 || savedNetworkId != -1) {

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "[Call wifiManager.enableNetwork(addNetwork_Result, true) Begin]");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_CommonVariables.gSSIDNetWordID:" + CommonVariables.gSSIDNetWordID);

                    boolean enabled_Result = false;
                    // Both version branches below do the same thing: record the new id in
                    // gSSIDNetWordID and enable it with disableOthers set, which detaches the
                    // device from other saved networks.
                    if (addNetwork_Result != -1) {
              
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// Android System  <6.0
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_addNetwork_Result != -1, Android6.0以下" + ", addNetwork_Result:" + addNetwork_Result);

                            CommonVariables.gSSIDNetWordID = addNetwork_Result;
                            // true：激活该网络时断开其它已配置的网络
                            enabled_Result = wifiManager.enableNetwork(addNetwork_Result, true);

                        } else {// Android System  >=6.0
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_addNetwork_Result != -1, Android6.0及以上" + ", addNetwork_Result:" + CommonVariables.gSSIDNetWordID);

                            CommonVariables.gSSIDNetWordID = addNetwork_Result;
                            // true：激活该网络时断开其它已配置的网络
                            enabled_Result = wifiManager.enableNetwork(CommonVariables.gSSIDNetWordID, true);
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + ", password:" + "******" + ", addNetwork_Result !=-1(=" + addNetwork_Result + ") , enabled_Result:" + enabled_Result);
                    } else {
                        // This branch runs only from API 23 with a saved id, and the first loop
                        // set gSSIDNetWordID to that same id, so the saved entry is the one
                        // enabled.
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_addNetwork_Result == -1, " + "addNetwork_Result:" + CommonVariables.gSSIDNetWordID);

                        // 使用已保存的网络ID进行连接
                        enabled_Result = wifiManager.enableNetwork(CommonVariables.gSSIDNetWordID, true);

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + ", password:" + "******" + ", addNetwork_Result == -1(=" + addNetwork_Result + ") , enabled_Result:" + enabled_Result);
                    }

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "[Call wifiManager.enableNetwork(addNetwork_Result, true) End]enabled_Result:" + enabled_Result);

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "[Call wifiManager.reconnect() Begin]");
                    // Up to five checks; each mismatch ends with a 10 s sleep, so a run that never
                    // matches blocks this thread for about 50 s. The loop itself never writes
                    // gSystemCurrentSSID, so a match depends on that field changing between
                    // checks.
                    for (int i = 0; i < 5; i++) {
                        // gSystemCurrentSSID is compared unquoted, unlike the saved-entry SSIDs.
                        if (CommonVariables.gSystemCurrentSSID.equals(ssid)) {// 当前期望的SSID连接成功
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_(==)System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 期望连接SSID:" + ssid + ", 结束调用reconnect()");
                            connected = true;
                            break;
                        } else {// 但是当前获取到的SSID不期望连接的SSID
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_(!=)System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 期望连接SSID:" + ssid + ", 第:" + (i + 1) + "次 调用reconnect()");
                            // On a mismatch the saved list is re-read, and the entry for whatever
                            // network is current is handled before retrying.
                            CommonVariables.gWifiConfigurationWifiList = CommonVariables.gWifiManager.getConfiguredNetworks();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_(!=)当前的WIFI列表总数为(删除指定SSID配置信息 前):" + CommonVariables.gWifiConfigurationWifiList.size());
                            for (WifiConfiguration wifiConfig_Exist : CommonVariables.gWifiConfigurationWifiList) {
                                // The saved entry for the currently connected SSID is looked up;
                                // the break after handling it means only the first such entry is
                                // touched.
                                if (wifiConfig_Exist.SSID.equals("\"" + CommonVariables.gSystemCurrentSSID + "\"")) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// Android System  <6.0
                                        // 删除后保存配置
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_(!=)需要删除指定SSID配置信息(当前Android System <6.0):" + wifiConfig_Exist.SSID + ", netWordId:" + wifiConfig_Exist.networkId);
                                        wifiManager.removeNetwork(wifiConfig_Exist.networkId);
                                        wifiManager.saveConfiguration();
                                    } else {// Android System  >=6.0
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_(!=)不需要删除指定SSID配置信息(当前Android System >=6.0):" + wifiConfig_Exist.SSID + ", netWordId:" + wifiConfig_Exist.networkId);
                                        // gSSIDNetWordID is overwritten here with the id of the
                                        // network being left, not the target, so after this point
                                        // it no longer names the requested SSID.
                                        CommonVariables.gSSIDNetWordID = wifiConfig_Exist.networkId;

                                        wifiManager.disconnect();// 首先断开wifi
                                        // Re-enables the target: the freshly added id when
                                        // addNetwork succeeded, otherwise the id saved for the
                                        // SSID; below API 23 this branch is not reached and the
                                        // removal above stands alone.
                                        wifiManager.enableNetwork(addNetwork_Result != -1 ? addNetwork_Result : savedNetworkId, true);
                                    }
                                    break;
                                }
                            }

                            CommonVariables.gWifiConfigurationWifiList = CommonVariables.gWifiManager.getConfiguredNetworks();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_(!=)当前的WIFI列表总数为(删除指定SSID配置信息 后):" + CommonVariables.gWifiConfigurationWifiList.size());
                            for (WifiConfiguration wifiConfig_Exist : CommonVariables.gWifiConfigurationWifiList) {
                                if (wifiConfig_Exist.SSID.equals("\"" + ssid + "\"")) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd_SSID:" + wifiConfig_Exist.SSID + ", netWordId:" + wifiConfig_Exist.networkId);
                                }
                            }

                            // connected holds the result of the last reconnect() call, which
                            // means the command was accepted, not that the link is up. A pass
                            // that finds the target SSID already current sets connected to true.
                            connected = wifiManager.reconnect();
                            // An InterruptedException here is not caught locally; it goes to the
                            // outer catch, which ends the whole attempt and reports through
                            // sendMsg.
                            Thread.sleep(10 * 1000);
                        }
                    }


                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + ", [Call wifiManager.reconnect() End]connected_Result:" + connected);
                    // connected is true either because a check found the target SSID current or
                    // because the last reconnect() was accepted; with five mismatches it reflects
                    // only the fifth call.
                    if (connected) {// reconnect()命令发送成功
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + " 向设备Wifi模块发送连接命令 成功");
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + " 向设备Wifi模块发送连接命令 失败");
                    }
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                sendMsg(e.getMessage());
                e.printStackTrace();

            }
        }
    }

    /**
     * 创建Wifi信息
     */
    private WifiConfiguration createWifiInfo(String SSID, String Password,
                                     WifiCipherType Type) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        // Starts from empty bitsets so only the fields set for the chosen Type are present; the
        // SSID is quoted, so "Home" becomes "\"Home\"".
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + SSID + "\"";
        // The three Type checks are separate ifs on one value, so at most one branch runs;
        // WIFICIPHER_WPA2 and WIFICIPHER_INVALID match none and return a config with only the
        // quoted SSID.
        if (Type == WifiCipherType.WIFICIPHER_NOPASS) { // 开放类型/无密码
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "WifiCipherType:WIFICIPHER_NOPASS 无密码类型");
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (Type == WifiCipherType.WIFICIPHER_WEP) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "WifiCipherType:WIFICIPHER_WEP WEP类型");
            // An empty or null password leaves wepKeys[0] unset; otherwise the key form decides
            // quoting.
            if (!TextUtils.isEmpty(Password)) {
                // A hex key such as 0123456789 (10 digits) is stored raw, while text such as abcde
                // is stored as "\"abcde\"", which marks it as an ASCII key.
                if (isHexWepKey(Password)) {
                    config.wepKeys[0] = Password;
                } else {
                    config.wepKeys[0] = "\"" + Password + "\"";
                }
            }

            // Both OPEN and SHARED authentication are allowed, so the supplicant may use either
            // for this WEP network.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);// 开放类型
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);// 共享类型
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE); //密钥管理类型
            config.wepTxKeyIndex = 0; //密钥索引

            config.status = WifiConfiguration.Status.ENABLED;
            // 一定要将该网络状态设为ENABLED
            config.priority = Integer.MAX_VALUE;
        }
        if (Type == WifiCipherType.WIFICIPHER_WPA) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "WifiCipherType:WIFICIPHER_WPA WPA类型");
            // The passphrase is always quoted here, so it is treated as ASCII text; a 64-digit hex
            // key would be quoted too.
            config.preSharedKey = "\"" + Password + "\"";
            // hiddenSSID makes the device probe for this SSID by name, so networks that do not
            // broadcast their SSID can still be joined.
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            // Both RSN and WPA protocols are allowed, so one entry covers WPA and WPA2 access
            // points using a pre-shared key.
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

            config.status = WifiConfiguration.Status.ENABLED;
            config.priority = Integer.MAX_VALUE;
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        return config;
    }

    /**
     * 判断wep长度
     */
    private static boolean isHexWepKey(String wepKey) {
        // Only 10, 26 and 58 characters are accepted, the hex lengths used by WEP keys; for
        // example a 13-character key returns false here without being scanned.
        final int len = wepKey.length();
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }
        // Length alone is not enough: 1A2B3C4D5E passes, while 1A2B3C4D5G has the right length but
        // fails in isHex.
        return isHex(wepKey);
    }

    /**
     * 判断16进制
     */
    private static boolean isHex(String key) {
        // Scans from the last character and stops at the first non-hex one; upper and lower case A
        // to F both count. An empty string returns true, but isHexWepKey never passes one because
        // of its length check.
        for (int i = key.length() - 1; i >= 0; i--) {
            final char c = key.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否存有配置
     */
    private WifiConfiguration isExist(String ssid) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        // Reads the live saved list from the system rather than CommonVariables, so the answer
        // reflects the current configuration.
        List<WifiConfiguration> existingConfigs = wifiManager
                .getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Returns the first saved entry whose quoted SSID matches, or null when none does.
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + " 存在.");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常[return !null])Exit...");
                return existingConfig;
            }
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + ssid + " 不存在.");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常[return null])Exit...");
        return null;
    }

    /**
     * 重新启动wifi
     */
    public void reStartWifi() {
        // Runs on the caller's thread; when Wi-Fi is already on, the 1 s sleep blocks the caller
        // between turning it off and on again.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            // When Wi-Fi is off, it is only switched on; the off-then-on cycle happens only when
            // it is already on.
            if (!wifiManager.isWifiEnabled()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "!mWifiManager.isWifiEnabled(), 设备WIFI功能未启动 Call mWifiManager.setWifiEnabled(true) Begin., 开启设备WIFI功能");

                wifiManager.setWifiEnabled(true);// 如果没有启动wifi,将启动wifi
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.isWifiEnabled(), 设备WIFI功能已启动 Call mWifiManager.setWifiEnabled(false) Begin., 关闭设备WIFI功能");

                // The wait is a fixed second with no state check, so the enable call may arrive
                // while the radio is still shutting down; the results of both setWifiEnabled calls
                // are ignored.
                wifiManager.setWifiEnabled(false);

                // 等待1秒再重新开启
                Thread.sleep(1000);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设备WIFI功能已关闭成功，Call mWifiManager.setWifiEnabled(true) Begin., 重新开启设备WIFI功能");
                wifiManager.setWifiEnabled(true);
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * 断开wifi
     */
    public void disconnectWifi(int netId) {
        // Disabling the entry first keeps the system from choosing the same network again right
        // after the disconnect.
        wifiManager.disableNetwork(netId);
        wifiManager.disconnect();
    }

    /**
     * 移除wifi--System Android
     */
    public void removeWifi(int netId) {
        // Disconnects before removing so the entry being deleted is not the active link when
        // removeNetwork runs.
        disconnectWifi(netId);
        wifiManager.removeNetwork(netId);
    }

    /**
     * WiFi类型
     */
    public enum WifiCipherType {
        /**
         * createWifiInfo has branches for NOPASS, WEP and WPA only; the other two values produce a
         * config without security settings.
         */
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_WPA2, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }
}
