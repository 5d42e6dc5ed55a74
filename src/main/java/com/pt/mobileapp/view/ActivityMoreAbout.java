/*
 * Shows the app's version name under an action bar whose back button finishes the activity.
 * onCreate creates the click listener first, then the action bar that registers it, then reads the
 * version name from PackageManager. When CommonVariables.isStartNFC is set, nfcInit prepares
 * foreground dispatch. onResume enables it and onPause disables it while the device has an
 * adapter.
 */
package com.pt.mobileapp.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;

public class ActivityMoreAbout extends AppCompatActivity{

    private ImageButton mBackButton;
    private TextView mTitleTextView;
    TextView mVersionTextView;
    private View.OnClickListener mOnClickListener;
    public static String TAG = "ActivityMoreAbout";
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_about);
        // Must run before _onCreateInitActionBar, which passes mOnClickListener to the back
        // button. If it ran later, the button would get null and do nothing.
        this._onCreateInitOnClickListener();
        this._onCreateInitActionBar();
        this._onCreateInitOthers();
        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }

    private void _onCreateInitActionBar() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mTitleTextView = (TextView) findViewById(R.id.actionbar_title_tv);
        mBackButton.setOnClickListener(mOnClickListener);
        mTitleTextView.setText(R.string.more_about_main_version);
    }

    private void _onCreateInitOnClickListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity check, since this listener is set only on the back button.
                if (ActivityMoreAbout.this.mBackButton == v) {
                    ActivityMoreAbout.this.finish();
                }
            }
        };
    }

    private void _onCreateInitOthers() {
        mVersionTextView = (TextView) findViewById(R.id.app_version_tv);
        // Uses the application context, whose package name is this app's own.
        String versionName = getVersionName(getApplicationContext());
        mVersionTextView.setText(versionName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as the current one in CommonVariables before NFC dispatch is
        // enabled.
        CommonVariables.activity = this;
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    /**
     * Dereferences getPackageInfo's result directly, so a failed lookup that returned null throws
     * NullPointerException here.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Returns the integer versionCode, separate from the display string above.
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Looks up this app's own package with GET_CONFIGURATIONS. Any exception is printed and null
     * is returned, so callers get null on failure.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Incoming tag intents are handed to super only.
        super.onNewIntent(intent);
    }

    private void nfcInit() {

        // Null means no NFC hardware; the flag is cleared, and dispatch stays off in onResume and
        // onPause.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }
        CommonVariables.isDeviceSupportNFC = true;
        // A single-top intent for this class, so tag intents reach the running instance through
        // onNewIntent.
        pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(
                        this, getClass()).addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        //将过滤器对象实例化
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        //加入指定tag
        try {
            // Accepts NDEF messages of any MIME type.
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // A malformed type is only logged; setup continues and the filter is still used.
            e.printStackTrace();
        }
        //过滤器的集合
        filters = new IntentFilter[]{filter};
        //tag技术列表
        techLists = new String[][]{new String[]{NfcA.class.getName()}, new String[]{NfcF.class.getName()}, new String[]{NfcB.class.getName()}, new String[]{NfcV.class.getName()}};
    }

}
