/*
 * Main screen of the app: hosts the print, scan, fax and more tabs, keeps a printer-status strip
 * in the action bar up to date, and drives printer discovery, QR-code Wi-Fi provisioning,
 * NFC/Wi-Fi Direct pairing and the first-run unpacking of bundled resources. onCreate wires the
 * views and starts long-running threads for SSID polling, printer-status polling, SoftAP search,
 * album loading and contacts loading. These threads read and write static fields of
 * CommonVariables that other screens share. They do not touch views directly; they post message
 * codes to UpdateUIHandler, HanderNew or ShowAlertDialogHandler, which run on the main thread and
 * update the strip or show dialogs. A scan result enters through onActivityResult and
 * receiveQRInfoAndHandle, and then connectWIFIThread, checkPrinterConnectedThread, httpPostThread
 * and httpGetThread pass the flow along, reporting each step through HanderNew codes, while
 * mRequestCode (0, 1 or 2) selects which path those steps take.
 */
package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.albumpresenter.AlbumPhotoInfo;
import com.pt.mobileapp.presenter.albumpresenter.AlbumPresenter;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.nfc.ReadNFC;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.utility.Contacts;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.utility.OnCenterBottomPosCallback;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifidirect.ConnectWifiDirectDialog;
import com.pt.mobileapp.presenter.wifidirect.MyWifiP2p;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirectBroadCastReceiver;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.commons.io.FileUtils;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Implements each hosted fragment's interaction listener so the fragments can call back through
 * onFragmentInteraction. It also implements OnTabSelectListener for the tab bar, IMainActivity for
 * presenter callbacks (updatePrinterStatus, updateConnectWIFIResult), and the two Wi-Fi P2P
 * listeners, whose results go to CommonVariables.myWifiDirect and isStartWifiDirect.
 */
public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener,
        TabbarFragmentScan.OnFragmentInteractionListener, TabbarFragmentFax.OnFragmentInteractionListener,
        TabbarFragmentMore.OnFragmentInteractionListener, TabbarFragmentPrintDocument.OnFragmentInteractionListener,
        TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
        TabbarFragmentPrintCamera.OnFragmentInteractionListener, OnTabSelectListener, IMainActivity,
        WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    /**
     * Log tag used by onFragmentInteraction; most other logging goes through PrintLogCat with a
     * class, method and line prefix instead.
     */
    public static String TAG = "MainActivity";
    private static final int[] mSelectIcons = { R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher };
    private static final String[] mTitles = { "微信", "通讯录", "发现", "我" };
    private static final int[] mNormalIcon = { R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher };

    /**
     * Name of the asset archive. installResourcesFiles and unzipResources check and open the same
     * name written as a literal, so renaming the asset means changing all three places.
     */
    public static final String mResourcesZipName= "Resources.zip";
    public static final String RESOURCES_BASE_DIR = "resources";
    /**
     * Absolute path of the resources directory, filled in by installResourcesFiles and passed to
     * InstallResourcesTask as its only parameter; it stays null until the first install check
     * runs.
     */
    public static String mResourcesDir = null;
    /**
     * Whether the router the printer is being provisioned onto needs a password; recomputed from
     * mWifiSSIDName when a QR result arrives or the user confirms an SSID. When false, the flow
     * skips the password dialog (HanderNew case 6) and httpPostThread sends an empty key with
     * security mode "0".
     */
    private boolean mConnectedWifiHasPassword;

    /**
     * Printer-setting dialog returned by CommonFunction.initAndshowPrinterSettingDialog; kept so
     * the camera-permission result can dismiss it before opening the scanner.
     */
    private Dialog mSettingDialog ;
    private Button mIgnore;//忽略按钮
    private Button mWifiSetting;//wifi设置按钮
/*没有wifi的页面的checkbox*/private CheckBox mWifiCheck;


    /*wifidirect连接*/
    private Button mWifiDirect;
    /**
     * Change-password reminder built by showTipDialog; the mIgnore and mTipCancel branches of the
     * shared click listener dismiss it.
     */
    private Dialog TipDialog;//连接提示dialog
    /**
     * "Establishing connection" progress dialog created by HanderNew case 15; cases 14, 16 and 17
     * cancel it and clear gIsShowDialog so the next dialog may appear.
     */
    private Dialog SearchBonPrintDialog;//搜索Bonjour
    /**
     * Result of ReadNFC.readNFCTag. Only element 0 is used, and it is parsed as "model/MAC" around
     * its first slash. A tag without a slash makes indexOf return -1, substring throws, and the
     * surrounding catch skips the rest of that NFC setup.
     */
    private String nfcContent[];

/*-------------------------------------------------------------------------------------
添加Guide*/
    SharedPreferences sf1;
    private Button mTipCancel;
    /**
     * Show-password checkbox of the HanderNew case 10 dialog; this field and the fields that
     * follow belong to that dialog and stay null until it is first built.
     */
    private CheckBox mWifiCheck1;
    /**
     * onResume and mPassTextTextChange check this for null before use, because it only exists
     * after HanderNew case 10 has run once.
     */
    private EditText mWifiSSID1;
    private EditText mWifiPass1;
    private TextView mTipGuide;
    /**
     * Continue button of the case 6 password dialog; mPassTextTextChange enables it only when the
     * SSID is non-empty and the password is empty or at least 8 characters.
     */
    TextView mGoOn;
    SharedPreferences.Editor editor1;
    /*判断是否是第一次进入*/boolean isFirstIntoGuide;


/*wifi名字*/private EditText mWifiSSID;
/*wifi密码*/private EditText mWifiPass;
    /*扫描图标*/
    private ImageButton mQRButton;
    private LinearLayout mQRScanLayout;
    /**
     * Text next to the scan icon; its click is forwarded to mQRButton so both behave the same.
     */
    private TextView mQRTip;
    /**
     * "Connecting to printer hotspot" dialog created by HanderNew case 3.
     * gIsShowQRWifidirectDialog tracks whether it is showing, so case 3 does not stack a second
     * copy. Cases 1, 2, 4, 9 and 14 close it, and so does the double-back exit.
     */
    AlertDialog mQRWifidirectDialog;


    /*mIs来判断wifi是否连接*/
    private boolean mIsWifi = false;
    /**
     * Router SSID the printer is being provisioned onto. It is set from the filtered system SSID
     * when a QR result arrives, then replaced by what the user types in the case 6, 10 or 13
     * dialogs. httpPostThread sends it, httpGetThread queries with it, and CheckWiFiStateThread
     * and updateBonjourStatusThread wait for the phone to be back on it.
     */
    private String mWifiSSIDName = "";//wifiname
    /**
     * Filtered system SSID computed in onResume to prefill the SSID field of the case 10 dialog.
     */
    private String mGetWifiSSIDName = "";
    /**
     * Loaded from the "ChangeDefaultPassword" preferences with a default of true. While it is
     * true, onRestart starts CheckDefaultPassword after a SoftAP connection. The Ignore button
     * stores false.
     */
    private boolean isRemind ;
    /**
     * Password most recently read by httpPostThread from the active dialog; HanderNew case 4
     * reuses it to rejoin the router after provisioning.
     */
    private String passStr= "";
    /**
     * Which provisioning path is active: -1 before any, 0 for a direct hotspot connection, 1 for
     * provisioning from the QR tip dialog, 2 for provisioning from the settings path. Threads and
     * HanderNew cases branch on it, so it has to be set before they start.
     */
    private int  mRequestCode = -1;


    /*---------------------------------------------------*/
    boolean mConnectWifiThreadWorking = false;

    /**
     * Set by updateConnectWIFIResult to true when the Wi-Fi join succeeded. connectWIFIThread and
     * checkPrinterConnectedThread read it from their own threads, and it is reset to false before
     * each new attempt so those threads wait for a fresh answer.
     */
    private boolean m_connectWIFIResult = false;

    /**
     * Set by updateConnectWIFIResult to true once the join attempt has finished, whatever the
     * outcome. connectWIFIThread polls this before it looks at m_connectWIFIResult.
     */
    private boolean m_connectWIFIClose = false;

    /**
     * True while a printer search is treated as running. updateAPPCurrentUsePrinterConnectStatus
     * skips its UI refresh while it is set, and UpdateUIHandler uses it to show the searching
     * state when no printer is saved.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;
    /**
     * Set to false after the presenter's search calls return in both search threads, and read by
     * the wait loops that follow those calls.
     */
    private boolean searchPrinterDevicesBoolean = true;

    /**
     * Launch extras read in onCreate; they default to false, 0 and null when the intent lacks
     * them.
     */
    boolean PrinterConnectStatus = false;
    int PrinterConnectMode = 0;
    String PrinterName = null;
    String PrinterIP = null;

    /**
     * Application context, assigned in onCreate before installResourcesFiles can run, because
     * unzipResources opens the asset archive through it on a background thread.
     */
    private Context mAppContext = null;

    /**
     * One listener for every clickable view on this screen and its tip dialog; onClick tells the
     * views apart by identity. onCreate builds it first because the init methods and showTipDialog
     * attach it.
     */
    private View.OnClickListener mOnClickLisnter;

    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it.
     */
    private long exitTime = 0;

    /**
     * Loads and saves the current printer's name, address, SSID and mode; the places that record a
     * new printer call writeInfoConfigFile so the next launch restores it.
     */
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();

    /**
     * Shared by ReadWriteContactsThread and CheckDefaultPassword; each of those threads replaces
     * both fields with its own helper and database when it runs.
     */
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;

    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    /*对返回的打印机显示*/ public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
    /**
     * Values passed to setPrinterStatus. NOT_CONNECTED means no printer has been added;
     * NOT_CONNECTED2 means a saved printer is currently unreachable.
     */
    public static final int PRINTER_STATUS_SEARCHING = 1;
    public static final int PRINTER_STATUS_CONNECTED = 2;
    public static final int PRINTER_STATUS_NOT_CONNECTED2 = 3;

    /**
     * True while the HanderNew case 16 "printer not found" dialog is open. Case 16 and
     * updateBonjourStatusThread check it so a second copy is not posted. The dialog's buttons
     * reset it; the by-self button does so only when the printer list can be entered.
     */
    private boolean showBuilder16 = false;
    /**
     * Dialog types for showDialog1; they choose the button labels and what the left and right
     * buttons do.
     */
    public static final int RECONNECT_DIALOG = 1;
    public static final int GPS_DIALOG = 0;

    public static final int PERMISSION_DIALOG = 2;


    /**
     * These views make up the printer-status strip; setPrinterStatus shows one sub-layout at a
     * time and resizes the strip.
     */
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterViewLayout;
    private LinearLayout mSearchPrinterLayout;
    private ImageView mActionbarBackBtn;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private TextView mPrinterViewTextView;
    private TextView mSearchingTv;
    /**
     * Function area under the status strip; hidden while a printer is connected and shown in the
     * other states.
     */
    private LinearLayout mConnectingPirnterLayout;

    /*打印机*/private ImageView mPrinterStatusImageView;
    /**
     * Close button of whichever of the case 10 or case 14 dialogs was built last.
     */
    private ImageButton mClose;
    TextView mGotoNext;

    /**
     * First-run guide overlay built by showKnownTipView; clickKnown and clinkScan remove it.
     */
    private HighLight mHightLight;
    private JPTabBar mMainMenuTabBar;


    private final int SPLASH_DISPLAY_LENGHT = 4000;
    /**
     * Cancelled and cleared in onPause, in onRestart, and when the search thread gives up waiting
     * for Wi-Fi.
     */
    private CountDownTimer timer;
    /**
     * sf holds the "AppStartInfo" preferences (guide flag and installDirectResult); sf2 holds
     * "PrinterConnectInfo".
     */
    SharedPreferences sf,sf2;
    SharedPreferences.Editor editor,editor2;



    /**
     * Scanner result saved when it comes back with request code 3, so the QR tip dialog buttons
     * can later replay receiveQRInfoAndHandle with it under a different request code.
     */
    private Intent mData;
    private int mResultCode;

    /**
     * NFC foreground-dispatch parts built by nfcInit and passed to enableForegroundDispatch in
     * onResume.
     */
    private IntentFilter filter;
    private NfcAdapter nfcAdapter;//nfc适配器

    private PendingIntent pendingIntent;//延迟的意图

    private IntentFilter[] filters;//定义一个安排好的意图的数组


    private String[][] techLists;


    /**
     * Created in onCreate with this activity as its callback target, before the SoftAP search
     * thread that uses it starts. It is also used to join Wi-Fi networks during provisioning and
     * to probe the saved printer.
     */
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    /**
     * Set to true by searchPrinterDevicesThread only when the printer list was reached after a
     * search.
     */
    private boolean isJump =false;

        private ConfigFileReadWrite.FaxConfigFileReadWrite faxCRW = new ConfigFileReadWrite.FaxConfigFileReadWrite();
        private ConfigFileReadWrite.ScanConfigFileReadWrite scanCRW = new ConfigFileReadWrite.ScanConfigFileReadWrite();

    private ConfigFileReadWrite.PrintConfigFileReadWrite printCRW = new ConfigFileReadWrite.PrintConfigFileReadWrite();



    /**
     * Recreated by each run of updateBonjourStatusThread.
     */
    SearchPrinterDevicesPresenter mSearchBonjourPrinterDevices = null;

    /**
     * Single GlobleDialog slot shared by showDialog1 and HanderNew case 18. Each caller cancels
     * the dialog held here before storing a new one, and the button listeners dismiss whatever
     * this field holds when they are clicked.
     */
    private Dialog dialog;
    /**
     * Dismissed on the double-back exit if it is set.
     */
    private  Dialog mQRscanTipDialog ;

   /*-------------------------------------------------new Handler-----------------------------
    ---------------------------------------------------------------------------------------------------------------------*/
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    /**
     * Handlers created in field initializers bind to the looper of the thread that constructs the
     * activity, which is the main thread. Background threads can therefore post to them, and
     * handleMessage runs where views may be touched.
     */
    public HanderNew handler =new HanderNew();

    /**
     * Refreshes the status strip: what 0 recomputes it from the shared state, what 1 shows
     * searching.
     */
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();
    /**
     * Posting what 1 here shows the Wi-Fi Direct connect dialog on the main thread.
     */
    public ConnectShowHandler connectShowHandler = new ConnectShowHandler();

    /**
     * what 0 only logs, and only when no direct connection is up. what 1 opens the Wi-Fi Direct
     * dialog, and any exception is logged so the handler keeps working.
     */
    public class ConnectShowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!WiFiDirect.connectDirectStatus) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 0)End...");
                    }
                    break;
                case 1:
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 1)End...");
                        connectWifiDirectDialog();
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles displaying dialog after selecting wireless printer device.
     */
     public void connectWifiDirectDialog() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(正常)Enter...");
        // The MAC and series come from CommonVariables, which the NFC paths fill in. The dialog is
        // shown on CommonVariables.activity, the activity most recently recorded as current, which
        // may be another screen.
        ConnectWifiDirectDialog connectWifiDirectDialog = new ConnectWifiDirectDialog(CommonVariables.printerMACAddress,CommonVariables.printerSeriesType);
        connectWifiDirectDialog.show(CommonVariables.activity,this);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(正常)Exit...");
    }

    /**
     * Order matters here. Fresco must be initialized before setContentView inflates the layout's
     * drawee views, and the shared click listener must exist before the tab bar, action bar and
     * status strip attach it. Everything up to the resource install sits in one try, so a failure
     * skips the rest of that block; the activity registration, Wi-Fi P2P setup and NFC setup that
     * follow still run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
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
            // Blank title; the custom action bar shows the printer status instead.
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
            //取得通讯录：开启写通讯录到数据库的线程
            new ReadWriteContactsThread().start();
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
                // An SSID that starts with a double quote (char 34) is treated as quoted at both
                // ends and loses one character at each end, so "\"Office\"" becomes "Office". The
                // log lines around it print gSystemCurrentSSID, not this field.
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
            // Posted instead of called directly, so the strip is computed after onCreate returns,
            // once the views looked up below exist.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
            //更新UI
            updateUIHandler.sendEmptyMessage(0);//发送message对象给handler的handleMessage()方法进行处理
            //actionbar_back_btn
            mActionbarBackBtn = (ImageView) this.findViewById(R.id.actionbar_back_btn);
            // The main screen has nothing to go back to, so the back arrow is hidden.
            mActionbarBackBtn.setVisibility(View.INVISIBLE);
            //+++获得当前屏幕的宽和高
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getScreenWidthAndHeight()启动");
            // Other screens size their layouts from CommonVariables.screenWidth and screenHeight.
            getScreenWidthAndHeight();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getScreenWidthAndHeight()结束");
            //---获得当前屏幕的宽和高


            mAppContext = getApplicationContext();
            // Missing extras fall back to false, 0 and null.
            Intent intent = getIntent();
            PrinterConnectStatus = intent.getBooleanExtra("PrinterConnectStatus", false);
            PrinterConnectMode = intent.getIntExtra("PrinterConnectMode", 0);
            PrinterName = intent.getStringExtra("PrinterName");
            PrinterIP = intent.getStringExtra("PrinterIP");

            // Must exist before searchSoftAPPrinterDevicesThread starts just below, because that
            // thread calls getSoftAPPrinterStatus and searchWifiPrinterDevices on it.
            mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext(), this);

            //搜索发现SoftAP打印机线程
            new searchSoftAPPrinterDevicesThread().start();

            //判断手机API-SDK，Android版本5.0（Lollipop）=》API-SDK21 / Android 6.0（Marshmallow）=》API-SDK23
            // 版本大于API-SDK23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android 6.0, storage read access must be granted at run time; if it is
                // missing, it is requested with request code 0. onRequestPermissionsResult has no
                // storage branch that installs, so the next install attempt comes from onNewIntent
                // while installDirectResult is false.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK >= 23(既Android >= 6.0)");
                //Android 6.0 及以上版本于Manifest中申明权限外还需要动态请求
                //检查是否已被赋予指定的权限(返回值决定app具体行为)。
                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                // 版本大于API-SDK23 且没有权限
                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED(无权限)");
                    //申请权限
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    // Sleeps the calling thread, here the main thread, for two seconds before the
                    // install check.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED(有权限)");
                    //线程睡眠2秒
                    Thread.sleep(2000);//线程睡眠2秒
                    //安装库所需文件
                    installResourcesFiles();
                }
                //版本小于API-SDK23
            } else {
                // Below Android 6.0 permissions are granted at install time, so the install runs
                // directly.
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
            // Catch for the whole startup block above; the registration below still runs.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
        //赋值当前活跃的Activity，赋值当前活跃的Activity名称
        CommonVariables.gAPPCurrentActivity = this;
        // Other classes reach this screen through these globals, for example to show dialogs on
        // it. onResume and onRestart set them again because other screens overwrite them.
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        CommonVariables.activity = this;
        CommonVariables.activityName = CommonFunction.getCurrentActivityName(this);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "activityName:" + CommonVariables.activityName + ", lastTimeActivityName:" + CommonVariables.lastTimeActivityName);
        try {
            // With NFC enabled, the shared filter gets the four Wi-Fi P2P broadcasts, and a
            // receiver and a WiFiDirect wrapper are built around a new channel; registerReceiver
            // at the end of onCreate uses both.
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
                // getSystemService returns null on devices without Wi-Fi P2P support; channel,
                // receiver and wrapper are then left as they were.
                if (null != CommonVariables.mWifiP2pManager) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "null != CommonVariables.mWifiP2pManager");
                    // The channel's callbacks run on the main looper; no channel-lost listener is
                    // passed.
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
            // Runs whether or not NFC is enabled; a failure is only logged.
            MyWifiP2p.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        try {
            // Reads the intent that launched this activity; a null result (no tag) skips the whole
            // NFC block below.
            nfcContent = new ReadNFC().readNFCTag(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        if (nfcContent != null) {// 获取成功处理消息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "nfcContent != null");
            try {
                if (CommonVariables.isStartNFC) {//已启动NFC功能
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已启动NFC功能");
                    // Replaces the receiver and wrapper built above with new ones on the same
                    // manager and channel.
                    CommonVariables.gWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    CommonVariables.mReceiver = new WiFiDirectBroadCastReceiver(CommonVariables.mWifiP2pManager, CommonVariables.mChannel, this);
                    CommonVariables.myWifiDirect = new WiFiDirect(CommonVariables.mWifiP2pManager, CommonVariables.mChannel, CommonVariables.mReceiver);
                    //NFC标签内容格式：型号/MAC地址，型号缺少品牌前缀时补上
                    if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Examplebrand".toLowerCase())) {
                        CommonVariables.printerSeriesType = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    } else {
                        CommonVariables.printerSeriesType = "Examplebrand" + " " + nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    }
                    // Everything after the first slash, lower-cased with the default locale, so
                    // "AA:BB:CC:DD:EE:FF" becomes "aa:bb:cc:dd:ee:ff".
                    CommonVariables.printerMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());
                    CommonVariables.printerNetWorkType = "NFC-WiFi-Direct";
                    if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Examplebrand".toLowerCase())) {
                        CommonVariables.printerSeriesModelNumber = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    } else {
                        CommonVariables.printerSeriesModelNumber = "Examplebrand" + " " + nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                    }
                    CommonVariables.printerIPAddressORMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());
                    // The printer's function list is rebuilt as Print, Scan, Fax for a printer
                    // paired by NFC.
                    if (CommonVariables.printerList.size() != 0) {
                        CommonVariables.printerList.clear();
                    }
                    CommonVariables.printerList.add("Print");
                    CommonVariables.printerList.add("Scan");
                    CommonVariables.printerList.add("Fax");
                }
                CommonVariables.isRunningApp = true;
                try {
                    // Builds the NFC adapter and dispatch parts; nfcInit is called again at the
                    // end of onCreate when NFC is enabled.
                    nfcInit();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
                // Runs after the block above and overwrites printerSeriesType with the bare model
                // text, without the prefix, so the dialog below receives the bare model.
                CommonVariables.printerSeriesType = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                CommonVariables.printerMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());
                CommonVariables.wifiDirectBoolean = false;
                // installDirectResult records whether the bundled resources were unpacked; the
                // Wi-Fi Direct dialog is offered only when they were.
                sf = this.getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                isFirstIntoGuide = sf.getBoolean("isFirstIntoGuide", true);
                CommonVariables.installDirectResult = sf.getBoolean("installDirectResult", false);
                WifiManager nfcTestWimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // If Wi-Fi is off, it is switched on and no dialog is shown on this pass. For apps
                // targeting Android 10 or later, setWifiEnabled has no effect and returns false.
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
        // Registers whatever receiver CommonVariables.mReceiver holds, with the shared filter;
        // within onCreate only the NFC branches assign that receiver.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "注册广播接收器registerReceiver()");
        //注册广播接收器
        registerReceiver(CommonVariables.mReceiver, CommonVariables.mIntentFilter);
        // nfcInit has to run before onResume, whose enableForegroundDispatch uses the adapter,
        // pending intent, filters and tech lists it builds.
        if (CommonVariables.isStartNFC) {//已启动NFC功能
            nfcInit();
        }
    }//onCreate()

    /**
     * Runs on every return to this screen. It records this activity as current again, resumes any
     * flow the user left for a system settings page (printer search, scanner, Wi-Fi settings), may
     * offer to switch away from a printer hotspot, prefills the case 10 dialog and enables NFC
     * dispatch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Returning here clears the scanner flag, which the hotspot-switch check below reads.
        CommonVariables.gIsActivityScanner = false;

        CommonVariables.activity = this;

        CommonVariables.gAPPCurrentActivity = this;

        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        if (CommonVariables.gIsCancelQRScan) {
            if (CommonVariables.gIsMoreSetting) {

            }
        }

        // While a provisioning run is not yet complete, post case 15. That case shows the
        // "establishing connection" dialog and starts CheckWiFiStateThread, unless a dialog is
        // already up or the user cancelled.
        if (!CommonVariables.gIsAlreadyComplete) {
            CommonVariables.gSelectAPPFunctionType = "GENERAL";
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(15)，开始");
            handler.sendEmptyMessage(15);
        }

        // Set when the printer area was tapped. If the user was sent to Wi-Fi settings, coming
        // back with Wi-Fi enabling or enabled and coarse location granted continues into the
        // printer list and counts one more search, so the strip shows searching.
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager manager1 = new PermissionManager(this);
                boolean isOK1 = manager1.checkPermissionIsOpen(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (isOK1) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                        CommonVariables.gIsAlreadyInApp = true;
                        CommonVariables.gIsRefresh = true;
                        CommonVariables.mPrinterViewLayoutBoolean = false;

                        // The flag ends up false; only the incremented global count marks the
                        // search.
                        mSearchingPrintDevicesBooleaan = true;
                        mSearchingPrintDevicesBooleaan = false;
                        CommonVariables.gSearchingPrintDevicesCount++;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(MainActivity.this);
            }
        }

        // The same continuation for the scan button: with Wi-Fi up and camera permission granted,
        // the scanner opens with mode "3" and the flag is cleared.
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager manager1 = new PermissionManager(this);
                boolean isOK1 = manager1.checkPermissionIsOpen(Manifest.permission.CAMERA);
                if (isOK1) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                        CommonVariables.mQRButtonBoolean = false;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(MainActivity.this);
            }
        } else if (!CommonVariables.gIsAPPCallSystemActivity &&
                CommonVariables.gIsNeedChangeWiFiConnect) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                    "当前为非通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity");

            // Runs once per stay in the app: gIsAlreadyInApp is set here and cleared by onStop
            // when the app goes to the background with no provisioning prompt showing, so the
            // hotspot-switch offer is not repeated on every resume.
            if (!CommonVariables.gIsActivityScanner &&
                    !CommonVariables.gSettingWifiDialogShowing &&
                    !CommonVariables.gIsSettingPrinterWifi &&
                    !CommonVariables.gIsAlreadyInApp) {
                CommonVariables.gIsAlreadyInApp = true;
                // Printer hotspot credentials saved under "PrinterConnectInfo"; an empty SSID
                // means nothing was saved, and nothing is offered.
                sf2 = getSharedPreferences("PrinterConnectInfo", MODE_PRIVATE);
                String ssid = sf2.getString("PrinterSSid", "");
                String password = sf2.getString("PrinterPass", "");

                if (!ssid.equals("")) {
                    // Only offer to switch networks once Wi-Fi is fully enabled
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        // Chooses the last argument of showExchangeToAPDialog: 1 when the phone is
                        // not fully connected or no SSID is known, 2 when it is fully connected to
                        // a different valid network, and no dialog when it is already fully
                        // connected to the saved hotspot or connected with an unreadable SSID.
                        // Example: with saved "P-AP" and the phone on "Home" in state COMPLETED,
                        // the argument is 2; with the phone on "P-AP" but still associating, it is
                        // 1.
                        if (CommonVariables.gSystemCurrentSSID != null) {
                            if ((CommonVariables.gSystemCurrentSSID != "") &&
                                    !CommonVariables.gSystemCurrentSSID.equals("") &&
                                    !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") &&
                                    !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                                if (ssid.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))) {
                                    if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                                    }
                                } else {
                                    if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                                    } else {
                                        CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 2);
                                    }
                                }
                            } else {
                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                    CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                                }
                            }
                        } else {
                            CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                        }
                    }
                }
            }
        } else {
            // This resume came from a system screen the app opened, so no hotspot-switch offer is
            // made; the four flags return to their defaults for the next resume.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                    "当前为通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity, 因此不需要弹出'AP切换提示框'");
            //再次恢复默认值
            CommonVariables.gIsAPPCallSystemActivity = false;
            CommonVariables.gIsNeedDisconnectAP = true;
            CommonVariables.gIsAlreadyInApp = true;
            CommonVariables.gIsNeedChangeWiFiConnect = true;
        }

        PermissionManager manager = new PermissionManager(MainActivity.this);

        // Continuation after Wi-Fi settings on the settings path: with Wi-Fi up and camera
        // permission granted, the scanner opens with mode "2" and both flags are cleared.
        if (CommonVariables.gIsSettingWifiClick) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                if (manager.checkPermissionIsOpen(Manifest.permission.CAMERA)) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "2")) {
                        CommonVariables.gIsMoreSetting = false;
                        CommonVariables.gIsSettingWifiClick = false;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(MainActivity.this);
            }
        }

        if (CommonVariables.gSystemCurrentSSID != null) {
            mGetWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
        }

        // Prefill for the case 10 dialog: the current network is used only when it is a fully
        // connected, readable SSID that is not the printer hotspot from the QR code; otherwise the
        // field is cleared and focused.
        if (mWifiSSID1 != null) {
            if (!(mGetWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) &&
                    CommonVariables.gSystemCurrentSSID != null &&
                    !CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") &&
                    !CommonVariables.gSystemCurrentSSID.equals("") &&
                    !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") &&
                    CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                mWifiSSID1.setText(mGetWifiSSIDName);
                mWifiPass1.requestFocus();
            } else {
                mWifiSSID1.setText("");
                mWifiSSID1.requestFocus();
            }
        }

        // Tags are dispatched to this activity only while it is in the foreground; onPause must
        // disable the dispatch again.
        if (CommonVariables.isStartNFC) {
            if (CommonVariables.isDeviceSupportNFC) {
                nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
            }
        }
    }

    /**
     * Replaces the stored peer list with the new one. isStartWifiDirect is set when any peer has
     * status 0, which is WifiP2pDevice.CONNECTED, and the scan stops at the first such peer. With
     * NFC disabled the callback does nothing.
     */
    @Override
    public void onPeersAvailable(WifiP2pDeviceList peerList) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            if (CommonVariables.isStartNFC) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "NFC已启动...");
                CommonVariables.myWifiDirect.dLists.clear();
                CommonVariables.myWifiDirect.dLists.addAll(peerList.getDeviceList());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Wifi-Direct设备有: " + CommonVariables.myWifiDirect.dLists.size() + " 个");
                int index = 0;
                CommonVariables.isStartWifiDirect = false;
                int num = 0;
                // num equals index + 1 and is used only to number the log lines.
                for (;index < CommonVariables.myWifiDirect.dLists.size(); index++) {
                    num++;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设备(" + num + ")名称: " + CommonVariables.myWifiDirect.dLists.get(index).deviceName + ", MAC地址: " + CommonVariables.myWifiDirect.dLists.get(index).deviceAddress + ", Status:" + CommonVariables.myWifiDirect.dLists.get(index).status);
                    if (CommonVariables.myWifiDirect.dLists.get(index).status == 0) {
                        CommonVariables.isStartWifiDirect = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设备名称为:" + CommonVariables.myWifiDirect.dLists.get(index).deviceName);
                        break;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * 回调函数ConnectionInfoListener接口
     * 实现返回连接信息接口
     */
    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        // Any connection info that arrives marks Wi-Fi Direct as started.
        CommonVariables.isStartWifiDirect = true;
        InetAddress groupOwnerAddress = info.groupOwnerAddress;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the timer is dropped and NFC dispatch is disabled, which Android
        // requires before the activity finishes pausing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (CommonVariables.isStartNFC) {
            if (CommonVariables.isDeviceSupportNFC) {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        // On return from another screen, this screen is recorded as running again and a new
        // status-poll thread starts, since the previous one ends its loop whenever
        // gAPPCurrentRunningUI is not "MainActivity".
        super.onRestart();
        CommonVariables.gAPPCurrentRunningUI = "MainActivity";
        CommonVariables.activity = MainActivity.this;
        CommonVariables.activityName = CommonFunction.getCurrentActivityName(this);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode +
                ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID +
                ", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName +
                ", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
        new updateAPPCurrentUsePrinterConnectStatus().start();
        // A search still counted as running keeps the strip in the searching state; otherwise the
        // search timer is reset to 11 seconds.
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            CommonVariables.gSearchingPrintTime = 11 * 1000;

            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                        "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode +
                        ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID +
                        ", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName +
                        ", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                setPrinterName();
                // gConnectedToast is set after a QR-driven hotspot connection. This runs the
                // default-password check once for that connection and then clears the flag.
                if (CommonVariables.gConnectedToast) {
                    sf1 = getSharedPreferences("ChangeDefaultPassword", MODE_PRIVATE);
                    isRemind = sf1.getBoolean("isRemind", true);
                    editor1 = sf1.edit();
                    if (isRemind) {
                        new CheckDefaultPassword().start();
                    }
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
                // Not connected: the handler decides which not-connected state to show.
                updateUIHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Exiting takes two back presses within 2000 ms. Example: a press at 10000 ms shows the
        // toast and stores 10000; a press at 11500 ms closes the QR dialogs and finishes, while a
        // press at 12500 ms would show the toast again. onStop reads gIsExit to decide whether to
        // leave a printer hotspot. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.press_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                if (mQRscanTipDialog != null) {
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mQRscanTipDialog.dismiss();
                }
                if (mQRWifidirectDialog != null) {
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                }
                CommonVariables.gIsExit = true;
                //跳出程序
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // NFC taps relaunch this activity single-top (see nfcInit), so tags arrive here. If the
        // bundled resources are not installed yet, the install is retried first and the tag is not
        // used. Otherwise, with NFC enabled, the tag is parsed and the printer recorded as a Wi-Fi
        // Direct printer.
        super.onNewIntent(intent);
        try {
            // 向记录日志文件中添加开始信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            //读取本地文件
            sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
            isFirstIntoGuide = sf.getBoolean("isFirstIntoGuide", true);
            CommonVariables.installDirectResult = sf.getBoolean("installDirectResult", false);
            if (!CommonVariables.installDirectResult) {
                //判断API-SDK版本Android 6.0及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //因为android6.0以上不仅要在清单文件里面添加还需要动态添加权限
                    //向记录日志文件中添加版本信息
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK >= 23(既Android >= 6.0)");
                    //检查读取外存储权限
                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    //向记录日志文件中添加读取外存储权限结果信息
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                    //判断是否有权限
                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                        //无权限
                        //向记录日志文件中添加请求权限
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED(无权限)");
                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                0);
                    } else {
                        // 向记录日志文件中添加有权限信息
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED(有权限)");
                        //过2秒操作
                        Thread.sleep(2000);
                        //安装资源文件
                        installResourcesFiles();
                    }
                } else {
                    //向记录日志文件中添加版本信息
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK < 23(既Android < 6.0)");
                    try {
                        // 安装资源文件
                        installResourcesFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 向记录日志文件中添加catch结束信息
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            } else {
                if (CommonVariables.isStartNFC) {  //开启NFC扫描
                    //创建NFC读取实体
                    ReadNFC nfc = new ReadNFC();
                    //读取成功数据
                    nfcContent = nfc.readNFCTag(intent);
                    // Same "model/MAC" parsing as in onCreate, but with its own brand literal
                    // followed by a space. The model, prefixed if needed, becomes the model
                    // number, series type, app SSID and printer name; the lower-cased text after
                    // the slash becomes the address.
                    if (nfcContent != null) {
                        // NFC-Wi-Fi Direct(NFC方式连接Wi-Fi Direct)
                        CommonVariables.printerNetWorkType = "NFC-WiFi-Direct";
                        // 设置“打印机系列名字型号”（例如：Zaltalor XXXXX）
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            CommonVariables.printerSeriesModelNumber = nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        } else {
                            CommonVariables.printerSeriesModelNumber = "Zaltalor " + nfcContent[0].substring(0,
                                    nfcContent[0].indexOf("/"));
                        }
                        // 设置“打印机IP地址或者MAC地址”
                        CommonVariables.printerIPAddressORMACAddress = nfcContent[0].substring(nfcContent[0].indexOf
                                ("/") + 1).toLowerCase(Locale.getDefault());
                        // 设置“打印机系列型号” (例如：Zaltalor XXXXX)
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            CommonVariables.printerSeriesType = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                        } else {
                            CommonVariables.printerSeriesType = "Zaltalor " + nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        }
                        // 设置“打印机MAC”地址（MAC地址全字母时统一使用小写）
                        CommonVariables.printerMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1)
                                .toLowerCase(Locale.getDefault());


                        //当前连接Wi-Fi SSID(WiFi Direct方式下gCurrentSSID用来保存连接WiFi Direct时的名字)
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            CommonVariables.gCurrentSSID = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                        } else {
                            CommonVariables.gCurrentSSID = "Zaltalor " + nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        }

                        // 如果是以双引号开头，则去掉首尾字符
                        if (CommonVariables.gSystemCurrentSSID.indexOf(34) == 0) {
                            // Throws if gSystemCurrentSSID is null, in which case the outer catch
                            // skips the rest of this method.
                            CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1,
                                    CommonVariables.gSystemCurrentSSID.length() - 1);
                        }
                        // 设置“当前连接Wi-Fi SSID”为系统当前连接网络的SSID
                        CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                        // 如果是以双引号开头，则去掉首尾字符
                        if (CommonVariables.gAPPCurrentSSID.indexOf(34) == 0) {
                            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentSSID.substring(1,
                                    CommonVariables.gAPPCurrentSSID.length() - 1);
                        }

                        // 设置“当前使用的打印机联接状态”
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                        // 设置“当前使用打印机的连接模式”
                        CommonVariables.gAPPCurrentUsePrinterConnectMode = 2;
                        // 设置“当前打印机使用的Wi-Fi SSID”
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;

                        // 设置“当前使用的打印机名”
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            CommonVariables.gAPPCurrentUsePrinterName = nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        } else {
                            CommonVariables.gAPPCurrentUsePrinterName = "Zaltalor " + nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        }
                        // 设置“当前使用的打印机IP或者MAC”
                        // (gAPPCurrentUsePrinterIPOrMAC:使用打印机时此变量有效)
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                            // The mode was set to 2 a few statements earlier, so this branch runs
                            // and the address becomes softAPPrinterDeviceIP.
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                        }
                        //更新UI控件显示
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
                        // Posted before the config file is written; the handler runs after this
                        // method returns and sees the fields set here.
                        updateUIHandler.sendEmptyMessage(0);
                        //保存打印机连接状态信息到本地文件中
                        mDeviceInfo.writeInfoConfigFile(MainActivity.this);
                        //重置打印机功能列表
                        if (CommonVariables.printerList.size() != 0) {
                            CommonVariables.printerList.clear();
                        }

                        CommonVariables.printerList.add("Print");
                        CommonVariables.printerList.add("Scan");
                        CommonVariables.printerList.add("Fax");
                        //Wi-Fi未开启时开启Wi-Fi，否则连接Wi-Fi Direct
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context
                                .WIFI_SERVICE);
                        // If Wi-Fi is off, it is only switched on and no dialog is shown on this
                        // pass; with Wi-Fi on, the direct-connect dialog opens when
                        // connectWifiDirectDialogBoolean allows it.
                        if (!wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(true);
                        } else {
                            //mac自动连接
                            if (CommonVariables.connectWifiDirectDialogBoolean) {
                                ConnectWifiDirectDialog dialog = new ConnectWifiDirectDialog(CommonVariables
                                        .printerMACAddress, CommonVariables.printerSeriesType);
                                dialog.show(this, MainActivity.this);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Fragments call this through their listener interfaces; the uri is only logged and must
        // not be null.
        Log.e(TAG, "******" + uri.toString());
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every permission request in this class uses request code 0, so results are told apart by
        // the first permission's name. Android may deliver empty arrays when a request is
        // interrupted; permissions[0] then throws, and the outer catch ends the method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // 向记录日志文件中添加开始信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            //Manifest.permission.ACCESS_COARSE_LOCATION权限
            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                // Location granted: the settings path (gIsMoreSetting) continues with request code
                // 2 and reopens the printer-setting dialog; otherwise the printer list is entered
                // and the search counted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (CommonVariables.gIsMoreSetting) {
                        // Request code 2 makes the later provisioning steps follow the settings
                        // path.
                        CommonVariables.gQRScanRequestCode = 2;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(MainActivity.this,
                                mSettingDialog);
                    } else {
                        try {

                            // 检查当前界面是否允许进入打印机列表界面
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                    "ActivityPrinterList", null)) {
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = true;
                                mSearchingPrintDevicesBooleaan = false;
                                // 累加搜索打印机次数
                                CommonVariables.gSearchingPrintDevicesCount++;
                            }
                        } catch (Exception e) {
                            // 向记录日志文件中添加catch结束信息
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Denied: no search starts, and ShowAlertDialogHandler case 1 resets the
                        // strip and explains that location access is needed.
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");
                        //显示提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(1)，开始");
                        showAlertDialogHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        // 向记录日志文件中添加catch退出信息
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                        e.printStackTrace();
                    }

                }
            }
            //Manifest.permission.CAMERA权限
            if (permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                // Camera granted: continue into the scanner, with mode "2" when the request came
                // from the settings dialog (dismissed first) and mode "3" for the scan button.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 设置页面更多的设置里进行二维码扫描
                    if (CommonVariables.gIsMoreSettingToRequestPermission) {
                        CommonVariables.gIsMoreSettingToRequestPermission = false;
                        if (mSettingDialog != null) {
                            // 设置层隐藏
                            mSettingDialog.dismiss();
                        }
                        // 进入二维码扫描界面
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                "ActivityScanner", "2")) {
                            /*
                             * 防止连续二维码扫描，点击一次二维码，再点击时判断扫描没有结束时，
                             * CommonVariables.mQRButtonBoolean值用来做开关标志位
                             * CommonVariables.mQRButtonBoolean=true，打开
                             * CommonVariables.mQRButtonBoolean=false，关闭
                             */
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } else {
                        try {
                            // 进入二维码扫描界面
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables
                                    .gAPPCurrentActivity, "ActivityScanner", "3")) {
                                /*
                                 * 防止连续二维码扫描，点击一次二维码，再点击时判断扫描没有结束时，
                                 * CommonVariables.mQRButtonBoolean值用来做开关标志位
                                 * CommonVariables.mQRButtonBoolean=true，打开
                                 * CommonVariables.mQRButtonBoolean=false，关闭
                                 */
                                CommonVariables.mQRButtonBoolean = false;
                            }
                        } catch (Exception e) {
                            // 向记录日志文件中添加catch结束信息
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            e.printStackTrace();
                        }

                    }

                }
            }
            // 只处理第一个被拒绝的权限
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 返回false，则表示询问的时候，用户勾选了“Don't ask again”
                        // 或者 禁止询问,所以，此时需要，自定义提示框，提醒用户，然后申请权限
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        // The message depends on which permission was refused; other permissions
                        // get no dialog.
                        switch (permissions[i].toString()) {
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) +
                                        getString(R.string.permission_gps), PERMISSION_DIALOG);

                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) +
                                        getString(R.string.permission_storage), PERMISSION_DIALOG);

                                break;
                            case Manifest.permission.CAMERA:
                                showDialog1(R.string.permission_title, getString(R.string
                                        .permission_camera_to_scan), PERMISSION_DIALOG);
                                break;
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 向记录日志文件中添加catch结束信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /*
     * updatePrinterStatus()
     * 打印机状态更新
     */
    @Override
    public void updatePrinterStatus() {
        // IMainActivity callback that only posts what 0, so the strip is recomputed on the main
        // thread even when the caller runs on another thread.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            // 更新UI
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            // 向记录日志文件中添加catch退出信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /*
     * _onCreateInitTabBar()
     * 初始化TabBar
     */
    private void _onCreateInitTabBar() {
        // Builds the four tabs in the order print, scan, fax, more. The fragment list uses the
        // same order because tab index i shows fragment i through the pager adapter.
        try {
            // TabBar初始配置
            // 获取TabBar
            mMainMenuTabBar = (JPTabBar) findViewById(R.id.tabbar);
            // 用于在strings获取获取标题名
            mMainMenuTabBar.setTitles(R.string.tabbar_print, R.string.tabbar_scan, R.string.tabbar_fax,
                    R.string.tabbar_more)
                    // 对TabBar添加图标
                    .setNormalIcons(R.mipmap.tabbar_print, R.mipmap.tabbar_scan, R.mipmap.tabbar_fax, R.mipmap
                            .tabbar_more)
                    // 对TabBar设置选中时的图标
                    .setSelectedIcons(R.mipmap.tabbar_print_selected, R.mipmap.tabbar_scan_selected, R.mipmap
                            .tabbar_fax_selected, R.mipmap.tabbar_more_selected).
                    // 生成器
                    generate();
            // 创建List，方便通过fragments.add()方法对fragment进行填充Tab块
            List<Fragment> fragments = new ArrayList<>();
            // 创建fragment实例化(全路径)
            TabbarFragmentPrint fragmentPrint = new TabbarFragmentPrint();
            //创建fragment实例化(全路径)
            TabbarFragmentScan fragmentScan = new TabbarFragmentScan();
            //创建fragment实例化(全路径)
            TabbarFragmentFax fragmentFax = new TabbarFragmentFax();
            //创建fragment实例化(全路径)
            TabbarFragmentMore fragmentMore = new TabbarFragmentMore();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentPrint)...");
            fragments.add(fragmentPrint);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentScan)...");
            fragments.add(fragmentScan);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentFax)...");
            fragments.add(fragmentFax);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentMore)...");
            fragments.add(fragmentMore);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentPrint) End...");
            // The activity's support fragment manager owns the pages.
            FragmentManager childFragmentManager = getSupportFragmentManager();
            TabbarFragmentPagerAdaptor tabbarFragmentPagerAdaptor = new TabbarFragmentPagerAdaptor(
                    childFragmentManager,
                    fragments);
            // Swiping is disabled, so pages change only through the tab bar. onTabSelect is called
            // by hand after selecting tab 0 so gCurrentMainMenu is recorded at start.
            try {
                //实例化tabbarViewPager等于通过(id=tabbarViewPager)获取tabbarViewPager
                TabbarViewPager tabbarViewPager = (TabbarViewPager) findViewById(R.id.tabbarViewPager);
                //初始化TabBar adapter
                tabbarViewPager.setAdapter(tabbarFragmentPagerAdaptor);
                // 不准滑动
                tabbarViewPager.setNoScroll(true);
                // 主界面tabBar监听
                // mMainMenuTabBar对象添加监听
                mMainMenuTabBar.setTabListener(this);
                // 标签设置容器
                mMainMenuTabBar.setContainer(tabbarViewPager);
                // 设置默认选中的tab(设置为Print)
                mMainMenuTabBar.setSelectTab(0);
                // 调用自定义TabBar初始函数
                onTabSelect(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * _onCreateInitActionBar()
     * 自定义ActionBar
     */
    private void _onCreateInitActionBar() {
        // mOnClickLisnter must be built before this runs; otherwise these views would get a null
        // listener and ignore taps.
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = (ImageButton) findViewById(R.id.actionbar_help_btn);
        mQRTip = (TextView) findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);
        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitPrinterStatus() {
        // The strip starts in the no-printer state; UpdateUIHandler later switches it using the
        // saved printer data.
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);
        mPrinterStatusConnectedLayout2 = findViewById(R.id.printer_status_connected_layout2);
        mConnectingPirnterLayout = findViewById(R.id.app_function_layout);
        mSearchingTv = findViewById(R.id.printer_status_searching_tv);
        mQRScanLayout = findViewById(R.id.scan_qrcode_layout);
        // The "add printer" and scan shortcut layouts forward their clicks to existing buttons in
        // the click listener.
        mSearchPrinterLayout = findViewById(R.id.add_printer_layout);      //新增列印机;
        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Writes the two-line label of the status strip: a name on the first line and the printer
     * address on the second. Modes 0 (station) and 2 (Wi-Fi Direct) show the printer name; other
     * modes show the printer's SSID. gAPPCurrentPrinterUseWiFiSSID must be non-null whenever a
     * printer name is set, because its length is read first.
     */
    public void setPrinterName() {

        if (CommonVariables.gAPPCurrentUsePrinterName != null) {

            // The 16-character limit only matters for the SSID label: a longer SSID that starts
            // with "DIRECT-" (any case) loses its first 10 characters.
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterName: " + CommonVariables.gAPPCurrentUsePrinterName + "gAPPCurrentUsePrinterIPOrMAC" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            } else {

                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterName: " + CommonVariables.gAPPCurrentUsePrinterName + "gAPPCurrentUsePrinterIPOrMAC" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toLowerCase())) {

                        // Example: "DIRECT-xy-PrinterABC" (20 characters) is shown as
                        // "PrinterABC", while "DIRECT-xy-Print" (15 characters) is shown in full
                        // by the branch above.
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

                    } else {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    }
                }
            }
        }
    }



    private void _onCreateInitOnClickLisnter() {
        // Dispatches by comparing the clicked view with each field; fields of dialogs that have
        // not been built yet are null and match nothing.
        this.mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mPrinterViewLayout == view) {
                    Log.v(TAG, "mPrinterViewLayout click");

                    // Remembered so onResume can continue into the printer list if the user is
                    // sent to Wi-Fi settings first.
                    CommonVariables.mPrinterViewLayoutBoolean = true;
                    CommonFunction.queryWifiStateThread(MainActivity.this);
                    if (CommonVariables.gCurrentSystemWiFiState == true) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");


                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务已开启");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                        // Whether a search is running is taken from the global counter, not from
                        // the stored flag; if one is running, this tap does nothing further.
                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            mSearchingPrintDevicesBooleaan = true;
                        } else {
                            mSearchingPrintDevicesBooleaan = false;
                        }
                        if (!mSearchingPrintDevicesBooleaan) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");
                            // From Android 6.0, Wi-Fi scan results need location services on and
                            // the location permission granted, so both are checked first. Each
                            // missing one shows a dialog or a permission request and stops here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                if (!isOPen(MainActivity.this)) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                    showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                                } else {
                                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                                0);
                                    } else {
                                        CommonVariables.mPrinterViewLayoutBoolean = false;
                                        // Connected through a printer hotspot (mode 1) with a
                                        // readable, fully connected SSID: ask before reconnecting
                                        // instead of opening the printer list.
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                            // In mode 1 with a live connection, a reconnect dialog
                                            // naming a known SSID is shown instead of opening the
                                            // printer list.
                                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                                    && !CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")
                                                    && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gSystemCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                                            } else {
                                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                    CommonVariables.gIsRefresh = true;
                                                    // The flag ends up true; the counter increment is
                                                    // what the status strip reads.
                                                    mSearchingPrintDevicesBooleaan = false;
                                                    mSearchingPrintDevicesBooleaan = true;
                                                    CommonVariables.gSearchingPrintDevicesCount++;
                                                }
                                            }
                                        } else {
                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                CommonVariables.gIsRefresh = true;
                                                mSearchingPrintDevicesBooleaan = false;
                                                mSearchingPrintDevicesBooleaan = true;
                                                CommonVariables.gSearchingPrintDevicesCount++;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Below Android 6.0 no location checks are needed; here the SSID
                                // test uses gCurrentSSID instead of gSystemCurrentSSID.
                                CommonVariables.mPrinterViewLayoutBoolean = false;
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                            && !CommonVariables.gCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gCurrentSSID.equals("") && !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                            && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                                    } else {
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                        }
                                    }
                                } else {
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                    }
                                }
                            }

                        }
                    } else {
                        CommonFunction.showSystemWifiSettingDia(MainActivity.this);
                    }

                } else if (mQRButton == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户触发'扫一扫'按钮功能，mQRButton click.");
                    // 上次启动的扫一扫画面，如果未关闭，那么忽略此次点击事件。
                    CommonVariables.mQRButtonBoolean = true;
                    CommonVariables.gIsAPPCallSystemActivity = false;
                    if (CommonVariables.gIsShowQRActivityBoolean == false) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫一扫界面未标记为打开.");
                        CommonFunction.queryWifiStateThread(MainActivity.this);

                        if (CommonVariables.gCurrentSystemWiFiState == true) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA},
                                            0);
                                } else {
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                        CommonVariables.mQRButtonBoolean = false;
                                    }
                                }
                            } else {
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }
                        } else {
                            CommonFunction.showSystemWifiSettingDia(MainActivity.this);
                        }

                        // 手機連接到打印機移動軟體服務的熱點 （手機連接到 SoftAP熱點）
                        if (CommonVariables.gSystemCurrentSSIDisPrinterSoftAP) {
                            mIsWifi = false;
                        } else {
                            mIsWifi = true;
                        }

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫一扫界面已标记为打开");
                    }

                } else if (mQRTip == view) {
                    // The tip text and the scan layout behave exactly like the scan icon.
                    mQRButton.performClick();
                } else if (mPrinterStatusNotConnectedLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");

                } else if (mPrinterStatusSearchingLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusSearchingLayout click.");

                } else if (mPrinterStatusConnectedLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout click.");
                } else if (mPrinterStatusConnectedLayout2 == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
                } else if (mIgnore == view) {      //忽略登入密码提示dialog
                    TipDialog.dismiss();
                    sf1 = getSharedPreferences("ChangeDefaultPassword", MODE_PRIVATE);
                    editor1 = sf1.edit();
                    editor1.putBoolean("isRemind", false);     // false: 不再提醒需要修改密码
                    editor1.commit();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mIgnore click");

                } else if (mTipCancel == view) {            //取消修改密码提示dialog
                    TipDialog.dismiss();
                } else if (mTipGuide == view) {            //修改密码
                    // Opens the change-password screen; the tip dialog stays open behind it.
                    startActivity(new Intent(MainActivity.this, ActivityChangePassword.class));
                } else if (mQRScanLayout == view) {
                    mQRButton.performClick();
                } else if (mSearchPrinterLayout == view) {      // 新增列印機功能
                    // "Add printer" goes through the same checks as tapping the printer area.
                    mPrinterViewLayout.performClick();
                }
            }
        };
    }

    /**
     * 通过反射将状态线程对象的 runThread 标记设为 false。
     */
    public void stopUpdateAPPCurrentUsePrinterConnectStatus() {
        try {
            updateAPPCurrentUsePrinterConnectStatus mUpdateAPPCurrentUsePrinterConnectStatus = new updateAPPCurrentUsePrinterConnectStatus();
            java.lang.reflect.Field field1;
            field1 = mUpdateAPPCurrentUsePrinterConnectStatus.getClass().getField("runThread");
            field1.set(mUpdateAPPCurrentUsePrinterConnectStatus, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 打印机状态显示
	 *
	 * @param printerStatus
	 */
	public
	void setPrinterStatus(int printerStatus){
		// Must run on the main thread. All four sub-layouts are hidden first, then the requested
		// one is shown: not connected and disconnected use a 144 dp strip with the function area
		// visible, and connected uses a 54 dp strip with it gone. The searching state adds nothing
		// after the reset, so all sub-layouts stay hidden and the height is unchanged.
		try{
			ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)mPrinterStatusLayout.getLayoutParams();
			mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
			mPrinterStatusSearchingLayout.setVisibility(View.GONE);
			mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
			mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

			SimpleDraweeView printerStatusSearchingIV=(SimpleDraweeView)findViewById(R.id.printer_status_searching_iv);
			printerStatusSearchingIV.setController(
							Fresco.newDraweeControllerBuilder()
											.setAutoPlayAnimations(true)
											.setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
											.build()
			);

			switch (printerStatus){
				case PRINTER_STATUS_NOT_CONNECTED: /* 初始状态： 未连接打印机 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_NOT_CONNECTED，打印机状态栏 显示 未连接打印机(即 未添加打印机)");

					layoutParams.height = DensityUtils.dp2px(this, 144);
					mPrinterStatusLayout.setLayoutParams(layoutParams);

					mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);

					mConnectingPirnterLayout.setVisibility(View.VISIBLE);
					mPrinterStatusLayout.setVisibility(View.VISIBLE);

					break;
				case PRINTER_STATUS_SEARCHING: /* 正在搜索打印机 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_SEARCHING，打印机状态栏 显示 正在搜索打印机");

					break;
				case PRINTER_STATUS_CONNECTED: /* 打印机连接成功 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_CONNECTED，打印机状态栏 显示 打印机连接成功");
					mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
					mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
					mConnectingPirnterLayout.setVisibility(View.GONE);

					layoutParams.height = DensityUtils.dp2px(this, 54);
					mPrinterStatusLayout.setLayoutParams(layoutParams);

					break;
				case PRINTER_STATUS_NOT_CONNECTED2: /* 打印机连接上后又断开:提示重新连接 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_NOT_CONNECTED2, 打印机状态栏 显示 打印机已断开");

					layoutParams.height = DensityUtils.dp2px(this, 144);
					mPrinterStatusLayout.setLayoutParams(layoutParams);

					mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
					mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);

					mConnectingPirnterLayout.setVisibility(View.VISIBLE);

					break;
				default:

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->default");

					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * DirectOffice资源文件在手机内部存储中的目录
	 * @param context
	 * @return
	 */

	public static
	File getResourceDir(Context context)
	{
		// The directory name carries the fixed suffix 140, and installResourcesFiles deletes
		// suffixes 139 down to 1, so changing this suffix means changing that loop too. Returns
		// null only if building the File throws.
		try {
			String resourcesDirName = "resources_140";
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDirName: "+resourcesDirName);
			return new File(context.getFilesDir(), resourcesDirName);
		}
		catch (Exception e){
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
		return null;
	}

	/**
	 * 安装 DirectOffice资源文件
	 */
	private
	void installResourcesFiles()
	{
		// Does nothing when the directory for the current suffix already exists. Otherwise older
		// resource directories are deleted, and if the assets root lists the archive,
		// InstallResourcesTask unpacks it in the background. Must be called on the main thread,
		// because AsyncTask.execute requires that.
		try{

		/* 安装DirectOffice资源文件 */
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Begin...");

			final File resourcesDir = getResourceDir(MainActivity.this);
			mResourcesDir = resourcesDir.getAbsolutePath();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDir:"+mResourcesDir);


			if (!resourcesDir.exists()){

				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"!resourcesDir.exists(), BuildConfig.VERSION_CODE:140");

			/* 删除之前版本的资源目录 */
				for (int i = 139; i >= 1; i--) {
					final File resourcesDir1 = new File(MainActivity.this.getFilesDir(), "resources_" + i);
					if (resourcesDir1.exists()){
						try{
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDir:"+resourcesDir1+", resourcesDir.exists(), Call FileUtils.deleteDirectory()");
							FileUtils.deleteDirectory(resourcesDir1);
						}
						catch (Exception e){
							e.printStackTrace();
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
						}
					}
				}
				try {
					// 仅当 assets 中包含 Resources.zip 时才安装DirectOffice资源文件
					final List<String> list1 = Arrays.asList(getAssets().list(""));
					if (list1.contains("Resources.zip"))
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"启动安装DirectOffice任务线程");
						// The task receives the absolute target path as params[0].
						new InstallResourcesTask().execute(mResourcesDir); // 安装DirectOffice资源文件
					}
				}
				catch (Exception e){
					e.printStackTrace();
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
				}
			}
			else
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDir.exists(), BuildConfig.VERSION_CODE:140");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
	}


	/**
	 * 获取屏幕宽度和高度 in pixels by DisplayMetrics
	 */
	public
	void getScreenWidthAndHeight()
	{
		try
		{
			// Stores the pixel size of the default display in CommonVariables for other screens;
			// this size can be smaller than the physical panel when system bars take up space.
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			CommonVariables.screenWidth = dm.widthPixels;
			CommonVariables.screenHeight = dm.heightPixels;
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"screenWidth: "+CommonVariables.screenWidth+", screenHeight:"+CommonVariables.screenHeight);
		}
		catch (Exception e){
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
	}


	@Override
	public
	void onTabSelect(int index)
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");

		// The position is read back from the tab bar instead of taken from index.
		CommonVariables.gCurrentMainMenu = mMainMenuTabBar.getSelectPosition();
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"index:"+index+", gCurrentMainMenu:"+CommonVariables.gCurrentMainMenu+", gCurrentSubMenu:"+CommonVariables.gCurrentSubMenu);

		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Exit...");
	}


	public
	boolean isOPen(final Context context)
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");
		// Location counts as on when either the GPS provider or the network provider is enabled.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS定位是否开启
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"gps:"+gps);

		// WLAN或移动网络定位是否开启
		boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"network:"+network);

		if (gps || network)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return true)Exit...");
			return true;
		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return false)Exit...");
		return false;
	}


	// GPS未启动时跳转到系统位置设置页面
	public
	void openGPS()
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked here, so with only network location enabled the
		// settings page still opens.
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
		}
		else
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0);
		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
	}


	/* type: 0 打开GPS, 1 搜索打印机 */
	public
	void showDialog(int resId, String msg, final int type){
		// type 0 opens location settings. type 1 switches the strip to searching, counts the
		// search and starts searchPrinterDevicesThread. The negative button only cancels.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(resId);
		builder.setMessage(msg);

		builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (type) {
					case 0:
						openGPS();
						break;

					case 1:
						setPrinterStatus(PRINTER_STATUS_SEARCHING);
						mSearchingPrintDevicesBooleaan = true;
						CommonVariables.gSearchingPrintDevicesCount++;
						try {
							new searchPrinterDevicesThread().start();
						} catch (Exception e) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
							e.printStackTrace();
						}
						break;

					default:
						break;

				}
			}
		});
		builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
	}

	/**
	 * 显示需要的对话框
	 *
	 * @param resId
	 * @param msg
	 * @param type
	 */
	public
  void showDialog1(int resId, String msg, final int type){
		// Builds a two-button GlobleDialog where button index 0 is the left button and 2 the right
		// one. For GPS_DIALOG and PERMISSION_DIALOG, left cancels and right opens location
		// settings or the app's settings page. For RECONNECT_DIALOG the labels swap: left ("OK")
		// opens the printer list and right cancels.
		DialogBean dialogBean=new DialogBean();
		dialogBean.setCancelable(true);
		dialogBean.setOutCancelable(false);

		String dialogTitle=getString(resId);
		dialogBean.setTitle(dialogTitle);
		dialogBean.setContent(msg);
		switch (type){
			case GPS_DIALOG:
				dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
				break;
			case RECONNECT_DIALOG:
				dialogBean.setRightButtonText(getString(R.string.scan_Cancel_Title_Btn));
				break;

			case PERMISSION_DIALOG:
				dialogBean.setRightButtonText(getString(R.string.setting));
				break;

			default:
				break;
		}
		// Example: PERMISSION_DIALOG gets a cancel button on the left and the settings label on
		// the right; RECONNECT_DIALOG gets OK on the left and cancel on the right.
		if(type!=RECONNECT_DIALOG){
			dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
		}else{
			dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
		}
		dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
		dialogBean.setLayoutResID(R.layout.my_dialog);

		/* 按钮监听 */
		dialogBean.setListener(new DialogBean.DialogClickListener() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
					case 0: // 左
						if (type != RECONNECT_DIALOG) {

							dialog.cancel();
						} else {

							// The dialog is dismissed only if the printer list could be entered;
							// otherwise it stays open.
							if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
								CommonVariables.gIsRefresh = true;
								mSearchingPrintDevicesBooleaan=false;
								mSearchingPrintDevicesBooleaan = true;
								CommonVariables.gSearchingPrintDevicesCount++;
								dialog.dismiss();
							}
						}
						break;
					case 2: // 右
						dialog.dismiss();
						switch (type) {
							case GPS_DIALOG:
								openGPS();
								break;

							case RECONNECT_DIALOG:
								dialog.cancel();
								break;

							// 跳转系统的设置界面
							case PERMISSION_DIALOG:
								// Marked as not opened by the app and with the hotspot to be
								// dropped, so onResume runs its usual hotspot check when the user
								// returns from the settings page.
								CommonVariables.gIsAPPCallSystemActivity = false;
								CommonVariables.gIsNeedDisconnectAP      = true;
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
								startActivity(intent);
								break;

							default:
								break;

						}
						break;
					default:
						break;
				}
			}

		});
		// Only one dialog is kept: the previous one is cancelled before the new one replaces it.
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}

		dialog = new GlobleDialog(this, R.style.theme_dialog_alert, dialogBean);

		dialog.show();
	}


	private void nfcInit(){
		// A null adapter means the device has no NFC; isDeviceSupportNFC then stays false, and
		// onResume and onPause skip dispatch.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		//判断是否支持nfc
		if (nfcAdapter == null) {
			CommonVariables.isDeviceSupportNFC = false;
		} else {
			CommonVariables.isDeviceSupportNFC = true;
      /* 延迟的startActivity(),防止读取消息的时候被重复创建 */
			pendingIntent = PendingIntent.getActivity(this, 0,
							new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

      /* Setup an intent filter for all ndef action handles */
			filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			try {
				filter.addDataType("*/*");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				e.printStackTrace();
			}
			filters = new IntentFilter[] { filter };
			// Each inner array names one technology, so a tag matches if it supports any one of
			// NfcA, NfcF, NfcB or NfcV.
			techLists = new String[][] {
							new String[] { NfcA.class.getName() },
							new String[] { NfcF.class.getName() },
							new String[] { NfcB.class.getName() },
							new String[] { NfcV.class.getName() }
			};
		}
	}

	private
  void showTipDialog() {
		// Builds the change-password reminder with three views handled by the shared click
		// listener. The bean has no buttons of its own and is marked not cancelable, both in
		// general and for outside touches, so Ignore and Cancel are the ways to close it.
		DialogBean changePasswordTipDialogBean = new DialogBean();
		LayoutInflater inflater                = LayoutInflater.from(this);
		View changePasswordTipLayout           = inflater.inflate(R.layout.change_password_tip_window, null);

		changePasswordTipDialogBean.setCancelable(false);
		changePasswordTipDialogBean.setOutCancelable(false);
		changePasswordTipDialogBean.setButtonType(DialogBean.DialogButtonType.NoButton);

		mIgnore    = (Button) changePasswordTipLayout.findViewById(R.id.change_pass_guide_ignore);
		mTipCancel = (Button) changePasswordTipLayout.findViewById(R.id.change_pass_guide_cancel);
		mTipGuide  = (TextView) changePasswordTipLayout.findViewById(R.id.change_pass_guide_in);

    /* 绑定监听事件 */
		mIgnore.setOnClickListener(mOnClickLisnter);
		mTipCancel.setOnClickListener(mOnClickLisnter);
		mTipGuide.setOnClickListener(mOnClickLisnter);

		// Any previous reminder is cancelled, so at most one is held.
		if (TipDialog != null) {
			TipDialog.cancel();
			TipDialog = null;
		}

		TipDialog = new GlobleDialog(this, R.style.theme_dialog_alert, changePasswordTipDialogBean);

    /* 设置自定义Layout */
		TipDialog.setContentView(changePasswordTipLayout);

		// Shown only while the main screen is recorded as the running UI; otherwise it is built
		// but not shown.
		if (CommonVariables.gAPPCurrentRunningUI == "MainActivity") {
			TipDialog.show();
		}
	}

	@Override
	protected
  void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; a cancelled scan or a return from the settings page does
		// nothing here.
		switch (resultCode) {
			case Activity.RESULT_OK:
				Log.i("QRCodeResult", "requestCode: " + requestCode);
				mRequestCode = requestCode;
				mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
				mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, this);

				// Request code 3 is the scanner started from the scan button. The intent and
				// result code are kept for the QR tip dialog buttons, and the request code is
				// reset to 0 before handling, so this path runs as a direct connection.
				if(requestCode == 3) {
					Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
					mData = data;
					mResultCode = resultCode;

          /* 二维码请求码设为默认值0 */
					CommonVariables.gQRScanRequestCode=0;
					mRequestCode = CommonVariables.gQRScanRequestCode;

					receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
					Log.i("HttpUtil", "启动解析二维码线程");
				}
				else {
					// Codes 0 to 2 are passed through unchanged; any other code is ignored.
					switch (requestCode) {
						case 0:
							receiveQRInfoAndHandle(resultCode, data, requestCode);
							break;
						case 1:
							receiveQRInfoAndHandle(resultCode, data, requestCode);
							break;
						case 2:
							receiveQRInfoAndHandle(resultCode, data, requestCode);
							break;
						default:
							break;
					}
				}
				break;
		}
	}

    public void receiveQRInfoAndHandle(int resultCode, Intent data,int requestCode) {
        // Expects the extras "QRCodeResult" and "QRCodeMode". The mode must parse as an integer,
        // and a parse failure is not caught in this method. decodeQRcode fills the qRCode fields
        // that are cleared just before it.
        if (resultCode == RESULT_OK) {

                mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
                Bundle bundle = data.getExtras();
                String QRCodeResult = bundle.getString("QRCodeResult");
                String QRCodeMode = bundle.getString("QRCodeMode");

                Log.i("QRCodeResult    ","QRCodeResult length: " + QRCodeResult.length());
                CommonVariables.qRCodeModel = null;
                CommonVariables.qRCodeAut = null;
                CommonVariables.qRCodeWifiSSID = null;
                CommonVariables.qRCodeWifiPassword = null;
                Log.i(TAG, "QRCodeResult length: " + QRCodeResult.length());
                CommonFunction.decodeQRcode(this, QRCodeResult, QRCodeMode);

                // Modes above 2 start provisioning; modes 0 to 2 stop after decoding. Example:
                // mode "3" with request code 2 posts case 10 to ask for the router details; with
                // any other request code it posts case 3, joins the printer hotspot from the code
                // and starts connectWIFIThread.
                if(Integer.parseInt(QRCodeMode)>2){
                    CommonVariables.gIsSettingPrinterWifi = true;

                    // Resetting the result flags and the success marker makes the waiting threads
                    // ignore the previous attempt's outcome.
                    setConnectWIFIClose(false);
                    setConnectWIFIResult(false);
                    CommonVariables.qRCodeWifiSSIDSuccess = 0;
                    if(requestCode==2){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Call handler.sendEmptyMessage(10)，开始");
                        // Cleared so case 10 is allowed to show its dialog.
                        CommonVariables.gIsShowDialog = false;
                        handler.sendEmptyMessage(10);
                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Call handler.sendEmptyMessage(3)，开始");
                        handler.sendEmptyMessage(3);
                        CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                        Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID );
                        mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                        new connectWIFIThread().start();
                    }
                    Log.i("HttpUtil", "连接打印机线程结束？ ");
                }
            }
    }

    @Override
    public void updateConnectWIFIResult(boolean isConnectWIFIOpenOrClose,boolean isConnectWIFIResult) {
        // IMainActivity callback for the end of a Wi-Fi join; connectWIFIThread and
        // checkPrinterConnectedThread pick up both values on their next check.
        m_connectWIFIClose = isConnectWIFIOpenOrClose;
        m_connectWIFIResult = isConnectWIFIResult;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "ConnectWIFIOpenOrClose:"+ m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
    }

    private void setConnectWIFIClose(boolean isClose)//设置Wi-Fi开关状态
    {
        m_connectWIFIClose = isClose;
    }

    private boolean getConnectWIFIClose()//获取Wi-Fi开关状态
    {
        return m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean isConnect)//设置Wi-Fi连接状态
    {
        m_connectWIFIResult = isConnect;
    }

    private boolean getConnectWIFIResult()//获取Wi-Fi连接状态
    {
        return  m_connectWIFIResult;
    }




    /**
     * Runs on connectWIFIThread's thread after a successful hotspot join. It switches Wi-Fi on and
     * waits, one second per check and with no limit, until Wi-Fi reports enabled. It then searches
     * for printers, records the printer as SoftAP mode 1 named after the hotspot SSID, persists it
     * and posts case 1.
     */
    private void searchPrinterDevicesThread1()
    {
        try
        {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            ptWifiManager.openDeviceWIFI();
            searchPrinterDevicesBoolean = true;
            while(true) {
                try {
                    Thread.sleep(1000);
                    ptWifiManager.getWifiState();
                    // The state of the shared gWifiManager decides: only ENABLED ends the wait,
                    // and the other states are just logged before the next one-second sleep.
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    } else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLED){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==2，Wifi正在开启");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==3，Wifi已经开启");
                        break;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)End...");
                    e.printStackTrace();
                }
            }
            // Searches through a new presenter with no callback target, separate from the
            // activity's own presenter.
            SearchPrinterDevicesPresenter searchPrinterDevicesPresenter =
                    new SearchPrinterDevicesPresenter(getApplicationContext());
            //开始搜索Bonjour设备
            if(SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
            }
            searchPrinterDevicesPresenter.getSearchPrinterDeviceInfo();

            searchPrinterDevicesBoolean = false;
            //获取打印机设备后交接
            while(searchPrinterDevicesBoolean)
            {
            }
            // The printer counts as connected only if the phone's supplicant state is COMPLETED at
            // this moment.
            if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
            }else {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
            }
            // Mode 1 is SoftAP: the printer's hotspot SSID also serves as its name and as the
            // app's current SSID, and its address is the fixed SoftAP printer IP.
            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
            CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
            // Posted because this runs off the main thread and case 1 touches dialogs and views.
            handler.obtainMessage(1).sendToTarget();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "PrinterName:"+CommonVariables.gAPPCurrentUsePrinterName );
            mDeviceInfo.writeInfoConfigFile(this);
            // Makes the next onRestart run the default-password check for this printer.
            CommonVariables.gConnectedToast = true;
            mSearchingPrintDevicesBooleaan = false ;
            mDeviceInfo.writeInfoConfigFile(this);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "Acitivity onStop 执行");
        // When the app is leaving the foreground or exiting, and neither a provisioning prompt nor
        // a provisioning run is active, the phone is moved off a printer hotspot; ordinary
        // networks are left as they are. gIsAlreadyInApp is cleared in every branch here, so
        // onResume may offer the hotspot switch again.
        if(!CommonVariables.gSettingWifiDialogShowing)//如果不是配网提示，则
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "配网提示框消失");
            if(CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "app进入后台");
                if (CommonVariables.gSystemCurrentSSID != null && CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("")
                        && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") &&
                        !CommonVariables.gIsSettingPrinterWifi) {//判断WiFi是否开启及连接
                    // "DIRECT-" is matched case-sensitively here, while the printer access-point
                    // prefix is matched without regard to case.
                    if (CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-") || CommonVariables.gSystemCurrentSSID.toLowerCase().startsWith("ZALTALOR-AP-".toLowerCase())) {//当前连接的是直连打印机ap
                        CommonVariables.gIsAlreadyInApp = false;
                        CommonFunction.exchangeWifiBeforeStartApp();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "已连接打印机ap,app断开ap");
                    } else {//当前连接的是位无线网络
                        CommonVariables.gIsAlreadyInApp = false;

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "已连接的位无线网络,app不断开网络");
                    }
                } else {//当前Wi-Fi未开启或未连接Wi-Fi
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+  "WiFi未开启或未连接WiFi,或在配网或直连ap,app不断开打印机ap");
                    CommonVariables.gIsAlreadyInApp = false;
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process after the activity is destroyed, which also stops every thread
        // started here and discards all static CommonVariables state.
        System.exit(0);
    }

    public void showKnownTipView() {
        // The overlay dims the screen with 0xCC000000, which is black at 204/255 (about 80%)
        // opacity, and highlights the scan icon once layout is done. The guide flag is stored as
        // false inside that callback, so the guide appears only on first run.
        mHightLight = new HighLight(this)//
                .autoRemove(false)//
                .maskColor(0xCC000000)
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {


                        mHightLight.addHighLight(R.id.actionbar_help_btn//
                                , R.layout.info_known//
                                , new OnCenterBottomPosCallback(45),new RectLightShape());
                        mHightLight.show();

                        sf = getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
                        editor = sf.edit();
                        editor.putBoolean("isFirstIntoGuide",false);
                        editor.commit();

                    }
                });
    }

    /**
     * Public and taking a View so a layout can call it through android:onClick; removes the guide
     * if it is showing.
     */
    public void clickKnown(View view){
        if(mHightLight.isShowing()) {
            try {
                mHightLight.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the guide and continues like a scan-button tap: from Android 6.0 the camera
     * permission comes first, then the scanner opens in mode "3".
     */
    public void clinkScan(View view){
        if (mHightLight.isShowing()) {
            try {
                mHightLight.remove();
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    int permisionCODE1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (permisionCODE1 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                     CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner","3");
                    }

                } else {
                  CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner","3");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the QR tip dialog shown after a scan. The direct button reruns receiveQRInfoAndHandle
     * with request code 0. The setting button does the same with code 1 after checking that the
     * phone is on a router and, from Android 6.0, that location is on and allowed. The link taps
     * the printer area. The dialog is shown only when the running UI equals classNameTag, but it
     * is returned either way.
     */
    public Dialog initAndshowQRscanDialog(Context context, Button qrscan_tip_btn,  Button wifi_direct_btn, String classNameTag, Dialog showDialog) {

        CommonVariables.gSelectAPPFunctionType = "CONFIGUREWIFIPRINT";
        final Activity mActivity = (Activity)context;
        new DialogBean();
        View qr_scan_tip1_dialog_view = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);
        //Dialog view控件
        TextView qr_scan_tip1_title = (TextView)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip1_title1);
        TextView qr_scan_tip1_goto_serach_printer = (TextView)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        ImageButton qrcode_dialog_close_btn = (ImageButton) qr_scan_tip1_dialog_view.findViewById(R.id.close);
        Button qrscan_wifi_direct_btn = (Button)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip2_wifi_direct_btn);

        Button wifi_direct_setting_btn = (Button)qr_scan_tip1_dialog_view.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        //设置title显示样式
        qr_scan_tip1_goto_serach_printer.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        qr_scan_tip1_goto_serach_printer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(qr_scan_tip1_title, R.mipmap.change_pass_wifi, context.getString(R.string.qrscan_tip1_title1_start), context.getString(R.string.qrscan_tip1_title1_end), context);
        // A dialog passed in is cancelled first, so a caller can pass its previous one to avoid
        // two copies.
        if(showDialog != null) {
            CommonVariables.gSettingWifiDialogShowing = false;
            showDialog.cancel();
        }
        // Cannot be dismissed by an outside tap. gSettingWifiDialogShowing tracks it, so onResume
        // and onStop leave the hotspot alone while it is up.
        final Dialog mDialog = new Dialog(context, R.style.theme_dialog_alert);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(qr_scan_tip1_dialog_view);

        qrcode_dialog_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });

        qrscan_wifi_direct_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState) {
                    CommonVariables.gSelectAPPFunctionType = "CONFIGUREWIFIPRINT";
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mDialog.dismiss();
                    // Direct connection: the stored scan result is replayed with request code 0.
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    receiveQRInfoAndHandle(mResultCode, mData,mRequestCode);
                } else {//显示提示对话框
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        wifi_direct_setting_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);
                    PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ：" + ptWifiManager.getSSID());
                    // The SSID is read fresh here instead of waiting for getCurrentSSIDThread.
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ：" + CommonVariables.gSystemCurrentSSID);
                    // Provisioning needs the phone on a real, fully connected router, because that
                    // router's name is what gets sent to the printer.
                    if ( CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || CommonVariables.gSystemCurrentSSID.equals("") || !CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                        CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                    } else {//系统连接上了wifi
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isOPen(MainActivity.this)==false){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                            } else {
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED){
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                } else {//有了定位权限
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    // Request code 1 marks provisioning from this dialog, and the
                                    // stored scan result is replayed with it.
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    receiveQRInfoAndHandle(mResultCode, mData,mRequestCode);
                                }
                            }
                        }else {

                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            receiveQRInfoAndHandle(mResultCode, mData,mRequestCode);
                        }
                    }
                } else {
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }


            }
        });

        qr_scan_tip1_goto_serach_printer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Taps the printer area of the given activity, if its layout has one, to start a
                // printer search.
                if(mActivity.findViewById(R.id.printer_view_layout) != null) {
                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });
        // Shown only when the named screen is the one running.
        if (CommonVariables.gAPPCurrentRunningUI == classNameTag) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }
        return mDialog;

    }
    
    /**
     * Watches the SSID and password fields of both the case 6 and case 10 dialogs and enables each
     * dialog's continue button by the same rule: non-empty SSID, and a password that is empty or
     * at least 8 characters. Example: SSID "Home" with "abc" disables it; "Home" with no password
     * or with "abcdefgh" enables it; an empty SSID always disables it. Both pairs are checked on
     * every change once their fields exist.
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
            while (true) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                        + "进入while(true), 第:" + (searchBonjourNum + 1) + " 次循环, mWifiSSIDName:" + mWifiSSIDName + ", gWifiManager:" + CommonVariables.gWifiManager.getConnectionInfo().getSSID());
                // 系统WiFi和APP当前的SSID是否一致
                if (mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    // Only searches made on the right network are counted; the loop exits once the
                    // count passes 10, that is after the 11th search.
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
                        // gBonjourPrinterName, gPrinterBonjourIdentifier and gBonjourPrinterIp are
                        // parallel lists: index i in each describes the same printer.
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

                                    // Station mode 0: phone and printer share the router, whose
                                    // SSID is recorded, and the printer is addressed by its
                                    // discovered name and IP.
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
                                    // A new status-poll thread starts probing the printer at the
                                    // recorded IP.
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

                    // The final check reads the identifier list again, so a printer found by an
                    // earlier search still counts as found.
                    if (searchBonjourNum > 10 || isFoundPrinter) {// 搜索的次数达到10次 或 Bonjour-Station搜索标记为退出
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Bonjour-Station搜索的次数达到10次 或 Bonjour-Station搜索标记为退出");
                        // 判断是否搜索到对应打印机
                        if (CommonVariables.gPrinterBonjourIdentifier == null || CommonVariables.gPrinterBonjourIdentifier.size() == 0
                                || !CommonVariables.gPrinterBonjourIdentifier.contains(CommonVariables.gBonjourName)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未搜索到Bonjour-Station打印机.");
                            if ((CommonVariables.gIsCancelShow == false)) {
                                if (!showBuilder16 ) {

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(" + 16 + ")，开始.");
                                    handler.sendEmptyMessage(16);
                                }
                            }
                        }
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
     * Polls every 500 ms, up to 100 times (about 50 s), for updateConnectWIFIResult to report the
     * end of the join. On success it continues into searchPrinterDevicesThread1 on this same
     * thread. On failure or timeout it posts case 2 and records the printer hotspot as a
     * not-connected mode 1 printer. Example: a result reported 3.2 s after the start is seen on
     * the 7th check, at 3.5 s.
     */
    private class connectWIFIThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                int ConnectWIFICloseStatus_Count = 0;
                // 100次循环
                do {
                    ++ConnectWIFICloseStatus_Count;
                    Thread.sleep(500);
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
                            // Case 2 shows the retry dialog; the fields set next record the
                            // hotspot as the current, not-connected printer so the strip shows it
                            // as disconnected.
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
                        // The 100th check without an answer ends the attempt as a failure.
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

	/**
	 * Waits until the hotspot join succeeded, seen either in the result flag or in
	 * qRCodeWifiSSIDSuccess == 1, or returns once case 2 sets that marker to 2; the check repeats
	 * without pausing. It then reads the printer's state at the SoftAP address, derives the series
	 * from the printer name and asks the printer over HTTP whether it is already on the router;
	 * the answer picks the next HanderNew case.
	 */
	public class checkPrinterConnectedThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 等待打印机热点连接成功或失败
			while(CommonVariables.qRCodeWifiSSIDSuccess != 1){
				if(getConnectWIFIResult()){
					break;
				}else if(CommonVariables.qRCodeWifiSSIDSuccess == 2){
					Log.i("HttpUtil", "打印机热点連接失敗 ");
					return;
				}
			}

			try {
				// 获取到打印机connect status
				SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(
						MainActivity.this);
				searchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.softAPPrinterDeviceIP);
				Log.i("HttpUtil", "打印机信息 "+CommonVariables.gAPPCurrentUsePrinterName);
				// printerSeries is used below and in httpGetThread to decide whether the code -7
				// leads to the case 18 message.
				CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
				Log.i("HttpUtil", "打印机机型 "+CommonVariables.printerSeries);
				// Fixed 5 s pause before the HTTP exchange.
				Thread.sleep(5000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i("HttpUtil", "打印机热点连接成功 "+CommonVariables.qRCodeWifiSSIDSuccess);
			// 确认要配置的Wifi名称是否为打印机热点名称
			if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
				if (mRequestCode == 2) {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(9)，开始");
					handler.sendEmptyMessage(9);
				} else {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(9)，开始");
					handler.sendEmptyMessage(9);
				}
			} else {
				// Makes sure the phone is on the printer hotspot before talking to the printer.
				if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID)) {
					Log.i("HttpUtil", "手机连接WiFi不是需要配置的打印机");
					CommonFunction.connectToPrinter(MainActivity.this, CommonVariables.qRCodeWifiSSID,
							CommonVariables.qRCodeWifiPassword);
				}
				HttpUtil httpClient = new HttpUtil();
				Log.i("HttpUtil", "发送get请求");
				// Asks the printer about mWifiSSIDName: 1 means it is already on that network, 0
				// that it is on a different one, and negative values mean the query failed.
				int getResult = httpClient.httpGetrRequest(mWifiSSIDName);
				if (getResult >= 0)
				{
					// Already on the router: the settings path (2) resends the settings through
					// case 11. The other paths ask for the password (case 6) if the router needs
					// one, or send an empty key at once and show progress (case 5).
					if (getResult == 1) // 根据返回值判断是否已配网成功
					{
						Log.i("HttpUtil", "打印机连接WiFi与和当前手机一致");
						if (mRequestCode == 2)
						{
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(11)，开始");
							handler.sendEmptyMessage(11);

						} else
						{
							Log.i("HttpUtil", "启动发送配网密码线程 ");

							if (mConnectedWifiHasPassword) {
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(6)，开始");
								handler.sendEmptyMessage(6);
							} else {
								httpPostThread postThread = new httpPostThread();
								postThread.start();
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
								handler.sendEmptyMessage(5);
							}

						}
					} else if (getResult == 0) {
						Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");

						// 配网时候，打印机与手机连接过的WiFi不一致
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "Call handler.sendEmptyMessage(7)，开始");

						// Case 7 asks the user to confirm moving the printer to the new router.
						handler.sendEmptyMessage(7);
					}
				} else {
					// Query failed: the settings path sends the settings anyway (case 11), except
					// that series 1 or 2 answering -7 gets the case 18 message; the scan path goes
					// on to the password step as above.
					if (mRequestCode == 2){
						if (CommonVariables.printerSeries == 1 || CommonVariables.printerSeries == 2) {
							if (getResult == -7) {
								handler.sendEmptyMessage(18);
							} else
								handler.sendEmptyMessage(11);
						}
						else
							handler.sendEmptyMessage(11);
					}

					else {
						Log.i("HttpUtil", "启动发送配网密码线程 ");
						if (mConnectedWifiHasPassword) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(6)，开始");
							handler.sendEmptyMessage(6);
						} else {
							httpPostThread postThread = new httpPostThread();
							postThread.start();
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
							handler.sendEmptyMessage(5);
						}

					}
				}
			}
		}
	}

	/**
	 * Runs after a successful POST. After 1.5 s it asks the printer every 5 s whether provisioning
	 * succeeded. Success posts case 14 on the settings path or case 4 on the scan path; -7 from
	 * series 1 or 2 posts 18; more than 20 tries, or an answer of -2, posts case 8. Example: the
	 * first query runs at about 6.5 s and the 21st, the last, at about 106.5 s.
	 */
	public class httpGetThread extends Thread {
		@Override
		public void run() {

			try {
				super.run();
				this.sleep(1500);
				HttpUtil httpClient = new HttpUtil();
				// 每5秒GET查询一次配网结果
				int getResult = -2;
				int count = 0;
				while (getResult != 1) {
					Thread.sleep(5000);
					count++;
					Log.i("HttpUtil", "第" + count + "次get请求");
					getResult = httpClient.httpGetrRequest(mWifiSSIDName);
					// 检测手机当前连接的WiFi是否是配置网络的WiFi
					if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID)
							|| CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
									.equals("DISCONNECTED".toLowerCase())) {
						if (count > 1) {
							Log.i("HttpUtil", "配网失败,未能成功切换会打印机热点");
							CommonFunction.connectToPrinter(MainActivity.this, CommonVariables.qRCodeWifiSSID,
									CommonVariables.qRCodeWifiPassword);
						}
					}
					if (getResult == 1) {
						Log.i("HttpUtil", "配网成功");
						// Request code 0 posts nothing on success.
						if (mRequestCode == 2) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(14)，开始");
							handler.sendEmptyMessage(14);
						} else if (mRequestCode == 1) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(4)，开始");
							handler.sendEmptyMessage(4);
						}

						Thread.sleep(2000);
						return;
					}
					 else if(getResult == -7){
                        if(CommonVariables.printerSeries == 1||CommonVariables.printerSeries == 2){
                            handler.sendEmptyMessage(18);
                            break;
                        }
                    }
					// -2 is also the starting value, but the loop only tests it after a real
					// answer has come back.
					if (count > 20 || getResult == -2) {
						Log.i("HttpUtil", "配网失败");
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(8)，开始");

						handler.sendEmptyMessage(8);

						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 下面的函数开始发送配网密码到智能打印机，发送成功下面开始GET查询配网结果
	public class httpPostThread extends Thread {
		/**
		 * Sends the router SSID, its cipher type and the Base64-encoded password to the printer.
		 * The password comes from the case 10 field on the settings path and from the case 6 field
		 * otherwise; an open router gets an encoded empty string and security mode "0". A 200
		 * reply starts httpGetThread after 1 s; any other reply posts case 8.
		 */
		@Override
		public void run() {
			super.run();
			try {
				PTWifiManager ptWifiManager = new PTWifiManager(MainActivity.this.getApplicationContext());
				Log.i("HttpUtil", "mWifiSSIDName :" + mWifiSSIDName);
				String mSecMode = ptWifiManager.getCipherType(MainActivity.this, mWifiSSIDName);
				Log.i("HttpUtil", "mSecMode :" + mSecMode);
				HttpUtil httpClient = new HttpUtil();
				Log.i("HttpUtil", "进入发送配网密码线程 ");
				// Encode Password
				String psk;
				if (mConnectedWifiHasPassword) {
					if (mRequestCode == 2) {
						passStr = mWifiPass1.getText().toString();
						// Base64.DEFAULT ends its output with a newline, so "abc" is sent as
						// "YWJj\n"; getBytes uses the platform default charset, which is UTF-8 on
						// Android.
						psk = new String(Base64.encode(passStr.getBytes(), Base64.DEFAULT));
					} else {
						passStr = mWifiPass.getText().toString();
						psk = new String(Base64.encode(passStr.getBytes(), Base64.DEFAULT));
					}
				} else {
					psk = new String(Base64.encode("".getBytes(), Base64.DEFAULT));
					mSecMode = "0";
				}

				// The other literal arguments are passed to HttpUtil unchanged.
				int postResult = httpClient.httpPostRequest("abcde", "link", mWifiSSIDName,
						mSecMode, psk, "yes", "0");
				if (postResult == 200) // POST返回成功，开始GET查询配网结果
				{
					Log.i("HttpUtil", "开始get请求 ");
					this.sleep(1000);
					httpGetThread getThread = new httpGetThread();
					getThread.start();
				} else {
					Log.i("HttpUtil", "postResult :" + postResult);
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(8)，开始");
					handler.sendEmptyMessage(8);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 每隔1秒检测当前系统连接的WiFi是否为配置到打印机的WiFi
	private class CheckWiFiStateThread extends Thread {
		/**
		 * After provisioning, checks once a second whether the phone is back on the router
		 * (mWifiSSIDName with state COMPLETED). On success it starts updateBonjourStatusThread if
		 * the printer reported an identifier, or shows a firmware notice on the main thread
		 * otherwise. After 10 failed checks, on the 11th pass, it posts case 14.
		 */
		@Override
		public void run() {
			super.run();
			try {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "启动CheckWiFiStateThread()线程, 每隔1秒检测1次(共10次)，进入检测当前系统连接的WiFi是否为配置到打印机的WiFi名称，开始");
				int count = 0;
				int checkCount = 0;
				while (count < 11) {
					count++;
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第:" + count + "次检测，开始.");
					if (checkCount == 10) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已达到10次检测，退出.");
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(14)，开始");
						handler.sendEmptyMessage(14);
						return;
					}
					// Relies on getCurrentSSIDThread keeping gSystemCurrentSSID and its connection
					// state current.
					if (mWifiSSIDName.equals(CommonVariables.gSystemCurrentSSID)
							&& CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
									.equals("COMPLETED".toLowerCase())) {
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "当前系统连接的WiFi(gSystemCurrentSSID):" + CommonVariables.gSystemCurrentSSID
								+ "是为配置到打印机的WiFi(mWifiSSIDName):" + mWifiSSIDName + "，进行打印机搜索.");
						// Without an identifier from the printer, the Bonjour search has nothing
						// to match against.
						if (CommonVariables.gBonjourName != null) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
									+ "配网成功后获取(CommonVariables.gBonjourName!=null):" + CommonVariables.gBonjourName
									+ ", 退出CheckWiFiStateThread()线程，并启动updateBonjourStatusThread()搜索并更新打印机 线程.");
							updateBonjourStatusThread bonjourThread = new updateBonjourStatusThread();
							bonjourThread.start();
							return;
						}
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "配网成功后获取CommonVariables.gBonjourName==null, 固件版本不支持");
						// A dialog is shown from the main thread, once; this thread then ends.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
								builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
								builder.setCancelable(false)
										.setPositiveButton(getString(R.string.scan_OK_Title_Btn),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												}).create().show();
							}
						});
						return;
					} else {
						checkCount++;
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CheckCount:" + checkCount);
					}
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One second after a SoftAP connection, looks up the saved password for the current SSID in
	 * the ConnectionInfo table (column 0 SSID, column 1 password); the first row with that SSID
	 * decides. An empty password or the factory default literal posts ShowAlertDialogHandler case
	 * 3, the change-password reminder.
	 */
	private class CheckDefaultPassword extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(1000);

				myCustomDBHelp = new CustomDatabaseHelper(MainActivity.this);
				mySQL = myCustomDBHelp.getWritableDatabase();
				String selectSQL = "select * from ConnectionInfo";
				Cursor cursor = mySQL.rawQuery(selectSQL, null);
				cursor.getCount();
				while (cursor.moveToNext()) {
					String ssid = cursor.getString(0);
					String password = cursor.getString(1);
					if (ssid.equals(CommonVariables.gCurrentSSID)) {
						if (password.equals("") || password.equals("12345678")) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "默认密码" + password);

							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call showAlertDialogHandler.sendEmptyMessage(3)，开始");
							showAlertDialogHandler.sendEmptyMessage(3);
						}
						// Stops at the first row for this SSID, whether or not it led to a
						// reminder.
						break;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the album photo list once into the shared gPhotoList and logs how long that took; a
	 * list that is already loaded is kept.
	 */
	private class SearchAlbumPhotoThread extends Thread {
		@Override
		public void run() {
			super.run();
			AlbumPresenter albumPresenter = new AlbumPresenter(MainActivity.this);
			if (CommonVariables.gPhotoList == null) {
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev01_图片加载--计时开始...");
				Date start = new Date(System.currentTimeMillis());
				CommonVariables.gPhotoList = albumPresenter.getSearchAlbumPhoto();
				Date end = new Date(System.currentTimeMillis());
				long time = end.getTime() - start.getTime();

				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev01_图片加载(加载时间:" + time + " 毫秒 计时结束...");
				List<AlbumPhotoInfo> photoList = CommonVariables.gPhotoList;
			}
		}
	}

    /**
     * Unpacks the asset archive into the resources directory. gInstallDirectResourcesFiles tracks
     * progress: 1 while running, 100 after success, 3 after an exception. installDirectResult is
     * written as false at the start and true only after a complete unpack, so an interrupted
     * install is retried at the next check.
     */
    private class InstallResourcesTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog mResourceProgressDialog = null;

        @Override
        protected void onPreExecute() {
            CommonVariables.gInstallDirectResourcesFiles = 1;

            // Non-cancellable indeterminate dialog for the whole install; dismissing it in
            // onPostExecute triggers the first-run guide below.
            mResourceProgressDialog = new ProgressDialog(MainActivity.this);
            mResourceProgressDialog.setTitle(getString(R.string.resource_install));
            mResourceProgressDialog.setCancelable(false);
            mResourceProgressDialog.setIndeterminate(true);
            mResourceProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mResourceProgressDialog.setProgressNumberFormat(null);
            mResourceProgressDialog.setProgressPercentFormat(null);

            mResourceProgressDialog.show();

            // 当程序第一次运行时显示引导教程
            mResourceProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dialog delivers this listener through a posted message, so it runs after
                    // onPostExecute has reread isFirstIntoGuide from preferences.
                    if (isFirstIntoGuide) {
                        showKnownTipView();
                    }
                }
            });
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mResourceProgressDialog != null) {
                mResourceProgressDialog.dismiss();
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Begin...");

            sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
            isFirstIntoGuide = sf.getBoolean("isFirstIntoGuide", true);
            editor = sf.edit();

            // Only a complete unpack (100) stores true; 1 or 3 stores false.
            if (CommonVariables.gInstallDirectResourcesFiles == 100) {
                editor.putBoolean("installDirectResult", true);
                editor.commit();
            } else {
                editor.putBoolean("installDirectResult", false);
                editor.commit();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask完成, gInstallDirectResourcesFiles:"+CommonVariables.gInstallDirectResourcesFiles);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)End...");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            CommonVariables.gInstallDirectResourcesFiles = 55;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask进行中, gInstallDirectResourcesFiles:" + CommonVariables.gInstallDirectResourcesFiles);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Begin...");
                // 解压资源文件
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"InstallResourcesTask开始");
                CommonVariables.gInstallDirectResourcesFiles = 1;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask开始, gInstallDirectResourcesFiles:" +CommonVariables.gInstallDirectResourcesFiles);

                // Marked false before unpacking, so a crash partway through leaves the install to
                // be retried.
                sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                editor = sf.edit();
                editor.putBoolean("installDirectResult", false);
                editor.commit();

                unzipResources(params[0]);
            } catch (Exception excp) {
                excp.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
            }

            return null;
        }

        /**
         * Opens the archive from the app's assets, creates the target directory and copies each
         * file entry under it. If the archive reports nothing available or the directory cannot be
         * created, it returns with the progress code left at 1; any exception sets it to 3.
         */
        private void unzipResources(String filePath) throws IOException {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Begin...");

                File targetDir = new File(filePath);
                ZipInputStream zis = null;

                AssetManager am = mAppContext.getAssets();
                if (am != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"am != null");
                    zis = new ZipInputStream(am.open("Resources.zip"));

                    // Returns without extracting when the stream reports 0 bytes available.
                    if(zis.available() == 0)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"DirectOffice资源文件无效");
                        return;
                    }
                }
                else
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"am == null");
                }

                targetDir.mkdirs();

                if(!targetDir.exists())
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"创建DirectOffice资源文件存储目录失败");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask失败, gInstallDirectResourcesFiles:" +CommonVariables.gInstallDirectResourcesFiles);

                    return;
                }

                ZipEntry ze = null;
                // 读取zip中的每一个entry
                while ((ze = zis.getNextEntry()) != null) {
                    String fileName = ze.getName();
                    File file = new File(targetDir, fileName);
                    // Parent directories are created for every entry, but a directory entry itself
                    // is not created, so an empty directory in the archive is not reproduced.
                    file.getParentFile().mkdirs();
                    if (ze.isDirectory()) {
                        // 文件夹，不做处理
                    } else {
                        // 文件entry，直接解压到文件
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        try {
                            int b;
                            // Copies in 1024-byte chunks, then flushes and syncs the file to disk
                            // before the stream closes, so a completed file is on storage before
                            // the install is marked done.
                            byte[] buf = new byte[1024];
                            while ((b = zis.read(buf)) != -1) {
                                bos.write(buf, 0, b);
                            }
                            bos.flush();
                        } finally {
                            fos.getFD().sync();
                            bos.close();
                        }
                        zis.closeEntry();
                    }
                }

                zis.close();

                // Reached only after every entry was extracted without an exception.
                CommonVariables.gInstallDirectResourcesFiles = 100;
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"安装DirectOffice资源文件成功");

                sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                editor = sf.edit();
                editor.putBoolean("installDirectResult", true);
                editor.commit();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask完成, gInstallDirectResourcesFiles:" + CommonVariables.gInstallDirectResourcesFiles);
            } catch (Exception e) {
                e.printStackTrace();
                CommonVariables.gInstallDirectResourcesFiles = 3;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");

                sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
                editor = sf.edit();
                editor.putBoolean("installDirectResult", false);
                editor.commit();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"dev01_1InstallResourcesTask失败, gInstallDirectResourcesFiles:" + CommonVariables.gInstallDirectResourcesFiles);
            }
        }
    }

	/**************************************************************************************************************/
	public class searchSoftAPPrinterDevicesThread extends Thread {

		/**
		 * At startup, switches Wi-Fi on and waits up to 10 one-second checks for it to be enabled,
		 * showing the "no network" alert (ShowAlertDialogHandler case 0) if it is not. With a
		 * saved printer, it then checks that printer through the SoftAP path and searches for
		 * Wi-Fi printers.
		 */
		@Override
		public void run() {
			super.run();
			try {
				//先建立一个PTWifimanager对象
				PTWifiManager mPTWifiManager = new PTWifiManager(getApplicationContext());
				mPTWifiManager.openDeviceWIFI();

				//Wait up to 10 seconds for WiFi to be enabled
				try {
					int iLoop = 0;
					do
					{
						Thread.sleep(1000);//sleep 1000 = 1s

						mPTWifiManager.getWifiState();
						iLoop++;
						if(CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
						} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
							break;
						}

						// Example: if Wi-Fi is still enabling after the 10th check, about 10 s in,
						// the thread ends with the alert.
						if (iLoop >= 10) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call showAlertDialogHandler.sendEmptyMessage(0)，开始");
							showAlertDialogHandler.sendEmptyMessage(0);//Show alert dialog
							return;
						}

					}while(true);
				} catch (Exception e) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
					e.printStackTrace();
					return;
				}

				// Nothing is probed when no printer has been saved.
				if (CommonVariables.gAPPCurrentUsePrinterName != null) {
					mSearchPrinterDevicesPresenter.getSoftAPPrinterStatus(CommonVariables.gAPPCurrentUsePrinterName);
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID);
					mSearchPrinterDevicesPresenter.searchWifiPrinterDevices();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*************************************************************************************************/
	//取得通讯录
	public class ReadWriteContactsThread extends Thread {

		@Override
		public void run() {
			// Copies the phone's contacts and groups into the app database through Contacts;
			// failures are only logged.
			super.run();
			try {
				// The database is opened here, off the main thread, as CheckDefaultPassword does.
				myCustomDBHelp = new CustomDatabaseHelper(MainActivity.this);
				mySQL = myCustomDBHelp.getWritableDatabase();
				Contacts mContacts = new Contacts();
				mContacts.setHelper(myCustomDBHelp);
				mContacts.setSQL(mySQL);
				mContacts.readWriteContactsInDB(MainActivity.this);//写通讯录到手机内容库中
				mContacts.readWriteGroupInDB(MainActivity.this);//写分组信息到手机内容库中
			} catch (Exception e) {
				e.printStackTrace();
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(catch)End...");
			}
		}
	}

	/*************************************************************/
	public class updateAPPCurrentUsePrinterConnectStatus extends Thread{

		/**
		 * Status poll for the saved printer, running while the main screen is the recorded UI.
		 * Each pass cleans the system SSID and acts by connect mode: Wi-Fi Direct only refreshes
		 * the strip every 2 s, SoftAP takes its state from the supplicant every 5 s, and station
		 * probes the printer by IP every 5 s. A different network marks the printer disconnected
		 * every 2 s, and strip refreshes are skipped while a search runs.
		 */
		@Override
		public void run() {
			super.run();
			try {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(正常)Enter...");
				boolean abc=true;
				do{
					if(CommonVariables.gAPPCurrentRunningUI == "MainActivity"){
						//如果当前程序运行在MainActivity界面,则进行打印机连接状态检测
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(过滤前)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");
						// Quotes become spaces and the ends are trimmed, so "\"Home\"" becomes
						// "Home". A null SSID throws here and ends the thread through the catch.
						CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('"', ' ');//过滤掉双引号
						CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.trim();//过滤掉双引号
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(过滤后)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");

						// Wi-Fi Direct has no SSID to compare, so the strip is just refreshed
						// every 2 s.
						if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 2){//wifi direct mode
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter+", 打印机连接模式为:WIFI_DIRECT_MODE");
							if(mSearchingPrintDevicesBooleaan == false){//正在进行打印机搜索,不进行UI刷新
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
								updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
							}
							Thread.sleep(2000);
							continue;
						}else if(CommonVariables.gAPPCurrentSSID != null && CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)){
							if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){//soft AP mode
								if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
									CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;//如果状态为COMPLETED,即:已经连接WiFi
								}else{
									CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;//否则,即:未连接WiFi
								}
								if(mSearchingPrintDevicesBooleaan == false){//正在进行打印机搜索,不进行UI刷新
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
									updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
								}
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "APP当前正在使用的目标打印机 连接模式为:SOFT_AP_MODE，休眠5秒后再进行打印机连接状态检测.");
								Thread.sleep(5000);
								continue;
							}else if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 0){//wifi mode
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter);
								if(CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null){
									if(CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length()>0){
										if(mSearchPrinterDevicesPresenter != null){
											// One retry after one second before the printer is
											// declared unreachable; a reachable printer counts as
											// connected only while the phone's state is COMPLETED.
											if(mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC)){
												PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "已搜索打印机.");
												if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'已连接状态'.");
													CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;//已搜索到打印机
												}else{
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'未连接状态'.");
													CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
												}
												PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接成功(gAPPCurrentUsePrinterConnectStatus:"+true);
											}else{
												PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "未搜索到打印机.");
												CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;//未搜索到打印机
												sleep(1000);//线程休眠1秒

												if(mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC)){
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "已搜索打印机.");
													if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
														PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'已连接状态'.");
														CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;//已搜索到打印机
													}else{
														PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'未连接状态'.");
														CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
													}
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接成功(gAPPCurrentUsePrinterConnectStatus:"+true);
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接失败(gAPPCurrentUsePrinterConnectStatus:"+false);
												}else{
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "未搜索到打印机.");
													CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;//未搜索到打印机
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接失败(gAPPCurrentUsePrinterConnectStatus:"+false);
												}
											}
										}
									}
								}

								if(mSearchingPrintDevicesBooleaan == false)//正在进行打印机搜索,不进行UI刷新
								{
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):"+CommonVariables.gAPPCurrentUsePrinterConnectMode+
											", gAPPCurrentPrinterUseWiFiSSID:"+ CommonVariables.gAPPCurrentPrinterUseWiFiSSID +", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName+
											", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
									updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
								}
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "APP当前正在使用的目标打印机 连接模式为:WIFI_MODE，休眠5秒后再进行打印机连接状态检测.");

								Thread.sleep(5000);
								continue;
							}else if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 2){//wifi direct mode
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter+", 打印机连接模式为:WIFI_DIRECT_MODE");
								Thread.sleep(30000);
								continue;
							}
						}else{//打印机连接的SSID与system当前连接的SSID不相同,则认为打印机未连接(除WIFI_DIRECT_MODE模式以外)
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(APP与System连接的SSID不同, 来自->"+CommonVariables.gAPPCurrentRunningUI+")System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+", APP当前连接的SSID:"+CommonVariables.gAPPCurrentSSID);
							if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 2){//wifi direct mode
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter+", 打印机连接模式为:WIFI_DIRECT_MODE");
								Thread.sleep(30000);
								continue;
							}else{
								CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
								if(mSearchingPrintDevicesBooleaan == false){//正在进行打印机搜索,不进行UI刷新
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
									updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
								}
								Thread.sleep(2000);
								continue;
							}
						}
					}else{
						// Another screen is running, so the poll ends; onRestart starts a new one.
						abc=false;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(正常)Exit...");
						break;
					}
				}while(abc);
			} catch (Exception e) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)Exit...");
				e.printStackTrace();
			}
		}
	};

    /**
     * 搜索打印机设备线程
     */
    public class searchPrinterDevicesThread extends Thread {
        /**
         * Started by showDialog type 1. It switches Wi-Fi on and waits up to 8 one-second checks
         * for it, runs a Bonjour search when needed and a SoftAP search every time. Then, if the
         * app is in the foreground and the printer list can be entered, it ends the search state
         * and refreshes the strip.
         */
        @Override
        public void run() {
            super.run();

            try {
                PTWifiManager mPTWifiManager = new PTWifiManager(getApplicationContext());
                // 打开当前设备的Wifi
                mPTWifiManager.openDeviceWIFI();
                // 最多等待8秒，直到Wifi开启
                try {
                    int forInt = 0;
                    while (true) {
                        Thread.sleep(1000);
                        // 获取Wifi当前状态
                        mPTWifiManager.getWifiState();
                        forInt++;
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                            // Wifi正在关闭中
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLING + "，Wifi正在关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            // Wifi已经关闭
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLED + "，Wifi已经关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                            // Wifi正在开启中
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLING + "，Wifi正在开启");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            // Wifi已经开启
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLED + "，Wifi已经开启");
                            break;
                        }
                        // Giving up after the 8th check shows the alert; if Wi-Fi is still off,
                        // the search counter, timer and search time are also reset.
                        if (forInt >= 8) {
                            mSearchingPrintDevicesBooleaan = false;  // 不需要进入搜索了
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call showAlertDialogHandler.sendEmptyMessage(0)，开始");
                            showAlertDialogHandler.sendEmptyMessage(0);
                            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                                CommonVariables.gSearchingPrintDevicesCount = 0;
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                CommonVariables.gSearchingPrintTime = 11000L;
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                    return;
                }

                // 搜索Socket本地和远程的打印机设备
                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    // 需要搜索Bonjour打印机设备
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                    searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }
                // 搜索SoftAP打印机设备
                searchPrinterDevicesPresenter.searchSoftAPPrinterDevices();  // 无论连接的路由器的还是连接打印机热点的，每次都搜索SoftAP打印机设备

                // 标志搜索完成
                searchPrinterDevicesBoolean = false;

                // 等待搜索结束
                while (searchPrinterDevicesBoolean) {

                }

                isJump = false;
                // 允许打开打印设备列表、搜索打印设备列表的Activity
                if (!CommonFunction.isBackground(MainActivity.this) && CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {

                    // 不允许更新搜索标志变量
                    mSearchingPrintDevicesBooleaan = false;
                    CommonVariables.gSearchingPrintDevicesCount = 0;
                    isJump = true;

                    // 通知更新UI
                    boolean currentDevicesIsConnectPrinterDevicesFlag = CommonVariables.gSystemCurrentSSIDisPrinterSoftAP;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)");
                    updateUIHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 不停获取当前连接的SSID线程
     */
    private class getCurrentSSIDThread extends Thread {
        /**
         * Endless loop that refreshes gSystemCurrentSSID and gSystemCurrentSSIDConnectState for
         * the rest of the app and sets gSystemCurrentSSIDisPrinterSoftAP. It pauses 2 s only while
         * on a printer network and repeats without pausing otherwise. It ends only when an
         * exception is thrown.
         */
        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    com.pt.mobileapp.presenter.wifi.PTWifiManager mPTWifiManager = new com.pt.mobileapp.presenter.wifi.PTWifiManager(MainActivity.this);
                    // 重新刷新System的当前SSID以及连接状态

                    CommonVariables.gSystemCurrentSSID = mPTWifiManager.getSSID();  // 保存系统当前SSID
                    // 当前系统连接状态
                    CommonVariables.gSystemCurrentSSIDConnectState = mPTWifiManager.getWifiInfo().getSupplicantState().toString();  // 保存System当前连接SSID热点的状态

                    // 去除SSID两端的引号
                    if (CommonVariables.gSystemCurrentSSID.indexOf(0x22) == 0) {
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1, CommonVariables.gSystemCurrentSSID.length() - 1);
                    }
                    if (CommonVariables.gSystemCurrentSSID.indexOf(0x22) == 0) {
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1, CommonVariables.gSystemCurrentSSID.length() - 1);
                    }

                    // "<unknown ssid>" is what Android reports when the SSID cannot be read, for
                    // example without location permission; such values and empty ones count as a
                    // printer network here.
                    if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {

                        // A printer network is recognized by the printer access-point prefix or by
                        // "DIRECT-" anywhere in the upper-cased SSID.
                        if (CommonVariables.gSystemCurrentSSID.toUpperCase().contains("ZALTALOR-AP-") || CommonVariables.gSystemCurrentSSID.toUpperCase().contains("DIRECT-")) {
                            // 连接打印机热点后，system当前SSID
                            CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = true;
                            Thread.sleep(2000);
                        } else {
                            // 连接的不是打印机热点
                            CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = false;
                        }

                    } else {
                        // Android获得当前的SSID为空
                        CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }

    // Printer status codes: 0 none, 1 searching, 2 connected, 3 disconnected.
    // Connect modes: 0 WIFI_MODE, 1 SOFT_AP_MODE, 2 WIFI_DIRECT_MODE.
    public class UpdateUIHandler extends Handler {
        /**
         * what 0 recomputes the whole strip from the shared state; what 1 only shows searching.
         * Connected shows connected, or searching while a search runs. Not connected with a saved
         * printer compares the system and app SSIDs and the mode. No saved printer shows searching
         * or not connected. Exceptions are swallowed so the handler stays usable.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode + ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID + ", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName +  ", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

                switch (msg.what) {
                    case 0:
                    {
                        // A connection resets the disconnect counter, and the label is rewritten
                        // on both paths.
                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true), APP当前使用的打印机连接状态(gAPPCurrentUsePrinterConnectStatus):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);

                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;

                            if(CommonVariables.gSearchingPrintDevicesCount > 0) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true)，if(>0), 正在搜索打印机, 打印机状态栏 显示搜索打印机图标");
                                setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                // While a search runs the strip shows searching, but the icon and
                                // label already show the connected printer.
                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);

                                setPrinterName();
                            }else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true)， else(<=0), 不在搜索打印机, 打印机状态栏 不显示搜索打印机图标，并设置 显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);

                                setPrinterName();
                            }
                        }else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false), APP当前使用的打印机连接状态(gAPPCurrentUsePrinterConnectStatus):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);

                            if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), APP当前使用的打印机名称(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName);

                                // Both SSIDs must be non-empty to be compared; otherwise only a
                                // Wi-Fi Direct printer is updated.
                                if ((CommonVariables.gSystemCurrentSSID != null && CommonVariables.gAPPCurrentSSID != null) && (!CommonVariables.gSystemCurrentSSID.isEmpty() && !CommonVariables.gAPPCurrentSSID.isEmpty())) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 系统当前SSID(gSystemCurrentSSID)/APP当前SSID(gAPPCurrentSSID) !=null");

                                    // Same network in SoftAP or Wi-Fi Direct mode: the state shown
                                    // follows the connect flag.
                                    if (CommonVariables.gSystemCurrentSSID.equals(CommonVariables.gAPPCurrentSSID) && (CommonVariables.gAPPCurrentUsePrinterConnectMode != 0)) {
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:SOFT_AP_MODE");
                                            if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                setPrinterName();
                                            } else {
                                                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                                setPrinterName();
                                            }
                                        } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:WIFI_DIRECT_MODE");
                                            if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                setPrinterName();
                                            } else {
                                                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                                setPrinterName();
                                            }
                                        }
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:WIFI_MODE");

                                        // Neither SSID contains the other, so the phone is on
                                        // another network and the printer is shown as disconnected
                                        // at once.
                                        if (!CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) && !CommonVariables.gAPPCurrentSSID.contains(CommonVariables.gSystemCurrentSSID)) { // 若 系统当前连接的WiFi名称 与 APP正在连接的WiFi名称 不同，则直接显示 "未连接" 且打印机状态也显示 "未连接"
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统当前连接的SSID(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ") != APP当前连接的SSID(gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 打印机状态栏 显示 打印机已断开连接");
                                            setPrinterName();
                                            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);

                                        } else {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 打印机连接模式为:WIFI_MODE");

                                            if (CommonVariables.gSearchingPrintDevicesCount > 0) {// 若正在搜索打印机，不显示 "未连接"
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 正在搜索打印机");
                                                setPrinterName();
                                                setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                                CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                            } else {
                                                // On the same network in station mode, the first
                                                // update after entering the screen shows the printer
                                                // as disconnected at once; after that it takes more
                                                // than 10 consecutive not-connected updates.
                                                // Example: if only the 5 s station poll were
                                                // posting, that would be 11 updates, about 55 s.
                                                CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不在搜索打印机，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                                if (CommonVariables.isFirstTimeEnterCurrentUI) { // 若属于从欢迎界面进入主界面，则 显示 未连接打印机，状态栏 显示 打印机已断开连接
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 属于从欢迎界面进入主界面, 打印机状态栏 显示 打印机已断开连接");
                                                    setPrinterName();
                                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                } else {
                                                    if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > 10) { // 若不属于从欢迎界面进入主界面，断连频率>10, 则 显示 未连接打印机，状态栏 显示 打印机已断开连接
                                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不属于从欢迎界面进入主界面，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 打印机状态栏 显示 打印机已断开连接");
                                                        setPrinterName();
                                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(==null), 系统当前SSID(gSystemCurrentSSID)/APP当前SSID(gAPPCurrentSSID) ==null");

                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                        if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                            setPrinterName();
                                        } else {
                                            setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                            setPrinterName();
                                        }
                                    }
                                }
                            } else {
                                // No printer saved: searching while a search runs, otherwise the
                                // "add a printer" state.
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(==null), APP当前使用的打印机名称(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName);

                                if (mSearchingPrintDevicesBooleaan) {
                                    setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                } else {
                                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                        setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                    } else {
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    }
                                }
                            }
                        }

                        // Only the first what 0 after onCreate counts as first entry.
                        CommonVariables.isFirstTimeEnterCurrentUI = false;
                    }
                    break;

                    case 1: {
                        setPrinterStatus(PRINTER_STATUS_SEARCHING);
                    }
                    break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One case per provisioning or connection step; background threads post the codes.
     * mRequestCode chooses between the settings path (2) and the scan paths (0 and 1) inside
     * several cases.
     */
    public class HanderNew extends Handler {
        /**
         * "Sending to printer" progress dialog built by case 5; cases 2, 4, 6, 7, 8, 9, 13, 14 and
         * 18 dismiss it.
         */
        AlertDialog dialog4;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 转印机连接Wi-Fi成功
                case 1: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 1, 连接成功.");
                    // Hotspot joined. On the scan paths the connecting dialog from case 3 is
                    // dismissed without a null check, so case 3 must have run first. Request code
                    // 0 also ends the provisioning flag, since a direct connection needs no
                    // further steps.
                    if (mRequestCode == 2) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "更多->配网, 连接成功.");
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.dismiss();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "扫一扫->直连, 连接成功.");
                        if (mRequestCode == 0) {
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                        mQRWifidirectDialog.dismiss();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    // Not connected yet: what 0 chooses the state. Connected: the connected state
                    // is shown directly.
                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
                        updateUIHandler.sendEmptyMessage(0);
                        break;
                    } else {
                        MainActivity.this.setPrinterStatus(PRINTER_STATUS_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        MainActivity.this.setPrinterName();
                    }
                    break;
                }
                // 转印机连接Wi-Fi失败/配网失败
                case 2: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 2, ");
                    // Setting this to 2 ends checkPrinterConnectedThread's wait and makes it
                    // return.
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;
                    if (mRequestCode == 2) {
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }

                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.dismiss();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    } else {
                        // On the scan paths the connecting dialog is dismissed without a null
                        // check.
                        mQRWifidirectDialog.dismiss();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    CommonVariables.gConnectedToast = false;
                    LayoutInflater inflater2 = LayoutInflater.from(MainActivity.this);
                    View v2 = inflater2.inflate(R.layout.connect_ap_fail_dialog, null);
                    final Button mButton_Cancel2 = (Button) v2.findViewById(R.id.popup_window_cancel_btn);
                    TextView mTextView_Content = (TextView) v2.findViewById(R.id.textView0);
                    TextView mTextView_Link = (TextView) v2.findViewById(R.id.textView00);
                    final Button mButton_Connect = (Button) v2.findViewById(R.id.popup_window_connect_btn);
                    mTextView_Link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mTextView_Content.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n" + "(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;

                    final Dialog mDialog18 = new AlertDialog.Builder(MainActivity.this).setView(v2).setCancelable(false).create();
                    mDialog18.show();
                    mButton_Cancel2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });

                    mTextView_Link.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        }
                    });

                    // Retry repeats the join for the same request code: 0 and 1 show the
                    // connecting dialog again and 2 shows progress; 1 and 2 also restart the
                    // printer check.
                    mButton_Connect.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            if (mRequestCode == 1 || mRequestCode == 0) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                handler.sendEmptyMessage(3);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                if (mRequestCode == 1) {
                                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                    new checkPrinterConnectedThread().start();
                                }

                            } else if (mRequestCode == 2) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                handler.sendEmptyMessage(5);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                new checkPrinterConnectedThread().start();
                            }
                        }
                    });
                    break;
                }
                case 3: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 3, ");
                    // Shown once per attempt; gIsShowQRWifidirectDialog is cleared wherever this
                    // dialog is closed.
                    if (CommonVariables.gIsShowQRWifidirectDialog == false) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;

                        LayoutInflater inflater3 = LayoutInflater.from(MainActivity.this);
                        View v3 = inflater3.inflate(R.layout.connect_ap_dialog, null);
                        TextView txt = (TextView) v3.findViewById(R.id.connect_ap_content);
                        SimpleDraweeView simpleDraweeView3 = (SimpleDraweeView) v3.findViewById(R.id.connect_ap_waiting);
                        Uri uri3 = Uri.parse("res://" + getPackageName() + "/2130837630");
                        DraweeController draweeController3 = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri3).build();
                        simpleDraweeView3.setController(draweeController3);
                        txt.setText(getString(R.string.activity_printer_list_popup_connecting) + "..." + "\n" + CommonVariables.qRCodeWifiSSID);
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(MainActivity.this);
                        builder3.setView(v3).setCancelable(false);
                        mQRWifidirectDialog = builder3.create();
                        mQRWifidirectDialog.show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;
                }

                case 4: {
                    // Provisioning finished on scan path 1 (from httpGetThread) or through
                    // SleepThread. Code 1 leaves the printer hotspot and rejoins the router with
                    // the password just sent, then starts the Bonjour search or shows the firmware
                    // notice. Every path ends with the success dialog and its countdown.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 4，打印机连接WiFi失败/配网失败.");
                    if (dialog4 != null) {
                        dialog4.dismiss();//设备连接的提示框关闭
                    }
                    // 取消正在直连提示框
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    // 设定完成后(不管有没有成功,都不重新再set)
                    CommonVariables.gIsSettingPrinterWifi = false;
                    if (mRequestCode == 1) {
                        CommonFunction.exchangeWifiBeforeStartApp();
                        mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName, passStr);

                        if (CommonVariables.gBonjourName != null) {
                            updateBonjourStatusThread updateBonjourStatusThread = new updateBonjourStatusThread();
                            updateBonjourStatusThread.start();
                        } else {
                            AlertDialog.Builder firmwareTipBuilder = new AlertDialog.Builder(MainActivity.this);
                            firmwareTipBuilder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
                            firmwareTipBuilder.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();//取消提示框
                                }
                            }).create().show();
                        }
                    }
                    LayoutInflater inflater3 = LayoutInflater.from(MainActivity.this);
                    View v3 = inflater3.inflate(R.layout.seting_printer_to_wifi_success_dia, null);
                    TextView showTime = (TextView) v3.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView title = (TextView) v3.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView content = (TextView) v3.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button sureBtn = (Button) v3.findViewById(R.id.printer_to_wifi_success_dia_sure);
                    content.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
                    CommonFunction.showTimeCounterDia(new AlertDialog.Builder(MainActivity.this), showTime, v3);

                    break;
                }

                case 5: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 5，");
                    LayoutInflater inflater5 = LayoutInflater.from(MainActivity.this);
                    View v5 = inflater5.inflate(R.layout.connect_ap_dialog, null);
                    TextView txt5 = (TextView) v5.findViewById(R.id.connect_ap_content);
                    txt5.setText(getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2));
                    SimpleDraweeView simpleDraweeView5 = (SimpleDraweeView) v5.findViewById(R.id.connect_ap_waiting);
                    Uri uri5 = Uri.parse("res://" + getPackageName() + "/2130837630");
                    DraweeController draweeController5 = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri5).build();
                    simpleDraweeView5.setController(draweeController5);
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(MainActivity.this);
                    builder5.setView(v5);
                    builder5.setCancelable(false);
                    // Stored in dialog4 so later cases can close it.
                    dialog4 = builder5.create();
                    dialog4.show();

                    break;
                }
                // 跳"正在给打印机配网"
                case 6: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 6，");
                    if (CommonVariables.gIsShowDialog == false) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) v.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) v.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) v.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView) v.findViewById(R.id.go_on);
                        TextView cancel = (TextView) v.findViewById(R.id.cancle_tv);
                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        final Dialog mDialog = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                        mDialog.show();


                        mGoOn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonVariables.gIsShowDialog = false;
                                mDialog.dismiss();
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                httpPostThread httpPostThread = new httpPostThread();
                                httpPostThread.start();

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                handler.sendEmptyMessage(5);
                            }

                        });
                        cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonVariables.gIsShowDialog = false;
                                CommonVariables.gIsSettingPrinterWifi = false;
                                mDialog.dismiss();
                            }
                        });
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                }
                // The printer is already on another network (gPrinterConnectedSSID). Confirming
                // moves it to mWifiSSIDName: directly on the settings path, and through the
                // password prompt on the scan path when the router needs one.
                case 7: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 7，");
                    new AlertDialog.Builder(MainActivity.this).setMessage(getString(R.string.msg_setting_case4_content_1) + " " + CommonVariables.gPrinterConnectedSSID + " " + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_1) + " " + mWifiSSIDName + " " + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_2))
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // 设定完成后(不管有没有成功,都不重新再set)
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    if (mRequestCode == 2) {
                                        if (dialog4 != null) {
                                            dialog4.dismiss();
                                        }
                                    }
                                }
                            }).setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (mRequestCode == 2) {
                                httpPostThread httpPostThread = new httpPostThread();
                                httpPostThread.start();

                            } else {
                                if (mConnectedWifiHasPassword) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(6)，开始");
                                    handler.sendEmptyMessage(6);
                                } else {
                                    httpPostThread httpPostThread = new httpPostThread();
                                    httpPostThread.start();

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }
                    }).setCancelable(false).create().show();
                    break;
                }
                case 8: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 8，打印机连接WiFi失败/配网失败.");
                    if (dialog4 != null) {
                        dialog4.dismiss();//设备连接的提示框关闭
                    }

                    LayoutInflater inflater4 = LayoutInflater.from(MainActivity.this);
                    View v4 = inflater4.inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
                    TextView tips = (TextView) v4.findViewById(R.id.printer_to_wifi_fail_dia_title);
                    TextView tips1 = (TextView) v4.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView tips2 = (TextView) v4.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button cancelButton = (Button) v4.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button redoButton = (Button) v4.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    // The title differs between the settings path and the scan paths. Redo
                    // restarts from the router dialog on path 2 and from the hotspot join
                    // otherwise.
                    if (mRequestCode == 2) {
                        tips.setText(R.string.msg_connect_fail);
                    } else {
                        tips.setText(R.string.msg_connect_fail1);
                    }

                    final Dialog dialog8 = new AlertDialog.Builder(MainActivity.this).setCancelable(false).setView(v4).create();
                    dialog8.show();

                    cancelButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            // 设定完成后(不管有没有成功,都不重新再set)
                            CommonVariables.gIsSettingPrinterWifi = false;

                        }
                    });

                    redoButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            if (mRequestCode == 2) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(10)，开始");
                                handler.sendEmptyMessage(10);

                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                handler.sendEmptyMessage(3);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                new checkPrinterConnectedThread().start();
                            }

                        }
                    });


                    break;
                }

                // Reports that the router SSID equals the printer's hotspot SSID. Redo rejoins the
                // hotspot on code 1 or reopens the printer-setting dialog on code 2, and the link
                // opens Wi-Fi settings.
                case 9: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 9");
                    if (mRequestCode == 2) {
                        if (dialog4 != null) {
                            dialog4.cancel();
                        }
                    }
                    if (mRequestCode == 1) {
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.cancel();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    }

                    LayoutInflater m_LayoutInflater = LayoutInflater.from(MainActivity.this);
                    View m_View = m_LayoutInflater.inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
                    TextView goToSetting = (TextView) m_View.findViewById(R.id.go_to_setting);
                    ImageView tipArrow = (ImageView) m_View.findViewById(R.id.tip_arrow);
                    // 打印机连接的SSID与手机连接的SSID一样时
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setView(m_View).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    }).setCancelable(false).setPositiveButton(R.string.msg_redo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (mRequestCode == 1) {
                                setConnectWIFIClose(false);
                                setConnectWIFIResult(false);
                                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                handler.sendEmptyMessage(3);
                                // For the retry, the router name is taken fresh from the current
                                // system SSID.
                                mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                new checkPrinterConnectedThread().start();
                            } else if (mRequestCode == 2) {
                                mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(MainActivity.this, mSettingDialog);
                            }
                        }
                    }).create().show();

                    goToSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    goToSetting.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            startActivity(intent);
                        }
                    });

                    tipArrow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            startActivity(intent);
                        }
                    });
                    break;
                }

                // Router details for the settings path. The "no password" box disables the
                // password field and allows continuing; an empty password without that box shows a
                // prompt instead. Continuing joins the printer hotspot from the QR code and starts
                // connectWIFIThread and checkPrinterConnectedThread, which later send the details.
                case 10: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 10");
                    if (CommonVariables.gIsShowDialog == false) {
                        CommonVariables.gIsShowDialog = true;
                        CommonVariables.gSelectAPPFunctionType = "CONFIGUREWIFIPRINT";
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框未弹出--->gIsShowDialog:false)");
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.setting_wifi_dialog1, null);
                        mWifiSSID1 = (EditText) v.findViewById(R.id.mwifi_name);
                        mWifiPass1 = (EditText) v.findViewById(R.id.editText_pwd);
                        mWifiCheck1 = (CheckBox) v.findViewById(R.id.wifi_checkbox);
                        final CheckBox mHasPassCheck1 = (CheckBox) v.findViewById(R.id.wifi_haspass);
                        mClose = (ImageButton) v.findViewById(R.id.close);
                        TextView goToSetting = (TextView) v.findViewById(R.id.go_to_setting);
                        mGotoNext = (TextView) v.findViewById(R.id.next);
                        mWifiPass1.addTextChangedListener(new mPassTextTextChange());
                        mWifiSSID1.addTextChangedListener(new mPassTextTextChange());
                        mHasPassCheck1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mHasPassCheck1.isChecked()) {
                                    mGotoNext.setTextColor(MainActivity.this.getResources().getColor(R.color.linkBlueColor));
                                    mGotoNext.setEnabled(true);
                                    mWifiPass1.setText("");
                                    mWifiPass1.setEnabled(false);
                                } else {
                                    mWifiPass1.setEnabled(true);
                                    mWifiPass1.requestFocus();
                                }
                            }
                        });
                        mWifiCheck1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck1.isChecked()) {
                                    mWifiPass1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass1.setSelection(mWifiPass1.getText().toString().length());
                                } else {
                                    mWifiPass1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                    mWifiPass1.setSelection(mWifiPass1.getText().toString().length());
                                }
                            }
                        });


                        // Same prefill rule as onResume: the current network is offered only if it
                        // is a readable, fully connected router other than the printer's hotspot.
                        if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID) || CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || CommonVariables.gSystemCurrentSSID.equals("") ||
                                CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") || !CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                            mWifiSSID1.setText("");
                            mWifiSSID1.requestFocus();
                        } else {
                            mWifiSSID1.setText(mWifiSSIDName);
                            mWifiPass1.requestFocus();
                        }

                        final Dialog mDialog10 = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                        mDialog10.show();

                        mGotoNext.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Both continuing branches do the same work; only the no-password
                                // box makes an empty password acceptable.
                                if (mHasPassCheck1.isChecked()) {
                                    CommonVariables.gIsShowDialog = false;
                                    mDialog10.dismiss();
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);

                                    mWifiSSIDName = mWifiSSID1.getText().toString();
                                    // 因为有可能是选择其他手机有的wifi去连接~~ 用选的扫码配网时
                                    mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, MainActivity.this);
                                    setConnectWIFIClose(false);
                                    setConnectWIFIResult(false);
                                    CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                    CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                    Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                                    mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                    new connectWIFIThread().start();
                                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                    new checkPrinterConnectedThread().start();
                                } else if (mWifiPass1.getText().toString().length() == 0) {
                                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                                    View passView = inflater.inflate(R.layout.sending_data_complete, null);
                                    ImageButton sending_data_close = (ImageButton) passView.findViewById(R.id.sending_data_close);
                                    TextView sending_data_picture_message = (TextView) passView.findViewById(R.id.sending_data_message);
                                    sending_data_picture_message.setText(getString(R.string.enter_pass));
                                    final Dialog mEnterPassDialog = new AlertDialog.Builder(MainActivity.this).setView(passView).create();
                                    mEnterPassDialog.show();

                                    sending_data_close.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mEnterPassDialog.dismiss();
                                        }
                                    });
                                } else {
                                    CommonVariables.gIsShowDialog = false;
                                    mDialog10.dismiss();
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);

                                    mWifiSSIDName = mWifiSSID1.getText().toString();
                                    // 因为有可能是选择其他手机有的wifi去连接~~ 用选的扫码配网时
                                    mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, MainActivity.this);
                                    setConnectWIFIClose(false);
                                    setConnectWIFIResult(false);
                                    CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                    CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                    Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                                    mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                    new connectWIFIThread().start();
                                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                    new checkPrinterConnectedThread().start();
                                }
                            }
                        });

                        goToSetting.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                startActivity(intent);
                            }
                        });

                        mClose.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonVariables.gIsShowDialog = false;
                                mDialog10.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                }
                case 11: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 11");
                    // Sends the stored settings to the printer.
                    httpPostThread httpPostThread = new httpPostThread();
                    httpPostThread.start();
                    break;
                }
                // Scan-path variant of the password prompt that uses dialog buttons. If the SSID
                // is unchanged, it only shows progress and, through SleepThread, posts case 4
                // after 3 s without sending anything; a changed SSID is sent through
                // httpPostThread.
                case 13: { // 連接站台
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 13");
                    if (CommonVariables.gIsShowDialog == false) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) v.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) v.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) v.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setView(v).setCancelable(false).setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonVariables.gIsShowDialog = false;
                                dialog.dismiss();
                                if (mWifiSSIDName.equals(mWifiSSID.getText().toString())) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
                                    handler.sendEmptyMessage(5);
                                    SleepThread sleepThread = new SleepThread();
                                    sleepThread.start();

                                } else {

                                    mWifiSSIDName = mWifiSSID.getText().toString();
                                    httpPostThread httpPostThread = new httpPostThread();
                                    httpPostThread.start();


                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(3)，开始");
                                    // Shows progress (case 5) after starting the send.
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonVariables.gIsShowDialog = false;
                                dialog.dismiss();
                                // 设定完成后(不管有没有成功,都不重新再set)
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        }).create().show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框已弹出--->gIsShowDialog:true)");
                    }
                    break;
                }
                // Provisioning on the settings path succeeded: closes the progress, connecting and
                // search dialogs and, unless the user cancelled, shows the success dialog. Its
                // settings link clears the saved Wi-Fi info for the printer hotspot and leaves
                // gIsAlreadyComplete false, so onResume posts case 15 when the user returns.
                case 14: { // 通知成功
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 14");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'更多配网成功跳转页面'提示框(更多配网)(提示框未弹出.");
                    if (dialog4 != null) { //设备连接的提示框关闭
                        dialog4.dismiss();
                    }
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    // 关闭搜寻中的提示框
                    if (SearchBonPrintDialog != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)");
                        SearchBonPrintDialog.cancel();
                        SearchBonPrintDialog.dismiss();
                        CommonVariables.gIsShowDialog = false;
                    }

                    if (CommonVariables.gIsCancelShow == false) {
                        if (CommonVariables.gIsShowDialog == false) {
                            CommonVariables.gIsShowDialog = true;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框未弹出--->gIsShowDialog:false)");
                            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                            View v = inflater.inflate(R.layout.morepage_setting_wifi_success_dialog, null);

                            TextView bottomTips = (TextView) v.findViewById(R.id.bottom_tips);
                            TextView setting_title = (TextView) v.findViewById(R.id.setting_title);
                            mClose = (ImageButton) v.findViewById(R.id.close);
                            TextView goToSetting = (TextView) v.findViewById(R.id.go_to_setting);
                            TextView gotoNext = (TextView) v.findViewById(R.id.next);
                            bottomTips.setText(getString(R.string.setting_wifi_success_tip1) + "\"" + mWifiSSIDName + "\"" + getString(R.string.setting_wifi_success_tip2));
                            setting_title.setVisibility(View.GONE);
                            final Dialog mDialog14 = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                            mDialog14.show();
                            gotoNext.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog14.dismiss();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = true;
                                }
                            });
                            goToSetting.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog14.dismiss();
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = false;
                                    CommonFunction.clearWifiInfo(CommonVariables.qRCodeWifiSSID);
                                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                    startActivity(intent);
                                }
                            });

                            mClose.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    mDialog14.dismiss();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            });
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(更多配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                }
                // Shows the "establishing connection" dialog and starts CheckWiFiStateThread,
                // unless a dialog is already up or the user cancelled. Cancel sets gIsCancelShow
                // and leaves gIsShowDialog true, which keeps cases 14, 15, 16 and 17 from showing
                // their dialogs afterwards.
                case 15: { // 秀提示框
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 15");
                    CommonVariables.gIsAlreadyInApp = true;
                    if (CommonVariables.gIsShowDialog == false) {// 弹出提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'移动设备和打印机正在建立连接'提示框(更多配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (CommonVariables.gIsCancelShow == false) {
                            CommonVariables.gIsShowDialog = true;
                            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                            View v = inflater.inflate(R.layout.search_bonjour_printer_dialog, null);
                            TextView content = (TextView) v.findViewById(R.id.search_bonjour_content);
                            TextView cancel = (TextView) v.findViewById(R.id.search_bonjour_cancel);
                            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.search_bonjour_waiting);
                            Uri uri = Uri.parse("res://" + getPackageName() + "/2130837630");
                            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri).build();
                            simpleDraweeView.setController(draweeController);
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            content.setText(getString(R.string.setting_wifi_succeed_create_connection) + "...");
                            SearchBonPrintDialog = builder.setView(v).setCancelable(false).create();
                            SearchBonPrintDialog.show();
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)(提示框未弹出");
                                    SearchBonPrintDialog.dismiss();
                                    CommonVariables.gIsAlreadyComplete = true;
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsCancelShow = true;
                                    CommonVariables.gIsShowDialog = true;
                                }
                            });
                            new CheckWiFiStateThread().start();
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'移动设备和打印机正在建立连接'提示框(更多配网)(提示框未弹出--->gIsShowDialog:true)");
                    }
                    break;
                }
                // Printer not found by the Bonjour search. The buttons stack vertically when the
                // locale language is "it" or "fr". Redo shows case 15 again and starts a new
                // search thread; the other buttons end provisioning.
                case 16: { // 建立连接后提示框
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 16");
                    // 关闭搜寻中的提示框
                    if (SearchBonPrintDialog != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)");
                        SearchBonPrintDialog.cancel();
                        SearchBonPrintDialog.dismiss();
                        CommonVariables.gIsShowDialog = false;
                    }

                    if (CommonVariables.gIsCancelShow == false && showBuilder16 == false) {
                        String language = CommonFunction.getLocaleLanguage();
                        CommonFunction.getLocaleLanguageCountry();
                        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                        View v = inflater.inflate(R.layout.search_bonjour_printer_fail_dialog, null);
                        ImageButton close = (ImageButton) v.findViewById(R.id.close);
                        LinearLayout horizontalLayout = (LinearLayout) v.findViewById(R.id.search_bonjour_btn_horizontal_layout);
                        LinearLayout verticalLayout = (LinearLayout) v.findViewById(R.id.search_bonjour_btn_vertical_layout);
                        TextView bySelf;
                        TextView redo;
                        // 意大利语和法语使用竖排按钮
                        if (language.equals("it") || language.equals("fr")) {
                            bySelf = (TextView) v.findViewById(R.id.search_bonjour_by_self_vertical);
                            redo = (TextView) v.findViewById(R.id.search_bonjour_redo_vertical);
                            horizontalLayout.setVisibility(View.GONE);
                            verticalLayout.setVisibility(View.VISIBLE);
                        } else {
                            bySelf = (TextView) v.findViewById(R.id.search_bonjour_by_self);
                            redo = (TextView) v.findViewById(R.id.search_bonjour_redo);
                            horizontalLayout.setVisibility(View.VISIBLE);
                            verticalLayout.setVisibility(View.GONE);
                        }
                        final Dialog mDialog16 = new AlertDialog.Builder(MainActivity.this).setView(v).setCancelable(false).create();
                        mDialog16.show();

                        close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog16.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                                CommonVariables.gIsShowDialog = false;
                                CommonVariables.gIsAlreadyComplete = true;
                                showBuilder16 = false;
                            }
                        });
                        bySelf.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = true;
                                    showBuilder16 = false;
                                    mDialog16.dismiss();
                                }
                            }
                        });

                        redo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog16.dismiss();
                                CommonVariables.gIsAlreadyComplete = true;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(15)，开始");
                                handler.sendEmptyMessage(15);
                                updateBonjourStatusThread updateBonjourStatusThread = new updateBonjourStatusThread();
                                updateBonjourStatusThread.start();
                                showBuilder16 = false;
                            }
                        });
                        // Set once the dialog is built, so updateBonjourStatusThread does not post
                        // another 16 while this one is open.
                        showBuilder16 = true;
                    }
                    break;
                }
                case 17: { // 建立连接后提示框
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 17");
                    // Set to true first and back to false only if the search dialog exists, so
                    // without a search dialog the success message is not shown. Example: after the
                    // user cancelled case 15, SearchBonPrintDialog still exists but gIsCancelShow
                    // is true, so nothing is shown in that case either.
                    CommonVariables.gIsShowDialog = true;
                    if (SearchBonPrintDialog != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭(如何未关闭)'移动设备和打印机正在建立连接'提示框(更多配网)");
                        SearchBonPrintDialog.cancel();
                        SearchBonPrintDialog.dismiss();
                        CommonVariables.gIsShowDialog = false;
                    }
                    if (CommonVariables.gIsShowDialog == false) {
                        if (CommonVariables.gIsCancelShow == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'移动设备和打印机正在建立连接(通过Station搜索), 连接成功'提示框(更多配网)(提示框未弹出).");
                            new AlertDialog.Builder(MainActivity.this)
                                    .setMessage(R.string.setting_wifi_succeed_connect_succeed)
                                    .setCancelable(false).setNegativeButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();//取消提示框
                                    // 设定完成后(不管有没有成功,都不重新再set)
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    CommonVariables.gIsShowDialog = false;
                                    CommonVariables.gIsAlreadyComplete = true;
                                    CommonVariables.gIsCancelShow = true;
                                }
                            }).create().show();
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + " 不弹出'移动设备和打印机正在建立连接(通过Station搜索), 连接成功'提示框(更多配网)(提示框已弹出).");
                        }
                    }
                    break;
                }
                // Error for the code -7 on series 1 or 2. Cancel ends provisioning; Redo shows
                // progress and resends the settings (case 11). The dialog uses the shared dialog
                // slot that showDialog1 also uses.
                case 18: {
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    DialogBean bean = new DialogBean();
                    bean.setCancelable(true);
                    bean.setOutCancelable(false);
                    bean.setTitle(getString(R.string.tips_msg));
                    bean.setContent(getString(R.string.case18_err_msg));
                    bean.setRightButtonText(getString(R.string.msg_redo));
                    bean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
                    bean.setButtonType(DialogBean.DialogButtonType.TwoButton);
                    bean.setLayoutResID(R.layout.my_dialog);
                    bean.setListener(new DialogBean.DialogClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 0:
                                    dialog.dismiss();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                    break;
                                case 2:
                                    // 关闭提示框
                                    dialog.dismiss();
                                    // 重做
                                    handler.sendEmptyMessage(5);
                                    handler.sendEmptyMessage(11);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // The shared slot is cancelled and cleared before the new dialog is stored, as
                    // in showDialog1.
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                    dialog = new GlobleDialog(MainActivity.this, R.style.theme_dialog_alert, bean);
                    dialog.show();
                    break;
                }
                default:
                    break;
            }
        }


    }

    public class SleepThread extends Thread {
        /**
         * Used by case 13 when the SSID is unchanged: after 3 s it posts case 4, the same message
         * httpGetThread sends on success.
         */
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(3000);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(4)，开始");
                handler.sendEmptyMessage(4);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Simple alerts: 0 for no network and 1 for refused location (both reset the strip to the
     * no-printer state), 2 for a strip refresh from the connect flag, and 3 for the
     * change-password reminder.
     */
    public class ShowAlertDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {// 重载函数、接收讯息
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MainActivity.this.setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);// 创建一个警示对话方块
                    builder1.setTitle(getString(R.string.tips_msg).toString());
                    builder1.setMessage(getString(R.string.nonetwork_msg).toString());
                    AlertDialog mTypeDialog = builder1.create();
                    mTypeDialog.setCanceledOnTouchOutside(true);
                    mTypeDialog.show();
                    break;
                case 1:
                    MainActivity.this.setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
                    builder2.setTitle(getString(R.string.tips_msg).toString());
                    builder2.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());
                    AlertDialog mTypeDialog2 = builder2.create();
                    mTypeDialog2.setCanceledOnTouchOutside(true);
                    mTypeDialog2.show();
                    break;
                case 2:
                    // Refreshes the strip from the connect flag alone and keeps the printer's
                    // label when one is saved.
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        MainActivity.this.setPrinterStatus(PRINTER_STATUS_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        MainActivity.this.setPrinterName();
                    } else {
                        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                            MainActivity.this.setPrinterName();
                        }
                        MainActivity.this.setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                    }
                    break;
                case 3:
                    showTipDialog();
                    break;

                default:
                    break;
            }
        }
    }
}
