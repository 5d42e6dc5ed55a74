/*
 * Robolectric tests of the sign-in screen against a local sign-in service. The service's address
 * is passed through a system property. signInAs posts the sign-in form over plain HTTP and feeds
 * the redirect into the screen's WebViewClient. One test follows a granted sign-in through the QR
 * scanner to the binding screen against a local cloud service. The other checks that a refused
 * token exchange hands back no answer. ActivityMain's static fields outlive each test, so every
 * test sets the ones it depends on.
 */
package com.jd.joauth.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.jd.smart.printer.activity.Step3Activity;
import com.pt.mobileapp.connect.Phone;

import com.zaltalor.mobileprint.ActivityMain;
import com.zaltalor.mobileprint.AppContext;
import com.zaltalor.mobileprint.R;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import stubdevice.StubJdCloud;
import stubdevice.StubJdSignIn;

@RunWith(RobolectricTestRunner.class)
public class JDAuthActivityTest {
    /**
     * A fresh service with one account and one app is created for each test.
     */
    private StubJdSignIn signIn;

    @Before
    public void startSignInService() throws Exception {
        signIn = new StubJdSignIn(0);
        signIn.addAccount("reader", "reader-pw");
        signIn.addApp("app-key", "app-secret");
        signIn.start();
        // loginInfo is static, so it is reset here; otherwise a value from an earlier test would
        // break the null check in aRefusedTokenLeavesNoLoginInfo.
        System.setProperty("com.jd.joauth.sdk.authAddress", signIn.getAddress());
        ActivityMain.loginInfo = null;
    }

    @After
    public void stopSignInService() {
        // Clearing the property keeps the next test from reaching a stopped service.
        System.clearProperty("com.jd.joauth.sdk.authAddress");
        signIn.stop();
    }

    @Test
    public void aSignInAndAScannedPrinterCodeBindThePrinterInTheCloud() throws Exception {
        // the key and secret that Step3Activity signs its calls with
        StubJdCloud cloud = new StubJdCloud(0, "YOUR_APP_KEY", "YOUR_APP_SECRET", signIn);
        cloud.start();
        System.setProperty("com.jd.smart.printer.cloudAddress", cloud.getAddress());
        try {
            // With isOnlyLogin false, the screen moves on to the scanner instead of returning its
            // answer.
            ActivityMain.isOnlyLogin = false;
            JDAuthActivity activity = signInAs("reader", "reader-pw", "app-secret");
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
            // The "result" extra is JSON whose "result" field holds the token answer as another
            // JSON string. That is why it is parsed twice.
            String answer = new JSONObject(next.getStringExtra("result")).getString("result");
            assertEquals("reader", signIn.userOf(new JSONObject(answer).getString("access_token")));

            // the printer's QR code: MAC&MachineName&DeviceKey, DES with the binding screen's key, in hex
            CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, next).setup().get();
            // The code's query is the DES ciphertext, in hex, of MAC, machine name and device key.
            String code = "http://127.0.0.1/bind?" + encryptDes("00:11:22:33:44:55&PRINTER-7&key-7", "JD_SMART");
            assertTrue(capture.decodeFrame(Phone.qrFrame(code)));
            // After a successful decode the scanner finishes and passes the raw code text on.
            assertTrue(capture.isFinishing());
            next = shadowOf(capture).getNextStartedActivity();
            assertEquals(code, next.getStringExtra("result"));
            Step3Activity bind = Robolectric.buildActivity(Step3Activity.class, next).setup().get();
            TextView status = bind.findViewById(R.id.bindstatus);
            // Binding talks to the cloud off the main thread. The loop sleeps and runs the main
            // looper until the status text appears, giving up after 10 s.
            for (long end = System.currentTimeMillis() + 10000; status.length() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("绑定成功", status.getText().toString());
            String device = ((TextView) bind.findViewById(R.id.binddevice)).getText().toString();
            // The device line must name both the signed-in account and the printer's machine name.
            assertTrue(device, device.contains("reader") && device.contains("PRINTER-7"));

            // a code that lacks the device key is refused on the screen
            next.putExtra("result", "http://127.0.0.1/bind?" + encryptDes("00:11:22:33:44:55&PRINTER-8", "JD_SMART"));
            Step3Activity refused = Robolectric.buildActivity(Step3Activity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("无法正确解析二维码，请重新扫描...", ((TextView) refused.findViewById(R.id.binddevice)).getText().toString());
        } finally {
            // The finally block clears the property and stops the cloud even when an assertion
            // fails.
            System.clearProperty("com.jd.smart.printer.cloudAddress");
            cloud.stop();
        }
    }

    @Test
    public void aRefusedTokenLeavesNoLoginInfo() throws Exception {
        // With isOnlyLogin true, the screen returns result 1001 instead of starting the scanner.
        ActivityMain.isOnlyLogin = true;
        // The wrong app secret makes the service refuse the token exchange.
        JDAuthActivity activity = signInAs("reader", "reader-pw", "not-the-app-secret");

        // The raw service reply kept by the app context carries the refusal code 402.
        assertTrue(((AppContext) activity.getApplication()).getresult().contains("\"code\":402"));
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertNull(ActivityMain.loginInfo);
    }

    private static String encryptDes(String text, String key) throws Exception {
        // DESKeySpec takes the first 8 key bytes, so the key must be at least 8 bytes long. ECB
        // with PKCS5 pads to a multiple of 8 bytes. For example, the 33-byte printer text becomes
        // 40 bytes, which is 80 hex digits.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            // The & 0xff maps each byte to the range 0..255, so each byte yields exactly two
            // lowercase digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Opens the screen, signs in on the page it loads, and waits for the screen to finish. */
    private JDAuthActivity signInAs(String account, String password, String appSecret) throws Exception {
        // The bundle goes under the "JDAuth" extra with the app key, the secret under test and the
        // redirect URI.
        Bundle options = new Bundle();
        options.putString("JDOptionAppKey", "app-key");
        options.putString("JDOptionAppSecret", appSecret);
        options.putString("JDOptionAppRedirectUri", "http://127.0.0.1/jd-callback");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDAuthActivity.class)
                .putExtra("JDAuth", options);
        JDAuthActivity activity = Robolectric.buildActivity(JDAuthActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.wv_auth);

        // Robolectric's WebView only records the URL it was asked to load. So the form is posted
        // directly to that page's address.
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed so that the 302 and its Location header stay readable.
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("username=" + account + "&password=" + password + "&action=allow").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, form.getResponseCode());
        // The redirect target is handed to the screen as if the page had finished loading there,
        // which starts the token exchange.
        shadowOf(page).getWebViewClient().onPageFinished(page, form.getHeaderField("Location"));

        // This uses the same pattern as the binding wait: sleep, run the main looper, and give up
        // after 10 s. The assert below fails if the screen has not finished by then.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return activity;
    }
}
