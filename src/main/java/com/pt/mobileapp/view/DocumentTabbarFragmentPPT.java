/*
 * Lists the presentation files held in CommonVariables.gPPTFileList, lets the user reorder them by
 * modification time or by name, and starts a search when the right-hand icon of the search field
 * is tapped. Tapping a row renders the document with an IPSProcess inside DirectOfficeTask, whose
 * processCallback collects one image path per rendered page in the shared CommonVariables lists
 * and then opens the print or fax screen and records a history row. The shared flag
 * gIsStartUpFileRendering allows only one render at a time: a tap sets it, and the done,
 * fatal-error and cancel callbacks clear it. onCreate must run before onCreateView, because it
 * builds the presenter, the progress dialog and the handler that the list and the threads use.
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
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the {@link DocumentTabbarFragmentPPT.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DocumentTabbarFragmentPPT#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DocumentTabbarFragmentPPT extends Fragment {
    private static int			folderCount = 0;

    /**
     * Filled from getCompoundDrawables, which returns the left, top, right and bottom drawables in
     * that order, so index 2 is the right-hand search icon whose tap area starts a search.
     */
    private Drawable[]			drawables = null;
    private Drawable			drawableRight = null;

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back, so
     * the values survive when the framework recreates the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private DocumentPresenter mDocumentPresenter;
    private EditText mEditText;
    private String mParam1;
    private String mParam2;
    private ListView mListView;
    private TextView mNoFile;
    /**
     * Row data bound by mListViewAdapter, one map per file with the keys DocumentIcon,
     * DocumentName, DocumentPath, DocumentTime and DocumentSize. The sort handlers clear and
     * refill this same list object, so the adapter keeps pointing at it.
     */
    private List<Map<String, Object>> mListViewDataList;
    private SimpleAdapter mListViewAdapter;
    /**
     * lvData is never assigned in this class, so it stays null here.
     */
    private ArrayList<FolderItem> lvData;

    private Context mContext = null;
    /**
     * The render task that is running, assigned when a row tap starts a render and set to null by
     * jobCancel. The back key and the page-complete callback use it to stop the renderer, and null
     * means there is nothing to cancel.
     */
    private DirectOfficeTask ipsProgressTask = null;
    // 图片处理->打印相关的内容
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet = 0;
    private String oldSheet = null;
    /**
     * Set to "XLS" when the chosen file is a spreadsheet; processCallback then builds page paths
     * from a prefix of the renderer's output name instead of the fixed output directory.
     */
    private String ipsRenderingFileType = null;
    /**
     * Set true by the back key and by jobCancel, and reset to false when a new render starts;
     * while true, the page-complete callback does not open the preview screen.
     */
    private boolean cancelRendering = false;
    /**
     * Created once in onCreate and reused for every render: shown after a tap, dismissed by the
     * back key, after the preview screen opens, or when a render yields no pages.
     */
    private ProgressDialog progressDlg = null;

    /**
     * Stays null, so the setCancelMessage call on the progress dialog has no message to send when
     * the dialog is cancelled.
     */
    private Message msgCancelGenBitmap = null;


    /**
     * Each switch is true while its header may still trigger a sort. Tapping a header sets its own
     * switch to false and sets the other back to true, so tapping the same header twice in a row
     * sorts only once until the other header is tapped.
     */
    private boolean mSortByTimeSwitch = true;
    private boolean mSortByNameSwitch = true;

    //数据库操作
    private CustomDatabaseHelper myCustomDBHelp = null;
    /**
     * Opened in the page-complete callback only to insert one history row, then closed straight
     * after together with its helper.
     */
    private SQLiteDatabase mySQL = null;
    /**
     * Name and path of the row the user tapped; they feed the renderer input, the extension check
     * and the history row.
     */
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;
    /**
     * Formats the history timestamp as year-month-day hour:minute:second on a 24-hour clock, using
     * the device locale.
     */
    SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());

    private	TextView	DecuTime;
    private TextView	DocumentByName;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that builds the
     * fragment; the background search threads and onPostExecute post message codes here so that
     * dialogs and activity launches run on that thread.
     */
    public  HandlerNew handler = new HandlerNew();
    private OnFragmentInteractionListener mListener;
    
    /**
     * Holds the path dialog from the last long press so it can be cancelled before a new one is
     * shown.
     */
    private Dialog dialog;

    /**
     * The framework recreates fragments through a public no-argument constructor, so arguments
     * travel in the Bundle set by newInstance and not through constructor parameters.
     */
    public DocumentTabbarFragmentPPT() {

        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument Bundle; onCreate reads them back only when arguments
     * exist.
     */
    public static DocumentTabbarFragmentPPT newInstance(String param1, String param2) {
        DocumentTabbarFragmentPPT fragment = new DocumentTabbarFragmentPPT();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks document printing as the active entry point in the shared flags, starts the two search
     * threads, prepares the progress dialog and clears old job output. mDocumentPresenter has to
     * be created before searchFileThread starts, because that thread calls it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The entry-point flags are set together, with only the document flag true, so later
        // screens can tell that the job came from this tab.
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true;
        // Cleared here so that a render flag left set by an earlier screen does not block the
        // first tap on a row.
        CommonVariables.gIsStartUpFileRendering = false;

        // 文档转换相关的内容
        mDocumentPresenter = new DocumentPresenter();
        // This runs before onCreateView has assigned mEditText, so unless the view already exists
        // the thread only logs and skips the search.
        new searchFileThread().start();
        // Posts message 1 to the handler once a second until CommonVariables.gSearchFileStatus
        // reaches 3.
        new searchResultThread().start();
        // getActivity() is already available here because onAttach runs before onCreate.
        progressDlg = new ProgressDialog(getActivity());
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));



        try
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            // Clears the shared page lists and recreates the print job folder, so pages from an
            // earlier job are not mixed into the next one.
            resetTempFolder();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }
    /**
     * Inflates the document-list layout and hands the root view to _onCreateViewInitListView,
     * which fills in every widget before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View	rootView = inflater.inflate(R.layout.fragment_document_tabbar_fragment_pdf, container, false);

        _onCreateViewInitListView(rootView);
        return rootView;
    }
    /**
     * Sets up the search field, both sort headers, the initial rows and the click handlers.
     * Everything sits in one try block, so an exception at any step skips the remaining setup and
     * is only printed.
     */
    private  void _onCreateViewInitListView(View view){
        try {
            mEditText = (EditText) view.findViewById(R.id.pdf_et);
            drawables = mEditText.getCompoundDrawables();
            // The layout must give the field a right drawable; if index 2 is null, getBounds
            // throws and the outer catch skips the rest of this method.
            drawableRight = drawables[2];

            Rect originalBounds = drawableRight.getBounds();
            // Shrinks the icon to its middle 60 percent. For example, original bounds of right 100
            // and bottom 100 become the rectangle from 20,20 to 80,80, so the icon draws at 60 by
            // 60 pixels.
            Rect updatedBounds = new Rect((int) (originalBounds.right * 0.2), (int) (originalBounds.bottom * 0.2), (int) (originalBounds.right * 0.8), (int) (originalBounds.bottom * 0.8));

            drawableRight.setBounds(updatedBounds);

            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only a finger lift inside the icon's strip counts as a search tap. With a
                    // width of 500, right padding 20 and an icon 48 wide, any x above 432 starts
                    // the search. Returning true consumes that event, while false lets the field
                    // place the cursor as usual.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (drawableRight != null && event.getX() > mEditText.getWidth() - mEditText.getPaddingRight() - mEditText.getCompoundDrawables()[2].getIntrinsicWidth()) {
                            // The search runs on its own thread; the handler then receives 3 for
                            // empty text or 4 once results are ready.
                            new getSearchResultThread().start();
                            return true;
                        }
                    }
                    return false;
                }
            });

            mListView = (ListView)view.findViewById(R.id.tabbar_document_pdf);//要显示的文档
            mListViewDataList = new ArrayList<Map<String, Object>>();
            mNoFile = (TextView) view.findViewById(R.id.NoDocument);

            // Gets the files in the same order as gPPTFileList, so entry i here gives the date and
            // size for row i built further down.
            FolderItem folderItem = new FolderItem("");

            String PPTfilePath = null;
            if (CommonVariables.gPPTFileList == null){
                // Called only when the shared list is missing; every loop below calls size() on
                // gPPTFileList and needs it to be non-null afterwards.
                DocumentPresenter.publishEmptyListsIfNone();
            }
            for (int i = 0; i < CommonVariables.gPPTFileList.size(); i++) {
                PPTfilePath = CommonVariables.gPPTFileList.get(i).get("filePath");
                folderItem.addFile(new File(PPTfilePath));
            }

            // Both switches start true, so either header can trigger the first sort.
            mSortByTimeSwitch = true;
            mSortByNameSwitch = true;
            DecuTime = (TextView)view.findViewById(R.id.DocuTime);
            DecuTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mSortByTimeSwitch == true)
                    {
                        mSortByTimeSwitch = false;
                        if(mSortByNameSwitch == false)
                        {
                            mSortByNameSwitch = true;
                        }
                        DecuTime.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DocumentByName.setTextColor(getResources().getColor(R.color.button_press));
                        // Builds File objects from the shared paths; the log call inside the loop
                        // prints the whole growing list on each pass.
                        List<File> list = new ArrayList<File>();
                        for(int i=0;i<CommonVariables.gPPTFileList.size();i++) {
                            list.add(new File(CommonVariables.gPPTFileList.get(i).get("filePath")));
                            Log.i("打印出获取的文档信息列表","===list===" + list);
                        }


                        // Newest first: for lastModified values 2000 and 1000 the compare returns
                        // -1, so the file with 2000 comes first, and equal times return 0.
                        // Comparing instead of subtracting keeps the long timestamps from
                        // overflowing an int result.
                        Collections.sort(list, new Comparator<File>() {
                            public int compare(File o1, File o2) {
                                if (o1.lastModified() > o2.lastModified()) {
                                    return -1;
                                } else if (o1.lastModified() == o2.lastModified()) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        // Rebuilds a FolderItem in sorted order so that getTitle, getPath, getDate
                        // and getSize of entry i describe sorted row i.
                        FolderItem folderItem = new FolderItem("");
                        for(int i=0;i<CommonVariables.gPPTFileList.size();i++) {
                            folderItem.addFile(new File(list.get(i).getPath()));
                        }
                        // The list is cleared and refilled in place, because the adapter holds
                        // this exact list; notifyDataSetChanged then redraws the rows.
                        mListViewDataList.clear();
                        for (int i = 0; i < CommonVariables.gPPTFileList.size(); i++) {

                            Map<String, Object> rowData = new HashMap<String, Object>();
                            rowData.put("DocumentIcon", R.mipmap.type_ppt);
                            // Here the row name comes from FolderItem.getTitle, while the initial
                            // rows and the name sort take it from the fileName stored in the map.
                            rowData.put("DocumentName", folderItem.files.get(i).getTitle());
                            rowData.put("DocumentPath", folderItem.files.get(i).getPath());
                            rowData.put("DocumentTime", folderItem.files.get(i).getDate());
                            rowData.put("DocumentSize", folderItem.files.get(i).getSize());

                            mListViewDataList.add(rowData);
                        }

                        // mListViewAdapter is assigned later in this method, but a header can only
                        // be tapped after setup has finished, so it is set by then.
                        mListViewAdapter.notifyDataSetChanged();
                    }
                }
            });


            DocumentByName = (TextView) view.findViewById(R.id.DocuSize);
            DocumentByName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name sort: runs only while its switch is true, turns it off, re-enables the
                    // time sort and highlights this header.
                    if (mSortByNameSwitch == true){
                        mSortByNameSwitch = false;
                        if(mSortByTimeSwitch == false)
                        {
                            mSortByTimeSwitch = true;
                        }
                        DocumentByName.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DecuTime.setTextColor(getResources().getColor(R.color.button_press));
                        // Skips the rebuild when there are no files, so an empty list stays
                        // unchanged and the adapter is not notified.
                        if(CommonVariables.gPPTFileList.size() > 0){
                            List<HashMap<String, String>> rowDataList = new ArrayList<HashMap<String, String>>();
                            File files[] = new File[CommonVariables.gPPTFileList.size()];
                            for(int i=0;i<CommonVariables.gPPTFileList.size();i++){
                                files[i] = new File(CommonVariables.gPPTFileList.get(i).get("filePath"));
                            }
                            // Orders the files with String.compareTo on the strings
                            // CommonFunction.getPingYin returns for each file name. That
                            // comparison works by character code, so it is case-sensitive; for
                            // example "B" sorts before "a".
                            Arrays.sort(files, new Comparator<File>() {
                                @Override
                                public int compare(File file, File t1) {
                                    String fileName1 = file.getName();
                                    String fileName2 = t1.getName();
                                    return CommonFunction.getPingYin(fileName1).compareTo(CommonFunction.getPingYin(fileName2));
                                }
                            });
                            // Keeps name and path pairs in sorted order; the rows take their name
                            // and path from here and their date and size from the FolderItem built
                            // next.
                            for(int i=0;i<files.length;i++){
                                HashMap<String, String> rowData = new HashMap<String, String>();
                                rowData.put("fileName", files[i].getName());
                                rowData.put("filePath", files[i].getPath());
                                rowDataList.add(rowData);
                            }

                            // Built from the sorted paths only to supply getDate and getSize in
                            // the same order as rowDataList.
                            FolderItem folderItem = new FolderItem("");
                            for(int i=0;i<CommonVariables.gPPTFileList.size();i++){
                                folderItem.addFile(new File(rowDataList.get(i).get("filePath")));
                            }
                            mListViewDataList.clear();
                            for (int i = 0; i < CommonVariables.gPPTFileList.size(); i++) {

                                Map<String, Object> rowData = new HashMap<String, Object>();
                                rowData.put("DocumentIcon", R.mipmap.type_ppt);
                                rowData.put("DocumentName", rowDataList.get(i).get("fileName"));
                                rowData.put("DocumentPath", rowDataList.get(i).get("filePath"));
                                rowData.put("DocumentTime", folderItem.files.get(i).getDate());
                                rowData.put("DocumentSize", folderItem.files.get(i).getSize());

                                mListViewDataList.add(rowData);
                            }

                            mListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            //加载刷新ppt文档数据
            for(int i=0;i<CommonVariables.gPPTFileList.size();i++) {
                // First fill: each row takes its name and path from the shared map at index i, and
                // its date and size from folderItem entry i, which was filled in the same order
                // above.
                Map<String, Object> rowData = new HashMap<String, Object>();
                rowData.put("DocumentIcon", R.mipmap.type_ppt);
                rowData.put("DocumentName", CommonVariables.gPPTFileList.get(i).get("fileName"));
                rowData.put("DocumentPath", CommonVariables.gPPTFileList.get(i).get("filePath"));
                rowData.put("DocumentTime", folderItem.files.get(i).getDate());
                rowData.put("DocumentSize", folderItem.files.get(i).getSize());

                mListViewDataList.add(rowData);
            }

            // Shows the no-file text when the shared list is empty and hides it otherwise;
            // INVISIBLE keeps its space in the layout.
            if(CommonVariables.gPPTFileList.size() == 0){
                mNoFile.setText(R.string.no_file);
                mNoFile.setVisibility(View.VISIBLE);
            }else {
                mNoFile.setVisibility(View.INVISIBLE);
            }

            // The two arrays pair up by index: each key's value goes to the view id at the same
            // position, so they must keep the same length and order. DocumentIcon holds a drawable
            // resource id, which SimpleAdapter sets on an image view.
            String[] listViewDataAlias = new String[] {"DocumentIcon", "DocumentName", "DocumentPath","DocumentTime","DocumentSize"};
            int[] layoutComponentIDs = new int[] {R.id.icon_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document,R.id.icon_name_for_list_view_in_tabbar_document_path,R.id.icon_name_for_list_view_in_tabbar_document_time,R.id.icon_name_for_list_view_in_tabbar_document_size};
            // The adapter keeps a reference to mListViewDataList, which is why the sort handlers
            // change that list instead of replacing it.
            mListViewAdapter = new SimpleAdapter(view.getContext(), mListViewDataList, R.layout.document_content_list_item, listViewDataAlias, layoutComponentIDs);
            mListView.setAdapter(mListViewAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    try {

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, 触发单击事件前 已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);
                        // Allows one render at a time. The flag is set here and cleared by the
                        // done, fatal-error and cancel callbacks, by a missing file, and by
                        // onPostExecute when no page was produced; while it is set, further taps
                        // are only logged.
                        if (!CommonVariables.gIsStartUpFileRendering)
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:false, 未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");
                            CommonVariables.gIsStartUpFileRendering = true;//触发渲染，开启渲染真正的标志
                            // The adapter returns the map at this position in mListViewDataList,
                            // so the name and path match the row as it is currently sorted.
                            Map<String, Object> currentListItemData_FileDoc = (Map<String, Object>)adapterView.getAdapter().getItem(position);
                            mDocumentName = (String)currentListItemData_FileDoc.get("DocumentName");
                            mDocumentPath = (String)currentListItemData_FileDoc.get("DocumentPath");

                            // Publishes the chosen file in the shared variables so the print and
                            // fax screens can read it.
                            CommonVariables.gDocumentName = mDocumentName;
                            CommonVariables.gDocumentPath = mDocumentPath;
                            // Clears the previous job's page lists first, so the page-complete
                            // callback adds paths only for this document.
                            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                            CommonVariables.gPrintFaxPreviewJobPath.clear();
                            CommonVariables.gPrintFaxJobPath.clear();
                            File destFile = new File(mDocumentPath);
                            // If the file no longer exists, the render flag is cleared again so
                            // another row can be tapped, and only an alert is shown.
                            if (!destFile.exists()) {
                                CommonVariables.gIsStartUpFileRendering = false;
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.print_File_NotExist_Msg))
                                        .setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                            } else {
                                progressDlg.setCancelMessage(msgCancelGenBitmap);
                                progressDlg.setCanceledOnTouchOutside(false);
                                // Handles the back key while rendering. When a task exists, it
                                // marks the render cancelled, clears the dialog state, dismisses
                                // the dialog and calls jobCancel. The key is consumed in both
                                // cases, so without a task the dialog stays up.
                                progressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
                                progressDlg.show();

                                // Resets the cancel mark of the previous job so that the
                                // page-complete callback can open the preview for this one.
                                cancelRendering = false;
                                CommonVariables.currentPrivewFilePosition = -1;
                                CommonVariables.isCloseActivitySetPrint = false;

                                // Lowercases the name before comparing, so a name ending in
                                // ".PPTX" matches as well; only these six extensions start a
                                // render.
                                if (mDocumentName.toLowerCase().endsWith(".doc") || mDocumentName.toLowerCase().endsWith(".docx") ||
                                        mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx") ||
                                        mDocumentName.toLowerCase().endsWith(".ppt") || mDocumentName.toLowerCase().endsWith(".pptx")) {


                                    CommonVariables.RunningCount_ActivityTxtDisplay = CommonVariables.RunningCount_ActivityTxtDisplay + 1;


                                    CommonVariables.gIsSupportHighQuality = true;

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' Begin...");
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);

                                    // Describes the render job: input file, 300 dpi, output to the
                                    // fixed Office directory and one output file per page;
                                    // colorMode, doScanMode and outputFileFormat are passed
                                    // through as given.
                                    IPSSettings settings = new IPSSettings();
                                    settings.inputFilePath = mDocumentPath;
                                    settings.colorMode = 0;
                                    settings.resolution = 300;
                                    settings.doScanMode = 1;
                                    settings.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                                    settings.outputFileFormat = 0;
                                    // The renderer's resource files are read from the "do"
                                    // subfolder of MainActivity.mResourcesDir.
                                    String resourcesDir = MainActivity.mResourcesDir;
                                    settings.resourcesDirectory = resourcesDir + File.separator + "do";
                                    settings.isFilePerPage = true;
                                    settings.useDraftMode = false;

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + settings.inputFilePath);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + settings.outputFileDirectory);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + settings.resourcesDirectory);

                                    // For spreadsheets every sheet is rendered, and the XLS mark
                                    // switches processCallback to its spreadsheet path naming.
                                    if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                                        settings.selectAllSheets = true;
                                        ipsRenderingFileType = "XLS";
                                    }

                                    try {

                                        CommonVariables.isCloseActivitySetPrint = false;

                                        // Marks the progress dialog as showing;
                                        // dialogOpenOrCloseThread and the back key set this back
                                        // to false.
                                        CommonVariables.gDialogShowState = true;

                                        // Pauses the calling thread for one second before the task
                                        // starts.
                                        Thread.sleep(1000);

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'PPT' 文档类型, 进入文档渲染 线程 开始.");
                                        // The DirectOfficeTask constructor builds the IPSProcess
                                        // right away; execute() then runs startJob in
                                        // doInBackground off this thread.
                                        ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(settings).execute();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'PPT' 文档类型, 等待文档渲染 线程 执行.");

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                                    }

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' End...");
                                }
                            }
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:true, 已启动文档渲染, 不重复初始化相关参数及调用文档渲染处理流程.");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            });
            // A long press shows the row's full path in a one-button dialog; returning true keeps
            // the single-click render from also firing.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                    DialogBean bean = new DialogBean();
                    bean.setCancelable(true);
                    bean.setOutCancelable(false);
                    bean.setTitle(getString(R.string.path));
                    bean.setContent(mListViewDataList.get(position).get("DocumentPath").toString());
                    bean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                    bean.setButtonType(DialogBean.DialogButtonType.OneButton);
                    bean.setLayoutResID(R.layout.my_dialog);
                    bean.setListener(new DialogBean.DialogClickListener() {
                        @Override
                        public void onClick(int resID) {
                            // Closes the dialog only when the listener reports id 2.
                            if (resID == 2){
                                dialog.cancel();
                            }
                        }
                    });

                    // Cancels any path dialog still open, so only one is shown at a time.
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }

                    dialog = new GlobleDialog(getActivity(), R.style.theme_dialog_alert, bean);
                    dialog.show();

                    return true;
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Passes the uri to the host activity, and does nothing when the fragment is not attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host has to implement OnFragmentInteractionListener; otherwise attaching throws a
     * RuntimeException naming the host.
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
     * Drops the reference to the host so that onButtonPressed does nothing once the fragment is
     * detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Clears the three shared page lists, then deletes and recreates the print job folder. The
     * folder is recreated only if it already existed; otherwise nothing is created here.
     */
    private void resetTempFolder(){
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            CommonVariables.gPrintFaxJobPath.clear();

            File officeTempDir = new File("/storage/emulated/0/PANTUM/Office");

            File TempDir = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            if (TempDir.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(TempDir);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                // Recreated after the delete so the folder is present for the next job; the check
                // that follows only logs the outcome.
                TempDir.mkdir();
                if (TempDir.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        }catch (Exception ex){
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }
    /**
     * Removes a file directly. A directory is deleted when listFiles returns null or no entries;
     * otherwise the method calls itself on each entry. A path that does not exist returns at once.
     */
    public void deleteFile(File file) {
        try
        {
            if (!file.exists()) {
                return;
            }
            try {
                if (file.isFile()) {
                    file.delete();
                    return;
                }
                if (file.isDirectory()) {
                    File[] childFile = file.listFiles();
                    // listFiles returns null when the directory cannot be read; that case is
                    // handled like an empty directory.
                    if (childFile == null || childFile.length == 0) {
                        file.delete();
                        return;
                    }
                    for (File f : childFile) {
                        deleteFile(f);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
        }
    }
    /**
     * Shows the file-error alert with a single button that closes it; the handler calls this on
     * message 2, which onPostExecute posts when no page was rendered.
     */
    private void ShowProgressDlgError(){
        try
        {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.print_FileError_Msg))
                    .setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }catch (Exception ex){
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * Sends message 1 right away, then keeps reading CommonVariables.gSearchFileStatus. Every
     * value other than 3 sleeps one second and sends 1 again, while 3 sends 1 once without
     * sleeping and ends the loop.
     */
    private class searchResultThread extends Thread{
        @Override
        public void run() {
            super.run();
            boolean end = false;
            try{
                handler.obtainMessage(1).sendToTarget();
                sleep(1000);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            while(!end){
                switch (CommonVariables.gSearchFileStatus){
                    case 1:{
                        try{
                            sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    break;
                    case 2:{
                        try{
                            sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    break;
                    case 3:{
                        try{
                            handler.obtainMessage(1).sendToTarget();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        end = true;
                    }
                    break;
                    default:
                    {
                        try{
                            sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs one search with the lowercased field text and argument 5, and only logs when mEditText
     * has not been assigned yet.
     */
    private class searchFileThread extends Thread{
        @Override
        public void run() {
            super.run();
            try{
                if (mEditText != null){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText!=null, 执行 搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
                    mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 5);
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText==null, 不执行 搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the search text. Empty text posts 3, which shows the tip dialog. Otherwise the text is
     * lowercased and searched with argument 1, and 4 is posted only after that call returns, so
     * the results screen opens with the search finished.
     */
    private class getSearchResultThread extends Thread{
        @Override
        public void run() {
            super.run();
            if(mEditText.getText().toString().equals("")) {
                handler.obtainMessage(3).sendToTarget();
            }else{
                mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(),1);
                handler.obtainMessage(4).sendToTarget();
            }

        }
    }
    /**
     * Runs on the looper bound at construction and maps codes to UI work: 2 shows the file-error
     * alert, 3 shows the empty-search tip and 4 opens ActivitySearchDocumentListView. Any other
     * code does nothing.
     */
    public class HandlerNew extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:{
                    try
                    {
                        ShowProgressDlgError();
                    }catch (Exception ex){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        ex.printStackTrace();
                    }
                }
                break;

                case 3:
                    try {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.serach_tip);
                        builder.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;

                case 4:
                    try {
                        Intent intent = new Intent(getActivity(), ActivitySearchDocumentListView.class);
                        startActivity(intent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Implemented by the host activity; onAttach throws if it is missing.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Wraps one IPSProcess render. The constructor builds the process and registers this task as
     * its callback handler, doInBackground starts the job, processCallback turns renderer events
     * into page paths and the preview launch, and onPostExecute tears down or reports failure.
     * jobCancel acts on the fragment's ipsProgressTask field, not only on this instance.
     */
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

        DirectOfficeTask(IPSSettings s) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                localSettings = s;

                // mkdir creates only the last folder of the path, so the parent must already
                // exist.
                File destFile = new File("/storage/emulated/0/PANTUM/Office");
                if (!destFile.exists()) {
                    destFile.mkdir();
                }

                localProcess = new IPSProcess(destFile.getAbsolutePath());
                localProcess.setSettings(localSettings);
                // Registering this task makes the renderer deliver its events to processCallback
                // below.
                localProcess.setCallbackHandler(this);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception ex) {
                ex.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

        /**
         * Switches on cbd.type. Types 1 to 4 are only logged. Type 5 adds each page's path and may
         * open the preview, and types 6, 7 and 8 clear the render flag so a new tap can start a
         * render. A null descriptor is ignored.
         */
        @Override
        public void processCallback(CallbackDescriptor cbd) {
            int cbdType;
            String errorStr;

            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);

                if (cbd != null) {
                    cbdType = cbd.type;

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:" + cbdType + ", cdb:" + cbd.toString());

                    switch (cbdType) {
                        case 1: {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_START");
                        }
                        break;
                        case 2: {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_PAGE_COMPLETE");
                        }
                        break;
                        case 3: {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_DONE");
                        }
                        break;
                        case 4: {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_START");
                        }
                        break;
                        case 5: {
                            try {

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE");

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:" + cbdType + ", cdb:" + cbd.toString());
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:" + ipsRenderingTotalPages + "，最新已渲染总页数:" + cbd.pageNumber);

                                // Keeps the latest page number reported, which onPostExecute
                                // compares with the number of collected paths.
                                ipsRenderingTotalPages = cbd.pageNumber;
                                if (ipsRenderingFileType == "XLS") {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");

                                    if (cbd.outputFileName != null) {
                                        // The spreadsheet path keeps the first 34 characters of
                                        // the output name and appends a running index. On the
                                        // first page the preview list is empty, so it receives
                                        // prefix plus "0.png"; its size is then 1, so the job list
                                        // also receives prefix plus "0.png". Both lists keep the
                                        // same index for each page.
                                        CommonVariables.gPrintFaxPreviewJobPath.add((cbd.outputFileName).toString().substring(0, 34) + CommonVariables.gPrintFaxPreviewJobPath.size() + ".png");
                                        CommonVariables.gPrintFaxJobPath.add((cbd.outputFileName).toString().substring(0, 34) + (CommonVariables.gPrintFaxPreviewJobPath.size() - 1) + ".png");
                                    }

                                    String sheetName = "";
                                    if (cbd.sheetName != null) {
                                        sheetName = cbd.sheetName;
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:" + sheetName);
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");

                                    if (cbd.outputFileName != null) {
                                        // For other types the output name is joined to the fixed
                                        // Office directory, and the same path goes into both the
                                        // preview list and the job list.
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }
                                }

                                for (int iii = 0; iii < CommonVariables.gPrintFaxPreviewJobPath.size(); iii++) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(iii).toString());
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");

                                // A pending close request cancels the render instead of opening
                                // the preview; the flag is then cleared so that only one request
                                // is handled.
                                if (CommonVariables.isCloseActivitySetPrint) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    if (ipsProgressTask != null) {
                                        ipsProgressTask.jobCancel();
                                    }
                                    CommonVariables.isCloseActivitySetPrint = false;
                                } else {
                                    // Opens the preview on the first completed page only: once it
                                    // is launched, ActivitySetPrintRunning is true and later pages
                                    // just add their paths.
                                    if (!CommonVariables.ActivitySetPrintRunning && CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");
                                        boolean isDialogShowing = false;
                                        // Checks the close request five times in a row; if it is
                                        // set during these checks, the render is cancelled and the
                                        // request cleared.
                                        for (int q = 0; q < 5; q++) {
                                            if (CommonVariables.isCloseActivitySetPrint) {
                                                isDialogShowing = CommonVariables.gDialogShowState;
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

                                        // Skips the launch when a close request is still pending
                                        // or the render was cancelled, for example by the back
                                        // key.
                                        if (!CommonVariables.isCloseActivitySetPrint && !cancelRendering) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                                            String previewParam = null;
                                            // Main menu 0 opens the print screen and 2 opens the
                                            // fax screen, both told that the input is a document.
                                            // For any other value nothing opens and the history
                                            // row is stored with a null mode.
                                            if (CommonVariables.gCurrentMainMenu == 0) {
                                                Intent txtDisplayIntent = new Intent(getActivity(), ActivityFuncPrint.class);
                                                txtDisplayIntent.putExtra("isDoc", true);
                                                getActivity().startActivity(txtDisplayIntent);
                                                previewParam = "Print";
                                            } else if (CommonVariables.gCurrentMainMenu == 2) {
                                                Intent txtDisplayIntent = new Intent(getActivity(), ActivityFuncFax.class);
                                                txtDisplayIntent.putExtra("isDoc", true);
                                                getActivity().startActivity(txtDisplayIntent);
                                                previewParam = "Fax";
                                            }
                                            // Marks the preview as open, so later page callbacks
                                            // do not launch it again.
                                            CommonVariables.ActivitySetPrintRunning = true;
                                            // Writes one history row with mode, name, path and
                                            // current time, then closes both the database and the
                                            // helper, since each launch opens them anew.
                                            myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                                            mySQL = myCustomDBHelp.getWritableDatabase();
                                            mLatestTime = formatter.format(new Date(System.currentTimeMillis()));

                                            myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, previewParam, mDocumentName, mDocumentPath, mLatestTime);
                                            mySQL.close();
                                            myCustomDBHelp.close();
                                            // The progress dialog closes only after the preview
                                            // screen has been started.
                                            progressDlg.dismiss();

                                        }
                                    }
                                }

                            } catch (Exception ex) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                ex.printStackTrace();
                            }
                        }
                        break;
                        case 6: {
                            // Render finished: marks loading as done and clears the render flag,
                            // so another row can be tapped.
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;//渲染完成，发出可再次触发渲染标志
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cbd.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                        }
                        break;
                        case 7: {
                            try {

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                                // A fatal error also ends the render, so the flag is cleared; a
                                // null error string is replaced by a fixed text in the log.
                                CommonVariables.gIsStartUpFileRendering = false;//渲染完成，发生致命错误，发出可再次触发渲染标志

                                errorStr = cbd.errorString != null ? cbd.errorString : "<error string is null; memory exhausted?>";

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" + errorStr);

                                // Error number 6 is logged under the installation label; every
                                // other number is logged under default.
                                switch (cbd.errorNumber) {
                                    case 6: {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                    }
                                    break;
                                    default:
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                    break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            }

                        }
                        break;
                        case 8: {
                            // A cancelled render clears the flag as well, so another row can be
                            // tapped.
                            CommonVariables.gIsStartUpFileRendering = false;//渲染完成，渲染取消，发出可再次触发渲染标志
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
                        }
                        break;
                        default: {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)default");
                        }
                        break;
                    }// end switch (cbdType)
                }// end if (cbd != null)

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            }// end try
            catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }

        /**
         * Runs before doInBackground and only logs.
         */
        protected void onPreExecute() {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        /**
         * execute() is called with no arguments, so fileNames is empty and the job uses the
         * settings given to the constructor. Returns true when startJob returns without an
         * exception, and false when the process is null or startJob throws.
         */
        protected Boolean doInBackground(String... fileNames) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                if (localProcess != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");

                    localProcess.startJob();

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-true)End...");
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-false)End...");
            return false;
        }

        /**
         * Clears the close request, then, if the fragment still holds a task, cancels it with
         * interruption, sets the field to null, cancels the renderer job and marks the render
         * cancelled. Returns true only when both the task and the process were present.
         */
        private boolean jobCancel() {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                CommonVariables.isCloseActivitySetPrint = false;

                if (ipsProgressTask != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");
                    ipsProgressTask.onCancelled();
                    ipsProgressTask.cancel(true);
                    // With the field set to null, later calls from the back key or the callbacks
                    // find no task and return false, so cancelling twice does nothing more.
                    ipsProgressTask = null;

                    if (localProcess != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null");
                        localProcess.cancelJob();
                        localProcess = null;
                        cancelRendering = true;


                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                        return true;//正常取消
                    }
                }
            } catch (Exception ex) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                ex.printStackTrace();
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            return false;
        }

        /**
         * If any page path was collected, the preview has its input, so jobCancel releases the
         * task and renderer; a page count that differs is only logged. If none was collected, the
         * dialog is dismissed, the task cancelled, the render flag cleared and message 2 posted to
         * show the file error.
         */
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
                    return;
                } else {
                    try {
                        progressDlg.dismiss();
                        jobCancel();
                        CommonVariables.gIsStartUpFileRendering = false;
                        handler.sendEmptyMessage(2);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                        return;
                    } catch (Exception ex) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loops without pausing until CommonVariables.gDialogShowState is false. When the progress
     * dialog is no longer showing, it requests a close through isCloseActivitySetPrint if the
     * preview has not opened, clears that request if it has, and sets the dialog state to false,
     * which ends the loop. The page-complete callback reads that request to cancel the render.
     */
    public class dialogOpenOrCloseThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程开启, Begin...");
                while (true) {
                    if (!progressDlg.isShowing()) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档加载进度提示框状态(ture->打开, false->关闭)，progressDlg.isShowing:" + progressDlg.isShowing());

                        if (!CommonVariables.ActivitySetPrintRunning) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:false");
                            CommonVariables.isCloseActivitySetPrint = true;
                        } else {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:true");
                            CommonVariables.isCloseActivitySetPrint = false;
                        }
                        CommonVariables.gDialogShowState = false;
                    }
                    if (!CommonVariables.gDialogShowState) {
                        break;
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程结束, End...");
            }catch (Exception ex){
                ex.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }
}
