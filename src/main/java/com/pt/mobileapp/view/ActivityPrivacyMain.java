/*
 * Shows the first-run consent screen: a checkbox that gates the start button, and a tip line with
 * two tappable links. initView binds the views and builds the tip text through setTwoClickText in
 * a form that depends on the language in CommonVariables. It then hides the other text views and
 * registers the listeners. TextClick spans handle taps inside the tip text, while onClick handles
 * taps on whole views. Pressing start opens ActivityGuide and closes this screen.
 */
package com.pt.mobileapp.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;

public class ActivityPrivacyMain extends AppCompatActivity implements View.OnClickListener {

    private CheckBox mCheckBox;
    private TextView mDataSetting;
    private TextView mPrivacyDeclare;
    private TextView mAgreement;
    private TextView mTip1;
    private TextView mTip2;
    private TextView mTip3;
    private Button mStartButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_main);
        initView();
    }

    private void initView() {
        mCheckBox = (CheckBox) findViewById(R.id.guide_comfirm);
        mDataSetting = (TextView) findViewById(R.id.guide_user_privacy_data_setting);
        mPrivacyDeclare = (TextView) findViewById(R.id.guide_user_privacy);
        mAgreement = (TextView) findViewById(R.id.guide_user_permission);

        mTip1 = (TextView) findViewById(R.id.guide_user_privacy_tip1);
        mTip2 = (TextView) findViewById(R.id.guide_user_privacy_tip2);
        mTip3 = (TextView) findViewById(R.id.guide_user_permission_tip);

        mStartButton = (Button) findViewById(R.id.guide_start_btn);

        // The branches differ only in how the four strings are joined. For "zh" outside "hk" they
        // are concatenated with no spaces; zh-hk and all other languages put a space between them.
        // Every branch hides the same five views, leaving mTip1 as the only tip text shown.
        if (CommonVariables.currentSystemLanguage.equals("zh")) {
            if (CommonVariables.currentSystemLanguageCountry.equals("hk")) {
                setTwoClickText(mTip1, getString(R.string.guide_permission_tip) + " " + getString(R.string.guide_privacy) + " " + getString(R.string.guide_privacy_tip2) + " "
                        + getString(R.string.guide_permission), getString(R.string.guide_privacy),getString(R.string.guide_permission));

                mDataSetting.setVisibility(View.GONE);
                mTip2.setVisibility(View.GONE);
                mPrivacyDeclare.setVisibility(View.GONE);
                mAgreement.setVisibility(View.GONE);
                mTip3.setVisibility(View.GONE);

            } else {
                setTwoClickText(mTip1, getString(R.string.guide_permission_tip) + getString(R.string.guide_privacy) + getString(R.string.guide_privacy_tip2)
                        + getString(R.string.guide_permission), getString(R.string.guide_privacy), getString(R.string.guide_permission));

                mDataSetting.setVisibility(View.GONE);
                mTip2.setVisibility(View.GONE);
                mPrivacyDeclare.setVisibility(View.GONE);
                mAgreement.setVisibility(View.GONE);
                mTip3.setVisibility(View.GONE);
            }

        } else {
            setTwoClickText(mTip1, getString(R.string.guide_permission_tip) + " " + getString(R.string.guide_privacy) + " " + getString(R.string.guide_privacy_tip2) + " "
                    + getString(R.string.guide_permission), getString(R.string.guide_privacy), getString(R.string.guide_permission));

            mDataSetting.setVisibility(View.GONE);
            mTip2.setVisibility(View.GONE);
            mPrivacyDeclare.setVisibility(View.GONE);
            mAgreement.setVisibility(View.GONE);
            mTip3.setVisibility(View.GONE);
        }

        // The start button's colours and enabled state change only when the checked state changes;
        // this code does not set them before the first toggle.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    mStartButton.setEnabled(false);
                    mStartButton.setBackgroundColor(getResources().getColor(R.color.pop_bg));
                    mStartButton.setTextColor(getResources().getColor(R.color.button_press));
                } else {
                    mStartButton.setEnabled(true);
                    mStartButton.setBackgroundColor(getResources().getColor(R.color.linkBlueColor));
                    mStartButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                }
            }
        });

        // These three views are set to GONE above, so their listeners matter only if a view is
        // made visible again.
        mDataSetting.setOnClickListener(ActivityPrivacyMain.this);
        mPrivacyDeclare.setOnClickListener(ActivityPrivacyMain.this);
        mAgreement.setOnClickListener(ActivityPrivacyMain.this);

        mStartButton.setOnClickListener(ActivityPrivacyMain.this);
    }

    @Override
    public void onClick(View v) {
        // mDataSetting opens ActivityPrivacyDeclare, while mPrivacyDeclare and mAgreement both
        // open ActivityAgreement.
        if (v == mDataSetting) {
            Intent intent = new Intent(ActivityPrivacyMain.this, ActivityPrivacyDeclare.class);
            startActivity(intent);
        } else if (v == mPrivacyDeclare) {
            Intent intent = new Intent(ActivityPrivacyMain.this, ActivityAgreement.class);
            startActivity(intent);
        } else if (v == mAgreement) {
            Intent intent = new Intent(ActivityPrivacyMain.this, ActivityAgreement.class);
            startActivity(intent);
        } else if (v == mStartButton) {
            goGuide();
        }
    }

    //link
    private void setOneClickText(TextView tv, String text, String linkText) {
        // Wraps linkText in a TextClick built with the no-argument constructor, whose index stays
        // at its default of 0, so on mTip1 it behaves like the privacy link.
        SpannableStringBuilder textSpan = new SpannableStringBuilder(text);
        int indexOne = text.indexOf(linkText);
        int last = linkText.length() + indexOne;
        textSpan.setSpan(new TextClick(), indexOne, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(textSpan);
    }

    private void setTwoClickText(TextView tv, String text, String linkText1, String linkText2) {
        SpannableStringBuilder textSpan = new SpannableStringBuilder(text);
        // indexOf finds only the first occurrence, so a link string that also appears earlier in
        // the text puts the span there; if the string is absent, indexOf gives -1 and setSpan
        // throws. Example: in "Read Privacy and Terms", "Privacy" spans 5 to 12 and "Terms" spans
        // 17 to 22.
        int indexOne = text.indexOf(linkText1);
        int last = linkText1.length() + indexOne;
        int indexTwo = text.indexOf(linkText2);
        int lastTwo = linkText2.length() + indexTwo;
        // The index tells TextClick which link was tapped: 0 opens ActivityPrivacyDeclare and 1
        // opens ActivityAgreement.
        textSpan.setSpan(new TextClick(0), indexOne, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new TextClick(1), indexTwo, lastTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to its ClickableSpans, so
        // the links would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(textSpan);
    }


    private class TextClick extends ClickableSpan {
        int index;

        public TextClick(int i) {
            index = i;
        }

        public TextClick() {
        }

        public void onClick(View view) {
            // The view passed in is the TextView holding the span, so the host view decides the
            // action; a span on any other TextView does nothing.
            if (view == mTip3) {
                Intent intent = new Intent(ActivityPrivacyMain.this, ActivityAgreement.class);
                startActivity(intent);
            } else if (view == mTip1) {
                if (index == 0) {
                    Intent intent = new Intent(ActivityPrivacyMain.this, ActivityPrivacyDeclare.class);
                    startActivity(intent);
                } else if (index == 1) {
                    Intent intent = new Intent(ActivityPrivacyMain.this, ActivityAgreement.class);
                    startActivity(intent);
                }
            }

        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.linkBlueColor));
            // setFlags replaces the paint's whole flag set with the underline flag rather than
            // adding to it.
            ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    private void goGuide() {
        Intent intent=new Intent(ActivityPrivacyMain.this,ActivityGuide.class);
        startActivity(intent);
        // Finishing after startActivity removes the consent screen from the back stack, so back
        // from the guide does not reopen it.
        finish();
    }
}
