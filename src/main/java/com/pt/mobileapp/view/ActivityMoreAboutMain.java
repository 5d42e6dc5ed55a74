/*
 * Lists three about entries (user agreement, privacy statement, version) and opens the matching
 * activity when one is tapped; the back button finishes. initView must create mListViewDataList
 * before initData fills it and builds the adapter.
 */
package com.pt.mobileapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pt.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMoreAboutMain extends AppCompatActivity implements View.OnClickListener {

    private ImageButton mBackButton;
    private TextView mTitleTextView;
    private ListView mListView;
    private List<Map<String, Object>> mListViewDataList;
    private SimpleAdapter mListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_about_main);
        this.initView();
        this.initData();
    }

    private void initView() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mTitleTextView = (TextView) findViewById(R.id.actionbar_title_tv);
        mListView = (ListView) findViewById(R.id.tabbar_more_list_view);
        mListViewDataList = new ArrayList<>();
        mBackButton.setOnClickListener(this);
        mTitleTextView.setText(R.string.tabbar_more_about);
    }

    private void initData() {
        // The array order sets the list positions that the click switch relies on: 0 agreement, 1
        // privacy, 2 version. Reordering one without the other opens the wrong screen.
        int titleArr[] = {R.string.guide_permission,R.string.more_about_main_privacy, R.string.more_about_main_version};
        for (int i = 0; i < titleArr.length; i++) {
            Map<String, Object> map = new HashMap<>();
            String title = getString(titleArr[i]);
            // "itemName" must match the from key given to SimpleAdapter, or the row text stays
            // empty.
            map.put("itemName", title);
            mListViewDataList.add(map);
        }
        String[] from = new String[]{"itemName"};
        int[] to = new int[]{R.id.item_name_for_list_view_in_more_main};
        // Each map becomes one row of item_for_list_view_in_more_about_main, with itemName bound
        // to its text view.
        mListViewAdapter = new SimpleAdapter(this, mListViewDataList, R.layout.item_for_list_view_in_more_about_main, from, to);
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position equals the index in titleArr, since no header rows are added to the
                // list.
                switch (position) {
                    case 0://用户许可协议

                        startActivity(new Intent(ActivityMoreAboutMain.this, ActivityAgreement.class));
                        break;

                    case 1://隐私保护

                        startActivity(new Intent(ActivityMoreAboutMain.this,
                                ActivityPrivacyDeclare.class));
                        break;
                    case 2:
                        Intent intentVersionInfo = new Intent(ActivityMoreAboutMain.this, ActivityMoreAbout.class);
                        ActivityMoreAboutMain.this.startActivity(intentVersionInfo);
                        break;
                    // Any position beyond 2 does nothing.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its listener.
        if (v == mBackButton) {
            finish();
        }
    }

}
