/*
 * Lists the most recent print or fax history documents and, when one is tapped, turns it into
 * numbered page images for the print or fax preview screen. Office files go to an IPSProcess job
 * run by DirectOfficeTask, whose page callbacks append each output path. PDF files are drawn page
 * by page with PdfRenderer on a polling PdfBitmapThread. Text files are wrapped and drawn onto
 * blank bitmaps by display() on a GenBitmapThread. The PDF and text paths save through saveBitmap,
 * and each path opens ActivityFuncPrint or ActivityFuncFax, writes a history row and closes the
 * progress dialog when the first page path appears, unless a cancel or a running preview stops it.
 * Coordination runs through CommonVariables flags and static fields: gIsStartUpFileRendering
 * rejects a second tap until a render path clears it, and cancelGenBitmap, cancelSearchFile and
 * shouldCancel stop the workers.
 */
package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.documentpresenter.DocumentPresenter;
import com.pt.mobileapp.presenter.documentpresenter.FolderItem;
import com.pt.mobileapp.presenter.log.PrintLogCat;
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

/**
 * Each instance rebuilds the shared history lists when its view is created. It keeps the tapped
 * document's name and path in mDocumentName and mDocumentPath, which saveBitmap and
 * processCallback later write into the history table together with a timestamp.
 */
public class DocumentTabbarFragmentHistory extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private Context mContext = null;
    /**
     * Office task currently rendering, or null. jobCancel sets it back to null, and the back-key
     * handler does its cleanup only while this is set.
     */
    private DirectOfficeTask ipsProgressTask = null;
    /**
     * Page number from the most recent page-complete callback; onPostExecute logs when it differs
     * from the number of collected paths.
     */
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet = 0;
    private String oldSheet = null;
    /**
     * Set to "XLS" when a spreadsheet is chosen; processCallback picks its spreadsheet branch by
     * it.
     */
    private String ipsRenderingFileType = null;
    /**
     * Set by the back key and by jobCancel, and cleared on each new selection. While it is true,
     * the page-complete callback does not open the preview.
     */
    private boolean cancelRendering = false;

    /**
     * Path dialog from the long-click handler. The previous one is cancelled before a new one is
     * shown, so at most one is held here.
     */
    private Dialog dialog;

    private ListView mListView;
    private EditText mEditText;
    private EditText pdf_et;
    private List<Map<String, Object>> mListViewDataList;
    private ArrayList<FolderItem> lvData;
    private SimpleAdapter mListViewAdapter;
    private TextView mNoFile;
    /**
     * Static, so every instance shares it. It stops the text page loop in display. display clears
     * it at its start and returns its negation; the progress dialog's cancel message and the back
     * key set it.
     */
    public static boolean cancelGenBitmap;
    /**
     * Static stop flag for PdfBitmapThread's loop and for covertpdftoimg's page loop. It is
     * cleared before each PDF or text render, set true when PDF rendering throws, and checked
     * before saveBitmap opens the preview.
     */
    public static boolean cancelSearchFile;
    private static int folderCount;

    /**
     * Text paint for TXT pages. FileContent also uses it to measure wrapping, so the font size
     * chosen in onCreate sets both how many characters fit on a line and the line pitch.
     */
    private Paint mPaint;
    private int mLineCount;//行数
    private float mVisibleHeight;//可见的高度
    private float mVisibleWidth;//可见的宽度
    /**
     * False while display is drawing a text file. A caller that finds it false waits on this
     * fragment's monitor until display sets it back and calls notify.
     */
    private boolean canDisplay = true;

    /**
     * Number of rows shown: the history list size, capped at 10.
     */
    private int historyCount;

    /**
     * Static page size for TXT bitmaps. onCreate overwrites both values from the screen width, so
     * all instances share whatever was set last.
     */
    private static int IMAGE_WIDTH = 2481;
    private static int IMAGE_HEIGHT = 3507;

    /**
     * Charset handed back by encoding_jchardet. It is reset to "GBK" before each detection and
     * overwritten by the detector's Notify callback.
     */
    private String m_encoding = "GBK";

    private int marginWidth;//left和right的margin
    private int marginHeight;

    /**
     * Text size in pixels, 47 or 26 from onCreate. The line pitch in display is this value plus
     * spaceSize.
     */
    private int m_fontSize;

    private int spaceSize;

    private int m_textColor = Color.BLACK;

    private LinearLayout linearLayout2;

    private ListView listView = null;

    Map<String, String> historyMap = new HashMap<String, String>();

    /**
     * The helper and database handle are reopened for each history read or insert, and the
     * database is closed straight after, so neither stays open between uses.
     */
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;

    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    /**
     * Formats the time stored with each history row as year-month-day and 24-hour time to the
     * second.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Built with Handler's no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; message 0 shows the unsupported-PDF notice.
     */
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();

    /**
     * Stores both strings in the arguments bundle, where onCreate reads them back; the framework
     * keeps that bundle when it recreates the fragment.
     */
    public static DocumentTabbarFragmentHistory newInstance(String param1, String param2) {
        DocumentTabbarFragmentHistory fragment = new DocumentTabbarFragmentHistory();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks document printing as the active start mode and clears the rendering guard so the first
     * tap is accepted. It also builds the progress dialog that the tap handlers and workers show
     * and dismiss, and sets the page and font metrics for text rendering before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true;
        CommonVariables.gIsStartUpFileRendering = false;

        // Must exist before onCreateView, whose tap handler and cancel message both use this one
        // dialog; its cancel message is attached again on each tap.
        progressDlg = new ProgressDialog(getActivity());
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));

        CommonVariables.isCloseActivitySetPrint = false;
        // Widths above 800 get the larger page and font, and the else branch takes every other
        // width, so exactly one branch runs. Width 1080 gives 2481 by 3507 with 47 px text and 11
        // px extra spacing; width 720 gives 1400 by 2000 with 26 px and 5 px.
        if (CommonVariables.screenWidth > 800){
            IMAGE_WIDTH = 2481;
            IMAGE_HEIGHT = 3507;
            m_fontSize = 47;
            spaceSize = 11;
        }else if(CommonVariables.screenWidth <= 800){
            IMAGE_WIDTH = 1400;
            IMAGE_HEIGHT = 2000;
            m_fontSize = 26;
            spaceSize = 5;
        }
        marginWidth =  15;
        marginHeight = 20;
        // Area left inside the margins. Large case: 3507 - 2*20 = 3467 high and 2481 - 2*15 = 2451
        // wide; small case: 1960 by 1370. display divides the height by the line pitch, and
        // FileContent wraps text at the width.
        mVisibleHeight = IMAGE_HEIGHT - marginHeight * 2;
        mVisibleWidth = IMAGE_WIDTH - marginWidth * 2;
        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);

        // Clears the three shared page lists and empties the PrintFaxJobFile folder. A failure is
        // only logged, so creation continues.
        try{
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            resetTempFolder();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * Reloads history from the database into the shared print and fax lists before building the
     * list view, so each view creation reflects the rows stored so far.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the PDF tab layout; _onCreateViewInitListView hides its search field and extra
        // bar.
        View view = inflater.inflate(R.layout.fragment_document_tabbar_fragment_pdf, container, false);

        //自定义数据库初始化
        myCustomDBHelp = new CustomDatabaseHelper(getActivity());
        mySQL = myCustomDBHelp.getWritableDatabase();

        // Cursor columns are read by position: 0 is the function type, 1 the file name and 2 the
        // path.
        Cursor cursor = myCustomDBHelp.getHistoryFileData(mySQL, 30);

        // Both global lists are replaced rather than appended to, so rows from an earlier view
        // creation do not repeat.
        CommonVariables.gHistoryPrintFileList = new ArrayList<Map<String, String>>();
        CommonVariables.gHistoryFaxFileList = new ArrayList<Map<String, String>>();
        // An empty cursor has count 0, so the loop does not run and both lists stay empty.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++){
            Map<String, String> iHistoryFileMap = new HashMap<String, String>();
            String get_fileFuncType = "";
            get_fileFuncType = cursor.getString(0).toString();
            String get_fileName = "";
            get_fileName = cursor.getString(1).toString();
            String get_filePath = "";
            get_filePath = cursor.getString(2).toString();
            iHistoryFileMap.put("fileName", get_fileName);
            iHistoryFileMap.put("filePath", get_filePath);

            // Rows whose type is neither Print nor Fax are read but dropped.
            if (get_fileFuncType.equals("Print")){
                CommonVariables.gHistoryPrintFileList.add(iHistoryFileMap);
            } else if (get_fileFuncType.equals("Fax")){
                CommonVariables.gHistoryFaxFileList.add(iHistoryFileMap);
            }
            cursor.moveToNext();
        }
        // Cursor and database are closed before the list is built, since building reads only the
        // in-memory lists.
        cursor.close();
        mySQL.close();

        _onCreateViewInitListView(view);
        return view;
    }

    /**
     * Builds the rows for the current menu's history, the cancel message for the progress dialog,
     * and the click and long-click handlers. Any exception while wiring is only printed, which can
     * leave the list without an adapter.
     */
    private void _onCreateViewInitListView(View view) {
        try {
            mEditText = (EditText) view.findViewById(R.id.pdf_et);
            mEditText.setVisibility(View.GONE);
            linearLayout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
            linearLayout2.setVisibility(View.GONE);
            mListView = (ListView) view.findViewById(R.id.tabbar_document_pdf);
            mListViewDataList  = new ArrayList<Map<String,Object>>();
            mNoFile = (TextView)view.findViewById(R.id.NoDocument);

            // Message whose Runnable runs on HandlerNew's looper when the progress dialog is
            // cancelled. It clears the shared page lists, sets the text stop flag and the PDF
            // worker's cancel flag, and cancels any office task.
            msgCancelGenBitmap = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    try{
                        CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                        CommonVariables.gPrintFaxPreviewJobPath.clear();
                        CommonVariables.gPrintFaxJobPath.clear();
                        cancelGenBitmap = true;
                        if (pdfBitmapThread != null) {
                            // Clearing nextPath as well keeps a path that was handed over but not
                            // yet taken from being converted after the cancel.
                            pdfBitmapThread.shouldCancel = true;
                            pdfBitmapThread.nextPath = null;
                        }

                        if (ipsProgressTask != null) {
                            ipsProgressTask.jobCancel();
                        }
                        progressDlg.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            });

            // Collects one FolderItem entry per shown path; its files list supplies date and size
            // by the same index the rows below use.
            final FolderItem fileExplorer = new FolderItem("");
            if (CommonVariables.gDOCFileList == null){
                // With no list published yet, the lists are published empty.
                DocumentPresenter.publishEmptyListsIfNone();
            }
            // Menu 0 shows print history and menu 2 fax history. Any other value leaves the rows
            // empty and the no-file label untouched.
            if (CommonVariables.gCurrentMainMenu == 0){
                // Shows at most ten rows: fourteen stored entries show the first ten, and three
                // entries show all three.
                if (CommonVariables.gHistoryPrintFileList.size() > 10){
                    historyCount = 10;
                } else {
                    historyCount = CommonVariables.gHistoryPrintFileList.size();
                }

                // Adds entries in history order so that fileExplorer.files.get(i) in the next loop
                // describes row i.
                for (int i = 0; i < historyCount; i++) {
                    fileExplorer.addFile(new File(CommonVariables.gHistoryPrintFileList.get(i).get("filePath")));
                }

                for (int i = 0; i < historyCount; i++) {
                    int imageId = 0;

                    String tempFileName = CommonVariables.gHistoryPrintFileList.get(i).get("fileName");

                    // Picks the icon by extension, ignoring case. Names that match none of these
                    // keep 0.
                    if (tempFileName.toLowerCase().endsWith(".doc") || tempFileName.toLowerCase().endsWith(".docx")) {
                        imageId = R.mipmap.type_word;
                    } else if (tempFileName.toLowerCase().endsWith(".ppt") || tempFileName.toLowerCase().endsWith(".pptx")) {
                        imageId = R.mipmap.type_ppt;
                    } else if (tempFileName.toLowerCase().endsWith(".xls") || tempFileName.toLowerCase().endsWith(".xlsx")) {
                        imageId = R.mipmap.type_xls;
                    } else if (tempFileName.toLowerCase().endsWith(".pdf")) {
                        imageId = R.mipmap.type_pdf;
                    } else if (tempFileName.toLowerCase().endsWith(".txt")) {
                        imageId = R.mipmap.type_txt;
                    }

                    Map<String,Object> iMap = new HashMap<String,Object>();
                    iMap.put("DocumentIcon", imageId);
                    iMap.put("DocumentName", CommonVariables.gHistoryPrintFileList.get(i).get("fileName"));
                    iMap.put("DocumentPath", CommonVariables.gHistoryPrintFileList.get(i).get("filePath"));
                    // Date and size come from the file entry, not from the database row.
                    iMap.put("DocumentTime", fileExplorer.files.get(i).getDate());
                    iMap.put("DocumentSize", fileExplorer.files.get(i).getSize());
                    mListViewDataList.add(iMap);
                }
                // The empty-history label depends on the full list size, not the capped count.
                if (CommonVariables.gHistoryPrintFileList.size() == 0){
                    mNoFile.setText(R.string.no_history);
                    mNoFile.setVisibility(View.VISIBLE);
                } else {
                    mNoFile.setVisibility(View.INVISIBLE);
                }
            } else if(CommonVariables.gCurrentMainMenu == 2){
                if (CommonVariables.gHistoryFaxFileList.size() > 10){
                    historyCount = 10;
                } else {
                    historyCount = CommonVariables.gHistoryFaxFileList.size();
                }

                for (int i = 0; i < historyCount; i++) {
                    fileExplorer.addFile(new File(CommonVariables.gHistoryFaxFileList.get(i).get("filePath")));
                }

                for (int i = 0; i < historyCount; i++) {
                    int imageId = 0;

                    String tempFileName = CommonVariables.gHistoryFaxFileList.get(i).get("fileName");

                    if (tempFileName.toLowerCase().endsWith(".doc") || tempFileName.toLowerCase().endsWith(".docx")) {
                        imageId = R.mipmap.type_word;
                    } else if (tempFileName.toLowerCase().endsWith(".ppt") || tempFileName.toLowerCase().endsWith(".pptx")) {
                        imageId = R.mipmap.type_ppt;
                    } else if (tempFileName.toLowerCase().endsWith(".xls") || tempFileName.toLowerCase().endsWith(".xlsx")) {
                        imageId = R.mipmap.type_xls;
                    } else if (tempFileName.toLowerCase().endsWith(".pdf")) {
                        imageId = R.mipmap.type_pdf;
                    } else if (tempFileName.toLowerCase().endsWith(".txt")) {
                        imageId = R.mipmap.type_txt;
                    }

                    Map<String,Object> iMap = new HashMap<String,Object>();
                    iMap.put("DocumentIcon", imageId);
                    iMap.put("DocumentName", CommonVariables.gHistoryFaxFileList.get(i).get("fileName"));
                    iMap.put("DocumentPath", CommonVariables.gHistoryFaxFileList.get(i).get("filePath"));
                    iMap.put("DocumentTime", fileExplorer.files.get(i).getDate());
                    iMap.put("DocumentSize", fileExplorer.files.get(i).getSize());
                    mListViewDataList.add(iMap);
                }

                if (CommonVariables.gHistoryFaxFileList.size() == 0){
                    mNoFile.setText(R.string.no_history);
                    mNoFile.setVisibility(View.VISIBLE);
                } else {
                    mNoFile.setVisibility(View.INVISIBLE);
                }
            }
            // Keys and view ids pair up by position: icon, name, path, time and size.
            String[] from = new String[] {
                    "DocumentIcon", "DocumentName", "DocumentPath", "DocumentTime", "DocumentSize"
            };

            int[] to = new int[] {
                    R.id.icon_for_list_view_in_tabbar_document,
                    R.id.icon_name_for_list_view_in_tabbar_document,
                    R.id.icon_name_for_list_view_in_tabbar_document_path,
                    R.id.icon_name_for_list_view_in_tabbar_document_time,
                    R.id.icon_name_for_list_view_in_tabbar_document_size
            };
            mListViewAdapter = new SimpleAdapter(view.getContext(), mListViewDataList,
                    R.layout.document_content_list_item, from, to);
            mListView.setAdapter(mListViewAdapter);

            // Tap handler: checks that the file exists, shows the progress dialog, then starts the
            // renderer that matches the extension.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, 触发单击事件前 已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);
                        // Guards against a second start while a render is running. The render
                        // paths clear the flag when they finish, fail or are cancelled.
                        if (CommonVariables.gIsStartUpFileRendering == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:false, 未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");
                            CommonVariables.gIsStartUpFileRendering = true;

                            // Row map as stored in mListViewDataList. Name and path go into fields
                            // because saveBitmap and processCallback need them for the history
                            // insert.
                            Map<String, Object> iMap = (Map<String, Object>) parent.getAdapter().getItem(position);
                            mDocumentName = (String) iMap.get("DocumentName");
                            mDocumentPath = (String) iMap.get("DocumentPath");
                            CommonVariables.gDocumentName = mDocumentName;
                            CommonVariables.gDocumentPath = mDocumentPath;
                            // Emptying the page lists means the first page saved for this document
                            // makes gPrintFaxPreviewJobPath size 1, which is what saveBitmap
                            // watches for.
                            CommonVariables.gPrintFaxPreviewJobPath.clear();
                            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                            CommonVariables.gPrintFaxJobPath.clear();
                            // A missing file releases the guard at once and only shows a notice;
                            // nothing is rendered.
                            if (!new File(mDocumentPath).exists()) {
                                CommonVariables.gIsStartUpFileRendering = false;
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.print_File_NotExist_Msg))//设置标题显示内容
                                        .setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.cancel();
                                            }
                                        }).show();
                            } else {
                                // Cancelling the dialog sends msgCancelGenBitmap; touches outside
                                // the dialog do not cancel it.
                                progressDlg.setCancelMessage(msgCancelGenBitmap);
                                progressDlg.setCanceledOnTouchOutside(false);
                                progressDlg.show();

                                // Back is consumed in every state, but the cleanup runs only while
                                // an office task is recorded. In that case it also sets
                                // cancelRendering and clears gDialogShowState.
                                progressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (ipsProgressTask != null) {
                                                CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                                                CommonVariables.gPrintFaxPreviewJobPath.clear();
                                                CommonVariables.gPrintFaxJobPath.clear();
                                                cancelGenBitmap = true;
                                                cancelRendering = true;
                                                CommonVariables.gDialogShowState = false;
                                                if (pdfBitmapThread != null) {
                                                    pdfBitmapThread.shouldCancel = true;
                                                    pdfBitmapThread.nextPath = null;
                                                }

                                                if (ipsProgressTask != null) {
                                                    ipsProgressTask.jobCancel();
                                                }
                                                progressDlg.dismiss();
                                            }
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                                // Cleared for each new document so an earlier cancel does not
                                // block this document's preview.
                                cancelRendering = false;

                                CommonVariables.currentPrivewFilePosition = -1;
                                CommonVariables.isCloseActivitySetPrint = false;

                                // Word, spreadsheet and presentation files go to the office
                                // renderer; names are matched ignoring case.
                                if (mDocumentName.toLowerCase().endsWith(".doc") || mDocumentName.toLowerCase().endsWith(".docx") ||
                                        mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx") ||
                                        mDocumentName.toLowerCase().endsWith(".ppt") || mDocumentName.toLowerCase().endsWith(".pptx")) {
                                    CommonVariables.RunningCount_ActivityTxtDisplay = CommonVariables.RunningCount_ActivityTxtDisplay + 1;
                                    CommonVariables.gIsSupportHighQuality = true;

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' Begin...");
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);
                                    IPSSettings settings = new IPSSettings();
                                    settings.inputFilePath = mDocumentPath;
                                    settings.colorMode = 0;
                                    settings.resolution = 300;
                                    settings.doScanMode = 1;
                                    // This directory must match the one DirectOfficeTask creates,
                                    // the prefix processCallback puts on output names, and the
                                    // folder saveBitmap writes to.
                                    settings.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                                    settings.outputFileFormat = 0;
                                    // Renderer resources are read from a do subfolder of
                                    // MainActivity.mResourcesDir.
                                    settings.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                                    settings.isFilePerPage = true;
                                    settings.useDraftMode = false;

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + settings.inputFilePath);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + settings.outputFileDirectory);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + settings.resourcesDirectory);

                                    // select all sheets
                                    if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                                        settings.selectAllSheets = true;
                                        ipsRenderingFileType = "XLS";
                                    }
                                    try {
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        // Setting gDialogShowState to true marks the progress
                                        // dialog as open for the code that reads this shared
                                        // state.
                                        CommonVariables.gDialogShowState = true;
                                        Thread.sleep(1000);
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'OFFICE' 文档类型, 进入文档渲染 线程 开始.");
                                        // execute() passes no parameters, because the task uses
                                        // the settings given to its constructor. The field keeps
                                        // the task so the cancel paths can reach it.
                                        ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(settings).execute();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'OFFICE' 文档类型, 等待文档渲染 线程 执行.");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' End...");
                                } else if (mDocumentName.toLowerCase().endsWith(".pdf")) {
                                    CommonVariables.gIsSupportHighQuality = false;
                                    // PdfRenderer exists only from Lollipop on, so older systems
                                    // get the unsupported-PDF notice through
                                    // showAlertDialogHandler.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        showAlertDialogHandler.sendEmptyMessage(0);
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'PDF' 文档类型, 进入文档渲染 线程 开始.");
                                        CommonVariables.gSelectFileType = 3;
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        CommonVariables.gDialogShowState = true;
                                        cancelSearchFile = false;
                                        // The field is assigned before start because the worker's
                                        // loop tests the field against itself. If the field were
                                        // set after start, the worker could exit before its first
                                        // pass.
                                        pdfBitmapThread = new PdfBitmapThread();
                                        pdfBitmapThread.start();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'PDF' 文档类型, 等待文档渲染 线程 执行.");
                                        // The path is handed over after start, under the worker's
                                        // monitor. If the worker has already checked and gone to
                                        // sleep, it picks the path up about one second later.
                                        synchronized (pdfBitmapThread) {
                                            pdfBitmapThread.nextPath = mDocumentPath;
                                        }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'PDF文档' End...");
                                    }
                                } else if (mDocumentName.toLowerCase().endsWith(".txt")) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'TXT' 文档类型, 进入文档渲染 线程 开始.");
                                    CommonVariables.gIsSupportHighQuality = false;
                                    CommonVariables.isCloseActivitySetPrint = false;
                                    CommonVariables.gDialogShowState = true;
                                    cancelSearchFile = false;
                                    // Text files render on their own thread through display, which
                                    // is synchronized on the fragment, so two text renders do not
                                    // overlap.
                                    GenBitmapThread genBitmapTask = new GenBitmapThread(mDocumentPath);
                                    genBitmapTask.start();
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'TXT' 文档类型, 等待文档渲染 线程 执行.");
                                }
                            }
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:true, 已启动文档渲染, 不重复初始化相关参数及调用文档渲染处理流程.");
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            });

            // Long press shows the row's full path in a one-button dialog. Returning true consumes
            // the press, so no tap follows it.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    DialogBean dialogBean = new DialogBean();
                    dialogBean.setCancelable(true);
                    dialogBean.setOutCancelable(false);
                    dialogBean.setTitle(getString(R.string.path));
                    dialogBean.setContent(mListViewDataList.get(position).get("DocumentPath").toString());
                    dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                    dialogBean.setButtonType(DialogBean.DialogButtonType.OneButton);
                    dialogBean.setLayoutResID(R.layout.my_dialog);
                    dialogBean.setListener(new DialogBean.DialogClickListener() {
                        @Override
                        public void onClick(int id) {
                            // Id 2 is the dialog's single button here and closes it; other ids are
                            // ignored.
                            switch (id){
                                case 2:
                                    dialog.cancel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                    dialog = new GlobleDialog(getActivity(), R.style.theme_dialog_alert, dialogBean);
                    dialog.show();

                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Worker that polls for a PDF path every second and converts it. The click handler hands it
     * work through nextPath under this thread object's monitor. The loop runs until
     * cancelSearchFile becomes true or a newer worker replaces it; finishing a document does not
     * end it.
     */
    private class PdfBitmapThread extends Thread {
        /**
         * Path being converted. It is taken from nextPath at the top of each pass and cleared
         * after conversion.
         */
        private String path;
        /**
         * Hand-off slot written by the tap handler and cleared by a cancel; it is read and cleared
         * under this thread's monitor.
         */
        private String nextPath = null;
        /**
         * covertpdftoimg checks this before each page. A cancel sets it, and the start of a new
         * document clears it.
         */
        private boolean shouldCancel = false;

        @Override
        public void run() {
            try {
                while (!cancelSearchFile && pdfBitmapThread == this) {
                    // Takes the pending path under the same monitor the tap handler writes it
                    // with, then clears the slot so each hand-off is converted once.
                    synchronized (pdfBitmapThread) {
                        if (nextPath != null) {
                            path = nextPath;
                            nextPath = null;
                        }
                    }
                    if (path != null) {
                        // Empties the shared lists and the job folder before each document, so
                        // saveBitmap's first-page check starts fresh.
                        resetTempFolder();
                        // Cleared at the start of each document, so only a cancel raised after
                        // this point stops the page loop.
                        shouldCancel = false;

                        // On success the loading-done flag is set and the guard released; any
                        // preview was opened by saveBitmap when page one was saved.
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
                    }
                    // Sleeps only when no new path is pending, so a hand-off made during a
                    // conversion starts on the very next pass.
                    if (null == nextPath) {
                        Thread.sleep(1000);
                    }
                    // Consumes a close request on each pass so it does not carry over to the next
                    // document.
                    if (CommonVariables.isCloseActivitySetPrint == true){
                        CommonVariables.isCloseActivitySetPrint = false;
                    }
                }
                if (cancelSearchFile){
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
     * 监视文档加载进度提示框状态的线程
     */
    public class dialogOpenOrCloseThread extends Thread{
        /**
         * Polls progressDlg without sleeping until it is no longer showing. Then it sets
         * isCloseActivitySetPrint true if no preview activity is running (false otherwise) and
         * clears gDialogShowState, which ends the loop.
         */
        @Override
        public void run() {
            super.run();
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程开启, Begin...");
                // The do-while tests the dialog at least once. If gDialogShowState is already
                // false and the dialog is showing, the body runs once and the loop ends.
                do{
                    if (progressDlg.isShowing() == false){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档加载进度提示框状态(ture->打开, false->关闭)，progressDlg.isShowing:"+progressDlg.isShowing());
                        if(CommonVariables.ActivitySetPrintRunning == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:false");
                            CommonVariables.isCloseActivitySetPrint = true;
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:true");
                            CommonVariables.isCloseActivitySetPrint = false;
                        }
                        CommonVariables.gDialogShowState = false;
                    }
                } while(CommonVariables.gDialogShowState);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程结束, End...");
            } catch (Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }

    /**
     * Only message 0 is handled; other codes fall through to Handler's empty default.
     */
    public class ShowAlertDialogHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0://显示不支持PDF的提示框
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.document_NonSuppor_PDF_Msg).toString());
                    builder.setCancelable(true);
                    builder.create().show();
                    break;
            }
        }

    }

    /**
     * genBitmap
     */
    private class GenBitmapThread extends Thread
    {
        private String filePath = null;

        /**
         * The path arrives as an Object and is cast to String here, so a value of any other type
         * fails at construction.
         */
        public GenBitmapThread(Object path)
        {
            this.filePath = (String)path;
        }

        @Override
        public void run() {
            try {
                // display's boolean result is dropped here.
                display(filePath);
            }catch (Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

    }

    /**
     * Draws a text file onto white bitmaps of IMAGE_WIDTH by IMAGE_HEIGHT, mLineCount wrapped
     * lines per page, and saves each page through saveBitmap. It returns false when the file
     * cannot be opened or the render was cancelled. It returns true when the render finished, or
     * when an exception escaped to the outer handler.
     */
    private synchronized boolean display(String path){
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // canDisplay is cleared while drawing; the open-failure exit and the normal exit set
            // it back and notify a waiter.
            if (!canDisplay) {
                try{
                    super.wait();
                }catch(Exception e){
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            } else {
                canDisplay = false;
            }
            Bitmap bmp;
            int i;
            int h;
            FileContent fc = null;
            String rdLine;
            Canvas canvas;

            // Clears the shared lists and the job folder before the first page, so saveBitmap's
            // size check sees page one as the first path.
            resetTempFolder();
            int y;
            int x;
            // A cancel raised before this point is discarded; only a cancel raised during drawing
            // stops the loop.
            cancelGenBitmap = false;

            int lineheight = m_fontSize + spaceSize;
            // Whole lines that fit the visible height. Large case: pitch 47 + 11 = 58, and 3467 /
            // 58 = 59.77, truncated to 59 lines per page. Small case: pitch 31, and 1960 / 31 =
            // 63.2, so 63 lines.
            mLineCount = (int) (mVisibleHeight / lineheight);// 得到总行数
            // h is the running line count over the whole file, i the page index, and x the left
            // edge of every line.
            h = 0;
            x = marginWidth;
            i = 0;
            try {
                fc = new FileContent();
                // On open failure the guard, the monitor and the dialog are released here, because
                // this return skips the shared cleanup at the end.
                if (!fc.open(path)) {
                    canDisplay = true;
                    super.notify();
                    CommonVariables.gIsStartUpFileRendering = false;
                    progressDlg.dismiss();
                    return false;// open file failed
                }

                rdLine = null;
                while (true) {
                    // y is the baseline of the first line, one pitch below the top margin: 20 + 58
                    // = 78 in the large case. The last of 59 lines then sits at 78 + 58*58 = 3442,
                    // inside the 3507 height.
                    y = marginHeight + lineheight;

                    // Each page starts from a fresh white ARGB array. At 2481 by 3507 that is
                    // 8,700,867 pixels, about 34.8 MB per copy. The array, bmp and its mutable
                    // copy are all alive here, roughly 104 MB at peak, and the recycle and gc
                    // calls below release them before the next page.
                    int[] colors = new int[IMAGE_WIDTH * IMAGE_HEIGHT];
                    Arrays.fill(colors, 0xffffffff);
                    bmp = Bitmap.createBitmap(colors,IMAGE_WIDTH,IMAGE_HEIGHT,Bitmap.Config.ARGB_8888);

                    Bitmap bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(bitmap);

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(int[])colors 内存释放..");
                    Runtime.getRuntime().gc();
                    System.gc();
                    // Fills one page, stopping at end of file, at a cancel, or when the running
                    // count reaches a multiple of mLineCount.
                    while (!cancelGenBitmap) {
                        rdLine = fc.readLine();

                        if (rdLine == null) {
                            break;//一次读文件完成
                        }
                        canvas.drawText(rdLine, x, y, mPaint);
                        y = y + lineheight;
                        h++;

                        // h is never reset between pages, so the modulo marks each page boundary.
                        // With 59 lines per page, the first page breaks at h = 59 and the second
                        // at h = 118.
                        if ((h % mLineCount == 0)) {
                            break;//读取的行数到达LineCount
                        }
                    }

                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();

                    // TXT pages are numbered from 0.jpg, whereas PDF pages start at 1.jpg. A page
                    // that would hold no lines after a full last page is not saved.
                    if (rdLine != null || i == 0 || (h % mLineCount) != 0) {
                        saveBitmap(bitmap,i);
                    }
                    // Both bitmaps are recycled after saving so the next page's allocation does
                    // not stack on top of this one.
                    if(bmp != null){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bmp 内存释放..");
                        bmp.recycle();
                        Runtime.getRuntime().gc();
                        System.gc();
                    }

                    if(bitmap != null){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bitmap 内存释放..");
                        bitmap.recycle();
                        Runtime.getRuntime().gc();
                        System.gc();
                    }

                    // Stops after the last line or a cancel; otherwise the next page continues
                    // from the next wrapped line.
                    if (rdLine == null || cancelGenBitmap) {
                        if (cancelGenBitmap){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释TXT文档结束(手动结束) cancelGenBitmap:"+cancelGenBitmap);
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释TXT文档结束(正常结束) cancelGenBitmap:"+cancelGenBitmap);
                        }
                        break;
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            } finally {
                try {
                    if (fc != null && fc.reader != null) {
                        fc.reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A cancelled render reports false; pages already saved stay in the lists.
            boolean success = !cancelGenBitmap;
            canDisplay = true;
            super.notify();

            // The done flag and the guard are set after a cancel too, so another tap is accepted
            // either way.
            CommonVariables.gIsDocumentLoadingDone = true;
            CommonVariables.gIsStartUpFileRendering = false;

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        // Reached only when an exception left the main try block; the result is then true.
        return true;
    }

    /**
     * Forwards a Uri to the host activity while attached; does nothing after onDetach has cleared
     * the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host throws at
     * attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the host reference, so onButtonPressed does nothing after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Contract the host activity implements; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Line source for display. It reads the file with a detected charset and hands out lines
     * already wrapped to the visible width, one wrapped piece per call.
     */
    class FileContent {
        /**
         * Null until open succeeds. readLine called before a successful open finds no reader and
         * returns null through its catch.
         */
        private BufferedReader reader = null;
        /**
         * Wrapped pieces of the current file line waiting to be drawn; refilled from the reader
         * only when empty.
         */
        private LinkedList<String> content = new LinkedList<String>();

        public boolean open(String filePath) {
            try {
                // The charset is detected first, by a separate read of the whole file; the file is
                // then opened again for the reader.
                String rEncoding= encoding_jchardet(filePath);
                BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(filePath));

                InputStreamReader isReader = null;
                // A null charset means every byte was ASCII, so the platform's default charset is
                // used.
                if (rEncoding != null) {
                    isReader = new InputStreamReader(inputStream, rEncoding);
                } else {
                    isReader = new InputStreamReader(inputStream);
                }
                reader = new BufferedReader(isReader);
                // Drops leftover pieces from a previous file.
                content.clear();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            return false;
        }

        /**
         * Reads one file line and queues its wrapped pieces. Returns false at end of file or on a
         * read error, closing the reader at end of file.
         */
        private boolean readLineFromFile() {
            try {
                String str = reader.readLine();
                if (str != null) {
                    while (true) {
                        // breakText returns how many leading characters fit in mVisibleWidth,
                        // measured forward; the loop queues that prefix and repeats on the rest. A
                        // line about two and a half widths long gives three pieces in order. An
                        // empty line gives N = 0, queues one empty string and stops, so blank
                        // lines still take a row on the page.
                        int N = mPaint.breakText(str, true, mVisibleWidth,null);
                        content.offer(str.substring(0, N));
                        str = str.substring(N);
                        if (str.length() > 0) {
                            continue;
                        } else {
                            break;
                        }
                    }
                    return true;
                } else {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            return false;
        }

        /**
         * Returns the next wrapped piece, reading one more file line when the queue is empty. Null
         * means end of file or an error, and display treats both as the end.
         */
        public String readLine() {
            try {
                if (content.size() > 0) {
                    return content.poll();
                } else {
                    readLineFromFile();
                    if (content.size() > 0) {
                        return content.poll();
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
     * Feeds the whole file to the charset detector in 1024-byte blocks. It returns the detector's
     * guess, "GBK" when the detector reported none, or null when every block was plain ASCII.
     */
    private String encoding_jchardet(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);

        m_encoding = "GBK";
        nsDetector det = new nsDetector(0);
        // The observer stores the detected charset in m_encoding; if it never fires, the "GBK" set
        // above stays.
        det.Init(new nsICharsetDetectionObserver() {
            public void Notify(String charset) {
                m_encoding = charset;
            }
        });

        byte[] buf = new byte[1024];
        boolean isAscii = true;
        boolean done = false;
        int len;
        while ((len = in.read(buf, 0, buf.length)) != -1) {
            // Once a block contains a non-ASCII byte, isAscii stays false and later blocks skip
            // this test.
            if (isAscii)
                isAscii = det.isAscii(buf, len);

            // Blocks go to the detector only after non-ASCII data appears and until it reports it
            // is done; the file is still read to its end.
            if (!isAscii && !done)
                done = det.DoIt(buf, len, false);
        }
        // DataEnd lets the detector report a guess from the data seen so far before it is reset.
        det.DataEnd();
        det.Reset();

        in.close();

        if (isAscii) {
            return null;
        } else {
            return m_encoding;
        }
    }

    /**
     * Renders each page of a PDF into a bitmap and hands it to saveBitmap. It returns false for an
     * empty or missing file, a failed bitmap allocation, or a render exception. It returns true
     * when the page loop ends, including early stops for a close request or a cancel.
     */
    private boolean covertpdftoimg(String path){
        File file;
        try {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);

            file = new File(path);

            // A length of zero covers both an empty file and a missing one, since File.length
            // returns 0 for a path that does not exist.
            if (file.length() <= 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return false;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        PdfRenderer renderer = null;
        PdfRenderer.Page currentPage = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(parcelFileDescriptor);
                Bitmap bitmap = null;
                final int pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    // A close request is consumed and ends rendering; pages already saved remain.
                    if (CommonVariables.isCloseActivitySetPrint) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.isCloseActivitySetPrint:true 关闭打印设置界面");
                        CommonVariables.isCloseActivitySetPrint = false;
                        break;
                    }
                    // Cancel flags are checked before each page through the pdfBitmapThread field,
                    // so a cancel takes effect at the next page boundary.
                    if (pdfBitmapThread.shouldCancel || cancelSearchFile) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "pdfBitmapThread.shouldCancel == true");
                        break;
                    }
                    currentPage = renderer.openPage(i);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "currentPage.width:" + currentPage.getWidth() + ", currentPage.getHeight:" + currentPage.getHeight());

                    int width = 0;
                    int height = 0;
                    // The shorter side becomes 2500 px and the longer one keeps the page's aspect
                    // ratio. A 612 by 792 portrait page gives 2500 by (792/612)*2500 = 3235 after
                    // truncation; the same page in landscape gives 3235 by 2500. A square page
                    // takes the else branch and comes out 2500 by 2500.
                    if (currentPage.getWidth() < currentPage.getHeight()){
                        width = 2500;
                        height = (int)(1.0*currentPage.getHeight()/currentPage.getWidth()*2500);
                    }else{
                        width = (int)(1.0*currentPage.getWidth()/currentPage.getHeight()*2500);
                        height = 2500;
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "width:" + width + ", height:" + height);
                    // The bitmap is reused while consecutive pages share a size and reallocated
                    // only when the size changes.
                    if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height){
                        try {
                            bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e) {
                            currentPage.close();
                            renderer.close();
                            parcelFileDescriptor.close();
                            return false;
                        }
                    }
                    // The reused bitmap is whitened before each render so pixels from the previous
                    // page cannot show through transparent areas of this one.
                    bitmap.eraseColor(Color.WHITE);

                    // Null clip and null transform render the whole page scaled to the bitmap, in
                    // print mode.
                    currentPage.render(bitmap, null, null,
                                PdfRenderer.Page.RENDER_MODE_FOR_PRINT);

                    // Landscape and square bitmaps are turned 90 degrees before saving, so each
                    // saved PDF page is at least as tall as it is wide; a 3235 by 2500 render is
                    // stored as 2500 by 3235.
                    if (width < height) {
                        saveBitmap(bitmap, i+1);
                    } else {
                        saveBitmap(adjustBitmapRotation(bitmap, 90), i+1);
                    }

                    currentPage.close();
                    currentPage = null;
                }
                renderer.close();
                renderer = null;
                parcelFileDescriptor.close();
            }
            // true also covers loops that stopped early and systems below Lollipop, where nothing
            // is rendered.
            return true;
        } catch (Exception ex) {
            try{
                // Any render exception sets cancelSearchFile, which also ends the PdfBitmapThread
                // loop; whatever was opened is then closed.
                cancelSearchFile = true;
                ex.printStackTrace();
                if (currentPage != null) {
                    currentPage.close();
                }
                if (renderer != null) {
                    renderer.close();
                }
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            }catch(Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            return false;
        }
    }

    /**
     * Returns a new bitmap holding bm turned a quarter turn, with width and height swapped; bm
     * itself is left unchanged.
     */
    Bitmap adjustBitmapRotation(Bitmap bm,final int orientationDegree){
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree,(float)bm.getWidth()/2,(float)bm.getHeight()/2);
        float targetX,targetY;
        // The target translation is chosen per angle; this class only ever passes 90, which takes
        // this branch.
        if(orientationDegree == 90){
            targetX = bm.getHeight() ;
            targetY = 0;
        }else{
            targetX = bm.getHeight();
            targetY = bm.getWidth();
        }
        final  float[] values = new float[9];
        matrix.getValues(values);
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];

        // After setRotate the matrix already holds some translation; shifting by the difference
        // makes the final translation exactly (height, 0). With a 90 degree turn, each point (x,
        // y) lands at (height - y, x). For a 3235 by 2500 source, corner (0, 0) goes to (2500, 0)
        // and (3235, 2500) goes to (0, 3235), filling the new canvas.
        matrix.postTranslate(targetX - x1,targetY - y1);

        // The canvas is the source's height by its width, matching the swapped sides of a quarter
        // turn.
        Bitmap canvasBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bm, matrix, paint);
        return canvasBitmap;
    }

    /**
     * Shows the load-error dialog for message 2. PdfBitmapThread posts it on failure, and
     * onPostExecute posts it when no pages were produced.
     */
    public class HandlerNew extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 2://显示文件加载失败消息框
                    try{
                        ShowProgressDlgError();
                    }catch (Exception e){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * Also the target of msgCancelGenBitmap, so the cancel Runnable runs on this handler's looper.
     */
    public HandlerNew handler = new HandlerNew();

    /**
     * Clears the three shared page lists and empties the PrintFaxJobFile folder, recreating the
     * folder when deletion removed it. It is called when the fragment is created, before each PDF
     * document and before each text render. Errors are only logged.
     */
    private void resetTempFolder() {
        try{
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            CommonVariables.gPrintFaxJobPath.clear();

            // Only PrintFaxJobFile is emptied here. The Office folder that saveBitmap and the
            // office renderer write to is left as is, so page files there are replaced by index.
            File folder = new File("/storage/emulated/0/PANTUM/Office");
            folder = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            if (folder.exists() == true) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(folder);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                // mkdir recreates the folder when deleteFile removed it because it was empty. When
                // the folder held files it was kept, and mkdir just returns false, which the
                // exists check still logs as success.
                folder.mkdir();
                if (folder.exists() == true){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                } else {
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
     * Runs one IPSProcess office render. The constructor configures the process and registers this
     * task as its callback handler. doInBackground starts the job, processCallback collects page
     * paths and opens the preview at the first page, and onPostExecute tears the job down or
     * reports a failure.
     */
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler
    {
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

        DirectOfficeTask(IPSSettings settings)
        {
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                localSettings = settings;

                // Same fixed directory as the tap handler's outputFileDirectory. mkdir creates
                // only the last level, so the parent must already exist.
                String outputFileDirectory = "/storage/emulated/0/PANTUM/Office";

                File folder = new File(outputFileDirectory);
                if (!folder.exists())
                    folder.mkdir();

                // If any step here throws, localProcess can stay null, and doInBackground then
                // returns false without starting anything.
                localProcess = new IPSProcess(folder.getAbsolutePath());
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
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);
                if (cbd != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:" + cbd.type + ", cdb:" + cbd.toString());
                    // Callback types are the integers the log lines name. 1 to 3 are scan start,
                    // page complete and done; 4 to 6 are document start, page complete and done; 7
                    // is a fatal error and 8 a cancel. Only 5 to 8 change state.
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
                            try{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:" + cbd.type + ", cdb:" + cbd.toString());
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:" + ipsRenderingTotalPages + "，最新已渲染总页数:" + cbd.pageNumber);
                                // Page number from this callback; onPostExecute compares it with
                                // the number of collected paths when logging.
                                ipsRenderingTotalPages = cbd.pageNumber;
                                // Both branches add the same output path to the preview and job
                                // lists; the spreadsheet branch only logs the sheet name as well.
                                // The path prefix must match settings.outputFileDirectory.
                                if (ipsRenderingFileType == "XLS"){
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");
                                    if (cbd.outputFileName != null) {
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }

                                    String sheetName = "";
                                    if (cbd.sheetName != null) {
                                        sheetName = cbd.sheetName;
                                    }

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:" + sheetName);
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");
                                    if (cbd.outputFileName != null) {
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());

                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }
                                }

                                for (int i = 0; i < CommonVariables.gPrintFaxPreviewJobPath.size(); i++){
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(i).toString());
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning +
                                        ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");
                                // A close request while pages are arriving cancels the job and
                                // consumes the flag.
                                if (CommonVariables.isCloseActivitySetPrint) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    if (ipsProgressTask != null) {
                                        ipsProgressTask.jobCancel();
                                    }
                                    CommonVariables.isCloseActivitySetPrint = false;
                                } else if (CommonVariables.ActivitySetPrintRunning == false) {
                                    if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");
                                        for (int k = 0; k < 5; k++) {
                                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                                boolean dialogShowState = CommonVariables.gDialogShowState;
                                            }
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
                                        // cancelRendering, set by the back key or by jobCancel,
                                        // keeps a cancelled job from opening the preview.
                                        if ((CommonVariables.isCloseActivitySetPrint == false) && (cancelRendering == false)) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                                            String historyType = null;
                                            if (CommonVariables.gCurrentMainMenu == 0) {// 选项菜单(文件打印菜单)
                                                // Menu 0 opens the print screen and menu 2 the fax
                                                // screen, both told the content is a document; the
                                                // history type follows the same choice.
                                                getActivity().startActivity(new Intent(getActivity(), ActivityFuncPrint.class).putExtra("isDoc", true));
                                                historyType = "Print";
                                            } else if (CommonVariables.gCurrentMainMenu == 2) { // 选项菜单(文件传真菜单)
                                                getActivity().startActivity(new Intent(getActivity(), ActivityFuncFax.class).putExtra("isDoc", true));
                                                historyType = "Fax";
                                            }
                                            // Set at once so later page callbacks skip this block.
                                            CommonVariables.ActivitySetPrintRunning = true;

                                            //自定义数据库初始化
                                            myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                                            // This database is opened for one insert and closed
                                            // right after. The row stores Print or Fax, the chosen
                                            // name and path, and the current time.
                                            mySQL = myCustomDBHelp.getWritableDatabase();
                                            mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, historyType, mDocumentName, mDocumentPath, mLatestTime);
                                            mySQL.close();

                                            progressDlg.dismiss();
                                        }
                                    }
                                }
                            }
                            catch (Exception e){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                e.printStackTrace();
                            }
                            break;

                        case 6:
                            // Document done: marks loading finished and clears the start guard so
                            // another list tap is accepted.
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cbd.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                            break;

                        case 7:
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                                CommonVariables.gIsStartUpFileRendering = false;
                                // Placeholder used in the log when the descriptor carries no
                                // message.
                                String errorString = "<error string is null; memory exhausted?>";
                                if (cbd.errorString != null)
                                    errorString = cbd.errorString;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" + errorString);
                                // Error number 6 is logged as an installation error and all other
                                // numbers share the default line; neither changes any state beyond
                                // the cleared start guard.
                                switch (cbd.errorNumber) {
                                    case 6:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                        break;
                                    default:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                        break;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            }
                            break;

                        case 8:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
                            // A cancelled job releases the start guard so the list accepts a new
                            // tap.
                            CommonVariables.gIsStartUpFileRendering = false;
                            break;
                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)default");
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            }catch (Exception e){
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
         * Runs startJob off the main thread. It returns true when localProcess exists and startJob
         * returns without throwing; it returns false when localProcess is null or startJob throws.
         * The parameters are ignored, since the settings came through the constructor.
         */
        @Override
        protected Boolean doInBackground(String... params)
        {
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                if (localProcess != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");
                    localProcess.startJob();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-true)End...");
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-false)End...");
            return false;
        }

        /**
         * Cancels the fragment's current office task and its IPSProcess job, and clears
         * isCloseActivitySetPrint. It returns true only when both were still present; later calls
         * find the field null and return false.
         */
        private boolean jobCancel(){
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                CommonVariables.isCloseActivitySetPrint = false;
                if(ipsProgressTask != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");
                    // onCancelled is called directly, then cancel(true) interrupts doInBackground
                    // if it is still running. Clearing the field makes a second call find nothing.
                    ipsProgressTask.onCancelled();
                    ipsProgressTask.cancel(true);
                    ipsProgressTask = null;
                    // localProcess is cancelled and dropped, and cancelRendering is set, only
                    // while this task still holds it; that pairing gives the true result.
                    if (localProcess != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null");
                        localProcess.cancelJob();
                        localProcess = null;
                        cancelRendering = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                        return true;
                    }
                }
            }catch (Exception e){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            return false;
        }

        /**
         * Runs on the main thread after doInBackground. With pages collected it only tears the
         * task down through jobCancel. With none, it closes the progress dialog, releases the
         * guard and posts message 2 so HandlerNew shows the load error.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", ipsRenderingTotalPages:" + ipsRenderingTotalPages);
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");
                    if (CommonVariables.gPrintFaxPreviewJobPath.size() != ipsRenderingTotalPages ){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                    }
                    // A successful job is torn down here too, which clears ipsProgressTask and
                    // sets cancelRendering.
                    jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                } else {
                    try {
                        progressDlg.dismiss();
                        jobCancel();
                        CommonVariables.gIsStartUpFileRendering = false;
                        handler.sendEmptyMessage(2);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                    }catch (Exception e){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes a file, or walks a directory. An empty directory is deleted itself, while a
     * non-empty one only has its children processed and stays in place. A folder holding a.jpg and
     * an empty subfolder loses both and keeps itself; a missing path returns at once.
     */
    public void deleteFile(File folder){
        try {
            if(!folder .exists()) return;
            try {
                if(folder.isFile()){
                    folder.delete();
                }else if(folder.isDirectory()){
                    File files[]=folder.listFiles();
                    if(files==null || files.length==0){
                        folder.delete();
                    }else{
                        for(int i=0;i<files.length;i++){
                            deleteFile(files[i]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
        }
    }

    /**
     * Shared loading dialog, built in onCreate and shown on each tap. It is cancelled through
     * msgCancelGenBitmap and dismissed by whichever path opens the preview or fails.
     */
    private ProgressDialog progressDlg = null;
    /**
     * Built in _onCreateViewInitListView and attached to progressDlg again on each tap.
     */
    private Message msgCancelGenBitmap = null;

    /**
     * One-button notice that loading failed; reached through HandlerNew message 2.
     */
    private void ShowProgressDlgError(){
        try{
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.print_FileError_Msg))//设置标题显示内容
                    .setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * Writes one page as indexPage.jpg in the fixed Office directory and appends that path to
     * gPrintFaxPreviewJobPath. Only the first path added triggers the preview launch below, so a
     * PDF or text file opens the preview once page one is on disk while its worker keeps adding
     * pages. A file with the same index from an earlier document is replaced.
     */
    private void saveBitmap(Bitmap bitmap, int indexPage){
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            String nextPath = "/storage/emulated/0/PANTUM/Office/" + indexPage + ".jpg";
            FileOutputStream fos = new FileOutputStream(nextPath);
            // JPEG at quality 100; the stream is closed before the path is published to the shared
            // list.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            CommonVariables.gPrintFaxPreviewJobPath.add(nextPath);

            // Size 1 means this is the first page, because the three lists are cleared on each tap
            // and in resetTempFolder.
            if (CommonVariables.gPrintFaxPreviewJobPath.size() == 1) {
                if (mDocumentName.toLowerCase().endsWith(".pdf")) {
                    // For a PDF, the launch is skipped when the calling worker is cancelled or
                    // cancelSearchFile is set, when a close was requested, or when a preview is
                    // already running.
                    if (((Thread.currentThread() == pdfBitmapThread) && (pdfBitmapThread.shouldCancel == true)) || ((Thread.currentThread() == pdfBitmapThread) && (cancelSearchFile == true)) ||
                            (CommonVariables.isCloseActivitySetPrint == true) || (CommonVariables.ActivitySetPrintRunning == true)) {

                    } else {
                        for (int k = 0; k < 5; k++) {
                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                boolean dialogShowState = CommonVariables.gDialogShowState;
                            }
                            if (CommonVariables.isCloseActivitySetPrint) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                cancelSearchFile = true;
                                CommonVariables.isCloseActivitySetPrint = true;
                            }
                        }
                        // Launches the preview, marks it running, writes the history row and
                        // closes the progress dialog, in that order. Setting
                        // ActivitySetPrintRunning stops later page saves and the office callback
                        // from launching again.
                        if ((CommonVariables.ActivitySetPrintRunning == false) && (CommonVariables.isCloseActivitySetPrint == false) && (cancelSearchFile == false)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                            String historyType = null;
                            if (CommonVariables.gCurrentMainMenu == 0) {// 选项菜单(文件打印菜单)
                                getActivity().startActivity(new Intent(getActivity(), ActivityFuncPrint.class).putExtra("isDoc", true));
                                historyType = "Print";
                            } else if (CommonVariables.gCurrentMainMenu == 2) { // 选项菜单(文件传真菜单)
                                getActivity().startActivity(new Intent(getActivity(), ActivityFuncFax.class).putExtra("isDoc", true));
                                historyType = "Fax";
                            }
                            CommonVariables.ActivitySetPrintRunning = true;

                            //自定义数据库初始化
                            myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                            // Opened for this one history insert and closed straight after; the
                            // row holds the type, name, path and current time.
                            mySQL = myCustomDBHelp.getWritableDatabase();
                            mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, historyType, mDocumentName, mDocumentPath, mLatestTime);
                            mySQL.close();

                            progressDlg.dismiss();
                        }
                    }
                } else if (mDocumentName.toLowerCase().endsWith(".txt")) {
                    // For text files, only a close request or a running preview skips the launch
                    // outright; cancelSearchFile is still checked just before launching.
                    if ((CommonVariables.isCloseActivitySetPrint == true) || (CommonVariables.ActivitySetPrintRunning == true)) {

                    } else {
                        for (int k = 0; k < 5; k++) {
                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                boolean dialogShowState = CommonVariables.gDialogShowState;
                            }
                            if (CommonVariables.isCloseActivitySetPrint) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                cancelSearchFile = true;
                                CommonVariables.isCloseActivitySetPrint = true;
                            }
                        }
                        if ((CommonVariables.ActivitySetPrintRunning == false) && (CommonVariables.isCloseActivitySetPrint == false) && (cancelSearchFile == false)) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面, gPrintFaxPreviewJobPath.Size:" + CommonVariables.gPrintFaxPreviewJobPath.size());
                            String historyType = null;
                            if (CommonVariables.gCurrentMainMenu == 0) {// 选项菜单(文件打印菜单)
                                getActivity().startActivity(new Intent(getActivity(), ActivityFuncPrint.class).putExtra("isDoc", true));
                                historyType = "Print";
                            } else if (CommonVariables.gCurrentMainMenu == 2) { // 选项菜单(文件传真菜单)
                                getActivity().startActivity(new Intent(getActivity(), ActivityFuncFax.class).putExtra("isDoc", true));
                                historyType = "Fax";
                            }
                            CommonVariables.ActivitySetPrintRunning = true;
                            //自定义数据库初始化
                            myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                            mySQL = myCustomDBHelp.getWritableDatabase();
                            mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, historyType, mDocumentName, mDocumentPath, mLatestTime);
                            mySQL.close();

                            progressDlg.dismiss();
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
     * The tap handler assigns this before start. covertpdftoimg and saveBitmap read cancel state
     * through this field rather than through the calling thread.
     */
    private PdfBitmapThread pdfBitmapThread = null;
}
