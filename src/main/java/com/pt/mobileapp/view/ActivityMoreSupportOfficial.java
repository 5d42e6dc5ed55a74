/*
 * Shows a website in an in-app WebView below an action bar with a back button, and, while the
 * shared NFC switch is on, claims NFC tags whenever this screen is in front. onCreate builds the
 * click listener before the action bar that uses it, then loads the page, then runs nfcInit.
 * onResume and onPause turn foreground dispatch on and off using the adapter, pending intent and
 * filters that nfcInit stored. The flags that gate the NFC calls live in CommonVariables and are
 * shared with other screens.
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

public class ActivityMoreSupportOfficial extends AppCompatActivity {
    public static String TAG = "ActivityMoreSupportOfficial";

    private PendingIntent pendingIntent;

    private TextView mTitleTextView;
    private ImageButton mBackButton;
    private WebView mWebView;

    private View.OnClickListener mOnClickListener;

    private NfcAdapter nfcAdapter;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_support_official);

        // The listener must exist before _onCreateInitActionBar attaches it; swapping these calls
        // would attach null and the back button would do nothing.
        _onCreateInitOnClickListener();
        _onCreateInitActionBar();
        _onCreateInitOthers();

        if (CommonVariables.isStartNFC == true){
            nfcInit();
        }
    }

    private void _onCreateInitActionBar() {
        mBackButton             = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mTitleTextView          = (TextView) findViewById(R.id.actionbar_title_tv);

        mBackButton.setOnClickListener(this.mOnClickListener);

        // The title is deliberately left blank on this screen.
        mTitleTextView.setText("");
    }

    private void _onCreateInitOnClickListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared by identity; the back button is the only view given this listener.
                if (mBackButton == v){
                    finish();
                }
            }
        };
    }

    private void _onCreateInitOthers() {
        // Needs a WebView with id content_wv in the layout; the plain WebViewClient set next keeps
        // link clicks inside this view rather than opening an external browser.
        mWebView = (WebView) findViewById(R.id.content_wv);

        // Set webview client
        mWebView.setWebViewClient(new WebViewClient());

        // Enable javascript and other settings
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode load the page zoomed out to the screen width, with
        // pinch zoom from the two settings above.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        // A JVM system property named pt.web.official overrides the address; when it is unset, the
        // string resource is used.
        String fullUrl = System.getProperty("pt.web.official", getString(R.string.activity_more_support_official_website_url));

        Log.e(TAG, fullUrl);

        // Load the desired url
        mWebView.loadUrl(fullUrl);
    }

    protected void onPause(){
        super.onPause();

        if(CommonVariables.isStartNFC == true && CommonVariables.isDeviceSupportNFC == true){
            // Guarded by the same two flags as the enable call in onResume, so dispatch is
            // switched off exactly when it was switched on.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    protected void onResume(){
        super.onResume();

        // Records this screen in shared state as the current activity each time it returns to the
        // front.
        CommonVariables.activity = ActivityMoreSupportOfficial.this;

        if(CommonVariables.isStartNFC == true && CommonVariables.isDeviceSupportNFC == true){
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }

    }

    protected void onNewIntent(Intent paramIntent){
        // Tags delivered by foreground dispatch arrive here and go only to the superclass, so a
        // scan on this screen changes no settings.
        super.onNewIntent(paramIntent);
    }

    private void nfcInit(){
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A null adapter means the device has no NFC; the shared flag then keeps onResume and
        // onPause from touching the adapter.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }
        else{
            CommonVariables.isDeviceSupportNFC = true;
        }

        // FLAG_ACTIVITY_SINGLE_TOP makes a scanned tag reach this same instance through
        // onNewIntent instead of stacking a new copy.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        filters = new IntentFilter[]{filter};
        // Each inner array is one alternative, so a tag offering any one of NfcA, NfcF, NfcB or
        // NfcV matches.
        techLists = new String[][]{
                new String[]{NfcA.class.getName()},
                new String[]{NfcF.class.getName()},
                new String[]{NfcB.class.getName()},
                new String[]{NfcV.class.getName()}};
    }
}
