/*
 * Shows the online-consultation page in a zoomable, fit-to-width WebView under an action bar with
 * an empty title and a back button that finishes the activity. onCreate runs the setup steps in
 * order: layout, click listener, action bar, WebView, and then NFC objects when
 * CommonVariables.isStartNFC is on. Foreground NFC dispatch is enabled in onResume and released in
 * onPause. onResume also stores this instance in CommonVariables.activity.
 */
package com.pt.mobileapp.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;

/**
 * @function 用 WebView 显示在线咨询网页的 Activity.
 */
public class ActivityMoreSupportConsult extends AppCompatActivity {

    public static String TAG = "ActivityMoreSupportConsult";

    // action bar.
    private ImageButton mBackButton;
    private TextView mTitleTextView;

    private WebView mWebView;

    // OnClickListener.
    private View.OnClickListener mOnClickListener;

    // nfc.
    private NfcAdapter nfcAdapter;
    /**
     * Filled by nfcInit and read in onResume. These fields remain null when NFC is off or the
     * device has no adapter.
     */
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    /**
     * @function 调用父类的 onCreate() 方法初始化 Activity.
     * 设置 activity 布局.
     * 初始化 OnClickListener.
     * 初始化 action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes first because the helpers find views by id. The listener helper
        // precedes the action bar helper that attaches it.
        setContentView(R.layout.activity_more_support_consult);

        //  init OnClickListener.
        _onCreateInitOnClickListener();
        //  init action bar.
        _onCreateInitActionBar();
        //  init WebView.
        _onCreateInitOthers();

        // nfc.
        if (CommonVariables.isStartNFC) {
            // With the shared switch off, no NFC object is created and dispatch is never enabled.
            nfcInit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC == true) {
            // Must undo the enable from onResume before the activity stops being in the
            // foreground. The condition is the same as there.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Publishes this screen as the current activity in shared CommonVariables state.
        CommonVariables.activity = this;

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC == true) {
            // Allowed only while resumed. Tags matching filters or techLists are then sent to
            // pendingIntent.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    /**
     * @function initialize action bar.
     */
    private void _onCreateInitActionBar() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mTitleTextView = (TextView) findViewById(R.id.actionbar_title_tv);

        // regist OnClickListener.
        mBackButton.setOnClickListener(mOnClickListener);

        // modify TitleView.
        mTitleTextView.setText("");
    }

    /**
     * @function initialize OnClickListener.
     */
    private void _onCreateInitOnClickListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back button is matched, by reference, and it closes the screen.
                if (mBackButton == v) {
                    finish();
                }
            }
        };
    }

    /**
     * @function initialize WebView.
     */
    private void _onCreateInitOthers() {
        // init WebView.
        mWebView = (WebView) findViewById(R.id.content_wv);
        // Keeps link navigation inside this WebView instead of handing it to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Zoom support plus the built-in controls enable pinch-zoom on the page.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The page is laid out at its declared viewport width and then zoomed out until that width
        // fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The "pt.web.consult" system property, if set, replaces the URL from resources.
        String url = System.getProperty("pt.web.consult", getString(R.string.activity_more_support_consult_url));
        Log.e(TAG, url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A null adapter marks the device as lacking NFC. The method returns before building any
        // dispatch object.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }

        // The PendingIntent reopens this class with SINGLE_TOP, so tag intents go to the running
        // instance's onNewIntent.
        CommonVariables.isDeviceSupportNFC = true;
        // pending intent
        pendingIntent = PendingIntent.getActivity(
                this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // intent filter for ndef tag
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The failure is logged with its stack trace under TAG, and setup continues with a
            // filter that has no data type.
            Log.e(TAG, "nfcInit: addDataType failed", e);
        }

        filters = new IntentFilter[]{
                filter
        };

        // Inner arrays are alternatives. A tag offering any one of NfcA, NfcF, NfcB or NfcV
        // matches.
        techLists = new String[][]{//
                new String[]{NfcA.class.getName()}, //
                new String[]{NfcF.class.getName()}, //
                new String[]{NfcB.class.getName()}, //
                new String[]{NfcV.class.getName()}//
        };
    }
}
