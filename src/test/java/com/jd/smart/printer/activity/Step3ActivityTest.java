package com.jd.smart.printer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltalor.mobileprint.ActivityMain;
import com.zaltalor.mobileprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import stubdevice.StubJdCloud;
import stubdevice.StubJdSignIn;

@RunWith(RobolectricTestRunner.class)
public class Step3ActivityTest {
    private static final String REDIRECT = "http://127.0.0.1/jd-callback";

    @Test
    public void bindsThePrinterOfADecryptedCode() throws Exception {
        StubJdSignIn signIn = new StubJdSignIn(0);
        signIn.addAccount("reader", "reader-pw");
        signIn.addApp("app-key", "app-secret");
        signIn.start();
        // the key and secret that Step3Activity signs its calls with
        StubJdCloud cloud = new StubJdCloud(0, "YOUR_APP_KEY", "YOUR_APP_SECRET", signIn);
        cloud.start();
        System.setProperty("com.jd.smart.printer.cloudAddress", cloud.getAddress());
        try {
            ActivityMain.loginInfo = "{result=" + tokenAnswer(signIn, "reader", "reader-pw") + "}";
            // the printer's QR code: MAC&MachineName&DeviceKey, DES with the screen's key, in hex
            String code = "http://127.0.0.1/bind?" + encryptDes("00:11:22:33:44:55&PRINTER-7&key-7", "JD_SMART");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Step3Activity.class)
                    .putExtra("result", code);
            Step3Activity activity = Robolectric.buildActivity(Step3Activity.class, intent).setup().get();
            TextView status = activity.findViewById(R.id.bindstatus);

            for (long end = System.currentTimeMillis() + 10000; status.length() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("绑定成功", status.getText().toString());
            String device = ((TextView) activity.findViewById(R.id.binddevice)).getText().toString();
            assertTrue(device, device.contains("reader") && device.contains("PRINTER-7"));
        } finally {
            System.clearProperty("com.jd.smart.printer.cloudAddress");
            cloud.stop();
            signIn.stop();
        }
    }

    private static String encryptDes(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Signs in on the sign-in stand-in as a browser and the app would; returns its token answer. */
    private static String tokenAnswer(StubJdSignIn signIn, String account, String password) throws Exception {
        String app = "client_id=app-key&redirect_uri=" + URLEncoder.encode(REDIRECT, "UTF-8");
        HttpURLConnection form = post(signIn.getAddress() + "/oauth/authorize?response_type=code&" + app,
                "username=" + account + "&password=" + password);
        String location = form.getHeaderField("Location");
        String authCode = location.substring(location.indexOf("code=") + 5);
        HttpURLConnection token = post(signIn.getAddress() + "/oauth/token",
                "grant_type=authorization_code&client_secret=app-secret&code=" + authCode + "&" + app);
        try (InputStream in = token.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            return answer.toString(StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        conn.getResponseCode();
        return conn;
    }
}
