package com.pt.mobileapp.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pt.mobileapp.Host;
import com.pt.mobileapp.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's part of the phone for the connection tests: the Wi-Fi network it is on (its address is the loopback
 * interface, where the stand-in printer answers Bonjour), location on, the top task, the camera's frames, and the
 * screens that the app starts.
 */
public final class Phone {
    private Phone() {
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone joined to ssid (null: Wi-Fi on, on no network). */
    static void onNetwork(String ssid) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        } else {
            shadowOf(info).setSupplicantState(SupplicantState.DISCONNECTED);
        }
        wifi().setWifiEnabled(true);
        shadowOf(wifi()).setConnectionInfo(info);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The Wi-Fi networks that the phone's scans see nearby (WPA2, good signal). */
    static void around(String... ssids) {
        List<ScanResult> scan = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            scan.add(ShadowScanResult.newInstance(ssids[i], "02:00:00:00:00:0" + i, "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        }
        shadowOf(wifi()).setScanResults(scan);
    }

    /** The main screen, as the app opens it, with the stand-in printer running. */
    static ActivityController<MainActivity> main() throws Exception {
        Host.printer();
        Host.prepare();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Brings up the screen that the app started last, keeping its lifecycle at hand. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits, running the main looper, until the system enabled a network the app added; the phone then joins it. */
    static WifiConfiguration joinEnabledNetwork() throws Exception {
        for (int i = 0; i < 300; i++) {
            Pair<Integer, Boolean> enabled = shadowOf(wifi()).getLastEnabledNetwork();
            if (enabled != null) {
                for (WifiConfiguration c : wifi().getConfiguredNetworks()) {
                    if (c.networkId == enabled.first) {
                        onNetwork(c.SSID.replace("\"", ""));
                        return c;
                    }
                }
            }
            Thread.sleep(100);
            Host.idle(100);
        }
        throw new AssertionError("no network enabled");
    }

    /** A camera frame showing the QR code of text. */
    public static Bitmap qrFrame(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return b;
    }

    /**
     * Ends a test that started the main screen: its threads poll Wi-Fi without end (getCurrentSSIDThread) and
     * would write this test's phone into the next test's state; without the Wi-Fi service of this test's
     * application they stop.
     */
    static void end() throws Exception {
        ShadowContextImpl context = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
        context.removeSystemService(Context.WIFI_SERVICE);
        Thread.sleep(500);
    }

    /** Runs the main looper until the condition holds (at most about 90 s). */
    static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 900 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            Host.idle(100);
        }
    }
}
