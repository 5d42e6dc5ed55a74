/*
 * Lets the user type a web address or pick one from a history list, records typed addresses in the
 * HistoryUrlInfo SQLite table under a "Print" or "Fax" type, and opens ActivityWebview with the
 * address and that type. onCreateView builds the history list first, then the address field, then
 * the delete button. The field's listeners and the later steps use the views built before them.
 * onResume and onPause reload the table through updateUrlData, which rebuilds the shared global
 * Print and Fax lists and refills the adapter's list in place. updateUI then redraws the list. The
 * global gCurrentMainMenu chooses the mode: 0 for Print, 2 for Fax.
 */
package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.websitepresenter.WebSitePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TabbarFragmentPrintWebsite.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class TabbarFragmentPrintWebsite extends Fragment
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static String TAG = "TabbarFragmentPrintWebsite";

    private WebSitePresenter mWebSitePresenter = null;
    private boolean mWebSiteConvertIntoPicture_Boolean = false;

    private View.OnClickListener mOnClickLisnter;
    Button mPreviewButton;

    private int dialog = 1;
    private int progressmark = 1;
    private int firstenter = 1;
    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;
    private ProgressDialog dial;


    private Drawable[] drawables = null;
    private Drawable drawableRight = null;
    private ProgressBar mProgressBar;
    private EditText mEditText;
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;

    String mUrl = null;
    /**
     * Holds "Print" or "Fax", chosen from gCurrentMainMenu 0 or 2. It is used as the history row's
     * type and as the "PrintOrFax" extra. For any other menu value it keeps whatever it held
     * before.
     */
    String mUrlFromPrintOrFax = null;
    String mLatestTime = null;

    /**
     * HH is the 24-hour clock, so 13:05:00 and 01:05:00 format apart.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private boolean isSame = false;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private FrameLayout mDeviderFrameLayout;
    private ImageView mDevider;
    private FrameLayout mDeleteFrameLayout;
    private Button mDeleteUrlBtn;

    private ListView mListView;
    private List<Map<String,Object>>mListViewDataList;
    private SimpleAdapter mListViewAdapter;

    private ProgressBar progressBarweb;
    private WebView mWebView;
    /**
     * Number of history rows shown by updateUrlData, capped at 10.
     */
    int urlCount;
    public TabbarFragmentPrintWebsite()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabbarFragmentPrintWebsite.
     */
    public static TabbarFragmentPrintWebsite newInstance(String param1, String param2)
    {
        // The parameters go into the arguments Bundle, so the framework restores them when it
        // recreates the fragment, and onCreate reads them back.
        TabbarFragmentPrintWebsite fragment = new TabbarFragmentPrintWebsite();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // s----------------清除掉前置条件
        CommonVariables.isStartUpAlbumPrint    = false;
        // Marks web page printing as the active print source and clears the album, camera and
        // document flags.
        CommonVariables.isStartUpWebPagePrint  = true;
        CommonVariables.isStartUpCameraPrint   = false;
        CommonVariables.isStartUpDocumentPrint = false;
        // e----------------清除掉前置条件

        mWebSitePresenter = new WebSitePresenter(getContext());

        // The handler is published through a global so other code can post to it. Created in
        // onCreate, it binds to the main thread's looper, so its cases may touch views. Case 0
        // uses mEditText, which exists only after onCreateView.
        PrintVariables.gWebSiteHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0:
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                        if(CommonVariables.gCurrentSubMenu == 2)
                        {
                            mEditText.setText("http://" + getString(R.string.pantumweb_msg).toString());
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                        break;
                    }
                    case 1:
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        // Message 1 is sent from the touch listener when the field is empty on a
                        // tap of the right-hand icon.
                        builder.setMessage(R.string.serach_tip).show();
                        break;
                    }
                }

            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

        View fragmentView = inflater.inflate(R.layout.fragment_tabbar_fragment_print_website, container, false);


        // Order matters: _onCreateInitOthers reads mEditText, so the edit text must be set up
        // before it.
        _onCreateViewInitListView(fragmentView);
        _onCreateViewInitEditText(fragmentView);
        _onCreateInitOthers(fragmentView);

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        return fragmentView;
    }


    @Override
    public void onResume()
    {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        super.onResume();
        mEditText.setFocusable(true);
        mEditText.clearFocus();
        // Reloads history on every resume, so addresses saved while ActivityWebview was in front
        // show up at once.
        updateUrlData();
        updateUI();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        updateUrlData();
        updateUI();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    private void _onCreateViewInitListView(View fragmentView){
        mListView = (ListView)fragmentView.findViewById(R.id.list_view_in_url_list);
        // The adapter keeps this exact list object, so updateUrlData clears and refills it rather
        // than replacing it.
        mListViewDataList = new ArrayList<Map<String, Object>>();
        //初始化URL缓存表数据
        updateUrlData();

        mListViewAdapter = new SimpleAdapter(
                getContext(), mListViewDataList, R.layout.url_history_list_item,
                new String[]{"urldata"},
                new int[]{R.id.history_item_text});

        //添加Item到ListView中
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,View arg1,int position,long arg3)
            {
                // Each item is one of the maps built in updateUrlData, keyed "urldata" to match
                // the adapter's from array. Opening a history entry does not rewrite the database,
                // unlike a typed address.
                Map<String, Object> web = (Map<String, Object>)parent.getAdapter().getItem(position);


                if(CommonVariables.gCurrentMainMenu == 0)
                {
                    mUrlFromPrintOrFax = "Print";
                }
                else if(CommonVariables.gCurrentMainMenu == 2)
                {
                    mUrlFromPrintOrFax = "Fax";
                }

                String  url = (String) web.get("urldata");

                //实例化webview点击查看内容
                Intent intent = new Intent(getContext(), ActivityWebview.class);
                intent.putExtra("url",url);
                intent.putExtra("PrintOrFax",mUrlFromPrintOrFax);
                startActivity(intent);

            }
        }
        );
    }

    private void _onCreateInitOthers(View fragmentView){

        mDeleteFrameLayout = (FrameLayout)fragmentView.findViewById(R.id.url_delete_layout);
        mDeleteUrlBtn = (Button)fragmentView.findViewById(R.id.delete_url);

        mDeviderFrameLayout = (FrameLayout)fragmentView.findViewById(R.id.cross_layout);
        mDevider = (ImageView)fragmentView.findViewById(R.id.cross_line);


        mDeleteUrlBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the text fires the TextWatcher, which hides the delete layout and
                // divider again.
                mEditText.selectAll();
                mEditText.setText("");
            }
        });

        if(CommonVariables.gCurrentSubMenu == 2)
        {
            mEditText.setText("http://" + getString(R.string.pantumweb_msg).toString());
        }
    }

    private void _onCreateViewInitEditText(View fragmentView)
    {
        mEditText = (EditText) fragmentView.findViewById(R.id.website_et);

        // 获取EditText的DrawableRight
        drawables = mEditText.getCompoundDrawables();
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        drawableRight = drawables[2];
        // 获取这个图片的宽高
        Rect bounds = drawableRight.getBounds();
        // 取原区域20%到80%的部分作为新区域
        Rect rect = new Rect((int) (bounds.right * 0.2), (int) (bounds.bottom * 0.2),
                (int) (bounds.right * 0.8), (int) (bounds.bottom * 0.8));

        // 给上面这个图片设置新坐标
        drawableRight.setBounds(rect);



        // -----------------------------------------------------设置输入框绑定监听
        // 使用setOnTouchListener能够监听到触摸输入框起到的响应
        mEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the finger-up event is handled, so one tap triggers one save and open.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                    if (drawableRight != null)
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                        // The tap counts as hitting the icon when it lands in the rightmost strip.
                        // Example: width 600, right padding 20, intrinsic width 48 gives x > 532.
                        // Intrinsic width is used, not the shrunken bounds.
                        if (event.getX() > mEditText.getWidth() - mEditText.getPaddingRight() - mEditText.getCompoundDrawables()[2].getIntrinsicWidth())
                        {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
                            // The address is stored and opened as typed; only its scheme is
                            // compared without case.
                            String url = mEditText.getText().toString();
                            if (!url.equals(""))
                            {

                                if ((true != url.toLowerCase().startsWith("http://")) && true != url.toLowerCase().startsWith("https://"))
                                {
                                    url = "http://" + url;
                                }

                                if(CommonVariables.gCurrentMainMenu == 0)
                                {
                                    mUrlFromPrintOrFax = "Print";
                                }
                                else if(CommonVariables.gCurrentMainMenu == 2)
                                {
                                    mUrlFromPrintOrFax = "Fax";

                                }

                                myCustomDBHelp = new CustomDatabaseHelper(getActivity());
                                mySQL = myCustomDBHelp.getWritableDatabase();
                                mUrl = url;
                                mLatestTime = formatter.format(new Date(System.currentTimeMillis()));//获取当前时间
                                //查询该URL是否已经存在，存在则删除旧记录
                                Cursor myCursor = mySQL.rawQuery("select * from HistoryUrlInfo", null);
                                // Column 0 of each row is the type and column 1 the address. Every
                                // row with the same type and address is deleted before the insert,
                                // so a reused address is stored once with a fresh time.
                                while(myCursor.moveToNext())
                                {
                                    String UrlPtType = myCursor.getString(0);
                                    String hisUrl = myCursor.getString(1);
                                    if(mUrlFromPrintOrFax.equals(UrlPtType)&&mUrl.equals(hisUrl))
                                    {
                                        isSame=true;
                                        mySQL.delete("HistoryUrlInfo", "HistoryUrl=? AND FileFromPrintOrFax=?", new String[]{mUrl, mUrlFromPrintOrFax});
                                    }
                                }
                                myCursor.close();
                                // The new row gets the time from formatter, and the same url is
                                // then opened.
                                myCustomDBHelp.insertTableData_HistoryUrlInfo(mySQL, mUrlFromPrintOrFax, mUrl,mLatestTime);
                                myCustomDBHelp.close();

                                //实例化webview点击查看内容
                                Intent intent = new Intent(getContext(), ActivityWebview.class);
                                intent.putExtra("url", url);
                                intent.putExtra("PrintOrFax",mUrlFromPrintOrFax);
                                startActivity(intent);

                            }
                            else
                            {
                                // An empty field stores nothing and opens nothing; it only shows
                                // the search tip dialog through the handler.
                                PrintVariables.gWebSiteHandler.obtainMessage(1).sendToTarget();
                            }
                            // -----------------------------------------------------延时500毫秒清除焦点
                            Runnable runnable = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mEditText.clearFocus();
                                }
                            };
                            Handler handler = new Handler();
                            // Posts to a Handler on the calling main thread. The field loses focus
                            // half a second after the tap, whether or not an address was opened.
                            handler.postDelayed(runnable, 500);
                            // Returning true consumes the icon tap, so the EditText does not also
                            // treat it as an edit. Taps elsewhere return false and reach the
                            // EditText as usual.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // addTextChangedListener是取值改变后再判断，只要取值了就会出现叉叉
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                // count is the number of characters just inserted, so a deletion always gives 0
                // and hides the button even if text remains. afterTextChanged runs next and
                // settles on the real state.
                if(count == 0)
                {
                    mDeleteFrameLayout.setVisibility(View.GONE);
                    mDevider.setVisibility(View.GONE);
                }
                else
                {
                    mDeleteFrameLayout.setVisibility(View.VISIBLE);
                    mDevider.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Example: deleting one character of "abc" hides the views in onTextChanged. Here
                // the length is 2, so they become visible again.
                if (mEditText.getText().toString().length() != 0)
                {
                    mDeleteFrameLayout.setVisibility(View.VISIBLE);
                    mDevider.setVisibility(View.VISIBLE);
                }
                else
                {
                    mDeleteFrameLayout.setVisibility(View.GONE);
                    mDevider.setVisibility(View.GONE);
                }
            }
        });

    }

    private void _onCreateInitOnClickLisnter(View v) {
        // On a click of mPreviewButton, converts mWebView's content to a picture through the
        // presenter. It then opens the print screen for main menu 0 or the fax screen for menu 2.
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreviewButton == v) {
                    // 将 WebView 的内容转换为图片
                    mWebSiteConvertIntoPicture_Boolean = mWebSitePresenter
                            .webSiteConvertIntoPicture(mWebView);
                    if (CommonVariables.gCurrentMainMenu == 0) {
                        Intent intent = new Intent(getActivity(),
                                ActivityFuncPrint.class);
                        getActivity().startActivity(intent);
                    } else if (CommonVariables.gCurrentMainMenu == 2) {
                        Intent intentscan = new Intent(
                                getActivity(), ActivityFuncFax.class);
                        getActivity().startActivity(intentscan);
                    }
                }
            }
        };
    }

    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement the listener interface; otherwise attaching fails with
        // a RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropped on detach so onButtonPressed makes no call into a detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    //初始化url缓存表数据
    public void updateUrlData(){
        //读取sql缓存表
        myCustomDBHelp = new CustomDatabaseHelper(getActivity());
        mySQL = myCustomDBHelp.getWritableDatabase();
        // Reads history rows through the helper with the argument 30. The loop below handles every
        // row the cursor returns.
        Cursor myCursor = myCustomDBHelp.getHistoryUrlData(mySQL,30);

        // Both global lists are replaced with new lists on each call, so other readers see only
        // the latest load.
        CommonVariables.gHistoryPrintUrlList = new ArrayList<Map<String, String>>();//初始化缓存数据表的存放容器
        CommonVariables.gHistoryFaxUrlList = new ArrayList<Map<String, String>>();//初始化缓存数据表的存放容器
        myCursor.moveToFirst();
        String urldata;

        //将缓存数据分组
        for(int i=0;i<myCursor.getCount();i++){
            Map<String, String> myMap = new HashMap<String, String>();
            String type = myCursor.getString(0).toString();
            urldata = myCursor.getString(1).toString();
            myMap.put("UrlString", urldata);
            // Rows whose type is neither "Print" nor "Fax" are skipped.
            if(type.equals("Print")){
                CommonVariables.gHistoryPrintUrlList.add(myMap);
            }else if(type.equals("Fax")){
                CommonVariables.gHistoryFaxUrlList.add(myMap);
            }
            myCursor.moveToNext();
        }
        myCursor.close();
        myCustomDBHelp.close();

        //反序
        Collections.reverse(CommonVariables.gHistoryPrintUrlList);
        Collections.reverse(CommonVariables.gHistoryFaxUrlList);

        //初始化ListView数据容器
        if(mListViewDataList.size() > 0){
            mListViewDataList.clear();
        }

        //根据不同的功能，列出不同的缓存记录
        if(CommonVariables.gCurrentMainMenu == 0){
            //当前的记录条数是否大于10条
            if(CommonVariables.gHistoryPrintUrlList.size() > 10){
                urlCount = 10;
            }else{
                urlCount = CommonVariables.gHistoryPrintUrlList.size();
            }

            for(int i=0;i<urlCount;i++){
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("urldata",CommonVariables.gHistoryPrintUrlList.get(i).get("UrlString"));
                mListViewDataList.add(listItem);
            }
        }else if(CommonVariables.gCurrentMainMenu == 2){
            if(CommonVariables.gHistoryFaxUrlList.size() > 10){
                urlCount = 10;
            }else{
                urlCount = CommonVariables.gHistoryFaxUrlList.size();
            }

            for(int i=0;i<urlCount;i++){
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("urldata",CommonVariables.gHistoryFaxUrlList.get(i).get("UrlString"));
                mListViewDataList.add(listItem);
            }
        }
    }
    public void updateUI(){
        // Needs the adapter created in _onCreateViewInitListView, so it works only once
        // onCreateView has run.
        mListViewAdapter.notifyDataSetChanged();
    }
}
