/*
 * Lists the documents found earlier, which are held in CommonVariables.gSearchFileList, and when
 * one is tapped renders it into page images for the print or fax setup screen. Office files go
 * through DirectOfficeTask and its IPSProcess callbacks, PDFs through PdfBitmapThread and
 * covertpdftoimg, and TXT files through GenBitmapThread, display and FileContent. Every render
 * path appends page paths to the shared gPrintFaxPreviewJobPath and gPrintFaxJobPath lists, and
 * once a first page is saved it opens ActivityFuncPrint or ActivityFuncFax and inserts a history
 * row. The action bar shows the printer connection state through setPrinterStatus and
 * updateUIHandler, and the QR code Wi-Fi setup runs as worker threads that post numbered messages
 * to HanderNew, which shows the matching dialogs. Most of this state lives in static
 * CommonVariables fields that other screens also read and write, so this activity publishes itself
 * there in onCreate and onResume.
 */
package com.pt.mobileapp.view;
import android.Manifest;
import android.annotation.SuppressLint;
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
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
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
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.documentpresenter.FolderItem;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.utility.Util;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;
import com.qualcomm.OfficeRenderer.ips.IPSProcess;
import com.qualcomm.OfficeRenderer.sdkapi.CallbackDescriptor;
import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity{
    /**
     * className comes from getClass() at run time, so a subclass would report its own simple name.
     * TAG copies it and is written into CommonVariables.gAPPCurrentRunningUI in onCreate and
     * onRestart; initAndshowQRscanDialog compares that global with its pinterSN argument before it
     * shows its dialog.
     */
    private final String className = this.getClass().getSimpleName();
    private final String TAG = className;
    // dbHelper database
    private CustomDatabaseHelper dbHelper = null;
    private SQLiteDatabase db = null;
    private ListView listView = null;
    Map<String,String> historyMap= new HashMap<String, String>();
    /**
     * A helper and database handle are created fresh for each history insert, in saveBitmap and in
     * the Office page callback, and the database is closed straight after the insert, so neither
     * holds an open connection between renders.
     */
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;
    /**
     * Set from the tapped list item before any render starts. saveBitmap chooses its PDF or TXT
     * branch from the suffix of mDocumentName, and both values are written into the history row
     * together with mLatestTime.
     */
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    /**
     * "HH" is the 24-hour field, so 13:05:00 and 01:05:00 format apart.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * mListViewDataList holds one map per found file, in the same order as gSearchFileList, so a
     * list position indexes both; the long-click handler reads DocumentPath from it by that
     * position.
     */
    private ListView mListView;
    private SimpleAdapter mListViewAdapter;
    private List<Map<String, Object>> mListViewDataList;
    private TextView mNoResultTv;
    private TextView mSearchingTv;
    private ImageView mDelImageBtn;
    private View.OnClickListener mOnClickLisnter;
    /**
     * Static, so every instance of this activity shares the flag. display clears it when it starts
     * and stops drawing lines as soon as it turns true; the progress dialog cancel message, its
     * Back key handler and onBackPressed set it.
     */
    public static boolean cancelGenBitmap;
    /**
     * PdfBitmapThread loops only while this is false. covertpdftoimg sets it when rendering
     * throws, and saveBitmap sets it when it sees isCloseActivitySetPrint, which also blocks its
     * preview launch; the PDF and TXT tap paths reset it to false before starting.
     */
    public static boolean cancelSearchFile;
    private static int folderCount;
    private String scanimage_file_path_In;
    /*****************************************   begin Action Bar   *****************************************/
    public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
    public static final int PRINTER_STATUS_SEARCHING = 1;
    public static final int PRINTER_STATUS_CONNECTED = 2;
    public static final int PRINTER_STATUS_NOT_CONNECTED2 = 3;
    private ImageButton mQRButton;
    private ImageView mActionbarBackBtn;
    private ImageView mPrinterStatusImageView;
    private TextView mPrinterViewTextView;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterViewLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private LinearLayout mConnectingPirnterLayout;
    private LinearLayout mSearchPrinterLayout;
    private Button scanTitlebarBack_Btn;
    private Button scanTitlebarScan_Btn;
    private TextView scanTitlebarCentertitle_Tv;
    private ProgressBar scanTitlebarProgress_Pbar;
    /*****************************************   end Action Bar   *****************************************/
    private boolean mSearchingPrintDevicesBooleaan = false;
    /**
     * Set to true at the start of searchPrinterDevicesThread1 and to false just before the wait
     * loop in both search methods; that loop runs only while another thread has set the flag back
     * to true in between.
     */
    private boolean searchPrinterDevicesBoolean = true;
    private Context mContext = null;
    private int scanImageFolderTotal;
    // direct Office
    private DirectOfficeTask ipsProgressTask = null;
    /**
     * Holds the latest cbd.pageNumber from a page-complete callback; onPostExecute compares it
     * with the size of the preview list only to write a log line.
     */
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet = 0;
    private String oldSheet = null;
    /**
     * Set to "XLS" by the tap handler for .xls and .xlsx files; processCallback uses it only to
     * pick its logging branch, since both branches add the same paths.
     */
    private String ipsRenderingFileType = null;
    /**
     * Raised by the Back handlers and by jobCancel, and reset to false right after the progress
     * dialog is shown for a new document. While true, the Office page callback does not open the
     * preview screen.
     */
    private boolean cancelRendering = false;
    /**
     * Fallback charset; encoding_jchardet resets it to "GBK" before each detection and the
     * detector's Notify callback overwrites it with the detected name.
     */
    private String m_encoding = "GBK";
    /**
     * Entry gate for display: set false when a render starts and true again, followed by notify,
     * when it ends normally or cannot open the file.
     */
    private boolean canDisplay = true;
    /**
     * Opaque black in ARGB form, given to mPaint in onCreate.
     */
    private int m_textColor = 0xFF000000;
    /**
     * The PDF worker for the current document. Its shouldCancel and nextPath fields are written
     * from the UI thread by the cancel paths and read by the worker.
     */
    private PdfBitmapThread pdfBitmapThread = null;
    /**
     * Page size in pixels for TXT pages. onCreate keeps 2481x3507 on screens wider than 800 px and
     * switches to 1400x2000 otherwise; being static, the last value set is shared by every
     * instance.
     */
    private static int IMAGE_WIDTH = 2481;
    private static int IMAGE_HEIGHT = 3507;
    /**
     * Created near the end of onCreate, after the tap listener is registered; it is first used
     * when a tap happens, which is after onCreate has returned.
     */
    private ProgressDialog progressDlg = null;
    /**
     * Handed to progressDlg.setCancelMessage. Because it is built with Message.obtain(Handler,
     * Runnable), dispatching it runs the Runnable itself instead of HandlerNew.handleMessage, so
     * cancelling the dialog runs the cleanup below.
     */
    private Message msgCancelGenBitmap = null;

    /**
     * Created during construction on the main thread, so its messages are handled there. what 2
     * shows the file error dialog; it is posted by onPostExecute when an Office render produced no
     * page and by PdfBitmapThread when covertpdftoimg fails.
     */
    @SuppressLint("HandlerLeak")
    public class HandlerNew extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 2 is handled; any other value falls to default and is ignored.
            switch (msg.what) {
                case 2:
                    try {
                        ShowProgressDlgError();
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        // 捕获异常,打印异常发生的位置信息
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /** 是否为WIFI */
    private boolean mIsWifi = false;
    /**
     * SSID of the phone's network when the QR result was handled, passed through
     * CommonFunction.filterString. checkPrinterConnectedThread compares it with the QR hotspot
     * SSID, the HTTP threads send it to the printer, and updateBonjourStatusThread waits until the
     * phone reports it again.
     */
    private String mWifiSSIDName = "";
    /**
     * Password typed into mWifiPass; httpPostThread stores it here and HanderNew case 4 reuses it
     * to rejoin mWifiSSIDName after the printer has been configured.
     */
    private String passStr = "";

    /*****************************************   begin Search Printer   *****************************************************/
    private int mRequestCode = -1;
    /**
     * Written by updateConnectWIFIResult and reset through the setters before each connect
     * attempt. connectWIFIThread treats m_connectWIFIClose as "the attempt has finished" and
     * m_connectWIFIResult as "it succeeded".
     */
    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;
    /**
     * Built in onCreate with this activity; the QR flow uses it to join the printer hotspot
     * through wifiConnect and to run and read Bonjour searches.
     */
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenterQR = null;
    /**
     * Writes the current printer globals to the config file after each connect outcome, whether
     * the join succeeded or failed.
     */
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();

    /**
     * Both handlers are created during construction on the main thread, so the worker threads
     * below change dialogs and views only by sending numbered messages to them.
     */
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew wifiSettingHandler = new HanderNew();

    /**
     * Handles what 0 by reading WiFiDirect.connectDirectStatus into a local value; other values
     * fall to default.
     */
    public class ConnectShowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    boolean connectDirectStatus = WiFiDirect.connectDirectStatus;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Chooses the printer status panel and icon from the global connection state. what 0 is posted
     * by updatePrinterStatus, by searchPrinterDevicesThread when a search ends, and by HanderNew
     * case 1 when the hotspot join left the printer disconnected.
     */
    public Handler updateUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // Connected: the disconnect counter restarts at 0. A search still running
                    // (count above 0) shows the searching panel, but with the connected icon and
                    // the printer name.
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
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
                        // Not connected, but a printer was chosen before: the system SSID is
                        // compared with the SSID the app connected through. Both must be non-null
                        // and must not be the empty literal before they are compared.
                        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                            if (CommonVariables.gSystemCurrentSSID != null &&
                                    CommonVariables.gAPPCurrentSSID != null &&
                                    CommonVariables.gSystemCurrentSSID != "" &&
                                    CommonVariables.gAPPCurrentSSID != "") {
                                // Same network and connect mode 1 or 2: the panel shows connected
                                // or disconnected from gAPPCurrentUsePrinterConnectStatus. Same
                                // network with mode 0 leaves the panel as it was.
                                if (CommonVariables.gSystemCurrentSSID.equals(CommonVariables.gAPPCurrentSSID) && CommonVariables.gAPPCurrentUsePrinterConnectMode != 0) {
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1) {
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {
                                            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                            setPrinterName();
                                        } else {
                                            setPrinterStatus(PRINTER_STATUS_CONNECTED);
                                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                                            setPrinterName();
                                        }
                                    } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {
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
                                    // Different SSIDs where one contains the other, for example
                                    // "Net" and "Net-5G", count as the same network. During a
                                    // search the searching panel is shown and the counter
                                    // restarts; otherwise the disconnect counter grows by one per
                                    // update.
                                    if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) || CommonVariables.gAPPCurrentSSID.contains(CommonVariables.gSystemCurrentSSID)) {
                                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                            setPrinterName();
                                            setPrinterStatus(PRINTER_STATUS_SEARCHING);
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                        } else {
                                            // The disconnected panel appears at once on the first
                                            // update after entering the screen; after that it
                                            // needs the counter above 16, so 17 updates in a row
                                            // with no search and no connection, since a search or
                                            // a connection resets it to 0.
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不在搜索打印机，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                            // 从欢迎界面跳转到主界面
                                            if(CommonVariables.isFirstTimeEnterCurrentUI){
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 属于从欢迎界面进入主界面, 打印机状态栏 显示 打印机已断开连接");
                                                setPrinterName();
                                                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                            }else {
                                                if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > 16) {
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不属于从欢迎界面进入主界面，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 打印机状态栏 显示 打印机已断开连接");
                                                    setPrinterName();
                                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                }
                                            }
                                        }
                                    } else {
                                        // Unrelated SSIDs: the printer is shown as disconnected on
                                        // the first such update, without waiting for the counter.
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统当前连接的SSID(gSystemCurrentSSID:"+CommonVariables.gSystemCurrentSSID+") != APP当前连接的SSID(gAPPCurrentSSID:"+CommonVariables.gAPPCurrentSSID+"), 打印机状态栏 显示 打印机已断开连接");
                                        setPrinterName();
                                        // 连接打印机失败
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    }
                                }
                            } else {
                                // One SSID missing or empty: only mode 2 changes the panel,
                                // following the connect status; modes 0 and 1 keep whatever the
                                // panel showed before.
                                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {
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
                            // No printer chosen yet: show searching while this screen or any other
                            // search is running, otherwise the plain not-connected panel and icon.
                            if (mSearchingPrintDevicesBooleaan == true) {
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
                    // Cleared after every what 0, so the immediate-disconnect rule above applies
                    // only to the first update after onCreate set the flag. case 0 has no break
                    // and continues into default, which only breaks.
                    CommonVariables.isFirstTimeEnterCurrentUI = false;
                default:
                    break;
            }
        }
    };

    public ConnectShowHandler connectShowHandler = new ConnectShowHandler();
    public HandlerNew handler = new HandlerNew();

    /*****************************************   end Search Printer   *****************************************************/

    /*****************************************   begin QR Scan   *****************************************************/
    private static final int QRSCANNER = 0;
    private LinearLayout mQRScanLayout;
    private TextView mQRTip;
    /**
     * Connecting dialog shown by HanderNew case 3 and closed by cases 1, 2, 4 and 9;
     * gIsShowQRWifidirectDialog tracks whether it is up so that case 3 never stacks a second one.
     */
    AlertDialog mQRWifidirectDialog;
    /**
     * The last dialog built by initAndshowQRscanDialog; onRequestPermissionsResult dismisses it
     * when location permission is granted while that dialog is showing.
     */
    private Dialog mQRscanTipDialog;
    private Button mScanButton;
    /**
     * Action text in the HanderNew case 6 password dialog; mPassTextTextChange enables it and
     * changes its colour as the two fields are edited.
     */
    TextView mGoOn;
    /**
     * Set up by nfcInit only when CommonVariables.isStartNFC is on. onResume and onPause touch the
     * adapter only when isDeviceSupportNFC is also true, and nfcInit sets that from whether an
     * adapter exists.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private String[][] techLists;
    /*****************************************   end QR Scan   *****************************************************/

    /*****************************************   begin Wifi Direct   *****************************************************/
    private IntentFilter filter;  //意图过滤器
    /**
     * Dialog kinds for showDialog1. GPS_DIALOG opens location settings, RECONNECT_DIALOG offers
     * the printer list, and PERMISSION_DIALOG opens this app's details page in system settings.
     */
    public static final int PERMISSION_DIALOG = 2;
    public static final int GPS_DIALOG = 0;
    public static final int RECONNECT_DIALOG = 1;
    /**
     * Single slot for GlobleDialog instances. showDialog1 and the long-click handler cancel
     * whatever it holds before storing a new one, so at most one dialog is referenced here.
     */
    private Dialog dialog;
    /**
     * Whether the phone's current network needs a password, from
     * CommonFunction.checkIsCurrentWifiHasPassword. It decides between asking for a password (case
     * 6) and sending an empty key straight away through httpPostThread.
     */
    private boolean mConnectedWifiHasPassword;
    private CheckBox mWifiCheck;
    private Button mWifiDirect;
    private EditText mWifiPass;
    private EditText mWifiSSID;
    private Button mWifiSetting;
    /**
     * Lines per TXT page, computed in display from mVisibleHeight and the line spacing.
     */
    private int mLineCount;
    /**
     * Text size and extra gap between lines, both chosen by screen width in onCreate; their sum is
     * the distance between baselines in display.
     */
    private int m_fontSize;
    /**
     * The scanner result kept from onActivityResult for request code 3, so the QR tip dialog
     * buttons and the location permission grant can run receiveQRInfoAndHandle again later with
     * the same data.
     */
    private Intent mData;
    private int mResultCode;
    private int spaceSize;
    /**
     * Page margins in pixels: marginWidth is both the left margin and the x of every drawn line,
     * marginHeight sits above the first line.
     */
    private int marginHeight;
    private int marginWidth;
    /**
     * Drawable area of a page: the size minus a margin on each side. mVisibleWidth is the width
     * FileContent wraps lines to, and mVisibleHeight sets the lines per page.
     */
    private float mVisibleHeight;
    private float mVisibleWidth;
    private ArrayList<FolderItem> lvData;
    /**
     * Paint for TXT pages, built in onCreate with the chosen font size and colour; FileContent
     * also uses it to measure where to wrap lines.
     */
    private Paint mPaint;
    /**
     * Cancelled and cleared in onPause, in onRestart when no search runs, and in
     * searchPrinterDevicesThread when Wi-Fi is found fully disabled.
     */
    private CountDownTimer timer;
    /*****************************************   end Wifi Direct   *****************************************************/

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up this screen: publishes it in CommonVariables, builds the action bar and status
        // panels, picks the page size, fills the document list and wires tap and long-press,
        // creates the progress dialog, clears the temporary print folder and prepares NFC when it
        // is enabled.
        super.onCreate(savedInstanceState);

        // The printer list and scanner checks below pass CommonVariables.gAPPCurrentActivity to
        // checkAllowAccessExpectUI, so it must already point at this activity.
        CommonVariables.gAPPCurrentRunningUI = TAG;

        CommonVariables.activity = this;
        CommonVariables.isFirstTimeEnterCurrentUI = true;

        setContentView(R.layout.layout_searchdocument_listview);
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        // The QR presenter gets the application context for its work and this activity, which
        // implements IMainActivity, for its callbacks.
        mSearchPrinterDevicesPresenterQR = new SearchPrinterDevicesPresenter(getApplicationContext(), this);

        // Marks document printing as the active source and clears the other sources;
        // gIsStartUpFileRendering starts false so the first tap on a document can start a render.
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true; // set flag

        CommonVariables.gIsStartUpFileRendering = false;

        // The action bar goes first, because setPrinterStatus and setPrinterName below use views
        // that both of these methods look up.
        _onCreateInitActionBar();
        _onCreateInitPrinterStatus();

        //返回键
        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
        // The back arrow only finishes this screen; it does not run the render cleanup that
        // onBackPressed runs.
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivitySearchDocumentListView.this.finish();
            }
        });

        // 根据屏幕宽度选择渲染尺寸
        if (CommonVariables.screenWidth > 800)
        {
            // The else-if below covers every width of 800 px or less, so exactly one of these two
            // sizes is always chosen.
            IMAGE_WIDTH = 2481;
            IMAGE_HEIGHT = 3507;
            m_fontSize = 47;// font size
            spaceSize = 11;// line spacing
        } else if (CommonVariables.screenWidth <= 800)
        {
            IMAGE_WIDTH = 1400;
            IMAGE_HEIGHT = 2000;
            m_fontSize = 26;// font size
            spaceSize = 5;// line spacing
        }

        // Worked example on a wide screen: the visible width is 2481 - 2*15 = 2451 px and the
        // visible height is 3507 - 2*20 = 3467 px; on a narrow screen they are 1370 and 1960 px.
        marginWidth = 15;
        marginHeight = 20;
        mVisibleHeight = IMAGE_HEIGHT - marginHeight * 2;
        mVisibleWidth = IMAGE_WIDTH - marginWidth * 2;

        // ---use paint to draw text into bitmap---
        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);

        // 取消进度条对话框时, 停止生成位图
        msgCancelGenBitmap = Message.obtain(handler, new Runnable() {
            public void run() {
                try {
                    // Clears the shared page lists, raises cancelGenBitmap so a TXT render stops
                    // after its current line, asks the PDF thread to stop and drops any queued PDF
                    // path, cancels an Office job and closes the dialog; an exception anywhere
                    // stops the remaining steps and is only logged.
                    CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                    CommonVariables.gPrintFaxPreviewJobPath.clear();
                    CommonVariables.gPrintFaxJobPath.clear();
                    cancelGenBitmap = true;
                    // 线程销毁-PdfBitmapThread && ipsProgressTask
                    pdfBitmapThread.shouldCancel = true;
                    pdfBitmapThread.nextPath = null;
                    if (null != ipsProgressTask) {
                        ipsProgressTask.jobCancel();
                    }
                    progressDlg.dismiss();
                } catch (Exception x) {
                    x.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
        });

        // Initial panel: connected shows the compact connected layout; otherwise the tall
        // not-connected layout, with the printer name when one was chosen before. A running search
        // overrides either choice below.
        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
            setPrinterName();
            setPrinterStatus(PRINTER_STATUS_CONNECTED);//已连接
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        } else {
            if (null != CommonVariables.gAPPCurrentUsePrinterName) {
                setPrinterName();
            }
            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);//未连接
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(PRINTER_STATUS_SEARCHING);//搜索打印机中
        }

        // mListViewDataList is created before it is filled and handed to the adapter, so the
        // adapter and the click handlers share the same list.
        mListView = (ListView) findViewById(R.id.scanimage_folder_listview);
        mListViewDataList = new ArrayList<Map<String, Object>>();
        mNoResultTv = (TextView) findViewById(R.id.no_search_result);

        // 显示搜索到的文件
        if (CommonVariables.gSearchFileList.size() != 0) {
            // The no-result text is visible only when gSearchFileList is empty; INVISIBLE still
            // keeps its space in the layout.
            mNoResultTv.setVisibility(View.INVISIBLE);
        } else {
            mNoResultTv.setVisibility(View.VISIBLE);
        }
        // The loop below reads folderItem.files.get(i) as the entry for gSearchFileList.get(i),
        // which needs addFile to keep exactly one entry per call, in call order.
        FolderItem folderItem = new FolderItem("");
        for (int i = 0; i < CommonVariables.gSearchFileList.size(); i++) {
            folderItem.addFile(new File(CommonVariables.gSearchFileList.get(i).get("filePath")));
        }

        for (int i = 0; i < CommonVariables.gSearchFileList.size(); i++) {
            // docImgId stays 0 when no suffix matches. Matching is done on the lower-cased name,
            // so "Report.PDF" still gets the PDF icon.
            int docImgId = 0;
            // 根据文件后缀选择图标
            String filetype = CommonVariables.gSearchFileList.get(i).get("fileName");
            if (filetype.toLowerCase().endsWith(".doc") || filetype.toLowerCase().endsWith(".docx"))
                docImgId = R.mipmap.type_word;
            else if (filetype.toLowerCase().endsWith(".ppt") || filetype.toLowerCase().endsWith(".pptx"))
                docImgId = R.mipmap.type_ppt;
            else if (filetype.toLowerCase().endsWith(".xls") || filetype.toLowerCase().endsWith(".xlsx"))
                docImgId = R.mipmap.type_xls;
            else if (filetype.toLowerCase().endsWith(".pdf"))
                docImgId = R.mipmap.type_pdf;
            else if (filetype.toLowerCase().endsWith(".txt"))
                docImgId = R.mipmap.type_txt;

            // Each row map carries the icon id, name, full path, date and size; the keys must
            // match the keys array given to SimpleAdapter below.
            Map<String, Object> mapTemp = new HashMap<String, Object>();
            mapTemp.put("DocumentIcon", docImgId);
            mapTemp.put("DocumentName", CommonVariables.gSearchFileList.get(i).get("fileName"));
            mapTemp.put("DocumentPath", CommonVariables.gSearchFileList.get(i).get("filePath"));
            mapTemp.put("DocumentTime", folderItem.files.get(i).getDate());
            mapTemp.put("DocumentSize", folderItem.files.get(i).getSize());
            mListViewDataList.add(mapTemp);
        }
        // keys and ids are paired by position: SimpleAdapter binds the value under keys[k] to the
        // view ids[k] in document_content_list_item, so reordering one array without the other
        // shows values in the wrong views.
        String[] keys = new String[]{"DocumentIcon", "DocumentName", "DocumentPath", "DocumentTime", "DocumentSize"};
        int[] ids = new int[]{R.id.icon_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document_path, R.id.icon_name_for_list_view_in_tabbar_document_time, R.id.icon_name_for_list_view_in_tabbar_document_size};
        mListViewAdapter = new SimpleAdapter(this, mListViewDataList, R.layout.document_content_list_item, keys, ids);
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Any exception from the whole tap path is caught and logged here, so a failed
                // render start does not crash the screen.
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, 触发单击事件前 " + "已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);
                    // One render at a time: taps while gIsStartUpFileRendering is true are logged
                    // and dropped. The flag is cleared again when the file is missing, when a
                    // render ends or fails, and by the Office callbacks for done, fatal error and
                    // cancelled.
                    if (!CommonVariables.gIsStartUpFileRendering) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:" + false + ", 未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");
                        CommonVariables.gIsStartUpFileRendering = true; // 启动文档渲染

                        // 取得点击item的data
                        @SuppressWarnings("unchecked")
                        Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);

                        // The adapter returns the row map from mListViewDataList, so the name and
                        // path come from the same entry that was drawn at this position.
                        mDocumentName = (String) item.get("DocumentName");
                        mDocumentPath = (String) item.get("DocumentPath");

                        CommonVariables.gDocumentName = mDocumentName;
                        CommonVariables.gDocumentPath = mDocumentPath;

                        // The page lists are cleared before any render, so page entries for this
                        // document start from an empty list and the first saved page makes the
                        // size 1.
                        CommonVariables.gPrintFaxPreviewJobPath.clear();
                        CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                        CommonVariables.gPrintFaxJobPath.clear();

                        {
                            File file = new File(mDocumentPath);
                            // A missing file resets the render flag and shows only a message; no
                            // progress dialog is shown and no thread is started.
                            if (!file.exists()) {
                                CommonVariables.gIsStartUpFileRendering = false;
                                new AlertDialog.Builder(ActivitySearchDocumentListView.this).setTitle(getString(R.string.print_File_NotExist_Msg)).setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        return;
                                    }
                                }).show();

                            } else {
                                // Cancelling the dialog sends msgCancelGenBitmap, and touches
                                // outside it are ignored. The key listener below consumes Back
                                // whether or not an Office task exists, so Back never cancels the
                                // dialog; its own cleanup runs only when ipsProgressTask is set.
                                progressDlg.setCancelMessage(msgCancelGenBitmap);
                                progressDlg.setCanceledOnTouchOutside(false);
                                progressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (null != ipsProgressTask) {
                                                CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                                                CommonVariables.gPrintFaxPreviewJobPath.clear();
                                                CommonVariables.gPrintFaxJobPath.clear();
                                                cancelGenBitmap = true;
                                                cancelRendering = true;
                                                CommonVariables.gDialogShowState = false;
                                                // 线程销毁-PdfBitmapThread && ipsProgressTask
                                                if (null != pdfBitmapThread) {
                                                    pdfBitmapThread.shouldCancel = true;
                                                    pdfBitmapThread.nextPath = null;
                                                }
                                                if (null != ipsProgressTask) {
                                                    ipsProgressTask.jobCancel();
                                                }
                                                progressDlg.dismiss();

                                            }
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                // cancelRendering is reset after the dialog is shown, so a cancel
                                // left over from an earlier document does not stop this one from
                                // opening the preview.
                                progressDlg.show();
                                cancelRendering = false;

                                // isCloseActivitySetPrint starts false for this render; the PDF,
                                // TXT and Office paths poll it and stop or skip the preview launch
                                // when the setup screen reports it closed.
                                CommonVariables.currentPrivewFilePosition = -1;
                                CommonVariables.isCloseActivitySetPrint = false;

                                // Word, Excel and PowerPoint suffixes go to DirectOfficeTask.
                                // RunningCount_ActivityTxtDisplay is incremented for each Office
                                // render started here and is not decremented in this class.
                                if (mDocumentName.toLowerCase().endsWith(".doc") || mDocumentName.toLowerCase().endsWith(".docx") || mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx") || mDocumentName.toLowerCase().endsWith(".ppt") || mDocumentName.toLowerCase().endsWith(".pptx")) {
                                    CommonVariables.RunningCount_ActivityTxtDisplay++;
                                    CommonVariables.gIsSupportHighQuality = true;

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' " + "Begin...");
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);

                                    IPSSettings ipsObj = new IPSSettings();

                                    // 带路径的文档名
                                    ipsObj.inputFilePath = mDocumentPath;
                                    // Settings for the renderer: 300 dpi output, one file per
                                    // page, no draft mode.
                                    ipsObj.colorMode = 0;
                                    ipsObj.resolution = 300;
                                    ipsObj.doScanMode = 1;
                                    // Must match the folder DirectOfficeTask creates and the
                                    // prefix processCallback puts in front of each outputFileName,
                                    // or the paths in the shared lists will not point at the
                                    // rendered files.
                                    ipsObj.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                                    ipsObj.outputFileFormat = 0; // 输出格式，0 位图本地文件
                                    // The renderer's resources are expected under
                                    // MainActivity.mResourcesDir in the "do" subfolder.
                                    ipsObj.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                                    ipsObj.isFilePerPage = true;
                                    ipsObj.useDraftMode = false;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + ipsObj.inputFilePath);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + ipsObj.outputFileDirectory);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + ipsObj.resourcesDirectory);
                                    // xls文件渲染所有工作表
                                    if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                                        // Spreadsheets render all sheets, and ipsRenderingFileType
                                        // switches processCallback to its XLS logging branch.
                                        ipsObj.selectAllSheets = true;
                                        ipsRenderingFileType = "XLS";
                                    }
                                    try {
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        CommonVariables.gDialogShowState = true;
                                        // The one-second sleep runs on the UI thread inside the
                                        // tap handler, before the task starts; gDialogShowState is
                                        // already true by then.
                                        Thread.sleep(1000);
                                        // execute() returns the task itself; keeping it in
                                        // ipsProgressTask is what lets the Back handlers and the
                                        // callbacks cancel the job.
                                        ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(ipsObj).execute();
                                    } catch (Exception x) {
                                        x.printStackTrace();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' " + "End...");

                                } else if (mDocumentName.toLowerCase().endsWith(".pdf")) {
                                    CommonVariables.gIsSupportHighQuality = false;
                                    // PdfRenderer exists only from API 21. Older devices send what
                                    // 0 to showAlertDialogHandler instead, which sets the
                                    // not-connected status and shows its message dialog; no render
                                    // thread starts on that path.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // For lower than SDK API 21(android 5.0)

                                        // Use handler to show the alert dialog
                                        showAlertDialogHandler.sendEmptyMessage(0);

                                    } else { // For API 21 or upper versions

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'PDF文档' " + "Begin...");

                                        CommonVariables.gSelectFileType = 3;
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        CommonVariables.gDialogShowState = true;
                                        // cancelSearchFile must be false before the thread starts,
                                        // since PdfBitmapThread runs its loop only while it is
                                        // false.
                                        cancelSearchFile = false;

                                        // The thread starts before nextPath is set. Its loop takes
                                        // nextPath under the same lock; if it finds null first it
                                        // sleeps one second and checks again, so the document is
                                        // picked up at most about a second later.
                                        pdfBitmapThread = new PdfBitmapThread();
                                        pdfBitmapThread.start();

                                        synchronized (pdfBitmapThread) {
                                            pdfBitmapThread.nextPath = mDocumentPath;    // Add the destination document path to nextPath
                                        }

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'PDF文档' " + "End...");
                                    }
                                } else if (mDocumentName.toLowerCase().endsWith(".txt")) {
                                    {
                                        CommonVariables.gIsSupportHighQuality = false;

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'TXT文档' " + "Begin...");
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        CommonVariables.gDialogShowState = true;
                                        cancelSearchFile = false;

                                        // TXT files are drawn by display on this worker thread,
                                        // which keeps the drawing and JPEG writes off the UI
                                        // thread.
                                        final GenBitmapThread thread = new GenBitmapThread(mDocumentPath);
                                        thread.start();

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'TXT文档' " + "End...");
                                    }
                                }
                            }
                        }
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:" + true + ", 已启动文档渲染, 不重复初始化相关参数及调用文档渲染处理流程.");
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 显示文件路径
                DialogBean dialogBean = new DialogBean();
                // The long press shows the full stored path in a one-button GlobleDialog;
                // returning true below consumes the event so no click follows it.
                dialogBean.setCancelable(true);
                dialogBean.setOutCancelable(false);
                dialogBean.setTitle(getString(R.string.path));
                dialogBean.setContent(mListViewDataList.get(position).get("DocumentPath").toString());
                dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                dialogBean.setButtonType(DialogBean.DialogButtonType.OneButton);
                dialogBean.setLayoutResID(R.layout.my_dialog);

                /* 为dialog右侧按钮设置监听器 */
                dialogBean.setListener(new DialogBean.DialogClickListener() {

                    @Override
                    public void onClick(int which) {
                        // which 2 is handled by cancelling the activity's dialog field, the same
                        // code showDialog1 uses for its second action.
                        if (which == 2) {
                            dialog.cancel();
                        }
                    }
                });

                // Any dialog still open in the shared field is cancelled first, so the field only
                // ever refers to the latest one.
                if (null != dialog) {
                    dialog.cancel();
                    dialog = null;
                }
                dialog = new GlobleDialog(ActivitySearchDocumentListView.this, R.style.theme_dialog_alert, dialogBean);
                dialog.show();

                return true;
            }
        });

        // Created here, after the listeners that use it were registered but before any tap can
        // reach them.
        progressDlg = new ProgressDialog(this);
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));

        //删除所生成的临时图片
        try {
            // Entering the screen removes files left in the temporary print folder from an earlier
            // job.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            resetTempFolder();
        } catch (Exception x) {
            x.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");

        }

        // NFC foreground dispatch is prepared only when the app-wide NFC switch is on; onResume
        // and onPause check the same switch.
        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }
	
	/**
	 * Worker that runs display for one TXT file, so drawing and saving pages happen off the UI
	 * thread. A false result from display ends run, and exceptions are only logged.
	 */
	private class GenBitmapThread extends Thread {
		private String filePath = null;

		public GenBitmapThread(Object path) {
			filePath = (String) path;
		}

		/**
		 * The path given to the constructor is cast to String there, so a non-String argument
		 * fails when the thread object is built.
		 */
		public void run() {
			try {
				if (!display(filePath))
					return;
			} catch (Exception x) {
				x.printStackTrace();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			}
		}
	}


    @Override
    protected void onResume() {
        // Re-publishes this activity in CommonVariables each time it returns to the front, then,
        // once per app entry, checks the saved printer hotspot, and turns on NFC dispatch when
        // enabled.
        super.onResume();

        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        // Runs only when no Wi-Fi setting dialog is showing, no printer Wi-Fi setup is in progress
        // and gIsAlreadyInApp is false; setting it true here makes the check run once until onStop
        // clears it.
        if (!CommonVariables.gSettingWifiDialogShowing && !CommonVariables.gIsSettingPrinterWifi && !CommonVariables.gIsAlreadyInApp){
            CommonVariables.gIsAlreadyInApp = true;
            SharedPreferences prefs =  getSharedPreferences("PrinterConnectInfo", Context.MODE_PRIVATE);
            String name = prefs.getString("PrinterSSid", "");
            String pass = prefs.getString("PrinterPass", "");

            // Decision with saved hotspot "P": system SSID null or placeholder and not COMPLETED,
            // mode 1; on "P" but not COMPLETED, mode 1; on "P" and COMPLETED, no dialog; on
            // another network and not COMPLETED, mode 1; on another network and COMPLETED, mode 2.
            if (!name.equals("")){
                // With no saved SSID, Wi-Fi disabled, or Wi-Fi still turning on or off, no dialog
                // is offered at all.
                if (CommonVariables.gWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED){
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
                        if (CommonVariables.gSystemCurrentSSID != null){
                            // Placeholder SSIDs count as unknown: the empty string, anything
                            // containing "unknown ssid", and anything containing "0x" in any
                            // letter case.
                            if (CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("")
                                    && !CommonVariables.gSystemCurrentSSID.contains("unknown ssid")
                                    && !((CommonVariables.gSystemCurrentSSID).toLowerCase().contains("0x"))){
                                // The saved name is compared with the filtered system SSID, so
                                // filterString must produce the same form that was stored in
                                // PrinterConnectInfo.
                                if (name.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))){
                                    if (!(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()).equals("COMPLETED".toLowerCase())){
                                        CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                                    }
                                }else{
                                    if (!(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()).equals("COMPLETED".toLowerCase())){
                                        CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                                    }else{
                                        CommonFunction.showExchangeToAPDialog(this, name, pass, 2);
                                    }
                                }
                            }else{
                                if (!(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()).equals("COMPLETED".toLowerCase())){
                                    CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                                }
                            }
                        }else{
                            CommonFunction.showExchangeToAPDialog(this, name, pass, 1);
                        }
                    }
                }
            }
        }

        // Foreground dispatch sends matching tags to this activity while it is in front; onPause
        // turns it off again under the same condition.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    /**
     * Looks up the action bar views and wires three entry points: the QR button, the QR tip text,
     * which just clicks that button, and the printer view, which starts a search or offers a
     * reconnect.
     */
    private void _onCreateInitActionBar(){
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = (ImageButton) findViewById(R.id.actionbar_help_btn);
        mQRTip = (TextView) findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);

        mQRButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gCurrentSystemWiFiState is read straight after queryWifiStateThread returns;
                // with Wi-Fi off, the system Wi-Fi settings dialog is shown instead of the
                // scanner.
                CommonFunction.queryWifiStateThread(ActivitySearchDocumentListView.this);

                if (CommonVariables.gCurrentSystemWiFiState){
                    CommonVariables.gSettingWifiDialogShowing = false;

                    // From API 23 the camera permission is checked at run time. If it is missing
                    // it is requested with code 0, and onRequestPermissionsResult opens the
                    // scanner after a grant; permissionReadExternalStorage holds the CAMERA check
                    // result here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 检查该权限是否已经获取
                        int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivitySearchDocumentListView.this, Manifest.permission.CAMERA);
                        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                        if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActivitySearchDocumentListView.this, new String[]{Manifest.permission.CAMERA}, 0);
                        }else{
                            // checkAllowAccessExpectUI decides whether the scanner screen may
                            // open; when it returns true mQRButtonBoolean is cleared.
                            if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")){
                                CommonVariables.mQRButtonBoolean = false;
                            }
                        }
                    }else{
                        if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")){
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    }
                }else {
                    // Wi-Fi off: the user is sent to the system Wi-Fi settings dialog and the
                    // scanner is not opened.
                    CommonFunction.showSystemWifiSettingDia(ActivitySearchDocumentListView.this);
                }


            }
        });

        mQRTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQRButton.performClick();
            }
        });

        // The printer view refreshes the local searching flag from the global search count first,
        // so a tap while any search runs does nothing.
        mPrinterViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String TAG_CurrentMethod = CommonFunction.getClassNameAndMethodNameAndLineNumberInfo();
                PrintLogCat.printLogCat(TAG_CurrentMethod + "mPrinterViewLayout click.");
                PrintLogCat.printLogCat(TAG_CurrentMethod +"是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);

                PrintLogCat.printLogCat(TAG_CurrentMethod +"是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                if (CommonVariables.gSearchingPrintDevicesCount > 0){
                    mSearchingPrintDevicesBooleaan = true;
                }else{
                    mSearchingPrintDevicesBooleaan = false;
                }

                if (mSearchingPrintDevicesBooleaan == false) {
                    PrintLogCat.printLogCat(TAG_CurrentMethod + "启动搜索打印机功能.");

                    // From API 23, location services must be on and coarse location granted before
                    // the printer list opens: location off shows GPS_DIALOG, a missing permission
                    // is requested with code 0 and handled in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(!Util.isOPen(ActivitySearchDocumentListView.this)){
                            //提示用户打开GPS服务
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                            showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip), GPS_DIALOG);
                        }else{
                            // 检查该权限是否已经获取
                            int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivitySearchDocumentListView.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                            System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                            if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ActivitySearchDocumentListView.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                            } else {
                                // When a printer in mode 1 is already in use, a reconnect prompt
                                // naming a known gCurrentSSID is shown instead of the printer list.
                                if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                    // The reconnect prompt needs a connected mode 1 printer, a
                                    // real gCurrentSSID (not "<unknown ssid>", not empty, no "0x")
                                    // and a COMPLETED system connection; otherwise the printer
                                    // list opens directly.
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                            && !CommonVariables.gCurrentSSID.equals("<unknown ssid>")
                                            && !CommonVariables.gCurrentSSID.equals("")
                                            && !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                            && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                                    }else{
                                        // Opening the printer list counts as a search: the global
                                        // count goes up by one and gIsRefresh is set.
                                        // mSearchingPrintDevicesBooleaan is set and cleared back
                                        // to back, so it ends false.
                                        if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                            // 正在搜索打印机功能
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }
                                }else{
                                    if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                        // 正在搜索打印机功能
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            }
                        }
                    }else {
                        // Below API 23 the same reconnect-or-list choice is made without the
                        // location and permission checks.
                        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 1
                                    && !CommonVariables.gCurrentSSID.equals("<unknown ssid>")
                                    && !CommonVariables.gCurrentSSID.equals("")
                                    && !CommonVariables.gCurrentSSID.toLowerCase().contains("0x")
                                    && CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                showDialog1(R.string.tips_msg, getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2), RECONNECT_DIALOG);
                            }else{
                                if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                    // 正在搜索打印机功能
                                    mSearchingPrintDevicesBooleaan = true;
                                    CommonVariables.gSearchingPrintDevicesCount++;
                                    CommonVariables.gIsRefresh = true;
                                    mSearchingPrintDevicesBooleaan = false;
                                }
                            }
                        }else{
                            // This branch only increments the count and sets gIsRefresh;
                            // mSearchingPrintDevicesBooleaan ends false as in the other branches.
                            if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                // 正在搜索打印机功能
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the status panels and makes the add-printer panel act like the printer view and the
     * QR panel act like the QR button, by forwarding their clicks.
     */
    private void _onCreateInitPrinterStatus(){
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);
        mSearchingTv = findViewById(R.id.printer_status_searching_tv);
        mPrinterStatusConnectedLayout2 = findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = findViewById(R.id.app_function_layout);

        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);

        // Taps on the not-connected panel are caught here and do nothing, so they do not reach
        // views behind it.
        mPrinterStatusNotConnectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mSearchPrinterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPrinterViewLayout.performClick();
            }
        });

        mQRScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQRButton.performClick();
            }
        });
    }

    /**
     * 连接打印机状态
     *0，未连接
     * 1，正在搜索
     */
    public void setPrinterStatus(int status){
        // Hides all four panels first, so for the values 0 to 3 exactly one is visible afterwards;
        // any other value leaves all four hidden. The searching panel is hidden with GONE, the
        // others with INVISIBLE, which keeps their space.
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams)mPrinterStatusLayout.getLayoutParams();

        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.GONE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

        // The searching animation controller is rebuilt with autoplay on every call, whatever
        // status is being set.
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.printer_status_searching_iv);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true) //自动播放gif动画
                .setUri(Uri.parse("res://"+getPackageName()+"/2130837630")) //设置uri
                .build();
        draweeView.setController(controller);

        // NOT_CONNECTED and NOT_CONNECTED2 grow the status area to 144 dp and show the function
        // layout; CONNECTED shrinks it to 54 dp and removes that layout; SEARCHING changes neither
        // height nor function layout.
        switch (status) {
            case PRINTER_STATUS_SEARCHING:
                mPrinterStatusSearchingLayout.setVisibility(View.VISIBLE);
                break;
            // Only this case also forces the whole status area visible.
            case PRINTER_STATUS_NOT_CONNECTED:
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
                mLayoutParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mLayoutParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                mPrinterStatusLayout.setVisibility(View.VISIBLE);
                break;
            case PRINTER_STATUS_CONNECTED:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
                mLayoutParams.height = DensityUtils.dp2px(this, 54);
                mPrinterStatusLayout.setLayoutParams(mLayoutParams);
                mConnectingPirnterLayout.setVisibility(View.GONE);
                break;     
            case PRINTER_STATUS_NOT_CONNECTED2:
                mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
                mLayoutParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mLayoutParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                break;      
        }
    }

    @Override
    protected void onPause() {
        // Cancels the timer and turns NFC foreground dispatch off under the same condition
        // onResume used to turn it on; Android requires dispatch to be disabled before the
        // activity leaves the foreground.
        super.onPause();
        if (timer != null){
            timer.cancel();
            timer = null;
        }

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from another screen: re-registers this screen's name and redraws the status.
        // A running search shows the searching panel; otherwise the connected or not-connected
        // panel is drawn from the global status.
        super.onRestart();

        CommonVariables.gAPPCurrentRunningUI = TAG;

        if (CommonVariables.gSearchingPrintDevicesCount > 0){
            setPrinterStatus(PRINTER_STATUS_SEARCHING);
        }else{
            // gSearchingPrintTime is reset to 11000 ms only when a timer existed and was cancelled
            // here.
            if (timer != null){
                timer.cancel();
                timer = null;
                CommonVariables.gSearchingPrintTime = 11000L;
            }
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                setPrinterStatus(PRINTER_STATUS_CONNECTED);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                setPrinterName();

                // A pending gConnectedToast is turned into gAlreadyConnected once, here, and then
                // cleared.
                if (CommonVariables.gConnectedToast){
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            }else{
                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs only when a DirectOfficeTask exists, and finish() is called either way.
        // progressDlg is dereferenced here, so it must be set whenever ipsProgressTask is.
        super.onBackPressed();

        // Same cleanup as the progress dialog's Back handler: clear the shared page lists, raise
        // both cancel flags and the dialog state, ask the PDF thread to stop and cancel the Office
        // job. It runs only while ipsProgressTask is set, which jobCancel clears after a finished
        // Office render.
        if(ipsProgressTask != null){
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            CommonVariables.gPrintFaxJobPath.clear();
            cancelGenBitmap = true;
            cancelRendering = true;
            CommonVariables.gDialogShowState = false;
            if (pdfBitmapThread != null) {
                pdfBitmapThread.shouldCancel = true;
                pdfBitmapThread.nextPath = null;//置空
            }
            if(ipsProgressTask != null){
                ipsProgressTask.jobCancel();
            }
            progressDlg.dismiss();
        }
        finish();
    }

    //设置打印机内容
    public void setPrinterName() {
        // Shows two lines, a label and the IP or MAC. Modes 0 and 2 use the printer name; any
        // other mode uses the Wi-Fi SSID. With no printer name nothing changes, so the previous
        // text stays.
        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
            // For mode 1 and an SSID of at most 16 characters, the SSID is shown unchanged.
            if(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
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
                    // Longer SSIDs that start with "DIRECT-" in any case lose their first 10
                    // characters, e.g. "DIRECT-ab-PrinterXYZ" (20 characters) shows as
                    // "PrinterXYZ"; longer SSIDs without that prefix are shown whole.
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
     * 将文本文件逐页绘制为位图并保存
     *
     * @param fileName
     */
    private synchronized boolean display(String fileName) {
        // Draws a text file onto fixed-size white pages and saves each page as a JPEG through
        // saveBitmap. Returns false when the file cannot be opened or the render was cancelled,
        // and true otherwise, including when an exception reaches the outer catch. The method is
        // synchronized on the activity; canDisplay is set false on entry and back to true,
        // followed by notify, before the normal and open-failure returns.
        try {
            //数据初始化
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            if (!canDisplay) {
                try {
                    // wait on the activity's monitor releases the lock until notify is called at
                    // the end of a render.
                    super.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            } else {
                canDisplay = false;
            }

            /**清除临时附件文件夹残留数据*/
            resetTempFolder();

            // The shared lists were just emptied by resetTempFolder, which is what makes page 0
            // the first entry and triggers the preview launch. cancelGenBitmap is cleared so an
            // earlier cancel does not stop this file.
            cancelGenBitmap = false;
            int size = m_fontSize;

            // Distance between baselines. Wide screens: 47 + 11 = 58 px, giving (int)(3467 / 58) =
            // 59 lines per page; narrow screens: 26 + 5 = 31 px and (int)(1960 / 31) = 63 lines.
            int lineSpace = size + spaceSize;

            mLineCount = (int) (mVisibleHeight / (lineSpace));

            int x = marginWidth;
            int startY = marginHeight;
            int bottomLimit = mLineCount;
            // 创建画布
            String line = null;
            int[] colors = null;
            Bitmap bitmap = null;
            Bitmap bmp = null;
            Canvas canvas = null;
            try {
                // FileContent detects the charset and wraps long lines to the visible width; open
                // returns false instead of throwing when the file cannot be read.
                FileContent fileContent = new FileContent();
                if (fileContent.open(fileName)) {
                    // shouldPage starts at 1 and is raised before each save, so saved pages get
                    // the indexes 0, 1, 2 and so on through shouldPage - 2.
                    int shouldPage = 1;
                    while (true) {
                        // 每页从顶部边距重新开始
                        startY = marginHeight + lineSpace;
                        // Each page starts its first baseline at marginHeight + lineSpace, e.g. 20
                        // + 58 = 78 px, since drawText's y is the baseline and a line needs room
                        // above it; n counts lines drawn on this page.
                        int n = 0;
                        // A new white page each pass: 2481 * 3507 = 8,700,867 ints, about 34.8 MB
                        // for the array alone, plus one bitmap and its copy of the same size.
                        colors = new int[IMAGE_WIDTH * IMAGE_HEIGHT];
                        Arrays.fill(colors, 0xFFFFFFFF);
                        bitmap = Bitmap.createBitmap(colors, IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
                        // Bitmap.createBitmap from an int array returns an immutable bitmap, so a
                        // mutable copy is needed before a Canvas can draw on it.
                        bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        canvas = new Canvas(bmp);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(int[])colors 内存释放..");
                        // The explicit collection requests ask the VM to reclaim the previous
                        // page's memory before drawing starts.
                        Runtime.getRuntime().gc();
                        System.gc();
                        while ((cancelGenBitmap==false) && ((line = fileContent.readLine()) != null)) {
                            canvas.drawText(line, x, startY, mPaint);
                            startY += lineSpace;

                            n++;
                            if (n % bottomLimit == 0)
                                break;
                        }

                        // The first page is always saved, so an empty file gives one blank 0.jpg;
                        // later pages are saved only with at least one line. A file of 118 wrapped
                        // lines on a wide screen fills pages 0 and 1, and the third pass reads
                        // null with n = 0 and saves nothing.
                        shouldPage++;

                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                        //将位图数据存入硬盘
                        if (n > 0 || shouldPage == 2)
                            saveBitmap(bmp, shouldPage - 2);

                        // Both bitmaps are recycled after every page because each pass allocates
                        // new ones; saveBitmap has already written the JPEG by this point.
                        if (bitmap != null) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bmp 内存释放..");
                            bitmap.recycle();
                            Runtime.getRuntime().gc();
                            System.gc();
                        }

                        if (bmp != null) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bitmap 内存释放..");
                            bmp.recycle();
                            Runtime.getRuntime().gc();
                            System.gc();
                        }

                        // Stops after the last line or on cancel and closes the reader here.
                        if (line == null || cancelGenBitmap) {
                            fileContent.reader.close();
                            if(cancelGenBitmap){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释TXT文档结束(手动结束) cancelGenBitmap:"+String.valueOf(cancelGenBitmap));
                            }else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释TXT文档结束(正常结束) cancelGenBitmap:"+String.valueOf(cancelGenBitmap));
                            }
                            break;
                        }
                    }
                } else {
                    // Open failure: release the gate, wake any waiting caller, clear the render
                    // flag so a new tap is accepted, and close the progress dialog.
                    canDisplay = true;
                    super.notify();
                    CommonVariables.gIsStartUpFileRendering = false;
                    progressDlg.dismiss();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }

            // gIsDocumentLoadingDone is set and the render flag cleared even after a cancel; only
            // the return value tells a cancel apart.
            boolean flag = true;
            if (cancelGenBitmap)
                flag = false;
            canDisplay = true;
            super.notify();
            CommonVariables.gIsDocumentLoadingDone = true;
            CommonVariables.gIsStartUpFileRendering = false;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
            return true;
        }
    }

    /**
     * Guesses a file's charset with the chardet nsDetector. Returns null when every block read was
     * ASCII, so FileContent uses the platform default; otherwise returns the name from the
     * detector's last Notify call, or "GBK" if it never called Notify.
     */
    private String encoding_jchardet(String fname) throws IOException {	
      
    	final FileInputStream f = new FileInputStream(fname);  	
    	byte[] buf = new byte[1024];
        // The field is reset before each run so a charset found for an earlier file is not
        // returned for this one.
        m_encoding = "GBK";
        nsDetector det = new nsDetector(0);
        det.Init(new nsICharsetDetectionObserver() {
            @Override
            public void Notify(String charset) {
                // The detector reports its guess through this callback, which writes the shared
                // field that the method returns at the end.
                m_encoding = charset;
            }
        });
        int len;
        boolean done = false;
        boolean isAscii = true;

        // Reads 1 KB blocks. The ASCII test stops once a block holds a non-ASCII byte, and from
        // that block on DoIt is fed until it reports done; later blocks are still read but not
        // fed.
        while ((len = f.read(buf, 0, buf.length)) != -1) {
            // Check if the stream is only ascii.
            if (isAscii) 
                isAscii = det.isAscii(buf, len);

            // DoIt if non-ascii and not done yet.
            if (!isAscii && !done)
                done = det.DoIt(buf, len, false);
        }
        // DataEnd ends the input and Reset clears the detector; the stream is closed after both.
        det.DataEnd();
        det.Reset();
        f.close();

        if (isAscii) {
            return null;
        }else{
            return m_encoding;
        }
    }

    /**
     * 清除临时附件文件夹残留数据
     */
    private void resetTempFolder(){
        // Clears the three shared page lists and, when the PrintFaxJobFile folder exists, runs
        // deleteFile on it and then mkdir. When the folder does not exist, nothing is created.
        try{
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Clearing these lists is what makes the next saved page the first entry, which
            // saveBitmap and processCallback use to decide when to open the setup screen.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();//分页后存储的bitmap
            CommonVariables.gPrintFaxPreviewJobPath.clear();//jobID+附件名称
            CommonVariables.gPrintFaxJobPath.clear();//jobID+附件名称

            // Only PrintFaxJobFile is cleaned here; saveBitmap overwrites the N.jpg files in the
            // Office folder by page index.
            String gPowerScanAndCopyStorePath = "/storage/emulated/0/PANTUM/Office";
            new File(gPowerScanAndCopyStorePath);
            String printFaxJobFilePath = "/storage/emulated/0/PANTUM/PrintFaxJobFile";
            File delPrintFaxJobFile = new File(printFaxJobFilePath);//删除之前已经存在的文件夹及文件
            if(delPrintFaxJobFile.exists()){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(delPrintFaxJobFile);//删除打印附件临时文件夹

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                // deleteFile leaves a folder that had entries in place, so mkdir then changes
                // nothing; the check that follows reports success whenever the folder exists.
                delPrintFaxJobFile.mkdir();//创建打印附件临时文件夹

                if(delPrintFaxJobFile.exists()){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                }else{
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * 级联删除文件
     * @param fileName 文件所在路径
     */
    public void deleteFile(File fileName) {
        // Recursive delete. Files, empty directories and directories whose listing returns null
        // are deleted; a directory with entries has its entries processed but is not deleted
        // itself. Example: for A containing b.txt and C, with C containing d.txt, b.txt and d.txt
        // are deleted and C and A remain.
        try{
            // A path that does not exist returns at once, which also covers a file removed while
            // its parent was being listed.
            if(!fileName.exists()){
                return;
            }
            try{
                if (fileName.isFile()) {
                    fileName.delete();
                    return;
                } else if (fileName.isDirectory()) {
                    File files[] = fileName.listFiles();
                    if (files == null) {
                        fileName.delete();
                        return;
                    }
                    if (files.length == 0) {
                        fileName.delete();
                        return;
                    }
                    for (File file : files) {
                        deleteFile(file);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
            }
        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
        }
    }

    /**
     * 加载提示框
     */
    private void ShowProgressDlgError() {
        // Shows the file error title with one cancel button. It is reached through handler what 2,
        // so it runs on the main thread even when a worker thread found the failure.
        try{
            AlertDialog.Builder mErrorWindow = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setTitle(this.getString(R.string.print_FileError_Msg)).setNeutralButton(this.getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mErrorWindow.show();
        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /** 
     * 检查并打开GPS网络 
     */
    public void openGPS() {
        // When the GPS provider is off, opens the system location settings with request code 0;
        // onActivityResult acts only on RESULT_OK, so returning from settings normally changes
        // nothing there.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager locationManager = (LocationManager) ActivitySearchDocumentListView.this.getSystemService(Context.LOCATION_SERVICE);

        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        }else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            //设置完成后返回原来的界面
            startActivityForResult(i,0);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * 提示框
     * @param Title 标题
     * @param Message 内容
     */
    public void showDialog(int Title, String Message, final int type){
        // Platform alert with OK and Cancel. OK with type 0 checks GPS and opens location
        // settings; type 1 starts a printer search; any other type only closes the dialog.
        AlertDialog.Builder Builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
        Builder.setTitle(Title);
        Builder.setMessage(Message);
        Builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type){
                    case 0: //GPS
                        openGPS();
                        break;
                    case 1:
                        // Status, flag and count are set before the thread starts so the searching
                        // panel appears at once; searchPrinterDevicesThread resets the count when
                        // it ends or when Wi-Fi stays off.
                        setPrinterStatus(PRINTER_STATUS_SEARCHING);
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;
                        try{
                            new searchPrinterDevicesThread().start();//扫描线程开启
                        }catch (Exception e){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        Builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Builder.create().show();
    }

    /**
     * 提示框
     * @param Title 标题
     * @param Message 内容
     */
    public void showDialog1(int Title, final String Message, final int type) {
        // Builds a two-button GlobleDialog. For RECONNECT_DIALOG the left button reads OK and the
        // right Cancel; for GPS and permission dialogs the left reads Cancel and the right holds
        // the action.
        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(true);
        dialogBean.setOutCancelable(false);
        dialogBean.setTitle(getString(Title));
        dialogBean.setContent(Message);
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

        // RECONNECT_DIALOG swaps the labels, which matches the listener: for that type viewID 0
        // opens the printer list and viewID 2 only cancels.
        if(type == RECONNECT_DIALOG){
            dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
        }else{
            dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
        }
        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        dialogBean.setLayoutResID(R.layout.my_dialog);

        // viewID 0 and 2 are handled and any other value is ignored. For GPS and permission
        // dialogs 0 cancels, and 2 opens location settings or this app's details settings.
        dialogBean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int viewID) {
                switch (viewID) {
                    // dialog is the activity field, so this closes the GlobleDialog stored last,
                    // which is this one unless another was shown since.
                    case 0:
                        if(type == RECONNECT_DIALOG){
                            // If the printer list cannot be opened the reconnect dialog stays up.
                            if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                dialog.dismiss();
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;
                            }
                        }else{
                            dialog.cancel();
                        }

                        break;
                    case 2:
                        dialog.dismiss();
                        switch (type){
                            case GPS_DIALOG:
                                openGPS();
                                break;
                            case PERMISSION_DIALOG:
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(intent);
                                break;
                            case RECONNECT_DIALOG:
                                dialog.cancel();
                                break;
                        }
                        break;
                }
            }
        });
        // Any open GlobleDialog is cancelled before the new one replaces it in the shared field.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(ActivitySearchDocumentListView.this, R.style.theme_dialog_alert, dialogBean);
        dialog.show();
    }

    /**
     * Writes one page as a quality-100 JPEG named by its index, appends the same path to both
     * shared lists, and on the first entry may open the print or fax setup screen and insert a
     * history row. An exception, including a failed write, is logged and the page is not added.
     */
    private void saveBitmap(Bitmap b, int iCounter) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Index 0 is written as /storage/emulated/0/PANTUM/Office/0.jpg; the Office folder
            // must already exist, since FileOutputStream does not create it.
            FileOutputStream out = new FileOutputStream("/storage/emulated/0/PANTUM/Office/" + String.valueOf(iCounter) + ".jpg");
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            // Both lists always get the same path in the same order, so an index means the same
            // page in each.
            CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + String.valueOf(iCounter) + ".jpg");
            CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + String.valueOf(iCounter) + ".jpg");

            // 这个判断和添加历史记录代码有关
            if (CommonVariables.gPrintFaxPreviewJobPath.size() == 1) {
                // Only the first entry (list size 1) reaches this block, so later pages just
                // extend the lists. PDF pages are saved from index 1 and TXT pages from index 0,
                // but either way the first saved page makes the size 1.
                String strAddHisFileInfo = null;
                if (mDocumentName.toLowerCase().endsWith(".pdf")) {
                    // PDF pages saved from the PDF worker skip the launch when that worker has
                    // been told to stop or cancelSearchFile is set; comparing the current thread
                    // with pdfBitmapThread limits these checks to that worker.
                    if (Thread.currentThread() == pdfBitmapThread && pdfBitmapThread.shouldCancel == true) {
                    } else if (Thread.currentThread() == pdfBitmapThread && cancelSearchFile == true) {
                    } else if (CommonVariables.isCloseActivitySetPrint != true && CommonVariables.ActivitySetPrintRunning != true) {
                        // Five passes over the close flag; any pass that sees
                        // isCloseActivitySetPrint sets cancelSearchFile, which blocks the launch
                        // below and, for a PDF, ends the worker loop.
                        for (int j = 0; j < 5; j++) {
                            if (CommonVariables.isCloseActivitySetPrint == true || (CommonVariables.gDialogShowState == true)) {
                            }

                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                cancelSearchFile = true;
                                CommonVariables.isCloseActivitySetPrint = true;
                            }
                        }

                        // The screen opens only when none of the close or cancel flags is set.
                        // gCurrentMainMenu 0 opens ActivityFuncPrint and records "Print", 2 opens
                        // ActivityFuncFax and records "Fax"; any other value opens nothing and
                        // records a null service name.
                        if (CommonVariables.ActivitySetPrintRunning != true && CommonVariables.isCloseActivitySetPrint != true && (cancelSearchFile != true)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                            if (CommonVariables.gCurrentMainMenu == 0) {
                                Intent intent = new Intent(this, ActivityFuncPrint.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Print";
                            } else if (CommonVariables.gCurrentMainMenu == 2) {
                                Intent intent = new Intent(this, ActivityFuncFax.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Fax";
                            }

                            // Set before the insert, so no later first-page event for this render
                            // opens a second setup screen.
                            CommonVariables.ActivitySetPrintRunning = true;

                            // 插入历史记录
                            myCustomDBHelp = new CustomDatabaseHelper(this);
                            // The history row stores the service name, the document name and path,
                            // and the current time formatted as yyyy-MM-dd HH:mm:ss.
                            mySQL = myCustomDBHelp.getWritableDatabase();
                            mLatestTime = "" + formatter.format(new Date(System.currentTimeMillis()));
                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, strAddHisFileInfo, mDocumentName, mDocumentPath, mLatestTime);

                            // The progress dialog is dismissed only when the setup screen was
                            // opened here; otherwise it stays up until another path closes it.
                            progressDlg.dismiss();
                            mySQL.close();
                        }
                    }
                } else if (mDocumentName.toLowerCase().endsWith(".txt")) {
                    // TXT uses the same five-pass check and launch as PDF, without the PDF worker
                    // tests.
                    if (CommonVariables.isCloseActivitySetPrint != true && CommonVariables.ActivitySetPrintRunning != true) {
                        for (int j = 0; j < 5; j++) {
                            if (CommonVariables.isCloseActivitySetPrint == true || (CommonVariables.gDialogShowState == true)) {
                            }

                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                cancelSearchFile = true;
                                CommonVariables.isCloseActivitySetPrint = true;
                            }
                        }
                        if (CommonVariables.ActivitySetPrintRunning != true && CommonVariables.isCloseActivitySetPrint != true && (cancelSearchFile != true)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面, gPrintFaxPreviewJobPath.Size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                            if (CommonVariables.gCurrentMainMenu == 0) {
                                Intent intent = new Intent(this, ActivityFuncPrint.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Print";
                            } else if (CommonVariables.gCurrentMainMenu == 2) {
                                Intent intent = new Intent(this, ActivityFuncFax.class);
                                intent.putExtra("isDoc", true);
                                startActivity(intent);
                                strAddHisFileInfo = "Fax";
                            }

                            CommonVariables.ActivitySetPrintRunning = true;

                            // 插入历史记录
                            myCustomDBHelp = new CustomDatabaseHelper(this);
                            mySQL = myCustomDBHelp.getWritableDatabase();
                            mLatestTime = "" + formatter.format(new Date(System.currentTimeMillis()));
                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, strAddHisFileInfo, mDocumentName, mDocumentPath, mLatestTime);

                            progressDlg.dismiss();
                            mySQL.close();
                        }
                    }
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * Renders each page of a PDF with PdfRenderer, scaled so the short side is 2500 px, and saves
     * it through saveBitmap with index i + 1. Returns false for an empty or missing file, an
     * out-of-memory page bitmap or any exception; returns true after the last page or after a
     * close or cancel request stops the loop.
     */
    private boolean covertpdftoimg(String fname) {
        try {
            // The display size is read into outSize, but the page size below is fixed by the 2500
            // px rule rather than by the screen.
            Display display = getWindowManager()
                    .getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);

            PdfRenderer pdfRenderer = null;
            PdfRenderer.Page currentPage = null;
            ParcelFileDescriptor fileDescriptor = null;
            Bitmap bitmap = null;
            File f = null;
            f = new File(fname);

            // File.length() is 0 for a missing file as well, so both cases end here before the
            // renderer is opened.
            if (f.length() <= 0) {
                return false;
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Opened read-only; the renderer and the descriptor are both closed on every
                    // exit from the loop below.
                    fileDescriptor = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                    pdfRenderer = new PdfRenderer(fileDescriptor);

                    // The loop has no end test in its header; the page-count check at the top of
                    // each pass is what ends it after the last page.
                    for (int i = 0; ; i++) {
                        // 所有页处理完毕后关闭
                        if (i >= pdfRenderer.getPageCount()) {
                            pdfRenderer.close();
                            fileDescriptor.close();
                            break;
                        }

                        // Checked before each page: a closed setup screen clears the flag and
                        // stops rendering. Pages saved so far stay in the shared lists.
                        if (CommonVariables.isCloseActivitySetPrint == true) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "CommonGlobalData.isCloseActivitySetPrint:true 关闭打印设置界面");
                            CommonVariables.isCloseActivitySetPrint = false;
                            pdfRenderer.close();
                            fileDescriptor.close();
                            break;
                        }

                        // A cancel from the UI thread or cancelSearchFile also stops before the
                        // next page; shouldCancel is a plain field written by the Back and cancel
                        // handlers.
                        if (pdfBitmapThread.shouldCancel == true || cancelSearchFile == true) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "pdfBitmapThread.shouldCancel == true");
                            pdfRenderer.close();
                            fileDescriptor.close();
                            break;
                        }

                        // Starting values for a square page, which takes the else branch below and
                        // stays 2500 by 2500.
                        int W = 2500;
                        int H = 2500;
                        // Use `openPage` to open a specific page in PDF.
                        currentPage = pdfRenderer.openPage(i);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "currentPage.width:" + currentPage.getWidth() + ", currentPage.getHeight:" + currentPage.getHeight());

                        // 短边固定为2500，长边按页面比例缩放
                        if (currentPage.getWidth() < currentPage.getHeight()) {
                            // A portrait A4 page of 595 x 842 points gives W = 2500 and H =
                            // (int)(842 / 595 * 2500) = 3537; a landscape 842 x 595 page gives H =
                            // 2500 and W = 3537.
                            W = 2500;
                            H = (int) (((double) currentPage.getHeight() * 1.0 / (double) currentPage.getWidth()) * (double) W);
                        } else {
                            H = 2500;
                            W = (int) (((double) currentPage.getWidth() * 1.0 / (double) currentPage.getHeight()) * (double) H);
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "width:" + W + ", height:" + H);

                        // 只有尺寸变化时才创建bitmap，否则复用上一页的bitmap
                        if (bitmap == null || bitmap.getWidth() != W || bitmap.getHeight() != H) {
                            // The bitmap is reused while page sizes stay the same, so a document
                            // of equal pages allocates one bitmap of about 35 MB at 2500 x 3537.
                            try {
                                bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
                            } catch (OutOfMemoryError err) {
                                // Out of memory on allocation closes the page, renderer and
                                // descriptor and returns false, so PdfBitmapThread shows the file
                                // error dialog; pages saved earlier stay listed.
                                currentPage.close();
                                pdfRenderer.close();
                                fileDescriptor.close();
                                return false;
                            }
                        }

                        // White fill gives each page a white background and clears the previous
                        // page when the bitmap is reused.
                        bitmap.eraseColor(Color.WHITE);
                        // With no clip and no transform PdfRenderer scales the whole page to the
                        // bitmap; print mode renders for printing rather than screen display.
                        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                        // bitmap如果为横向，旋转90度
                        if (W < H) {
                            // Portrait pages are saved as they are; landscape and square pages go
                            // through adjustBitmapRotation, so a 3537 x 2500 page is saved as 2500
                            // x 3537.
                            saveBitmap(bitmap, i + 1);
                        } else {
                            saveBitmap(adjustBitmapRotation(bitmap, 90), i + 1);
                        }
                        // PdfRenderer allows only one open page at a time, so each page is closed
                        // before the next openPage.
                        currentPage.close();
                    }//处理每一页结束的
                }
            } catch (Exception e) {
                // Each resource is closed in its own try so one failing close does not skip the
                // others.
                try {
                    if (currentPage != null) currentPage.close();
                } catch (Exception x) {
                    x.printStackTrace();
                }
                try {
                    if (pdfRenderer != null) pdfRenderer.close();
                } catch (Exception x) {
                    x.printStackTrace();
                }
                try {
                    if (fileDescriptor != null) fileDescriptor.close();
                } catch (Exception x) {
                    x.printStackTrace();
                }
                // Any rendering exception raises cancelSearchFile, which also ends
                // PdfBitmapThread's loop.
                cancelSearchFile = true;
                e.printStackTrace();
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return false;
        }
    }

    /**
     * Returns a new bitmap with width and height swapped and b drawn rotated by Rotate degrees;
     * the source bitmap is left as it was for reuse. For 90 degrees, a 3537 x 2500 source gives a
     * 2500 x 3537 result.
     */
    Bitmap adjustBitmapRotation(Bitmap b, int Rotate) {
        int newB = b.getHeight();
        int newH = b.getWidth();
        Matrix matrix = new Matrix();
        // Rotating about the centre leaves part of the image at negative coordinates; the
        // translation below moves it back into the new canvas.
        matrix.setRotate(Rotate, ((float) b.getWidth()) / 2, ((float) b.getHeight()) / 2);
        float translateX = 0f;
        float translateY = 0f;
        // For 90 degrees a point (x, y) must end at (height - y, x), so the final translation is
        // (height, 0): the source's top-left corner lands at the top-right of the new canvas.
        if (Rotate == 90) {
            translateX = b.getHeight();
            translateY = 0f;
        } else {
            translateX = b.getHeight();
            translateY = b.getWidth();
        }

        // getValues fills nine entries; indexes 2 and 5 are the x and y translation, which are
        // replaced by the wanted values through postTranslate.
        float[] mappedPoints = new float[9];
        matrix.getValues(mappedPoints);
        translateX = translateX - mappedPoints[2];
        translateY = translateY - mappedPoints[5];
        matrix.postTranslate(translateX, translateY);
        // The canvas is height wide and width tall, the swapped size that the translated image
        // fills.
        final Bitmap canvasBitmap = Bitmap.createBitmap(newB, newH, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(b, matrix, paint);
        return canvasBitmap;
    }

      @Override
      protected void onNewIntent(Intent intent) {
        // The NFC PendingIntent uses FLAG_ACTIVITY_SINGLE_TOP, so tag intents for a running
        // instance arrive here; only the superclass handling runs.
        super.onNewIntent(intent);
      }

      private void nfcInit() {
        // No adapter means the device has no NFC; isDeviceSupportNFC false keeps onResume and
        // onPause away from the null adapter.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
          CommonVariables.isDeviceSupportNFC = false;
          return;
        } else {
          CommonVariables.isDeviceSupportNFC = true;
        }
        // The PendingIntent reopens this activity with SINGLE_TOP, so an instance already on top
        // gets onNewIntent instead of a new copy.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        //只过滤NDEF
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        // MalformedMimeTypeException is a checked exception, so addDataType must be wrapped even
        // for a wildcard type.
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        filters = new IntentFilter[]{filter};
        // Each inner array lists one technology, and a tag matches when it supports all entries of
        // any one inner array, so any tag with NfcA, NfcF, NfcB or NfcV matches.
        techLists = new String[][]{{NfcA.class.getName()}, {NfcF.class.getName()}, {NfcB.class.getName()}, {NfcV.class.getName()},};
      }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and data must carry extras with "SystemCurrentSSID". For
        // request code 3 the result is stored and handled on the direct path with request code 0.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Log.i("QRCodeResult", "requestCode: " + requestCode);
            mWifiSSIDName = data.getExtras().getString("SystemCurrentSSID");
            mWifiSSIDName = CommonFunction.filterString(mWifiSSIDName);

            // mRequestCode holds the incoming code only until the code 3 branch replaces it with
            // 0.
            mRequestCode = requestCode;
            //这里判断当前连接Wifi状态是否有密码
            mConnectedWifiHasPassword =CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);
            Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
            if (requestCode == 3) {
                Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
                mData = data;
                mResultCode = resultCode;
                CommonVariables.gSettingWifiDialogShowing = false;
                // gQRScanRequestCode 0 marks the direct path, the same value the QR tip dialog's
                // direct button uses.
                CommonVariables.gQRScanRequestCode = 0;
                mRequestCode = CommonVariables.gQRScanRequestCode;
                receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                Log.i("HttpUtil", "启动解析二维码线程");
            }
        }
    }

    // ----------------------------------------
    public void receiveQRInfoAndHandle(int resultCode, Intent data, int requestCode)
    {
        // Decodes the QR content into the qRCode globals and, when QRCodeMode parses above 2,
        // starts joining the printer hotspot: shows the connecting dialog, asks the presenter to
        // connect and starts connectWIFIThread. Request code 1 also starts
        // checkPrinterConnectedThread. data must carry QRCodeResult and a numeric QRCodeMode.
        if (resultCode == Activity.RESULT_OK) {
            // The SSID is taken from the global here, not from the intent extra onActivityResult
            // read, and filtered the same way.
            mWifiSSIDName = CommonVariables.gSystemCurrentSSID;
            mWifiSSIDName = CommonFunction.filterString(mWifiSSIDName);

            mConnectedWifiHasPassword =CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName,this);

            String strQRCodeModes;
            String strQRCodeResult;
            Bundle bundle = data.getExtras();
            strQRCodeResult = bundle.getString("QRCodeResult");
            strQRCodeModes = bundle.getString("QRCodeMode");
            Log.i("QRCodeResult    ", "QRCodeResult length: " + strQRCodeResult.length());

            // The four QR values are cleared before decodeQRcode runs, so a field this scan does
            // not set stays null instead of keeping an earlier value.
            CommonVariables.qRCodeModel = null;
            CommonVariables.qRCodeAut = null;
            CommonVariables.qRCodeWifiSSID = null;
            CommonVariables.qRCodeWifiPassword = null;
            Log.i(TAG, "QRCodeResult length: " + strQRCodeResult.length());
            CommonFunction.decodeQRcode(this, strQRCodeResult, strQRCodeModes);
            if (Integer.parseInt(strQRCodeModes) > 2) {
                // gIsSettingPrinterWifi blocks onResume's hotspot prompt and onStop's network
                // switch until a dialog path clears it.
                CommonVariables.gIsSettingPrinterWifi = true;
                // Both connect flags are cleared so connectWIFIThread waits for a fresh report
                // from updateConnectWIFIResult; qRCodeWifiSSIDSuccess 0 keeps
                // checkPrinterConnectedThread waiting.
                setConnectWIFIClose(false);
                setConnectWIFIResult(false);
                CommonVariables.qRCodeWifiSSIDSuccess = 0;
                // Shows the connecting dialog before the join starts; later success or failure
                // messages dismiss it.
                wifiSettingHandler.sendEmptyMessage(3);
                CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
                mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
                connectWIFIThread mConnectWiFi = new connectWIFIThread();
                mConnectWiFi.start();
                Log.i("HttpUtil", "连接打印机线程结束？ ");
                // The setting path (code 1) also checks the join and then hands the phone's
                // network to the printer; the direct path stops after the join.
                if (requestCode == 1) {
                    Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
                    checkPrinterConnectedThread mcheckPrinterConnectedThread = new checkPrinterConnectedThread();
                    mcheckPrinterConnectedThread.start();
                }
            }
        }
    }

    // ----------------------------------------
    @Override
    public void updateConnectWIFIResult(boolean bConnectWIFIClose, boolean bConnectWIFIResult) {
        // Stores the outcome reported for a hotspot join; connectWIFIThread reads both values
        // through the getters while it polls.
        this.m_connectWIFIClose = bConnectWIFIClose;
        this.m_connectWIFIResult = bConnectWIFIResult;

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
    }


    @Override
    public void updatePrinterStatus() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            // Posting what 0 instead of changing views here lets any thread ask for a status
            // refresh; updateUIHandler does the drawing on the main thread.
            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception ex) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            ex.printStackTrace();
        }
    }


    private void setConnectWIFIClose(boolean wIFIClose) {
        m_connectWIFIClose = wIFIClose;
    }

    private boolean getConnectWIFIClose() {
        return m_connectWIFIClose;
    }

    private void setConnectWIFIResult(boolean connectWIFIResult) {
        m_connectWIFIResult = connectWIFIResult;
    }

    private boolean getConnectWIFIResult() {
        return m_connectWIFIResult;
    }

    private void searchPrinterDevicesThread1() {
        // Runs on connectWIFIThread after a successful hotspot join. It turns Wi-Fi on, waits
        // without limit in one-second steps until the state is ENABLED, runs the searches and
        // records the QR hotspot as the current printer in mode 1.
        try {
            PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
            ptWifiManager.openDeviceWIFI();
            searchPrinterDevicesBoolean = true;
            // The outer loop repeats only when the wait throws; a normal pass always returns at
            // its end.
            while (true) {
                try {
                    // 等待WiFi开启完成
                    while (true) {
                        Thread.sleep(1000L);
                        ptWifiManager.getWifiState();
                        // Disabling, disabled and enabling states keep waiting; only ENABLED
                        // leaves the wait.
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                            continue;
                        }
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                            continue;
                        }
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==2，Wifi正在开启");
                            continue;
                        }
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "mWifiManager.getWifiState()==3，Wifi已经开启");
                            break;
                        }
                    }
                } catch (Exception ex) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "(catch)End...");
                    ex.printStackTrace();
                    continue;
                }
                SearchPrinterDevicesPresenter searchPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                // A Bonjour search runs only when the utility says it is needed; the soft-AP
                // search always runs.
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "需要启动搜索Bonjour打印机设备");
                    searchPresenter.searchBonjourPrinterDevices();
                }
                searchPresenter.searchSoftAPPrinterDevices();
                searchPrinterDevicesBoolean = false;
                while (searchPrinterDevicesBoolean) {
                }
                // Connection status follows whether the system connection state reads COMPLETED,
                // compared without regard to case.
                if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                } else {
                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                }
                // The QR hotspot becomes the current printer in mode 1: its SSID is used as name
                // and as the app SSID, and the soft-AP IP as address.
                CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
                CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
                CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
                CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
                // what 1 closes the connecting dialog and redraws the status on the main thread.
                wifiSettingHandler.obtainMessage(1).sendToTarget();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "PrinterName:"
                        + CommonVariables.gAPPCurrentUsePrinterName);
                // The config file is written twice, once before and once after gConnectedToast and
                // the searching flag change.
                mDeviceInfo.writeInfoConfigFile(this);
                CommonVariables.gConnectedToast = true;
                mSearchingPrintDevicesBooleaan = false;
                mDeviceInfo.writeInfoConfigFile(this);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        // When the app goes to the background or exits, and no Wi-Fi dialog or printer Wi-Fi setup
        // is active, gIsAlreadyInApp is cleared so the next onResume checks the saved hotspot
        // again.
        if (!CommonVariables.gSettingWifiDialogShowing) {
            if (CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {
                if (CommonVariables.gSystemCurrentSSID != null
                        && CommonVariables.gSystemCurrentSSID != ""
                        && !(CommonVariables.gSystemCurrentSSID.equals(""))
                        && !(CommonVariables.gSystemCurrentSSID.contains("unknown ssid"))
                        && !(CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x"))
                        && CommonVariables.gIsSettingPrinterWifi == false) {
                    // When the phone is on a valid SSID that starts with "DIRECT-" in that exact
                    // case, or with the second prefix in any case, exchangeWifiBeforeStartApp is
                    // also called.
                    if ((CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-"))
                            || (CommonVariables.gSystemCurrentSSID.toLowerCase()
                            .startsWith("ZALTALOR-AP-".toLowerCase()))) {
                        CommonVariables.gIsAlreadyInApp = false;
                        //当前连接的是打印机的WIFI，恢复启动App前的WIFI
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Reads permissions[0] and grantResults[0] for the location and camera branches, which
        // fits the single-permission requests made in this class. An empty array, which Android
        // passes when the request is interrupted, throws into the catch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Location granted while the QR tip dialog is showing continues the QR setup on the
            // setting path with the stored scan result; granted otherwise opens the printer list
            // as a search. Denied sends what 11 for the no-location message.
            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (CommonVariables.gSettingWifiDialogShowing) {
                        CommonVariables.gSettingWifiDialogShowing = false;
                        if (mQRscanTipDialog != null) {
                            mQRscanTipDialog.dismiss();
                        }
                        // Code 1 selects the setting path, which after the join hands the phone's
                        // network to the printer.
                        CommonVariables.gQRScanRequestCode = 1;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                    } else {
                        try {
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                    "ActivityPrinterList", null)) {
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;
                            }
                        } catch (Exception ex) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "(catch)End...");
                            ex.printStackTrace();
                        }
                    }

                } else {
                    try {
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "无权限");
                        showAlertDialogHandler.sendEmptyMessage(11);
                    } catch (Exception ex) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(catch)Exit...");
                        ex.printStackTrace();
                    }
                }
            }

            // Camera granted opens the scanner through the same check the QR button uses.
            if (permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                "ActivityScanner", "3")) {
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } catch (Exception ex) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(catch)End...");
                        ex.printStackTrace();
                    }
                }
            }
            // At the first denied permission: when the system will not show a rationale any more,
            // a PERMISSION_DIALOG points to app settings with text for that permission; otherwise
            // nothing more is shown. Either way the method returns there.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        int type;
                        // Both storage permissions share one text, camera has its own, and coarse
                        // location uses the GPS text; any other permission returns without a
                        // dialog.
                        switch (permissions[i].toString()) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                type = 1;
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                type = 2;
                                break;
                            case Manifest.permission.CAMERA:
                                type = 3;
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                type = 0;
                                break;
                            default:
                                type = -1;
                        }
                        switch (type) {
                            case 0:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal)
                                        + getString(R.string.permission_gps), PERMISSION_DIALOG);
                                break;
                            case 1:
                            case 2:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal)
                                        + getString(R.string.permission_storage), PERMISSION_DIALOG);
                                break;
                            case 3:
                                showDialog1(R.string.permission_title, getString(R.string.permission_camera_to_scan),
                                        PERMISSION_DIALOG);
                                break;
                            default:
                                return;
                        }
                        return;
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }

    }


    /**
     * @param context  上下文
     * @param button
     * @param serialNumberString
     * @param pinterSN 当前运行界面与之相同时才显示弹框
     * @param dialog   需要先关闭的弹框
     */
    public Dialog initAndshowQRscanDialog(Context context, Button button,
                                          Button serialNumberString, String pinterSN, Dialog dialog) {

        // Builds the QR tip dialog with two ways to continue after a scan. The direct button (code
        // 0) only needs Wi-Fi on; the setting button (code 1) also needs a connected network,
        // location on and coarse location granted, then hands the phone's network to the printer.
        // Any dialog passed in is cancelled first.
        final Activity mActivity = (Activity) context;
        DialogBean dialogBean = new DialogBean();

        View tipView = LayoutInflater.from(context).inflate(R.layout.qr_scan_tip_window1, null);

        TextView qRScanTip1Title1 = (TextView) tipView.findViewById(R.id.qrscan_tip1_title1);
        TextView qRScanTip1GotoSerachPrinter = (TextView) tipView.findViewById(R.id.qrscan_tip1_goto_serach_printer);
        ImageButton qRScanTip1Close = (ImageButton) tipView.findViewById(R.id.close);

        Button qRScanTip2WifiDirectBtn = (Button) tipView.findViewById(R.id.qrscan_tip2_wifi_direct_btn);
        Button qRScanTip2WifiSettingBtn = (Button) tipView.findViewById(R.id.qrscan_tip2_wifi_setting_btn);

        // The search-printer text is drawn as a blue underlined link.
        qRScanTip1GotoSerachPrinter.setTextColor(context.getResources().getColor(R.color.linkBlueColor));
        qRScanTip1GotoSerachPrinter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        CommonFunction.addOneImgToTextView(qRScanTip1Title1, R.mipmap.change_pass_wifi,
                context.getString(R.string.qrscan_tip1_title1_start),
                context.getString(R.string.qrscan_tip1_title1_end), context);


        // The dialog passed in is cancelled and the Wi-Fi dialog flag cleared before the new
        // dialog is built.
        if (dialog != null) {
            CommonVariables.gSettingWifiDialogShowing = false;
            dialog.cancel();
        }

        // Touches outside do not close it; only the close button and the action paths below
        // dismiss it.
        final Dialog mDialog = new Dialog(context, R.style.theme_dialog_alert);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(tipView);
        qRScanTip1Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonVariables.gSettingWifiDialogShowing = false;
                mDialog.dismiss();
            }
        });


        qRScanTip2WifiDirectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi off sends the user to the Wi-Fi settings dialog and leaves this dialog
                // open.
                CommonFunction.queryWifiStateThread(context);
                if (CommonVariables.gCurrentSystemWiFiState) {
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mDialog.dismiss();
                    // Code 0 reruns receiveQRInfoAndHandle with the stored scan result on the
                    // direct path.
                    CommonVariables.gQRScanRequestCode = 0;
                    mRequestCode = CommonVariables.gQRScanRequestCode;
                    //直接运行已经扫码完成后的返回值的处理
                    ActivitySearchDocumentListView.this.receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                } else {
                    CommonFunction.showSystemWifiSettingDia(context,
                            context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }


            }
        });

        qRScanTip2WifiSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "click");

                CommonFunction.queryWifiStateThread(context);

                if (CommonVariables.gCurrentSystemWiFiState) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gCurrentSystemWiFiState  : " + CommonVariables.gCurrentSystemWiFiState);

                    PTWifiManager ptWifiManager = new PTWifiManager(context.getApplicationContext());

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ptWifiManager.getSSID()  ：" + ptWifiManager.getSSID());

                    // The current SSID is read again when the button is tapped, so the check below
                    // uses the network the phone is on now.
                    CommonVariables.gSystemCurrentSSID = CommonFunction.filterString(ptWifiManager.getSSID());

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gSystemCurrentSSID ：" + CommonVariables.gSystemCurrentSSID);

                    // The setting path needs a real network: an unknown or empty SSID, or a
                    // connection not yet COMPLETED, opens the Wi-Fi settings dialog instead.
                    if (CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>")
                            || CommonVariables.gSystemCurrentSSID.equals("")
                            || !(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
                            .equals("COMPLETED".toLowerCase()))) {
                        CommonFunction.showSystemWifiSettingDia(context,
                                context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From API 23, location off shows GPS_DIALOG and a missing permission
                            // is requested; the permission result continues with code 1 when it is
                            // granted.
                            if (!Util.isOPen(ActivitySearchDocumentListView.this)) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");

                                showDialog1(R.string.gps_tip_title,
                                        getString(R.string.gps_tip), GPS_DIALOG);
                            } else {
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivitySearchDocumentListView.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);

                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ActivitySearchDocumentListView.this,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                            0);
                                } else {

                                    CommonVariables.gSettingWifiDialogShowing = false;
                                    mDialog.dismiss();
                                    CommonVariables.gQRScanRequestCode = 1;
                                    mRequestCode = CommonVariables.gQRScanRequestCode;
                                    //直接运行已经扫码完成后的返回值的处理
                                    ActivitySearchDocumentListView.this.receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                                }
                            }
                        } else {
                            // Below API 23 no location or permission check is made before
                            // continuing with code 1.
                            CommonVariables.gSettingWifiDialogShowing = false;
                            mDialog.dismiss();
                            CommonVariables.gQRScanRequestCode = 1;
                            mRequestCode = CommonVariables.gQRScanRequestCode;
                            //直接运行已经扫码完成后的返回值的处理
                            ActivitySearchDocumentListView.this.receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
                        }

                    }


                } else {
                    CommonFunction.showSystemWifiSettingDia(context,
                            context.getString(R.string.tips_msg), context.getString(R.string.tips_to_setting_page), 0);
                }
            }
        });

        // Closes this dialog and clicks the printer view of the given activity when it has one,
        // which starts a search there.
        qRScanTip1GotoSerachPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mActivity.findViewById(R.id.printer_view_layout) != null) {

                    mActivity.findViewById(R.id.printer_view_layout).performClick();
                }
            }
        });


        // The dialog is shown only when the global screen name is the same String object as
        // pinterSN, compared with ==; it is stored in mQRscanTipDialog and returned whether or not
        // it was shown.
        if (CommonVariables.gAPPCurrentRunningUI == pinterSN) {
            CommonVariables.gSettingWifiDialogShowing = true;
            mDialog.show();
        }

        mQRscanTipDialog = mDialog;
        return mDialog;
    }

    /**
     * 更新bonjour打印机状态(主要更新bonjour打印机名、串口名和打印机IP或者MAC地址)
     */
    public class updateBonjourStatusThread extends Thread {
        /**
         * Finds the configured printer on the phone's own network after the printer has been
         * handed that network. After 2 s it waits until the phone reports mWifiSSIDName again,
         * then runs up to two Bonjour searches 2 s apart.
         */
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

                // While the phone is on another network the loop checks again at once, with no
                // sleep and no limit.
                if (!mWifiSSIDName.equals(CommonFunction.filterString(CommonVariables.gWifiManager.getConnectionInfo().getSSID()))) {
                    continue;
                }
                Log.i("HttpUtil", "开始搜索bonjour打印机");
                //执行搜索打印设备任务
                CommonVariables.gBonjourSearchFinished = false;
                // gBonjourSearchFinished is cleared before each search so the check below only
                // sees a search that finished after this one started.
                mSearchPrinterDevicesPresenterQR.searchBonjourPrinterDevices();
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                searchCount += 1;

                // 确保搜索完成后才进行判断
                if(CommonVariables.gBonjourSearchFinished){
                    // Results are read only from a search that reported finished; an unfinished
                    // search just counts toward the two attempts.
                    Log.i("HttpUtil", "开始获取搜索到bonjour打印机");
                    //取得搜索到的bonjour打印机
                    mSearchPrinterDevicesPresenterQR.getSearchBonjourPrinterDevice();

                    Log.i("HttpUtil", "mBonjourPrinterList: " + CommonVariables.gBonjourPrinterName + "gPrinterBonjourIdentifier: " + CommonVariables.gPrinterBonjourIdentifier);
                    // gBonjourPrinterName, gPrinterBonjourIdentifier and gBonjourPrinterIp are
                    // read at the same index, so they must be parallel lists of equal length.
                    if (CommonVariables.gBonjourPrinterName.size() != 0 && CommonVariables.gPrinterBonjourIdentifier.size() != 0) {
                        for (int i = 0; i < CommonVariables.gBonjourPrinterName.size(); i++) {
                            Log.i("HttpUtil", "mBonjourPrinterList" + i +": " + CommonVariables.gBonjourPrinterName.get(i));
                            Log.i("HttpUtil", "gPrinterBonjourIdentifier" + i +": " + CommonVariables.gPrinterBonjourIdentifier.get(i));
                            // Only the printer whose identifier equals gBonjourName is taken; with
                            // results but no match the thread returns without changing the current
                            // printer.
                            if (!CommonVariables.gBonjourName.equals(CommonVariables.gPrinterBonjourIdentifier.get(i))) {
                                continue;
                            }
                            CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(i);

                            // gAPPCurrentSSID takes the system SSID, so updateUIHandler's SSID
                            // comparison treats them as the same network.
                            CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                            if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals(("COMPLETED").toLowerCase())) {
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                            } else {
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            }
                            //当前连接模式，Bonjour连接
                            CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
                            // The found printer becomes current in mode 0, with its Bonjour name
                            // and IP, and the config file is written.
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
                    // searchCount is 2 here, so a search that finished with no results and a
                    // second unfinished one both end the thread.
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
            // Polls every 500 ms for the join outcome, up to 100 polls or about 50 s. Done and
            // successful: runs searchPrinterDevicesThread1 on this thread. Done and failed, or
            // timed out: shows the failure dialog, marks the printer not connected in mode 1 and
            // writes the config.
            int getConnectWIFICloseStatus_Count = 0;

            try {
                while (true) {

                    getConnectWIFICloseStatus_Count += 1;
                    Thread.sleep(500);

                    //如果完成了,则退出
                    if (getConnectWIFIClose()) {
                        // Done: the loop continues below to read the result; until then it sleeps
                        // and polls again.
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + true + ", getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                    } else {
                        //超时未完成,则退出
                        if (getConnectWIFICloseStatus_Count >= 100) {

                            // Timeout after 100 polls sends what 2, which closes the connecting
                            // dialog and shows the failure dialog with a retry button.
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败..." + "ConnectWIFIOpenOrClose:" + getConnectWIFIClose() + ", ConnectWIFIResult:" + getConnectWIFIResult() + ", getConnectWIFICloseStatus_Count:" + getConnectWIFICloseStatus_Count);
                            //发送取消连接中提示消息
                            wifiSettingHandler.obtainMessage(2).sendToTarget();
                            //当前未连接到打印机
                            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            // On failure the QR hotspot still becomes the current mode 1 printer,
                            // so setPrinterName can show it as the disconnected printer.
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
                        // The searching flag is raised before the search and
                        // searchPrinterDevicesThread1 clears it when it finishes.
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
                    // Any finished result ends the loop after one pass.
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
            // Waits without sleeping until the hotspot join is reported, through
            // qRCodeWifiSSIDSuccess 1 or a true connect result, and gives up when
            // qRCodeWifiSSIDSuccess becomes 2. After 5 s it either reports that the phone is still
            // on the printer hotspot or asks the printer about the phone's network.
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

            // When the phone's saved network is the printer hotspot itself, there is no other
            // network to hand over, and what 9 shows that dialog.
            if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
                wifiSettingHandler.sendEmptyMessage(9);
            } else {
                HttpUtil httpUtil = new HttpUtil();
                Log.i("HttpUtil", "发送get请求");
                    // Result 0 sends what 7; 1 or a negative value continues with the password
                    // step; any value above 1 posts nothing.
                    int getResult = httpUtil.httpGetrRequest(mWifiSSIDName);

                if (getResult >= 0) {
                    if (getResult == 0) {
                        Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");
                        //发送提示消息连接失败
                        wifiSettingHandler.sendEmptyMessage(7);
                    } else if (getResult == 1) {
                        Log.i("HttpUtil", "启动发送配网密码线程 ");
                        // A network with a password sends what 6 to ask for it; an open network
                        // posts an empty key through httpPostThread and shows the waiting dialog
                        // (what 5).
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
            // Polls the printer with GET requests for the result of the handover: first after 1.5
            // s and then every 3 s. Result 1 sends what 4 and stops; -2 on any try, or no success
            // after 7 tries, sends what 8.
            try {
                super.run();
                int getCount = 0;
                // Starting at -2 only keeps the loop from breaking before the first request; the
                // first request's result replaces it.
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
                        // From the second try on, if the phone is no longer on the QR hotspot, the
                        // presenter is asked to rejoin it before the next poll.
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
                            // Up to 6 tries keep polling as long as the result is not -2; try 7
                            // falls to the failure branch.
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
            // Sends the phone's network to the printer: the SSID, the cipher type from
            // PTWifiManager and a Base64 key. HTTP 200 starts httpGetThread after 1 s to poll for
            // the outcome; any other status sends what 8.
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
                    // The password comes from mWifiPass, the field created by HanderNew case 6, so
                    // this path needs that dialog to have been shown first.
                    passStr = mWifiPass.getText().toString();
                    byte[] mPassword = passStr.getBytes();
                    // Base64.DEFAULT adds a line break at the end, so "abc" is sent as "YWJj"
                    // followed by a newline.
                    PSK = Base64.encode(mPassword, Base64.DEFAULT);
                } else {
                    // Open networks send the encoding of an empty key and security mode "0".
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

    /**
     * AsyncTask that wraps IPSProcess. The constructor creates the Office output folder and passes
     * the settings and this object as callback handler; doInBackground runs startJob;
     * processCallback receives progress; onPostExecute shows the error dialog when no page came
     * out.
     */
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

        DirectOfficeTask(IPSSettings paramSettings) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                this.localSettings = paramSettings;
                File localFile = new File("/storage/emulated/0/PANTUM/Office");
                // mkdir creates only the last folder, so its parent must already exist; the result
                // is not checked.
                if (!localFile.exists()) {
                    localFile.mkdir();
                }

                localProcess = new IPSProcess(localFile.getAbsolutePath());

                localProcess.setSettings(this.localSettings);
                // Registering this object is what routes the renderer's progress to
                // processCallback below.
                localProcess.setCallbackHandler(this);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

        /**
         * Cancels through the outer ipsProgressTask field: calls onCancelled, cancel(true), clears
         * the field so later cancel paths skip, then cancels the renderer job. Returns true only
         * when both the field and localProcess were set; with the field already null, nothing is
         * cancelled and false is returned.
         */
        private boolean jobCancel() {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                CommonVariables.isCloseActivitySetPrint = false;
                if (ipsProgressTask != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");
                    ipsProgressTask.onCancelled();
                    // cancel(true) interrupts the thread running doInBackground if it is still
                    // running.
                    ipsProgressTask.cancel(true);
                    ipsProgressTask = null;
                    if (localProcess != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null");
                        localProcess.cancelJob();
                        localProcess = null;
                        cancelRendering = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                        return true;
                    }
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            return false;
        }

        /**
         * Handles renderer events by type, named in the log labels: 1 to 3 scan events (logged
         * only), 4 document start, 5 page complete, 6 document done, 7 fatal error and 8
         * cancelled. A null descriptor is ignored.
         */
        @Override
        public void processCallback(CallbackDescriptor cbd) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:"+cancelRendering);
                if (cbd != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:"+cbd.type+", cdb:"+cbd.toString());
                    switch (cbd.type) {
                        case 1:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_START");
                            break;
                        case 2:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_PAGE_COMPLETE");
                            break;
                        case 3:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_DONE");
                            break;
                        case 4:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_START");
                            break;
                        case 5:
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:" + cbd.type + ", cdb:" + cbd.toString());
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:" + ipsRenderingTotalPages + "，最新已渲染总页数:" + cbd.pageNumber);
                                // Stores the latest page number reported; onPostExecute only logs
                                // it against the list size.
                                ipsRenderingTotalPages = cbd.pageNumber;
                                // Every output name gets the office output directory prepended;
                                // the XLS branch also logs the sheet name. Both lists always gain
                                // the same entry, so their indexes stay in step.
                                if (ipsRenderingFileType == "XLS") {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");
                                    if (cbd.outputFileName != null)
                                    {
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" +  cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }

                                    String sheetName = "";
                                    if (cbd.sheetName != null)
                                    {
                                        sheetName = cbd.sheetName;
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:" + sheetName);
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");
                                    // Each page's output name gets the same folder prefix that
                                    // DirectOfficeTask was given, so the list paths point at the
                                    // rendered files.
                                    if (cbd.outputFileName != null) {
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }
                                }

                                for (int index = 0; index < CommonVariables.gPrintFaxPreviewJobPath.size(); index++) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(index).toString());
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");

                                // A closed setup screen cancels the job and resets the flag; break
                                // leaves the switch, so this page does not open the preview.
                                if (CommonVariables.isCloseActivitySetPrint) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    if (ipsProgressTask != null) {
                                        ipsProgressTask.jobCancel();
                                    }
                                    CommonVariables.isCloseActivitySetPrint = false;
                                    break;
                                }

                                // The preview opens on the first page that arrives while no setup
                                // screen runs, not only when the list size is 1.
                                if (CommonVariables.ActivitySetPrintRunning == false && CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");
                                    /* Check the close flag several times before opening the preview screen */
                                    for (int i = 0; i < 5; i++) {
                                        // Five checks of the close flag, as in saveBitmap; a close
                                        // seen here raises cancelRendering, which blocks the
                                        // launch below.
                                        if (CommonVariables.isCloseActivitySetPrint || CommonVariables.gDialogShowState) ;
                                        if (CommonVariables.isCloseActivitySetPrint) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                            if (ipsProgressTask != null) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_调用ipsProgressTask.jobCancel()");
                                                cancelRendering = true;
                                                ipsProgressTask.jobCancel();
                                            }
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);
                                            CommonVariables.isCloseActivitySetPrint = false;
                                        }
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", cancelRendering:" + cancelRendering);
                                    if (CommonVariables.isCloseActivitySetPrint || cancelRendering) {
                                    }
                                    else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                                        // gCurrentMainMenu 0 opens ActivityFuncPrint and 2 opens
                                        // ActivityFuncFax; any other value opens nothing and
                                        // records a null service name.
                                        String srvName = null;
                                        if (CommonVariables.gCurrentMainMenu == 0) {
                                            Intent intent = new Intent(ActivitySearchDocumentListView.this, ActivityFuncPrint.class);
                                            intent.putExtra("isDoc" , true);
                                            startActivity(intent);
                                            srvName = "Print";
                                        } else if (CommonVariables.gCurrentMainMenu == 2) {
                                            Intent intent = new Intent(ActivitySearchDocumentListView.this, ActivityFuncFax.class);
                                            intent.putExtra("isDoc" , true);
                                            startActivity(intent);
                                            srvName = "Fax";
                                        }
                                        // Set before the history insert so later page callbacks in
                                        // this render do not open a second setup screen.
                                        CommonVariables.ActivitySetPrintRunning = true;
                                        myCustomDBHelp = new CustomDatabaseHelper(ActivitySearchDocumentListView.this);
                                        mySQL = myCustomDBHelp.getWritableDatabase();
                                        mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                                        myCustomDBHelp.insertTableData_HistoryFileInfo(
                                                mySQL,
                                                srvName,
                                                mDocumentName,
                                                mDocumentPath,
                                                mLatestTime);
                                        mySQL.close();
                                        progressDlg.dismiss();
                                    }
                                }
                            }catch (Exception e) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            // Document done: loading is marked complete and the render flag
                            // cleared, so a new tap is accepted.
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cbd.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                            break;
                        case 7:
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                                // Fatal error: the render flag is cleared so a new tap is
                                // accepted; the progress dialog is left for onPostExecute, which
                                // dismisses it when no page was produced.
                                CommonVariables.gIsStartUpFileRendering = false;
                                String errstr = (cbd.errorString != null) ?
                                        cbd.errorString : "<error string is null; memory exhausted?>";
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" + errstr);
                                // Only errorNumber 6 gets its own log label; every error is
                                // otherwise handled the same.
                                switch (cbd.errorNumber) {
                                    case 6:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                        break;

                                    default:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            }
                            break;
                        case 8:
                            // Cancelled: the render flag is cleared; the shared lists keep any
                            // pages already added.
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
                            break;
                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)default");
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        @Override
        protected Boolean doInBackground(String... str) {
            // Returns true once startJob returns normally, and false when localProcess was never
            // built or startJob threw.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                if (localProcess != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");
                    localProcess.startJob();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-true)End...");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-false)End...");
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs after doInBackground. With pages, it calls jobCancel, which clears
            // ipsProgressTask, so Back presses after this skip the Office cleanup. Without pages,
            // it closes the progress dialog, cancels, clears the render flag and posts what 2 for
            // the error dialog.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", ipsRenderingTotalPages:" + ipsRenderingTotalPages);
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");
                    // A mismatch between the list size and the last page number is only logged.
                    if(CommonVariables.gPrintFaxPreviewJobPath.size() != ipsRenderingTotalPages)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                    }
                    jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                } else {
                    try {
                        ActivitySearchDocumentListView.this.progressDlg.dismiss();
                        jobCancel();
                        CommonVariables.gIsStartUpFileRendering = false;
                        ActivitySearchDocumentListView.this.handler.sendEmptyMessage(2);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e1.printStackTrace();
            }

        }
    }

    /**
     * 密码编辑框文字改变监听器
     */
    class mPassTextTextChange implements TextWatcher {
        /**
         * Watches both fields of the case 6 dialog: mGoOn is enabled only when the SSID field is
         * not empty and the password is either empty or at least 8 characters long.
         */
        private boolean isChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Returns early when the case 6 dialog has not created these fields yet.
            if ( mWifiPass == null || mWifiSSID == null ) return;

            //如果密码小于8位但不为空
            if (mWifiPass.length() != 0 && mWifiPass.length() < 8) {
                // Example: a 7-character password disables mGoOn; 8 characters, or an empty
                // password, leaves the result to the SSID test below.
                mGoOn.setTextColor(getResources().getColor(R.color.pop_selected));
                //设置禁止点击
                mGoOn.setEnabled(false);
            } else {
                //如果没有输入WIFI名称，禁止点击
                if (mWifiSSID.length() > 0) {
                    // Password acceptable and SSID given: mGoOn is enabled and turns blue; an
                    // empty SSID disables it.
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

    public class searchPrinterDevicesThread extends Thread {
        @Override
        public void run() {
            // Search started from showDialog option 1. It turns Wi-Fi on and checks the state once
            // a second, up to 8 checks; if Wi-Fi comes up it runs the searches and, when the
            // printer list can be opened, ends the search state and posts a status refresh.
            super.run();
            try {
                PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
                ptWifiManager.openDeviceWIFI();
                int m = 0;
                boolean wifiEnabled = false;
                try {
                    // Wait up to 8 seconds for Wi-Fi to come up
                    while (true) {
                        Thread.sleep(1000);
                        ptWifiManager.getWifiState();
                        // m counts checks; the loop ends at ENABLED or after the 8th check,
                        // whatever state the adapter is in.
                        m += 1;
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLING + "，Wifi正在关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_DISABLED + "，Wifi已经关闭");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLING + "，Wifi正在开启");
                        } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==" + WifiManager.WIFI_STATE_ENABLED + "，Wifi已经开启");
                            wifiEnabled = true;
                            break;
                        }
                        if (m == 8) break;
                    }

                    // Wi-Fi not enabled in time: the local flag is cleared and the no-network
                    // dialog shown. Only a fully disabled adapter also resets the search count to
                    // 0, stops the timer and sets gSearchingPrintTime back to 11 s.
                    if (!wifiEnabled) {
                        mSearchingPrintDevicesBooleaan = false;
                        showAlertDialogHandler.sendEmptyMessage(0);
                        if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED){
                            CommonVariables.gSearchingPrintDevicesCount = 0;
                            if (timer != null)
                            {
                                timer.cancel();
                                timer = null;
                            }
                            CommonVariables.gSearchingPrintTime = 11 * 1000;
                        }
                        return;
                    }
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                    return;
                }
                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "需要启动搜索Bonjour打印机设备");
                    searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }

                // The soft-AP search always runs; the Bonjour search before it only when the
                // utility says it is needed.
                searchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                searchPrinterDevicesBoolean = false;
                while (searchPrinterDevicesBoolean) {
                }
                // The search state is ended only when the printer list can be opened; otherwise
                // the count stays raised.
                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                    mSearchingPrintDevicesBooleaan = false;
                    CommonVariables.gSearchingPrintDevicesCount = 0;
                    updateUIHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // read files' content
    class FileContent {
        /**
         * Line source for display: open picks the charset and readLine returns one chunk that fits
         * mVisibleWidth at a time. A file line wider than that is split into several chunks, so
         * one long line becomes several drawn lines.
         */
        private BufferedReader reader = null;
        /**
         * Queue of chunks from the last file line read; readLine drains it before reading the next
         * file line.
         */
        private LinkedList<String> content = new LinkedList<String>();

        public boolean open(String filePath) {
            try {
                // A null result means all ASCII, and InputStreamReader then uses the platform
                // default, which on Android is UTF-8.
                String encoding = encoding_jchardet(filePath);

                FileInputStream fstream = new FileInputStream(filePath);
                BufferedInputStream bis = new BufferedInputStream(fstream);
                InputStreamReader isr = null;
                if (encoding != null)
                    isr = new InputStreamReader(bis, encoding);
                else
                    isr = new InputStreamReader(bis);
                reader = new BufferedReader(isr);
                // The reader is replaced and the queue cleared, so chunks from an earlier file are
                // not returned.
                content.clear();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                return false;
            }
        }

        /**
         * Reads one file line and queues its chunks; returns true when a line was read. At end of
         * file it closes the reader and returns false.
         */
        private boolean readLineFromFile() {
            try {
                String line = reader.readLine();
                if (line != null) {
                    do {
                        // breakText counts how many characters fit in mVisibleWidth from the
                        // start; if 40 fit, a 100-character line is queued as 40, 40 and 20. An
                        // empty line queues one empty chunk, so blank lines keep their space on
                        // the page.
                        int count = mPaint.breakText(line, true,
                                mVisibleWidth, null);
                        content.offer(line.substring(0, count));
                        line = line.substring(count);
                    } while (line.length() > 0);
                    return true;
                } else {
                    reader.close();
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            return false;
        }

        /**
         * Returns the next queued chunk, reading one more file line when the queue is empty; null
         * means end of file or an error.
         */
        public String readLine() {
            try {
                if (content.size() > 0) {
                    return content.poll();
                } else {
                    readLineFromFile();  //read file to content;
                    if (content.size() > 0) {
                        return content.poll();
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            return null;
        }
    }

    /**
     * PDF worker started for each tapped PDF. It loops while cancelSearchFile is false, takes
     * nextPath under the lock on pdfBitmapThread, clears the temp folder and renders with
     * covertpdftoimg, then ends unless another path was queued.
     */
    private class PdfBitmapThread extends Thread {
        /**
         * nextPath is the queued document, written by the tap handler under the lock and set to
         * null by the cancel paths; path is the document being rendered.
         */
        private String nextPath = null;
        private String path;
        /**
         * Set by the cancel paths; covertpdftoimg checks it before each page, and run resets it to
         * false when a new document starts.
         */
        private boolean shouldCancel = false;

        @Override
        public void run() {
            try {
                while (!cancelSearchFile) {
                    // Locks the outer field, which is this thread object after the tap handler
                    // assigned it, the same object the tap handler locks when it sets nextPath.
                    synchronized (pdfBitmapThread) {
                        if (nextPath != null) {
                            path = nextPath;
                            nextPath = null;
                        }
                    }
                    if (path != null) {
                        // Clearing the shared lists first makes the first saved page the single
                        // entry that opens the setup screen.
                        resetTempFolder();
                        shouldCancel = false;
                        // Success marks loading done and clears the render flag; failure closes
                        // the progress dialog, clears the flag and posts what 2 for the error
                        // dialog.
                        if (covertpdftoimg(path)) {
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "covertpdftoimg end.");
                        } else {
                            progressDlg.dismiss();
                            CommonVariables.gIsStartUpFileRendering = false;
                            handler.sendEmptyMessage(2);
                        }
                        path = null;
                        // With no document queued after a render, the thread ends; a render
                        // therefore normally uses one loop pass plus any one-second waits before
                        // the path arrived.
                        if (nextPath == null)
                            break;
                    }
                    if (nextPath == null)
                        Thread.sleep(1000);

                    // A leftover close request is cleared on each pass so it does not stop the
                    // next render.
                    if (CommonVariables.isCloseActivitySetPrint) {
                        CommonVariables.isCloseActivitySetPrint = false;
                    }

                }
                if (cancelSearchFile) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释PDF文档结束(手动结束) cancelGenBitmap:" + cancelSearchFile);
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释PDF文档结束(正常结束) cancelGenBitmap:" + cancelSearchFile);
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

    }

    /**
     * Waits 3 s off the UI thread, then posts what 4 for the success dialog; case 13 uses it when
     * the confirmed SSID is unchanged and nothing is sent to the printer.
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
     * Main-thread handler for the QR Wi-Fi setup messages sent by the worker threads and dialogs:
     * 1 join finished, 2 join failed, 3 connecting dialog, 4 handover succeeded, 5 waiting dialog,
     * 6 and 13 password entry, 7 network mismatch, 8 handover failed, 9 phone still on the
     * hotspot. Other values are ignored.
     */
    public class HanderNew extends Handler
    {
        /**
         * Holds the waiting dialog from case 5 so cases 4, 6, 8 and 13 can close it.
         */
        AlertDialog dialog4;
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // Dismissed without a null check, so case 3 must have shown the connecting
                    // dialog first, as receiveQRInfoAndHandle and the retry buttons do before a
                    // join.
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    // The direct path (code 0) ends the setup here; the setting path keeps
                    // gIsSettingPrinterWifi set until a later step clears it.
                    if(mRequestCode == 0)
                    {
                        CommonVariables.gIsSettingPrinterWifi = false;
                    }

                    if(CommonVariables.gAPPCurrentUsePrinterConnectStatus)
                    {
                        setPrinterStatus(PRINTER_STATUS_CONNECTED);
                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                        setPrinterName();
                    }
                    else
                    {
                        // Not connected: updateUIHandler works out which disconnected panel to
                        // show.
                        updateUIHandler.sendEmptyMessage(0);//要显示断开,所以发0.
                    }

                    break;
                case 2:
                    // qRCodeWifiSSIDSuccess 2 is the value that makes checkPrinterConnectedThread
                    // give up.
                    CommonVariables.qRCodeWifiSSIDSuccess = 2;//没有获取成功
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                    CommonVariables.gConnectedToast = false;
                    View QRSetWifiSuccessDiaView = LayoutInflater.from(ActivitySearchDocumentListView.this).inflate(R.layout.connect_ap_fail_dialog,null);
                    Button cancelButton = (Button)QRSetWifiSuccessDiaView.findViewById(R.id.popup_window_cancel_btn);//QR取消按钮
                    TextView textView0 = (TextView)QRSetWifiSuccessDiaView.findViewById(R.id.textView0);
                    TextView connectedShow = (TextView)QRSetWifiSuccessDiaView.findViewById(R.id.textView00);
                    Button connectAPBtn = (Button)QRSetWifiSuccessDiaView.findViewById(R.id.popup_window_connect_btn);
                    // The failure text names the QR hotspot SSID on its own line.
                    textView0.setText(getString(R.string.setting_wifi_connect_ap_fail) + "\n" + "(" + CommonVariables.qRCodeWifiSSID + ")");
                    CommonVariables.gConnectedToast = false;
                    final Dialog QRSetWifiSuccessDia = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setView(QRSetWifiSuccessDiaView)
                            .setCancelable(false).create();
                    QRSetWifiSuccessDia.show();
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QRSetWifiSuccessDia.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });

                    // The second text view opens the system Wi-Fi settings.
                    connectedShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });

                    connectAPBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry repeats the join sequence of receiveQRInfoAndHandle: reset
                            // flags, show the connecting dialog, connect, and wait in
                            // connectWIFIThread; no check thread is started here.
                            QRSetWifiSuccessDia.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                        }
                    });

                    break;
                case 3:
                    // Only one connecting dialog at a time; the global flag is set before it is
                    // built and cleared when it is dismissed.
                    if(CommonVariables.gIsShowQRWifidirectDialog == false)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"未检测到'正在连接提示框'，需要弹出.");
                        CommonVariables.gIsShowQRWifidirectDialog = true;
                        View dialogViews = LayoutInflater.from(ActivitySearchDocumentListView.this)
                                .inflate(R.layout.connect_ap_dialog,null);
                        TextView ssidTextView = (TextView)dialogViews.findViewById(R.id.connect_ap_content);
                        ssidTextView.setText(getString(R.string.activity_printer_list_popup_connecting)+"...\n"+
                                CommonVariables.qRCodeWifiSSID);
                        SimpleDraweeView gifWaitingImageView = (SimpleDraweeView)dialogViews.findViewById(R.id.connect_ap_waiting);
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setUri(Uri.parse("res://"+getPackageName()+"/2130837630"))
                                .build();
                        gifWaitingImageView.setController(controller);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                        builder.setView(dialogViews)
                                .setCancelable(false);
                        mQRWifidirectDialog = builder.create();
                        mQRWifidirectDialog.show();
                    }
                    else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"检测到'正在连接提示框'，不需要弹出.");
                    }
                    break;
                case 4:
                    // Handover succeeded: the waiting and connecting dialogs close and the setup
                    // ends. On the setting path the phone switches back and rejoins mWifiSSIDName
                    // with passStr, then searches for the printer there when gBonjourName is set.
                    if(dialog4 != null){
                        dialog4.dismiss();
                    }
                    if(mQRWifidirectDialog != null){
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    CommonVariables.gIsSettingPrinterWifi = false;
                    //显示入网成功对话框
                    if(mRequestCode == 1){
                        CommonFunction.exchangeWifiBeforeStartApp();//将wifi热点切换回之前
                        mSearchPrinterDevicesPresenterQR.wifiConnect(mWifiSSIDName,passStr);
                        // With no gBonjourName there is no identifier to match, so an alert asks
                        // the user to confirm the phone's network and search for the printer by
                        // hand.
                        if (CommonVariables.gBonjourName != null) {
                            new updateBonjourStatusThread().start();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                            builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
                            builder.setCancelable(false).setPositiveButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).create().show();
                        }
                    }
                    View case4View = LayoutInflater.from(ActivitySearchDocumentListView.this)
                            .inflate(R.layout.seting_printer_to_wifi_success_dia,null);
                    TextView timerTxt = (TextView) case4View.findViewById(R.id.printer_to_wifi_success_dia_timer);
                    TextView titleTxt = (TextView) case4View.findViewById(R.id.printer_to_wifi_success_dia_title);
                    TextView contentTxt = (TextView) case4View.findViewById(R.id.printer_to_wifi_success_dia_content);
                    Button sureBtn = (Button) case4View.findViewById(R.id.printer_to_wifi_success_dia_sure);

                    // The success dialog names mWifiSSIDName and is shown through
                    // CommonFunction.showTimeCounterDia with its timer text view.
                    contentTxt.setText(getString(R.string.msg_setting_case4_content_1) + mWifiSSIDName +
                            getString(R.string.msg_setting_case4_content_2));
                    CommonFunction.showTimeCounterDia(new AlertDialog.Builder(ActivitySearchDocumentListView.this),timerTxt,case4View);
                    break;
                case 5:
                    View case5View = LayoutInflater.from(ActivitySearchDocumentListView.this)
                            .inflate(R.layout.connect_ap_dialog,null);
                    TextView case5Content = (TextView) case5View.findViewById(R.id.connect_ap_content);
                    case5Content.setText(getString(R.string.msg_setting_case5_content_1) + "\n" +
                            getString(R.string.setting_wifi_tip_content1) + mWifiSSIDName +
                            getString(R.string.setting_wifi_tip_content2));
                    // Waiting dialog while the printer applies the network; it cannot be cancelled
                    // and is stored in dialog4 for the later cases to close.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    builder.setView(case5View);
                    builder.setCancelable(false);
                    dialog4 = builder.create();
                    dialog4.show();
                    break;
                case 6:
                    // The password dialog is built only when gIsShowDialog is false, and the flag
                    // is then set to true, so it is shown at most once while the flag stays set.
                    if(CommonVariables.gIsShowDialog == false)
                    {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if(dialog4 != null){
                            dialog4.dismiss();
                        }
                        LayoutInflater inflaterOne = LayoutInflater.from(ActivitySearchDocumentListView.this);
                        View dialogViews = inflaterOne.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText)dialogViews.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText)dialogViews.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox)dialogViews.findViewById(R.id.wifi_checkbox);
                        mGoOn = (TextView)dialogViews.findViewById(R.id.go_on);
                        TextView cancleTxt = (TextView)dialogViews.findViewById(R.id.cancle_tv);

                        // The same watcher class on both fields, so editing either one
                        // re-evaluates mGoOn.
                        mWifiSSID.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.addTextChangedListener(new mPassTextTextChange());
                        mWifiPass.requestFocus();//输入焦点放在这上面呼叫出键盘
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()){
                                    // The check box switches between visible and hidden password
                                    // input; the cursor is moved back to the end after each
                                    // switch.
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());

                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });

                        mWifiSSID.setText(mWifiSSIDName);
                        final Dialog dialogConnect = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setView(dialogViews)
                                .setCancelable(false).create();
                        dialogConnect.show();

                        // Continue takes the SSID as edited in the dialog, posts it with the typed
                        // password and shows the waiting dialog.
                        mGoOn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConnect.dismiss();
                                mWifiSSIDName = mWifiSSID.getText().toString();
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        });

                        // Cancel ends the setup without contacting the printer.
                        cancleTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConnect.dismiss();
                                CommonVariables.gIsSettingPrinterWifi = false;
                            }
                        });
                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;
                case 7:
                    // Shows gPrinterConnectedSSID and mWifiSSIDName together and asks whether to
                    // continue; cancel ends the setup.
                    AlertDialog.Builder connectedBuilder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    connectedBuilder.setMessage
                            (
                                    getString(R.string.msg_setting_case4_content_1) + CommonVariables.gPrinterConnectedSSID +
                                            getString(R.string.msg_setting_case4_content_2) +
                                            getString(R.string.msg_setting_case7_content_1) +
                                            mWifiSSIDName + getString(R.string.msg_setting_case4_content_2) +
                                            getString(R.string.msg_setting_case7_content_2)
                            );
                    connectedBuilder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    }).setPositiveButton(getString(R.string.msg_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Confirming continues as for result 1 in checkPrinterConnectedThread:
                            // ask for a password, or post an empty key for an open network.
                            if(mConnectedWifiHasPassword)
                            {
                                wifiSettingHandler.sendEmptyMessage(6);
                            }
                            else
                            {
                                new httpPostThread().start();
                                wifiSettingHandler.sendEmptyMessage(5);
                            }
                        }
                    }).setCancelable(false).create().show();
                    break;
                case 8:
                    if(dialog4 != null){
                        dialog4.dismiss();
                    }
                    // Handover failed: closes the waiting dialog and shows a failure dialog with
                    // underlined tip texts and cancel and redo buttons.
                    View failView = LayoutInflater.from(ActivitySearchDocumentListView.this)
                            .inflate(R.layout.seting_printer_to_wifi_fail_dia,null);
                    TextView case8Tips1Txt = (TextView) failView.findViewById(R.id.printer_to_wifi_fail_dia_tips1);
                    TextView case8Tips2Txt = (TextView) failView.findViewById(R.id.printer_to_wifi_fail_dia_tips2);
                    Button case8CancelBtn = (Button) failView.findViewById(R.id.printer_to_wifi_fail_dia_cancle_btn);
                    Button case8RedoBtn = (Button) failView.findViewById(R.id.printer_to_wifi_fail_dia_redo_btn);
                    final Dialog AppModePage8Dia = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setCancelable(false).setView(failView).create();
                    AppModePage8Dia.show();
                    case8Tips1Txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    case8Tips2Txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    case8CancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppModePage8Dia.cancel();
                            CommonVariables.gIsSettingPrinterWifi = false;
                        }
                    });
                    case8RedoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Redo repeats the join and also starts checkPrinterConnectedThread,
                            // so the whole handover runs again.
                            AppModePage8Dia.cancel();
                            setConnectWIFIClose(false);
                            setConnectWIFIResult(false);
                            CommonVariables.qRCodeWifiSSIDSuccess = 0;
                            wifiSettingHandler.sendEmptyMessage(3);
                            CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                            mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                            new connectWIFIThread().start();
                            new checkPrinterConnectedThread().start();
                        }
                    });
                    break;
                case 9:
                    // On the setting path the connecting dialog is closed before this error dialog
                    // is shown.
                    if(mRequestCode == 1 && mQRWifidirectDialog != null) {
                        mQRWifidirectDialog.cancel();
                        CommonVariables.gIsShowQRWifidirectDialog = false;
                    }
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    View editDiaView = LayoutInflater.from(ActivitySearchDocumentListView.this).inflate(R.layout.setting_printer_to_wifi_same_fail_dia,null);
                    TextView goSettingTxt = (TextView)editDiaView.findViewById(R.id.go_to_setting);
                    ImageView tipArrowImageView = (ImageView)editDiaView.findViewById(R.id.tip_arrow);
                    errorBuilder.setView(editDiaView)
                            .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    CommonVariables.gIsSettingPrinterWifi = false;
                                }
                            }).setCancelable(false).setPositiveButton(R.string.msg_redo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Retry only on the setting path; mWifiSSIDName is refreshed
                                    // from the current system SSID before the join is repeated.
                                    if(mRequestCode == 1) {
                                        setConnectWIFIClose(false);
                                        setConnectWIFIResult(false);
                                        CommonVariables.qRCodeWifiSSIDSuccess = 0;
                                        wifiSettingHandler.sendEmptyMessage(3);
                                        mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
                                        CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
                                        mSearchPrinterDevicesPresenterQR.wifiConnect(CommonVariables.qRCodeWifiSSID,CommonVariables.qRCodeWifiPassword);
                                        new connectWIFIThread().start();
                                        Log.i("HttpUtil","进入判断打印机是否连接成功 ");
                                        new checkPrinterConnectedThread().start();
                                    }
                                }
                            }).create().show();
                    goSettingTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    goSettingTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent setWifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(setWifiIntent);
                        }
                    });
                    tipArrowImageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent setWifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(setWifiIntent);
                        }
                    });
                    break;
                case 13:
                    // Same password dialog as case 6 but with platform buttons and no watcher. An
                    // unchanged SSID shows the waiting dialog and, through SleepThread, the
                    // success dialog 3 s later without contacting the printer; a changed SSID is
                    // posted with httpPostThread.
                    if(CommonVariables.gIsShowDialog == false)
                    {
                        CommonVariables.gIsShowDialog = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(扫一扫配网)(提示框未弹出--->gIsShowDialog:false)");
                        if(dialog4 != null){
                            dialog4.dismiss();
                        }
                        LayoutInflater inflaterOne = LayoutInflater.from(ActivitySearchDocumentListView.this);
                        View dialogViews = inflaterOne.inflate(R.layout.setting_wifi_dialog, null);
                        mWifiSSID = (EditText)dialogViews.findViewById(R.id.mwifi_name);
                        mWifiPass = (EditText)dialogViews.findViewById(R.id.editText_pwd);
                        mWifiCheck = (CheckBox)dialogViews.findViewById(R.id.wifi_checkbox);

                        mWifiPass.requestFocus();//输入焦点放在这上面呼叫出键盘
                        mWifiCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWifiCheck.isChecked()){
                                    mWifiPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());

                                } else {
                                    mWifiPass.setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mWifiPass.setSelection(mWifiPass.getText().toString().length());
                                }
                            }
                        });

                        mWifiSSID.setText(mWifiSSIDName);
                        AlertDialog.Builder builderNew = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                        builderNew.setView(dialogViews).setCancelable(false)
                                .setPositiveButton(getString(R.string.msg_go_on), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        if(mWifiSSIDName.equals(mWifiSSID.getText().toString()))
                                        {
                                            wifiSettingHandler.sendEmptyMessage(5);
                                            new SleepThread().start();
                                        }
                                        else
                                        {
                                            mWifiSSIDName = mWifiSSID.getText().toString();
                                            new httpPostThread().start();
                                            wifiSettingHandler.sendEmptyMessage(5);
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        CommonVariables.gIsSettingPrinterWifi = false;
                                    }
                                }).create().show();
                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"不弹出'正在给打印机配网，请输入对应Wi-Fi密码'提示框(提示框已弹出--->gIsShowDialog:false)");
                    }
                    break;

            }
        }
    }

    /**
     * Main-thread alerts for the printer search. what 0 is the no-network message and what 11 the
     * missing location permission message; both set the not-connected panel first, and other
     * values are ignored.
     */
    public class ShowAlertDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 0://没网络连接
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    AlertDialog.Builder builder=new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.nonetwork_msg).toString());
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    break;
                case 11://没有获取定位权限
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    AlertDialog.Builder builderGPS=new AlertDialog.Builder(ActivitySearchDocumentListView.this);
                    builderGPS.setTitle(getString(R.string.tips_msg).toString());
                    builderGPS.setMessage(getString(R.string.permissions_notAccessCoarseLocation).toString());
                    AlertDialog alertDialogGPS = builderGPS.create();
                    alertDialogGPS.setCanceledOnTouchOutside(true);
                    alertDialogGPS.show();
                    break;
            }
        }
    }
}
