/*
 * Tests the QR connection path from the main screen's QR button, through ActivityScanner decoding
 * a generated frame, to how the main screen treats the result. scan and scanWith are shared with
 * the other connection tests; scanWith reads the pending scanner request, builds the scanner,
 * decodes the frame and hands the result back to the main screen. One test expects a printer code
 * to join the printer's access point with its password and save access-point mode. The other
 * expects a foreign code to be refused with an alert and no network enabled.
 */
package com.pt.mobileapp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.util.Base64;
import android.widget.TextView;

import com.mylhyl.zxing.scanner.ScannerView;
import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.view.ActivityScanner;
import com.pt.mobileapp.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** QR connect: the main screen's QR button, the scanner reading a code, and what the main screen makes of it. */
@RunWith(RobolectricTestRunner.class)
public class QrConnectTest {

    @After
    public void end() throws Exception {
        Phone.end();
    }

    /** The user taps the QR button; the camera shows the code of text; the scanner's answer goes back to the main screen. */
    static void scan(ActivityController<MainActivity> main, String text) throws Exception {
        // The main screen's QR button has the id actionbar_help_btn.
        main.get().findViewById(R.id.actionbar_help_btn).performClick();
        scanWith(main, text);
    }

    /** The scanner that the main screen started for a result (its first-visit tip seen before) reads the code of text and answers. */
    static void scanWith(ActivityController<MainActivity> main, String text) throws Exception {
        // commit writes the flag at once, so the scanner built below skips its first-visit tip.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppStartInfo", 0).edit().putBoolean("isFirstInScanner", false).commit();
        // Takes the request that the main screen made with startActivityForResult and checks that
        // it targets the scanner.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(ActivityScanner.class.getName(), request.intent.getComponent().getClassName());
        main.pause().stop();
        ActivityController<ActivityScanner> scanner = Robolectric.buildActivity(ActivityScanner.class, request.intent).setup();
        ScannerView camera = scanner.get().findViewById(R.id.scanner_view);
        // decodeFrame returns true once the frame is decoded, and the scanner then finishes with
        // its result set.
        assertTrue(camera.decodeFrame(Phone.qrFrame(text)));
        assertTrue(scanner.get().isFinishing());
        // The shadow is taken before destroy so the result code and intent can still be read
        // afterwards.
        ShadowActivity result = shadowOf(scanner.get());
        scanner.pause().stop().destroy();
        main.restart();
        // The result is delivered between restart and resume, the order in which a device calls
        // onActivityResult before onResume.
        shadowOf(main.get()).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        main.resume();
        // Gives the main screen's posted work 500 ms of looper time to handle the result.
        Host.idle(500);
    }

    @Test
    public void aPrinterCodeJoinsItsAccessPoint() throws Exception {
        Phone.onNetwork("HomeNet");
        Phone.around("HomeNet", "ZALTALOR-AP-6600");
        ActivityController<MainActivity> main = Phone.main();
        String pw = Base64.encodeToString("print1234".getBytes(), Base64.NO_WRAP);
        scan(main, "http://shouji.zaltalor.cn/app.html?PD=M6600&SN=12345&SSID=ZALTALOR-AP-6600&PW=" + pw);

        WifiConfiguration joined = Phone.joinEnabledNetwork();
        assertEquals("\"ZALTALOR-AP-6600\"", joined.SSID);
        // WifiConfiguration stores both the SSID and the pre-shared key inside double quotes.
        assertEquals("\"print1234\"", joined.preSharedKey);
        TextView header = main.get().findViewById(R.id.printer_view_tv);
        Phone.until(() -> header.getText().toString().startsWith("ZALTALOR-AP-6600"));
        // The header shows the access point's SSID, a newline and the fixed soft-AP printer
        // address.
        assertEquals("ZALTALOR-AP-6600\n" + CommonVariables.softAPPrinterDeviceIP, header.getText().toString());
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("PrinterDeviceInfo", 0);
        // Mode 1 marks a printer reached through its own access point, and that access point's
        // SSID is saved with it.
        assertEquals(1, saved.getInt("PrinterConnectMode", -1));
        assertEquals("ZALTALOR-AP-6600", saved.getString("PrinterUseWiFiSSID", null));
    }

    @Test
    public void anOddCodeIsRefused() throws Exception {
        Phone.onNetwork("HomeNet");
        Phone.around("HomeNet");
        ActivityController<MainActivity> main = Phone.main();
        scan(main, "http://www.example.org/not-a-printer");

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(Host.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).toString()
                .contains("does not belong to a printer"));
        // A refused code leaves no QR SSID recorded and no network enabled.
        assertNull(CommonVariables.qRCodeWifiSSID);
        assertNull(shadowOf(Phone.wifi()).getLastEnabledNetwork());
    }
}
