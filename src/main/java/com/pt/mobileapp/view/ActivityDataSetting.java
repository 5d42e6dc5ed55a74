/*
 * Shows the privacy data-setting layout under an action bar titled guide_privacy_data_setting. The
 * activity handles clicks itself and reacts only to the back button, which finishes it.
 */
package com.pt.mobileapp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pt.mobileapp.R;

public class ActivityDataSetting extends AppCompatActivity implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_setting);
        initView();
    }

    /**
     * 初始化视图控件,填充数据等
     */
    private void initView() {
        mTitle=(TextView)findViewById(R.id.actionbar_title_tv);
        mTitle.setText(R.string.guide_privacy_data_setting);
        mBack=(ImageButton) findViewById(R.id.actionbar_back_btn);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity check against mBack; clicks from any other view are ignored.
        if (v == mBack) {
            finish();
        }
    }

}
