/*
 * Stand-in for com.zijunlin.Zxing.Demo.CaptureActivity, the QR capture screen (a copy of the
 * ZXing demo) that the older JD sign-in screen JDAuthActivity starts; it is not published
 * anywhere. JDAuthActivity only starts it, with the sign-in answer in the extra "result". The
 * camera is a device and is not driven here: its preview frames come in through decodeFrame,
 * the call the camera's preview callback would make. The first frame in which the zxing core
 * library finds a code starts the binding screen Step3Activity with the code's text in the extra
 * "result" and the sign-in answer in "zxingResult", and ends this screen.
 */
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jd.smart.printer.activity.Step3Activity;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    /**
     * One preview frame from the camera, decoded with zxing.
     *
     * @return true when a code was found; the screen then hands it on and finishes
     */
    public boolean decodeFrame(Bitmap frame) {
        if (isFinishing()) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            return false;
        }
        Intent bind = new Intent(this, Step3Activity.class);
        bind.putExtra("result", result.getText());
        bind.putExtra("zxingResult", getIntent().getStringExtra("result"));
        startActivity(bind);
        finish();
        return true;
    }
}
