package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.MyProgressDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.printpresenter.PrintPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.Printer;
import java.util.ArrayList;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

  /**
   * Static, so the value is shared across instances and survives the activity being recreated.
   */
  public static int isConnectNet;

  /**
   * Dialog ids 0 to 2. They must stay distinct.
   */
  public static final int GPS_DIALOG = 0;
  public static final int RECONNECT_DIALOG = 1;
  public static final int PERMISSION_DIALOG = 2;

  private DrawerLayout dl_layout;
  private Button mPrintPaperBtn;
  private Button mFinishSelected;
  private Button mStartPrintButton, mPrintDuplexBtn;
  private Button mReset;
  private EditText mPrintCopiesEt;
  private EditText mWifiSSID;
  private EditText mWifiPass;
  private ImageButton mMoreSettingBtn;
  private ImageButton mQRButton;
  private ImageButton mPrintMinusBtn;
  private ImageButton mPrintPlusBtn;
  private TextView mPrinterViewTextView;
  private TextView mSearchingTv;
  private TextView mConnectedTv;
  private TextView mQRTip;
  private LinearLayout mQRScanLayout;
  private LinearLayout mSearchPrinterLayout;
  private LinearLayout mConnectingPirnterLayout;
  private ConstraintLayout mPrinterViewLayout;
  private ConstraintLayout mPrinterStatusLayout;
  private ConstraintLayout mDrawerLayout;
  private PrintPopupWindow mPrintPaperPopupWindow;
  private PrintPopupWindow mPrintDuplexPopupWindow;
  private ImageView mPrintAreaTip;
  private CheckBox mWifiCheck;
  private Button mWifiDirect;
  private Button mWifiSetting;
  private CheckBox mCheckBox;


  private ConstraintLayout mPrinterStatusConnectedLayout;
  private ConstraintLayout mPrinterStatusNotConnectedLayout;
  private ConstraintLayout mPrinterStatusSearchingLayout;
  private ConstraintLayout mPrinterStatusConnectedLayout2;
  private ImageView mPrinterStatusImageView;
  private ImageView mActionbarBackBtn;
  private ImageView mNextBtn;
  private ImageView mPrevBtn;
  private int mPosition;
  private ImageView mWarnningIv;
  private Intent mData;
  private int mResultCode;
  private boolean mSearchingPrintDevicesBooleaan = false;
  private Dialog mQRscanTipDialog;
  private boolean mConnectedWifiHasPassword;
  private int mPreviousPathCount;

  /**
   * Printer status codes 0 to 3. They must stay distinct because they are compared as plain ints.
   */
  public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
  public static final int PRINTER_STATUS_SEARCHING = 1;
  public static final int PRINTER_STATUS_CONNECTED = 2;
  public static final int PRINTER_STATUS_NOT_CONNECTED2 = 3;
  private NfcAdapter nfcAdapter;

  private PendingIntent pendingIntent;
  private IntentFilter[] filters;
  private String[][] techLists;

  public static String TAG = "ActivityFuncPrint";
  private Dialog dialog;
  private TextView page_indicator_tv;
  private ImageView mPrewview;
  FloatWindowService.MyBinder binder;
  TextView mGoOn;
  private IntentFilter filter;

  private StatusMonitorReceiver statusMonitorReceiver;
  private Intent mIntent;

  private int btnh;
  private int iTonerLowWarning;
  ImageAdapter ia;
  Boolean isDoc;
  int mEndPage;
  EditText mEndPrintPage;
  private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
  private View.OnClickListener mOnClickLisnter;
  AlertDialog mQRWifidirectDialog;
  RadioButton mRbA4;
  RadioButton mRbA5;
  RadioButton mRbAll;
  RadioButton mRbDuplex;
  RadioButton mRbDuplexShort;
  RadioButton mRbHigh;
  RadioButton mRbHorizontal;
  RadioButton mRbLetter;
  RadioButton mRbLow;
  RadioButton mRbPieceNo;
  RadioButton mRbPieceYes;
  RadioButton mRbSingle;
  RadioButton mRbThis;
  RadioButton mRbUserDef;
  RadioButton mRbVertiacl;
  RadioGroup mRg1;
  RadioGroup mRg2;
  RadioGroup mRg2a;
  RadioGroup mRg3;
  RadioGroup mRg4;
  RadioGroup mRg5;
  RadioGroup mRg6;
  RadioGroup mRg7;
  LinearLayout mSettingPrintRegionLayout;
  int mStartPage;
  EditText mStartPrintPage;
  TextWatcher mTextWatcher1;
  TextWatcher mTextWatcher2;
  private CountDownTimer timer;
  private int tonerRemain;

  ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
  /**
   * Copy count is kept as text, defaulting to one copy.
   */
  private String strCopy = "1";
  private boolean searchPrinterDevicesBoolean = true;
  boolean PrinterConnectStatus = false;
  int PrinterConnectMode = 0;
  String PrinterName = null;
  String PrinterIP = null;
  public MyGallery printPreviewGallery = null;
  private Bitmap scanImageBitmap = null;
  private float x1 = 0.0F;
  private float x2 = 0.0F;
  private long actionDownTime = 0L;
  private long actionUpTime = 0L;
  private long actionFirstDownTime = 0L;
  private long actionSecondDownTime = 0L;
  private long actionDownCount = 0L;
  private long lastTouchTime = 0L;
  private int actionDownUpCount = 0;
  private int actionUpCount = 0;
  private float actionDownX = 0.0F;
  private float actionUpX = 0.0F;
  /**
   * Preview pages are counted from 1.
   */
  private int mCurrentPreviewPage = 1;
  private MyProgressDialog mPrintProgressDialog = null;
  private ProgressDialog mCancelPrintProgressDialog = null;
  private int mPrintResult = 0;
  private boolean mCancelPrint = false;
  /**
   * Created with the activity, so the config objects are never null while this instance lives.
   */
  private ConfigFileReadWrite.PrintConfigFileReadWrite mPrintConfig = new ConfigFileReadWrite.PrintConfigFileReadWrite();
  PrintPresenter mPrintPresenter = new PrintPresenter();
  private ArrayList<Integer> mUncheckedPos = new ArrayList<>();
  public boolean isRunningPrintErrorStateDialog = false;
  public boolean StartPrintButtonClick = false;
  public boolean printBoolean = true;
  private boolean mIsLoadingDone = false;
  private boolean mIsLoadingDone1 = false;
  private boolean mIsLoadingCancel = false;
  private boolean needToWait = false;
  private boolean mIsAlreadyLoad = false;
  /**
   * Defaults before any user choice: duplex mode 0 and collate on.
   */
  private int mPrintDuplex = 0;
  private boolean mPrintCollate = true;
  private boolean isShow10 = false;
  private long lastClickTime = 0L;
  private int mClickCount = 0;
  private boolean mSaveFlag = false;
  /**
   * Both status codes start at -101 until a status is stored.
   */
  public int SmCode = -101;
  private int SmStatuscode = -101;
  private int temp = 0;
  private PrinterChangedReceiver printerChangedReceiver = new PrinterChangedReceiver();
  private boolean mIsWifi = false;
  private String mWifiSSIDName = "";
  private String passStr = "";

  /**
   * -1 until a request code is stored.
   */
  private int mRequestCode = -1;

  private boolean m_connectWIFIResult = false;
  private boolean m_connectWIFIClose = false;
  private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
  public UIhandler mUIhandler = new UIhandler();
  AlertDialog changeDocQualityDialog = null;
  private int mPrintPages = 0;
  private boolean cancelHighQuality = false;

  ServiceConnection conn = new ServiceConnection() {
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The binder is kept only after FloatWindowService binds. onServiceDisconnected leaves it
      // unchanged, so after a disconnect it still holds the last binder.
      binder = (FloatWindowService.MyBinder) service;
    }
  };

  public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
  public HanderNew wifiSettingHandler = new HanderNew();
  public UpdateUIHandler updateUIHandler = new UpdateUIHandler();
  private handler handler = new handler();

  /**
   * These static flags belong to the class, not the instance, so they outlive this activity and
   * are shared by every instance.
   */
  public static boolean StartSM = false;
  public static boolean CheckStatus = false;
  public static boolean ServiceisRunning = false;
  public static boolean Checknum = false;

  public class PrinterChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only this action is handled, compared by exact string, so the sender must broadcast the
      // same spelling. Any other action is ignored.
      if (intent.getAction().equals("CONN_PRINTER_CHNAGED")) {
        String PrinterModel = "";
        PrinterModel = intent.getStringExtra("EXTRA_DEVICE_MODEL");
        String PrinterMACAddress = "";
        PrinterMACAddress = intent.getStringExtra("EXTRA_DEVICE_ADDRESS");
        // getStringExtra returns null for an absent extra, so a missing model or address is stored
        // as null in both the Printer singleton and CommonVariables.
        Printer.getInstance().setDeviceAddress(PrinterMACAddress);
        Printer.getInstance().setDeviceName(PrinterModel);
        // Selecting a printer this way switches the shared print mode to WIFIDIRECT and turns
        // cloud print off. Both flags are static state read elsewhere.
        CommonVariables.printModelType = "WIFIDIRECT";

        CommonVariables.isStartWifiDirect = true;
        CommonVariables.isStartCloudPrint = false;

        CommonVariables.printerModel = PrinterModel;
        CommonVariables.printerMACAddress = PrinterMACAddress;
        // This runs last, so the refresh sees the model, address and mode written above.
        updatePrinterValue();
      }
    }
  }

  /**
   * Created in a field initializer with the no-argument Handler constructor, so it uses the Looper
   * of the thread that builds the activity. Message what 0 and 1 each show a different short
   * toast, and other values are ignored.
   */
  public class UIhandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          Toast.makeText(ActivityFuncPrint.this, "\u72b6\u6001\u76d1\u89c6\u5668\u5f00\u542f", Toast.LENGTH_SHORT).show();
          break;
        case 1:
          Toast.makeText(ActivityFuncPrint.this, "\u72b6\u6001\u76d1\u89c6\u5668\u5173\u95ed", Toast.LENGTH_SHORT).show();
          break;
      }
    }
  }

}
