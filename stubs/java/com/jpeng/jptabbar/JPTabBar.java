/*
 * Stand-in for the JPTabBar view of the JPTabBar library (com.jpeng:JPTabBar), which no registry
 * here serves. Written from the app's callers (MainActivity, TabbarFragmentPrint): a row of tabs,
 * each an icon over a title, built by setTitles/setNormalIcons/setSelectedIcons/generate. A tap on
 * a tab selects it, moves the linked ViewPager (setContainer) and reports the tab to the
 * OnTabSelectListener; a page change of the ViewPager selects and reports the matching tab.
 * Custom XML attributes are not read.
 */
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JPTabBar extends LinearLayout {

    private static final int NORMAL_COLOR = Color.rgb(0x99, 0x99, 0x99);

    private int[] mTitles = new int[0];
    private int[] mNormalIcons = new int[0];
    private int[] mSelectedIcons = new int[0];
    private int mSelectedColor = Color.rgb(0x1E, 0x88, 0xE5);

    private final List<ImageView> mIconViews = new ArrayList<>();
    private final List<TextView> mTitleViews = new ArrayList<>();
    private int mSelectPosition = 0;

    private OnTabSelectListener mTabListener;
    private ViewPager mContainer;

    public JPTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** String resource ids of the tab titles, one per tab, left to right. */
    public JPTabBar setTitles(int... titles) {
        mTitles = titles;
        return this;
    }

    /** Drawable ids shown on tabs that are not selected, by tab position. */
    public JPTabBar setNormalIcons(int... icons) {
        mNormalIcons = icons;
        return this;
    }

    /** Drawable ids shown on the selected tab, by tab position. */
    public JPTabBar setSelectedIcons(int... icons) {
        mSelectedIcons = icons;
        return this;
    }

    /** Builds one tab per title from what the setters gave; the first tab starts selected. */
    public void generate() {
        removeAllViews();
        mIconViews.clear();
        mTitleViews.clear();
        int iconSize = DensityUtils.dp2px(getContext(), 24);
        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(mTitles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(index);
                }
            });
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mIconViews.add(icon);
            mTitleViews.add(title);
        }
        mSelectPosition = 0;
        refreshTabs();
    }

    /** Colour of the selected tab's title. */
    public void setSelectedColor(int color) {
        mSelectedColor = color;
        refreshTabs();
    }

    public void setTabListener(OnTabSelectListener listener) {
        mTabListener = listener;
    }

    /**
     * Links the pager whose pages belong to the tabs: a tab tap shows the page of the same
     * position, and a page change selects the tab of that position.
     */
    public void setContainer(ViewPager container) {
        mContainer = container;
        mContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelectPosition && position < getTabsCount()) {
                    mSelectPosition = position;
                    refreshTabs();
                    if (mTabListener != null) {
                        mTabListener.onTabSelect(position);
                    }
                }
            }
        });
    }

    /** Selects a tab from code and shows its page; the listener is not told. */
    public void setSelectTab(int index) {
        mSelectPosition = index;
        refreshTabs();
        showPage(index);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public int getTabsCount() {
        return mTitleViews.size();
    }

    private void onTabClicked(int index) {
        mSelectPosition = index;
        refreshTabs();
        showPage(index);
        if (mTabListener != null) {
            mTabListener.onTabSelect(index);
        }
    }

    private void showPage(int index) {
        if (mContainer != null && mContainer.getCurrentItem() != index) {
            mContainer.setCurrentItem(index, false);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < mTitleViews.size(); i++) {
            boolean selected = i == mSelectPosition;
            int[] icons = selected ? mSelectedIcons : mNormalIcons;
            if (i < icons.length) {
                mIconViews.get(i).setImageResource(icons[i]);
            }
            mTitleViews.get(i).setTextColor(selected ? mSelectedColor : NORMAL_COLOR);
            getChildAt(i).setSelected(selected);
        }
    }
}
