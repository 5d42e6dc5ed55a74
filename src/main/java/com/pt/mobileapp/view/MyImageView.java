package com.pt.mobileapp.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 扫描预览图片控件
 * ActivityScanPreview keeps a field of this type; its pages are PrintJobZoomImageView.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }
}
