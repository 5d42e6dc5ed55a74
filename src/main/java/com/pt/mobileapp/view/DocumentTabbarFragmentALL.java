/*
 * Shows every scanned office document in one list and renders a tapped Word, PowerPoint or Excel
 * file into per-page images for printing or faxing. The five global file lists in CommonVariables
 * are merged into rows with an icon and a name. A tap fills IPSSettings and starts a
 * DirectOfficeTask. That task runs the IPS renderer off the UI thread, and the renderer reports
 * back through processCallback. Each finished page is appended to the shared preview and job path
 * lists, and the first page opens the print or fax screen. The global flag gIsStartUpFileRendering
 * is set on a tap and cleared on completion or cancel, so only one render runs at a time.
 */
package com.pt.mobileapp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.documentpresenter.DocumentPresenter;
import com.pt.mobileapp.presenter.documentpresenter.FolderItem;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.qualcomm.OfficeRenderer.ips.IPSProcess;
import com.qualcomm.OfficeRenderer.sdkapi.CallbackDescriptor;
import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity must implement OnFragmentInteractionListener, or attaching throws. The
 * rendering state kept in the fields below is shared with the inner task, which reads and writes
 * it directly.
 */
public class DocumentTabbarFragmentALL extends Fragment {

    private Context mContext = null;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the attached host while the fragment is attached; it is set in onAttach and cleared in
     * onDetach, so callers must expect null outside that window.
     */
    private OnFragmentInteractionListener mListener;

    //IPS文件渲染
    private DirectOfficeTask ipsProgressTask = null;
    /**
     * The most recent page number reported by the renderer's page-complete callback, not a running
     * count; onPostExecute compares it with the number of preview paths collected.
     */
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet = 0;
    private String oldSheet = null;
    private String ipsRenderingFileType = null;
    /**
     * Reset to false on each tap and set to true by jobCancel; inside this class it is only
     * written to the log.
     */
    private boolean cancelRendering = false;

    //非打印状态下ListView显示的列表内容
    private List<Map<String,Object>> mListViewDataList;
    //非打印状态下ListView
    private ListView mListView;
    //非打印状态下ListView适配器
    private SimpleAdapter mListViewAdapter;
    private static int folderCount = 0;
    private ArrayList<FolderItem> lvData;

    /**
     * Passes both strings through the arguments Bundle rather than the constructor, because
     * Android rebuilds fragments with the no-argument constructor and restores only the arguments.
     */
    public static DocumentTabbarFragmentALL newInstance(String param1, String param2) {
        DocumentTabbarFragmentALL fragment = new DocumentTabbarFragmentALL();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are absent when the fragment was built without newInstance, and the two
        // params then stay null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Marks document printing as the active source and clears the album, web page and camera
        // flags. It also releases the global render lock, so a tap in this list can start a new
        // render.
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true;
        CommonVariables.gIsStartUpFileRendering = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_document_tabbar_fragment_pdf, container, false);
        // Builds and binds the list before the view is returned, so the rows are ready the first
        // time the fragment is shown.
        _onCreateViewInitListView(fragmentView);
        return fragmentView;
    }

    /**
     * Any exception while building the list, for example a null global file list passed to addAll,
     * is caught by the outer catch, which only prints it. The ListView is then left without an
     * adapter or click listener.
     */
    private void _onCreateViewInitListView(View v){
        try {
            mListView = (ListView) v.findViewById(R.id.tabbar_document_pdf);
            //初始化：非打印状态下ListView显示的列表内容
            mListViewDataList = new ArrayList<>();
            //等待扫描出ALL文档
            if (CommonVariables.gDOCFileList == null)
                DocumentPresenter.publishEmptyListsIfNone();
            // The index order here is what the icon branch below relies on: 0 Word, 1 PowerPoint,
            // 2 Excel, 3 PDF and 4 text, which also serves as the fallback.
            int[] iconIDs = {
                    R.mipmap.type_word,
                    R.mipmap.type_ppt,
                    R.mipmap.type_xls,
                    R.mipmap.type_pdf,
                    R.mipmap.type_txt,
            };
            List<Map<String, ?>> Lmfiles = new ArrayList<>();
            // The combined order is DOC, PDF, PPT, XLS, TXT and decides the row order. The icon
            // does not depend on which list a file came from.
            Lmfiles.addAll(CommonVariables.gDOCFileList);
            Lmfiles.addAll(CommonVariables.gPDFFileList);
            Lmfiles.addAll(CommonVariables.gPPTFileList);
            Lmfiles.addAll(CommonVariables.gXLSFileList);
            Lmfiles.addAll(CommonVariables.gTXTFileList);

            // Every entry is turned into a row. Each row keeps the path under "DocumentPath", but
            // only the icon and name are bound to views.
            for (int i = 0; i < Lmfiles.size(); i++) {
                // Each entry is assumed to hold a String under "fileName". A missing name makes
                // contains throw, and the whole list then falls into the outer catch.
                Map<String, Object> map = new HashMap<String, Object>();
                // The match is a case-sensitive substring, so ".docx", ".pptx" and ".xlsx" pick
                // the same icons as their short forms. "Report.DOCX" matches none of them and gets
                // the text icon. "a.doc.pdf" gets the Word icon because the first test wins.
                if (((String) Lmfiles.get(i).get("fileName")).contains(".doc")) {
                    map.put("DocumentIcon", iconIDs[0]);
                } else if (((String) Lmfiles.get(i).get("fileName")).contains(".ppt")) {
                    map.put("DocumentIcon", iconIDs[1]);
                } else if (((String) Lmfiles.get(i).get("fileName")).contains(".xls")) {
                    map.put("DocumentIcon", iconIDs[2]);
                } else if (((String) Lmfiles.get(i).get("fileName")).contains(".pdf")) {
                    map.put("DocumentIcon", iconIDs[3]);
                } else {
                    map.put("DocumentIcon", iconIDs[4]);
                }
                map.put("DocumentName", Lmfiles.get(i).get("fileName"));
                map.put("DocumentPath", Lmfiles.get(i).get("filePath"));
                mListViewDataList.add(map);
            }

            String[] from = new String[]{"DocumentIcon", "DocumentName"};
            int[] to = new int[]{R.id.icon_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document};
            // SimpleAdapter keeps a reference to mListViewDataList, so the rows shown are the ones
            // built above. Later changes to the global lists do not appear until the view is
            // created again.
            mListViewAdapter = new SimpleAdapter(v.getContext(), mListViewDataList, R.layout.document_content_list_item, from, to);
            mListView.setAdapter(mListViewAdapter);

            //给ListView中的每个子Item设置点击侦听
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The adapter returns the same Map built above, so both the name and the
                        // path are available even though only the name is shown.
                        Map<String, Object> m = (Map<String, Object>) parent.getAdapter().getItem(position);
                        // The name is lower-cased only for the extension test, so "SALES.XLSX" is
                        // accepted here even though the icon step treated it as text.
                        String name = ((String) m.get("DocumentName")).toLowerCase();
                        // Only Word, PowerPoint and Excel documents are rendered here; this
                        // fragment holds no renderer for PDF or text files.
                        if (CommonVariables.gIsStartUpFileRendering == false && (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".ppt") || name.endsWith(".pptx"))) {
                            // The lock is taken before the task starts. A second tap during a
                            // render fails the check above and does nothing until case 6 or
                            // jobCancel clears it.
                            CommonVariables.gIsStartUpFileRendering = true;
                            CommonVariables.gDocumentName = (String) m.get("DocumentName");
                            CommonVariables.gDocumentPath = (String) m.get("DocumentPath");
                            // The preview paths, preview bitmaps and job paths from the previous
                            // document are cleared first, because page-complete callbacks only
                            // append to these lists.
                            CommonVariables.gPrintFaxPreviewJobPath.clear();
                            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                            CommonVariables.gPrintFaxJobPath.clear();
                            cancelRendering = false;
                            CommonVariables.isCloseActivitySetPrint = false;
                            CommonVariables.gIsSupportHighQuality = true;

                            // The output folder set here must match the prefix that
                            // processCallback adds to each output file name. If the two differ,
                            // the collected paths point nowhere.
                            IPSSettings ipsSetting = new IPSSettings();
                            ipsSetting.inputFilePath = CommonVariables.gDocumentPath;
                            ipsSetting.colorMode = 0;
                            ipsSetting.resolution = 300;
                            ipsSetting.doScanMode = 1;
                            ipsSetting.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                            ipsSetting.outputFileFormat = 0;
                            ipsSetting.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                            ipsSetting.isFilePerPage = true;
                            ipsSetting.useDraftMode = false;
                            // Only Excel files render every sheet. Example: "budget.xlsx" sets
                            // selectAllSheets to true and the file type to "XLS", while
                            // "notes.docx" sets false and null.
                            ipsSetting.selectAllSheets = name.endsWith(".xls") || name.endsWith(".xlsx");
                            // This value decides which branch of the page-complete callback runs.
                            // Both branches add the same paths, and only the Excel branch also
                            // logs the sheet name.
                            ipsRenderingFileType = ipsSetting.selectAllSheets ? "XLS" : null;
                            // The task is stored in a fragment field so that jobCancel can find
                            // and cancel it later. The execute call passes no arguments, and
                            // doInBackground ignores them.
                            ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(ipsSetting).execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            });
        }catch (Exception e){
            // Errors from building the list are only printed; the view that was inflated is still
            // returned to the caller.
            e.printStackTrace();
        }

    }

    /**
     * Forwards the URI to the host only while it is attached. When mListener is null the call is
     * dropped without any error.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check fails fast when the host does not implement the callback interface, so later
        // code can call mListener without a type check.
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
        // The host reference is cleared so that the fragment does not keep a detached activity
        // alive.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Clears both preview lists and rebuilds the job file folder. The folder is deleted and made
     * again only if it already exists; when it is absent nothing is created.
     */
    private void resetTempFolder(){

        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            File officeTempFolder = new File("/storage/emulated/0/PANTUM/Office");
            //删除文件夹下的缓存文件
            File PFJFFile = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            if (PFJFFile.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(PFJFFile);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                // mkdir makes a single level, and the result is checked only through exists(),
                // which is then logged as success or failure.
                PFJFFile.mkdir();
                if (PFJFFile.exists()) {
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

    //删除指定文件夹下所有文件
    //原理：迭代+递归
    public void deleteFile(File file) {
        try {
            // A path that does not exist returns at once, so calling this twice, or on a folder
            // that was never made, is harmless.
            if (!file.exists())
                return;
            try {
                if (file.isFile()) {
                    file.delete();
                    return;
                }
                if (file.isDirectory()) {
                    File[] childFiles = file.listFiles();
                    // listFiles returns null when the directory cannot be read. That case and an
                    // empty folder are both handled by deleting the folder itself.
                    if (childFiles == null || childFiles.length == 0) {
                        file.delete();
                        return;
                    }
                    // Each child is visited recursively. A folder that had children when it was
                    // listed is not deleted again after them, so afterwards it remains, possibly
                    // empty.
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

    //初始化IPS文件渲染异步任务类
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {

        /**
         * Wraps one render job. The constructor sets up the renderer, doInBackground runs it, and
         * the renderer reports progress to processCallback because this task is registered as its
         * callback handler.
         */
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

        /**
         * Any failure during setup is swallowed and leaves localProcess null. doInBackground then
         * returns false without rendering, and onPostExecute still calls jobCancel, which releases
         * the global render lock.
         */
        DirectOfficeTask(IPSSettings settings){
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                localSettings = settings;
                // mkdir creates only the last folder; if a parent is missing it fails, and
                // IPSProcess is then given a folder that does not exist. The page-complete
                // callback builds the page paths from this same folder.
                File dstPath = new File("/storage/emulated/0/PANTUM/Office");
                if (!dstPath.exists()) {
                    dstPath.mkdir();
                }
                // The renderer is built with the output folder first. Settings and the callback
                // handler are then attached before startJob, so the job begins with both in place.
                localProcess = new IPSProcess(dstPath.getAbsolutePath()); // API call
                localProcess.setSettings(localSettings); // API call
                localProcess.setCallbackHandler(this); // API call
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }

        @Override
        public void processCallback(CallbackDescriptor cbd) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);
                // A null descriptor skips the switch and only logs, so none of the shared state
                // changes.
                if (cbd != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:" + cbd.type + ", cdb:" + cbd.toString());
                    // The type codes are handled as the log labels name them. Only page-complete
                    // (5) and document-done (6) change state; the others only log.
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
                                String sheetName = "";
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:" + cbd.type + ", cdb:" + cbd.toString());
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:" + ipsRenderingTotalPages + "，最新已渲染总页数:" + cbd.pageNumber);
                                // This is overwritten on each page, not summed. After pages 1, 2
                                // and 3 it holds 3, the last reported number.
                                ipsRenderingTotalPages = cbd.pageNumber; //最新已渲染总页数
                                // This compares against the same literal that the click handler
                                // assigns, so the branch is taken only for renders started as
                                // Excel files.
                                if (ipsRenderingFileType == "XLS") {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");
                                    // A page with no output name adds nothing to either list, so
                                    // the list size can fall behind the reported page number.
                                    if (cbd.outputFileName != null) {
                                        // Each sheet's page is the output folder joined with the
                                        // renderer's output name, added to both lists.
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }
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
                                // The full path list is written to the log on every page, so for
                                // an n-page document the log grows with each page.
                                for (int k = 0; k < CommonVariables.gPrintFaxPreviewJobPath.size(); k++) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(k).toString());
                                }
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");
                                // A true flag means the print screen was closed during rendering.
                                // The job is then cancelled and the flag reset, and no screen is
                                // opened for this page.
                                if (CommonVariables.isCloseActivitySetPrint == true) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    if (ipsProgressTask != null) {
                                        ipsProgressTask.jobCancel();
                                    }
                                    //将标志恢复至默认：false
                                    CommonVariables.isCloseActivitySetPrint = false;
                                } else if (CommonVariables.ActivitySetPrintRunning == false) {
                                    // Opens the print or fax screen as soon as the first page path
                                    // exists, and later pages keep appending to the same shared
                                    // lists. ActivitySetPrintRunning stops a second launch for the
                                    // same render.
                                    if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                                        // Menu value 0 opens the print screen and value 2 opens
                                        // the fax screen. Both get the "isDoc" extra. Any other
                                        // value opens nothing, yet the running flag below is still
                                        // set.
                                        if (CommonVariables.gCurrentMainMenu == 0) {
                                            FragmentActivity activity = getActivity();
                                            Intent intent = new Intent(activity, ActivityFuncPrint.class);
                                            intent.putExtra("isDoc", true);
                                            getActivity().startActivity(intent);
                                        } else if (CommonVariables.gCurrentMainMenu == 2) {
                                            FragmentActivity activity = getActivity();
                                            Intent intent = new Intent(activity, ActivityFuncFax.class);
                                            intent.putExtra("isDoc", true);
                                            getActivity().startActivity(intent);
                                        }
                                        // This is set after either launch, and also when neither
                                        // launch matched, which blocks further launches until
                                        // other code clears it.
                                        CommonVariables.ActivitySetPrintRunning = true;
                                    }
                                }
                            }catch (Exception e){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            // The render lock is released here when the document finishes, so the
                            // next tap in the list can start a new render.
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cbd.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                            break;
                        case 7:
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                                // When the renderer gives no error text, this fixed message is
                                // logged instead, so the log line never shows a null.
                                String errortStr = "<error string is null; memory exhausted?>";
                                if (cbd.errorString != null)
                                    errortStr = cbd.errorString;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" + errortStr);
                                // Error number 6 is logged under the ERROR_INSTALLATION label and
                                // every other number under default; neither path changes any
                                // state.
                                if (cbd.errorNumber == 6) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            }
                            break;
                        case 8:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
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

        @Override
        protected void onPreExecute() {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                // When setup failed, localProcess is null, this block is skipped and false is
                // returned. That result is passed to onPostExecute but not checked there.
                if (localProcess != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");
                    localProcess.startJob();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-true)End...");
                    // True only means that startJob returned without throwing. Per-page results
                    // come only through processCallback.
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
         * Returns true only when both the fragment's stored task and this task's renderer were
         * still present and were cancelled. A second call finds ipsProgressTask null and returns
         * false.
         */
        private boolean jobCancel() {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                // Both global flags are reset before the null checks, so a call always releases
                // the render lock, even when there is nothing left to cancel.
                CommonVariables.isCloseActivitySetPrint = false;
                CommonVariables.gIsStartUpFileRendering = false;
                // The task is read from the fragment field, not from this instance. While the
                // render lock holds, that field is this same task.
                if (ipsProgressTask != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");
                    // The two calls run onCancelled directly and then ask AsyncTask to cancel with
                    // interruption. The field is set to null next, so later callbacks skip this
                    // block.
                    ipsProgressTask.onCancelled();
                    ipsProgressTask.cancel(true);
                    ipsProgressTask = null;
                    // The renderer is cancelled and its reference dropped, so startJob cannot be
                    // run again from this task.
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

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ", ipsRenderingTotalPages:" + ipsRenderingTotalPages);
                // Both branches end in jobCancel. The page count decides only which log lines are
                // written.
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");
                    // A mismatch, for example two preview paths against a last page number of 3,
                    // is only logged; the collected paths are kept as they are.
                    if (CommonVariables.gPrintFaxPreviewJobPath.size() != ipsRenderingTotalPages) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                    }
                    // Runs after every finished job, successful or not. It releases the render
                    // lock and the renderer, leaving the collected page paths in place for the
                    // print screen.
                    jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                } else {
                    try {
                        jobCancel();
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
}
