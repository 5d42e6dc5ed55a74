package com.pt.mobileapp.view;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * 相册打印页(旧)
 * MainActivity implements its listener; the print tab shows TabbarFragmentPrintNewAlbum as its
 * album page, so nothing adds this page.
 */
public class TabbarFragmentPrintAlbum extends Fragment {

    public TabbarFragmentPrintAlbum() {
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
