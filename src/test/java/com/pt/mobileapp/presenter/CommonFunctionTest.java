/*
 * Checks two helpers of CommonFunction under Robolectric. The first decodes scanned QR texts into
 * the printer fields of CommonVariables and shows a fault dialog for a text it cannot use. The
 * second turns image files into a PDF with one page per image. Decoding goes through decode, which
 * lets ActivityScanner classify the text before CommonFunction.decodeQRcode reads it.
 */
package com.pt.mobileapp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lowagie.text.pdf.PdfReader;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.view.ActivityScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionTest {
    /** Decodes a scanned text as the program does: the scanner screen tells its type, decodeQRcode reads it. */
    private static void decode(Activity screen, String text) {
        // The scanner is only built, not set up, because only its type check is needed; the Result
        // carries the raw text with no bytes and no result points.
        ActivityScanner scanner = Robolectric.buildActivity(ActivityScanner.class).get();
        CommonFunction.decodeQRcode(screen, text, scanner.checkQRScanResultType(new Result(text, null, null, BarcodeFormat.QR_CODE)));
    }

    @Test
    public void printerQrCodeIsDecodedAndAMalformedOneGetsTheFaultDialog() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A full address carries the model, firmware, serial number, Wi-Fi name and password as
        // query parameters; the percent-encoded space in the SSID must come back as "My Net".
        decode(screen, "http://global.zaltalor.com/global/app.html?PD=M6600&FW=1.2&SN=AB12&SSID=My%20Net&PW=c2VjcmV0PTE=");
        assertEquals("M6600", CommonVariables.qRCodeModel);
        assertEquals("1.2", CommonVariables.qRCodeFW);
        assertEquals("AB12", CommonVariables.qRCodeSN);
        assertEquals("My Net", CommonVariables.qRCodeWifiSSID);
        assertEquals("secret=1", CommonVariables.qRCodeWifiPassword);

        // The model is reset to null first, so a decode that writes nothing shows as null instead
        // of the value left by the first decode.
        CommonVariables.qRCodeModel = null;
        decode(screen, "PD=M6600&SN=AB12");
        assertNull(CommonVariables.qRCodeModel);
        // A text without the address form leaves the fields unchanged and shows an alert, which
        // must still be on screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void toPdfMakesOnePagePerImage() throws Exception {
        File pdf = File.createTempFile("scan", ".pdf");
        // The two images have swapped sides, 300 x 400 and 400 x 300, and each path is given a
        // file: prefix; the page count is read back with PdfReader.
        CommonFunction.toPDF(new String[]{"file:" + DriverTest.image("a", 300, 400, "jpg"), "file:" + DriverTest.image("b", 400, 300, "jpg")},
                pdf.getPath());
        assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());
    }
}
