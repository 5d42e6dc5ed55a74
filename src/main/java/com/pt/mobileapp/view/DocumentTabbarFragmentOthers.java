/*
 * Lists the text documents published in CommonVariables.gTXTFileList, lets the user sort or search
 * them, and draws a chosen .txt file onto page-sized JPEG images for the print or fax preview.
 * onCreate sets the shared mode flags, starts the search threads and sizes the page. onCreateView
 * builds the list, the sort headers and the click handlers. A list click starts GenBitmapThread,
 * which runs display(). There FileContent detects the charset and wraps each line to the page
 * width with mPaint, and display draws the lines onto bitmaps that saveBitmap writes out and
 * appends to the shared job path lists. Saving the first page can open the preview screen while
 * later pages keep rendering; cancelGenBitmap, raised by cancelling the dialog or by the back key,
 * stops the render loop.
 */
package com.pt.mobileapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

public class DocumentTabbarFragmentOthers extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private DocumentPresenter mDocumentPresenter;

    private TextView DecuTime = null;
    private TextView DocumentByName = null;
    private TextView mNoFile = null;
    private SimpleAdapter mListViewAdapter = null;
    private List<Map<String, Object>> mListViewDataList = null;

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed checks it for null.
     */
    private OnFragmentInteractionListener mListener;
    private ListView mListView = null;
    private ListView listView=null;
    private Dialog dialog;
    private EditText mEditText=null;
    private Drawable drawables[]=null;
    private Drawable drawableRight=null;
    private Paint mPaint;
    private int m_textColor = Color.BLACK;
    /**
     * Text size in pixels, set in onCreate to 47 on wide screens or 26 on narrow ones, and applied
     * to mPaint.
     */
    private int m_fontSize;
    /**
     * Drawable area inside the margins. FileContent wraps text at mVisibleWidth, for example 2481
     * - 2*15 = 2451 px on wide screens. display divides mVisibleHeight by the line pitch to get
     * lines per page.
     */
    private float mVisibleWidth;
    private float mVisibleHeight;
    private int mLineCount;
    /**
     * Written by encoding_jchardet. Each call resets it to GBK, and the detector's callback may
     * replace it, so it holds the last checked file's result.
     */
    private String m_encoding ="GBK";

    /**
     * Each switch is true while a click on its header may sort. A sort clears its own switch and
     * re-arms the other, so repeated clicks on the same header do nothing until the other header
     * has been used.
     */
    private boolean mSortByTimeSwitch = true;
    private boolean mSortByNameSwitch = true;


    /**
     * Pixel gap added below each line. display uses m_fontSize + spaceSize as the line pitch, for
     * example 47 + 11 = 58 on wide screens.
     */
    private int spaceSize;
    /**
     * Guard for display(): false while a render runs. display sets it back to true and calls
     * notify() before it returns.
     */
    private boolean canDisplay = true;
    private static Activity a;
    private boolean cancelSearchFile=false;
    /**
     * Page bitmap size in pixels. These fields are static, so onCreate in any instance overwrites
     * them for all instances: 2481x3507 for screens wider than 800, 1400x2000 otherwise.
     */
    private static int IMAGE_WIDTH = 2481;
    private static int IMAGE_HEIGHT = 3507;
    private  int marginWidth ;
    private  int marginHeight;
    /**
     * Polled by display between lines and between pages. The cancel message, the back key,
     * saveBitmap and dialogOpenOrCloseThread set it to end rendering, and each display() call
     * resets it to false at its start.
     */
    public static boolean cancelGenBitmap = false;

    /**
     * Built in onCreateView and handed to progressDlg as its cancel message, so cancelling the
     * dialog runs the clearing Runnable on handler.
     */
    private Message msgCancelGenBitmap = null;
    private ProgressDialog progressDlg = null;
    private Context mContext=null;
    private CustomDatabaseHelper myCustomDBHelp=null;
    private SQLiteDatabase mySQL=null;
    /**
     * Set on list click and read later by saveBitmap on the render thread, when it writes the
     * history record.
     */
    String mDocumentName=null;
    String mDocumentPath=null;
    String mLatestTime=null;
    /**
     * Timestamp format for history rows, using the device's default locale.
     */
    SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    ProgressDialog mSortDia;
    private static int folderCount = 0;
    private int  SortType=-1;
    /**
     * Created together with the fragment, so it is bound to the looper of the thread that
     * constructs the fragment. Worker threads post message codes to it so that UI work runs there.
     */
    public HandlerNew handler = new HandlerNew();

    public DocumentTabbarFragmentOthers() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the argument Bundle, which onCreate reads back. Fragment arguments are
     * kept when the framework recreates the fragment; plain fields are not.
     */
    public static DocumentTabbarFragmentOthers newInstance(String param1, String param2) {
        DocumentTabbarFragmentOthers fragment = new DocumentTabbarFragmentOthers();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Marks document printing as the active entry point and clears the rendering guard, so a
        // stale true left by an earlier render cannot block list clicks.
        CommonVariables.isStartUpAlbumPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = true;
        CommonVariables.gIsStartUpFileRendering = false;
        mDocumentPresenter = new DocumentPresenter();
        // Both threads start here, before onCreateView assigns mEditText. searchFileThread
        // therefore searches only if the field is already set when it runs. searchResultThread
        // polls the shared search status.
        searchFileThread searchfileThread = new searchFileThread();
        searchfileThread.start();
        searchResultThread searchresultThread = new searchResultThread();
        searchresultThread.start();
        CommonVariables.activity = getActivity();

        // One dialog is reused for every render. Each list click sets its cancel message and key
        // listener again before showing it.
        progressDlg = new ProgressDialog(getActivity());
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));

        CommonVariables.isCloseActivitySetPrint= false;
        // The else-if covers every remaining width, so exactly one geometry is always chosen. For
        // example, a width of 720 gives 1400x2000 pages with 26 px text and a 5 px gap.
        if( CommonVariables.screenWidth > 800 )
        {
            IMAGE_WIDTH = 2481;
            IMAGE_HEIGHT = 3507;
            m_fontSize = 47;
            spaceSize = 11;
        }
        else if( CommonVariables.screenWidth <= 800 )
        {
            IMAGE_WIDTH = 1400;
            IMAGE_HEIGHT = 2000;
            m_fontSize = 26;
            spaceSize = 5;
        }

        // Margins are fixed. The visible area is 2451 x 3467 px with the wide geometry and 1370 x
        // 1960 px with the narrow one.
        marginWidth = 15;
        marginHeight = 20;
        mVisibleHeight = IMAGE_HEIGHT - marginHeight*2;
        mVisibleWidth = IMAGE_WIDTH - marginWidth*2;
        // One Paint serves both for drawing in display and for width measurement in FileContent.
        // Because both use the same text size, every wrapped piece fits the page width when drawn.
        mPaint = new Paint(Paint.DITHER_FLAG );
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);


        try
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call resetTempFolder() 删除所生成的临时图片");
            // Starts from empty preview and job lists and emptied output folders, so pages from an
            // earlier session are not sent with the next job.
            resetTempFolder();
        }
        catch ( Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_document_tabbar_fragment_pdf, container, false);

        // All list setup is in _onCreateViewInitListView. If it stops early, the inflated view is
        // still returned, only without list data or handlers.
        _onCreateViewInitListView(view);

        return view;
    }

    /**
     * Wires the search field, the sort headers and the document list. Any exception is logged and
     * ends the remaining setup, so a failure part way leaves the later handlers and the adapter
     * unset.
     */
    private void _onCreateViewInitListView(View view)
    {
        try
        {
            mEditText = view.findViewById(R.id.pdf_et);
            drawables = mEditText.getCompoundDrawables();
            //取得drawableright图标
            drawableRight = drawables[2];
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Rect rect = null;
        try
        {
            // If the field has no right drawable, drawableRight is null and this throws. The catch
            // then returns, skipping all list setup below.
            rect = drawableRight.getBounds();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        int w1 = 0;
        int w2 = 0;
        int h1 = 0;
        int h2 = 0;

        try
        {
            // Keeps the middle 60% of the icon's bounds. For example, bounds (0,0,60,60) become
            // (12,12,48,48), which shrinks the drawn icon.
            w1 = (int)(rect.right*0.2);
            h1 = (int)(rect.bottom*0.2);
            w2 = (int)(rect.right*0.8);
            h2 = (int)(rect.bottom*0.8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        try
        {
            rect = new Rect(w1, h1, w2, h2);
            drawableRight.setBounds(rect);

            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Only a finger lift inside the right-hand strip counts as a search tap.
                        // With width 600, right padding 10 and an icon 60 wide, x must exceed 530.
                        // The search runs on a new thread, and returning true consumes the event.
                        if (drawableRight != null && event.getX() > mEditText.getWidth() - mEditText.getPaddingRight()-mEditText.getCompoundDrawables()[2].getIntrinsicWidth()) {
                            getSearchResultThread getSearchresultThread = new getSearchResultThread();
                            getSearchresultThread.start();
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });


            mListView = view.findViewById(R.id.tabbar_document_pdf); //得到Document主界面中的mListView对象
            mListViewDataList = new ArrayList<Map<String, Object>>(); //实例化一个List类型的对象

            mNoFile = view.findViewById(R.id.NoDocument);

            // item holds File entries for the listed paths. Its files list is later read at the
            // same index as gTXTFileList to get date and size.
            FolderItem item = new FolderItem("");

            // 等待文档列表就绪
            boolean waitFlag = true;
            // With no list published yet, the lists are published empty; the loops below rely on
            // the list being non-null.
            do
            {
                if(CommonVariables.gTXTFileList == null)
                {
                    DocumentPresenter.publishEmptyListsIfNone();
                }
                else
                {
                    waitFlag = false;
                }
            }while (waitFlag);

            for (int i = 0; i < CommonVariables.gTXTFileList.size(); i++)
            {
                String filePath = CommonVariables.gTXTFileList.get(i).get("filePath");
                item.addFile(new File(filePath));
            }


            if(CommonVariables.gTXTFileList == null)
            {
                DocumentPresenter.publishEmptyListsIfNone();
            }

            mSortByTimeSwitch = true;
            mSortByNameSwitch = true;

            DecuTime = view.findViewById(R.id.DocuTime);
            DecuTime.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Rebuilds only the displayed rows in newest-first order; gTXTFileList itself
                    // keeps its original order.
                    if(mSortByTimeSwitch  )
                    {
                        mSortByTimeSwitch = false;

                        if(!mSortByNameSwitch )
                        {
                            mSortByNameSwitch = true;
                        }
                        DecuTime.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DocumentByName.setTextColor(getResources().getColor(R.color.button_press));


                        SortType = 0;
                        List<File> fileList = new ArrayList<File>();

                        for(int i = 0; i< CommonVariables.gTXTFileList.size(); i++)
                        {
                            fileList.add(new File(CommonVariables.gTXTFileList.get(i).get("filePath")));
                            Log.i("打印出获取的文档信息列表","===list==="+fileList);
                        }

                        // Orders by the sign of the time difference so the newest files come
                        // first: timestamps 200 and 100 give -1, which puts the 200 file ahead.
                        // Missing files report lastModified 0 and sort last.
                        Collections.sort(fileList, new Comparator<File>() {
                            @Override
                            public int compare(File s1, File s2) {
                                long timeDiff = s1.lastModified() - s2.lastModified();
                                if (timeDiff > 0){return -1;}
                                else if (timeDiff == 0){return 0;}
                                else{return 1;}
                            }
                        });
                        // A fresh FolderItem filled in sorted order keeps item.files aligned with
                        // fileList, so row i shows the title, path, date and size of one file.
                        FolderItem item = new FolderItem("");

                        for (int i = 0; i < CommonVariables.gTXTFileList.size(); i++)
                        {
                            item.addFile(new File(fileList.get(i).getPath()));
                        }

                        // Clears and refills the same list object instead of replacing it. The
                        // list stays the adapter's data, so notifyDataSetChanged shows the new
                        // order.
                        mListViewDataList.clear();



                        for (int i = 0; i < CommonVariables.gTXTFileList.size(); i++)
                        {
                            Map temp = new HashMap();
                            temp.put("DocumentIcon",R.mipmap.type_txt);
                            temp.put("DocumentName", item.files.get(i).getTitle());
                            temp.put("DocumentPath", item.files.get(i).getPath());
                            temp.put("DocumentTime", item.files.get(i).getDate());
                            temp.put("DocumentSize" ,item.files.get(i).getSize());
                            mListViewDataList.add(temp);
                        }
                        mListViewAdapter.notifyDataSetChanged();
                    }
                }
            });

            DocumentByName = view.findViewById(R.id.DocuSize);
            DocumentByName.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mSortByNameSwitch )
                    {
                        mSortByNameSwitch = false;

                        if( !mSortByTimeSwitch )
                        {
                            mSortByTimeSwitch = true;
                        }

                        DocumentByName.setTextColor(getResources().getColor(R.color.linkBlueColor));
                        DecuTime.setTextColor(getResources().getColor(R.color.button_press));
                        SortType = 1;
                        // Sorts only when at least one document exists. With none, the click still
                        // flips the switches and colours.
                        if (CommonVariables.gTXTFileList.size() > 0)
                        {
                            List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();

                            File[] mFiles = new File[CommonVariables.gTXTFileList.size()];

                            for(int i=0; i< CommonVariables.gTXTFileList.size();i++){
                                mFiles[i] = new File(CommonVariables.gTXTFileList.get(i).get("filePath"));
                            }

                            // Arrays.asList returns a view over mFiles, so sorting it reorders the
                            // array itself. Names are compared through the strings
                            // CommonFunction.getPingYin returns for them, using String.compareTo.
                            Collections.sort(Arrays.asList(mFiles), new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    String strFileName1 = o1.getName();
                                    String strFileName2 = o2.getName();
                                    String pingYinFileName1 = CommonFunction.getPingYin(strFileName1);
                                    String pingYinFileName2 = CommonFunction.getPingYin(strFileName2);

                                    return pingYinFileName1.compareTo(pingYinFileName2);
                                }
                            });


                            // tempList keeps the sorted name and path pairs. Rows take name and
                            // path from it, and date and size from a FolderItem built in the same
                            // order.
                            for( int  i=0; i< mFiles.length;i++) {
                                Map<String, String> mDocument = new HashMap<String, String>();
                                mDocument.put("fileName", mFiles[i].getName());
                                mDocument.put("filePath", mFiles[i].getPath());

                                tempList.add(mDocument);
                            }

                            FolderItem item = new FolderItem("");

                            for (int i = 0; i < CommonVariables.gTXTFileList.size(); i++)
                            {
                                item.addFile(new File(tempList.get(i).get("filePath")));
                            }

                            mListViewDataList.clear();
                            for (int i = 0; i < CommonVariables.gTXTFileList.size(); i++)
                            {
                                Map temp = new HashMap();
                                temp.put("DocumentIcon",R.mipmap.type_txt);
                                temp.put("DocumentName", tempList.get(i).get("fileName"));
                                temp.put("DocumentPath", tempList.get(i).get("filePath"));
                                temp.put("DocumentTime", item.files.get(i).getDate());
                                temp.put("DocumentSize" , item.files.get(i).getSize());
                                mListViewDataList.add(temp);
                            }
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });


            // Initial rows follow gTXTFileList order. Date and size come from item.files at the
            // same index, which was filled from the same list above.
            for (int i = 0; i < CommonVariables.gTXTFileList.size(); i++)
            {
                Map temp = new HashMap();
                temp.put("DocumentIcon",R.mipmap.type_txt);
                temp.put("DocumentName", CommonVariables.gTXTFileList.get(i).get("fileName"));
                temp.put("DocumentPath", CommonVariables.gTXTFileList.get(i).get("filePath"));
                temp.put("DocumentTime", item.files.get(i).getDate());
                temp.put("DocumentSize" ,item.files.get(i).getSize());
                mListViewDataList.add(temp);
            }

            if(CommonVariables.gTXTFileList.size() == 0)
            {
                mNoFile.setText(R.string.no_file);
                mNoFile.setVisibility(View.VISIBLE);
            }
            else
            {
                mNoFile.setVisibility(View.INVISIBLE);
            }

            // Message.obtain with a Runnable makes a message whose callback runs on handler
            // instead of handleMessage. The dialog sends it on cancel. The callback empties the
            // shared page lists and sets cancelGenBitmap, so display stops at its next check.
            msgCancelGenBitmap = Message.obtain( handler, new Runnable()
            {
                public void run()
                {
                    try
                    {
                        CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                        CommonVariables.gPrintFaxPreviewJobPath.clear();
                        CommonVariables.gPrintFaxJobPath.clear();
                        cancelGenBitmap = true;
                        progressDlg.dismiss();
                    }
                    catch ( Exception e)
                    {
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                    }
                }
            });

            // from[k] is bound to view to[k]. The five keys must match the keys put into each row
            // map.
            String[] from = {"DocumentIcon","DocumentName","DocumentPath","DocumentTime","DocumentSize"}; //定义一个String类型的数组，用来表示创建Item时需要绑定哪些数据？
            int[] to = {R.id.icon_for_list_view_in_tabbar_document,R.id.icon_name_for_list_view_in_tabbar_document,R.id.icon_name_for_list_view_in_tabbar_document_path,R.id.icon_name_for_list_view_in_tabbar_document_time,R.id.icon_name_for_list_view_in_tabbar_document_size}; //定义一个int数组来表示定义Item时需要显示哪些组件

            //实例化一个SimpleAdapter对象，Item使用的布局为document_content_list_item
            mListViewAdapter = new SimpleAdapter(view.getContext(),mListViewDataList,R.layout.document_content_list_item,from,to);

            mListView.setAdapter(mListViewAdapter); //为mListView对象绑定上面刚刚define好的adapter

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    try
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, 触发单击事件前 已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);
                        // gIsStartUpFileRendering blocks a second render while one is starting or
                        // running. display clears it when it finishes or when the file fails to
                        // open, and this handler clears it when the file is missing.
                        if( !CommonVariables.gIsStartUpFileRendering )
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:false, 未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");
                            CommonVariables.gIsStartUpFileRendering = true;
                            Map fileItem = (Map) parent.getAdapter().getItem(position); //从触摸到的view组件通过getAdapter()方法来获得该Item的信息
                            mDocumentName = (String) fileItem.get("DocumentName"); //得到文档名称
                            mDocumentPath = (String) fileItem.get("DocumentPath");//得到文档对于的存储路径
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档路径:" + mDocumentPath);

                            // Drops old page paths before the new render appends pages from index
                            // 0.
                            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                            CommonVariables.gPrintFaxPreviewJobPath.clear();
                            CommonVariables.gPrintFaxJobPath.clear();

                            final File file = new File(mDocumentPath);
                            // A missing file resets the guard and shows a one-button alert; no
                            // dialog or thread is started.
                            if( !file.exists() )
                            {
                                CommonVariables.gIsStartUpFileRendering = false;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档不存在.");
                                new AlertDialog.Builder(getActivity()).setTitle( getString(R.string.print_File_NotExist_Msg) )
                                        .setNeutralButton( getString(R.string.cancel_btn) , new DialogInterface.OnClickListener()
                                        {
                                            public void onClick( DialogInterface dialog, int whichButton )
                                            {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                            }
                            else
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档存在, 弹出渲染文档进度条.");

                                // Outside touches cannot dismiss the dialog, so only a cancel,
                                // which sends msgCancelGenBitmap, or the back key below ends it
                                // early.
                                progressDlg.setCancelMessage(msgCancelGenBitmap);
                                progressDlg.setCanceledOnTouchOutside(false);
                                progressDlg.setOnKeyListener( new DialogInterface.OnKeyListener()
                                {
                                    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
                                    {
                                        // Back clears the shared lists and raises cancelGenBitmap
                                        // directly. Returning true consumes the key, so the
                                        // dialog's own cancel handling does not also run for it.
                                        if( keyCode == KeyEvent.KEYCODE_BACK )
                                        {
                                            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                                            CommonVariables.gPrintFaxPreviewJobPath.clear();
                                            CommonVariables.gPrintFaxJobPath.clear();

                                            cancelSearchFile = true;
                                            cancelGenBitmap = true;
                                            CommonVariables.gDialogShowState = false;
                                            progressDlg.dismiss();

                                            return true;
                                        }

                                        return false;
                                    }
                                });

                                progressDlg.show();
                                // Only names ending in .txt, in any letter case, start the render
                                // thread. The check uses the list's display name, not the file
                                // contents.
                                if (mDocumentName.toLowerCase().endsWith(".txt")) { //如果选定的文档类型为TXT
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'TXT' 文档类型, 进入文档渲染 线程 开始.");
                                    CommonVariables.gIsSupportHighQuality = false;
                                    CommonVariables.isCloseActivitySetPrint = false;
                                    // gDialogShowState true marks the progress dialog as up; the
                                    // back key handler and dialogOpenOrCloseThread set it false
                                    // again.
                                    CommonVariables.gDialogShowState = true;
                                    GenBitmapThread mGenerateBitmapThread = new GenBitmapThread(mDocumentPath); //mGenerateBitmapThread为渲染TXT文档的线程
                                    mGenerateBitmapThread.start();
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "所选择的文档为 'TXT' 文档类型, 等待文档渲染 线程 执行.");
                                }
                            }
                        }
                        else
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:true, 已启动文档渲染, 不重复初始化相关参数及调用文档渲染处理流程.");
                        }
                    }
                    catch
                    (
                            Exception e
                    )
                    {
                        e.printStackTrace();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                    }

                }
            });
            // Shows the item's full path in a one-button dialog. Any earlier path dialog is
            // cancelled first so only one is open, and returning true keeps a click event from
            // following the long press.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    DialogBean dialogBean = new DialogBean();
                    dialogBean.setCancelable(true);
                    dialogBean.setOutCancelable(false);
                    dialogBean.setTitle(getString(R.string.path));
                    dialogBean.setContent(mListViewDataList.get(i).get("DocumentPath").toString());
                    dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));

                    dialogBean.setButtonType(DialogBean.DialogButtonType.OneButton);
                    dialogBean.setLayoutResID(R.layout.my_dialog);
                    dialogBean.setListener(new DialogBean.DialogClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 2) {
                                dialog.cancel();
                            }
                        }
                    });
                    if (dialog != null)
                    {
                        dialog.cancel();
                        dialog = null;
                    }
                    dialog =new GlobleDialog(getActivity(), R.style.theme_dialog_alert, dialogBean);
                    dialog.show();
                    return true;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the host listener. It does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other context fails at attach
        // time with a RuntimeException.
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

    public interface OnFragmentInteractionListener {
      void onFragmentInteraction(Uri uri);
    }

    //使用jchardet识别文件的编码
    private String encoding_jchardet(String file) throws IOException {
        // Detects the charset of a file with jchardet by reading it in 1 KB chunks. It returns
        // null when every byte read is ASCII; otherwise it returns the charset the detector
        // reported, or GBK when none was reported. It opens its own stream, separate from the one
        // FileContent reads.
        FileInputStream fin = new FileInputStream(file);
        m_encoding = "GBK";

        nsDetector det;
        det = new nsDetector(nsPSMDetector.ALL);

        // Set an observer...
        // The Notify() will be called when a matching charset is found.
        det.Init(new nsICharsetDetectionObserver() {
            @Override
            public void Notify(String charset){
                m_encoding = charset;
            }
        });

        byte[] buf = new byte[1024];
        boolean done = false;
        boolean isAscii = true;
        int lengths;

        while ((lengths = fin.read(buf, 0, buf.length)) != -1)
        {
            // Check if the stream is only ascii.
            if (isAscii)
            {
                isAscii = det.isAscii(buf, lengths);
            }

            if (!done && !isAscii) {
                done = det.DoIt(buf, lengths, false);
            }
        }
        det.DataEnd();
        det.Reset();
        fin.close();

        // ASCII-only files return null, so FileContent opens them with the platform default
        // charset.
        if(isAscii)
            return null;

        return m_encoding;
    }

    /**
     * Renders one text file into JPEG pages on the calling worker thread. It is synchronized, so
     * canDisplay, wait and notify use this fragment's monitor. It returns true when rendering ran
     * to the end and false when opening failed or rendering was cancelled; an exception outside
     * the page loop is logged and yields true.
     */
    private synchronized boolean display(String fileName)
    {
        try
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            // If canDisplay is false on entry, the caller waits on the monitor until a notify()
            // from display wakes it.
            if(!canDisplay)
            {
                try
                {
                    wait();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                }
            }
            else
            {
                canDisplay = false;
            }

            // Each render starts from emptied output folders and lists, so page files and job
            // paths number from 0 again.
            resetTempFolder();

            // Clears any cancel request left from the previous render; a cancel that arrives after
            // this point stops this render.
            cancelGenBitmap = false;

            //开始渲染
            FileContent content = new FileContent();
            boolean status;
            status = content.open(fileName);
            // If the file cannot be opened, the flags are reset and the progress dialog is closed
            // so the list accepts a new click. No pages are written.
            if(!status)
            {
                canDisplay = true;
                notify();
                CommonVariables.gIsStartUpFileRendering = false;
                progressDlg.dismiss();

                return false;
            }

            int lineInterval = m_fontSize + spaceSize;
            // Lines per page is the visible height divided by the line pitch, rounded down: 3467 /
            // 58 = 59 lines on wide screens and 1960 / 31 = 63 on narrow ones.
            mLineCount = (int)(mVisibleHeight / lineInterval);
            String lineContent = null;
            int x = marginWidth;
            int y = marginHeight;
            int count = 0;
            int page = 0;
            try
            {

                while (true)
                {
                    // The first baseline sits one pitch below the top margin, 20 + 58 = 78 px on
                    // wide screens, so the first line's glyphs stay on the page. x stays at the
                    // left margin for every line.
                    y = marginHeight;
                    y += lineInterval;
                    // Each page starts as an all-white int array of width times height, about 8.7
                    // million entries at 2481 x 3507. Bitmap.createBitmap from an int array gives
                    // an immutable bitmap, so the Canvas draws on a mutable copy.
                    int[] colors = new int[IMAGE_WIDTH * IMAGE_HEIGHT];

                    Arrays.fill(colors, Color.WHITE );

                    Bitmap bmp = Bitmap.createBitmap(colors, IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);//生成位图

                    Bitmap bitmap = bmp.copy(Bitmap.Config.ARGB_8888,true);

                    Canvas canvas = new Canvas(bitmap);//获取画布

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(int[])colors 内存释放 开始..");
                    colors = null;
                    Runtime.getRuntime().gc();
                    System.gc();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(int[])colors 内存释放 完成..");

                    // Draws until the text runs out, a cancel arrives, or count reaches a multiple
                    // of mLineCount. count runs across pages, so with 59 lines per page, pages
                    // break at counts 59, 118 and so on.
                    while( !cancelGenBitmap)
                    {
                        lineContent = content.readLine();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "lineContent:" + lineContent);
                        if(lineContent == null)
                        {
                            break;
                        }

                        canvas.drawText(lineContent, x, y, mPaint); //绘制字符串
                        y += lineInterval;
                        count ++;
                        if((count % mLineCount) == 0)
                        {
                            break;
                        }
                    }

                    canvas.save(Canvas.ALL_SAVE_FLAG);  //保存
                    canvas.restore();//存储

                    // A page that would hold no lines after a full last page is not saved.
                    if(lineContent != null || page == 0 || (count % mLineCount) != 0)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用saveBitmap()..");
                        // page ++ names the files 0.jpg, 1.jpg and so on in reading order, and
                        // saveBitmap appends each path to the shared lists.
                        saveBitmap(bitmap, page ++);
                    }

                    // Both the source bitmap and its mutable copy are recycled every page, which
                    // frees their pixel memory before the next page allocates its own.
                    if(bmp != null)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bmp 内存释放..");
                        bmp.recycle();
                        bmp = null;
                        Runtime.getRuntime().gc();
                        System.gc();
                    }

                    if(bitmap != null)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bitmap 内存释放..");
                        bitmap.recycle();
                        bitmap = null;
                        Runtime.getRuntime().gc();
                        System.gc();
                    }

                    // Stops after the final page has been saved. On cancel, the page being drawn
                    // was still saved above, because lineContent was not null.
                    if(lineContent == null || cancelGenBitmap)
                    {
                        if(cancelGenBitmap)
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染TXT文档结束(手动结束) cancelGenBitmap:" + cancelGenBitmap);
                            break;
                        }

                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染TXT文档结束(正常结束) cancelGenBitmap:" + cancelGenBitmap);
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            }

            try
            {
                // readLineFromFile already closes the reader at end of file. This close covers
                // cancelled or failed renders, and closing an already closed BufferedReader has no
                // effect.
                if(content.reader != null)
                {
                    content.reader.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            boolean re = cancelGenBitmap ? false : true;

            // Releases the guard and wakes any waiter; then the shared flags mark loading as done
            // and allow a new list click.
            canDisplay = true;

            notify();

            CommonVariables.gIsDocumentLoadingDone = true;
            CommonVariables.gIsStartUpFileRendering = false;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "End...");
            return re;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "End...");
        return true;
    }

    // 删除所生成的临时图片
    private void resetTempFolder()
    {
        try
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            // Empties the three shared page lists first, so nothing reading them sees paths from a
            // previous render while its files are removed.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            CommonVariables.gPrintFaxJobPath.clear();

            // Each fixed folder is emptied only if it already exists; a missing folder is not
            // created here. deleteFile removes a directory only when it has no entries, so mkdir
            // recreates the folder only if it was actually deleted.
            File dir = new File("/storage/emulated/0/PANTUM/Office");
            if( dir.exists() )
            {
                deleteFile(dir);
                dir.mkdir();
            }

            dir = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
            if( dir.exists() )
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                deleteFile(dir);

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                dir.mkdir();
                if( dir.exists() )
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                }
                else
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "End...");
        }
        catch ( Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }

    /**
     * Writes page i as a quality-100 JPEG named i.jpg in the fixed Office folder and appends that
     * path to both the preview and job lists. If the page just saved is the first in the preview
     * list and the print setting screen is not marked closed, it opens the print or fax screen,
     * records the document in the history table and closes the progress dialog. A write failure,
     * such as a missing folder, is logged and the page is not recorded.
     */
    private void saveBitmap(Bitmap bitmap,int i)
    {
        try
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            FileOutputStream out1 = new FileOutputStream( "/storage/emulated/0/PANTUM/Office/" + i + ".jpg" );
            try
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out1);
            }
            finally
            {
                // The stream is closed even if compress throws; that exception then reaches the
                // outer catch before the path is recorded.
                out1.close();
            }

            CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" + i + ".jpg");
            CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + i + ".jpg");

            // Size 1 means this is the current render's first page, since resetTempFolder emptied
            // the list. The preview therefore opens while later pages are still being rendered and
            // appended.
            if((CommonVariables.gPrintFaxPreviewJobPath.size()==1) && !CommonVariables.isCloseActivitySetPrint)
            {
                boolean status = false;
                for(int index = 0; index < 5; index ++)
                {
                    if(CommonVariables.isCloseActivitySetPrint)
                    {
                        status = CommonVariables.gDialogShowState;
                    }
                    if(CommonVariables.isCloseActivitySetPrint == true)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                        cancelGenBitmap = true;
                        CommonVariables.isCloseActivitySetPrint = true;
                    }
                }

                // ActivitySetPrintRunning prevents a second preview launch; it is set right after
                // one is started.
                if( !CommonVariables.ActivitySetPrintRunning && !CommonVariables.isCloseActivitySetPrint && !cancelGenBitmap  )//不重复启动Intent进行“激活打印设置”
                {

                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                    //跳转至打印预览界面
                    String intentData=null;//数据存入数据库对象
                    // Menu value 0 opens the print screen and 2 opens the fax screen; intentData
                    // records which one for the history row.
                    if(CommonVariables.gCurrentMainMenu == 0)
                    {
                        Intent intent = new Intent( getActivity(), ActivityFuncPrint.class );
                        intent.putExtra("isDoc", true);
                        getActivity().startActivity(intent);
                        intentData = "Print";

                    }
                    else if(CommonVariables.gCurrentMainMenu == 2)
                    {
                        Intent intent = new Intent( getActivity(), ActivityFuncFax.class );
                        intent.putExtra("isDoc", true);
                        getActivity().startActivity(intent);
                        intentData = "Fax";
                    }
                    CommonVariables.ActivitySetPrintRunning = true;

                    //数据存入数据库操作
                    myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                    mySQL=myCustomDBHelp.getWritableDatabase();
                    // "HH" gives 24-hour clock hours (00-23).
                    mLatestTime=formatter.format(new Date(System.currentTimeMillis()));
                    // The history row pairs the screen type with the document name and path taken
                    // at list click and the current time.
                    myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL,intentData,mDocumentName,mDocumentPath,mLatestTime);
                    myCustomDBHelp.close();
                    progressDlg.dismiss();//关闭进度条
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "End...");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }

    /**
     * Supplies the text of one file as lines that fit the page width. open picks a charset and
     * opens a reader; readLine hands out queued pieces and refills the queue one source line at a
     * time. The reader and queue belong to one render, and display closes the reader when done.
     */
    class FileContent
    {
        private BufferedReader reader = null;
        private LinkedList<String> content = new LinkedList<String>();

        /**
         * Returns false when detection or opening throws, for example for an unreadable file.
         * Clearing the queue ensures no pieces from an earlier file remain.
         */
        public boolean open(String filePath)
        {
            try
            {
                String coding = null;
                coding = encoding_jchardet(filePath);

                BufferedInputStream bin = new BufferedInputStream( new FileInputStream(filePath) );
                InputStreamReader in = null;
                if(coding != null)
                    in = new InputStreamReader(bin, coding);
                else
                    in = new InputStreamReader(bin);

                reader = new BufferedReader( in );

                content.clear();
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                return false;
            }
        }

        // 读取一行并按可见宽度拆分为多行
        private boolean readLineFromFile()
        {
            try
            {

                String line = reader.readLine();
                if(line != null)
                {
                    do
                    {
                        // Splits one source line into pieces that each fit mVisibleWidth as
                        // measured by mPaint; a line three widths long yields three queued pieces.
                        // An empty line yields one empty piece, because breakText returns 0 and
                        // the loop ends after one pass, so blank lines keep their place on the
                        // page.
                        int size = mPaint.breakText(line, true, mVisibleWidth, null);
                        content.offer(line.substring(0, size) );
                        line = line.substring(size);
                    }
                    while(line.length() > 0);

                    return true;
                }
                else
                {
                    // At end of file the reader is closed and false is returned, which leaves the
                    // queue empty for readLine.
                    reader.close();
                    return false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
                return false;
            }
        }

        /**
         * Returns the next queued piece, refilling from the file when the queue is empty. A null
         * result means end of file or a read error, and display treats both as the end of the
         * text.
         */
        public String readLine()
        {
            try
            {

                String line = null;
                if(content.size() > 0)
                {
                    line = content.poll();
                }
                else
                {
                    readLineFromFile();
                    if(content.size() > 0)
                    {
                        line = content.poll();
                    }
                }

                return line;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            }

            return null;
        }
    }

    /**
     * Handles message 0. It sets the same cancel message and outside-touch rule as a list click,
     * but sets no key listener itself.
     */
    private void ShowLoadDocumentProgressDialog()
    {
        try
        {
            progressDlg.setCancelMessage(msgCancelGenBitmap);
            progressDlg.setCanceledOnTouchOutside(false);
            progressDlg.show();
        }
        catch ( Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
        }
    }

    /**
     * Handles message 2: an alert titled with the file error text, whose single button closes it.
     */
    private void ShowProgressDlgError()
    {
        try
        {
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.print_FileError_Msg))
                    .setNeutralButton( getString(R.string.cancel_btn), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.cancel();
                        }
                    })
                    .show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
        }
    }

    /**
     * Shows the same file-error alert as ShowProgressDlgError; only the logged text differs.
     */
    private void ShowLoadErrorProgressDialog()
    {
        try
        {
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.print_FileError_Msg))
                    .setNeutralButton( getString(R.string.cancel_btn), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.cancel();
                        }
                    })
                    .show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "Exit...");
        }
    }

    /**
     * Runs display off the main thread, so the main thread stays free for the progress dialog
     * while pages are drawn and encoded. The constructor casts its argument to String, so it must
     * be given the file path.
     */
    private class GenBitmapThread extends Thread
    {
        private String filePath = null;
        public GenBitmapThread(Object data)
        {
            filePath = (String)data;
        }

        @Override
        public void run()
        {
            try
            {
                {
                    display(filePath);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                 PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            }
        }
    }

    /**
     * Polls without sleeping until the progress dialog is no longer showing or gDialogShowState
     * turns false. If the dialog closed before the preview screen started, it marks the setting
     * screen closed and cancels rendering; if the preview is running, it clears that mark instead.
     * Either way gDialogShowState ends false.
     */
    public class dialogOpenOrCloseThread extends  Thread
    {
        @Override
        public void run()
        {
            super.run();
            try
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)" + "Enter...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程开启, Begin...");
                while (true){
                    if(progressDlg.isShowing()== false )//文档加载进度提示框打开 或 关闭
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档加载进度提示框状态(ture->打开, false->关闭)，progressDlg.isShowing:" + progressDlg.isShowing());
                        if ( !CommonVariables.ActivitySetPrintRunning )//是否启动已打印预览界面或传真预览界面
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning);
                            CommonVariables.isCloseActivitySetPrint = true;//关闭打印设置界面
                            cancelGenBitmap = true;//手动结束
                        }
                        else
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning);
                            CommonVariables.isCloseActivitySetPrint = false;
                        }
                        CommonVariables.gDialogShowState = false;
                        break;
                    }

                    if( !CommonVariables.gDialogShowState )
                    {
                        break;
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取文档加载进度提示框状态, dialogOpenOrCloseThread()线程结束, End...");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");
            }

        }
    }

    /**
     * Runs a name search with the field's lower-cased text and argument 5, but only when mEditText
     * is already set. Exceptions are logged and the thread ends.
     */
    private class searchFileThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();

            try
            {
                if(mEditText != null)
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText!=null, 执行 搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
                    mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 5);
                }
                else
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText==null, 不执行 搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Started by a tap on the search icon. Empty text posts message 3, a hint dialog. Otherwise it
     * searches the lower-cased text with argument 4 and then posts message 4, which opens the
     * search result screen.
     */
    private class getSearchResultThread extends Thread
    {
        @Override
        public void run()
        {

            super.run();

            if (mEditText.getText().toString().equals("")) {
               handler.obtainMessage(3).sendToTarget();

            }
            else {
                mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 4);
                handler.obtainMessage(4).sendToTarget();

            }


        }
    }

    /**
     * Posts message 1 at start, waits a second, then loops: any gSearchFileStatus other than 3
     * sleeps one second and posts again; status 3 posts once more and ends the thread. Cases 0, 1,
     * 2 and default behave alike.
     */
    private class searchResultThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                handler.obtainMessage(1).sendToTarget();
                sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isDone = false;
            // 轮询搜索文档状态，直至搜索完成(状态3)
            do {
                switch (CommonVariables.gSearchFileStatus) {
                    case 0:
                        try {
                            sleep(1000);
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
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
                        isDone = true;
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
            } while(!isDone);
        }
    }

    /**
     * Maps message codes from worker threads to UI work on the handler's looper. Code 0 shows the
     * load dialog, 2 the error alert and 3 the empty-search hint. Code 4 opens the search results,
     * 5 refreshes the list, and 6 and 7 show and dismiss a sort progress dialog. Other codes are
     * ignored.
     */
    public class HandlerNew extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case 0:
                    try
                    {
                        ShowLoadDocumentProgressDialog();
                    }
                    catch (Exception e)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");

                        e.printStackTrace();
                    }
                    break;

                case 2:
                    try
                    {
                        ShowProgressDlgError();
                    }
                    catch (Exception e)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)" + "End...");

                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder( getContext());

                        builder.setMessage(R.string.serach_tip);
                        builder.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try
                    {
                        Intent intent = new Intent( getActivity(), ActivitySearchDocumentListView.class);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    mListViewAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    // Each code 6 creates a new dialog and replaces the reference, so code 7
                    // dismisses only the most recent one.
                    mSortDia = new ProgressDialog(getActivity());
                    // 启动加载进度条
                    mSortDia.show();
                    break;
                case 7:
                    if( mSortDia!=null)
                    {
                        mSortDia.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Deletes a file or an empty directory. For a non-empty directory it recurses into every entry
     * but does not delete the directory in the same call, so that directory stays in place with
     * its contents handled the same way. A missing path returns at once, and errors are logged,
     * not thrown.
     */
    public void deleteFile(File file)
    {
        try
        {
            try
            {
                if (!file.exists())
                {
                    return;
                }
                try
                {
                    if (file.isFile())
                    {
                        file.delete();
                    }
                    else if (file.isDirectory())
                    {
                        File files[] = file.listFiles();
                        // listFiles returns null when the entry cannot be listed; like an empty
                        // array, that deletes the entry and returns.
                        if (files == null || files.length == 0)
                        {
                            file.delete();
                            return;
                        }
                        for(File f : files)
                        {
                            deleteFile(f);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]" + "End...");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]" + "End...");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]" + "End...");
        }
    }

}
