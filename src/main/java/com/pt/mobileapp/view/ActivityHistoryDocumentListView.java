/*
 * Shows the history of documents for the current print or fax mode, and renders a tapped Word,
 * Excel or PowerPoint file into per-page images that are handed to the print or fax screen.
 * onCreate fills the list from the shared history lists in CommonVariables, sets up the
 * printer-status header, clears old preview files and, when enabled, prepares NFC foreground
 * dispatch. A tap on an Office entry builds IPSSettings and starts a DirectOfficeTask. Its
 * renderer callbacks append each finished page path to the shared preview list, and the first
 * collected page opens the print or fax screen and writes a history row. A background search
 * thread turns WiFi on and looks for printers, reporting failure through a main-thread Handler.
 */
package com.pt.mobileapp.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.qualcomm.OfficeRenderer.ips.IPSProcess;
import com.qualcomm.OfficeRenderer.sdkapi.CallbackDescriptor;
import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose state lives partly in its own fields and partly in CommonVariables statics. The
 * shared preview path and bitmap lists are cleared here before each render and filled by the
 * page-complete callback, so they hold the pages of the most recent tap.
 */
public class ActivityHistoryDocumentListView extends AppCompatActivity
{

    private final String className = this.getClass().getSimpleName();
    private CustomDatabaseHelper dbHelper = null;
    private SQLiteDatabase db = null;
    /**
     * Pattern for the timestamp stored in the history table when a rendered document is opened:
     * colon-separated year, month and day, then a dash and colon-separated 24-hour time. It is
     * used only by the page-complete callback.
     */
    public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");

    private ImageButton mHelpButton;
    /**
     * True while a searchPrinterDevicesThread is running. Both header click handlers check it so
     * that a second tap during a search does not start another thread. The thread clears it when
     * the search finishes or when WiFi fails to come on.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;
    private TextView mPrinterViewTextView;
    private ConstraintLayout mPrinterViewLayout;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;

    private ConstraintLayout mPrinterStatusConnectedLayout;

    /**
     * Values accepted by setPrinterStatus; each one selects which of the three status layouts is
     * made visible.
     */
    public static final int PRINTER_STATUS_NOT_CONNECTED = 0x0;
    public static final int PRINTER_STATUS_SEARCHING = 0x1;
    public static final int PRINTER_STATUS_CONNECTED = 0x2;
    private ConstraintLayout mPrinterStatusSearchingLayout;

    /**
     * The search thread sets this to false just before its wait loop, which spins only while it is
     * true.
     */
    private boolean searchPrinterDevicesBoolean = true;
    /**
     * Created near the end of onCreate and shown while a tapped document is being rendered. It is
     * dismissed when the first page opens the print or fax screen, when the tapped file is not an
     * Office type, or when rendering yields no pages.
     */
    private ProgressDialog progressDlg = null;
    private Message msgCancelGenBitmap = null;
    private Context mContext = null;
    /**
     * The running render task. jobCancel sets it to null, so a null value means no rendering job
     * is being tracked.
     */
    private DirectOfficeTask ipsProgressTask = null;
    /**
     * Page number taken from the latest page-complete callback. onPostExecute compares it with the
     * number of collected preview paths, but only to log a mismatch.
     */
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet  = 0;
    private String oldSheet = null;
    /**
     * "XLS" when the tapped file is a spreadsheet, otherwise null. It decides how the
     * page-complete callback names each preview file.
     */
    private String ipsRenderingFileType = null;
    /**
     * Reset to false on every tap and set to true when jobCancel stops the renderer; the callback
     * only logs it.
     */
    private boolean cancelRendering = false;
    private int scanImageFolderTotal ;
    private ListView mListView;
    /**
     * One map per row, with the keys DocumentIcon (a drawable id, or 0 for an unrecognised
     * extension), DocumentName and DocumentPath. The adapter displays the first two; the path is
     * read back when the row is tapped.
     */
    private List<Map<String, Object>> mListViewDataList;
    private SimpleAdapter mListViewAdapter;
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;
    /**
     * The click handler sets these and the page-complete callback reads them later to write the
     * history row. They must still hold the tapped document when rendering reaches its first page.
     */
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    private ImageView mActionbarBackBtn;
    private Button  scanTitlebarBack_Btn, scanTitlebarScan_Btn;
    private TextView  scanTitlebarCentertitle_Tv;
    private ProgressBar  scanTitlebarProgress_Pbar;
    private ImageView mDelImageBtn;
    private Button mScanButton;

    private String scanimage_file_path_In;

    //NFC
    private String[][] techLists;
    /**
     * nfcInit fills these only when CommonVariables.isStartNFC is set; onResume and onPause then
     * use them for foreground dispatch.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;


    private View.OnClickListener mOnClickLisnter;
    /**
     * 搜索打印机Handler
     */
    public Handler showAlertDialogHandler= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Only what 0 is handled. The search thread sends it when WiFi stayed off through all
            // its polls; the header then switches to not connected and a tips dialog appears that
            // closes on an outside touch.
            switch(msg.what)
            {
                case 0://没有打印机
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    //显示打印机不存在
                    AlertDialog.Builder show_NoPrinterDevices= new AlertDialog.Builder(ActivityHistoryDocumentListView.this);
                    show_NoPrinterDevices.setTitle(ActivityHistoryDocumentListView.this.getString(R.string.tips_msg).toString());
                    show_NoPrinterDevices.setMessage(ActivityHistoryDocumentListView.this.getString(R.string.nonetwork_msg).toString());
                    AlertDialog  show = show_NoPrinterDevices.create();
                    show.setCanceledOnTouchOutside(true);
                    show.show();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared current-activity references are updated on every creation. onResume sets
        // CommonVariables.activity again, so that field points here whenever this screen returns
        // to the front.
        CommonVariables.activity = this;
        setContentView(R.layout.layout_searchdocument_listview);

        CommonVariables.gAPPCurrentActivity = ActivityHistoryDocumentListView.this;

        /**
         * 1.得到当前Activity的界面名称
         */
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(ActivityHistoryDocumentListView.this);

        //标题栏一区初始化
        _onCreateInitActionBar();

        //标题栏二区初始化
        _onCreateInitPrinterStatus();

        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow explicitly reopens MainActivity and closes this screen, whereas
                // the system back key only finishes it.
                Intent in = new Intent(ActivityHistoryDocumentListView.this, MainActivity.class);
                ActivityHistoryDocumentListView.this.startActivity(in);
                ActivityHistoryDocumentListView.this.finish();
            }
        });

        //显示打印机连接状态
        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus) {//已连接打印机

            setPrinterName();
            setPrinterStatus(PRINTER_STATUS_CONNECTED);

        }else{//未连接打印机

            if(CommonVariables.gAPPCurrentUsePrinterName!=null){

                setPrinterName();
            }
            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);

        }

        // The list view doubles as the empty-state holder: with no history its background is
        // replaced by the no-file drawable.
        mListView = (ListView) findViewById((R.id.scanimage_folder_listview));

        //1.初始化ListView显示数据
        mListViewDataList = new ArrayList<Map<String,Object>>();

        // With no history for the current mode, a "no file" background is shown and the list
        // stays empty. Fax mode checks the fax list; any other mode checks the print list.
        if(CommonVariables.gCurrentMainMenu==2
                ? (CommonVariables.gHistoryFaxFileList ==null||CommonVariables.gHistoryFaxFileList.size()==0)
                : (CommonVariables.gHistoryPrintFileList ==null||CommonVariables.gHistoryPrintFileList.size()==0))
        {
            // Only the background changes here; the adapter is still attached below with the empty
            // list.
            mListView.setBackgroundResource(R.drawable.nofile_tw);

        }else
        {
            // Only mode 0 (print) and mode 2 (fax) add rows. Any other mode with a non-empty print
            // history shows neither rows nor the empty background.
            if(CommonVariables.gCurrentMainMenu==0)//打印功能
            {
                // The icon is chosen from the lower-cased extension: "Report.DOCX" gets the Word
                // icon, and "notes.md" keeps 0. The same chain is repeated in the fax loop below,
                // so a new file type must be added to both.
                for(int i = 0; i< CommonVariables.gHistoryPrintFileList.size(); i++){

                    int DocumentIcon = 0;
                    String DocumentName = CommonVariables.gHistoryPrintFileList.get(i).get("fileName");

                    //设置文档图标类型
                    if(DocumentName.toLowerCase().endsWith(".doc")||DocumentName.toLowerCase().endsWith(".docx")){
                        //Word 文档
                        DocumentIcon = R.mipmap.type_word;

                    }else if(DocumentName.toLowerCase().endsWith(".ppt")||DocumentName.toLowerCase().endsWith(".pptx")){
                        //PPT 文档
                        DocumentIcon = R.mipmap.type_ppt;

                    }else if(DocumentName.toLowerCase().endsWith(".xls")||DocumentName.toLowerCase().endsWith(".xlsx")){
                        //XLS 文档
                        DocumentIcon = R.mipmap.type_xls;

                    }else if(DocumentName.toLowerCase().endsWith(".pdf")){
                        //PDF 文档
                        DocumentIcon = R.mipmap.type_pdf;

                    }else if(DocumentName.toLowerCase().endsWith(".txt")){
                        //TXT 文档
                        DocumentIcon = R.mipmap.type_txt;

                    }

                    Map<String,Object> docListItem = new HashMap<>();


                    docListItem.put("DocumentIcon", DocumentIcon);
                    // The path goes into the row but is not bound to any view; the click handler
                    // reads it from the map.
                    docListItem.put("DocumentName", CommonVariables.gHistoryPrintFileList.get(i).get("fileName"));
                    docListItem.put("DocumentPath",  CommonVariables.gHistoryPrintFileList.get(i).get("filePath"));

                    mListViewDataList.add(docListItem);
                }

            }else if(CommonVariables.gCurrentMainMenu==2)//传真功能
            {
                // Mirrors the print loop but reads gHistoryFaxFileList; the row keys must match
                // the ones used for print so the shared click handler works for both modes.
                for(int i = 0; i< CommonVariables.gHistoryFaxFileList.size(); i++){

                    int DocumentIcon = 0;
                    String DocumentName = CommonVariables.gHistoryFaxFileList.get(i).get("fileName");

                    //设置文档图标类型
                    if(DocumentName.toLowerCase().endsWith(".doc")||DocumentName.toLowerCase().endsWith(".docx")){
                        //Word 文档
                        DocumentIcon = R.mipmap.type_word;

                    }else if(DocumentName.toLowerCase().endsWith(".ppt")||DocumentName.toLowerCase().endsWith(".pptx")){
                        //PPT 文档
                        DocumentIcon = R.mipmap.type_ppt;

                    }else if(DocumentName.toLowerCase().endsWith(".xls")||DocumentName.toLowerCase().endsWith(".xlsx")){
                        //XLS 文档
                        DocumentIcon = R.mipmap.type_xls;

                    }else if(DocumentName.toLowerCase().endsWith(".pdf")){
                        //PDF 文档
                        DocumentIcon = R.mipmap.type_pdf;

                    }else if(DocumentName.toLowerCase().endsWith(".txt")){
                        //TXT 文档
                        DocumentIcon = R.mipmap.type_txt;

                    }

                    Map<String,Object> docListItem = new HashMap<>();


                    docListItem.put("DocumentIcon", DocumentIcon);
                    docListItem.put("DocumentName", CommonVariables.gHistoryFaxFileList.get(i).get("fileName"));
                    docListItem.put("DocumentPath",  CommonVariables.gHistoryFaxFileList.get(i).get("filePath"));

                    mListViewDataList.add(docListItem);
                }

            }

        }

        // Only the icon and the name are bound. SimpleAdapter treats an Integer bound to an
        // ImageView as a resource id and a String bound to a TextView as its text.
        String[] from = {"DocumentIcon", "DocumentName"};
        int[] to = {R.id.icon_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document};
        mListViewAdapter = new SimpleAdapter(ActivityHistoryDocumentListView.this, mListViewDataList,
                R.layout.document_content_list_item, from, to);
        mListView.setAdapter(mListViewAdapter);
        // A tap starts the rendering pipeline. This handler resets the shared preview state, shows
        // the progress dialog and launches a DirectOfficeTask; the task's callbacks do the rest.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    //返回Object对象，强转成Map类型，adpater是数据和ListView之间的桥梁。通过adpater取出对应ListView中数据源的数据。
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

                    // The adapter returns the same map that was built for the row, so the cast
                    // matches the entries of mListViewDataList.
                    Map<String, Object> mCurrentItemMapData = (Map<String, Object>) parent.getAdapter().getItem(position);

                    mDocumentName = (String) mCurrentItemMapData.get("DocumentName");
                    mDocumentPath = (String) mCurrentItemMapData.get("DocumentPath");

                    // The preview lists are cleared before rendering so the page-complete callback
                    // starts from an empty list; the spreadsheet naming rule depends on the list
                    // size.
                    CommonVariables.gPrintFaxPreviewJobPath.clear();
                    CommonVariables.gPrintFaxPreviewJobBitmap.clear();

                    // progressDlg is assigned further down in onCreate. Item clicks are delivered
                    // only after onCreate returns, so the dialog exists by the time this runs.
                    progressDlg.setCancelMessage(msgCancelGenBitmap);
                    progressDlg.setCanceledOnTouchOutside(false);
                    progressDlg.show();

                    // Per-run state is reset here: the cancel marker, the preview position set to
                    // -1, and the close flag that the callback checks on every page.
                    cancelRendering = false;
                    CommonVariables.currentPrivewFilePosition = -1;
                    CommonVariables.isCloseActivitySetPrint = false;


                    // Only Word, Excel and PowerPoint files are rendered. PDF, TXT and any other
                    // entry just close the dialog again, so tapping them has no further effect on
                    // this screen.
                    if(mDocumentName.toLowerCase().endsWith(".doc")||mDocumentName.toLowerCase().endsWith(".docx")
                            ||mDocumentName.toLowerCase().endsWith(".xls")||mDocumentName.toLowerCase().endsWith(".xlsx")
                            ||mDocumentName.toLowerCase().endsWith(".ppt")||mDocumentName.toLowerCase().endsWith(".pptx"))
                    {
                        CommonVariables.RunningCount_ActivityTxtDisplay += 1;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' Begin...");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);

                        // 设置转换Office为图片参数
                        IPSSettings mIPSSettings = new IPSSettings();

                        // Renderer settings: 300 dpi, with isFilePerPage set so that each page is
                        // written to its own file and reported by its own page-complete callback.
                        // The output folder is the same one the task constructor creates.
                        mIPSSettings.inputFilePath = mDocumentPath;
                        mIPSSettings.colorMode = 0;
                        mIPSSettings.resolution = 300;
                        mIPSSettings.doScanMode = 1;
                        mIPSSettings.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                        mIPSSettings.outputFileFormat = 0;
                        mIPSSettings.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                        mIPSSettings.isFilePerPage = true;//单页输出模式
                        mIPSSettings.useDraftMode = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + mIPSSettings.inputFilePath);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + mIPSSettings.outputFileDirectory);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + mIPSSettings.resourcesDirectory);

                        // selectAllSheets asks the renderer for every worksheet, and the "XLS"
                        // marker switches the callback to its spreadsheet naming rule. For other
                        // types the marker is cleared so that a value left from an earlier
                        // spreadsheet tap does not carry over.
                        if(mDocumentName.toLowerCase().endsWith(".xls")||mDocumentName.toLowerCase().endsWith(".xlsx"))
                        {
                            mIPSSettings.selectAllSheets = true;
                            ipsRenderingFileType = "XLS";
                        }else
                        {
                            ipsRenderingFileType = null;
                        }

                        try
                        {
                            CommonVariables.isCloseActivitySetPrint = false;
                            // execute() runs doInBackground on an AsyncTask worker and returns the
                            // task itself, so the cast only restores its type. The stored
                            // reference is what jobCancel and the close check later use to stop
                            // the job.
                            ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(mIPSSettings).execute();

                        }catch (Exception e){
                            e.printStackTrace();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' End...");

                    }else
                    {
                        progressDlg.dismiss();
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
        });

        // Title and message are set once here; the same dialog is shown and dismissed again on
        // each tap.
        progressDlg = new ProgressDialog(ActivityHistoryDocumentListView.this);
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));

        try
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            // Runs on every creation, so job files left in the temporary folder by an earlier run
            // are removed before any new preview is made.
            resetTempFolder();

        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }

        // NFC is set up only when the app-wide switch is on. nfcInit also records whether the
        // device has an adapter, which onResume and onPause check.
        if(CommonVariables.isStartNFC)
        {
            nfcInit();
        }
    }

    /**
     * 标题栏1初始化
     */
    private void _onCreateInitActionBar() {
        mPrinterViewLayout = findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = findViewById(R.id.printer_view_tv);
        mHelpButton = findViewById(R.id.actionbar_help_btn);

        // Tapping the printer name area starts a search unless one is already running. The flag is
        // set on the main thread before the thread starts, so a quick second tap already sees it.
        mPrinterViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                if (!mSearchingPrintDevicesBooleaan)
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");
                    setPrinterStatus(PRINTER_STATUS_SEARCHING);
                    mSearchingPrintDevicesBooleaan = true;

                    searchPrinterDevicesThread mSearchPrinterDevicesThread = new searchPrinterDevicesThread();
                    mSearchPrinterDevicesThread.start();
                }
            }
        });
    }

    /**
     * 标题栏2初始化
     */
    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);

        // Only the not-connected layout starts a search from this header area. It switches to the
        // searching view at once, even if a search is already running.
        mPrinterStatusNotConnectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrinterStatus(PRINTER_STATUS_SEARCHING);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);
                if (!mSearchingPrintDevicesBooleaan) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");
                    setPrinterStatus(PRINTER_STATUS_SEARCHING);
                    mSearchingPrintDevicesBooleaan = true;

                    searchPrinterDevicesThread mSearchPrinterDevicesThread = new searchPrinterDevicesThread();
                    mSearchPrinterDevicesThread.start();
                }
            }
        });

        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Each call resets the header to 114 dp, hides all three status layouts, then reveals the one
     * that matches status; only the connected state shrinks the header to 54 dp. An unknown status
     * leaves all three hidden at full height.
     */
    public void setPrinterStatus(int status) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPrinterStatusLayout.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(ActivityHistoryDocumentListView.this, 114);
        mPrinterStatusLayout.setLayoutParams(layoutParams);

        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);

        SimpleDraweeView mSearchingIv = findViewById(R.id.printer_status_searching_iv);

        // A Fresco controller with autoplay is rebuilt on every call, so the animated image in the
        // searching layout plays whenever that layout is visible. Its URI is built from this
        // package name.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
                .build();
        mSearchingIv.setController(controller);

        switch (status) {
            //未连接打印机
            case PRINTER_STATUS_NOT_CONNECTED:
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);

                break;

            //正在连接打印机
            case PRINTER_STATUS_SEARCHING:
                mPrinterStatusSearchingLayout.setVisibility(View.VISIBLE);
                mSearchingIv.setController(controller);
                break;

            //打印机连接
            case PRINTER_STATUS_CONNECTED:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                layoutParams.height = DensityUtils.dp2px(ActivityHistoryDocumentListView.this, 54);
                mPrinterStatusLayout.setLayoutParams(layoutParams);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Foreground dispatch is switched off here and back on in onResume. Both happen only when
        // NFC is enabled and nfcInit found an adapter, because nfcAdapter stays null otherwise.
        if(CommonVariables.isStartNFC&&CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }

    }


    @Override
    protected void onResume() {

        super.onResume();

        CommonVariables.activity = this;
        // Re-enabling on every resume routes NFC intents matching the filters and techLists to
        // this activity while it is in front.
        if(CommonVariables.isStartNFC&&CommonVariables.isDeviceSupportNFC)
        {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters,
                    techLists);
        }

    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Requires gAPPCurrentUsePrinterName to be non-null. Line one is the printer name in connect
     * mode 0 and the WiFi SSID in other modes; line two is the IP or MAC address. A name longer
     * than 16 characters is cut to 16 plus "...": a 20-character name shows its first 16
     * characters followed by "...". In the long-name branch the SSID is shortened the same way,
     * but when the name has 16 characters or fewer the SSID is shown in full.
     */
    public void setPrinterName() {

        if (CommonVariables.gAPPCurrentUsePrinterName.length() <= 16)
        {
            if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0)
            {
                mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName+"\n"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
            } else{
                mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID+"\n"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
            }
        } else
            {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName.substring(0, 16) + "..."+"\n"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText((CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() > 16 ? CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(0, 16) + "..." : CommonVariables.gAPPCurrentPrinterUseWiFiSSID)+"\n"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            }

        }


    /**
     * 搜索打印Wifi设备线程类。
     */
    public class searchPrinterDevicesThread extends Thread{

        /**
         * Runs off the main thread: it turns WiFi on, waits for it, searches for Bonjour and
         * SoftAP printers, then clears the searching flag. UI changes go only through
         * showAlertDialogHandler.
         */
        @Override
        public void run() {
            super.run();
            /************************************************************************************************************************************/
            /**
             * 在当前界面下,需要连接任何Wifi设备都时候都要先打开当前App设备的Wifi开关。
             */
            try {
                /**
                 * 1.打开Wifi功能。
                 */
                PTWifiManager manager = new PTWifiManager(getApplicationContext());
                manager.openDeviceWIFI();

                /**
                 * 2.确实打开了Wifi才开始搜索打印机Wifi。
                 */
                toOpenWifi:
                {
                    try
                    {
                        // Polls once a second, at most ten times. The state is read from the
                        // shared CommonVariables.gWifiManager; only WIFI_STATE_ENABLED leaves the
                        // labelled block early, and every other state is just logged.
                        int m = 0;
                        do{
                            Thread.sleep(1000);
                            manager.getWifiState();
                            m++;

                            if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLING)
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");

                            }else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLED)
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");

                            }else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLING)
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");

                            }else if(CommonVariables.gWifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLED)
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                                break toOpenWifi;
                            }

                        }while (m < 10) ;

                        //Wifi未能打开,结束搜索
                        mSearchingPrintDevicesBooleaan = false;
                        showAlertDialogHandler.sendEmptyMessage(0x0);
                        return;

                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                        return;
                    }
                }
                /************************************************************************************************************************************/

                // 传入上下文获取界面内容。
                SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());

                //需要连接SoftAP打印机设备
                /************************************************************************************************************************************/
                // 1.通过Bonjour协议搜索Wifi打印机设备。
                if(SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices())
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "需要启动搜索Bonjour打印机设备");
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }
                /************************************************************************************************************************************/
                // 2.搜索SoftAP打印机设备。
                mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                /************************************************************************************************************************************/
                searchPrinterDevicesBoolean = false;
                //其它线程处理数据时,停止当前已子线程
                while (searchPrinterDevicesBoolean){}
                /************************************************************************************************************************************/
                /**
                 * 3.是否需要启动打印机列表验证。
                 */
                boolean mAllowAccessPrinterListUI = CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                        "ActivityPrinterList",
                        null);
                // The searching flag is cleared once the search has finished, whether or not the
                // printer list screen may be opened, so later taps can start another search.
                if(mAllowAccessPrinterListUI) {
                    /**
                     * 3.1结束搜索状态。
                     */
                   mSearchingPrintDevicesBooleaan = false;

                }
                mSearchingPrintDevicesBooleaan = false;
                /************************************************************************************************************************************/

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *返回内部删除文件夹文件的方法
     */
    private void resetTempFolder()
    {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();

            File file1 = new File("/storage/emulated/0/PANTUM/Office");
            File file2 = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");

            if(file2.exists())
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(file2);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                file2.mkdir();

                if(file2.exists()){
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
     *返回内部删除文件夹文件的方法
     */

    public void deleteFile(File file) {
        try {
            if (!file.exists()) {
                return;

            }else{
                //判断是否是文件
                try {
                    if (file.isFile()) {
                        file.delete();
                        return;
                    }

                    //判断是否为文件夹
                    if (file.isDirectory()) {

                        // listFiles returns null when the directory cannot be read; that case is
                        // handled like an empty directory, with a single delete attempt.
                        File[] childFiles = file.listFiles();
                        //如果文件夹为空时，则删除文件夹
                        if (childFiles == null || childFiles.length == 0) {
                            file.delete();
                            return;
                        }

                        //递规的方式删除文件夹
                        for (int i = 0; i < childFiles.length; i++) {
                            deleteFile(childFiles[i]);
                        }
                        file.delete();

                    }

                }catch (Exception e){
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)]End...");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)]End...");
        }
    }

    /**
     *异常处理显示
     */
    private void ShowProgressDlgError()
    {
        try
        {
            new AlertDialog.Builder(ActivityHistoryDocumentListView.this).setTitle(getString(R.string.print_FileError_Msg))
                    .setNeutralButton(getString(R.string.cancel_btn),new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    }).show();

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");

        }
    }

    /**
     *异常处理显示
     */
    public Handler handler= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 2:
                    try
                    {
                        ShowProgressDlgError();
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * NFC初始化
     */
    private void nfcInit()
    {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(nfcAdapter == null)
        {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }
        CommonVariables.isDeviceSupportNFC = true;

        // Request code 0 and a new intent for this same class; the activity is reused rather than
        // stacked when a tag is delivered.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Matches NDEF discovery for any MIME type; if the type is rejected, the exception is only
        // logged.
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        filters = new IntentFilter[]{filter};
        // Each inner array is one combination of techs. A tag matches when it supports every tech
        // in any one inner array, so a tag with NfcA, NfcF, NfcB or NfcV qualifies.
        techLists = new String[][]{{NfcA.class.getName()}, {NfcF.class.getName()}, {NfcB.class.getName()},
                {NfcV.class.getName()}};
    }


    /**
     * Wraps one IPS rendering job. The constructor prepares the process and registers this task as
     * its callback handler; doInBackground starts the job off the main thread; processCallback
     * collects page files and opens the print or fax screen; onPostExecute or the close check
     * tears the job down through jobCancel.
     */
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

         /**
          * Creates the Office output folder if it is missing; mkdir makes only one level. Any
          * exception leaves localProcess null, and doInBackground then returns false without
          * starting a job.
          */
         DirectOfficeTask(IPSSettings paramIPSSettings) {
            try
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                localSettings = paramIPSSettings;
                File localFile = new File("/storage/emulated/0/PANTUM/Office");

                if (!localFile.exists()) {
                    localFile.mkdir();
                }

                localProcess = new IPSProcess(localFile.getAbsolutePath());
                // The settings and the callback handler are attached before execute() is called,
                // so the job started in doInBackground already reports to this task.
                localProcess.setSettings(localSettings);
                localProcess.setCallbackHandler(this);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");

            }catch (Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

        @Override
        public void processCallback(CallbackDescriptor cbd) {

            try
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);

                if (cbd != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"cbd != null"+", cbdType:"+cbd.type+", cdb:"+cbd.toString());
                    switch (cbd.type) {

                        // Fatal errors are only logged, with a fallback text when the renderer
                        // gives no message. The dialog is not dismissed here; if no page was
                        // collected, onPostExecute later shows the error dialog.
                        case 7://CALLBACK_FATAL_ERROR
                            try
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_FATAL_ERROR");

                                String str = null;
                                if (cbd.errorString != null)
                                {
                                    str = cbd.errorString;

                                } else
                                {
                                    str = "<error string is null; memory exhausted?>";
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" + str);
                                switch (cbd.errorNumber)
                                {
                                    case 6://ERROR_INSTALLATION
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                        break;

                                    default:

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                        break;

                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            }
                            break;

                        case 5://CALLBACK_DOC_PAGE_COMPLETE
                            try
                            {

                                // 1.1得到文件输出的路径和名称, 用于记录日志。
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_PAGE_COMPLETE");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:"+cbd.type+", cdb:"+cbd.toString());

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:"+ipsRenderingTotalPages+"，最新已渲染总页数:"+cbd.pageNumber);
                                // Replaced, not added to, with each callback's pageNumber, so it
                                // holds the value from the latest page.
                                ipsRenderingTotalPages = cbd.pageNumber;

                                // This compares references with the literal. It matches because
                                // the click handler assigns this same literal, and string literals
                                // are shared.
                                if(ipsRenderingFileType=="XLS")
                                {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"渲染的类型为:XLS");

                                    if(cbd.outputFileName!=null)
                                    {
                                        // Keeps the first 34 characters of the renderer's file
                                        // name and appends the current list size and ".png". With
                                        // two paths already collected, the new path ends in
                                        // "2.png", so names stay sequential across sheets. A
                                        // shorter name makes substring throw; the exception is
                                        // caught below and no path is added.
                                        CommonVariables.gPrintFaxPreviewJobPath.add(cbd.outputFileName.toString().substring(0, 34)+CommonVariables.gPrintFaxPreviewJobPath.size()+".png");
                                    }

                                    String sheetName ="";
                                    if(cbd.sheetName!=null)
                                    {
                                        sheetName = cbd.sheetName;

                                    }

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:"+sheetName);

                                }else{
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"渲染的类型为:DOC/PPT/PPT/TXT");
                                    if(cbd.outputFileName!=null)
                                    {
                                        // For the other types, the renderer's output path is kept
                                        // unchanged.
                                        CommonVariables.gPrintFaxPreviewJobPath.add(cbd.outputFileName.toString());
                                    }
                                }

                                for(int i = 0; i<CommonVariables.gPrintFaxPreviewJobPath.size(); i++)
                                {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"CommonVariables.gPrintFaxPreviewJobPath:"+CommonVariables.gPrintFaxPreviewJobPath.get(i).toString());
                                }
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:"+CommonVariables.ActivitySetPrintRunning+", cancelPrintPreview:"+CommonVariables.cancelPrintPreview);

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"CommonVariables.isCloseActivitySetPrint:"+CommonVariables.isCloseActivitySetPrint+", true->已关闭, false->未关闭");
                                // When isCloseActivitySetPrint is true, the next page callback
                                // cancels the job, resets the flag and skips the screen launch
                                // below.
                                if(CommonVariables.isCloseActivitySetPrint)//true->已关闭, false->未关闭
                                {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    if(ipsProgressTask!=null) {
                                        ipsProgressTask.jobCancel();
                                    }
                                    CommonVariables.isCloseActivitySetPrint = false;//初始化关闭值

                                    break;
                                }

                                // The print or fax screen is opened only while
                                // ActivitySetPrintRunning is false and at least one page has been
                                // collected; in every other case a page only extends the list.
                                if (!CommonVariables.ActivitySetPrintRunning && CommonVariables.gPrintFaxPreviewJobPath.size()>0)
                                {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"启动ActivitySetPrintRunning界面 打印预览界面");

                                    String filePrinterType =null;

                                    // Mode 0 opens the print screen and mode 2 the fax screen. Any
                                    // other mode opens nothing and writes a history row with a
                                    // null type.
                                    if (CommonVariables.gCurrentMainMenu==0)//打印功能点选CommonVariables.gCurrentMainMenu == 0
                                    {
                                        Intent in = new Intent(ActivityHistoryDocumentListView.this, ActivityFuncPrint.class);
                                        startActivity(in);
                                        filePrinterType = "Print";

                                    }else if (CommonVariables.gCurrentMainMenu==2)//传真功能点选CommonVariables.gCurrentMainMenu == 2
                                    {
                                        Intent in = new Intent(ActivityHistoryDocumentListView.this, ActivityFuncFax.class);
                                        startActivity(in);
                                        filePrinterType = "Fax";
                                    }

                                    // A new database helper is opened and closed for each launch.
                                    // The row records the type, the tapped name and path, and the
                                    // current time in the formatter's pattern.
                                    myCustomDBHelp = new CustomDatabaseHelper(ActivityHistoryDocumentListView.this);
                                    mySQL = myCustomDBHelp.getWritableDatabase();

                                    mLatestTime = formatter.format(new Date(System.currentTimeMillis()));

                                    myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, filePrinterType, mDocumentName,  mDocumentPath, mLatestTime);
                                    myCustomDBHelp.close();
                                    progressDlg.dismiss();

                                }

                            }catch (Exception e)
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                e.printStackTrace();
                            }
                            break;

                        case 6://CALLBACK_DOC_DONE
                        {

                            // The done, start, scan and cancel callbacks are only logged.
                            // Completion is handled in onPostExecute after doInBackground returns.
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_DONE, jobCompleteStatus:"+cbd.errorNumber+", totalPages:"+ipsRenderingTotalPages);

                            break;
                        }

                        case 2://CALLBACK_SCAN_PAGE_COMPLETE
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_SCAN_PAGE_COMPLETE");

                            break;
                        }

                        case 4://CALLBACK_DOC_START
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_DOC_START");

                            break;
                        }

                        case 1://CALLBACK_SCAN_START
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_SCAN_START");

                            break;
                        }

                        case 3://CALLBACK_SCAN_DONE
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_SCAN_DONE");

                            break;
                        }

                        case 8://CALLBACK_CANCELED
                        {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)CALLBACK_CANCELED");

                            break;

                        }

                        default:
                        {

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(case:)default");
                            break;

                        }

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

        /**
         * Returns true when startJob returns normally on a prepared process. It returns false when
         * the constructor failed or startJob threw. onPostExecute ignores this value and decides
         * from the number of collected pages instead.
         */
        @Override
        protected Boolean doInBackground(String... paramVarArgs)
        {
            try
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                if (localProcess != null)
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"localProcess != null"+", Call localProcess.startJob()");
                    localProcess.startJob();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常-true)End...");
                    return Boolean.valueOf(true);
                }


            } catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");

            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常-false)End...");

            return Boolean.valueOf(false);
        }

        /**
         * Clears the close flag, then stops the job through the activity's ipsProgressTask field,
         * not through this object. The first call sets that field to null, so later calls return
         * false. It returns true only when both the task and localProcess were present.
         * cancel(true) interrupts the worker thread, and cancelJob stops the renderer.
         */
        private boolean jobCancel()
        {

            try
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                CommonVariables.isCloseActivitySetPrint = false;//初始化关闭值

                if(ipsProgressTask!=null){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"mProgressTask != null");
                    ipsProgressTask.onCancelled();
                    ipsProgressTask.cancel(true);
                    ipsProgressTask = null;

                    if(localProcess!=null)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"localProcess != null");
                        localProcess.cancelJob();
                        localProcess = null;

                        cancelRendering = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)End...");
                        return true;
                    }
                }
            }catch (Exception e)
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"End...");

            return false;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(Boolean paramBoolean)
        {
           try
           {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:"+CommonVariables.gPrintFaxPreviewJobPath.size()+", ipsRenderingTotalPages:"+ipsRenderingTotalPages);

                if(CommonVariables.gPrintFaxPreviewJobPath.size()>0)
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"文档预览页数>0");

                    // The difference between the collected count and the last page number is only
                    // logged and changes nothing.
                    if(CommonVariables.gPrintFaxPreviewJobPath.size()!=ipsRenderingTotalPages)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"文档预览页数 != ipsRenderingTotalPages");

                    }

                    jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)End...");

                }else
                {
                    try {
                        progressDlg.dismiss();
                        handler.sendEmptyMessage(2);

                        jobCancel();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)End...");

                    }catch (Exception e){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }

         }


    }

}
