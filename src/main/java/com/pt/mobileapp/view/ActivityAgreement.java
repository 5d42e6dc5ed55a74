/*
 * Shows the user agreement as a local HTML page in a WebView under an action bar with a back
 * button. onCreate sets the layout, then initView finds the views, then initData picks the page
 * from the language and country codes held in CommonVariables. initData needs mWebview from
 * initView, so that order must stay.
 */
package com.pt.mobileapp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;

public class ActivityAgreement extends AppCompatActivity implements View.OnClickListener {

    private TextView mTitle;
    private ImageButton mBack;
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        initData();
    }

    private void initView() {
        // The title is fixed to the guide_permission string, and the back button is the only view
        // given a click listener.
        mTitle=(TextView) findViewById(R.id.actionbar_title_tv);
        mTitle.setText(R.string.guide_permission);
        mBack=(ImageButton) findViewById(R.id.actionbar_back_btn);
        mWebview=(WebView)findViewById(R.id.privacy_content);
        mBack.setOnClickListener(this);
    }

    /**
     * Chooses an asset file by exact, case-sensitive match of the language code. For example,
     * language "zh" with country "tw" loads licese_tw.htm, while "es" falls through to licese.htm.
     */
    private void initData() {
        if (CommonVariables.currentSystemLanguage.equals("zh")) {
            // Under zh, cn, tw and hk load their own page. Any other country loads the default
            // page.
            if (CommonVariables.currentSystemLanguageCountry.equals("cn")) {
                mWebview.loadUrl("file:///android_asset/licese-cn.htm");
            } else if (CommonVariables.currentSystemLanguageCountry.equals("tw")) {
                mWebview.loadUrl("file:///android_asset/licese_tw.htm");
            } else if (CommonVariables.currentSystemLanguageCountry.equals("hk")) {
                mWebview.loadUrl("file:///android_asset/licese-hk.htm");
            } else {
                mWebview.loadUrl("file:///android_asset/licese.htm");
            }
        }else if (CommonVariables.currentSystemLanguage.equals("en")) {
            mWebview.loadUrl("file:///android_asset/licese-en.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("de")) {
            mWebview.loadUrl("file:///android_asset/licese-de.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("fr")) {
            mWebview.loadUrl("file:///android_asset/licese_fr.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("it")) {
            mWebview.loadUrl("file:///android_asset/licese_it.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("ru")) {
            mWebview.loadUrl("file:///android_asset/licese_ru.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("th")) {
            mWebview.loadUrl("file:///android_asset/licese_th.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("ja")) {
            mWebview.loadUrl("file:///android_asset/licese-ja.htm");
        }else{
            mWebview.loadUrl("file:///android_asset/licese.htm");
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity, since the back button is the only view this activity registers.
        if (mBack == v) {
            finish();
        }
    }

}
