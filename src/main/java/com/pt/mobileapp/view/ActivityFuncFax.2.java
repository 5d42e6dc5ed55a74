package com.pt.mobileapp.view;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.MyProgressDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Fax screen. Shows the preview pages and fax settings, and starts or cancels a fax job on the
 * current printer. Job results come back through FaxVariables.faxHandler.
 */
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {
    private Button mFaxResolutionBtn = null;
    private Button mFaxAreaBtn = null;
    private Button mStartFaxButton = null;
    private ImageView mActionbarBackBtn = null;
    private TextView mPrinterViewTextView = null;
    private ImageView mPrinterStatusImageView = null;
    private MyGallery printPreviewGallery = null;
    /**
     * Page shown in the indicator, counted from 1. Gallery positions count from 0.
     */
    private int mCurrentFaxPreviewPage = 1;
    private TextView page_indicator_tv = null;
    private EditText phone_num_edit;
    private ImageView phone_num_btn;
    Boolean isDoc;
    /**
     * Static, so all instances share it. It turns true once the phone book list has been opened,
     * and that stops the typed number from being recorded again on the next tap. onCreate sets it
     * back to false.
     */
    public static boolean phoneNumEditTextReadOnly;
    private MyProgressDialog sendFaxJobProgressDialog = null;
    private ProgressDialog cancelingFaxJobProgressDialog = null;
    private int iSendFaxJobProgressValue = 0;
    private Timer myProgrecessTimer = null;
    private FaxJobTimerSynTaskClass SendJobTimerSynTask = null;
    /**
     * Allows one result dialog per job. Success, failure and connect-failure messages show their
     * dialog only while this is false, then set it. The start button clears it for the next job.
     */
    private boolean isOpenOrCloseDialog = false;
    private int mFaxResult = 0;
    /**指示当前用户是否暂停了传真作业
     * true->暂停传真作业, 默认值:false->执行传真作业 */
    private boolean bIsPause = false;
    ConfigFileReadWrite.FaxConfigFileReadWrite mFaxConfig = new ConfigFileReadWrite.FaxConfigFileReadWrite();
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;
    /**
     * Blocks repeated taps on the start button while a job is being set up or is running. Every
     * early return and every job result must set it back to true, or the button stays dead.
     */
    boolean isClickable = true;
    /**
     * 自定义搜索打印机类实例变量
     */
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    @SuppressLint("HandlerLeak")
    public ActivityFuncFax.ShowAlertDialogHandler showAlertDialogHandler = new ActivityFuncFax.ShowAlertDialogHandler();
    @SuppressLint("HandlerLeak")
    public ActivityFuncFax.UpdateUIHandler updateUIHandler = new ActivityFuncFax.UpdateUIHandler();
    @SuppressLint("HandlerLeak")
    private handler handler = new handler();

    /**
     * Spins until the global document-loading flag is set, then posts messages 5 and 2 once.
     * Setting mIsLoadingDone ends the loop, so they are never posted twice.
     */
    private class CheckDocLoadingThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // If loading already finished before this thread starts, both messages are posted
                // at once.
                while(!mIsLoadingDone){
                    if(CommonVariables.gIsDocumentLoadingDone){
                        mIsLoadingDone = true;
                        handler.sendEmptyMessage(5);
                        handler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts message 0 every 2000 ms for as long as the thread lives. The loop has no exit, so only
     * an exception such as an interrupt during sleep stops it.
     */
    public class updatePageTotalThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                while(true){
                    Thread.sleep(2000);
                    handler.sendEmptyMessage(0);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The global current-UI name and activity are set before any view work, so code that
        // checks them sees this screen from the start.
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncFax";
        CommonVariables.isFirstTimeEnterCurrentUI = true;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter");
        setContentView(R.layout.activity_func_fax);
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        myCustomDBHelp = new CustomDatabaseHelper(this);
        // The writable database is kept for the phone button, which inserts the typed number into
        // it.
        mySQL = myCustomDBHelp.getWritableDatabase();

        _onCreateInitOnClickLisnter();
        _onCreateInitActionBar();
        _onCreateInitPrinterStatus();
        _onCreateInitOthers();

        CommonVariables.gIsBack = false;
        page_indicator_tv = (TextView)findViewById(R.id.page_indicator_tv);
        // The indicator reads "current/total". With three preview paths it starts at "1/3".
        page_indicator_tv.setText(mCurrentFaxPreviewPage+"/"+CommonVariables.gPrintFaxPreviewJobPath.size());
        phone_num_edit = (EditText)findViewById(R.id.phone_num_edit);
        // Each new fax screen starts with the number field editable again.
        phoneNumEditTextReadOnly = false;
        phone_num_btn = (ImageView)findViewById(R.id.phone_num_btn);
        phone_num_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
                // The typed number is recorded only while the field is editable and not empty.
                // After that the phone book list opens either way.
                if(!phoneNumEditTextReadOnly){
                    lbl:{
                        // An empty field leaves the labelled block, so nothing goes into the
                        // recent list or the database.
                        if(phone_num_edit.length() == 0){
                            break lbl;
                        }
                        Map map = new HashMap<>();
                        List<Map<String, Object>> cl = new ArrayList<>();
                        // The typed text is stored as both name and phone, because a hand-typed
                        // number has no contact name.
                        map.put("Item_Name",phone_num_edit.getText());
                        map.put("Item_Phone", phone_num_edit.getText());
                        sDate = sdf.format(new java.util.Date());
                        cl.add(map);
                        FaxVariables.SetPhoneLatelyList(cl);
                        // Record type 11, with a "yyyy-MM-dd hh:mm:ss" timestamp in the default
                        // locale.
                        myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 11, map.get("Item_Name").toString(),
                                map.get("Item_Phone").toString(),
                                sDate);
                    }
                }
                // Set before the list opens, so returning and tapping again does not record the
                // same number twice.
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
            printPreviewGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    try {
                        // Ignores positions beyond the path list, so the indicator never shows a
                        // page past the total.
                        if(CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
                            // Turns the position into a page number: position 2 of 5 shows "3/5".
                            mCurrentFaxPreviewPage = position + 1;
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

        updateUIHandler.sendEmptyMessage(0);

        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(1);
        }

        mActionbarBackBtn = (ImageView) ActivityFuncFax.this
                .findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Leaving the screen also clears the recent-number list and raises the cancel
                // flags that the document fragments and the print preview check. The stored
                // position goes back to 0.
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
                    // Deletes the temporary preview images. A failure here is logged and leaving
                    // still goes ahead.
                    resetTempFolder();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            }
        });
        faxPopupWindowInit();

        mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(this.getApplicationContext(), this);
        // Marks the print settings screen as running and clears the preview cancel flag that the
        // back button sets.
        CommonVariables.ActivitySetPrintRunning = true;
        CommonVariables.cancelPrintPreview = false;
        mStartFaxButton =(Button)findViewById(R.id.start_fax_btn);
        isDoc = getIntent().getBooleanExtra("isDoc",false);
        // When this screen was opened for a document that is still loading, the start button shows
        // a loading text in black on a white background. zh-cn gets an extra prefix in front of
        // the text.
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
            // Message 1 goes to this activity's own handler. Once loading completes,
            // CheckDocLoadingThread posts 5 and 2.
            handler.sendEmptyMessage(1);
        }
        new CheckDocLoadingThread().start();
        mStartFaxButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Begin...");
                {
                    CommonVariables.gAPP_AlertDialog_PopupModel = 2;
                    // The steps below run in a fixed order: system WiFi, then printer still to be
                    // added, then printer connection. Each failed step shows its alert, enables
                    // the button again and returns.
                    if(isClickable){
                        isClickable = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "('开始传真'按钮被触发)Begin...");
                        queryWifiStateThread();
                        // queryWifiStateThread refreshes gCurrentSystemWiFiState before it is read
                        // here.
                        if (!CommonVariables.gCurrentSystemWiFiState) {//若系统WiFi没打开则弹框后直接返回不再执行以下流程
                            showAlertDialogHandler.sendEmptyMessage(3);
                            isClickable = true;
                            return;
                        }
                        // When the action bar still reads "add printer" (compared without case),
                        // no printer is selected yet.
                        if(mPrinterViewTextView.getText().toString().toLowerCase().equals(getString(R.string.actionbar_add_printer).toLowerCase())){//判断是否有打印机等待添加，等待添加则弹框后直接返回不再执行以下流程
                            ShowProgressDialog(0);
                            isClickable = true;
                            return;
                        }

                        // When the printer is not connected yet, polls the flag up to four times,
                        // 500 ms apart. If the loop counter reaches 3, connection-failure alert 6
                        // is shown.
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
                            // An empty phone number shows alert 1 and stops here.
                            if (phone_num_edit.getText().toString().equals("")) {
                                showAlertDialogHandler.sendEmptyMessage(1);
                                isClickable = true;
                                return;
                            }
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "已进入执行传真作业处理流程，先根据IP或MAC获取打印机连接状态及打印机型号，执行SearchPrinterDevicesPresenter类的getWifiPrinterConnectStatus(), IP或MAC为:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                        // Refreshes the connection status for the stored IP or MAC before the fax
                        // capability is read.
                        mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);//获取当前打印机连接状态

                        //根据打印机型号获取打印机能力Scan Print, 用于限制Fax
                        CommonVariables.printerSeries = PrinterSeries.getPrinterCapability(CommonVariables.gAPPCurrentUsePrinterName);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):"+CommonVariables.gAPPCurrentUsePrinterName
                                +", 打印机能力(1->PRINT, 4->PRINT_SCAN, 9>PRINT_SCAN_FAX, CommonVariables.printerSeries):"+CommonVariables.printerSeries);

                        // Clears the result and the dialog guard, so this job's result can show
                        // its own dialog.
                        mFaxResult=0;
                        isOpenOrCloseDialog = false;
                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus)
                        {

                            new CheckWifiStateThread().start();
                            // Only capability 9 (print, scan and fax, as the log line below lists)
                            // may fax. Other printers get alert 2.
                            if (CommonVariables.printerSeries == 9) {
                                saveFaxResion();
                                iSendFaxJobProgressValue = 0;
                                bIsPause = false;
                                // A cancelled Timer or TimerTask cannot be scheduled again. Every
                                // stop path sets both to null, so new ones are made here.
                                if (myProgrecessTimer == null) {
                                    myProgrecessTimer = new Timer();
                                }
                                if (SendJobTimerSynTask == null) {
                                    SendJobTimerSynTask = new FaxJobTimerSynTaskClass();
                                }
                                sendFaxJobProgressDialog = new MyProgressDialog(ActivityFuncFax.this);
                                sendFaxJobProgressDialog.setIndeterminate(false);
                                sendFaxJobProgressDialog.setMessage(getString(R.string.fax_title_sending_job) + "\n\n" + getString(R.string.fax_content_sending_job));
                                sendFaxJobProgressDialog.setMax(100);
                                sendFaxJobProgressDialog.setProgress(0);
                                // An empty number format hides the "x/100" text. The percentage is
                                // written into the message instead.
                                sendFaxJobProgressDialog.setProgressNumberFormat("");
                                sendFaxJobProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                // The back key cannot close the dialog. Only its own cancel
                                // button, or a job result, ends it.
                                sendFaxJobProgressDialog.setCancelable(false);
                                sendFaxJobProgressDialog.show();
                                sendFaxJobProgressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // bIsPause is set first so the running job sees the pause.
                                        // Then the progress ticks and the pool threads stop before
                                        // the cancelling dialog opens.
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
                                // First progress tick after 100 ms, then one every 1500 ms.
                                myProgrecessTimer.schedule(SendJobTimerSynTask, 100, 1500);
                                // The job itself runs on the thread pool, not on the UI thread.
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
        new updatePageTotalThread().start();

        // The action bar icon and name follow the connection flag as it stands now. A printer name
        // is shown even when it is not connected, as long as one is set.
        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus)
        {
            setPrinterName();
            setPrinterStatus(2);//已连接 图标
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        }
        else
        {
            if(null != CommonVariables.gAPPCurrentUsePrinterName)
            {
                setPrinterName();
            }
            setPrinterStatus(0);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        new updateAPPCurrentUsePrinterConnectStatus().start();//状态栏 打印机状态检测

        // NFC is only set up when it was enabled globally.
        if(CommonVariables.isStartNFC){
            nfcInit();
        }

        // A global handler that the fax job uses to report back. Codes: 1 paper size, 2
        // resolution, 21 success, 22 connect failure, 23 progress, 24 cancelled, 25 send failure,
        // 26 cancel progress bar.
        FaxVariables.faxHandler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Paper size 0 is A4, 1 is Letter, 2 is Legal. Any other value leaves the
                        // button text alone, but it is still copied and saved below.
                        if (FaxVariables.FaxParamsSettingValue.PaperSizeParam == 0) {
                            String str_fax_area_A4 = getString(R.string.activity_func_fax_area_A4);
                            mFaxAreaBtn.setText(str_fax_area_A4);
                            FaxVariables.SetPaperSizeCfg(str_fax_area_A4);
                        } else if (FaxVariables.FaxParamsSettingValue.PaperSizeParam == 1) {
                            String str_fax_area_Letter = getString(R.string.activity_func_fax_area_Letter);
                            mFaxAreaBtn.setText(str_fax_area_Letter);
                            FaxVariables.SetPaperSizeCfg(str_fax_area_Letter);
                        } else if (FaxVariables.FaxParamsSettingValue.PaperSizeParam == 2) {
                            String str_fax_area_Legal = getString(R.string.activity_func_fax_area_Legal);
                            mFaxAreaBtn.setText(str_fax_area_Legal);
                            FaxVariables.SetPaperSizeCfg(str_fax_area_Legal);
                        }
                        // The chosen value is written to the fax config file every time, so it is
                        // kept for later sessions.
                        FaxVariables.faxParamValue.faxPaperValue = FaxVariables.FaxParamsSettingValue.PaperSizeParam;
                        mFaxConfig.writeFaxConfigFile(ActivityFuncFax.this, false);
                        break;
                    case 2:
                        // Resolution 0 is low, 1 middle, 2 high, 3 image.
                        if (FaxVariables.FaxParamsSettingValue.ResolutionParam == 0) {
                            String str_fax_resolution_low = getString(R.string.activity_func_fax_resolution_low);
                            mFaxResolutionBtn.setText(str_fax_resolution_low);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_low);
                        } else if (FaxVariables.FaxParamsSettingValue.ResolutionParam == 1) {
                            String str_fax_resolution_middle = getString(R.string.activity_func_fax_resolution_middle);
                            mFaxResolutionBtn.setText(str_fax_resolution_middle);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_middle);
                        } else if (FaxVariables.FaxParamsSettingValue.ResolutionParam == 2) {
                            String str_fax_resolution_high = getString(R.string.activity_func_fax_resolution_high);
                            mFaxResolutionBtn.setText(str_fax_resolution_high);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_high);
                        } else if (FaxVariables.FaxParamsSettingValue.ResolutionParam == 3) {
                            String str_fax_resolution_image = getString(R.string.activity_func_fax_resolution_image);
                            mFaxResolutionBtn.setText(str_fax_resolution_image);
                            FaxVariables.SetResolutionCfg(str_fax_resolution_image);
                        }
                        FaxVariables.faxParamValue.faxResolutionValue = FaxVariables.FaxParamsSettingValue.ResolutionParam;
                        mFaxConfig.writeFaxConfigFile(ActivityFuncFax.this, false);
                        break;


                    case 23:{//更新传真作业 发送进度
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_UPDATE_PROFRESS_SENDFAXJOB), 更新传真作业发送 进度:"+iSendFaxJobProgressValue);
                        // A progress message can come in before the dialog exists, so the null
                        // check is needed.
                        if(null != sendFaxJobProgressDialog){
                            sendFaxJobProgressDialog.setMessage(getString(R.string.fax_title_sending_job) + "\n\n" + getString(R.string.fax_content_sending_job) + " " + Integer.toString(iSendFaxJobProgressValue) + "%,"+getString(R.string.fax_content_sending_wait));
                            sendFaxJobProgressDialog.setProgress(iSendFaxJobProgressValue);
                        }
                    }
                    break;
                    case 21: {//弹框 传真成功
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_SUCCESS_SENDFAXJOB), 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        // A second result for the same job is logged and dropped, so only one
                        // dialog ever opens.
                        if(isOpenOrCloseDialog){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面存在提示框，不可弹出提示框:"+getString(R.string.fax_conteng_sending_complete));
                            break;
                        }else{
                            isOpenOrCloseDialog = true;
                        }
                        isClickable = true;
                        iSendFaxJobProgressValue = 0;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前界面不存在提示框，可弹出提示框:"+getString(R.string.fax_conteng_sending_complete));
                        if(myProgrecessTimer!=null) {
                            myProgrecessTimer.cancel();
                            myProgrecessTimer = null;
                        }
                        if(SendJobTimerSynTask!=null) {
                            SendJobTimerSynTask.cancel();
                            SendJobTimerSynTask = null;
                        }
                        // arg1 holds the final progress value, set just before the dialog closes.
                        sendFaxJobProgressDialog.setProgress(msg.arg1);
                        sendFaxJobProgressDialog.dismiss();
                        LayoutInflater inflater = LayoutInflater.from(ActivityFuncFax.this);
                        View view = inflater.inflate(R.layout.sending_data_complete, null);
                        ImageButton btnClose = (ImageButton) view.findViewById(R.id.sending_data_close);
                        TextView complete = (TextView) view.findViewById(R.id.sending_data_message);
                        complete.setText(getString(R.string.fax_conteng_sending_complete));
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

                    case 24: {//弹框 传真取消
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_CANCELLED_SENDEDFAXJOB), 弹出提示框:"+getString(R.string.fax_tips_canceled_sucess)+", 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        // The "cancelled" dialog only shows when a cancelling dialog was opened.
                        // Either way the progress goes back to 0.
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

                    case 25://弹框 传真失败
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_SENDFAIL_SENDFAXJOB), 弹出提示框:"+", 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        if(myProgrecessTimer!=null) {
                            myProgrecessTimer.cancel();
                            myProgrecessTimer = null;
                        }
                        if(SendJobTimerSynTask!=null) {
                            SendJobTimerSynTask.cancel();
                            SendJobTimerSynTask = null;
                        }
                        // With WiFi up, the failure dialog shows once per job. With WiFi down, the
                        // progress dialog always closes, and the connect-failure text shows only
                        // if system WiFi is still on.
                        if(getIsWiFiEnabled())
                        {// WiFi已连接时传真失败
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                    + ".MSG_SENDFAIL_SENDFAXJOB), getIsWiFiEnabled():"+getIsWiFiEnabled()+", 弹出提示框:"+getString(R.string.fax_tips_sending_fail)+", 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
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
                            // This branch sets the guard without checking it.
                            isOpenOrCloseDialog = true;
                            isClickable = true;
                            iSendFaxJobProgressValue = 0;
                            sendFaxJobProgressDialog.setProgress(msg.arg1);
                            sendFaxJobProgressDialog.dismiss();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                    + "当前系统WiFi状态(true->打开/false->关闭, gCurrentSystemWiFiState):"+CommonVariables.gCurrentSystemWiFiState);
                            // With system WiFi off, no dialog opens here.
                            if(CommonVariables.gCurrentSystemWiFiState) {//当前系统WiFi已打开
                                AlertDialog.Builder ad2 = new AlertDialog.Builder(ActivityFuncFax.this)
                                        .setTitle(R.string.tips_msg)
                                        .setMessage(R.string.fax_toFaxMachineConnectFail_msg);
                                ad2.create().show();
                            }
                        }
                        break;

                    case 26:{//取消传真 提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(switch->case->FaxVariables.FaxHandlerMsgEnum"
                                + ".MSG_CANCEL_PROGRESSBAR), 取消传真, 提示框状态(true->已打开/false->已关闭，isOpenOrCloseDialog):"+isOpenOrCloseDialog);
                        // Stops the progress ticks and closes the dialog without showing any
                        // result.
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

                    case 22:{//弹框 连接传真 失败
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
                            // Holds the handler's thread for one second before the timer and
                            // dialogs are torn down.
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

                        // When system WiFi is off, the WiFi-off alert 3 takes the place of this
                        // one. The guard goes back to false so later results can still show a
                        // dialog.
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

                    // Unknown codes are only logged.
                    default:
                        PrintLogCat.printLogCat(
                                CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                        + "(switch->case->default)");
                        break;
                }
            }
        };

    }

}
