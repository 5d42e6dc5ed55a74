/*
 * Shows instructions for getting a password and embeds a QR-scan icon inside two lines of text.
 * For each line it joins two string resources around an "@" placeholder, finds the placeholder
 * with a regex and covers it with an image span. The icon therefore appears where the marker sits.
 * The back button finishes the activity.
 */
package com.pt.mobileapp.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.presenter.utility.MyImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示如何获取密码的说明页面。
 */
public class ActivityGetPassword extends AppCompatActivity {

    private ImageButton mBack;//返回键
    private TextView mTitle;
    private TextView tv_title4, tv_message4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        initView();
    }

    private View.OnClickListener mOnClickListener;
    public static String TAG = "ActivityGetPassword";

    /**
     * 初始化视图控件和设置监听
     */
    private void initView() {
        mBack = (ImageButton) findViewById(R.id.back_btn);
        mTitle = (TextView) findViewById(R.id.actionbar_title_tv);
        tv_title4 = (TextView) findViewById(R.id.tv_title4);
        tv_message4 = (TextView) findViewById(R.id.tv_message4);

        //文字和图片显示的位置替换，@代表着原是图片的地方
        {
            // The "@" is a one-character placeholder that the image span replaces on screen; the
            // underlying text still holds the character.
            String source = getString(R.string.get_pass_title4_1) + "@" + getString(R.string.get_pass_title4_2);
            SpannableStringBuilder builder = new SpannableStringBuilder(source);
            String regex = "@";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source);
            Drawable drawable = getResources().getDrawable(R.mipmap.scan_qr_code);
            // The cast assumes the mipmap resource loads as a BitmapDrawable, since MyImageSpan is
            // built from a Bitmap.
            Bitmap qrIcon = ((BitmapDrawable) drawable).getBitmap();//图片转换
            MyImageSpan imageSpan = new MyImageSpan(qrIcon);
            // If the string resources themselves contain "@", those matches are passed the same
            // span object as the placeholder. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge outside the span.
            while (matcher.find()) {
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_title4.setText(builder);
        }

        {
            // Same steps as above for the message text, with its own builder and span instance.
            String source = getString(R.string.get_pass_message4_1_1) + "@" + getString(R.string.get_pass_message4_1_2);
            SpannableStringBuilder builder = new SpannableStringBuilder(source);
            String regex = "@";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source);
            Drawable drawable = getResources().getDrawable(R.mipmap.scan_qr_code);
            Bitmap qrIcon = ((BitmapDrawable) drawable).getBitmap();//图片转换
            MyImageSpan imageSpan = new MyImageSpan(qrIcon);

            while (matcher.find()) {
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_message4.setText(builder);

        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The title text comes from how_to_get, set in code rather than by the layout.
        mTitle.setText(R.string.how_to_get);

    }


}
