/*
 * Shows the change-password layout with a back button that closes the activity; nothing else is
 * wired here.
 */
package com.pt.mobileapp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.pt.mobileapp.R;

public class ActivityChangePassword extends AppCompatActivity {

    private ImageButton mBack;//返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    private void initView() {

        //初始化返回键并监听点击事件
        mBack=(ImageButton)findViewById(R.id.back_btn);
        // finish() returns to whatever activity started this one, with no result set.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
