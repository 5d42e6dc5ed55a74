package com.pt.mobileapp.view;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.nfc.ReadNFC;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifidirect.ConnectWifiDirectDialog;
import com.pt.mobileapp.presenter.wifidirect.MyWifiP2p;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirectBroadCastReceiver;
import java.util.Locale;

/**
 * This is the main tab screen. It hosts the print, scan, fax and more tab fragments, takes tab
 * selections, and receives Wi-Fi P2P peer lists and connection info.
 */
public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener, TabbarFragmentScan.OnFragmentInteractionListener, TabbarFragmentFax.OnFragmentInteractionListener,
        TabbarFragmentMore.OnFragmentInteractionListener, TabbarFragmentPrintDocument.OnFragmentInteractionListener, TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener, TabbarFragmentPrintWebsite.OnFragmentInteractionListener, TabbarFragmentPrintCamera.OnFragmentInteractionListener, OnTabSelectListener, IMainActivity, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {
    boolean PrinterConnectStatus = false;
    int PrinterConnectMode = 0;
    String PrinterName = null;
    String PrinterIP = null;
    private Context mAppContext = null;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter;
    SharedPreferences sf;
    boolean isFirstIntoGuide;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
    private ImageView mActionbarBackBtn;
    private String[] nfcContent;
    public UpdateUIHandler updateUIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception ends the remaining setup steps in this block early. Execution still goes
        // on to the global assignments and receiver registration below.
        try {
            super.onCreate(savedInstanceState);
            // The log mode is set before the first log line so every line below uses it.
            PrintLogCat.setPrintLogCatMode(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            //APP当前运行的UI
            CommonVariables.gAPPCurrentRunningUI = "MainActivity";
            //设置连接打印机成功提示框
            CommonVariables.gConnectedToast = false;
            //是否第一次进入当前UI
            CommonVariables.isFirstTimeEnterCurrentUI = true;
            //软键盘弹出时平移窗口内容(Pan mode)
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            //***Fresco是Facebook开发的android显示图片框架
            Fresco.initialize(this);
            //加载初始布局
            setContentView(R.layout.activity_main);
            setTitle(R.string.empty_space);
            //注册OnClick监听器
            _onCreateInitOnClickLisnter();
            //TabBar初始化
            _onCreateInitTabBar();
            //ActionBar初始化
            _onCreateInitActionBar();
            //打印机状态
            _onCreateInitPrinterStatus();
            //是否在搜索相册照片(若尚未查询)
            if (CommonVariables.gSearchAlbumPhotoStatus == 0) {
                //开启搜索相册图片的线程
                new SearchAlbumPhotoThread().start();
            }
            //读取信息配置文件
            mDeviceInfo.readInfoConfigFile(MainActivity.this);
            //获取当前连接的SSID
            new getCurrentSSIDThread().start();
            //创建PTWifiManager类对象
            PTWifiManager ptWifiManager = new PTWifiManager(this);
            //获取wifi列表
            ptWifiManager.getWifiList();
            //+++获取连接的wifi，若是以双引号开始，去除首尾双引号
            try {
                // The SSID may come wrapped in double quotes (char code 34). When the first
                // character is a quote, the first and last characters are cut, so "\"Office\""
                // becomes Office.
                CommonVariables.gCurrentSSID = ptWifiManager.getSSID();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤前)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID);
                //是否连接上Wi-Fi网络
                if (CommonVariables.gCurrentSSID != null && CommonVariables.gCurrentSSID != "") {
                    //连接的wifi若是以双引号开始，去除首尾双引号
                    if (CommonVariables.gCurrentSSID.indexOf(34) == 0) {
                        //截取指定索引范围的字符
                        CommonVariables.gCurrentSSID = CommonVariables.gCurrentSSID.substring(1, CommonVariables.gCurrentSSID.length() - 1);
                    }

                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤后)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //APP当前打印机设备信息(包含连接模式)更新的线程
            new updateAPPCurrentUsePrinterConnectStatus().start();
            //读取打印机设备信息(包括连接模式)从配置文件
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(读取打印机设备信息 从 配置文件中)" + " gAPPCurrentUsePrinterConnectMode:" + CommonVariables.gAPPCurrentUsePrinterConnectMode + ", APP当前打印机名称"
                    + "(APPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", APP当前打印机IPorMAC(gAPPCurrentUsePrinterIPorMAC):" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", APP当前打印机连接的SSID(gAPPCurrentPrinterUseWiFiSSID):"
                    + CommonVariables.gAPPCurrentPrinterUseWiFiSSID + ", 当前系统连接的SSID(gSystemCurrentSSID):" + CommonVariables.gSystemCurrentSSID);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
            //更新UI
            updateUIHandler.sendEmptyMessage(0);//发送message对象给handler的handleMessage()方法进行处理
            //actionbar_back_btn
            mActionbarBackBtn = (ImageView) this.findViewById(R.id.actionbar_back_btn);
            // INVISIBLE keeps the button's space in the action bar layout, unlike GONE.
            mActionbarBackBtn.setVisibility(View.INVISIBLE);
            //+++获得当前屏幕的宽和高
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getScreenWidthAndHeight()启动");
            getScreenWidthAndHeight();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getScreenWidthAndHeight()结束");
            //---获得当前屏幕的宽和高


            mAppContext = getApplicationContext();
            Intent intent = getIntent();
            // Without extras, the defaults are false, 0 and null for the name and IP.
            PrinterConnectStatus = intent.getBooleanExtra("PrinterConnectStatus", false);
            PrinterConnectMode = intent.getIntExtra("PrinterConnectMode", 0);
            PrinterName = intent.getStringExtra("PrinterName");
            PrinterIP = intent.getStringExtra("PrinterIP");

            mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext(), this);

            //搜索发现SoftAP打印机线程
            new searchSoftAPPrinterDevicesThread().start();

            //判断手机API-SDK，Android版本5.0（Lollipop）=》API-SDK21 / Android 6.0（Marshmallow）=》API-SDK23
            // 版本大于API-SDK23
            if (Build.VERSION.SDK_INT >= 23) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK >= 23(既Android >= 6.0)");
                //Android 6.0 及以上版本于Manifest中申明权限外还需要动态请求
                //检查是否已被赋予指定的权限(返回值决定app具体行为)。
                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                // On API 23 and above, resource files are installed here only when read permission
                // is already granted. Otherwise only the request (code 0) is made and this method
                // installs nothing.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                // 版本大于API-SDK23 且没有权限
                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED(无权限)");
                    //申请权限
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    // This blocks onCreate for 2000 ms before installResourcesFiles runs.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED(有权限)");
                    //线程睡眠2秒
                    Thread.sleep(2000);//线程睡眠2秒
                    //安装库所需文件
                    installResourcesFiles();
                }
                //版本小于API-SDK23
            } else {
                // Below API 23 the manifest permission is granted at install time, so the files
                // are installed directly. The inner catch keeps a failure from reaching the outer
                // catch.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK < 23(既Android < 6.0)");
                try {
                    //安装库所需文件
                    installResourcesFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
        //赋值当前活跃的Activity，赋值当前活跃的Activity名称
        CommonVariables.gAPPCurrentActivity = this;
        // These are set outside the try above, so the current-activity globals are updated even
        // when setup fails.
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        CommonVariables.activity = this;
        CommonVariables.activityName = CommonFunction.getCurrentActivityName(this);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "activityName:" + CommonVariables.activityName + ", lastTimeActivityName:" + CommonVariables.lastTimeActivityName);
        try {
            if (CommonVariables.isStartNFC) {//已启动NFC功能
                //.Direct *.wifi-p2p
                //P2P wifi变为可用或禁用
                CommonVariables.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);//广播
                //P2P wifi的连接信息发生改变
                CommonVariables.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);//广播
                //P2P wifi本设备的wifi状态发生改变
                CommonVariables.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);//广播
                //P2P wifi 对等点列表发生变化
                CommonVariables.mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);//广播
                //Wi-Fi P2P管理器，执行Wi-Fi P2P操作，如发现对等点、连接到对等点或创建组，并通过WifiP2pManager.Channel接口将应用程序连接到Wi-Fi P2P框架
                CommonVariables.mWifiP2pManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
                // The P2P service can be null on devices without it. Then the channel, receiver
                // and WiFiDirect keep their previous global values.
                if (null != CommonVariables.mWifiP2pManager) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "null != CommonVariables.mWifiP2pManager");
                    // Using the main looper makes P2P channel callbacks arrive on the UI thread.
                    // No channel listener is passed.
                    CommonVariables.mChannel = CommonVariables.mWifiP2pManager.initialize(this, getMainLooper(), null);
                    CommonVariables.mReceiver = new WiFiDirectBroadCastReceiver(CommonVariables.mWifiP2pManager, CommonVariables.mChannel, this);
                    CommonVariables.myWifiDirect = new WiFiDirect(CommonVariables.mWifiP2pManager, CommonVariables.mChannel, CommonVariables.mReceiver);
                    WifiP2pManager.Channel mChannel = CommonVariables.mChannel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        //NFC
        try {
            // Each NFC step has its own try, so a failure here does not stop the tag from being
            // read.
            MyWifiP2p.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        try {
            nfcContent = new ReadNFC().readNFCTag(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        // A null read result skips all tag handling below.
        if (nfcContent != null) {// 获取成功处理消息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "nfcContent != null");
            try {
                if (CommonVariables.isStartNFC) {//已启动NFC功能
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已启动NFC功能");
                    CommonVariables.gWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // The receiver and WiFiDirect are rebuilt on the same manager and channel. The
                    // object registered at the end of onCreate is this later instance.
                    CommonVariables.mReceiver = new WiFiDirectBroadCastReceiver(CommonVariables.mWifiP2pManager, CommonVariables.mChannel, this);
                    CommonVariables.myWifiDirect = new WiFiDirect(CommonVariables.mWifiP2pManager, CommonVariables.mChannel, CommonVariables.mReceiver);
                    //NFC标签内容格式：型号/MAC地址，型号缺少品牌前缀时补上
                    if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Examplebrand".toLowerCase())) {
                        CommonVariables.printerSeriesType = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    } else {
                        CommonVariables.printerSeriesType = "Examplebrand" + " " + nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    }
                    CommonVariables.printerMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());
                    CommonVariables.printerNetWorkType = "NFC-WiFi-Direct";
                    if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Examplebrand".toLowerCase())) {
                        CommonVariables.printerSeriesModelNumber = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    } else {
                        CommonVariables.printerSeriesModelNumber = "Examplebrand" + " " + nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    }
                    CommonVariables.printerIPAddressORMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());
                    // The list is rebuilt so it always holds exactly Print, Scan and Fax in that
                    // order for a tag-started connection.
                    if (CommonVariables.printerList.size() != 0) {
                        CommonVariables.printerList.clear();
                    }
                    CommonVariables.printerList.add("Print");
                    CommonVariables.printerList.add("Scan");
                    CommonVariables.printerList.add("Fax");
                }
                // This is set for any tag launch, with NFC started or not.
                CommonVariables.isRunningApp = true;
                try {
                    nfcInit();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
                // This replaces the series type set above with the bare model text, without the
                // added prefix, and it runs whether or not NFC is started. The connect dialog
                // below receives this bare form.
                CommonVariables.printerSeriesType = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                CommonVariables.printerMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());
                CommonVariables.wifiDirectBoolean = false;
                // When the keys are missing, isFirstIntoGuide defaults to true and
                // installDirectResult defaults to false.
                sf = this.getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                isFirstIntoGuide = sf.getBoolean("isFirstIntoGuide", true);
                CommonVariables.installDirectResult = sf.getBoolean("installDirectResult", false);
                WifiManager nfcTestWimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // If Wi-Fi is off, it is only switched on and no dialog is shown on this pass. The
                // dialog opens only when Wi-Fi is already on and installDirectResult was saved as
                // true.
                if (!nfcTestWimanager.isWifiEnabled()) {
                    nfcTestWimanager.setWifiEnabled(true);
                } else if (CommonVariables.installDirectResult) {
                    ConnectWifiDirectDialog mConnectWifiDirectDialog = new ConnectWifiDirectDialog(CommonVariables.printerMACAddress, CommonVariables.printerSeriesType);
                    mConnectWifiDirectDialog.show(CommonVariables.activity, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }

        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "注册广播接收器registerReceiver()");
        //注册广播接收器
        registerReceiver(CommonVariables.mReceiver, CommonVariables.mIntentFilter);
        if (CommonVariables.isStartNFC) {//已启动NFC功能
            // On a tag launch with NFC started, nfcInit has already run above, and this call runs
            // it again.
            nfcInit();
        }
    }//onCreate()


}
