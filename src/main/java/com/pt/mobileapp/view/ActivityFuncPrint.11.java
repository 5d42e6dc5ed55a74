package com.pt.mobileapp.view;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.utility.Printer;
import com.pt.mobileapp.presenter.utility.StatusDialogUtil;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

    private boolean mIsLoadingDone = false;
    private boolean mIsLoadingDone1 = false;
    private boolean mIsAlreadyLoad = false;
    public static boolean CheckStatus;
    public int SmCode = -101;
    private int SmStatuscode = -101;
    private int iTonerLowWarning;
    private int tonerRemain;
    public static boolean ServiceisRunning;
    private int temp = 0;
    private String mWifiSSIDName = "";
    private String passStr = "";
    private EditText mWifiPass;
    private boolean mConnectedWifiHasPassword;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    private Intent mIntent;

    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (FloatWindowService.MyBinder) service;

        }
    };

    public HanderNew wifiSettingHandler = new HanderNew();
    private handler handler = new handler();

    public class httpGetThread extends Thread {
        @Override
        public void run() {
            try {
                super.run();
                // The first request goes out after 1.5 s plus 3 s. At most seven requests are
                // sent, so the loop gives up after about 22.5 s of sleeping plus request time.
                sleep(1500);
                HttpUtil util = new HttpUtil();
                int result = -2;
                int attempt = 0;
                // poll the printer until it reports that the network setup succeeded
                while (result != 1) {
                    sleep(3000);
                    attempt++;
                    Log.i("HttpUtil", "第" + attempt + "次get请求");
                    result = util.httpGetrRequest(mWifiSSIDName);
                    // From the second attempt on, if the phone has left the printer's hotspot,
                    // rejoin it with the QR-code credentials so that later requests can reach the
                    // printer.
                    if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID) && attempt > 1) {
                        Log.i("HttpUtil", "配网失败,未能成功切换会打印机热点");
                        mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID,
                                CommonVariables.qRCodeWifiPassword);
                    }
                    // Success is checked before the limit, so a result of 1 on the seventh attempt
                    // is still reported as success (message 4).
                    if (result == 1) {
                        Log.i("HttpUtil", "配网成功");
                        wifiSettingHandler.sendEmptyMessage(4);
                        sleep(2000);
                        return;
                    }
                    // A result of -2 ends polling at once, even on the first attempt; otherwise
                    // the loop stops once the attempt count passes 6. Failure is reported as
                    // message 8.
                    if (attempt > 6 || result == -2) {
                        Log.i("HttpUtil", "配网失败");
                        wifiSettingHandler.sendEmptyMessage(8);
                        return;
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
                String cipherType = new PTWifiManager(getApplicationContext())
                        .getCipherType(ActivityFuncPrint.this, mWifiSSIDName);
                Log.i("HttpUtil", "mSecMode :" + cipherType);
                HttpUtil util = new HttpUtil();
                Log.i("HttpUtil", "进入发送配网密码线程 ");
                String encodedPass;
                if (mConnectedWifiHasPassword) {
                    passStr = mWifiPass.getText().toString();
                    // Base64.DEFAULT appends a line break to the encoded text.
                    encodedPass = new String(Base64.encode(passStr.getBytes(), Base64.DEFAULT));
                } else {
                    // open network: empty password and no cipher
                    encodedPass = new String(Base64.encode("".getBytes(), Base64.DEFAULT));
                    cipherType = "0";
                }
                int postResult = util.httpPostRequest("abcde", "link", mWifiSSIDName,
                        cipherType, encodedPass, "yes", "0");
                // Status polling starts only after an HTTP 200; any other code is reported as
                // failure (message 8).
                if (postResult == 200) {
                    Log.i("HttpUtil", "开始get请求 ");
                    sleep(1000);
                    new httpGetThread().start();
                } else {
                    Log.i("HttpUtil", "postResult :" + postResult);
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
                // Reports success (message 4) after a fixed 3 s without contacting the printer.
                sleep(3000);
                wifiSettingHandler.sendEmptyMessage(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class PrinterChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the sender's exactly. A matching broadcast switches the
            // app to Wi-Fi Direct and turns cloud print off.
            if (intent.getAction().equals("CONN_PRINTER_CHNAGED")) {
                String printerModel = intent.getStringExtra("EXTRA_DEVICE_MODEL");
                String printerMACAddress = intent.getStringExtra("EXTRA_DEVICE_ADDRESS");
                Printer.getInstance().setDeviceAddress(printerMACAddress);
                Printer.getInstance().setDeviceName(printerModel);
                CommonVariables.printModelType = "WIFIDIRECT";
                CommonVariables.isStartWifiDirect = true;
                CommonVariables.isStartCloudPrint = false;
                CommonVariables.printerModel = printerModel;
                CommonVariables.printerMACAddress = printerMACAddress;
                updatePrinterValue();
            }
        }
    }

    public class StatusMonitorService extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
                String strIpOrMac = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                // a MAC address or Wi-Fi Direct uses the fixed direct-connection address
                if(strIpOrMac.length()>15||CommonVariables.isStartWifiDirect) {
                    strIpOrMac = "192.168.223.1";
                }
                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "address:" + strIpOrMac);
                // This is set before binding, because StatusMonitorReceiver ignores broadcasts
                // while it is false.
                ServiceisRunning = true;
                mIntent.putExtra("data", strIpOrMac);
                getApplicationContext().bindService(mIntent, conn, BIND_AUTO_CREATE);
                getApplicationContext().startService(mIntent);
                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "服务启动");
                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Exit...");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
            }
        }
    }

    private class CheckDocLoadingThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // Busy-waits on the shared flag, then sends messages 5 and 2 exactly once.
                while (!mIsLoadingDone) {
                    if (CommonVariables.gIsDocumentLoadingDone) {
                        mIsLoadingDone = true;
                        Log.i("load", "文档加载完毕" + mIsLoadingDone);
                        Log.i("load", "文档是否加载完毕" + CommonVariables.gIsDocumentLoadingDone);
                        handler.sendEmptyMessage(5);
                        handler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class CheckDocHighQualityCreatingThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // Same as CheckDocLoadingThread, but also marks the document as loaded and sends
                // message 6.
                while (!mIsLoadingDone1) {
                    if (CommonVariables.gIsDocumentLoadingDone) {
                        mIsLoadingDone1 = true;
                        mIsAlreadyLoad = true;
                        Log.i("load", "文档加载完毕" + mIsLoadingDone);
                        Log.i("load", "文档是否加载完毕" + CommonVariables.gIsDocumentLoadingDone);
                        handler.sendEmptyMessage(5);
                        handler.sendEmptyMessage(2);
                        handler.sendEmptyMessage(6);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class DialogOpenOrCloseThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }


    public class StatusMonitorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extra "data2" must hold at least three ints: status code, toner remaining and
            // toner-low warning level.
            int i = intent.getIntArrayExtra("data2")[0];
            tonerRemain = intent.getIntArrayExtra("data2")[1];
            iTonerLowWarning = intent.getIntArrayExtra("data2")[2];
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "code: " + i + " tonerRemain: " + tonerRemain + " iTonerLowWarning :" + iTonerLowWarning);
            // Broadcasts are acted on only while the monitor service runs and the app is in the
            // foreground.
            if (ServiceisRunning && !(CommonVariables.gIsBackGroundRunning)) {
                if (CommonVariables.printerLastTimeIp == CommonVariables.printerIp) {
                    // Codes 9 and above are forwarded unchanged and remembered in SmStatuscode.
                    if (i >= 9) {
                        CommonVariables.currentPrinterStatus = i;
                        PrintVariables.gSmHandler.sendEmptyMessage(i);
                        SmStatuscode = i;
                        SmCode = i;
                    }

                    // Warning levels 1, 2 and 3 map to messages 0, -1 and -2. The temp latch
                    // allows only one toner message; nothing here resets it.
                    if (i < 9 && i != 2 && iTonerLowWarning == 1 && temp == 0) {
                        PrintVariables.gSmHandler.sendEmptyMessage(0);
                        SmCode = 0;
                        temp = 1;
                    } else if (i < 9 && i != 2 && iTonerLowWarning == 2 && temp == 0) {
                        PrintVariables.gSmHandler.sendEmptyMessage(-1);
                        SmCode = -1;
                        temp = 1;
                    } else if (i < 9 && i != 2 && iTonerLowWarning == 3 && temp == 0) {
                        SmCode = -2;
                        PrintVariables.gSmHandler.sendEmptyMessage(-2);
                        temp = 1;
                    } else if (i == 2 && SmStatuscode != i) {
                        PrintVariables.gSmHandler.sendEmptyMessage(i);
                        SmCode = i;
                    } else if (i == 4 || i == 5) {
                        CommonVariables.currentPrinterStatus = i;
                        PrintVariables.gSmHandler.sendEmptyMessage(-100);
                        SmCode = -101;
                    }
                }
                // CheckStatus requests a single dialog and is cleared afterwards. A code of 9 or
                // above shows only the second dialog, because the toner branches need a code below
                // 9.
                if (CheckStatus) {
                    if (iTonerLowWarning == 1 && i < 9 && i != 2) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(0);
                    } else if (iTonerLowWarning == 2 && i < 9 && i != 2) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(-1);
                    } else if (iTonerLowWarning == 3 && i < 9 && i != 2) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(-2);
                    } else if (i == 2) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(i);
                    }

                    if (i >= 9) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(i);
                    }
                    CheckStatus = false;
                }
            }
        }
    }
}
