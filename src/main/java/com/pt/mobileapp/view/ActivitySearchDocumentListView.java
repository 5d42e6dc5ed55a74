package com.pt.mobileapp.view;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.documentpresenter.FolderItem;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity for document search results. Its action bar shows the current printer's connection
 * state, worked out from the shared CommonVariables state.
 */
public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity{
    private final String className = this.getClass().getSimpleName();
    private final String TAG = className;
    // dbHelper database
    private CustomDatabaseHelper dbHelper = null;
    private SQLiteDatabase db = null;
    private ListView listView = null;
    Map<String,String> historyMap= new HashMap<String, String>();
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    /**
     * "hh" is the 12-hour field and the pattern has no am/pm marker, so 13:05:00 and 01:05:00 both
     * format as "01:05:00".
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    private ListView mListView;
    private SimpleAdapter mListViewAdapter;
    private List<Map<String, Object>> mListViewDataList;
    private TextView mNoResultTv;
    private TextView mSearchingTv;
    private ImageView mDelImageBtn;
    private View.OnClickListener mOnClickLisnter;
    /**
     * These flags are static, so they are shared by every instance of this activity and can be set
     * from other classes.
     */
    public static boolean cancelGenBitmap;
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
    private boolean searchPrinterDevicesBoolean = true;
    private Context mContext = null;
    private int scanImageFolderTotal;
    // direct Office
    private DirectOfficeTask ipsProgressTask = null;
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet = 0;
    private String oldSheet = null;
    private String ipsRenderingFileType = null;
    private boolean cancelRendering = false;
    private String m_encoding = "GBK";
    private boolean canDisplay = true;
    private int m_textColor = 0xFF000000;
    private PdfBitmapThread pdfBitmapThread = null;
    private static int IMAGE_WIDTH = 2481;
    private static int IMAGE_HEIGHT = 3507;
    private ProgressDialog progressDlg = null;
    private Message msgCancelGenBitmap = null;

    /**
     * The handler binds to the looper of the thread that constructs the activity. Exceptions from
     * showing the error dialog are logged and dropped, so they never leave handleMessage.
     */
    @SuppressLint("HandlerLeak")
    public class HandlerNew extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
    private String mWifiSSIDName = "";
    private String passStr = "";

    /*****************************************   begin Search Printer   *****************************************************/
    private int mRequestCode = -1;
    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenterQR = null;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();

    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew wifiSettingHandler = new HanderNew();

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
     * Each what==0 message is one status tick. It rebuilds the printer bar from the globals and,
     * on the unreachable path, advances the disconnect counter by one.
     */
    public Handler updateUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // A live connection resets the disconnect counter. If a search is still
                    // running, the bar shows status 1 (searching) with the connected icon.
                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                        CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                            setPrinterStatus(1);
                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                            setPrinterName();
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, if(true)， else(<=0), 不在搜索打印机, 打印机状态栏 不显示搜索打印机图标，并设置 显示连接成功，setPrinterStatus(PRINTER_STATUS_CONNECTED)");
                            setPrinterStatus(PRINTER_STATUS_CONNECTED);
                            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                            setPrinterName();
                        }
                    } else {
                        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                            // The two SSIDs are compared only when both are set. Otherwise only
                            // connect mode 2 updates the bar, and every other mode leaves it as it
                            // was.
                            if (CommonVariables.gSystemCurrentSSID != null &&
                                    CommonVariables.gAPPCurrentSSID != null &&
                                    CommonVariables.gSystemCurrentSSID != "" &&
                                    CommonVariables.gAPPCurrentSSID != "") {
                                // With exactly matching SSIDs, modes 1 and 2 map the connect flag
                                // straight onto the icon. Mode 0 goes to the else branch. Any
                                // other mode changes nothing here.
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
                                    // A substring match in either direction counts as the same
                                    // network, so "Printer" and "Printer-5G" match. Equal strings
                                    // always match, which is how mode 0 with equal SSIDs lands
                                    // here. With no match, disconnected is shown at once.
                                    if (CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID) || CommonVariables.gAPPCurrentSSID.contains(CommonVariables.gSystemCurrentSSID)) {
                                        // A running search keeps the printer shown as searching
                                        // and clears the miss count.
                                        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
                                            setPrinterName();
                                            setPrinterStatus(1);
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency = 0;
                                        } else {
                                            CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency++;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不在搜索打印机，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                            // 从欢迎界面跳转到主界面
                                            if(CommonVariables.isFirstTimeEnterCurrentUI){
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 属于从欢迎界面进入主界面, 打印机状态栏 显示 打印机已断开连接");
                                                setPrinterName();
                                                setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                            }else {
                                                // Disconnected is shown only after more than 16
                                                // consecutive ticks with no connection and no
                                                // search. The 17th miss in a row switches the bar,
                                                // and any connected or searching tick sets the count
                                                // back to 0.
                                                if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency > 16) {
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch->case 0, else(false)，if(!=null), if(!=null), 不属于从欢迎界面进入主界面，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency >10), 打印机状态栏 显示 打印机已断开连接");
                                                    setPrinterName();
                                                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                                    mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                                }
                                            }
                                        }
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统当前连接的SSID(gSystemCurrentSSID:"+CommonVariables.gSystemCurrentSSID+") != APP当前连接的SSID(gAPPCurrentSSID:"+CommonVariables.gAPPCurrentSSID+"), 打印机状态栏 显示 打印机已断开连接");
                                        setPrinterName();
                                        // 连接打印机失败
                                        setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED2);
                                        mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
                                    }
                                }
                            } else {
                                // Without both SSIDs, only mode 2 has a defined display. It
                                // follows the connect flag directly.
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
                            // No printer has been chosen yet. The bar shows searching if this
                            // screen or any other caller has a search running, and not connected
                            // otherwise.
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
                    // Cleared after every what==0 update, whichever branch ran. From then on only
                    // the disconnect counter can switch the bar to disconnected.
                    CommonVariables.isFirstTimeEnterCurrentUI = false;
                // Case 0 falls through into default. This is harmless because default only breaks.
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
    AlertDialog mQRWifidirectDialog;
    private Dialog mQRscanTipDialog;
    private Button mScanButton;
    TextView mGoOn;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private String[][] techLists;
    /*****************************************   end QR Scan   *****************************************************/

    /*****************************************   begin Wifi Direct   *****************************************************/
    private IntentFilter filter;  //意图过滤器
    public static final int PERMISSION_DIALOG = 2;
    public static final int GPS_DIALOG = 0;
    public static final int RECONNECT_DIALOG = 1;
    private Dialog dialog;
    private boolean mConnectedWifiHasPassword;
    private CheckBox mWifiCheck;
    private Button mWifiDirect;
    private EditText mWifiPass;
    private EditText mWifiSSID;
    private Button mWifiSetting;
    private int mLineCount;
    private int m_fontSize;
    private Intent mData;
    private int mResultCode;
    private int spaceSize;
    private int marginHeight;
    private int marginWidth;
    private float mVisibleHeight;
    private float mVisibleWidth;
    private ArrayList<FolderItem> lvData;
    private Paint mPaint;
    private CountDownTimer timer;
    /*****************************************   end Wifi Direct   *****************************************************/
}
