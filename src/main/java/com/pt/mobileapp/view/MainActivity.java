package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.p2p.WifiP2pManager;
import android.nfc.NfcAdapter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.wifidirect.ConnectWifiDirectDialog;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;

import zhy.com.highlight.HighLight;

public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener,
        TabbarFragmentScan.OnFragmentInteractionListener, TabbarFragmentFax.OnFragmentInteractionListener,
        TabbarFragmentMore.OnFragmentInteractionListener, TabbarFragmentPrintDocument.OnFragmentInteractionListener,
        TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
        TabbarFragmentPrintCamera.OnFragmentInteractionListener, OnTabSelectListener, IMainActivity,
        WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    public static String TAG = "MainActivity";
    /**
     * mSelectIcons, mTitles and mNormalIcon each hold four entries, one per tab position; keep
     * their lengths equal when adding or removing a tab.
     */
    private static final int[] mSelectIcons = { R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher };
    private static final String[] mTitles = { "微信", "通讯录", "发现", "我" };
    private static final int[] mNormalIcon = { R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher };

    public static final String mResourcesZipName= "Resources.zip";
    public static final String RESOURCES_BASE_DIR = "resources";
    /**
     * Stays null until set, so readers must handle the unset case.
     */
    public static String mResourcesDir = null;
    private boolean mConnectedWifiHasPassword;

    private Dialog mSettingDialog ;
    private Button mIgnore;//忽略按钮
    private Button mWifiSetting;//wifi设置按钮
/*没有wifi的页面的checkbox*/private CheckBox mWifiCheck;


    /*wifidirect连接*/
    private Button mWifiDirect;
    private Dialog TipDialog;//连接提示dialog
    private Dialog SearchBonPrintDialog;//搜索Bonjour
    private String nfcContent[];

/*-------------------------------------------------------------------------------------
添加Guide*/
    SharedPreferences sf1;
    private Button mTipCancel;
    private CheckBox mWifiCheck1;
    private EditText mWifiSSID1;
    private EditText mWifiPass1;
    private TextView mTipGuide;
    TextView mGoOn;
    SharedPreferences.Editor editor1;
    /*判断是否是第一次进入*/boolean isFirstIntoGuide;


/*wifi名字*/private EditText mWifiSSID;
/*wifi密码*/private EditText mWifiPass;
    /*扫描图标*/
    private ImageButton mQRButton;
    private LinearLayout mQRScanLayout;
    private TextView mQRTip;
    AlertDialog mQRWifidirectDialog;


    /*mIs来判断wifi是否连接*/
    private boolean mIsWifi = false;
    /**
     * Both SSID strings start empty rather than null, so they can be compared without a null
     * check.
     */
    private String mWifiSSIDName = "";//wifiname
    private String mGetWifiSSIDName = "";
    private boolean isRemind ;
    private String passStr= "";
    private int  mRequestCode = -1;


    /*---------------------------------------------------*/
    boolean mConnectWifiThreadWorking = false;

    private boolean m_connectWIFIResult = false;

    private boolean m_connectWIFIClose = false;

    private boolean mSearchingPrintDevicesBooleaan = false;
    private boolean searchPrinterDevicesBoolean = true;

    boolean PrinterConnectStatus = false;
    int PrinterConnectMode = 0;
    String PrinterName = null;
    String PrinterIP = null;

    private Context mAppContext = null;

    private View.OnClickListener mOnClickLisnter;

    private long exitTime = 0;

    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();

    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;

    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    /*对返回的打印机显示*/ public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
    /**
     * Printer status codes run 0 to 3 and must stay distinct, since each selects one status
     * layout.
     */
    public static final int PRINTER_STATUS_SEARCHING = 1;
    public static final int PRINTER_STATUS_CONNECTED = 2;
    public static final int PRINTER_STATUS_NOT_CONNECTED2 = 3;

    private boolean showBuilder16 = false;
    /**
     * Dialog ids 0, 1 and 2 must stay distinct from each other.
     */
    public static final int RECONNECT_DIALOG = 1;
    public static final int GPS_DIALOG = 0;

    public static final int PERMISSION_DIALOG = 2;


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
    private LinearLayout mConnectingPirnterLayout;

    /*打印机*/private ImageView mPrinterStatusImageView;
    private ImageButton mClose;
    TextView mGotoNext;

    private HighLight mHightLight;
    private JPTabBar mMainMenuTabBar;


    private final int SPLASH_DISPLAY_LENGHT = 4000;
    private CountDownTimer timer;
    SharedPreferences sf,sf2;
    SharedPreferences.Editor editor,editor2;



    private Intent mData;
    private int mResultCode;

    private IntentFilter filter;
    private NfcAdapter nfcAdapter;//nfc适配器

    private PendingIntent pendingIntent;//延迟的意图

    private IntentFilter[] filters;//定义一个安排好的意图的数组


    private String[][] techLists;


    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    private boolean isJump =false;

        private ConfigFileReadWrite.FaxConfigFileReadWrite faxCRW = new ConfigFileReadWrite.FaxConfigFileReadWrite();
        private ConfigFileReadWrite.ScanConfigFileReadWrite scanCRW = new ConfigFileReadWrite.ScanConfigFileReadWrite();

    private ConfigFileReadWrite.PrintConfigFileReadWrite printCRW = new ConfigFileReadWrite.PrintConfigFileReadWrite();



    SearchPrinterDevicesPresenter mSearchBonjourPrinterDevices = null;

    private Dialog dialog;
    private  Dialog mQRscanTipDialog ;

   /*-------------------------------------------------new Handler-----------------------------
    ---------------------------------------------------------------------------------------------------------------------*/
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    /**
     * All four handlers are built with the activity, so each belongs to the same thread and their
     * messages run in the order posted.
     */
    public HanderNew handler =new HanderNew();

    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();
    public ConnectShowHandler connectShowHandler = new ConnectShowHandler();

    /**
     * Created as a field, so the no-argument Handler binds to the looper of the thread that builds
     * the activity, the main thread; dialogs shown from here run on the UI thread.
     */
    public class ConnectShowHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Message 0 only logs, and only while no Wi-Fi Direct connection is recorded; message
            // 1 opens the connect dialog.
            switch (msg.what) {
                case 0:
                    if(!WiFiDirect.connectDirectStatus)
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(case 0)End...");

                    break;
                case 1:
                    // Failures while building or showing the dialog are logged and swallowed so
                    // one bad message does not end the handler's processing.
                    try{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case 1)End...");
                        connectWifiDirectDialog();

                    }catch(Exception e){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");

                        e.printStackTrace();
                    }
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
        // CommonVariables.printerMACAddress and printerSeriesType must already hold the chosen
        // printer before this runs; the dialog takes them at construction and does not see later
        // changes.
        ConnectWifiDirectDialog connectWifiDirectDialog = new ConnectWifiDirectDialog(CommonVariables.printerMACAddress,CommonVariables.printerSeriesType);
        // Shown on CommonVariables.activity with this activity passed as the second argument, so
        // CommonVariables.activity must be set and not finishing.
        connectWifiDirectDialog.show(CommonVariables.activity,this);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(正常)Exit...");
    }


}
