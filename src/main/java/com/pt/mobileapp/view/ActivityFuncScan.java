/*
 * Runs the scan screen. It loads the saved scan settings into ScanVariables.scanParamValue, lets
 * the user change them through option popups and a side drawer, starts a scan through
 * ScanPresenter, collects each finished page, and then saves the pages as named jpg files or as
 * one pdf with a database row for each saved file. During a scan, waitAndRenameRawFileThread polls
 * the presenter, renames each page and posts to ScanVariables.scanHandler. At the same time
 * CheckPrintingErrorStateThread watches scanProgressCurrentValue and the shared connection flags
 * and turns failures into alerts and cancelScan. Printer connection state lives in
 * CommonVariables: updateAPPCurrentUsePrinterConnectStatus refreshes it in a loop and
 * UpdateUIHandler redraws the status bar from it. A scanned QR code starts a second flow through
 * HanderNew and the connect, check, post and get threads, which join the printer's WiFi and can
 * hand it another network's name and password.
 */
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
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.AdapterView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import android.net.Uri;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.Manifest;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.WindowManager;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import java.lang.reflect.Field;
import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import android.util.Base64;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import android.text.InputType;

/** 扫描功能界面
 *
 * Scan screen activity; all state below lives only as long as this activity instance.
 *
 * Scan screen: shows printer connection state in the action bar and a status panel, and lets the
 * user set scan source, mode, resolution, paper size and file format, with extra settings in a
 * side drawer.
 *
 * Scan screen. One click listener dispatches on view identity for printer search, QR, scanning and
 * the scan parameter popups. A radio listener keeps the paper size groups in the settings drawer
 * mutually exclusive.
 *
 * Screen that lets the user name the files just scanned and save them either as separate jpg files
 * or as one pdf.
 *
 * Scan settings screen. It stores the chosen paper size and file format in the global
 * ScanVariables.scanParamValue and formatMode, and it handles a scanned QR code by joining the
 * printer WiFi it names.
 *
 * This screen keeps the printer status bar in step with the shared connection state in
 * CommonVariables. It also shows scan progress while pages are being collected.
 *
 * This screen drives the scan-to-configure flow. Its dialogs are opened by messages to handler,
 * and shared flags in CommonVariables stop the same dialog from opening twice.
 */
@SuppressWarnings("deprecation")
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {

    /**
     * NFC foreground-dispatch parts built by nfcInit. They stay null unless
     * CommonVariables.isStartNFC was set when onCreate ran. onPause and onResume touch the adapter
     * only when isDeviceSupportNFC is also true, and nfcInit sets that flag only when an adapter
     * was found.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private IntentFilter filter;
    private String [][] techLists;

    /**
     * A new presenter is made each time a scan starts. waitAndRenameRawFileThread, renameRawFile
     * and cancelScanThread all call into it, so it has to be assigned before any of those threads
     * start; the click handler assigns it just before startScan.
     */
    private ScanPresenter mScanPresenter = null;

    public static String TAG = "ActivityFuncScan";

    /**
     * Absolute paths of the pages kept in the current scan, in page order. renameRawFile appends
     * one path per kept page and the start button clears the list for a new scan. The gallery
     * adapter, the page indicator and the save dialog all read it; the save dialog assumes at
     * least one entry.
     */
    private List<String> scanImageFileListPath = null;

    /**
     * Set to true by cancelScanThread and by CheckPrintingErrorStateThread, and read by
     * waitAndRenameRawFileThread to stop polling progress. It is volatile because these three run
     * on different threads, so a write from one must be seen by the polling loop of another
     * without a lock.
     */
    private volatile boolean cancelScan = false;
    /**
     * True once the user pressed Cancel on the progress dialog. The start button clears it for
     * each scan. CheckPrintingErrorStateThread reads it to end its connection wait early and to
     * skip the connection-failure alert when a scan was stopped on purpose.
     */
    private boolean mUserCancelScan = false;
    private boolean endScan = false;

    //cancel ip search
    private int cancelIpSearch = 0;

    private EditText scanImageFolderName_Et;

    /**
     * Name and path of the last page that renameRawFile handled. The save dialog reuses
     * scanImageFilePath to find the folder for new file names and moves it to each renamed file
     * before recording that file in the database.
     */
    private String scanImageFileName;
    private String scanImageFilePath;

    private ImageButton mShareButton;
    private ImageButton mMoreSettingBtn;
    private ImageView mActionbarBackBtn;
    /**
     * Result intent of the QR scan from onActivityResult. It is kept, together with mResultCode,
     * so the tip dialog buttons and the location-permission callback can run
     * receiveQRInfoAndHandle again later with a different request code.
     */
    private Intent mData;

    /**
     * Each button shows the current value of one scan parameter and opens its option popup when
     * tapped. Their text is set from the config file in _onCreateInitOthers, rewritten by
     * scanHandler messages 0 to 3 after a change, and forced back by scanPopupWindowInit when the
     * printer series lacks a value.
     */
    private Button mParamScanSourceButton;
    private Button mParamScanModeButton;
    private Button mParamScanResolutionButton;
    private Button mParamScanAreaButton;

    //跳转到连接打印机 按钮
    private Button mWifiDirect;
    private Button mWifiSetting;

    /**
     * Type codes for showDialog1. They choose the right button's label and what the buttons do;
     * RECONNECT_DIALOG also swaps the labels so that the left button confirms and the right one
     * cancels.
     */
    public static final int RECONNECT_DIALOG = 1;
    public static final int GPS_DIALOG = 0;
    public static final int PERMISSION_DIALOG = 2;

    /**
     * Codes for setPrinterStatus. Only NOT_CONNECTED, CONNECTED and NOT_CONNECTED2 have a case
     * there. NOT_CONNECTED2 is the panel used when a printer is known but has dropped,
     * NOT_CONNECTED the one used when no printer is set.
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
     * Page number handed to ScanPresenter, starting at 1. waitAndRenameRawFileThread sets it back
     * to 1 for each scan and advances it after each page it keeps; after the loop it is one past
     * the last kept page.
     */
    private int currentPageNum = 1;


    /**
     * Option popups built by scanPopupWindowInit. Which ones are built depends on the printer
     * series, so the ADF resolution, ADF paper and duplex resolution popups can be left null or
     * left over from an earlier build for some series.
     */
    private ScanPopupWindow scanResourcePopupWindow;
    private ScanPopupWindow scanModePopupWindow;

    private ScanPopupWindow scanPaperPopupWindow_CorrespondFlatbed;
    private ScanPopupWindow scanPaperPopupWindow_CorrespondAdf;

    private ScanPopupWindow scanResolutionPopupWindow_CorrespondFlatbed;
    private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdf;
    private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdfDouble;


    final String SUFFIX = ".jpg";
    /**
     * File names, without folders, of the kept pages, filled by renameRawFile in step with
     * scanImageFileListPath.
     */
    private List scanImageFileNameArray = new ArrayList<>();

    /**
     * Progress dialog of the running scan. It is created when a scan starts; scanHandler's cases
     * and the worker threads call isShowing and cancel on it, so the messages that reach those
     * cases come from a scan that created it.
     */
    private MyProgressDialog mScanProgressDialog;

    /**
     * The database helper and connection are opened at the start of searchScanFileCount and
     * insertScanImageFolderAndScanImageFileData and closed and set to null at their end, so both
     * are null between calls.
     */
    private CustomDatabaseHelper dbHelper = null;
    private SQLiteDatabase db = null;
    /**
     * Save format, either "jpg" or "pdf". The drawer's confirm button and reset set it.
     * renameRawFile reads it to pick the page file prefix and the save dialog reads it to decide
     * between renaming pages and building a pdf.
     */
    private String formatMode = "jpg";


    private RadioGroup mFormatchoose;
    private RadioButton mPdfFormat;
    private RadioButton mJpgFormat;
    private DrawerLayout dl_layout;


    /**
     * Progress of the current page. It is 0 to 100 while scanning, a negative code from the
     * presenter (-1 to -7) for a scanner error, or -11, which waitAndRenameRawFileThread sets when
     * a renamed page file is missing. The waiting thread, the error-watch thread and scanHandler
     * all read or write it.
     */
    private int scanProgressCurrentValue;

    private ProgressDialog progressDlg;
    private ProgressDialog scanProgressDialog;

    /**
     * Set back to true whenever a page finishes and whenever any scan error dialog is cancelled.
     */
    private boolean scanImageButton_Vaild = true;


    /**
     * Set to "end" each time a finished page arrives in scanHandler.
     */
    private String isScanStartOrEnd = null;

    private DateFormat dataformat;

    /**
     * Reads and writes the scan parameter file. scanHandler writes it after every parameter change
     * so the choice survives a restart of the screen, and _onCreateInitOthers reads it before
     * labelling the buttons.
     */
    ConfigFileReadWrite.ScanConfigFileReadWrite mScanConfig =
            new ConfigFileReadWrite.ScanConfigFileReadWrite();

    /**
     * Writes the current printer details to the device config file after a QR connection attempt
     * or after a network search matched a printer.
     */
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();



    //for dialog

    AlertDialog dia = null;
    private TextView mPageIndicatorTextView = null;
    /**
     * 1-based number of the page selected in the gallery. The start button sets it to 0 for a new
     * scan; the gallery selection listener keeps it in step afterwards.
     */
    public int pCurrentScanPreviewPage = 1;

    /**
     * Page URIs, each "file:" followed by a page path, handed to CommonFunction.toPDF.
     */
    String[] pdfPics;

    //wifi direct ui
    private ConstraintLayout mPrinterStatusSearchingLayout;
    /**
     * Status panels inside mPrinterStatusLayout. setPrinterStatus hides all four, then shows the
     * one for the requested code and changes the outer panel's height to fit it.
     */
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
    /**
     * Connecting dialog of the QR flow. HanderNew message 3 creates it and messages 1, 2, 4 and 9
     * close it, with CommonVariables.gIsShowQRWifidirectDialog recording whether it is up so
     * message 3 never stacks a second one.
     */
    AlertDialog mQRWifidirectDialog;

    //PrintParamSetting
    RadioGroup mRg1;
    /**
     * Paper groups 1 and 2 serve the flatbed source and groups 3 to 5 the ADF sources; mRg6 picks
     * the file format. mOnCheckedChangeListener keeps one paper choice across the groups of one
     * source, and saveScanVariables reads them in a fixed order.
     */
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

    /**
     * Both listeners are built in _onCreateInitOnClickLisnter. The other init helpers pass these
     * field values to the views, so that method must run first or the views get null listeners.
     */
    private View.OnClickListener mOnClickLisnter;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    TextView mGoOn;//继续打印
    /**
     * The GlobleDialog currently shown by showDialog1. A new call cancels the old one before
     * replacing it, so at most one of these dialogs is open at a time.
     */
    private Dialog dialog;

    /**
     * True while this screen has a printer search of its own under way. The status thread and
     * updateUIHandler read it: the thread skips redraws while it is set, and the handler shows the
     * searching panel.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;
    /**
     * Wait flag for the search threads; each of them sets it to false just before its wait loop.
     */
    private boolean searchPrinterDevicesBoolean = true;

    /**
     * Set on the last page of a multi-page jpg save so insertScanImageFolderAndScanImageFileData
     * finishes the screen and opens the file list only once, after the last row.
     */
    boolean isLastIn = false;
    /**
     * Keeps the screen bright during a scan. It is acquired when a scan starts; whichever thread
     * ends the scan releases it and then sets the field to null, so release runs at most once.
     */
    PowerManager.WakeLock mWakeLock = null;

    /**
     * Result of the last renameRawFile existence check; false makes waitAndRenameRawFileThread
     * stop collecting pages.
     */
    boolean mScanFileIsExists = true;

    /**
     * Click bookkeeping for the start button. A click while mClickCount is already above 1 returns
     * without doing anything; dialogs, cancel and the end of a scan put the count back to 0 so the
     * button works again.
     */
    private long lastClickTime = 0;
    private long currentClickTime = 0;
    private int mClickCount = 0;



    /**
     * Set by the drawer's confirm button so onDrawerClosed keeps the values just saved instead of
     * resetting them. It stays true until resetScanVariables clears it.
     */
    private boolean mSaveFlag = false;



    /**
     * Path of the pdf built by the save dialog; insertScanImageFolderAndScanImageFileData records
     * it for pdf saves.
     */
    String targetPDF;
    private boolean mIsWifi = false;
    /**
     * SSID of the network the printer should join. It starts as the phone's current network when
     * the QR result is handled and can be edited in the password dialog of HanderNew messages 6
     * and 13.
     */
    private String mWifiSSIDName = "";
    /**
     * Password typed in the password dialog. httpPostThread sends it base64-encoded, and HanderNew
     * message 4 uses it to rejoin that network after setup.
     */
    private String passStr = "";
    private EditText mWifiPass;
    private CheckBox mWifiCheck;
    private EditText mWifiSSID;
    /**
     * Whether mWifiSSIDName needs a password, from CommonFunction.checkIsCurrentWifiHasPassword.
     * It picks between the password dialog (message 6) and posting the network with an empty
     * password.
     */
    private boolean mConnectedWifiHasPassword;
    private TextView mSearchingTv;
    /**
     * Request code of the QR flow. 0 means the flow only joins the printer's WiFi; 1 means it also
     * hands a network to the printer afterwards. It is -1 until a QR result sets it.
     */
    private int mRequestCode = -1;



    /**
     * Written by updateConnectWIFIResult from the presenter and by receiveQRInfoAndHandle before
     * each attempt, and read by connectWIFIThread. The close flag marks that the join attempt has
     * finished; the result flag tells whether it worked.
     */
    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;

    /**
     * Result code saved with mData so the dialog buttons can replay receiveQRInfoAndHandle, which
     * acts only on RESULT_OK.
     */
    private int mResultCode;


    /**
     * Height of the tapped parameter button; the popup's show call receives it to place itself
     * below the button.
     */
    private int btnh;

    /**
     * Search timer. This screen only cancels it, on pause, on restart with no search left, and
     * when a search finds WiFi off; when it is dropped gSearchingPrintTime is set back to 11000.
     */
    private CountDownTimer timer;



    /**
     * Bound to this activity as IMainActivity, so results of wifiConnect come back through
     * updateConnectWIFIResult.
     */
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;

    /**
     * showAlertDialogHandler shows simple alerts by code, handler drives the QR setup dialogs, and
     * updateUIHandler redraws the status bar (what 0) and the scan progress text (what 1). All
     * three are made with the activity so worker threads can post to the main thread through them.
     */
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew handler = new HanderNew();
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other screens and the status thread compare against this name. isFirstTimeEnterCurrentUI
        // lets the first status redraw show a dropped printer at once instead of waiting for the
        // disconnect count to build up.
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncScan";
        CommonVariables.isFirstTimeEnterCurrentUI = true;
        setContentView(R.layout.activity_func_scan);
        CommonVariables.gAPPCurrentActivity=ActivityFuncScan.this;
        CommonVariables.gAPPCurrentActivityName=CommonFunction.getCurrentActivityName(this);
        // Fresco has to be set up before setPrinterStatus builds its animated image controller
        // below.
        Fresco.initialize(this);

        // A null folder name means the save dialog opens without a prefilled name.
        ScanVariables.currentScanImageFolderName = null;
        scanImageFileListPath=new ArrayList<String>();

        //相册预览
        mScanPreViewImageGallery = (Gallery) findViewById(R.id.scan_iv);
        // Turns the 0-based gallery position into the page counter; for example position 0 of
        // three pages shows "1/3". mPageIndicatorTextView is found on the next lines, before any
        // selection can fire.
        mScanPreViewImageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pCurrentScanPreviewPage = position + 1;
                mPageIndicatorTextView.setText(pCurrentScanPreviewPage + "/" + scanImageFileListPath.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mPageIndicatorTextView=(TextView) findViewById(R.id.page_indicator_tv);
        mPageIndicatorTextView.setVisibility(View.GONE);

        // The click and radio listeners must exist before the three init helpers below pass them
        // to views; calling them in another order would attach null listeners.
        _onCreateInitOnClickLisnter();

        _onCreateInitActionBar();

        _onCreateInitPrinterStatus();

        _onCreateInitOthers();

        // Builds the popups for the current printer series; this may also force the source back to
        // flatbed and A6 paper back to A4 when the series lacks them.
        scanPopupWindowInit();

        //搜索和连接打印机
        mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext(), this);
        // Paints the bar once from the cached connection flag; the updateUIHandler message below
        // then redraws it with the full set of rules.
        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
            setPrinterName();
            setPrinterStatus(PRINTER_STATUS_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        }else{
            if(CommonVariables.gAPPCurrentUsePrinterName!=null){
                setPrinterName();
            }
            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        updateUIHandler.sendEmptyMessage(0);

        // A search started on another screen is still counted in gSearchingPrintDevicesCount, so
        // the bar shows searching here too.
        if(CommonVariables.gSearchingPrintDevicesCount>0){
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        }

        // Keeps the connection flag fresh while this screen's name stays in gAPPCurrentRunningUI;
        // onRestart starts another one after the screen comes back.
        updateAPPCurrentUsePrinterConnectStatus mUpdateAPPCurrentUsePrinterConnectStatusThread=new updateAPPCurrentUsePrinterConnectStatus();
        mUpdateAPPCurrentUsePrinterConnectStatusThread.start();

        // Replaces the shared scan handler with this screen's. The waiting and error-watch threads
        // post scan outcomes to it, and the popups post parameter changes (what 0 to 3); it runs
        // on the main thread, so dialogs can be shown here.
        ScanVariables.scanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 关闭进度框
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_CANCEL:
                        // Each error case starts by closing the progress dialog and zeroing the
                        // progress, so the next scan starts from a clean value.
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;
                        break;
                    // ADF empty. Like every error case below, the tip dialog is not cancelable by
                    // default, yet Back is caught by the key listener, which cancels it; onCancel
                    // then sets scanImageButton_Vaild back to true.
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_ADF_NOPAPER:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_NoPaper = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_NoPaper.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_NoPaper.setMessage(getString(R.string.scanImage_ADFNoPaper_Msg).toString());

                        msgDialog_ADF_NoPaper.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_NoPaper.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_NoPaper.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_NoPaper.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_NoPaper.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_NoPaper.show();
                        break;
                    // Cover of the ADF open; same close, reset and tip steps with its own message.
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_ADF_TOPCAPOPEN:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_CoverOpen = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_CoverOpen.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_CoverOpen.setMessage(getString(R.string.scanImage_ADFTopCapOpen_Msg).toString());

                        msgDialog_ADF_CoverOpen.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_CoverOpen.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_CoverOpen.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_CoverOpen.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_CoverOpen.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_CoverOpen.show();
                        break;
                    // Paper jam in the ADF; same steps with the jam message.
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_ADF_PAPERJAM:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_PaperJam = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_PaperJam.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_PaperJam.setMessage(getString(R.string.scanImage_ADFPaperJam_Msg).toString());

                        msgDialog_ADF_PaperJam.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_PaperJam.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_PaperJam.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_PaperJam.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_PaperJam.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_PaperJam.show();
                        break;
                    // Scan cancelled on the printer's control panel; shows the cancel-success
                    // message.
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_CANCEL_BYCONTROLPANEL:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog.setMessage(getString(R.string.scanImage_Cancel_Success_Msg).toString());

                        msgDialog.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog.show();
                        break;
                    // 扫描完成
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_EDN:

                        // A flatbed scan has one page, so its dialog closes now. For ADF and
                        // duplex the dialog stays open, because waitAndRenameRawFileThread may
                        // still be collecting pages; only the progress is reset.
                        if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
                            if (mScanProgressDialog.isShowing())
                                mScanProgressDialog.cancel();
                            scanProgressCurrentValue = 0;
                        } else if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf || ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf_Double) {
                            scanProgressCurrentValue = 0;
                        }

                        isScanStartOrEnd="end";

                        scanImageButton_Vaild = true;
                        // The gallery gets a fresh adapter over the whole page list each time a
                        // page arrives, so it always shows every kept page so far.
                        CustomScanGalleryAdapter adapter = new CustomScanGalleryAdapter(ActivityFuncScan.this, scanImageFileListPath);
                        mScanPreViewImageGallery.setAdapter(adapter);
                        mScanPreViewImageGallery.setBackgroundDrawable(null);
                        // Hiding the parameters and relabelling the start button with the finish
                        // text switch the next start-button click to the save dialog branch, which
                        // compares the button text.
                        mParamLayout.setVisibility(View.GONE);
                        mParamScanSourceButton.setVisibility(View.GONE);
                        mParamScanModeButton.setVisibility(View.GONE);
                        mParamScanAreaButton.setVisibility(View.GONE);
                        mParamScanResolutionButton.setVisibility(View.GONE);

                        mStartScanButton.setText(getString(R.string.activity_func_scan_finish));

                        mShareButton.setVisibility(View.INVISIBLE);
                        mPageIndicatorTextView.setVisibility(View.VISIBLE);

                        mPageIndicatorTextView.setText(pCurrentScanPreviewPage + "/" + scanImageFileListPath.size());
                        break;
                    // The presenter reported a lost scanner connection; same close and reset steps
                    // with the connection-failure message.
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_CONNECTIONFAIL:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue = 0;

                        AlertDialog msgDialog_ConnectionScannerSuccess = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ConnectionScannerSuccess.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ConnectionScannerSuccess.setMessage(getString(R.string.scanner_ConnetionFail_Msg).toString());

                        msgDialog_ConnectionScannerSuccess.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ConnectionScannerSuccess.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ConnectionScannerSuccess.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ConnectionScannerSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ConnectionScannerSuccess.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        msgDialog_ConnectionScannerSuccess.show();
                        break;
                    // The scanner is in use by another job; same steps with the busy message.
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_TOBE_OCCUPIED:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue = 0;

                        AlertDialog msgDialog_ScannerOccupiedSuccess = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ScannerOccupiedSuccess.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ScannerOccupiedSuccess.setMessage(getString(R.string.scanner_ToBeOccupied_Msg).toString());

                        msgDialog_ScannerOccupiedSuccess.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ScannerOccupiedSuccess.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ScannerOccupiedSuccess.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ScannerOccupiedSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ScannerOccupiedSuccess.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        msgDialog_ScannerOccupiedSuccess.show();
                        break;
                    // Message 17 takes the same steps as a control-panel cancel and shows the
                    // cancel-success text.
                    case 17:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue = 0;

                        AlertDialog msgDialog_ScannerCancelSuccess = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ScannerCancelSuccess.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ScannerCancelSuccess.setMessage(getString(R.string.scanImage_Cancel_Success_Msg).toString());

                        msgDialog_ScannerCancelSuccess.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ScannerCancelSuccess.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ScannerCancelSuccess.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ScannerCancelSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ScannerCancelSuccess.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        msgDialog_ScannerCancelSuccess.show();
                        break;
                    // The chosen source needs an ADF that the model lacks. Here the dialog is
                    // cancelled without an isShowing check first.
                    case ScanVariables.ScanProgressEnum.SCANPROGRESS_NOT_ADF_MODEL:
                        mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_NotSupport = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_NotSupport.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_NotSupport.setMessage(getString(R.string.scanImage_NotADFModel_Msg).toString());

                        msgDialog_ADF_NotSupport.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_NotSupport.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_NotSupport.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_NotSupport.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_NotSupport.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_NotSupport.show();
                        break;
                    // 切换扫描源
                    case 0:

                        // Message 0 follows a source change and drops settings the new source
                        // cannot use. Flatbed cannot keep Legal, Folio or A6 and falls back to A4.
                        // ADF drops 1200 dpi to 300 and Full Flatbed paper to A4. Duplex ADF also
                        // drops 600 dpi to 300, matching its popup, which stops at 300.
                        if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
                            mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
                            if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Legal) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=ScanVariables.SCAN_PAPER.e_pageSize_A4;
                            }
                            else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Folio) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=ScanVariables.SCAN_PAPER.e_pageSize_A4;
                            }
                            else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_A6) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=ScanVariables.SCAN_PAPER.e_pageSize_A4;
                            }
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf) {
                            mParamScanSourceButton.setText(getString(R.string.scanSource_Adf));
                            if (ScanVariables.scanParamValue.scanResolutionValue == ScanVariables.SCAN_RESOLUTION.e_1200dpi) {
                                mParamScanResolutionButton.setText(getString(R.string.scanResolution_300dpi));
                                ScanVariables.scanParamValue.scanResolutionValue=ScanVariables.SCAN_RESOLUTION.e_300dpi;
                            }

                            if(ScanVariables.scanParamValue.scanPaperValue==ScanVariables.SCAN_PAPER.e_pageSize_Full_Flabted){
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=ScanVariables.SCAN_PAPER.e_pageSize_A4;
                            }
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf_Double) {
                            mParamScanSourceButton.setText(getString(R.string.scanSource_Adf_Double));
                            if (ScanVariables.scanParamValue.scanResolutionValue == ScanVariables.SCAN_RESOLUTION.e_600dpi || ScanVariables.scanParamValue.scanResolutionValue == ScanVariables.SCAN_RESOLUTION.e_1200dpi) {
                                mParamScanResolutionButton.setText(getString(R.string.scanResolution_300dpi));
                                ScanVariables.scanParamValue.scanResolutionValue=ScanVariables.SCAN_RESOLUTION.e_300dpi;
                            }

                            if(ScanVariables.scanParamValue.scanPaperValue==ScanVariables.SCAN_PAPER.e_pageSize_Full_Flabted){
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=ScanVariables.SCAN_PAPER.e_pageSize_A4;
                            }
                        }
                        // Each parameter message ends by saving scanParamValue to the config file,
                        // so the new choice is kept for the next visit.
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this, false);
                        break;
                    // 切换扫描模式
                    case 1:

                        // Message 1 relabels the mode button; a mode value other than grey or
                        // colour keeps the old label.
                        if (ScanVariables.scanParamValue.scanModeValue == ScanVariables.SCAN_MODE.e_gray) {
                            mParamScanModeButton.setText(getString(R.string.scanMode_Gray));
                        }
                        else if (ScanVariables.scanParamValue.scanModeValue == ScanVariables.SCAN_MODE.e_color) {
                            mParamScanModeButton.setText(getString(R.string.scanMode_Color));
                        }
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this,false);
                        break;
                    // 切换纸张尺寸
                    case 2:

                        // Message 2 first labels the sizes all sources share, then the sizes only
                        // one source offers; for example Letter picked on ADF gets its label in
                        // the second block. Full Flatbed is only labelled when the source is
                        // flatbed.
                        if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_A4) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                        }
                        else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_A5) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A5));
                        }
                        else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_A6) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A6));
                        }
                        else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_B5) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_B5));
                        }

                        if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
                            if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Full_Flabted)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_FullFlabted));
                            else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Letter)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Letter));
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf) {
                            if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Letter)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Letter));
                            else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Legal)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Legal));
                            else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Folio)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Folio));
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf_Double) {
                            if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Letter)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Letter));
                            else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Legal)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Legal));
                            else if (ScanVariables.scanParamValue.scanPaperValue == ScanVariables.SCAN_PAPER.e_pageSize_Folio) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Folio));
                            }
                        }
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this,false);
                        break;
                    // 切换分辨率
                    case 3:

                        // Message 3 relabels the resolution button; only 75 to 600 dpi have
                        // labels, so 1200 keeps the old text.
                        if (ScanVariables.scanParamValue.scanResolutionValue == ScanVariables.SCAN_RESOLUTION.e_75dpi) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_75dpi));
                        }
                        else if (ScanVariables.scanParamValue.scanResolutionValue == ScanVariables.SCAN_RESOLUTION.e_150dpi) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_150dpi));
                        }
                        else if (ScanVariables.scanParamValue.scanResolutionValue == ScanVariables.SCAN_RESOLUTION.e_300dpi) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_300dpi));
                        }
                        else if (ScanVariables.scanParamValue.scanResolutionValue == ScanVariables.SCAN_RESOLUTION.e_600dpi) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_600dpi));
                        }
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this,false);
                        break;
                }
            }
        };

        /*进行NFC使能开启*/
        if(CommonVariables.isStartNFC) {
            // nfcInit decides isDeviceSupportNFC, which onPause and onResume check before using
            // the adapter.
            nfcInit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is dropped so it cannot fire while the screen is away.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Foreground dispatch must be turned off before the screen pauses; onResume turns it on
        // again under the same two flags.
        if (CommonVariables.isStartNFC) {
            if (CommonVariables.isDeviceSupportNFC) {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores this screen's name so the status thread started below keeps running; another
        // screen had put its own name there.
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncScan";
        new updateAPPCurrentUsePrinterConnectStatus().start();
        // The chosen printer may have changed while the screen was away, so the popups are rebuilt
        // for its series.
        scanPopupWindowInit();
        if (CommonVariables.gSearchingPrintDevicesCount > 0){
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        } else {
            // With no search left, a pending timer is dropped and gSearchingPrintTime goes back to
            // 11000, the same value searchPrinterDevicesThread restores.
            if (timer != null) {
                timer.cancel();
                timer = null;
                CommonVariables.gSearchingPrintTime = (long)11000;
            }
            // Connected: the bar is set directly. Otherwise the full redraw in updateUIHandler
            // decides between the not-connected panels.
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                setPrinterName();
                // gConnectedToast is set after a QR connection finishes; here it is turned into
                // gAlreadyConnected once and cleared.
                if (CommonVariables.gConnectedToast) {
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;

                }
            } else{
                updateUIHandler.sendEmptyMessage(0);
            }
        }


    }

    /**
     * Finds the action bar views and attaches the shared click listener; the QR tip label forwards
     * its click to the QR button.
     */
    private void _onCreateInitActionBar(){
        mPrinterViewLayout = findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = findViewById(R.id.printer_view_tv);
        mQRButton = findViewById(R.id.actionbar_help_btn);
        mPrinterStatusImageView = findViewById(R.id.printer_view_iv);
        mQRTip = findViewById(R.id.actionbar_qr_tip);
        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Finds the status panels and attaches the shared click listener; the add-printer and QR
     * panels forward their clicks to the action bar controls.
     */
    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);
        mPrinterStatusConnectedLayout2 = findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = findViewById(R.id.app_function_layout);
        mSearchingTv = findViewById(R.id.printer_status_searching_tv);
        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Finds the parameter and drawer views and attaches the listeners, then reads the saved scan
     * config and labels the four parameter buttons from it.
     */
    private void _onCreateInitOthers() {
        mParamScanSourceButton = findViewById(R.id.param_scan_source_btn);
        mParamScanModeButton = findViewById(R.id.param_scan_mode_btn);
        mParamScanResolutionButton = findViewById(R.id.param_scan_resolution_btn);
        mParamScanAreaButton = findViewById(R.id.param_scan_area_btn);

        mParamLayout = findViewById(R.id.param_layout);
        mStartScanButton = findViewById(R.id.start_scan_btn);
        mShareButton = findViewById(R.id.share_btn);

        mMoreSettingBtn = findViewById(R.id.param_scan_more_setting);
        dl_layout = findViewById(R.id.dl_scan_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mRg1 = findViewById(R.id.setting_scan_paper_size_group1);
        mRbA4 = findViewById(R.id.setting_scan_paper_size_A4);
        mRbA5 = findViewById(R.id.setting_scan_paper_size_A5);
        mRbB5 = findViewById(R.id.setting_scan_paper_size_B5);

        mRg2 = findViewById(R.id.setting_scan_paper_size_group2);
        mRbFullFlabted = findViewById(R.id.setting_scan_paper_size_FullFlabted);
        mRbLetter = findViewById(R.id.setting_scan_paper_size_letter);

        mRg3 = findViewById(R.id.setting_scan_e_adf_paper_size_group1);
        mRbAdfA4 = findViewById(R.id.setting_scan_e_adf_paper_size_A5);
        mRbAdfA5 = findViewById(R.id.setting_scan_e_adf_paper_size_A5);
        mRbAdfA6 = findViewById(R.id.setting_scan_e_adf_paper_size_A6);

        mRg4 = findViewById(R.id.setting_scan_e_adf_paper_size_group2);
        mRbAdfB5 = findViewById(R.id.setting_scan_e_adf_paper_size_B5);
        mRbAdfLetter = findViewById(R.id.setting_scan_e_adf_paper_size_letter);

        mRg5 = findViewById(R.id.setting_scan_e_adf_paper_size_group3);
        mRbAdfLegal = findViewById(R.id.setting_scan_e_adf_paper_size_Legal);
        mRbAdfFolio = findViewById(R.id.setting_scan_e_adf_paper_size_Folio);

        mRg6 = findViewById(R.id.setting_scan_file_format_group);
        mRbJpeg = findViewById(R.id.setting_scan_file_format_JPEG);
        mRbPdf = findViewById(R.id.setting_scan_file_format_PDF);

        mReset = findViewById(R.id.setting_reset_btn);
        mFinishSelected = findViewById(R.id.setting_decided_btn);

        mMoreSettingBtn.setOnClickListener(mOnClickLisnter);
        mReset.setOnClickListener(mOnClickLisnter);
        mFinishSelected.setOnClickListener(mOnClickLisnter);

        // Locked closed so it cannot be swiped open; openDrawer from the more-settings button
        // still opens it, and onBackPressed closes it.
        dl_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dl_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                // Closing without confirming discards the changed settings
                if (!mSaveFlag) {
                    resetScanVariables();
                }

            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });

        mRg1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg2.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg4.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg5.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg6.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mParamScanSourceButton.setOnClickListener(mOnClickLisnter);
        mParamScanModeButton.setOnClickListener(mOnClickLisnter);
        mParamScanResolutionButton.setOnClickListener(mOnClickLisnter);
        mParamScanAreaButton.setOnClickListener(mOnClickLisnter);
        mStartScanButton.setOnClickListener(mOnClickLisnter);
        mShareButton.setOnClickListener(mOnClickLisnter);

        // Fills ScanVariables.scanParamValue from the saved file before the labels below are
        // chosen from it.
        mScanConfig.readScanConfigFile(this);
        // Raw source codes: 1 flatbed, 2 ADF, 4 duplex ADF; any other value keeps the text from
        // the layout.
        switch (ScanVariables.scanParamValue.scanSourceValue) {
            case 1:
                mParamScanSourceButton.setText(R.string.scanSource_Flatbed);
                break;
            case 2:
                mParamScanSourceButton.setText(R.string.scanSource_Adf);
                break;
            case 4:
                mParamScanSourceButton.setText(R.string.scanSource_Adf_Double);
                break;
        }

        // Mode 1 is colour and 0 is grey.
        switch (ScanVariables.scanParamValue.scanModeValue) {
            case 1:
                mParamScanModeButton.setText(R.string.scanMode_Color);
                break;
            case 0:
                mParamScanModeButton.setText(R.string.scanMode_Gray);
                break;
        }

        // Resolution is stored in dpi, so the case labels are the dpi values; 1200 has no label
        // here.
        switch (ScanVariables.scanParamValue.scanResolutionValue) {
            case 75:
                mParamScanResolutionButton.setText(R.string.scanResolution_75dpi);
                break;
            case 150:
                mParamScanResolutionButton.setText(R.string.scanResolution_150dpi);
                break;
            case 300:
                mParamScanResolutionButton.setText(R.string.scanResolution_300dpi);
                break;
            case 600:
                mParamScanResolutionButton.setText(R.string.scanResolution_600dpi);
                break;
        }
        // Paper codes: 0 A4, 1 A5, 3 B5, 5 Full Flatbed, 6 Letter, 8 Legal, 9 Folio, 10 A6. Any
        // other code keeps the layout's text.
        switch (ScanVariables.scanParamValue.scanPaperValue) {
            case 0:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_A4);
                break;
            case 1:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_A5);
                break;
            case 3:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_B5);
                break;
            case 6:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_Letter);
                break;
            case 8:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_Legal);
                break;
            case 5:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_FullFlabted);
                break;
            case 9:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_Folio);
                break;
            case 10:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_A6);
                break;
        }
    }

    /**
     * One listener serves every clickable view: it compares the clicked view with each field in
     * turn and runs the matching branch. Several panels only forward their click with
     * performClick.
     */
    private void _onCreateInitOnClickLisnter() {
        mOnClickLisnter = v -> {
            if (mPrinterViewLayout == v) {
                Log.v(TAG, "mPrinterViewLayout click");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");
                // Marks that a printer search was asked for, so onResume can pick it up again
                // after the user comes back from the WiFi settings or a permission prompt.
                CommonVariables.mPrinterViewLayoutBoolean = true;
                CommonFunction.queryWifiStateThread(this);
                if (CommonVariables.gCurrentSystemWiFiState) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                    // gSearchingPrintDevicesCount is shared across screens, so a search running
                    // anywhere stops this click from starting another one.
                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                        mSearchingPrintDevicesBooleaan = true;
                    } else {
                        mSearchingPrintDevicesBooleaan = false;
                    }
                    if (!mSearchingPrintDevicesBooleaan) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");
                        // From Android 6.0 a WiFi scan needs a location provider on and coarse
                        // location granted, so both are checked before the search.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!isOPen(this)) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                            } else {
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncScan.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    // The answer arrives in onRequestPermissionsResult, which goes
                                    // on to the printer list when the permission is granted.
                                    ActivityCompat.requestPermissions(ActivityFuncScan.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0
                                    );

                                } else {
                                    CommonVariables.mPrinterViewLayoutBoolean = false;
                                    //打印机连接状态(true:已连接, false:未连接)
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        // In connect mode 1, the reconnect message is built
                                        // from reconnect_1, the current SSID and reconnect_2.
                                        // Dialog type 1 is used instead of starting a search when the SSID is known.
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                                && !CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                            showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gSystemCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                                        } else {
                                            //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                            //checkAllowAccessExpectUI = クリック動作管理
                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                                mSearchingPrintDevicesBooleaan = true;
                                                CommonVariables.gSearchingPrintDevicesCount++;
                                                CommonVariables.gIsRefresh = true;

                                                mSearchingPrintDevicesBooleaan = false;
                                            }
                                        }
                                    } else {
                                        //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                        //checkAllowAccessExpectUI = クリック動作管理
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                            CommonVariables.gIsRefresh = true;

                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }

                                }

                            }
                        } else {
                            // Before Android 6.0 no location check is needed. The reconnect test
                            // here reads gCurrentSSID, where the branch above reads
                            // gSystemCurrentSSID.
                            CommonVariables.mPrinterViewLayoutBoolean = false;
                            //打印机连接状态(true:已连接, false:未连接)
                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                        && !CommonVariables.gCurrentSSID.equals("<unknown ssid>") && !CommonVariables.gCurrentSSID.equals("") && !CommonVariables.gCurrentSSID.toLowerCase().contains("0x") && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                    showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                                } else {
                                    //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                    //checkAllowAccessExpectUI = クリック動作管理
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        CommonVariables.gIsRefresh = true;

                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            } else {
                                //ここのタイミングでクリック動作管理して先に進めるかどうか決めてる
                                //checkAllowAccessExpectUI = クリック動作管理
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                    mSearchingPrintDevicesBooleaan = true;
                                    CommonVariables.gSearchingPrintDevicesCount++;
                                    CommonVariables.gIsRefresh = true;

                                    mSearchingPrintDevicesBooleaan = false;
                                }
                            }
                        }
                    }
                } else {
                    // WiFi off: the user gets the system WiFi dialog instead of a search.
                    CommonFunction.showSystemWifiSettingDia(this);
                }

            } else if (mQRButton == v) {
                Log.v(TAG, "mQRButton click");
                // Marks the QR request so onResume can continue it after a permission prompt or a
                // settings visit.
                CommonVariables.mQRButtonBoolean = true;
                CommonVariables.gIsAPPCallSystemActivity = false;
                //是否显示QR Code Activity(true:显示, false:非显示)
                if (!CommonVariables.gIsShowQRActivityBoolean) {
                    CommonFunction.queryWifiStateThread(this);
                    if (CommonVariables.gCurrentSystemWiFiState) {
                        // Clears the flag of the QR tip dialog before a new scan of a code.
                        CommonVariables.gSettingWifiDialogShowing = false;

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncScan.this, android.Manifest.permission.CAMERA);
                            System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                            if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ActivityFuncScan.this, new String[]{android.Manifest.permission.CAMERA}, 0);
                            } else {
                                //checkAllowAccessExpectUI = クリック動作管理
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                    // The "3" given to the gate is also the request code
                                    // onActivityResult handles as the QR result.
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }
                        } else {
                            //checkAllowAccessExpectUI = クリック動作管理
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                                CommonVariables.mQRButtonBoolean = false;
                            }
                        }

                    } else {
                        CommonFunction.showSystemWifiSettingDia(this);
                    }
                }

            } else if (mQRTip == v) {
                // The tip label behaves exactly like the QR button.
                mQRButton.performClick();
            } else if (mStartScanButton == v) {
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Begin...");
                    // Marks the next alert 6 as user-started. ShowAlertDialogHandler shows alert 6
                    // only when the last one was not automatic, so this re-allows it.
                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                    mUserCancelScan = false;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "lastClickTime:" + lastClickTime + "，mClickCount:" + mClickCount);
                    lastClickTime = System.currentTimeMillis();
                    // The capability series decides whether the printer can scan; only series 4
                    // and 9 go past the check below, every other value shows alert 3.
                    CommonVariables.printerSeries = PrinterSeries.getPrinterCapability(CommonVariables.gAPPCurrentUsePrinterName);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前使用的打印机名称(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 打印机系列(printerSeries):" + CommonVariables.printerSeries);

                    // A click while the previous one is still counted returns here without
                    // scanning. The dialogs and threads that end each attempt put mClickCount back
                    // to 0.
                    mClickCount++;
                    if (mClickCount > 1) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mClickCount:" + mClickCount);
                        if (lastClickTime != 0) {

                            currentClickTime = System.currentTimeMillis();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(扫描按钮被点击)lastClickTime!=0, currentClickTime:" + currentClickTime + ", currentClickTime-lastClickTime:" + (currentClickTime - lastClickTime));
                            // More than 2 s since lastClickTime clears the count, but this click
                            // still returns.
                            if (currentClickTime - lastClickTime > 2000) {
                                mClickCount = 0;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(扫描按钮被点击)Begin..." + (System.currentTimeMillis() - lastClickTime));
                            }
                        }
                        lastClickTime = System.currentTimeMillis();
                        return;
                    }

                    if ((CommonVariables.printerSeries != 4) && (CommonVariables.printerSeries != 9)) {
                        showAlertDialogHandler.sendEmptyMessage(3);
                        mClickCount = 0;
                    } else {
                        // Sleeps 1 s on this thread, then updates gCurrentSystemWiFiState for the
                        // check below.
                        queryWifiStateThread();
                        if (!CommonVariables.gCurrentSystemWiFiState) {
                            showAlertDialogHandler.sendEmptyMessage(4);
                            mClickCount = 0;
                            return;
                        }
                        // The action bar still shows the add-printer label when no printer has
                        // been chosen; the not-set tip is shown instead of a scan.
                        if (mPrinterViewTextView.getText().toString().toLowerCase().equals(getString(R.string.actionbar_add_printer).toLowerCase())) {
                            ShowProgressDialog(0);
                            mClickCount = 0;
                            return;
                        }
                        //打印机连接状态(true:已连接, false:未连接)
                        if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                            // Gives the connection up to four checks 500 ms apart. For example,
                            // connected on the third check leaves secCount at 2 and the scan goes
                            // on, while connecting only on the fourth check still leaves secCount
                            // at 3 and shows alert 6.
                            int secCount = 0;
                            for (int i = 0; i < 4; i++) {
                                Thread.sleep(500);
                                //打印机连接状态(true:已连接, false:未连接)
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                    break;
                                } else {
                                    secCount++;
                                }
                            }
                            if (secCount >= 3) {
                                showAlertDialogHandler.sendEmptyMessage(6);
                                mClickCount = 0;
                                return;
                            }
                        }
                        // The button's text picks the action: the start label scans, the finish
                        // label set by scanHandler opens the save dialog.
                        if (mStartScanButton.getText().toString().equals(getString(R.string.activity_func_scan_start))) {

                            Log.v(TAG, "mStartScanButton click");
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)开始扫描...");
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mStartScanButton click.");
                            //打印机连接状态(true:已连接, false:未连接)
                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {

                                // A new scan discards the previous page list; the files stay on
                                // disk.
                                if (scanImageFileListPath != null)
                                    scanImageFileListPath.clear();

                                pCurrentScanPreviewPage = 0;
                                // Horizontal progress with the number text removed. The message
                                // line shows the pages kept so far, and updateUIHandler message 1
                                // refreshes it at each new page.
                                mScanProgressDialog = new MyProgressDialog(ActivityFuncScan.this);
                                mScanProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mScanProgressDialog.setMessage(getString(R.string.scanning_Msg).toString() + "\n" + getString(R.string.scan_page_info1) + Integer.toString(scanImageFileListPath.size()) + getString(R.string.pic1_msg));
                                mScanProgressDialog.setProgressNumberFormat("");
                                mScanProgressDialog.setCancelable(false);
                                mScanProgressDialog.show();


                                // Cancel swaps the progress dialog for an indeterminate cancelling
                                // dialog and starts cancelScanThread, which closes that dialog
                                // when the presenter returns.
                                mScanProgressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mScanProgressDialog.isShowing())
                                            mScanProgressDialog.cancel();
                                        progressDlg = new ProgressDialog(ActivityFuncScan.this);
                                        progressDlg.setMessage(getString(R.string.scanImage_Canceling_Msg).toString());
                                        progressDlg.setIndeterminate(false);
                                        progressDlg.setCancelable(false);
                                        progressDlg.setCanceledOnTouchOutside(false);
                                        progressDlg.show();
                                        mClickCount = 0;   //重置 mClickCount 否則再次點選 一次 Scan 後會卡
                                        mUserCancelScan = true;
                                        new cancelScanThread().start();
                                    }
                                });

                                String printerIPAddress = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                                mScanPresenter = new ScanPresenter();
                                //---prevent power saving mode will sleep---
                                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                // Screen-bright wake lock so power saving does not put the device
                                // to sleep mid-scan; the thread that ends the scan releases it.
                                mWakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "MyWakeLock");
                                mWakeLock.acquire();

                                // Marks a scan in progress. The error-watch thread treats progress
                                // 0 as an ended scan only after waitAndRenameRawFileThread sets
                                // this back to false.
                                CommonVariables.gScanProgressState = true;
                                //开始扫描
                                int startScan_Int = mScanPresenter.startScan(printerIPAddress);

                                // The return value of startScan is only logged; failures reach the
                                // user through the progress values this thread reads.
                                new waitAndRenameRawFileThread().start();

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "startScan_Int:" + startScan_Int);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit:" + startScan_Int);

                            } else {
                                // Not connected: the count is raised and the not-set tip puts it
                                // back to 0.
                                mClickCount++;
                                ShowProgressDialog(0);
                            }
                        } else if (mStartScanButton.getText().toString().equals(getString(R.string.activity_func_scan_finish))) {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)扫描完成...");

                            isLastIn = false;
                            // isLastIn is cleared so a single-file save leaves the screen through
                            // the size check rather than through this flag.
                            showAlertDialog_ScanImageFolderInputName();
                        }
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                    e.printStackTrace();
                }
            } else if (mShareButton == v) {
                Log.v(TAG, "mShareButton click");
            } else if (mParamScanSourceButton == v) {
                Log.v(TAG, "mParamScanSourceButton ");
                // Records which popup is open so the popup's item handler knows which parameter to
                // set.
                ScanVariables.ScanPopupWindowType = ScanVariables.ScanPopupWindowEnum.SCANSOURCE_POPUPWINDOW;
                btnh = v.getHeight();
                scanResourcePopupWindow.show(v, btnh);
            } else if (mParamScanModeButton == v) {
                Log.v(TAG, "mParamScanModeButton ");
                ScanVariables.ScanPopupWindowType = ScanVariables.ScanPopupWindowEnum.SCANMODE_POPUPWINDOW;
                btnh = v.getHeight();
                scanModePopupWindow.show(v, btnh);
            } else if (mParamScanResolutionButton == v) {
                Log.v(TAG, "mParamScanResolutionButton ");
                ScanVariables.ScanPopupWindowType = ScanVariables.ScanPopupWindowEnum.SCANRESOLUTION_POPUPWINDOW;
                btnh = v.getHeight();
                // Resolution choices differ by source. The ADF popup is checked for null because
                // scanPopupWindowInit does not build it for every series.
                if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
                    scanResolutionPopupWindow_CorrespondFlatbed.show(v, btnh);
                } else if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf) {
                    if (scanResolutionPopupWindow_CorrespondAdf != null) {
                        scanResolutionPopupWindow_CorrespondAdf.show(v, btnh);
                    }
                } else if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf_Double) {
                    scanResolutionPopupWindow_CorrespondAdfDouble.show(v, btnh);
                }
            } else if (mParamScanAreaButton == v) {
                Log.v(TAG, "mParamScanAreaButton");
                ScanVariables.ScanPopupWindowType = ScanVariables.ScanPopupWindowEnum.SCANPAPER_POPUPWINDOW;
                btnh = v.getHeight();
                // Paper sizes: flatbed has its own list, while ADF and duplex share one.
                if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
                    scanPaperPopupWindow_CorrespondFlatbed.show(v, btnh);
                } else {
                    scanPaperPopupWindow_CorrespondAdf.show(v, btnh);
                }
            } else if (mPrinterStatusNotConnectedLayout == v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");
            } else if (mPrinterStatusSearchingLayout == v) {
                // no action
            } else if (mPrinterStatusConnectedLayout == v) {
                // no action
            } else if (mPrinterStatusConnectedLayout2 == v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
            } else if (mMoreSettingBtn == v) {
                // No printer chosen counts as series 8, the series that offers every option.
                if (CommonVariables.gAPPCurrentUsePrinterName == null) {
                    //"未選擇打印機"
                    CommonVariables.printerSeries = 8;
                } else {
                    CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                }
                // Series 1 and 2 hide the A6 choice on the ADF page; other series show it. The
                // flatbed page shows groups 1 and 2, the ADF pages groups 3 to 5.
                if ((CommonVariables.printerSeries != 1) && (CommonVariables.printerSeries != 2)) {
                    if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
                        mRg1.setVisibility(View.VISIBLE);
                        mRg2.setVisibility(View.VISIBLE);
                        mRg3.setVisibility(View.GONE);
                        mRg4.setVisibility(View.GONE);
                        mRg5.setVisibility(View.GONE);
                    } else {
                        mRg1.setVisibility(View.GONE);
                        mRg2.setVisibility(View.GONE);
                        mRg3.setVisibility(View.VISIBLE);
                        mRbAdfA6.setVisibility(View.VISIBLE);
                        mRg4.setVisibility(View.VISIBLE);
                        mRg5.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
                        mRg1.setVisibility(View.VISIBLE);
                        mRg2.setVisibility(View.VISIBLE);
                        mRg3.setVisibility(View.GONE);
                        mRg4.setVisibility(View.GONE);
                        mRg5.setVisibility(View.GONE);
                    } else {
                        mRg1.setVisibility(View.GONE);
                        mRg2.setVisibility(View.GONE);
                        mRg3.setVisibility(View.VISIBLE);
                        mRbAdfA6.setVisibility(View.GONE);
                        mRg4.setVisibility(View.VISIBLE);
                        mRg5.setVisibility(View.VISIBLE);
                    }
                }
                dl_layout.openDrawer(Gravity.RIGHT);
            } else if (mFinishSelected == v) {
                // mSaveFlag is set before closing so onDrawerClosed does not undo the values just
                // saved.
                saveScanVariables();
                mSaveFlag = true;
                dl_layout.closeDrawer(Gravity.RIGHT);
            } else if (mReset == v) {
                // Reset puts the values back but leaves the drawer open.
                resetScanVariables();
            } else if (mQRScanLayout == v) {
                mQRButton.performClick();

            } else if (mSearchPrinterLayout == v) {
                mPrinterViewLayout.performClick();

            }

        };

        /**
         * 設定Setting內容
         */
        mOnCheckedChangeListener = (RadioGroup group, int checkedId) -> {
            // 互斥2個RadioGroup中設定的內容
            switch (checkedId) {
                // Each case clears the sibling groups only when one of them still holds a choice,
                // then re-checks the tapped button. For example, tapping Letter in group 2 while
                // A4 is set in group 1 clears group 1. clearCheck fires this listener with -1,
                // which matches no case, so the calls do not loop.
                case R.id.setting_scan_paper_size_A4:
                    if (mRbFullFlabted.isChecked() || mRbLetter.isChecked()) {
                        mRg2.clearCheck();
                        mRg1.check(R.id.setting_scan_paper_size_A4);
                    }
                    break;
                case R.id.setting_scan_paper_size_A5:
                    if (mRbFullFlabted.isChecked() || mRbLetter.isChecked()) {
                        mRg2.clearCheck();
                        mRg1.check(R.id.setting_scan_paper_size_A5);
                    }
                    break;
                case R.id.setting_scan_paper_size_B5:
                    if (mRbFullFlabted.isChecked() || mRbLetter.isChecked()) {
                        mRg2.clearCheck();
                        mRg1.check(R.id.setting_scan_paper_size_B5);
                    }
                    break;
                case R.id.setting_scan_paper_size_FullFlabted:
                    if (mRbA4.isChecked() || mRbA5.isChecked() || mRbB5.isChecked()) {
                        mRg1.clearCheck();
                        mRg2.check(R.id.setting_scan_paper_size_FullFlabted);
                    }
                    break;
                case R.id.setting_scan_paper_size_letter:
                    if (mRbA4.isChecked() || mRbA5.isChecked() || mRbB5.isChecked()) {
                        mRg1.clearCheck();
                        mRg2.check(R.id.setting_scan_paper_size_letter);
                    }
                    break;
                // ADF sizes span three groups, so a tap in one clears the other two whenever
                // either holds a choice.
                case R.id.setting_scan_e_adf_paper_size_A4:
                    if (mRg4.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg4.clearCheck();
                        mRg5.clearCheck();
                        mRg3.check(R.id.setting_scan_e_adf_paper_size_A4);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_A5:
                    if (mRg4.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg4.clearCheck();
                        mRg5.clearCheck();
                        mRg3.check(R.id.setting_scan_e_adf_paper_size_A5);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_A6:
                    if (mRg4.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg4.clearCheck();
                        mRg5.clearCheck();
                        mRg3.check(R.id.setting_scan_e_adf_paper_size_A6);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_B5:
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg5.clearCheck();
                        mRg4.check(R.id.setting_scan_e_adf_paper_size_B5);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_letter:
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg5.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg5.clearCheck();
                        mRg4.check(R.id.setting_scan_e_adf_paper_size_letter);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_Legal:
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg4.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg4.clearCheck();
                        mRg5.check(R.id.setting_scan_e_adf_paper_size_Legal);
                    }
                    break;
                case R.id.setting_scan_e_adf_paper_size_Folio:
                    if (mRg3.getCheckedRadioButtonId() != -1 || mRg4.getCheckedRadioButtonId() != -1) {
                        mRg3.clearCheck();
                        mRg4.clearCheck();
                        mRg5.check(R.id.setting_scan_e_adf_paper_size_Folio);
                    }
                    break;
            }
        };
    }

    /**
     * Shows name and address on two lines.
     */
    public void setPrinterText(String text) {
        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
    }

    /**
     * Writes the action bar printer label. Connect modes 0 and 2 show the printer name over its
     * address; any other mode shows the printer's WiFi SSID over the address. Nothing changes when
     * no printer name is set.
     */
    public void setPrinterName() {

        if (null != CommonVariables.gAPPCurrentUsePrinterName) {
            // a long Wi-Fi Direct SSID is shown without its prefix
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }

            } else {

                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    // A "DIRECT-" SSID longer than 16 characters loses its first ten characters;
                    // for example "DIRECT-xy-Printer123" shows as "Printer123". Shorter SSIDs are
                    // shown whole by the branch above.
                    if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toString().toLowerCase())) {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    } else {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    }
                }
            }
        }
    }

    /**
     * Hides all four status panels, then shows the one for the code and sizes the outer panel: 144
     * dp when a connect hint is shown, 54 dp when connected. Codes without a case leave every
     * panel hidden and the height as it was.
     */
    public void setPrinterStatus(int nPrinterStatus) {

        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) mPrinterStatusLayout.getLayoutParams();
        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.GONE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
        SimpleDraweeView mWaitingSearching = (SimpleDraweeView) this.findViewById(R.id.printer_status_searching_iv);
        // Animated waiting image for the searching panel, loaded from a resource of this package
        // and played automatically.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build();
        mWaitingSearching.setController(mDraweeController);

        switch (nPrinterStatus) {
            case PRINTER_STATUS_NOT_CONNECTED:
                // dp2px converts the height for the screen density.
                mParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mParams);
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                mPrinterStatusLayout.setVisibility(View.VISIBLE);
                break;
            case PRINTER_STATUS_CONNECTED:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
                mConnectingPirnterLayout.setVisibility(View.GONE);
                mParams.height = DensityUtils.dp2px(this, 54);
                mPrinterStatusLayout.setLayoutParams(mParams);
                break;
            case PRINTER_STATUS_NOT_CONNECTED2:
                mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
                mParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Renames the presenter's raw file for page i to image_<time>_<i>.jpg in jpg mode or
     * pdf_<time>_<i>.jpg in pdf mode, in the same folder, and keeps the page only if the new file
     * exists. For example page 2 stored as ".../raw.jpg" becomes ".../image_<time>_2.jpg".
     */
    void renameRawFile(int i) {
        String currentScanPagePath;

        if (CommonVariables.isUseScanConfigDefaultScanner) {
            currentScanPagePath = this.mScanPresenter.getCurrentScanPagePath(i);
        } else {
            currentScanPagePath = this.mScanPresenter.getCurrentScanPagePath(i);
        }

        // The raw path must contain ".jpg"; without it filePathNoSuffix gives null and the next
        // line throws.
        String filePathNoSuffix = filePathNoSuffix(currentScanPagePath);
        // The folder part is kept up to and including the last slash.
        int lastIndexOf = filePathNoSuffix.lastIndexOf("/", filePathNoSuffix.length() - 1);
        String timeString = getTimeString();
        String newPath = "";
        // A formatMode other than "jpg" or "pdf" leaves newPath empty.
        if (this.formatMode.equals("jpg")) {
            newPath = filePathNoSuffix.substring(0, lastIndexOf + 1) + "image_" + timeString + "_" + String.valueOf(i) + ".jpg";
        } else if (this.formatMode.equals("pdf")) {
            newPath = filePathNoSuffix.substring(0, lastIndexOf + 1) + "pdf_" + timeString + "_" + String.valueOf(i) + ".jpg";
        }

        File file = new File(currentScanPagePath);
        File renamedFile = new File(newPath);
        // scanImageFilePath takes the new path whatever renameTo returns; the existence check
        // below decides whether the page is kept.
        this.scanImageFilePath = newPath;
        file.renameTo(renamedFile);
        if (scanFileIsExists(this.scanImageFilePath)) {
            this.mScanFileIsExists = true;
            this.scanImageFileListPath.add(this.scanImageFilePath);
            this.scanImageFileName = CommonFunction.getFileNameFromPath(this.scanImageFilePath);
            this.scanImageFileNameArray.add(this.scanImageFileName);
            return;
        }
        // false makes waitAndRenameRawFileThread stop and set progress to -11, which the
        // error-watch thread reports.
        this.mScanFileIsExists = false;
    }

    /**
     * Cuts the path at its last ".jpg"; for example "/a/b.jpg" gives "/a/b", and a path without it
     * gives null.
     */
    public String filePathNoSuffix(String path) {
        int lastIndexOf = path.lastIndexOf(".jpg");
        if (lastIndexOf != -1) {
            return path.substring(0, lastIndexOf);
        }
        return null;
    }

    /**
     * Local time to the second; two pages done in the same second differ only by their page
     * number.
     */
    String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Records one saved file in the database and, once the save is complete, finishes this screen
     * and opens ActivityScanImageFileListView. jpg rows use scanImageFilePath and pdf rows
     * targetPDF. The database is opened here and closed at the end.
     */
    public void insertScanImageFolderAndScanImageFileData(String name) {
        this.dbHelper = new CustomDatabaseHelper(this);
        this.db = this.dbHelper.getWritableDatabase();
        int formatIndex;
        String mode = this.formatMode;
        int fallback = -1;
        // 0 for "jpg", 1 for "pdf", -1 otherwise
        switch (mode.hashCode()) {
            // Each hash case is confirmed with equals; a mismatch falls through to the next case
            // and on to the default, so any mode other than "jpg" or "pdf" gives -1 and records
            // nothing.
            case 105441:
                if (mode.equals("jpg")) {
                    formatIndex = 0;
                    break;
                } else {
                    fallback = -1;
                }
            case 110834:
                if (mode.equals("pdf")) {
                    formatIndex = 1;
                    break;
                } else {
                    fallback = -1;
                }
            default:
                formatIndex = fallback;
                break;
        }
        switch (formatIndex) {
            case 0:
                // A single jpg, or the last of several (isLastIn), ends the screen; earlier pages
                // only insert their row. finish() does not stop this method, so the row is still
                // written after it.
                if (this.scanImageFileListPath.size() == 1) {
                    finish();
                    startActivity(new Intent(this, ActivityScanImageFileListView.class));
                } else if (this.isLastIn) {
                    finish();
                    startActivity(new Intent(this, ActivityScanImageFileListView.class));
                    this.isLastIn = false;
                }
                CustomDatabaseHelper imageHelper = this.dbHelper;
                SQLiteDatabase imageDatabase = this.db;
                String imagePath = this.scanImageFilePath;
                // A type 1 row with the given name plus the file's folder, size and creation time;
                // the two "9999" arguments are passed as they stand.
                imageHelper.insertTableData(imageDatabase, 1, "9999", "9999", name, CommonFunction.getFilePathFromPath(imagePath), CommonFunction.getFileSizeFromStringPath(imagePath), CommonFunction.getFileCreatetimeFromStringPath(imagePath));
                break;
            case 1:
                // A pdf save is always one file, so it always ends the screen.
                finish();
                startActivity(new Intent(this, ActivityScanImageFileListView.class));
                CustomDatabaseHelper pdfHelper = this.dbHelper;
                SQLiteDatabase pdfDatabase = this.db;
                String pdfPath = this.targetPDF;
                pdfHelper.insertTableData(pdfDatabase, 1, "9999", "9999", name, CommonFunction.getFilePathFromPath(pdfPath), CommonFunction.getFileSizeFromStringPath(pdfPath), CommonFunction.getFileCreatetimeFromStringPath(pdfPath));
                break;
        }
        // Closes both and clears the fields so searchScanFileCount can open them afresh later.
        SQLiteDatabase database = this.db;
        if (database != null) {
            database.close();
            this.db = null;
        }
        CustomDatabaseHelper helper = this.dbHelper;
        if (helper != null) {
            helper.close();
            this.dbHelper = null;
        }
    }

    /**
     * 文件名称输入监听（不做处理）
     */
    class inputFolderNameValueTextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    }

    /**
     * 输入文件夹名称
     */
    public void showAlertDialog_ScanImageFolderInputName() {

        // Asks for a name, then saves the pages in formatMode. jpg pages are renamed and recorded
        // one by one; pdf pages are merged by CommonFunction.toPDF, the images deleted and the pdf
        // recorded.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);

        LinearLayout layout_folder = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.layout_scanimage_folder_inputname, null);

        builder.setView(layout_folder);
        // setCancelable(boolean cancelable)
        // Sets whether the dialog is cancelable or not. Default is true.
        builder.setCancelable(false);
        // The name field, the format choice and the hint all come from the inflated layout, so
        // they are found again each time the dialog is built.
        scanImageFolderName_Et = (EditText) layout_folder.findViewById(R.id.scanimage_folder_Et);
        //设置格式选择
        mFormatchoose = (RadioGroup)layout_folder.findViewById(R.id.save_scan_format_layout);
        mJpgFormat = (RadioButton)layout_folder.findViewById(R.id.jpg_format);
        mPdfFormat = (RadioButton)layout_folder.findViewById(R.id.pdf_format);
        scanImageFolderName_Et.addTextChangedListener(new inputFolderNameValueTextChange());

        // The hint is the first page's name cut at its last underscore; for example
        // "image_<time>_1.jpg" hints "image_<time>". This needs at least one page and an
        // underscore in its name.
        String scanImageFileName = CommonFunction
                .getFileNameFromPath(scanImageFileListPath.get(0));
        int imageFileUnderlineIndex = scanImageFileName.lastIndexOf('_');
        scanImageFolderName_Et.setHint(scanImageFileName.substring(0,
                imageFileUnderlineIndex));
        PrintLogCat.printLogCat(CommonFunction
                .getClassNameAndMethodNameAndLineNumberInfo()
                + "dev_scanImageFileName:"
                + ScanVariables.currentScanImageFolderName);
        // A name typed in an earlier save is filled in again.
        if (ScanVariables.currentScanImageFolderName != null) {
            scanImageFolderName_Et
                    .setText(ScanVariables.currentScanImageFolderName);
        }

        builder.setMessage(getString(R.string.scanImageFile_Name_Title));

        // Add the buttons
        builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // Exactly empty text keeps the default names, text of spaces only gets a
                        // warning, and anything else becomes the base name; for example "  " gets
                        // the warning.
                        if (scanImageFolderName_Et.getText().toString()
                                .equals("")) {
                            if(formatMode.equals("jpg")){
                                // Several jpg pages are each recorded under their own name, with
                                // isLastIn set on the last so only that row ends the screen.
                                if (scanImageFileListPath.size() > 1) {


                                    for (int index = 0; index < scanImageFileListPath.size(); index++) {
                                        String oldfileName = CommonFunction.getFileNameFromPath(scanImageFileListPath.get(index));
                                        scanImageFilePath = scanImageFileListPath.get(index);

                                        if (index == (scanImageFileListPath.size() - 1)) {
                                            isLastIn = true;
                                        }
                                        insertScanImageFolderAndScanImageFileData(oldfileName);
                                    }
                                } else {
                                    // A single page drops its page number; for example
                                    // "image_<time>_1.jpg" becomes "image_<time>.jpg".
                                    String oldfileName = CommonFunction
                                            .getFileNameFromPath(scanImageFileListPath
                                                    .get(0));
                                    int underlineIndex = oldfileName.lastIndexOf('_');
                                    String fileSuffix = CommonFunction
                                            .getFileSuffixFromStringFileName(CommonFunction
                                                    .getFileNameFromPath(scanImageFileListPath
                                                            .get(0)));
                                    // 新建文件命名
                                    String newFileName = String.valueOf(oldfileName.substring(0,
                                            underlineIndex))
                                            + "."
                                            + fileSuffix;
                                    // 新建文件路径
                                    String newFilePath = CommonFunction.getFilePathFromPath(scanImageFilePath) + newFileName;
                                    renameFile(scanImageFilePath, newFilePath);
                                    scanImageFilePath = newFilePath;
                                    insertScanImageFolderAndScanImageFileData(newFileName);
                                }
                            }else if(formatMode.equals("pdf")){
                                // The default pdf name is the first page path up to its last
                                // underscore; for example ".../pdf_<time>_1.jpg" gives
                                // ".../pdf_<time>.pdf".
                                targetPDF = scanImageFileListPath
                                        .get(0)
                                        .substring(
                                                0,
                                                scanImageFileListPath
                                                        .get(0).lastIndexOf("_"))
                                        + ".pdf";
                                pdfPics = new String[scanImageFileListPath.size()];
                                for (int i = 0; i < scanImageFileListPath
                                        .size(); i++) {
                                    // toPDF is given each page as a "file:" URI in page order.
                                    pdfPics[i] = "file:"
                                            + scanImageFileListPath.get(i);
                                }
                                // A failure in toPDF is printed and the source images are kept.
                                try {
                                    CommonFunction.toPDF(
                                            pdfPics, targetPDF
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // The page images are deleted only after toPDF returned without an
                                // exception.
                                for (int i = 0; i < scanImageFileListPath
                                        .size(); i++) {
                                    File file = new File(scanImageFileListPath
                                            .get(i));
                                    file.delete();
                                }
                                // The row name is the pdf's file name without its folder.
                                insertScanImageFolderAndScanImageFileData(targetPDF.substring(
                                        targetPDF.lastIndexOf("/") + 1,
                                        targetPDF.length()));
                            }

                        } else if (scanImageFolderName_Et.getText().toString()
                                .trim().length() == 0) {
                            // Spaces only: the warning's OK just closes it, and the name dialog,
                            // which closed with its own OK, does not come back.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ActivityFuncScan.this);
                            builder.setMessage(getString(R.string.scanImageFolder_Name_Title).toString());


                            builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();


                        } else {
                            switch (formatMode) {
                                case "jpg":
                                    if (scanImageFileListPath.size() > 1) {
                                        for (int i = 0; i < scanImageFileListPath
                                                .size(); i++) {
                                            // 原始文件名
                                            String oldfileName = CommonFunction
                                                    .getFileNameFromPath(scanImageFileListPath
                                                            .get(i));
                                            String oldFilePath = scanImageFileListPath
                                                    .get(i);
                                            int underlineIndex = oldfileName
                                                    .lastIndexOf('_');
                                            // 新建文件后缀
                                            String fileSuffix = CommonFunction
                                                    .getFileSuffixFromStringFileName(CommonFunction
                                                            .getFileNameFromPath(scanImageFileListPath
                                                                    .get(i)));
                                            // 新建文件命名
                                            String newFileName = scanImageFolderName_Et.getText().toString() + "_" + (i + 1) + "." + fileSuffix;
                                            // 新建文件路径
                                            String newFilePath = CommonFunction.getFilePathFromPath(scanImageFilePath) + newFileName;

                                            // A name already in the database gets a warning for
                                            // that page only; the loop carries on with the other
                                            // pages.
                                            if (searchScanFileCount(newFileName) >= 1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);
                                                builder.setMessage(getString(R.string.scanImage_ExistFileName_Msg).toString());


                                                builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                    }
                                                });

                                                AlertDialog dialog = builder.create();
                                                dialog.show();

                                            } else {
                                                // 重命名文件
                                                renameFile(oldFilePath, newFilePath);
                                                scanImageFilePath = newFilePath;
                                                if (i == scanImageFileListPath.size() - 1) {
                                                    isLastIn = true;
                                                }
                                                insertScanImageFolderAndScanImageFileData(newFileName);
                                            }

                                        }
                                    } else {
                                        // A single page is named <name>.<suffix> with no page
                                        // number.
                                        String fileSuffix = CommonFunction
                                                .getFileSuffixFromStringFileName(CommonFunction
                                                        .getFileNameFromPath(scanImageFilePath));
                                        // 新建文件命名
                                        String newFileName = scanImageFolderName_Et.getText().toString() + "." + fileSuffix;
                                        // 新建文件路径
                                        String newFilePath = CommonFunction.getFilePathFromPath(scanImageFilePath) + "/" + newFileName;

                                        // On a clash the warning's OK opens this dialog again with
                                        // the cursor after the name, which is prefilled because
                                        // the typed name is stored at the end of this click.
                                        if (searchScanFileCount(newFileName) >= 1) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);
                                            builder.setMessage(getString(R.string.scanImage_ExistFileName_Msg).toString());


                                            builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    ActivityFuncScan.this.showAlertDialog_ScanImageFolderInputName();
                                                    scanImageFolderName_Et.setSelection(scanImageFolderName_Et.getText().length());
                                                }
                                            });

                                            AlertDialog dialog = builder.create();
                                            dialog.show();

                                        } else {
                                            // 重命名文件
                                            renameFile(scanImageFilePath,
                                                    newFilePath);
                                            scanImageFilePath = newFilePath;

                                            insertScanImageFolderAndScanImageFileData(newFileName);
                                        }
                                    }
                                    break;

                                case "pdf":
                                    // A pdf clash is checked on "<name>.pdf" and reopens the
                                    // dialog the same way.
                                    if (searchScanFileCount(scanImageFolderName_Et
                                            .getText().toString()
                                            + ".pdf") >= 1) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                ActivityFuncScan.this);
                                        builder.setMessage(
                                                getString(R.string.scanImage_ExistFileName_Msg).toString()
                                        );

                                        builder.setPositiveButton(
                                                getString(R.string.scan_OK_Title_Btn).toString(),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        ActivityFuncScan.this.showAlertDialog_ScanImageFolderInputName();
                                                        scanImageFolderName_Et.setSelection(scanImageFolderName_Et.getText().length());
                                                    }
                                                });

                                        AlertDialog dialog = builder.create();
                                        dialog.show();

                                    } else {
                                        // The pdf goes into the first page's folder as <name>.pdf.
                                        targetPDF = scanImageFileListPath.get(0).substring(0, scanImageFileListPath.get(0).lastIndexOf("/") + 1)
                                                + scanImageFolderName_Et.getText().toString()
                                                + ".pdf";
                                        pdfPics = new String[scanImageFileListPath.size()];
                                        for (int i = 0; i < scanImageFileListPath.size(); i++) {
                                            pdfPics[i] = "file:" + scanImageFileListPath.get(i);
                                        }
                                        // A failed toPDF returns before the images are deleted, so
                                        // the pages stay and no row is written.
                                        try {
                                            CommonFunction.toPDF(pdfPics, targetPDF);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        for (int i = 0; i < scanImageFileListPath.size(); i++) {
                                            File file = new File(scanImageFileListPath.get(i));
                                            file.delete();
                                        }
                                        insertScanImageFolderAndScanImageFileData(
                                                scanImageFolderName_Et.getText().toString() + ".pdf"
                                        );
                                    }
                                    break;

                                default:
                                    break;
                            }

                        }
                        // Stored so the next opening of this dialog is prefilled with the same
                        // name.
                        ScanVariables.currentScanImageFolderName = scanImageFolderName_Et
                                .getText().toString();
                    }
                });


        dia = builder.create();
        // The dialog is not cancelable, yet Back still closes it because this key listener calls
        // cancel directly.
        dia.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }

                return false; // 默认返回 false
            }
        });

        dia.show();
        // The start button can be used again once the dialog is up.
        mClickCount = 0;

    }
	
	/**
	 * Builds the option popups for the current printer series and forces settings that series
	 * lacks back to supported values. Popups are 80% of the screen width; for example 1080 px
	 * gives 864 px. Series 1 and 3 offer flatbed only, 2 and 4 flatbed and ADF, 8 and any other
	 * value every source. An exception is printed and leaves popups from an earlier build in
	 * place.
	 */
	@SuppressWarnings("deprecation")
	private void scanPopupWindowInit() {		
		int currentRes;
		
		try 
		{
			DisplayMetrics dm = new DisplayMetrics(); 
			this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			currentRes = dm.widthPixels;	//获得当前手机分辨率的宽
			int res = (int) (currentRes*0.8);
			int currentReshight = dm.heightPixels; 

			// Only logs, and only when the name equals one of the two prefixes exactly.
			if(CommonVariables.gAPPCurrentUsePrinterName!=null&&(CommonVariables.gAPPCurrentUsePrinterName.toUpperCase().equals("DIRECT-".toUpperCase())||CommonVariables.gAPPCurrentUsePrinterName.toUpperCase().equals("ZALTALOR-AP-".toUpperCase())))
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"APP当前打印机名称(APPCurrentUsePrinterName):"+CommonVariables.gAPPCurrentUsePrinterName);
			}
			
			// No printer counts as series 8, the series with every option.
			if(CommonVariables.gAPPCurrentUsePrinterName==null)					//判断打印机型号
			{
				CommonVariables.printerSeries = 8;
			}
			else
			{
				CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
			}
			
			// Series 1 has a flatbed only, so an ADF or duplex source is switched to flatbed and
			// A6 paper, an ADF size, to A4.
			if(CommonVariables.printerSeries==1)
			{
				if(ScanVariables.scanParamValue.scanSourceValue!=ScanVariables.SCAN_SOURCE.e_flatbed)								//当前扫描源为自动进纸器或者双面自动进纸器 修改为 平板
				{
					if(ScanVariables.scanParamValue.scanSourceValue==ScanVariables.SCAN_SOURCE.e_adf|| ScanVariables.scanParamValue.scanSourceValue==ScanVariables.SCAN_SOURCE.e_adf_Double)
					{
						mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
						ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_flatbed;///< 扫描文稿时的文稿类型 1：平板
					}
				}
				
				if(ScanVariables.scanParamValue.scanPaperValue==ScanVariables.SCAN_PAPER.e_pageSize_A6)				//扫描区域值为10时修改扫描区域为A4
				{
					mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
					ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
				}

				// Height -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the popup fits
				// its items; the items' order is the order shown.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(只显示平板)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));

				// Every series offers both colour and grey.
				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));
				
				// Flatbed resolution runs from 75 to 600 dpi for every series.
				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));

				// Flatbed paper sizes: A4, A5, B5, Full Flatbed and Letter for every series.
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
			}
			else if(CommonVariables.printerSeries==2)
			{
				// Series 2 has no duplex, so only a duplex source is switched to flatbed; A6
				// becomes A4 because its ADF paper list below has no A6.
				if(ScanVariables.scanParamValue.scanSourceValue==ScanVariables.SCAN_SOURCE.e_adf_Double)											//当前扫描源为双面自动进纸器 修改为 平板
				{
					mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
					ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_flatbed;///< 扫描文稿时的文稿类型 1：平板
				}

				if(ScanVariables.scanParamValue.scanPaperValue==ScanVariables.SCAN_PAPER.e_pageSize_A6)				//扫描区域值为10时修改扫描区域为A4
				{
					mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
					ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
				}

				// Series 2 offers flatbed and ADF.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示平板、自动进纸器)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				// The ADF resolution list matches the flatbed one.
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				// Series 2 ADF paper: A4, A5, B5, Letter, Legal and Folio, with no A6.
				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
			else if(CommonVariables.printerSeries==3)
			{		
				// Series 3 gets the same limits and lists as series 1.
				if(ScanVariables.scanParamValue.scanSourceValue!=ScanVariables.SCAN_SOURCE.e_flatbed)							//当前扫描源为自动进纸器或者双面自动进纸器 修改为 平板
				{
					if(ScanVariables.scanParamValue.scanSourceValue==ScanVariables.SCAN_SOURCE.e_adf|| ScanVariables.scanParamValue.scanSourceValue==ScanVariables.SCAN_SOURCE.e_adf_Double)
					{
						mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
						ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_flatbed;///< 扫描文稿时的文稿类型 1：平板
					}
				}

				if(ScanVariables.scanParamValue.scanPaperValue==ScanVariables.SCAN_PAPER.e_pageSize_A6)				//扫描区域值为10时修改扫描区域为A4
				{
					mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
					ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
				}
				
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(只显示平板)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
			}
			else if(CommonVariables.printerSeries==4)
			{
				// Series 4 keeps A6, which its ADF paper list offers; only a duplex source is
				// switched to flatbed.
				if(ScanVariables.scanParamValue.scanSourceValue==ScanVariables.SCAN_SOURCE.e_adf_Double)			//当前扫描源为双面自动进纸器 修改为 平板
				{
					mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
					ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_flatbed;///< 扫描文稿时的文稿类型 1：平板
				}

				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示平板、自动进纸器)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				// Series 4 ADF paper adds A6 to the series 2 list.
				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A6).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));				
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
			else if(CommonVariables.printerSeries==8)
			{
				// Series 8 offers all three sources. Its duplex resolution list stops at 300 dpi,
				// matching the cap in scanHandler message 0.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示平板、自动进纸器、双面自动进纸器)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf_Double).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));
				
				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdfDouble = new ScanPopupWindow(this, res, -2);//扫描分辨率(双面自动进纸器，没有600dpi)
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A6).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));				
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
			else
			{
				// Any other series gets the same lists as series 8, built in a slightly different
				// order.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示所有)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf_Double).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));
				
				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdfDouble = new ScanPopupWindow(this, res, -2);//扫描分辨率(双面自动进纸器，没有600dpi)
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A6).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

    /**
     * Only type 0 exists: a tip that no printer is set, which also frees the start button by
     * zeroing mClickCount.
     */
    private void ShowProgressDialog(int type) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            switch (type) {
                case 0:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.tips_msg));
                    builder.setMessage(getString(R.string.notset_msg));
                    builder.create().show();
                    mClickCount = 0;
                    break;
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * True when either the GPS or the network location provider is on; Android 6.0 and later need
     * one of them for a WiFi scan.
     */
    public boolean isOPen(final Context context) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gps:" + gpsProvider);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "network:" + networkProvider);
        if (gpsProvider || networkProvider) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return true)Exit...");
            return true;
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return false)Exit...");
        return false;
    }

    /**
     * Opens the location settings only when the GPS provider is off; otherwise it just logs.
     */
    public void openGPS() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        } else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

    }

    /**
     * Registers this screen in the shared globals, then resumes a search or QR scan that paused
     * for settings or permissions, or, once per app entry, offers to switch to the saved printer
     * network. It ends by enabling NFC dispatch and widening the drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();

        CommonVariables.gIsActivityScanner = false;
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;

        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        // A search was asked for before leaving. It goes on if WiFi is on or coming on and coarse
        // location is now granted; with WiFi off the WiFi dialog is shown again.
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                        CommonVariables.gIsAlreadyInApp = true;
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;

                        CommonVariables.gIsRefresh = true;

                        mSearchingPrintDevicesBooleaan = false;
                        CommonVariables.mPrinterViewLayoutBoolean = false;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(this);
            }
        }

        // The same for a pending QR scan, which needs the camera permission instead.
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mPermissionManager = new PermissionManager(this);
                if (mPermissionManager.checkPermissionIsOpen(Manifest.permission.CAMERA)) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                        CommonVariables.mQRButtonBoolean = false;
                    }

                }
            }

        } else {
            // gIsAlreadyInApp makes this run once per entry; onStop clears it when the app goes to
            // the background.
            if (!CommonVariables.gIsActivityScanner && !CommonVariables.gSettingWifiDialogShowing && !CommonVariables.gIsSettingPrinterWifi
                    && !CommonVariables.gIsAlreadyInApp) {
                CommonVariables.gIsAlreadyInApp = true;

                // The saved printer SSID and password come from the PrinterConnectInfo
                // preferences; an empty SSID skips the offer.
                SharedPreferences sp = getSharedPreferences("PrinterConnectInfo", Context.MODE_PRIVATE);
                String printerSsid = sp.getString("PrinterSSid", "");
                String printerPassword = sp.getString("PrinterPass", "");
                if (!printerSsid.equals("") && CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED && CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

                    if (CommonVariables.gSystemCurrentSSID != null) {
                        // With a readable SSID: on the printer network but not connected gives
                        // mode 1; on another connected network mode 2; on another network that is
                        // not connected mode 1.
                        if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                            if (printerSsid.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))) {
                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                    CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);
                                }
                            } else {
                                if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                    CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 2);
                                } else {
                                    CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);//没有连接任何Wifi
                                }

                            }
                        } else {
                            // Unreadable SSID: the offer shows only when the phone is not
                            // connected.
                            if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);//没有连接任何Wifi
                            }
                        }
                    } else {
                        CommonFunction.showExchangeToAPDialog(ActivityFuncScan.this, printerSsid, printerPassword, 1);//没有连接任何Wifi
                    }

                }
            }
        }

        if(CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC){
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
        try {
            WindowManager wm = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            // DrawerLayout has no setter for its minimum margin, so the private mMinDrawerMargin
            // field is set by reflection; any failure is printed and the default margin stays.
            Field minDrawerMarginField = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            minDrawerMarginField.setAccessible(true);

            int margin;

            if (CommonFunction.isTablet(this)) {//平板
                // COMPLEX_UNIT_PX returns the value unchanged, so the margin is 60% of the screen
                // width on tablets and 25% on phones; for example 1080 px gives 648 or 270.
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 0.6f, getResources().getDisplayMetrics());
            } else {
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 0.25f, getResources().getDisplayMetrics());
            }

            //修改DrawerLayout的mMinDrawerMargin字段的值
            minDrawerMarginField.set(dl_layout, margin);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the file; callers carry on with newPath whatever renameTo returns.
     */
    public void renameFile(String oldPath, String newPath) {
        File oldName = new File(oldPath);
        File newName = new File(newPath);
        oldName.renameTo(newName);
    }

    /**
     * Counts type 1 rows matching the name, opening and closing the database around the query. It
     * uses the same dbHelper and db fields as the insert, so the two run one after the other on
     * the same thread.
     */
    public int searchScanFileCount(String filePath) {
        dbHelper = new CustomDatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        int count = dbHelper.selectTableData_ScanFile(db, 1, filePath);
        if (db != null) {
            db.close();
            db = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        return count;
    }

    /**
     * Plain two-button alert. OK runs the action of the type (0 opens the GPS settings, 1 marks a
     * search and starts searchPrinterDevicesThread); Cancel just closes.
     */
    public void showDialog(int titleId, final String strTip, final int type) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId);
        builder.setMessage(strTip);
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
                                    Thread searchingThread = new searchPrinterDevicesThread();
                                    searchingThread.start();
                                } catch (Exception e) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
        );

        builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Styled dialog built from a DialogBean and shown as a GlobleDialog. Button 0 is the left one
     * and 2 the right. For RECONNECT_DIALOG the labels swap, so left is OK, which opens the
     * printer list, and right cancels. For GPS the right button opens the location settings, and
     * for PERMISSION it opens this app's settings page.
     */
    public void showDialog1(int titleId, final String strTip, final int type) {
        DialogBean bean = new DialogBean();
        bean.setCancelable(true);
        bean.setOutCancelable(false);
        bean.setTitle(getString(titleId));
        bean.setContent(strTip);
        switch (type){
            case GPS_DIALOG:
                bean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                break;
            case RECONNECT_DIALOG:
                bean.setRightButtonText(getString(R.string.scan_Cancel_Title_Btn));
                break;
            case PERMISSION_DIALOG:
                bean.setRightButtonText(getString(R.string.setting));
                break;
        }
        if (type != RECONNECT_DIALOG) {
            bean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
        }else{
            bean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
        }
        bean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        bean.setLayoutResID(R.layout.my_dialog);
        bean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int dialogbutton) {
                switch (dialogbutton) {
                    case 0:
                        // dialog is the field, which by the time a button is pressed holds this
                        // GlobleDialog.
                        if (type != RECONNECT_DIALOG) {
                            dialog.cancel();
                        } else {
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                                dialog.dismiss();
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;

                                CommonVariables.gIsRefresh = true;

                                mSearchingPrintDevicesBooleaan = false;
                            }
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        switch (type) {
                            case GPS_DIALOG:
                                openGPS();
                                break;
                            case RECONNECT_DIALOG:
                                dialog.cancel();
                                break;
                            case PERMISSION_DIALOG://去设置,跳转到(应用)信息
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            }
        });
        // Only one of these dialogs is kept; the previous one is cancelled first.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(this, R.style.theme_dialog_alert, bean);
        dialog.show();
    }


    /**
     * Handles the answers to the location and camera requests. Only the first permission decides
     * the main branch, and any exception, such as one from empty arrays, is caught and printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Location granted while the QR tip dialog waited: the QR handling continues
                    // with request code 1, the network-setup path.
                    if (CommonVariables.gSettingWifiDialogShowing) {
                        CommonVariables.gSettingWifiDialogShowing = false;
                        if (mQRscanTipDialog != null) {
                            mQRscanTipDialog.dismiss();
                        }
                        //继续执行读取Qr信息的动作
                        CommonVariables.gQRScanRequestCode = 1;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                    } else {
                        // Otherwise the grant continues the printer search through the gate.
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                            CommonVariables.gIsRefresh = true;

                            mSearchingPrintDevicesBooleaan = false;
                        }
                    }
                } else {
                    try {
                        mSearchingPrintDevicesBooleaan = false;

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");

                        // Denied: alert 11 is shown and the status bar switches to not connected.
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
                        e.printStackTrace();
                    }
                }
            }
            if(permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                        e.printStackTrace();
                    }
                }
            }

            // For the first denied permission, if the system will no longer ask (rationale false),
            // a dialog points to the app settings; the method then returns whatever the rest hold.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        //用户选中了不再提示的选项，此时就提醒用户开启
                        switch (permissions[i].toString()) {
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_storage),PERMISSION_DIALOG);
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) + getString(R.string.permission_gps),PERMISSION_DIALOG);
                                break;
                            case Manifest.permission.CAMERA:
                                showDialog1(R.string.permission_title, getString(R.string.permission_camera_to_scan),PERMISSION_DIALOG);
                                break;
                        }

                    }
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }

    /**
     * Runs on the caller's thread: it sleeps 1 s, then sets gCurrentSystemWiFiState to true for
     * enabling or enabled and false for disabling or disabled. An unknown state leaves the flag as
     * it was.
     */
    public void queryWifiStateThread() {
        try {
            final PTWifiManager wifiManager;
            wifiManager = new PTWifiManager(getApplicationContext());

            try {
                int times = 1;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "查询Wifi状态次数:" + times + ", 休眠1秒后开始查询");
                Thread.sleep(1000);
                int WifiState = wifiManager.getWifiState();
                if (WifiState == WifiManager.WIFI_STATE_DISABLING) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;
                } else if (WifiState == WifiManager.WIFI_STATE_DISABLED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;
                    return;
                } else if (WifiState == WifiManager.WIFI_STATE_ENABLING) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                } else if (WifiState == WifiManager.WIFI_STATE_ENABLED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                }

            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                e.printStackTrace();
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            e.printStackTrace();
        }
    }

    /**
     * Any exception while checking counts as missing.
     */
    public boolean scanFileIsExists(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //初始化NFC
    private void nfcInit(){
        // A null adapter means no NFC; nothing else is built and isDeviceSupportNFC stays false.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(nfcAdapter == null){
            CommonVariables.isDeviceSupportNFC = false;
        }else {
            CommonVariables.isDeviceSupportNFC = true;
            // SINGLE_TOP makes a tag deliver to this running screen through onNewIntent instead of
            // starting a new instance.
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            // NDEF with any MIME type, plus the four basic tag technologies in techLists.
            filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                e.printStackTrace();
            }
            filters = new IntentFilter[]{filter};
            techLists = new String[][] {
                    new String[] { NfcA.class.getName() },
                    new String[] { NfcF.class.getName() },
                    new String[] { NfcB.class.getName() },
                    new String[] { NfcV.class.getName() }
            };
        }

    }


    /**
     * Reads the save dialog's format choice; with nothing checked (-1) formatMode stays as it was.
     */
    private void saveFormatChecked() {
        int id = mFormatchoose.getCheckedRadioButtonId();

        switch (id) {
            case R.id.jpg_format:
                formatMode = "jpg";
                break;
            case R.id.pdf_format:
                formatMode = "pdf";
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; that close counts as discarding the changes unless the
        // confirm button had set mSaveFlag.
        if (dl_layout.isDrawerOpen(mDrawerLayout))
            dl_layout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }

    /**
     * Back to A4 paper and jpg. Clearing mSaveFlag means a later close without confirm also
     * resets.
     */
    private void resetScanVariables() {
        mSaveFlag = false;
        ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;

        if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
            mRg1.check(R.id.setting_scan_paper_size_A4);
        } else {
            mRg3.check(R.id.setting_scan_e_adf_paper_size_A4);
        }
        mRg6.check(R.id.setting_scan_file_format_JPEG);
        formatMode="jpg";
    }

    //把用户当前所设置的Scan参数值，保存在全局变量ScanVariables.scanParamValue中
    private void saveScanVariables() {
        //保存扫描纸张设置值
        if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed) {
            // With nothing checked in the groups of the current source, the paper value stays as
            // it was.
            if (mRg1.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_A4) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
            } else if (mRg1.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_A5) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A5;
            } else if (mRg1.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_B5) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_B5;
            } else if (mRg2.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_FullFlabted) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Full_Flabted;
            } else if (mRg2.getCheckedRadioButtonId() == R.id.setting_scan_paper_size_letter) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Letter;
            }
        } else {
            if (mRg3.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_A4) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
            } else if (mRg3.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_A5) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A5;
            } else if (mRg3.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_A6) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A6;
            } else if (mRg4.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_B5) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_B5;
            } else if (mRg4.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_letter) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Letter;
            } else if (mRg5.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_Legal) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Legal;
            } else if (mRg5.getCheckedRadioButtonId() == R.id.setting_scan_e_adf_paper_size_Folio) {
                ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Folio;
            }
        }

        // The format choice goes into formatMode, which renameRawFile and the save dialog read.
        switch (mRg6.getCheckedRadioButtonId()) {
            case R.id.setting_scan_file_format_JPEG:
                formatMode = "jpg";
                break;
            case R.id.setting_scan_file_format_PDF:
                formatMode = "pdf";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result refreshes the target network name, the request code and whether that
        // network needs a password; request code 3 is the QR scan result.
        if (resultCode == RESULT_OK) {
            Log.i("QRCodeResult", "requestCode: " + requestCode);
            mWifiSSIDName = CommonFunction.filterString(data.getExtras().getString("SystemCurrentSSID"));
            mRequestCode = requestCode;
            mConnectedWifiHasPassword=CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, this);
            Log.i("HttpUtil","mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                Log.i("HttpUtil","mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
                //先将data对象保存起来
                mData = data;
                mResultCode=resultCode;
                //恢复标志位
                CommonVariables.gSettingWifiDialogShowing = false;
                // Code 0 means this pass only joins the printer; the tip dialog buttons can replay
                // it with 0 or 1.
                CommonVariables.gQRScanRequestCode = 0;
                mRequestCode = CommonVariables.gQRScanRequestCode;

                //请求码改为0
                receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                Log.i("HttpUtil","启动解析二维码线程");

            }
        }
    }

    //解析二维码的内容，并启动连接打印机等操作
    public void receiveQRInfoAndHandle(int resultCode, Intent data, int mRequestCode) {
        // Reads the QR text and mode, clears the earlier QR printer details and decodes the new
        // ones through CommonFunction.decodeQRcode. Modes above 2 start joining the printer's
        // WiFi: dialog 3 shows, wifiConnect is called and connectWIFIThread waits for the outcome.
        // With request code 1, checkPrinterConnectedThread also goes on to hand a network to the
        // printer.
        if (resultCode == RESULT_OK) {
            mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
            mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, this);
            Bundle bundle = data.getExtras();
            String returnResult = bundle.getString("QRCodeResult");
            String QRCodeMode = bundle.getString("QRCodeMode");
            Log.i("QRCodeResult    ", "QRCodeResult length: " + returnResult.length());

            //本次扫码注册新的打印机前，先把之前的打印机的
            //Model，Aut，以及WIFi SSID,Password等信息先清空

            CommonVariables.qRCodeModel = null;
            CommonVariables.qRCodeAut = null;
            CommonVariables.qRCodeWifiSSID = null;
            CommonVariables.qRCodeWifiPassword = null;

            Log.i(TAG, "QRCodeResult length: " + returnResult.length());

            //调用解析二维码函数进行解码
            CommonFunction.decodeQRcode(ActivityFuncScan.this, returnResult, QRCodeMode);
            // QRCodeMode must be a number, or parseInt throws NumberFormatException; modes 0 to 2
            // end here.
            if (Integer.parseInt(QRCodeMode) > 2) {
                //设置使用打印机wifi配置的标志
                CommonVariables.gIsSettingPrinterWifi = true;
                //设置连接打印机WIFI的开和成功标志位
                setConnectWIFIClose(false);
                setConnectWIFIResult(false);
                //为连接二维码对应的WIFI成功标志位置false
                CommonVariables.qRCodeWifiSSIDSuccess = 0;

                // The flags are reset before connecting so connectWIFIThread waits for this
                // attempt's answer, not an old one.
                handler.sendEmptyMessage(3);

                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);

                //连接打印机的wifi
                Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                // The qRCode fields used here are the ones decodeQRcode left.
                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);

                //启动connect线程
                new connectWIFIThread().start();
                Log.i("HttpUtil", "连接打印机线程结束？ ");

                if (mRequestCode == 1) {
                    //启动checkPrinter connect状态的线程
                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                    new checkPrinterConnectedThread().start();
                }
            }
        }
    }

    /**
     * Callback from the presenter with the end of a wifiConnect attempt; connectWIFIThread polls
     * these two values.
     */
    @Override
    public void updateConnectWIFIResult(boolean ConnectWIFIClose, boolean ConnectWIFIResult) {
        m_connectWIFIClose = ConnectWIFIClose;
        m_connectWIFIResult = ConnectWIFIResult;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
    }

    /**
     * Callback that asks for a status bar redraw on the main thread.
     */
    @Override
    public void updatePrinterStatus() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    private void setConnectWIFIClose(boolean ConnectWIFIClose) {
        m_connectWIFIClose = ConnectWIFIClose;
    }

    private boolean getConnectWIFIClose() {
        return m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean ConnectWIFIResult) {
        m_connectWIFIResult = ConnectWIFIResult;
    }

    private boolean getConnectWIFIResult() {
        return m_connectWIFIResult;
    }

    // 等待WiFi开启后搜索打印机设备，并更新当前使用的打印机信息
    private void searchPrinterDevicesThread1() {
        // Runs on connectWIFIThread after the printer network is joined. It turns WiFi on, waits
        // with no time limit for it to be enabled, runs the network searches, then records the QR
        // printer as current in connect mode 1 and tells handler to close the connecting dialog.
        try {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            //打开本机WIFI
            ptWifiManager.openDeviceWIFI();
            searchPrinterDevicesBoolean = true;
            // Checks once a second; only the enabled state ends this loop.
            while (true) {
                try {
                    Thread.sleep(1000);
                    ptWifiManager.getWifiState();
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                    } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                        break;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                }
            }

            SearchPrinterDevicesPresenter tempSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
            // The network search runs only when the utility says the current network needs it; the
            // soft AP search always runs.
            if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                tempSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
            }
            tempSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();

            searchPrinterDevicesBoolean = false;
            while (searchPrinterDevicesBoolean) {

            }

            // In mode 1, connected means the phone's WiFi link has completed.
            if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
            } else {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
            }
            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;

            //重置当前APP正在使用的打印机WiFi名字
            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
            // The QR SSID serves as printer name and app SSID, and the address comes from the soft
            // AP search.
            CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
            handler.obtainMessage(1).sendToTarget();

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "PrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);

            mDeviceInfo.writeInfoConfigFile(ActivityFuncScan.this);

            CommonVariables.gConnectedToast = true;
            mSearchingPrintDevicesBooleaan = false;
            mDeviceInfo.writeInfoConfigFile(ActivityFuncScan.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the app leaves the foreground or exits and no WiFi setting dialog is up, the phone is
     * switched back to its earlier network if it is still on a printer network and no printer
     * setup is running. gIsAlreadyInApp is cleared in every such case so onResume can offer the
     * saved printer again.
     */
    @Override
    protected void onStop() {
        //有弹出设置WiFi对话框时不处理
        if (!CommonVariables.gSettingWifiDialogShowing) {
            if (CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {

                if ((CommonVariables.gSystemCurrentSSID != null && CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) && !CommonVariables.gIsSettingPrinterWifi) {

                    // Printer networks are recognised by SSID prefix only.
                    if (CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-") || CommonVariables.gSystemCurrentSSID.toLowerCase().startsWith("ZALTALOR-AP-".toLowerCase())) {
                        //当前连接的是打印机的WiFi，切换回启动APP前的WiFi
                        CommonVariables.gIsAlreadyInApp = false;
                        CommonFunction.exchangeWifiBeforeStartApp();
                    } else {
                        CommonVariables.gIsAlreadyInApp = false;
                    }
                } else {
                    CommonVariables.gIsAlreadyInApp = false;
                }
            }
        }
        super.onStop();
    }

    //初始化并显示扫码连接打印机的提示对话框
    public Dialog initAndshowQRscanDialog(final Context mContext, final Button scan_to_link, final Button paper_setting, String askWhichUI, Dialog dlOld) {
        final Activity mActivity = (Activity) mContext;
        new DialogBean();
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.qr_scan_tip_window1, null);
        TextView qrscan_tip1_title1 = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_title1);
        TextView scan_from_main = (TextView) mDialogView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        final ImageButton close = (ImageButton) mDialogView.findViewById(R.id.close);
        Button qrscan_tip2_wifi_setting_btn = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);
        Button qrscan_tip2_wifi_direct_btn = (Button) mDialogView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        //设置字体为蓝色，以及下划线
        scan_from_main.setTextColor(mContext.getResources().getColor(R.color.linkBlueColor));
        scan_from_main.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        CommonFunction.addOneImgToTextView(qrscan_tip1_title1, R.mipmap.change_pass_wifi,
                mContext.getString(R.string.qrscan_tip1_title1_start),
                mContext.getString(R.string.qrscan_tip1_title1_end), mContext);

        //关闭之前的Dialog
        if (dlOld != null) {
            //然后把标志位置false
            CommonVariables.gSettingWifiDialogShowing = false;
            dlOld.cancel();
        }
        // The new dialog is also kept in mQRscanTipDialog so the permission callback can close it.
        final Dialog mDialog = new Dialog(mContext, R.style.theme_dialog_alert);
        mQRscanTipDialog = mDialog;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mDialogView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标志位置false
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });

        qrscan_tip2_wifi_direct_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击wifi直连，那么直接检查当前Wifi的开关状态
                CommonFunction.queryWifiStateThread(mContext);
                if (CommonVariables.gCurrentSystemWiFiState == true) {
                    CommonVariables.gSettingWifiDialogShowing = false;
                    //关闭掉Wifi Direct 对话框。
                    mDialog.dismiss();
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    //请求码改为0
                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                } else {
                    CommonFunction.showSystemWifiSettingDia(mContext, mContext.getString(R.string.tips_msg),
                            mContext.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        qrscan_tip2_wifi_setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");
                //点击系统WIFI设置，直接检查wifi的开关状态
                CommonFunction.queryWifiStateThread(mContext);
                if (CommonVariables.gCurrentSystemWiFiState == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);

                    //更新APP记录的系统WiFi
                    PTWifiManager ptWifiManager = new PTWifiManager(mContext.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ：" + ptWifiManager.getSSID());
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ：" + CommonVariables.gSystemCurrentSSID);


                    // The phone must be on a readable network whose link has completed, since that
                    // network is the one handed to the printer.
                    if (!(CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") || CommonVariables.gSystemCurrentSSID.equals("")) && (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase()))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断是否6.0以上版本
                            if (!isOPen(ActivityFuncScan.this)) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                            } else {
                                //判断是否有了权限，如果没有，再次请求这个权限
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncScan.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ActivityFuncScan.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                } else {
                                    //标志位置false
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    //关闭掉对话框。
                                    mDialog.dismiss();
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    //请求码改为1
                                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                                }
                            }
                        } else {
                            //标志位置false
                            CommonVariables.gSettingWifiDialogShowing = false;
                            //关闭掉对话框。
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            //请求码改为1
                            receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                        }
                    } else {
                        CommonFunction.showSystemWifiSettingDia(mContext, mContext.getString(R.string.tips_msg),
                                mContext.getString(R.string.tips_to_setting_page), 0);
                    }
                } else {
                    CommonFunction.showSystemWifiSettingDia(mContext, mContext.getString(R.string.tips_msg),
                            mContext.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });

        scan_from_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Forwarded as a click on this screen's printer label, which starts a search.
                if (mActivity.findViewById(R.id.printer_view_layout) != null) {
                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });
        //仅在请求的界面是当前界面时显示对话框
        if (CommonVariables.gAPPCurrentRunningUI == askWhichUI) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * Enables the continue label of the password dialog. A password of 1 to 7 characters disables
     * it; otherwise it is enabled only when the SSID field is not empty. For example 5 characters
     * disable it, while 0 or 8 characters with an SSID enable it.
     */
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

    /**
     * Waits for the wifiConnect outcome, checking every 500 ms up to 100 times, about 50 s.
     * Success runs the search and the popup rebuild on this thread. Failure or timeout posts
     * handler message 2 and saves the QR printer as disconnected in mode 1.
     */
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
                        // No answer after 100 checks counts as a failure.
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

    /**
     * After a successful post, asks the printer every 3 s whether it reached mWifiSSIDName. 1 is
     * success (message 4); -2 ends at once with failure (message 8); after the seventh try it
     * fails too, about 22.5 s at most counting the first 1.5 s wait.
     */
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
                    // From the second try on, if the phone has left the printer network it rejoins
                    // it.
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

    /**
     * Waits, with no pause between checks, until the printer network is joined
     * (qRCodeWifiSSIDSuccess 1 or the connect result) or has failed (2), then picks the next setup
     * step.
     */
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
                    // The phone's earlier network is the printer's own, so message 9 shows the
                    // same-network dialog.
                    if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                        handler.sendEmptyMessage(9);
                    } else {

                        HttpUtil hu = new HttpUtil();
                        Log.i("HttpUtil", "发送get请求");
                        // 0 means the printer has a different network saved, and message 7 asks
                        // whether to replace it. 1 or a negative answer go on to setup: through
                        // the password dialog (6) when the network needs a password, otherwise by
                        // posting at once and showing progress (5).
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

    /**
     * Sends the target network to the printer: SSID, cipher type and base64 password, or an empty
     * password and type "0" for an open network. A 200 reply starts httpGetThread after 1 s; any
     * other reply shows message 8.
     */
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
                    // passStr is read from the password field of the dialog built by message 6.
                    passStr = mWifiPass.getText().toString();
                    // Base64.DEFAULT adds a line break at the end of the encoded text.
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

    /**
     * After setup, waits 2 s and then for the phone to be back on mWifiSSIDName, searches that
     * network for printers and takes the one whose identifier equals gBonjourName as current, in
     * connect mode 0. It gives up after two search rounds, or as soon as results come back without
     * a match.
     */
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
                // While the SSIDs differ this check repeats without pausing.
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
                        // Empty results mean no decision yet; a second round follows unless i is
                        // already above 1.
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
                                    // The printer is saved and a new status thread started so the
                                    // status bar follows the new printer.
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

    // Watches the WiFi and printer connection during a scan and raises the matching alert or ends the scan.
    private class CheckPrintingErrorStateThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                int checkPrinterConnectStateCount = 1;
                boolean flag = true;
                while (flag){

                    queryWifiStateThread();

                    if(CommonVariables.gCurrentSystemWiFiState){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统WIFI已打开");

                        boolean isRunningPrintErrorStateDialog = true;
                        while (isRunningPrintErrorStateDialog){
                            // Disconnected: nothing is counted until the disconnect frequency
                            // reaches its limit, and this loop spins meanwhile. From then each 1 s
                            // pass adds one, and at count 15, about 14 s from the start value 1,
                            // the scan is cancelled with alert 5, or alert 4 if WiFi went off.
                            if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);

                                //判断打印机断连频率
                                if(CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency >= CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit){
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态已断开，断连频率 >"+CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit+"次, 判断为真正断开, 已检测打印机连接状态次数(checkPrinterConnectStateCount):" + checkPrinterConnectStateCount);
                                    Thread.sleep(1000);
                                }else{
                                    continue;
                                }

                                checkPrinterConnectStateCount += 1;
                                if(checkPrinterConnectStateCount == 15){


                                    queryWifiStateThread();

                                    if(CommonVariables.gCurrentSystemWiFiState){
                                        //系统WIFI已打开， 再判断是否为“打印机连接状态”断开

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已打开，打印机连接状态已断开) 激活'打印机连接已断开提示框'((错误提示框已打开--->isRunningPrintErrorStateDialog:" + isRunningPrintErrorStateDialog + "), checkPrinterConnectStateCount:" + checkPrinterConnectStateCount);
                                        showAlertDialogHandler.sendEmptyMessage(5);

                                        if(mWakeLock!=null){
                                            mWakeLock.release();
                                            mWakeLock = null;
                                        }

                                        cancelScan = true;

                                        if(mScanProgressDialog.isShowing()){
                                            mScanProgressDialog.cancel();
                                        }
                                    }else{
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "、(系统WIFI已关闭，打印机连接状态已断开) 激活'系统WIFI已关闭提示框'(错误提示框已打开--->isRunningPrintErrorStateDialog:" + isRunningPrintErrorStateDialog + ")");
                                        showAlertDialogHandler.sendEmptyMessage(4);

                                        if(mWakeLock!=null){
                                            mWakeLock.release();
                                            mWakeLock = null;
                                        }

                                        cancelScan = true;

                                        if(mScanProgressDialog.isShowing()){
                                            mScanProgressDialog.cancel();
                                        }
                                    }

                                    //退出循环
                                    isRunningPrintErrorStateDialog = false;
                                    break;

                                }

                                continue;

                            }else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 扫描结果(scanProgressCurrentValue):"+ scanProgressCurrentValue);
                                // Negative progress is a scanner error. Codes -7 to -2 go to
                                // scanHandler: -7 no paper, -6 not an ADF model, -5 cover open, -4
                                // cancelled at the panel, -3 paper jam, -2 scanner busy.
                                if(scanProgressCurrentValue < 0){

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果<0(scanProgressCurrentValue):"+scanProgressCurrentValue);

                                    if (scanProgressCurrentValue == -7) {
                                        ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_ADF_NOPAPER).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -6) {
                                        ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_NOT_ADF_MODEL).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -5) {
                                        ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_ADF_TOPCAPOPEN).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -4) {
                                        ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_CANCEL_BYCONTROLPANEL).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -3) {
                                        ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_ADF_PAPERJAM).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -2) {
                                        ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_TOBE_OCCUPIED).sendToTarget();
                                    }

                                    // -1 waits up to ten 500 ms checks. The connection-failure
                                    // message needs fewer than ten checks with the printer still
                                    // connected; otherwise alert 6 shows. For example, staying
                                    // connected through all ten checks gives sleepTimeRest 10 and
                                    // alert 6.
                                    if(scanProgressCurrentValue == -1){
                                        //扫码时, 响应结果为-1

                                        int sleepTime = 500;
                                        int sleepTimeRest = 0;

                                        for(int i=0; i<10; i++){
                                            if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                break;
                                            }

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 进入第 "+(sleepTimeRest+1)+" (超过10次退出轮循)"+"休眠"+sleepTime+"ms"+" 后重新'获取打印机连接状态'");

                                            Thread.sleep(sleepTime);
                                            sleepTimeRest = sleepTimeRest+1;
                                        }

                                        if((sleepTimeRest < 10) && CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                            ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_CONNECTIONFAIL).sendToTarget();
                                        }else{
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                            showAlertDialogHandler.sendEmptyMessage(6);
                                        }
                                    }

                                    // -11, set when a renamed page file is missing, waits the same
                                    // way.
                                    if(scanProgressCurrentValue == -11){
                                        //扫码时, 响应结果为-11

                                        int sleepTime = 500;
                                        int sleepTimeRest = 0;

                                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            for(int i=0; i<10; i++){

                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 进入第 "+(sleepTimeRest+1)+" (超过10次退出轮循)"+"休眠"+sleepTime+"ms"+" 后重新'获取打印机连接状态'");
                                                Thread.sleep(sleepTime);

                                                if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                    break;
                                                }

                                                sleepTimeRest = sleepTimeRest+1;
                                            }
                                        }

                                        if((sleepTimeRest < 10) && CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                            ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_CONNECTIONFAIL).sendToTarget();
                                        }else{
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                            showAlertDialogHandler.sendEmptyMessage(6);
                                        }
                                    }

                                    // Any negative code ends the scan: the wake lock is released,
                                    // the cancel flag set and the dialog closed.
                                    if(mWakeLock!=null){
                                        mWakeLock.release();
                                        mWakeLock = null;
                                    }

                                    cancelScan = true;

                                    if(mScanProgressDialog.isShowing()){
                                        mScanProgressDialog.cancel();
                                    }

                                }else{

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果>=0(scanProgressCurrentValue):"+scanProgressCurrentValue);
                                    // Progress 0 after gScanProgressState went false means the
                                    // scan ended without data; while the scan still runs the loop
                                    // keeps checking.
                                    if(scanProgressCurrentValue == 0){
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果==0(scanProgressCurrentValue):0, 扫描进度状态(CommonVariables.gScanProgressState(true->正在扫描, false->扫描结束)):"+CommonVariables.gScanProgressState);
                                        if(!CommonVariables.gScanProgressState){
                                            //扫描结束

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果==0(scanProgressCurrentValue):0, 扫描进度状态(CommonVariables.gScanProgressState):false->扫描结束，当前扫描结束, 退出当前的检测打印机连接状态 线程.");

                                            if(mWakeLock!=null){
                                                mWakeLock.release();
                                                mWakeLock = null;
                                            }

                                            int sleepTime = 500;
                                            int sleepTimeRest = 0;

                                            if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                boolean isSleep = true;
                                                while (isSleep){

                                                    for(int i=0; i<10; i++){

                                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 进入第 "+(sleepTimeRest+1)+" (超过10次退出轮循)"+"休眠"+sleepTime+"ms"+" 后重新'获取打印机连接状态'");
                                                        Thread.sleep(sleepTime);

                                                        if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                            isSleep = false;
                                                            break;
                                                        }

                                                        if(mUserCancelScan){
                                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 用户手动取消扫描(APP端取消 或 打印机端取消)，退出'获取打印机连接状态的休眠轮循次数'");
                                                            isSleep = false;
                                                            break;
                                                        }

                                                        sleepTimeRest = sleepTimeRest+1;
                                                    }

                                                    //退出循环
                                                    isSleep = false;
                                                    break;

                                                }
                                            }

                                            // A user cancel gets no failure alert.
                                            if(!mUserCancelScan){
                                                if((sleepTimeRest < 10) && CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                                    ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_CONNECTIONFAIL).sendToTarget();
                                                }else{
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                                    showAlertDialogHandler.sendEmptyMessage(6);
                                                }
                                            }

                                            if(mScanProgressDialog.isShowing()){
                                                mScanProgressDialog.cancel();
                                            }

                                            cancelScan = true;
                                        }else{
                                            continue;
                                        }

                                    }else if(scanProgressCurrentValue == 100){
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果==100(scanProgressCurrentValue):100，当前扫描结束, 退出当前的检测打印机连接状态 线程.");
                                    }else{
                                        // Values from 1 to 99 keep the loop checking with no
                                        // pause.
                                        continue;
                                    }
                                }
                            }

                            isRunningPrintErrorStateDialog = false;
                        }

                        flag = false;

                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭) 激活'系统WIFI已关闭提示框'");
                        showAlertDialogHandler.sendEmptyMessage(4);
                        if(mWakeLock!=null){
                            mWakeLock.release();
                            mWakeLock = null;
                        }

                        cancelScan = true;

                        if(mScanProgressDialog.isShowing()){
                            mScanProgressDialog.cancel();
                        }

                        //退出循环
                        flag = false;
                    }
                }

            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps gAPPCurrentUsePrinterConnectStatus current while this screen's name is in
     * gAPPCurrentRunningUI, checked with ==, which compares references. It redraws the bar unless
     * a search is running, and waits 30 s in mode 2, 2 s after a network mismatch, 5 s in mode 1
     * and 3 s in mode 0.
     */
    public class updateAPPCurrentUsePrinterConnectStatus extends Thread{
        @Override
        public void run() {
            super.run();
            boolean flag = true;
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(正常)Enter...");
                while (flag) {
                    if (CommonVariables.gAPPCurrentRunningUI != "ActivityFuncScan") {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出来自->MainActivity 的'更新打印机连接状态(updateAPPCurrentUsePrinterConnectStatus)'线程");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                        break;
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(过滤前)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");
                    //获取System当前连接的Wifi的SSID，获取后过滤掉前后的双引号
                    CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('"', ' ').trim();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(过滤后)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");

                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode==2){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", 打印机连接模式为:WIFI_DIRECT_MODE");
                        Thread.sleep(30000);//30 seconds
                    }else {
                        // A phone network that does not contain the app's SSID means the printer
                        // is out of reach in modes 0 and 1.
                        if (CommonVariables.gAPPCurrentSSID == null  || CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)==false){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(APP与System连接的SSID不同, 来自->"+CommonVariables.gAPPCurrentRunningUI+")System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID +", APP当前连接的SSID:"+CommonVariables.gAPPCurrentSSID);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", 打印机连接模式为(WIFI_MODE =0、SOFT_AP_MODE =1、WIFI_DIRECT_MODE =3):"+CommonVariables.gAPPCurrentUsePrinterConnectMode);
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode==2){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机连接模式为:WIFI_DIRECT_MODE");
                                Thread.sleep(30000);//30 seconds
                            }else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机连接模式为:非WIFI_DIRECT_MODE");
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机连接状态:连接已断开(gAPPCurrentUsePrinterConnectStatus:false");
                                if(mSearchingPrintDevicesBooleaan==false){
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                Thread.sleep(2000);//2 seconds
                            }
                            continue;
                        }
                        // Mode 1 follows the phone's WiFi link state.
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode==1){
                            if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("Completed".toLowerCase())) {
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                            }else{
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            }
                            if(mSearchingPrintDevicesBooleaan==false){
                                updateUIHandler.sendEmptyMessage(0);
                            }
                            Thread.sleep(5000);//5 seconds
                        }else if(CommonVariables.gAPPCurrentUsePrinterConnectMode==0){
                            // Mode 0 asks the printer at its address, and a reply counts only
                            // while the phone's link has completed.
                            SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter);
                            if (CommonVariables.gAPPCurrentUsePrinterIPOrMAC !=null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length()>0) {
                                boolean connectResult = mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                if (connectResult) {
                                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("Completed".toLowerCase())) {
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
                            if(mSearchingPrintDevicesBooleaan==false){
                                updateUIHandler.sendEmptyMessage(0);
                            }
                            Thread.sleep(3000);//3 seconds
                        }else if(CommonVariables.gAPPCurrentUsePrinterConnectMode==2){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", 打印机连接模式为:WIFI_DIRECT_MODE");
                            Thread.sleep(30000);//30 seconds
                        }
                    }
                }
            }catch(Exception e){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(catch)Exit...");
                e.printStackTrace();
            }
        }
    }
    /**
     *@Method: searchPrinterDevicesThread
     *作用:检索打印机设备线程
     */
    public class searchPrinterDevicesThread extends Thread{
        /**
         * Started by showDialog type 1. It turns WiFi on, waits up to 8 s for it, runs the network
         * searches and, if the gate opens the printer list, clears the search counter and redraws
         * the bar.
         */
        public void run() {
            super.run();
            try{
                PTWifiManager mWifiManager = new PTWifiManager(getApplicationContext());
                mWifiManager.openDeviceWIFI();
                boolean wifiEnabled = false;
                try {
                    int count = 0;
                    while (true) {
                        Thread.sleep(1000);//每1秒检测一次WIFI 状态
                        mWifiManager.getWifiState();
                        count++;
                        if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLING){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                        }else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLED){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                        } else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLING){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                        } else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLED){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                            wifiEnabled = true;
                            break;
                        }
                        if(count>=8){
                            break;
                        }
                    }
                    // WIFI 未能开启，结束检索
                    if (!wifiEnabled) {
                        // WiFi did not come on: message 0 shows, and if WiFi is off the search
                        // counter, the timer and gSearchingPrintTime are reset too.
                        mSearchingPrintDevicesBooleaan=false;
                        showAlertDialogHandler.sendEmptyMessage(0);
                        if(CommonVariables.gWifiManager.getWifiState()==CommonVariables.gWifiManager.WIFI_STATE_DISABLED){
                            CommonVariables.gSearchingPrintDevicesCount=0;
                            if (timer!=null){
                                timer.cancel();
                                timer=null;
                            }
                            CommonVariables.gSearchingPrintTime=11000;
                        }
                        return;
                    }
                }catch(Exception e){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(catch)End...");
                    e.printStackTrace();
                    return;
                }
                SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }
                mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                //update search printer devices state
                searchPrinterDevicesBoolean=false;
                while (searchPrinterDevicesBoolean) {
                }
                if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)==true){
                    mSearchingPrintDevicesBooleaan=false;
                    CommonVariables.gSearchingPrintDevicesCount=0;
                    updateUIHandler.sendEmptyMessage(0);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*****************************************************************************************************************************
     /Wait rename raw file thread
     *****************************************************************************************************************************/
    private class waitAndRenameRawFileThread extends Thread{

        /**
         * Collects scanned pages. For each page the presenter reports, it starts an error-watch
         * thread, polls progress to 100, renames and keeps the page and posts SCANPROGRESS_EDN. A
         * cancel, a second -1 or a missing file ends the loop; then the scan state, wake lock and
         * dialog are cleared.
         */
        public void run(){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "进入获取扫描进度(waitAndRenameRawFileThread)线程");
            SimpleDateFormat date = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
            int mX = 100;
            // Fresh state for this scan, set before the first page is checked.
            currentPageNum = 1;
            CommonVariables.gScanProgressState=true;
            scanProgressCurrentValue = 0;
            cancelScan=false;
            if(CommonVariables.isUseScanConfigDefaultScanner){
                //检查当前页是否存在
                while (mScanPresenter.getCurrentScanPageExist(currentPageNum)) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mScanPresenter.getCurrentScanPageExist(currentPageNum):" + currentPageNum);
                    //启动检查打印错误状态线程
                    CheckPrintingErrorStateThread PCheckPrintingErrorStateThread = new CheckPrintingErrorStateThread();
                    PCheckPrintingErrorStateThread.start();
                    updateUIHandler.sendEmptyMessage(1);

                    //获取当前进度
                    while (scanProgressCurrentValue < mX) {
                        // Other negative codes keep this loop polling until the error-watch thread
                        // sets cancelScan.
                        if (cancelScan == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用ScanLLD库获取当前扫描进度getCurrentScanPageProgress()");
                            scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取到当前扫描进度为(scanProgressCurrentValue):" + scanProgressCurrentValue);
                            if (scanProgressCurrentValue < 0) {

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前的扫描进度出现异常, scanProgressCurrentValue <0");
                                // -1 gets one retry after 1 s; a second negative value cancels.
                                if (scanProgressCurrentValue == -1) {
                                    try {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前的扫描出现异常, scanProgressCurrentValue ==-1, 休眠1秒后尝试第二次调用ScanLLD库获取当前扫描进度getCurrentScanPageProgress().");
                                        Thread.sleep(1000);
                                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum);
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "休眠1秒后尝试第二次获取到当前扫描进度为(scanProgressCurrentValue):" + scanProgressCurrentValue);
                                        if (scanProgressCurrentValue < 0) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第二次获取当前的扫描进度出现异常, scanProgressCurrentValue <0，标记当前扫描为'取消扫描'处理.");
                                            cancelScan = true;
                                            break;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mScanProgressDialog.setProgress(scanProgressCurrentValue);
                        }else{
                            //用户正在触发'取消扫描'操作,不再刷新当前扫描进度值
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户已触发'取消扫描'操作:");
                            mClickCount=0;
                            break;
                        }
                    }
                    //当出现ProgressDialog窗口取消的话，不再重命名文件
                    if(cancelScan){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "'取消扫描'操作 已触发");
                        cancelScan=false;
                        scanProgressCurrentValue=0;
                        mClickCount=0;
                        break;
                    }
                    // 重命名文件
                    renameRawFile(currentPageNum);
                    // 重置progress
                    scanProgressCurrentValue = 0;
                    // Each kept page is shown at once; a missing file sets -11 so the error-watch
                    // thread reports it.
                    if (scanImageFileListPath != null && mScanFileIsExists == true) {
                         ScanVariables.scanHandler.obtainMessage(ScanVariables.ScanProgressEnum.SCANPROGRESS_EDN).sendToTarget();
                         currentPageNum++;
                    } else {
                         mClickCount = 0;
                         scanProgressCurrentValue = -11;
                         break;
                    }
                } //end while
                // For ADF the last page's progress is read once more and a negative value marks
                // the scan cancelled; for example after pages 1 to 3 it reads page 3, and with no
                // pages it reads page 1.
                if (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf) {
                    if(currentPageNum==1) {
                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum );
                    }else{
                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum-1 );
                    }
                    if (scanProgressCurrentValue < 0) {
                        cancelScan = true;
                    }
                }
                mClickCount = 0;
                CommonVariables.gScanProgressState = false;
                if (mWakeLock != null) {
                    mWakeLock.release();
                    mWakeLock=null;
                }
                if (mScanProgressDialog.isShowing()) mScanProgressDialog.cancel();
            }else{
                //检查当前页是否存在
                while (mScanPresenter.getCurrentScanPageExist(currentPageNum)) {
                    //循环获取当前文档的各个页扫描进度
                    while (scanProgressCurrentValue < mX) {
                        // This scanner path only waits for each page's progress, without renaming
                        // or showing pages.
                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum);
                    }
                    //读取下一个扫描页的进度
                    currentPageNum++;

                }
                if (mWakeLock != null) {
                    mWakeLock.release();
                    mWakeLock=null;
                }
            }
        }
    }

    /*** 取消扫描线程 */
    public class cancelScanThread extends Thread {
        /**
         * Sets cancelScan first so the progress loop stops, then asks the presenter to cancel.
         * Whatever the presenter returns, the cancelling dialog closes and message 2 shows the
         * cancel tip.
         */
        public void run() {
            super.run();
            try {
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "进入取消扫描(cancelScanThread)线程, 触发'取消扫描'前的取消状态为(cancelScan):"
                                + cancelScan);
                cancelScan = true;
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "调用ScanLLD库的cancelScan(), 开始");
                boolean cancelScanState = mScanPresenter.cancelScan();
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "调用ScanLLD库的cancelScan(), 取消扫描结果为:"
                                + cancelScanState + ", 结束.");

                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "触发'取消扫描'后的扫描进度为(scanProgressCurrentValue):"
                                + scanProgressCurrentValue);

                // 无论取消结果如何，都关闭进度框并提示
                if (true) {
                    PrintLogCat
                    .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "cancelScanState:true, 关闭扫描进度条提示框，并弹出'取消成功'提未框.");
                    progressDlg.cancel();

                    showAlertDialogHandler.sendEmptyMessage(2);
                }

            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(catch)End...");
            }
        }
    }

    /**
     * Update UI handler
     * what 0: refresh the printer status bar, what 1: refresh the scanning progress dialog.
     * Printer status codes: 0 not connected, 1 searching, 2 connected, 3 disconnected.
     * Connect modes: 0 WIFI_MODE, 1 SOFT_AP_MODE, 2 WIFI_DIRECT_MODE.
     */
    public class UpdateUIHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread; worker threads change the bar only through this message.
            switch (msg.what) {
                case 0:
                    PrintLogCat
                            .printLogCat(CommonFunction
                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                    + "System当前连接的SSID:"
                                    + CommonVariables.gSystemCurrentSSID
                                    + ", APP当前连接的SSID:"
                                    + CommonVariables.gAPPCurrentSSID
                                    + ", 打印机连接模式(WIFI_MODE =0、SOFT_AP_MODE =1、WIFI_DIRECT_MODE =3):"
                                    + CommonVariables.gAPPCurrentUsePrinterConnectMode + ", 打印机连接状态(true->连接成功, false->连接已断开):"
                                    + CommonVariables.gAPPCurrentUsePrinterConnectStatus);
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        PrintLogCat.printLogCat(CommonFunction
                                .getClassNameAndMethodNameAndLineNumberInfo()
                                + "打印机连接状态:连接成功, 准备更新打印机状态栏");
                        // A live connection clears the disconnect count.
                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            PrintLogCat.printLogCat(CommonFunction
                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                    + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                    + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                            setPrinterStatus(PRINTER_STATUS_SEARCHING);
                            mPrinterStatusImageView
                                    .setImageResource(R.mipmap.actionbar_connected);
                            setPrinterName();
                        } else {
                            PrintLogCat
                                    .printLogCat(CommonFunction
                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                            + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                            setPrinterStatus(PRINTER_STATUS_CONNECTED);
                            mPrinterStatusImageView
                                    .setImageResource(R.mipmap.actionbar_connected);
                            setPrinterName();
                        }

                    } else {
                        PrintLogCat.printLogCat(CommonFunction
                                .getClassNameAndMethodNameAndLineNumberInfo()
                                + "打印机连接状态:连接已断开, 准备更新打印机状态栏");
                        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                            PrintLogCat.printLogCat(CommonFunction
                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                    + "APP当前使用的打印机名称为不空:"
                                    + CommonVariables.gAPPCurrentUsePrinterName);
                            if (!(CommonVariables.gSystemCurrentSSID == null)
                                    && !(CommonVariables.gAPPCurrentSSID == null)
                                    && !CommonVariables.gSystemCurrentSSID.isEmpty()
                                    && !CommonVariables.gAPPCurrentSSID.isEmpty()) {
                                PrintLogCat.printLogCat(CommonFunction
                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                        + "System当前连接的SSID不为空:"
                                        + CommonVariables.gSystemCurrentSSID
                                        + ", APP当前连接的SSID不为空:" + CommonVariables.gAPPCurrentSSID);
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "打印机连接模式为:WIFI_MODE, System当前连接的SSID:"
                                                    + CommonVariables.gSystemCurrentSSID
                                                    + ", APP当前连接的SSID:"
                                                    + CommonVariables.gAPPCurrentSSID);

                                    // Mode 0 on the same network: each redraw adds one to the
                                    // disconnect count, and the bar shows the drop only on first
                                    // entry or once the count passes its limit; for example, with
                                    // a limit of 10 the eleventh redraw switches it.
                                    if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "System与APP连接的SSID相同:"
                                                        + CommonVariables.gSystemCurrentSSID);
                                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                            PrintLogCat
                                                    .printLogCat(CommonFunction
                                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                                            + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                                            + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                            setPrinterName();
                                            setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                        } else {
                                            PrintLogCat
                                                    .printLogCat(CommonFunction
                                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                                            + "未处于搜索打印机状态下, 更新打印机状态栏:显示连接成功 或 连接已断开，setPrinterStatus(PRINTER_STATUS_CONNECTED 或 PRINTER_STATUS_NOT_CONNECTED2)");
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                            PrintLogCat
                                                    .printLogCat(CommonFunction
                                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                                            + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):"
                                                            + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                            if (CommonVariables.isFirstTimeEnterCurrentUI) {
                                                PrintLogCat
                                                        .printLogCat(CommonFunction
                                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                                + "首次进入当前UI界面,针对通过onCreate()进入(不需要检测断连频率), 更新打印机状态栏:显示连接已断开");
                                                setPrinterName();
                                                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                mPrinterStatusImageView
                                                        .setImageResource(R.mipmap.actionbar_not_connect);
                                            } else {
                                                PrintLogCat
                                                        .printLogCat(CommonFunction
                                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                                + "非首次进入当前UI，非针对通过onCreate()进入(需要检测断连频率)");
                                                if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                                                    PrintLogCat
                                                            .printLogCat(CommonFunction
                                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                                    + "断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 更新打印机状态栏:显示连接已断开");
                                                    setPrinterName();
                                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                    mPrinterStatusImageView
                                                            .setImageResource(R.mipmap.actionbar_not_connect);
                                                }
                                            }
                                        }
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "System与APP连接的SSID不相同(gSystemCurrentSSID:"
                                                        + CommonVariables.gSystemCurrentSSID
                                                        + ", gAPPCurrentSSID:"
                                                        + CommonVariables.gAPPCurrentSSID
                                                        + "), 更新打印机状态栏:显示连接已断开");
                                        // A different network is a sure drop, so the count jumps
                                        // to the limit, which the error-watch thread treats as a
                                        // real disconnect at once.
                                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit;
                                        setPrinterName();
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                    }

                                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                    PrintLogCat.printLogCat(CommonFunction
                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                            + "打印机连接模式为:SOFT_AP_MODE, System当前连接的SSID:"
                                            + CommonVariables.gSystemCurrentSSID
                                            + ", APP当前连接的SSID:"
                                            + CommonVariables.gAPPCurrentSSID);
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }

                                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:"
                                                    + CommonVariables.gSystemCurrentSSID
                                                    + ", APP当前连接的SSID:"
                                                    + CommonVariables.gAPPCurrentSSID);
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }

                                }
                            } else {
                                PrintLogCat
                                        .printLogCat(CommonFunction
                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                + "System或APP当前连接的SSID为空");

                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "打印机连接模式为:WIFI_DIRECT_MODE, System当前连接的SSID:"
                                                    + CommonVariables.gSystemCurrentSSID
                                                    + ", APP当前连接的SSID:"
                                                    + CommonVariables.gAPPCurrentSSID);
                                    if (!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接已断开");
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_not_connect);
                                        setPrinterName();
                                    } else {
                                        PrintLogCat
                                                .printLogCat(CommonFunction
                                                        .getClassNameAndMethodNameAndLineNumberInfo()
                                                        + "打印机连接状态(true->连接成功, false->连接已断开):false, 更新打印机状态栏:显示连接成功");
                                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                        mPrinterStatusImageView
                                                .setImageResource(R.mipmap.actionbar_connected);
                                        setPrinterName();
                                    }
                                }
                            }

                        } else {
                            PrintLogCat
                                    .printLogCat(CommonFunction
                                            .getClassNameAndMethodNameAndLineNumberInfo()
                                            + "APP当前使用的打印机名称为空");
                            // No printer chosen: the searching panel, or the plain not-connected
                            // panel.
                            if (mSearchingPrintDevicesBooleaan) {
                                PrintLogCat
                                        .printLogCat(CommonFunction
                                                .getClassNameAndMethodNameAndLineNumberInfo()
                                                + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                                + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                setPrinterStatus(PRINTER_STATUS_SEARCHING);
                            } else {
                                if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "已处于搜索打印机状态下, 更新打印机状态栏:显示搜索打印机图标，"
                                                    + "setPrinterStatus(PRINTER_STATUS_SEARCHING)");
                                    setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                } else {
                                    PrintLogCat
                                            .printLogCat(CommonFunction
                                                    .getClassNameAndMethodNameAndLineNumberInfo()
                                                    + "未处于搜索打印机状态下, 更新打印机状态栏:显示未连接打印机，setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED)");
                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                                    mPrinterStatusImageView
                                            .setImageResource(R.mipmap.actionbar_not_connect);
                                }

                            }
                        }
                    }

                    // Only the first redraw after onCreate may skip the disconnect count.
                    CommonVariables.isFirstTimeEnterCurrentUI = false;
                    break;
                case 1:
                    // Message 1 refreshes the progress text with the pages kept so far.
                    mScanProgressDialog.setMessage(getString(R.string.scanning_Msg)
                            .toString()
                            + "\n"
                            + getString(
                            R.string.scan_page_info1)
                            + Integer.toString((ActivityFuncScan.this.scanImageFileListPath
                            .size()))
                            + getString(R.string.pic1_msg));
                    break;
                default:
                    break;
            }
        }
    }
    	
	/**
	 * 等待3秒后，发送消息4关闭提示框
	 */
	public class SleepThread extends Thread{
		/**
		 * Closes the configuring dialog 3 s later by posting message 4.
		 */
		@Override
		public void run() {
			super.run();
			try {
				sleep(3000);
				handler.sendEmptyMessage(4);
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * 处理扫一扫配网过程中的各类提示框
	 */
    public class HanderNew extends Handler {
        /**
         * Configuring dialog from message 5; messages 4, 6, 8 and 13 close it.
         */
        AlertDialog dialog4;

        /**
         * Runs on the main thread; each case shows or closes one step of the QR setup dialogs.
         */
        @Override
        public void handleMessage(final Message msg){
            super.handleMessage(msg);
            View bonjourView;
            TextView close_dia_tv1;
            TextView dia_tv2;
            Button dismiss_tv;
            Button try_again;

			switch (msg.what) {
				case 1:// 连接成功，关闭正在连接提示框
					mQRWifidirectDialog.dismiss();
					CommonVariables.gIsShowQRWifidirectDialog = false;
					// A plain join (code 0) ends the setup state here; code 1 keeps it until the
					// network setup ends.
					if(mRequestCode == 0) {
						CommonVariables.gIsSettingPrinterWifi = false;
					}
					if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
						setPrinterStatus(PRINTER_STATUS_CONNECTED);
						mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
						setPrinterName();          // 设置Actionbar上面的打印机名字
					}else {
						updateUIHandler.sendEmptyMessage(0);
					}
					break;

				case 2:
					// Failure value 2 also ends a waiting checkPrinterConnectedThread.
					CommonVariables.qRCodeWifiSSIDSuccess = 2;
					mQRWifidirectDialog.dismiss();
					CommonVariables.gIsShowQRWifidirectDialog = false;
					CommonVariables.gConnectedToast=false;
                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(
							R.layout.connect_ap_fail_dialog, null);
                    Button cancle_btn = (Button) bonjourView.findViewById(R.id.popup_window_cancel_btn);
                    TextView ap_setting = (TextView) bonjourView.findViewById(R.id.textView0);
					TextView wifi_setting = (TextView) bonjourView.findViewById(R.id.textView00);
					final Button connect_btn = (Button) bonjourView.findViewById(R.id.popup_window_connect_btn);
					ap_setting.setText(getString(R.string.setting_wifi_connect_ap_fail)+"\n"+"("+CommonVariables.qRCodeWifiSSID+")");
					CommonVariables.gConnectedToast = false;
					final Dialog mDialog18 = new AlertDialog.Builder(ActivityFuncScan.this).setView(bonjourView).setCancelable(false).create();
					mDialog18.show();
					cancle_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog18.cancel();
							CommonVariables.gIsSettingPrinterWifi = false;
						}
					});
					wifi_setting.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					// Retry repeats the join from receiveQRInfoAndHandle but starts no new check
					// thread.
					connect_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog18.cancel();
							setConnectWIFIClose(false);
							setConnectWIFIResult(false);
							CommonVariables.qRCodeWifiSSIDSuccess = 0;
							handler.sendEmptyMessage(3);
							CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
							mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID,
									CommonVariables.qRCodeWifiPassword);
							new connectWIFIThread().start();
                        }
                    });
					break;

				case 3:
					// The flag stops repeated retries from stacking connecting dialogs.
					if (!CommonVariables.gIsShowQRWifidirectDialog) {// true 表示已经弹出，false表示还没有弹出
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
						CommonVariables.gIsShowQRWifidirectDialog = true;
						bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.connect_ap_dialog, null);
						TextView connect_ap_content = (TextView) bonjourView.findViewById(R.id.connect_ap_content);
						connect_ap_content.setText(getString(R.string.activity_printer_list_popup_connecting) + "..."+ "\n"
								+ CommonVariables.qRCodeWifiSSID);
						SimpleDraweeView connect_ap_waiting = (SimpleDraweeView) bonjourView.findViewById(R.id.connect_ap_waiting);

						DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
								.setAutoPlayAnimations(true)
								.setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
								.build();
						connect_ap_waiting.setController(mDraweeController);
						AlertDialog.Builder mDialog3 = new AlertDialog.Builder(ActivityFuncScan.this);
						mDialog3.setView(bonjourView).setCancelable(false);
						mQRWifidirectDialog = mDialog3.create();
						mQRWifidirectDialog.show();

					} else {
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
					}
					break;

				case 4:// 配网完成，关闭提示框并显示结果
					if (dialog4 != null) {
						dialog4.dismiss();
					}
					if (mQRWifidirectDialog != null) {
					    mQRWifidirectDialog.cancel();
					    CommonVariables.gIsShowQRWifidirectDialog = false;
					}
					CommonVariables.gIsSettingPrinterWifi = false;

                    // For code 1 the phone returns to its earlier network and joins mWifiSSIDName
                    // with the typed password, then looks for the printer there. Without
                    // gBonjourName a fixed text dialog with one OK button shows instead.
                    if (mRequestCode == 1){
						CommonFunction.exchangeWifiBeforeStartApp();
						mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName, passStr);

						if (CommonVariables.gBonjourName != null){
							new updateBonjourStatusThread().start();
						}else {
							AlertDialog.Builder deleteFileDir = new AlertDialog.Builder(ActivityFuncScan.this);
							deleteFileDir.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
							deleteFileDir.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
							deleteFileDir.create().show();
						}
                    }


                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.seting_printer_to_wifi_success_dia, null);
					TextView timerText = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_timer);// 返回搜索打印机页面，并显示时间
					TextView tv_title = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_title);
					TextView tv_content = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_content);
					Button sure = (Button) bonjourView.findViewById(R.id.printer_to_wifi_success_dia_sure);
					tv_content.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
					// 显示对话框并隐藏
					CommonFunction.showTimeCounterDia(new AlertDialog.Builder(ActivityFuncScan.this), timerText, bonjourView);
					break;

				case 5:// 显示正在配网对话框
                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.connect_ap_dialog, null);
                    TextView ap_wifi_name = (TextView) bonjourView.findViewById(R.id.connect_ap_content);
                    String ap_wifi_content = getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2);
                    ap_wifi_name.setText(ap_wifi_content);
                    AlertDialog.Builder mDialog = new AlertDialog.Builder(ActivityFuncScan.this);
                    mDialog.setView(bonjourView);
                    mDialog.setCancelable(false);
                    dialog4 = mDialog.create();
					dialog4.show();
					break;

				case 6:// 弹出"正在给打印机配网，请输入对应Wi-Fi密码"提示窗口(扫一扫配网)
					// gIsShowDialog stops a second password dialog from opening.
					if (CommonVariables.gIsShowDialog){
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
					}else {
						CommonVariables.gIsShowDialog = true;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
						if (dialog4 != null) {
                            dialog4.dismiss();
                        }
						View ap_setting_dialog = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.setting_wifi_dialog, null);
						mWifiSSID = (EditText) ap_setting_dialog.findViewById(R.id.mwifi_name);
						mWifiPass = (EditText) ap_setting_dialog.findViewById(R.id.editText_pwd);
						mWifiCheck = (CheckBox) ap_setting_dialog.findViewById(R.id.wifi_checkbox);
						mGoOn = (TextView) ap_setting_dialog.findViewById(R.id.go_on);
						TextView cancel = (TextView) ap_setting_dialog.findViewById(R.id.cancle_tv);
						// Both fields share the enabling rule in mPassTextTextChange.
						mWifiSSID.addTextChangedListener(new mPassTextTextChange());
						mWifiPass.addTextChangedListener(new mPassTextTextChange());
						mWifiPass.requestFocus();
						mWifiCheck.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mWifiCheck.isChecked()) {
										mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
										mWifiPass.setSelection(mWifiPass.getText().toString().length());
									} else {
										mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
										mWifiPass.setSelection(mWifiPass.getText().toString().length());
									}
								}
							});
							
						// 将wifi名称放入可编辑textview
						mWifiSSID.setText(mWifiSSIDName);

                        final Dialog dialog = new AlertDialog.Builder(ActivityFuncScan.this).setView(ap_setting_dialog).setCancelable(false).create();
                        dialog.show();
						// Continue posts the edited SSID and the password and shows the
						// configuring dialog.
						mGoOn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                dialog.dismiss();
								mWifiSSIDName = mWifiSSID.getText().toString();
								new httpPostThread().start();
								handler.sendEmptyMessage(5);
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                dialog.dismiss();
								CommonVariables.gIsSettingPrinterWifi = false;
							}
						});
					}
					break;

                case 7:// 确认是否重新给打印机配网
                    // Message 7 asks whether to move the printer from its saved network to
                    // mWifiSSIDName; yes goes to the password dialog, or straight to posting for
                    // an open network.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityFuncScan.this);
                    alertDialog.setMessage(getString(R.string.msg_setting_case4_content_1)
                                    + CommonVariables.gPrinterConnectedSSID
                                    + getString(R.string.msg_setting_case4_content_2)
                                    + getString(R.string.msg_setting_case7_content_1)
                                    + mWifiSSIDName
                                    + getString(R.string.msg_setting_case4_content_2)
                                    + getString(R.string.msg_setting_case7_content_2))
                            .setNegativeButton(R.string.cancel_btn,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            CommonVariables.gIsSettingPrinterWifi=false;
                                        }
                                    }).setPositiveButton(getString(R.string.msg_sure),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            if (mConnectedWifiHasPassword) {// 需要弹出输入密码对话框
                                                handler.sendEmptyMessage(6);
                                            } else {// 不需要密码，直接进入配网界面
                                                new httpPostThread().start();
                                                handler.sendEmptyMessage(5);
                                            }

                                        }
                                    }).setCancelable(false).create().show();
                    break;

				case 8:// 给wifi配网失败，显示对话框
					// Message 8 closes the configuring dialog and offers a retry that restarts
					// both the join and the check thread.
					if (dialog4 != null) {
						dialog4.dismiss();
					}
                    bonjourView = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
					close_dia_tv1 = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
					dia_tv2 = (TextView) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
					dismiss_tv = (Button) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
					try_again = (Button) bonjourView.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);

					final Dialog dialog8 = new AlertDialog.Builder(ActivityFuncScan.this).setCancelable(false).setView(bonjourView).create();
					dialog8.show();

					close_dia_tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					dia_tv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

					dismiss_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            dialog8.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
						}
					});
					try_again.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog8.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            handler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID,
                                    CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                            new checkPrinterConnectedThread().start();
                        }
                    });
					break;

				case 9:// 配网时手机wifi与打印机配网wifi相同
					// Message 9: on the network-setup path the connecting dialog closes first;
					// retry reads the phone's network again as the target and starts over.
					if(mRequestCode == 1){
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.cancel();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    }
					AlertDialog.Builder mDialog1 = new AlertDialog.Builder(ActivityFuncScan.this);
					final View ap_setting_dialog = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
					final TextView go_to_setting = (TextView) ap_setting_dialog.findViewById(R.id.go_to_setting);
					ImageView tip_arrow = (ImageView) ap_setting_dialog.findViewById(R.id.tip_arrow);
					mDialog1.setView(ap_setting_dialog).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							CommonVariables.gIsSettingPrinterWifi = false;
						}
					}).setCancelable(false).setPositiveButton(R.string.msg_redo,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if(mRequestCode == 1){
                                setConnectWIFIClose(false);
                                setConnectWIFIResult(false);
                                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                handler.sendEmptyMessage(3);
								mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
								CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
								mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
								new connectWIFIThread().start();
								Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
								new checkPrinterConnectedThread().start();
							}
						}
					}).create().show();
					go_to_setting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					go_to_setting.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					tip_arrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
					break;

				case 13:
					// Like message 6, but continue with an unchanged SSID only shows the
					// configuring dialog and closes it 3 s later through SleepThread, without a
					// post.
					if (!CommonVariables.gIsShowDialog){
						CommonVariables.gIsShowDialog = true;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
						if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        View dialog = LayoutInflater.from(ActivityFuncScan.this).inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) dialog.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) dialog.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) dialog.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mWifiCheck.isChecked()) {
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        // 将wifi名称放入可编辑textview
						mWifiSSID.setText(mWifiSSIDName);
						new AlertDialog.Builder(ActivityFuncScan.this).setView(dialog).setCancelable(false)
								.setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										if(mWifiSSIDName.equals(mWifiSSID.getText().toString())){
											handler.sendEmptyMessage(5);
											new SleepThread().start();
										}else{
											mWifiSSIDName = mWifiSSID.getText().toString();
											new httpPostThread().start();
											handler.sendEmptyMessage(5);
										}
									}
								}).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										CommonVariables.gIsSettingPrinterWifi=false;
									}
								}).create().show();
					}else{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
					}
					break;
			}
		}
	}

    /**
     * Simple alerts by code: 0 no network, 2 cancel done, 3 scanning not supported, 4 WiFi off, 5
     * printer unreachable, 6 connection alert, 11 no location permission.
     */
    public class ShowAlertDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncScan.this);

            switch (msg.what) {
                case 0:
                    // [0]wifi连接无网络
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);

                    // 构造对话框
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.nonetwork_msg).toString());

                    // 对话框展示
                    AlertDialog alertDialog0 = builder.create();
                    alertDialog0.setCanceledOnTouchOutside(true);
                    alertDialog0.show();

                    break;

                case 2:
                    // [2]取消打印成功的提示
                    // 构造对话框
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ActivityFuncScan.this);
                    builder2.setTitle(getString(R.string.tips_msg).toString());
                    builder2.setMessage(getString(R.string.printCancelSuccess_msg).toString());
                    builder2.setCancelable(true);

                    // 对话框展示
                    AlertDialog alertDialog2 = builder2.create();
                    alertDialog2.show();

                    break;

                case 3:
                    // [3]不支持扫描的提示
                    new AlertDialog.Builder(ActivityFuncScan.this)
                            .setTitle(R.string.tips_msg)
                            .setMessage(R.string.no_support_scan).create().show();
                    break;

                case 4:
                    // [4]手机没打开wifi
                    // 构造对话框
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.system_wifi_close).toString());

                    // 对话框展示
                    AlertDialog alertDialog4 = builder.create();
                    alertDialog4.setCanceledOnTouchOutside(true);
                    alertDialog4.show();

                    break;

                case 5:
                    // [5]手机连接不到打印机的弹出提示
                    // 构造对话框
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.toPrnterConnectFail_msg).toString());

                    // 对话框展示
                    AlertDialog alertDialog5 = builder.create();
                    alertDialog5.setCanceledOnTouchOutside(true);
                    alertDialog5.show();

                    break;

                case 6:
                    // [6]当打印机连接上手机时，弹出提示
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                "(case 6)弹出 '" +  getString(R.string.tip_printer_connected2).toString() + "' 提示框.");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                "(case 6)上一个提示框弹出模式为" +
                                "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出, 2->用户手动激活弹出(如果上一个提示框弹出模式为1时，不再弹出该提示框))):" +
                                CommonVariables.gAPP_AlertDialog_PopupModel);
                        // Alert 6 shows once per user action: it sets the mode to 1, and on this
                        // screen only the start button sets it back to 2.
                        if (CommonVariables.gAPP_AlertDialog_PopupModel != 1) {
                            // (如果上一个提示框弹出模式为1时，不再弹出该提示框)
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;

                            // 构造对话框
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(ActivityFuncScan.this);
                            builder6.setTitle(getString(R.string.tips_msg).toString());
                            builder6.setMessage(getString(R.string.tip_printer_connected2).toString());

                            // 对话框展示
                            AlertDialog alertDialog6 = builder6.create();
                            alertDialog6.show();
                        }
                    }
                    catch(Exception ee) {
                        ee.printStackTrace();
                    }

                    break;

                case 11:
                    // [11]没有授予访问粗位置权限
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);

                    // 构造对话框
                    AlertDialog.Builder builder11 = new AlertDialog.Builder(ActivityFuncScan.this);
                    builder11.setTitle(getString(R.string.tips_msg).toString());
                    builder11.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());

                    // 对话框展示
                    AlertDialog alertDialog11 = builder11.create();
                    alertDialog11.setCanceledOnTouchOutside(true);
                    alertDialog11.show();

                    break;

                default:
                    break;
            }
        }
    }
}
