package com.pt.mobileapp.view;

/**
 * 打印机连接状态回调接口
 * Implemented by the screens that show the current printer. SearchPrinterDevicesPresenter,
 * ConnectWifiDirectDialog and CommonFunction report through it.
 */
public interface IMainActivity {

    /**
     * 更新打印机连接状态显示
     */
    void updatePrinterStatus();

    /**
     * 更新连接WIFI结果
     *
     * @param connectWIFIClose  true once the connect attempt has ended
     * @param connectWIFIResult true when the phone joined the wanted network
     */
    void updateConnectWIFIResult(boolean connectWIFIClose, boolean connectWIFIResult);

    /**
     * 设置打印机连接状态显示
     *
     * @param printerStatus one of the screen's PRINTER_STATUS_* values (0 not connected, 1 searching,
     *                      2 connected)
     */
    void setPrinterStatus(int printerStatus);

    /**
     * 设置打印机状态图标下方的文字
     * Screens whose printer header has no such text (MainActivity, ActivitySearchDocumentListView)
     * keep this empty default.
     */
    default void setPrinterText(String text) {
    }
}
