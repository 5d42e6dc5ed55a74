package com.pt.mobileapp.view;

import java.util.List;

/**
 * 打印机列表回调接口
 * Implemented by ActivityPrinterList. SearchPrinterDevicesPresenter hands it the search results
 * and the outcome of joining a printer's network.
 */
public interface IActivityPrinterList {

    /**
     * 更新搜索到的打印机设备列表
     *
     * @param ssid            the phone's current SSID
     * @param printerList     "name / ip" rows of the printers found on that network
     * @param printerSsidList SSIDs of the printer access points found nearby
     */
    void updateSearchPrinterDevicesListView(String ssid, List<String> printerList, List<String> printerSsidList);

    /**
     * 更新连接WIFI结果
     *
     * @param connectWIFIClose  true once the connect attempt has ended
     * @param connectWIFIResult true when the phone joined the wanted network
     */
    void updateConnectWIFIResult(boolean connectWIFIClose, boolean connectWIFIResult);
}
