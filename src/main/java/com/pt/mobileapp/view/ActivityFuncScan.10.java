package com.pt.mobileapp.view;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {
    private String passStr = null;

    private String mWifiSSIDName;
    private EditText mWifiPass;
    private EditText mWifiSSID;
    private boolean mConnectedWifiHasPassword;

    public HanderNew handler;

    TextView mGoOn;
    ConfigFileReadWrite mDeviceInfo;
    private boolean mSearchingPrintDevicesBooleaan;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter;

    class mPassTextTextChange implements TextWatcher {

        private boolean isChanged = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (null == mWifiPass || null == mWifiSSID) {

            } else if (0 != mWifiPass.length() && mWifiPass.length() < 8) {
                mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                mGoOn.setEnabled(false);
            } else if (mWifiSSID.length() > 0) {
                mGoOn.setEnabled(true);
                mGoOn.setTextColor(getResources().getColor(R.color.linkBlueColor));
            } else {
                mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                mGoOn.setEnabled(false);
            }
        }

    }

    private class connectWIFIThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                int getConnectWIFICloseStatus_Count = 0;//判断超过100次
                while (true) {
                    getConnectWIFICloseStatus_Count = getConnectWIFICloseStatus_Count + 1;
                    Thread.sleep(500);
                    if (getConnectWIFIClose()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:true, getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                        if (getConnectWIFIResult()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            mSearchingPrintDevicesBooleaan = true;
                            searchPrinterDevicesThread1();
                            scanPopupWindowInit();
                            break;
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            handler.obtainMessage(2).sendToTarget();
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                            mDeviceInfo.writeInfoConfigFile(ActivityFuncScan.this);
                            break;
                        }
                    } else {
                        if (getConnectWIFICloseStatus_Count >= 100) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                            handler.obtainMessage(2).sendToTarget();
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                            mDeviceInfo.writeInfoConfigFile(ActivityFuncScan.this);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    public class httpGetThread extends Thread {
        public void run() {
            try {
                super.run();
                Thread.sleep(1500);
                HttpUtil hu = new HttpUtil();
                int getResult = -2;
                int i = 0;
                while (getResult != 1) {
                    Thread.sleep(3000);
                    i++;
                    Log.i("HttpUtil", "第" + i + "次get请求");
                    getResult = hu.httpGetrRequest(mWifiSSIDName);
                    if (!(CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID))) {
                        if (i > 1) {
                            Log.i("HttpUtil", "配网失败,未能成功切换会打印机热点");
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                        }
                    }
                    {
                        if (getResult == 1) {
                            Log.i("HttpUtil", "配网成功");
                            handler.sendEmptyMessage(4);
                            Thread.sleep(2000);
                            break;
                        }
                    }    //配网成功

                    {
                        if (i > 6 || getResult == -2) {
                            Log.i("HttpUtil", "配网失败");
                            handler.sendEmptyMessage(8);
                            break;
                        }
                    } //请求超过6次，则配网失败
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
                Thread.sleep(3000);
                handler.sendEmptyMessage(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class checkPrinterConnectedThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (true) {
                if (CommonVariables.qRCodeWifiSSIDSuccess == 1 || getConnectWIFIResult() == true) {
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("HttpUtil", "打印机热点连接成功 " + CommonVariables.qRCodeWifiSSIDSuccess);
                    if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                        handler.sendEmptyMessage(9);
                    } else {

                        HttpUtil hu = new HttpUtil();
                        Log.i("HttpUtil", "发送get请求");
                        int getResult = hu.httpGetrRequest(mWifiSSIDName);
                        if (getResult >= 0) {
                            if (0 == getResult) {
                                Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");
                                handler.sendEmptyMessage(7);
                            } else if (1 == getResult) {
                                Log.i("HttpUtil", "启动发送配网密码线程 ");
                                if (mConnectedWifiHasPassword) {
                                    handler.sendEmptyMessage(6);
                                } else {
                                    new httpPostThread().start();
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        } else {
                            Log.i("HttpUtil", "启动发送配网密码线程 ");
                            if (mConnectedWifiHasPassword) {
                                handler.sendEmptyMessage(6);
                            } else {
                                new httpPostThread().start();
                                handler.sendEmptyMessage(5);
                            }
                        }

                    }
                    break;

                } else if (CommonVariables.qRCodeWifiSSIDSuccess == 2) {
                    Log.i("HttpUtil", "打印机热点連接失敗 ");
                    break;
                }

            }
        }
    }

    public class httpPostThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PTWifiManager pm = new PTWifiManager(getApplicationContext());

                String mSecMode = pm.getCipherType(ActivityFuncScan.this, mWifiSSIDName);

                Log.i("HttpUtil", "mSecMode :" + mSecMode);


                String pwd = "";
                String isHP = "0";

                HttpUtil hu = new HttpUtil();

                Log.i("HttpUtil", "进入发送配网密码线程 ");
                if (mConnectedWifiHasPassword) {
                    passStr = mWifiPass.getText().toString();
                    pwd = new String((Base64.encode(passStr.getBytes(), Base64.DEFAULT)));
                } else {
                    pwd = new String(Base64.encode(("").getBytes(), Base64.DEFAULT));
                    mSecMode = "0";
                    isHP = "0";
                }
                int postResult = hu.httpPostRequest("abcde", "link", mWifiSSIDName, mSecMode, pwd, "yes", isHP);

                if (postResult == 200) {
                    Log.i("HttpUtil", "开始get请求 ");
                    Thread.sleep(1000);
                    new httpGetThread().start();
                } else {
                    Log.i("HttpUtil", "postResult :" + postResult);
                    handler.sendEmptyMessage(8);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public class updateBonjourStatusThread extends Thread {
        public void run() {
            super.run();
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int i = 0;
            while (true) {
                if (mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    Log.i("HttpUtil", "开始搜索bonjour打印机");
                    CommonVariables.gBonjourSearchFinished = false;
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    i++;
                    if (CommonVariables.gBonjourSearchFinished == true) {
                        Log.i("HttpUtil", "开始获取搜索到bonjour打印机");
                        mSearchPrinterDevicesPresenter.getSearchBonjourPrinterDevice();
                        Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                        if ((CommonVariables.gBonjourPrinterName.size() != 0) && (CommonVariables.gPrinterBonjourIdentifier.size() != 0)) {
                            for (int j = 0; j < CommonVariables.gBonjourPrinterName.size(); j++) {
                                Log.i("HttpUtil", "mBonjourPrinterList" + j + ": " + CommonVariables.gBonjourPrinterName.get(j));
                                Log.i("HttpUtil", "gPrinterBonjourIdentifier" + j + ": " + CommonVariables.gPrinterBonjourIdentifier.get(j));
                                if (CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(j))) {
                                    CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(j);
                                    CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                    } else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    }
                                    CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
                                    CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
                                    CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gBonjourPrinterName.get(j);
                                    CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gBonjourPrinterIp.get(j);
                                    mDeviceInfo.writeInfoConfigFile(ActivityFuncScan.this); //使用匹配到的SSID
                                    Log.i("HttpUtil", "gAPPCurrentUsePrinterIPOrMAC: " + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                    new updateAPPCurrentUsePrinterConnectStatus().start();

                                    return;
                                }
                            }
                            return;
                        }
                    }
                    if (i > 1) {
                        Log.i("HttpUtil", "第" + i + "次搜索bonjour结束，停止搜索到bonjour打印机");
                        return;
                    }

                }

            }
        }
    }


}
