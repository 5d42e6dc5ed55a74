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

public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    public static String TAG = "ActivityFuncFax";
    public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
    public static final int PRINTER_STATUS_SEARCHING = 1;
    public static final int PRINTER_STATUS_CONNECTED = 2;
    public static final int PRINTER_STATUS_NOT_CONNECTED2 = 3;
    public static final int RECONNECT_DIALOG = 1;
    public static final int GPS_DIALOG = 0;
    public static final int PERMISSION_DIALOG = 2;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;

    private Button mFaxNumberBtn;
    private Button mFaxAreaBtn;
    private Button mFaxResolutionBtn;
    private MyGallery printPreviewGallery = null;
    private ArrayList<Integer> mUncheckedPos = new ArrayList<Integer>();
    // 传真打印的图片预览
    private ImageView mPrewview;
    private Bitmap scanImageBitmap = null;
    private TextView page_indicator_tv;

    private float x1 = 0, x2 = 0;
    private long actionDownTime = 0L, actionUpTime = 0L, actionFirstDownTime = 0L, actionSecondDownTime = 0L, actionDownCount = 0L, lastTouchTime = 0L;
    private int actionDownUpCount = 0, actionUpCount = 0;
    private float actionDownX = 0, actionUpX = 0;

    private Button mReset;
    private Button mFinishSelected;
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
    private int btnh, mResultCode;
    private ProgressDialog cancelingFaxJobProgressDialog;
    private int iSendFaxJobProgressValue = 0;
    private ProgressDialog mFaxProgressDialog = null;
    private CountDownTimer timer;
    private ConcurrentMap<Future, Runnable> taskMap;
    private ConcurrentLinkedQueue<Runnable> TaskQueen;
    private ExecutorService cachExecutorService;
    private ImageView phone_num_btn;
    private EditText phone_num_edit;
    private boolean isOpenOrCloseDialog = false;
    private int mFaxResult = 0, mPreviousPathCount;

    Boolean isDoc;

    private ImageButton mMoreSettingBtn, mQRButton;
    private LinearLayout mQRScanLayout;
    private TextView mQRTip;
    private Button mStartFaxButton; // 开始传真按钮
    private boolean bIsPause = false;
    private boolean isCloseWIFIState = false;
    private boolean mIsWifi = false,mConnectedWifiHasPassword=false;  //判断连接的wifi热点是否有密码
    private String mWifiSSIDName="";
    private String passStr = "";

    private int mRequestCode = -1;

    private boolean m_connectWIFIResult = false;
    private boolean m_connectWIFIClose = false;

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    private FaxPopupWindow mFaxResolutionPopupWindow, mFaxPaperPopupWindow;
    private View.OnClickListener mOnClickLisnter;
    private Dialog dialog;
    private Dialog mQRscanTipDialog;
    AlertDialog mQRWifidirectDialog;
    int mStartPage, mEndPage;
    private int mPosition;

    private Timer myProgrecessTimer = null;
    private FaxJobTimerSynTaskClass SendJobTimerSynTask = null;
    private boolean mSaveFlag = false;
    private int iPosition = 0;
    private boolean mSearchingPrintDevicesBooleaan = false;
    private boolean searchPrinterDevicesBoolean = true;
    RadioButton mRbAll, mRbThis, mRbUserDef;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
    RadioGroup mRg1, mRg2;
    private CheckBox mCheckBox;
    LinearLayout mSettingFaxRegionLayout;
    EditText mStartFaxPage, mEndFaxPage;
    TextWatcher mTextWatcher1, mTextWatcher2;
    TextView mGoOn;

    public static boolean phoneNumEditTextReadOnly;
    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;
    private Intent mData;

    private LoadFaxLLD mLoadFaxLLD = CommonLoadLLD.loadFaxLLD();
    private MyProgressDialog sendFaxJobProgressDialog;
    // 传真的临时Tif文件路径
    private String mTiffFilePath = "/storage/emulated/0/PANTUM";
    ConfigFileReadWrite.FaxConfigFileReadWrite mFaxConfig = new ConfigFileReadWrite.FaxConfigFileReadWrite();
    // 数据库
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;

    private boolean mIsLoadingDone = false;

    PowerManager.WakeLock mWakeLock = null;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
    boolean isClickable = true;
    Map<String, Object> mapEdit = new HashMap<String, Object>();

    private int mFaxPages = 0;
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HanderNew wifiSettingHandler = new HanderNew();
    public UpdateUIHandler updateUIHandler = new UpdateUIHandler();
    private handler handler = new handler();

    /**
     * Runs one fax job from start to finish: it saves the typed number, connects, passes job
     * settings and then each page to mLoadFaxLLD, and sends the job. Every outcome is reported by
     * posting a message code to FaxVariables.faxHandler, except a Wi-Fi close during the page
     * loop, an empty number list, and a failed send with Wi-Fi off.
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

                // iPosition records how far the job has got: 5 before connecting, 15 once
                // connected, 30 after the folder check, 60 before the pages, and 92 before
                // sending.
                iPosition = 5;

                // A typed number replaces the whole recent list with a single entry. Both keys
                // hold the Editable from the field, not a String; it is converted with toString
                // when the phone array is built. If the field is read-only or empty, the existing
                // list is used as it is.
                if (!phoneNumEditTextReadOnly && phone_num_edit.length() != 0) {
                    Map<String, Object> fLList = new HashMap<>();
                    List<Map<String, Object>> fLLists = new ArrayList<>();
                    fLList.put("Item_Name", phone_num_edit.getText());
                    fLList.put("Item_Phone", phone_num_edit.getText());
                    fLLists.add(fLList);
                    FaxVariables.SetPhoneLatelyList(fLLists);
                }

                // With no number either typed or kept from before, the job stops here, before any
                // connection is made.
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
                int iCreateConnectResult = mLoadFaxLLD.createConnect(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.createConnect(), 根据IP或MAC与打印机建立连接 结果:" + iCreateConnectResult);

                // Only 0 counts as a connected printer. Any other result posts message 22, and
                // nothing further in the job runs.
                if (iCreateConnectResult != 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "根据IP或MAC与打印机建立连接，连接失败.");
                    FaxVariables.faxHandler.obtainMessage(22).sendToTarget();
                }
                else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "根据IP或MAC与打印机建立连接，连接成功.");
                    iPosition = 15;

                    // mkdir creates only the last directory level, so this succeeds only if
                    // /storage/emulated/0/ZALTALOR already exists. Its result is not checked.
                    File defDir = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
                    if (!defDir.exists()) {
                        defDir.mkdir();
                    }

                    iPosition = 30;

                    // The numbers are kept in list order. The count passed to setJobSetting is the
                    // same list size, so it always matches the array length.
                    String[] Item_Phones = new String[FaxVariables.GetPhoneLatelyList().size()];
                    for (int j = 0; j < FaxVariables.GetPhoneLatelyList().size(); j++) {
                        Item_Phones[j] = ((Map) FaxVariables.GetPhoneLatelyList().get(j)).get("Item_Phone").toString();
                    }

                    // The page count passed here is the size of gPrintFaxJobPath, and the loop
                    // below sends that same number of pages. The result is only logged; the job
                    // continues whatever it is.
                    int iSetJobSettingResult = mLoadFaxLLD.setJobSetting(
                            CommonVariables.gPrintFaxJobPath.size(),
                            FaxVariables.faxParamValue.faxResolutionValue,
                            FaxVariables.faxParamValue.faxPaperValue,
                            FaxVariables.GetPhoneLatelyList().size(),
                            Item_Phones,
                            mTiffFilePath);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.setJobSetting(), 设置传真作业参数 结果:" + iSetJobSettingResult);

                    iPosition = 60;
                    // 逐页生成bmp数据并下发给FaxLLD
                    int iPagesCount = CommonVariables.gPrintFaxJobPath.size();
                    for (int i = 0; i < iPagesCount; i++) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                            "根据传真作业总页数:" + iPagesCount + "页, 当前第:" + (i + 1) +
                                            "页, 对每页的传真作业进行 参数设置, 开始.");
                        // Checked once per page, before that page is decoded. The run then ends
                        // with the progress value reset to 0 and without posting any message to
                        // faxHandler.
                        if (isCloseWIFIState) {
                            iSendFaxJobProgressValue = 0;
                            return;
                        }
                        Bitmap bitmap = getScanImageBitmap(CommonVariables.gPrintFaxJobPath.get(i));
                        // Each page is held three times at once here: as the byte array, the
                        // String and the char array. That is on top of the bitmap, which is only
                        // recycled after setPagesSetting returns.
                        byte[] bData = saveBmp(bitmap);
                        // ISO-8859-1 maps every byte to exactly one char from 0 to 255, so
                        // s.length() equals bData.length and the char array carries the raw bytes
                        // unchanged. For example, byte 0xFF (-1) becomes char 255. A multi-byte
                        // charset such as UTF-8 would merge or replace bytes, and the length
                        // passed below would no longer match.
                        String s = EncodingUtils.getString(bData, "ISO-8859-1");
                        char[] _bData = s.toCharArray();

                        // 根据机型选择传真倍数
                        if (Build.MODEL.contains("ZTE") || Build.MODEL.contains("C7")||Build.MODEL.contains("D816t")||Build.MODEL.contains("HUAWEI")) {
                            int faxType = 10;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "传真倍数，Build.MODEL:" + Build.MODEL + ", type:" + faxType);
                            // The page index i is zero-based. CommonVariables.isReSize is passed
                            // and then reset to 0, so a nonzero value reaches only the first page
                            // sent in this run.
                            int iSetPagesSettingResult = mLoadFaxLLD.setPagesSetting(_bData, s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, CommonVariables.isReSize,faxType);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.setPagesSetting(), 设置传真内容参数(每一页都必须设，将传真作业下发到FaxLLD底层库处理):" + iSetPagesSettingResult);
                            CommonVariables.isReSize = 0;
                            // Recycle only after width and height have been passed to
                            // setPagesSetting. Each page decodes a fresh bitmap, so this frees the
                            // previous page's pixels before the next one is loaded.
                            bitmap.recycle();
                            Runtime.getRuntime().gc();

                            // Only result 8 aborts the job. Any other value, including other
                            // nonzero codes, is logged as success and the loop moves on to the
                            // next page.
                            if (iSetPagesSettingResult == 8) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 失败.");
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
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
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
                                return;
                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设置传真内容参数 成功.");
                            }
                        }
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                                            "根据传真作业总页数:" + iPagesCount + ",对每页的传真作业进行 参数设置, 结束.");

                    // Checked after all pages have been handed to mLoadFaxLLD, but before
                    // sendJobToFax. A cancel here posts 24 and never sends the job.
                    if (bIsPause) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已执行取消传真");
                        FaxVariables.faxHandler.obtainMessage(24, 0, 0).sendToTarget();
                        return;
                    }

                    iPosition = 92;
                    // 发送传真作业
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    // The screen is kept on only while sendJobToFax runs. ON_AFTER_RELEASE resets
                    // the user-activity timer when the lock is released, so the screen stays on
                    // briefly after the send.
                    mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                    mWakeLock.acquire();

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.sendJobToFax(), 向打印机发送传真作业 开始.");
                    int iSendJobToFaxResult = mLoadFaxLLD.sendJobToFax();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用mLoadFaxLLD.sendJobToFax(), 向打印机发送传真作业 结束:" + iSendJobToFaxResult);

                    // The field is cleared after release so that it never holds a lock that has
                    // already been released.
                    if (mWakeLock != null) {
                        mWakeLock.release();
                        mWakeLock = null;
                    }

                    // 98 is overwritten at once by 100, so 98 is never left in place.
                    iPosition = 98;

                    iPosition = 100;
                    // Checked again after the send returns. A cancel that arrives during
                    // sendJobToFax is reported as 24 whatever the send result was.
                    if (bIsPause) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已执行取消传真");
                        FaxVariables.faxHandler.obtainMessage(24, 0, 0).sendToTarget();
                    }
                    else {
                        // A result of 0 from sendJobToFax is the only success value. In both
                        // branches the connection is closed before the outcome is posted.
                        if (iSendJobToFaxResult == 0) {
                            sendFaxJobProgressDialog.setProgress(100);

                            mLoadFaxLLD.closeConnect();
                            // A successful send is reported as message 21 with arg1 100 only while
                            // Wi-Fi is enabled or Wi-Fi Direct is started. Otherwise message 26 is
                            // posted instead.
                            if (getIsWiFiEnabled() || CommonVariables.isStartWifiDirect) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getIsWiFiEnabled() || CommonVariables.isStartWifiDirect), 传真作业 发送完成");
                                FaxVariables.faxHandler.obtainMessage(21, 100, 0).sendToTarget();
                            }
                            else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "!getIsWiFiEnabled() && !CommonVariables.isStartWifiDirect), 传真作业 取消传真");
                                FaxVariables.faxHandler.obtainMessage(26).sendToTarget();
                            }
                        }
                        else {
                            mLoadFaxLLD.closeConnect();
                            // A failed send with Wi-Fi on posts message 25. With Wi-Fi off, no
                            // message is posted: the progress timer and its task are cancelled
                            // here and the dialog is dismissed directly.
                            if (getIsWiFiEnabled()) {
                                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
                            }
                            else {
                                // The timer is cancelled before its task, and both fields are set
                                // to null, so repeating this cleanup is harmless.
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
                // Any exception thrown after the run starts is reported as message 25, the same
                // code used for a page or send failure.
                e.printStackTrace();
                FaxVariables.faxHandler.obtainMessage(25).sendToTarget();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    };
}
