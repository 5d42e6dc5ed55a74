/*
 * Shows seven document-list pages in a swipeable pager and opens it on the page picked by the int
 * extra "TabPosition", which is 0 when the extra is missing. The fragment list and the title array
 * are built side by side in onCreate, and the private adapter reads both by the same index, so
 * position n has fragment n and title n. Both onCreate and onResume record this activity in the
 * CommonVariables globals. Fragment callbacks only reach onFragmentInteraction, which logs the
 * Uri, and the back button just finishes.
 */
package com.pt.mobileapp.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表
 * Hosts the document pages as tabs: 0 all, 1 Word, 2 PPT, 3 Excel, 4 PDF, 5 TXT (others),
 * 6 history. TabbarFragmentPrintDocument opens it with the int extra "TabPosition" (1 to 5) of
 * the document type that was tapped, and that tab is shown first.
 */
public class ActivityPrintDocumentList extends AppCompatActivity implements
        DocumentTabbarFragmentALL.OnFragmentInteractionListener,
        DocumentTabbarFragmentWord.OnFragmentInteractionListener,
        DocumentTabbarFragmentPPT.OnFragmentInteractionListener,
        DocumentTabbarFragmentXls.OnFragmentInteractionListener,
        DocumentTabbarFragmentPdf.OnFragmentInteractionListener,
        DocumentTabbarFragmentOthers.OnFragmentInteractionListener,
        DocumentTabbarFragmentHistory.OnFragmentInteractionListener {

    /**
     * Log tag used by onFragmentInteraction; the other log lines go through PrintLogCat.
     */
    public static String TAG = "ActivityPrintDocumentList";

    private ImageButton mBackButton;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        setContentView(R.layout.activity_print_document_list);

        // Marks this screen as the app's current activity for code that reads CommonVariables;
        // onResume sets it again so the globals point back here after another screen closes.
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes; no result is set for the caller.
                finish();
            }
        });

        /* 存放页面, 顺序与TabPosition对应 */
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The add order fixes the page index, and TabPosition is read against it: index 0 here is
        // the page shown when the extra is missing, and moving an add shifts every later tab.
        fragments.add(new DocumentTabbarFragmentALL());
        fragments.add(new DocumentTabbarFragmentWord());
        fragments.add(new DocumentTabbarFragmentPPT());
        fragments.add(new DocumentTabbarFragmentXls());
        fragments.add(new DocumentTabbarFragmentPdf());
        fragments.add(new DocumentTabbarFragmentOthers());
        fragments.add(new DocumentTabbarFragmentHistory());
        // One title per fragment in the same order; getPageTitle indexes this array with the pager
        // position, so it must stay at least as long as the fragment list.
        String[] titles = {getString(R.string.document_list_tab_all), getString(R.string.type_word),
                getString(R.string.type_ppt), getString(R.string.type_xls), getString(R.string.type_pdf),
                getString(R.string.type_txt), getString(R.string.document_list_tab_history)};

        mViewPager = (ViewPager) findViewById(R.id.document_list_viewpager);
        // The adapter keeps references to this list and array rather than copies, so the order set
        // above is the order shown.
        mViewPager.setAdapter(new DocumentPagerAdapter(getSupportFragmentManager(), fragments, titles));

        // Example: an extra of 4 selects the fifth added fragment, DocumentTabbarFragmentPdf,
        // titled with type_pdf; no extra gives 0 and the first page.
        int tabPosition = getIntent().getIntExtra("TabPosition", 0);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "TabPosition:" + tabPosition);
        mViewPager.setCurrentItem(tabPosition);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, together with the two activity globals below, so the app-wide
        // "current UI" fields name this screen again after a child screen returns.
        CommonVariables.gAPPCurrentRunningUI = "ActivityPrintDocumentList";
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Nothing else is done with fragment interactions; the Uri is only written to the error
        // log.
        Log.e(TAG, "******" + uri.toString());
    }

    /**
     * Pages with the titles shown in the tab strip.
     */
    private static class DocumentPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list built in onCreate; its size is the page count.
         */
        private List<Fragment> mFragments;
        private String[] mTitles;

        DocumentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a position only when its FragmentManager does not
            // already hold a fragment for it, so the prebuilt instance is used the first time that
            // page is created.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Seven fragments are added in onCreate, so the pager has seven pages.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array by the same position as getItem, so tab titles line up with
            // pages.
            return mTitles[position];
        }
    }
}
