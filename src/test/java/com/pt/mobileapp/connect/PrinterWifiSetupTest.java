package com.pt.mobileapp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/** More tab, printer setting: the printer is put on the router's Wi-Fi through its setup API and found there again. */
@RunWith(RobolectricTestRunner.class)
public class PrinterWifiSetupTest {
    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before the
     * test; putThePrinterOnTheRouter changes it JVM-wide.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void end() throws Exception {
        Locale.setDefault(locale);
        Phone.end();
    }

    @Test
    public void thePrinterJoinsTheRoutersWifiAndIsFoundThereByBonjour() throws Exception {
        ActivityController<MainActivity> main = putThePrinterOnTheRouter();
        String host = System.getProperty("pt.stub.host");
        TextView header = main.get().findViewById(R.id.printer_view_tv);
        Phone.until(() -> header.getText().toString().endsWith("M6600 series\n" + host));
        // Asserted again because Phone.until does not fail on timeout.
        assertTrue(header.getText().toString().endsWith("M6600 series\n" + host));
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("PrinterDeviceInfo", 0);
        // Mode 0 is expected here, for a printer reached over the router; QrConnectTest expects 1
        // for the access-point mode.
        assertEquals(0, saved.getInt("PrinterConnectMode", -1));
        assertEquals(host, saved.getString("PrinterIPOrMAC", null));
    }

    @Test
    public void aFirmwareThatGivesNoBonjourNameIsToldToTheUser() throws Exception {
        System.setProperty("pt.stub.bonjourName", "false");
        try {
            putThePrinterOnTheRouter();
            // Matches any showing AlertDialog whose message contains the marker text.
            // String.valueOf turns a missing message into "null" instead of throwing.
            BooleanSupplier firmwareTip = () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                    && d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("固件"));
            Phone.until(firmwareTip);
            assertTrue(firmwareTip.getAsBoolean());
        } finally {
            System.clearProperty("pt.stub.bonjourName");
        }
    }

    /** The printer's setup API puts it on the router's Wi-Fi, and the phone goes back to the router. */
    private ActivityController<MainActivity> putThePrinterOnTheRouter() throws Exception {
        Locale.setDefault(Locale.UK);   // a locale whose More list offers the printer setting
        Host.printer().addWifiNetwork("HomeNet", "router-pass");
        Phone.onNetwork("HomeNet");
        Phone.around("HomeNet", "ZALTALOR-AP-6600");
        ActivityController<MainActivity> main = Phone.main();
        ((ViewGroup) main.get().findViewById(R.id.tabbar)).getChildAt(3).performClick();
        Host.idle(500);
        ListView more = main.get().findViewById(R.id.tabbar_more_list_view);
        // Under the UK locale the first row of the More list is the printer setting.
        more.performItemClick(more.getChildAt(0), 0, 0);
        // The tip dialog's button leads to the scanner being started for a result, which scanWith
        // then expects.
        ShadowDialog.getLatestDialog().findViewById(R.id.qrscan_tip2_wifi_direct_btn).performClick();
        String pw = Base64.encodeToString("print1234".getBytes(), Base64.NO_WRAP);
        // scanWith is used instead of scan because the scanner was already requested through the
        // dialog, not the QR button.
        QrConnectTest.scanWith(main, "http://shouji.zaltalor.cn/app.html?PD=M6600&SSID=ZALTALOR-AP-6600&PW=" + pw);

        AlertDialog router = ShadowAlertDialog.getLatestAlertDialog();
        // The router dialog comes pre-filled with the SSID the phone is currently on.
        assertEquals("HomeNet", ((EditText) router.findViewById(R.id.mwifi_name)).getText().toString());
        ((EditText) router.findViewById(R.id.editText_pwd)).setText("router-pass");
        router.findViewById(R.id.next).performClick();
        // The app then joins the printer's access point; WifiConfiguration keeps the SSID in
        // double quotes.
        assertEquals("\"ZALTALOR-AP-6600\"", Phone.joinEnabledNetwork().SSID);

        // the stand-in joins the router only with its name and password; the app reads its status back
        Phone.until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bottom_tips) != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) done.findViewById(R.id.bottom_tips)).getText().toString().contains("\"HomeNet\""));
        done.findViewById(R.id.go_to_setting).performClick();
        // The completion dialog's button sends the user to the system's Wi-Fi settings.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main.get()).getNextStartedActivity().getAction());

        // in the system's settings the user puts the phone back on the router
        main.pause().stop();
        // The network is changed while the main screen is stopped, so it sees the router when it
        // resumes.
        Phone.onNetwork("HomeNet");
        main.restart().resume();
        return main;
    }
}
