/*
 * Shows the app's privacy policy as a bundled HTML page in a WebView under an action bar whose
 * back button closes the screen. onCreate inflates the layout, then initView binds the title, back
 * button and WebView and sets the title text. Finally initData picks the AppPrivacy asset from the
 * language and country in CommonVariables.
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

public class ActivityPrivacyDeclare extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebview;
    private TextView mTitle;
    private ImageButton mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_declare);
        initView();
        // initData uses mWebview, which initView assigns, so these two calls must stay in this
        // order.
        initData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.actionbar_title_tv);
        mBack = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mWebview = (WebView) findViewById(R.id.privacy_content);
        mBack.setOnClickListener(this);
        mTitle.setText(R.string.more_about_main_privacy);
    }

    /**
     * Both CommonVariables fields must be non-null here, because equals is called on them; codes
     * are compared exactly, so "hk" matches but "HK" does not.
     */
    private void initData() {
        // Uses the same language and country selection as ActivityPrivacy, but with the AppPrivacy
        // assets. A "zh" locale with a country other than cn, tw or hk gets the default page.
        if (CommonVariables.currentSystemLanguage.equals("zh")) {
            if(CommonVariables.currentSystemLanguageCountry.equals("cn")) {
                mWebview.loadUrl("file:///android_asset/AppPrivacy-cn.htm");
            } else if(CommonVariables.currentSystemLanguageCountry.equals("tw")) {
                mWebview.loadUrl("file:///android_asset/AppPrivacy-tw.htm");
            } else if(CommonVariables.currentSystemLanguageCountry.equals("hk")) {
                mWebview.loadUrl("file:///android_asset/AppPrivacy-hk.htm");
            } else {
                mWebview.loadUrl("file:///android_asset/AppPrivacy.htm");
            }
        } else if (CommonVariables.currentSystemLanguage.equals("en")) {
            mWebview.loadUrl("file:///android_asset/AppPrivacy-en.htm");
        } else if (CommonVariables.currentSystemLanguage.equals("de")) {
            mWebview.loadUrl("file:///android_asset/AppPrivacy-de.htm");
        } else if (CommonVariables.currentSystemLanguage.equals("fr")) {
            mWebview.loadUrl("file:///android_asset/AppPrivacy-fr.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("it")) {
            mWebview.loadUrl("file:///android_asset/AppPrivacy-it.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("ru")) {
            mWebview.loadUrl("file:///android_asset/AppPrivacy-ru.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("th")) {
            mWebview.loadUrl("file:///android_asset/AppPrivacy-th.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("ja")) {
            mWebview.loadUrl("file:///android_asset/AppPrivacy-ja.htm");
        } else {//default

            // Any language not listed above falls back to the generic AppPrivacy.htm.
            mWebview.loadUrl("file:///android_asset/AppPrivacy.htm");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; finishing returns to whichever
        // screen started this one.
        if (mBack == v) {
            finish();
        }
    }
}
