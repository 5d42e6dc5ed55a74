/*
 * Wraps the Android WifiManager for finding and managing Wi-Fi networks. A context constructor
 * stores the system Wi-Fi and connectivity services in CommonVariables statics and snapshots the
 * current connection, and most other methods read those statics or that snapshot. getWifiList
 * requests a scan and keeps only results whose SSID contains one of two fixed strings, refreshing
 * the shared configured-network list on the way; getConfigurationWifiList refreshes that list on
 * its own. The getters for SSID, BSSID, MAC, IP and network id all read the construction-time
 * WifiInfo, so they never reflect later connection changes. The remaining methods switch the radio
 * on or off and classify a network's encryption as a string code.
 */
package com.pt.mobileapp.presenter.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold only the snapshot and a copy of the configured list, while the WifiManager lives
 * in CommonVariables, so every instance built with a context overwrites and shares the same
 * manager.
 */
public class PTWifiManager {
    /**
     * Set once in the context constructor and never refreshed; it stays null after the no-argument
     * constructor, and then every getter returns null or 0.
     */
    private WifiInfo mWifiInfo = null;//当前连接的wifi信息
    private List<WifiConfiguration> mWifiConfigurationWifiList = null;//通过getConfiguredNetworks()获取的已配置wifi列表

    /**
     * Sets nothing, so methods that use CommonVariables.gWifiManager work only if a context
     * constructor has already run somewhere in the process.
     */
    public PTWifiManager() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    public PTWifiManager(Context context) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");


        // The Wi-Fi service is taken from the application context and the connectivity service
        // from the context as given; both statics are overwritten on each construction.
        CommonVariables.gWifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        CommonVariables.gConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (CommonVariables.gWifiManager == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gWifiManager == null");
        }

        // getConnectionInfo describes the connection at this moment; every WifiInfo getter below
        // reuses this one object.
        mWifiInfo = CommonVariables.gWifiManager.getConnectionInfo();
        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * Returns null on a rejected scan, on missing results or on any exception, and otherwise a
     * list that may be empty, so callers must check for null before iterating.
     */
    public List<ScanResult> getWifiList() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            // Filled by two passes over the same scan results; an SSID matching both passes is
            // added twice.
            List<ScanResult> mWifList = new ArrayList<ScanResult>();

            //call mWifiManager.startScan(), we want start scan WiFi List.
            boolean mCallWifiStartScan_Boolean = CommonVariables.gWifiManager.startScan();
            // startScan only asks for a scan and reports whether the request was accepted; the
            // results read below are whatever the system holds right now, which may come from an
            // earlier scan.
            if (mCallWifiStartScan_Boolean == true) {

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫描Wifi列表 成功...");

                //在startScan()成功后,通过getScanResults()获取扫描到的Wifi列表
                List<ScanResult> mWifiScanResultsList = CommonVariables.gWifiManager.getScanResults();
                if (mWifiScanResultsList == null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取Wifi列表，wifiScanResultsAll == null");
                    return null;
                } else {
                    int mWifiScanResultsListSize = mWifiScanResultsList.size();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取Wifi列表，wifiScanResultsAll != null, wifiScanResultsAll Size: " + mWifiScanResultsListSize);

                    //通过getConfiguredNetworks()获取已配置的wifi列表
                    mWifiConfigurationWifiList = CommonVariables.gWifiManager.getConfiguredNetworks();


                    // Published to the shared static as a side effect for other code; the
                    // filtering below does not use it.
                    CommonVariables.gWifiConfigurationWifiList = mWifiConfigurationWifiList;

                    if (CommonVariables.gWifiConfigurationWifiList == null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gWifiConfigurationWifiList == null");
                    }


                    // Matched case-insensitively as a substring anywhere in the SSID, not only at
                    // its start, because both sides are lower-cased before contains.
                    String mPANTUMwifiSSID = "ZALTALOR-AP-";

                    for (ScanResult mScanResult : mWifiScanResultsList) {
                        if (mScanResult.SSID.toLowerCase().contains(mPANTUMwifiSSID.toString().toLowerCase())) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前WifiSSID:" + mScanResult.SSID + " 属于[" + mPANTUMwifiSSID + "]");

                            mWifList.add(mScanResult);
                        }
                    }



                    // The second pass keeps SSIDs containing this string, also case-insensitively
                    // and anywhere in the name, unless they also contain one of the excluded
                    // strings below.
                    String mPantumwifiSSID = "DIRECT-";

                    //Wireless Direct SSIDs of other printer brands are filtered out
                    String mLenovowifiSSID = "Lenovo";
                    String mSamsungwifiSSID = "Samsung";
                    String mBrotherwifiSSID = "Brother";
                    String mHPDeskJetwifiSSID = "HP";
                    String mDeskJetwifiSSID = "DeskJet";
                    String mHPLaserJetwifiSSID = "HP";
                    String mLaserJetwifiSSID = "LaserJet";
                    String mHPPageWidewifiSSID = "HP";
                    String mPageWidewifiSSID = "PageWide";
                    String mCanonwifiSSID = "Canon";
                    String mEPSONwifiSSID = "EPSON";
                    String mDellwifiSSID = "Dell";

                    // Single-word exclusions reject an SSID on their own, while the three paired
                    // entries reject it only when it contains both the shared two-letter string
                    // and its partner word, so an SSID holding just the two-letter string is kept.
                    // For example "DIRECT-5A-Office" contains "direct-" and none of the excluded
                    // strings, so it is added.
                    for (ScanResult mScanResult : mWifiScanResultsList) {
                        if (mScanResult.SSID.toLowerCase().contains(mPantumwifiSSID.toString().toLowerCase())
                               && !(mScanResult.SSID.toLowerCase().contains(mLenovowifiSSID.toString().toLowerCase())
                                    || mScanResult.SSID.toLowerCase().contains(mSamsungwifiSSID.toString().toLowerCase())
                                    || mScanResult.SSID.toLowerCase().contains(mBrotherwifiSSID.toString().toLowerCase())
                                    || (mScanResult.SSID.toLowerCase().contains(mHPDeskJetwifiSSID.toString().toLowerCase())
                                        && mScanResult.SSID.toLowerCase().contains(mDeskJetwifiSSID.toString().toLowerCase()))
                                    || (mScanResult.SSID.toLowerCase().contains(mHPLaserJetwifiSSID.toString().toLowerCase())
                                        && mScanResult.SSID.toLowerCase().contains(mLaserJetwifiSSID.toString().toLowerCase()))
                                    || (mScanResult.SSID.toLowerCase().contains(mHPPageWidewifiSSID.toString().toLowerCase())
                                        && mScanResult.SSID.toLowerCase().contains(mPageWidewifiSSID.toString().toLowerCase()))
                                    || mScanResult.SSID.toLowerCase().contains(mCanonwifiSSID.toString().toLowerCase())
                                    || mScanResult.SSID.toLowerCase().contains(mEPSONwifiSSID.toString().toLowerCase())
                                    || mScanResult.SSID.toLowerCase().contains(mDellwifiSSID.toString().toLowerCase())
                                   )
                           ) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前WifiSSID:" + mScanResult.SSID + " 属于[" + mPantumwifiSSID + "]");

                            mWifList.add(mScanResult);
                        }
                    }

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

                    return mWifList;
                }
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取Wifi列表 失败...");

                return null;
            }
        } catch (Exception e) {
            // Any exception thrown while scanning or filtering also ends in null, matching the
            // failure paths above.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 获取已配置的wifi列表(getConfiguredNetworks()), and publishes it to the shared statics like
     * getWifiList does. Returns null when the list cannot be read.
     */
    public List<WifiConfiguration> getConfigurationWifiList() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        // Reads the system's list afresh on every call, unlike the WifiInfo getters, and mirrors
        // it into the shared static.
        mWifiConfigurationWifiList = CommonVariables.gWifiManager.getConfiguredNetworks();
        CommonVariables.gWifiConfigurationWifiList = mWifiConfigurationWifiList;

        if (CommonVariables.gWifiConfigurationWifiList == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gWifiConfigurationWifiList == null");
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

        return mWifiConfigurationWifiList;
    }

    /**
     * Returns the construction-time snapshot, not live connection info; a new instance is needed
     * to see a changed connection.
     */
    public WifiInfo getWifiInfo() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");

            return null;
        } else {
            return mWifiInfo;
        }
    }

    /**
     * Read from the snapshot; null when none was taken.
     */
    public String getMacAddress() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");

            return null;
        } else {
            return mWifiInfo.getMacAddress();
        }
    }

    /**
     * The SSID comes exactly as WifiInfo reports it, which on Android wraps UTF-8 names in double
     * quotes, so it may differ from a ScanResult.SSID such as the one getCipherType compares
     * against.
     */
    public String getSSID() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");

            return null;
        } else {
            return mWifiInfo.getSSID();
        }
    }

    public String getBSSID() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");

            return null;
        } else {
            return mWifiInfo.getBSSID();
        }
    }

    /**
     * The raw int from WifiInfo is passed through unchanged; 0 stands for a missing snapshot.
     */
    public int getIPAddress() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");

            return 0;
        } else {
            return mWifiInfo.getIpAddress();
        }
    }

    /**
     * Falls back to 0 when no snapshot exists; getSSIDNetworkId below reads the same field and
     * returns the same value.
     */
    public int getNetworkId() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");

            return 0;
        } else {
            return mWifiInfo.getNetworkId();
        }
    }

    /**
     * 当前连接的SSID的networkId, from the construction-time snapshot like getNetworkId.
     */
    public int getSSIDNetworkId() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (mWifiInfo == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");

            return 0;
        } else {
            return mWifiInfo.getNetworkId();
        }
    }

    /**
     * The state is read afresh in each branch test and again for the return value, so the logged
     * state and the returned one are separate reads. The branches cover the platform constants 0
     * to 3 for disabling, disabled, enabling and enabled; anything else, such as
     * WIFI_STATE_UNKNOWN, reaches the last branch.
     */
    public int getWifiState() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
        } else if(CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
        } else if(CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
        } else if(CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
        }  else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "else，没有获取到WiFi状态");
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

        return CommonVariables.gWifiManager.getWifiState();
    }

    //打开手机的WIFI功能
    public void openDeviceWIFI() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        // Only a radio not reported as enabled is switched on; when it is already on, no enable
        // call is made and the last branch just logs.
        if (!CommonVariables.gWifiManager.isWifiEnabled())//判断是否已经启动/打开
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "!mWifiManager.isWifiEnabled(), 设备WIFI功能未启动");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mWifiManager.setWifiEnabled(true) Begin., 开启设备WIFI功能");
            // The boolean result is not checked and the change happens asynchronously, so the
            // radio may still be off when this method returns; getWifiState shows the outcome.
            CommonVariables.gWifiManager.setWifiEnabled(true);//启动/打开

        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启中");

        } else {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未知错误，请重新开启Wifi");

        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    //关闭手机的WIFI功能
    public void closeDeviceWIFI() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        // Only an enabled radio is switched off; disabling and disabled states just log, and other
        // states such as enabling or unknown fall to the last branch without any call.
        if (CommonVariables.gWifiManager.isWifiEnabled())//判断是否已经启动/打开
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "!mWifiManager.isWifiEnabled(), 设备WIFI功能已启动");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mWifiManager.setWifiEnabled(false) Begin., 关闭设备WIFI功能");
            // As with enabling, the result is ignored and the switch completes later, so callers
            // need getWifiState to confirm it.
            CommonVariables.gWifiManager.setWifiEnabled(false);//关闭

        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");

        } else if(CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");

        } else {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未知错误，请重新关闭Wifi");

        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * Looks the SSID up by exact, case-sensitive equality among the current scan results, using a
     * WifiManager obtained from the given context rather than the shared static, and classifies
     * the first match that has a non-empty capabilities string.
     */
    public String getCipherType(Context context, String SSID)//根据wifi信息获取加密类型
    {
        /*
         *  没有密码 = "0";
         *  wep密码类型 = "1";
         *  wpa密码类型 = "2";
         *  wpa2密码类型/网络不存在 = "3";
         */
        String wifiCipherType = "3";

        // 根据wifi名称获取加密类型
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        //【1】得到扫描到的wifi服务
        List<ScanResult> scanResults = wifi.getScanResults();
        // 判断是否需要密码，提示
        for (ScanResult scanResult : scanResults) {
            // Results with an empty SSID or empty capabilities are skipped and the search goes on,
            // so a network listed only with empty capabilities ends in the not-found "3".
            if (!TextUtils.isEmpty(scanResult.SSID) && scanResult.SSID.equals(SSID)) {
                String capabilities = scanResult.capabilities;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "capabilities=" + capabilities);

                if (!TextUtils.isEmpty(capabilities)) {
                    // WPA is tested first and WPA2 inside it because any string containing WPA2
                    // also contains WPA: "[WPA2-PSK-CCMP][ESS]" gives "3", "[WPA-PSK-TKIP][ESS]"
                    // gives "2", and a mixed "[WPA-PSK][WPA2-PSK]" gives "3". Only all-upper or
                    // all-lower spellings match.
                    if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                        if (capabilities.contains("WPA2") || capabilities.contains("wpa2")) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wpa2");
                            wifiCipherType = "3";
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wpa");
                            wifiCipherType = "2";
                        }
                    } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wep");
                        wifiCipherType = "1";
                    } else {
                        // A capabilities string with neither WPA nor WEP, for example "[ESS]",
                        // counts as open and gives "0".
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "no");
                        wifiCipherType = "0";
                    }

                    return wifiCipherType;
                }
            }
        }

        // Reached when no scan result matches, which includes an empty scan list.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "此网络不存在");
        wifiCipherType = "3";

        return wifiCipherType;
    }
}
