/*
 * Runs the first-launch guide: three inflated pages in a ViewPager with a row of dot indicators,
 * plus buttons that open MainActivity and close the guide. Building the view also writes
 * isFirstIn=false to the AppStartInfo preferences, so the flag is cleared as soon as the guide is
 * shown, not when it is completed. When CommonVariables.isStartNFC is set, nfcInit prepares
 * foreground dispatch. onResume enables it and onPause disables it, each only while the device has
 * an adapter.
 */
package com.pt.mobileapp.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends AppCompatActivity {

    private ViewPager viewPager;
    private PagerAdapter mAdapter;
    /**
     * Pages in display order; the list's size drives both the adapter count and the number of
     * dots.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * One dot per page, with the dot at index i standing for page i.
     */
    private ImageView[] dotViews;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private int currentPage;
    private Button bt_home;
    private Button bt_skip;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // initView must run first, because initDots sizes the dot array from mViews, which stays
        // empty until initView adds the three pages.
        this.initView();
        this.initDots();
        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }

    private void initView() {
        viewPager = ((ViewPager) findViewById(R.id.view_pager));

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Pages are inflated without a parent and are attached only when the pager calls
        // instantiateItem.
        View guide01 = layoutInflater.inflate(R.layout.guidance01, null);
        View guide02 = layoutInflater.inflate(R.layout.guidance02, null);
        View guide03 = layoutInflater.inflate(R.layout.guidance03, null);
        // The buttons live in the activity layout, not in the pages, so they stay in place while
        // pages swipe.
        bt_home = ((Button) findViewById(R.id.to_Main));
        bt_skip = ((Button) findViewById(R.id.to_skip));
        imageView1 = ((ImageView) guide01.findViewById(R.id.guidence1));
        imageView2 = ((ImageView) guide02.findViewById(R.id.guidence2));
        imageView3 = ((ImageView) guide03.findViewById(R.id.guidence3));

        // Only language zh with country cn uses the guidence1 to guidence3 images; every other
        // case, including zh with tw, uses the _2 set.
        if (CommonVariables.currentSystemLanguage.equals("zh")) {
            if (CommonVariables.currentSystemLanguageCountry.equals("cn")) {
                imageView1.setImageResource(R.mipmap.guidence1);
                imageView2.setImageResource(R.mipmap.guidence2);
                imageView3.setImageResource(R.mipmap.guidence3);
            }else {
                imageView1.setImageResource(R.mipmap.guidence1_2);
                imageView2.setImageResource(R.mipmap.guidence2_2);
                imageView3.setImageResource(R.mipmap.guidence3_2);
            }
        }else {
            imageView1.setImageResource(R.mipmap.guidence1_2);
            imageView2.setImageResource(R.mipmap.guidence2_2);
            imageView3.setImageResource(R.mipmap.guidence3_2);
        }


        mViews.add(guide01);
        mViews.add(guide02);
        mViews.add(guide03);

        sharedPreferences = getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // commit() writes synchronously, before the pager is even set up.
        editor.putBoolean("isFirstIn", false);
        editor.commit();


        // The adapter reuses the stored page views instead of creating new ones. instantiateItem
        // attaches the view for the position and returns it as its key, which is why
        // isViewFromObject compares by identity. destroyItem detaches the same view.
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }
        };
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // Index 2 is the last of the three pages, so the home button replaces skip there;
                // adding a page means changing this constant.
                if (currentPage == 2) {
                    // 引导页最后一页
                    bt_skip.setVisibility(View.INVISIBLE);
                    bt_home.setVisibility(View.VISIBLE);
                } else {
                    bt_home.setVisibility(View.INVISIBLE);
                    bt_skip.setVisibility(View.VISIBLE);
                }
                // Every dot is repainted on each selection, so exactly one shows dot_select. For
                // example, landing on page 1 gives dot, dot_select, dot.
                for (int position = 0; position < dotViews.length; position++) {
                    if (i == position) {
                        dotViews[position].setImageResource(R.drawable.dot_select);
                    } else {
                        dotViews[position].setImageResource(R.drawable.dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityGuide.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        bt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityGuide.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Builds the dot row inside dot_layout. The first dot starts selected to match page 0, and all
     * dots share one params object with 10-pixel left and right margins.
     */
    private void initDots() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dot_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);

        dotViews = new ImageView[mViews.size()];
        for (int position = 0; position < dotViews.length; position++) {
            ImageView view = new ImageView(ActivityGuide.this);
            view.setLayoutParams(params);
            if (position == 0) {
                view.setImageResource(R.drawable.dot_select);
            } else {
                view.setImageResource(R.drawable.dot);
            }
            dotViews[position] = view;
            view.setLayoutParams(params);
            linearLayout.addView(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded by both flags, since nfcAdapter is assigned only when isStartNFC made onCreate
        // call nfcInit.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as the current one in the shared CommonVariables field.
        CommonVariables.activity = this;
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // While this activity is in the foreground, matching NFC intents come to it through
            // pendingIntent; onPause must disable this again.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void nfcInit() {

        // A null adapter means the device has no NFC; the flag is cleared and the other NFC fields
        // stay null.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }
        CommonVariables.isDeviceSupportNFC = true;
        // Relaunches this same class with FLAG_ACTIVITY_SINGLE_TOP, so a scanned tag reaches the
        // running instance instead of stacking a new one.
        pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(
                        this, getClass()).addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        //将过滤器对象实例化
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        //加入指定tag
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // Wraps the checked exception so a failure stops activity creation instead of leaving
            // a filter without a data type.
            throw new RuntimeException(e);
        }
        //过滤器的集合
        filters = new IntentFilter[]{filter};
        //tag技术列表
        techLists = new String[][]{new String[]{NfcA.class.getName()}, new String[]{NfcF.class.getName()}, new String[]{NfcB.class.getName()}, new String[]{NfcV.class.getName()}};
    }
}
