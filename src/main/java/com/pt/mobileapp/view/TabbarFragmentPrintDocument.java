/*
 * Runs the document-printing tab: a grid of five document types with live file counts, a search
 * box, and two entries that re-render the most recent history file for preview. onCreate starts a
 * device-wide search thread and a polling thread. Every second the polling thread posts message 1
 * to HandlerNew, which rewrites the grid counts from the static CommonVariables file lists. A
 * recent-entry tap builds IPSSettings and starts DirectOfficeTask, whose SDK callback fills the
 * shared preview path list, opens the print or fax screen and writes a history row. Much of the
 * state is shared through static CommonVariables fields, the single progress dialog and the
 * ipsProgressTask field, which jobCancel clears.
 */
package com.pt.mobileapp.view;

import android.app.AlertDialog;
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
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.documentpresenter.DocumentPresenter;
import com.pt.mobileapp.presenter.log.PrintLogCat;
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
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws; the worker
 * threads reach the UI only through the handler field.
 */
public class TabbarFragmentPrintDocument extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String TAG = TabbarFragmentPrintDocument.class.getSimpleName();
    private TextView recentDocumentText=null;
    private TextView openRecentText=null;
    private TextView moreText=null;
    private ImageView iv1=null;
    private LinearLayout mainLayout = null;
    private ProgressDialog progressDlg = null;
    /**
     * Stays null, so the progress dialog is given no cancel message when it is dismissed by a
     * cancel.
     */
    private Message msgCancelGenBitmap = null;
    private Context mContext = null;
    private DirectOfficeTask ipsProgressTask = null;
    /**
     * Holds the page number from the latest page-complete callback; it is overwritten, not summed,
     * and onPostExecute compares it with the preview list size only to log a mismatch.
     */
    private int ipsRenderingTotalPages = 0;
    private int ipsRenderingTotalPages_PreSheet = 0;
    private String oldSheet = null;
    /**
     * Either null or the literal "XLS". It is reset to null on each recent-entry tap and set only
     * when the chosen file ends in .xls or .xlsx.
     */
    private String ipsRenderingFileType = null;
    /**
     * Reset to false on each recent-entry tap and set to true by jobCancel once the SDK job is
     * cancelled; in this class it is otherwise only logged from the callback.
     */
    private boolean cancelRendering = false;
    /**
     * Timestamp pattern for history rows: year, month and day joined by colons, a dash, then
     * 24-hour time joined by colons.
     */
    public DateFormat formatter = new SimpleDateFormat( "yyyy:MM:dd-HH:mm:ss" );
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;
    /**
     * Name and path of the history entry being rendered; the page-complete callback writes both
     * into the history table.
     */
    String mDocumentName = null;
    String mDocumentPath = null;
    String mLatestTime = null;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private List<Map<String, Object>> mGridViewDataList;
    private SimpleAdapter mGridViewAdapter;
    private GridView mGridView;
    private ImageView mImageView;
    // presenter
    private DocumentPresenter mDocumentPresenter;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the fragment, and every message posted by the worker threads below runs on that
     * thread.
     */
    public HandlerNew handler = new HandlerNew();
    // View
    private EditText mEditText;
    /**
     * Cached compound drawables of the search box; index 2 is the right-hand drawable, which the
     * touch listener checks.
     */
    private Drawable[] drawables = null;
    private Drawable drawableRight = null;
    private View.OnClickListener mOnClickLisnter;

    public TabbarFragmentPrintDocument() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabbarFragmentPrintDocument.
     */
    public static TabbarFragmentPrintDocument newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields so that the framework can restore them
        // when it recreates the fragment; onCreate reads them back.
        TabbarFragmentPrintDocument fragment = new TabbarFragmentPrintDocument();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when built through the empty constructor, both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Marks document printing as the active start-up mode and clears the album, web page and
        // camera modes, which are shared static flags.
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true;
        // The presenter must exist before the search threads below start, because both call into
        // it.
        mDocumentPresenter = new DocumentPresenter();
        //initial
        new searchFileThread().start();
        // The search thread started above runs the presenter's full document search, while this
        // thread polls CommonVariables.gSearchFileStatus and posts message 1 each second to
        // refresh the counts. Its first message can arrive before onCreateView has built the grid;
        // setNumberOfDocumentType then fails on the null list inside its own try block, and the
        // next poll catches up.
        new searchResultThread().start();

        // One dialog is created per fragment and reused by both recent-entry handlers and the
        // render task, which show and dismiss it.
        progressDlg = new ProgressDialog(getActivity());
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));
        try {
            // Clears the preview lists and recreates the job-file folder so that images from an
            // earlier session are not mixed into a new preview.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call" + " " + "resetTempFolder()" + " " +"删除所生成的临时图片");
            //删除所生成的临时图片
            resetTempFolder();
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tabbar_fragment_print_document, container, false);
        // The three recent-entry texts start INVISIBLE and are not made visible anywhere in this
        // class.
        recentDocumentText = view.findViewById(R.id.tv11);
        openRecentText = view.findViewById(R.id.tv12);
        moreText = view.findViewById(R.id.tv13);
        iv1 = view.findViewById(R.id.iv1);
        recentDocumentText.setVisibility(View.INVISIBLE);
        openRecentText.setVisibility(View.INVISIBLE);
        moreText.setVisibility(View.INVISIBLE);
        // Re-renders the first history entry. If gHistoryPrintFileList is empty, get(0) throws
        // before the dialog is shown, and the outer catch only logs it.
        recentDocumentText.setOnClickListener(new View.OnClickListener() {
            // 该按钮函数功能为选择'Office文档'
            @Override
            public void onClick(View view) {
                try{
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter..." );
                    mDocumentName = CommonVariables.gHistoryPrintFileList.get(0).get("fileName");
                    mDocumentPath = CommonVariables.gHistoryPrintFileList.get(0).get("filePath");
                    // Both preview lists are cleared before rendering, because the callback
                    // appends one path per finished page and uses the list size to number XLS
                    // pages from 0.
                    CommonVariables.gPrintFaxPreviewJobPath.clear();
                    CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                    progressDlg.setCancelMessage(msgCancelGenBitmap);
                    progressDlg.setCanceledOnTouchOutside(false);
                    // The dialog is shown before the file type is checked; any type other than
                    // doc, docx, xls, xlsx, ppt or pptx reaches the else branch and is dismissed
                    // at once.
                    progressDlg.show();
                    cancelRendering  = false;
                    // Resets the shared preview position so that the preview screen starts from
                    // its default page.
                    CommonVariables.currentPrivewFilePosition = -1;
                    ipsRenderingFileType = null;
                    CommonVariables.isCloseActivitySetPrint = false;

                    // 如果选择的文档是doc/docx/xls/xlsx/ppt/pptx
                    if (mDocumentName.toLowerCase().endsWith(".doc") ||
                            mDocumentName.toLowerCase().endsWith(".docx") ||
                            mDocumentName.toLowerCase().endsWith(".xls") ||
                            mDocumentName.toLowerCase().endsWith(".xlsx") ||
                            mDocumentName.toLowerCase().endsWith(".ppt") ||
                            mDocumentName.toLowerCase().endsWith(".pptx")) {
                        // Counts Office renders started from this screen; the shared counter is
                        // only incremented here.
                        ++CommonVariables.RunningCount_ActivityTxtDisplay;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档'" + " " + "Begin...");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);
                        // A fresh IPSSettings is built for each tap with a fixed output folder,
                        // 300 resolution and one output file per page, so the callback receives
                        // one file name per rendered page.
                        IPSSettings settings = new IPSSettings();
                        settings.inputFilePath = mDocumentPath;
                        settings.colorMode = 0;
                        settings.resolution = 300;
                        settings.doScanMode = 1;
                        settings.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                        settings.outputFileFormat = 0;
                        // The SDK resources are expected under a "do" subfolder of
                        // MainActivity.mResourcesDir.
                        settings.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                        settings.isFilePerPage = true;
                        settings.useDraftMode = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + settings.inputFilePath);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + settings.outputFileDirectory);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + settings.resourcesDirectory);
                        //如果选择的是XLS文档，一次性全部生成
                        if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                            // Spreadsheets render all sheets in one job, and the "XLS" marker
                            // switches the callback to its renumbered path naming.
                            settings.selectAllSheets = true;
                            ipsRenderingFileType = "XLS";
                        }

                        // 开启AsyncTask线程
                        try {
                            CommonVariables.isCloseActivitySetPrint = false;
                            // execute() returns the task itself, so the cast is what keeps the
                            // reference in ipsProgressTask. jobCancel and the close-screen check
                            // in the callback cancel through this field.
                            ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(settings).execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档'" + " " + "End...");
                    } else {
                        // No render is started for other file types, so the dialog shown above is
                        // closed here.
                        progressDlg.dismiss();
                    }
                }catch (Exception ex){
                    // Any failure, including an empty history list or a null file name, is only
                    // logged and leaves the screen as it was.
                    ex.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                }
            }
        });
        // Same flow as the recentDocumentText handler: first history entry, cleared preview lists,
        // settings and a new DirectOfficeTask.
        openRecentText.setOnClickListener(new View.OnClickListener() {
            //该按钮函数功能为选择'Office文档'
            @Override
            public void onClick(View view) {
                try{
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter..." );
                    mDocumentName = CommonVariables.gHistoryPrintFileList.get(0).get("fileName");
                    mDocumentPath = CommonVariables.gHistoryPrintFileList.get(0).get("filePath");
                    CommonVariables.gPrintFaxPreviewJobPath.clear();
                    CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                    progressDlg.setCancelMessage(msgCancelGenBitmap);
                    progressDlg.setCanceledOnTouchOutside(false);
                    progressDlg.show();
                    cancelRendering  = false;
                    //当前预览文件位置置为-1
                    CommonVariables.currentPrivewFilePosition = -1;
                    ipsRenderingFileType = null;
                    CommonVariables.isCloseActivitySetPrint = false;
                    // 如果选择的文档是doc/docx/xls/xlsx/ppt/pptx
                    if (mDocumentName.toLowerCase().endsWith(".doc") ||
                            mDocumentName.toLowerCase().endsWith(".docx") ||
                            mDocumentName.toLowerCase().endsWith(".xls") ||
                            mDocumentName.toLowerCase().endsWith(".xlsx") ||
                            mDocumentName.toLowerCase().endsWith(".ppt") ||
                            mDocumentName.toLowerCase().endsWith(".pptx")) {
                        ++CommonVariables.RunningCount_ActivityTxtDisplay;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档'" + " " + "Begin...");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "RunningCount_ActivityTxtDisplay:" + CommonVariables.RunningCount_ActivityTxtDisplay);
                        IPSSettings settings = new IPSSettings();
                        settings.inputFilePath = mDocumentPath;
                        settings.colorMode = 0;
                        settings.resolution = 300;
                        settings.doScanMode = 1;
                        settings.outputFileDirectory = "/storage/emulated/0/PANTUM/Office";
                        settings.outputFileFormat = 0;
                        settings.resourcesDirectory = MainActivity.mResourcesDir + File.separator + "do";
                        settings.isFilePerPage = true;
                        settings.useDraftMode = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "inputFilePath:" + settings.inputFilePath);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "outputFileDirectory:" + settings.outputFileDirectory);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "resourcesDirectory:" + settings.resourcesDirectory);
                        //如果选择的是XLS文档，一次性全部生成
                        if (mDocumentName.toLowerCase().endsWith(".xls") || mDocumentName.toLowerCase().endsWith(".xlsx")) {
                            settings.selectAllSheets = true;
                            ipsRenderingFileType = "XLS";
                        }

                        // 开启AsyncTask线程
                        try {
                            CommonVariables.isCloseActivitySetPrint = false;
                            ipsProgressTask = (DirectOfficeTask) new DirectOfficeTask(settings).execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'Office文档'" + " " + "End...");
                    } else {
                        progressDlg.dismiss();
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                }
            }
        });
        // The more text and iv1 have empty click handlers; iv1 is used only as a focus target by
        // the search box listener.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The search box must be set up before the grid, but both need the inflated view; the grid
        // list also has to exist before message 1 can update counts.
        _onCreateViewInitEditText(view);
        _onCreateViewInitGridView(view);

        // Posts message 5 to the handler after a one-second delay.
        new SetCountThread().start();
        return view;
    }
    @Override
    public void onResume(){
        super.onResume();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Exit...");
    }
    @Override
    public void onStart(){
        super.onStart();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Exit...");
    }
    /**
     * Sets up the search box so that a tap on its right-hand icon starts a search.
     */
    private void _onCreateViewInitEditText(View view) {
        //init EditText
        mEditText = view.findViewById(R.id.search_et);
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right drawable. The layout must give search_et a right drawable, or getBounds below
        // throws.
        drawables = mEditText.getCompoundDrawables();
        drawableRight = drawables[2];
        //缩小右侧图标的显示范围

        Rect result = drawableRight.getBounds();
        // Shrinks the icon to the middle 60 percent of its bounds; bounds of 0,0,100,100 become
        // 20,20,80,80.
        Rect rect = new Rect((int) (result.right * 0.2),
                (int) (result.bottom * 0.2),
                (int) (result.right * 0.8),
                (int) (result.bottom * 0.8));
        drawableRight.setBounds(rect);
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int DRAWABLE_RIGHT = 2;
                // Only the finger-up event is tested, so a press followed by a release on the icon
                // triggers one search.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
                    if (drawableRight != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
                        // The hit area starts at the view width minus right padding minus the
                        // icon's intrinsic width. With width 600, padding 20 and an intrinsic
                        // width of 60, a touch is on the icon when x exceeds 520; the shrunk
                        // bounds do not narrow this area.
                        int leftEdgeOfRightDrawable = mEditText.getWidth()
                                - mEditText.getPaddingRight()
                                - mEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getIntrinsicWidth();
                        if (motionEvent.getX() > leftEdgeOfRightDrawable) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索线程");
                            // Making iv1 focusable in touch mode lets it take focus away from the
                            // search box.
                            iv1.setFocusable(true);
                            iv1.setFocusableInTouchMode(true);
                            // The search runs on its own thread and reports back through handler
                            // messages 6 or 3.
                            new getSearchResultThread().start();
                            return true;
                        }
                    }
                }
                // Returning false for every other touch lets the EditText handle it normally, so
                // cursor placement and typing still work.
                return false;
            }
        });
    }

    /**
     * Builds the five-cell type grid whose order fixes both the count slots and the tab positions.
     */
    private void _onCreateViewInitGridView(View view) {
        //init GridView
        mGridView = view.findViewById(R.id.gridView);
        // Each cell is a map with an "icon" resource id and an "iconName" label;
        // setNumberOfDocumentType later rewrites "iconName" in place by index.
        mGridViewDataList = new ArrayList<Map<String, Object>>();
        // The two arrays are parallel and ordered Word, PPT, XLS, PDF and TXT;
        // setNumberOfDocumentType and the click switch assume this same order.
        int iconId[] = {R.mipmap.type_word, R.mipmap.type_ppt,
                R.mipmap.type_xls, R.mipmap.type_pdf,
                R.mipmap.type_txt};
        int iconNameId[] = {R.string.type_word, R.string.type_ppt,
                R.string.type_xls, R.string.type_pdf,
                R.string.type_txt};
        for (int i = 0; i < iconId.length; ++i) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("icon", iconId[i]);
            map.put("iconName", getContext().getString(iconNameId[i]));
            mGridViewDataList.add(map);
        }
        String from[] = {"icon", "iconName"};
        int to[] = {R.id.document_type_icon, R.id.document_type_icon_name};
        // SimpleAdapter binds "icon" to document_type_icon and "iconName" to
        // document_type_icon_name in each item_document_type cell.
        mGridViewAdapter = new SimpleAdapter(view.getContext(),
                mGridViewDataList,
                R.layout.item_document_type,
                from,
                to);
        mGridView.setAdapter(mGridViewAdapter);
        mImageView = view.findViewById(R.id.document_type_icon);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the document list for the tapped type. Every case sends TabPosition as
                // position plus one, so tapping XLS at position 2 sends 3; any other position
                // starts nothing.
                Intent intent = new Intent(getActivity(), ActivityPrintDocumentList.class);
                switch (i) {
                    case 0:
                        // DOC
                        int tabPositionWord = i + 1;
                        intent.putExtra("TabPosition", tabPositionWord);
                        getActivity().startActivity(intent);
                        break;
                    case 1:
                        // PPT
                        int tabPositionPPT = i + 1;
                        intent.putExtra("TabPosition", tabPositionPPT);
                        getActivity().startActivity(intent);
                        break;
                    case 2:
                        // XLS
                        int tabPositionXLS = i + 1;
                        intent.putExtra("TabPosition", tabPositionXLS);
                        getActivity().startActivity(intent);
                        break;
                    case 3:
                        // PDF
                        int tabPositionTxt = i + 1;
                        intent.putExtra("TabPosition", tabPositionTxt);
                        getActivity().startActivity(intent);
                        break;
                    case 4:
                        // TXT
                        int tabPositionImages = i + 1;
                        intent.putExtra("TabPosition", tabPositionImages);
                        getActivity().startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Forwards a URI to the host activity while attached; after onDetach the listener is null and
     * the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Rewrites each grid label as the type name with a count in brackets, then refreshes the
     * adapter. It must run on the handler's thread because it changes the adapter data.
     */
    public void setNumberOfDocumentType(int numWORD, int numPPT, int numXLS, int numPDF, int numTXT) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "numWORD:" + numWORD + ", numPPT:" + numPPT + ", numXLS:" + numXLS + ", numPDF:" + numPDF + ", numTXT:" + numTXT);
            int iconNameId[] = {R.string.type_word, R.string.type_ppt,
                    R.string.type_xls, R.string.type_pdf,
                    R.string.type_txt};

            for (int i = 0; i < iconNameId.length; ++i) {
                // Relies on mGridViewDataList holding five cells in the same order as iconNameId.
                // Before onCreateView the list is null, and the resulting exception is caught
                // below.
                Map<String, Object> dataList = mGridViewDataList.get(i);
                int number = 0;
                switch (i) {
                    case 0:
                        number = numWORD;
                        break;
                    case 1:
                        number = numPPT;
                        break;
                    case 2:
                        number = numXLS;
                        break;
                    case 3:
                        number = numPDF;
                        break;
                    case 4:
                        number = numTXT;
                        break;
                }
                // A positive count shows as, for example, "(3)", while zero or any negative value
                // shows "(0)".
                dataList.put("iconName", number > 0 ? getContext().getString(iconNameId[i]) + " (" + number + ")" : getContext().getString(iconNameId[i]) + " (0)");
            }
            // The maps were changed in place, so the adapter must be told to redraw them.
            mGridViewAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time when the host does not implement the listener, rather than
        // later in onButtonPressed.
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
        // Cleared so that onButtonPressed becomes a no-op once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onPause(){
        super.onPause();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(正常)"+ "Exit...");
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView( );
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(正常)"+ "Exit...");
    }

    @Override
    public void onDestroy(){
        super.onDestroy( );
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(正常)"+ "Exit...");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Empties both shared preview lists and recreates the PrintFaxJobFile folder, but only when
     * that folder already exists.
     */
    private void resetTempFolder() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            File file1 = null;
            File file2 = null;

            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            file1 = new File("/storage/emulated/0/PANTUM/Office");
            //判断PrintFaxJobFile文件夹是否存在，如果存在删除后重新创建
            file2 = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            if (file2.exists()) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                // The folder is deleted recursively first, because File.delete fails on a
                // directory that still has contents.
                deleteFile(file2);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                // mkdir creates only the last path level, so the parent folder must still exist;
                // the check after it only logs the outcome.
                file2.mkdir();
                if (file2.exists()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                } else {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "End...");
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }

    /**
     * Deletes a file or a directory tree depth-first. A missing path is ignored, and exceptions
     * are caught and logged instead of thrown.
     */
    public void deleteFile(File file){
        try{
            if (!file.exists())
                return;
            try {
                // A plain file is removed and the recursion stops here.
                if (file.isFile()) {
                    file.delete();
                    return;
                }
                if (file.isDirectory()) {
                    // listFiles returns null when the path cannot be listed; null and an empty
                    // folder are both handled by deleting the folder directly.
                    File[] childFiles = file.listFiles();
                    if (childFiles == null || childFiles.length == 0) {
                        file.delete();
                        return;
                    }

                    // Children are removed first, so the folder is empty by the time it is
                    // deleted.
                    for (File childFile : childFiles) {
                        deleteFile(childFile);
                    }
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "]" + "End...");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "]" + "End...");
        }
    }

    /**
     * Shows a dialog with the file-error title and a single cancel button; onPostExecute triggers
     * it through message 2 when rendering produced no pages.
     */
    private void ShowProgressDlgError() {
        try {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.print_FileError_Msg))
                    .setNeutralButton(getString(R.string.cancel_btn),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    dialog.cancel();
                                }
                            }).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }


    //该子类用AsyncTask在后台线程中渲染Office文档，渲染结果通过processCallback回调返回
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
        /**
         * The SDK job and its settings for this task; jobCancel nulls the process after cancelling
         * it.
         */
        IPSProcess localProcess = null;
        IPSSettings localSettings = null;

        /**
         * Prepares the SDK job. If anything here throws, localProcess stays null and
         * doInBackground returns false without rendering.
         */
        DirectOfficeTask(IPSSettings settings) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                localSettings = settings;

                // 创建Office输出文件夹
                File file = new File("/storage/emulated/0/PANTUM/Office");
                // mkdir creates only the final folder, so the parent directories must already
                // exist.
                if (!file.exists()) {
                    file.mkdir();
                }
                // 初始化SDK方法，比如此例中调用IPSProcess()方法时会调用到SDK方法
                localProcess = new IPSProcess(file.getAbsolutePath());
                // The settings and this task as callback handler are attached before startJob, so
                // every progress event reaches processCallback.
                localProcess.setSettings(localSettings);
                localProcess.setCallbackHandler(this);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
            } catch (Exception ex) {
                ex.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            }
        }

        /**
         * Receives SDK progress events by type. Only page-complete collects output and may open
         * the print or fax screen; fatal errors and the other types are only logged.
         */
        @Override
        public void processCallback(CallbackDescriptor cbd) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering );
                // A null descriptor is ignored apart from the closing log.
                if (cbd != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null" + "," + " " + "cbdType:" + cbd.type + ", " + "cdb:" + cbd.toString() );
                    switch (cbd.type) {
                        case 1: // CALLBACK_SCAN_START
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_SCAN_START");
                            break;
                        case 2: // CALLBACK_SCAN_PAGE_COMPLETE
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_SCAN_PAGE_COMPLETE");
                            break;
                        case 3: // CALLBACK_SCAN_DONE
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_SCAN_DONE");
                            break;
                        case 4: // CALLBACK_DOC_START
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_START");
                            break;
                        case 5: { // CALLBACK_DOC_PAGE_COMPLETE
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_PAGE_COMPLETE");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_PAGE_COMPLETE" + "," + " " + "cbdType:" + cbd.type + ", " + "cdb:" + cbd.toString() );
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_PAGE_COMPLETE" + "," + " " + "上次已渲染总页数:" + ipsRenderingTotalPages + "，" + "最新已渲染总页数:" + cbd.pageNumber );
                                // The XLS test below compares references, which matches because
                                // ipsRenderingFileType is only ever assigned the literal "XLS" and
                                // identical string literals are interned.
                                ipsRenderingTotalPages = cbd.pageNumber;

                                // 如果选择的是'XLS'文档
                                if (ipsRenderingFileType == "XLS") {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");
                                    if (cbd.outputFileName != null) {
                                        // Keeps the first 34 characters of the SDK's output name
                                        // and appends the current list size plus ".png"; the first
                                        // page therefore becomes prefix0.png, the next
                                        // prefix1.png, and so on. A name shorter than 34
                                        // characters throws and is caught below.
                                        CommonVariables.gPrintFaxPreviewJobPath.add(cbd.outputFileName.toString().substring(0, 34) + CommonVariables.gPrintFaxPreviewJobPath.size() + ".png");
                                    }
                                    // A null sheet name becomes an empty string so that logging
                                    // does not show null.
                                    String sheetName = cbd.sheetName != null ? cbd.sheetName : "";
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_PAGE_COMPLETE" + "," + " " + "sheetName:" + sheetName);
                                }
                                //如果选择的是'DOC/PPT/PPT/TXT'文档，直接记录生成文件的路径
                                else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");
                                    if (cbd.outputFileName != null) {
                                        // For non-spreadsheet documents the SDK's output name is
                                        // stored unchanged.
                                        CommonVariables.gPrintFaxPreviewJobPath.add(cbd.outputFileName.toString());
                                    }
                                }

                                for (int i = 0; i < CommonVariables.gPrintFaxPreviewJobPath.size(); i++) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(i).toString());
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_PAGE_COMPLETE" + "," + " " + "ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + "," + " " + "cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + "," + " " + "true->已关闭, false->未关闭");
                                // When the shared flag says the print settings screen was closed,
                                // the job is cancelled and the flag reset, and break leaves the
                                // switch so that no screen is opened.
                                if (CommonVariables.isCloseActivitySetPrint == true) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true" + " " +"关闭打印设置界面");
                                    if (ipsProgressTask != null) {
                                        // Guarded because jobCancel may already have cleared
                                        // ipsProgressTask.
                                        ipsProgressTask.jobCancel();
                                    }
                                    CommonVariables.isCloseActivitySetPrint = false;
                                    break;
                                }

                                //启动SetPrint界面
                                if (!CommonVariables.ActivitySetPrintRunning) {
                                    // The preview screen is opened once at least one page path
                                    // exists, and again on any later page while
                                    // ActivitySetPrintRunning is still false.
                                    if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0){
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size()" + " " +"文档预览页数>0");
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面" + " " + "打印预览界面");
                                        String menuFrom = null;
                                        // Menu 0 opens the print screen and menu 2 the fax screen.
                                        // Any other value opens nothing, yet a history row is
                                        // still written with a null source.
                                        if (CommonVariables.gCurrentMainMenu == 0) {
                                            FragmentActivity activity = getActivity();
                                            Intent intent = new Intent(activity, ActivityFuncPrint.class);
                                            startActivity(intent);
                                            menuFrom = "Print";
                                        } else if(CommonVariables.gCurrentMainMenu == 2) {
                                            FragmentActivity activity = getActivity();
                                            Intent intent = new Intent(activity, ActivityFuncFax.class);
                                            startActivity(intent);
                                            menuFrom = "Fax";
                                        }
                                        // A helper is opened for each insert and closed right
                                        // after, so no database handle outlives this callback.
                                        myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                                        mySQL = myCustomDBHelp.getWritableDatabase();
                                        // The current time, formatted with the colon and dash
                                        // pattern, is stored with the document as the last-used
                                        // time.
                                        mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                                        myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, menuFrom, mDocumentName, mDocumentPath, mLatestTime);
                                        myCustomDBHelp.close();
                                        // The progress dialog stays up until the first page has
                                        // opened a preview screen.
                                        progressDlg.dismiss();
                                    }
                                }
                            } catch (Exception ex) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_PAGE_COMPLETE"+ "(catch)" + "End...");
                                ex.printStackTrace();
                            }
                        }
                        // Ends the page-complete case for the normal path; the close-screen path
                        // leaves earlier through its own break.
                        break;
                        case 6: // CALLBACK_DOC_DONE
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_DONE" + "," + " " + "jobCompleteStatus:" + cbd.errorNumber + "," + " " + "totalPages:" + ipsRenderingTotalPages);
                            break;
                        case 7: { // CALLBACK_FATAL_ERROR
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_FATAL_ERROR");
                                // A null error text is replaced with a fixed placeholder before
                                // logging.
                                String errorString = cbd.errorString;
                                if (errorString == null)
                                    errorString = "<error string is null; memory exhausted?>";

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_FATAL_ERROR" + "," + " " + "errorNumber:" + cbd.errorNumber + "," + " " + "errorString:" + errorString);
                                // Error number 6 gets its own log line; every error is only logged
                                // here, and an empty result is reported later by onPostExecute.
                                switch (cbd.errorNumber) {
                                    case 6: // ERROR_INSTALLATION
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_FATAL_ERROR" + "," + " " +"(case:)" + "ERROR_INSTALLATION");
                                        break;
                                    default:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_FATAL_ERROR" + "," + " " + "(case:)default");
                                        break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_DOC_PAGE_COMPLETE"+ "(catch)" + "End...");
                            }
                        }
                        break;
                        case 8: // CALLBACK_CANCELED
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "CALLBACK_CANCELED");
                            break;
                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)" + "default");
                            break;
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End..." );
            } catch (Exception ex) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                ex.printStackTrace();
            }
        }

        /**
         * Adds no setup beyond logging; the dialog has already been shown by the click handler.
         */
        protected void onPreExecute() {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }

        //在子线程中完成渲染任务
        protected Boolean doInBackground(String... args) {
            // Runs the whole SDK job on the AsyncTask worker thread; startJob is called directly
            // and its page events arrive through processCallback.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                //调用sdk接口，开始渲染
                if (localProcess != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null" + "," + " " + "Call localProcess.startJob()" );
                    localProcess.startJob();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-true)" + "End...");
                    // True means only that startJob returned without throwing, not that any page
                    // was produced.
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-false)" + "End...");
            // Reached when the constructor failed to create the process or startJob threw.
            return false;
        }

        //其功能是取消渲染
        private boolean jobCancel() {
            // Stops both the AsyncTask and the SDK job, and returns true only when both
            // ipsProgressTask and localProcess were still set.
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin..." );

                // Clears the close-screen flag so that the next page-complete callback does not
                // cancel again.
                CommonVariables.isCloseActivitySetPrint = false;
                if (ipsProgressTask != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null" );
                    //调用父类的方法取消任务
                    ipsProgressTask.onCancelled();
                    // cancel(true) also interrupts the worker thread if it is still running
                    // startJob.
                    ipsProgressTask.cancel(true);
                    // Nulling the shared field makes a second jobCancel call return false without
                    // touching the SDK.
                    ipsProgressTask = null;
                    if (localProcess != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null" );
                        //执行渲染的取消任务，调用sdkapi接口
                        localProcess.cancelJob();
                        localProcess = null;
                        // Recorded only after the SDK cancel call, so it stays false when there
                        // was no process to cancel.
                        cancelRendering = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "End..." );
                        return true;
                    }
                }
            } catch (Exception ex) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                ex.printStackTrace();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End..." );
            return false;
        }

        /**
         * Runs after startJob returns. With pages collected it only releases the task and process;
         * with none it closes the dialog and shows the file error.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath.size() + ","+ " " + "ipsRenderingTotalPages:" + ipsRenderingTotalPages);
                //文档预览页数>0
                if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");
                    // A mismatch between collected paths and the last reported page number is only
                    // logged.
                    if (CommonVariables.gPrintFaxPreviewJobPath.size() != ipsRenderingTotalPages)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                    }
                    // Called even after a successful render, to clear ipsProgressTask and stop the
                    // SDK process.
                    jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)"+ "End...");
                } else {
                    try {
                        // No page was produced, so the dialog is closed before the error is
                        // raised.
                        progressDlg.dismiss();
                        // Message 2 makes the handler show the file error dialog.
                        handler.sendEmptyMessage(2);
                        // Releases the task and the SDK process after a render that produced
                        // nothing.
                        jobCancel();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)"+ "End...");
                    } catch (Exception ex) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)"+ "End...");
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)"+ "End...");
                ex.printStackTrace();
            }
        }
    }

    // 获取搜索结果线程
    private class getSearchResultThread extends Thread {
        /**
         * Reads the search box on this worker thread and answers through the handler: message 6
         * for empty text, or message 3 after the search.
         */
        @Override
        public void run() {
            super.run();
            // An empty query is not searched; message 6 shows the search tip dialog instead.
            if (mEditText.getText().toString().equals("")) {
                handler.obtainMessage(6).sendToTarget();
            } else {
                // The query is lowercased before it reaches the presenter, so matching does not
                // depend on the case typed.
                mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 5);
                // Sent only after the presenter call returns, so the result screen opens once the
                // search has finished.
                handler.obtainMessage(3).sendToTarget();
            }
        }
    }

    //轮询搜索状态并刷新文档数量的线程
    private class searchResultThread extends Thread {
        /**
         * Refreshes the grid counts every second until the shared search status reaches 3, then
         * sends one last refresh and exits.
         */
        @Override
        public void run() {
            super.run();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)"+ "Enter...");
            // The only exit condition from the loop below; it is set solely by status 3.
            boolean isFinish = false;
            try {
                // The first refresh is sent at once, before the one-second wait.
                handler.obtainMessage(1).sendToTarget();
                Thread.sleep(1000);
            } catch (Exception ex) {
                PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)"  + "Exit...");
                ex.printStackTrace();
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "全盘搜索文档开始." + "(CommonVariables.gSearchFileStatus:" + CommonVariables.gSearchFileStatus + ")");
            while (true){
                // Statuses 1, 2 and any other value all wait one second, then post a refresh; they
                // differ only in their case labels.
                switch (CommonVariables.gSearchFileStatus) {
                    case 1:
                        try {
                            Thread.sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception ex){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)"  + "Exit...");
                            ex.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            Thread.sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception ex){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)"  + "Exit...");
                            ex.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            // Status 3 ends polling without sleeping, after one final refresh so
                            // that the grid shows the completed counts.
                            isFinish = true;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "全盘搜索文档结束." + "(switch(CommonVariables.gSearchFileStatus)case:3)" );
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception ex){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)"  + "Exit...");
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        try {
                            Thread.sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception ex){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)"  + "Exit...");
                            ex.printStackTrace();
                        }
                        break;
                }
                // Checked after every pass; while the status is never 3 the thread keeps polling
                // once a second.
                if(isFinish)
                {
                    break;
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)"+ "Exit...");
        }
    }

    //搜索文档线程
    private class searchFileThread extends Thread {
        /**
         * Runs the presenter's full document search off the main thread; searchResultThread
         * watches CommonVariables.gSearchFileStatus and reads the counts.
         */
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)"+ "Enter...");
                // Any exception from the search is logged, and the thread ends without changing
                // the status itself.
                mDocumentPresenter.getSearchDocument();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)"+ "Exit...");
            } catch (Exception ex){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)"  + "Exit...");
                ex.printStackTrace();
            }
        }
    }

    // 延时1秒后发送消息5的线程
    private class SetCountThread extends Thread {
        /**
         * Waits one second, then posts message 5 to the handler.
         */
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(1000);
                handler.obtainMessage(5).sendToTarget();
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Dispatches worker-thread messages on the handler's looper: 1 refreshes counts, 2 shows the
     * file error, 3 opens search results, 4 opens the history list and 6 shows the search tip.
     */
    public class HandlerNew extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The five list sizes are passed in the grid's fixed order Word, PPT, XLS, PDF and
                // TXT.
                case 1: {
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gDOCFileList Size:" + CommonVariables.gDOCFileList.size() + ","  + " " +"gPPTFileList Size: "+ CommonVariables.gPPTFileList.size() + ","  + " " +"gXLSFileList Size: "+ CommonVariables.gXLSFileList.size() + " "  + "gPDFFileList Size: "+ CommonVariables.gPDFFileList.size() + " "  + "gTXTFileList Size: "+ CommonVariables.gTXTFileList.size()  );
                        setNumberOfDocumentType(CommonVariables.gDOCFileList.size(), CommonVariables.gPPTFileList.size(),
                                CommonVariables.gXLSFileList.size(), CommonVariables.gPDFFileList.size(),
                                CommonVariables.gTXTFileList.size());
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                break;
                // Raised by onPostExecute when rendering produced no preview pages.
                case 2:
                    try {
                        ShowProgressDlgError();
                    } catch (Exception ex){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)"+ "End...");
                        ex.printStackTrace();
                    }
                    break;
                // Opens the search result list after getSearchResultThread has run the presenter
                // search.
                case 3: {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "结束搜索线程" + "," + " " + "gSearchFileList.size():" + CommonVariables.gSearchFileList.size());
                    Intent result_intent = new Intent(getActivity(), ActivitySearchDocumentListView.class);
                    startActivity(result_intent);
                }
                break;
                // The nested checks only choose which history list size to log; the history screen
                // is opened in every case.
                case 4: {
                    if (CommonVariables.gHistoryPrintFileList != null) {
                        if (CommonVariables.gHistoryPrintFileList.size() != 0) {
                            if (CommonVariables.gCurrentMainMenu == 0) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "结束搜索线程" + "," + " " +"gHistoryPrintFileList.size():" + CommonVariables.gHistoryPrintFileList.size());
                            } else if (CommonVariables.gCurrentMainMenu == 2) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "结束搜索线程" + "," + " " +"gHistoryFaxFileList.size():" + CommonVariables.gHistoryFaxFileList.size());
                            }
                        }
                    }
                    Intent search_intent = new Intent(getActivity(), ActivityHistoryDocumentListView.class);
                    startActivity(search_intent);
                }
                break;
                // Sent for an empty query; the builder shows the tip dialog with no buttons.
                case 6:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.serach_tip);
                    builder.show();
                    break;
            }


        }
    }
}
