/*
 * Builds the print page: a three-tab sub-menu (document, album, website) bound to a pager of child
 * fragments, a camera button, and an indicator view that is moved under whichever tab is selected.
 * onCreateView must run first, because it sets mSubMenuTabBar and mTabBarIndicator, which
 * onViewCreated then uses through onTabSelect(0) to select the first tab. Tab selection and the
 * camera button talk to the rest of the app only through static flags in CommonVariables (current
 * sub-menu, which print source started, camera and access-point flags) and, for the website tab, a
 * message to a shared handler. A missing camera permission is handled by a two-button dialog that
 * can send the user to the system's app settings.
 */
package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.jpeng.jptabbar.DensityUtils;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;

import java.util.ArrayList;
import java.util.List;

public class TabbarFragmentPrint extends Fragment implements OnTabSelectListener{

    public static String TAG = "TabbarFragmentPrint";
    /**
     * The permission dialog now on screen, if any; each new one replaces it, and onDestroyView
     * dismisses it so it does not outlive the fragment's view.
     */
    private Dialog dialog;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View mTabBarIndicator;

    private JPTabBar mSubMenuTabBar;

    public TabbarFragmentPrint() {

    }

    /**
     * Stores both strings in the argument bundle, and onCreate reads them back into mParam1 and
     * mParam2 under the same keys.
     */
    public static TabbarFragmentPrint newInstance(String param1, String param2) {
        TabbarFragmentPrint fragment = new TabbarFragmentPrint();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created with the plain constructor, so the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onStart() {
        super.onStart();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from staying attached to a window whose fragment view
        // is gone; clearing the field lets the next onCreateView start with no dialog.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /* 拍照按钮 */
    private ImageButton mTakePhoto;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tabbar_fragment_print, container, false);
        /* 设置TabBar */
        _onCreateViewInitTabBar(view);

        /* 获取TabBar底部指示器 */
        mTabBarIndicator = view.findViewById(R.id.indicator_for_fragment_tabbar_print);

        /* 相机 */
        mTakePhoto = (ImageButton)view.findViewById(R.id.takePhoto);
        // Before any launch, each press marks camera as the print source, turns off the document,
        // web page, album and scan sources, sets the camera flag and clears the stored photo name,
        // so later screens see a fresh camera session.
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "TakePhoto Button pressed");
                /* 设置启动进程为打印模块启动 */
                CommonVariables.isStartUpCameraPrint = true;
                CommonVariables.isStartUpDocumentPrint = false;
                CommonVariables.isStartUpWebPagePrint  = false;
                CommonVariables.isStartUpAlbumPrint    = false;
                CommonVariables.isStartUpScanPrint     = false;
                /* 设置当前调用相机 */
                CommonVariables.isStartUpCamera = true;
                /* 清除放大或者下载时的图片名 */
                CommonVariables.currentCameraPhotoName = null;
                /* 拍照 */
                PermissionManager permissionManager = new PermissionManager(getActivity());
                // With the permission granted, the camera screen is opened through a custom intent
                // action, after setting gIsAPPCallSystemActivity to true and gIsNeedDisconnectAP
                // to false.
                if(permissionManager.checkPermissionIsOpen(Manifest.permission.CAMERA)){
                    CommonVariables.gIsAPPCallSystemActivity = true;
                    CommonVariables.gIsNeedDisconnectAP = false;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.ActivityPrintCamera");
                    startActivity(intent);
                }else {
                    // When the permission is missing but the system says a rationale should be
                    // shown (the user denied it before without choosing never ask again), the same
                    // camera screen is still started. Only when neither holds is the settings
                    // dialog built below.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)){
                        CommonVariables.gIsAPPCallSystemActivity = true;
                        CommonVariables.gIsNeedDisconnectAP = false;
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.ActivityPrintCamera");
                        startActivity(intent);
                    }else{
                        DialogBean dialogBean = new DialogBean();
                        dialogBean.setCancelable(true);
                        dialogBean.setOutCancelable(false);
                        dialogBean.setTitle(getString(R.string.permission_title));
                        dialogBean.setContent(getString(R.string.permission_normal) + getString(R.string.permission_camera));
                        dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
                        dialogBean.setRightButtonText(getString(R.string.setting));
                        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
                        dialogBean.setLayoutResID(R.layout.my_dialog);
                        dialogBean.setListener(new DialogBean.DialogClickListener(){
                            @Override
                            public void onClick(int id) {
                                // Click id 2 closes the dialog and opens the system details page
                                // for this app's package. Id 0 only cancels it, and any other id
                                // does nothing. The listener reads the dialog field at click time,
                                // so it acts on the dialog then stored there.
                                switch (id){
                                    case 2:
                                        /* 跳转到应用设置页面 */
                                        dialog.dismiss();
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                        break;
                                    case 0:
                                        dialog.cancel();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // Any earlier dialog is cancelled and dropped first, so only one
                        // permission dialog is shown and referenced at a time.
                        if(dialog != null){
                            dialog.cancel();
                            dialog = null;
                        }
                        dialog = new GlobleDialog(getActivity(), R.style.theme_dialog_alert, dialogBean);
                        dialog.show();
                    }
                }
            }
        });
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        return view;
    }

    /**
     * Sets up the tab bar from the layout, then fills the pager with one child fragment per tab
     * and links the two. Tab positions, the fragment list order and the index branches in
     * onTabSelect must stay in the same order.
     */
    private void _onCreateViewInitTabBar(View v){
        /* 此处是TabBar元素 */
        mSubMenuTabBar = (JPTabBar)v.findViewById(R.id.tabbar_for_print);
        // Titles, normal icons and selected icons are matched by position: 0 document, 1 album, 2
        // website. Adding a tab means adding an entry to all three lists and a fragment at the
        // same index.
        mSubMenuTabBar.setTitles(R.string.tabbar_print_document,R.string.tabbar_print_album,R.string.tabbar_print_website)
                .setNormalIcons(R.mipmap.tabbar_print_document,R.mipmap.tabbar_print_album,R.mipmap.tabbar_print_website)
                .setSelectedIcons(R.mipmap.tabbar_print_document_selected, R.mipmap.tabbar_print_album_selected, R.mipmap.tabbar_print_website_selected)
                .generate();
        mSubMenuTabBar.setSelectedColor(getResources().getColor(R.color.linkBlueColor));
        // Registering this fragment makes onTabSelect receive every tab change made from the bar.
        mSubMenuTabBar.setTabListener(this);

        /* 存放页面 */
        List<Fragment> fragments = new ArrayList<>();
        TabbarFragmentPrintDocument  tabbarFragmentPrintDocument  = new TabbarFragmentPrintDocument();
        TabbarFragmentPrintNewAlbum tabbarFragmentPrintPrintFromAlbum = new TabbarFragmentPrintNewAlbum();
        TabbarFragmentPrintWebsite tabbarFragmentPrintPrintFromWebsite = new TabbarFragmentPrintWebsite();
        // This camera fragment is created but not added to the list, so the pager holds three
        // pages and the tab bar three tabs.
        TabbarFragmentPrintCamera  tabbarFragmentPrintPrintFromCamera = new TabbarFragmentPrintCamera();

        fragments.add(tabbarFragmentPrintDocument);//1 打印文档
        fragments.add(tabbarFragmentPrintPrintFromAlbum);//2 打印相册
        fragments.add(tabbarFragmentPrintPrintFromWebsite);//3 打印网页

        FragmentManager childFragmentManager = getChildFragmentManager();
        // The child fragment manager makes the nested pages belong to this fragment rather than to
        // the activity.
        TabbarFragmentPagerAdaptor adaptor = new TabbarFragmentPagerAdaptor(childFragmentManager, fragments);

        // Any exception while finding or setting up the pager is printed and swallowed. In that
        // case the tab bar still works, but it has no page container attached.
        try{
            TabbarViewPager viewPager = (TabbarViewPager) v.findViewById(R.id.tabbarViewPager_for_fragment_tabbar_print);
            viewPager.setAdapter(adaptor);
            viewPager.setNoScroll(false);
            viewPager.setOffscreenPageLimit(0);
            /* 主体区域切换响应函数 */
            mSubMenuTabBar.setContainer(viewPager);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        /* 默认显示的Tab 0为文档打印 */
        onTabSelect(0);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface. Otherwise attaching fails at
        // once with a RuntimeException, not later when onButtonPressed is called.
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
        // Dropping the reference on detach makes onButtonPressed a no-op until the fragment is
        // attached again.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onTabSelect(int index) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        // The sub-menu is first taken from the bar's own selected position, which matters on the
        // first call from onViewCreated. Each index branch below then overwrites it with the index
        // passed in.
        CommonVariables.gCurrentSubMenu = mSubMenuTabBar.getSelectPosition();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "index:" + index +
                ", gCurrentMainMenu:" + CommonVariables.gCurrentMainMenu +
                ", gCurrentSubMenu:" + CommonVariables.gCurrentSubMenu);
        if(index == 0){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(if)index == 0");
            CommonVariables.gCurrentSubMenu = 0;
        }else if(index == 1){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(else if)index == 1");
            CommonVariables.gCurrentSubMenu = 1;
        }else if(index == 2){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(else if)index == 2");
            CommonVariables.gCurrentSubMenu = 2;
            // Selecting the website tab also sends a message with what = 0 to the shared website
            // handler. The handler must already exist when this tab is chosen.
            PrintVariables.gWebSiteHandler.obtainMessage(0).sendToTarget();
        }else if(index == 3){
            /* 相机 */
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(else if)index == 3");
            // Sets the same camera flags as the camera button and starts the camera screen
            // directly, without the permission check. With three tabs the bar supplies only
            // indices 0 to 2, so only a direct call with 3 reaches this branch.
            CommonVariables.gCurrentSubMenu = 3;
            /* 设置启动进程为打印模块启动 */
            CommonVariables.isStartUpCameraPrint = true;
            CommonVariables.isStartUpDocumentPrint = false;
            CommonVariables.isStartUpWebPagePrint  = false;
            CommonVariables.isStartUpAlbumPrint    = false;
            CommonVariables.isStartUpScanPrint     = false;
            /* 设置当前调用相机 */
            CommonVariables.isStartUpCamera = true;
            /* 清除放大或者下载时的图片名 */
            CommonVariables.currentCameraPhotoName = null;
            /* 拍照 */
            CommonVariables.gIsAPPCallSystemActivity = true;
            CommonVariables.gIsNeedDisconnectAP = false;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.ActivityPrintCamera");
            startActivity(intent);
        }

        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        int screenWidth = point.x;
        int screenHeight = point.y;

        mSubMenuTabBar.getTabsCount();
        // Each tab is treated as a quarter of the screen width. For a 1080 px wide screen that
        // gives 270 px per tab.
        int singleTabWidth = screenWidth/4;//每个tab的宽度，按屏幕四等分计算
        // The indicator is 30 dp plus 8 dp wide. At density 3 that is 90 + 24 = 114 px.
        int indicatorWidth = DensityUtils.dp2px(getContext(), 30)+DensityUtils.dp2px(getContext(), 8);//设置指示器的宽度
        // (index+1)*w + index*w equals (2*index+1)*w, which is twice the tab's center. Keeping it
        // doubled delays the division by two, so the margins come from a single integer division.
        int startPos = (index+1)*singleTabWidth+index*singleTabWidth;//tab中心点位置的两倍
        // Halving gives center minus half the indicator width. For index 1 with w = 270 and 114
        // px: startPos = 810, so leftMargin = (810-114)/2 = 348 and rightMargin = (810+114)/2 =
        // 462.
        int leftMargin = (startPos-indicatorWidth)/2;
        int rightMargin = (startPos+indicatorWidth)/2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;
        // The width is rightMargin minus leftMargin, 462-348 = 114 in the example, so the
        // indicator spans the computed range centered under the tab. An odd indicator width can
        // make it one pixel narrower because of integer rounding.
        layoutParams.width = rightMargin-leftMargin;
        mTabBarIndicator.setLayoutParams(layoutParams);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
    }
}
