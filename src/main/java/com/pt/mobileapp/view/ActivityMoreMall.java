/*
 * Shows the mall web page in a WebView under an action bar whose back button finishes the
 * activity. onCreate sets the layout, builds the click listener before the action bar registers
 * it, loads the page, and prepares NFC foreground dispatch when the shared
 * CommonVariables.isStartNFC switch is on. onResume and onPause then turn that dispatch on and off
 * as the activity enters and leaves the foreground. onResume also stores this instance in
 * CommonVariables.activity.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;

/**
 * @function 用 WebView 显示商城网页的 Activity.
 */
public class ActivityMoreMall extends AppCompatActivity {

    public static String TAG = "ActivityMoreMall";

    // action bar.
    private ImageButton mBackButton;
    private TextView mTitleTextView;

    private WebView mWebView;

    // OnClickListener.
    private View.OnClickListener mOnClickListener;

    // nfc.
    private NfcAdapter nfcAdapter;
    /**
     * Built once by nfcInit and reused on every onResume; all stay null when NFC is switched off
     * or the device has no adapter.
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
        // The layout must be set before the init calls below, which look up views by id. The
        // listener is created before the action bar so the back button receives a non-null
        // listener.
        setContentView(R.layout.activity_more_mall);

        //  init OnClickListener.
        _onCreateInitOnClickListener();
        //  init action bar.
        _onCreateInitActionBar();
        //  init WebView.
        _onCreateInitOthers();

        // nfc.
        if (CommonVariables.isStartNFC) {
            // When the switch is off, the NFC fields stay null, and onResume and onPause skip
            // dispatch because they test the same switch.
            nfcInit();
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
        mTitleTextView.setText(R.string.tabbar_more_mall);
    }

    /**
     * @function initialize OnClickListener.
     */
    private void _onCreateInitOnClickListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares references. Only the back button has this listener, so any other view
                // does nothing.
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
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A JVM system property under this key, if set, replaces the URL from resources. Otherwise
        // the string resource is loaded.
        String url = System.getProperty("pt.web.mall", getString(R.string.activity_more_mall_url));
        Log.e(TAG, url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dispatch must be switched off before the activity leaves the foreground. The condition
        // matches onResume, so each disable follows a matching enable.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC == true) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        CommonVariables.activity = this;

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC == true) {
            // Foreground dispatch may only be enabled while the activity is resumed, which is why
            // it happens here rather than in onCreate.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A null adapter means the device has no NFC. The shared flag is cleared so every screen's
        // onResume and onPause skip dispatch.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }

        // The PendingIntent reopens this same class with SINGLE_TOP, so a tag read while this
        // screen is on top goes to the running instance's onNewIntent instead of starting a new
        // copy.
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
            // On failure the trace is printed and setup goes on with a filter that has no data
            // type.
            e.printStackTrace();
        }

        filters = new IntentFilter[]{
                filter
        };

        // Each inner array lists technologies that must all be present. Four one-element arrays
        // therefore match a tag offering any one of NfcA, NfcF, NfcB or NfcV.
        techLists = new String[][]{//
                new String[]{NfcA.class.getName()}, //
                new String[]{NfcF.class.getName()}, //
                new String[]{NfcB.class.getName()}, //
                new String[]{NfcV.class.getName()}//
        };
    }
}
