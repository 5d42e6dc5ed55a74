/*
 * Fax screen: shows the preview pages in a gallery and lets the user pick pages, a page range,
 * resolution, paper and recipients, then sends the job. The start button builds gPrintFaxJobPath
 * and runs SaveCfgandSendJob on a pool thread. That thread drives LoadFaxLLD (connect, settings,
 * each page as BGR pixels, send) and posts every outcome to FaxVariables.faxHandler, while a Timer
 * task moves the progress bar toward the stage marker iPosition. Worker threads poll Wi-Fi and
 * printer state and post to UpdateUIHandler. HanderNew drives joining a printer hotspot from a QR
 * code and sending it Wi-Fi details over HTTP. State is shared through static CommonVariables and
 * FaxVariables fields.
 */
package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.MyProgressDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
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
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.jnilib.LoadFaxLLD;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.util.EncodingUtils;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import android.graphics.BitmapFactory;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import java.io.FileOutputStream;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.util.Log;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.bean.commonbean.CommonEnum;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.view.KeyEvent;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import android.app.Activity;
import android.graphics.Paint;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import java.util.Date;
import android.util.Base64;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import com.pt.mobileapp.presenter.faxpresenter.FaxPresenter;
import java.util.TimerTask;
import android.text.InputType;
/**
 * Fax screen. Shows the preview pages and fax settings, and starts or cancels a fax job on the
 * current printer. Job results come back through FaxVariables.faxHandler.
 *
 * Fax function screen. On every resume it records itself as the current activity in
 * CommonVariables, may open the printer list, scanner or access point prompt, enables NFC
 * foreground dispatch and widens the side drawer.
 *
 * Fax screen: lets the user pick pages from the preview list, set resolution, paper and page
 * range, and send the job with a progress dialog.
 *
 * Fax function screen. It shows the printer status header, the QR entry, the resolution and
 * paper-area popups, the fax number book, the fax preview and a right-hand drawer for choosing the
 * page range. A single click listener dispatches on view identity.
 *
 * Fax screen that shows the current printer and its connection state, builds the resolution and
 * paper popup menus, and tracks taps and horizontal swipes on the preview.
 *
 * Fax screen activity. Its alert dialogs are raised by sending ShowAlertDialogHandler a message
 * whose what field picks the text.
 */
@SuppressWarnings("all")
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    public static String TAG = "ActivityFuncFax";
    /**
     * Codes passed to setPrinterStatus. Its switch has no case for PRINTER_STATUS_SEARCHING, so
     * passing that code hides all four header layouts and leaves both the header height and the
     * connecting layout as they were. NOT_CONNECTED and NOT_CONNECTED2 both use a 144 dp header;
     * CONNECTED uses a 54 dp one.
     */
    public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
    public static final int PRINTER_STATUS_SEARCHING = 1;
    public static final int PRINTER_STATUS_CONNECTED = 2;
    public static final int PRINTER_STATUS_NOT_CONNECTED2 = 3;
    /**
     * Dialog kinds for showDialog1; they pick the button texts and what each click does.
     * GPS_DIALOG opens location settings. RECONNECT_DIALOG swaps the OK and Cancel labels and uses
     * click 0 to open the printer list. PERMISSION_DIALOG opens this app's details page in system
     * settings.
     */
    public static final int RECONNECT_DIALOG = 1;
    public static final int GPS_DIALOG = 0;
    public static final int PERMISSION_DIALOG = 2;
    /**
     * NFC foreground-dispatch setup. nfcInit fills these only when CommonVariables.isStartNFC was
     * true in onCreate and the device has an adapter. onResume and onPause touch nfcAdapter only
     * when both isStartNFC and isDeviceSupportNFC are true.
     */
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;

    private Button mFaxNumberBtn;
    private Button mFaxAreaBtn;
    private Button mFaxResolutionBtn;
    /**
     * Preview gallery backed by ImageAdapter. The adapter reports Integer.MAX_VALUE items, and
     * getView maps positions past the real page count back onto real pages.
     */
    private MyGallery printPreviewGallery = null;
    /**
     * 0-based preview indices whose page checkbox the user has cleared. Each page removed from
     * gPrintFaxJobPath shifts the later pages down by one. The checkbox listener therefore counts
     * the entries here that lie below mPosition to turn a preview index into a job-list index.
     */
    private ArrayList<Integer> mUncheckedPos = new ArrayList<Integer>();
    // 传真打印的图片预览
    private ImageView mPrewview;
    /**
     * Most recently decoded page from getScanImageBitmap. The send loop recycles each page bitmap
     * once its pixels have been handed over, so after a job this field can point at a recycled
     * bitmap.
     */
    private Bitmap scanImageBitmap = null;
    private TextView page_indicator_tv;

    /**
     * x1 is the X of the last ACTION_DOWN and x2 the latest X seen. ACTION_MOVE compares them to
     * record the swipe direction that ImageAdapter.getView reads when it steps past the real
     * pages.
     */
    private float x1 = 0, x2 = 0;
    /**
     * Tap timing state for dispatchTouchEvent: press and release times, the first and second press
     * of a possible double tap, and how many presses were counted.
     */
    private long actionDownTime = 0L, actionUpTime = 0L, actionFirstDownTime = 0L, actionSecondDownTime = 0L, actionDownCount = 0L, lastTouchTime = 0L;
    private int actionDownUpCount = 0, actionUpCount = 0;
    private float actionDownX = 0, actionUpX = 0;

    private Button mReset;
    private Button mFinishSelected;
    /**
     * 1-based number of the page on screen. It feeds the "n/N" indicator, and minus one it is the
     * index handed to the enlarged preview screen.
     */
    private int mCurrentFaxPreviewPage = 1;
    private LinearLayout mSearchPrinterLayout, mConnectingPirnterLayout;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout, mPrinterStatusSearchingLayout,
        mPrinterStatusNotConnectedLayout, mPrinterStatusConnectedLayout2,
        mPrinterViewLayout;
    private TextView mPrinterViewTextView;
    private TextView mSearchingTv;
    private ImageView mPrinterStatusImageView;
    private ImageView mActionbarBackBtn;
    private Button mWifiDirect, mWifiSetting;
    private CheckBox mWifiCheck;
    private EditText mWifiSSID;
    private EditText mWifiPass;
    /**
     * btnh holds the height of the tapped button so the popup opens under it. mResultCode keeps
     * the scanner's result code for later calls to receiveQRInfoAndHandle from the tip dialog or
     * the permission callback.
     */
    private int btnh, mResultCode;
    /**
     * Created only when the user cancels a running job. The MSG_CANCELLED_SENDEDFAXJOB case shows
     * the cancelled notice only when this is non-null; the connect-fail case also closes it.
     */
    private ProgressDialog cancelingFaxJobProgressDialog;
    /**
     * Percentage shown in the send dialog. FaxJobTimerSynTaskClass raises it toward iPosition, and
     * every outcome path sets it back to 0 so the next job starts from an empty bar.
     */
    private int iSendFaxJobProgressValue = 0;
    private ProgressDialog mFaxProgressDialog = null;
    private CountDownTimer timer;
    /**
     * Thread-pool state for the send job. SubmitRunnableToThreadPool creates all three on demand;
     * ReleaseThreadPool cancels, shuts down and nulls them, so a job started after a cancel gets a
     * new pool.
     */
    private ConcurrentMap<Future, Runnable> taskMap;
    private ConcurrentLinkedQueue<Runnable> taskQueue;
    private ExecutorService cachExecutorService;
    private ImageView phone_num_btn;
    private EditText phone_num_edit;
    /**
     * One-dialog gate for job results. The start button sets it false. The success, failure and
     * connect-fail cases set it true before showing their dialog, and show none while it is
     * already true, so the first outcome of a job wins. Alert 3 (Wi-Fi off) also sets it.
     */
    private boolean isOpenOrCloseDialog = false;
    /**
     * mFaxResult is read only by setPrintProgressDialogThread: negative means failed, positive
     * means done, 0 means still running. mPreviousPathCount is scratch space for the checkbox
     * listener: how many unticked positions lie before mPosition.
     */
    private int mFaxResult = 0, mPreviousPathCount;

    /**
     * Intent extra "isDoc". When it is true and the document is still loading, the start button is
     * greyed and disabled until CheckDocLoadingThread sees CommonVariables.gIsDocumentLoadingDone.
     */
    Boolean isDoc;

    private ImageButton mMoreSettingBtn, mQRButton;
    private LinearLayout mQRScanLayout;
    private TextView mQRTip;
    /**
     * Start button. While a document loads it carries a loading label, and messages 1, 2 and 5 of
     * the handler field switch its enabled state and style.
     */
    private Button mStartFaxButton; // 开始传真按钮
    /**
     * Set true by the progress dialog's cancel button and reset to false by each start click. The
     * send thread reads it after all pages are handed over and again after sendJobToFax, and then
     * posts the cancelled message instead of a result.
     */
    private boolean bIsPause = false;
    /**
     * Checked before each page in the send loop. When true, the loop sets the progress to 0 and
     * returns without posting anything to faxHandler.
     */
    private boolean isCloseWIFIState = false;
    /**
     * mConnectedWifiHasPassword decides whether Wi-Fi provisioning first asks the user for a
     * password (message 6), or posts an empty password with security type "0" at once.
     */
    private boolean mIsWifi = false,mConnectedWifiHasPassword=false;  //判断连接的wifi热点是否有密码
    /**
     * SSID of the network the phone was on before joining the printer hotspot. It is what gets
     * sent to the printer, what is compared with the hotspot SSID, and what
     * updateBonjourStatusThread waits for.
     */
    private String mWifiSSIDName="";
    /**
     * Password typed in the Wi-Fi dialog. It is kept so that message 4 can reconnect the phone to
     * the same network after provisioning.
     */
    private String passStr = "";

    /**
     * Which QR follow-up runs. 0 only joins the printer hotspot; 1 also checks the printer, sends
     * it the phone's Wi-Fi details and then reconnects the phone. It copies
     * CommonVariables.gQRScanRequestCode at the time of the call; -1 means no request yet.
     */
    private int mRequestCode = -1;

    /**
     * Filled by updateConnectWIFIResult and polled by connectWIFIThread. m_connectWIFIClose true
     * means the hotspot attempt has finished, and m_connectWIFIResult then says whether the phone
     * joined. Both are cleared before each new attempt.
     */
    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    private FaxPopupWindow mFaxResolutionPopupWindow, mFaxPaperPopupWindow;
    private View.OnClickListener mOnClickLisnter;
    private Dialog dialog;
    private Dialog mQRscanTipDialog;
    AlertDialog mQRWifidirectDialog;
    /**
     * 0-based inclusive page range from the user-defined fields, written by saveFaxVariables. The
     * texts "2" and "4" give 1 and 3, and saveFaxResion then takes preview pages 1, 2 and 3.
     */
    int mStartPage, mEndPage;
    /**
     * 0-based index of the preview page on screen, set by the gallery's selection listener.
     */
    private int mPosition;

    /**
     * Timer and task that advance the send progress. They are created together at the start click
     * and cancelled and nulled by every outcome. A cancelled TimerTask cannot be scheduled again
     * and a cancelled Timer takes no new tasks, so each job needs a fresh pair.
     */
    private Timer myProgrecessTimer = null;
    private FaxJobTimerSynTaskClass SendJobTimerSynTask = null;
    /**
     * True after the drawer's confirm button is pressed. When the drawer closes while this is
     * false, the range choice is reset, so closing the drawer any other way discards the edits.
     */
    private boolean mSaveFlag = false;
    /**
     * Stage marker the send thread writes as it goes: 5, 15, 30, 60, 92, 98, 100. The progress
     * task moves the bar only while the bar is below the marker and stops at 100, so the bar
     * follows the stage reached rather than elapsed time alone.
     */
    private int iPosition = 0;
    /**
     * True while a printer search started from this screen runs. The status thread and
     * UpdateUIHandler then keep the searching header instead of redrawing the connection state.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;
    /**
     * Wait flag for the search threads. Both set it false just before their wait loop, so each
     * wait ends at once unless another thread sets it true in between.
     */
    private boolean searchPrinterDevicesBoolean = true;
    RadioButton mRbAll, mRbThis, mRbUserDef;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
    RadioGroup mRg1, mRg2;
    private CheckBox mCheckBox;
    LinearLayout mSettingFaxRegionLayout;
    EditText mStartFaxPage, mEndFaxPage;
    TextWatcher mTextWatcher1, mTextWatcher2;
    TextView mGoOn;

    /**
     * Static so that it survives the trip to the fax number book. It becomes true when the book
     * button is used. onRestart then locks the number field if it came back filled, and the send
     * thread no longer turns field text into a recipient.
     */
    public static boolean phoneNumEditTextReadOnly;
    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;
    private Intent mData;

    /**
     * Native fax library wrapper. The send thread calls it in a fixed order: createConnect,
     * setJobSetting, setPagesSetting once per page, sendJobToFax, closeConnect. The cancel path
     * also calls closeConnect. The mTiffFilePath field declared below is the output path handed to
     * setJobSetting.
     */
    private LoadFaxLLD mLoadFaxLLD = CommonLoadLLD.loadFaxLLD();
    private MyProgressDialog sendFaxJobProgressDialog;
    // 传真的临时Tif文件路径
    private String mTiffFilePath = "/storage/emulated/0/PANTUM";
    /**
     * Fax settings file. It is read once in _onCreateInitOthers to label the buttons, and
     * rewritten whenever faxHandler applies a new paper or resolution choice.
     */
    ConfigFileReadWrite.FaxConfigFileReadWrite mFaxConfig = new ConfigFileReadWrite.FaxConfigFileReadWrite();
    // 数据库
    private CustomDatabaseHelper myCustomDBHelp = null;
    /**
     * Database opened writable in onCreate. It stores a number typed before the number book is
     * opened, and is closed in onDestroy.
     */
    private SQLiteDatabase mySQL = null;

    /**
     * Set once by CheckDocLoadingThread when it sees loading finished; setting it ends that
     * thread's loop.
     */
    private boolean mIsLoadingDone = false;

    /**
     * Held only around the blocking sendJobToFax call, so the screen stays on while the job is
     * transmitted.
     */
    PowerManager.WakeLock mWakeLock = null;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
    /**
     * Re-entry guard for the start button. The first click clears it. Each early return, the
     * result and cancel paths, and the cancel listeners of the alerts set it back.
     */
    boolean isClickable = true;
    Map<String, Object> mapEdit = new HashMap<String, Object>();

    /**
     * Number of pages in the job as built by saveFaxResion; it is only logged.
     */
    private int mFaxPages = 0;
    /**
     * These handlers are created together with the activity on the main thread. Worker threads can
     * post to them, and the work then runs on the UI thread.
     */
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew wifiSettingHandler = new HanderNew();
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();
    private handler handler = new handler();

    /**
     * Send job, run on a pool thread by the start button. It adds a typed number as recipient,
     * connects to the printer's address, sets the job parameters, converts each page in
     * gPrintFaxJobPath to raw 24-bit BGR pixels, hands each page to the library and then sends.
     * Outcomes go to FaxVariables.faxHandler as messages, and any exception becomes
     * MSG_SENDFAIL_SENDFAXJOB.
     */
    Runnable SaveCfgandSendJob = new Runnable() {
        @Override
        public void run() {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "执行 保存传真配置参数/发送传真作业 处理线程.");
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

                // First stage marker: the progress task lets the bar climb to about 5% while the
                // connection is being made.
                iPosition = 5;

                // A number typed into the field, not chosen from the book, becomes the only
                // recipient. A one-entry list whose name and number both hold the field text is
                // passed to SetPhoneLatelyList.
                if (!phoneNumEditTextReadOnly && phone_num_edit.length() != 0) {
                    Map<String, Object> fLList = new HashMap<>();
                    List<Map<String, Object>> fLLists = new ArrayList<>();
                    fLList.put("Item_Name", phone_num_edit.getText());
                    fLList.put("Item_Phone", phone_num_edit.getText());
                    fLLists.add(fLList);
                    FaxVariables.SetPhoneLatelyList(fLLists);
                }

                // No recipient at all: show the prompt and stop. This path posts no faxHandler
                // message.
                if (FaxVariables.GetPhoneLatelyList().size() <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                    builder.setTitle(R.string.tips_msg);
                    builder.setMessage(getString(R.string.phone_num_edit));
                    builder.create().show();
                    return;
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName
                                        + ", 打印机能力(1->PRINT/4->PRINT_SCAN/9>PRINT_SCAN_FAX, printerSeries):" + CommonVariables.printerSeries
                                        + "，gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC
                                        + ", 调用mLoadFaxLLD.createConnect(), 根据IP或MAC与打印机建立连接.");
                // createConnect returns 0 on success. Any other value is reported as a connection
                // failure, and the rest of the job is skipped.
                int iCreateConnectResult = mLoadFaxLLD.createConnect(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.createConnect(), 根据IP或MAC与打印机建立连接 结果:" + iCreateConnectResult);

                if (iCreateConnectResult != 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "根据IP或MAC与打印机建立连接，连接失败.");
                    FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_CONNECTFAIL_SENDFAXJOB).sendToTarget();
                }
                else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "根据IP或MAC与打印机建立连接，连接成功.");
                    // Connected: the bar may now advance to about 15%.
                    iPosition = 15;

                    // mkdir creates only the last directory level, so this succeeds only if
                    // /storage/emulated/0/ZALTALOR already exists. Its result is not checked.
                    File defDir = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
                    // The send goes on whether or not the folder could be made.
                    if (!defDir.exists()) {
                        defDir.mkdir();
                    }

                    iPosition = 30;

                    // Copies each recipient's "Item_Phone" into the array that setJobSetting
                    // takes; the count passed alongside it is the same list size.
                    String[] Item_Phones = new String[FaxVariables.GetPhoneLatelyList().size()];
                    for (int j = 0; j < FaxVariables.GetPhoneLatelyList().size(); j++) {
                        Item_Phones[j] = ((Map) FaxVariables.GetPhoneLatelyList().get(j)).get("Item_Phone").toString();
                    }

                    // Job-wide settings: page count, the resolution and paper codes chosen on this
                    // screen, the recipient count and numbers, and the output path. The result is
                    // only logged; the page loop runs whatever it returns.
                    int iSetJobSettingResult = mLoadFaxLLD.setJobSetting(
                            CommonVariables.gPrintFaxJobPath.size(),
                            FaxVariables.faxParamValue.faxResolutionValue,
                            FaxVariables.faxParamValue.faxPaperValue,
                            FaxVariables.GetPhoneLatelyList().size(),
                            Item_Phones,
                            mTiffFilePath);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.setJobSetting(), 设置传真作业参数 结果:" + iSetJobSettingResult);

                    // Page conversion stage: the bar may climb to about 60% while the pages are
                    // processed.
                    iPosition = 60;
                    // 逐页生成bmp数据并下发给FaxLLD
                    int iPagesCount = CommonVariables.gPrintFaxJobPath.size();
                    // Pages are sent in list order and each page's index i is passed to
                    // setPagesSetting. gPrintFaxJobPath must therefore already hold the final
                    // selection; saveFaxResion builds it before this thread is submitted.
                    for (int i = 0; i < iPagesCount; i++) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                            "根据传真作业总页数:" + iPagesCount + "页, 当前第:" + (i + 1) +
                                            "页, 对每页的传真作业进行 参数设置, 开始.");
                        if (isCloseWIFIState) {
                            iSendFaxJobProgressValue = 0;
                            return;
                        }
                        // A page that fails to decode comes back null. The saveBmp call then
                        // throws, and the catch at the end reports a send failure.
                        Bitmap bitmap = getScanImageBitmap(CommonVariables.gPrintFaxJobPath.get(i));
                        byte[] bData = saveBmp(bitmap);
                        // ISO-8859-1 maps each byte 0..255 to the char of the same value. The char
                        // array therefore carries the pixel bytes one per char, and s.length()
                        // equals the byte count. A 100 x 50 page gives 100 * 50 * 3 = 15000 chars,
                        // and the 24 below is the matching bits per pixel.
                        String s = EncodingUtils.getString(bData, "ISO-8859-1");
                        char[] _bData = s.toCharArray();

                        // 根据机型选择传真倍数
                        if (Build.MODEL.contains("ZTE") || Build.MODEL.contains("C7")||Build.MODEL.contains("D816t")||Build.MODEL.contains("HUAWEI")) {
                            // The multiplier code sent with each page depends on the device model.
                            // A model name containing one of the four substrings listed above gets
                            // 10, one containing "111" gets 9, and any other model gets 10. Only
                            // the first branch whose test matches runs.
                            int faxType = 10;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "传真倍数，Build.MODEL:" + Build.MODEL + ", type:" + faxType);
                            // Arguments: the pixel chars and their count, bits per pixel, width,
                            // height, page index, the CommonVariables.isReSize flag and the
                            // multiplier. isReSize is cleared after each page, so a value set once
                            // reaches a single page.
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):" + iSetPagesSettingResult);
                            CommonVariables.isReSize = 0;
                            // The bitmap is recycled once its pixels have been copied into the
                            // char array, so only one decoded page is held at a time.
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            // 8 is the only result treated as a page failure; it ends the job with
                            // MSG_SENDFAIL_SENDFAXJOB. Any other value continues with the next
                            // page.
                            if (iSetPagesSettingResult == 8) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=9;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=8;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=7;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=6;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=5;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=4;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=3;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=2;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else if(Build.MODEL.contains("111")){
                            int faxType=1;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            if(iSetPagesSettingResult==8){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            }
                            else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                        else {
                            int faxType=10;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"传真倍数，Build.MODEL:"+Build.MODEL+", type:"+faxType);
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):"+iSetPagesSettingResult);
                            CommonVariables.isReSize=0;
                            bitmap.recycle();
                            Runtime.getRuntime().gc();
                            if (iSetPagesSettingResult == 8) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                                return;
                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                            "根据传真作业总页数:" + iPagesCount + ",对每页的传真作业进行 参数设置, 结束.");

                    // Cancel check after all pages are handed over and before sending; the
                    // progress dialog's cancel button sets bIsPause.
                    if (bIsPause) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已执行取消传真");
                        FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_CANCELLED_SENDEDFAXJOB, 0, 0).sendToTarget();
                        return;
                    }

                    // Sending stage: the bar may climb to about 92% during the blocking send.
                    iPosition = 92;
                    // 发送传真作业
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during the send.
                    // ON_AFTER_RELEASE keeps it lit a little longer after release.
                    mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                    mWakeLock.acquire();

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.sendJobToFax(), 向打印机发送传真作业 开始.");
                    // Blocks until the library reports the result; 0 means the job went through.
                    int iSendJobToFaxResult = mLoadFaxLLD.sendJobToFax();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.sendJobToFax(), 向打印机发送传真作业 结束:" + iSendJobToFaxResult);

                    if (mWakeLock != null) {
                        mWakeLock.release();
                        mWakeLock = null;
                    }

                    iPosition = 98;

                    // 100 stops the progress task from moving the bar any further. The success
                    // message sets the final value.
                    iPosition = 100;
                    // A cancel pressed during the send takes priority over the send result.
                    if (bIsPause) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已执行取消传真");
                        FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_CANCELLED_SENDEDFAXJOB, 0, 0).sendToTarget();
                    }
                    else {
                        // Success. The result dialog is shown only if Wi-Fi is still connected or
                        // Wi-Fi Direct is in use. Otherwise MSG_CANCEL_PROGRESSBAR just closes the
                        // progress dialog, with no result shown.
                        if (iSendJobToFaxResult == 0) {
                            sendFaxJobProgressDialog.setProgress(100);

                            mLoadFaxLLD.closeConnect();
                            if (getIsWiFiEnabled() || CommonVariables.isStartWifiDirect) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getIsWiFiEnabled() || CommonVariables.isStartWifiDirect), 传真作业 发送完成");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SUCCESS_SENDFAXJOB, 100, 0).sendToTarget();
                            }
                            else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "!getIsWiFiEnabled() && !CommonVariables.isStartWifiDirect), 传真作业 取消传真");
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_CANCEL_PROGRESSBAR).sendToTarget();
                            }
                        }
                        else {
                            // Failure. With Wi-Fi connected, the failure message shows its dialog.
                            // Without Wi-Fi, the timer is stopped and the progress dialog closed
                            // right here, and the Wi-Fi-off notice comes from
                            // CheckWifiStateThread.
                            mLoadFaxLLD.closeConnect();
                            if (getIsWiFiEnabled()) {
                                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                            }
                            else {
                                if (myProgrecessTimer != null){
                                    myProgrecessTimer.cancel();
                                    myProgrecessTimer = null;
                                }

                                if (SendJobTimerSynTask != null){
                                    SendJobTimerSynTask.cancel();
                                    SendJobTimerSynTask = null;
                                }

                                iSendFaxJobProgressValue = 0;
                                sendFaxJobProgressDialog.dismiss();
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                // Any exception in the job, such as a null page bitmap, is reported as a send
                // failure.
                e.printStackTrace();
                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB).sendToTarget();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    };

    /**
     * Checks every 100 ms until the global document-loading flag is set, then posts messages 5
     * and 2 once. Setting mIsLoadingDone ends the loop, so they are never posted twice; leaving
     * the screen (its destroy) ends it too.
     */
    private class CheckDocLoadingThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                while(!mIsLoadingDone && !isDestroyed()){
                    // Message 5 restores the normal start-button label and dark style, and message
                    // 2 enables the button. Both go through the main-thread handler because this
                    // thread must not touch views.
                    if(CommonVariables.gIsDocumentLoadingDone){
                        mIsLoadingDone = true;
                        handler.sendEmptyMessage(5);
                        handler.sendEmptyMessage(2);
                    }
                    // A short wait between the checks, so that both flags are read afresh.
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts message 0 every 2000 ms while the screen lives; it ends once the screen is destroyed.
     */
    public class updatePageTotalThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                while(!isDestroyed()){
                    Thread.sleep(2000);
                    // Refreshes the "n/N" indicator, so pages added to gPrintFaxPreviewJobPath
                    // after onCreate show up in the total.
                    handler.sendEmptyMessage(0);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Sets the global current-screen markers first, opens the database, then wires the views.
     * _onCreateInitOnClickLisnter must run before the other init methods: they register
     * mOnClickLisnter and mOnCheckedChangeListener and would register null otherwise.
     * FaxVariables.faxHandler is replaced at the end, so job messages from then on reach this
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncFax";
        // Lets UpdateUIHandler show "disconnected" on its first redraw, without waiting for
        // repeated misses.
        CommonVariables.isFirstTimeEnterCurrentUI = true;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter");
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_func_fax);
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        myCustomDBHelp = new CustomDatabaseHelper(this);
        mySQL = myCustomDBHelp.getWritableDatabase();

        _onCreateInitOnClickLisnter();
        _onCreateInitActionBar();
        _onCreateInitPrinterStatus();
        _onCreateInitOthers();

        CommonVariables.gIsBack = false;
        page_indicator_tv = (TextView)findViewById(R.id.page_indicator_tv);
        // Shows "1/N", where N is the current preview size; updatePageTotalThread refreshes it
        // every 2 s.
        page_indicator_tv.setText(mCurrentFaxPreviewPage+"/"+CommonVariables.gPrintFaxPreviewJobPath.size());
        phone_num_edit = (EditText)findViewById(R.id.phone_num_edit);
        // Each new fax screen starts with an editable number field.
        phoneNumEditTextReadOnly = false;
        phone_num_btn = (ImageView)findViewById(R.id.phone_num_btn);
        // Book button. A number typed into the field is first saved as the single recent recipient
        // and stored in the database; then the field is marked read-only and the number book
        // opens. With an empty field nothing is saved, but the book still opens.
        phone_num_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                if(!phoneNumEditTextReadOnly){
                    // The labelled block lets the empty-field case skip the save and fall through
                    // to opening the book.
                    lbl:{
                        if(phone_num_edit.length() == 0){
                            break lbl;
                        }
                        // Name and number both hold the same field text, so the number also shows
                        // as its own name.
                        Map map = new HashMap<>();
                        List<Map<String, Object>> cl = new ArrayList<>();
                        map.put("Item_Name",phone_num_edit.getText());
                        map.put("Item_Phone", phone_num_edit.getText());
                        sDate = sdf.format(new java.util.Date());
                        cl.add(map);
                        FaxVariables.SetPhoneLatelyList(cl);
                        // Record type 11, with a "yyyy-MM-dd HH:mm:ss" timestamp in the default
                        // locale.
                        myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 11, map.get("Item_Name").toString(),
                                map.get("Item_Phone").toString(),
                                sDate);
                    }
                }
                phoneNumEditTextReadOnly = true;
                Intent intent = new Intent(ActivityFuncFax.this, ActivityFaxBookList.class);
                startActivity(intent);
            }
        });

        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "画廊预览");
            printPreviewGallery = (MyGallery) findViewById(R.id.preview_page);
            ImageAdapter imageAdapter = new ImageAdapter(ActivityFuncFax.this);
            printPreviewGallery.setAdapter(imageAdapter);
            // Updates the page number only for real pages. Positions at or beyond the list size
            // come from the endless adapter count and are ignored here.
            printPreviewGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    try {
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            mCurrentFaxPreviewPage = position + 1;
                            // The page on screen, which the page checkbox and the "this page" region
                            // act on (a neighbouring page that the gallery builds ahead is not it).
                            mPosition = position;
                            page_indicator_tv.setText(mCurrentFaxPreviewPage+"/"+CommonVariables.gPrintFaxPreviewJobPath.size());

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }

        // First status-header redraw, from the current global connection state.
        updateUIHandler.sendEmptyMessage(0);

        // A search already running elsewhere shows the searching header.
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        }

        mActionbarBackBtn = (ImageView) ActivityFuncFax.this
                .findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        // Header back arrow: closes the screen, clears the recent-number list, tells the document
        // screens to stop rendering and preview work, and empties the temporary folders. finish()
        // only schedules the close, so the cleanup below still runs.
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                FaxVariables.PhoneLastTimeList.clear();
                DocumentTabbarFragmentOthers.cancelGenBitmap = true;
                DocumentTabbarFragmentPdf.cancelSearchFile = true;
                DocumentTabbarFragmentWord.cancelJobRendering = true;
                CommonVariables.isCloseActivitySetPrint = true;
                CommonVariables.ActivitySetPrintRunning = false;
                CommonVariables.cancelPrintPreview = true;
                CommonVariables.currentPosition = 0;
                try
                {
                    PrintLogCat
                            .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
                    resetTempFolder();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
        });
        // Builds the resolution and paper popups; the resolution list depends on the current
        // printer's series.
        faxPopupWindowInit();

        mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(this.getApplicationContext(), this);
        CommonVariables.ActivitySetPrintRunning = true;
        CommonVariables.cancelPrintPreview = false;
        mStartFaxButton =(Button)findViewById(R.id.start_fax_btn);
        // While the document is still loading, the start button shows a loading label in the light
        // style and is disabled through message 1; CheckDocLoadingThread restores it later. With
        // language "zh" and country "cn" the label gets a "please wait" prefix.
        isDoc = getIntent().getBooleanExtra("isDoc",false);
        if(isDoc && !CommonVariables.gIsDocumentLoadingDone){
            if(CommonFunction.getLocaleLanguage().equals("zh")){
                if(CommonFunction.getLocaleLanguageCountry().equals("cn")){
                    mStartFaxButton.setText("请稍后," + getString(R.string.loading_msg));
                }else{
                    mStartFaxButton.setText(R.string.loading_msg);
                }
            }else{
                mStartFaxButton.setText(R.string.loading_msg);
            }
            mStartFaxButton.setTextColor(getResources().getColor(R.color.black));
            mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_white_radius6dp_stroke_background));
            handler.sendEmptyMessage(1);
        }
        // Started on every entry; when loading is already done it posts its two messages right
        // away and ends.
        new CheckDocLoadingThread().start();
        // Start button. In order: block re-entry, read the Wi-Fi state, require a chosen printer,
        // wait for the connection, require a number, refresh the printer state, check fax support,
        // then build the page list and start the send job with a progress dialog. Each failed
        // check shows an alert through ShowAlertDialogHandler and re-enables the button.
        mStartFaxButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Begin...");
                {
                    // Marks the next alert as user-triggered (2), so ShowAlertDialogHandler shows
                    // it even if the last alert was raised automatically.
                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                    if(isClickable){
                        isClickable = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "('开始传真'按钮被触发)Begin...");
                        // Sleeps 1 s on the UI thread, then sets
                        // CommonVariables.gCurrentSystemWiFiState from the system Wi-Fi state.
                        queryWifiStateThread();
                        if (!CommonVariables.gCurrentSystemWiFiState) {//若系统WiFi没打开则弹框后直接返回不再执行以下流程
                            showAlertDialogHandler.sendEmptyMessage(3);
                            isClickable = true;
                            return;
                        }
                        // A header that still reads "add printer" (compared without case) means
                        // that no printer has been chosen yet.
                        if(mPrinterViewTextView.getText().toString().toLowerCase().equals(getString(R.string.actionbar_add_printer).toLowerCase())){//判断是否有打印机等待添加，等待添加则弹框后直接返回不再执行以下流程
                            ShowProgressDialog(0);
                            isClickable = true;
                            return;
                        }

                        // Not connected yet: check the flag up to four times, 500 ms apart, on the
                        // UI thread. The job goes ahead only if the flag turned true within the
                        // first three checks (i below 3). The number-field check in the else
                        // branch is skipped on this path.
                        if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                            int i = 0;
                            for(i=0; i<4; i++){
                                Thread.sleep(500);
                                if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                    break;
                                }
                            }
                            if(i>=3) {
                                showAlertDialogHandler.sendEmptyMessage(6);
                                isClickable = true;
                                return;
                            }
                        }else {
                            if (phone_num_edit.getText().toString().equals("")) {
                                showAlertDialogHandler.sendEmptyMessage(1);
                                isClickable = true;
                                return;
                            }
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "已进入执行传真作业处理流程，先根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                        // Refreshes the connection state and printer model for the current address
                        // before the capability check.
                        mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);//获取当前打印机连接状态

                        //根据打印机型号获取打印机能力Scan Print, 用于限制Fax
                        CommonVariables.printerSeries = PrinterSeries.getPrinterCapability(CommonVariables.gAPPCurrentUsePrinterName);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):"+CommonVariables.gAPPCurrentUsePrinterName
                                +", 打印机能力(1->PRINT, 4->PRINT_SCAN, 9>PRINT_SCAN_FAX, CommonVariables.printerSeries):"+CommonVariables.printerSeries);

                        // Resets the per-job result state, so the first outcome of this job can
                        // show its dialog.
                        mFaxResult=0;
                        isOpenOrCloseDialog = false;
                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus)
                        {

                            // Runs beside the job and can end it with a Wi-Fi-off alert or a
                            // connect-fail message.
                            new CheckWifiStateThread().start();
                            // printerSeries was just set from the printer model's capability
                            // table; only 9 starts a job, and any other value shows the "fax not
                            // supported" alert.
                            if (CommonVariables.printerSeries == 9) {
                                // Builds gPrintFaxJobPath from the range choice before the send
                                // thread reads it.
                                saveFaxResion();
                                iSendFaxJobProgressValue = 0;
                                bIsPause = false;
                                // Timer and task are nulled after each job, so every job gets a
                                // fresh pair; a cancelled TimerTask cannot be scheduled again.
                                if (myProgrecessTimer == null) {
                                    myProgrecessTimer = new Timer();
                                }
                                if (SendJobTimerSynTask == null) {
                                    SendJobTimerSynTask = new FaxJobTimerSynTaskClass();
                                }
                                // Horizontal 0..100 bar with no number text; it cannot be
                                // cancelled with the back key, so only its own cancel button stops
                                // the job.
                                sendFaxJobProgressDialog = new MyProgressDialog(ActivityFuncFax.this);
                                sendFaxJobProgressDialog.setIndeterminate(false);
                                sendFaxJobProgressDialog.setMessage(getString(R.string.fax_title_sending_job) + "\n\n" + getString(R.string.fax_content_sending_job));
                                sendFaxJobProgressDialog.setMax(100);
                                sendFaxJobProgressDialog.setProgress(0);
                                sendFaxJobProgressDialog.setProgressNumberFormat("");
                                sendFaxJobProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                sendFaxJobProgressDialog.setCancelable(false);
                                sendFaxJobProgressDialog.show();
                                // Cancel: set bIsPause, stop the progress timer, interrupt and
                                // shut down the send pool, then show the "canceling" spinner and
                                // close the library connection. The MSG_CANCELLED_SENDEDFAXJOB or
                                // MSG_CONNECTFAIL_SENDFAXJOB case closes the spinner later.
                                sendFaxJobProgressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bIsPause = true;
                                        myProgrecessTimer.cancel();
                                        myProgrecessTimer = null;
                                        SendJobTimerSynTask.cancel();
                                        SendJobTimerSynTask = null;
                                        ReleaseThreadPool();//停止执行线程池内的线程
                                        sendFaxJobProgressDialog.dismiss();
                                        isClickable = true;
                                        try {
                                            CancelFaxJobInProgressDlg();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                                        }
                                    }
                                });
                                // First progress tick after 100 ms, then one every 1500 ms, all on
                                // the Timer's own thread.
                                myProgrecessTimer.schedule(SendJobTimerSynTask, 100, 1500);
                                // Runs the job off the UI thread so the blocking library calls do
                                // not freeze the screen.
                                SubmitRunnableToThreadPool(SaveCfgandSendJob);//执行传真SaveCfgandSendJob线程

                            } else {
                                // 当前选择的打印机非传真型号时弹框提示
                                showAlertDialogHandler.sendEmptyMessage(2);
      					}
                        }
                        else
                        {
                            // 当前打印机未连接时不允许使用传真弹框提示
                            showAlertDialogHandler.sendEmptyMessage(4);
         				}
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                    }
                }

                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                    e.printStackTrace();
                }

            }
        });
        // Keeps the page total current while the screen lives.
        new updatePageTotalThread().start();

        // Initial header from the global connection flag; the name line is filled whenever a
        // printer name is known.
        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus)
        {
            setPrinterName();
            setPrinterStatus(PRINTER_STATUS_CONNECTED);//已连接 图标
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        }
        else
        {
            if(null != CommonVariables.gAPPCurrentUsePrinterName)
            {
                setPrinterName();
            }
            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        // Polls the connection and posts header redraws until another screen becomes current.
        new updateAPPCurrentUsePrinterConnectStatus().start();//状态栏 打印机状态检测

        // NFC is set up only when it is enabled for the app; nfcInit records whether the device
        // has an adapter.
        if(CommonVariables.isStartNFC){
            nfcInit();
        }

        // Main-thread handler for fax events. What 1 and 2 apply the paper or resolution held in
        // FaxParamsSettingValue to the button, the shared label, faxParamValue and the config
        // file. The other cases are job progress and results posted by the send thread, the timer
        // task and CheckWifiStateThread.
        FaxVariables.faxHandler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Only A4, Letter and Legal have labels. Any other value leaves the button
                        // text as it was, but is still copied into faxParamValue and saved.
                        if (FaxVariables.FaxParamsSettingValue.PaperSizeParam == FaxVariables.FaxPaperSize.A4_Paper) {
                            String str_fax_area_A4 = getString(R.string.activity_func_fax_area_A4);
                            mFaxAreaBtn.setText(str_fax_area_A4);
                            FaxVariables.SetPaperSizeCfg(str_fax_area_A4);
                        } else if (FaxVariables.FaxParamsSettingValue.PaperSizeParam == FaxVariables.FaxPaperSize.Letter_Paper) {
                            String str_fax_area_Letter = getString(R.string.activity_func_fax_area_Letter);
                            mFaxAreaBtn.setText(str_fax_area_Letter);
                            FaxVariables.SetPaperSizeCfg(str_fax_area_Letter);
                        } else if (FaxVariables.FaxParamsSettingValue.PaperSizeParam == FaxVariables.FaxPaperSize.Legal_Paper) {
                            String str_fax_area_Legal = getString(R.string.activity_func_fax_area_Legal);
                            mFaxAreaBtn.setText(str_fax_area_Legal);
                            FaxVariables.SetPaperSizeCfg(str_fax_area_Legal);
                        }
                        // faxParamValue is what setJobSetting reads, so the new choice applies to
                        // the next job.
                        FaxVariables.faxParamValue.faxPaperValue = FaxVariables.FaxParamsSettingValue.PaperSizeParam;
                        mFaxConfig.writeFaxConfigFile(ActivityFuncFax.this, false);
                        break;
                    case 2:
                        if (FaxVariables.FaxParamsSettingValue.ResolutionParam == FaxVariables.FaxResolution.Low_Relsolution) {
                            String str_fax_resolution_low = getString(R.string.activity_func_fax_resolution_low);
                            mFaxResolutionBtn.setText(str_fax_resolution_low);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_low);
                        } else if (FaxVariables.FaxParamsSettingValue.ResolutionParam == FaxVariables.FaxResolution.Mid_Relsolution) {
                            String str_fax_resolution_middle = getString(R.string.activity_func_fax_resolution_middle);
                            mFaxResolutionBtn.setText(str_fax_resolution_middle);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_middle);
                        } else if (FaxVariables.FaxParamsSettingValue.ResolutionParam == FaxVariables.FaxResolution.High_Relsolution) {
                            String str_fax_resolution_high = getString(R.string.activity_func_fax_resolution_high);
                            mFaxResolutionBtn.setText(str_fax_resolution_high);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_high);
                        } else if (FaxVariables.FaxParamsSettingValue.ResolutionParam == FaxVariables.FaxResolution.image_Relsolution) {
                            String str_fax_resolution_image = getString(R.string.activity_func_fax_resolution_image);
                            mFaxResolutionBtn.setText(str_fax_resolution_image);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_image);
                        }
                        FaxVariables.faxParamValue.faxResolutionValue = FaxVariables.FaxParamsSettingValue.ResolutionParam;
                        mFaxConfig.writeFaxConfigFile(ActivityFuncFax.this, false);
                        break;


                    case FaxVariables.FaxHandlerMsgEnum.MSG_UPDATE_PROFRESS_SENDFAXJOB:{//更新传真作业 发送进度
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_UPDATE_PROFRESS_SENDFAXJOB), 更新传真作业发送 进度:"+iSendFaxJobProgressValue);
                        // Shows the shared percentage field; msg.arg1 carried the same value when
                        // the timer posted it.
                        if(null != sendFaxJobProgressDialog){
                            sendFaxJobProgressDialog.setMessage(getString(R.string.fax_title_sending_job) + "\n\n" + getString(R.string.fax_content_sending_job) + " " + Integer.toString(iSendFaxJobProgressValue) + "%,"+getString(R.string.fax_content_sending_wait));
                            sendFaxJobProgressDialog.setProgress(iSendFaxJobProgressValue);
                        }
                    }
                    break;
                    case FaxVariables.FaxHandlerMsgEnum.MSG_SUCCESS_SENDFAXJOB: {//弹框 传真成功
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_SUCCESS_SENDFAXJOB), 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        // A result dialog for this job is already showing, so this one is dropped.
                        if(isOpenOrCloseDialog){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面存在提示框，不可弹出提示框:"+getString(R.string.fax_conteng_sending_complete));
                            break;
                        }else{
                            isOpenOrCloseDialog = true;
                        }
                        isClickable = true;
                        iSendFaxJobProgressValue = 0;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面不存在提示框，可弹出提示框:"+getString(R.string.fax_conteng_sending_complete));
                        // Stops the progress timer so it cannot post more updates after the dialog
                        // is closed.
                        if(myProgrecessTimer!=null) {
                            myProgrecessTimer.cancel();
                            myProgrecessTimer = null;
                        }
                        if(SendJobTimerSynTask!=null) {
                            SendJobTimerSynTask.cancel();
                            SendJobTimerSynTask = null;
                        }
                        // arg1 is 100 when the send thread posts success.
                        sendFaxJobProgressDialog.setProgress(msg.arg1);
                        sendFaxJobProgressDialog.dismiss();
                        LayoutInflater inflater = LayoutInflater.from(ActivityFuncFax.this);
                        View view = inflater.inflate(R.layout.sending_data_complete, null);
                        ImageButton btnClose = (ImageButton) view.findViewById(R.id.sending_data_close);
                        TextView complete = (TextView) view.findViewById(R.id.sending_data_message);
                        complete.setText(getString(R.string.fax_conteng_sending_complete));
                        // Completion dialog with its own close button, built from a custom layout;
                        // the button is wired after show().
                        final Dialog mSendingCompleteDialog = new AlertDialog.Builder(ActivityFuncFax.this).setView(view).create();
                        mSendingCompleteDialog.show();
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSendingCompleteDialog.dismiss();
                            }
                        });
                    }
                    break;

                    case FaxVariables.FaxHandlerMsgEnum.MSG_CANCELLED_SENDEDFAXJOB: {//弹框 传真取消
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_CANCELLED_SENDEDFAXJOB), 弹出提示框:"+getString(R.string.fax_tips_canceled_sucess)+", 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        // The cancelled notice appears only if a cancel has created the spinner,
                        // and the spinner is closed first.
                        if(cancelingFaxJobProgressDialog != null){
                            cancelingFaxJobProgressDialog.dismiss();
                            AlertDialog dialog = new AlertDialog.Builder(ActivityFuncFax.this)
                                    .setTitle(R.string.tips_msg)
                                    .setMessage(R.string.fax_tips_canceled_sucess)
                                    .create();
                            dialog.show();
                        }
                        iSendFaxJobProgressValue = 0;
                    }
                    break;

                    case FaxVariables.FaxHandlerMsgEnum.MSG_SENDFAIL_SENDFAXJOB://弹框 传真失败
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_SENDFAIL_SENDFAXJOB), 弹出提示框:"+", 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        // Failure: stop the timer first, then choose what to show by whether Wi-Fi
                        // is still connected.
                        if(myProgrecessTimer!=null) {
                            myProgrecessTimer.cancel();
                            myProgrecessTimer = null;
                        }
                        if(SendJobTimerSynTask!=null) {
                            SendJobTimerSynTask.cancel();
                            SendJobTimerSynTask = null;
                        }
                        if(getIsWiFiEnabled())
                        {// WiFi已连接时传真失败
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                    + ".MSG_SENDFAIL_SENDFAXJOB), getIsWiFiEnabled():"+getIsWiFiEnabled()+", 弹出提示框:"+getString(R.string.fax_tips_sending_fail)+", 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                            // With Wi-Fi connected, the failure dialog shows once per job, gated
                            // by isOpenOrCloseDialog.
                            if (!isOpenOrCloseDialog) {
                                isOpenOrCloseDialog = true;
                                isClickable = true;
                                iSendFaxJobProgressValue = 0;
                                sendFaxJobProgressDialog.setProgress(msg.arg1);
                                sendFaxJobProgressDialog.dismiss();
                                AlertDialog.Builder ad = new AlertDialog.Builder(ActivityFuncFax.this)
                                        .setTitle(R.string.tips_msg)
                                        .setMessage(R.string.fax_tips_sending_fail);
                                ad.create().show();
                            }else{
                                break;
                            }
                        }else{// WiFi已断开发送失败
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                    + ".MSG_SENDFAIL_SENDFAXJOB), getIsWiFiEnabled():"+getIsWiFiEnabled()+", 弹出提示框:"+getString(R.string.fax_toFaxMachineConnectFail_msg)+", 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                            // Without Wi-Fi, the gate is set but not checked. The connect-fail
                            // text is shown only if system Wi-Fi is on; when it is off, no dialog
                            // is shown here.
                            isOpenOrCloseDialog = true;
                            isClickable = true;
                            iSendFaxJobProgressValue = 0;
                            sendFaxJobProgressDialog.setProgress(msg.arg1);
                            sendFaxJobProgressDialog.dismiss();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "当前系统WiFi状态(true->打开/false->关闭, gCurrentSystemWiFiState):"+CommonVariables.gCurrentSystemWiFiState);
                            if(CommonVariables.gCurrentSystemWiFiState) {//当前系统WiFi已打开
                                AlertDialog.Builder ad2 = new AlertDialog.Builder(ActivityFuncFax.this)
                                        .setTitle(R.string.tips_msg)
                                        .setMessage(R.string.fax_toFaxMachineConnectFail_msg);
                                ad2.create().show();
                            }
                        }
                        break;

                    // Closes the progress bar with no result dialog. The send thread posts this
                    // when the job went through but neither Wi-Fi nor Wi-Fi Direct is on.
                    case FaxVariables.FaxHandlerMsgEnum.MSG_CANCEL_PROGRESSBAR:{//取消传真 提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_CANCEL_PROGRESSBAR), 取消传真, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        if(myProgrecessTimer!=null) {
                            myProgrecessTimer.cancel();
                            myProgrecessTimer = null;
                        }
                        if(SendJobTimerSynTask!=null) {
                            SendJobTimerSynTask.cancel();
                            SendJobTimerSynTask = null;
                        }
                        iSendFaxJobProgressValue = 0;
                        sendFaxJobProgressDialog.dismiss();
                    }
                    break;

                    // Connection failure, posted by the send thread or CheckWifiStateThread. It
                    // shows at most one dialog per job, waits 1 s on the main thread, stops the
                    // timer and closes both progress dialogs. With system Wi-Fi off, it reopens
                    // the gate and raises alert 3 instead, and alert 3 sets the gate again.
                    case FaxVariables.FaxHandlerMsgEnum.MSG_CONNECTFAIL_SENDFAXJOB:{//弹框 连接传真 失败
                        try{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_CONNECTFAIL_SENDFAXJOB), 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        if(isOpenOrCloseDialog){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面存在提示框，不可弹出提示框:"+getString(R.string.fax_toFaxMachineConnectFail_msg));
                            break;
                        }else{
                            isOpenOrCloseDialog = true;
                            isClickable = true;
                        }

                        iSendFaxJobProgressValue = 0;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面不存在提示框，可弹出提示框:"+getString(R.string.fax_toFaxMachineConnectFail_msg));
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "当前系统WiFi状态(true->打开/false->关闭, gCurrentSystemWiFiState):"+CommonVariables.gCurrentSystemWiFiState);
                        try{
                            Thread.sleep(1000);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(myProgrecessTimer!=null) {
                            myProgrecessTimer.cancel();
                            myProgrecessTimer = null;
                        }
                        if(SendJobTimerSynTask!=null) {
                            SendJobTimerSynTask.cancel();
                            SendJobTimerSynTask = null;
                        }
                        if(cancelingFaxJobProgressDialog != null){
                            cancelingFaxJobProgressDialog.dismiss();
                        }
                        if(sendFaxJobProgressDialog!=null){
                            sendFaxJobProgressDialog.setProgress(msg.arg1);
                            sendFaxJobProgressDialog.dismiss();
                        }

                        if(!CommonVariables.gCurrentSystemWiFiState){
                            isOpenOrCloseDialog = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面不存在提示框，可弹出提示框:"+getString(R.string.fax_toFaxMachineConnectFail_msg)+", 但检测到当前系统WiFi状态为:关闭, 弹出系统WiFi关闭 提示框优先.");
                            showAlertDialogHandler.sendEmptyMessage(3);
                            break;
                        }
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面不存在提示框，可弹出提示框:"+getString(R.string.fax_toFaxMachineConnectFail_msg)+", 但检测到当前系统WiFi状态为:打开.");

                        AlertDialog.Builder ad1 = new AlertDialog.Builder(ActivityFuncFax.this)
                                .setTitle(R.string.tips_msg)
                                .setMessage(R.string.fax_toFaxMachineConnectFail_msg);
                        ad1.create().show();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;

                    default:
                        PrintLogCat.printLogCat(
                                CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                        + "(switch->case->default)");
                        break;
                }
            }
        };

    }

    /**
     * Stops the printer-search countdown. When NFC is in use it also stops foreground dispatch,
     * which may only be active while this screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //去掉搜索打印机计时
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        //NFC，dispatch 处理 tag 的优先级比系统的搜索 app 的优先级要高。
        //因此，在页面进入后台的时候，要停止 dispatch
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Back from another screen: marks this screen current again and starts a new status thread,
     * since an earlier one ends once it has seen another screen's name. It also rebuilds the
     * popups from the current printer's series, redraws the header and reloads the number field
     * from the recent list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncFax";
        new updateAPPCurrentUsePrinterConnectStatus().start();
        faxPopupWindowInit();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter");
        //获取是否搜索到打印机的状态结果
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        } else {
            //停止倒计时
            if (timer != null) {
                timer.cancel();
                timer = null;
                // Resets the search countdown to 11 s for the next search.
                CommonVariables.gSearchingPrintTime = 11 * 1000;
            }
            //根据是否连接打印机判断连接状态的显示
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {//已连接到打印机

                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);

                //设置打印机名称
                setPrinterName();
                // A pending "connected" toast is turned into the already-connected flag once,
                // here.
                if (CommonVariables.gConnectedToast) {
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            } else {//未连接到打印机
                updateUIHandler.sendEmptyMessage(0);
            }
        }

        //每次返回主界面时，刷 电话号

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "FaxVariables.GetPhoneLatelyList().size():" + FaxVariables.GetPhoneLatelyList().size());

        // Builds the field text from the recent list: names joined by ", ", using the number when
        // a name is empty. Entries {"A", "123"} and {"", "456"} give "A, 456". An empty list
        // leaves the text null, which an EditText shows as empty.
        String[] resultTemp_Arr = new String[FaxVariables.GetPhoneLatelyList().size()];
        String faxPhone_Str = null;
        for (int i = 0; i < FaxVariables.GetPhoneLatelyList().size(); i++) {
            resultTemp_Arr[i] = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();


            if (faxPhone_Str == null) {
                faxPhone_Str = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();

                if (faxPhone_Str.equals("")) {
                    faxPhone_Str = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Phone").toString();
                }

            } else {
                String faxPhone_Str_Temp = FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();
                if (faxPhone_Str_Temp.equals("")) {
                    faxPhone_Str = faxPhone_Str + ", " + FaxVariables.GetPhoneLatelyList().get(i).get("Item_Phone").toString();

                } else {
                    faxPhone_Str = faxPhone_Str + ", " + FaxVariables.GetPhoneLatelyList().get(i).get("Item_Name").toString();
                }

            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "faxPhone_Str:" + faxPhone_Str);//debug
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "faxPhone_Str:" + faxPhone_Str);//debug
        phone_num_edit.setText(faxPhone_Str);

        // After a trip to the number book, the field is locked when it now holds numbers. If it
        // came back empty, it is unlocked and the read-only flag cleared so typing works again.
        if (phoneNumEditTextReadOnly) {
            if (phone_num_edit.getText().length() != 0) {
                phone_num_edit.setEnabled(false);
            } else {
                phone_num_edit.setEnabled(true);
                phoneNumEditTextReadOnly = false;
            }
        } else {
            phone_num_edit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the global loading flag, so the next fax screen opened for a document waits for
        // loading again. It also closes the database opened in onCreate.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin..");

            CommonVariables.ActivitySetPrintRunning = false;

            CommonVariables.gIsDocumentLoadingDone = false;

            if (mySQL != null) {
                mySQL.close();
                mySQL = null;
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current activity in the globals that other code uses to show
        // dialogs and open screens.
        CommonVariables.gIsActivityScanner = false;
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        // A printer-list request left pending by a header tap, for instance while the user was in
        // Wi-Fi or permission settings, is retried here. It needs Wi-Fi on or turning on, and the
        // coarse-location permission. When the list may open, the search counters are bumped and
        // the pending flag cleared. With Wi-Fi off, the Wi-Fi settings prompt is shown again.
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {//Wifi正在开启=2/Wifi已经开启=3
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mLocationPermissionManager = new PermissionManager(this);
                if (mLocationPermissionManager.checkPermissionIsOpen(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {//已经打开了权限
                    boolean mStatus = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null);
                    if (mStatus) {//可以进入搜索打印机界面
                        CommonVariables.gIsAlreadyInApp = true;
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;//搜索次数
                        CommonVariables.gIsRefresh = true;
                        mSearchingPrintDevicesBooleaan = false;
                        CommonVariables.mPrinterViewLayoutBoolean = false;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(this);
            }
        }

        // The same retry for a pending QR scan, which needs the camera permission; the flag is
        // cleared once the scanner may open.
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {//Wifi正在开启=2/Wifi已经开启=3
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager mLocationPermissionManager = new PermissionManager(ActivityFuncFax.this);
                if (mLocationPermissionManager.checkPermissionIsOpen(android.Manifest.permission.CAMERA)) {//已经打开了权限
                    boolean mStatus = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3");
                    if (mStatus) {//可以进入相机界面
                        CommonVariables.mQRButtonBoolean = false;
                    }
                }
            }
        } else {
            // Otherwise, unless returning from a system screen, offer once per app entry to switch
            // to the printer's saved access point. gIsAlreadyInApp limits it to once, and the
            // prompt is skipped while the scanner, a Wi-Fi dialog or printer Wi-Fi setup is
            // active.
            if (!CommonVariables.gIsAPPCallSystemActivity) {//当前为非通过APP调用系统界面(true->是, false->否)
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为非通过APP调用系统界面(true->是, false->否)" + "," + "CommonVariables.gIsAPPCallSystemActivity");
                if (!CommonVariables.gIsActivityScanner && !CommonVariables.gSettingWifiDialogShowing && !CommonVariables.gIsSettingPrinterWifi) {//不是扫描二维码Activity界面并且AP切换提示对话框没有显示并且没有设置打印机Wifi, 否则不弹出'AP切换提示框'
                    if (!CommonVariables.gIsAlreadyInApp) {//防止每次重新显示Activity时又弹出'AP切换提示框'
                        CommonVariables.gIsAlreadyInApp = true;

                        SharedPreferences mPrinterConnectInfoSharedPreferences = getSharedPreferences("PrinterConnectInfo", MODE_PRIVATE);
                        String printerSSID = mPrinterConnectInfoSharedPreferences.getString("PrinterSSid", "");
                        String printerPass = mPrinterConnectInfoSharedPreferences.getString("PrinterPass", "");

                        // Needs a saved printer SSID and Wi-Fi fully enabled. Mode 1 is used when
                        // the current connection is not COMPLETED or no SSID is known. Mode 2 is
                        // used when the phone is fully connected to a different SSID. Being fully
                        // connected to the printer's own SSID shows nothing.
                        if (!printerSSID.equals("")) {//已保存打印机SSID
                            if (CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {//Wifi未关闭
                                if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {//Wifi已经开启
                                    if (CommonVariables.gSystemCurrentSSID != null) {
                                        // Empty, "unknown ssid" and hexadecimal-looking SSIDs
                                        // count as having no usable name.
                                        if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("") && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                                            if (printerSSID.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))) {//当前连接SSID和打印机SSID相同
                                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                    int mSettingSSIDMode = 1;
                                                    CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                                }
                                            } else {//当前连接SSID和打印机SSID不同
                                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                    int mSettingSSIDMode = 1;
                                                    CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                                } else {
                                                    int mSettingSSIDMode = 2;
                                                    CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                                }
                                            }
                                        } else {
                                            if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                                int mSettingSSIDMode = 1;
                                                CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                            }
                                        }
                                    } else {
                                        int mSettingSSIDMode = 1;
                                        CommonFunction.showExchangeToAPDialog(ActivityFuncFax.this, printerSSID, printerPass, mSettingSSIDMode);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Coming back from a system screen the app opened: skip the prompt this once and
                // clear the marker.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前为通过APP调用系统界面(true->是, false->否)" + "," + "CommonVariables.gIsAPPCallSystemActivity, 因此不需要弹出'AP切换提示框'");
                CommonVariables.gIsAPPCallSystemActivity = false;
                CommonVariables.gIsNeedDisconnectAP = true;
            }
        }

        //NFC 相关代码
        //在系统中查找可以处理指定的 intent 的 app 时，android 会先去查找是否有处在前台的 app，如果没有再去查找有哪些 app 可以处理指定的 intent。
        //查找的标准是
        //1、app 是否注册了对应的 intent-filter。
        //2、android 有一个 app 优先级的概念, 高优先级的 app 处理 nfc， 低优先级的 app 是不可能处理 nfc 的 intent 的。
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Foreground dispatch routes NFC tags to this activity ahead of other apps while it is
            // in front; onPause turns it off again.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
        // 动态改变抽屉的大小
        try {
            // Sets DrawerLayout's private minimum margin by reflection; the drawer can then be at
            // most the screen width minus that margin. Phones use 25% of the width and tablets
            // 60%: on a 1080 px phone the margin is 270 px and the drawer up to 810 px.
            // COMPLEX_UNIT_PX returns the value unchanged. A reflection failure leaves the default
            // margin in place.
            WindowManager windowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Field minDrawerMarginField = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            minDrawerMarginField.setAccessible(true);
            int proportion = 0;
            if (CommonFunction.isTablet(this)) {
                proportion = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, displayMetrics.widthPixels * 0.6f, this.getResources().getDisplayMetrics());
            } else {
                proportion = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, displayMetrics.widthPixels * 0.25f, this.getResources().getDisplayMetrics());
            }
            minDrawerMarginField.set(dl_layout, proportion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 释放线程
    private void ReleaseThreadPool() {
        // Cancels every submitted future with interruption, shuts the pool down with shutdownNow,
        // then drops all three so the next submit builds new ones. Removing entries while
        // iterating is allowed because the map is a ConcurrentHashMap.
        Future future;
        if (taskMap != null) {
            //关闭正在执行的线程
            Iterator iterator = taskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                future = (Future) entry.getKey();

                if (future == null)
                    continue;
                else {
                    future.cancel(true);
                    taskMap.remove(future);
                }
            }

        }
        if (cachExecutorService != null)
            cachExecutorService.shutdownNow();

        taskMap = null;
        cachExecutorService = null;
        taskQueue = null;
    }

    // 提交任务
    private void SubmitRunnableToThreadPool(Runnable r) {
        // Creates the pool, queue and map on first use. The runnable is queued and polled straight
        // back, then submitted, and its future is kept so ReleaseThreadPool can cancel it. A
        // cached pool starts each job on a thread right away.
        if (cachExecutorService == null)
            cachExecutorService = Executors.newCachedThreadPool();

        if (taskQueue == null)
            taskQueue = new ConcurrentLinkedQueue<Runnable>();

        if (taskMap == null)
            taskMap = new ConcurrentHashMap<Future, Runnable>();

        taskQueue.offer(r);

        Runnable nextTask = taskQueue.poll();

        if (nextTask != null) {
            Future future = cachExecutorService.submit(r);
            taskMap.put(future, r);
        }
    }

    // 显示“正在取消任务”的提示框
    private void CancelFaxJobInProgressDlg() {
        // Spinner shown while a cancel is in progress; the user cannot dismiss it. closeConnect
        // closes the library connection the send thread is using.
        cancelingFaxJobProgressDialog = new ProgressDialog(this);//显示进度对话框
        cancelingFaxJobProgressDialog.setCanceledOnTouchOutside(false);
        cancelingFaxJobProgressDialog.setCancelable(false);
        cancelingFaxJobProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        cancelingFaxJobProgressDialog.setMessage(getString(R.string.fax_tips_canceling_work));//正在取消任务
        cancelingFaxJobProgressDialog.show();
        mLoadFaxLLD.closeConnect();
    }

    // 删除临时文件夹
    private void resetTempFolder() {
        // Clears the in-memory preview bitmaps. Then, for each of four work folders that exists,
        // it deletes the contents and calls mkdir again. A folder that was missing is not created.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");//Begin

            // Preview bitmaps cached in memory are dropped together with the files.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();

            File OfficedirectoryPath = new File("/storage/emulated/0/PANTUM/Office");
            File printFaxJobFiledirectoryPath = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            File FaxdirectoryPath = new File("/storage/emulated/0/PANTUM/Fax");
            File WedSiteDirectoryPath = new File("/storage/emulated/0/PANTUM/WebSite");

            // 删除Office文件夹 ，并且重建
            if (OfficedirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除Office文件夹");
                deleteFile(OfficedirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Office文件夹");
                OfficedirectoryPath.mkdir();

                if (OfficedirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Office文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Office文件夹失败");
                }
            }

            // 删除PrintFaxJobFile
            if (printFaxJobFiledirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(printFaxJobFiledirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                printFaxJobFiledirectoryPath.mkdir();

                if (printFaxJobFiledirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }

            // 删除Fax
            if (FaxdirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除Fax文件夹");
                deleteFile(FaxdirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Fax文件夹");
                FaxdirectoryPath.mkdir();

                if (FaxdirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Fax文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建Fax文件夹失败");
                }
            }

            // 删除WebSite
            if (WedSiteDirectoryPath.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除WebSite文件夹");
                deleteFile(WedSiteDirectoryPath);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建WebSite文件夹");
                WedSiteDirectoryPath.mkdir();

                if (WedSiteDirectoryPath.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建WebSite文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建WebSite文件夹失败");
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");//End
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");//End
        }
    }

    // 删除目录下面的所有文件
    public void deleteFile(File file) {
        // Recursive delete. A file is deleted. A directory is deleted only when it is empty at the
        // call; a directory with entries has each entry handled recursively but is not removed
        // itself. Every file beneath is gone and subfolders that held files stay, so the mkdir in
        // resetTempFolder finds the folder still there.
        try {
            if (file.exists() == false) {

            } else {
                try {
                    if (file.isFile()) {
                        file.delete();
                        return;
                    }
                    if (file.isDirectory()) {
                        File[] childFile = file.listFiles();
                        // listFiles() returns null when the directory cannot be listed; both null
                        // and empty delete the directory.
                        if (childFile == null || childFile.length == 0) {
                            file.delete();
                            return;
                        }
                        for (File childFile1 : childFile) {
                            deleteFile(childFile1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");//End
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");//End
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer closes first, and the back press ends there.
        if (dl_layout.isDrawerOpen(mDrawerLayout)) {
            dl_layout.closeDrawer(Gravity.RIGHT);
            return;
        }

        // After super.onBackPressed() the activity is finishing. The flags below tell the document
        // screens to stop their work, and the temporary folders are reset. Unlike the header back
        // arrow, this keeps the recent-number list.
        super.onBackPressed();

        CommonVariables.gIsBack = true;

        DocumentTabbarFragmentOthers.cancelGenBitmap = true;
        DocumentTabbarFragmentPdf.cancelSearchFile = true;
        DocumentTabbarFragmentWord.cancelJobRendering = true;

        CommonVariables.isCloseActivitySetPrint = true;
        CommonVariables.ActivitySetPrintRunning = false;

        CommonVariables.cancelPrintPreview = true;
        CommonVariables.currentPosition = 0;

        //重置临时文件夹
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            resetTempFolder();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");//End
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // NFC tags come back through the PendingIntent built in nfcInit, which targets this
        // activity with FLAG_ACTIVITY_SINGLE_TOP, so they arrive here; the intent is only passed
        // on to super.
        super.onNewIntent(intent);
    }




    //判断是否有WIFI连接
    private boolean getIsWiFiEnabled() {

        // True when any network whose type name is "WIFI" reports connected. A missing service or
        // network list counts as not connected, and mobile data alone returns false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        else {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo == null)
                return false;               //无网络连接.

            else {
                for (NetworkInfo AllNetinfo : networkInfo) {
                    if (AllNetinfo.getTypeName().equals("WIFI") && AllNetinfo.isConnected())
                        return true;    //有WIFI连接
                }
            }
        }

        return false;//当前不是WIFI网络
    }

    //-------------------------------以下为图片保存为bmp的方法----------------------------------------

    public byte[] saveBmp(Bitmap bitmap) {

        // Reads the whole bitmap as ARGB ints (4 bytes per pixel), converts it to bottom-up BGR
        // bytes, writes those bytes to a fixed file on external storage and returns a copy. A 1000
        // x 1400 page needs a 5.6 MB int array plus two 4.2 MB byte arrays.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "宽(w):" + w + ", 高(h):" + h);

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // 转换为自下而上、BGR顺序的像素数据(不含header)
        byte[] bmpfile = addBMP_RGB_888(pixels, w, h);
        byte[] bmpfile2 = new byte[bmpfile.length];
        System.arraycopy(bmpfile, 0, bmpfile2, 0, bmpfile.length);

        // The file holds raw pixels with no BMP header. A write failure is only logged and does
        // not change the returned data.
        try {
            File file = new File("/storage/emulated/0/ZALTALOR/Fax/Fax01.bmp");
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fs = new FileOutputStream("/storage/emulated/0/ZALTALOR/Fax/Fax01.bmp");
            fs.write(bmpfile2);
            fs.flush();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }


        return bmpfile2;
    }// end of save

    // converts ARGB pixels to 3-byte BGR rows, starting from the bottom row
    private byte[] addBMP_RGB_888(int[] b, int w, int h) {
        // Walks the rows from the last one up. i starts at the last pixel and steps back one row
        // width, and each row is copied left to right as blue, green, red, dropping alpha. For w =
        // 2, h = 2 with pixels p0 p1 / p2 p3, the output is p2, p3, p0, p1 at 3 bytes each, 12
        // bytes in all. The loop stops once i drops below w - 1.
        int len = b.length;
        byte[] buffer = new byte[w * h * 3];
        int c;
        int k = 0;
        for (int i = len - 1; i >= w - 1; i -= w) {
            int end = i, start = i - w + 1;
            for (int j = start; j <= end; j++) {
                c = b[j];
                buffer[k] = (byte) c;
                buffer[k + 1] = (byte) (c >> 8);
                buffer[k + 2] = (byte) (c >> 16);
                k += 3;
            }
        }
        return buffer;
    }

    /**
     * Decodes a page for sending, at reduced size in 16-bit colour. The first try samples at half
     * the size suggested by CommonFunction.getInSampleSize; if that throws or runs out of memory,
     * it retries at the full suggested size. A suggestion of 4 tries 2, then 4; a suggestion of 1
     * gives 0, which BitmapFactory treats as 1. An undecodable file yields null.
     */
    private Bitmap getScanImageBitmap(final String scanImagePath) {
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "srcImgPath:" + scanImagePath);

            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inJustDecodeBounds = true;

            int SCALE_START_UP = CommonFunction.getInSampleSize(scanImagePath, "isStartUpAlbumPrint", "Fax");

            localOptions.inSampleSize = SCALE_START_UP / 2;
            CommonVariables.isStartUpScanPrint = true;

            localOptions.inJustDecodeBounds = false;

            // RGB_565 halves the memory of ARGB_8888. getPixels still returns full ARGB ints, so
            // saveBmp works the same.
            localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            localOptions.inPurgeable = true;
            localOptions.inInputShareable = true;

            try {
                scanImageBitmap = BitmapFactory.decodeFile(scanImagePath, localOptions);
            } catch (Exception | OutOfMemoryError e) {
                localOptions.inSampleSize = CommonFunction.getInSampleSize(scanImagePath, "isStartUpAlbumPrint", "Fax");
                scanImageBitmap = BitmapFactory.decodeFile(scanImagePath, localOptions);
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "scanImageBitmap:" + scanImageBitmap);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return !null)End...");
            return scanImageBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return null)End...");
            return null;
        }
    }

//---------------------------------------------------------------------------------------------------

    private void faxProgressDialog() {
        // Alternative progress dialog that also starts the progress timer and the send job. It
        // needs myProgrecessTimer and SendJobTimerSynTask to exist, as the start button creates
        // them.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");


            mFaxProgressDialog = new ProgressDialog(this);                                                // 首先得到实例对象

            mFaxProgressDialog.setIndeterminate(false);                                                    // 设置ProgressDialog 的进度条是否不明确
            mFaxProgressDialog.setTitle(getString(R.string.fax_title_sending_job));                        // 设置ProgressDialog 的标题
            mFaxProgressDialog.setMessage(getString(R.string.fax_content_sending_job));                    // 设置ProgressDialog 中显示的消息内容
            mFaxProgressDialog.setIcon(android.R.drawable.ic_dialog_map);                                // 设置ProgressDialog 标题图标
            mFaxProgressDialog.setMax(100);                                                                // 设置进度最大值
            mFaxProgressDialog.setProgress(0);                                                            // 设置ProgressDialog 初始进度
            mFaxProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            mFaxProgressDialog.setCancelable(false);
            mFaxProgressDialog.show();

            myProgrecessTimer.schedule(SendJobTimerSynTask, 100, 1500);
            SubmitRunnableToThreadPool(SaveCfgandSendJob);

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * Shows a plain alert for type 0 (no printer set) or type 2 (printer not connected); any other
     * type shows nothing.
     */
    private void ShowProgressDialog(int showType) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            switch (showType) {
                case 0:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(this.getString(R.string.tips_msg).toString());
                    builder.setMessage(this.getString(R.string.notset_msg).toString());
                    builder.create().show();
                    break;

                case 2:
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                    builder3.setTitle(this.getString(R.string.tips_msg).toString());
                    builder3.setMessage(this.getString(R.string.tip_printer_connected2).toString());
                    builder3.create().show();
                    break;
                default:
                    break;
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * Finds the fax-setting and drawer views, wires their listeners, and labels the resolution and
     * paper buttons from the saved config.
     */
    private void _onCreateInitOthers() {

        mFaxResolutionBtn = (Button) findViewById(R.id.param_fax_resolution_btn);
        mFaxAreaBtn = (Button) findViewById(R.id.param_fax_area_btn);
        mFaxNumberBtn = (Button) findViewById(R.id.param_fax_number_btn);
        mPrewview = (ImageView) (findViewById(R.id.preview));
        mCheckBox = (CheckBox) findViewById(R.id.file_fax_checked);
        mMoreSettingBtn = findViewById(R.id.param_fax_more_setting);
        dl_layout = (DrawerLayout) findViewById(R.id.dl_fax_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mRg1 = (RadioGroup) findViewById(R.id.setting_fax_region_group1);
        mRbThis = findViewById(R.id.setting_fax_region_this);
        mRbAll = findViewById(R.id.setting_fax_region_all);
        mRg2 = (RadioGroup) findViewById(R.id.setting_fax_region_group2);
        mRbUserDef = findViewById(R.id.setting_fax_region_userdefined);
        mStartFaxPage = findViewById(R.id.setting_fax_region_from_et);
        mEndFaxPage = findViewById(R.id.setting_fax_region_to_et);
        mReset = findViewById(R.id.setting_reset_btn);
        mFinishSelected = findViewById(R.id.setting_decided_btn);
        mSettingFaxRegionLayout = (LinearLayout) findViewById(R.id.setting_fax_region_userdefined_layout);

        // Locked closed: swiping cannot open the drawer; only the openDrawer call from the
        // more-settings button does.
        dl_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        dl_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            // Closed without confirming: the range resets to all pages and the keyboard hides.
            // Closed after confirming a user range: empty fields end the handler early, and a
            // reversed range has its end set to the start.
            @Override
            public void onDrawerClosed(View drawerView) {

                if (!mSaveFlag) {
                    resetFaxVariables();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    if (mRbUserDef.isChecked()) {
                        if (mStartFaxPage.getText().toString().equals("") || mEndFaxPage.getText().toString().equals("")) {
                            return;
                        }
                        if (mEndPage - mStartPage < 0) {
                            mEndFaxPage.setText(mStartFaxPage.getText().toString());
                        }
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        // Two radio groups act as one three-way choice (all pages, this page, user range); the
        // shared listener clears the other group.
        mRg1.setOnCheckedChangeListener(this.mOnCheckedChangeListener);
        mRg2.setOnCheckedChangeListener(this.mOnCheckedChangeListener);

        // The page checkbox starts ticked: every preview page is in the job until the user unticks
        // it.
        mCheckBox.setChecked(true);
        // Ticking or unticking edits gPrintFaxJobPath for the page on screen. An untick with
        // nothing unticked yet removes index mPosition. Later unticks subtract the unticked
        // positions below: with index 1 unticked, unticking index 3 removes job index 3 - 1 = 2.
        // Re-ticking index 1 inserts it back at 1 - 0 = 1, or appends it when mPosition is past
        // the list size.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every change installs a new click listener. That listener sets the start
                // button's style and enabled state from whether any page is left; for a document
                // it does so only once loading is done.
                compoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonVariables.gPrintFaxJobPath.size() != 0) {
                            if (isDoc) {
                                if (CommonVariables.gIsDocumentLoadingDone) {
                                    mStartFaxButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                                    mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));

                                    mStartFaxButton.setEnabled(true);
                                }
                            } else {
                                mStartFaxButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                                mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));

                                mStartFaxButton.setEnabled(true);
                            }
                        } else {
                            mStartFaxButton.setTextColor(getResources().getColor(R.color.black));
                            mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_white_radius6dp_stroke_background));

                            mStartFaxButton.setEnabled(false);

                        }
                    }
                });

                if (b) {
                    mPreviousPathCount = 0;
                    for (int i = 0; i < mUncheckedPos.size(); i++) {
                        if (mPosition > mUncheckedPos.get(i)) {
                            mPreviousPathCount++;
                        }
                        if (mUncheckedPos.get(i) == mPosition) {
                            if (mPosition > CommonVariables.gPrintFaxJobPath.size()) {
                                if (!CommonVariables.gPrintFaxJobPath.contains(CommonVariables.gPrintFaxPreviewJobPath.get(mPosition))) {
                                    CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(mPosition));
                                }
                            } else {
                                if (!CommonVariables.gPrintFaxJobPath.contains(CommonVariables.gPrintFaxPreviewJobPath.get(mPosition))) {
                                    CommonVariables.gPrintFaxJobPath.add(mPosition - mPreviousPathCount, CommonVariables.gPrintFaxPreviewJobPath.get(mPosition));
                                }
                            }
                            mUncheckedPos.remove(mUncheckedPos.indexOf(mPosition));
                        }
                    }

                } else {
                    mPreviousPathCount = 0;
                    if (mUncheckedPos.isEmpty()) {
                        CommonVariables.gPrintFaxJobPath.remove(mPosition);
                    } else if (!mUncheckedPos.contains(mPosition)) {
                        for (int i = 0; i < mUncheckedPos.size(); i++) {
                            if (mPosition > mUncheckedPos.get(i)) {
                                mPreviousPathCount++;
                            }
                        }
                        CommonVariables.gPrintFaxJobPath.remove(mPosition - mPreviousPathCount);
                    }

                    if (!mUncheckedPos.contains(mPosition)) {
                        mUncheckedPos.add(mPosition);
                    }
                }
            }
        });
        mFaxResolutionBtn.setOnClickListener(this.mOnClickLisnter);
        mFaxAreaBtn.setOnClickListener(this.mOnClickLisnter);
        mFaxNumberBtn.setOnClickListener(this.mOnClickLisnter);
        mPrewview.setOnClickListener(this.mOnClickLisnter);
        mMoreSettingBtn.setOnClickListener(this.mOnClickLisnter);
        mReset.setOnClickListener(this.mOnClickLisnter);
        mFinishSelected.setOnClickListener(this.mOnClickLisnter);

        // Loads the saved fax settings into FaxVariables.faxParamValue before the buttons are
        // labelled. Resolution codes 0 to 3 are low, middle, high and image; paper codes 0 to 2
        // are A4, Letter and Legal. Any other code keeps the layout's text.
        mFaxConfig.readFaxConfigFile(this);

        switch (FaxVariables.faxParamValue.faxResolutionValue) {
            case 0: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_low);
                break;
            }
            case 1: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_middle);
                break;
            }
            case 2: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_high);
                break;
            }
            case 3: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_image);
                break;
            }
            default:
                break;
        }

        switch (FaxVariables.faxParamValue.faxPaperValue) {
            case 0: {
                mFaxAreaBtn.setText(R.string.activity_func_fax_area_A4);
                break;
            }
            case 1: {
                mFaxAreaBtn.setText(R.string.activity_func_fax_area_Letter);
                break;
            }
            case 2: {
                mFaxAreaBtn.setText(R.string.activity_func_fax_area_Legal);
                break;
            }
            default:
                break;
        }

    }

    /**
     * The action-bar views share the single click listener; the QR tip text behaves like the QR
     * button.
     */
    private void _onCreateInitActionBar() {
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = findViewById(R.id.actionbar_help_btn);
        mQRTip = findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);

        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Header status layouts, shown and hidden by setPrinterStatus. The add-printer and scan
     * layouts forward to the header click and the QR click.
     */
    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = (ConstraintLayout) findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = (ConstraintLayout) findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout);
        mPrinterStatusConnectedLayout2 = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = (LinearLayout) findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = (LinearLayout) findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = (LinearLayout) findViewById(R.id.app_function_layout);
        mSearchingTv = (TextView) findViewById(R.id.printer_status_searching_tv);

        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Creates the one click listener used by most views on this screen, plus the range radio
     * listener and the two page-field text watchers. It must run before the init methods that
     * register them.
     */
    private void _onCreateInitOnClickLisnter() {

        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header tap. It requires Wi-Fi on, and does nothing more while a search is
                // already counted. On Android 6.0 and later it then requires location services and
                // the coarse-location permission before any search, since the platform ties Wi-Fi
                // scan results to location access.
                if(mPrinterViewLayout == v) {

                    Log.v(TAG, "mPrinterViewLayout click");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");
                    // Stays true while permission or settings screens are shown, so onResume
                    // retries the request; cleared once the permission is in place.
                    CommonVariables.mPrinterViewLayoutBoolean = true;

                    // Refreshes gCurrentSystemWiFiState before it is read below.
                    CommonFunction.queryWifiStateThread(ActivityFuncFax.this);

                    if(CommonVariables.gCurrentSystemWiFiState){

                        if(CommonVariables.gSearchingPrintDevicesCount > 0){
                            mSearchingPrintDevicesBooleaan = true;
                        }else{
                            mSearchingPrintDevicesBooleaan = false;
                        }
                        if(!mSearchingPrintDevicesBooleaan) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");

                            // Android6.0 location service required ACCESS_COARSE_LOCATION permission
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Android6.0 location service opening / closing
                                boolean gpsEnabled = isOPen(ActivityFuncFax.this);
                                if (!gpsEnabled) {
                                    //显示无法打开GPS提示
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                    showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip),GPS_DIALOG);
                                } else {
                                    // Use the location service, which requires the ACCESS_COARSE_LOCATION permission
                                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncFax.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"permissionReadExternalStorage：" + permissionReadExternalStorage);
                                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {//No permission
                                        // Request code 0; onRequestPermissionsResult carries on
                                        // with the search when the permission is granted.
                                        ActivityCompat.requestPermissions(ActivityFuncFax.this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                    } else {//There is permission
                                        CommonVariables.mPrinterViewLayoutBoolean = false;
                                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            // In connect mode 1 a reconnect dialog naming the
                                            // known current SSID is shown instead of a search. Other
                                            // modes, and the not-connected case, open the printer
                                            // list path.
                                            if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                                    && (!CommonVariables.gCurrentSSID.equals("<unknown ssid>"))&&(!CommonVariables.gCurrentSSID.equals(""))&&(!CommonVariables.gCurrentSSID.toLowerCase().contains("0x"))&&CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                                String msg = getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2);
                                                showDialog1(R.string.tips_msg, msg,RECONNECT_DIALOG);
                                            }else{
                                                // When the printer list may open, the search count
                                                // is bumped and a refresh marked; the local flag is
                                                // set and cleared around it.
                                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                                    mSearchingPrintDevicesBooleaan = true;
                                                    CommonVariables.gSearchingPrintDevicesCount++;
                                                    CommonVariables.gIsRefresh = true;
                                                    mSearchingPrintDevicesBooleaan = false;
                                                }
                                            }
                                        }else{
                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                                mSearchingPrintDevicesBooleaan = true;
                                                CommonVariables.gSearchingPrintDevicesCount++;
                                                CommonVariables.gIsRefresh = true;
                                                mSearchingPrintDevicesBooleaan = false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                CommonVariables.mPrinterViewLayoutBoolean = false;
                                if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                    if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                            && (!CommonVariables.gCurrentSSID.equals("<unknown ssid>"))&&(!CommonVariables.gCurrentSSID.equals(""))&&(!CommonVariables.gCurrentSSID.toLowerCase().contains("0x"))&&CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                        String msg = getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2);
                                        showDialog1(R.string.tips_msg, msg,RECONNECT_DIALOG);
                                    }else{
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }
                                }else{
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            }
                        }
                    }else{
                        CommonFunction.showSystemWifiSettingDia(ActivityFuncFax.this);
                    }

                } else if(mQRButton == v) {
                    // QR button: needs Wi-Fi on and, on Android 6.0 and later, the camera
                    // permission; then the scanner screen is requested with "3".
                    // gIsShowQRActivityBoolean being true blocks the whole path.
                    Log.v(TAG, "mQRButton click");
                    CommonVariables.mQRButtonBoolean = true;

                    CommonVariables.gIsAPPCallSystemActivity = false;

                    if (!CommonVariables.gIsShowQRActivityBoolean) {
                        CommonFunction.queryWifiStateThread(ActivityFuncFax.this);
                        if (CommonVariables.gCurrentSystemWiFiState) {
                            CommonVariables.gSettingWifiDialogShowing = false;
                            // Android6.0 possession equipment camera permissions
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                // Use the camera, which requires permission
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncFax.this, Manifest.permission.CAMERA);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"permissionReadExternalStorage：" + permissionReadExternalStorage);
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {//no permission
                                    ActivityCompat.requestPermissions(ActivityFuncFax.this, new String[] {Manifest.permission.CAMERA},0);
                                } else {//Has permission
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityScanner","3")) {
                                        CommonVariables.mQRButtonBoolean = false;
                                    }
                                }
                            } else {
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityScanner","3")) {
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }
                        } else {
                            CommonFunction.showSystemWifiSettingDia(ActivityFuncFax.this);
                        }
                    }
                } else if(mQRTip == v) {
                    mQRButton.performClick();
                } else if(mPrinterStatusNotConnectedLayout == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");
                } else if(mPrinterStatusSearchingLayout == v) {
                } else if(mPrinterStatusConnectedLayout == v) {
                } else if(mPrinterStatusConnectedLayout2 == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
                } else if(mFaxResolutionBtn == v) {
                    // FaxPopupWindowType tells the shared popup which setting list is open; the
                    // button height places the popup below the button.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mFaxResolutionBtn click.");
                    FaxVariables.FaxPopupWindowType = FaxVariables.FaxPopupWinTypeEnum.PopupResolution;

                    btnh = v.getHeight();
                    mFaxResolutionPopupWindow.show(v,btnh);
                } else if(mFaxAreaBtn == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mFaxResolutionBtn click.");
                    FaxVariables.FaxPopupWindowType = FaxVariables.FaxPopupWinTypeEnum.PopupPaper;
                    btnh = v.getHeight();
                    mFaxPaperPopupWindow.show(v,btnh);
                } else if(mFaxNumberBtn == v) {
                    Intent intent = new Intent(ActivityFuncFax.this,ActivityFaxBookList.class);
                    startActivity(intent);
                } else if (mPrewview == v) {
                    // Opens the enlarged preview at the 0-based index of the page on screen.
                    Intent intent = new Intent();
                    intent.setClass(ActivityFuncFax.this, ActivityPrintJobPreview.class);
                    intent.putExtra("curPos", mCurrentFaxPreviewPage - 1);
                    startActivity(intent);
                } else  if (mMoreSettingBtn == v) {
                    // The watchers are attached when the drawer opens and removed by the confirm
                    // button.
                    mStartFaxPage.addTextChangedListener(mTextWatcher1);
                    mEndFaxPage.addTextChangedListener(mTextWatcher2);
                    dl_layout.openDrawer(Gravity.RIGHT);
                } else if (mFinishSelected == v) {

                    // Confirm: hide the keyboard, read the range and mark it saved. With a user
                    // range, an empty field keeps the drawer open, and a reversed range has its
                    // end text set to the start. For "5" to "3", mStartPage is 4 and mEndPage
                    // stays 2 until saveFaxVariables runs again, for example from
                    // ImageAdapter.getView.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ActivityFuncFax.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    saveFaxVariables();
                    mSaveFlag = true;
                    if (mRbUserDef.isChecked()) {
                        if (mStartFaxPage.getText().toString().equals("") || mEndFaxPage.getText().toString().equals("")) {
                            return;
                        } else {
                            if (mEndPage - mStartPage < 0) {
                                mEndFaxPage.setText(mStartFaxPage.getText().toString());
                            }
                        }
                    }
                    dl_layout.closeDrawer(Gravity.RIGHT);
                    mStartFaxPage.removeTextChangedListener(mTextWatcher1);
                    mEndFaxPage.removeTextChangedListener(mTextWatcher2);
                } else if (mReset == v) {
                    resetFaxVariables();
                } else if(mQRScanLayout == v){
                    mQRButton.performClick();
                } else if(mSearchPrinterLayout == v){
                    mPrinterViewLayout.performClick();
                }

            }
        };

        // Keeps exactly one of the three options selected across the two groups. check() inside
        // the listener fires it again with the same id, but by then the other group is clear, so
        // the second call only hides the range fields again.
        mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.setting_fax_region_all:
                        if (mRbUserDef.isChecked()) {
                            mRg2.clearCheck();
                            mRg1.check(R.id.setting_fax_region_all);
                        }
                        mSettingFaxRegionLayout.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ActivityFuncFax.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_fax_region_this:
                        if (mRbUserDef.isChecked()) {
                            mRg2.clearCheck();
                            mRg1.check(R.id.setting_fax_region_this);
                        }
                        mSettingFaxRegionLayout.setVisibility(View.GONE);
                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ActivityFuncFax.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_fax_region_userdefined:
                        if (mRbAll.isChecked() ||mRbThis.isChecked()) {
                            mRg1.clearCheck();
                            mRg2.check(R.id.setting_fax_region_userdefined);
                        }
                        mSettingFaxRegionLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;

                }
            }
        };

        // Start-page watcher: clamps the value to 1..page count and clears text that contains a
        // dot. setText inside afterTextChanged calls the watcher again, and the second pass finds
        // the value in range. With 5 pages, "9" becomes "5" and "0" becomes "1".
        mTextWatcher1 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the cursor at the end before each edit.
                if (!mStartFaxPage.getText().toString().equals("")) {
                    mStartFaxPage.setSelection(mStartFaxPage.getText().toString().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mStartFaxPage.getText().toString().equals("")) {
                    if (mStartFaxPage.getText().toString().contains(".")) {
                        mStartFaxPage.setText("");
                    } else {
                        if (Integer.parseInt(mStartFaxPage.getText().toString()) <1 || Integer.parseInt(mStartFaxPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                            if (Integer.parseInt(mStartFaxPage.getText().toString()) <1) {
                                mStartFaxPage.setText("1");
                            } else {
                                mStartFaxPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                            }
                            mStartFaxPage.setSelection(mStartFaxPage.getText().toString().length());
                        }
                    }

                }

            }
        };

        // End-page watcher with the same clamping; it also resets the text colour that
        // saveFaxVariables turns red for a reversed range.
        mTextWatcher2 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mEndFaxPage.getText().toString().equals("")) {
                    mEndFaxPage.setSelection(mEndFaxPage.getText().toString().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mEndFaxPage.getText().toString().equals("")) {
                    if (mEndFaxPage.getText().toString().contains(".")) {
                        mEndFaxPage.setText("");
                    } else {
                        mEndFaxPage.setTextColor(getResources().getColor(R.color.black));
                        if (Integer.parseInt(mEndFaxPage.getText().toString()) < 1 || Integer.parseInt(mEndFaxPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                            if (Integer.parseInt(mEndFaxPage.getText().toString()) < 1) {
                                mEndFaxPage.setText("1");
                            } else {
                                mEndFaxPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                            }
                            mEndFaxPage.setSelection(mEndFaxPage.getText().toString().length());
                        }
                    }
                }

            }

        };

    }

//Inner methods
//-----------------------------------------------------------------------------------------
    /**
     * Set the text below the printer connection icon
     */
    public void setPrinterText(String text) {
        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
    }

    /**
     * Header text: a name line and an address line. Modes 0 and 2 show the printer name; other
     * modes show the Wi-Fi SSID. An SSID longer than 16 chars that starts with "DIRECT-" (any
     * case) loses its first 10 chars, so "DIRECT-ab-Printer123" shows as "Printer123". Nothing
     * changes when no printer name is set.
     */
    public void setPrinterName() {
        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            } else {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toString().toLowerCase())) {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" +
                                CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    } else {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" +
                                CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    }
                }
            }
        }
    }

    /**
     * Hides all four header variants, restarts the searching animation, then shows the variant for
     * the given status and sets the header height. Both not-connected variants use 144 dp and show
     * the connecting layout; connected uses 54 dp and hides it.
     */
    public void setPrinterStatus(int printerConnStatus) {
        ViewGroup.LayoutParams layoutParams = null;
        layoutParams = mPrinterStatusLayout.getLayoutParams();
        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.GONE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

        //这里的url是本地资源(动画)
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.printer_status_searching_iv);
        // A Fresco controller with autoplay keeps the searching animation running whenever that
        // layout is visible; the URI points at a resource inside this package.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                //设置uri
                .setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
                .build();
        draweeView.setController(mDraweeController);

        switch (printerConnStatus) {
            //disconnect
            case PRINTER_STATUS_NOT_CONNECTED:
                layoutParams.height = DensityUtils.dp2px(ActivityFuncFax.this, 144);
                mPrinterStatusLayout.setLayoutParams(layoutParams);
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                mPrinterStatusLayout.setVisibility(View.VISIBLE);
                break;
            //connected
            case PRINTER_STATUS_CONNECTED:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
                mConnectingPirnterLayout.setVisibility(View.GONE);
                layoutParams.height = DensityUtils.dp2px(ActivityFuncFax.this, 54);
                mPrinterStatusLayout.setLayoutParams(layoutParams);

                break;
            case PRINTER_STATUS_NOT_CONNECTED2:
                mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
                layoutParams.height = DensityUtils.dp2px(ActivityFuncFax.this, 144);
                mPrinterStatusLayout.setLayoutParams(layoutParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Popups are 80% of the screen width, 864 px on a 1080 px screen. Series 1 and 2 get three
     * resolutions without "image", and a saved "image" choice falls back to low; every other
     * series gets four. The paper popup always lists A4, Letter and Legal. This also overwrites
     * CommonVariables.printerSeries, which the start button sets again from the capability table.
     */
    private void faxPopupWindowInit() {
        // 实例化弹窗
        DisplayMetrics dm = new DisplayMetrics();

        //获得屏幕的参数：主要是分辨率，像素等。
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        double screenWidth = ((double) dm.widthPixels) * 0.8;

        int screenHeight = dm.heightPixels;

        int whichPrinterSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
        CommonVariables.printerSeries = whichPrinterSeries;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);
        if (whichPrinterSeries == 1 || whichPrinterSeries == 2) {
            if (FaxVariables.faxParamValue.faxResolutionValue == FaxVariables.FaxResolution.image_Relsolution) {
                FaxVariables.faxParamValue.faxResolutionValue = FaxVariables.FaxResolution.Low_Relsolution;
                mFaxResolutionBtn.setText(getString(R.string.activity_func_fax_resolution_low));
            }

            mFaxResolutionPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_low).toString(), R.drawable.mm_title_btn_receiver_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_middle).toString(), R.drawable.mm_title_btn_set_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_high).toString(), R.drawable.mm_title_btn_share_normal));
        } else if (whichPrinterSeries == 3 || whichPrinterSeries == 4) {
            mFaxResolutionPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_low).toString(), R.drawable.mm_title_btn_receiver_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_middle).toString(), R.drawable.mm_title_btn_set_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_high).toString(), R.drawable.mm_title_btn_share_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_image).toString(), R.drawable.mm_title_btn_share_normal));
        } else {
            mFaxResolutionPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_low).toString(), R.drawable.mm_title_btn_receiver_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_middle).toString(), R.drawable.mm_title_btn_set_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_high).toString(), R.drawable.mm_title_btn_share_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_image).toString(), R.drawable.mm_title_btn_share_normal));
        }
        mFaxPaperPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        mFaxPaperPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_area_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
        mFaxPaperPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_area_Letter).toString(), R.drawable.mm_title_btn_set_normal));
        mFaxPaperPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_area_Legal).toString(), R.drawable.mm_title_btn_share_normal));
    }

    /**
     * 主要是获取滑动的坐标
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the views do. ACTION_DOWN stores the time and X, ACTION_UP
        // counts short taps, and ACTION_MOVE records the swipe direction for ImageAdapter. At the
        // first or last page it returns false for a swipe toward the side with no page, so the
        // gallery does not receive that swipe.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent:" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_DOWN");
                //手指按下时间
                actionDownTime = System.currentTimeMillis();
                //最后的一次按下时间
                lastTouchTime = actionDownTime;
                //手指按下的坐标
                actionDownX = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime + ", actionDownX:" + actionDownX);

                x1 = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_DOWN):" + ev.getX());
                break;
            case MotionEvent.ACTION_UP:
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_UP");
                actionUpTime = System.currentTimeMillis();
                lastTouchTime = actionUpTime;
                actionUpX = ev.getX();//手指抬起的坐标
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime +
                        ", 手指抬起时间(actionUpTime):" + actionUpTime + ", (时间差):" + (actionUpTime - actionDownTime));
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下坐标(actionDownX):" + actionDownX +
                        ", 手指抬起坐标(actionUpX):" + actionUpX + ", (坐标差):" + (actionUpX - actionDownX));

                if (actionUpX - actionDownX >= 5 || actionUpX - actionDownX <= 5) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "actionUpX-actionDownX >= 5.0 || actionUpX-actionDownX <= 5.0");
                    // A release counts as a tap only if it comes within 100 ms of its press. Press
                    // times of taps are compared, and a gap over 200 ms resets the count. Once the
                    // count reaches 2, it is reset while no preview screen is running; nothing
                    // else here reads it.
                    if ((actionUpTime - actionDownTime) <= 100) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionUpTime-actionDownTime)<=300");
                        if (actionDownUpCount == 0) {
                            actionFirstDownTime = actionDownTime;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第一次按下屏幕时间(actionFirstDownTime):" + actionFirstDownTime);
                            actionDownCount++;
                        } else {
                            actionSecondDownTime = actionDownTime;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第二次按下屏幕时间(actionSecondDownTime):" + actionSecondDownTime);
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下次数(actionDownCount):" + actionDownCount);
                        if (actionDownCount == 1) {
                            actionDownUpCount++;
                        }

                        if (actionSecondDownTime != 0) {
                            if ((actionSecondDownTime - actionFirstDownTime) <= 200) {//此值可自定义
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionSecondDownTime-actionFirstDownTime)<= 1000" +
                                        "(手指后一次按下屏幕与前一次按下屏幕时间差):" + (actionSecondDownTime - actionFirstDownTime));
                                actionDownUpCount++;
                            } else {
                                actionDownUpCount = 0;
                            }
                        }
                    }
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount):" + actionDownUpCount);
                if (actionDownUpCount >= 2) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount)>=2, CommonVariables.RunningCount_ActivityPrintJobPreview:" + CommonVariables.RunningCount_ActivityPrintJobPreview);
                    if (CommonVariables.RunningCount_ActivityPrintJobPreview == 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动传真预览图放大界面, CommonVariables.currentMyImageViewPath" + CommonVariables.currentMyImageViewPath);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "初始化按下/抬起次数(actionDownUpCount)为0");
                        actionDownUpCount = 0;
                    }
                }

                x2 = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_UP): " + ev.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_MOVE):" + ev.getX());
                // Positive movement is a right swipe, back one page; otherwise it is a left swipe,
                // forward one page.
                if (x2 - x1 > 0) {
                    CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.RIGHT.toString();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(RIGHT--向右滑)，(x2-x1) = " + (x2 - x1));
                    if (CommonVariables.currentPrivewFilePosition == 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == 0 当前页码为首页");
                        return false;
                    }
                } else {
                    CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.LEFT.toString();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(LEFT--向左滑)，(x2-x1) = " + (x2 - x1));
                    if (CommonVariables.currentPrivewFilePosition == (CommonVariables.gPrintFaxPreviewJobPath.size() - 1)) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == (envpath.size()-1) 当前面码为尾页");
                        return false;
                    }
                }
                break;
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @param context
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        // True when either the GPS or the network location provider is enabled; either one is
        // enough.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gps:" + gps);
        // WLAN或移动网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "network:" + network);
        if (gps || network) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return true)Exit...");
            return true;
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return false)Exit...");
        return false;
    }

    /**
     * GPS未开启时跳转到位置设置界面
     */
    public void openGPS() {
        // Opens the location settings only when the GPS provider is off. The result returns to
        // onActivityResult with request code 0, and that method acts only on code 3.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        // 获取locationManager，进行GPS状态判断
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps;
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        }
        if (!gps) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * Two-button alert. OK with type 0 opens location settings; OK with type 1 shows the searching
     * header and starts a printer search thread. Cancel just closes it.
     */
    public void showDialog(int title, String message, final int type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);  //对话框的标题

        builder.setMessage(message);  //对话框的内容

        builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0://打开GPS
                        openGPS();
                        break;
                    case 1://搜索打印机
                        setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;
                        try {
                            new searchPrinterDevicesThread().start();
                        } catch (Exception ex) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            ex.printStackTrace();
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

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Shows one custom dialog at a time, replacing any earlier one. Click 0 opens the printer list
     * for RECONNECT_DIALOG and cancels for the other types. Click 2 closes the dialog and then, by
     * type, does nothing more, opens location settings, or opens this app's settings page.
     */
    public void showDialog1(int Title,String content,int type) {

        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(true);
        dialogBean.setOutCancelable(false);
        dialogBean.setTitle(getString(Title));
        dialogBean.setContent(content);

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
        }

         if(type!=RECONNECT_DIALOG){
             dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
         }
         else{
             dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
         }

        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        dialogBean.setLayoutResID(R.layout.my_dialog);

        // The listener reads the dialog field at click time; by then the field holds the dialog
        // created below.
        dialogBean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {

                    case 0:

                        if (type == RECONNECT_DIALOG) {

                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                dialog.dismiss();
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;

                            }

                        } else {
                            dialog.cancel();
                        }
                        break;
                    case 2:

                        dialog.dismiss();

                        switch (type){
                            case RECONNECT_DIALOG:
                                dialog.cancel();
                                break;
                            case GPS_DIALOG:
                                openGPS();
                                break;
                            case PERMISSION_DIALOG:
                                Intent setIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                setIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(setIntent);
                                break;
                        }

                        break;
                }

            }
        });
        // Only the newest dialog is kept; an earlier one still open is cancelled.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(this, R.style.theme_dialog_alert, dialogBean);
        dialog.show();
    }


    /**
     * 处理权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both requests on this screen use code 0, so the branch is chosen by the first permission
        // name. Location granted continues the QR Wi-Fi setup with code 1 if its dialog is up, or
        // else opens the printer list; location refused shows alert 11. Camera granted opens the
        // scanner. An empty result, as when a request is interrupted, makes permissions[0] throw,
        // and only the catch runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            if (permissions[0].toString().equals("android.permission.ACCESS_COARSE_LOCATION")) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意授权

                    if (CommonVariables.gSettingWifiDialogShowing) {

                        CommonVariables.gSettingWifiDialogShowing = false;
                        if (mQRscanTipDialog != null) {
                            mQRscanTipDialog.dismiss();
                        }
                        CommonVariables.gQRScanRequestCode = 1;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        receiveQRInfoAndHandle(mResultCode,mData,mRequestCode);

                    } else {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                            CommonVariables.gIsRefresh = true;
                            mSearchingPrintDevicesBooleaan = false;
                        }
                    }
                } else {//拒绝授权
                    try {
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                        e.printStackTrace();
                    }
                }

            }

            if (permissions[0].toString().equals("android.permission.CAMERA")) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityScanner","3")){
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            }

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //判断是否勾选禁止后不再询问
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    // shouldShowRequestPermissionRationale is false after "don't ask again", so
                    // only that case reaches the settings dialog below; any other refusal ends the
                    // loop here.
                    if (showRequestPermission) {
                        return;
                    }

                    switch (permissions[i].toString()){
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:

                            showDialog1(R.string.permission_title,getString(R.string.permission_normal)+getString(R.string.permission_storage),PERMISSION_DIALOG);
                            break;
                        case Manifest.permission.CAMERA:

                            showDialog1(R.string.permission_title,getString(R.string.permission_camera_to_scan),PERMISSION_DIALOG);

                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:

                            showDialog1(R.string.permission_title,getString(R.string.permission_normal)+getString(R.string.permission_gps),PERMISSION_DIALOG);
                            break;
                    }


                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent start) {
        // Handles the back key on key-down. An open drawer closes; otherwise the screen finishes
        // with the same cleanup as the header back arrow. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && start.getAction() == KeyEvent.ACTION_DOWN) {
            if(dl_layout.isDrawerOpen(mDrawerLayout)) {
                dl_layout.closeDrawer(Gravity.RIGHT);
            }
            else{
                finish();
                FaxVariables.PhoneLastTimeList.clear();
                CommonVariables.gIsBack = true;
                DocumentTabbarFragmentOthers.cancelGenBitmap = true;
                DocumentTabbarFragmentPdf.cancelSearchFile = true;
                DocumentTabbarFragmentWord.cancelJobRendering = true;

                CommonVariables.isCloseActivitySetPrint = true;
                CommonVariables.ActivitySetPrintRunning = false;

                CommonVariables.cancelPrintPreview = true;
                CommonVariables.currentPosition = 0;

                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
                    resetTempFolder();
                } catch (Exception eC) {
                    eC.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, start);
    }



    /**
     * Runs on the caller's thread, not a new one. It sleeps 1 s, then sets
     * CommonVariables.gCurrentSystemWiFiState false for disabling or disabled and true for
     * enabling or enabled. An unknown state leaves the previous value.
     */
    public void queryWifiStateThread() {
        try {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());

            int queryCount = 1;

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "查询Wifi状态次数:" + queryCount + ", " + "休眠1秒后开始查询");
                Thread.sleep(1000);

                int wifiState = ptWifiManager.getWifiState();
                if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;

                } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    CommonVariables.gCurrentSystemWiFiState = false;
                    return;
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                    CommonVariables.gCurrentSystemWiFiState = true;
                }
            } catch (Exception ee) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                ee.printStackTrace();
            }

        } catch (Exception er) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            er.printStackTrace();
        }

    }

    /**
     * Sets isDeviceSupportNFC from whether the device has an adapter. Tags are delivered back to
     * this activity through a PendingIntent with FLAG_ACTIVITY_SINGLE_TOP. The filter takes NDEF
     * tags of any MIME type, and the tech lists accept NfcA, NfcF, NfcB or NfcV.
     */
    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
        } else {
            CommonVariables.isDeviceSupportNFC = true;
            // 当检测到一个tag标签，调用PendingIntent
            pendingIntent = PendingIntent.getActivity(
                    this, 0, new Intent(this, getClass())
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

            // 仅使用ACTION_NDEF_DISCOVERED过滤器以处理NDEF格式的标签
            filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                e.printStackTrace();
            }
            filters = new IntentFilter[]{filter};

            // 支持的标签技术列表
            techLists = new String[][]{
                    new String[]{NfcA.class.getName()},
                    new String[]{NfcF.class.getName()},
                    new String[]{NfcB.class.getName()},
                    new String[]{NfcV.class.getName()}
            };
        }
    }

    /**
     * Back to all pages: selects "all", replaces the job list with a copy of the preview list, and
     * empties the range fields. Because it is a clone, later edits to the job list leave the
     * preview list intact.
     */
    private void resetFaxVariables(){
        mSaveFlag = false;
        mRg1.check(R.id.setting_fax_region_all);
        CommonVariables.gPrintFaxJobPath.clear();
        CommonVariables.gPrintFaxJobPath = (ArrayList<String>)CommonVariables.gPrintFaxPreviewJobPath.clone();
        mStartFaxPage.setText("");
        mEndFaxPage.setText("");
    }

    /**
     * Only the user-range choice does work here. It converts the two 1-based fields into 0-based
     * mStartPage and mEndPage, so "2" and "4" give 1 and 3. Both values are stored before the
     * check; a reversed range then turns the end field red and returns. The other choices only
     * log.
     */
    private void saveFaxVariables(){
        if(mRg1.getCheckedRadioButtonId()==R.id.setting_fax_region_this){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                    +"CommonVariables.gPrintFaxJobPath.size  :"
                    +CommonVariables.gPrintFaxJobPath.size());
        }
        else if(mRg1.getCheckedRadioButtonId()==R.id.setting_fax_region_all){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                    +"CommonVariables.gPrintFaxJobPath.size  :"
                    +CommonVariables.gPrintFaxJobPath.size());
        }
        else if(mRg2.getCheckedRadioButtonId()==R.id.setting_fax_region_userdefined){

            if(!mStartFaxPage.getText().toString().equals("")
                    && !mEndFaxPage.getText().toString().equals("")){

                int startPage = Integer.parseInt(mStartFaxPage.getText().toString())-1;
                int endPage= Integer.parseInt(mEndFaxPage.getText().toString())-1;
                mStartPage = startPage;
                mEndPage = endPage;
                if(endPage-startPage<0){
                    mEndFaxPage.setTextColor(getResources().getColor(R.color.red));
                    return;
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                        +"CommonVariables.gPrintFaxJobPath.size  :"
                        +CommonVariables.gPrintFaxJobPath.size());
            }
        }
    }


    /**
     * 得到扫描二维码后的处理
     * @param requestCode
     * @param resultCode
     * @param mData
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData) {

        // Scanner result. On RESULT_OK it records the SSID the phone was on and whether that
        // network has a password.
        super.onActivityResult(requestCode, resultCode, mData);

        if (resultCode == RESULT_OK) {
            //回传成功
            Log.i("QRCodeResult", "requestCode: " + requestCode);

            mWifiSSIDName = CommonFunction.filterString(mData.getExtras().getString("SystemCurrentSSID"));
            mRequestCode = requestCode;
            mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
            Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);

            // Only the scanner request with code 3 carries on. It runs the QR follow-up with
            // request code 0, which joins the printer hotspot without sending the printer any
            // Wi-Fi details.
            if (requestCode == 3) {
                Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
                this.mData = mData;
                mResultCode = resultCode;
                CommonVariables.gSettingWifiDialogShowing = false;
                CommonVariables.gQRScanRequestCode = 0;
                mRequestCode = CommonVariables.gQRScanRequestCode;
                receiveQRInfoAndHandle(mResultCode,this.mData,mRequestCode);
                Log.i("HttpUtil", "启动解析二维码线程");
            }
        }

    }

    /**
     * 解析二维码结果内容
     * @param resultCode
     * @param mData
     * @param mRequestCode
     */
    public void receiveQRInfoAndHandle(int resultCode, Intent mData, int mRequestCode) {
        // 处理扫描结果
        if (resultCode == RESULT_OK) {
            // Reads the QR text and mode from the result, clears the previous QR fields and lets
            // CommonFunction.decodeQRcode fill them again. A non-numeric mode makes parseInt
            // throw.
            mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
            mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
            //回传成功
            Bundle bundle = mData.getExtras();
            String qRCodeResult = bundle.getString("QRCodeResult");
            String qRCodeMode = bundle.getString("QRCodeMode");

            Log.i("QRCodeResult" + "    ", "QRCodeResult length: " + qRCodeResult.length());
            CommonVariables.qRCodeModel = null;
            CommonVariables.qRCodeAut = null;
            CommonVariables.qRCodeWifiSSID = null;
            CommonVariables.qRCodeWifiPassword = null;

            Log.i(TAG, "QRCodeResult length: " + qRCodeResult.length());
            CommonFunction.decodeQRcode(this,qRCodeResult, qRCodeMode);

            // A mode above 2 carries Wi-Fi details: show the joining dialog, join that network and
            // poll the outcome in connectWIFIThread. With request code 1,
            // checkPrinterConnectedThread then sends the phone's Wi-Fi to the printer. Modes up to
            // 2 end here.
            if (Integer.parseInt(qRCodeMode) > 2) {
                //使用扫描二维码的方式联网
                CommonVariables.gIsSettingPrinterWifi = true;
                setConnectWIFIClose(false);
                setConnectWIFIResult(false);
                CommonVariables.qRCodeWifiSSIDSuccess = 0;

                wifiSettingHandler.sendEmptyMessage(3);

                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                connectWIFIThread connectWIFI = new connectWIFIThread();
                connectWIFI.start();
                Log.i("HttpUtil", "连接打印机线程结束？ ");

                if (mRequestCode == 1) {
                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                    new checkPrinterConnectedThread().start();
                }

            }
        }
    }

    /**
     *  接口的实现方法（获取连接打印机之后的状态）
     *
     * @param connectWIFIOpenOrClose   WIFI开启或关闭
     * @param connectWIFIResult        WIFI连接结果
     */
    @Override
    public void updateConnectWIFIResult(boolean connectWIFIOpenOrClose, boolean connectWIFIResult) {
        // Callback from the connection code; connectWIFIThread polls the two values it stores.
        setConnectWIFIClose(connectWIFIOpenOrClose);
        setConnectWIFIResult(connectWIFIResult);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                + "ConnectWIFIOpenOrClose:" + this.getConnectWIFIClose() + ", ConnectWIFIResult:"
                + getConnectWIFIResult());

    }

    @Override
    public void updatePrinterStatus() {
        // Callback that asks UpdateUIHandler to redraw the header. It can be called from a worker
        // thread because it only posts a message.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

        } catch (Exception e) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * 设置WIFI开启或关闭状态
     * @param WIFIClose
     */
    private void setConnectWIFIClose(boolean WIFIClose) {
        this.m_connectWIFIClose = WIFIClose;
    }

    /**
     * 获取WIFI开启或关闭状态
     * @return
     */
    private boolean getConnectWIFIClose() {
        return this.m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean WIFIConnectResult) {
        this.m_connectWIFIResult = WIFIConnectResult;
    }

    private boolean getConnectWIFIResult() {
        return this.m_connectWIFIResult;
    }

    /**
     * Watches Wi-Fi and the printer during a job for up to four rounds. Each round sleeps 1.5 s,
     * reads the Wi-Fi state (1 s), then probes the printer three times with 2 s pauses: about 8.5
     * s plus probe time per round, roughly 34 s in all. Wi-Fi off raises alert 3 and closes the
     * progress dialog; a lost printer posts MSG_CONNECTFAIL_SENDFAXJOB. Either one ends the watch.
     */
    private class CheckWifiStateThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "进入WiFi状态检测线程");

                for (int mIntNumber = 1; mIntNumber < 5;mIntNumber ++) {

                    Thread.sleep(1500);

                    /*
                     * 检测WiFi是否开启
                     */
                    queryWifiStateThread();
                    if(!CommonVariables.gCurrentSystemWiFiState) {

                        showAlertDialogHandler.sendEmptyMessage(3);

                        if(null != sendFaxJobProgressDialog){

                            if (sendFaxJobProgressDialog.isShowing()){
                                sendFaxJobProgressDialog.dismiss();
                            }
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "WiFi未开启");

                        break;
                    }

                    for (int mIntWiFiQueryCount = 0; mIntWiFiQueryCount < 3; mIntWiFiQueryCount ++) {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第" + (mIntWiFiQueryCount + 1) + "次轮询检测");

                   /*
                   * 记录开始时间
                   */
                        Date mDate = new Date(System.currentTimeMillis());
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取Wifi打印机设备 连接状态, 根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                   /*
                    * 获取Wifi打印机设备    连接状态, 根据IP或MAC获取打印机连接状态及打印机型号
                    */
                        mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                             /*
                             * 记录程序结束时间
                             */
                        Date mDate1 = new Date(System.currentTimeMillis());
                        long mLongEndTime = mDate1.getTime();
                        long mLongStartTime = mDate.getTime();
                        long mLongTimeConsuming = mLongEndTime - mLongStartTime;

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "耗时:" + mLongTimeConsuming + " 毫秒");
                        sleep(2000);
                    }

                    // A disconnect found after a result dialog is already up is dropped by the
                    // isOpenOrCloseDialog gate in faxHandler.
                    if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus) {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:" + "已断开连接(" +
                                "gAPPCurrentUsePrinterConnectStatus" + ":"  + "false" );

                        FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_CONNECTFAIL_SENDFAXJOB).sendToTarget();

                        break;
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:" + "已断开连接(" +
                                "gAPPCurrentUsePrinterConnectStatus" + ":"   + "false" );
                    }
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "正常 end");

            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on connectWIFIThread after the phone has joined the QR hotspot. It turns Wi-Fi on and
     * waits until Wi-Fi is enabled, then runs a Bonjour search when the current SSID calls for
     * one, and a soft-AP search. Finally it records the hotspot printer as current, posts message
     * 1 and saves the printer info.
     */
    private void searchPrinterDevicesThread1(){


        try {

            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());

            /*
             * step1 打开系统WiFi
             */
            ptWifiManager.openDeviceWIFI();

            /*
             * searchPrinterDevicesBoolean true 表示搜索打印机设备在进行中(没有结束) false表示结束
             */
            searchPrinterDevicesBoolean = true;

            // Checks once a second, with no limit, until Wi-Fi reports enabled; other states are
            // only logged.
            while (true) {

                try {

                    Thread.sleep(1000);

                    /*
                     * --------------------以下获取安卓系统WiFi管理器当前状态--------------------
                     * WIFI_STATE_DISABLED(失效)=1;
                     * WIFI_STATE_DISABLING =0;//正在关闭
                     * WIFI_STATE_ENABLED(可用)=3;
                     * WIFI_STATE_ENABLING=2;
                     * WIFI_STATE_UNKNOWN =4;//未知状态
                     * --------------------
                     */
                    ptWifiManager.getWifiState();

                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==0，Wifi正在关闭");
                    }

                    else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==1，Wifi已经关闭");
                    }

                    else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==2，Wifi正在开启");
                    }

                    else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "mWifiManager.getWifiState()==3，Wifi已经开启");
                        break;
                    }
                }catch(Exception e){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
                    e.printStackTrace();
                }
            }

            //实例化SearchPrinterDevicesPresenter类的对象，用于连接打印机设备
            SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());

            /*
             * 检测当前手机连接的wifi的SSID是否需要Bonjour搜索当前SSID关联的打印机设备
             */
            if(SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()){

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");

                //开启搜索Bonjour打印机设备
                mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
            }

            /*
             * step2 搜索Soft AP(局域网)打印机设备
             */
            mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();

            /*
             * 循环等待
             */
            searchPrinterDevicesBoolean = false;
            // searchPrinterDevicesBoolean was just set false, so this wait ends at its first check
            // unless another thread sets it true first.
            while( true ){

                if( !searchPrinterDevicesBoolean ){
                    break;
                }
            }

            // The hotspot printer becomes current in mode 1, with name and SSID from the QR code
            // and the address found by the soft-AP search above.
            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;//当前使用打印机的WiFi SSID
            CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;

            /*
             * 获取SoftAP IP
             */
            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;

            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
            wifiSettingHandler.obtainMessage(1).sendToTarget();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"PrinterName:"+CommonVariables.gAPPCurrentUsePrinterName);
            /*
             * 搜索打印机设备完成, 将当前使用的打印机名称及连接的设备IP或MAC地址写入到现有用户记录的文件中
             */
            mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
            CommonVariables.gConnectedToast=true;
            mSearchingPrintDevicesBooleaan = false;
            /*
             * 连接WiFi成功, 将打印机名称及连接的设备IP或MAC地址写入到现有用户记录的文件中
             */
            mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Leaving the foreground without backing out and with no Wi-Fi dialog up: if the phone is on a
     * usable SSID and no printer Wi-Fi setup is running, a printer hotspot SSID makes the app
     * switch Wi-Fi through exchangeWifiBeforeStartApp. In every branch where the app is in the
     * background, gIsAlreadyInApp is cleared so the next resume may prompt again.
     */
    @Override
    protected void onStop() {
        if( !CommonVariables.gIsBack ){

            if(!CommonVariables.gSettingWifiDialogShowing) {

                /*
                 * 当前程序运行在后台, 切换到对应的热点
                 * 检测是否为用户点击home键
                 */
                //运行在后台
                if(CommonFunction.isBackground(getApplicationContext())|| CommonVariables.gIsExit){
                    /*
                     * gIsSettingPrinterWifi 是否在打印机设备页面上进行设置打印机WiFi
                     */
                    if( CommonVariables.gSystemCurrentSSID != null
                            && CommonVariables.gSystemCurrentSSID != ""
                            && !CommonVariables.gSystemCurrentSSID.equals("")
                            && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid")
                            && !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") //SSID是十六进制 device connected
                            && CommonVariables.gIsSettingPrinterWifi==false  ){

                        // Only SSIDs with the "DIRECT-" prefix or the access-point prefix trigger
                        // the switch.
                        if( CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-") ||
                                CommonVariables.gSystemCurrentSSID.toLowerCase().startsWith("ZALTALOR-AP-".toLowerCase()) ) {

                            CommonVariables.gIsAlreadyInApp = false;
                            CommonFunction.exchangeWifiBeforeStartApp();

                        }else{

                            CommonVariables.gIsAlreadyInApp = false;

                        }

                    }else{

                        CommonVariables.gIsAlreadyInApp = false;

                    }

                }

            }

        }

        super.onStop();
    }
    /**
     * Builds the job page list from the range choice just before a send. This page gives the one
     * page at mPosition; all gives a copy of the preview list; a user range adds preview pages
     * mStartPage..mEndPage, so 1 and 3 give indices 1, 2 and 3. These choices replace any checkbox
     * edits; with no choice checked, the list is left as it is.
     */
    private void saveFaxResion(){

        if( mRg1.getCheckedRadioButtonId() == R.id.setting_fax_region_this){
            CommonVariables.gPrintFaxJobPath.clear();
            // The page on screen (mPosition), as the gallery last selected it.
            CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(mPosition));
        }else if(mRg1.getCheckedRadioButtonId() == R.id.setting_fax_region_all){
            CommonVariables.gPrintFaxJobPath.clear();
            CommonVariables.gPrintFaxJobPath = (ArrayList<String>)  CommonVariables.gPrintFaxPreviewJobPath.clone();
        }else if(mRg2.getCheckedRadioButtonId() == R.id.setting_fax_region_userdefined){
            CommonVariables.gPrintFaxJobPath.clear();
            // Inclusive range; a reversed range adds no pages.
            for(int i=mStartPage;i<=mEndPage;i++){
                CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(i));
            }
        }
        mFaxPages = CommonVariables.gPrintFaxJobPath.size();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"mFaxPages:"+mFaxPages);

    }

    /**
     * Builds the QR tip dialog with three actions. Wi-Fi Direct handles the QR result as mode 0,
     * hotspot only. Wi-Fi setting uses mode 1 and needs a fully connected current SSID and, on
     * Android 6.0 and later, location services and permission. The third link taps the header to
     * search for printers. A dialog passed in is cancelled first.
     */
    public Dialog initAndshowQRscanDialog(final Context context, Button Change, Button wifisetting, final String UIName, Dialog qrscandialog){
        final Dialog mDialog ;

        final Activity mActivity1=(Activity)context;

        new DialogBean();

        View mView = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);

        TextView mQRCodeTip1Head = (TextView) mView.findViewById(R.id.qrscan_tip1_title1);
        TextView mGoSearchPrinter = (TextView) mView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        ImageButton mClose  = (ImageButton) mView.findViewById(R.id.close);
        Button mTip2WifiDirect = (Button)mView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        Button mTip2WifiSetting = (Button)mView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        mGoSearchPrinter.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        mGoSearchPrinter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(mQRCodeTip1Head, R.mipmap.change_pass_wifi,
                context.getString(R.string.qrscan_tip1_title1_start),
                context.getString(R.string.qrscan_tip1_title1_end), context);

        if(qrscandialog!=null){
            CommonVariables.gSettingWifiDialogShowing=false;
            qrscandialog.cancel();
        }

        mDialog =  new Dialog(context, R.style.theme_dialog_alert);
        mQRscanTipDialog = mDialog;

        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(mView);
        /*
        * 监听关闭事件
         */
        mClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                CommonVariables.gSettingWifiDialogShowing=false;
                mDialog.dismiss();

            }
        });
        /*
        *wifi direct
        */
        mTip2WifiDirect.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Wi-Fi Direct path: with Wi-Fi on, close the tip and handle the QR result with
                // request code 0.
                CommonFunction.queryWifiStateThread(context);
                if (CommonVariables.gCurrentSystemWiFiState == true){
                    CommonVariables.gSettingWifiDialogShowing=false;
                    mDialog.dismiss();
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                }
                else
                {
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        /*
        *wifisetting
         */
        mTip2WifiSetting.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"click");
                CommonFunction.queryWifiStateThread(context);
                if (CommonVariables.gCurrentSystemWiFiState == true) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);

                    PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"ptWifiManager.getSSID()  ："+ ptWifiManager.getSSID());
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"CommonVariables.gSystemCurrentSSID ："+ CommonVariables.gSystemCurrentSSID);
                    // Needs a named, fully connected network, because that network is what the
                    // printer will be told to join.
                    if (!CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>")
                            && !CommonVariables.gSystemCurrentSSID.equals("")
                            && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //判断gps定位服务是否开启

                            if (!isOPen(ActivityFuncFax.this)) {
                                //如果gps没有开启则显示提示框
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"GPS定位服务未开启");
                                showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                            } else {
                                //通过判断是否具有相应权限，返回值0代表具有权限，-1代表禁止
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncFax.this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                                //如果没有相应功能权限则向系统申请相应权限
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ActivityFuncFax.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                } else {
                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                                }
                            }
                        }
                        else {
                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                        }

                    }
                    else
                    {
                        CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg),
                                context.getString(R.string.tips_to_setting_page), 0);
                    }
                }
                else
                {
                    CommonFunction.showSystemWifiSettingDia(context, context.getString(R.string.tips_msg),
                            context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });
        /*
        *监听
        */
        mGoSearchPrinter.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                mDialog.dismiss();
                if(mActivity1.findViewById(R.id.printer_view_layout)!=null){
                    mActivity1.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });

        // Shown only while the named screen is the one running; either way the dialog is returned
        // and kept in mQRscanTipDialog.
        if( CommonVariables.gAPPCurrentRunningUI == UIName ) {

            CommonVariables.gSettingWifiDialogShowing=true;
            mDialog.show();

        }
        return mDialog;
    }
    /**
     * Enables Continue when the password is empty (an open network) or at least 8 chars long, the
     * WPA minimum, and the SSID field is not empty. A 5-char password keeps it disabled.
     */
    class mPassTextTextChange implements TextWatcher {
        private   boolean isChanged = false;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if( null != mWifiPass && null != mWifiSSID){

                if(mWifiPass.length() == 0 || mWifiPass.length() >= 8){
                    if( mWifiSSID.length() > 0) {
                        mGoOn.setEnabled(true);
                        mGoOn.setTextColor(getResources().getColor(R.color.linkBlueColor));
                    }else{
                        mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                        mGoOn.setEnabled(false);
                    }
                }else{
                    mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                    mGoOn.setEnabled(false);
                }

            }

        }
    }

    public class updateBonjourStatusThread extends Thread {
        public void run() {
            super.run();

            try {
                Thread.sleep(2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int i = 0;

            // Waits until the phone is on the chosen Wi-Fi, then searches Bonjour printers at most twice
            while (true) {
                // While the phone is not yet on that network, the loop repeats this check without
                // sleeping.
                if (mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    Log.i("HttpUtil", "开始搜索bonjour打印机");
                    CommonVariables.gBonjourSearchFinished = false;
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();

                    try {
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Counts searches made while on the right network; results are read only once
                    // the search reports that it has finished.
                    ++i;
                    if (CommonVariables.gBonjourSearchFinished) {
                        Log.i("HttpUtil", "开始获取搜索到bonjour打印机");
                        mSearchPrinterDevicesPresenter.getSearchBonjourPrinterDevice();
                        Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                        // A printer whose Bonjour identifier equals gBonjourName becomes the
                        // current printer in mode 0, with its name and address, and a status
                        // thread is started for it. Once results were read, the thread returns
                        // whether or not one matched.
                        if (CommonVariables.gBonjourPrinterName.size() != 0 && CommonVariables.gPrinterBonjourIdentifier.size() != 0) {
                            for (int j = 0; j < CommonVariables.gBonjourPrinterName.size(); ++j) {
                                Log.i("HttpUtil", "mBonjourPrinterList" + j + ": " + CommonVariables.gBonjourPrinterName.get(j));
                                Log.i("HttpUtil", "gPrinterBonjourIdentifier" + j + ": " + CommonVariables.gPrinterBonjourIdentifier.get(j));
                                if (CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(j))) {
                                    CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(j);
                                    CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                    CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
                                    CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
                                    CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gBonjourPrinterName.get(j);
                                    CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gBonjourPrinterIp.get(j);
                                    mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
                                    Log.i("HttpUtil", "gAPPCurrentUsePrinterIPOrMAC: " + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                    (new ActivityFuncFax.updateAPPCurrentUsePrinterConnectStatus()).start();
                                    break;
                                }
                            }

                            return;
                        }
                    }

                    // After a second search with no usable result, the thread gives up.
                    if (i > 1) {
                        Log.i("HttpUtil", "第" + i + "次搜索bonjour结束，停止搜索到bonjour打印机");
                        break;
                    }
                }
            }

        }
    }


    /**
     * Waits for the hotspot join result, checking every 500 ms. Joined: run the printer search on
     * this thread. Failed: post message 2 and store the hotspot printer as current but not
     * connected.
     */
    private class connectWIFIThread extends Thread {
        public void run() {
            super.run();
            int getConnectWIFICloseStatus_Count = 0;

            try {
                while (true) {
                    ++getConnectWIFICloseStatus_Count;
                    Thread.sleep(500L);
                    if (getConnectWIFIClose()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:true, getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                        if (getConnectWIFIResult()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                            mSearchingPrintDevicesBooleaan = true;
                            searchPrinterDevicesThread1();
                            break;
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult());
                        wifiSettingHandler.obtainMessage(2).sendToTarget();
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                        CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                        mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
                        break;
                    }

                    // 100 checks at 500 ms each is about 50 s before the attempt counts as failed.
                    if (getConnectWIFICloseStatus_Count >= 100) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败...ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                        wifiSettingHandler.obtainMessage(2).sendToTarget();
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                        CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                        mDeviceInfo.writeInfoConfigFile(ActivityFuncFax.this);
                        break;
                    }
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }

        }
    }

    /**
     * Follow-up for a QR hotspot join with request code 1. It waits for success
     * (qRCodeWifiSSIDSuccess 1, or a joined result) and returns if qRCodeWifiSSIDSuccess becomes
     * 2. Then it waits 5 s and decides how to give the printer the phone's Wi-Fi.
     */
    public class checkPrinterConnectedThread extends Thread {
        public void run() {
            super.run();

            // This wait loop does not sleep between checks.
            while (CommonVariables.qRCodeWifiSSIDSuccess != 1 && !getConnectWIFIResult()) {
                if (CommonVariables.qRCodeWifiSSIDSuccess == 2) {
                    Log.i("HttpUtil", "打印机热点連接失敗 ");
                    return;
                }
            }

            try {
                Thread.sleep(5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("HttpUtil", "打印机热点连接成功 " + CommonVariables.qRCodeWifiSSIDSuccess);
            // The phone was on the printer's own hotspot, so there is no other network to hand
            // over; message 9 explains this.
            if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                wifiSettingHandler.sendEmptyMessage(9);
            } else {
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "发送get请求");
                int getResult = httpUtil.httpGetrRequest(mWifiSSIDName);
                // An httpGetrRequest answer of 0 shows the mismatch dialog (7). An answer of 1, or
                // any negative answer, asks for a password (6) or posts without one (5). Other
                // positive answers do nothing.
                if (getResult >= 0) {
                    if (getResult == 0) {
                        Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");
                        wifiSettingHandler.sendEmptyMessage(7);
                    } else if (getResult == 1) {
                        Log.i("HttpUtil", "启动发送配网密码线程 ");
                        if (mConnectedWifiHasPassword) {
                            wifiSettingHandler.sendEmptyMessage(6);
                        } else {
                            (new ActivityFuncFax.httpPostThread()).start();
                            wifiSettingHandler.sendEmptyMessage(5);
                        }
                    }
                } else {
                    Log.i("HttpUtil", "启动发送配网密码线程 ");
                    if (mConnectedWifiHasPassword) {
                        wifiSettingHandler.sendEmptyMessage(6);
                    } else {
                        (new ActivityFuncFax.httpPostThread()).start();
                        wifiSettingHandler.sendEmptyMessage(5);
                    }
                }
            }

        }
    }

    /**
     * Polls HttpUtil.httpGetrRequest every 3 s, after an initial 1.5 s wait. An answer of 1
     * reports success (4) and then waits 2 s. -2, or a seventh attempt without 1, reports failure
     * (8). The outer loop runs only once.
     */
    public class httpGetThread extends Thread {
        public void run() {
            try {
                super.run();
                sleep(1500L);
                HttpUtil httpUtil = new HttpUtil();
                int getResult = -2;
                int sendTimes = 0;

                while (true) {
                    while (getResult != 1) {
                        sleep(3000L);
                        ++sendTimes;
                        Log.i("HttpUtil", "第" + sendTimes + "次get请求");
                        getResult = httpUtil.httpGetrRequest(mWifiSSIDName);
                        // From the second attempt on, a phone that is no longer on the printer
                        // hotspot rejoins it.
                        if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID) && sendTimes > 1) {
                            Log.i("HttpUtil", "配网失败,未能成功切换会打印机热点");
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                        }

                        if (getResult == 1) {
                            Log.i("HttpUtil", "配网成功");
                            wifiSettingHandler.sendEmptyMessage(4);
                            sleep(2000L);
                            break;
                        }

                        if (sendTimes > 6 || getResult == -2) {
                            Log.i("HttpUtil", "配网失败");
                            wifiSettingHandler.sendEmptyMessage(8);
                            break;
                        }
                    }

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the Wi-Fi name, the cipher type from getCipherType and the Base64 password through
     * HttpUtil. With no password, the password is empty and the type is "0". Base64 flag 0 is
     * DEFAULT, whose output ends with a line break: "abc" gives YWJj followed by a newline. Status
     * 200 starts GET polling after 1 s; anything else reports failure (8).
     */
    public class httpPostThread extends Thread {
        public void run() {
            super.run();

            try {
                PTWifiManager wifiManager = new PTWifiManager(getApplicationContext());
                String modeSec = wifiManager.getCipherType(ActivityFuncFax.this, mWifiSSIDName);
                Log.i("HttpUtil", "mSecMode :" + modeSec);
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "进入发送配网密码线程 ");
                String base64Password = "";
                if (mConnectedWifiHasPassword) {
                    // Reads the password field of the Wi-Fi dialog; the paths that set
                    // mConnectedWifiHasPassword true show that dialog first.
                    passStr = mWifiPass.getText().toString();
                    base64Password = new String(Base64.encode(passStr.getBytes(), 0));
                } else {
                    base64Password = new String(Base64.encode("".getBytes(), 0));
                    modeSec = "0";
                }

                int postResult = httpUtil.httpPostRequest("abcde", "link", mWifiSSIDName, modeSec, base64Password, "yes", "0");
                if (postResult == 200) {// 发送成功
                    Log.i("HttpUtil", "开始get请求 ");
                    sleep(1000L);
                    (new ActivityFuncFax.httpGetThread()).start();
                } else {// 发送失败
                    Log.i("HttpUtil", "postResult :" + postResult);
                    wifiSettingHandler.sendEmptyMessage(8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs until another screen becomes current. It refreshes gAPPCurrentUsePrinterConnectStatus
     * and asks for a header redraw unless a search is running. Mode 2 (Wi-Fi Direct) is left as it
     * is and checked every 30 s. When the phone's SSID contains the app's SSID, mode 1 counts as
     * connected when the supplicant state is COMPLETED (every 5 s), and mode 0 when the printer
     * answers at its address (every 3 s). Any other SSID means not connected (every 2 s).
     */
    public class updateAPPCurrentUsePrinterConnectStatus extends Thread {
        public void run() {
            super.run();

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                boolean coutinueRunThread = true;

                do {
                    // Another screen is current: the loop ends at its next check.
                    if (CommonVariables.gAPPCurrentRunningUI != "ActivityFuncFax") {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出来自->ActivityFuncFax 的'更新打印机连接状态(updateAPPCurrentUsePrinterConnectStatus)'线程");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                        coutinueRunThread = false;
                    } else {
                        // Strips the quotes that Android puts around SSIDs before the contains()
                        // comparison below.
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('"', ' ').trim();
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                            Thread.sleep(30000L);
                        } else {
                            // contains() also matches when the system SSID holds the app SSID as
                            // part of a longer string.
                            if (CommonVariables.gAPPCurrentSSID != null && CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)) {
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                    } else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    }

                                    if (!mSearchingPrintDevicesBooleaan) {
                                        updateUIHandler.sendEmptyMessage(0);
                                    }

                                    Thread.sleep(5000L);
                                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                                    SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", mSearchPrinterDevicesPresenter:" + mSearchPrinterDevicesPresenter);
                                    if (CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length() > 0) {
                                        if (mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC)) {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:true");
                                        } else {
                                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:已断开连接(gAPPCurrentUsePrinterConnectStatus:false");
                                        }
                                    }

                                    if (!mSearchingPrintDevicesBooleaan) {
                                        updateUIHandler.sendEmptyMessage(0);
                                    }

                                    Thread.sleep(3000L);
                                }
                            } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC + ", 打印机连接模式为:WIFI_DIRECT_MODE");
                                Thread.sleep(30000L);
                            } else {
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                if (!mSearchingPrintDevicesBooleaan) {
                                    updateUIHandler.sendEmptyMessage(0);
                                }

                                Thread.sleep(2000L);
                            }
                        }
                    }
                } while (coutinueRunThread);
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }

        }
    }
	
	/**
	 * Printer search started by OK in showDialog type 1. It turns Wi-Fi on and checks once a
	 * second for up to 8 s. If Wi-Fi is not enabled by then it shows alert 0 and stops. Otherwise
	 * it runs the Bonjour search when needed and the soft-AP search.
	 */
	public class searchPrinterDevicesThread extends Thread {
		public void run() {
			super.run();
			try {
				PTWifiManager mPTWifiManager = new PTWifiManager(getApplicationContext());
				mPTWifiManager.openDeviceWIFI();
				try {
					int m = 0;
					boolean wifiOpened = false;
					do {
						Thread.sleep(1000);
						mPTWifiManager.getWifiState();
						m++;
						if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==0，Wifi正在关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==1，Wifi已经关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==2，Wifi正在开启");
						} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==3，Wifi已经开启");
							wifiOpened = true;
							break;
						}
					} while (m < 8);
					
					// Wifi did not come up in time: report it and stop searching
					if (!wifiOpened) {
						mSearchingPrintDevicesBooleaan = false;

						showAlertDialogHandler.sendEmptyMessage(0);					
						// When Wi-Fi is fully off, the search count and countdown are cleared; a
						// Wi-Fi still turning on keeps them.
						if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
							CommonVariables.gSearchingPrintDevicesCount = 0;
							if(timer!=null){
								timer.cancel();
								timer = null;
							}
							CommonVariables.gSearchingPrintTime=11*1000;
						}
						return;
					}
				} catch (Exception e) {
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(catch)End...");
					e.printStackTrace();
					return;
				}
				SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());				
				if(SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()){
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "System当前SSID:"	+ CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
					mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
				}				
				mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
				
				searchPrinterDevicesBoolean=false;
				while(searchPrinterDevicesBoolean){
				}
				// When the printer list may open, the search state is cleared and the header
				// redrawn.
				if (CommonUIManage.checkAllowAccessExpectUI(
						CommonVariables.gAPPCurrentActivity,
						"ActivityPrinterList", null)) {
					mSearchingPrintDevicesBooleaan = false;
					CommonVariables.gSearchingPrintDevicesCount = 0;
					updateUIHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Endless adapter for the preview gallery. A position below the page count shows that page. A
	 * higher position shows the page next to the last one shown, in the last swipe direction,
	 * clamped to the first and last page.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			mContext = c;
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "End...");
		}

		public int getCount() {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			// A huge count lets the gallery keep scrolling; getView maps every position back onto
			// a real page.
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "position:" + position);
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "End...");
			return position;
		}

		public long getItemId(int position) {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "position:" + position);
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "End...");
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "Begin...");
				ImageView iv = new ImageView(mContext);
				int currentPrivewFilePosition = 0;
				// CommonVariables.currentPosition and currentMyImageViewPath follow the position
				// being built, which may be a neighbour of the page on screen.
				CommonVariables.currentPosition=position;
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "ljd2_CommonVariables.currentPosition:"+CommonVariables.currentPosition+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
				if(CommonVariables.gPrintFaxPreviewJobPath.size()>0){
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "position:"+position+", CommonVariables.gPrintFaxPreviewJobPath.size()>0(size:"+CommonVariables.gPrintFaxPreviewJobPath.size()+")");
				}
				if(CommonVariables.gPrintFaxPreviewJobPath.size()>0){
					if(position<CommonVariables.gPrintFaxPreviewJobPath.size()){
						PrintLogCat.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "position:"+position+", CommonVariables.currentPosition:"+CommonVariables.currentPosition
								+", CommonVariables.currentMyImageViewPath:"+CommonVariables.currentMyImageViewPath);						
						if(CommonVariables.gPrintFaxPreviewJobPath.size()==1){
							CommonVariables.currentPosition = position;
							CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
						}else{
							CommonVariables.currentPosition = position;
							CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
						}
					}else{
						PrintLogCat.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "position:"+position+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
						PrintLogCat.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "position:"+position+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
					}
				}else{
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "ljd2_CommonVariables.currentPosition:"+CommonVariables.currentPosition+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
				}
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);

				// A real page: remember it as the current preview index and load it at preview
				// size.
				if (CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
					currentPrivewFilePosition = position;
					CommonVariables.currentPrivewFilePosition = currentPrivewFilePosition;
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(小于) size:"
							+ CommonVariables.gPrintFaxPreviewJobPath.size()
							+ ", position:"
							+ position
							+ ", CommonVariables.currentPrivewFilePosition:"
							+ CommonVariables.currentPrivewFilePosition);
					if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
						try {
							PrintLogCat
									.printLogCat(CommonFunction
											.getClassNameAndMethodNameAndLineNumberInfo()
											+ "Call getScanImageBitmap() 预览图片加载--计时开始...");
							Date ll_getScanImageBitmap = new Date(System.currentTimeMillis());
							iv.setImageBitmap(CommonFunction
									.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath
											.get(CommonVariables.currentPrivewFilePosition)));
							Date llEnd_getScanImageBitmap = new Date(
									System.currentTimeMillis());
							// 本次请求处理时间记录
							long lgetScanImageBitmapMillis = llEnd_getScanImageBitmap
									.getTime() - ll_getScanImageBitmap.getTime();
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "Call getScanImageBitmap() 预览图片加载(加载时间:"
									+ lgetScanImageBitmapMillis
									+ " 毫秒 计时结束...");
						} catch (Exception e) {
							// A page that fails to load gives the gallery a null view.
							return null;
						}
					} else {
						iv.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap
								.get(CommonVariables.currentPrivewFilePosition));
					}
				} else {
					// Past the last page: step the current index by one in the swipe direction,
					// within bounds. With 3 pages and current index 1, a left swipe moves to 2, at
					// 2 it stays at 2, and a right swipe at 0 stays at 0.
					if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.LEFT.toString())){
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "LEFT向左滑时，图片下标加大，向后看图片");
						if(CommonVariables.gPrintFaxPreviewJobPath.size()>position){
							CommonVariables.currentPrivewFilePosition = position;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else if(CommonVariables.gPrintFaxPreviewJobPath.size()-1>CommonVariables.currentPrivewFilePosition){
							CommonVariables.currentPrivewFilePosition+=1;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else{
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}
					}else if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.RIGHT.toString())){
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ ">RIGHT向右滑时，图片下标减少，向前看图片");
						if(CommonVariables.gPrintFaxPreviewJobPath.size()>position){
							CommonVariables.currentPrivewFilePosition = position;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else if(CommonVariables.currentPrivewFilePosition>0){
							CommonVariables.currentPrivewFilePosition-=1;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else if(CommonVariables.currentPrivewFilePosition==0){
							CommonVariables.currentPrivewFilePosition = 0;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}
					}
					PrintLogCat
					.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(大于) size:"
							+ CommonVariables.gPrintFaxPreviewJobPath.size()
							+ ", position:"
							+ position
							+ "CommonVariables.currentPrivewFilePosition:"
							+ CommonVariables.currentPrivewFilePosition);
					if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
						try {
							PrintLogCat
									.printLogCat(CommonFunction
											.getClassNameAndMethodNameAndLineNumberInfo()
											+ "Call getScanImageBitmap() 预览图片加载--计时开始...");
							Date ll_getScanImageBitmap = new Date(System.currentTimeMillis());
							iv.setImageBitmap(CommonFunction
									.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath
											.get(CommonVariables.currentPrivewFilePosition)));
							Date llEnd_getScanImageBitmap = new Date(
									System.currentTimeMillis());
							// 本次请求处理时间记录
							long lgetScanImageBitmapMillis = llEnd_getScanImageBitmap
									.getTime() - ll_getScanImageBitmap.getTime();
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "Call getScanImageBitmap() 预览图片加载(加载时间:"
									+ lgetScanImageBitmapMillis
									+ " 毫秒 计时结束...");
						} catch (Exception e) {
							return null;
						}
					} else {
						iv.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap
								.get(CommonVariables.currentPrivewFilePosition));
					}
				}
				iv.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(正常)End...");
				// Re-reads the range fields into mStartPage and mEndPage every time a page view is
				// built.
				saveFaxVariables();
				return iv;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	};
	
	/**
	 * Fills mFaxProgressDialog by one percent per second, up to 90, while mFaxResult is 0. A
	 * positive result shows 100 and closes the dialog after 1 s; a negative result closes it at
	 * once.
	 */
	private class setPrintProgressDialogThread extends Thread {
		public void run() {
			super.run();
			try {
				PrintLogCat
				.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(正常)Enter...");
				int i=0;
				while (true) {
					// The outcome is read from mFaxResult, which another thread has to set.
					if (mFaxResult < 0) {
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "传真失败, (正常)Exit...");
						mFaxProgressDialog.cancel();
						break;
					} else if (mFaxResult > 0) {
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "传真成功, (正常)Exit...");
						mFaxProgressDialog.setProgress(100);
						sleep(1000);
						mFaxProgressDialog.cancel();
						break;
					}else{
						sleep(1000);
						// Caps the time-driven progress at 90%, so that 100 means done.
						if(++i<=9*10){
							mFaxProgressDialog.setProgress(i);
						}
					}
				}
				PrintLogCat
				.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(正常)Exit...");
			} catch (Exception e) {
				PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "(catch)Exit...");
				e.printStackTrace();
			}
		}
	}

    /**
     * 更新打印机状态栏 ui
     */
    public class UpdateUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Decision order. Connected shows connected, or searching while a search runs, and
            // clears the miss counter. A known but unconnected printer is judged by comparing the
            // phone's SSID with the app's. No printer at all shows searching or not connected.
            if (msg.what == 0) {
                //当前使用的打印机已连接
                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                    //打印机状态栏 在 打印机已连接 状态下，如果正在搜索打印机，需要显示搜索打印机图标
                    if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                        setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true)， else(<=0), 不在搜索打印机, 打印机状态栏 不显示搜索打印机图标，并设置 显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    }
                } else {
                    //APP当前状态没有已连接的打印机
                    if (null != CommonVariables.gAPPCurrentUsePrinterName) {
                        //系统连接SSID == null || APP连接SSID == null 或者 系统连接SSID == "" || APP连接SSID == ""
                        if (null == CommonVariables.gSystemCurrentSSID || null == CommonVariables.gAPPCurrentSSID || "".equals(CommonVariables.gSystemCurrentSSID) || "".equals(CommonVariables.gAPPCurrentSSID)) {
                            // Without both SSIDs, only Wi-Fi Direct mode is drawn; the status is
                            // false on this branch, so it shows disconnected.
                            if (2 == CommonVariables.gAPPCurrentUsePrinterConnectMode) {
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
                            //系统当前连接SSID.equals(APP当前连接SSID)且gAPPCurrentUsePrinterConnectMode != 0
                            if (CommonVariables.gSystemCurrentSSID.equals(CommonVariables.gAPPCurrentSSID) && CommonVariables.gAPPCurrentUsePrinterConnectMode != 0) {
                                //打印机状态栏设置 APP连接打印机时的状态
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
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
                            } else if (!CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) && !CommonVariables.gAPPCurrentSSID.contains(CommonVariables.gSystemCurrentSSID)) {
                                //未连接打印机
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统当前连接的SSID(gSystemCurrentSSID:" + CommonVariables.gSystemCurrentSSID + ") != APP当前连接的SSID(gAPPCurrentSSID:" + CommonVariables.gAPPCurrentSSID + "), 打印机状态栏 显示 打印机已断开连接");
                                // Neither SSID contains the other: the phone is on another
                                // network, so the header shows disconnected at once.
                                setPrinterName();
                                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                            } else {
                                //如果正在搜索打印机，需要显示搜索打印机图标
                                if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                    setPrinterName();
                                    setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                } else {
                                    // Each redraw in this state counts one miss. The disconnected
                                    // header waits for more than 10 in a row, about 11 posts from
                                    // the status thread, unless this is the screen's first redraw.
                                    CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不在搜索打印机，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                    //首次进入界面或断连频率(>10)时，打印机状态栏 已断开连接
                                    if (CommonVariables.isFirstTimeEnterCurrentUI) {
                                        // On the first redraw after entering the screen,
                                        // disconnected shows at once.
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 属于从欢迎界面进入主界面, 打印机状态栏 显示 打印机已断开连接");
                                        setPrinterName();
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    } else {
                                        if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > 10) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不属于从欢迎界面进入主界面，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 打印机状态栏 显示 打印机已断开连接");
                                            setPrinterName();
                                            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // No printer chosen: searching while a search runs, otherwise not
                        // connected.
                        if (mSearchingPrintDevicesBooleaan) {
                            setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        } else if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        } else {
                            //gAPPCurrentUsePrinterName==null且不在搜索打印机，打印机状态栏 显示 未连接打印机
                            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                        }
                    }
                }
                // After the first redraw, disconnection shows only after repeated misses.
                CommonVariables.isFirstTimeEnterCurrentUI = false;

            }
        }
    }


    @SuppressWarnings("all")
    private class handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    page_indicator_tv.setText(mCurrentFaxPreviewPage + "/" + CommonVariables.gPrintFaxPreviewJobPath.size());
                    break;
                case 1:
                    mStartFaxButton.setEnabled(false);
                    break;
                case 2:
                    mStartFaxButton.setEnabled(true);
                    break;
                case 5:
                    mStartFaxButton.setText(R.string.activity_func_fax_start);
                    mStartFaxButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *  发送进度条变化任务
     */
    class FaxJobTimerSynTaskClass extends TimerTask {
        /**
         * Moves the bar toward iPosition, by 2 per tick up to 40% and by 1 after that, so early
         * stages move faster. With the marker at 15 the bar goes 2, 4, ... 16 and then waits,
         * since the last step can pass the marker by one.
         */
        @Override
        public void run() {
            // A marker of 100 (done) or below 0 means no more steps.
            if (iPosition >= 100 || iPosition < 0) {
                return;
            }
            if (iPosition > iSendFaxJobProgressValue) {
                if (iSendFaxJobProgressValue <= 40) {
                    iSendFaxJobProgressValue += 2;
                } else {
                    iSendFaxJobProgressValue += 1;
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用FaxVariables.faxHandler, FaxVariables.FaxHandlerMsgEnum.MSG_UPDATE_PROFRESS_SENDFAXJOB, 更新传真作业 发送进度.");
                FaxVariables.faxHandler.obtainMessage(FaxVariables.FaxHandlerMsgEnum.MSG_UPDATE_PROFRESS_SENDFAXJOB, iSendFaxJobProgressValue, 0).sendToTarget();
            }
        }
    }

    /**
     * Works out CommonVariables.printerSeries from the connection mode and logs the printer
     * family; it sends nothing.
     */
    private class faxThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                FaxPresenter y_FaxPresenter = new FaxPresenter();
                String printerIP = CommonVariables.gAPPCurrentUsePrinterIPOrMAC;
                mFaxAreaBtn.getText().toString();

                // Mode 0 looks the series up by printer name; mode 1 uses 4. Other modes keep the
                // current value.
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:WIFI_MODE， CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);
                    CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gAPPCurrentUsePrinterConnectMode:SOFT_AP_MODE");
                    CommonVariables.printerSeries = 4;
                }

                if (CommonVariables.printerSeries == 1 || CommonVariables.printerSeries == 2){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.printerSeries:FB_M_GDI/ADF_M_GDI");
                } else if (CommonVariables.printerSeries == 3 || CommonVariables.printerSeries == 4 ||
                           CommonVariables.printerSeries == 8 || CommonVariables.printerSeries == 7 ||
                           CommonVariables.printerSeries == 5 || CommonVariables.printerSeries == 6){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.printerSeries:FB_C_GDI/ADF_C_GDI/SFP_C_GDI/DIRECT/GDI");
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the provisioning-success message 4 after 3 s. Message 13 uses it when the user
     * confirms the same network name.
     */
    public class SleepThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                sleep(3000);
                wifiSettingHandler.sendEmptyMessage(4);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Main-thread handler for the QR Wi-Fi flow. 1 joined, 2 join failed, 3 joining, 4 printer
     * Wi-Fi set, 5 configuring, 6 and 13 ask for the Wi-Fi password, 7 printer on a different
     * Wi-Fi, 8 setup failed, 9 phone was on the printer's own hotspot. dialog4 keeps the
     * configuring dialog so that later messages can close it.
     */
    public class HanderNew extends Handler {
        AlertDialog dialog4;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //连接成功
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->1), 连接成功");
                    // Expects message 3 to have created mQRWifidirectDialog earlier in the flow.
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    if (mRequestCode == 0) {
                        CommonVariables.gIsSettingPrinterWifi = false;
                    }
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->1), 连接成功, APP当前使用打印机连接状态(CommonVariables.gAPPCurrentUsePrinterConnectStatus):true");
                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->1), 连接成功, APP当前使用打印机连接状态(CommonVariables.gAPPCurrentUsePrinterConnectStatus):false");
                        updateUIHandler.sendEmptyMessage(0);
                    }
                    break;
                case 2: //连接失败
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->2), 连接失败");
                    // 2 marks the hotspot join as failed, which ends checkPrinterConnectedThread's
                    // wait.
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;

                    CommonVariables.gConnectedToast = false;
                    View view = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.connect_ap_fail_dialog, null);
                    Button closeBtn = (Button) view.findViewById(R.id.popup_window_cancel_btn);
                    TextView textView0 = (TextView) view.findViewById(R.id.textView0);
                    TextView textView00 = (TextView) view.findViewById(R.id.textView00);
                    Button connectAgain = (Button) view.findViewById(R.id.popup_window_connect_btn);
                    textView0.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n" + "(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;

                    final Dialog mDialog18 = new AlertDialog.Builder(ActivityFuncFax.this).setView(view).setCancelable(false).create();
                    mDialog18.show();
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    textView00.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    // Retry: clears the previous result, shows the joining dialog, then starts a
                    // new join and a new poll.
                    connectAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog18.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                        }
                    });
                    break;
                case 3: //正在连接
                    // gIsShowQRWifidirectDialog keeps retries from stacking a second joining
                    // dialog.
                    if (!CommonVariables.gIsShowQRWifidirectDialog) { //检测到提示框未弹出，则弹出提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;
                        View view1 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.connect_ap_dialog, null);
                        TextView connectApContent = (TextView) view1.findViewById(R.id.connect_ap_content);
                        connectApContent.setText(getString(R.string.activity_printer_list_popup_connecting) + "..." + "\n" + CommonVariables.qRCodeWifiSSID);
                        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view1.findViewById(R.id.connect_ap_waiting);
                        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build();
                        simpleDraweeView.setController(draweeController);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->3), 弹出提示框:正在连接, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setView(view1).setCancelable(false);
                        mQRWifidirectDialog = builder.create();
                        mQRWifidirectDialog.show();
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;
                case 4:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->4), 弹出提示框:配网成功, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    if (mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    CommonVariables.gIsSettingPrinterWifi = false;
                    // With request code 1, the phone goes back to the network it was on, using the
                    // stored password. If gBonjourName is set, a thread waits for the phone to
                    // join and finds the printer by that name. Without a name, a notice asks the
                    // user to join that network and search for the printer by hand.
                    if (mRequestCode == 1) {
                        //需要根据配网之后的信息 连接打印机
                        CommonFunction.exchangeWifiBeforeStartApp();
                        mSearchPrinterDevicesPresenter.wifiConnect(mWifiSSIDName,passStr);
                        if (CommonVariables.gBonjourName != null) {
                            //更新状态
                            new updateBonjourStatusThread().start();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                            builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                            builder.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).create().show();
                        }
                    }
                    View view2 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.seting_printer_to_wifi_success_dia, null);
                    TextView textView = (TextView) view2.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView textView1 = (TextView) view2.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView textView2 = (TextView) view2.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button bn = (Button) view2.findViewById(R.id.printer_to_wifi_success_dia_sure);
                    textView2.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2));
                    // Success dialog with a countdown, managed by
                    // CommonFunction.showTimeCounterDia.
                    CommonFunction.showTimeCounterDia(new AlertDialog.Builder(ActivityFuncFax.this), textView, view2);
                    break;
                case 5:
                    View view1 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.connect_ap_dialog, null);
                    TextView connectApContent = (TextView) view1.findViewById(R.id.connect_ap_content);
                    connectApContent.setText(getString(R.string.msg_setting_case5_content_1) + "\n" + getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName + getString(R.string.setting_wifi_tip_content2));
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->5), 弹出提示框:配置中, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                    builder.setView(view1);
                    builder.setCancelable(false);//取消不掉
                    dialog4 = builder.create();
                    dialog4.show();
                    break;
                case 6://弹出提示框:WiFi信息填写
                    // gIsShowDialog lets the password dialog open once; it is set here and this
                    // class does not reset it.
                    if (!CommonVariables.gIsShowDialog) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框未弹出--->gIsShowDialog:false)");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->6), 弹出提示框:WiFi信息填写, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        View view3 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) view3.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) view3.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) view3.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView) view3.findViewById(R.id.go_on);
                        TextView mCancleTV = (TextView) view3.findViewById(R.id.cancle_tv);
                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    // 如果选中，显示密码
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    // 否则隐藏密码
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        final Dialog mDialog = new AlertDialog.Builder(ActivityFuncFax.this).setView(view3).setCancelable(false).create();
                        mDialog.show();
                        // Continue takes the SSID as typed, posts it with the password, and shows
                        // the configuring dialog.
                        mGoOn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //拿到用户输入的pass 发送给固件
                                mDialog.dismiss();
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        });
                        mCancleTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                case 9://弹出提示框:手机连接热点为配置打印机自身热点提示
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->9), 弹出提示框:手机连接热点为配置打印机自身热点提示, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    //得遮住扫描连接的提示框  再给弹出
                    if(mRequestCode==1){
                        // With request code 1, the joining dialog is closed first so this dialog
                        // is not hidden behind it.
                        if (mQRWifidirectDialog != null) {
                            mQRWifidirectDialog.cancel();
                            CommonVariables.gIsShowQRWifidirectDialog = false;
                        }
                    }
                    final AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivityFuncFax.this);
                    View view4 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.setting_printer_to_wifi_same_fail_dia, null);
                    TextView textview4 = (TextView) view4.findViewById(R.id.go_to_setting);
                    ImageView imageView = (ImageView) view4.findViewById(R.id.tip_arrow);
                    builder1.setView(view4)
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            }).setCancelable(false).setPositiveButton(R.string.msg_redo, new DialogInterface.OnClickListener() {
                        // Retry rejoins the hotspot and repeats the check, taking the phone's
                        // current SSID as the network to send.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (mRequestCode == 1) {
                                setConnectWIFIClose(false);
                                setConnectWIFIResult(false);
                                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                wifiSettingHandler.sendEmptyMessage(3);
                                mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                                new connectWIFIThread().start();
                                Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                                new checkPrinterConnectedThread().start();
                            }
                        }
                    }).create().show();
                    textview4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    textview4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    break;
                case 7://手机连接wifi和打印机连接wifi不一致是的状态
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->7), 弹出提示框:打印机手机连接WiFi不一致, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ActivityFuncFax.this);
                    builder2.setMessage(getString(R.string.msg_setting_case4_content_1) + CommonVariables.gPrinterConnectedSSID + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_1) + mWifiSSIDName + getString(R.string.msg_setting_case4_content_2) + getString(R.string.msg_setting_case7_content_2)).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            }
                    ).setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Confirming sends the phone's network anyway. With a password it asks
                            // for it first (6); without one it posts at once.
                            if (mConnectedWifiHasPassword) {//输入密码
                                wifiSettingHandler.sendEmptyMessage(6);
                            } else {//未输入
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        }
                    }).setCancelable(false).create().show();
                    break;
                case 8://弹出提示框:配网失败
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->8), 弹出提示框:配网失败, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                    if (dialog4 != null) dialog4.dismiss();
                    View view5 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.seting_printer_to_wifi_fail_dia, null);
                    TextView tips1 = (TextView) view5.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView tips2 = (TextView) view5.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button cancle = (Button) view5.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button redo = (Button) view5.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    final Dialog dialog8 = new AlertDialog.Builder(ActivityFuncFax.this).setCancelable(false).setView(view5).create();
                    dialog8.show();
                    tips1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tips2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    // Retry starts again from joining the hotspot, then runs the connection check.
                    redo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog8.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                            new checkPrinterConnectedThread().start();
                        }
                    });
                    break;
                case 13://弹出提示框:扫一扫配网WiFi信息填写
                    if (!CommonVariables.gIsShowDialog) {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->9), 弹出提示框:WiFi信息填写, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):" + isOpenOrCloseDialog);
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                        View view6 = LayoutInflater.from(ActivityFuncFax.this).inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText) view6.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText) view6.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox) view6.findViewById(R.id.wifi_checkbox);
                        mWifiPass.requestFocus();
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()) {
                                    // 如果选中，显示密码
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                } else {
                                    // 否则隐藏密码
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });
                        mWifiSSID.setText(mWifiSSIDName);
                        // If the name is unchanged, it only shows the configuring dialog and
                        // reports success after 3 s, without posting. A changed name is posted to
                        // the printer.
                        new AlertDialog.Builder(ActivityFuncFax.this).setView(view6).setCancelable(false).setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mWifiSSIDName.equals(mWifiSSID.getText().toString())) {
                                    wifiSettingHandler.sendEmptyMessage(5);
                                    new SleepThread().start();
                                } else {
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
                default:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->default)");
                    break;
            }
        }
    }

    public class ShowAlertDialogHandler extends Handler {
        // Shows the alert dialog that matches msg.what, unless the previous dialog was popped up by the app itself.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: //当前所使用的网络没有连接
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.nonetwork_msg).toString() + "' 提示框.");
                    // No network: the header switches to not connected even when the alert itself
                    // is suppressed.
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    // gAPP_AlertDialog_PopupModel 1 means an alert was already raised
                    // automatically. Each alert shown here sets it to 1, so later alerts stay
                    // hidden until something sets it to 2, as the start button does.
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(getString(R.string.nonetwork_msg).toString());
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(true);
                    }
                    break;
                case 1:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.phone_num_edit).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(R.string.phone_num_edit);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // Cancelling this alert re-enables the start button.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 2:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.no_support_fax).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(R.string.no_support_fax);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 3:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.system_wifi_close).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    // Wi-Fi off: the job state is reset and the button re-enabled whether or not
                    // the alert is shown.
                    isOpenOrCloseDialog = true;
                    isClickable = true;
                    iSendFaxJobProgressValue = 0;
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(getString(R.string.system_wifi_close).toString()).setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 4:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.notset_msg).toString() + "' 提示框.");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString())
                                .setMessage(getString(R.string.notset_msg).toString()).setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                isClickable = true;
                            }
                        });
                    }
                    break;
                case 6:
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.tip_printer_connected2).toString() + "' 提示框.");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                                + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                        if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                            CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                            builder.setTitle(getString(R.string.tips_msg).toString());
                            builder.setMessage(getString(R.string.tip_printer_connected2).toString());
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "弹出 '" + getString(R.string.permissions_notAccessCoarseLocation).toString() + "' 提示框.");
                    // Location refused: the header is set to not connected.
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(case " + msg.what + ")" + "上一个提示框弹出模式为" + "(gAPP_AlertDialog_PopupModel(1->APP自动激活弹出"
                            + ", 2->用户手动激活弹出(如果上一个提示框弹出模式为" + 1 + "时，不再弹出该提示框))):" + CommonVariables.gAPP_AlertDialog_PopupModel);
                    if (CommonVariables.gAPP_AlertDialog_PopupModel == 1) {

                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case " + msg.what + ")" + " 弹出提示框.");
                        CommonVariables.gAPP_AlertDialog_PopupModel = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFuncFax.this);
                        builder.setTitle(getString(R.string.tips_msg).toString());
                        builder.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    break;
                default:
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(default)");
                    break;
            }
        }
    }
}
