/*
 * Asks a printer over HTTP whether it has joined a Wi-Fi network, and sends it Wi-Fi setup
 * requests as JSON. Both target URLs are built once per instance from the system property
 * pt.printer.ap, or a fixed default when it is unset. httpGetrRequest reads the status JSON,
 * writes the Bonjour name and any mismatched SSID into CommonVariables, and turns the reply into
 * an int code. httpPostRequest returns the HTTP status code, or 0 if the call throws. Task repeats
 * the status check on the handler's thread, so handler must be set before a timer runs it.
 */
package com.pt.mobileapp.presenter.utility;

import android.os.Handler;
import android.util.Log;

import com.pt.mobileapp.bean.commonbean.CommonVariables;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Each GET call overwrites these fields and result, so they hold only the latest response.
     */
    private HttpResponse mHttpResponse = null;
    private HttpEntity mHttpEntity = null;
    String httpPostURL = "http://" + System.getProperty("pt.printer.ap", "192.168.223.1") + "/WifiControlbyAPP";
    String httpGetUrl = "http://" + System.getProperty("pt.printer.ap", "192.168.223.1") + "/WifiConnectionStatus";
    String result;

    //判断打印机是否连接
    public int httpGetrRequest(String userConnectSid) {
        final HttpGet httpGet = new HttpGet(httpGetUrl);
        final HttpClient httpClient = new DefaultHttpClient();

        //设置连接超时
        try {
            // Connection timeout of 6000 ms; the POST path sets none and uses the client default.
            httpClient.getParams().setParameter("http.connection.timeout", 6000);
            mHttpResponse = httpClient.execute(httpGet);
            mHttpEntity = mHttpResponse.getEntity();

            //获取响应信息
            InputStream is = mHttpEntity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            result = "";

            // Lines are joined with no separator, which is harmless for a single JSON object.
            while ((line = br.readLine()) != null) {
                result = result + line;
            }

            Log.i("HttpUtil", "result :" + result);

            JSONObject json = new JSONObject(result);

            String getCode;
            String getOwner;
            String getStatus;
            String getReason;
            String getParameterSSID;
            String bonjourName = null;

            // getString throws if a key is missing; the catch below turns that into -6.
            getCode = json.getString("code");
            getOwner = json.getString("owner");
            getStatus = json.getString("status");
            getReason = json.getString("reason");

            if (json.has("bonjour_name")) {
                bonjourName = json.getString("bonjour_name");
            }
            getParameterSSID = json.getJSONObject("parameter").getString("ssid");

            // Written before the status is checked, so it is updated even when the printer is not
            // connected, and set to null when bonjour_name is absent.
            CommonVariables.gBonjourName = bonjourName;

            Log.i("HttpUtil", "mGetCode: " + getCode + "  mGetOwner: " + getOwner + "  mGetStatus: " + getStatus + "  mGetReason: " + getReason + "  mBonjourName: " + bonjourName + "  mGetParameterSSID: " + getParameterSSID);

            if (getStatus.equals("connected")) {
                Log.i("HttpUtil", "打印機成功連接到所在WiFi網絡");
                // Exact, case-sensitive match against the SSID the user asked for.
                if (getParameterSSID.equals(userConnectSid)) {
                    Log.i("HttpUtil", "打印機成功連接到想要連接的網絡WiFi網絡");
                    return 1;
                } else {
                    Log.i("HttpUtil", "打印機已連接，但未成功連接到想要連接的網絡WiFi網絡");
                    // Records which network the printer actually joined, so callers can report it.
                    CommonVariables.gPrinterConnectedSSID = getParameterSSID;
                    return 0;
                }


            } else if (getReason.equals("none")) {
                // When not connected, the reason string picks the code, matched exactly as sent.
                // For example, status "disconnected" with reason "auth failed" returns -2, and an
                // unlisted reason returns -5.
                return -1;
            } else if (getReason.equals("auth failed")) {
                return -2;
            } else if (getReason.equals("connect timeout")) {
                return -3;
            } else if (getReason.equals("comfirm timeout")) {
                return -4;
            } else if (getReason.equals("wired connected")) {
                return -7;
            } else {
                return -5;
            }
        }
        //出现异常
        catch (Exception e) {
            e.printStackTrace();

        } finally {
            Log.i("HttpUtil", "释放连接");
            // Runs on every path, including the early returns above, so each call's client is shut
            // down.
            httpClient.getConnectionManager().shutdown();
        }

        // Reached only after an exception, such as a network failure, a non-JSON body or a missing
        // key.
        return -6;
    }

    public int httpPostRequest(String paraOwner,String paraAction,String paraSSID,String paraSecMode,String paraPassword,String paraDoDirectly,String paraPrinterConfirm){
        HttpPost httpPost = new HttpPost(httpPostURL);
        HttpClient httpClient = new DefaultHttpClient();
        try{
            int mGroup = 2001;

            // Body shape: {"code":2001,"request":{owner, action, ssid, sec_mode, password,
            // do_directly, printer_confirm}}.
            JSONObject groupItemParam = new JSONObject();
            //將几个键值对放进json对象
            groupItemParam.put("code",mGroup);

            JSONObject groupParam = new JSONObject();
            //將几个键值对放进json对象
            groupParam.put("owner", paraOwner);
            groupParam.put("action", paraAction);
            groupParam.put("ssid", paraSSID);
            groupParam.put("sec_mode", paraSecMode);
            groupParam.put("password", paraPassword);
            groupParam.put("do_directly", paraDoDirectly);
            groupParam.put("printer_confirm", paraPrinterConfirm);

            groupItemParam.put("request", groupParam);

            //将json对象转成json字符串
            String para = groupItemParam.toString();

            // the request body carries the Wi-Fi password, so only non-secret fields are logged
            Log.i("HttpUtil", "para   : action=" + paraAction + " ssid=" + paraSSID);

            // UTF-8 so that non-ASCII SSIDs and passwords reach the printer intact.
            StringEntity uploadEntity = new StringEntity(para, "utf-8");
            httpPost.setEntity(uploadEntity);

            //发出http请求
            Log.i("HttpUtil", "execute ");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.i("HttpUtil", "in ");
            //获取返回请求
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                Log.i("HttpUtil", "发送成功");
                // Both branches return the status code; they differ only in what they log.
                return httpResponse.getStatusLine().getStatusCode();
            } else {
                Log.i("HttpUtil", "" + httpResponse.getStatusLine().getStatusCode());
                return httpResponse.getStatusLine().getStatusCode();
            }
        }catch(Exception e){
            e.printStackTrace();
            // 0 is never a real HTTP status, so callers can tell a thrown exception from an HTTP
            // reply.
            return 0;
        }finally {
            Log.i("HttpUtil", "释放连接");
            httpClient.getConnectionManager().shutdown();
        }
    }

    Handler handler;
    Timer timer;
    Task task;

    public class Task extends TimerTask {
        public void run() {
            Log.i("HttpUtil", "开始执行执行timer定时任务...");
            // Posts the check to the handler's thread instead of running it on the timer thread;
            // the result is discarded, and only the CommonVariables updates remain.
            handler.post(new Runnable() {
                public void run() {
                    Log.i("HttpUtil", "任務執行  :" + (System.currentTimeMillis()/1000));
                    httpGetrRequest("SW");
                }
            });
        }
    }

    public class CheckPrinterConnectThread extends Thread {
        @Override
        public void run() {
            super.run();

        }
    }
}
