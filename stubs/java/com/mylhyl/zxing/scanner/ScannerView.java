/*
 * Stand-in for ScannerView of the mylhyl zxing scanner library (com.mylhyl:zxingscanner), which
 * no registry here serves. Written from ActivityScanner's calls: setScannerOptions,
 * setOnScannerCompletionListener, onResume, onPause, restartPreviewAfterDelay. The view draws a
 * viewfinder with the tip text of its ScannerOptions. The camera is a device and is not driven
 * here: its preview frames come in through decodeFrame, the call the camera's preview callback
 * would make. Each frame is decoded with the zxing core library; the first code found stops the
 * preview and goes to the OnScannerCompletionListener until restartPreviewAfterDelay or onResume.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ScannerView extends FrameLayout {

    private ScannerOptions mScannerOptions = new ScannerOptions.Builder().build();
    private OnScannerCompletionListener mListener;
    private volatile boolean mPreviewing = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRestartPreview = new Runnable() {
        @Override
        public void run() {
            mPreviewing = true;
        }
    };

    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScannerView(Context context) {
        super(context);
        init();
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mMaskPaint.setColor(0x60000000);
        mFramePaint.setColor(Color.GREEN);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScannerOptions(ScannerOptions scannerOptions) {
        mScannerOptions = scannerOptions;
        invalidate();
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        mListener = listener;
    }

    /** Starts the preview: frames handed in from now on are decoded. */
    public void onResume() {
        mPreviewing = true;
    }

    /** Stops the preview: frames are ignored until onResume. */
    public void onPause() {
        mMainHandler.removeCallbacks(mRestartPreview);
        mPreviewing = false;
    }

    /** Starts the preview again after delayMs milliseconds, after a result stopped it. */
    public void restartPreviewAfterDelay(long delayMs) {
        mMainHandler.removeCallbacks(mRestartPreview);
        mMainHandler.postDelayed(mRestartPreview, delayMs);
    }

    /**
     * One preview frame from the camera. While the preview runs, the frame is decoded with
     * zxing; when a code is found the preview stops and the listener is told on the main thread.
     *
     * @return true when a code was found in this frame
     */
    public boolean decodeFrame(final Bitmap frame) {
        if (!mPreviewing) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        final Result result;
        try {
            result = new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            return false;
        }
        mPreviewing = false;
        final ParsedResult parsedResult = ResultParser.parseResult(result);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onScannerCompletion(result, parsedResult, frame);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mMainHandler.post(deliver);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height) * 3 / 5;
        Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        canvas.drawRect(0, 0, width, frame.top, mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mMaskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mMaskPaint);
        canvas.drawRect(0, frame.bottom, width, height, mMaskPaint);
        canvas.drawRect(frame, mFramePaint);
        mTipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mScannerOptions.getTipTextSize(), getResources().getDisplayMetrics()));
        canvas.drawText(mScannerOptions.getTipText(), width / 2f,
                frame.bottom + mTipPaint.getTextSize() * 2, mTipPaint);
    }
}
