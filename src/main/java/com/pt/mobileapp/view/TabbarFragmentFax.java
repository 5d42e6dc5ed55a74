package com.pt.mobileapp.view;

import android.net.Uri;

/**
 * 传真Tab页
 * The fax tab shows the same sub-pages as the print tab (document, album, web page and the camera
 * button); each of them opens ActivityFuncFax instead of ActivityFuncPrint while
 * CommonVariables.gCurrentMainMenu is 2, which MainActivity sets when the fax tab is selected.
 */
public class TabbarFragmentFax extends TabbarFragmentPrint {

    public TabbarFragmentFax() {
        // Required empty public constructor
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
