/*
 * Finishes pairing a scanned printer with the logged-in account. onCreate reads the scanned text
 * from the launching intent, decrypts the part after '?' and splits it on '&' into a ParamData. It
 * also reads the access token from ActivityMain.loginInfo, and when both are present it calls
 * bindDevice. bindDevice sends a GET request signed by sign, and the response callbacks start one
 * of three five-second countdown timers; a fourth, seven-second timer covers an unreadable code.
 * Each timer shows a status every second and then returns to ActivityMain, while the back key and
 * the left icon cancel every timer and return at once.
 */
package com.jd.smart.printer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.smart.printer.base.BaseActivity;
import com.jd.smart.printer.http.RequestParams;
import com.jd.smart.printer.http.RestClient;
import com.jd.smart.printer.http.TextHttpResponseHandler;
import com.jd.smart.printer.log.JLog;
import com.jd.smart.printer.model.JOSResult;
import com.jd.smart.printer.model.ParamData;
import com.jd.smart.printer.utils.DESUtil2;
import com.jd.smart.printer.utils.HttpUtil;
import com.jd.smart.printer.utils.Md5Util;
import com.zaltalor.mobileprint.ActivityMain;
import com.zaltalor.mobileprint.AppContext;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener but its onClick does nothing; the left icon gets its own anonymous
 * listener in onCreate.
 */
public class Step3Activity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Sent as the app_key request parameter and also put into the map that sign hashes, so both
	 * places must use the same value.
	 */
	private static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * Never sent as a parameter; sign only writes it at both ends of the string it hashes.
	 */
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	
	private AppContext appState;
	private ImageView ivLeft;
	private TextView binddevice;
	private TextView bindstatus;
	private TextView tvTitle,tvTime;
	private Gson gson = new Gson();
	/**
	 * Filled from the login JSON in onCreate; every timer's onTick reads the user nick from it.
	 */
	private JOSResult result;
	/**
	 * Stays null unless the decrypted text splits into at least three '&' fields, and bindDevice
	 * runs only when it is set.
	 */
	private ParamData data = null;
	/**
	 * Prefixes each line that the response callbacks append to bindDevice.log.
	 */
	public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
	private String zxingResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_step3);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTime = (TextView)findViewById(R.id.tv_time);
		
		bindstatus = (TextView)findViewById(R.id.bindstatus);
		binddevice = (TextView)findViewById(R.id.binddevice);
		
		ivLeft.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Step3Activity.this, ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				// The timers are cancelled so that none of their onFinish methods starts
				// ActivityMain a second time after this manual return.
				timer.cancel();timerfalure.cancel();timeronfalure.cancel();timer_TwoDimensionCodeAnalyze_Failure.cancel();
			}
		});
		String rawResult = getIntent().getStringExtra("result");
		// "[?]" matches a literal question mark rather than the regex quantifier. A text with no
		// '?' yields a single element, so rlts[1] throws inside the try below and lands in the
		// same failure timer as a bad decryption.
		String[] rlts = rawResult.split("[?]");
		try {
			zxingResult = DESUtil2.decryptDES(rlts[1],"JD_SMART");
			// An empty decrypted payload counts as an unreadable code too.
			if(zxingResult.equals("")){timer_TwoDimensionCodeAnalyze_Failure.start();}
		} catch (Exception e1) {
			timer_TwoDimensionCodeAnalyze_Failure.start();//解密异常，同样无法解析
		}
		String result_Receive = getIntent().getStringExtra("zxingResult");
		appState = ((AppContext) this.getApplication());
		
		String receiveZxingCode = "";
		if (result_Receive != null) {
			receiveZxingCode = "{result=" + result_Receive + "}";//result部分为Mac&MachineName&DeviceKey
		} else {
			receiveZxingCode = ActivityMain.loginInfo;//二维码扫描无返回结果,则从登录信息中获取
		}


		if(zxingResult != null && (!zxingResult.equals(""))) {
			//解析二维码信息
			String[] zxingInfo = zxingResult.split("&");
			// For a payload "a&b&c", ParamData gets "a", "b", the name "P2500 series (b)" and "c";
			// any fields past the third are ignored.
			if (zxingInfo.length >= 3) {
				data = new ParamData("josbindDevice", zxingInfo[0],zxingInfo[1],"P2500 series ("+zxingInfo[1]+")", zxingInfo[2]);
			} else {
				timer_TwoDimensionCodeAnalyze_Failure.start();
			}
		}
		try {
			// loginInfo must be a JSON object whose "result" member holds JSON for JOSResult. On a
			// JSONException, result stays null and the binding below is skipped.
			JSONObject json = new JSONObject(ActivityMain.loginInfo);
			String _result = json.getString("result");
			result = gson.fromJson(_result, JOSResult.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (zxingResult != null && (!zxingResult.equals("")) &&  result != null && data != null) {//调用绑定函数
			// The Gson form of data becomes the "datas" payload of the request.
			bindDevice(result.getAccess_token(), gson.toJson(data));
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Success timer: five seconds, one tick per second. The remaining milliseconds are truncated,
	 * so a tick at 4999 ms shows 4.
	 */
	CountDownTimer timer = new CountDownTimer(5000,1000) {
		@Override
		public void onTick(long l) {
			int sec = (int)(l/1000);
			tvTime.setText(""+sec + "秒后自动跳转至菜单主页");
			String uname = result.getUser_nick();
			bindstatus.setText("绑定成功");
			binddevice.setText("您的京东账号 "+uname+" 已与奔图打印机"+"P2500W series"+"型号的 "+data.getDevice_id()+" 号设备完成绑定");
		}
		@Override
		public void onFinish() {
			Intent intent = new Intent();
			intent.setClass(Step3Activity.this, ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};
	
	/**
	 * Started only for code 3004; it keeps the success status but says the printer is already
	 * bound to this user.
	 */
	CountDownTimer timerfalure = new CountDownTimer(5000,1000) {
		@Override
		public void onTick(long l) {
			int sec = (int)(l/1000);
			tvTime.setText(""+sec + "秒后自动跳转至菜单主页");
			String uname = result.getUser_nick();
			bindstatus.setText("绑定成功");
			binddevice.setText("该用户已绑定该打印机设备！");
		}
		@Override
		public void onFinish() {
			Intent intent = new Intent();
			intent.setClass(Step3Activity.this, ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Started when the request fails, or when the error branch gets a code that is neither 3004
	 * nor empty.
	 */
	CountDownTimer timeronfalure = new CountDownTimer(5000,1000) {
		@Override
		public void onTick(long l) {
			int sec = (int)(l/1000);
			tvTime.setText(""+sec + "秒后自动跳转至菜单主页");
			String uname = result.getUser_nick();
			bindstatus.setText("绑定失败");
			binddevice.setText("网络故障");
		}
		@Override
		public void onFinish() {
			Intent intent = new Intent();
			intent.setClass(Step3Activity.this, ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};
	
	private void bindDevice(String access_token, String param) {
		String MsgStrBegin = "\n\n--------------------------------\n--------------------------------\n--------------" +
				"FeedId: "+data.getFeed_id() + ", "+
				"Result: "+this.zxingResult+
				"--------------\n" +
				"--------------------------------";
		// Writes a header block with the feed id and decrypted payload to the log before each
		// request.
		CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", MsgStrBegin, false);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		String datetime = df.format(new Date());// new Date()为获取当前系统时间
		RequestParams params = new RequestParams();
		params.put("method", "jingdong.cloud.smart.receiveSmartData");
		params.put("app_key", APP_KEY);
		params.put("access_token", access_token);
		// Double quotes become single quotes so the Gson JSON fits inside a quoted string value;
		// {"a":"b"} is sent as {"datas":"{'a':'b'}"}.
		params.put("360buy_param_json", "{\"datas\":\"" +param.replace("\"", "'")+ "\"}");
		// The same datetime string is passed to sign, because the signature covers the timestamp
		// exactly as sent.
		params.put("timestamp", datetime);
		params.put("v", "2.0");
		// sign rebuilds the 360buy_param_json value the same way as above; the two must match
		// character for character or the signature will not verify.
		params.put("sign", sign(access_token, datetime, "{\"datas\":\"" + param.replace("\"", "'") + "\"}"));
		
		//绑定JD帐号
		RestClient.get(System.getProperty("com.jd.smart.printer.cloudAddress", "https://gw.api.360buy.com") + "/routerjson", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog is shown when the request starts and dismissed in onFinish,
				// whether it succeeds or fails.
				alertLoadingDialog(Step3Activity.this, "正在绑定..");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// This check picks where the result code is read: from the top-level response
				// object, or from its nested receive_result when the check fails.
				if(HttpUtil.isSuccess200(Step3Activity.this, responseString)) {
					try {
						JSONObject json = new JSONObject(responseString);
						String receiveStr = json.getString("jingdong_cloud_smart_receiveSmartData_responce");
						JSONObject json2 = new JSONObject(receiveStr);
						String rst2 = json2.getString("code");
						
						// In this branch only 3004 gives the already-bound timer; an empty code
						// and any other code both start the success timer.
						if(rst2.equals("3004")) {//他人绑定时,将会提示    该用户已绑定该打印机设备
							timerfalure.start();
							String MsgStrok = "bindDevice---->onSuccess---("+rst2+")"+"(statusCode:"+statusCode+")"+responseString;
							CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
									formatter.format(new Date())+"--->"+"--->"+MsgStrok+"\n", false);						} else if(rst2.equals("")){//本人绑定时,将会提示 绑定成功
							timer.start();
							String MsgStrok = "bindDevice---->onSuccess---("+rst2+")"+"(statusCode:"+statusCode+")"+responseString;
							CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
									formatter.format(new Date())+"--->"+"--->"+MsgStrok+"\n", false);						
						
						} else {
							timer.start();
							String MsgStrok = "bindDevice---->onSuccess---("+rst2+")"+"(statusCode:"+statusCode+")"+responseString;
							CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
									formatter.format(new Date())+"--->"+"--->"+MsgStrok+"\n", false);						
				}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					//jd返回错误码时,从receive_result中读取code
					try {
						String MsgStr1 = "bindDevice---->onSuccess---(responseString:"+responseString+")";
						CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
								formatter.format(new Date())+"--->"+"--->"+MsgStr1+"\n", false);//log

						// Each nested level arrives as a string, so it is parsed again as JSON
						// before the next member is read.
						JSONObject json = new JSONObject(responseString);
						String receiveStr = json.getString("jingdong_cloud_smart_receiveSmartData_responce");
						JSONObject json2 = new JSONObject(receiveStr);
						String receiveResult = json2.getString("receive_result");
						JSONObject json3 = new JSONObject(receiveResult);
						String rst3 = json3.getString("code");
						
						if(rst3.equals("3004")) {//他人绑定时,将会提示    该用户已绑定该打印机设备
							timerfalure.start();
							String MsgStrok = "bindDevice---->onSuccess---("+"3004"+")"+"(statusCode:"+statusCode+")"+responseString;
							CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
									formatter.format(new Date())+"--->"+"--->"+MsgStrok+"\n", false);						
						} else if(rst3.equals("")){//本人绑定时,将会提示 绑定成功
							timer.start();
							String MsgStrok = "bindDevice---->onSuccess---("+"3004"+")"+"(statusCode:"+statusCode+")"+responseString;
							CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
									formatter.format(new Date())+"--->"+"--->"+MsgStrok+"\n", false);						
						} else {
							// Any other code in the error branch is reported with the
							// network-failure timer.
							timeronfalure.start();
							String MsgStrok = "bindDevice---->onSuccess---("+"3004"+")"+"(statusCode:"+statusCode+")"+responseString;
							CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
									formatter.format(new Date())+"--->"+"--->"+MsgStrok+"\n", false);						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Logs the body together with the throwable's message before the failure timer
				// starts.
				JLog.e("onFailure", responseString+throwable.getMessage());
				timeronfalure.start();
				String MsgStrok = "bindDevice---->onSuccess---("+"3004"+")"+"(statusCode:"+statusCode+")"+responseString;
				CommonFunction.OutLogToFile("/sdcard/Zaltalor/Log/", "bindDevice.log", 
						formatter.format(new Date())+"--->"+"--->"+MsgStrok+"\n", false);						
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog(Step3Activity.this);
			}
		});
	}
	
	private String sign(String access_token, String datetime, String param) {
		// The TreeMap sorts keys, so entries are concatenated in the order 360buy_param_json,
		// access_token, app_key, method, timestamp, v; digits sort before letters.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("360buy_param_json", param);
		map.put("access_token", access_token);
		map.put("app_key", APP_KEY);
		map.put("method", "jingdong.cloud.smart.receiveSmartData");
		map.put("timestamp", datetime);
		map.put("v", "2.0");

		StringBuilder sb = new StringBuilder();
		sb.append(APP_SECRET);
		// Builds SECRET + "360buy_param_json" + param + "access_token" + token + … + "v2.0" +
		// SECRET. Each key and value must equal what bindDevice sends.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			sb.append(name).append(value);
		}
		sb.append(APP_SECRET);
		String rlt = Md5Util.md5(sb.toString());
		// The Md5Util result is upper-cased before it is returned.
		return rlt.toUpperCase();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			// Back behaves like the left icon: it returns to ActivityMain, cancels all timers, and
			// returns true so the default back handling does not run.
			case KeyEvent.KEYCODE_BACK:
			Intent intent=new Intent();
		    intent.setClass(this, ActivityMain.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
		    finish();
		    timer.cancel();timerfalure.cancel();timeronfalure.cancel();timer_TwoDimensionCodeAnalyze_Failure.cancel();
		    return true;
		    default:
		    return super.onKeyDown(keyCode, event);
		}
	}
	
	
	//二维码无法解析时的计时器,倒数7秒
	CountDownTimer timer_TwoDimensionCodeAnalyze_Failure = new CountDownTimer(7000,1000) {
		@Override
		public void onTick(long l) {
			int sec = (int)(l/1000);
			tvTime.setText(""+sec + "秒后自动跳转至菜单主页");
			String uname = result.getUser_nick();
			// Unlike the other timers, this one leaves bindstatus with whatever text the layout
			// gave it.
			binddevice.setText("无法正确解析二维码，请重新扫描...");
		}
		@Override
		public void onFinish() {
			Intent intent = new Intent();
			intent.setClass(Step3Activity.this, ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};
}
