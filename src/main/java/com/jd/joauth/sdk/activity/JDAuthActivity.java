/*
 * Runs an OAuth authorization-code login inside a WebView. onCreate reads the app key, secret and
 * redirect URI from the "JDAuth" bundle extra, then builds and loads the authorize request. The
 * web client watches finished pages. When a page starts with the redirect URI and carries no
 * error, its code goes once to GetAccessTokenTask, which sends the token request off the main
 * thread. onPostExecute stores the response in the application context and sets ActivityMain's
 * login flags and info. It then either opens CaptureActivity or returns the info to the caller
 * with result code 1001, and finishes. A static flag keeps that follow-up step from running twice.
 */
package com.jd.joauth.sdk.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.joauth.sdk.utils.UrlUtil;
import com.jd.smart.printer.base.BaseActivity;
import com.zaltalor.mobileprint.ActivityMain;
import com.zaltalor.mobileprint.AppContext;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class JDAuthActivity extends BaseActivity {
    private WebView webView;
    /**
     * Parameters for the authorize request, turned into its query string in onCreate.
     */
    private Bundle params = new Bundle();//签名用的参数集
    private String url = "";//请求网址

    private String JDOptionAppKey = "";
    private String JDOptionAppSecret = "";
    private String JDOptionAppRedirectUri = "";
    private int color;//颜色素值
    private TextView tvLeft;
    /**
     * Stays null until a token request starts; onPageFinished checks it so a redirect page that
     * finishes again does not send a second request.
     */
    private GetAccessTokenTask task = null;
    private RelativeLayout rlNavigation;
    private ProgressDialog progressDialog;
    public DateFormat formatter = new SimpleDateFormat(
            "yyyy:MM:dd-HH:mm:ss");
    private final String filePath = "/sdcard/Zaltalor/Log/";
    private final String fileName = "JDAuthActivity.log";
    /**
     * Static, so the value is shared by every instance; each onCreate resets it, and it is set to
     * true just before the scanner is launched or the result is set.
     */
    private static boolean isStartupCaptureActivity = false;//判断 是否启动过二维码

    private AppContext appState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonFunction.deleteFile(filePath, fileName, true);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jd_auth);

        tvLeft = (TextView) findViewById(R.id.tv_left);
        rlNavigation = (RelativeLayout) findViewById(R.id.navigation);//导航条
        //点击自定义按钮 自定义功能
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDAuthActivity.this.finish();
            }
        });

        // Without the extra, all three options stay empty strings: client_id and redirect_uri go
        // out empty, and since every string starts with "", every finished page is then treated as
        // the redirect page.
        Bundle bundle = getIntent().getBundleExtra("JDAuth");
        if (bundle != null) {
            JDOptionAppKey = bundle.getString("JDOptionAppKey");
            JDOptionAppSecret = bundle.getString("JDOptionAppSecret");
            JDOptionAppRedirectUri = bundle.getString("JDOptionAppRedirectUri");
        }


        webView = (WebView) findViewById(R.id.wv_auth);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new JdWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);

        params.putString("response_type", "code");//获取授权码
        params.putString("client_id", JDOptionAppKey);//应用的key
        params.putString("redirect_uri", JDOptionAppRedirectUri);//重定向地址
        params.putString("state", "GET_AUTH_KEY");//应用当前状态值
        params.putString("view", "wap");//WAP版
        // The server base comes from the com.jd.joauth.sdk.authAddress system property, with a
        // fixed default; the authorize path and the encoded params are appended to it.
        url = System.getProperty("com.jd.joauth.sdk.authAddress", "https://auth.360buy.com") + "/oauth/authorize" + "?" + UrlUtil.encodeUrl(params);
        webView.loadUrl(url);

        isStartupCaptureActivity = false;
    }

    /**
     * Shows the loading dialog when any page starts, and on each finished page decides whether to
     * request a token, reload or just close the dialog.
     */
    private class JdWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String murl, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                JDAuthActivity.alertLoadingDialog(JDAuthActivity.this, "loading");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String murl) {
            super.onPageFinished(view, murl);
            System.out.println(murl);
            // On the redirect page the query is parsed, and an error is read from "error" or,
            // failing that, "error_type".
            if (murl.startsWith(JDOptionAppRedirectUri)) {
                Bundle values = UrlUtil.parseUrl(murl);
                String error = values.getString("error");
                if (error == null) {
                    error = values.getString("error_type");
                }
                if (error == null) {
                    // A token request is only created if none has started yet; the code can be
                    // null if the page has no code parameter.
                    if (task == null) {
                        String authKey = values.getString("code");

                        task = new GetAccessTokenTask();
                        task.execute(authKey);
                    }

                } else {
                    // On an error only the dialog closes; the WebView stays on the redirect page.
                    JDAuthActivity.dismissLoadingDialog(JDAuthActivity.this);
                }
            } else if (murl.startsWith("https://passport.m.jd.com/user/home.action")) {
                // After that account home page loads, the stored authorize URL is loaded again so
                // the flow continues.
                webView.loadUrl(url);
            } else {
                JDAuthActivity.dismissLoadingDialog(JDAuthActivity.this);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url", url);
            // Logs each navigated URL and loads it in this same WebView.
            webView.loadUrl(url);
            return false;
        }
    }

    //获取令牌
    private class GetAccessTokenTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Builds the token request from the saved options plus the authorization code. The
         * parameters go both into the query string and to openUrl as a POST. On failure the
         * exception itself is returned, so onPostExecute can branch on the result's type.
         */
        @Override
        protected Object doInBackground(String... params) {
            String authKey = params[0];
            Bundle parameters = new Bundle();
            parameters.putString("grant_type", "authorization_code");
            parameters.putString("client_id", JDOptionAppKey);
            parameters.putString("redirect_uri", JDOptionAppRedirectUri);
            parameters.putString("client_secret", JDOptionAppSecret);
            parameters.putString("state", "GET_TOKEN");
            parameters.putString("code", authKey);

            String getureUrl = System.getProperty("com.jd.joauth.sdk.authAddress", "https://auth.360buy.com") + "/oauth/token" + "?" + UrlUtil.encodeUrl(parameters);

            try {
                // result 为请求的返回值
                return UrlUtil.openUrl(getureUrl, "POST", parameters);
            } catch (Exception e) {
                Log.e("Jingdong-WebView", "can not get access code: ", e);
                return e;//失败
            }
        }

        @Override
        protected void onPostExecute(Object result1) {
            super.onPostExecute(result1);

            JDAuthActivity.dismissLoadingDialog(JDAuthActivity.this);
            // A failure is only printed; the activity still finishes below.
            if (result1 instanceof Exception) {
                Exception e = (Exception) result1;
                e.printStackTrace();
            } else if (result1 instanceof String) {
                // The login flags are set for any string response, before its content is checked.
                ActivityMain.isLogin = true;
                ActivityMain.isCloudPrint = true;
                //存储数据
                String saveresult = (String) result1;
                appState = (AppContext) getApplication();
                appState.setresult(saveresult);

                try {
                    // loginInfo changes only when the JSON has a "code" other than "402". If
                    // parsing fails or the field is missing, getString throws and loginInfo keeps
                    // its earlier value.
                    JSONObject json = new JSONObject((String) result1);
                    String code = json.getString("code");
                    if (!code.equals("402")) {
                        ActivityMain.loginInfo = "{result=" + (String) result1 + "}";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In the full flow the scanner screen opens with the login info. With isOnlyLogin,
                // the info goes back to the caller under result code 1001. In both cases the
                // static flag is set first, so a later completion skips this step.
                if (!ActivityMain.isOnlyLogin) {
                    if (!isStartupCaptureActivity) {
                        try {
                            Intent intent = new Intent(JDAuthActivity.this, CaptureActivity.class);
                            isStartupCaptureActivity = true;
                            intent.putExtra("result", ActivityMain.loginInfo);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!isStartupCaptureActivity) {
                        try {

                            Intent intent = new Intent();
                            intent.putExtra("result", ActivityMain.loginInfo);
                            isStartupCaptureActivity = true;
                            setResult(1001, intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The activity is closed on every outcome, whether the request succeeded or failed.
            task.cancel(isCancelled());
            finish();
        }

    }
}
