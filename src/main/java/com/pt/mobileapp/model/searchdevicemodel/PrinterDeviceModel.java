/*
 * Collects printers into three SparseArrays: Wi-Fi, soft-AP and searched devices. A caller stages
 * one device with the setters, then calls the matching save method, which copies the staged fields
 * into a new PrinterDeviceBean stored under the staged ID. Staged fields are never cleared, so a
 * value left from the previous device carries into the next save unless it is set again.
 */
package com.pt.mobileapp.model.searchdevicemodel;

import android.util.SparseArray;

import com.pt.mobileapp.bean.searchdevicebean.PrinterDeviceBean;

public class PrinterDeviceModel implements IPrinterDeviceModel {
    private int m_printerDeviceID = 0;
    private int m_printerDeviceConnectMode = 0;
    private String m_printerDeviceName = null;
    private String m_printerDeviceIdentifier = null;
    private String m_printerDeviceIP = null;
    private String m_printerDeviceMac = null;
    private int m_printerSoftAPLevel = 0;
    private int m_printerSoftAPNetWordID = 0;
    /**
     * Defaults to true, so a soft-AP device saved without a call to setPrinterSoftAPNeedPassWord
     * is marked as needing a password.
     */
    private boolean m_printerSoftAPNeedPassWord = true;
    /**
     * All three arrays are keyed by m_printerDeviceID. SparseArray.append replaces an entry whose
     * key already exists, so saving two devices with the same ID keeps only the second.
     */
    private SparseArray <PrinterDeviceBean> m_wifiPrinterDevicesArray = new SparseArray<>();
    private SparseArray <PrinterDeviceBean> m_softAPPrinterDevicesArray = new SparseArray<>();
    private SparseArray <PrinterDeviceBean> m_printerDevicesArray = new SparseArray<>();

    public PrinterDeviceModel(){

    }

    @Override
    public void setPrinterDeviceConnectMode(int mode) {
        m_printerDeviceConnectMode = mode;
    }

    @Override
    public void setPrinterDeviceID(int id) {
        m_printerDeviceID = id;
    }

    @Override
    public void setPrinterDeviceName(String name) {
        m_printerDeviceName = name;
    }

    @Override
    public void setPrinterDeviceIdentifier(String identifier) {
        m_printerDeviceIdentifier = identifier;
    }

    @Override
    public void setPrinterDeviceIP(String ip) {
        m_printerDeviceIP = ip;
    }

    @Override
    public void setPrinterDeviceMac(String mac) {
        m_printerDeviceMac = mac;
    }

    @Override
    public void setPrinterSoftAPLevel(int level) {
        m_printerSoftAPLevel = level;
    }

    @Override
    public void setPrinterSoftAPNetWordID(int id) {
        m_printerSoftAPNetWordID = id;
    }

    @Override
    public void setPrinterSoftAPNeedPassWord(boolean needPassWord) {
        m_printerSoftAPNeedPassWord = needPassWord;
    }

    @Override
    public void saveWifiPrinterDevices() {
        // A new bean per save means later setter calls leave earlier entries unchanged. Wi-Fi
        // entries take the identifier but none of the soft-AP fields.
        final PrinterDeviceBean device = new PrinterDeviceBean();

        device.setPrinterDeviceConnectMode(m_printerDeviceConnectMode);
        device.setPrinterDevicesName(m_printerDeviceName);
        device.setPrinterDeviceIdentifier(m_printerDeviceIdentifier);
        device.setPrinterDevicesIP(m_printerDeviceIP);
        device.setPrinterDevicesMac(m_printerDeviceMac);

        m_wifiPrinterDevicesArray.append(m_printerDeviceID,device);
    }

    @Override
    public void saveSoftAPPrinterDevices() {
        // Soft-AP entries take the level, network ID and password flag, but not the identifier.
        final PrinterDeviceBean device = new PrinterDeviceBean();

        device.setPrinterDeviceConnectMode(m_printerDeviceConnectMode);
        device.setPrinterDevicesName(m_printerDeviceName);
        device.setPrinterDevicesIP(m_printerDeviceIP);
        device.setPrinterDevicesMac(m_printerDeviceMac);
        device.setPrinterSoftAPLevel(m_printerSoftAPLevel);
        device.setPrinterSoftAPNetWordID(m_printerSoftAPNetWordID);
        device.setPrinterSoftAPNeedPassWord(m_printerSoftAPNeedPassWord);

        m_softAPPrinterDevicesArray.append(m_printerDeviceID,device);
    }

    @Override
    public void saveSearchPrinterDevices() {
        // Searched entries carry only the connect mode, name, IP and MAC.
        final PrinterDeviceBean device = new PrinterDeviceBean();

        device.setPrinterDeviceConnectMode(m_printerDeviceConnectMode);
        device.setPrinterDevicesName(m_printerDeviceName);
        device.setPrinterDevicesIP(m_printerDeviceIP);
        device.setPrinterDevicesMac(m_printerDeviceMac);

        m_printerDevicesArray.append(m_printerDeviceID,device);
    }

    @Override
    public SparseArray<PrinterDeviceBean> getWifiPrinterDevices() {
        // Returns the live array, not a copy, so changes the caller makes show up in this model.
        return m_wifiPrinterDevicesArray;
    }

    @Override
    public SparseArray<PrinterDeviceBean> getSoftAPPrinterDevices() {
        return m_softAPPrinterDevicesArray;
    }

    @Override
    public SparseArray<PrinterDeviceBean> getPrinterDevices() {
        return m_printerDevicesArray;
    }
}
