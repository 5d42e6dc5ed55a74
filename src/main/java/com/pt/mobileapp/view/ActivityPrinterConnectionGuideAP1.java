/*
 * Guides the user through joining a printer's own hotspot and then lets them return either to the
 * model choice or to the printer list. onCreate must build the shared click listener before the
 * back and search buttons are looked up, because both are given that listener when they are found.
 * The int read from the "pos" extra is kept in mPos and sent back as "mPos" whenever the user
 * leaves by the back button or the system back key. The search button starts disabled; the
 * checkbox listener switches its colours and enabled state, and its click sets the refresh flag
 * and finishes without starting anything.
 */
package com.pt.mobileapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;

/**
 * 打印机热点(AP)连接指引, P2500/P2200/M6500/M6200/MS6000/MS6550/M6550 Series
 * Two steps: turn on the printer's own Wi-Fi hotspot, then join it from the phone's Wi-Fi
 * settings.
 * It gets extras "printerSeries" and "pos" from ActivityPrinterConnectionGuide and goes back there
 * with "mPos". Ticking "connected" enables the search button, which sets
 * CommonVariables.gIsRefresh and closes the guide, so the printer list underneath searches again.
 */
public class ActivityPrinterConnectionGuideAP1 extends AppCompatActivity {
    public static String TAG = "ActivityPrinterConnectionGuideAP1";
    private ImageButton mBackButton;
    /**
     * One listener for both buttons; onClick tells them apart by comparing the clicked view with
     * the stored button fields.
     */
    private View.OnClickListener mOnClickLisnter;

    private TextView mPrinterSeriesTv, mStep1Tv, mStep2Tv;
    private ScrollView mScrollView;
    private CheckBox mCheckBox;
    private Button mReSearch;
    /**
     * Position passed in as "pos" (0 if absent) and handed back as "mPos" so the model choice can
     * reopen at the same entry.
     */
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init helpers below call findViewById.
        setContentView(R.layout.activity_printer_connection_guide_ap1);

        //lisnter init
        _onCreateInitOnClickLisnter();

        //action bar init
        _onCreateInitActionBar();

        //step setting
        _onCreateInitStepComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** set active activity **/
        CommonVariables.activity = this;
    }

    @Override
    public void onBackPressed() {
        // The superclass handling finishes this screen; backToConnectionGuide then opens the model
        // choice again with mPos.
        super.onBackPressed();
        Log.v(TAG, "onBackPressed onClick()");
        backToConnectionGuide();
    }

    /**
     * Reopens the model choice with the position this guide was opened with.
     */
    private void backToConnectionGuide() {
        // A fresh intent with no flags; only "mPos" is passed back, not the printer series.
        Intent intent = new Intent(ActivityPrinterConnectionGuideAP1.this, ActivityPrinterConnectionGuide.class);
        intent.putExtra("mPos", mPos);
        startActivity(intent);
        finish();
    }

    private void _onCreateInitActionBar() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_button_in_printer_connection_guide_ap);
        mBackButton.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitOnClickLisnter() {
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reference comparison works because this same listener object is registered on
                // mBackButton and mReSearch.
                if (mBackButton == v) {
                    Log.v(TAG, "mBackButton onClick()");
                    backToConnectionGuide();
                } else if (mReSearch == v) {
                    Log.v(TAG, "mReSearch onClick()");
                    // 返回打印机列表并重新搜索
                    CommonVariables.gIsRefresh = true;
                    // Finishes without opening anything, so the screen below this guide in the
                    // back stack resumes.
                    finish();
                }
            }
        };
    }

    private void _onCreateInitStepComponents() {
        mScrollView = (ScrollView) findViewById(R.id.step_layout);
        mPrinterSeriesTv = (TextView) findViewById(R.id.textView8);
        mStep1Tv = (TextView) findViewById(R.id.first_step_first);
        mStep2Tv = (TextView) findViewById(R.id.sec_step_first);
        mCheckBox = (CheckBox) findViewById(R.id.ConnectedCheckbox);
        mReSearch = (Button) findViewById(R.id.button2);
        // Starts the step list at the top.
        mScrollView.smoothScrollTo(0, 0);

        Intent intent = getIntent();
        // Shows the series name passed by the caller.
        mPrinterSeriesTv.setText(intent.getStringExtra("printerSeries"));
        mPos = intent.getIntExtra("pos", 0);

        mStep1Tv.setText(getString(R.string.printer_connect_ap1_step1));
        mStep2Tv.setText(getString(R.string.printer_connect_ap1_step2));

        mReSearch.setOnClickListener(mOnClickLisnter);
        // Disabled at first so no search can start before the user confirms the connection with
        // the checkbox.
        mReSearch.setEnabled(false);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 勾选"已连接"后才可以重新搜索
                if (isChecked) {
                    // Ticked: white text on the dark background and the button is enabled.
                    mReSearch.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mReSearch.setBackgroundResource(R.drawable.common_dark_radius6dp_background);
                    mReSearch.setEnabled(true);
                } else {
                    // Unticked: black text on the outlined white background and the button is
                    // disabled, so unticking undoes the ticked state.
                    mReSearch.setTextColor(getResources().getColor(R.color.black));
                    mReSearch.setBackgroundResource(R.drawable.common_white_radius6dp_stroke_background);
                    mReSearch.setEnabled(false);
                }
            }
        });
    }
}
