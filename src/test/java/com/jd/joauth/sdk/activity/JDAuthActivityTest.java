package com.jd.joauth.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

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

import stubdevice.StubJdSignIn;

@RunWith(RobolectricTestRunner.class)
public class JDAuthActivityTest {
    private StubJdSignIn signIn;

    @Before
    public void startSignInService() throws Exception {
        signIn = new StubJdSignIn(0);
        signIn.addAccount("reader", "reader-pw");
        signIn.addApp("app-key", "app-secret");
        signIn.start();
        System.setProperty("com.jd.joauth.sdk.authAddress", signIn.getAddress());
        ActivityMain.loginInfo = null;
    }

    @After
    public void stopSignInService() {
        System.clearProperty("com.jd.joauth.sdk.authAddress");
        signIn.stop();
    }

    @Test
    public void handsTheGrantedTokenToTheCodeScanner() throws Exception {
        ActivityMain.isOnlyLogin = false;
        JDAuthActivity activity = signInAs("reader", "reader-pw", "app-secret");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        String answer = new JSONObject(next.getStringExtra("result")).getString("result");
        assertEquals("reader", signIn.userOf(new JSONObject(answer).getString("access_token")));
    }

    @Test
    public void aRefusedTokenLeavesNoLoginInfo() throws Exception {
        ActivityMain.isOnlyLogin = true;
        JDAuthActivity activity = signInAs("reader", "reader-pw", "not-the-app-secret");

        assertTrue(((AppContext) activity.getApplication()).getresult().contains("\"code\":402"));
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertNull(ActivityMain.loginInfo);
    }

    /** Opens the screen, signs in on the page it loads, and waits for the screen to finish. */
    private JDAuthActivity signInAs(String account, String password, String appSecret) throws Exception {
        Bundle options = new Bundle();
        options.putString("JDOptionAppKey", "app-key");
        options.putString("JDOptionAppSecret", appSecret);
        options.putString("JDOptionAppRedirectUri", "http://127.0.0.1/jd-callback");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDAuthActivity.class)
                .putExtra("JDAuth", options);
        JDAuthActivity activity = Robolectric.buildActivity(JDAuthActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.wv_auth);

        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("username=" + account + "&password=" + password + "&action=allow").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, form.getResponseCode());
        shadowOf(page).getWebViewClient().onPageFinished(page, form.getHeaderField("Location"));

        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return activity;
    }
}
