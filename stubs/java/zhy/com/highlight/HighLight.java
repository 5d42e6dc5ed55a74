/*
 * Stand-in for HighLight of the Highlight guide library (zhy.com.highlight), which no registry
 * here serves. Written from the app's callers (ActivityScanner, MainActivity,
 * OnCenterBottomPosCallback): a guide overlay over the activity's content that dims everything
 * with the mask colour except the highlighted views, and shows a tip layout for each of them at
 * the place its position callback chooses. The tip layouts are inflated with the activity as
 * context, so their android:onClick handlers reach the activity.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.RectLightShape;

public class HighLight {

    /** Where a tip layout goes: its top edge and its distance from the overlay's right edge. */
    public static class MarginInfo {
        public float topMargin;
        public float rightMargin;
    }

    private final Context mContext;
    private final ViewGroup mContent;
    private final HighLightView mOverlay;
    private boolean mAutoRemove = true;
    private boolean mShowing = false;

    public HighLight(Context context) {
        mContext = context;
        mContent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        mOverlay = new HighLightView(context);
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAutoRemove) {
                    remove();
                }
            }
        });
    }

    /** Whether a tap on the overlay removes it (true unless set otherwise). */
    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    /** Colour (with alpha) of the mask laid over everything that is not highlighted. */
    public HighLight maskColor(int maskColor) {
        mOverlay.mMaskColor = maskColor;
        return this;
    }

    /** Calls back once, after the next layout pass of the activity's content. */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayouted();
            }
        });
        mContent.requestLayout();
        return this;
    }

    /**
     * Highlights the view viewId of the activity and shows the layout decorLayoutId as its tip,
     * placed by posCallback from the view's current position.
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnBottomPosCallback posCallback,
                                  RectLightShape lightShape) {
        View view = mContent.findViewById(viewId);
        int[] contentLocation = new int[2];
        int[] viewLocation = new int[2];
        mContent.getLocationInWindow(contentLocation);
        view.getLocationInWindow(viewLocation);
        float left = viewLocation[0] - contentLocation[0];
        float top = viewLocation[1] - contentLocation[1];
        RectF position = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        float disX = mContent.getWidth() - position.right;
        float disY = mContent.getHeight() - position.bottom;

        MarginInfo marginInfo = new MarginInfo();
        posCallback.getPosition(disX, disY, position, marginInfo);
        posCallback.posOffset(disX, disY, position, marginInfo);

        View tip = LayoutInflater.from(mContext).inflate(decorLayoutId, mOverlay, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tip.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = (int) marginInfo.topMargin;
        params.rightMargin = (int) marginInfo.rightMargin;
        mOverlay.addView(tip, params);
        mOverlay.mLights.add(position);
        mOverlay.mShapes.add(lightShape);
        mOverlay.invalidate();
        return this;
    }

    /** Lays the overlay over the activity's content. */
    public HighLight show() {
        if (!mShowing) {
            mContent.addView(mOverlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mShowing = true;
        }
        return this;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** Takes the overlay off the activity's content. */
    public void remove() {
        if (mShowing) {
            mContent.removeView(mOverlay);
            mShowing = false;
        }
    }

    /** The overlay: the mask with the highlighted rects cut out, and the tip layouts on top. */
    private static class HighLightView extends FrameLayout {
        int mMaskColor = 0xCC000000;
        final List<RectF> mLights = new ArrayList<>();
        final List<RectLightShape> mShapes = new ArrayList<>();
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HighLightView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(mMaskColor);
            for (int i = 0; i < mLights.size(); i++) {
                mShapes.get(i).draw(canvas, mLights.get(i), mClearPaint);
            }
            canvas.restoreToCount(saved);
        }
    }
}
