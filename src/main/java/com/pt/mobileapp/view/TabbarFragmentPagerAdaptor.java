/*
 * Gives a ViewPager its pages from a list of fragments passed in by the caller, with one page per
 * list entry in list order. The list is kept by reference, so the caller's list decides both the
 * page count and which fragment each position returns. getItem logs entry, the list size with the
 * position, and exit before returning the fragment, and each page title is the fragment's class
 * simple name.
 */
package com.pt.mobileapp.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.List;

public class TabbarFragmentPagerAdaptor extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public TabbarFragmentPagerAdaptor(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The caller's list is stored as is and not copied; a null list makes getCount and getItem
		// throw.
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
		
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mFragments.size():" + mFragments.size() + ", position:" + position);
		
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");		
		
		// Positions are not range-checked, so a position at or past mFragments.size() throws from
		// List.get.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
		
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mFragments.size():" + mFragments.size() + ", position:" + position + ", mFragments.getSimpleName():" + mFragments.get(position).getClass().getSimpleName().toString());
		
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");		
		
		// The title is the fragment's runtime class simple name. Example: a fragment of class
		// ScanFragment is titled "ScanFragment".
		return mFragments.get(position).getClass().getSimpleName();
	}
}
