/*
 * Keeps a single Matrix as the only record of the image's scale and position. fitImage resets it
 * whenever a bitmap is set or the view is resized, and stores the fitted scale in mFitScale. The
 * pinch and drag listeners post changes onto the matrix and then call keepImageInView, which
 * shifts it back into bounds and applies it. Each touch event goes to both detectors, and then
 * decides whether the parent may intercept.
 */
package com.pt.mobileapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的预览图片
 * One page of the print job and scan previews (ViewPager pages). The image is shown whole and
 * centred; two fingers zoom it up to four times, one finger moves a zoomed image. While the image
 * is zoomed the pager does not take the touches, so paging works only at the fitted size.
 */
public class PrintJobZoomImageView extends ImageView {

    /* 最大放大倍数(相对于适应屏幕的大小) */
    private static final float MAX_ZOOM = 4.0f;

    /**
     * Carries only a uniform scale plus a translation, which is why getCurrentScale can read the x
     * scale alone.
     */
    private Matrix mMatrix = new Matrix();
    /* 适应控件大小时的缩放比例 */
    private float mFitScale = 1.0f;

    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;

    public PrintJobZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);

        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // 缩放范围: 适应大小 ~ 适应大小 * MAX_ZOOM
                if (scale * factor < mFitScale) {
                    // Example: with a fit scale of 0.5, a current scale of 1.8 and a pinch factor
                    // of 1.25, the result would be 2.25, above the limit of 2.0. The factor
                    // becomes 2.0/1.8 ≈ 1.11, so the scale lands exactly on the limit.
                    factor = mFitScale / scale;
                } else if (scale * factor > mFitScale * MAX_ZOOM) {
                    factor = mFitScale * MAX_ZOOM / scale;
                }
                // Scaling about the focus point keeps the spot between the fingers fixed. Any gap
                // this opens at an edge is removed by keepImageInView.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepImageInView();
                return true;
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size drags are ignored, so the pager can use them to turn pages.
                if (isZoomed()) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepImageInView();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时由本控件处理拖动, 否则交给ViewPager翻页
        if (getParent() != null) {
            // A second finger also blocks the parent, so a pinch that starts at the fitted size is
            // not taken as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0, so nothing is done then; onSizeChanged calls this again
        // once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // Example: a 1080x1920 view and a 2480x3508 image give min(0.435, 0.547) = 0.435. The
        // width fills the view, the height becomes about 1528, and the image is centred with a top
        // offset of about 196.
        mFitScale = Math.min(getWidth() / drawableWidth, getHeight() / drawableHeight);
        mMatrix.reset();
        mMatrix.postScale(mFitScale, mFitScale);
        mMatrix.postTranslate((getWidth() - drawableWidth * mFitScale) / 2, (getHeight() - drawableHeight * mFitScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% margin keeps rounding error after clamping to mFitScale from counting as zoomed.
        return getCurrentScale() > mFitScale * 1.01f;
    }

    /**
     * Centres an image smaller than the view and keeps a larger one from leaving a gap at an edge.
     */
    private void keepImageInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image bounds to their current position in the view.
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // A dimension no larger than the view is centred. A larger one is moved only if an edge
        // has come inside the view, which makes that edge flush.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
