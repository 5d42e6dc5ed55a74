package com.pt.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 打印/传真预览画廊
 * The preview pages of ActivityFuncPrint and ActivityFuncFax (R.id.preview_page). A fling moves
 * exactly one page, so the page indicator, which follows the selected item, counts one page per
 * swipe.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 每次滑动只翻一页: 向左滑显示下一页, 向右滑显示上一页
        if (e2.getX() < e1.getX()) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        }
        return true;
    }
}
