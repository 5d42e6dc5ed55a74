/*
 * Shows the license page in a WebView at first launch and asks the user to accept or reject it.
 * onCreate inflates the layout and wires the two buttons in initView. initData then loads a
 * bundled HTML asset chosen from the language and country held in CommonVariables. Accepting opens
 * ActivityGuide and closes this screen; rejecting closes it and ends the process. The two locale
 * getters read the default Locale each time they are called and keep no state.
 */
package com.pt.mobileapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.Locale;

public class ActivityPrivacy extends AppCompatActivity implements View.OnClickListener {
    private Button mAccept;
    private Button mReject;
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // initView must run before initData, because initData calls loadUrl on mWebview, which
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        mAccept = (Button) findViewById(R.id.privacy_accept);
        mReject = (Button) findViewById(R.id.privacy_reject);
        mWebview = (WebView) findViewById(R.id.privacy_content);

        mAccept.setOnClickListener(this);
        mReject.setOnClickListener(this);
    }

    /**
     * Returns the default locale's language code, for example "zh" for a zh_TW locale; any
     * exception is printed and logged, and the method returns null.
     */
    public String getLocaleLanguage() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            String currentLanguage;
            Locale currentChineseLanguageLocale = Locale.getDefault();
            currentLanguage = String.format("%s", currentChineseLanguageLocale.getLanguage());
            return currentLanguage;
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }

    }

    /**
     * Returns the default locale's country code in lower case, so zh_TW gives "tw", the form
     * initData compares against; a locale without a country gives an empty string, and an
     * exception gives null.
     */
    public String getLocaleLanguageCountry() {
        try {
            String currentLanguageCountry = null;
            Locale currentChineseLanguageLocale = Locale.getDefault();
            String currentChineseLanguageCountry = String.format("%s", currentChineseLanguageLocale.getCountry());
            currentLanguageCountry = currentChineseLanguageCountry.toLowerCase();
            return currentLanguageCountry;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * currentSystemLanguage, and for "zh" also currentSystemLanguageCountry, must be non-null when
     * this runs, since equals is called on them; the match is case-sensitive, so "CN" would not
     * select the cn page.
     */
    private void initData() {
        // The language picks the asset, and only "zh" also looks at the country. A "zh" locale
        // whose country is not cn, tw or hk loads the default page.
        if (CommonVariables.currentSystemLanguage.equals("zh")) {
            if(CommonVariables.currentSystemLanguageCountry.equals("cn")) {
                mWebview.loadUrl("file:///android_asset/licese-cn.htm");
            } else if(CommonVariables.currentSystemLanguageCountry.equals("tw")) {
                mWebview.loadUrl("file:///android_asset/licese_tw.htm");
            } else if(CommonVariables.currentSystemLanguageCountry.equals("hk")) {
                mWebview.loadUrl("file:///android_asset/licese-hk.htm");
            } else {
                mWebview.loadUrl("file:///android_asset/licese.htm");
            }
        } else if (CommonVariables.currentSystemLanguage.equals("en")) {
            mWebview.loadUrl("file:///android_asset/licese-en.htm");
        } else if (CommonVariables.currentSystemLanguage.equals("de")) {
            mWebview.loadUrl("file:///android_asset/licese-de.htm");
        } else if (CommonVariables.currentSystemLanguage.equals("fr")) {
            mWebview.loadUrl("file:///android_asset/licese_fr.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("it")) {
            mWebview.loadUrl("file:///android_asset/licese_it.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("ru")) {
            mWebview.loadUrl("file:///android_asset/licese_ru.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("th")) {
            mWebview.loadUrl("file:///android_asset/licese_th.htm");
        }else if (CommonVariables.currentSystemLanguage.equals("ja")) {
            mWebview.loadUrl("file:///android_asset/licese-ja.htm");
        } else {//default

            mWebview.loadUrl("file:///android_asset/licese.htm");
        }
    }

    @Override
    public void onClick(View v) {
        if (mAccept == v) {
            goGuide();
        } else if (mReject == v) {
            finish();
            // finish alone would close only this activity; System.exit then ends the whole
            // process, so the app does not go on after a rejected license.
            System.exit(0);
        }
    }

    private void goGuide() {
        Intent intent=new Intent(ActivityPrivacy.this,ActivityGuide.class);
        startActivity(intent);
        // Finishing after startActivity drops this screen from the back stack, so back from the
        // guide does not return here.
        finish();
    }
}
