/*
 * Stand-in for OnScannerCompletionListener of the mylhyl zxing scanner library
 * (com.mylhyl:zxingscanner), which no registry here serves. Implemented by ActivityScanner.
 */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {

    /**
     * Told on the main thread when a frame was decoded.
     *
     * @param rawResult    zxing's decode result (text, format, points)
     * @param parsedResult the text parsed by zxing's ResultParser (URI, Wi-Fi, text ...)
     * @param barcode      the frame the code was found in
     */
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
