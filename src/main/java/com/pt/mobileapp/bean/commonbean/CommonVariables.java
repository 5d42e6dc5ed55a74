/*
 * Keeps the state that the app's screens and presenters share for the whole process, as public
 * static fields grouped by concern, from the current screen and printer through Wi-Fi, QR code and
 * Wi-Fi Direct to print jobs, documents and the album. Apart from reading one system property when
 * the class loads, it has no methods, so a field means only what its initial value and the codes
 * noted beside it say. Fields that start null hold nothing until another class stores a value;
 * lists that start empty can be added to at once.
 */
package com.pt.mobileapp.bean.commonbean;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;

import com.pt.mobileapp.presenter.albumpresenter.AlbumPhotoInfo;
import com.pt.mobileapp.presenter.utility.DirectOfficeTask;
import com.pt.mobileapp.presenter.wifidirect.ConnectWifiDirectDialog;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirectBroadCastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全局共享变量
 * Process-wide state shared by the screens and presenters. Every member is a plain static field
 * that any thread reads and writes without locking.
 */
public class CommonVariables {

    /**
     * Address of a printer that the phone reaches on the printer's own network (soft AP, Wi-Fi
     * Direct). The system property lets a run point it at another host; without it the printer's
     * fixed address is used.
     */
    private static final String PRINTER_DIRECT_IP = System.getProperty("pt.printer.ap", "192.168.223.1");

    /* ---------- APP运行信息 ---------- */
    public static int androidSDKVersion = 0;
    /**
     * Lower-case code as noted; it starts null, so a comparison written as
     * "zh".equals(currentSystemLanguage) stays false instead of throwing before a value is stored.
     */
    public static String currentSystemLanguage = null;          // "zh", "en", ...
    public static String currentSystemLanguageCountry = null;   // "cn", "tw", ...
    public static String currentSystemAvailableMemory = null;
    public static ActivityManager am = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int ActivityLogoRestartCount = 0;
    public static boolean isRunningApp = false;
    public static boolean isFirstTimeEnterCurrentUI = true;
    public static boolean installDirectResult = false;
    /**
     * The starting 0 is none of the four codes noted beside it, so it is a state distinct from
     * running, progress, done and failed.
     */
    public static int gInstallDirectResourcesFiles = 0;         // 1 running, 55 progress, 100 done, 3 failed
    public static String printScanFaxPrimaryMenuType = null;
    public static boolean isClickBackPressed = false;
    public static SharedPreferences sharedPre = null;

    /* ---------- 当前界面 ---------- */
    public static Activity activity = null;
    public static Context context = null;
    public static String activityName = null;
    public static String lastTimeActivityName = null;
    public static Activity gAPPCurrentActivity = null;
    public static String gAPPCurrentActivityName = null;
    /**
     * Starts as an empty string rather than null, so equals or length can be called on it at once,
     * unlike gAPPCurrentActivityName above, which starts null.
     */
    public static String gAPPCurrentRunningUI = "";             // "MainActivity", "ActivityFuncPrint", ...
    public static boolean gAPPUI_ActivationStatus = false;
    /**
     * The two menu indices combine by the codes noted: for example gCurrentMainMenu 0 with
     * gCurrentSubMenu 1 reads as print from the album, and both start at 0, print from a document.
     */
    public static int gCurrentMainMenu = 0;                     // 0 print, 1 scan, 2 fax, 3 more
    public static int gCurrentSubMenu = 0;                      // 0 document, 1 album, 2 website, 3 camera
    public static int gTabbarViewSetCurrentItemCount = 0;
    /**
     * Starts as one empty list, shared by every class that reads this field, so items added
     * anywhere are seen everywhere until it is cleared or replaced.
     */
    public static List<Map<String, String>> gTabbarViewSetCurrentItemInfo = new ArrayList<Map<String, String>>();
    public static String gSelectAPPFunctionType = "GENERAL";    // "GENERAL" / "CONFIGUREWIFIPRINT"
    public static boolean gIsAPPCallSystemActivity = false;
    public static boolean gIsActivityScanner = false;
    public static boolean gIsBack = false;
    public static boolean gIsBackGroundRunning = false;
    public static boolean gIsExit = false;
    public static boolean gIsRefresh = false;
    public static boolean mPrinterViewLayoutBoolean = false;
    public static boolean mQRButtonBoolean = false;
    public static int gAPP_AlertDialog_PopupModel = 0;          // 1 raised by the APP, 2 raised by the user
    public static boolean gDialogShowState = false;
    public static boolean gIsShowDialog = false;
    public static boolean gConnectedToast = false;
    public static Dialog connectingDialog = null;

    /* ---------- 当前使用的打印机 ---------- */
    public static String gAPPCurrentUsePrinterName = null;
    public static String gAPPCurrentUsePrinterIPOrMAC = null;
    /**
     * Starts at 0, which is WIFI by the codes noted, so the mode already reads as WIFI before any
     * value is stored.
     */
    public static int gAPPCurrentUsePrinterConnectMode = 0;     // 0 WIFI, 1 SOFT_AP, 2 WIFI_DIRECT
    public static boolean gAPPCurrentUsePrinterConnectStatus = false;
    /**
     * The counter starts at 0 and its limit at 10; both are plain ints and nothing here bounds the
     * counter, so whatever compares them decides what the limit does.
     */
    public static int gAPPCurrentUsePrinterDisconnectFrequency = 0;
    public static int gAPPCurrentUsePrinterDisconnectFrequencyLimit = 10;
    public static String gAPPCurrentPrinterUseWiFiSSID = null;
    public static String gAPPCurrentSSID = null;
    public static boolean gAlreadyConnected = false;
    public static String gPrinterSeries = null;
    public static int printerSeries = 0;
    public static String printerSeriesType = null;
    public static String printerSeriesModelNumber = null;
    public static String printerModel = null;
    public static String printerMACAddress = null;
    public static String printerIPAddressORMACAddress = null;
    public static String printerNetWorkType = null;
    public static String printerConnectType = null;
    public static String printerIp = null;
    public static String printerLastTimeIp = null;
    /**
     * Starts as an empty list, not null, so it can be iterated or added to before anything has
     * been stored in it.
     */
    public static List<String> printerList = new ArrayList<String>();
    public static int currentPrinterStatus = 0;
    public static boolean isStartSM = false;
    public static boolean lastTimeSMDialogIsExist = false;
    /**
     * This field and gWifiDirectPrinterDeviceIP both start from PRINTER_DIRECT_IP, so setting the
     * pt.printer.ap property moves both; after that they are separate fields, and storing an
     * address in one leaves the other unchanged.
     */
    public static String softAPPrinterDeviceIP = PRINTER_DIRECT_IP;
    public static String gWifiDirectPrinterDeviceIP = PRINTER_DIRECT_IP;

    /* ---------- 打印机搜索 ---------- */
    public static int gSearchingPrintDevicesCount = 0;
    public static long gSearchingPrintTime = 11000L;
    public static String localIP = null;
    public static boolean gBonjourSearchFinished = false;
    public static String gBonjourName = null;
    /**
     * gBonjourPrinterName, gBonjourPrinterIp and gPrinterBonjourIdentifier are three separate
     * lists, each starting empty; nothing in this class ties their lengths or order together, so
     * code that reads them by one index has to keep them aligned itself.
     */
    public static List<String> gBonjourPrinterName = new ArrayList<String>();
    public static List<String> gBonjourPrinterIp = new ArrayList<String>();
    public static List<String> gPrinterBonjourIdentifier = new ArrayList<String>();
    public static String gPrinterConnectedSSID = null;

    /* ---------- Wi-Fi ---------- */
    public static WifiManager gWifiManager = null;
    public static ConnectivityManager gConnectivityManager = null;
    public static List<WifiConfiguration> gWifiConfigurationWifiList = null;
    public static int gSSIDNetWordID = 0;
    public static String gSystemCurrentSSID = "";
    public static String gSystemCurrentSSIDConnectState = "";   // SupplicantState name, "COMPLETED" when connected
    public static boolean gSystemCurrentSSIDisPrinterSoftAP = false;
    public static String gCurrentSSID = null;
    public static boolean gCurrentSystemWiFiState = false;
    public static boolean gSettingWifiDialogShowing = false;
    public static boolean gIsSettingPrinterWifi = false;
    public static boolean gIsSettingWifiClick = false;
    public static boolean gIsMoreSetting = false;
    public static boolean gIsMoreSettingToRequestPermission = false;
    /**
     * Starts true, as do gIsNeedChangeWiFiConnect, gIsAlreadyComplete and gIsCancelShow below,
     * while the other boolean flags of this group start false; code that resets the group must put
     * these four back to true to return to the starting state.
     */
    public static boolean gIsNeedDisconnectAP = true;
    public static boolean gIsNeedChangeWiFiConnect = true;
    public static boolean gIsAlreadyInApp = false;
    public static boolean gIsAlreadyComplete = true;
    public static boolean gIsCancelShow = true;
    public static boolean gIsShowExchangeToAPDialog = false;
    public static boolean RunConnectAPThread = false;

    /* ---------- 二维码 ---------- */
    public static int gQRScanRequestCode = 0;
    public static boolean gIsCancelQRScan = false;
    public static boolean gIsShowQRActivityBoolean = false;
    public static boolean gIsShowQRWifidirectDialog = false;
    public static String qRCodeModel = null;
    public static String qRCodeFW = null;
    public static String qRCodeSN = null;
    public static String qRCodeAut = null;
    public static String qRCodeWifiSSID = null;
    public static String qRCodeWifiPassword = null;
    /**
     * The only volatile field here: a write by one thread is seen by the next read on another, but
     * a read followed by a write is not atomic, so two threads can still overwrite each other's
     * result.
     */
    public static volatile int qRCodeWifiSSIDSuccess = 0;               // 0 pending, 1 connected, 2 failed

    /* ---------- NFC / Wi-Fi Direct ---------- */
    public static boolean isStartNFC = true;
    public static boolean isDeviceSupportNFC = false;
    public static boolean isStartWifiDirect = false;
    public static boolean wifiDirectBoolean = false;
    public static boolean connectWifiDirectDialogBoolean = false;
    public static ConnectWifiDirectDialog connWifiDirectDialog = null;
    public static WifiP2pManager mWifiP2pManager = null;
    public static WifiP2pManager.Channel mChannel = null;
    public static WiFiDirectBroadCastReceiver mReceiver = null;
    /**
     * Starts as one empty filter object; actions added to it stay on that same object for every
     * later user until the field is replaced.
     */
    public static IntentFilter mIntentFilter = new IntentFilter();
    public static WiFiDirect myWifiDirect = null;

    /* ---------- 打印/传真 作业 ---------- */
    public static ArrayList<String> gPrintFaxPreviewJobPath = new ArrayList<String>();
    public static ArrayList<String> gPrintFaxPreviewJobPath600 = new ArrayList<String>();
    public static ArrayList<String> gPrintFaxJobPath = new ArrayList<String>();
    public static ArrayList<String> gPrintFaxJobPath600 = new ArrayList<String>();
    public static ArrayList<Bitmap> gPrintFaxPreviewJobBitmap = new ArrayList<Bitmap>();
    public static int currentPosition = 0;
    public static int currentPrivewFilePosition = 0;
    public static String currentMyImageViewPath = null;
    /**
     * Being a String, it is compared by equals with the enum's name, for example "LEFT"; it starts
     * null, so MotionEvent.valueOf on it throws before a value is stored.
     */
    public static String currentMotionEvent = null;             // CommonEnum.MotionEvent name
    /**
     * Starts at 300, the lower of the two noted values, while gIsSupportHighQuality starts false.
     */
    public static int gResolution = 300;                        // 300 / 600
    public static boolean gIsSupportHighQuality = false;
    public static boolean gCancelPrintJob = false;
    public static boolean gPrintProgressState = false;
    public static boolean gScanProgressState = false;
    public static boolean ActivitySetPrintRunning = false;
    public static boolean isCloseActivitySetPrint = false;
    public static boolean cancelPrintPreview = false;
    public static int RunningCount_ActivityPrintJobPreview = 0;
    public static int RunningCount_ActivityTxtDisplay = 0;
    /**
     * This and the two type strings below start non-null, unlike most String fields here, so
     * equals can be called on them directly.
     */
    public static String printPlatformType = "ANDROID";
    public static String printModelType = "NET";                // "NET" / "WIFIDIRECT"
    public static String printLanguageType = "M_GDI";           // "M_GDI" / "C_GDI"
    public static int isReSize = 0;
    public static ArrayList<String> scanImageFileChoosePath = new ArrayList<String>();
    public static boolean isStartLongClick = false;
    public static boolean isStartCloudPrint = false;
    public static boolean isUseScanConfigDefaultScanner = true;

    /* ---------- 打印来源 ---------- */
    public static boolean isStartUpDocumentPrint = false;
    public static boolean isStartUpAlbumPrint = false;
    public static boolean isStartUpWebPagePrint = false;
    public static boolean isStartUpCameraPrint = false;
    public static boolean isStartUpScanPrint = false;
    public static boolean isStartUpCamera = false;
    public static boolean startImageCaptureBoolean = false;
    public static String currentCameraPhotoName = null;

    /* ---------- 文档 ---------- */
    public static String gDocumentName = null;
    public static String gDocumentPath = null;
    public static int gSelectFileType = 0;
    public static boolean gIsStartUpFileRendering = false;
    public static boolean gIsDocumentLoadingDone = false;
    public static DirectOfficeTask ipsProgressTask = null;
    public static int gSearchFileStatus = 0;
    // null until the first document search has run
    public static List<Map<String, String>> gDOCFileList = null;
    public static List<Map<String, String>> gPPTFileList = null;
    public static List<Map<String, String>> gXLSFileList = null;
    public static List<Map<String, String>> gPDFFileList = null;
    public static List<Map<String, String>> gTXTFileList = null;
    public static List<Map<String, String>> gSearchFileList = null;
    public static List<Map<String, String>> gHistoryPrintFileList = null;
    public static List<Map<String, String>> gHistoryFaxFileList = null;
    public static List<Map<String, String>> gHistoryPrintUrlList = null;
    public static List<Map<String, String>> gHistoryFaxUrlList = null;

    /* ---------- 相册 ---------- */
    public static int gSearchAlbumPhotoStatus = 0;              // 0 not started, 3 done
    /**
     * Both photo lists start null while gTotalPhotoList starts at 0, so a total of 0 does not mean
     * the lists exist yet.
     */
    public static List<AlbumPhotoInfo> gPhotoList = null;
    public static List<AlbumPhotoInfo> gCurrentPhotoList = null;
    public static int gTotalPhotoList = 0;
}
