/*
 * Shows a web page in an in-app WebView titled from a string resource, with a back button, and
 * claims NFC tags while in front when the shared NFC switch is on. onCreate sets up the listener,
 * then the action bar, then the page, then nfcInit; onResume and onPause enable and disable
 * foreground dispatch with what nfcInit stored. The NFC gates are flags in CommonVariables shared
 * with other screens.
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

public class ActivityMoreWeibo extends AppCompatActivity {
    public static String TAG = "ActivityMoreWeibo";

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
        setContentView(R.layout.activity_more_weibo);

        // The listener has to be built first because _onCreateInitActionBar hands it to the back
        // button; reversed, the button would get null.
        _onCreateInitOnClickListener();
        _onCreateInitActionBar();
        _onCreateInitOthers();

        if (CommonVariables.isStartNFC == true){
            nfcInit();
        }
    }

    protected void onPause(){
        super.onPause();

        if(CommonVariables.isStartNFC == true && CommonVariables.isDeviceSupportNFC == true){
            // Uses the same two flags as onResume, so disabling only happens where enabling did.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    protected void onResume(){
        super.onResume();

        // Each return to the front marks this screen as the current activity in shared state.
        CommonVariables.activity = ActivityMoreWeibo.this;

        if(CommonVariables.isStartNFC == true && CommonVariables.isDeviceSupportNFC == true){
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }

    }

    private void _onCreateInitActionBar() {
        mBackButton             = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mTitleTextView          = (TextView) findViewById(R.id.actionbar_title_tv);

        mBackButton.setOnClickListener(this.mOnClickListener);

        mTitleTextView.setText(R.string.tabbar_more_weibo);
    }

    private void _onCreateInitOnClickListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity check; only the back button is given this listener.
                if (mBackButton == v){
                    finish();
                }
            }
        };
    }

    private void _onCreateInitOthers() {
        // Requires a WebView with id content_wv; the plain WebViewClient keeps link clicks inside
        // the view rather than an external browser.
        mWebView = (WebView) findViewById(R.id.content_wv);

        // Set webview client
        mWebView.setWebViewClient(new WebViewClient());

        // Enable javascript
        WebSettings webSettings = mWebView.getSettings();
        // Only JavaScript is turned on here; no zoom or viewport settings are changed, so the page
        // renders at the WebView's default scale.
        webSettings.setJavaScriptEnabled(true);

        // A JVM system property named pt.web.weibo, when set, replaces the address from the string
        // resource.
        String fullUrl = System.getProperty("pt.web.weibo", getString(R.string.activity_more_weibo_url));

        Log.e(TAG, fullUrl);

        // Load the desired url
        mWebView.loadUrl(fullUrl);
    }

    protected void onNewIntent(Intent paramIntent){
        // Dispatched tags land here and are passed only to the superclass, so scanning on this
        // screen has no effect on settings.
        super.onNewIntent(paramIntent);
    }

    private void nfcInit(){
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // No adapter means no NFC hardware; the shared flag then stops onResume and onPause from
        // using the null adapter.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }
        else{
            CommonVariables.isDeviceSupportNFC = true;
        }

        // With FLAG_ACTIVITY_SINGLE_TOP the tag is delivered to this instance via onNewIntent
        // rather than starting a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        filters = new IntentFilter[]{filter};
        // One technology per inner array means a tag supporting any single one of the four
        // matches.
        techLists = new String[][]{
                new String[]{NfcA.class.getName()},
                new String[]{NfcF.class.getName()},
                new String[]{NfcB.class.getName()},
                new String[]{NfcV.class.getName()}};
    }
}
