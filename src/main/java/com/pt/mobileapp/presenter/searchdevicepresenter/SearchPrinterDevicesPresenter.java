/*
 * Discovers printers and manages the Wi-Fi link to them, in three ways. The first is Bonjour: a
 * JmDNS listener collects "name/ ip" strings, and searchBonjourPrinterDevices turns them into
 * model entries after a 5 s wait. The second is the native LLD library, whose name:IP text reply
 * searchWifiPrinterDevices parses. The third is the Wi-Fi scan list, which
 * searchSoftAPPrinterDevices sorts by signal level. Results go into static SparseArrays shared by
 * every instance and into CommonVariables globals, which the getSearch methods read, so a search
 * must run before its matching getter. wifiConnect joins a network and, for printer access points,
 * starts a thread that polls the link and reports to whichever view is current.
 */
package com.pt.mobileapp.presenter.searchdevicepresenter;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.SparseArray;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.searchdevicebean.PrinterDeviceBean;
import com.pt.mobileapp.jnilib.LoadPrintLLD;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.model.searchdevicemodel.IPrinterDeviceModel;
import com.pt.mobileapp.model.searchdevicemodel.PrinterDeviceModel;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.Service;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifi.WifiAutoConnectManager;
import com.pt.mobileapp.presenter.wifiManager.PTWifiParameter;
import com.pt.mobileapp.view.IActivityPrinterList;
import com.pt.mobileapp.view.IMainActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public class SearchPrinterDevicesPresenter {
    /**
     * Native print library handle, loaded by every constructor. It is used by initPrintLLD, the
     * LLD network search and the single-printer existence check.
     */
    private LoadPrintLLD mLoadPrintLLD = null;

    /**
     * IMainActivity
     */
    private IMainActivity mIMainActivity = null;

    /**
     * IActivityPrinterList
     */
    private IActivityPrinterList mIActivityPrinterList = null;

    /**
     * printerDeviceModel
     */
    private IPrinterDeviceModel mIPrinterDeviceModel = null;


    /**
     * bonjour搜索到的打印机设备
     */
    private static SparseArray<PrinterDeviceBean> sBonjourWifiPrinterDevicesArray = new SparseArray<PrinterDeviceBean>();
    /**
     * softAP搜索到的打印机设备
     */
    private static SparseArray<PrinterDeviceBean> sSoftAPPrinterDevicesArray = new SparseArray<PrinterDeviceBean>();

    /**
     * Needed by every method that reads system Wi-Fi services or builds a PTWifiManager. The
     * no-argument constructor leaves it null, so only the Context constructors suit the search and
     * connect methods.
     */
    private Context mContext = null;

    /**
     * Source of the Wi-Fi scan list read by searchSoftAPPrinterDevices. It is null when the
     * no-argument constructor was used.
     */
    private PTWifiManager mPTWifiManager = null;

    /**
     * One JmDNS instance per presenter. searchBonjourPrinterDevices closes the previous one before
     * creating a new one, and the listener uses whichever is current to request service
     * resolution.
     */
    JmDNS jmDNS=null;
    /**
     * Services already resolved, checked with contains() so that a service resolved again is not
     * processed twice. Entries leave only through serviceRemoved.
     */
    ArrayList<Service> bonjourPrinter_ArrayList= new ArrayList<Service>();
    ArrayList<String> bonjourPrinter_String = new ArrayList<String>();
    /**
     * Static result of the last LLD network search, replaced wholesale from the model by
     * searchWifiPrinterDevices and read by getSearchPrinterDeviceInfo.
     */
    private static SparseArray<PrinterDeviceBean> sWifiPrinterDevicesArray = new SparseArray<PrinterDeviceBean>();

    /**
     * bonjour 搜索WIFI打印机设备的监听
     */
    ServiceListener mDnsServiceListener = new ServiceListener() {
        // Only starts resolution, passing a 1 ms timeout to requestServiceInfo. Entries are
        // recorded later, when JmDNS calls serviceResolved.
        @Override
        public void serviceAdded(javax.jmdns.ServiceEvent event) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "<Bonjour>Name:" + event.getName() + ", Type:" + event.getType());
            jmDNS.requestServiceInfo(event.getType(),event.getName(),1L);


        }

        // Synchronized on the listener object itself, the same lock searchBonjourPrinterDevices
        // takes while it reads bonjourPrinter_String, so removal never overlaps that parse.
        @Override
        public synchronized void serviceRemoved(ServiceEvent event) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "<Bonjour>Name:" + event.getName() + ", Type:" + event.getType());
            Service s = fromEvent(event);

            // Drops every stored string whose text after the first slash (leading space included)
            // occurs in the removed service's string form.
            for(int printerCount = 0;printerCount <bonjourPrinter_String.size();printerCount++){
                if(s.toString().indexOf(bonjourPrinter_String.get(printerCount).substring(bonjourPrinter_String.get(printerCount).indexOf("/")+1)) != -1){
                    bonjourPrinter_String.remove(printerCount);//移除打印机
                    // Steps the index back after a removal so that the element shifted into this
                    // slot is still checked.
                    printerCount--;

                }
            }
            bonjourPrinter_ArrayList.remove(s);
        }

        // Records a resolved printer once, only when its name passes printerNameFilterRule and its
        // URL uses port 631 or 9100.
        @Override
        public synchronized void serviceResolved(ServiceEvent event) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "<Bonjour>Name:" + event.getName() + ", Type:" + event.getType());
            Service s = fromEvent(event);

            // A service is added to the seen list before the name and port filters run, so a
            // rejected service is also ignored when it resolves again.
            if(!(bonjourPrinter_ArrayList.contains(s))){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "<Bonjour>Name:" + s.name  + ", Url:" + s.url.substring(7, s.url.length() - 4));
                bonjourPrinter_ArrayList.add(s);
                if(CommonFunction.printerNameFilterRule(s.name)){

                    String BonjourPrinterIPWithName = null;
                    String BonjourPrinterIP = null;
                    boolean isExist = false;

                    if(s.url.contains(":631") ) {
                        BonjourPrinterIP = s.url.substring(7, s.url.length() - 4);//去掉字符串中的 http://
                        BonjourPrinterIPWithName = s.name + "/ " + BonjourPrinterIP;
                    }
                    else if(s.url.contains(":9100")){
                        BonjourPrinterIP = s.url.substring(7, s.url.length() - 5);//去掉字符串中的 http://
                        BonjourPrinterIPWithName = s.name + "/ " + BonjourPrinterIP;
                    }
                    // 其他端口的服务不记录
                    if(BonjourPrinterIPWithName == null){
                        return;
                    }
                    for(int i=0;i<bonjourPrinter_String.size();i++){
                        if(BonjourPrinterIPWithName.toLowerCase().equals(bonjourPrinter_String.get(i).toLowerCase())){
                            isExist = true;
                            break;
                        }
                    }
                    if(!isExist){
                        bonjourPrinter_String.add(BonjourPrinterIPWithName);

                    }
                }
            }
        }
    };

    /**
     * Leaves the context, Wi-Fi manager, model and both views null. Only the LLD handle is set, so
     * this form cannot run searches that need the model or the system services.
     */
    public SearchPrinterDevicesPresenter(){
        mContext = null;
        mPTWifiManager = null;
        mIMainActivity = null;
        mIActivityPrinterList = null;
        mIPrinterDeviceModel = null;

        mLoadPrintLLD = CommonLoadLLD.loadPrintLLD();
    }

    /**
     * Sets up the context, Wi-Fi manager and device model but no view. Methods that call back into
     * mIMainActivity or mIActivityPrinterList will fail inside their try blocks and only log.
     */
    public SearchPrinterDevicesPresenter(Context context){
        mContext = context;
        mIMainActivity = null;
        mIActivityPrinterList = null;

        mPTWifiManager = new PTWifiManager(mContext);
        mIPrinterDeviceModel = (IPrinterDeviceModel)new PrinterDeviceModel();

        mLoadPrintLLD = CommonLoadLLD.loadPrintLLD();
    }

    /**
     * Wires the main-activity view, which getSoftAPPrinterStatus and most branches of the
     * connection-status thread call back.
     */
    public SearchPrinterDevicesPresenter(Context context, IMainActivity iMainActivity) {
        mContext = context;
        mIMainActivity = iMainActivity;
        mIActivityPrinterList = null;

        mPTWifiManager = new PTWifiManager(mContext);
        mIPrinterDeviceModel = (IPrinterDeviceModel)new PrinterDeviceModel();

        mLoadPrintLLD = CommonLoadLLD.loadPrintLLD();
    }

    /**
     * Wires the printer-list view, which getSearchPrinterDevices calls and which the status thread
     * uses when gAPPCurrentRunningUI is "ActivityPrinterList".
     */
    public SearchPrinterDevicesPresenter(Context context, IActivityPrinterList iActivityPrinterList){
        mContext = context;
        mIMainActivity = null;
        mIActivityPrinterList = iActivityPrinterList;

        mPTWifiManager = new PTWifiManager(mContext);
        mIPrinterDeviceModel = (IPrinterDeviceModel)new PrinterDeviceModel();

        mLoadPrintLLD = CommonLoadLLD.loadPrintLLD();
    }



    /**
     * 获取搜索到的打印机设备信息 by Bonjour
     */
    public List<String> getSearchBonjourPrinterDevice() {
        // Reads sBonjourWifiPrinterDevicesArray, so searchBonjourPrinterDevices must have filled
        // it first. It returns display strings "name / ip" and returns null on any exception.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            List<String> printerList = new ArrayList<String>();
            List<String> printerSSIDList = new ArrayList<String>();
            List<String> bonjourPrinterNameArray = new ArrayList<String>();
            List<String> bonjourPrinterIpArray = new ArrayList<String>();

            // Fills four lists in the same index order. Entry i of the names, IPs and identifiers
            // published below describes display line i.
            for (int i = 0; i < sBonjourWifiPrinterDevicesArray.size(); i++) {
                printerList.add(sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDevicesName() + " / " + sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDevicesIP());

                bonjourPrinterNameArray.add(sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDevicesName());
                bonjourPrinterIpArray.add(sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDevicesIP());
                printerSSIDList.add(sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDeviceIdentifier());

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "搜索到的第" + i + "个打印机" + sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDevicesName() + " / " + sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDevicesIP());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "搜索到的第" + i + "个打印机标识" + sBonjourWifiPrinterDevicesArray.valueAt(i).getPrinterDeviceIdentifier());
            }

            // Refreshes the shared current-SSID global as a side effect, which
            // searchWifiPrinterDevices later relies on.
            PTWifiManager pWifiManager = new PTWifiManager(mContext);
            CommonVariables.gSystemCurrentSSID = pWifiManager.getSSID();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤前)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID);

            // Character code 34 is the double quote. When the SSID starts with one, both the first
            // and the last character are dropped, so "\"Office\"" becomes Office. The trailing
            // quote is assumed and not checked.
            if (CommonVariables.gSystemCurrentSSID != null && CommonVariables.gSystemCurrentSSID != "" && CommonVariables.gSystemCurrentSSID.indexOf(34) == 0) {
                CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1, CommonVariables.gSystemCurrentSSID.length() - 1);
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤后)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID);

            // Publishes the parallel lists globally, replacing any earlier lists rather than
            // appending to them.
            CommonVariables.gPrinterBonjourIdentifier = printerSSIDList;
            CommonVariables.gBonjourPrinterName = bonjourPrinterNameArray;
            CommonVariables.gBonjourPrinterIp = bonjourPrinterIpArray;

            return printerList;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 获取搜索到的打印机设备信息
     */
    public void getSearchPrinterDevices() {
        // Builds the printer-list screen from Bonjour results plus scanned access points with a
        // level above -80. For example, -65 is kept while -80 and -85 are dropped. It needs the
        // IActivityPrinterList constructor, because otherwise the final view call throws and is
        // only logged.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            List<String> printerList = new ArrayList<String>();
            List<String> printerList_ssid = new ArrayList<String>();

            // May be null if the Bonjour getter failed, and is passed to the view as is.
            printerList = getSearchBonjourPrinterDevice();

            // Reads the static array left by the last searchSoftAPPrinterDevices call, which holds
            // entries ordered from strongest to weakest signal.
            if (sSoftAPPrinterDevicesArray.size() != 0) {
                for (int i = 0; i < sSoftAPPrinterDevicesArray.size(); i++) {
                    if (sSoftAPPrinterDevicesArray.valueAt(i).getPrinterSoftAPLevel() > -80) {
                        printerList_ssid.add(sSoftAPPrinterDevicesArray.valueAt(i).getPrinterDevicesName());
                    }
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "WifiPrinterDevices Size:" + sWifiPrinterDevicesArray.size() + ", SoftAPPrinterDevices Size:" + sSoftAPPrinterDevicesArray.size());

            PTWifiManager pWifiManager = new PTWifiManager(mContext);
            CommonVariables.gSystemCurrentSSID = pWifiManager.getSSID();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤前)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID);

            // Same quote stripping as in getSearchBonjourPrinterDevice: a leading character code
            // 34 causes the first and last characters to be removed.
            if (CommonVariables.gSystemCurrentSSID != null && CommonVariables.gSystemCurrentSSID != "" && CommonVariables.gSystemCurrentSSID.indexOf(34) == 0) {
                CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1, CommonVariables.gSystemCurrentSSID.length() - 1);
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤后)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID);
            mIActivityPrinterList.updateSearchPrinterDevicesListView(CommonVariables.gSystemCurrentSSID, printerList, printerList_ssid);
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

    /**
     * 过虑搜索到的打印机设备信息
     */
    public void getSearchPrinterDeviceInfo() {
        // Makes the entry at index 0 of the last LLD search the app's current printer. An empty
        // result leaves the current name and IP unchanged.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            if (sWifiPrinterDevicesArray.size() != 0) {
                CommonVariables.gAPPCurrentUsePrinterName = sWifiPrinterDevicesArray.valueAt(0).getPrinterDevicesName();
                CommonVariables.gAPPCurrentUsePrinterIPOrMAC = sWifiPrinterDevicesArray.valueAt(0).getPrinterDevicesIP();
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

    /**
     * 获取当前钩选的打印机是否连接上
     */
    public boolean getWifiPrinterConnectStatus(String localPrinterIp) {
        // Refreshes the local IP global and then asks the LLD whether the given IP answers. On
        // success, searchNetPrinterIsExist also overwrites the current printer name, series and IP
        // globals.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            String destPrinterIp = localPrinterIp;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "destPrinterIp :" + destPrinterIp);

            CommonVariables.localIP = CommonFunction.getLocalIP();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "localIP :" + CommonVariables.localIP);

            return searchNetPrinterIsExist(CommonVariables.localIP, destPrinterIp);

        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前钩选的打印机ssid连接状态
     */
    public void getSoftAPPrinterStatus(String ssid) {
        // Rescans access points and, if one named exactly ssid is found while the phone is joined
        // to it, marks the printer connected and calls mIMainActivity.updatePrinterStatus. That
        // call needs the IMainActivity constructor.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            sSoftAPPrinterDevicesArray.clear();

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机SoftAP前(clear()后) Size:" + sSoftAPPrinterDevicesArray.size());

            // 更新sSoftAPPrinterDevicesArray的值
            searchSoftAPPrinterDevices();

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机SoftAP Size:" + sSoftAPPrinterDevicesArray.size());

            int printerNumberInFiles = sSoftAPPrinterDevicesArray.size();

            // Stops at the first entry with the requested name, whether or not the phone is on
            // that network. The final size log runs only when no entry matches.
            if (printerNumberInFiles != 0) {
                for (int i = 0; i < printerNumberInFiles; i++) {
                    if (ssid.equals(sSoftAPPrinterDevicesArray.valueAt(i).getPrinterDevicesName())) {
                        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                        if (mWifiManager == null) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager == null");
                        }
                        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                        if (mWifiInfo == null) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiInfo == null");
                            return;
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ssid_IN:" + ssid + ", mWifiInfo.SSID:" + mWifiInfo.getSSID());
                        // 如果当前连接的WIFI匹配到钩选的打印机
                        if (ssid.equals(mWifiInfo.getSSID().substring(1, mWifiInfo.getSSID().length() - 1))) {
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                            CommonVariables.gAlreadyConnected = true;
                            mIMainActivity.updatePrinterStatus();
                        }
                        return;
                    }
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "WifiPrinterDevices Size:" + sWifiPrinterDevicesArray.size() + ", SoftAPPrinterDevices Size:" + sSoftAPPrinterDevicesArray.size());
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

    /**
     * get wifi connect status thread
     */
    private class getWifiConnectionStatusThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                // Counts milliseconds waited in 2 s polls across both loops. The initial 10 s of
                // sleep is not included.
                int qRCodeConnectTimeout = 0;
                CommonVariables.qRCodeWifiSSIDSuccess = 0;

                // Only this first sleep is guarded locally. An interruption during the second
                // sleep, or later, goes to the outer catch, which reports failure.
                try{
                    // 等待5秒
                    Thread.sleep(5000);
                }catch(Exception ex){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                    ex.printStackTrace();
                }
                Thread.sleep(5000);

                // Poll counter shared by both loops. The SSID loop below stops once it reaches 10,
                // so polls spent waiting for a network shorten it. For example, three network
                // polls leave i at 5, which allows at most five SSID polls.
                int i = 2;
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第 1 次休眠50000毫秒");
                NetworkInfo mNetworkInfo = CommonVariables.gConnectivityManager.getActiveNetworkInfo();
                // Waits for any active network, polling every 2 s. After 15 polls the counter
                // reaches 30000, and the thread reports failure and ends.
                while (mNetworkInfo == null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "[mNetworkInfo == null] ");

                    Thread.sleep(2000);
                    qRCodeConnectTimeout = qRCodeConnectTimeout + 2000;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第 " + i + " 次休眠20000毫秒, qRCodeConnectTimeout:" + qRCodeConnectTimeout);
                    mNetworkInfo = CommonVariables.gConnectivityManager.getActiveNetworkInfo();

                    i++;
                    if (qRCodeConnectTimeout >= 30000) {
                        CommonVariables.qRCodeWifiSSIDSuccess = 2;
                        switch (CommonVariables.gAPPCurrentRunningUI) {
                            case "ActivityPrinterList":
                                mIActivityPrinterList.updateConnectWIFIResult(true, false);
                                break;
                            case "MainActivity":
                                mIMainActivity.updateConnectWIFIResult(true, false);
                                break;
                            case "ActivityFuncScan":
                                mIMainActivity.updateConnectWIFIResult(true, false);
                                break;
                            case "ActivityFuncFax":
                                mIMainActivity.updateConnectWIFIResult(true, false);
                                break;
                            case "ActivityFuncPrint":
                                mIMainActivity.updateConnectWIFIResult(true, false);
                                break;
                            case "ActivityPrintDocumentList":
                                mIMainActivity.updateConnectWIFIResult(true, false);
                                break;
                            case "ActivitySearchDocumentListView":
                                mIMainActivity.updateConnectWIFIResult(true, false);
                                break;
                            case "ActivityScanImageFileListView":
                                mIMainActivity.updateConnectWIFIResult(true, false);
                                break;
                        }

                        return;
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "[mNetworkInfo != null] getState:" + mNetworkInfo.getState() + ", isConnected:" + mNetworkInfo.isConnected() + ", isConnectedOrConnecting:" + mNetworkInfo.isConnectedOrConnecting() + ", isAvailable:" + mNetworkInfo.isAvailable());

                // Each pass waits for the joined SSID to contain gCurrentSSID and then judges the
                // result. The loop exits only through the breaks in the matched-name branch or
                // through an exception.
                do {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "do Begin...");
                    WifiInfo wifiInfo = CommonVariables.gWifiManager.getConnectionInfo();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wifiInfo.getSSID:" + wifiInfo.getSSID() + ", CommonVariables.gCurrentSSID:" + CommonVariables.gCurrentSSID);
                    // Uses a substring test, so the quoted system SSID "\"DIRECT-ab\"" matches a
                    // gCurrentSSID of DIRECT-ab.
                    while (!wifiInfo.getSSID().toString().contains(CommonVariables.gCurrentSSID)) {
                        Thread.sleep(2000);
                        qRCodeConnectTimeout = qRCodeConnectTimeout + 2000;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第 " + i + " 次休眠20000毫秒, qRCodeConnectTimeout:" + qRCodeConnectTimeout);
                        wifiInfo = CommonVariables.gWifiManager.getConnectionInfo();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wifiInfo.getSSID:" + wifiInfo.getSSID());
                        i++;
                        if (i >= 10) {
                            break;
                        }
                    }

                    // Proceeds only when the system reports an SSID other than the empty and
                    // placeholder values checked here and a target SSID has been set. Otherwise
                    // the poll repeats.
                    if (wifiInfo.getSSID() != null && wifiInfo.getSSID() != "" && wifiInfo.getSSID() != "<unknown ssid>" && wifiInfo.getSSID() != "0x" && (CommonVariables.gCurrentSSID != null)) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wifiInfo.getSSID:" + wifiInfo.getSSID() + ", CommonVariables.gCurrentSSID:" + CommonVariables.gCurrentSSID + ", CommonGlobalData.QRCodeWifiSSID:" + CommonVariables.qRCodeWifiSSID);
                        // Success needs both the name match and a supplicant state of COMPLETED,
                        // compared case-insensitively as text. Association alone is not enough.
                        if (wifiInfo.getSSID().toString().contains(CommonVariables.gCurrentSSID) && wifiInfo.getSupplicantState().toString().toLowerCase().equals("COMPLETED".toLowerCase())) {
                            CommonVariables.qRCodeWifiSSIDSuccess = 1;

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功...CommonVariables.qRCodeWifiSSIDSuccess =1");
                            // 更新UI显示
                            switch (CommonVariables.gAPPCurrentRunningUI) {
                                case "ActivityPrinterList":
                                    mIActivityPrinterList.updateConnectWIFIResult(true, true);
                                    break;
                                case "MainActivity":
                                    mIMainActivity.updateConnectWIFIResult(true, true);
                                    break;
                                case "ActivityFuncScan":
                                    mIMainActivity.updateConnectWIFIResult(true, true);
                                    break;
                                case "ActivityFuncFax":
                                    mIMainActivity.updateConnectWIFIResult(true, true);
                                    break;
                                case "ActivityFuncPrint":
                                    mIMainActivity.updateConnectWIFIResult(true, true);
                                    break;
                                case "ActivityPrintDocumentList":
                                    mIMainActivity.updateConnectWIFIResult(true, true);
                                    break;
                                case "ActivitySearchDocumentListView":
                                    mIMainActivity.updateConnectWIFIResult(true, true);
                                    break;
                                case "ActivityScanImageFileListView":
                                    mIMainActivity.updateConnectWIFIResult(true, true);
                                    break;
                            }
                        } else {
                            // The name is known but either did not match or was not fully
                            // connected. The thread reports failure and leaves the polling loop.
                            CommonVariables.qRCodeWifiSSIDSuccess = 2;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...CommonVariables.qRCodeWifiSSIDSuccess =2");
                            switch (CommonVariables.gAPPCurrentRunningUI) {
                                case "ActivityPrinterList":
                                    mIActivityPrinterList.updateConnectWIFIResult(true, false);
                                    break;
                                case "MainActivity":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityFuncScan":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityFuncFax":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityFuncPrint":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityPrintDocumentList":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivitySearchDocumentListView":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityScanImageFileListView":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                            }
                            break;
                        }
                        break;
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wifi名称为空");
                        // Reports failure once the counted wait reaches 30000 ms while the system
                        // still gives no usable SSID.
                        if (qRCodeConnectTimeout >= 30000) {
                            CommonVariables.qRCodeWifiSSIDSuccess = 2;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...CommonVariables.qRCodeWifiSSIDSuccess =2");
                            // 更新UI显示
                            switch (CommonVariables.gAPPCurrentRunningUI) {
                                case "ActivityPrinterList":
                                    mIActivityPrinterList.updateConnectWIFIResult(true, false);
                                    break;
                                case "MainActivity":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityFuncScan":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityFuncFax":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityFuncPrint":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityPrintDocumentList":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivitySearchDocumentListView":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                                case "ActivityScanImageFileListView":
                                    mIMainActivity.updateConnectWIFIResult(true, false);
                                    break;
                            }

                        }
                    }

                } while (true);
            } catch (Exception ex) {
                // Any exception, including an interrupted sleep or a missing view reference, is
                // reported to the current view as a failed connection.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                // 更新UI显示
                switch (CommonVariables.gAPPCurrentRunningUI) {
                    case "ActivityPrinterList":
                        mIActivityPrinterList.updateConnectWIFIResult(true, false);
                        break;
                    case "MainActivity":
                        mIMainActivity.updateConnectWIFIResult(true, false);
                        break;
                    case "ActivityFuncScan":
                        mIMainActivity.updateConnectWIFIResult(true, false);
                        break;
                    case "ActivityFuncFax":
                        mIMainActivity.updateConnectWIFIResult(true, false);
                        break;
                    case "ActivityFuncPrint":
                        mIMainActivity.updateConnectWIFIResult(true, false);
                        break;
                    case "ActivityPrintDocumentList":
                        mIMainActivity.updateConnectWIFIResult(true, false);
                        break;
                    case "ActivitySearchDocumentListView":
                        mIMainActivity.updateConnectWIFIResult(true, false);
                        break;
                    case "ActivityScanImageFileListView":
                        mIMainActivity.updateConnectWIFIResult(true, false);
                        break;
                }
                ex.printStackTrace();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        }
    }

    /**
     * wifi 连接
     */
    public void wifiConnect(String SSID, String password) {
        // Joins the given network. For SSIDs containing either printer access-point prefix
        // (case-insensitive), it saves the credentials, picks the cipher from the scan data and
        // starts the status thread. Any other network gets a plain WPA connect with no saving and
        // no polling.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            // 要连接的是SoftAP或WiFi Direct打印机
            if (SSID.toLowerCase().contains("ZALTALOR-AP-".toLowerCase()) || SSID.toLowerCase().contains("DIRECT-".toLowerCase())) {
                PTWifiManager pWifiManager = new PTWifiManager(mContext);

                // 保存打印机连接信息
                CommonFunction.savePrinterConnectInfo(mContext, SSID, password);
                // 保存打印机密码，MainActivity的CheckDefaultPassword据此提醒修改默认密码
                CustomDatabaseHelper printerInfoDB = new CustomDatabaseHelper(mContext);
                printerInfoDB.InsertPrinterInfo(printerInfoDB.getWritableDatabase(), SSID, password);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call wac.connect 创建当前新WiFi连接");
                WifiAutoConnectManager wac = new WifiAutoConnectManager(CommonVariables.gWifiManager);
                String tmp_key = password;
                // A null password is replaced by the WPS default from PTWifiParameter for the
                // printer path only. The non-printer path passes password through unchanged.
                if (tmp_key == null) {
                    tmp_key = PTWifiParameter.WIFI_WPS_PBC_PASSWORD_DEFAULT;
                }

                // 获取当前打印机的是否加密
                boolean tmpNeedPassword = true;
                // Calls get(i) by key, which relies on the keys 0..n-1 that
                // searchSoftAPPrinterDevices assigns. The first scanned name contained in SSID
                // supplies the saved network id and the password flag. With no match, WPA is
                // assumed and gSSIDNetWordID keeps its old value.
                for (int i = 0; i < sSoftAPPrinterDevicesArray.size(); i++) {
                    if (SSID.contains(sSoftAPPrinterDevicesArray.get(i).getPrinterDevicesName())) {
                        CommonVariables.gSSIDNetWordID = sSoftAPPrinterDevicesArray.get(i).getPrinterSoftAPNetWordID();
                        tmpNeedPassword = sSoftAPPrinterDevicesArray.get(i).getPrinterSoftAPNeedPassWord();
                        break;
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ssid:" + SSID + ", wifiAdmin.getNetworkId():" + pWifiManager.getNetworkId());
                if (tmpNeedPassword) {
                    // The network id passed here comes from the current connection through
                    // PTWifiManager, not from gSSIDNetWordID set just above.
                    wac.connect(SSID, tmp_key, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA, pWifiManager.getNetworkId());
                } else {
                    wac.connect(SSID, tmp_key, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS, pWifiManager.getNetworkId());
                }

                // 长时间的方法 启动一个线程去处理。
                getWifiConnectionStatusThread getWifiConnectionStatus_thread = new getWifiConnectionStatusThread();
                getWifiConnectionStatus_thread.start();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getWifiConnectionStatusThread()线程 获取扫描二维码WIFI状态 Begin");
            } else {
                PTWifiManager pWifiManager = new PTWifiManager(mContext);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call wac.connect 创建当前新WiFi连接");
                WifiAutoConnectManager wac = new WifiAutoConnectManager(CommonVariables.gWifiManager);
                wac.connect(SSID, password, WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA, pWifiManager.getNetworkId());
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

    /**
     * 初始化PrintLLD
     */
    private boolean initPrintLLD() {
        // Builds the LLD configuration as a JSON object of four string fields taken from
        // CommonVariables, for example {"AndroidSDKVersion":"v", "PlatformType":"p", ...}. The
        // values are inserted without escaping. It returns false only if initLLD throws.
        try {
            String configJson = "{" +
                    "\"AndroidSDKVersion\":" + "\"" + CommonVariables.androidSDKVersion + "\", " +
                    "\"PlatformType\":" + "\"" + CommonVariables.printPlatformType + "\", " +
                    "\"PrintModelType\":" + "\"" + CommonVariables.printModelType + "\", " +
                    "\"PrintLanguageType\":" + "\"" + CommonVariables.printLanguageType + "\"}";

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mLoadPrintLLD.initLLD() 初始化LLD开始.");
            // The second argument is passed to the native library exactly as written, and its
            // meaning is defined there.
            mLoadPrintLLD.initLLD(configJson, 4);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call loadjni.initLLD() 初始化Print LLD库 结束.");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            return true;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call loadjni.initLLD() 初始化Print LLD库 失败. (catch)End...");
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Wraps the resolved info's name and URL in a Service. serviceResolved and serviceRemoved rely
     * on this for duplicate detection, through contains() and remove().
     */
    private Service fromEvent(ServiceEvent event) {
        return new Service(event.getInfo().getName(), event.getInfo().getURL());
    }
    /**
     * bonjour 搜索WIFI打印机设备
     */
    public void searchBonjourPrinterDevices() {
        // Starts a fresh JmDNS browse on the phone's Wi-Fi address, blocks the calling thread for
        // 5 s while the listener collects results, then converts every collected string into a
        // model entry. It publishes the model's array statically and sets gBonjourSearchFinished.
        String [] printersInfoArray = new String[3];
        try {
            sBonjourWifiPrinterDevicesArray.clear();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "create jmDNS.");
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // WifiInfo gives the IPv4 address as an int with the first octet in the low byte.
                // For example, 0x0501A8C0 yields the bytes 192, 168, 1, 5.
                byte[] ip = {
                        (byte) (ipAddress & 0xff),
                        (byte) (ipAddress >> 8 & 0xff),
                        (byte) (ipAddress >> 16 & 0xff),
                        (byte) (ipAddress >> 24 & 0xff)
                };
                InetAddress deviceIpAddress = InetAddress.getByAddress(ip);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "deviceIpAddress  :"+deviceIpAddress);
                // Closes the previous instance so that repeated searches do not leave several
                // browsers running on the same presenter.
                if (jmDNS != null) {
                    jmDNS.close();
                }
                jmDNS = JmDNS.create(deviceIpAddress , "FindDevice");




                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "jmDNS.addServiceListener().");
                // The same listener receives events for each registered printer service type, so
                // one IP seen under several types is stored once by the case-insensitive string
                // check.
                jmDNS.addServiceListener("_ipp._tcp.local.",mDnsServiceListener);
                jmDNS.addServiceListener("_pdl-datastream._tcp.local.",mDnsServiceListener);
                jmDNS.addServiceListener("_privet._tcp.local.",mDnsServiceListener);
                jmDNS.addServiceListener("_printer._tcp.local.",mDnsServiceListener);
                jmDNS.addServiceListener("_printer._tcp.local.",mDnsServiceListener);

            }catch (IOException e){
                e.printStackTrace();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(异常)End...");

            }
            sBonjourWifiPrinterDevicesArray.clear();

            int printerCount = 0;
            // 等待监听收集bonjour搜索结果
            Thread.sleep(5000);
            // Holds the listener lock, the same one its synchronized callbacks use, so the list
            // cannot change during the loop.
            synchronized (mDnsServiceListener) {
            for (int i=0;i<bonjourPrinter_String.size();i++) {
                printersInfoArray[2] = bonjourPrinter_String.get(i).substring(0,bonjourPrinter_String.get(i).lastIndexOf("/"));
                printersInfoArray[0] = printersInfoArray[2];

                if(bonjourPrinter_String.get(i).indexOf("Series") != -1){
                    printersInfoArray[0] = bonjourPrinter_String.get(i).substring(0,bonjourPrinter_String.get(i).indexOf("Series")+6);
                }
                if(bonjourPrinter_String.get(i).indexOf("series") != -1){
                    printersInfoArray[0] = bonjourPrinter_String.get(i).substring(0,bonjourPrinter_String.get(i).indexOf("series")+6);
                }
                printersInfoArray[1] = bonjourPrinter_String.get(i).substring(bonjourPrinter_String.get(i).lastIndexOf("/") + 1).trim();

                // IDs run 1, 2, 3 and so on in list order, and connect mode 0 marks a network
                // printer.
                printerCount = printerCount + 1;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "搜索到的第" + i + "个打印机" + printersInfoArray[0] + " / " + printersInfoArray[1]);

                mIPrinterDeviceModel.setPrinterDeviceID(printerCount);
                mIPrinterDeviceModel.setPrinterDeviceConnectMode(0);
                mIPrinterDeviceModel.setPrinterDeviceName(printersInfoArray[0]);
                mIPrinterDeviceModel.setPrinterDeviceIdentifier(printersInfoArray[2]);
                mIPrinterDeviceModel.setPrinterDeviceIP(printersInfoArray[1]);
                mIPrinterDeviceModel.saveWifiPrinterDevices();
            }
            }

            // Replaces the static reference with the model's array rather than copying into the
            // cleared one.
            sBonjourWifiPrinterDevicesArray = mIPrinterDeviceModel.getWifiPrinterDevices();

            CommonVariables.gBonjourSearchFinished = true;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Catch)Enter...");
            e.printStackTrace();
        }
    }

    /**
     * 搜索WIFI或者SoftAP打印机设备
     */
    public int searchWifiPrinterDevices() {
        // Initialises the LLD, refreshes the local IP and runs a native search chosen by the
        // current SSID and connect mode, then parses the name:IP reply into the model. It needs
        // gSystemCurrentSSID to be non-null, as set by the getSearch methods. It returns the
        // number of stored printers, or 0 on any exception.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            // 初始化应用在手机上的默认参数(平台类型, 搜索打印机类型, 初始化LLD库,)
            initPrintLLD();

            // 获取本机IP(localIP)
            CommonVariables.localIP = CommonFunction.getLocalIP();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call loadPrintLLD.searchNetPrinter() 搜索已连接到Wifi的打印机");
            byte[] printers_json_byte = null;
            // On a printer access point, connect mode 0 runs the normal network search and mode 1
            // runs the SoftAP search. Any other mode leaves the reply null, so the String
            // constructor below throws and the method returns 0.
            if (CommonVariables.gSystemCurrentSSID.toLowerCase().contains("ZALTALOR-AP-".toLowerCase()) || CommonVariables.gSystemCurrentSSID.toLowerCase().contains("DIRECT-".toLowerCase())) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的WIFI-SSID为:" + CommonVariables.gSystemCurrentSSID + ", 需进行SoftAP打印机搜索.");
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机连接方式:WIFI_MODE， System当前连接的WIFI-SSID为:" + CommonVariables.gSystemCurrentSSID);
                    printers_json_byte = mLoadPrintLLD.searchNetPrinter(CommonVariables.localIP);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机连接方式:SOFT_AP_MODE， System当前连接的WIFI-SSID为:" + CommonVariables.gSystemCurrentSSID);
                    printers_json_byte = mLoadPrintLLD.searchSoftAPNetPrinter(CommonVariables.localIP);
                }
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的WIFI-SSID为:" + CommonVariables.gSystemCurrentSSID + ", 需进行WiFi与SoftAP打印机搜索.");
                printers_json_byte = mLoadPrintLLD.searchNetPrinter(CommonVariables.localIP);
            }

            // 依次存放打印机名称与IP地址
            String printersInfoArray[] = new String[100];

            // [String类型] printers 字符串
            String printers_String = new String(printers_json_byte);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "搜索到的网络打印机([String类型]printers_String):" + printers_String);
            // 去掉字符串中的 {} " 符号
            printers_String = printers_String.replace("{", "").replace("}", "").replace("\"", "") + ",";

            int printerCount = 0;
            while (printers_String.length() != 0 && printers_String.indexOf(":") != -1 && printers_String != "") {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "循环搜索到的[String类型]打印机列表 进行分检处理");
                // 按逗号分割打印机列表
                String[] printerNameAndIP_String = printers_String.split(",");
                for (int j = 0; j <= printerNameAndIP_String.length - 1; j++) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "[String[]类型]printerNameAndIP_String[" + j + "]:" + printerNameAndIP_String[j].toString());
                }
                String[] printerNameAndIP = printerNameAndIP_String[0].split(":"); // 第一个打印机
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "[String[]类型]printerNameAndIP:" + printerNameAndIP_String[0]);

                // A first pair without a colon ends the parse, keeping any printers already saved.
                if (printerNameAndIP.length > 1) {
                    printersInfoArray[printerCount * 2] = printerNameAndIP[0];
                    printersInfoArray[printerCount * 2 + 1] = printerNameAndIP[1];
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机名称:" + printersInfoArray[printerCount * 2] + ", 打印机IP地址:" + printersInfoArray[printerCount * 2 + 1]);
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "printerNameAndIP.length<=1");
                    break;
                }
                // Removes every occurrence of the handled "name:ip," token, so an identical pair
                // listed twice is stored only once. The loop ends when no colon remains.
                printers_String = printers_String.replace(printerNameAndIP_String[0] + ",", "");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "截剪已分检后 搜索到的[String类型]打印机列表(printers_String):" + printers_String);
                printerCount = printerCount + 1;

                mIPrinterDeviceModel.setPrinterDeviceID(printerCount);
                mIPrinterDeviceModel.setPrinterDeviceConnectMode(0);
                mIPrinterDeviceModel.setPrinterDeviceName(printerNameAndIP[0]);
                mIPrinterDeviceModel.setPrinterDeviceIP(printerNameAndIP[1]);
                mIPrinterDeviceModel.saveWifiPrinterDevices();

                if(printerNameAndIP.length > 1){
                    continue;
                }else{
                    break;
                }
            }
            sWifiPrinterDevicesArray = mIPrinterDeviceModel.getWifiPrinterDevices();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "sWifiPrinterDevicesArray.size:" + sWifiPrinterDevicesArray.size());

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
            return sWifiPrinterDevicesArray.size();
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Catch)Enter...");
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 搜索SoftAP打印机设备
     */
    public int searchSoftAPPrinterDevices() {
        // Turns the current Wi-Fi scan list into SoftAP entries (connect mode 1), all sharing the
        // IP in CommonVariables.softAPPrinterDeviceIP. It then moves them into the static array,
        // strongest signal first, under keys 0..n-1. It returns that count, or 0 when the scan
        // list is null or empty, or on an exception.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机SoftAP前(clear()前) Size:" + sSoftAPPrinterDevicesArray.size());
            sSoftAPPrinterDevicesArray.clear();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机SoftAP前(clear()后) Size:" + sSoftAPPrinterDevicesArray.size());

            List<ScanResult> softApPrinterList = mPTWifiManager.getWifiList();

            int softAPPrinterDevicesCount = 0;
            if (softApPrinterList != null && softApPrinterList.size() != 0) {
                for (int i = 0; i < softApPrinterList.size(); i++) {
                    softAPPrinterDevicesCount = softAPPrinterDevicesCount + 1;

                    mIPrinterDeviceModel.setPrinterDeviceID(softAPPrinterDevicesCount);
                    mIPrinterDeviceModel.setPrinterDeviceConnectMode(1);
                    mIPrinterDeviceModel.setPrinterDeviceName(softApPrinterList.get(i).SSID.toString());
                    mIPrinterDeviceModel.setPrinterDeviceIP(CommonVariables.softAPPrinterDeviceIP.toString());
                    mIPrinterDeviceModel.setPrinterSoftAPLevel(softApPrinterList.get(i).level);
                    // 匹配已保存的WiFi配置, 设置该打印机的networkId
                    for (int j = 0; j < CommonVariables.gWifiConfigurationWifiList.size(); j++) {
                        // 从wifiConfiguration.SSID 与 softApPrinterListdefault.SSID 匹配成功
                        if (CommonVariables.gWifiConfigurationWifiList.get(j).SSID.toString().contains(softApPrinterList.get(i).SSID.toString())) {
                            mIPrinterDeviceModel.setPrinterSoftAPNetWordID(CommonVariables.gWifiConfigurationWifiList.get(j).networkId);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SSID:" + softApPrinterList.get(i).SSID.toString() + ", networkId:" + CommonVariables.gWifiConfigurationWifiList.get(j).networkId);
                            break;
                        }
                    }
                    // softApPrinterList[i].capabilities is "[WPA-PSK-CCMP+TKIP][ESS]"; softApPrinterList[i].capabilities is "[ESS]"
                    if (softApPrinterList.get(i).capabilities.trim().equals("") || softApPrinterList.get(i).capabilities.trim().equals("[ESS]")) {
                        // capabilities属性为空,说明这个无线网络是非加密的
                        // 设置SoftAP搜索到的打印密码密码为false
                        mIPrinterDeviceModel.setPrinterSoftAPNeedPassWord(false);
                    } else {
                        // capabilities属性不为空,说明这个无线网络是加密的
                        // 设置SoftAP搜索到的打印密码密码为True
                        mIPrinterDeviceModel.setPrinterSoftAPNeedPassWord(true);
                    }

                    mIPrinterDeviceModel.saveSoftAPPrinterDevices();
                }

                SparseArray<PrinterDeviceBean> softAPPrinterDevicesArrayTmp =  mIPrinterDeviceModel.getSoftAPPrinterDevices();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "softAPPrinterDevicesArrayTmp.size:" + softAPPrinterDevicesArrayTmp.size() + ", this.mIPrinterDeviceModel.size:" + mIPrinterDeviceModel.getSoftAPPrinterDevices().size());

                // 按信号强度从高到低排序
                int tmpCount = 0;
                // A selection sort. Each pass finds the highest level in the remaining entries,
                // removes it and appends it under the next key. Levels -70, -50, -60 come out as
                // -50, -60, -70 with keys 0, 1, 2. On a tie, the strict comparison keeps the
                // earlier entry.
                while (true) {
                    int indexTmp = 0;
                    PrinterDeviceBean tmpPrinter = softAPPrinterDevicesArrayTmp.valueAt(0);
                    if (softAPPrinterDevicesArrayTmp.size() != 1) {
                        for (int j = 1; j < softAPPrinterDevicesArrayTmp.size(); j++) {
                            if (tmpPrinter.getPrinterSoftAPLevel() < softAPPrinterDevicesArrayTmp.valueAt(j).getPrinterSoftAPLevel()) {
                                tmpPrinter = softAPPrinterDevicesArrayTmp.valueAt(j);
                                indexTmp = j;
                            }
                        }
                    }
                    // 获取tmpPrinter搜索到打印机后 移除该元素
                    softAPPrinterDevicesArrayTmp.removeAt(indexTmp);
                    sSoftAPPrinterDevicesArray.append(tmpCount, tmpPrinter);
                    tmpCount = tmpCount + 1;
                    if (softAPPrinterDevicesArrayTmp.size() == 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机SoftAP Size:" + sSoftAPPrinterDevicesArray.size());
                        return sSoftAPPrinterDevicesArray.size();
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "softAPPrinterDevicesCount:" + tmpCount + ", sSoftAPPrinterDevicesArray.size():" + sSoftAPPrinterDevicesArray.size());
                }
            }
            // Reached only when the scan list is null or empty, so the static array stays cleared.
            return 0;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 通过loadPrintLLD库 在该无线网络上搜索打印机设备 有打印机返回true 没有搜索到打印机设备返回false
     */
    private boolean searchNetPrinterIsExist(String localIP, String destPrinterIp) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
        String destPrinterIp_tmp = destPrinterIp;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "本地IP(localIP):" + localIP + ", 目标打印机IP(destPrinterIp):" + destPrinterIp_tmp);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call LLD loadjniTmp.searchNetPrinterIsExist() 检测打印机是否存在");
        byte[] printers_json_byte = mLoadPrintLLD.searchNetPrinterIsExist(localIP, destPrinterIp);

        if (printers_json_byte.length == 0) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "printers_json_byte.length == 0 未搜索到打印机");

            "Null".getBytes();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return false)End...");
            return false;
        } else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "printers_json_byte.length != 0 搜索到打印机");
            // [String类型] printers 字符串
            String printers_String = new String(printers_json_byte);
            // 去掉字符串中的 {} " 符号
            printers_String = printers_String.replace("{", "").replace("}", "").replace("\"", "") + ",";
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "printers_String.length():" + printers_String.length() + ", printers_String:" + printers_String);

            if (printers_String.length() > 0) {
                String printerNameAndIP[] = printers_String.split(",");
                String printerInfo[] = printerNameAndIP[0].split(":");
                // A first pair without a colon falls through to the false return below and leaves
                // the current printer globals unchanged.
                if (printerInfo.length > 1) {
                    // The brand word is added only when the reported name does not already contain
                    // it, ignoring case, so it is never doubled. The series global keeps the raw
                    // reported name.
                    if (printerInfo[0].toLowerCase().contains("Zaltalor".toLowerCase())) {
                        // 指定当前APP使用的打印机型号名称
                        CommonVariables.gAPPCurrentUsePrinterName = printerInfo[0];
                    } else {
                        // 如果仅仅是型号名称没有填写Pantum
                        CommonVariables.gAPPCurrentUsePrinterName = "Zaltalor " + printerInfo[0];
                    }
                    // 指定扫描到手机上打印机型号名称
                    CommonVariables.gPrinterSeries = printerInfo[0];
                    // 指定当前APP使用的打印机IP地址
                    CommonVariables.gAPPCurrentUsePrinterIPOrMAC = printerInfo[1];
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机名称(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 打印机IP(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常return true)End...");
                    return true;
                }
            }
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return false)End...");
        return false;
    }

}
