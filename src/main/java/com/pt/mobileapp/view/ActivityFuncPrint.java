package com.pt.mobileapp.view;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.MyProgressDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager.WakeLock;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonEnum;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import com.pt.mobileapp.presenter.printpresenter.PrintPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.utility.Printer;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import com.pt.mobileapp.presenter.utility.StatusDialogUtil;
import com.pt.mobileapp.presenter.utility.Util;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Print preview and settings screen. On creation it installs the global PrintVariables.gSmHandler
 * and PrintVariables.printHandler, and records itself in CommonVariables as the running activity.
 * Anything posted to those handlers afterwards lands on this instance.
 *
 * The print screen with the title-bar printer status, a right-side printer status drawer, the
 * preview gallery and NFC foreground dispatch. Much of its state lives in CommonVariables statics
 * shared with other screens.
 *
 * Print options screen. A row of quick buttons sits over a drawer of radio groups that is locked
 * closed. When the drawer closes, its settings are either rolled back or checked, depending on
 * mSaveFlag.
 *
 * Print screen: wires up the click, radio-group and text-watcher listeners.
 *
 * 打印活动
 *
 * Print function screen: hosts the QR scan tip dialog and the background threads that connect to a
 * printer's WiFi, search Bonjour printers and poll printer status, all through shared
 * CommonVariables state.
 *
 * Hosts a Gallery preview whose adapter reads the preview paths from CommonVariables and writes
 * the shown position back into them.
 *
 * Hosts two handlers that turn message codes into toasts and tip dialogs on this activity.
 */
@SuppressWarnings({"deprecation", "EmptyMethod"})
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

    //等待文档加载完毕后刷新界面
    private class CheckDocLoadingThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (!mIsLoadingDone) {
                    if (CommonVariables.gIsDocumentLoadingDone) {
                        mIsLoadingDone = true;
                        Log.i("load", "文档加载完毕" + mIsLoadingDone);
                        Log.i("load", "文档是否加载完毕" + CommonVariables.gIsDocumentLoadingDone);
                        // 5 is posted before 2, and the handler receives them in that order.
                        handler.sendEmptyMessage(5);
                        handler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status monitor handler. msg.what is a printer status code. Every error case follows the
        // same pattern: it logs the code, turns mConnectedTv red and underlined with the matching
        // text, and then pops a StatusDialogUtil dialog only when gAPP_AlertDialog_PopupModel is
        // not 1.
        PrintVariables.gSmHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes of 32 and above are handled here before the switch, so a case label of 32
                // or more inside the switch would never be reached. They all show the same generic
                // status text.
                if (msg.what >= 32) {//处理32以上的
                    mConnectedTv.setText(R.string.status_n_status_sc);
                    mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                } else {
                    switch (msg.what) {
                        // -100 is the only code that puts the label back to its normal look.
                        // setFlags(0) replaces the whole paint flag set, which drops the underline
                        // that the error cases added.
                        case -100://连接正常
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -100)"
                                    + "弹出 '" + getString(R.string.tip_printer_connected).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.text_default));
                            mConnectedTv.getPaint().setFlags(0);
                            mConnectedTv.setText(R.string.tip_printer_connected);
                            break;
                        case 9://关机
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 9)"
                                    + "弹出 '" + getString(R.string.status_n_status_poweroff).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 9)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_status_poweroff);
                            // Mode 1 means the previous dialog was raised by the app itself. While
                            // it stays 1, further status codes only update the label and show no
                            // dialog. The start print button sets it back to 2, so the next error
                            // after a print click pops up again.
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            // The mode is set to 1 before the dialog is shown, so a burst of
                            // status messages produces only one dialog.
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            // Every case builds a StatusDialogUtil with this activity and then
                            // calls the static showDlg with the same code. Keep the two calls
                            // together and in this order.
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 0://低碳粉
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 0)"
                                    + "弹出 '" + getString(R.string.status_n_error_toner_warning_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 0)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_toner_warning_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 14://低碳粉
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 14)"
                                    + "弹出 '" + getString(R.string.status_n_error_toner_warning_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 14)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_toner_warning_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 15://无纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 15)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_out_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 15)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_out_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 16://无纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 16)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_out_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 16)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_out_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 17://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 17)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_0).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 17)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_0);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 18://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 18)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 18)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 19://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 19)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 19)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 20://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 20)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_3).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 20)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_3);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 21://卡纸
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 21)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_jam_4).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 21)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_jam_4);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 22://纸张来源不匹配
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 22)"
                                    + "弹出 '" + getString(R.string.status_n_error_paper_source_mismatch).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 22)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_paper_source_mismatch);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        // Codes 1, 3 to 8 and any code not listed (see default) are only logged.
                        // The label keeps whatever text the previous code set.
                        case 1:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 1)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 2:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 2)"
                                    + "弹出 '" + getString(R.string.status_n_status_printer_pause).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 2)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_status_printer_pause);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 3:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 3)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 4:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 4)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 5:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 5)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 6:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 6)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 7:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 7)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 8:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 8)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                        case 10://盖板开启
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 10)"
                                    + "弹出 '" + getString(R.string.status_n_error_cover_open_1).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 10)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_cover_open_1);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 11://盖板开启
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 11)"
                                    + "弹出 '" + getString(R.string.status_n_error_cover_open_2).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 11)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_cover_open_2);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 12://无硒鼓
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 12)"
                                    + "弹出 '" + getString(R.string.status_n_error_no_cartridge).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 12)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_no_cartridge);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 13://硒鼓不匹配
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 13)"
                                    + "弹出 '" + getString(R.string.status_n_error_cartridge_mismatch).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 13)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_cartridge_mismatch);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        // The negative codes -1 and -2 share the error pattern. Only -100 is
                        // treated as the connected state.
                        case -1://鼓寿命低
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -1)"
                                    + "弹出 '" + getString(R.string.status_n_error_drum_low).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -1)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_drum_low);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case -2://碳粉及鼓寿命低
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -2)"
                                    + "弹出 '" + getString(R.string.status_n_error_toner_drum_low).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case -2)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_toner_drum_low);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 24://没有drum unit
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 24)"
                                    + "弹出 '" + getString(R.string.status_n_error_no_drum_unit).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 24)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_no_drum_unit);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 27://鼓不匹配
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 27)"
                                    + "弹出 '" + getString(R.string.status_n_error_drum_mismatch).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 27)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_drum_mismatch);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        case 30://鼓寿命耗尽
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 30)"
                                    + "弹出 '" + getString(R.string.status_n_error_drum_out_of).toString()
                                    + "' (状态监视器)提示框，状态代码:" + msg.what);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case 30)"
                                    + "上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):"
                                    + CommonVariables.gAPP_AlertDialog_PopupModel);
                            mConnectedTv.setTextColor(getResources().getColor(R.color.red));
                            mConnectedTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mConnectedTv.setText(R.string.status_n_error_drum_out_of);
                            if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {//如果上一个提示框弹出模式为1(APP自动激活弹出，非手动激活弹出)时，不再弹出该提示框。
                                break;
                            }
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            new StatusDialogUtil(ActivityFuncPrint.this);
                            StatusDialogUtil.showDlg(msg.what);    //状态监视器接口(标准模式)
                            break;
                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(defalut)"
                                    + "弹出 '" + "" + "' (状态监视器)提示框，状态代码:" + msg.what);
                            break;
                    }
                }
            }
        };
        // These globals let other classes tell that this screen is the one in front.
        // isFirstTimeEnterCurrentUI is set to true on every creation, not just the first.
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncPrint";
        CommonVariables.isFirstTimeEnterCurrentUI = true;
        // Fresco has to be initialized before setContentView inflates the layout, because Fresco
        // views fail to inflate without it.
        Fresco.initialize(this);
        setContentView(R.layout.activity_func_print);

        CommonVariables.gAPPCurrentActivity = ActivityFuncPrint.this;                            //当前运行的Activity
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(ActivityFuncPrint.this);     //当前运行的Activity名称
        // The two 600 path lists are emptied on every entry, so nothing from an earlier job
        // carries over into this screen.
        CommonVariables.gPrintFaxJobPath600.clear();
        CommonVariables.gPrintFaxPreviewJobPath600.clear();

        _onCreateInitOnClickLisnter();
        // actionbar init
        _onCreateInitActionBar();
        _onCreateInitPrinterStatus();

        _onCreateInitOthers();

        //搜索局域网打印机Class对象初始化
        mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext(), this);

        StartPrintButtonClick = false;
        printBoolean = true;
        // The resolution is forced to 300 on every entry, whatever an earlier screen left in it.
        CommonVariables.gResolution = 300;
        CommonVariables.gIsBack = false;
        //注册广播Broadcast，用于检查当前使用的打印机是否断开连接(APP当前使用的打印机状态改变监听器)
        try {
            // This local filter shadows the field named filter, which is left untouched.
            IntentFilter filter = new IntentFilter();
            // Senders must broadcast this action string exactly as spelled here, or the receiver
            // never fires.
            filter.addAction("CONN_PRINTER_CHNAGED");
            // The receiver is registered on the application context, so it must be unregistered on
            // that same context, not on the activity.
            getApplicationContext().registerReceiver(printerChangedReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }

        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back press raises every cancel flag for document rendering, file search and the
                // print preview. Background work in those classes can then see that this screen is
                // closing.
                CommonVariables.gIsBack = true;
                DocumentTabbarFragmentOthers.cancelGenBitmap = true;
                DocumentTabbarFragmentPdf.cancelSearchFile = true;
                DocumentTabbarFragmentWord.cancelJobRendering = true;
                CommonVariables.isCloseActivitySetPrint = true;
                CommonVariables.ActivitySetPrintRunning = false;
                CommonVariables.cancelPrintPreview = true;
                // The current position goes back to 0, so the next preview starts at the first
                // page.
                CommonVariables.currentPosition = 0;
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
                    // A failure while deleting the temp images is only logged. finish() below
                    // still runs.
                    resetTempFolder();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                }
                finish();
            }
        });
        // start print
        mStartPrintButton = (Button) findViewById(R.id.start_print_btn);
        // A missing "isDoc" extra counts as false, so the loading state below is shown only for
        // document jobs whose loading has not finished yet.
        isDoc = getIntent().getBooleanExtra("isDoc", false);
        if (isDoc && !CommonVariables.gIsDocumentLoadingDone) {
            // Only a zh locale with country cn gets the extra Chinese "please wait" prefix. Every
            // other locale shows just loading_msg.
            if (CommonFunction.getLocaleLanguage().equals("zh")) {
                if (CommonFunction.getLocaleLanguageCountry().equals("cn")) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "将打印预览界面 设置'请稍后," + "加载中...'.");
                    // This text is built by concatenation, so it does not follow a resource
                    // translation for the prefix.
                    mStartPrintButton.setText("请稍后," + getString(R.string.loading_msg));
                } else {
                    mStartPrintButton.setText(R.string.loading_msg);
                }
            } else {
                mStartPrintButton.setText(R.string.loading_msg);
            }
            mStartPrintButton.setTextColor(getResources().getColor(R.color.black));
            mStartPrintButton.setBackground(getResources().getDrawable(R.drawable.common_white_radius6dp_stroke_background));
            // Message 1 is posted only in the loading case. The check thread below is started
            // either way.
            handler.sendEmptyMessage(1);
        }
        // This thread leaves its loop only after it sees CommonVariables.gIsDocumentLoadingDone
        // become true. It is started for non-document jobs as well.
        new CheckDocLoadingThread().start();

        mStartPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(打印按钮被点击)" + "Begin...");
                    // Any print click switches the popup mode to 2 (manual), so the next status
                    // error shows its dialog again.
                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                    if (lastClickTime != 0 && ((System.currentTimeMillis() - lastClickTime) > 2000)) {
                        mClickCount = 0;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(打印按钮被点击)" + "Begin..." + (System.currentTimeMillis() - lastClickTime));
                    }
                    lastClickTime = System.currentTimeMillis();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(打印按钮被点击)" + "StartPrintButtonClick:" + StartPrintButtonClick);
                    if (!StartPrintButtonClick) {
                        queryWifiStateThread();
                        // The Wi-Fi flag is read right after queryWifiStateThread(). If it is
                        // false, message 2 is shown and the click ends with no job started.
                        if (!CommonVariables.gCurrentSystemWiFiState) {
                            showAlertDialogHandler.sendEmptyMessage(2);
                            StartPrintButtonClick = false;
                            return;
                        }
                        //判断打印机是否选择为:添加打印机
                        if (mPrinterViewTextView.getText().toString().toLowerCase().equals(getString(R.string.actionbar_add_printer).toLowerCase())) {
                            ShowProgressDialog(0);
                            StartPrintButtonClick = false;
                            return;
                        }
                        //打印机未连接时，等待连接状态更新
                        if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                            int ClickCount1 = 0;
                            for (int k = 0; k < 4; k++) {
                                Thread.sleep(500);
                                if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                    ClickCount1++;
                                } else {
                                    break;
                                }
                            }
                            // Because the loop breaks on the first connected poll, a count of 3 or
                            // more means the first three polls all saw no connection. Example:
                            // connected only on the fourth poll gives a count of 3, so message 6
                            // is still shown and no job starts.
                            if (ClickCount1 >= 3) {
                                showAlertDialogHandler.sendEmptyMessage(6);
                                StartPrintButtonClick = false;
                                return;
                            }
                        }
                        // The copies field loses its cursor here, so the value cannot be edited
                        // while the job runs.
                        mPrintCopiesEt.setCursorVisible(false);
                        mPrintResult = 0;
                        mCancelPrint = false;
                        CommonVariables.gCancelPrintJob = false;
                        // Printing is attempted only while the disconnect count is below its
                        // limit. At or above the limit, the click can only raise the printer
                        // dialog.
                        if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency < CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                            isRunningPrintErrorStateDialog = false;
                            while (printBoolean != true) {
                            }
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已进入printThread线程执行打印作业，先根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                            // Connection status and model are refreshed from the printer before
                            // the series is looked up. Calling getPrinterSeries first would
                            // classify the printer by a stale name.
                            mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                            CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):\" + CommonVariables.gAPPCurrentUsePrinterName + \", 打印机能力(CommonVariables.printerSeries):" + CommonVariables.printerSeries);
                            // Series 11 does not start a job here. It posts message 10, and
                            // StartPrintButtonClick stays false so the user can click again.
                            if (CommonVariables.printerSeries == 11) {
                                handler.sendEmptyMessage(10);
                            } else {
                                // The flag is set before the threads start, so a second click
                                // during the job does nothing.
                                StartPrintButtonClick = true;
                                // The print resolution is saved before printThread starts, so the
                                // job reads the current value.
                                savePrintResion();
                                new printThread().start();
                                new CheckPrintingErrorStateThread().start();
                                new DialogOpenOrCloseThread().start();
                                printProgressDialog();
                            }
                        } else {
                            if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                if (mClickCount < 1) {
                                    mClickCount++;
                                    ShowProgressDialog(0);
                                }
                                StartPrintButtonClick = false;
                            }
                        }
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Exit...");
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
                    e.printStackTrace();
                }

            }
        });

        // This has to run before setOnDismissListener, because mPrintPaperPopupWindow is assigned
        // only by printPopupWindowInit() and is null until then.
        printPopupWindowInit();
        mPrintPaperPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the settings arrow goes back to its collapsed icon with 5 dp padding
                // on every side.
                mPrintAreaTip.setPadding(Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5));
                mPrintAreaTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mPrintAreaTip.setImageResource(R.mipmap.setting_top);
            }
        });
        CommonVariables.ActivitySetPrintRunning = true;
        CommonVariables.cancelPrintPreview = false;
        page_indicator_tv = (TextView) findViewById(R.id.page_indicator_tv);
        // Pages are shown 1-based. With an empty preview list this reads "1/0" until the list is
        // filled.
        page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "画廊预览");
            printPreviewGallery = (MyGallery) findViewById(R.id.preview_page);
            ia = new ImageAdapter(ActivityFuncPrint.this);
            printPreviewGallery.setAdapter(ia);
            printPreviewGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    try {
                        // A position at or past the list size leaves the indicator unchanged,
                        // since the gallery can report positions the path list does not hold yet.
                        if (CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            // position is 0-based and the page number is 1-based, so position 0
                            // shows as page 1.
                            mCurrentPreviewPage = position + 1;
                            page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            e.printStackTrace();
        }

        // Message 0 is posted once here. After that, updatePageTotalThread posts handler message 0
        // every 2 s.
        updateUIHandler.sendEmptyMessage(0);

        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        }

        new updatePageTotalThread().start();

        // The connection state decides the final status (2 or 0) and the icon. This runs after the
        // searching status (1) above, so it overrides that value.
        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
            setPrinterName();
            setPrinterStatus(PRINTER_STATUS_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        } else {
            // When not connected, a null printer name leaves the current name text as it is.
            if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                setPrinterName();
            }
            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        //APP当前使用的打印机连接状态改变监听器Thread
        new updateAPPCurrentUsePrinterConnectStatus().start();
        //打印参数设置的Handler，用于修改状态后重新加载数据显示
        PrintVariables.printHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://修改纸张类型
                        // A4, A5 and Letter update both the button and the radio group. A5L
                        // updates only the button text, leaving the radio group on its previous
                        // choice.
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "A4") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_A4));
                            mRg1.check(R.id.setting_paper_size_A4);
                        }
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "A5") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_A5));
                            mRg1.check(R.id.setting_paper_size_A5);
                        }
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "A5L") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_A5_L));
                        }
                        if (PrintVariables.PrintParamValue.printPaperSizeValue == "Letter") {
                            mPrintPaperBtn.setText(getString(R.string.activity_func_print_area_Letter));
                            mRg1.check(R.id.setting_paper_size_letter);
                        }
                        // The config is written on every message 0, even when none of the size
                        // values above matched.
                        mPrintConfig.writePrintConfigFile(ActivityFuncPrint.this, false);
                        break;
                    // Message 1 changes only the button text. It writes no config, unlike message
                    // 0.
                    case 1://修改单双面打印
                        if (PrintVariables.PrintParamValue.printDuplexValue == "单面打印") {
                            mPrintDuplexBtn.setText(getString(R.string.activity_func_print_duplex_false));
                        } else if (PrintVariables.PrintParamValue.printDuplexValue == "双面打印") {
                            mPrintDuplexBtn.setText(getString(R.string.activity_func_print_duplex_true));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // NFC is set up only when the global flag is on at creation time. It is not checked again
        // later.
        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }

    public class DialogOpenOrCloseThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Foreground dispatch must be disabled here because it was enabled in onResume. nfcAdapter
        // must be non-null whenever both flags are true.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception skips the remaining cleanup steps below it, and it is only printed.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin..");
            super.onDestroy();

            //若用户直接退掉APP移除后台，则设置预打印界面未运行
            CommonVariables.ActivitySetPrintRunning = false;
            //当前Document打印应用设置加载文档AsyncTask线程是否正在加载文件 boolean变量赋initial值
            CommonVariables.gIsDocumentLoadingDone = false;

            // The service is unbound and stopped only when the status receiver exists and
            // ServiceisRunning is true. The binding must have come from the application context,
            // or unbindService throws.
            if (statusMonitorReceiver != null) {
                if (ServiceisRunning == true) {
                    if (conn != null) {
                        getApplicationContext().unbindService(conn);
                    }
                    if (mIntent != null) {
                        getApplicationContext().stopService(mIntent);
                    }
                }
                getApplicationContext().unregisterReceiver(statusMonitorReceiver);
                statusMonitorReceiver = null;
            }

            if (printerChangedReceiver != null) {
                getApplicationContext().unregisterReceiver(printerChangedReceiver);
                // Nulled so that a second onDestroy does not unregister again; unregistering an
                // unregistered receiver throws.
                printerChangedReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        StartPrintButtonClick = false;
        CommonVariables.gIsBackGroundRunning = false;
        CommonVariables.gAPPCurrentRunningUI="ActivityFuncPrint";
        new updateAPPCurrentUsePrinterConnectStatus().start();
        // A search still in progress shows the searching state (1) and leaves any countdown
        // running.
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
                // The search time resets to 11000 ms (11 s), but only when a countdown was
                // actually running.
                CommonVariables.gSearchingPrintTime = 11 * 1000;
            }
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                setPrinterName();

                // The one-shot connected toast flag is consumed here and turned into
                // gAlreadyConnected.
                if (CommonVariables.gConnectedToast) {
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            } else {
                updateUIHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonVariables.gIsActivityScanner = false;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Start...");

        //获取当前Activity上下文
        CommonVariables.gAPPCurrentActivity = this;
        //当前APP正在运行的Activity的名称
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        if(CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length() > 0) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gAPPCurrentUsePrinterIPOrMAC !=null && >0, 开始打印机型号检测 打印机未连接或打印机信息为空时不启动");
            new checkPrinterSeriesThread().start();
        }
        CommonVariables.activity = this;
        // 点击标题栏打印机进入：Wifi已开启时搜索打印机
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            // ENABLING is accepted as well as ENABLED, so a search can start while Wi-Fi is still
            // coming up.
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                // Coarse location is needed before a Wi-Fi printer search. If permission or the
                // access check fails, mPrinterViewLayoutBoolean stays true and the search is
                // retried on the next resume.
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.ACCESS_COARSE_LOCATION) && CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                    CommonVariables.gIsAlreadyInApp=true;
                    // mSearchingPrintDevicesBooleaan is true only for the duration of the
                    // SMControlManage(2) call.
                    mSearchingPrintDevicesBooleaan = true;
                    CommonVariables.gSearchingPrintDevicesCount++;
                    SMControlManage(2);
                    CommonVariables.gIsRefresh=true;
                    mSearchingPrintDevicesBooleaan = false;
                    CommonVariables.mPrinterViewLayoutBoolean = false;
                 }
            } else {
                // Wifi未开启时弹出系统Wifi设置提示
                CommonFunction.showSystemWifiSettingDia(this);
            }
        }
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                // The QR flag is cleared only once camera permission and the access check pass, so
                // a refused attempt repeats on the next resume.
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.CAMERA) && CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                    SMControlManage(2);
                    CommonVariables.mQRButtonBoolean = false;
                }
            }
        } else {
            if (CommonVariables.gIsAPPCallSystemActivity == false) {//当前为非通过APP调用系统界面(true->是, false->否)
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为非通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity");
                //不为摄像头扫描QR，未弹出Wifi设置框，且不为APP正在连接打印机，若未切换AP弹出切换AP提示框
                if (CommonVariables.gIsActivityScanner == false && CommonVariables.gSettingWifiDialogShowing == false && CommonVariables.gIsSettingPrinterWifi==false &&
                        CommonVariables.gIsAlreadyInApp==false){
                    // Setting this before showing any prompt keeps the AP prompt from reappearing
                    // on later resumes until the flag is cleared elsewhere.
                    CommonVariables.gIsAlreadyInApp=true;
                    SharedPreferences preferences = getSharedPreferences("PrinterConnectInfo", Context.MODE_PRIVATE);
                    String PrinterSSid = preferences.getString("PrinterSSid","");
                    String PrinterPass = preferences.getString("PrinterPass","");
                    if (!PrinterSSid.equals("")){
                        if (CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED){
                            // The AP prompt needs Wi-Fi fully ENABLED. ENABLING and other
                            // non-disabled states give no prompt, and an empty saved SSID skips it
                            // entirely.
                            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
                                if(CommonVariables.gSystemCurrentSSID!=null){
                                    // An empty SSID, "unknown ssid" or one containing "0x" counts
                                    // as having no usable network. In that case the prompt shows
                                    // only when the supplicant state is not COMPLETED.
                                    if(CommonVariables.gSystemCurrentSSID == "" || CommonVariables.gSystemCurrentSSID.equals("") || CommonVariables.gSystemCurrentSSID.contains("unknown ssid") || CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                                        if(!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                            CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                        }
                                    }else{
                                        if(PrinterSSid.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))){
                                            //当前连接的Wifi已经是打印机Wifi,判断是否已连接
                                            if(!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                                //未连接
                                                CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                            }
                                        }else{
                                            // Prompt style 1 is used while not associated. Style 2
                                            // is used when fully connected to a network other than
                                            // the saved printer SSID.
                                            if(!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                                CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                            }else{
                                                CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 2);//切换AP弹出框
                                            }
                                        }
                                    }
                                }else{
                                    // A null current SSID is treated as not connected and always
                                    // gets prompt style 1.
                                    CommonFunction.showExchangeToAPDialog(this, PrinterSSid, PrinterPass, 1);//切换AP弹出框
                                }
                            }
                        }
                    }
                }
            }else{//通过APP调用系统界面
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity, 因此不需要弹出'AP切换提示框'");
                // Cleared here so the next ordinary resume runs the AP prompt check again.
                CommonVariables.gIsAPPCallSystemActivity = false;
                //退出APP时需要断开连接AP
                CommonVariables.gIsNeedDisconnectAP = true;
            }
        }
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Foreground dispatch is only allowed while the activity is resumed; onPause disables
            // it with the same flag check.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
        // 通过反射调整抽屉的最小边距
        try {
            WindowManager wm = this.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Reflection on the private DrawerLayout field mMinDrawerMargin sets how much screen
            // stays uncovered when the drawer is open, so the drawer is at most widthPixels minus
            // this margin. If the field is absent, getDeclaredField throws and the default margin
            // stays.
            Field field = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            field.setAccessible(true);
            int val;
            if (CommonFunction.isTablet(ActivityFuncPrint.this)) {
                // COMPLEX_UNIT_PX returns the value unchanged, so this is plain pixels. On a
                // tablet 1600 px wide the margin is 960 px, leaving at most a 640 px drawer.
                val = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, metrics.widthPixels * 0.6f, this.getResources().getDisplayMetrics());
            } else {
                // On a phone 1080 px wide the margin is 270 px, so the drawer can be up to 810 px
                // wide.
                val = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, metrics.widthPixels * 0.25f, this.getResources().getDisplayMetrics());
            }
            field.set(dl_layout, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
    }

    //返回上一页的监听事件
    @Override
    public void onBackPressed() {
        // The drawer is closed with Gravity.RIGHT, so this only works while the drawer sits on the
        // right. The back press closes the drawer instead of leaving the screen.
        if (dl_layout.isDrawerOpen(mDrawerLayout)) {
            dl_layout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
            StartPrintButtonClick = false;
            // These flags are set after super.onBackPressed, while the activity is finishing. They
            // tell the document fragments and preview to stop their background work.
            CommonVariables.gIsBack = true;//用户是否点击Back按钮
            DocumentTabbarFragmentOthers.cancelGenBitmap = true;
            DocumentTabbarFragmentPdf.cancelSearchFile = true;
            DocumentTabbarFragmentWord.cancelJobRendering = true;
            //点击返回按钮，关闭设置打印界面
            CommonVariables.isCloseActivitySetPrint = true;
            //点击返回按钮，强制将ActivitySetPrintRunning修改为false
            CommonVariables.ActivitySetPrintRunning = false;//APP设置打印页面是否正在运行
            //点击退出，退出打印预览
            CommonVariables.cancelPrintPreview = true;
            //退出时currentPosition赋值为0以清空打印预览界面之前选中的位置
            CommonVariables.currentPosition = 0;//GridView文件选择界面文件选中位置
            //删除所生成的临时图片
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
                // A failure deleting temporary images is logged and does not block leaving the
                // screen.
                resetTempFolder();
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored, so getIntent() still returns the intent that started the
        // activity.
        super.onNewIntent(intent);
    }

    private void _onCreateInitViewPage() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "画廊预览");
            printPreviewGallery = (MyGallery) findViewById(R.id.preview_page);
            ImageAdapter adapter = new ImageAdapter(this);
            printPreviewGallery.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    // 在标题栏显示当前打印机名称(或Wifi SSID)和IP/MAC
    public void setPrinterName() {
        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
            // Only the name is null-checked, so gAPPCurrentPrinterUseWiFiSSID must be non-null
            // here. Modes 0 and 2 show the printer name; every other mode shows the Wi-Fi SSID.
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {//打印机用户设置用Wifi SSID
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
            } else {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toString().toLowerCase())) mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                else mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
            }
        }
    }

    private void _onCreateInitActionBar() {
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = (ImageButton) findViewById(R.id.actionbar_help_btn);
        mQRTip = (TextView) findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);

        // mOnClickLisnter must be assigned before this runs. Otherwise these views get a null
        // listener and ignore clicks.
        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = (ConstraintLayout) findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = (ConstraintLayout) findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout);
        mConnectedTv = (TextView) findViewById(R.id.printer_status_connected_tv);
        mPrinterStatusConnectedLayout2 = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = (LinearLayout) findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = (LinearLayout) findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = (LinearLayout) findViewById(R.id.app_function_layout);
        mSearchingTv = (TextView) findViewById(R.id.printer_status_searching_tv);

        // mOnClickLisnter must be assigned before this runs, for the same reason as the action bar
        // views.
        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mConnectedTv.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Looks up every view, wires the listeners, loads the saved print config and shows the stored
     * paper size. Run it only after the layout is set, or findViewById returns null and later
     * calls throw.
     */
    public void _onCreateInitOthers() {
        mPrintPaperBtn = (Button) findViewById(R.id.param_print_area_btn);
        mPrintDuplexBtn = (Button) findViewById(R.id.param_print_duplex_btn);
        mPrintCopiesEt = (EditText) findViewById(R.id.param_print_copies_btn);
        mPrintMinusBtn = (ImageButton) findViewById(R.id.param_print_copies_minus_btn);
        mPrintPlusBtn = (ImageButton) findViewById(R.id.param_print_copies_plus_btn);
        mPrintAreaTip = (ImageView) findViewById(R.id.lines);
        mPrevBtn = (ImageView) findViewById(R.id.prev);
        mNextBtn = (ImageView) findViewById(R.id.next);
        mPrewview = (ImageView) findViewById(R.id.preview);
        mCheckBox = (CheckBox) findViewById(R.id.file_checked);

        // drawer widget
        mMoreSettingBtn = (ImageButton) findViewById(R.id.param_print_more_setting);
        dl_layout = (DrawerLayout) findViewById(R.id.dl_print_layout);
        mDrawerLayout = (ConstraintLayout) findViewById(R.id.drawer_layout);
        mRg1 = (RadioGroup) findViewById(R.id.setting_paper_size_group);
        mRbA4 = (RadioButton) findViewById(R.id.setting_paper_size_A4);
        mRbA5 = (RadioButton) findViewById(R.id.setting_paper_size_A5);
        mRbLetter = (RadioButton) findViewById(R.id.setting_paper_size_letter);

        mRg2 = (RadioGroup) findViewById(R.id.setting_print_duplex_group);
        mRbSingle = (RadioButton) findViewById(R.id.setting_print_duplex_single);
        mRbDuplex = (RadioButton) findViewById(R.id.setting_print_duplex_double);

        mRg2a = (RadioGroup) findViewById(R.id.setting_print_duplex_group1);
        mRbDuplexShort = (RadioButton) findViewById(R.id.setting_print_duplex_double_s);

        mRg3 = (RadioGroup) findViewById(R.id.setting_print_orientation_group);
        mRbHorizontal = (RadioButton) findViewById(R.id.setting_print_orientation_horizontal);
        mRbVertiacl = (RadioButton) findViewById(R.id.setting_print_orientation_vertical);

        mRg4 = (RadioGroup) findViewById(R.id.setting_paper_piece_group);
        mRbPieceYes = (RadioButton) findViewById(R.id.setting_paper_piece_yes);
        mRbPieceNo = (RadioButton) findViewById(R.id.setting_paper_piece_no);

        mRg5 = (RadioGroup) findViewById(R.id.setting_print_quality_group);
        mRbHigh = (RadioButton) findViewById(R.id.setting_print_quality_high);
        mRbLow = (RadioButton) findViewById(R.id.setting_print_quality_low);

        mRg6 = (RadioGroup) findViewById(R.id.setting_print_region_group1);
        mRbThis = (RadioButton) findViewById(R.id.setting_print_region_this);
        mRbAll = (RadioButton) findViewById(R.id.setting_print_region_all);

        mRg7 = (RadioGroup) findViewById(R.id.setting_print_region_group2);
        mRbUserDef = (RadioButton) findViewById(R.id.setting_print_region_userdefined);
        mStartPrintPage = (EditText) findViewById(R.id.setting_print_region_from_et);
        mEndPrintPage = (EditText) findViewById(R.id.setting_print_region_to_et);

        mReset = (Button) findViewById(R.id.setting_reset_btn);
        mFinishSelected = (Button) findViewById(R.id.setting_decided_btn);

        mSettingPrintRegionLayout = (LinearLayout) findViewById(R.id.setting_print_region_userdefined_layout);

        // Disable the drawer from sliding out.
        dl_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Set up DrawerListener
        dl_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing without confirming restores the earlier print settings, so drawer edits
                // are kept only when mSaveFlag is true.
                if(!mSaveFlag) {   // Not confirmed: restore the previous print settings.
                    resetPrintVariables();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                else {  // Check the relative correctness of the two page values entered and react properly.
                    if(mRbUserDef.isChecked()) {
                        // If either page box is empty, both are left as they are and the method
                        // returns before the keyboard is hidden.
                        if(mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals(""))
                            return;

                        // This compares the int fields, not the texts checked just above. Those
                        // fields must match the entered pages when the drawer closes. Example:
                        // start 5, end 3 gives -2, so the end text becomes "5".
                        if(mEndPage - mStartPage < 0) { // The starting page is set larger than the end page.
                            mEndPrintPage.setText(mStartPrintPage.getText().toString());
                        }

                    }

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The listener fields are read at this moment. They must be assigned before this method
        // runs, because assigning them later does not reach these widgets.
        mRg1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg2.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg2a.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg4.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg5.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg6.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg7.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mPrintPaperBtn.setOnClickListener(mOnClickLisnter);
        mPrintAreaTip.setOnClickListener(mOnClickLisnter);
        mPrintDuplexBtn.setOnClickListener(mOnClickLisnter);

        mPrintMinusBtn.setOnClickListener(mOnClickLisnter);
        mPrintPlusBtn.setOnClickListener(mOnClickLisnter);

        mPrevBtn.setOnClickListener(mOnClickLisnter);
        mNextBtn.setOnClickListener(mOnClickLisnter);
        mPrewview.setOnClickListener(mOnClickLisnter);

        mMoreSettingBtn.setOnClickListener(mOnClickLisnter);
        mReset.setOnClickListener(mOnClickLisnter);
        mFinishSelected.setOnClickListener(mOnClickLisnter);

        mPrintCopiesEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor after the last character whatever was typed or pasted.
                mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rules for the copies text. With two or more characters, any non-digit clears the
                // box. A single "0" clears it. An empty box counts as 1. Examples: "12" is kept,
                // "1a" is cleared and becomes 1, "0" is cleared and becomes 1.
                strCopy = mPrintCopiesEt.getText().toString();
                if (strCopy != null) {
                    if (strCopy.length() > 1) {
                        for (int i = 0; i < strCopy.length(); i++) {
                            char ch = strCopy.charAt(i);
                            if (ch < '0' || ch > '9') {
                                strCopy = "1";
                                // setText here calls this watcher again with empty text, which
                                // sets strCopy to "1" once more.
                                mPrintCopiesEt.setText("");
                                return;
                            }
                        }
                    } else if (strCopy.length() == 1) {
                        if (strCopy.equals("0")) {
                            strCopy = "1";
                            mPrintCopiesEt.setText("");
                        }
                    } else if (strCopy.length() == 0) {
                        strCopy = "1";
                    }
                }
            }
        });

        // Starts the cursor at the end of the initial copies text.
        mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
        mPrintCopiesEt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mPrintCopiesEt.setCursorVisible(true);
                // Returning false lets the EditText still handle the touch itself, so focus and
                // the keyboard behave as normal.
                return false;
            }
        });


        //Initial load config file
        mPrintConfig.readPrintConfigFile(this);

        // A Java switch on a null String throws, so printPaperSizeValue must be non-null once the
        // config has been read. "A5L" only sets the button text and checks no radio button. An
        // unknown value changes neither.
        switch(PrintVariables.PrintParamValue.printPaperSizeValue) {
            case "A5":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_A5);
                mRg1.check(R.id.setting_paper_size_A5);
                break;
            case "A5L":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_A5_L);
                break;
            case "A4":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_A4);
                mRg1.check(R.id.setting_paper_size_A4);
                break;
            case "Letter":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_Letter);
                mRg1.check(R.id.setting_paper_size_letter);
                break;
        }

    }

    /**
     * Builds the click, radio-group and page-range listeners; it only creates them and does not
     * attach them to views.
     */
    private void _onCreateInitOnClickLisnter() {
        // One listener for every clickable view on this screen. It tells them apart by identity,
        // so each view must be the same instance stored in its field.
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrinterViewLayout == view) {
                    Log.v(TAG, "mPrinterViewLayout click");

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");

                    // Set on every click and cleared only once a search may really proceed. While
                    // the GPS dialog or the permission request is pending, it stays true.
                    CommonVariables.mPrinterViewLayoutBoolean = true;

                    CommonFunction.queryWifiStateThread(ActivityFuncPrint.this);

                    if (CommonVariables.gCurrentSystemWiFiState) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务已开启");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);

                        // The local flag always mirrors the global search count, so a count above
                        // 0 from an earlier search skips starting a new one.
                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            mSearchingPrintDevicesBooleaan = true;
                        } else {
                            mSearchingPrintDevicesBooleaan = false;
                        }

                        if (!mSearchingPrintDevicesBooleaan) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");

                            // From API 23 on, a search needs location services on and
                            // ACCESS_COARSE_LOCATION granted, since Wi-Fi scan results need them
                            // from that level. Below 23 the search goes straight on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                boolean isOPen = isOPen(ActivityFuncPrint.this);
                                if (!isOPen) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                    showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                                } else {
                                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncPrint.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION);
                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                        // Asks for the permission with request code 0 and does not
                                        // search yet; a later click runs these checks again.
                                        ActivityCompat.requestPermissions(ActivityFuncPrint.this,
                                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                                0);
                                    } else {
                                        CommonVariables.mPrinterViewLayoutBoolean = false;

                                        // When already connected in mode 1, the reconnect dialog
                                        // with a known current SSID is shown instead of a search. Any
                                        // other mode, or no connection, goes to the printer list.
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                            // 已连接打印机
                                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                                    && !CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")
                                                    && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gSystemCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                                            } else {
                                                // The search only starts when this check allows
                                                // opening ActivityPrinterList from the current
                                                // activity.
                                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                    mSearchingPrintDevicesBooleaan = true;

                                                    /** 搜索打印设备次数+1 */
                                                    CommonVariables.gSearchingPrintDevicesCount++;

                                                    // mSearchingPrintDevicesBooleaan is true only around
                                                    // this call; it is false again before the click
                                                    // handler returns.
                                                    SMControlManage(2);

                                                    CommonVariables.gIsRefresh = true;

                                                    mSearchingPrintDevicesBooleaan = false;
                                                }
                                            }
                                        } else {

                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                mSearchingPrintDevicesBooleaan = true;

                                                /** 搜索打印设备次数+1 */
                                                CommonVariables.gSearchingPrintDevicesCount++;

                                                SMControlManage(2);
                                                CommonVariables.gIsRefresh = true;

                                                mSearchingPrintDevicesBooleaan = false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Same flow without the location check. This branch reads
                                // gCurrentSSID, while the API 23+ branch reads gSystemCurrentSSID.
                                CommonVariables.mPrinterViewLayoutBoolean = false;

                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                    // 已连接打印机
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                            && !CommonVariables.gCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gCurrentSSID.equals("") && !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                            && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                                    } else {
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                            mSearchingPrintDevicesBooleaan = true;

                                            /** 搜索打印设备次数+1 */
                                            CommonVariables.gSearchingPrintDevicesCount++;

                                            SMControlManage(2);
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }
                                } else {
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                        mSearchingPrintDevicesBooleaan = true;

                                        /** 搜索打印设备次数+1 */
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        SMControlManage(2);

                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            }
                        }
                    } else {
                        // With Wi-Fi off, only the system Wi-Fi settings dialog is offered;
                        // nothing is searched.
                        CommonFunction.showSystemWifiSettingDia(ActivityFuncPrint.this);
                    }
                } else if (mQRButton == view) {
                    Log.v(TAG, "mQRButton click");
                    CommonVariables.mQRButtonBoolean = true;
                    CommonVariables.gIsAPPCallSystemActivity = false;

                    // The QR flow runs only while gIsShowQRActivityBoolean is false.
                    // mQRButtonBoolean stays true until the scanner is actually allowed to open.
                    if (!CommonVariables.gIsShowQRActivityBoolean) {
                        CommonFunction.queryWifiStateThread(ActivityFuncPrint.this);

                        if (CommonVariables.gCurrentSystemWiFiState) {
                            CommonVariables.gSettingWifiDialogShowing = false;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Despite the variable name, this checks the CAMERA permission.
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncPrint.this,
                                        Manifest.permission.CAMERA);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ActivityFuncPrint.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            0);
                                } else {
                                    // 判断是否是被支持的机器
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                        SMControlManage(2);
                                        CommonVariables.mQRButtonBoolean = false;
                                    }
                                }
                            } else {
                                // 判断是否是被支持的机器
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                    SMControlManage(2);
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }

                        } else {
                            CommonFunction.showSystemWifiSettingDia(ActivityFuncPrint.this);
                        }
                    }
                } else if (mQRTip == view) {
                    // Tapping the tip text goes through the button's click, so the same Wi-Fi,
                    // permission and support checks apply.
                    mQRButton.performClick();
                } else if (mPrinterStatusNotConnectedLayout == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");

                } else if (mPrinterStatusSearchingLayout == view) {
                    // 搜索中不做处理
                } else if (mPrinterStatusConnectedLayout==view){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout click.");
                    // -101 is the initial value of SmCode; the status dialog only shows once
                    // SmCode differs from it.
                    if(SmCode!=-101) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(SmCode);
                    }
                }else if(mConnectedTv==view){

                    if(SmCode!=-101) {
                        new StatusDialogUtil(ActivityFuncPrint.this);
                        StatusDialogUtil.showDlg(SmCode);
                    }

                }else if (mPrinterStatusConnectedLayout2 == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
                }else if (mPrintPaperBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintPaperBtn click.");

                    // The popup is placed using the tapped view's height.
                    btnh = view.getHeight();
                    mPrintPaperPopupWindow.show(view, btnh);

                    // 弹出列表显示后更新箭头图标
                    if (mPrintPaperPopupWindow.isShowing()) {
                        mPrintAreaTip.setPadding(Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5),
                                Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5));
                        mPrintAreaTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        mPrintAreaTip.setImageResource(R.mipmap.setting_down);
                    }
                    // Records which list was opened last: 0 for paper, 1 for duplex.
                    PrintVariables.gPrintPopupWindowType = PrintVariables.PrintPopupWindowEnum.PRINTPAPERSIZE_POPUPWINDOW;

                } else if (mPrintAreaTip == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintPaperBtn click.");

                    btnh = view.getHeight();
                    mPrintPaperPopupWindow.show(view, btnh);

                    // 弹出列表显示后更新箭头图标
                    if (mPrintPaperPopupWindow.isShowing()) {
                        mPrintAreaTip.setPadding(Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5),
                                Util.dip2px(ActivityFuncPrint.this, 5), Util.dip2px(ActivityFuncPrint.this, 5));
                        mPrintAreaTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        mPrintAreaTip.setImageResource(R.mipmap.setting_down);
                    }
                    PrintVariables.gPrintPopupWindowType = PrintVariables.PrintPopupWindowEnum.PRINTPAPERSIZE_POPUPWINDOW;

                } else if (mPrintDuplexBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintSourceBtn click.");
                    btnh = view.getHeight();
                    mPrintDuplexPopupWindow.show(view, btnh);

                    PrintVariables.gPrintPopupWindowType = PrintVariables.PrintPopupWindowEnum.PRINTDUPLEX_POPUPWINDOW;

                } else if (mPrintMinusBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintMinusBtn click.");
                    strCopy = mPrintCopiesEt.getText().toString();

                    actionDownUpCount = 0;
                    if (!strCopy.equals("")) {
                        // Minus steps down only from 2..99. Out-of-range text resets strCopy to
                        // "1" but leaves the field and the stored copies unchanged.
                        if (Integer.parseInt(strCopy) > 99 || Integer.parseInt(strCopy) <= 1) {
                            strCopy = "1";
                        } else {
                            int count = Integer.parseInt(strCopy) - 1;

                            strCopy = count + "";
                            // Each step is written to Printer and stored before the field is
                            // updated.
                            Printer.getInstance().setCopies(strCopy);
                            Printer.getInstance().store();
                            mPrintCopiesEt.setText(strCopy);
                            mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                        }
                    } else {
                        strCopy = "1";
                        int count = Integer.parseInt(strCopy) - 1;

                        strCopy = count + "";
                        Printer.getInstance().setCopies(strCopy);
                        Printer.getInstance().store();
                        mPrintCopiesEt.setText(strCopy);
                        mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                    }
                } else if (mPrintPlusBtn == view) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintPlusBtn click.");
                    strCopy = mPrintCopiesEt.getText().toString();

                    actionDownUpCount = 0;
                    if (!strCopy.equals("")) {
                        // Plus steps up only from 1..98, so 99 is the upper limit; other values
                        // return with no change.
                        if (Integer.parseInt(strCopy) >= 99 || Integer.parseInt(strCopy) < 1) {
                            return;
                        } else {
                            int count = Integer.parseInt(strCopy) + 1;

                            strCopy = count + "";
                            Printer.getInstance().setCopies(strCopy);
                            Printer.getInstance().store();
                            mPrintCopiesEt.setText(strCopy);
                            mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                        }
                    } else {
                        // An empty field is treated as 1 before stepping, so plus then gives 2.
                        strCopy = "1";
                        int count = Integer.parseInt(strCopy) + 1;

                        strCopy = count + "";
                        Printer.getInstance().setCopies(strCopy);
                        Printer.getInstance().store();
                        mPrintCopiesEt.setText(strCopy);
                        mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
                    }
                } else if (mPrevBtn == view || mNextBtn == view) {
                    // 上一页、下一页不做处理
                } else if (mPrewview == view) {
                    Intent it = new Intent();
                    it.setClass(ActivityFuncPrint.this, ActivityPrintJobPreview.class);
                    // curPos is zero-based, while mCurrentPreviewPage starts at 1, so page 1 opens
                    // at position 0.
                    it.putExtra("curPos", mCurrentPreviewPage - 1);
                    startActivity(it);

                } else if (mMoreSettingBtn == view) {

                    checkPrinterStatustoSetting();

                    // High quality can be chosen only for a Doc document on a device where
                    // gIsSupportHighQuality is set; otherwise the radio button is disabled and
                    // greyed.
                    if (isDoc) {
                        if (CommonVariables.gIsSupportHighQuality) {
                            mRbHigh.setEnabled(true);
                            mRbHigh.setTextColor(getResources().getColor(R.color.text_default));
                        } else {
                            mRbHigh.setEnabled(false);
                            mRbHigh.setTextColor(getResources().getColor(R.color.linkGrayColor));
                        }

                    } else {
                        mRbHigh.setEnabled(false);
                        mRbHigh.setTextColor(getResources().getColor(R.color.linkGrayColor));
                    }

                    // Watchers are attached only while the settings drawer is open; the Finish
                    // branch removes them after closing it.
                    mStartPrintPage.addTextChangedListener(mTextWatcher1);
                    mEndPrintPage.addTextChangedListener(mTextWatcher2);

                    dl_layout.openDrawer(Gravity.RIGHT);
                } else if (mFinishSelected == view) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ActivityFuncPrint.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    savePrintVariables();

                    mSaveFlag = true;

                    if (mRbUserDef.isChecked()) {
                        // With a user-defined range, either empty field returns before the drawer
                        // closes. Settings were already saved and mSaveFlag set above, and the
                        // watchers stay attached.
                        if (mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals("")) {
                            return;
                        } else {
                            // Compares the stored mStartPage and mEndPage, not the field text.
                            // When the end is lower, the end field takes the start text, so start
                            // 5 and end 3 become 5 to 5.
                            if (mEndPage - mStartPage < 0) {
                                mEndPrintPage.setText(mStartPrintPage.getText().toString());
                            }
                        }
                    }
                    dl_layout.closeDrawer(Gravity.RIGHT);

                    mStartPrintPage.removeTextChangedListener(mTextWatcher1);
                    mEndPrintPage.removeTextChangedListener(mTextWatcher2);

                    // 标准渲染完成后启动高质量渲染

                    if (CommonVariables.gIsDocumentLoadingDone) {
                        if (mRbHigh.isChecked()) {
                            if (!mIsAlreadyLoad) {
                                // Standard rendering is told to cancel before the progress tip and
                                // the high-quality load start.
                                DocumentTabbarFragmentWord.cancelJobRendering = true;

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务已结束，启动高质量渲染任务(直接进入)，先高质量渲染进度提示框.");

                                showTipDialogForImageQuality();

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务已结束，启动高质量渲染任务(直接进入).");

                                loadingHighQuality();
                            }
                        }
                    }

                    else {
                        if (mRbHigh.isChecked()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务未结束，启动检测标准渲染任务是否结果线程，后再启动高质量渲染任务(间接进入)，先高质量渲染进度提示框.");

                            // The message goes out before the wait thread starts, so the progress
                            // tip comes ahead of the load on this path too, as in the direct
                            // branch.
                            handler.sendEmptyMessage(8);

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "标准渲染任务未结束，启动检测标准渲染任务是否结果线程，后再启动高质量渲染任务(间接进入)");

                            new waitToLoadThread().start();
                        }
                    }
                } else if (mReset == view) {
                    resetPrintVariables();
                } else if (mQRScanLayout == view) {
                    // Delegates to the QR button so the same checks run.
                    mQRButton.performClick();
                } else if (mSearchPrinterLayout == view) {
                    // Delegates to the printer layout so the same search checks run.
                    mPrinterViewLayout.performClick();
                }
            }
        };

        // Shared by the duplex groups (mRg2, mRg2a) and the region groups (mRg6, mRg7); it keeps
        // each pair to a single selection.
        mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.setting_print_duplex_single://当前单面
                        // mRg2 and mRg2a act as one choice set: picking single or double in mRg2
                        // clears mRg2a, and this runs only when the mRg2a button was the one
                        // checked.
                        if (mRbDuplexShort.isChecked()) {
                            // Clearing a group fires this listener again with -1, which matches no
                            // case, and the check() below re-enters with mRbDuplexShort now
                            // unchecked, so the callbacks stop after one round.
                            mRg2a.clearCheck();
                            mRg2.check(R.id.setting_print_duplex_single);
                        }
                        break;
                    case R.id.setting_print_duplex_double://当前双面
                        if (mRbDuplexShort.isChecked()) {
                            mRg2a.clearCheck();
                            mRg2.check(R.id.setting_print_duplex_double);
                        }
                        break;
                    case R.id.setting_print_duplex_double_s:
                        // The reverse direction: picking the mRg2a option clears mRg2 only if mRg2
                        // still has a selection (-1 means none).
                        if (mRg2.getCheckedRadioButtonId() != -1) {
                            mRg2.clearCheck();
                            mRg2a.check(R.id.setting_print_duplex_double_s);
                        }

                        break;
                    case R.id.setting_print_region_all://全部
                        // mRg6 and mRg7 form one region choice set the same way; "all" and "this
                        // page" live in mRg6, the user-defined range in mRg7.
                        if (mRbUserDef.isChecked()) {
                            mRg7.clearCheck();
                            mRg6.check(R.id.setting_print_region_all);
                        }
                        mSettingPrintRegionLayout.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ActivityFuncPrint.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_print_region_this://此页
                        if (mRbUserDef.isChecked()) {
                            mRg7.clearCheck();
                            mRg6.check(R.id.setting_print_region_this);
                        }

                        mSettingPrintRegionLayout.setVisibility(View.GONE);

                        InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(ActivityFuncPrint.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_print_region_userdefined://指定范围
                        if (mRbAll.isChecked() || mRbThis.isChecked()) {
                            mRg6.clearCheck();
                            mRg7.check(R.id.setting_print_region_userdefined);
                        }

                        // The range input layout is visible only while the user-defined option is
                        // checked.
                        mSettingPrintRegionLayout.setVisibility(View.VISIBLE);
                        break;

                }
            }
        };


        // Watches the range start field while the settings drawer is open.
        mTextWatcher1 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the cursor at the end of the text before each edit, so typed digits are
                // appended.
                if (!mStartPrintPage.getText().toString().equals("")) {
                    mStartPrintPage.setSelection(mStartPrintPage.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mStartPrintPage.getText().toString().equals("")) {
                    // A decimal point empties the field, and the empty text this feeds back into
                    // the watcher is skipped by the check above. Anything else that is not a plain
                    // integer makes parseInt throw.
                    if (mStartPrintPage.getText().toString().contains(".")) {
                        mStartPrintPage.setText("");
                        return;
                    }

                    // Clamps the start page to 1..page count, where the count is the size of
                    // gPrintFaxPreviewJobPath. With 10 pages, typing 15 gives 10 and typing 0
                    // gives 1. The setText re-enters this watcher, but the new value is in range,
                    // so it passes through unchanged.
                    if (Integer.parseInt(mStartPrintPage.getText().toString()) < 1 || Integer.parseInt(mStartPrintPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                        if (Integer.parseInt(mStartPrintPage.getText().toString()) < 1) {
                            mStartPrintPage.setText("1");
                        } else {
                            mStartPrintPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                        }

                        mStartPrintPage.setSelection(mStartPrintPage.getText().toString().length());
                    }
                }
            }
        };

        // Watches the range end field while the settings drawer is open.
        mTextWatcher2 = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mEndPrintPage.getText().toString().equals("")) {
                    mEndPrintPage.setSelection(mEndPrintPage.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!mEndPrintPage.getText().toString().equals("")) {
                    if (mEndPrintPage.getText().toString().contains(".")) {
                        mEndPrintPage.setText("");
                        return;
                    }

                    // Only the end field has its colour reset to black on each non-empty entry;
                    // the start watcher leaves its colour alone.
                    mEndPrintPage.setTextColor(getResources().getColor(R.color.black));

                    // Same clamping for the end page. With 10 pages, 12 becomes 10. Start and end
                    // are clamped separately, so end < start is only handled when Finish is
                    // pressed.
                    if (Integer.parseInt(mEndPrintPage.getText().toString()) < 1 || Integer.parseInt(mEndPrintPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                        if (Integer.parseInt(mEndPrintPage.getText().toString()) < 1) {
                            mEndPrintPage.setText("1");
                        } else {
                            mEndPrintPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                        }

                        mEndPrintPage.setSelection(mEndPrintPage.getText().toString().length());
                    }
                }
            }
        };


    }

	private void printPopupWindowInit(){

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popups take 80% of the screen width, e.g. 1080 px gives 864 px.
		double width   = dm.widthPixels*0.8;
		int height  = dm.heightPixels;

		//纸张PopupWindow
		mPrintPaperPopupWindow = new PrintPopupWindow(this,(int)width,WindowManager.LayoutParams.WRAP_CONTENT);
		// Items appear in the order they are added.
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_A5).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_A5_L).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_Letter).toString(), R.drawable.mm_title_btn_receiver_normal));

		//双面PopupWindow
		mPrintDuplexPopupWindow = new PrintPopupWindow(this,(int)width,WindowManager.LayoutParams.WRAP_CONTENT);
		mPrintDuplexPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_duplex_false).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintDuplexPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_duplex_true).toString(), R.drawable.mm_title_btn_receiver_normal));

	}

	@Override
	public void setPrinterText(String str)
	{
		// The text comes from the global printer name and address on two lines, not from str.
		mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName +"\n"+ CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
	}

	@Override
	public void setPrinterStatus(int value)
	{
		ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) mPrinterStatusLayout.getLayoutParams();
		mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
		mPrinterStatusSearchingLayout.setVisibility(View.GONE);
		mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
		mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.printer_status_searching_iv);
		simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build());

		switch (value)
		{
			// Every status layout is hidden before the switch, so only the layouts the chosen case
			// turns on stay visible; values other than 0, 2 and 3 leave them all hidden and keep
			// the previous height.
			case PRINTER_STATUS_NOT_CONNECTED:
				layoutParams.height = DensityUtils.dp2px(this, 144);
				mPrinterStatusLayout.setLayoutParams(layoutParams);
				mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
				mConnectingPirnterLayout.setVisibility(View.VISIBLE);
				mPrinterStatusLayout.setVisibility(View.VISIBLE);
				break;
			// The 54 dp height fits the single connected row; cases 0 and 3 use 144 dp because the
			// connecting layout is shown as well.
			case PRINTER_STATUS_CONNECTED:
				mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
				mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
				mConnectingPirnterLayout.setVisibility(View.GONE);
				layoutParams.height = DensityUtils.dp2px(this, 54);
				mPrinterStatusLayout.setLayoutParams(layoutParams);
				// While the service runs, the connected text keeps whatever color, paint flags and
				// wording it already has; only an idle state restores the default look.
				if (!ServiceisRunning)
				{
					mConnectedTv.setTextColor(getResources().getColor(R.color.text_default));
					mConnectedTv.getPaint().setFlags(0);
					mConnectedTv.setText(R.string.tip_printer_connected);
				}
				break;
			case PRINTER_STATUS_NOT_CONNECTED2:
				mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
				mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
				layoutParams.height = DensityUtils.dp2px(this, 144);
				mPrinterStatusLayout.setLayoutParams(layoutParams);
				mConnectingPirnterLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent:" + event.getAction());

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_DOWN");
			actionDownTime = System.currentTimeMillis();    //手指按下时间
			lastTouchTime = actionDownTime;
			actionDownX=event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime+", actionDownX:"+actionDownX);
			x1 = event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_DOWN):" + event.getX());
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			x2 = event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_MOVE):" + event.getX());
			// A zero difference falls to the else branch, so a move with no horizontal travel
			// counts as a left swipe.
			if (x2 - x1 > 0)
			{
				CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.RIGHT.toString();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(RIGHT--向右滑)，(x2-x1) = " + (x2 - x1));
				// A right swipe on the first preview returns false without calling super, so child
				// views never see that move; currentMotionEvent is still set first.
				if (CommonVariables.currentPrivewFilePosition == 0)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == 0 当前页码为首页");
					return false;
				}
			}
			else
			{
				CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.LEFT.toString();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(LEFT--向左滑)，(x2-x1) = " + (x2 - x1));

				// The left-swipe limit is the last index of gPrintFaxPreviewJobPath; when the list
				// is empty this is -1, so the move is blocked only if the position is also -1.
				if (CommonVariables.currentPrivewFilePosition == CommonVariables.gPrintFaxPreviewJobPath.size() - 1)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == (envpath.size()-1) 当前面码为尾页");

					return false;
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_UP");
			actionUpTime = System.currentTimeMillis();  //手指抬起时间
			lastTouchTime = actionUpTime;
			actionUpX=event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime+", 手指抬起时间(actionUpTime):"+actionUpTime+", (时间差):"+(actionUpTime-actionDownTime));
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下坐标(actionDownX):" + actionDownX+", 手指抬起坐标(actionUpX):"+actionUpX+", (坐标差):"+(actionUpX-actionDownX));
			if (actionUpX-actionDownX>=5.0 || actionUpX-actionDownX<=5.0)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "actionUpX-actionDownX >= 5.0 || actionUpX-actionDownX <= 5.0");
				// Only a press held 100 ms or less counts as a tap. Example: down at 1000, up at
				// 1050, then down at 1150, up at 1200. The first tap sets actionFirstDownTime to
				// 1000, actionDownCount to 1 and actionDownUpCount to 1. The second sets
				// actionSecondDownTime to 1150, and its gap of 150 ms is within 200, so
				// actionDownUpCount reaches 3 and counts as a double tap.
				if ((actionUpTime-actionDownTime)<=100)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionUpTime-actionDownTime)<=300");
					// actionFirstDownTime is set only while the counter is zero, so later taps
					// keep measuring their gap from the tap that started the sequence.
					if (actionDownUpCount==0)
					{
						actionFirstDownTime = actionDownTime;    //记录手指第一次按下屏幕时间
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第一次按下屏幕时间(actionFirstDownTime):"+actionFirstDownTime);
						actionDownCount=actionDownCount+1;					//记录手指按下次数
					}
					else
					{
						actionSecondDownTime = actionDownTime;    //记录手指第二次按下屏幕时间
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第二次按下屏幕时间(actionSecondDownTime):"+actionSecondDownTime);
					}
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下次数(actionDownCount):"+actionDownCount);
					if (actionDownCount==1)
					{
						actionDownUpCount=actionDownUpCount+1;
					}

					// actionSecondDownTime is never cleared, so once one second tap has been seen
					// this check runs on every later quick tap.
					if (actionSecondDownTime!=0)
					{
						if ((actionSecondDownTime-actionFirstDownTime)<=200L)      //手指两次按下屏幕间隔时间(ms)
						{
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionSecondDownTime-actionFirstDownTime)<= 1000(手指后一次按下屏幕与前一次按下屏幕时间差):" + (actionSecondDownTime-actionFirstDownTime));
							actionDownUpCount=actionDownUpCount+1;                         //手指两次按下屏幕次数
						}
						else
						{
							// A gap over 200 ms resets the counter, so the next quick tap starts a
							// new sequence.
							actionDownUpCount=0;
						}
					}
				}
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount):"+actionDownUpCount);

				if (actionDownUpCount>=2)   //双击
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount)>=2, CommonVariables.RunningCount_ActivityPrintJobPreview:"+CommonVariables.RunningCount_ActivityPrintJobPreview);
					// The counter is reset only when the zoomed preview is not running; otherwise
					// it keeps growing past 2 until that count returns to 0.
					if (CommonVariables.RunningCount_ActivityPrintJobPreview == 0)
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动打印预览图放大界面, CommonVariables.currentMyImageViewPath" + CommonVariables.currentMyImageViewPath);
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "初始化按下/抬起次数(actionDownUpCount)为0");
						actionDownUpCount = 0;
					}
				}

			x2 = event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_UP): " + event.getX());

		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
		return super.dispatchTouchEvent(event);
	}

	private void printProgressDialog() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			mPrintProgressDialog = new MyProgressDialog(this);
			mPrintProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			//按语言调整提示文字的语序
			switch (getLocaleLanguage()) {
				case "zh":
				case "ru":
				case "ja":
					// The page count sits in a different position per language so that the
					// sentence reads naturally. Any language not listed gets no message at all.
					mPrintProgressDialog.setMessage(getString(R.string.wait_msg) + "\n\n" + getString(R.string.printFilePaperPages_msg) + " " + mPrintPages + " " + getString(R.string.pic1_msg));
					break;
				case "en":
				case "fr":
				case "it":
					mPrintProgressDialog.setMessage(getString(R.string.wait_msg) + "\n\n " + mPrintPages + " " + getString(R.string.pic1_msg) + " " + getString(R.string.printFilePaperPages_msg));
					break;
				case "de":
				case "th":
					mPrintProgressDialog.setMessage(getString(R.string.wait_msg) + "\n\n" + getString(R.string.pic1_msg) + " " + mPrintPages + " " + getString(R.string.printFilePaperPages_msg));
					break;
				default:
					break;
			}
			mPrintProgressDialog.onContentChanged();
			mPrintProgressDialog.setIndeterminate(false);
			// Progress stays at 100 and the number format is empty, so the bar looks full and
			// shows no "x/y" text.
			mPrintProgressDialog.setProgress(100);
			mPrintProgressDialog.setProgressNumberFormat("");
			// Back and outside touches cannot close the dialog, so the cancel button is the only
			// way out before the progress thread ends it.
			mPrintProgressDialog.setCancelable(false);
			mPrintProgressDialog.setCanceledOnTouchOutside(false);
			mPrintProgressDialog.show();
			mPrintProgressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "xh_pDialog 打印进度条提示框 取消操作");
					// The flag is cleared and the dialog closed before the cancel thread starts,
					// and the second dialog is also not cancelable, so the user waits for that
					// thread.
					StartPrintButtonClick = false;
					mPrintProgressDialog.cancel();
					mCancelPrintProgressDialog = new ProgressDialog(ActivityFuncPrint.this);
					mCancelPrintProgressDialog.setMessage(getString(R.string.cancelprint_msg));
					mCancelPrintProgressDialog.setIndeterminate(false);
					mCancelPrintProgressDialog.setCancelable(false);
					mCancelPrintProgressDialog.setCanceledOnTouchOutside(false);
					mCancelPrintProgressDialog.show();
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call cancelprintaction() 启动取消打印作业线程");
					new cancelPrintThread().start();
				}
			});
			new setPrintProgressDialogThread().start();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		} catch (Exception e) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
	}

	private void ShowProgressDialog(int value) {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			// Only 0 and 2 show a dialog; any other value shows nothing.
			switch (value) {

				case 0:		//提示打印参数设置尚未完成
					AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
					builder3.setTitle(getString(R.string.tips_msg).toString());
					builder3.setMessage(getString(R.string.notset_msg).toString());
					builder3.create().show();
					break;

				case 2:
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.tips_msg).toString());
					builder.setMessage(getString(R.string.tip_printer_connected2).toString());
					builder.create().show();
					break;

			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		} catch (Exception e) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
	}

	public void setMouseClick(int x, int y) {
		// Both synthetic events go through this class's dispatchTouchEvent. Tap timing there uses
		// System.currentTimeMillis at dispatch, not the event times given here, so the pair counts
		// as one quick tap. The up event lands 150 px left of the down event.
		long downTime = System.currentTimeMillis() + 500;
		MotionEvent motionEvent1 = MotionEvent.obtain(downTime, System.currentTimeMillis() + 600, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0);
		dispatchTouchEvent(motionEvent1);
		MotionEvent motionEvent = MotionEvent.obtain(System.currentTimeMillis() + 1000, System.currentTimeMillis() + 1100, MotionEvent.ACTION_UP, (float) x - 150, (float) y, 0);
		dispatchTouchEvent(motionEvent);
	}

	/* GPS、WIFI或移动网络(3G/2G)处于开启状态*/
	public boolean isOPen(final Context context)
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");
		LocationManager locationManager
				= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"gps:"+gps);
		// WLAN或移动网络(3G/2G)定位
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"network:"+network);
		// Either provider is enough; false only when both GPS and network location are off.
		if (gps || network) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return true)Exit...");
			return true;
		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return false)Exit...");
		return false;
	}

    public void openGPS() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        } else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0 identifies the return from the location settings screen. If GPS is
            // already on, nothing is launched.
            startActivityForResult(intent, 0);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * 确认对话框：打开GPS设置或开始搜索打印机
     */
    public void showDialog(final int title, final String strContent, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(strContent);
        builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0:
                        openGPS();
                        break;
                    case 1: {
                        // Printer status and the global search count are updated before the thread
                        // starts, so they are already set when it runs.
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
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Type 0 offers opening GPS settings, 1 asks whether to search for printers, and 2 leads to
     * the app's settings page. For type 1 the buttons swap: left is OK and starts the search,
     * right is cancel. For the other types left is cancel.
     */
    public void showDialog1(final int title, final String strContent, final int type) {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(true);
        dialogBean.setOutCancelable(false);
        dialogBean.setTitle(getString(title));
        dialogBean.setContent(strContent);
        switch (type) {
            case GPS_DIALOG:
                dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                break;
            case RECONNECT_DIALOG:
                dialogBean.setRightButtonText(getString(R.string.scan_Cancel_Title_Btn));
                break;
            case PERMISSION_DIALOG:
                dialogBean.setRightButtonText(getString(R.string.setting));
                break;
        }
        if (type != RECONNECT_DIALOG) {
            dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
        } else {
            dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
        }
        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        dialogBean.setLayoutResID(R.layout.my_dialog);
        dialogBean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int id) {
                // Id 0 is the left button and id 2 the right one; any other id is ignored.
                switch (id) {
                    case 0:// 左按钮
                        // Left is the confirm button only for type 1; for every other type it just
                        // cancels.
                        if (type != RECONNECT_DIALOG) {
                            dialog.cancel();
                            break;
                        }
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                            dialog.dismiss();
                            mSearchingPrintDevicesBooleaan = true;
                            CommonVariables.gSearchingPrintDevicesCount++;
                            SMControlManage(2);
                            CommonVariables.gIsRefresh = true;
                            mSearchingPrintDevicesBooleaan = false;
                        }
                        break;
                    case 2:// 右按钮
                        dialog.dismiss();
                        switch (type) {
                            case GPS_DIALOG:
                                openGPS();
                                break;
                            case RECONNECT_DIALOG:
                                dialog.cancel();
                                break;
                            case PERMISSION_DIALOG:
                                // 进入系统的“应用程序信息”设置界面
                                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(localIntent);
                                break;
                        }
                        break;
                }
            }
        });
        // Any earlier dialog is cancelled first so the field holds only one GlobleDialog. The
        // click listener reads this field when clicked, so it always acts on the dialog built
        // below.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(this, R.style.theme_dialog_alert, dialogBean);
        dialog.show();
    }

    /**
     * 动态权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // If the request is interrupted, both arrays arrive empty; indexing element 0 then
            // throws and the outer catch ends the method with nothing handled. Only the first
            // permission of a request chooses between the location and camera branches below.
            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意使用GPS
                    if (CommonVariables.gSettingWifiDialogShowing) {
                        CommonVariables.gSettingWifiDialogShowing = false;
                        if (mQRscanTipDialog != null) {
                            mQRscanTipDialog.dismiss();
                        }
                        // 重新处理二维码扫描结果
                        CommonVariables.gQRScanRequestCode = 1;// 进行二维码扫描
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                    } else {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                            SMControlManage(2);
                            CommonVariables.gIsRefresh = true;
                            mSearchingPrintDevicesBooleaan = false;
                        }
                    }
                } else {// 用户选择不使用GPS
                    try {
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");
                        // Message 11 asks the handler to show the alert for a missing permission.
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                        e.printStackTrace();
                    }
                }
            }
            if (permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户选择使用相机功能
                    try {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                            SMControlManage(2);
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            }
            // This loop runs after the grant handling above, so a granted first permission still
            // gets its action even when a later one is denied. The first denied permission decides
            // the outcome, and every path leaves the method.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // While the system can still show a rationale, the denial was not "don't ask
                    // again", so nothing is shown and the user can be asked later.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        return;
                    } else {
                        // 权限被拒绝且不再询问，则弹出对话框引导用户进入设置界面
                        switch (permissions[i].toString()) {
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_gps), PERMISSION_DIALOG);
                                return;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_storage), PERMISSION_DIALOG);
                                return;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_storage), PERMISSION_DIALOG);
                                return;
                            case Manifest.permission.CAMERA:
                                showDialog1(R.string.permission_title, getString(R.string.permission_camera_to_scan), PERMISSION_DIALOG);
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * 清空APP缓存的专用图片临时文件夹
     */
    private void resetTempFolder() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Preview bitmaps are dropped before the folders they came from are removed.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            File mPrintOfficePicturesFolder = new File("/storage/emulated/0/" + "ZALTALOR/Office");
            File mPrintOfficePictures600Folder = new File("/storage/emulated/0/" + "PANTUM/Office600");
            File mPrintFaxCachePictures600Folder = new File("/storage/emulated/0/" + "ZALTALOR/PrintFaxJobFile");
            File mWebSiteFolder = new File("/storage/emulated/0/" + "ZALTALOR/WebSite");
            if (mPrintOfficePicturesFolder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/Office文件夹");
                deleteFile(mPrintOfficePicturesFolder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office文件夹");
                if (mPrintOfficePicturesFolder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office文件夹失败");
                }
            }
            if (mPrintOfficePictures600Folder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/Office600文件夹");
                deleteFile(mPrintOfficePictures600Folder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office600文件夹");
                if (mPrintOfficePictures600Folder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office600文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/Office600文件夹失败");
                }
            }
            // Only folders that already exist are processed, and this one is recreated empty with
            // mkdirs. A folder that was absent stays absent.
            if (mPrintFaxCachePictures600Folder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/PrintFaxJobFile文件夹");
                deleteFile(mPrintFaxCachePictures600Folder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/PrintFaxJobFile文件夹");
                mPrintFaxCachePictures600Folder.mkdirs();
                if (mPrintFaxCachePictures600Folder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/PrintFaxJobFile文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/PrintFaxJobFile文件夹失败");
                }
            }
            if (mWebSiteFolder.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PANTUM/WebSite文件夹");
                deleteFile(mWebSiteFolder);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/WebSite文件夹");
                mWebSiteFolder.mkdirs();
                if (mWebSiteFolder.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/WebSite文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PANTUM/WebSite文件夹失败");
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    public void deleteFile(File file) {
        try {

            if (!file.exists())
                return;
            try {
                // A plain file is deleted and the method returns. A path that does not exist
                // returns at once, so calling this on a missing path does nothing.
                if (file.isFile()) {
                    // 如果是文件，删除
                    file.delete();
                    return;
                }
                if (file.isDirectory()) {
                    // 如果是文件夹，递归删除其内的文件夹及文件
                    File[] childFiles = file.listFiles();
                    // 如果本目录为空，删除，返回
                    if (childFiles == null || childFiles.length == 0) {
                        file.delete();
                        return;
                    }
                    // 递归删除目录中的文件夹
                    for (int i = 0; i < childFiles.length; i++) {
                        deleteFile(childFiles[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
            }


        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
        }

    }

    /**
     * 查询Wifi状态
     */
    public void queryWifiStateThread() {
        try {
            final PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "查询Wifi状态次数:1, 休眠1秒后开始查询");
                Thread.sleep(1000);
                int wifiState = ptWifiManager.getWifiState();
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLING:// 正在关闭
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                        CommonVariables.gCurrentSystemWiFiState = false;
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:// 已经关闭
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                        // Disabled returns at once; the other known states break out and end the
                        // same way.
                        CommonVariables.gCurrentSystemWiFiState = false;
                        return;
                    case WifiManager.WIFI_STATE_ENABLING:// 正在开启
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                        CommonVariables.gCurrentSystemWiFiState = true;
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:// 已经开启
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                        CommonVariables.gCurrentSystemWiFiState = true;
                        break;
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

    /**
     * The value is the bare language code, for example "zh" or "en", without region. It is null
     * only if reading the default locale throws.
     */
    public String getLocaleLanguage() {
        String strLanguage = null;
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            Locale mLocale = Locale.getDefault();
            strLanguage = String.format("%s", mLocale.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        return strLanguage;
    }

    /**
     * NFC配置初始化
     */
    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A null adapter means the device has no NFC. The flag is recorded and the intent, filters
        // and tech lists stay null.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        } else {
            CommonVariables.isDeviceSupportNFC = true;
        }
        // SINGLE_TOP makes a discovered tag come back to the running instance of this activity
        // instead of starting a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        filters = new IntentFilter[]{
                filter,
        };

        // Each inner array is one alternative, so a tag matches if it supports any one of NfcA,
        // NfcF, NfcB or NfcV.
        techLists = new String[][]{
                new String[]{
                        NfcA.class.getName(),
                },
                new String[]{
                        NfcF.class.getName(),
                },
                new String[]{
                        NfcB.class.getName(),
                },
                new String[]{
                        NfcV.class.getName(),
                }
        };
    }

    // 恢复打印变量的默认值
    private void resetPrintVariables() {
        mSaveFlag = false;
        // 设置默认的纸张
        mRg1.check(R.id.setting_paper_size_A4);
        // 默认单面打印
        mRg2.check(R.id.setting_print_duplex_single);
        // The text value and mPrintDuplex 0 both mean single-sided and must stay in step.
        PrintVariables.PrintParamValue.printDuplexValue = "单面打印";
        mPrintDuplex = 0;
        // 默认横向打印
        mRg3.check(R.id.setting_print_orientation_horizontal);
        // 默认分页打印
        mRg4.check(R.id.setting_paper_piece_yes);
        mPrintCollate = true;
        // 默认质量模式:草稿
        mRg5.check(R.id.setting_print_quality_low);
        // 300 is the resolution paired with the low-quality (draft) radio button checked just
        // above.
        CommonVariables.gResolution = 300;
        // 默认打印范围：全部
        mRg6.check(R.id.setting_print_region_all);
        // 清空之前的数据
        CommonVariables.gPrintFaxJobPath.clear();
        CommonVariables.gPrintFaxJobPath = (ArrayList) CommonVariables.gPrintFaxPreviewJobPath.clone();
        // Both page fields are left empty, matching the "all pages" range selected above.
        mStartPrintPage.setText("");
        mEndPrintPage.setText("");
    }

	/**
	 * Reads every radio group into print settings; the page-range branches can return early, so no
	 * step may be added below them that has to run every time.
	 */
	private void savePrintVariables() {
		// Message 0 goes to PrintVariables.printHandler before any radio group is read.
		PrintVariables.printHandler.sendEmptyMessage(0);

		//双面打印
		switch (mRg2.getCheckedRadioButtonId()) {
		case R.id.setting_print_duplex_single://单面打印
			PrintVariables.PrintParamValue.printDuplexValue = "单面打印";
			mPrintDuplex = 0;
			break;
		case R.id.setting_print_duplex_double://双面打印
			PrintVariables.PrintParamValue.printDuplexValue = "双面打印";
			mPrintDuplex = 2;
			break;
		default:
			break;
		}
		// This check runs after the mRg2 switch, so a checked short-edge button always wins and
		// sets mPrintDuplex to 1, whatever mRg2 chose.
		if(mRg2a.getCheckedRadioButtonId() == R.id.setting_print_duplex_double_s) {//双面打印（短边）
			PrintVariables.PrintParamValue.printDuplexValue = "双面打印";
			mPrintDuplex = 1;
		}

		//装订
		switch (mRg3.getCheckedRadioButtonId()) {
		default:
			break;
		}

		//是否逐份打印
		switch (mRg4.getCheckedRadioButtonId()) {
		case R.id.setting_paper_piece_yes:
			mPrintCollate = true;
			break;
		case R.id.setting_paper_piece_no:
			mPrintCollate = false;
			break;
		default:
			break;
		}
		
		//print quality
		switch (mRg5.getCheckedRadioButtonId()) {
		case R.id.setting_print_quality_low:
			CommonVariables.gResolution = 300;
			break;
		case R.id.setting_print_quality_high:
			CommonVariables.gResolution = 600;
			break;
		default:
			break;
		}
		
		//print regions
		if (CommonVariables.gIsDocumentLoadingDone) {
			// With a loaded document, gPrintFaxJobPath is rebuilt from gPrintFaxPreviewJobPath;
			// currentPrivewFilePosition must be a valid index into the preview list.
			if(mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this) {//仅打印当前页
				CommonVariables.gPrintFaxJobPath.clear();
				CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPrivewFilePosition));
			} else if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) {//打印所有
				CommonVariables.gPrintFaxJobPath.clear();
				// The clone gives the job list its own ArrayList, so a later clear() of the job
				// list leaves the preview list intact.
				CommonVariables.gPrintFaxJobPath = (ArrayList<String>) CommonVariables.gPrintFaxPreviewJobPath.clone();
			} else if(mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {//仅打印范围内的所选传真
				CommonVariables.gPrintFaxJobPath.clear();
				// The list was already cleared above, so returning here leaves an empty job list.
				if(mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals("")) { //用户还没输入起始页和截至页
					return;
				}

				//读取起始页/截至页，截至页小于起始页时标红
				{
					// Entered pages are 1-based and become 0-based indices; "3" to "5" gives
					// indices 2..4, three paths. Non-numeric text makes parseInt throw
					// NumberFormatException, which is not caught here.
					int startPage = Integer.parseInt(mStartPrintPage.getText().toString()) - 1;
					int endPage = Integer.parseInt(mEndPrintPage.getText().toString()) - 1;
					mStartPage = startPage;
					mEndPage = endPage;
					// mStartPage and mEndPage are already stored when a reversed range returns
					// here, and the job list stays empty.
					if(endPage - startPage < 0) {
						mEndPrintPage.setTextColor(getResources().getColor(R.color.red));
						return;
					}
				}

				//把范围内的页加入打印列表
				for(int i = mStartPage; i <= mEndPage; i++) {
					CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(i));
				}
			}
		} else {
			// Without a loaded document, gPrintFaxJobPath is never changed; the user-defined case
			// only checks the input and stores mStartPage and mEndPage.
			if(mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this
					|| mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) { //全部和当前项的情况
			} else if(mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {//仅打印范围内的所选传真
				if(mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals("")) { //用户还没输入起始页和截至页
					return;
				}
				
				//读取起始页/截至页，截至页小于起始页时标红
				{
					int startPage = Integer.parseInt(mStartPrintPage.getText().toString()) - 1;
					int endPage = Integer.parseInt(mEndPrintPage.getText().toString()) - 1;
					mStartPage = startPage;
					mEndPage = endPage;
					if(endPage - startPage < 0) {
						mEndPrintPage.setTextColor(getResources().getColor(R.color.red));
						return;
					}
				}
			}
		}
	}

	/**
	 * Option 0 tears down any earlier monitor, keeps printerIp as printerLastTimeIp (the printer
	 * whose reports StatusMonitorReceiver acts on), then registers a new receiver and starts
	 * StatusMonitorService. Option 1 tears down and keeps printerIp as printerLastTimeIp. Option 2
	 * tears down and clears printerLastTimeIp. Other values do nothing.
	 */
	private void SMControlManage(int SMControlOption) {
		switch(SMControlOption) {
		case 0://支持SM状态监视器
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 支持SM状态监视器(SUPPORT_SM)");
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "上一次执行打印使用的IP地址(CommonGlobalData.printerLastTimeIp):" + CommonVariables.printerLastTimeIp + ", 最后一次执行打印使用的IP地址(CommonGlobalData.printerIp):" + CommonVariables.printerIp);
			if(statusMonitorReceiver != null)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "statusMonitorReceiver != null");
				// unbindService and stopService run only while ServiceisRunning, because unbinding
				// a connection that is not bound throws IllegalArgumentException.
				if (ServiceisRunning) {
					if (conn != null) {
						this.getApplicationContext().unbindService(conn);
					}
					if (mIntent != null) {
						this.getApplicationContext().stopService(mIntent);
					}
				}
			
				if (statusMonitorReceiver != null) {
					getApplicationContext().unregisterReceiver(statusMonitorReceiver);
				}

				StartSM = false;
				ServiceisRunning = false;
				// Nulling the receiver makes a repeated teardown skip unregisterReceiver, which
				// would throw for a receiver that is no longer registered.
				statusMonitorReceiver = null;
				CommonVariables.lastTimeSMDialogIsExist = true;
				CommonVariables.currentPrinterStatus = 0;
			}
			
			CommonVariables.printerLastTimeIp = CommonVariables.printerIp;
			mIntent = new Intent(this, FloatWindowService.class);
			statusMonitorReceiver = new StatusMonitorReceiver();
			IntentFilter filter = new IntentFilter();
			CommonVariables.isStartSM = true;
			filter.addAction("android.intent.action.ActivityFuncPrint");
			// The receiver is registered on the application context, so every teardown must
			// unregister it through the same context.
			getApplicationContext().registerReceiver(statusMonitorReceiver, filter);

			// isStartSM was set to true just above, so this block always runs in case 0.
			if(CommonVariables.isStartSM) {
				System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SM状态监视器开启状态(CommonVariables.isStartSM, true->开启, false->不开启):" + CommonVariables.isStartSM + ", SM状态监视器服务运行状态(ServiceisRunning, true->已运行, false->未运行):" + ServiceisRunning);
				if (ServiceisRunning != true) {
					try {
						System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SM状态监视器服务运行状态:未运行");
						// The flag is set before the thread starts, so a repeated call does not
						// start a second monitor thread.
						ServiceisRunning = true;
						isConnectNet = 1;
						System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call StatusMonitorService()，启动SM服务线程");
						StatusMonitorService thread = new StatusMonitorService();
						thread.start();//启动StatusMonitorService中的run()方法内容
						// join() makes the caller wait until StatusMonitorService.run() returns.
						thread.join();
					} catch (Exception e) {
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(异常)End...");
						e.printStackTrace();
					}
				}
				if (!StartSM) {
					StartSM = true;//代表状态监视器已启动
				}	
			}
			break;
		case 1://未支持SM状态监视器
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 不支持SM状态监视器(NONSUPPORT_SM)");
			CommonVariables.isStartSM = false;
			if(statusMonitorReceiver != null)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "statusMonitorReceiver != null");
				if (ServiceisRunning) {
					if (conn != null) {
						this.getApplicationContext().unbindService(conn);
					}
					if (mIntent != null) {
						this.getApplicationContext().stopService(mIntent);
					}
				}
				
				if (statusMonitorReceiver != null) {
					this.getApplicationContext().unregisterReceiver(statusMonitorReceiver);
				}
				
				StartSM = false;
				ServiceisRunning = false;
				statusMonitorReceiver = null;
				CommonVariables.lastTimeSMDialogIsExist = true;
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "上一次执行打印使用的IP地址(CommonGlobalData.printerLastTimeIp):" + CommonVariables.printerLastTimeIp + ", 最后一次执行打印使用的IP地址(CommonGlobalData.printerIp):" + CommonVariables.printerIp);
			CommonVariables.printerLastTimeIp = CommonVariables.printerIp;
			break;
		case 2://关闭/释放SM状态监视器 相关对象/变量(CLOSE_SM)
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭/释放SM状态监视器 相关对象/变量(CLOSE_SM)");
			CommonVariables.isStartSM = false;
			if(statusMonitorReceiver != null)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "statusMonitorReceiver != null");
				if (ServiceisRunning) {
					if (conn != null) {
						this.getApplicationContext().unbindService(conn);
					}
					if (mIntent != null) {
						this.getApplicationContext().stopService(mIntent);
					}
				}
				
				if(statusMonitorReceiver != null) {
					this.getApplicationContext().unregisterReceiver(statusMonitorReceiver);
				}
				
				StartSM = false;
				ServiceisRunning = false;
				statusMonitorReceiver = null;
				CommonVariables.lastTimeSMDialogIsExist = true;
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "上一次执行打印使用的IP地址(CommonGlobalData.printerLastTimeIp):" + CommonVariables.printerLastTimeIp + ", 最后一次执行打印使用的IP地址(CommonGlobalData.printerIp):" + CommonVariables.printerIp);
			CommonVariables.printerLastTimeIp = "";
			break;
		default:
			break;
		}
	}

	/**
	 * 更新当前连接打印机的名称(CommonVariables.printerSeriesType)
	 */
	private void updatePrinterValue() {
		//判断设备型号
		if(CommonVariables.printerList.size() != 0) {
			for(int i = 0; i < CommonVariables.printerList.size(); i++) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.printerList.size():" + CommonVariables.printerList.size());
				if(CommonVariables.printerList.get(i).toString().equals("Print")) {//为打印
					if(CommonVariables.printerSeriesModelNumber != null || CommonVariables.printerIPAddressORMACAddress != null) {
						CommonVariables.printerSeriesType = CommonVariables.printerSeriesModelNumber;
					} else {
						String printDeviceIPAddressORMacAddress = Printer.getInstance().getDeviceAddress();
						String printDeviceName = Printer.getInstance().getDeviceName();
						String connectedDevNameMacAddress = "";
						if(printDeviceIPAddressORMacAddress == null || printDeviceIPAddressORMacAddress.trim().equals("")) {
							printDeviceIPAddressORMacAddress = this.getString(R.string.notset_msg).toString();
						}
						if(printDeviceName == null || printDeviceName.trim().equals("")) {
							connectedDevNameMacAddress = printDeviceIPAddressORMacAddress;	
						} else {
							connectedDevNameMacAddress = printDeviceName + "/" + printDeviceIPAddressORMacAddress;	
						}
						CommonVariables.printerSeriesType = printDeviceName;
					}
					break;
				} else if(i == CommonVariables.printerList.size() - 1) {//列表中没有打印项
					String printDeviceIPAddressORMacAddress = Printer.getInstance().getDeviceAddress();
					String printDeviceName = Printer.getInstance().getDeviceName();
					String connectedDevNameMacAddress = "";
					if(printDeviceIPAddressORMacAddress == null || printDeviceIPAddressORMacAddress.trim().equals("")) {
						printDeviceIPAddressORMacAddress = this.getString(R.string.notset_msg).toString();
					}
					if(printDeviceName == null || printDeviceName.trim().equals("")) {
						connectedDevNameMacAddress = printDeviceIPAddressORMacAddress;	
					} else {
						connectedDevNameMacAddress = printDeviceName + "/" + printDeviceIPAddressORMacAddress;	
					}
					CommonVariables.printerSeriesType = printDeviceName;
					break;
				}
			}
		} else {
			
			
			String printDeviceIPAddressORMacAddress="" ;
			String printDeviceName= "" ;
			// QR-code and WPS connections use a fixed address and an empty name, so
			// printerSeriesType becomes "".
			if(CommonVariables.printerConnectType=="QRCode" || CommonVariables.printerConnectType=="WPS"){
				//如果打印机为二维码配置，直接赋值IP地址	
				printDeviceIPAddressORMacAddress=System.getProperty("pt.printer.ap", "192.168.223.1") ;
				printDeviceName= "" ;
			}else{
				printDeviceIPAddressORMacAddress = Printer.getInstance().getDeviceAddress();
				printDeviceName = Printer.getInstance().getDeviceName();
			}
						
			String connectedDevNameMacAddress = "";
			if(printDeviceIPAddressORMacAddress == null || printDeviceIPAddressORMacAddress.trim().equals("")) {
				printDeviceIPAddressORMacAddress = this.getString(R.string.notset_msg).toString();
			}
			if(printDeviceName == null || printDeviceName.trim().equals("")) {
				connectedDevNameMacAddress = printDeviceIPAddressORMacAddress;
			} else {
				connectedDevNameMacAddress = printDeviceName + "/" + printDeviceIPAddressORMacAddress;	
			}
			CommonVariables.printerSeriesType = printDeviceName;
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and data must carry extras, because getExtras() is
		// dereferenced directly.
		if (resultCode == RESULT_OK) {
			Log.i("QRCodeResult", "requestCode: " + requestCode);
			mWifiSSIDName = CommonFunction.filterString(data.getExtras().getString("SystemCurrentSSID"));
			mRequestCode = requestCode;
			mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, ActivityFuncPrint.this);
			Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);

			if(requestCode == 3) { //打印机已打开其Wifi热点
				Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
				mData = data;
				mResultCode = resultCode;
				CommonVariables.gSettingWifiDialogShowing = false;
				// The request code passed on becomes 0, so checkPrinterConnectedThread, which
				// needs 1, is not started from this path.
				CommonVariables.gQRScanRequestCode = 0;
				mRequestCode = CommonVariables.gQRScanRequestCode;
				receiveQRInfoAndHandle(mResultCode, mData, mRequestCode); 
				Log.i("HttpUtil", "启动解析二维码线程");

			}
		}
	}

	/**
	 * Decodes a scanned QR result; modes above 2 also start joining the printer's Wi-Fi hotspot.
	 */
	public void receiveQRInfoAndHandle(int mResultCode, Intent data, int mRequestCode) {
		if (mResultCode == RESULT_OK) {
			mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
			mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, ActivityFuncPrint.this);
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("QRCodeResult");
			String scanQRcodeMode = bundle.getString("QRCodeMode");
			Log.i("QRCodeResult    ", "QRCodeMode: " + scanQRcodeMode);

			//清空前一次解析的数据
			CommonVariables.qRCodeModel = null;
			CommonVariables.qRCodeAut = null;
			CommonVariables.qRCodeWifiSSID = null;
			CommonVariables.qRCodeWifiPassword = null;

			Log.i(TAG, "QRCodeResult length: " + scanResult.length());
			CommonFunction.decodeQRcode(ActivityFuncPrint.this, scanResult, scanQRcodeMode);
			// scanQRcodeMode must be numeric; null or other text makes parseInt throw
			// NumberFormatException.
			if(Integer.parseInt(scanQRcodeMode) > 2) { //连接打印机的Wifi热点
				CommonVariables.gIsSettingPrinterWifi = true;
				// Both Wi-Fi flags are reset before connecting, so connectWIFIThread sees only
				// results that updateConnectWIFIResult reports for this attempt.
				setConnectWIFIClose(false);
				setConnectWIFIResult(false);
				CommonVariables.qRCodeWifiSSIDSuccess = 0;
				wifiSettingHandler.sendEmptyMessage(3);
				// Read after decodeQRcode, which fills qRCodeWifiSSID.
				CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
				Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
				mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
				new connectWIFIThread().start();
				Log.i("HttpUtil", "连接打印机线程结束？ ");
				if(mRequestCode == 1) {
					Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
					new checkPrinterConnectedThread().start();
				}
			}
		}

	}

	@Override
	public void updateConnectWIFIResult(boolean ConnectWIFIOpenOrClose, boolean ConnectWIFIResult) {
		m_connectWIFIClose = ConnectWIFIOpenOrClose;
		m_connectWIFIResult = ConnectWIFIResult;
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
	}

	@Override
	public void updatePrinterStatus() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			// The UI change is posted to updateUIHandler instead of being made on the calling
			// thread.
			updateUIHandler.sendEmptyMessage(0);
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		} catch(Exception e) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
	}

	private void setConnectWIFIClose(boolean m_connectWIFIClose) {
		this.m_connectWIFIClose = m_connectWIFIClose;
	}

	private boolean getConnectWIFIClose() {
		return m_connectWIFIClose;
	}

	private void setConnectWIFIResult(boolean m_connectWIFIResult) {
		this.m_connectWIFIResult = m_connectWIFIResult;
	}

	private boolean getConnectWIFIResult() {
		return m_connectWIFIResult;
	}

	@Override
	protected void onStop() {
		// Runs only when the app is not leaving by the back flag and the Wi-Fi setting dialog is
		// not open. gIsBackGroundRunning is set true first and reset to false only when a usable
		// SSID is found below.
		if (!CommonVariables.gIsBack && !CommonVariables.gSettingWifiDialogShowing) {
			CommonVariables.gIsBackGroundRunning = true;
			if (CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "app进入后台");
				// 判断是否已经连接打印机WiFi
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "配网提示框消失");
				// Only a real SSID counts as connected. Null, empty, "unknown ssid", any value
				// containing "0x" in any case, or an ongoing printer Wi-Fi setup all go to the
				// else branch.
				if (CommonVariables.gSystemCurrentSSID != null
						&& CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("")
						&& !CommonVariables.gSystemCurrentSSID.contains("unknown ssid")
						&& !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")
						&& !CommonVariables.gIsSettingPrinterWifi) {
					// "DIRECT-" must match case-sensitively, while "ZALTALOR-AP-" matches in any
					// case. Such a network is handled as a printer access point and Wi-Fi is
					// switched back before going to the background. Any other network stays
					// connected.
					if (CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-")
							|| CommonVariables.gSystemCurrentSSID.toLowerCase()
									.startsWith("ZALTALOR-AP-".toLowerCase())) {
						CommonVariables.gIsAlreadyInApp = false;
						CommonFunction.exchangeWifiBeforeStartApp();

						CommonVariables.gIsBackGroundRunning = false;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "已连接打印机ap,app断开ap");
					} else {
						CommonVariables.gIsAlreadyInApp = false;
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
										+ "已连接的位无线网络,app不断开网络");
						CommonVariables.gIsBackGroundRunning = false;
					}
				} else {// 如果SystemCurrentSSID为空字符串或系统未连接WiFi
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "WiFi未开启或未连接WiFi,或在配网或直连ap,app不断开打印机ap");
					CommonVariables.gIsAlreadyInApp = false;
				}

			}
		}
		// super.onStop() is called last on every path, after the global flags are updated.
		super.onStop();
	}

	/**
	 * Polls WifiManager once a second until it reports WIFI_STATE_ENABLED, so this must run off
	 * the UI thread. An exception inside one poll is logged and polling continues, so the loop
	 * only ends once Wi-Fi is enabled.
	 */
	private void searchPrinterDevicesThread1() {

		try {
			final PTWifiManager manager = new PTWifiManager(getApplicationContext());
			manager.openDeviceWIFI();
			searchPrinterDevicesBoolean = true;
			// 等待WiFi开启完成
			while (true) {
				try {
					Thread.sleep(1000);
					manager.getWifiState();
					if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
					} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
					} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
					} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
						break;
					}
				} catch (Exception e) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
					e.printStackTrace();
				}
			}
			SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(
					getApplicationContext());
			// Bonjour search runs only when the presenter allows it. The soft-AP search always
			// runs afterwards.
			if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
				mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
			}
			mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
			searchPrinterDevicesBoolean = false;
			while (searchPrinterDevicesBoolean) {
				;
			}
			// Connected means the stored supplicant state equals COMPLETED, compared
			// case-insensitively. If gSystemCurrentSSIDConnectState is null, the outer catch
			// swallows the exception and none of the steps below run.
			if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
					.equals(SupplicantState.COMPLETED.toString().toLowerCase())) {
				CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;// 已连接WIFI
			} else {
				CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;// 未连接WIFI
			}

			// add qrcode
			CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
			CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
			CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
			CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
			CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
			// Message 1 is posted only after the connection fields above are assigned, so its
			// handler sees the new values.
			wifiSettingHandler.obtainMessage(1).sendToTarget();
			PrintLogCat.printLogCat(
					CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "CommonVariables.gAPPCurrentUsePrinterName:"
							+ CommonVariables.gAPPCurrentUsePrinterName);
			// 写入信息
			mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
			CommonVariables.gConnectedToast = true;
			mSearchingPrintDevicesBooleaan = false;
			mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Series 1 or 2 always forces single-sided. Series 3 to 8, and the not-connected case, force
	 * single-sided only for A5 or A5L paper and re-enable duplex otherwise. Any other series value
	 * leaves the duplex buttons as they were.
	 */
	public void checkPrinterStatustoSetting() { // 单双页打印
		if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {// 设备已连接
			CommonVariables.printerSeries = PrinterSeries
					.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
			if (CommonVariables.printerSeries == 1
					|| CommonVariables.printerSeries == 2) {

				mRg2.check(R.id.setting_print_duplex_single);
				mRbDuplex.setEnabled(false);
				mRbDuplex.setTextColor(this.getResources().getColor(R.color.linkGrayColor));

				mRbDuplexShort.setEnabled(false);
				mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.linkGrayColor));
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "CommonVariables.printerSeries:FB_M_GDI/ADF_M_GDI");
			} else if (CommonVariables.printerSeries == 3
					|| CommonVariables.printerSeries == 4
					|| CommonVariables.printerSeries == 8
					|| CommonVariables.printerSeries == 7
					|| CommonVariables.printerSeries == 5
					|| CommonVariables.printerSeries == 6) {
				// The paper check is an exact, case-sensitive match. It throws if
				// printPaperSizeValue is null.
				if (PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5")
						|| PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5L")) {
					mRg2.check(R.id.setting_print_duplex_single);
					mRbDuplex.setEnabled(false);
					mRbDuplex.setTextColor(this.getResources().getColor(R.color.linkGrayColor));

					mRbDuplexShort.setEnabled(false);
					mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.linkGrayColor));
				} else {

					mRbDuplex.setEnabled(true);
					mRbDuplex.setTextColor(this.getResources().getColor(R.color.text_default));

					mRbDuplexShort.setEnabled(true);
					mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.text_default));
				}
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "CommonVariables.printerSeries:FB_C_GDI/ADF_C_GDI/SFP_C_GDI/DIRECT/GDI");
			}
		} else {// 设备未连接
			if (PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5")
					|| PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5L")) {
				mRg2.check(R.id.setting_print_duplex_single);
				mRbDuplex.setEnabled(false);
				mRbDuplex.setTextColor(this.getResources().getColor(R.color.linkGrayColor));

				mRbDuplexShort.setEnabled(false);
				mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.linkGrayColor));
			} else {
				mRbDuplex.setEnabled(true);
				mRbDuplex.setTextColor(this.getResources().getColor(R.color.text_default));

				mRbDuplexShort.setEnabled(true);
				mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.text_default));
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by touch. Its cancel button and the Back key do the same
	 * thing: check the low-quality option and fall back to 300 dpi.
	 */
	public void showTipDialogForImageQuality() {// 显示300和600图片画质转换提示框
		LayoutInflater mLayoutInflater = LayoutInflater.from(ActivityFuncPrint.this);
		final View mView = mLayoutInflater.inflate(R.layout.dia_for_print_quality, null);
		TextView mTextView = (TextView) mView.findViewById(R.id.print_quality_tip1);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mView.findViewById(R.id.loading);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
				.build();
		simpleDraweeView.setController(controller);
		mTextView.setText(getString(R.string.change_quality_tip1) + "...");
		changeDocQualityDialog = new AlertDialog.Builder(ActivityFuncPrint.this).setView(mView)
				.setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mRg5.check(R.id.setting_print_quality_low);
						CommonVariables.gResolution = 300;
						// If standard rendering has finished and a high-quality task exists, that
						// task is cancelled and the job list is restored from the 300 dpi preview
						// list. If no task exists yet, cancelHighQuality makes loadingHighQuality
						// skip starting one. If standard rendering is still running, only
						// needToWait is cleared.
						if (mIsLoadingDone || CommonVariables.gIsDocumentLoadingDone) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户触发高质量加载提示框中的'取消'事件, 标准渲染任务已结束.");
							if (CommonVariables.ipsProgressTask != null) {
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
										+ "高质量渲染任务不为空(CommonVariables.ipsProgressTask !=null)，需要取消高质量渲染任务.");
								CommonVariables.ipsProgressTask.jobCancel();
								CommonVariables.gPrintFaxJobPath.clear();
								// clone() gives the job list its own ArrayList, so a later clear()
								// on it leaves the preview list intact.
								CommonVariables.gPrintFaxJobPath = (ArrayList) CommonVariables.gPrintFaxPreviewJobPath.clone();
								handler.sendEmptyMessage(5);
								handler.sendEmptyMessage(2);
							} else {
								cancelHighQuality = true;
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
										+ "高质量渲染任务为空(CommonVariables.ipsProgressTask ==null)，无需取消高质量渲染任务.");
							}

						} else {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户触发高质量加载提示框中的'取消'事件, 但标准渲染任务未结束.");
							needToWait = false;
						}
					}
				})
				.setCancelable(false).create();

		changeDocQualityDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the Back key is consumed; every other key returns false and gets default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					mRg5.check(R.id.setting_print_quality_low);
					CommonVariables.gResolution = 300;
					if (mIsLoadingDone || CommonVariables.gIsDocumentLoadingDone) {
						if (CommonVariables.ipsProgressTask != null) {
							CommonVariables.ipsProgressTask.jobCancel();
							CommonVariables.gPrintFaxJobPath.clear();
							CommonVariables.gPrintFaxJobPath = (ArrayList) CommonVariables.gPrintFaxPreviewJobPath.clone();
							handler.sendEmptyMessage(5);
							handler.sendEmptyMessage(2);
						} else {
							cancelHighQuality = true;
						}
					} else {
						needToWait = false;
					}
					return true;
				}
				return false;
			}
		});
		changeDocQualityDialog.show();
	}

	public void loadingHighQuality() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			// 初始化图片数据
			CommonVariables.gPrintFaxJobPath600.clear();
			CommonVariables.gPrintFaxPreviewJobPath600.clear();
			CommonVariables.gIsDocumentLoadingDone = false;
			mIsLoadingDone1 = false;
			handler.sendEmptyMessage(7);
			new CheckDocHighQualityCreatingThread().start();// 高质量

			// 判断源文件是否存在
			File mPrintFile = new File(CommonVariables.gDocumentPath);
			// A missing source file only shows a dialog and rendering is not started. The checker
			// thread started above keeps running anyway.
			if (!mPrintFile.exists()) {
				new AlertDialog.Builder(ActivityFuncPrint.this)
						.setTitle(getString(R.string.print_File_NotExist_Msg))
						.setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.show();
			} else {
				// cancelHighQuality is true when the user cancelled before any high-quality task
				// existed. In that case message 2 is sent instead of starting rendering.
				if (!cancelHighQuality) {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "在执行高质量渲染任务前，用户未触发高质量加载提示框中的'取消'事件, 启动高质量渲染任务.");
					CommonFunction.settingDocRandering();
				} else {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "在执行高质量渲染任务前，用户触发高质量加载提示框中的'取消'事件, 不启动高质量渲染任务.");
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
		}
	}

	/**
	 * Fills the job list for the current resolution from the chosen region. Any resolution other
	 * than 300 or 600 leaves the lists and mPrintPages unchanged. "This page" takes the single
	 * entry at currentPrivewFilePosition, and "all" replaces the list with a copy of the preview
	 * list. The user-defined range is inclusive on both ends and zero-based in the preview list.
	 * For example, mStartPage 2 and mEndPage 4 add entries 2, 3 and 4, giving 3 pages. An index
	 * outside the preview list throws IndexOutOfBoundsException. If no region is checked, the job
	 * list keeps its previous content.
	 */
	private void savePrintResion() {
		if (CommonVariables.gResolution == 300) {
			// 选中当前页
			if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this) {
				CommonVariables.gPrintFaxJobPath.clear();
				CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath
						.get(CommonVariables.currentPrivewFilePosition));
			} else if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) {// 选中所有页
				CommonVariables.gPrintFaxJobPath.clear();
				CommonVariables.gPrintFaxJobPath = (ArrayList)
						CommonVariables.gPrintFaxPreviewJobPath.clone();
			}
			// 选中自定义页
			else if (mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {
				CommonVariables.gPrintFaxJobPath.clear();
				for (int i = mStartPage; i <= mEndPage; i++) {
					CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(i));
				}
			}
			// mPrintPages is the number of entries in the job list for the chosen region.
			mPrintPages = CommonVariables.gPrintFaxJobPath.size();
		} else if (CommonVariables.gResolution == 600) {
			// 选中当前页
			if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this) {
				CommonVariables.gPrintFaxJobPath600.clear();
				CommonVariables.gPrintFaxJobPath600.add(CommonVariables.gPrintFaxPreviewJobPath600
						.get(CommonVariables.currentPrivewFilePosition));
			} else if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) {// 选中所有页
				CommonVariables.gPrintFaxJobPath600.clear();
				CommonVariables.gPrintFaxJobPath600 = (ArrayList)
						CommonVariables.gPrintFaxPreviewJobPath600.clone();
			}
			// 选中自定义页
			else if (mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {
				CommonVariables.gPrintFaxJobPath600.clear();
				for (int i = mStartPage; i <= mEndPage; i++) {
					CommonVariables.gPrintFaxJobPath600.add(CommonVariables.gPrintFaxPreviewJobPath600.get(i));
				}
			}
			mPrintPages = CommonVariables.gPrintFaxJobPath600.size();
		}

	}

	//二维码扫描提示对话框
    public Dialog initAndshowQRscanDialog(Context context , Button buttonPre, Button buttonNext, String currentRunningOnUI,Dialog showSettingWifiDialog) {
        // Builds the QR scan tip dialog with the WiFi direct, WiFi setting and printer search
        // choices, and returns it whether or not it was shown.
        Activity mActivity = (Activity)context;
        new DialogBean();
        View mDialogView;
        TextView mQRScanTip1Title1;
        TextView mQRScanGoToSerachPrinter;
        ImageButton mCloseDialog;
        Button mQRScanTip2WiFiDirectBtn;
        Button mQRScanTip2WiFiSettingBtn;
        Dialog mDialog;

        mDialogView = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);
        mQRScanTip1Title1                   = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_title1);
        mQRScanGoToSerachPrinter            = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        mCloseDialog                        = (ImageButton) mDialogView.findViewById(R.id.close);

        mQRScanTip2WiFiDirectBtn            = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        mQRScanTip2WiFiSettingBtn           = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        mQRScanGoToSerachPrinter.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        mQRScanGoToSerachPrinter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(
                mQRScanTip1Title1,
                R.mipmap.change_pass_wifi,
                context.getString(R.string.qrscan_tip1_title1_start),
                context.getString(R.string.qrscan_tip1_title1_end),
                context
        );
        // The previous WiFi setting dialog is cancelled and its flag cleared, so only this dialog
        // is marked as showing.
        if(showSettingWifiDialog!=null) {
            CommonVariables.gSettingWifiDialogShowing = false;
            showSettingWifiDialog.cancel();
        }
        mDialog = new Dialog(context, R.style.theme_dialog_alert);
        mQRscanTipDialog = mDialog;
        // The dialog closes only through its own buttons; touches outside are ignored.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mDialogView);
        //关闭自定义按钮被点击后的处理
        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });
        //WiFi直连方式配网
        mQRScanTip2WiFiDirectBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //检测系统WiFi开关是否打开
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState){
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mDialog.dismiss();
                    //扫描完后,有返回的处理操作
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);
                }
                else{
                    CommonFunction.showSystemWifiSettingDia(
                            context,
                            context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page),
                            0
                    );
                }
            }
        });
        //WiFi设置方式配网
        mQRScanTip2WiFiSettingBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");
                //检测系统WiFi是否打开
                CommonFunction.queryWifiStateThread(context);
                if(CommonVariables.gCurrentSystemWiFiState){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);
                    PTWifiManager ptWifiManager=new PTWifiManager(context.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ："+ptWifiManager.getSSID());
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ："+ CommonVariables.gSystemCurrentSSID);
                    // Goes on only with a known, non-empty SSID whose supplicant state is
                    // COMPLETED, compared case-insensitively.
                    if(!CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gSystemCurrentSSID.equals("")
                            && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals(SupplicantState.COMPLETED.toString().toLowerCase())){
                        // From Android 6.0 on, this path also requires location service on and
                        // coarse location granted before the scan result is handled.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            //检测GPS是否打开
                            if(!isOPen(ActivityFuncPrint.this)){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title,getString(R.string.gps_tip), GPS_DIALOG);
                            }else{
                                //GPS已打开，检测是否已经有定位权限
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncPrint.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage："+ permissionReadExternalStorage);
                                //没有定位权限
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    //如果没有定位权限，申请权限
                                    ActivityCompat.requestPermissions(ActivityFuncPrint.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                }
                                //有定位权限
                                else {
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    //扫描完后,有返回的处理操作
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);
                                }
                            }
                        }else{
                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            //扫描完后,有返回的处理操作
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);
                        }
                    }
                    else{
                        CommonFunction.showSystemWifiSettingDia(
                                context,
                                context.getString(R.string.tips_msg),
                                context.getString(R.string.tips_to_setting_page),
                                0
                        );
                    }
                }
                else{
                    CommonFunction.showSystemWifiSettingDia(
                            context,
                            context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page),
                            0
                    );
                }
            }
        });
        //搜索打印机
        mQRScanGoToSerachPrinter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                // Opens printer search by clicking the host activity's printer layout, and only if
                // that layout exists there.
                if(mActivity.findViewById(R.id.printer_view_layout)!=null){
                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });

        // Shows the dialog and sets the showing flag only when the app's current UI marker matches
        // currentRunningOnUI; otherwise it is returned unshown.
        if (CommonVariables.gAPPCurrentRunningUI == currentRunningOnUI) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * Sends message 9 after a fixed 3 s delay.
     */
    public class waitLoadHighQualityThread extends Thread {
        @Override
        public void run() {
            super.run();
            try{
                sleep(3000);
                handler.sendEmptyMessage(9);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    class mPassTextTextChange implements TextWatcher {
        private boolean isChanged = false;


        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void afterTextChanged(Editable s) {
            // If either field is null, mGoOn is left unchanged.
            if (null == mWifiPass || null == mWifiSSID ) {
                return;
            }

            // An empty password (open network) or one of at least 8 characters is accepted, and
            // only with a non-empty SSID. For example, 7 characters disables mGoOn; an empty
            // password with SSID "abc" enables it.
            if(mWifiPass.length()==0||mWifiPass.length()>=8){
                if (mWifiSSID.length() > 0) {
                    mGoOn.setEnabled(true);
                    mGoOn.setTextColor(getResources().getColor(R.color.linkBlueColor));
                } else {
                    mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                    mGoOn.setEnabled(false);
                }
            }else{
                mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                mGoOn.setEnabled(false);
            }
        }
    }

    /*
    * 等待搜索标准渲染任务完成后再开始高质量渲染
    * */
    private class waitToLoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls every 1.5 s until standard loading is done, then posts message 9 so that
            // loadingHighQuality runs on the main thread. Clearing needToWait elsewhere ends the loop without it;
            // message 2 is sent either way.
            needToWait = true;
            while (needToWait){
                try {
                    sleep(1500);
                    if (mIsLoadingDone) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "等待标准渲染任务状态线程->已结束，启动高质量渲染任务.");
                        handler.sendEmptyMessage(9);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "等待标准渲染任务状态线程, 退出.");
            handler.sendEmptyMessage(2);
        }
    }

    public class updateBonjourStatusThread extends Thread {
        @Override
        public void run() {
            super.run();
            int mFinishedBonjourSearchNumber = 0;
            /*
             * 先等待2秒钟
             * */
            try {
                sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop has no exit while the phone's SSID differs from mWifiSSIDName; searching
            // starts only after they match.
            while (true) {
                /*
                 * 循环检测当前连接wifi情况
                 * */
                if (mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    Log.i("HttpUtil", "开始搜索bonjour打印机");
                    /*
                     * 标记搜索Bonjour是否完成
                     * */
                    CommonVariables.gBonjourSearchFinished = false;
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                    try {
                        sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Counts only searches started after the SSID matched. The first search counts
                    // 1 and the loop goes on; the second counts 2 and the check below ends it, so
                    // at most two searches run.
                    mFinishedBonjourSearchNumber++;
                    if (CommonVariables.gBonjourSearchFinished) {
                        Log.i("HttpUtil", "开始获取搜索到bonjour打印机");
                        mSearchPrinterDevicesPresenter.getSearchBonjourPrinterDevice();
                        Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                        // The name, identifier and IP lists are read with the same index, so they
                        // must stay index-aligned; the loop is bounded by the name list only.
                        if (CommonVariables.gBonjourPrinterName.size() != 0 && CommonVariables.gPrinterBonjourIdentifier.size() != 0) {
                            for (int i = 0; i < CommonVariables.gBonjourPrinterName.size(); i++) {
                                Log.i("HttpUtil", "mBonjourPrinterList" + i + ": " + CommonVariables.gBonjourPrinterName.get(i));
                                Log.i("HttpUtil", "gPrinterBonjourIdentifier" + i + ": " + CommonVariables.gPrinterBonjourIdentifier.get(i));
                                /*
                                 * 循环匹配gBonjourName和gPrinterBonjourIdentifier是否相等
                                 * */
                                if (CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(i))) {
                                    CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(i);
                                    CommonVariables.gAPPCurrentSSID=CommonVariables.gSystemCurrentSSID;
                                    if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals(SupplicantState.COMPLETED.toString().toLowerCase())){
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus=true;
                                    }else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    }
                                    // Mode 0 marks a printer found by Bonjour on the phone's
                                    // network; the soft AP failure paths store mode 1.
                                    CommonVariables.gAPPCurrentUsePrinterConnectMode        = 0;
                                    CommonVariables.gAPPCurrentPrinterUseWiFiSSID           = CommonVariables.gSystemCurrentSSID;
                                    CommonVariables.gAPPCurrentUsePrinterName               = CommonVariables.gBonjourPrinterName.get(i);
                                    CommonVariables.gAPPCurrentUsePrinterIPOrMAC            = CommonVariables.gBonjourPrinterIp.get(i);

                                    // The printer fields are persisted before the status update
                                    // thread starts.
                                    mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
                                    Log.i("HttpUtil", "gAPPCurrentUsePrinterIPOrMAC: " + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                    new updateAPPCurrentUsePrinterConnectStatus().start();
                                    break;
                                }
                            }
                            // Once the result lists are non-empty, the outer loop ends whether or
                            // not an identifier matched; the inner break only leaves the for loop.
                            break;
                        }
                    }
                    if (mFinishedBonjourSearchNumber > 1) {
                        Log.i("HttpUtil", "第" + mFinishedBonjourSearchNumber + "次搜索bonjour结束，停止搜索到bonjour打印机");
                        break;
                    }
                } else {
                    continue;
                }
            }
        }
    }

    public class checkPrinterSeriesThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // Runs only while this activity is the current UI, and queries status only while
                // connected and the printer name contains either prefix, ignoring case.
                while (CommonVariables.gAPPCurrentRunningUI.equals(TAG)) {
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        try {
                            sleep(500);
                            if (CommonVariables.gAPPCurrentUsePrinterName.toLowerCase().contains("ZALTALOR-AP-".toLowerCase())
                                    || CommonVariables.gAPPCurrentUsePrinterName.toLowerCase().contains("DIRECT-".toLowerCase())) {
                                mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * 等待连接打印机wifi的结果
    * */
    private class connectWIFIThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls every 500 ms for at most 100 rounds, so the connect attempt times out after
            // about 100 × 500 ms = 50 s; the closed flag is checked before the round limit, so a
            // result seen on round 100 still wins.
            int i = 0;
            try {
                while (true) {
                    i++;
                    sleep(500);
                    // A closed attempt with a true result starts the printer search; with a false
                    // result it stores the soft AP printer as disconnected in mode 1 and persists
                    // it.
                    if (getConnectWIFIClose()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + true + ", getConnectWIFICloseStatus_Count:" + i);
                        if (getConnectWIFIResult()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            /*
                             * 有网络连接
                             * */
                            searchPrinterDevicesThread1();
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            /*
                             * 连接失败
                             * */
                            wifiSettingHandler.obtainMessage(2).sendToTarget();
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus      = false;
                            CommonVariables.gAPPCurrentUsePrinterConnectMode        = 1;
                            CommonVariables.gAPPCurrentPrinterUseWiFiSSID           = CommonVariables.qRCodeWifiSSID;
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC            = CommonVariables.softAPPrinterDeviceIP;
                            mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
                        }
                        break;
                    }
                    // The timeout path stores the same failure state as a failed result:
                    // disconnected, mode 1, the QR code SSID and the soft AP IP, then persists it.
                    if (i == 100) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + i);
                        /*
                         * 超时，连接失败
                         * */
                        wifiSettingHandler.obtainMessage(2).sendToTarget();
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus      = false;
                        CommonVariables.gAPPCurrentUsePrinterConnectMode        = 1;
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID           = CommonVariables.qRCodeWifiSSID;
                        CommonVariables.gAPPCurrentUsePrinterIPOrMAC            = CommonVariables.softAPPrinterDeviceIP;
                        mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
                        break;
                    }
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    //等待打印机热点连接后，检查打印机连接过的WiFi
    public class checkPrinterConnectedThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Leaves the wait when the success flag is 1 or the connect result is true, and gives
            // up without a message when the flag is 2.
            while (CommonVariables.qRCodeWifiSSIDSuccess != 1) {
                if (getConnectWIFIResult()) {
                    break;
                }
                if (CommonVariables.qRCodeWifiSSIDSuccess == 2) {
                    Log.i("HttpUtil", "打印机热点連接失敗 ");
                    return;
                }
            }
            try {
                // Waits 5 s after the hotspot connects before checking the phone's WiFi against
                // the printer.
                sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("HttpUtil", "打印机热点连接成功 " + CommonVariables.qRCodeWifiSSIDSuccess);
            // If the phone is still on the printer's hotspot, only message 9 is sent and no HTTP
            // request is made.
            if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                wifiSettingHandler.sendEmptyMessage(9);
            } else {
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "发送get请求");
                int getCode = httpUtil.httpGetrRequest(mWifiSSIDName);
                // Codes 0 and 1 and any negative code each lead to a message; a code above 1 sends
                // nothing.
                if (getCode >= 0) {
                    if (getCode == 0) {
                        Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");
                        wifiSettingHandler.sendEmptyMessage(7);
                    } else if (getCode == 1) {
                        Log.i("HttpUtil", "启动发送配网密码线程 ");
                        // With a password, only message 6 is sent; the post thread starts here
                        // only for a network without one.
                        if (mConnectedWifiHasPassword) {
                            wifiSettingHandler.sendEmptyMessage(6);
                        } else {
                            new httpPostThread().start();
                            wifiSettingHandler.sendEmptyMessage(5);
                        }
                    }
                } else {
                    Log.i("HttpUtil", "启动发送配网密码线程 ");
                    if (mConnectedWifiHasPassword) {
                        wifiSettingHandler.sendEmptyMessage(6);
                    } else {
                        new httpPostThread().start();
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

    public class StatusMonitorService extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
                String strIpOrMac = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                // a MAC address or Wi-Fi Direct uses the fixed direct-connection address
                if(strIpOrMac.length()>15||CommonVariables.isStartWifiDirect) {
                    strIpOrMac = System.getProperty("pt.printer.ap", "192.168.223.1");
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

    /**
     * Worker that asks the presenter to cancel the job, waits at most 400 polls of 300 ms (120 s)
     * for mCancelPrint to read true, then marks the result as cancelled. Every exception is only
     * printed.
     */
    private class cancelPrintThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                        "Call mPrintPresenter.cancelPrint() 调用LLD取消发送打印作业");
                // Set before cancelPrint() is called, so the wait loop below runs only if
                // something sets the flag back to false in the meantime.
                mCancelPrint = true;
                //点击打印按钮标记置为false
                StartPrintButtonClick = false;
                mPrintPresenter.cancelPrint(); //取消打印作业;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "progressDlg 弹出取消打印作业提示框");
                int sleepCount = 0;
                //循环检测取消标记是否成功
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动无限循环检测取消标记(mCancelPrint)是否成功，true:成功，false:失败， mCancelPrint:" + mCancelPrint);
                while (mCancelPrint == false) {//等于false,说明取消标记还未成功
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "sleepCount(休眠次数):" + sleepCount + "，休眠时间为：300毫秒");
                    sleepCount++;
                    Thread.sleep(300);
                    if (sleepCount == 400) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "休眠次数已达到400次,休眠结束.");
                        break;//300 * 400 = 2分钟
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无限循环检测取消标记结束后，目前mCancelPrint:" + mCancelPrint);
                // This dialog is closed whether the wait ended on the flag or on the 400-poll cap.
                mCancelPrintProgressDialog.cancel();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelPrintJob == true");
                // The result is set to -2 before message 4 is posted, so the message always goes
                // out after the cancelled result is stored.
                mPrintResult = -2; //修改打印结果为取消
                handler.obtainMessage(4).sendToTarget();
                CommonVariables.gCancelPrintJob = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watches a running print. It repeats the WiFi check until printing has ended or an error
     * dialog has been requested. isRunningPrintErrorStateDialog ensures at most one error dialog
     * per run.
     */
    private class CheckPrintingErrorStateThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                boolean prepareShowSysWiFiOFFDialog = true; //为false时退出外层循环;
                boolean prepareShowConDisDialog = true; //为false时退出内层循环;
                do {
                    //首先查询WIFI开关是否打开;
                    queryWifiStateThread();
                    // If WiFi is on, the printer link is checked next. If WiFi is off, the else
                    // branch handles it.
                    if (CommonVariables.gCurrentSystemWiFiState == true) { // 系统WIFI已打开
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统WIFI已打开");
                        do {
                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) { // 打印机连接状态已断开(true->连接成功, false->连接已断开)
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态已断开(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus
                                        + "，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency >= CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态已断开，断连频率 >" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit
                                            + "次, 判断为真正断开, 已检测打印机连接状态次数(checkPrinterConnectStateCount):" + 1);
                                } else {//断连次数未达到上限，继续检测打印机连接状态;
                                    // In a do-while, continue jumps to the while test.
                                    // prepareShowConDisDialog is still true here, so the status is
                                    // read again at once, with no pause, until the count reaches
                                    // the limit or the link comes back.
                                    continue;
                                }

                                // Every path below that posts a dialog message also sets this flag
                                // to true and returns, so a second pass cannot post another one.
                                if (isRunningPrintErrorStateDialog == false) { //系统WIFI已打开，打印机连接状态已断开, 弹出提示框
                                    //重新再次查询WIFI开关是否打开;
                                    queryWifiStateThread();
                                    // WiFi is queried again here. If WiFi went off meanwhile, the
                                    // WiFi-off dialog (message 2) takes priority over the
                                    // printer-disconnected dialogs.
                                    if (CommonVariables.gCurrentSystemWiFiState == false) {
                                        if (isRunningPrintErrorStateDialog == false) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭，打印机连接状态已断开) 激活'系统WIFI已关闭提示框'(错误提示框未打开--->isRunningPrintErrorStateDialog:false)");
                                            mPrintProgressDialog.cancel(); //关闭打印中进度栏提示框;
                                            isRunningPrintErrorStateDialog = true;
                                            showAlertDialogHandler.sendEmptyMessage(2); // 提示'系统WIFI已关闭提示框'
                                            return;
                                        }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭，打印机连接状态已断开) 激活'系统WIFI已关闭提示框'(错误提示框已打开--->isRunningPrintErrorStateDialog:true)");
                                        return;
                                    }
                                    if (isRunningPrintErrorStateDialog == true) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已打开，打印机连接状态已断开) 激活'打印机连接已断开提示框'((错误提示框已打开--->isRunningPrintErrorStateDialog:true)");
                                        return;
                                    }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已打开，打印机连接状态已断开) 激活'打印机连接已断开提示框'(错误提示框未打开--->isRunningPrintErrorStateDialog:" + isRunningPrintErrorStateDialog + ")");


                                    //连接状态为连接成功时，每500ms重新获取一次，最多10次;
                                    int u = 0;
                                    // At most 10 polls of 500 ms, which is 5 s. The status was
                                    // false at the outer check, so this block runs only if it has
                                    // since turned true.
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                        for (int i = 0; i < 10; i++) {
                                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                break;
                                            }
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus + ", " + "进入第 " + (u + 1) + " (超过10次退出轮循)休眠500ms 后重新'获取打印机连接状态'");
                                            u = u + 1;
                                            Thread.sleep(500);
                                        }
                                    }
                                    if (u < 10 && CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                        showAlertDialogHandler.sendEmptyMessage(3); // 提示'打印机正在处理时连接已断开提示框'
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                        showAlertDialogHandler.sendEmptyMessage(6); //提示'打印机连接已断开'
                                    }
                                    // The progress dialog is closed and the flag is set after the
                                    // message is posted, before the thread ends.
                                    mPrintProgressDialog.cancel(); //关闭打印中进度栏提示框;
                                    isRunningPrintErrorStateDialog = true;
                                    return;
                                } else { //如果已打开,说明已进入错误提示框
                                    return;
                                }

                            } else { //gAPPCurrentUsePrinterConnectStatus为true时，说明打印机连接状态:连接成功
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);
                                // Only a finished print clears prepareShowSysWiFiOFFDialog. While
                                // printing continues, the inner loop ends but the outer loop
                                // queries WiFi again, with no sleep between passes.
                                if (CommonVariables.gPrintProgressState == false) { //打印结束
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结束, 打印结果(mPrintResult):" + mPrintResult);
                                    // A result of 0 is the initial value and -2 is set by
                                    // cancelPrintThread. Both take this path.
                                    if (mPrintResult <= 0) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果<=0...");
                                        if (mCancelPrint == false) { //非取消打印作业状态;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果, 非取消打印作业操作，mCancelPrint == false");

                                            mPrintProgressDialog.cancel(); //关闭掉打印中弹框;

                                            // Setting mCancelPrint to true also ends the wait loop
                                            // in cancelPrintThread if it is running. Message 4 is
                                            // skipped when an error dialog is already showing.
                                            mCancelPrint = true;
                                            CommonVariables.gCancelPrintJob = true;
                                            if (isRunningPrintErrorStateDialog == false) {
                                                handler.obtainMessage(4).sendToTarget(); //未打开错误提示框;
                                            }
                                        } else { //取消打印作业操作
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果, 取消打印作业操作，mCancelPrint == false");
                                            mPrintProgressDialog.cancel(); //关闭掉打印中弹框;
                                        }
                                    } else { //打印结果>0
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果>0...");
                                    }
                                    prepareShowSysWiFiOFFDialog = false;

                                } else { //gPrintProgressState仍然为true时，说明正在打印
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功，正在打印...退出检测打印机连接状态");
                                }
                                prepareShowConDisDialog = false;

                            }

                        } while (prepareShowConDisDialog);
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭) 激活'系统WIFI已关闭提示框'");
                        // Both branches break, so the thread ends whenever WiFi is off. Message 2
                        // is posted only if no error dialog is already open.
                        if (isRunningPrintErrorStateDialog == false) {
                            mPrintProgressDialog.cancel(); //关闭掉打印中弹框;
                            isRunningPrintErrorStateDialog = true; //记录错误提示框的状态值;
                            showAlertDialogHandler.sendEmptyMessage(2); // 提示'系统WIFI已关闭提示框'
                            prepareShowSysWiFiOFFDialog = false;
                            break;
                        } else {
                            break;
                        }
                    }


                } while (prepareShowSysWiFiOFFDialog);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示进度条效果线程
     */
    private class setPrintProgressDialogThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                int mCurrentProgress = 0;
                while (true) {
                    // The loop treats mPrintResult as the job state: 0 while printing, negative
                    // when it failed and positive when it succeeded. It is polled once a second.
                    if (mPrintResult < 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印失败, (正常)Exit...");
                        mPrintProgressDialog.cancel();
                        break;
                    } else if (mPrintResult > 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印成功, (正常)Exit...");
                        // On success the bar jumps to 100 and stays visible for one second before
                        // the dialog closes.
                        mPrintProgressDialog.setProgress(100);
                        Thread.sleep(1000);
                        mPrintProgressDialog.cancel();
                        // Message 3 goes out only while no print error state dialog is showing, so
                        // the two dialogs do not stack.
                        if (!isRunningPrintErrorStateDialog) {
                            handler.obtainMessage(3).sendToTarget();
                        }
                        break;
                    } else {
                        Thread.sleep(1000);
                        // Progress climbs 5 per second up to 50, then 1 per second. It reaches 50
                        // after 10 seconds and the 90 cap after 50 seconds; later ticks still
                        // count but never reach the dialog.
                        if (mCurrentProgress < 50) {
                            mCurrentProgress = mCurrentProgress + 5;
                        } else {
                            mCurrentProgress = mCurrentProgress + 1;
                        }
                        if (mCurrentProgress <= 90) {
                            mPrintProgressDialog.setProgress(mCurrentProgress);
                        }
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行打印操作线程
     */
    private class printThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

                String mIp = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                CommonVariables.printerIp = mIp;
                String mPaperSize = PrintVariables.PrintParamValue.printPaperSizeValue;
                int mPrintCopies = 1;
                // An empty copies field means one copy.
                if (!mPrintCopiesEt.getText().toString().equals("")) {
                    mPrintCopies = Integer.parseInt(mPrintCopiesEt.getText().toString());
                }
                // Modes 0 and 1 both print over "NET" and mode 2 over "WIFIDIRECT". Any other mode
                // leaves printModelType as it was.
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:" + "WIFI_MODE");
                    CommonVariables.printModelType = "NET";
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:" + "WIFI_DIRECT_MODE");
                    CommonVariables.printModelType = "WIFIDIRECT";
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:" + "SOFT_AP_MODE");
                    CommonVariables.printModelType = "NET";
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已进入printThread线程执行打印作业，先根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                // The connection status is fetched before the series lookup, which reads
                // gAPPCurrentUsePrinterName.
                mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 打印机能力(CommonVariables.printerSeries):" + CommonVariables.printerSeries);
                // Series 1 and 2 get the mono language with SMControlManage(1), and series 3 to 8
                // get colour with SMControlManage(0). Any other series leaves printLanguageType
                // and the control setting unchanged.
                if (CommonVariables.printerSeries == 1 || CommonVariables.printerSeries == 2) {
                    CommonVariables.printLanguageType = "M_GDI";  //(黑白) 打印语言类型
                    SMControlManage(1);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.printerSeries:" + "FB_M_GDI/ADF_M_GDI");
                } else if (CommonVariables.printerSeries == 3 || CommonVariables.printerSeries == 4
                        || CommonVariables.printerSeries == 8 || CommonVariables.printerSeries == 7
                        || CommonVariables.printerSeries == 5 || CommonVariables.printerSeries == 6) {
                    CommonVariables.printLanguageType = "C_GDI";  //彩色打印语言类型
                    SMControlManage(0);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.printerSeries:" + "FB_C_GDI/ADF_C_GDI/SFP_C_GDI/DIRECT/GDI");
                }

                PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Keeps the screen bright for the whole blocking startPrint call. ON_AFTER_RELEASE
                // keeps it lit briefly after release.
                WakeLock mWwakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                mWwakeLock.acquire();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(传入mPrintPresenter.startPrint()前打印参数)printerIP:" + mIp + ", printerPort:9100" + ", printPaperSize:" + mPaperSize + ", printCopies:" + mPrintCopies + ", mPrintDuplex:" + mPrintDuplex);
                // gPrintProgressState and printBoolean mark a job in progress. They are reset
                // after startPrint returns, and message 1 and message 2 bracket the job for the
                // handler.
                CommonVariables.gPrintProgressState = true;
                printBoolean = false;
                handler.sendEmptyMessage(1);
                // Only 300 and 600 select an image set, from gPrintFaxJobPath or
                // gPrintFaxJobPath600. Any other resolution skips startPrint and leaves
                // mPrintResult as it was.
                if (CommonVariables.gResolution == 300) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择300dip分辨率的图片进行打印");
                    mPrintResult = mPrintPresenter.startPrint(mIp, 9100, mPaperSize, mPrintCopies, mPrintDuplex, mPrintCollate, CommonVariables.gPrintFaxJobPath);
                } else if (CommonVariables.gResolution == 600) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择600dip分辨率的图片进行打印");
                    mPrintResult = mPrintPresenter.startPrint(mIp, 9100, mPaperSize, mPrintCopies, mPrintDuplex, mPrintCollate, CommonVariables.gPrintFaxJobPath600);
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintResult:" + mPrintResult);
                CommonVariables.gPrintProgressState = false;
                if (mWwakeLock != null) {
                    mWwakeLock.release();
                }
                StartPrintButtonClick = false;
                printBoolean = true;
                handler.sendEmptyMessage(2);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

    /**
     *设置当前预览页码显示
     */
    private class SetPageIndicatorTextViewThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Shows the current page over the total preview pages, for example "2/5".
                page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());//当前页/总页码
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves preview images for a Gallery. The page list lives in
     * CommonVariables.gPrintFaxPreviewJobPath, and each getView call also updates the shared
     * current-position globals and the prev/next button images as a side effect.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            mContext = c;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        @Override
        public int getCount() {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Document printing reports Integer.MAX_VALUE items, so the Gallery can ask for
            // positions far beyond the real page count. getItem, getItemId and getView therefore
            // all clamp the position to the last page.
            if (!CommonVariables.isStartUpDocumentPrint) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "从相册打印／网页打印／拍照打印 进入, 预览图片数(getCount)为:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
                return CommonVariables.gPrintFaxPreviewJobPath.size();
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "从文档打印 进入, 预览图片数(getCount)为:" + Integer.MAX_VALUE);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object getItem(int position) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            // Clamps to the last index. With 3 paths, position 7 gives 2. With an empty list it
            // gives -1.
            return position < CommonVariables.gPrintFaxPreviewJobPath.size() ? position : CommonVariables.gPrintFaxPreviewJobPath.size() - 1;
        }

        @Override
        public long getItemId(int position) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
                // Same clamping as getItem, so ids stay within the real page range even when
                // getCount is Integer.MAX_VALUE.
                if(position < CommonVariables.gPrintFaxPreviewJobPath.size()) {
                    return position;
                } else {
                    return CommonVariables.gPrintFaxPreviewJobPath.size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the block above throws; the unclamped position is then used as the
            // id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ImageView imageView = null;
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                // Recorded before clamping, so in document mode this can be a very large Gallery
                // position.
                mPosition = position;
                imageView = new ImageView(mContext);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.gPrintFaxPreviewJobPath.size()>0(size:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ")");
                    if(position >= CommonVariables.gPrintFaxPreviewJobPath.size()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                        // Maps an out-of-range Gallery position onto the last page. With 4 paths,
                        // position 9 becomes 3.
                        position = CommonVariables.gPrintFaxPreviewJobPath.size() - 1;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", CommonVariables.currentMyImageViewPath:" + CommonVariables.currentMyImageViewPath);
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() == 1) {
                            CommonVariables.currentPosition = position;
                            CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
                        } else {
                            CommonVariables.currentPosition = position;
                            CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
                        }
                    }
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "abc2_CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                }
                // From here on, position is the clamped value whenever the list is non-empty, so
                // currentPosition never points past the last path.
                CommonVariables.currentPosition = position;
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", CommonVariables.gPrintFaxPreviewJobPath.size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                    // currentPrivewFilePosition selects which path is decoded below. It must be
                    // set before the getScanImageBitmap call.
                    CommonVariables.currentPrivewFilePosition = position;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(小于) size:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", position:" + position + ", CommonVariables.currentPrivewFilePosition:" + CommonVariables.currentPrivewFilePosition);
                    if(CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                        try {
                            // Update the prev/next button images for the current page
                            if (CommonVariables.gPrintFaxPreviewJobPath.size() == 1) {
                                mPrevBtn.setImageResource(R.mipmap.prev_not);
                                mNextBtn.setImageResource(R.mipmap.next_not);
                            } else if (CommonVariables.gPrintFaxPreviewJobPath.size() > 1) {
                                if (position == 0) {
                                    mPrevBtn.setImageResource(R.mipmap.prev_not);
                                    mNextBtn.setImageResource(R.mipmap.next);
                                } else if (position == CommonVariables.gPrintFaxPreviewJobPath.size() - 1) {
                                    mPrevBtn.setImageResource(R.mipmap.prev);
                                    mNextBtn.setImageResource(R.mipmap.next_not);
                                } else {
                                    mPrevBtn.setImageResource(R.mipmap.prev);
                                    mNextBtn.setImageResource(R.mipmap.next);
                                }
                            }
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载--计时开始...");
                            // Decode time is measured in milliseconds and logged only.
                            Date d0 = new Date(System.currentTimeMillis());
                            imageView.setImageBitmap(CommonFunction.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPrivewFilePosition)));
                            Date d1 = new Date(System.currentTimeMillis());
                            long time = d1.getTime() - d0.getTime();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载(加载时间:" + time + " 毫秒 计时结束...");
                        } catch (Exception e) {
                            // Any failure while updating the buttons or decoding the image makes
                            // getView return null instead of a view.
                            return null;
                        }
                    } else {
                        imageView.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap.get(CommonVariables.currentPrivewFilePosition));
                    }
                } else {
                    // The swipe direction is compared as the enum's string form. A LEFT swipe
                    // moves to a later page and a RIGHT swipe moves to an earlier one.
                    if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.LEFT.toString())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "LEFT向左滑时，图片下标加大，向后看图片");
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            CommonVariables.currentPrivewFilePosition = position;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                        } else {
                            // Steps forward only while another page exists, so the index stops at
                            // size - 1.
                            if((CommonVariables.gPrintFaxPreviewJobPath.size() - 1) > CommonVariables.currentPrivewFilePosition) {
                                ++CommonVariables.currentPrivewFilePosition;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            }
                        }
                    } else if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.RIGHT.toString())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + ">RIGHT向右滑时，图片下标减少，向前看图片");
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            CommonVariables.currentPrivewFilePosition = position;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                        } else {
                            // Steps back only while above zero, so the index never goes below 0.
                            if(CommonVariables.currentPrivewFilePosition > 0) {
                                --CommonVariables.currentPrivewFilePosition;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            } else if(CommonVariables.currentPrivewFilePosition == 0) {
                                CommonVariables.currentPrivewFilePosition = 0;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPosition:" + CommonVariables.currentPosition + ", position:" + position);
                            }
                        }
                    }
                    // Whichever branch ran, currentPrivewFilePosition now names the page that will
                    // be shown.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(大于) size:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", position:" + position + "CommonVariables.currentPrivewFilePosition:" + CommonVariables.currentPrivewFilePosition);
                    if(CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                        try {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载--计时开始...");
                            Date d0 = new Date(System.currentTimeMillis());
                            imageView.setImageBitmap(CommonFunction.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPrivewFilePosition)));
                            Date d1 = new Date(System.currentTimeMillis());
                            long time = d1.getTime() - d0.getTime();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call getScanImageBitmap() 预览图片加载(加载时间:" + time + " 毫秒 计时结束...");
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        // This branch reads the bitmap list with the same index that was used for
                        // the path list.
                        imageView.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap.get(CommonVariables.currentPrivewFilePosition));
                    }
                }
                // MATCH_PARENT on both axes together with FIT_CENTER scales the page to fit inside
                // the Gallery, keeps its aspect ratio and centers it.
                imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));//以伸展到充满gallery的方式修改使图片按gallery设定的方式显示
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                // Runs only after the view was built. If saving throws, getView returns null even
                // though the image was already loaded.
                savePrintVariables();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return imageView;
        }
    }

    public class updateAPPCurrentUsePrinterConnectStatus extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

                boolean loopBoolean = true;
                do {
                    if (CommonVariables.gAPPCurrentRunningUI != "ActivityFuncPrint") {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出来自->MainActivity 的'更新打印机连接状态(updateAPPCurrentUsePrinterConnectStatus)'线程");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                        loopBoolean = false;
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤前)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + "(size:" + CommonVariables.gSystemCurrentSSID.length() + ")");
                        // Quotes around the system SSID become spaces and are then trimmed, e.g.
                        // "\"Office\"" becomes "Office", so the contains() test below compares
                        // bare names. gSystemCurrentSSID must not be null here, or the exception
                        // ends this thread.
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('\"', ' ').trim();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤后)System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + "(size:" + CommonVariables.gSystemCurrentSSID.length() + ")");

                        // 2: Wi-Fi Direct 连接模式
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                            // In Wi-Fi Direct mode the status is left unchanged and no UI refresh
                            // is sent; the thread only waits before the next pass.
                            Thread.sleep(30 * 1000);
                        } else if ((CommonVariables.gAPPCurrentSSID != null) && (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) == true)) {

                            // 获取连接打印机连接模式
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                // In mode 1 the printer itself is not probed; the status follows
                                // only the system Wi-Fi state, compared case-insensitively with
                                // "COMPLETED".
                                if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase()) == true) {
                                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                } else {
                                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                }

                                // No refresh is posted while a printer search is running;
                                // searchPrinterDevicesThread posts its own refresh once its
                                // completion step runs.
                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                // Poll intervals differ by case: 5 s in mode 1, 3 s in mode 0, 2 s
                                // when the SSIDs differ, 30 s for Wi-Fi Direct.
                                Thread.sleep(5 * 1000);
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {

                                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", mSearchPrinterDevicesPresenter:" + searchPrinterDevicesPresenter);
                                // With no printer address stored, the connect status keeps its
                                // previous value; only the UI refresh and the sleep follow.
                                if (CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length() > 0) {
                                    // Status becomes true only when the printer probe succeeds and
                                    // the system connection state is also "COMPLETED".
                                    if (searchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC) == true) {
                                        if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase()) == true) {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                        } else {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                        }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:true");
                                    } else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:false");
                                    }
                                }

                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                Thread.sleep(3 * 1000);
                            }
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(APP与System连接的SSID不同, 来自->" + CommonVariables.gAPPCurrentRunningUI + ")System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);

                            // 获取连接打印机连接模式
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                                Thread.sleep(30 * 1000);
                            } else {
                                // Any mode other than Wi-Fi Direct counts as disconnected when the
                                // app SSID is null or not contained in the system SSID.
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                Thread.sleep(2 * 1000);
                            }
                        }
                    }
                } while (loopBoolean);
            } catch (Exception e) {
                // Any exception, including an interrupt during a sleep, ends the polling for good;
                // nothing here restarts it.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns Wi-Fi on, waits for it, runs the Bonjour search when required and always the SoftAP
     * search, then clears the search state and refreshes the UI.
     */
    public class searchPrinterDevicesThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
                ptWifiManager.openDeviceWIFI();

                // 最多等待 8 秒, 直到 Wifi 开启
                try {
                    boolean wifiEnabled = false;
                    int timeCount = 0;
                    do {
                        // The sleep comes before each check, so the first state read is at least 1
                        // s after openDeviceWIFI, and at most 8 reads (about 8 s) happen.
                        Thread.sleep(1 * 1000);
                        ptWifiManager.getWifiState();
                        timeCount++;

                        // Only WIFI_STATE_ENABLED ends the wait early; every other state,
                        // including an unknown one, just logs and keeps waiting.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                            wifiEnabled = true;
                            break;
                        }
                    } while (timeCount < 8);

                    // On timeout the search flag is cleared and message 0 goes to
                    // showAlertDialogHandler before returning, so no search is started.
                    if (!wifiEnabled) {
                        mSearchingPrintDevicesBooleaan = false;

                        showAlertDialogHandler.sendEmptyMessage(0);

                        // Search counters and the timer are reset only when Wi-Fi ended fully
                        // disabled. gSearchingPrintTime becomes 9 * 1000 + 2000 = 11000 ms.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            CommonVariables.gSearchingPrintDevicesCount = 0;

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            CommonVariables.gSearchingPrintTime = 9 * 1000 + 2000;
                        }
                        return;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                    // A failure while waiting returns without posting any UI message.
                    return;
                }

                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices() == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                    searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }


                searchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                searchPrinterDevicesBoolean = false;

                // This flag was set to false just above, so the wait ends at once and the thread
                // moves straight on to the completion steps.
                while (searchPrinterDevicesBoolean) {
                }

                // Completion steps run only when CommonUIManage allows "ActivityPrinterList" for
                // the current activity; otherwise the search flag and count keep their values.
                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                    SMControlManage(2);

                    mSearchingPrintDevicesBooleaan = false;
                    CommonVariables.gSearchingPrintDevicesCount = 0;

                    updateUIHandler.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts message 0 every 2 s so the page indicator follows changes to the preview job list. It
     * loops until interrupted.
     */
    public class updatePageTotalThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    Thread.sleep(2 * 1000);

                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Shows the current preview page over the job count, e.g. page 2 of 5 gives
                    // "2/5". gPrintFaxPreviewJobPath must not be null.
                    page_indicator_tv.setText(mCurrentPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
                    break;
                case 1:
                /* note: 设置'开始打印'不可用 */
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 1, '开始打印'按钮 设置显灰, 不可用.");

                    mStartPrintButton.setEnabled(false);

                    break;
                case 2:
                /* note: 设置'开始打印'可用 */
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 2, '开始打印'按钮 设置显亮, 可用.");
                    mStartPrintButton.setEnabled(true);
                    break;
                case 3:
                    // The popup model is set to 1 before the sending-complete dialog is shown.
                    CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                    LayoutInflater inflater4 = LayoutInflater.from(ActivityFuncPrint.this);
                    final View myview4  = inflater4.inflate(R.layout.sending_data_complete, null);
                    ImageButton controllerImageButton1 = (ImageButton)myview4.findViewById(R.id.sending_data_close);
                    TextView controllerTextview1 = (TextView)myview4.findViewById(R.id.sending_data_message);
                    controllerTextview1.setText(getString(R.string.fax_conteng_sending_complete));

                    final Dialog mSendingCompleteDialog = new AlertDialog.Builder(ActivityFuncPrint.this)
                            .setView(myview4)
                            .create();
                    mSendingCompleteDialog.show();
                    controllerImageButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSendingCompleteDialog.dismiss();
                        }
                    });
                    break;
                case 4:

                    AlertDialog.Builder builder;
                    if (mPrintResult == -1) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    } else if (mPrintResult == -2) {

                        DialogBean bean = new DialogBean();
                        bean.setCancelable(true);
                        bean.setOutCancelable(true);
                        bean.setTitle(getString(R.string.tips_msg).toString());
                        bean.setContent(getString(R.string.printCancelSuccess_msg).toString());
                        bean.setButtonType(DialogBean.DialogButtonType.NoButton);
                        bean.setLayoutResID(R.layout.my_dialog);

                        // Any earlier dialog is cancelled first, so the field only ever holds the
                        // one now shown.
                        if (dialog != null) {
                            dialog.cancel();
                            dialog = null;
                        }

                        dialog = new GlobleDialog(ActivityFuncPrint.this, R.style.theme_dialog_alert, bean);
                        dialog.show();

                        // -2 is the only result that sets the global cancel flag, and it is set
                        // after the dialog is shown.
                        CommonVariables.gCancelPrintJob = true;
                    } else if (mPrintResult == -11) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    } else if (mPrintResult == -21) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.print_PictureTooBig_Error_Msg).toString());
                        builder.create().show();

                    } else if (mPrintResult == -22) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    } else if (mPrintResult == -101) {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.convertBitmap_failed_msg).toString());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    } else {
                        builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.failed_msg).toString());
                        builder.create().show();
                    }

                    break;
                case 5:
                /* note: 设置'开始打印' */
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 5, 将打印预览界面 设置'开始打印'.");
                    mStartPrintButton.setText(R.string.activity_func_print_start);
                    mStartPrintButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mStartPrintButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));
                    break;
                case 6:
                    if (changeDocQualityDialog != null) {
                        changeDocQualityDialog.dismiss();
                    }
                    break;
                case 7:
                    // isDoc must be assigned before message 7 is sent, because unboxing a null
                    // Boolean throws here.
                    if (isDoc && !CommonVariables.gIsDocumentLoadingDone) {
                        // Only the zh language with country cn gets the extra Chinese prefix;
                        // every other locale shows the plain loading text.
                        if (CommonFunction.getLocaleLanguage().equals("zh")) {
                            if (CommonFunction.getLocaleLanguageCountry().equals("cn")) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 7, 将打印预览界面 设置'请稍后,加载中...'.");
                                mStartPrintButton.setText("请稍后," + getString(R.string.loading_msg));
                            } else {
                                mStartPrintButton.setText(R.string.loading_msg);
                            }
                        } else {
                            mStartPrintButton.setText(R.string.loading_msg);
                        }

                        mStartPrintButton.setTextColor(getResources().getColor(R.color.black));
                        mStartPrintButton.setBackground(getResources().getDrawable(R.drawable.common_white_radius6dp_stroke_background));
                        // After switching to the loading look, the button is disabled through
                        // message 1. Message 5 restores the start-print look but does not
                        // re-enable the button; message 2 does that.
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case 8:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动高质量渲染任务 提示框.");
                    showTipDialogForImageQuality();
                    break;
                case 9:
                    loadingHighQuality();
                    break;
                case 10:
                    // Records that the unsupported-print notice has been shown.
                    isShow10 = true;
                    new AlertDialog.Builder(ActivityFuncPrint.this).setTitle(R.string.tips_msg)
                            .setMessage(R.string.no_support_print)
                            .create().show();
                default:
                    break;
            }
        }
    }

    //更新UI的Handler
    public class UpdateUIHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled. Any other message changes nothing, including the
            // first-entry flag.
            if (msg.what == 0) {

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID +
                        ", 打印机连接模式(WIFI_MODE =0、SOFT_AP_MODE =1、WIFI_DIRECT_MODE =3):" + CommonVariables.gAPPCurrentUsePrinterConnectMode +
                        ", 打印机连接状态(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);
                // A successful connection restarts the disconnect counter, so each later dropout
                // is counted from zero.
                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 准备更新打印机状态栏");

                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;

                    // Both branches keep the connected icon. Only the status code differs: 1 while
                    // a search is running, 2 otherwise.
                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                        setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    }
                } else { //打印机连接已断开

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 准备更新打印机状态栏");
                    // With no printer named, a disconnect shows status 0 or searching (1). Status
                    // 3 is used only when a named printer loses its connection.
                    if (CommonVariables.gAPPCurrentUsePrinterName == null) {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机名称为空");
                        // The activity's own search flag is checked before the global search
                        // count. Either one being set shows searching.
                        if (mSearchingPrintDevicesBooleaan) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                            setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        } else if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                            setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未处于搜索打印机状态下, 更新打印机状态栏:显示未连接打印机，setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED)");
                            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);

                        }
                    } else {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机名称为不空:" + CommonVariables.gAPPCurrentUsePrinterName);
                        // Both SSIDs must be present before any comparison. If either is null or
                        // empty, only WIFI_DIRECT mode (2) updates the bar. WIFI_MODE and
                        // SOFT_AP_MODE then leave it as it was.
                        if (CommonVariables.gSystemCurrentSSID != null && CommonVariables.gAPPCurrentSSID != null && !CommonVariables.gSystemCurrentSSID.isEmpty() && !CommonVariables.gAPPCurrentSSID.isEmpty()) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID不为空:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID不为空:" + CommonVariables.gAPPCurrentSSID);
                            // Connection modes handled here: 0 is WIFI_MODE, 1 is SOFT_AP_MODE and
                            // 2 is WIFI_DIRECT. Any other value leaves the status bar unchanged.
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) { //WIFI_MODE
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:WIFI_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) { //模式1下用contains代替(或startWith)

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID相同:" + CommonVariables.gSystemCurrentSSID);
                                    // While a search runs, the counter restarts from 0, so time
                                    // spent searching never adds up toward a disconnect.
                                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                        setPrinterName();
                                        setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                    } else {

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功 或 连接已断开，setPrinterStatus(PRINTER_STATUS_CONNECTED 或 PRINTER_STATUS_NOT_CONNECTED2)");
                                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);

                                        // The first update after entering the screen skips the
                                        // debounce and shows disconnected immediately, so the
                                        // screen never opens with a stale connected state.
                                        if (CommonVariables.isFirstTimeEnterCurrentUI == true) { //无需等断连频率大于指定次数,直接认定为断开连接

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "首次进入当前UI界面,针对通过onCreate()进入(不需要检测断连频率), 更新打印机状态栏:显示连接已断开");
                                            setPrinterName();
                                            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);

                                        } else {

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "非首次进入当前UI，非针对通过onCreate()进入(需要检测断连频率)");
                                            // The test is strictly greater. With a limit of 10,
                                            // only the 11th consecutive tick with a matching SSID
                                            // and no search shows disconnected. Until then the
                                            // status bar keeps whatever it last showed, which
                                            // smooths over brief dropouts.
                                            if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 更新打印机状态栏:显示连接已断开");
                                                setPrinterName();
                                                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                            }
                                        }
                                    }
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID不相同(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ", gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 更新打印机状态栏:显示连接已断开");

                                    // Presetting the counter to the limit means a later tick with
                                    // a matching SSID but no search raises it to limit + 1, which
                                    // passes the strict > test at once. With a limit of 10 the
                                    // counter becomes 10, then 11 on the next such tick, and
                                    // disconnected is shown without waiting another ten ticks.
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit;
                                    setPrinterName();
                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                }
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) { //SOFT_AP_MODE

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:SOFT_AP_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) { //模式2下用contains代替(或startWith)

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID相同:" + CommonVariables.gSystemCurrentSSID);
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System与APP连接的SSID不相同(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ", gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 更新打印机状态栏:显示连接已断开");

                                    // Same preset as in WIFI_MODE, so a later WIFI_MODE tick with
                                    // a matching SSID reports disconnected on its first increment.
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    setPrinterName();
                                }
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) { //WIFIDirect模式

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    setPrinterName();
                                } else {

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                    setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                    setPrinterName();
                                }
                            }
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System或APP当前连接的SSID为空");
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) { //WIFIDirect模式
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:" + CommonVariables.gSystemCurrentSSID + ", APP当前连接的SSID:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    setPrinterName();
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                    setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                    setPrinterName();
                                }
                            }
                        }
                    }
                }
                // This is cleared after every what == 0 message, whatever branch ran, so only the
                // first update after entry bypasses the disconnect counter.
                CommonVariables.isFirstTimeEnterCurrentUI = false;
            }
        }
    }

    /**
     * Single handler for the printer Wi-Fi setup flow, keyed on msg.what. It is created with the
     * no-argument Handler constructor while the activity is built, so it runs on the main thread.
     * Background threads send empty messages here so that every dialog is shown on the UI thread.
     */
    public class HanderNew extends Handler {
        /**
         * Holds the progress dialog from case 5 so that cases 4, 6, 8 and 13 can close it. The
         * handler is one field of the activity, so only the latest case 5 dialog is tracked; an
         * earlier one is overwritten without being dismissed.
         */
        AlertDialog dialog4;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: { // 收到 线程 发的消息
                    // Expects case 3 to have created mQRWifidirectDialog before message 1 arrives.
                    // Unlike case 4, this path does not check for null.
                    mQRWifidirectDialog.dismiss();
                    // Every path that closes the connecting dialog clears this flag; otherwise
                    // case 3 would never show the dialog again.
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    // With request code 0 the setup is finished here. With code 1,
                    // gIsSettingPrinterWifi stays set until a later message or button clears it.
                    if (mRequestCode == 0)
                        CommonVariables.gIsSettingPrinterWifi = false;
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else
                        updateUIHandler.sendEmptyMessage(0);
                    break;
                }case 2: {
                    // Marks the QR-code connection as failed (2). A retry sets it back to 0 before
                    // it restarts the connect thread.
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    CommonVariables.gConnectedToast = false;
                    LayoutInflater dialogInflater = LayoutInflater.from(ActivityFuncPrint.this);
                    View button = dialogInflater.inflate(R.layout.connect_ap_fail_dialog, null);
                    Button conclose = (Button) button.findViewById(R.id.popup_window_cancel_btn);
                    TextView conclose1 = (TextView) button.findViewById(R.id.textView0);
                    TextView settingWifi = (TextView) button.findViewById(R.id.textView00);
                    Button connect = (Button) button.findViewById(R.id.popup_window_connect_btn);
                    conclose1.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;
                    final Dialog mDialog18 = new AlertDialog.Builder(ActivityFuncPrint.this).setView(button).setCancelable(false).create();
                    mDialog18.show();

                    conclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    //跳转到系统的WIFI列表进行连接
                    settingWifi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        }
                    });

                    //重新连接去二维码里面读到的Wifi对应的SSID和PassWord
                    connect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();

                            // Reset order matters: the close and result flags and
                            // qRCodeWifiSSIDSuccess are cleared before connectWIFIThread starts,
                            // so the thread does not read the result of the failed attempt.
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            // Shows the connecting dialog again through case 3, which skips it if
                            // one is already open.
                            wifiSettingHandler.sendEmptyMessage(3);
                            // gCurrentSSID holds the filtered form of the QR-code SSID, while
                            // wifiConnect below gets the raw SSID and password.
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);

                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);

                            ActivityFuncPrint.this.new connectWIFIThread().start();
                        }
                    });

                    break;
                }
                // Connecting dialog for the QR-code SSID. gIsShowQRWifidirectDialog keeps retries
                // from stacking a second copy.
                case 3:
                    if (!CommonVariables.gIsShowQRWifidirectDialog) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;
                        LayoutInflater inflater = LayoutInflater.from(ActivityFuncPrint.this);
                        View qrWifidirectView = inflater.inflate(R.layout.connect_ap_dialog, null);
                        TextView content = (TextView) qrWifidirectView.findViewById(R.id.connect_ap_content);
                        content.setText(getString(R.string.activity_printer_list_popup_connecting) + "...\n" + CommonVariables.qRCodeWifiSSID);
                        SimpleDraweeView gif = (SimpleDraweeView) qrWifidirectView.findViewById(R.id.connect_ap_waiting);
                        // Autoplay is on so the waiting image animates without a separate start
                        // call.
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build();
                        gif.setController(controller);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                        builder.setView(qrWifidirectView).setCancelable(false);
                        mQRWifidirectDialog = builder.create();
                        mQRWifidirectDialog.show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;

                // Success path: closes any progress dialogs, ends the setup, then shows a result
                // dialog with a countdown.
                case 4:
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    // 取消连接二维码进度框
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    CommonVariables.gIsSettingPrinterWifi = false;

                    // Request code 1 moves the phone back to the network that was just configured,
                    // using mWifiSSIDName and passStr. passStr starts empty, so an open network is
                    // assumed unless it has been set.
                    if(mRequestCode==1){
                        CommonFunction.exchangeWifiBeforeStartApp();
                        mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName, passStr);

                        // With no Bonjour name known, the printer's status cannot be followed, so
                        // the user is told to reconnect and search by hand.
                        if (CommonVariables.gBonjourName != null) {
                            new updateBonjourStatusThread().start();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                            builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
                            builder.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }

                    // 配网成功提示框，带倒计时
                    LayoutInflater dialogInflater1 = LayoutInflater.from(ActivityFuncPrint.this);
                    View successDialogView = dialogInflater1.inflate(R.layout.seting_printer_to_wifi_success_dia, null);
                    TextView timerTextView = (TextView) successDialogView.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView titleTextView = (TextView) successDialogView.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView contentTextView = (TextView) successDialogView.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button sureButton = (Button) successDialogView.findViewById(R.id.printer_to_wifi_success_dia_sure);

                    contentTextView.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
                    CommonFunction
                            .showTimeCounterDia(new AlertDialog.Builder(ActivityFuncPrint.this),
                                    timerTextView,
                                    successDialogView);
                    break;

                // Progress dialog while the printer takes the new network settings. It is stored
                // in dialog4 for later dismissal and cannot be cancelled by the user.
                case 5:

                    LayoutInflater dialogInflater2 = LayoutInflater.from(ActivityFuncPrint.this);
                    View qrWifidirectView1 = dialogInflater2.inflate(R.layout.connect_ap_dialog, null);
                    TextView contextTextView = (TextView) qrWifidirectView1.findViewById(R.id.connect_ap_content);
                    contextTextView.setText(getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2));
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
                    builder.setView(qrWifidirectView1);
                    builder.setCancelable(false);
                    dialog4 = builder.create();
                    dialog4.show();
                    break;
                // Password prompt. gIsShowDialog is shared with case 13, so only one of these
                // prompts can be open. Nothing in this handler sets it back to false.
                case 6:

                    if (!CommonVariables.gIsShowDialog) {

                        CommonVariables.gIsShowDialog = true;//提示框弹出的标志
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater dialogInflater = LayoutInflater.from(ActivityFuncPrint.this);
                        View mView = dialogInflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) mView.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) mView.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) mView.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView) mView.findViewById(R.id.go_on);
                        TextView mCancle = (TextView) mView.findViewById(R.id.cancle_tv);

                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    // Changing the input type can move the cursor, so the
                                    // selection is put back at the end of the text in both
                                    // branches.
                                    mWifiPass.setInputType(0x90);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(0x81);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        // Pre-fills the SSID field with the target network. The user may edit it,
                        // and the edited name is what gets saved on continue.
                        mWifiSSID.setText(mWifiSSIDName); // 提示要设置成哪个WIFI
                        final Dialog mDialog = new AlertDialog.Builder(ActivityFuncPrint.this)
                                .setView(mView)
                                .setCancelable(false)
                                .create();
                        mDialog.show();

                        mGoOn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                // The SSID is saved before httpPostThread starts, so the thread
                                // and the later messages 4 and 5 use the edited name.
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        });

                        mCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }

                    break;
                // Asks the user to confirm switching the printer from gPrinterConnectedSSID to
                // mWifiSSIDName.
                case 7:

                    final AlertDialog alertDialog = new AlertDialog.Builder(ActivityFuncPrint.this)
                            .setMessage(getString(R.string.msg_setting_case4_content_1) + CommonVariables.gPrinterConnectedSSID + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_2))
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {


                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }

                            })
                            .setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // A network with a password goes through the prompt in case 6.
                                    // An open network is sent to the printer at once and the
                                    // progress dialog is shown.
                                    if (mConnectedWifiHasPassword) {
                                        wifiSettingHandler.sendEmptyMessage(6);

                                    } else {

                                        new httpPostThread().start();
                                        wifiSettingHandler.sendEmptyMessage(5);
                                    }
                                }
                            })
                            .setCancelable(false)
                            .create();
                    alertDialog.show();
                    break;
                // Setup failed: the progress dialog is replaced by a failure dialog offering
                // cancel or a retry.
                case 8:
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    LayoutInflater dialogInflater3 = LayoutInflater.from(ActivityFuncPrint.this);
                    View failDialogView = dialogInflater3.inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
                    TextView link1TextView = (TextView) failDialogView.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView link2TextView = (TextView) failDialogView.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button cancleButton = (Button) failDialogView.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button redoButton = (Button) failDialogView.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    final Dialog dialog8 = new AlertDialog.Builder(ActivityFuncPrint.this).setCancelable(false)
                            .setView(failDialogView).create();
                    dialog8.show();
                    link1TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    link2TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    cancleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    redoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();

                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;

                            // Same retry sequence as case 2, except that
                            // checkPrinterConnectedThread is also started, so both threads run
                            // together.
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);

                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);

                            ActivityFuncPrint.this.new connectWIFIThread().start();
                            ActivityFuncPrint.this.new checkPrinterConnectedThread().start();
                        }
                    });


                    break;
                // Failure dialog with a link to the system Wi-Fi settings. Under request code 1
                // the connecting dialog is closed first so the two do not overlap.
                case 9: {
                    if (mRequestCode == 1 && mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    AlertDialog.Builder builder9 = new AlertDialog.Builder(ActivityFuncPrint.this);
                    LayoutInflater layoutInflater = LayoutInflater.from(ActivityFuncPrint.this);
                    View mView = layoutInflater.inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
                    TextView goToSetting = (TextView) mView.findViewById(R.id.go_to_setting);
                    ImageView tipArrow = (ImageView) mView.findViewById(R.id.tip_arrow);
                    // 引导到WIFI设置
                    builder9.setView(mView)
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            })
                            .setCancelable(false)
                            .setPositiveButton(
                                    R.string.msg_redo,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                            // The retry only does anything under request code 1.
                                            // With any other code the button just closes the
                                            // dialog.
                                            if (mRequestCode == 1) {
                                                setConnectWIFIClose(false);
                                                setConnectWIFIResult(false);
                                                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                                wifiSettingHandler.sendEmptyMessage(3);
                                                // mWifiSSIDName is taken from the filtered current
                                                // system SSID before the phone switches to the
                                                // QR-code network, so the name can be used for the
                                                // way back later.
                                                mWifiSSIDName = CommonFunction
                                                        .filterString(CommonVariables.gSystemCurrentSSID);
                                                CommonVariables.gCurrentSSID = CommonFunction
                                                        .filterString(CommonVariables.qRCodeWifiSSID);
                                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                                new connectWIFIThread().start();
                                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                                new checkPrinterConnectedThread().start();
                                            }
                                        }
                                    }).create().show();
                    goToSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    goToSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    tipArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                // Same prompt as case 6, but with dialog buttons and no text watchers. If the SSID
                // is unchanged, the HTTP request is not sent again.
                case 13: {
                    if (!CommonVariables.gIsShowDialog) {

                        CommonVariables.gIsShowDialog = true;//提示框弹出的标志
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        LayoutInflater dialogInflater = LayoutInflater.from(ActivityFuncPrint.this);
                        View mView = dialogInflater.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) mView.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) mView.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) mView.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(0x90);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(0x81);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName); // 提示要设置成哪个WIFI
                        new AlertDialog.Builder(ActivityFuncPrint.this).setView(mView).setCancelable(false)
                                .setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // 如果发现输入WIFI名字与接到手机的广播名一样 则不再发WiFi的http消息
                                        if (mWifiSSIDName.equals(mWifiSSID.getText().toString())) {
                                            wifiSettingHandler.sendEmptyMessage(5);
                                            new SleepThread().start();
                                        } else { // 否则还得发消息
                                            // Changed SSID: the new name is stored before the
                                            // request thread starts, as in case 6.
                                            mWifiSSIDName = mWifiSSID.getText().toString();
                                            new httpPostThread().start();
                                            wifiSettingHandler.sendEmptyMessage(5);
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        }).create().show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }

                    break;
                }

            }
        }
    }

    /**
     * Delay that stands in for a network round trip. Message 4 is sent from this background thread
     * and handled on the main thread.
     */
    public class SleepThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // If the sleep is interrupted, the exception skips the send, so message 4 never
                // arrives and the progress dialog from case 5 stays open.
                sleep(3000L);
                wifiSettingHandler.sendEmptyMessage(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 警告框处理
	 */
	public class ShowAlertDialogHandler extends Handler {
		/**
		 * Handles codes 0, 2, 11, 6 and 3; any other code only writes the entry and exit logs.
		 */
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(try)正常 进入...");

				switch (msg.what) {
					case 0:
						String nonetworkMsgStr = ActivityFuncPrint.this.getString(R.string.nonetwork_msg).toString();
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + nonetworkMsgStr + "' 提示框.");
						// Printer status is reset before the popup check, so it changes even when
						// the dialog is suppressed.
						setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
						// Shows the dialog only while the shared popup mode is not 1. Once it is
						// 1, every later message here is only logged, and nothing in this handler
						// sets it back.
						if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
							// The mode is set before the dialog is built, so the next message
							// already sees 1 and cannot stack a second dialog.
							CommonVariables.gAPP_AlertDialog_PopupModel = 1;
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
							builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
									.setMessage(nonetworkMsgStr);
							AlertDialog alertDialog = builder.create();
							// A tap outside the dialog dismisses it.
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();
						}
						break;
					case 2:
						// Unlike codes 0 and 11, a Wi-Fi-off message leaves printer status
						// untouched.
						String mStrWifiClose = ActivityFuncPrint.this.getString(R.string.system_wifi_close).toString();
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + mStrWifiClose + "' 提示框.");
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
						if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
							CommonVariables.gAPP_AlertDialog_PopupModel = 1;
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
							builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
									.setMessage(mStrWifiClose);
							AlertDialog alertDialog = builder.create();
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();
						}
						break;
					case 11:
						String mStrPermissionsCoarseLocation = ActivityFuncPrint.this.getString(R.string.permissions_notAccessCoarseLocation).toString();
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + mStrPermissionsCoarseLocation + "' 提示框.");
						// As with code 0, the status reset happens whether or not the dialog
						// appears.
						setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
						if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
							CommonVariables.gAPP_AlertDialog_PopupModel = 1;
							AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
							builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
									.setMessage(mStrPermissionsCoarseLocation);
							AlertDialog alertDialog = builder.create();
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();
						}
						break;
					case 6:
						// This inner catch swallows failures, so the outer log still reports a
						// normal exit for codes 6 and 3.
						try {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + ActivityFuncPrint.this.getString(R.string.tip_printer_connected2).toString() + "' 提示框.");
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
							if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
								CommonVariables.gAPP_AlertDialog_PopupModel = 1;
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
								builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
										.setMessage(ActivityFuncPrint.this.getString(R.string.tip_printer_connected2).toString());
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							String msgStr = ActivityFuncPrint.this.getString(R.string.toPrnterConnectFail_msg).toString();
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")弹出 '" + msgStr + "' 提示框.");
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")上一个提示框弹出模式为(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
							if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ") 弹出提示框.");
								CommonVariables.gAPP_AlertDialog_PopupModel = 1;
								AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncPrint.this);
								builder.setTitle(ActivityFuncPrint.this.getString(R.string.tips_msg).toString())
										.setMessage(msgStr);
								AlertDialog alertDialog = builder.create();
								alertDialog.setCanceledOnTouchOutside(true);
								alertDialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(try)正常 退出...");
			} catch (Exception e) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Case)异常 退出...");
				e.printStackTrace();
			}
		}
	};
}
