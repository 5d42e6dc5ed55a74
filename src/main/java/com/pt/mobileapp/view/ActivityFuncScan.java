package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.MyProgressDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.scanpresenter.ScanPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan screen activity; all state below lives only as long as this activity instance.
 */
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private IntentFilter filter;
    private String [][] techLists;

    private ScanPresenter mScanPresenter = null;

    /**
     * Public and not final, so any class can reassign this log tag at runtime.
     */
    public static String TAG = "ActivityFuncScan";

    private List<String> scanImageFileListPath = null;

    private boolean cancelScan = false;
    private boolean mUserCancelScan = false;
    private boolean endScan = false;

    //cancel ip search
    private int cancelIpSearch = 0;

    private EditText scanImageFolderName_Et;

    private String scanImageFileName;
    private String scanImageFilePath;

    private ImageButton mShareButton;
    private ImageButton mMoreSettingBtn;
    private ImageView mActionbarBackBtn;
    private Intent mData;

    private Button mParamScanSourceButton;
    private Button mParamScanModeButton;
    private Button mParamScanResolutionButton;
    private Button mParamScanAreaButton;

    //跳转到连接打印机 按钮
    private Button mWifiDirect;
    private Button mWifiSetting;

    /**
     * Dialog constants must keep distinct values, or code comparing them cannot tell the dialogs
     * apart.
     */
    public static final int RECONNECT_DIALOG = 1;
    public static final int GPS_DIALOG = 0;
    public static final int PERMISSION_DIALOG = 2;

    /**
     * NOT_CONNECTED2 is its own value, 3, not an alias of NOT_CONNECTED, 0, so a comparison
     * against one never matches the other.
     */
    public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
    public static final int PRINTER_STATUS_SEARCHING = 1;
    public static final int PRINTER_STATUS_CONNECTED = 2;
    public static final int PRINTER_STATUS_NOT_CONNECTED2 = 3;

    private int selectScannable = 0;
    private int selectScannerIdx = 0;


    private Button mStartScanButton;
    private Gallery mScanPreViewImageGallery;
    /**
     * One-based, so the first page is 1, not 0.
     */
    private int currentPageNum = 1;


    private ScanPopupWindow scanResourcePopupWindow;
    private ScanPopupWindow scanModePopupWindow;

    private ScanPopupWindow scanPaperPopupWindow_CorrespondFlatbed;
    private ScanPopupWindow scanPaperPopupWindow_CorrespondAdf;

    private ScanPopupWindow scanResolutionPopupWindow_CorrespondFlatbed;
    private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdf;
    private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdfDouble;


    /**
     * The suffix carries the leading dot, while formatMode below holds the bare "jpg".
     */
    final String SUFFIX = ".jpg";
    /**
     * Raw list, so elements come back as Object and need a cast when read.
     */
    private List scanImageFileNameArray = new ArrayList<>();

    private MyProgressDialog mScanProgressDialog;

    private CustomDatabaseHelper dbHelper = null;
    private SQLiteDatabase db = null;
    private String formatMode = "jpg";


    private RadioGroup mFormatchoose;
    private RadioButton mPdfFormat;
    private RadioButton mJpgFormat;
    private DrawerLayout dl_layout;


    private int scanProgressCurrentValue;

    private ProgressDialog progressDlg;
    private ProgressDialog scanProgressDialog;

    private boolean scanImageButton_Vaild = true;


    /**
     * Null until a start or end state is first stored, so readers must handle null.
     */
    private String isScanStartOrEnd = null;

    private DateFormat dataformat;

    /**
     * Both config objects are built when the activity object is constructed, before onCreate runs.
     */
    ConfigFileReadWrite.ScanConfigFileReadWrite mScanConfig =
            new ConfigFileReadWrite.ScanConfigFileReadWrite();

    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();



    //for dialog

    AlertDialog dia = null;
    private TextView mPageIndicatorTextView = null;
    /**
     * One-based like currentPageNum, and public, so other classes can read or change it.
     */
    public int pCurrentScanPreviewPage = 1;

    String[] pdfPics;

    //wifi direct ui
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mParamLayout;
    private ConstraintLayout mDrawerLayout;
    private LinearLayout mSearchPrinterLayout;
    private LinearLayout mConnectingPirnterLayout;
    private ConstraintLayout mPrinterViewLayout;
    private LinearLayout mQRScanLayout;
    private TextView mPrinterViewTextView;
    private ImageView mPrinterStatusImageView;
    private ImageButton mQRButton;
    private TextView mQRTip;

    //qr scan tip Dialog
    private Dialog mQRscanTipDialog;
    AlertDialog mQRWifidirectDialog;

    //PrintParamSetting
    RadioGroup mRg1;
    RadioGroup mRg2;
    RadioGroup mRg3;
    RadioGroup mRg4;

    RadioGroup mRg5;
    RadioGroup mRg6;


    RadioButton mRbA4;
    RadioButton mRbA5;
    RadioButton mRbB5;
    RadioButton mRbLetter;
    RadioButton mRbAdfA4;
    RadioButton mRbAdfA5;
    RadioButton mRbAdfB5;
    RadioButton mRbAdfA6;
    RadioButton mRbAdfLetter;
    RadioButton mRbAdfLegal;
    RadioButton mRbAdfFolio;

    RadioButton mRbFullFlabted;

    RadioButton mRbPdf;
    RadioButton mRbJpeg;

    private Button mFinishSelected;
    private Button mReset;

    private View.OnClickListener mOnClickLisnter;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    TextView mGoOn;//继续打印
    private Dialog dialog;

    private boolean mSearchingPrintDevicesBooleaan = false;
    private boolean searchPrinterDevicesBoolean = true;

    boolean isLastIn = false;
    /**
     * Null until a wake lock is assigned.
     */
    PowerManager.WakeLock mWakeLock = null;

    boolean mScanFileIsExists = true;

    private long lastClickTime = 0;
    private long currentClickTime = 0;
    private int mClickCount = 0;



    private boolean mSaveFlag = false;



    String targetPDF;
    private boolean mIsWifi = false;
    /**
     * Start empty rather than null, so string calls on them work before any network is chosen.
     */
    private String mWifiSSIDName = "";
    private String passStr = "";
    private EditText mWifiPass;
    private CheckBox mWifiCheck;
    private EditText mWifiSSID;
    private boolean mConnectedWifiHasPassword;
    private TextView mSearchingTv;
    /**
     * -1 means no request code has been stored yet.
     */
    private int mRequestCode = -1;



    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;

    private int mResultCode;


    private int btnh;

    private CountDownTimer timer;



    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    /**
     * Built with the activity and public, so code outside this class can reach them.
     */
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew handler = new HanderNew();
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();


}
