package com.pt.mobileapp.view;
import android.os.AsyncTask;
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
import com.qualcomm.OfficeRenderer.ips.IPSProcess;
import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;
import java.io.File;

public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity {

    //标志当前正在搜索打印设备
    private boolean mSearchingPrintDevicesBooleaan = false;

    private String mWifiSSIDName = "";

    private String passStr = "";

    private boolean mConnectedWifiHasPassword;
    private EditText mWifiPass;
    private EditText mWifiSSID;
    TextView mGoOn;

    //执行搜索打印设备页面，主要用于执行搜索打印设备
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenterQR = null;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();

    public HanderNew wifiSettingHandler = new HanderNew();

    /**
     * 更新bonjour打印机状态(主要更新bonjour打印机名、串口名和打印机IP或者MAC地址)
     */
    public class updateBonjourStatusThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int searchCount = 0;
            while (true) {

                if (!mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    continue;
                }
                Log.i("HttpUtil", "开始搜索bonjour打印机");
                //执行搜索打印设备任务
                CommonVariables.gBonjourSearchFinished = false;
                mSearchPrinterDevicesPresenterQR.searchBonjourPrinterDevices();
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                searchCount += 1;

                // 确保搜索完成后才进行判断
                if(CommonVariables.gBonjourSearchFinished){
                    Log.i("HttpUtil", "开始获取搜索到bonjour打印机");
                    //取得搜索到的bonjour打印机
                    mSearchPrinterDevicesPresenterQR.getSearchBonjourPrinterDevice();

                    Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                    if (CommonVariables.gBonjourPrinterName.size() != 0 && CommonVariables.gPrinterBonjourIdentifier.size() != 0) {
                        for (int i = 0; i < CommonVariables.gBonjourPrinterName.size(); i++) {
                            Log.i("HttpUtil", "mBonjourPrinterList" + i +": " + CommonVariables.gBonjourPrinterName.get(i));
                            Log.i("HttpUtil", "gPrinterBonjourIdentifier" + i +": " + CommonVariables.gPrinterBonjourIdentifier.get(i));
                            if (!CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(i))) {
                                continue;
                            }
                            CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(i);

                            CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                            if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals(("COMPLETED").toLowerCase())) {
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                            } else {
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            }
                            //当前连接模式，Bonjour连接
                            CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
                            CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gBonjourPrinterName.get(i);
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gBonjourPrinterIp.get(i);


                            //写入配置信息
                            mDeviceInfo.writeInfoConfigFile(ActivitySearchDocumentListView.this);

                            Log.i("HttpUtil", "gAPPCurrentUsePrinterIPOrMAC: " + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                            return;
                        }
                        return;
                    }
                }

                //搜索2次后退出
                if (searchCount > 1) {
                    Log.i("HttpUtil", "第" + searchCount + "次搜索bonjour结束，停止搜索到bonjour打印机");
                    return;
                }
            }
        }
    }

    private class connectWIFIThread extends Thread {
        @Override
        public void run() {
            super.run();
            int getConnectWIFICloseStatus_Count = 0;

            try {
                while (true) {

                    getConnectWIFICloseStatus_Count += 1;
                    Thread.sleep(500);

                    //如果完成了,则退出
                    if (getConnectWIFIClose()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + true + ", getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                    } else {
                        //超时未完成,则退出
                        if (getConnectWIFICloseStatus_Count >= 100) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败..." + "ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                            //发送取消连接中提示消息
                            wifiSettingHandler.obtainMessage(2).sendToTarget();
                            //当前未连接到打印机
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;


                            //写入配置信息

                            mDeviceInfo.writeInfoConfigFile(ActivitySearchDocumentListView.this);

                            return;
                        }
                        continue;
                    }
                    if (getConnectWIFIResult()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                        mSearchingPrintDevicesBooleaan = true;
                        searchPrinterDevicesThread1();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                        //发送取消连接中提示消息
                        wifiSettingHandler.obtainMessage(2).sendToTarget();
                        //当前未连接到打印机
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                        CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;


                        //写入配置信息

                        mDeviceInfo.writeInfoConfigFile(ActivitySearchDocumentListView.this);

                    }
                    break;
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    public class checkPrinterConnectedThread extends Thread {
        @Override
        public void run() {
            super.run();

            while (CommonVariables.qRCodeWifiSSIDSuccess != 1
                    && !getConnectWIFIResult()
                    ) {
                if (CommonVariables.qRCodeWifiSSIDSuccess == 2) {
                    Log.i("HttpUtil", "打印机热点連接失敗 ");
                    return;
                }

            }
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("HttpUtil", "打印机热点连接成功 " + CommonVariables.qRCodeWifiSSIDSuccess);

            if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                wifiSettingHandler.sendEmptyMessage(9);
            } else {
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "发送get请求");
                    int getResult = httpUtil.httpGetrRequest(mWifiSSIDName);

                if (getResult >= 0) {
                    if (getResult == 0) {
                        Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");
                        //发送提示消息连接失败
                        wifiSettingHandler.sendEmptyMessage(7);
                    } else if (getResult == 1) {
                        Log.i("HttpUtil", "启动发送配网密码线程 ");
                        if (mConnectedWifiHasPassword) {
                            wifiSettingHandler.sendEmptyMessage(6);
                        } else {
                            httpPostThread mhttpPostThread = new httpPostThread();
                            mhttpPostThread.start();
                            //发送提示消息已向打印机WiFi配置
                            wifiSettingHandler.sendEmptyMessage(5);
                        }

                    }
                } else {
                        Log.i("HttpUtil", "启动发送配网密码线程 ");
                        if (mConnectedWifiHasPassword) {
                            wifiSettingHandler.sendEmptyMessage(6);
                        } else {
                            httpPostThread mhttpPostThread = new httpPostThread();
                            mhttpPostThread.start();
                            //发送提示消息已向打印机WiFi配置
                            wifiSettingHandler.sendEmptyMessage(5);
                        }

                }

            }
        }
    }

    public class httpGetThread extends Thread {
        @Override
        public void run() {
            try {
                super.run();
                int getCount = 0;
                int getResult = -2;
                sleep(1500);
                HttpUtil httpUtil = new HttpUtil();
                while (true) {
                    if (getResult == 1) {
                        break;
                    } else {
                        sleep(3000);
                        getCount += 1;
                        Log.i("HttpUtil", "第" + getCount + "次get请求");
                        getResult = httpUtil.httpGetrRequest(mWifiSSIDName);
                        if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID) && getCount > 1) {
                            Log.i("HttpUtil", "配网失败,未能成功切换会打印机热点");
                            mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                        }

                        if (getResult == 1) {
                            Log.i("HttpUtil", "配网成功");
                            wifiSettingHandler.sendEmptyMessage(4);
                            sleep(2000);
                            break;
                        } else if (getCount <= 6 && getResult != -2) {
                            continue;
                        } else {
                            Log.i("HttpUtil", "配网失败");
                            //发送提示消息配网失败
                            wifiSettingHandler.sendEmptyMessage(8);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class httpPostThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
                String mSecMode = ptWifiManager.getCipherType(ActivitySearchDocumentListView.this, mWifiSSIDName);
                Log.i("HttpUtil", "mSecMode :" + mSecMode);
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "进入发送配网密码线程 ");
                byte[] PSK;
                int postResult = 0;
                if (mConnectedWifiHasPassword) {
                    passStr = mWifiPass.getText().toString();
                    byte[] mPassword = passStr.getBytes();
                    PSK = Base64.encode(mPassword, Base64.DEFAULT);
                } else {
                    String text = "";
                    PSK = Base64.encode(text.getBytes(), Base64.DEFAULT);
                    mSecMode = "0";
                }
                postResult = httpUtil.httpPostRequest("abcde", "link", mWifiSSIDName, mSecMode, new String(PSK), "yes", "0");
                if (postResult == 200) {
                    Log.i("HttpUtil", "开始get请求 ");
                    sleep(1000);
                    httpGetThread mhttpGetThread = new httpGetThread();
                    mhttpGetThread.start();
                } else {
                    Log.i("HttpUtil", "postResult :" + postResult);
                    //发送提示消息配网失败
                    wifiSettingHandler.sendEmptyMessage(8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SleepThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                sleep(3000);
                wifiSettingHandler.sendEmptyMessage(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

        DirectOfficeTask(IPSSettings paramSettings) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                this.localSettings = paramSettings;
                File localFile = new File("/storage/emulated/0/PANTUM/Office");
                if (!localFile.exists()) {
                    localFile.mkdir();
                }

                localProcess = new IPSProcess(localFile.getAbsolutePath());

                localProcess.setSettings(this.localSettings);
                localProcess.setCallbackHandler(this);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }


    }

    /**
     * 密码编辑框文字改变监听器
     */
    class mPassTextTextChange implements TextWatcher {
        private boolean isChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ( mWifiPass == null || mWifiSSID == null ) return;

            //如果密码小于8位但不为空
            if (mWifiPass.length() != 0 && mWifiPass.length() < 8) {
                mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                //设置禁止点击
                mGoOn.setEnabled(false);
            } else {
                //如果没有输入WIFI名称，禁止点击
                if (mWifiSSID.length() > 0) {
                    mGoOn.setEnabled(true);
                    mGoOn.setTextColor(getResources().getColor(R.color.linkBlueColor));
                } else {
                    mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                    //设置禁止点击
                    mGoOn.setEnabled(false);
                }
            }

        }
    }

}
