package com.pt.mobileapp.view;

import android.net.wifi.p2p.WifiP2pManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import java.util.List;

public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener,
        TabbarFragmentScan.OnFragmentInteractionListener, TabbarFragmentFax.OnFragmentInteractionListener, TabbarFragmentMore.OnFragmentInteractionListener
        , TabbarFragmentPrintDocument.OnFragmentInteractionListener, TabbarFragmentPrintAlbum.OnFragmentInteractionListener
        , TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener, TabbarFragmentPrintWebsite.OnFragmentInteractionListener
        , TabbarFragmentPrintCamera.OnFragmentInteractionListener
        , OnTabSelectListener, IMainActivity, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    private EditText mWifiPass;
    private EditText mWifiSSID;
    private EditText mWifiPass1;
    private EditText mWifiSSID1;
    TextView mGoOn;
    // 下一步的按钮
    TextView mGotoNext;
    private String mWifiSSIDName =  "";
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
    
    public HanderNew handler;
    // 多次搜索不到,是否显示提示Dialog
    private boolean showBuilder16 = false;
    SearchPrinterDevicesPresenter mSearchBonjourPrinterDevices;
    
    /**
     * One watcher serves both SSID/password pairs and re-checks both on every edit. The button is
     * enabled when the password is empty or has at least 8 characters and the SSID is not empty.
     * For example, a 5-character password disables it, while an empty password with SSID "a"
     * enables it.
     */
    class mPassTextTextChange implements TextWatcher {
        private boolean isChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // 密码非空且不足8位时禁用按钮,否则按SSID是否为空决定
            if(mWifiPass != null && mWifiSSID != null){
                // An empty password is accepted. Only lengths 1 to 7 disable the button, whatever
                // the SSID holds.
                if(mWifiPass.length() != 0 && mWifiPass.length() < 8){
                    mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                    mGoOn.setEnabled(false);
                }
                else{
                    if(mWifiSSID.length() > 0){
                        mGoOn.setEnabled(true);
                        mGoOn.setTextColor(getResources().getColor(R.color.linkBlueColor));
                    } else{
                        mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                        mGoOn.setEnabled(false);
                    }
                }
            }
            // This pair is checked independently. A pair whose fields are null is skipped and its
            // button is left as it is.
            if(mWifiPass1 != null && mWifiSSID1 != null){
                if(mWifiPass1.length() != 0 && mWifiPass1.length() < 8){
                    mGotoNext.setTextColor(getResources().getColor(R.color.pop_selected));
                    mGotoNext.setEnabled(false);
                }
                else{
                    if(mWifiSSID1.length() > 0){
                        mGotoNext.setEnabled(true);
                        mGotoNext.setTextColor(getResources().getColor(R.color.linkBlueColor));
                    } else {
                        mGotoNext.setTextColor(getResources().getColor(R.color.pop_selected));
                        mGotoNext.setEnabled(false);
                    }
                }
            }
        }
    }

    // 搜寻Bonjour-Station打印机设备的线程
    public class updateBonjourStatusThread extends Thread {

        @Override
        public void run() {
            super.run();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateBonjourStatusThread() 线程,  开始.");
            int searchBonjourNum = 0;// 多次搜寻的次数
            boolean isFoundPrinter = false;// 是否搜索到对应打印机

            // 初始化打印机搜索类
            mSearchBonjourPrinterDevices = new SearchPrinterDevicesPresenter(getApplicationContext());
            // The loop has no other exit than the check at its bottom, and that check is reached
            // only in rounds where the phone's current SSID matches mWifiSSIDName. Rounds where
            // they differ are not counted toward the limit.
            while (true) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                        + "进入while(true), 第:" + (searchBonjourNum + 1) + " 次循环, mWifiSSIDName:" + mWifiSSIDName + ", gWifiManager:" + CommonVariables.gWifiManager.getConnectionInfo().getSSID());
                // 系统WiFi和APP当前的SSID是否一致
                if (mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    searchBonjourNum++;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiSSIDName == CommonVariables.gWifiManager");
                    // 标记Bonjour-Station搜索未完成 为false
                    CommonVariables.gBonjourSearchFinished = false;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前系统已连接上WiFi:" + mWifiSSIDName + ", Call mSearchBonjourPrinterDevices.searchBonjourPrinterDevices()进行Bonjour-Station搜索打印机");
                    // 搜索打印机Bonjour服务,会修改全局变量gBonjourSearchFinished标记值
                    mSearchBonjourPrinterDevices.searchBonjourPrinterDevices();
                    // 判断打印机是否搜索完毕

                    if (CommonVariables.gBonjourSearchFinished) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "Bonjour-Station搜索已完成, 根据搜索结果Call mSearchBonjourPrinterDevices.getSearchBonjourPrinterDevice()获取打印机");
                        // 获取Bonjour服务的打印机
                        List mBonjourPrinterList = mSearchBonjourPrinterDevices.getSearchBonjourPrinterDevice();
                        Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                        // The lists are read by the same index i, so gBonjourPrinterName,
                        // gPrinterBonjourIdentifier and gBonjourPrinterIp must stay parallel. They
                        // must be in the same order, and the other two must be at least as long as
                        // gBonjourPrinterName. If either of the first two is empty, the round
                        // counts as nothing found.
                        if (CommonVariables.gBonjourPrinterName.size() == 0 || CommonVariables.gPrinterBonjourIdentifier.size() == 0) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "搜索到的Bonjour-Station打印机共:0 台, gBonjourPrinterName:" + CommonVariables.gBonjourPrinterName.size() + ", gPrinterBonjourIdentifier:" + CommonVariables.gPrinterBonjourIdentifier.size());
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "搜索到的Bonjour-Station打印机共:" + mBonjourPrinterList.size() + " 台, gBonjourPrinterName:" + CommonVariables.gBonjourPrinterName.size() + ", gPrinterBonjourIdentifier:" + CommonVariables.gPrinterBonjourIdentifier.size());

                            // 遍历Bonjour-Station搜索的打印机,新接入的打印机 主机名 是否 在这里面存在
                            for (int i = 0; i < CommonVariables.gBonjourPrinterName.size(); i++) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第 " + (i + 1) + " 台, gBonjourPrinterName:" + CommonVariables.gBonjourPrinterName.get(i) + ", gPrinterBonjourIdentifier:" + CommonVariables.gPrinterBonjourIdentifier.get(i));
                                // 比较对应打印机Bonjour服务名,获取指定SSID下打印机设备名,新接入的打印机 主机名
                                if (CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(i))) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                            + "配网成功后获取的打印机标识(gBonjourName):" + CommonVariables.gBonjourName + ", gBonjourName == gPrinterBonjourIdentifier, 搜索到对应打印机.");

                                    CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(i);
                                    // 连接打印机的SSID,手机当前已连接上的wifi
                                    CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                                    // 手机当前打印机连接状态
                                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                    } else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    }
                                    // Bonjour-Station搜索打印机 模式
                                    CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
                                    // 打印机连接的 WiFi SSID
                                    CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
                                    // 打印机-Station模式 当前使用的打印机主机名
                                    CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gBonjourPrinterName.get(i);
                                    // 打印机-Station模式 当前使用的打印机IP地址
                                    CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gBonjourPrinterIp.get(i);

                                    // The config is written only after every current-printer field
                                    // is assigned, so the file holds one consistent set.
                                    mDeviceInfo.writeInfoConfigFile(MainActivity.this);

                                    Log.i("HttpUtil", "gAPPCurrentUsePrinterIPOrMAC: " + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                            + "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode
                                            + ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID
                                            + ", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName
                                            + ", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                    // 成功后,更新打印机的连接状态
                                    //启动一个线程，实现 手机当前使用的打印机连接状态
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateAPPCurrentUsePrinterConnectStatus()线程 更新打印机连接状态");
                                    // The status thread is started before message 17 is sent, and
                                    // the completion flags are set after both.
                                    new updateAPPCurrentUsePrinterConnectStatus().start();

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(" + 17 + ")，开始.");
                                    handler.sendEmptyMessage(17);

                                    CommonVariables.gIsAlreadyComplete = true;
                                    isFoundPrinter = true;
                                    // 结束遍历流程
                                    break;
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                            + "配网成功后，打印机返回的打印机标识(gBonjourName):" + CommonVariables.gBonjourName + ", gBonjourName != gPrinterBonjourIdentifier, 未搜索到对应打印机.");
                                }  // 结束判断是否搜索到对应打印机
                            } // 结束遍历
                        }
                    }

                    // The counter must exceed 10, so giving up takes 11 matching rounds. Each of
                    // those rounds runs one Bonjour search.
                    if (searchBonjourNum > 10 || isFoundPrinter) {// 搜索的次数达到10次 或 Bonjour-Station搜索标记为退出
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Bonjour-Station搜索的次数达到10次 或 Bonjour-Station搜索标记为退出");
                        // 判断是否搜索到对应打印机
                        if (CommonVariables.gPrinterBonjourIdentifier == null || CommonVariables.gPrinterBonjourIdentifier.size() == 0
                                || !CommonVariables.gPrinterBonjourIdentifier.contains(CommonVariables.gBonjourName)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未搜索到Bonjour-Station打印机.");
                            if ((CommonVariables.gIsCancelShow == false)) {
                                // Message 16 goes out only if the user has not cancelled and
                                // showBuilder16 is still false. This thread never sets
                                // showBuilder16 itself.
                                if (!showBuilder16 ) {

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(" + 16 + ")，开始.");
                                    handler.sendEmptyMessage(16);
                                }
                            }
                        }
                        // The loop ends here whether or not a printer was found.
                        break;
                    }
                } else {

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "进入while(true)循环, mWifiSSIDName != CommonVariables.gWifiManager");
                }
            }   // while循环
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出 Call mSearchBonjourPrinterDevices.searchBonjourPrinterDevices()调用的Bonjour-Station搜索打印机.");
        }

    }// thread 搜索Bonjour-Station打印机结束

    
    /**
     * This thread polls every 500 ms for at most 100 passes, which is about 50 seconds. After that
     * it gives up and falls back to the Soft-AP settings.
     */
    private class connectWIFIThread extends Thread {
        @Override
        public void run() {
            super.run();

            // An exception, including an interrupt during sleep, ends the thread. In that case
            // message 2 is not sent and the stored printer state is not changed.
            try {
                int ConnectWIFICloseStatus_Count = 0;
                // 100次循环
                do {
                    ++ConnectWIFICloseStatus_Count;
                    Thread.sleep(500);
                    // Once the close flag is set, the result flag decides the outcome. The loop
                    // ends on both success and failure.
                    if (getConnectWIFIClose()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "ConnectWIFIOpenOrClose:true, getConnectWIFICloseStatus_Count:" + ConnectWIFICloseStatus_Count);
                        // wifi连接状态

                        if (getConnectWIFIResult()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    +  "连接成功...ConnectWIFIOpenOrClose:" + getConnectWIFIClose()
                                    + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            searchPrinterDevicesThread1(); // thread,搜索打印机

                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    +   "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose()
                                    + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            // On failure, message 2 is sent. Then mode 1 (Soft-AP), the SSID from
                            // the QR code and softAPPrinterDeviceIP are recorded as the current
                            // printer and saved.
                            handler.obtainMessage(2).sendToTarget();

                            // 设置连接失败后的状态
                            // 标记当前打印机的连接状态  false-->未连接
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            // Soft-AP SSID
                            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                            // 打印机连接的 WiFi SSID
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                            // Soft-AP模式 当前使用的打印机IP地址
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;

                            mDeviceInfo.writeInfoConfigFile(MainActivity.this);
                        }
                        break;
                    } else {
                        // The counter is raised before the sleep, so the value 100 is reached
                        // after 100 sleeps. The check uses equality, so the counter must not skip
                        // past 100.
                        if (ConnectWIFICloseStatus_Count == 100) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose()
                                    + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + ConnectWIFICloseStatus_Count);
                            handler.obtainMessage(2).sendToTarget();
                            // 设置连接失败后的状态
                            // 标记当前打印机的连接状态  false-->未连接
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            // Soft-AP SSID
                            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                            // 打印机连接的 WiFi SSID
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                            // Soft-AP模式 当前使用的打印机IP地址
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;

                            mDeviceInfo.writeInfoConfigFile(MainActivity.this);
                            break;
                        }
                    }
                } while (true);
            } catch (Exception ex) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                        + "(catch)End..." );
                ex.printStackTrace();
            }

        }
    }
}
