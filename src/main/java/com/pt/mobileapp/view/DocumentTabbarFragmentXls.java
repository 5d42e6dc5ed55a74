/*
 * Shows the spreadsheet entries of the shared CommonVariables.gXLSFileList in a list. The user can
 * re-sort the list by modification time or by a pinyin form of the name, search with the text in
 * the box, and long-press an entry to see its path. A tap renders the chosen Office file through
 * IPSProcess inside a DirectOfficeTask. Its processCallback collects each page-complete output
 * path into the shared preview and job lists, opens the print or fax screen on the first page and
 * writes a history row. The shared flag CommonVariables.gIsStartUpFileRendering allows one
 * rendering at a time, and worker threads reach the UI by posting codes to HandlerNew.
 */
package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Spreadsheet tab of the document browser. It keeps the list rows, the sort state, the progress
 * dialog and the running render task as instance state, while file lists, page paths and mode
 * flags live in static CommonVariables fields that other screens read.
 */
public class DocumentTabbarFragmentXls extends Fragment {
    // the fragment initialization parameters,
    // e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the fragment arguments in onCreate; they stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Host callback, set in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    private ListView mListView;
    /**
     * Backing rows of mListViewAdapter; each map holds the five keys listed in the adapter's from
     * array. The sort handlers clear and refill this same list object, because the adapter keeps a
     * reference to it and only sees changes made in place.
     */
    private List<Map<String, Object>> mListViewDataList;
    private SimpleAdapter mListViewAdapter;

    private EditText mEditText;
    /**
     * Compound drawables of the search box in Android's left, top, right, bottom order, so index 2
     * is the right-hand search icon that the touch handler tests against.
     */
    private Drawable[] drawables = null;
    private Drawable drawableRight = null;
    private TextView mNoFile;
    private Context mContext = null;

    /**
     * Render task started by the latest accepted tap; the back-key handler and the page callback
     * cancel through it, and jobCancel sets it back to null.
     */
    private DirectOfficeTask ipsProgressTask = null;
    /**
     * Last pageNumber reported by a page-complete callback; each callback overwrites it rather
     * than adding to it, and onPostExecute compares it with the number of collected page paths for
     * logging.
     */
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet = 0;
    private String oldSheet = null;
    /**
     * Set to "XLS" by the tap handler for .xls and .xlsx names, which makes the page callback take
     * the branch that reads the sheet name.
     */
    private String ipsRenderingFileType = null;
    /**
     * Becomes true after a back-key cancel or a jobCancel; while true, the page callback will not
     * open the print or fax screen. The tap handler resets it to false before starting a new
     * render.
     */
    private boolean cancelRendering = false;
    /**
     * Each switch is true while its sort button is armed. Pressing one button disarms it and
     * re-arms the other, so pressing the same button twice in a row sorts only once.
     */
    private boolean mSortByTimeSwitch = true;
    private boolean mSortByNameSwitch = true;
    private TextView DecuTime;
    private TextView DocumentByName;
    private ArrayList<FolderItem> lvData;
    private static int folderCount = 0;
    /**
     * Built once in onCreate and reused for every tap; it is shown when rendering starts and
     * dismissed on back, on an empty result, or once the preview screen has been launched.
     */
    private ProgressDialog progressDlg = null;
    private Message msgCancelGenBitmap = null;
    /**
     * Path dialog from the most recent long press; it is cancelled before a new one is created, so
     * at most one is open.
     */
    private Dialog dialog;
    /* 搜索 */
    private DocumentPresenter mDocumentPresenter;


    /**
     * Helper and database are opened afresh for each history insert in the page callback and
     * closed right after it.
     */
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;
    /**
     * Name and path of the tapped row; they are kept here because the page callback writes them to
     * the history table later, on a different call.
     */
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    /**
     * Timestamp format for history rows. HH is the 24-hour field, so 13:05:00 is written as
     * 13:05:00.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay
     * even though newInstance is the intended factory.
     */
    public DocumentTabbarFragmentXls() {

    }




    /**
     * Stores both parameters in the argument Bundle instead of fields, so they survive when the
     * framework re-creates the fragment and are picked up again in onCreate.
     */
    public static DocumentTabbarFragmentXls newInstance(String param1, String param2) {
        DocumentTabbarFragmentXls fragment = new DocumentTabbarFragmentXls();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Marks document printing as the active start-up source, clears the rendering flag, starts the
     * two search threads, builds the progress dialog and empties the temporary output folders, in
     * that order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
        // Exactly one of the four start-up mode flags is left true, so screens that read them
        // treat this as a document job.
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true;

        // Cleared here so that a new fragment accepts a tap even if an earlier rendering left the
        // flag set.
        CommonVariables.gIsStartUpFileRendering = false;

        mDocumentPresenter = new DocumentPresenter();
        // Both threads start before onCreateView has run; searchFileThread checks mEditText for
        // null for this reason, and searchResultThread keeps polling until the shared search
        // status reaches 3.
        new searchFileThread().start();
        new searchResultThread().start();

        // The dialog is created against the current activity here, so it cannot be shown before
        // onCreate has run.
        progressDlg = new ProgressDialog(getActivity());
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));
        // Any failure while deleting temporary files is logged and does not stop fragment
        // creation.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            resetTempFolder();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }

    }

    /**
     * Inflates the layout whose view ids are named for pdf and hands all list and search setup to
     * _onCreateViewInitListView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_document_tabbar_fragment_pdf, container, false);
        this._onCreateViewInitListView(view);
        return view;
    }

    /**
     * The whole setup sits in one try block, so an exception part way through (for example no
     * right drawable on the search box) leaves the later listeners and the adapter unset.
     */
    private void _onCreateViewInitListView(View view) {
        try {

            mEditText = (EditText) view.findViewById(R.id.pdf_et);
            drawables = mEditText.getCompoundDrawables();
            drawableRight = drawables[2];
            // Shrinks the right drawable to the middle 60 percent of its current bounds. For
            // bounds (0,0,50,50) the new rect is (10,10,40,40): left and top take 0.2 of right and
            // bottom, and right and bottom take 0.8 of them.
            int left = (int) (drawableRight.getBounds().right * 0.2);
            int top = (int) (drawableRight.getBounds().bottom * 0.2);
            int right = (int) (drawableRight.getBounds().right * 0.8);
            int bottom = (int) (drawableRight.getBounds().bottom * 0.8);
            Rect rect = new Rect(left, top, right, bottom);
            drawableRight.setBounds(rect);
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                // Starts a search when a touch is released over the right icon strip and consumes
                // that touch. All other touches return false so the EditText keeps its normal
                // cursor and keyboard handling.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (drawableRight != null) {
                            // The hit zone is measured with the drawable's intrinsic width, not
                            // the shrunk bounds. With width 600, right padding 20 and an intrinsic
                            // width of 48, any release at x above 532 counts.
                            if (event.getX() > mEditText.getWidth() - mEditText.getPaddingRight()
                                    - mEditText.getCompoundDrawables()[2].getIntrinsicWidth()) {
                                // The search runs off the UI thread; getSearchResultThread reports
                                // back through handler codes 3 and 4.
                                new getSearchResultThread().start();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            mListView = (ListView) view.findViewById(R.id.tabbar_document_pdf);
            mListViewDataList = new ArrayList<Map<String, Object>>();
            mNoFile = (TextView) view.findViewById(R.id.NoDocument);

            // Holds the files of the initial, unsorted fill below; its files list is read by the
            // same index as gXLSFileList.
            FolderItem lvi = new FolderItem("");
            if (CommonVariables.gXLSFileList == null) {
                // With no list published yet, the lists are published empty.
                DocumentPresenter.publishEmptyListsIfNone();
            }

            // Both sort buttons are re-armed every time the view is created, whatever state an
            // earlier view left.
            mSortByTimeSwitch = true;
            mSortByNameSwitch = true;
            DecuTime = (TextView) view.findViewById(R.id.DocuTime);
            DecuTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorting runs only when the time button is armed and a file list exists; it
                    // then disarms this button and re-arms the name button.
                    if (mSortByTimeSwitch && CommonVariables.gXLSFileList != null) {
                        mSortByTimeSwitch = false;
                        if (mSortByNameSwitch != true) {
                            mSortByNameSwitch = true;
                        }
                        DecuTime.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DocumentByName.setTextColor(getResources().getColor(R.color.button_press));
                        // Rebuilds File objects from each entry's filePath, because the shared
                        // list holds only name and path strings.
                        List<File> files = new ArrayList<>();
                        for (int p = 0; p < CommonVariables.gXLSFileList.size(); p++) {
                            files.add(new File(CommonVariables.gXLSFileList.get(p).get("filePath")));
                            Log.i("打印出获取的文档信息列表", "===list===" + files);
                        }
                        // Sorts newest first. A file modified at 2000 ms goes before one modified
                        // at 1000 ms, because the comparator returns -1 when the first is newer. A
                        // missing file reports lastModified 0 and so sorts last.
                        Collections.sort(files, new Comparator<File>() {
                            @Override
                            public int compare(File file, File t1) {
                                if (file.lastModified() > t1.lastModified())
                                    return -1;
                                else if (file.lastModified() == t1.lastModified())
                                    return 0;
                                else
                                    return 1;
                            }
                        });
                        // A FolderItem built in sorted order supplies the title, path, date and
                        // size for each row, read back by the same index.
                        FolderItem lvi = new FolderItem("");
                        for (int p = 0; p < CommonVariables.gXLSFileList.size(); p++) {
                            lvi.addFile(new File(files.get(p).getPath()));
                        }
                        // Cleared in place and refilled so that notifyDataSetChanged redraws from
                        // the list object the adapter already holds.
                        mListViewDataList.clear();

                        for (int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("DocumentIcon", R.mipmap.type_xls);
                            map.put("DocumentName", lvi.files.get(i).getTitle());
                            map.put("DocumentPath", lvi.files.get(i).getPath());
                            map.put("DocumentTime", lvi.files.get(i).getDate());
                            map.put("DocumentSize", lvi.files.get(i).getSize());
                            mListViewDataList.add(map);
                        }
                        mListViewAdapter.notifyDataSetChanged();
                    }
                }
            });
            // The view with id DocuSize serves as the sort-by-name button.
            DocumentByName = (TextView) view.findViewById(R.id.DocuSize);
            DocumentByName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only when the name button is armed and a file list exists; an empty
                    // list changes the colours and switches but leaves the rows as they are.
                    if (mSortByNameSwitch && CommonVariables.gXLSFileList != null) {
                        mSortByNameSwitch = false;
                        if (mSortByTimeSwitch != true) {
                            mSortByTimeSwitch = true;
                        }
                        DocumentByName.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DecuTime.setTextColor(getResources().getColor(R.color.button_press));
                        if (CommonVariables.gXLSFileList.size() > 0) {
                            List<Map<String, Object>> List = new ArrayList<>();
                            // Arrays.asList gives a list backed by the array, so sorting that list
                            // reorders files itself.
                            File[] files = new File[CommonVariables.gXLSFileList.size()];
                            for (int p = 0; p < CommonVariables.gXLSFileList.size(); p++) {
                                files[p] = new File(CommonVariables.gXLSFileList.get(p).get("filePath"));
                            }
                            // Compares the pinyin forms of the file names with String.compareTo,
                            // which orders by character code and is case-sensitive. For example,
                            // "B.xls" sorts before "a.xls".
                            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                                @Override
                                public int compare(File t0, File t1) {
                                    String p0 = t0.getName();
                                    String p1 = t1.getName();
                                    p0 = CommonFunction.getPingYin(p0);
                                    p1 = CommonFunction.getPingYin(p1);
                                    return p0.compareTo(p1);
                                }
                            });
                            // Names come from File.getName of the sorted files, not from the
                            // fileName entries of gXLSFileList.
                            for (int i = 0; i < files.length; i++) {
                                Map<String, Object> p = new HashMap<>();
                                p.put("fileName", files[i].getName());
                                p.put("filePath", files[i].getPath());
                                List.add(p);
                            }
                            // A second FolderItem in the same sorted order provides the date and
                            // size for each row, so row i pairs List entry i with lvi.files entry
                            // i.
                            FolderItem lvi = new FolderItem("");
                            for (int p = 0; p < CommonVariables.gXLSFileList.size(); p++) {
                                lvi.addFile(new File((String) List.get(p).get("filePath")));
                            }
                            mListViewDataList.clear();

                            for (int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("DocumentIcon", R.mipmap.type_xls);
                                map.put("DocumentName", List.get(i).get("fileName"));
                                map.put("DocumentPath", List.get(i).get("filePath"));
                                map.put("DocumentTime", lvi.files.get(i).getDate());
                                map.put("DocumentSize", lvi.files.get(i).getSize());

                                mListViewDataList.add(map);
                            }
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            // The initial fill keeps the order of gXLSFileList; only the sort buttons reorder it
            // later.
            for (int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
                String filePath = CommonVariables.gXLSFileList.get(i).get("filePath");
                lvi.addFile(new File(filePath));
            }


            // Name and path come straight from the shared list, while time and size come from the
            // FolderItem entry at the same index.
            for (int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("DocumentIcon", R.mipmap.type_xls);
                map.put("DocumentName", CommonVariables.gXLSFileList.get(i).get("fileName"));
                map.put("DocumentPath", CommonVariables.gXLSFileList.get(i).get("filePath"));
                map.put("DocumentTime", lvi.files.get(i).getDate());
                map.put("DocumentSize", lvi.files.get(i).getSize());
                mListViewDataList.add(map);
            }

            // The empty-state label uses INVISIBLE rather than GONE, so it keeps its place in the
            // layout when hidden.
            if (CommonVariables.gXLSFileList.size() == 0) {
                mNoFile.setText(R.string.no_file);
                mNoFile.setVisibility(View.VISIBLE);
            } else {
                mNoFile.setVisibility(View.INVISIBLE);
            }

            // Keys map by position to the view ids that follow. DocumentIcon holds a drawable
            // resource id, which SimpleAdapter sets as the image of the icon view.
            String[] from = new String[]{"DocumentIcon", "DocumentName", "DocumentPath", "DocumentTime", "DocumentSize"};
            mListViewAdapter = new SimpleAdapter(view.getContext(),
                    mListViewDataList,
                    R.layout.document_content_list_item,
                    from,
                    new int[]{R.id.icon_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document_path, R.id.icon_name_for_list_view_in_tabbar_document_time, R.id.icon_name_for_list_view_in_tabbar_document_size});



            mListView.setAdapter(mListViewAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Accepts a tap only when no rendering is running. The flag set here is cleared by
                // a missing file, the done, fatal-error and cancel callbacks, or an empty result
                // in onPostExecute; taps in between only log.
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, 触发单击事件前 已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);
                        if (CommonVariables.gIsStartUpFileRendering == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:false, 未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");
                            CommonVariables.gIsStartUpFileRendering = true;
                            // The adapter returns the same map stored in mListViewDataList, so its
                            // keys are the ones the fill and sort code put in.
                            Map<String, Object> item = (Map<String, Object>) adapterView.getAdapter().getItem(i);
                            mDocumentName = (String) item.get("DocumentName");
                            mDocumentPath = (String) item.get("DocumentPath");
                            // Published for the print and fax screens, which read the current
                            // document from CommonVariables.
                            CommonVariables.gDocumentName = mDocumentName;
                            CommonVariables.gDocumentPath = mDocumentPath;

                            /* 进入该方法之前清空上一个文档图片缓存数据源 */
                            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                            // Page lists from a previous document are emptied before the new
                            // render starts appending to them.
                            CommonVariables.gPrintFaxPreviewJobPath.clear();
                            CommonVariables.gPrintFaxJobPath.clear();

                            // For a missing file the flag is reset before the alert, so the user
                            // can tap another entry straight away.
                            File file = new File(mDocumentPath);
                            if (!file.exists()) {
                                CommonVariables.gIsStartUpFileRendering = false;
                                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.print_File_NotExist_Msg)).setNeutralButton(getString(R.string.cancel_btn),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.cancel();
                                            }
                                        }).show();
                                return;
                            } else {


                                // Listeners are set again on the reused dialog for every tap,
                                // replacing the previous ones.
                                progressDlg.setCancelMessage(msgCancelGenBitmap);
                                progressDlg.setCanceledOnTouchOutside(false);
                                progressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                                        // The back key is always consumed. When a task exists, the
                                        // handler marks the run cancelled, ends the dialog-state
                                        // polling, dismisses the dialog and cancels the job; with
                                        // no task the dialog stays open.
                                        if (i == KeyEvent.KEYCODE_BACK) {
                                            if (ipsProgressTask != null) {
                                                cancelRendering = true;
                                                CommonVariables.gDialogShowState = false;
                                                progressDlg.dismiss();
                                                ipsProgressTask.jobCancel();
                                            }
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                                // cancelRendering is reset after the dialog is shown and before
                                // the task starts, so a stale cancel from an earlier run cannot
                                // block the new preview.
                                progressDlg.show();
                                cancelRendering = false;
                                CommonVariables.currentPrivewFilePosition = -1;
                                CommonVariables.isCloseActivitySetPrint = false;

                                // The name is lowercased before the extension checks, so
                                // "Report.XLSX" matches. Only these six Office extensions start a
                                // render.
                                if (mDocumentName.toLowerCase().endsWith(".doc") || mDocumentName.toLowerCase().endsWith(".docx") || mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx") || mDocumentName.toLowerCase().endsWith(".ppt") || mDocumentName.toLowerCase().endsWith(".pptx")) {
                                    CommonVariables.RunningCount_ActivityTxtDisplay++;
                                    CommonVariables.gIsSupportHighQuality = true;

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' Begin...");
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);
                                    // Output goes to the same fixed directory that resetTempFolder
                                    // clears and that the page callback prefixes to each reported
                                    // output file name.
                                    IPSSettings htmlSettings = new IPSSettings();
                                    htmlSettings.inputFilePath = mDocumentPath;
                                    htmlSettings.colorMode = 0;
                                    htmlSettings.resolution = 300;
                                    htmlSettings.doScanMode = 1;
                                    htmlSettings.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                                    htmlSettings.outputFileFormat = 0;
                                    // The renderer's resources are read from a "do" subfolder of
                                    // MainActivity.mResourcesDir.
                                    htmlSettings.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                                    // The page-complete handler appends one path per callback to
                                    // the preview and job lists.
                                    htmlSettings.isFilePerPage = true;
                                    htmlSettings.useDraftMode = false;
                                    htmlSettings.enableCustomFonts = false;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + htmlSettings.inputFilePath);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + htmlSettings.outputFileDirectory);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + htmlSettings.resourcesDirectory);

                                    // Spreadsheets get selectAllSheets and the "XLS" type; other
                                    // Office files leave ipsRenderingFileType as it was.
                                    if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                                        htmlSettings.selectAllSheets = true;
                                        ipsRenderingFileType = "XLS";
                                    }
                                    try {
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        // gDialogShowState true keeps the dialogOpenOrCloseThread
                                        // polling loop running until the dialog closes.
                                        CommonVariables.gDialogShowState = true;
                                        // Runs on the thread delivering the click, so the UI
                                        // pauses for one second before the task starts.
                                        Thread.sleep(1000);
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'XLS' 文档类型, 进入文档渲染 线程 开始.");
                                        // execute is called with no parameters, which
                                        // doInBackground ignores; the task is stored so the back
                                        // key and the callbacks can cancel it.
                                        ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(htmlSettings).execute();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'XLS' 文档类型, 等待文档渲染 线程 执行.");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' End...");
                                }
                            }
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:true, 已启动文档渲染, 不重复初始化相关参数及调用文档渲染处理流程.");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            });

            // The position indexes mListViewDataList directly, so the dialog shows the path of the
            // row as currently sorted.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    final DialogBean bean = new DialogBean();
                    bean.setCancelable(true);
                    bean.setOutCancelable(false);
                    bean.setTitle(getString(R.string.path));
                    bean.setContent(mListViewDataList.get(i).get("DocumentPath").toString());
                    bean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                    bean.setButtonType(DialogBean.DialogButtonType.OneButton);
                    bean.setLayoutResID(R.layout.my_dialog);
                    // The dialog is cancelled only when the listener receives code 2; other codes
                    // leave it open.
                    bean.setListener(new DialogBean.DialogClickListener() {
                        @Override
                        public void onClick(int i) {
                            switch (i) {
                                case 2:
                                    dialog.cancel();
                                    break;
                            }
                        }
                    });
                    // Any earlier path dialog is cancelled first, so long presses never stack
                    // dialogs.
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                    dialog = new GlobleDialog(getActivity(), R.style.theme_dialog_alert, bean);
                    dialog.show();
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Forwards the URI to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once
        // with a RuntimeException instead of later at call time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /*******************************************************************************
     * 模块功能：删除生成的临时图片
     * 执行“新建PrintFaxJobFile文件夹”
     * 执行deleteFile()方法删除该文件夹以及文件夹下的所有文件数据
     * *******************************************************************************/

    private void resetTempFolder() {
        // Empties the three shared page lists, then, for each of the two fixed folders that
        // exists, deletes its contents and recreates it. A folder that does not exist is left
        // absent; DirectOfficeTask creates the Office folder when it needs it.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            CommonVariables.gPrintFaxJobPath.clear();

            File filePdfTxt2ImgDirectory = new File("/storage/emulated/0/PANTUM/Office");
            if (filePdfTxt2ImgDirectory.exists()) {
                // deleteFile removes a directory only if it is empty when listed; a non-empty one
                // has its children deleted and keeps its own entry, so the mkdir that follows
                // finds it already present.
                deleteFile(filePdfTxt2ImgDirectory);
                filePdfTxt2ImgDirectory.mkdir();
            }

            File filePrintFaxJobFile = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            /* 删除PrintFaxJobFile数据源文件夹 */
            if (filePrintFaxJobFile.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(filePrintFaxJobFile);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                // mkdir creates only the last path segment, so the result depends on the PANTUM
                // parent still existing; the exists check below logs which case occurred.
                filePrintFaxJobFile.mkdir();

                if (filePrintFaxJobFile.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /*********************************************************************************
     * 名称：递归删除文件及文件夹下的文件
     * 功 能：辅助resetTempFolder()方法
     ********************************************************************************/
    public void deleteFile(File file) {
        // Recursive delete. A file is deleted directly, an empty or unlistable directory is
        // deleted, and a non-empty directory has each child passed back into this method.
        try {
            if (!file.exists()) {
                return;
            }
            try {
                if (file.isFile()) {
                    file.delete();
                    return;
                }

                if (file.isDirectory()) {
                    File[] childFiles = file.listFiles();
                    // listFiles returns null on an I/O error or for a non-directory, which is
                    // handled here the same as an empty folder.
                    if (childFiles == null || childFiles.length == 0) {
                        file.delete();
                        return;
                    }
                    for (File childFile : childFiles) {
                        deleteFile(childFile);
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
     * Shown through HandlerNew code 2, which onPostExecute sends when rendering produced no page
     * paths.
     */
    private void ShowProgressDlgError() {
        try {
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.print_FileError_Msg)).setNeutralButton(getString(R.string.cancel_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    /**
     * Runs one IPSProcess render job and also acts as its callback handler, so page results,
     * completion and errors all arrive in processCallback. It shares state with the fragment
     * through ipsProgressTask, cancelRendering and the CommonVariables lists.
     */
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

        /*********************************************************************************
         * 名称：文档转换至图片路径
         * 功 能：设置图片格式，分辨率等数据
         ********************************************************************************/
        DirectOfficeTask(IPSSettings pSettings) {
            // Creates the output folder if needed, then builds the IPSProcess on its absolute path
            // and registers this task for callbacks. If anything here throws, localProcess may
            // stay null and doInBackground then returns false.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                localSettings = pSettings;
                File pfile = new File("/storage/emulated/0/PANTUM/Office");
                if (!pfile.exists()) {
                    pfile.mkdir();
                }

                localProcess = new IPSProcess(pfile.getAbsolutePath());
                localProcess.setSettings(localSettings);
                localProcess.setCallbackHandler(this);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");

            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

        /*********************************************************************************
         * 文档渲染过程回调处理
         ********************************************************************************/

        @Override
        public void processCallback(CallbackDescriptor cbd) {
            // Dispatches on cbd.type. Types 1 to 4 are only logged; 5 collects a page and may open
            // the preview; 6, 7 and 8 end the run and clear the rendering flag. A null descriptor
            // is only logged.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);
                if (cbd != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:" + cbd.type + ", cdb:" + cbd.toString());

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

                                // The reported page number replaces the stored total, so after
                                // pages 1, 2 and 3 it holds 3.
                                ipsRenderingTotalPages = cbd.pageNumber;

                                // Matches when the tap handler assigned the "XLS" literal. Both
                                // branches append the same path; the spreadsheet branch only adds
                                // the sheet name, or an empty string, to the log.
                                if (ipsRenderingFileType == "XLS") {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");

                                    String tempSheetName = null;
                                    if (cbd.outputFileName != null) {
                                        // The full path is the fixed folder plus "/" plus the
                                        // reported name; a name of "p1.png" becomes
                                        // /storage/emulated/0/PANTUM/Office/p1.png.
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }
                                    if (cbd.sheetName != null) {
                                        tempSheetName = cbd.sheetName;

                                    } else {
                                        tempSheetName = "";
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:" + tempSheetName);
                                } else {
                                    /* 文档渲染的类型为 Doc/Ppt/Txt */
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");
                                    if (cbd.outputFileName != null) {
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }
                                }


                                /* 打印log，测试执行 gPrintFaxPreviewJobPath 数据源结果 */
                                for (int i = 0; i < CommonVariables.gPrintFaxPreviewJobPath.size(); i++) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(i).toString());
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");
                                // The close flag is set by dialogOpenOrCloseThread when the
                                // progress dialog closed before the preview was running; the job
                                // is then cancelled and the flag cleared so the next run starts
                                // clean.
                                if (CommonVariables.isCloseActivitySetPrint) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    if (ipsProgressTask != null) {
                                        ipsProgressTask.jobCancel();
                                    }
                                    CommonVariables.isCloseActivitySetPrint = false;
                                } else {
                                    // Only the first page with a collected path opens the preview,
                                    // because ActivitySetPrintRunning is set true right after the
                                    // launch and later pages only append paths.
                                    if (CommonVariables.ActivitySetPrintRunning == false && CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");
                                        // Re-checks the close flag up to five times with no pause
                                        // between checks; if another thread sets it meanwhile,
                                        // rendering is marked cancelled, the job is cancelled and
                                        // the flag cleared.
                                        for (int j = 0; j < 5; j++) {
                                            if (CommonVariables.isCloseActivitySetPrint == true) {
                                                boolean dialogShowState = CommonVariables.gDialogShowState;
                                            }

                                            if (CommonVariables.isCloseActivitySetPrint == true) {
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

                                        // The preview is opened only if no close request arrived
                                        // and the run was not cancelled.
                                        if (CommonVariables.isCloseActivitySetPrint == false && cancelRendering == false) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                                            String type = null;
                                            // Menu value 0 opens the print screen and 2 the fax
                                            // screen. With any other value no screen starts and
                                            // type stays null, which is then the value written to
                                            // history.
                                            if (CommonVariables.gCurrentMainMenu == 0) {
                                                Context setContext = getActivity();
                                                Intent intent = new Intent(setContext, ActivityFuncPrint.class);
                                                intent.putExtra("isDoc", true);
                                                getActivity().startActivity(intent);
                                                type = "Print";
                                            } else if (CommonVariables.gCurrentMainMenu == 2) {
                                                Context setContext = getActivity();
                                                Intent intent = new Intent(setContext, ActivityFuncFax.class);
                                                intent.putExtra("isDoc", true);
                                                getActivity().startActivity(intent);
                                                type = "Fax";
                                            }
                                            // Set even when no screen was started, which stops
                                            // later pages in this run from trying again.
                                            CommonVariables.ActivitySetPrintRunning = true;

                                            /* 将打印或传真的记录保存到历史记录, 此处对应是(打印\传真\复印)文档-列表形式 */
                                            myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                                            mySQL = myCustomDBHelp.getWritableDatabase();
                                            mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, type, mDocumentName, mDocumentPath, mLatestTime);
                                            myCustomDBHelp.close();

                                            // The dialog is dismissed once the preview is up,
                                            // while rendering of later pages continues in the
                                            // background.
                                            progressDlg.dismiss();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                e.printStackTrace();
                            }
                            break;

                        // Normal end of the job: loading is marked done and the rendering flag
                        // cleared, so the next tap is accepted.
                        case 6:
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cbd.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                            break;

                        case 7:
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                                CommonVariables.gIsStartUpFileRendering = false;
                                // A null error string is replaced by a fixed placeholder so the
                                // log line is always built.
                                String pErrMsg = (cbd.errorString != null) ? (cbd.errorString) : "<error string is null; memory exhausted?>";
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" + pErrMsg);
                                // Error number 6 gets its own log line, named ERROR_INSTALLATION
                                // in the text; every other number goes to the default log.
                                switch (cbd.errorNumber) {
                                    case 6:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                        break;

                                    default:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            }
                            break;

                        case 8:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
                            // Clearing the flag here lets a new tap start a render after a cancel
                            // reported by the engine.
                            CommonVariables.gIsStartUpFileRendering = false;

                            break;

                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)default");
                            break;
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }

        /**
         * Does nothing besides logging; the progress dialog is already shown by the tap handler.
         */
        @Override
        protected void onPreExecute() {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        /**
         * Returns true once startJob returns without throwing. It returns false when localProcess
         * is null, either because the constructor failed or because jobCancel already ran, or when
         * startJob throws.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                if (localProcess != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");
                    /* 启动文档渲染, 执行图片生成流程 */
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

        /**
         * Clears the close request, then acts only through the fragment's ipsProgressTask field.
         * It calls onCancelled and cancel(true), nulls the field so repeated calls do nothing,
         * cancels the engine job and marks rendering cancelled. It returns true only when both the
         * task and the process were present.
         */
        private boolean jobCancel() {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                CommonVariables.isCloseActivitySetPrint = false;

                if (ipsProgressTask != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");

                    ipsProgressTask.onCancelled();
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
         * If pages were collected, the task calls jobCancel to release the engine and the task
         * field; a page count different from the reported total is only logged. With no pages it
         * dismisses the dialog, clears the rendering flag and posts code 2 so the error dialog
         * appears.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", ipsRenderingTotalPages:" + ipsRenderingTotalPages);

                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");
                    if (CommonVariables.gPrintFaxPreviewJobPath.size() != ipsRenderingTotalPages) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                    }

                    jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                } else {
                    try {
                        progressDlg.dismiss();
                        jobCancel();
                        CommonVariables.gIsStartUpFileRendering = false;
                        handler.sendEmptyMessage(2);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Bridges worker threads to the UI. Code 2 shows the file-error dialog, 3 the empty-search
     * tip, and 4 opens ActivitySearchDocumentListView; code 1, posted by searchResultThread,
     * matches no case and has no effect here.
     */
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
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.serach_tip);
                        builder.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        Intent intent = new Intent(getActivity(), ActivitySearchDocumentListView.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    public HandlerNew handler = new HandlerNew();

    /**
     * Polls the shared search status. It posts code 1 once at start and about once per second
     * while the status is anything but 3. On status 3 it posts a final code 1 and stops, since
     * isRunning becomes true only to end the loop.
     */
    private class searchResultThread extends Thread {

        @Override
        public void run() {
            super.run();
            boolean isRunning = false;
            try {
                handler.obtainMessage(1).sendToTarget();
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            while (isRunning == false) {
                switch (CommonVariables.gSearchFileStatus) {
                    case 1:
                        try {
                            Thread.sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            Thread.sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isRunning = true;
                        break;

                    default:
                        try {
                            Thread.sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs one search with the box text lowercased and mode 5 when the search box exists; before
     * onCreateView has run, mEditText is null and no search happens.
     */
    private class searchFileThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                if (mEditText != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText!=null, 执行 搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
                    mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 5);
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText==null, 不执行 搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty box posts code 3 for the tip. Otherwise it searches with mode 2 and posts code 4
     * only after getSearchDocumentFromArgument returns, so the results screen opens after the
     * search call.
     */
    private class getSearchResultThread extends Thread {

        @Override
        public void run() {
            super.run();
            if (mEditText.getText().toString().equals("")) {
                handler.obtainMessage(3).sendToTarget();
            } else {
                mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 2);
                handler.obtainMessage(4).sendToTarget();
            }
        }
    }

    /*********************************************************************************
     * 名称：轮询文档加载进度提示框状态
     * 功 能：提示框关闭时，确定是否关闭打印设置界面
     ********************************************************************************/
    public class dialogOpenOrCloseThread extends Thread {
        /**
         * Polls with no sleep until gDialogShowState turns false. When the progress dialog is no
         * longer showing, it requests a close only if the preview is not running yet, which makes
         * the page callback cancel rendering. It then clears gDialogShowState, which ends the
         * loop; the back-key handler can also end it by clearing the same flag.
         */
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程开启, Begin...");
                Boolean dialogState = true;
                while (dialogState) {
                    if (progressDlg.isShowing() == false) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档加载进度提示框状态(ture->打开, false->关闭)，progressDlg.isShowing:" + progressDlg.isShowing());
                        if (CommonVariables.ActivitySetPrintRunning == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:false");
                            CommonVariables.isCloseActivitySetPrint = true;
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:true");
                            CommonVariables.isCloseActivitySetPrint = false;
                        }
                        CommonVariables.gDialogShowState = false;
                    }
                    dialogState = CommonVariables.gDialogShowState;
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程结束, End...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }

}
