package com.pt.mobileapp.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.documentpresenter.FolderItem;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the documents found by the search and starts preview rendering for the one tapped: Office
 * files go to DirectOfficeTask, PDF files to PdfBitmapThread, and TXT files to GenBitmapThread.
 */
public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity {
    private final String TAG = className;

    private List<Map<String, Object>> mListViewDataList;
    private SimpleAdapter mListViewAdapter;
    private ListView mListView;
    private TextView mNoResultTv;
    private ImageView mPrinterStatusImageView;
    String mDocumentName = null;
    String mDocumentPath = null;
    private DirectOfficeTask ipsProgressTask = null;
    private String ipsRenderingFileType = null;
    private boolean cancelRendering = false;

    // 文本转换为图片的参数
    private float mVisibleHeight;
    private float mVisibleWidth;
    private int marginWidth;
    private int marginHeight;
    /**
     * These page sizes are static, so every instance shares the values that the most recent
     * onCreate chose from the screen width.
     */
    private static int IMAGE_WIDTH = 2481;
    private static int IMAGE_HEIGHT = 3507;
    private int m_fontSize;// font size
    private Paint mPaint;
    private int spaceSize;// line spacing
    private int m_textColor = Color.BLACK;// text color
    private PdfBitmapThread pdfBitmapThread = null;
    private ProgressDialog progressDlg = null;
    private ImageView mActionbarBackBtn;

    /*是否点击进度条取消对话框*/
    public static boolean cancelGenBitmap = false;

    /*进度条对话框取消时发送的消息*/
    private Message msgCancelGenBitmap = null;

    public static boolean cancelSearchFile = false;

    private Dialog dialog;

    // 打印设备
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenterQR = null;

    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
    public HandlerNew handler = new HandlerNew();

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity in the shared CommonVariables state.
        CommonVariables.gAPPCurrentRunningUI = TAG;

        CommonVariables.activity = this;
        CommonVariables.isFirstTimeEnterCurrentUI = true;

        setContentView(R.layout.layout_searchdocument_listview);
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        mSearchPrinterDevicesPresenterQR = new SearchPrinterDevicesPresenter(getApplicationContext(), this);

        // Only the document start-up mode is flagged, so the other print modes are cleared first.
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true; // set flag

        CommonVariables.gIsStartUpFileRendering = false;

        _onCreateInitActionBar();
        _onCreateInitPrinterStatus();

        //返回键
        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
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
            // Every screen width falls into one of these two branches, so the size, font and
            // spacing are always set before the margins are derived from them.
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

        marginWidth = 15;
        marginHeight = 20;
        // The printable area is the page minus a margin on each side. For example, 3507 - 2 * 20 =
        // 3467 high and 2481 - 2 * 15 = 2451 wide on wide screens, or 1960 by 1370 on screens 800
        // or narrower.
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

        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
            setPrinterName();
            setPrinterStatus(2);//已连接
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        } else {
            if (null != CommonVariables.gAPPCurrentUsePrinterName) {
                setPrinterName();
            }
            setPrinterStatus(0);//未连接
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        // This check runs after the connected or not-connected status is set, so a search in
        // progress wins the status text. The icon set above stays as it is.
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(1);//搜索打印机中
        }

        mListView = (ListView) findViewById(R.id.scanimage_folder_listview);
        mListViewDataList = new ArrayList<Map<String, Object>>();
        mNoResultTv = (TextView) findViewById(R.id.no_search_result);

        // 显示搜索到的文件
        if (CommonVariables.gSearchFileList.size() != 0) {
            mNoResultTv.setVisibility(View.INVISIBLE);
        } else {
            mNoResultTv.setVisibility(View.VISIBLE);
        }
        // The second loop reads folderItem.files by the same index i, so both loops must walk
        // gSearchFileList in the same order, with one file added per entry.
        FolderItem folderItem = new FolderItem("");
        for (int i = 0; i < CommonVariables.gSearchFileList.size(); i++) {
            folderItem.addFile(new File(CommonVariables.gSearchFileList.get(i).get("filePath")));
        }

        for (int i = 0; i < CommonVariables.gSearchFileList.size(); i++) {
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

            Map<String, Object> mapTemp = new HashMap<String, Object>();
            mapTemp.put("DocumentIcon", docImgId);
            mapTemp.put("DocumentName", CommonVariables.gSearchFileList.get(i).get("fileName"));
            mapTemp.put("DocumentPath", CommonVariables.gSearchFileList.get(i).get("filePath"));
            mapTemp.put("DocumentTime", folderItem.files.get(i).getDate());
            mapTemp.put("DocumentSize", folderItem.files.get(i).getSize());
            mListViewDataList.add(mapTemp);
        }
        // SimpleAdapter pairs keys and ids by position, so the two arrays must stay the same
        // length and order.
        String[] keys = new String[]{"DocumentIcon", "DocumentName", "DocumentPath", "DocumentTime", "DocumentSize"};
        int[] ids = new int[]{R.id.icon_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document_path, R.id.icon_name_for_list_view_in_tabbar_document_time, R.id.icon_name_for_list_view_in_tabbar_document_size};
        mListViewAdapter = new SimpleAdapter(this, mListViewDataList, R.layout.document_content_list_item, keys, ids);
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Any exception in the click handling is caught and logged, so a failure never
                // leaves this handler.
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, 触发单击事件前 " + "已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);
                    // This flag stops a second tap from starting another render while one is
                    // running. It is set before the file check and reset only when the file is
                    // missing.
                    if (!CommonVariables.gIsStartUpFileRendering) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:" + false + ", 未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");
                        CommonVariables.gIsStartUpFileRendering = true; // 启动文档渲染

                        // 取得点击item的data
                        @SuppressWarnings("unchecked")
                        Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);

                        mDocumentName = (String) item.get("DocumentName");
                        mDocumentPath = (String) item.get("DocumentPath");

                        CommonVariables.gDocumentName = mDocumentName;
                        CommonVariables.gDocumentPath = mDocumentPath;

                        // The shared preview and job lists are emptied so that pages from a
                        // previously chosen document do not carry over.
                        CommonVariables.gPrintFaxPreviewJobPath.clear();
                        CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                        CommonVariables.gPrintFaxJobPath.clear();

                        {
                            File file = new File(mDocumentPath);
                            if (!file.exists()) {
                                // The flag is cleared here so the user can pick another document
                                // after this alert.
                                CommonVariables.gIsStartUpFileRendering = false;
                                new AlertDialog.Builder(ActivitySearchDocumentListView.this).setTitle(getString(R.string.print_File_NotExist_Msg)).setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        return;
                                    }
                                }).show();

                            } else {
                                // progressDlg is created at the end of onCreate. Clicks are only
                                // handled after onCreate returns, so it already exists at this
                                // point.
                                progressDlg.setCancelMessage(msgCancelGenBitmap);
                                progressDlg.setCanceledOnTouchOutside(false);
                                // This listener consumes every BACK press by returning true, so
                                // BACK never triggers the dialog's own cancel or
                                // msgCancelGenBitmap. Its cleanup runs only once ipsProgressTask
                                // exists; until then BACK does nothing.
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
                                                pdfBitmapThread.shouldCancel = true;
                                                pdfBitmapThread.nextPath = null;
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
                                progressDlg.show();
                                // The cancel flag is cleared after the dialog is shown, so a new
                                // render starts uncancelled.
                                cancelRendering = false;

                                CommonVariables.currentPrivewFilePosition = -1;
                                CommonVariables.isCloseActivitySetPrint = false;

                                // The renderer is chosen from the extension of the display name,
                                // matched case-insensitively, not from the file's contents.
                                if (mDocumentName.toLowerCase().endsWith(".doc") || mDocumentName.toLowerCase().endsWith(".docx") || mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx") || mDocumentName.toLowerCase().endsWith(".ppt") || mDocumentName.toLowerCase().endsWith(".pptx")) {
                                    CommonVariables.RunningCount_ActivityTxtDisplay++;
                                    CommonVariables.gIsSupportHighQuality = true;

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' " + "Begin...");
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);

                                    IPSSettings ipsObj = new IPSSettings();

                                    // 带路径的文档名
                                    ipsObj.inputFilePath = mDocumentPath;
                                    ipsObj.colorMode = 0;
                                    // The document is rendered at 300 dpi with one output file per
                                    // page.
                                    ipsObj.resolution = 300;
                                    ipsObj.doScanMode = 1;
                                    ipsObj.outputFileDirectory = "/storage/emulated/0/PrintStudio/Office";
                                    ipsObj.outputFileFormat = 0; // 输出格式，0 位图本地文件
                                    ipsObj.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                                    ipsObj.isFilePerPage = true;
                                    ipsObj.useDraftMode = false;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + ipsObj.inputFilePath);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + ipsObj.outputFileDirectory);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + ipsObj.resourcesDirectory);
                                    // xls文件渲染所有工作表
                                    if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                                        ipsObj.selectAllSheets = true;
                                        ipsRenderingFileType = "XLS";
                                    }
                                    try {
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        CommonVariables.gDialogShowState = true;
                                        // This pauses the calling thread for one second before the
                                        // Office task is started.
                                        Thread.sleep(1000);
                                        ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(ipsObj).execute();
                                    } catch (Exception x) {
                                        x.printStackTrace();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' " + "End...");

                                } else if (mDocumentName.toLowerCase().endsWith(".pdf")) {
                                    CommonVariables.gIsSupportHighQuality = false;
                                    // Below API 21 (Android 5.0), no PDF rendering starts and only
                                    // an alert is posted through the handler.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // For lower than SDK API 21(android 5.0)

                                        // Use handler to show the alert dialog
                                        showAlertDialogHandler.sendEmptyMessage(0);

                                    } else { // For API 21 or upper versions

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'PDF文档' " + "Begin...");

                                        CommonVariables.gSelectFileType = 3;
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        CommonVariables.gDialogShowState = true;
                                        cancelSearchFile = false;

                                        // The thread is started before it receives a path. The
                                        // path is then handed over under the thread's own monitor.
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

                                        // Text files are drawn into page bitmaps on a separate
                                        // thread, so the click handler returns straight away.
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
                dialogBean.setCancelable(true);
                dialogBean.setOutCancelable(false);
                dialogBean.setTitle(getString(R.string.path));
                // The path is read from the adapter data by the pressed position, so it always
                // matches the row shown.
                dialogBean.setContent(mListViewDataList.get(position).get("DocumentPath").toString());
                dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                dialogBean.setButtonType(DialogBean.DialogButtonType.OneButton);
                dialogBean.setLayoutResID(R.layout.my_dialog);

                /* 为dialog右侧按钮设置监听器 */
                dialogBean.setListener(new DialogBean.DialogClickListener() {

                    @Override
                    public void onClick(int which) {
                        // Only the value 2, which comes from the single right button, closes the
                        // dialog.
                        if (which == 2) {
                            dialog.cancel();
                        }
                    }
                });

                // Any earlier path dialog is closed before a new one is created, so at most one is
                // open at a time.
                if (null != dialog) {
                    dialog.cancel();
                    dialog = null;
                }
                dialog = new GlobleDialog(ActivitySearchDocumentListView.this, R.style.theme_dialog_alert, dialogBean);
                dialog.show();

                return true;
            }
        });

        // The dialog is created here, after the listeners are set. That is enough because it is
        // only used from click and cancel callbacks.
        progressDlg = new ProgressDialog(this);
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));

        //删除所生成的临时图片
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            resetTempFolder();
        } catch (Exception x) {
            x.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");

        }

        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }
	
	/**
	 * Renders one text file through display() off the UI thread.
	 */
	private class GenBitmapThread extends Thread {
		private String filePath = null;

		/**
		 * The path is passed as Object and cast to String, so anything other than a String or null
		 * throws ClassCastException here.
		 */
		public GenBitmapThread(Object path) {
			filePath = (String) path;
		}

		public void run() {
			try {
				// If display() returns false, the thread ends quietly. Exceptions are logged and
				// not rethrown.
				if (!display(filePath))
					return;
			} catch (Exception x) {
				x.printStackTrace();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			}
		}
	}
}
