/*
 * Shows the office documents held in the shared list CommonVariables.gDOCFileList as a sortable
 * ListView, and on a tap renders the chosen Word, Excel or PowerPoint file to per-page images
 * through IPSProcess so a print or fax screen can preview them. onCreate resets shared state and
 * starts the search threads. onCreateView fills the list and wires the search icon, the two sort
 * headers and the row clicks, and a row tap builds IPSSettings and runs DirectOfficeTask. The
 * task's processCallback appends each finished page path to the shared job lists and, once a page
 * is in, starts the preview activity and writes a history row. Rendering is coordinated through
 * static flags in CommonVariables and this class's cancelJobRendering, which jobCancel, the
 * progress dialog, HandlerNew and the watcher threads read or set.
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
 * 功能：文档-tabbar标签-Word/Excel/PowerPoint
 *  1.主要功能是点击相关的文档，进行文档文档加载，并打印出“文档名称”、“文档路径”、“文档修改时间”、“文档大小”
 *  2.编辑框内支持文档名称搜索
 */
public class DocumentTabbarFragmentWord extends Fragment {

    /**
     * Static, so one value is shared by every instance of this fragment. jobCancel sets it true
     * and cancelJobReaderingThread polls it once a second to decide when to stop; a row tap clears
     * it before starting a new render, so a watcher from an earlier render must already have seen
     * it or it will keep running.
     */
    public static boolean cancelJobRendering = false;       //取消生成位图任务

    private static int folderCount;

    /**
     *文档检索逻辑
     */
    //检索编辑框组件
    private EditText mEditText;
    //检索按钮组件
    private EditText pdf_et;
    /**
     * 检索编辑框的检索图片
     */
    private Drawable[] drawables = null;
    /**
     * EditText右边的图片
     */
    private Drawable drawableRight = null;

    /**
     * Context
     */
    private Context mContext = null;

    /**
     * IPSProcess文档渲染的多线程处理的任务
     */
    private DirectOfficeTask ipsProgressTask = null;
    /**
     * 记录已渲染总页数
     */
    private int ipsRenderingTotalPages = 0;
    /**
     * Excel文档-记录预览界面相邻界面之间切换时记录上次的已渲染总页数
     */
    private int ipsRenderingTotalPages_PreSheet = 0;
    /**
     * Excel文档-记录预览界面相邻界面之间切换时记录上次的sheet页
     */
    private String oldSheet = null;
    /**
     * 记录文档渲染的文档类型
     */
    private String ipsRenderingFileType = null;
    /**
     * 取消渲染
     */
    private boolean cancelRendering = false;
    /**
     * 文档渲染进度提示框
     */
    private ProgressDialog progressDlg = null;
    /**
     * 记录是否取消生成位图
     */
    private Message msgCancelGenBitmap = null;

    /**
     * Bundle keys shared by newInstance and onCreate; the two must use the same strings or the
     * parameters come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Map<String,String> historyMap = new HashMap<>();
    /**
     * Opened only in the page callback when a preview is launched, used for a single history
     * insert and then closed, so neither is held open between renders.
     */
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;

    /**
     * Set from the tapped row before a render starts; the extension check, the IPSSettings input
     * path and the history insert all read these, so they describe the document of the most recent
     * tap.
     */
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;

    private String mParam1;
    private String mParam2;
    /**
     * Formats the load time written to the history table, using the device's default locale for
     * digits.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    /**
     * Host activity seen through its callback interface; set in onAttach and cleared in onDetach,
     * so it is null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the path dialog from the most recent long press, so the next long press can cancel it
     * before showing a new one, and its button listener can close it.
     */
    private Dialog dialog;
    /**
     * Backing list handed to the SimpleAdapter; the sort handlers clear and refill this same
     * object and then call notifyDataSetChanged, so replacing it with a new list would leave the
     * adapter showing stale rows.
     */
    private List<Map<String, Object>> mListViewDataList;
    private SimpleAdapter mListViewAdapter;
    private ListView mListView;
    private TextView mNoFile;
    private TextView DecuTime;
    private TextView DocumentByName;
    private LinearLayout linearLayout2;
    private DocumentPresenter mDocumentPresenter;
    private ArrayList<FolderItem> lvData;
    /**
     * Each switch is true while its sort header may still act; a click clears its own switch and
     * re-arms the other, so pressing the same header twice in a row does nothing the second time.
     */
    private boolean mSortByTimeSwitch = true;
    private  boolean mSortByNameSwitch = true;

    public DocumentTabbarFragmentWord() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DocumentTabbarFragmentWord.
     */
    public static DocumentTabbarFragmentWord newInstance(String param1, String param2) {
        DocumentTabbarFragmentWord fragment = new DocumentTabbarFragmentWord();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments are kept by the framework across fragment re-creation and read back in
        // onCreate under the same two keys.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor, in which
        // case both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //设置 启动文档打印标识为true, 其它打印标识为false
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true;
        //设置 文档是否启动渲染为false
        CommonVariables.gIsStartUpFileRendering = false;

        /**
         * 文档检索逻辑
         */
        mDocumentPresenter = new DocumentPresenter();
        // Both threads post to handler, which is a field initialiser and therefore already built
        // when onCreate runs. searchFileThread reads mEditText, which is only assigned later in
        // onCreateView, so if it reaches its check first it just logs.
        new searchFileThread().start();
        new searchResultThread().start();

        // One progress dialog per fragment, reused by every render; its cancel message and key
        // listener are set again on each row tap before it is shown.
        progressDlg = new ProgressDialog(getActivity());
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));

        try {
            //删除所生成的临时图片
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            // Clears the three shared job lists and empties the job folder, so pages from an
            // earlier render are not carried into this fragment's first preview.
            resetTempFolder();
        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_document_tabbar_fragment_pdf, container, false);
        // The list, search box and click handlers are all wired in this helper; if it throws, the
        // exception is only printed and the view is returned with whatever was set up before the
        // failure.
        _onCreateViewInitListView(view);
        return view;
    }

    /**
     * 初始化 文档列表
     * @param rootView
     */
    private void _onCreateViewInitListView(View rootView){
        try {
            /**
             * 文档检索逻辑
             */
            //获得检索编辑框组件
            mEditText = (EditText) rootView.findViewById(R.id.pdf_et);
            //获得检索编辑框组件的检索图片
            drawables = mEditText.getCompoundDrawables();
            //获得检索编辑框组件的检索图片在 右边
            drawableRight = drawables[2];
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 2
            // is the right-hand search icon. Each edge moves 20% inward: bounds 0,0,50,50 become
            // 10,10,40,40, a 30-pixel icon drawn inside the same slot.
            Rect bounds = drawableRight.getBounds();
            int boundsIntLeft = (int) (bounds.right * 0.2);
            int boundsIntTop = (int) (bounds.bottom * 0.2);
            int boundsIntRight = (int) (bounds.right * 0.8);
            int boundsIntBottom = (int) (bounds.bottom * 0.8);
            Rect boundsNew = new Rect(boundsIntLeft, boundsIntTop, boundsIntRight, boundsIntBottom);
            //设置检索图片可点击区域，即四个边缩小百分之20，可点击区域
            drawableRight.setBounds(boundsNew);

            // Detects a tap on the search icon by the finger's x position, because a compound
            // drawable gets no click events of its own.
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the lift of the finger counts, so a drag that ends over the icon still
                    // triggers the search, while presses and moves pass through to the EditText.
                    if ((event.getAction() == MotionEvent.ACTION_UP) && drawableRight != null){
                        float startX = event.getX();
                        //在这里绘制的图片左边的起始点，x起始坐标
                        float endX = mEditText.getWidth() - mEditText.getPaddingRight() - mEditText.getCompoundDrawables()[2].getIntrinsicWidth();
                        // endX is where the icon's slot starts: with width 600, right padding 20
                        // and intrinsic width 48 it is 532, so a lift at x 540 searches and one at
                        // 500 does not. The test uses the intrinsic width, not the shrunken bounds
                        // set above. Returning true consumes the event so the box does not also
                        // handle it.
                        if (startX > endX) {
                            new getSearchResultThread().start();
                            return true;
                        }
                    }
                    return false;
                }
            });


            // Row data is built from CommonVariables.gDOCFileList, where each entry is a map with
            // the keys fileName and filePath.
            mListView = (ListView) rootView.findViewById(R.id.tabbar_document_pdf);
            mListViewDataList = new ArrayList<>();
            mNoFile=(TextView) rootView.findViewById(R.id.NoDocument);
            // Collects File objects in list order so the later loop can read each row's date and
            // size by the same index.
            FolderItem lvFolderPathData = new FolderItem("");
            // With no list published yet, the lists are published empty.
            if (CommonVariables.gDOCFileList==null) {
                DocumentPresenter.publishEmptyListsIfNone();
            }

            // Re-arms both sort headers each time the view is rebuilt, so the first click on
            // either header works on a new view.
            mSortByTimeSwitch = true;
            mSortByNameSwitch = true;

            //按文档修改时间排序
            DecuTime = (TextView) rootView.findViewById(R.id.DocuTime);
            // Sorts the rows by last-modified time, newest first, rebuilding mListViewDataList
            // from the files on disk rather than from the fileName values in the shared list.
            DecuTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the time sort is armed and a shared list exists; re-arming
                    // the name switch lets the other header work again after this one.
                    if (mSortByTimeSwitch && CommonVariables.gDOCFileList != null) {
                        mSortByTimeSwitch = false;
                        if (!mSortByNameSwitch) {
                            mSortByNameSwitch = true;
                        }
                        // Highlights the active sort header and resets the other one to the normal
                        // colour, so the colours show which order is on screen.
                        DecuTime.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DocumentByName.setTextColor(getResources().getColor(R.color.button_press));
                        List<File> fileList = new ArrayList<>();
                        for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                            fileList.add(new File(CommonVariables.gDOCFileList.get(i).get("filePath")));
                            Log.i("打印出获取的文档信息列表", "===list===" + fileList);
                        }
                        //按修改时间从新到旧排序
                        Collections.sort(fileList, new Comparator<File>() {
                            @Override
                            public int compare(File file1, File file2) {
                                // Newest first: a file modified at 2000 ms sorts before one at
                                // 1000 ms because compare returns -1. Equal times return 0, and
                                // the sort is stable, so tied files keep their list order.
                                if (file1.lastModified() > file2.lastModified()) {
                                    return -1;
                                }
                                if (file1.lastModified() == file2.lastModified()) {
                                    return 0;
                                }
                                return 1;
                            }
                        });
                        // The sorted files pass through a new FolderItem so each row gets the same
                        // date and size formatting as the initial list, with index i pairing file
                        // i with row i.
                        FolderItem sortedFolderData = new FolderItem("");
                        for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                            sortedFolderData.addFile(new File(fileList.get(i).getPath()));
                        }
                        // Clearing and refilling keeps the adapter's list object; every row gets
                        // the Word icon whatever the extension.
                        mListViewDataList.clear();
                        for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                            Map<String, Object> mapTemp = new HashMap<>();
                            mapTemp.put("DocumentIcon", R.mipmap.type_word);
                            mapTemp.put("DocumentName", sortedFolderData.files.get(i).getTitle());
                            mapTemp.put("DocumentPath", sortedFolderData.files.get(i).getPath());
                            mapTemp.put("DocumentTime", sortedFolderData.files.get(i).getDate());
                            mapTemp.put("DocumentSize", sortedFolderData.files.get(i).getSize());
                            mListViewDataList.add(mapTemp);
                        }
                        // Without this call the ListView keeps drawing the old rows until it
                        // happens to re-query the adapter.
                        mListViewAdapter.notifyDataSetChanged();
                    }
                }
            });

            //按文档名称排序
            DocumentByName = (TextView) rootView.findViewById(R.id.DocuSize);
            // Sorts the rows by file name using CommonFunction.getPingYin, which lets Chinese
            // names be ordered by their romanised spelling alongside Latin names.
            DocumentByName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSortByNameSwitch && CommonVariables.gDOCFileList != null) {
                        mSortByNameSwitch = false;
                        if (!mSortByTimeSwitch) {
                            mSortByTimeSwitch = true;
                        }
                        DocumentByName.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DecuTime.setTextColor(getResources().getColor(R.color.button_press));
                        // An empty shared list still switches the header colours but leaves the
                        // rows untouched.
                        if (CommonVariables.gDOCFileList.size() > 0) {
                            List<Map<String, String>> nameList = new ArrayList<>();
                            File[] files = new File[CommonVariables.gDOCFileList.size()];
                            for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                                files[i] = new File(CommonVariables.gDOCFileList.get(i).get("filePath"));
                            }
                            //按文档名称的拼音排序
                            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                                @Override
                                public int compare(File file1, File file2) {
                                    String name1 = file1.getName();
                                    String name2 = file2.getName();
                                    // Compares the two getPingYin results with String.compareTo,
                                    // which orders by UTF-16 code units, so the result is
                                    // case-sensitive: "B" sorts before "a".
                                    return CommonFunction.getPingYin(name1).compareTo(CommonFunction.getPingYin(name2));
                                }
                            });
                            // Arrays.asList is a fixed-size view over files, so the sort above
                            // reordered the array itself; this loop reads the names and paths in
                            // the new order.
                            for (int i = 0; i < files.length; i++) {
                                Map<String, String> fileMap = new HashMap<>();
                                fileMap.put("fileName", files[i].getName());
                                fileMap.put("filePath", files[i].getPath());
                                nameList.add(fileMap);
                            }
                            // Here the row name and path come from nameList, while the FolderItem
                            // is only used for date and size; both are filled in the same sorted
                            // order, so index i refers to the same file.
                            FolderItem sortedFolderData = new FolderItem("");
                            for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                                sortedFolderData.addFile(new File(nameList.get(i).get("filePath")));
                            }
                            mListViewDataList.clear();
                            for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                                Map<String, Object> mapTemp = new HashMap<>();
                                mapTemp.put("DocumentIcon", R.mipmap.type_word);
                                mapTemp.put("DocumentName", nameList.get(i).get("fileName"));
                                mapTemp.put("DocumentPath", nameList.get(i).get("filePath"));
                                mapTemp.put("DocumentTime", sortedFolderData.files.get(i).getDate());
                                mapTemp.put("DocumentSize", sortedFolderData.files.get(i).getSize());
                                mListViewDataList.add(mapTemp);
                            }
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            // Builds the File list for the first display in gDOCFileList order; the next loop
            // reads files.get(i) against gDOCFileList.get(i), so it depends on addFile adding one
            // entry per call in call order.
            for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                String filePath = CommonVariables.gDOCFileList.get(i).get("filePath");
                File tmpFile1 = new File(filePath);
                lvFolderPathData.addFile(tmpFile1);
            }

            // Unlike the sort handlers, the first display takes name and path straight from the
            // shared list and only date and size from the FolderItem.
            for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
                Map<String, Object> mapTemp = new HashMap<>();

                mapTemp.put("DocumentIcon", R.mipmap.type_word);
                mapTemp.put("DocumentName",CommonVariables.gDOCFileList.get(i).get("fileName"));
                mapTemp.put("DocumentPath",CommonVariables.gDOCFileList.get(i).get("filePath"));
                mapTemp.put("DocumentTime",lvFolderPathData.files.get(i).getDate());
                mapTemp.put("DocumentSize",lvFolderPathData.files.get(i).getSize());
                mListViewDataList.add(mapTemp);
            }
            // Shows the "no file" text when the shared list is empty and hides it otherwise;
            // INVISIBLE keeps its space in the layout.
            if (CommonVariables.gDOCFileList.size()==0){
                mNoFile.setText(R.string.no_file);
                mNoFile.setVisibility(View.VISIBLE);
            }else if (CommonVariables.gDOCFileList.size()!=0){
                mNoFile.setVisibility(View.INVISIBLE);
            }

            //记录是否取消生成位图消息
            msgCancelGenBitmap = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    try {
                        //关闭“文档加载进度”提示框
                        progressDlg.dismiss();

                        //取消渲染
                        if(ipsProgressTask != null){
                            // ipsProgressTask is null before the first render and after jobCancel,
                            // so this check skips cancelling a task that no longer exists.
                            ipsProgressTask.jobCancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            });

            //定义数据项的键名
            String[] dataItemName = {"DocumentIcon", "DocumentName", "DocumentPath", "DocumentTime", "DocumentSize"};
            //定义视图中的组件id
            int[] componentsID = {R.id.icon_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document,R.id.icon_name_for_list_view_in_tabbar_document_path,
                    R.id.icon_name_for_list_view_in_tabbar_document_time,R.id.icon_name_for_list_view_in_tabbar_document_size};
            // dataItemName and componentsID are matched by position, so the five keys fill the
            // icon, name, path, time and size views in that order; adding a column means adding to
            // both arrays at the same index.
            mListViewAdapter = new SimpleAdapter(rootView.getContext(), mListViewDataList, R.layout.document_content_list_item, dataItemName, componentsID);
            mListView.setAdapter(mListViewAdapter);


            //这个监听会接收选中项的监听事件
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, 触发单击事件前 已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);

                        // The shared flag allows one render at a time: a tap while it is true only
                        // logs. It is cleared again when the file is missing, when the library
                        // reports done, fatal error or cancel, and when the task ends with no
                        // pages.
                        if(CommonVariables.gIsStartUpFileRendering == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:false, 未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");

                            // Set before any check that could fail, so a second quick tap cannot
                            // start another render while this one is being set up.
                            CommonVariables.gIsStartUpFileRendering = true;

                            // The adapter's item is the row map built above, so the name and path
                            // are those of the row on screen, in its current sort order.
                            Map<String, Object> m = (Map<String, Object>) parent.getAdapter().getItem(position);
                            mDocumentName = (String) m.get("DocumentName");
                            mDocumentPath = (String) m.get("DocumentPath");

                            CommonVariables.gDocumentName = mDocumentName;
                            CommonVariables.gDocumentPath = mDocumentPath;
                            // The three job lists are shared with the preview screens; clearing
                            // them first keeps pages from the previous document out of this
                            // preview.
                            CommonVariables.gPrintFaxPreviewJobPath.clear();
                            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                            CommonVariables.gPrintFaxJobPath.clear();

                            File firstCheckFile = new File(mDocumentPath);
                            // The file can be gone since the list was built; the render flag is
                            // reset here so the next tap can try again.
                            if(!firstCheckFile.exists()){
                                //该文件不存在
                                CommonVariables.gIsStartUpFileRendering = false;
                                AlertDialog firstCheckFileDialog = new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.print_File_NotExist_Msg)).setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //文档不存在时关闭该提示框
                                                dialog.cancel();
                                            }
                                        }).show();
                            }else{
                                // Cancelling the dialog sends msgCancelGenBitmap, which dismisses
                                // it and cancels the task; touches outside are ignored so only the
                                // back key or a programmatic cancel stops loading.
                                progressDlg.setCancelMessage(msgCancelGenBitmap);
                                progressDlg.setCanceledOnTouchOutside(false);
                                // The back key is handled here and consumed, so the dialog's own
                                // cancel path is not taken; instead the render is marked
                                // cancelled, the dialog-state flag is cleared and the task is
                                // cancelled directly.
                                progressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if(keyCode==KeyEvent.KEYCODE_BACK){
                                            if(ipsProgressTask != null){
                                                cancelRendering = true;
                                                CommonVariables.gDialogShowState = false;
                                                progressDlg.dismiss();
                                                ipsProgressTask.jobCancel();
                                            }
                                            return true;
                                        }else{
                                            return false;
                                        }
                                    }
                                });
                                // cancelRendering is cleared after the dialog is shown; the page
                                // callback tests it before launching the preview, so a value left
                                // from an earlier cancel would block this render.
                                progressDlg.show();
                                cancelRendering = false;

                                //设置 当前预览文件的位置 为默认值
                                CommonVariables.currentPrivewFilePosition = -1;
                                //设置 “不关闭PrintFaxPreviewPanner界面”标识为false
                                CommonVariables.isCloseActivitySetPrint = false;
                                //设置 取消渲染文档任务标识为false
                                cancelJobRendering = false;

                                // Word,Excel,PowerPoint文档逻辑
                                if (mDocumentName.toLowerCase().endsWith(".doc") || mDocumentName.toLowerCase().endsWith(".docx") || mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx") || mDocumentName.toLowerCase().endsWith(".ppt") || mDocumentName.toLowerCase().endsWith(".pptx")) {

                                    // Counts office document loads in a shared counter; only the
                                    // log below reads it in this class.
                                    CommonVariables.RunningCount_ActivityTxtDisplay +=1 ;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' Begin...");
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);

                                    //注意：DirectOffice SDK Begin...
                                    //step1:设置 是否支持更高质量的文档渲染 为true->支持高质量渲染
                                    CommonVariables.gIsSupportHighQuality = true;
                                    //step2:读取SharedPreferences bean数据，并赋值为DirectOffice SDK所属的全局变量
                                    CommonVariables.installDirectResult = getActivity().getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE).getBoolean("installDirectResult", false);
                                    // Only chooses which log line to write; rendering starts
                                    // whatever the install status is.
                                    if (CommonVariables.gInstallDirectResourcesFiles == 100){
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd88_(安装成功)installDirectResult:" + CommonVariables.installDirectResult);
                                    }
                                    else{
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd88_(安装失败)installDirectResult:" + CommonVariables.installDirectResult);
                                    }
                                    //step3:设置文档渲染时所使用的参数
                                    IPSSettings ipsSetting = new IPSSettings();
                                    //设置 待处理文档的路径，要求绝对路径
                                    ipsSetting.inputFilePath = mDocumentPath ;
                                    //设置 渲染完后的文档的颜色模式
                                    ipsSetting.colorMode = 0;
                                    //设置 文档的分辨率
                                    ipsSetting.resolution = 300;
                                    //设置 渲染模式
                                    ipsSetting.doScanMode = 1;
                                    //设置 输出位图所在文件夹路径
                                    ipsSetting.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                                    //设置 渲染输出图片格式
                                    ipsSetting.outputFileFormat = 0;
                                    //设置 资源路径，该路径用于资源文件字体的加载
                                    ipsSetting.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                                    //设置 以每页为单位输出位图
                                    ipsSetting.isFilePerPage = true;
                                    //设置 不使用草稿模式
                                    ipsSetting.useDraftMode = false;

                                    //仅仅处理 Excel文档
                                    if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                                        //选择所有sheet页 是-true
                                        ipsSetting.selectAllSheets = true;

                                        //渲染的类型为Excel
                                        ipsRenderingFileType = "XLS";
                                    } else {
                                        //非Excel文档, 清除上次记录的渲染类型
                                        ipsRenderingFileType = null;
                                    }

                                    // The settings object now holds the input path, the output
                                    // folder the page callback builds paths from, and the
                                    // resources directory under MainActivity.mResourcesDir, and is
                                    // handed to DirectOfficeTask.
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + ipsSetting.inputFilePath);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + ipsSetting.outputFileDirectory);
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + ipsSetting.resourcesDirectory);

                                    //step4:启动多线程开始渲染文档
                                    try {
                                        //设置 “是否从Activity界面关闭该提示框”标识为false
                                        CommonVariables.isCloseActivitySetPrint = false;
                                        //设置 在加载文档 文档加载进度提示框存在的标识为true
                                        CommonVariables.gDialogShowState = true;
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd88_installDirectResult:" + CommonVariables.installDirectResult);
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 '" + "WORD" + "' 文档类型, 进入文档渲染 线程 开始.");
                                        // execute returns the AsyncTask type, so the cast is
                                        // needed to keep a DirectOfficeTask for jobCancel; no
                                        // parameters are passed because the task reads its
                                        // settings from the constructor.
                                        ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(ipsSetting).execute();


                                        //启动 文档-对应类型 渲染
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 '" + "WORD" + "' 文档类型, 等待文档渲染 线程 执行.");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                                    }

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档' End...");
                                }
                            }
                        }else{
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:true, 已启动文档渲染, 不重复初始化相关参数及调用文档渲染处理流程.");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            });
            // A long press shows the full path of the pressed row in a one-button dialog.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    DialogBean dialogBean = new DialogBean();
                    dialogBean.setCancelable(true);
                    dialogBean.setOutCancelable(false);
                    dialogBean.setTitle(getString(R.string.path));
                    // position indexes mListViewDataList directly, which is the adapter's list, so
                    // the path matches the row shown even after sorting.
                    dialogBean.setContent(mListViewDataList.get(position).get("DocumentPath").toString());
                    dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                    dialogBean.setButtonType(DialogBean.DialogButtonType.OneButton);
                    dialogBean.setLayoutResID(R.layout.my_dialog);
                    // Button id 2 is the right-hand button, the only one in a OneButton dialog;
                    // the listener reads the dialog field when clicked, which by then holds the
                    // dialog created below.
                    dialogBean.setListener(new DialogBean.DialogClickListener() {
                        @Override
                        public void onClick(int btn_id) {
                            //右按钮
                            if (btn_id == 2) {
                                dialog.cancel();
                            }
                        }
                    });
                    //如果dialog对象已经存在的话，直接销毁
                    if (dialog != null) {
                        // Only one path dialog exists at a time; a previous one is cancelled
                        // before the field is replaced.
                        dialog.cancel();
                        dialog = null;
                    }
                    //弹出dialog
                    dialog = new GlobleDialog(getActivity(), R.style.theme_dialog_alert, dialogBean);
                    dialog.show();
                    // Returning true consumes the long press, so the row's click handler does not
                    // also start a render.
                    return true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards a Uri to the host activity when one is attached; does nothing after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other host makes
        // onAttach throw a RuntimeException.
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
        // Dropping the reference on detach keeps the fragment from holding onto a destroyed
        // activity.
        mListener = null;
    }



    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }



    /**
     * 删除所生成的相关临时文件（图片）
     * 删除PrintFaxJobFile文件夹所有的文件
     */
    private void resetTempFolder() {
        // Empties the shared page lists and the job folder under external storage; any exception
        // is logged and ignored, so onCreate continues either way.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            //清空文档渲染图片位图缓冲区
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            //清空文档渲染图片路径缓冲区
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            //清空文档打图片路径缓冲区
            CommonVariables.gPrintFaxJobPath.clear();

            File officeImgFile = new File("/storage/emulated/0/PANTUM/Office");

            //删除PrintFaxJobFile文件夹的所有文件
            File jobFileFile = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            // The job folder is only emptied and recreated when it already exists; if it is
            // missing, nothing is created here.
            if (jobFileFile.exists()){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"删除PrintFaxJobFile文件夹");
                // deleteFile removes every file below the folder; the folder itself is removed
                // only if it was already empty when listed, so mkdir may find it still present,
                // and the exists check below reports success in both cases.
                deleteFile(jobFileFile);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"创建PrintFaxJobFile文件夹");
                jobFileFile.mkdir();
                if (jobFileFile.exists()){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"创建PrintFaxJobFile文件夹成功");
                }else{
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"创建PrintFaxJobFile文件夹失败");
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * Deletes a file, or recursively deletes the contents of a directory. A directory with entries
     * is emptied but not itself removed in the same call; an empty one, or one whose listing is
     * null, is deleted. Failures are logged and swallowed.
     */
    public void deleteFile(File file) {
        try {
            // Nothing to do for a path that does not exist.
            if (!file.exists())
                return;
            try {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] fs = file.listFiles();
                    if (null == fs || fs.length == 0) {
                        file.delete();
                    } else {
                        for (File f : fs)
                            deleteFile(f);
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
     * Shows the "file error" dialog; it is reached through HandlerNew message 2, posted when a
     * render ends with no pages.
     */
    private void ShowProgressDlgError(){
        try {
            //弹出“文档加载失败”提示框
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.print_FileError_Msg)).setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }


    /**
     * 按输入框内容搜索文档
     */
    private class searchFileThread extends Thread {
        /**
         * Runs a search with the text in the search box using mode 5 on the presenter; it only
         * searches if the view has been created and mEditText is set.
         */
        @Override
        public void run() {
            super.run();
            try {
                if (mEditText != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText!=null, 执行 搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
                    // The query is lower-cased here so matching does not depend on the case the
                    // user typed.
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
     * Handler消息处理
     */
    public HandlerNew handler = new HandlerNew();

    /**
     * 点击搜索图标搜索文档
     */
    private class getSearchResultThread extends Thread {
        /**
         * Started by a tap on the search icon; it searches on this worker thread and posts to
         * HandlerNew so dialogs and activities start on the handler's thread.
         */
        @Override
        public void run() {
            super.run();
            // An empty box posts message 3, which shows a search tip; any other text runs a mode-0
            // search and then posts message 4, which opens ActivitySearchDocumentListView.
            if(!mEditText.getText().toString().equals("")){
                mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 0);
                // Message 4 is posted only after the search call returns, so the result screen
                // opens after the presenter has run the search.
                handler.obtainMessage(4).sendToTarget();
            }else{
                handler.obtainMessage(3).sendToTarget();
            }
        }
    }
    /**
     * 搜索文档状态线程
     */
    private class searchResultThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls CommonVariables.gSearchFileStatus once a second and stops only when it reads
            // 3; message 1 falls into a case in HandlerNew that does nothing.
            boolean searchFileFinish = false;
            try {
                handler.obtainMessage(1).sendToTarget();
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            while (!searchFileFinish) {
                // Statuses 1, 2 and any other value except 3 wait a second and poll again, so the
                // thread keeps running until the status becomes 3.
                switch (CommonVariables.gSearchFileStatus) {
                    case 1:
                        try {
                            sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            sleep(1000);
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
                        // Status 3 ends the loop without a further sleep.
                        searchFileFinish = true;
                        break;
                    default:
                        try {
                            sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    //定义Handler接收消息后业务代码
    public class HandlerNew extends Handler {
        /**
         * Runs on the thread that created the handler, which is the one that constructed the
         * fragment. Messages 2, 3 and 4 show UI, so they must be posted here rather than run on
         * the worker threads that send them.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                // Message 2: the render ended with no pages, so the file error dialog is shown.
                case 2:
                    try {
                        ShowProgressDlgError();
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                    break;
                // Message 3: the search box was empty when the icon was tapped.
                case 3:
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(R.string.serach_tip);
                            builder.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
                // Message 4: the icon search has run, so the search result screen is started.
                case 4:
                        try {
                            Intent mainIntent_SearchDocuments = new Intent(getActivity(), ActivitySearchDocumentListView.class);
                            startActivity(mainIntent_SearchDocuments);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
                default://什么也不做
                    break;
            }
        }
    }

    /**
     * 监测取消渲染文档任务的标识, 标识置位后取消渲染
     */
    public class cancelJobReaderingThread extends Thread{
        /**
         * Started once the preview activity is launched; it polls cancelJobRendering once a second
         * and, when set, cancels the task and stops.
         */
        @Override
        public void run() {
            super.run();

            try {
                //线程继续运行的标识
                boolean cancelJobThreadFlag = true;

                // The first pass runs before any flag check, and after the stop decision the loop
                // still sleeps one more second before exiting.
                do{
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "进入cancelJobReaderingThread()线程..");
                    // The flag is static and set by jobCancel; a row tap clears it, so a new
                    // render starts with it false.
                    if(cancelJobRendering){
                        //取消渲染
                        if(ipsProgressTask != null){
                            // jobCancel nulls ipsProgressTask, so by the time the flag is seen the
                            // task may already be gone and this call is skipped.
                            ipsProgressTask.jobCancel();
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出cancelJobReaderingThread()线程...");
                        cancelJobThreadFlag = false;
                    }

                    Thread.sleep(1000);
                }while(cancelJobThreadFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DirectOffice SDK Begin...
     */
    //DirectOffice渲染Office文档的多线程处理
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
        /**
         * IPSProcess的实例对象
         */
        IPSProcess localProcess = null;
        /**
         * Settings given to the constructor and passed to IPSProcess before the job starts.
         */
        IPSSettings localSettings = null;

        /**
         * Prepares the render: makes sure the output folder exists, creates the IPSProcess on it,
         * applies the settings and registers this task for callbacks. If any step throws,
         * localProcess may be left null, and doInBackground then returns false without rendering.
         */
        DirectOfficeTask(IPSSettings ipsSettings) {
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                this.localSettings = ipsSettings;
                //设置 输出图片所在文件夹路径
                File outputPath = new File("/storage/emulated/0/PANTUM/Office");
                // mkdir creates only the last folder, so this succeeds only when the parent
                // folders already exist.
                if (!outputPath.exists()) {
                    outputPath.mkdir();
                }
                localProcess = new IPSProcess(outputPath.getAbsolutePath());
                //设置 渲染时所使用的参数
                localProcess.setSettings(this.localSettings);
                //设置 回调函数，从回调函数中获取相关渲染信息
                localProcess.setCallbackHandler(this);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            }catch (Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

        /**
         * 获取渲染时相关回调函数得到的参数，在这里可以获取渲染信息
         * 回调函数  processCallback(CallbackDescriptor cbd)
         * @param cbd
         */
        @Override
        public void processCallback(CallbackDescriptor cbd) {
            // Receives every event from IPSProcess and sorts it by cbd.type: type 5 records each
            // finished page and may launch the preview, while types 6, 7 and 8 release the
            // one-render flag. A null descriptor is logged and ignored.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" +cancelRendering);

                if (cbd != null) {
                    //注意：一定不要阻塞该回调函数
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:" + cbd.type + ", cdb:" + cbd.toString());
                    switch (cbd.type) {
                        //CALLBACK_SCAN_START
                        case 1:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_START");
                            break;

                        //CALLBACK_SCAN_PAGE_COMPLETE
                        case 2:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_PAGE_COMPLETE");
                            break;

                        //CALLBACK_SCAN_DONE
                        case 3:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_DONE");
                            break;

                        //CALLBACK_DOC_START
                        case 4:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_START");
                            break;

                        //CALLBACK_DOC_PAGE_COMPLETE: 记录渲染完文档对应文档页面的位图路径
                        case 5:
                            // Each finished page records its image path in both shared job lists;
                            // the preview and the print job read the same pages from them.
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:" + cbd.type + ", cdb:" + cbd.toString());

                                //记录上次的文件渲染状态
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:" + ipsRenderingTotalPages + "，最新已渲染总页数:" + cbd.pageNumber);

                                //获取已渲染总页数
                                ipsRenderingTotalPages = cbd.pageNumber;

                                // The field is only ever set to the literal "XLS" or null, and
                                // equal string literals are the same interned object, so this
                                // reference comparison matches exactly for Excel renders.
                                if (ipsRenderingFileType == "XLS"){
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");
                                    if(cbd.outputFileName != null){
                                        // Excel page paths are rebuilt from the first 34
                                        // characters of the library's file name followed by a
                                        // running index. With two entries already stored, the
                                        // preview list gets prefix + "2.png"; the job list below
                                        // is added after the preview one, so size() - 1 also gives
                                        // 2 and both lists name the same file.
                                        CommonVariables.gPrintFaxPreviewJobPath.add(cbd.outputFileName.toString().substring(0,34)+(CommonVariables.gPrintFaxPreviewJobPath.size())+ ".png");
                                        CommonVariables.gPrintFaxJobPath.add(cbd.outputFileName.toString().substring(0,34)+(CommonVariables.gPrintFaxPreviewJobPath.size() - 1)+ ".png");
                                    }
                                    // The sheet name is only logged; null becomes an empty string
                                    // so the log line never prints "null".
                                    String sheetName = "";
                                    if(cbd.sheetName != null){
                                        sheetName = cbd.sheetName;
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:" + sheetName);
                                }else{
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");
                                    if(cbd.outputFileName != null){

                                        // For non-Excel documents the library's output file name
                                        // is joined to the same output folder set in IPSSettings,
                                        // so both lists hold the full image path.
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/"+cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/"+cbd.outputFileName.toString());
                                    }
                                }

                                //循环遍历，打印出测试数据信息
                                for(int i = 0; i < CommonVariables.gPrintFaxPreviewJobPath.size(); i++){
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(i).toString());
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);


                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");
                                /**
                                 * 1.打印设置界面已关闭时, 退出当前渲染文档任务
                                 */
                                if(CommonVariables.isCloseActivitySetPrint){
                                    // Set when the loading dialog closed before a preview was
                                    // launched: the render is cancelled, and break leaves the
                                    // switch so this page does not launch a preview.
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    //取消渲染
                                    if(ipsProgressTask != null){
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_调用ipsProgressTask.jobCancel()");
                                        cancelRendering = true;
                                        ipsProgressTask.jobCancel();
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" +cancelRendering);
                                    //设置 “不关闭PrintFaxPreviewPanner界面”标识为false
                                    CommonVariables.isCloseActivitySetPrint = false;
                                    // The flag was reset above, so the next page callback is not
                                    // cancelled again by the same close.
                                    break;
                                }



                                /**
                                 * 2.已有渲染完成的页面且预览界面未启动时, 启动打印或传真预览界面
                                 */
                                if(CommonVariables.ActivitySetPrintRunning == false && CommonVariables.gPrintFaxPreviewJobPath.size() > 0){
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");

                                    // Rechecks the close flag up to five times; once a pass
                                    // cancels, the flag is reset, so later passes do nothing, but
                                    // cancelRendering stays true and blocks the launch below.
                                    for(int k = 0; k < 5; k++){
                                        if (CommonVariables.isCloseActivitySetPrint) {
                                            if(CommonVariables.gDialogShowState){

                                            }
                                        }

                                        if(CommonVariables.isCloseActivitySetPrint) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                            //取消渲染
                                            if (ipsProgressTask != null) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_调用ipsProgressTask.jobCancel()");
                                                cancelRendering = true;
                                                ipsProgressTask.jobCancel();
                                            }
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);
                                            //设置 “不关闭PrintFaxPreviewPanner界面”标识为false
                                            CommonVariables.isCloseActivitySetPrint = false;
                                        }
                                    }

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", cancelRendering:" +cancelRendering);
                                    // Both the close flag and the cancel flag must still be false;
                                    // a back press or a close in the meantime leaves the pages
                                    // recorded but starts no preview.
                                    if ((CommonVariables.isCloseActivitySetPrint == false) && (cancelRendering == false)) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");

                                        String printOrfaxActivity = null;
                                        //根据当前主菜单启动'打印'或'传真'预览界面
                                        if (CommonVariables.gCurrentMainMenu == 0) {
                                            // gCurrentMainMenu 0 opens the print screen and 2 the
                                            // fax screen, both told through isDoc that the pages
                                            // come from a document; any other value starts no
                                            // activity, while the steps below still run with
                                            // printOrfaxActivity null.
                                            printOrfaxActivity = "Print";
                                            Intent mainIntent = new Intent(getActivity(), ActivityFuncPrint.class);
                                            mainIntent.putExtra("isDoc",true);
                                            getActivity().startActivity(mainIntent);
                                        } else if (CommonVariables.gCurrentMainMenu == 2) {
                                            printOrfaxActivity = "Fax";
                                            Intent mainIntent = new Intent(getActivity(), ActivityFuncFax.class);
                                            mainIntent.putExtra("isDoc",true);
                                            getActivity().startActivity(mainIntent);
                                        }
                                        // Marks the preview as running so later pages skip this
                                        // block and dialogOpenOrCloseThread treats a dialog close
                                        // as normal.
                                        CommonVariables.ActivitySetPrintRunning = true;

                                        //取消渲染处理
                                        new cancelJobReaderingThread().start();

                                        //消息记录 文档名称, 文档路径, 最新加载时间
                                        myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                                        // A writable database is needed because the history row is
                                        // inserted now.
                                        mySQL = myCustomDBHelp.getWritableDatabase();
                                        // The history time is taken when the preview is launched,
                                        // not when the render began.
                                        mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                                        // Records which screen the document went to, with its
                                        // name, path and load time.
                                        myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, printOrfaxActivity, mDocumentName, mDocumentPath, mLatestTime);
                                        // Closing the helper closes the database obtained above as
                                        // well, so mySQL must not be used after this line.
                                        myCustomDBHelp.close();


                                        //关闭'文档加载进度'提示框
                                        progressDlg.dismiss();
                                    }
                                }
                            }catch (Exception e){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                e.printStackTrace();
                            }
                            break;

                        //CALLBACK_DOC_DONE: 文档渲染完成
                        case 6:
                            // The library reports the whole document rendered; clearing the
                            // one-render flag lets the next tap start a new render.
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cbd.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                            break;

                        //CALLBACK_FATAL_ERROR: 文档出错之后，错误信息
                        case 7:
                            // A fatal error clears the one-render flag so the list accepts taps
                            // again; the dialog is handled by onPostExecute if no pages were
                            // produced.
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                                //设置 文档是否启动渲染为false
                                CommonVariables.gIsStartUpFileRendering = false;

                                // A null error string is replaced with fixed text so the log line
                                // is still readable.
                                String errorString;
                                if (cbd.errorString != null) {
                                    errorString = cbd.errorString;
                                } else {
                                    errorString = "<error string is null; memory exhausted?>";
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" +errorString);
                                // Error number 6 only gets its own log line; every error number
                                // leads to the same handling.
                                switch (cbd.errorNumber) {
                                    //错误码为6: ERROR_INSTALLATION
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

                        //CALLBACK_CANCELED: 渲染任务被取消
                        case 8:
                            // The library confirms a cancel; clearing the flag here lets the next
                            // tap start a render.
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
                            CommonVariables.gIsStartUpFileRendering = false;
                            break;

                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)default");
                            break;
                    }
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            }catch (Exception e){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }

        /**
         * Only logs; the progress dialog is already shown by the row tap before execute.
         */
        @Override
        protected void onPreExecute() {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        /**
         * Runs the library job on the background thread; true means startJob returned without
         * throwing, false means there was no process or it threw. The paths argument is not read.
         */
        @Override
        protected Boolean doInBackground(String... paths) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                if(localProcess != null){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");
                    // Pages arrive through processCallback; onPostExecute runs only after this
                    // call returns.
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

        //取消任务
        private boolean jobCancel()
        {
            // Stops the render: sets the static flag so the watcher thread exits, cancels the
            // AsyncTask and the library job, and drops both references. Returns true only when
            // both the task field and localProcess were still set; a second call finds them null
            // and returns false.
            boolean cancelResult = false;
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

                //设置 “不关闭PrintFaxPreviewPanner界面”标识为false
                CommonVariables.isCloseActivitySetPrint = false;
                //设置 取消渲染文档任务标识为true
                cancelJobRendering = true;

                // ipsProgressTask is the outer field, normally this same task; clearing it is what
                // lets the null checks elsewhere skip cancels once a task is finished.
                if(ipsProgressTask != null){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");
                    // onCancelled is called directly here; cancel(true) then marks the task
                    // cancelled and interrupts its thread, and a cancelled AsyncTask gets
                    // onCancelled instead of onPostExecute.
                    ipsProgressTask.onCancelled();
                    ipsProgressTask.cancel(true);
                    ipsProgressTask = null;

                    if(localProcess != null){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, cancelRendering:" + cancelRendering);
                        // Asks the library to stop the job and drops the reference, so this task
                        // cannot start or cancel it again.
                        localProcess.cancelJob();
                        localProcess = null;
                        cancelRendering = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess == null, cancelRendering:" + cancelRendering);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                        return true;
                    }

                }
            }catch (Exception e){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            return cancelResult;
        }

        //渲染任务结束后的处理
        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread after doInBackground returns, unless the task was cancelled.
            // If pages were produced the preview already has them and only cleanup runs; otherwise
            // the error dialog is shown.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", ipsRenderingTotalPages:" + ipsRenderingTotalPages);
                // Any recorded page counts as success, even when fewer pages were stored than the
                // library reported.
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");

                    if(CommonVariables.gPrintFaxPreviewJobPath.size() != ipsRenderingTotalPages){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                    }

                    //取消渲染
                    jobCancel();
                    // jobCancel here ends the finished task's library job and clears
                    // ipsProgressTask, so the next tap starts from a clean state.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                }else{
                    //更新界面
                    try {
                        // With no pages, the loading dialog is closed, the render is released, the
                        // one-render flag is reset and message 2 shows the error dialog on the
                        // handler's thread.
                        progressDlg.dismiss();

                        //取消渲染
                        jobCancel();

                        //设置 文档是否启动渲染为false
                        CommonVariables.gIsStartUpFileRendering = false;

                        //通过handler发消息弹出“文档加载失败”提示框
                        handler.sendEmptyMessage(2);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                    } catch (Exception e) {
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
     * DirectOffice SDK End...
     */


    /**
     * 监测“文档加载进度”提示框状态, 提示框关闭后设置打印设置界面的关闭标识
     */
    public class dialogOpenOrCloseThread extends Thread {
        /**
         * Watches the loading dialog in a tight loop with no sleep while gDialogShowState is true;
         * when the dialog closes it decides whether the next page callback should cancel the
         * render.
         */
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程开启, Begin...");

                // do-while, so one pass is made even if gDialogShowState is already false when the
                // thread starts.
                do {
                    if(!progressDlg.isShowing()){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档加载进度提示框状态(ture->打开, false->关闭)，progressDlg.isShowing:" + progressDlg.isShowing());

                        // Closed before any preview was launched means the user left during
                        // loading, so the close flag is set and the next page callback cancels the
                        // render.
                        if(CommonVariables.ActivitySetPrintRunning == false){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:false");

                            CommonVariables.isCloseActivitySetPrint = true;
                        }else if(CommonVariables.ActivitySetPrintRunning == true){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:true");
                            // Closed after the preview was launched is the normal case, so the
                            // close flag is cleared and rendering continues.
                            CommonVariables.isCloseActivitySetPrint = false;
                        }
                        //设置 在加载文档 文档加载进度提示框存在的标识为false
                        CommonVariables.gDialogShowState = false;
                    }
                } while (CommonVariables.gDialogShowState);
                // Reached once gDialogShowState is false, set just above or elsewhere, such as by
                // the back key handler.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程结束, End...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }
}
