package com.pt.mobileapp.view;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * 拍照打印页
 * TabbarFragmentPrint creates it but does not add it to its pager: the camera is opened by the
 * print tab's camera button (action android.intent.action.ActivityPrintCamera).
 */
public class TabbarFragmentPrintCamera extends Fragment {

    public TabbarFragmentPrintCamera() {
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
