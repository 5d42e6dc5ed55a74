package com.pt.mobileapp.presenter.wifiManager;

/**
 * Wi-Fi 连接参数
 */
public class PTWifiParameter {

    /**
     * Key used for a printer network when no password is given: the fixed device password that
     * WPS push-button configuration uses.
     */
    public static final String WIFI_WPS_PBC_PASSWORD_DEFAULT = "00000000";
}
