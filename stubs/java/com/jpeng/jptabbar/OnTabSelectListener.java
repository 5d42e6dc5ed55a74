/*
 * Stand-in for the OnTabSelectListener interface of the JPTabBar library (com.jpeng:JPTabBar),
 * which no registry here serves. Written from the app's callers: MainActivity and
 * TabbarFragmentPrint implement onTabSelect(int).
 */
package com.jpeng.jptabbar;

/**
 * Told by {@link JPTabBar} which tab became selected.
 */
public interface OnTabSelectListener {

    /**
     * @param index position of the selected tab, counted from 0 in the order of setTitles
     */
    void onTabSelect(int index);
}
