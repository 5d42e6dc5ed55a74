/*
 * Setters stage the fields of one printer. Each save method turns the staged fields into a new
 * entry in one of three device lists keyed by the staged ID, and the getters return those lists,
 * as PrinterDeviceModel shows.
 */
package com.pt.mobileapp.model.searchdevicemodel;

import android.util.SparseArray;

import com.pt.mobileapp.bean.searchdevicebean.PrinterDeviceBean;

public interface IPrinterDeviceModel {

    void setPrinterDeviceConnectMode(int mode);

    void setPrinterDeviceName(String name);

    void setPrinterDeviceIdentifier(String identifier);

    void setPrinterDeviceIP(String ip);

    void setPrinterDeviceMac(String mac);

    void setPrinterSoftAPLevel(int level);

    void setPrinterDeviceID(int id);

    void setPrinterSoftAPNetWordID(int id);

    void setPrinterSoftAPNeedPassWord(boolean needPassWord);

    void saveWifiPrinterDevices();

    void saveSoftAPPrinterDevices();

    void saveSearchPrinterDevices();

    SparseArray<PrinterDeviceBean> getWifiPrinterDevices();

    SparseArray<PrinterDeviceBean> getSoftAPPrinterDevices();

    SparseArray<PrinterDeviceBean> getPrinterDevices();


}
