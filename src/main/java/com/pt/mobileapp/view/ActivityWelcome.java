/*
 * Shows the launch splash screen, stores device, screen, locale and Wi-Fi facts in the shared
 * CommonVariables fields, and then opens either the privacy screen on a first launch or the main
 * screen. onCreate gathers these values, picks the background from language and country, and posts
 * a runnable that runs one second later. That runnable reads the first-launch flag from the
 * AppStartInfo preferences and requests the storage write permission. Depending on the result, it
 * navigates at once or leaves routing to onRequestPermissionsResult, or to onRestart when the user
 * comes back from system settings. A background thread creates the storage folders and writes the
 * scan and fax config files when that permission is granted, and the lifecycle callbacks keep the
 * global isRunningApp flag in step with the screen's visibility.
 */
package com.pt.mobileapp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.LogcatRender;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lint's NewApi check is turned off for the whole class, so API-level warnings on calls here, such
 * as ActivityManager.getRunningTasks, are not reported.
 */
@SuppressLint("NewApi")
public class ActivityWelcome extends Activity
{
    // 延时后运行某一段代码的延迟时间
    private final int SPLASH_DISPLAY_LENGHT = 1000;
    // 配置文件
    private ConfigFileReadWrite.FaxConfigFileReadWrite     faxCRW           = new ConfigFileReadWrite.FaxConfigFileReadWrite();
    /**
     * The scan and fax config writers are fields because two places call writeScanConfigFile and
     * writeFaxConfigFile on them with true: the splash runnable (for a repeat launch) and
     * readWriteSDCardThread.
     */
    private ConfigFileReadWrite.ScanConfigFileReadWrite    scanCRW          = new ConfigFileReadWrite.ScanConfigFileReadWrite();
    private ConfigFileReadWrite.PrintConfigFileReadWrite   printCRW = new ConfigFileReadWrite.PrintConfigFileReadWrite();
    // APP是否为首次安装或启动
    boolean                            isFirstIn;
    // 当前Android系统的应用名称
    private String                     currentAppName   = null;
    // 当前Android系统的应用版本号
    private String                     currentAppVersion = null;
    // APP的Context对象
    private Context                    mAppContext       = null;
    // SharedPreferences对象
    private SharedPreferences          mPrefs           = null;
    // 日志采集对象
    private LogcatRender               logcatRender     = null;
    // 权限管理对象
    private PermissionManager          permissionManager;
    // LinearLayout对象
    private LinearLayout               welcomeLinearLayout = null;
    // 全局弹出框对象
    private Dialog                     dialog;
    
    List<String>                       mPermissionList  = new ArrayList<String>();
    /**
     * Read once in onCreate through readInfoConfigFile, before any navigation is scheduled.
     */
    ConfigFileReadWrite                mDeviceInfo      = new ConfigFileReadWrite();
    /**
     * Assigned only inside the delayed splash runnable, from the private AppStartInfo preferences,
     * so it stays null for the first second after onCreate.
     */
    SharedPreferences                  sf;
    SharedPreferences.Editor           editor;
    
    // 延迟N毫秒，再启动activity，Handler可以定时器异步处理消息，也可以将一个线程加入到消息队列中去
    private Handler                    mHandler  = new Handler();
    /**
     * Each delayed step has its own Handler on the main thread: mHandler carries the one-second
     * splash step, and mHandler1 and mHandler2 carry the two-second redirects posted by onRestart.
     * onDestroy clears all three, so none of them fires after the activity is gone.
     */
    private Handler                    mHandler1 = new Handler();
    private Handler                    mHandler2 = new Handler();

    /**
     * Everything up to the postDelayed call runs synchronously on the main thread. The routing
     * decision therefore always happens at least SPLASH_DISPLAY_LENGHT (1000 ms) after this method
     * returns and the layout is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The log mode is set first so every later printLogCat call during this start-up uses it.
        PrintLogCat.setPrintLogCatMode(0);// 设置采集log记录模式
        
        // This global counter goes up on every onCreate, so a recreation of this screen, for
        // example after a configuration change, appears in the log with a higher count.
        CommonVariables.ActivityLogoRestartCount++;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...[ActivityLogoRestartCount:"+CommonVariables.ActivityLogoRestartCount+"]");

        // 获取当前Android系统剩余运行内存大小
        CommonVariables.currentSystemAvailableMemory = getAvailableMemory();
        // Kept in a field because onRestart reuses it to recheck the storage permission.
        permissionManager = new PermissionManager(this);
        // 获取设备信息
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设备品牌:" + Build.MANUFACTURER + ", 设备型号:" + Build.MODEL + ", 当前系统版本:" + Build.VERSION.RELEASE + ", 当前系统可用内存:" + CommonVariables.currentSystemAvailableMemory + ", 当前系统语言:" + CommonVariables.currentSystemLanguage);
        
        // 判断当前APP是否在前台
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "isRunningForeground()启动");
        // The boolean result is discarded; the call only writes to the log whether the top task
        // belongs to this package.
        isRunningForeground(ActivityWelcome.this); 
        
        // requestWindowFeature must run before setContentView, otherwise the platform throws an
        // AndroidRuntimeException when content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        setContentView(R.layout.activity_welcome);
        welcomeLinearLayout = (LinearLayout) findViewById(R.id.welcomeLinearLayout);
        // Language and country drive the background choice below; getLocaleLanguageCountry
        // lowercases the country, which is why the comparison uses "cn".
        CommonVariables.currentSystemLanguage = getLocaleLanguage();
        CommonVariables.currentSystemLanguageCountry = getLocaleLanguageCountry();
		//当前语言为中文时，根据国家来切换背景
		if(CommonVariables.currentSystemLanguage.equals("zh"))
		{
			// Example: a zh_CN locale gives language "zh" and country "cn" and selects
			// img_welcome. A zh_TW locale gives "tw" and falls to img_welcome_2, as does any
			// non-Chinese locale such as en_US.
			if(CommonVariables.currentSystemLanguageCountry.equals("cn"))
			{
				welcomeLinearLayout.setBackgroundResource(R.drawable.img_welcome);
			}
			else
			{
				welcomeLinearLayout.setBackgroundResource(R.drawable.img_welcome_2);
			}
		}
		else
		{
			welcomeLinearLayout.setBackgroundResource(R.drawable.img_welcome_2);
		}
        
        // 标记APP正在运行
        CommonVariables.isRunningApp = true;
        
        // 复位打印机连接方式
        CommonVariables.printerConnectType = null;
        
        // 设置是否是第一次进入当前界面
        CommonVariables.isFirstTimeEnterCurrentUI = true;
        
        // 获取当前APP应用名称
        currentAppName = CommonFunction.getApplicationName(this);
        
        // 获取当前APP应用版本号
        currentAppVersion = CommonFunction.getApplicationVersion(this);
        
        // ConfigFileReadWrite对象读取Info配置文件
        mDeviceInfo.readInfoConfigFile(this);
        
        // 获取APP的Context对象
        mAppContext = getApplicationContext();
        
        // 获取SharedPreferences对象
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mAppContext);
        
        // 获取当前Android系统版本号
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonFunction.getAndroidSDKVersion()启动");
        // Stored in CommonVariables, so the value is still available after this screen finishes.
        CommonVariables.androidSDKVersion = CommonFunction.getAndroidSDKVersion();
        
        // 获取屏幕宽度和高度
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getScreenWidthAndHeight()启动");
        // Fills CommonVariables.screenWidth and screenHeight in pixels; the log lines before and
        // after bracket the call.
        getScreenWidthAndHeight();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "getScreenWidthAndHeight()结束");
        
        // 获取手机wifi列表及已配置的wifi列表
        PTWifiManager PT = new PTWifiManager(this);
        // Nothing returned by these two calls is stored in this method; only the SSID lookup below
        // is kept.
        PT.getWifiList();
        PT.getConfigurationWifiList();
        // 获取手机当前已连接的SSID
        try 
        {
            CommonVariables.gCurrentSSID = PT.getSSID();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤前)System当前连接的SSID:"+CommonVariables.gCurrentSSID);
            // 0x22 is the double-quote character. When the SSID begins with a quote, the outer
            // pair is cut off: "\"HomeNet\"" has length 9, and substring(1, 8) gives HomeNet. An
            // SSID without a leading quote is kept as it is.
            if(CommonVariables.gCurrentSSID != null && CommonVariables.gCurrentSSID != "" && CommonVariables.gCurrentSSID.indexOf(0x22) == 0)
            {
                CommonVariables.gCurrentSSID = CommonVariables.gCurrentSSID.substring(1, CommonVariables.gCurrentSSID.length() - 1);
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤后)System当前连接的SSID:"+CommonVariables.gCurrentSSID);
        }
        catch (Exception e) 
        {
            // A failure while reading or trimming the SSID is only printed, so gCurrentSSID keeps
            // whatever value it had reached and start-up continues.
            e.printStackTrace();
        }
        // This log calls PT.getSSID again, so it shows the untrimmed value next to the network id.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前连接的SSID:" + PT.getSSID() + ", SSIDNetWorkId:" + PT.getSSIDNetworkId());
        
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "androidSDKVersion:" + CommonVariables.androidSDKVersion + ", currentAppName:" + currentAppName + ", currentAppVersion:" + currentAppVersion);
        
        // 读写SD卡的存储空间线程
        readWriteSDCardThread raw = new readWriteSDCardThread();
        // The folder creation runs off the main thread and does work only if the storage
        // permission is already granted; otherwise it only logs.
        raw.start();
        
        // 启动APP第一步：显示启动App界面
        mHandler.postDelayed(new Runnable() 
        {
            // Runs on the main thread after 1000 ms. It is the only place where the first-launch
            // flag is loaded and the runtime permission request is issued.
            @Override
            public void run() 
            {
                try 
                {
                    // 读取配置文件，判断APP是否为首次安装或启动
                    sf = ActivityWelcome.this.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
                    // A missing key defaults to true, which is treated as a first launch and
                    // routes to the privacy screen; nothing in this class writes the key.
                    isFirstIn = sf.getBoolean("isFirstIn", true);
                    
                    // A missing installDirectResult defaults to false; the value is only copied
                    // into CommonVariables.
                    CommonVariables.installDirectResult = sf.getBoolean("installDirectResult", false);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "abc01_installDirectResult:" + CommonVariables.installDirectResult);
                    
                    editor = sf.edit();
                    
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "读取配置文件，APP是否为首次安装或启动(true:首次安装或启动; false:非首次安装或启动):" + isFirstIn);
                }
                catch (Exception e) 
                {
                    // If reading the preferences fails, isFirstIn keeps its earlier value (false
                    // on a fresh instance) and the permission step below still runs.
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
                
                try 
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载并显示包含Print、Scan、Fax主菜单 Begin...");
                    // Selects the menu variant that offers Print, Scan and Fax together, for
                    // whichever main screen is opened next.
                    CommonVariables.printScanFaxPrimaryMenuType = "PrintScanFax";

                    // 申请权限
                	List<String> permissionList = new ArrayList<String>();
                	permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                	// The result code chooses the route: -1 and 0 both navigate at once, -2 only
                	// logs, and any other value is treated as the permission still being needed.
                	int requestPermissionResult = new PermissionManager(ActivityWelcome.this).requestPermission(permissionList);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "requestPermissionResult:" + requestPermissionResult);
                    switch (requestPermissionResult) 
                    {
                        case -2:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch(requestPermissionResult)case:-2");
                            // With -2 nothing is scheduled, so the splash screen stays until a
                            // later lifecycle or permission callback routes it.
                            break;
    
                        // Android系统版本<6.0 不需要打开权限
                        case -1:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch(requestPermissionResult)case:-1，Android系统版本<6.0 不需要打开权限");
                            // A first launch goes to the privacy screen; otherwise the main screen
                            // is started and the scan and fax config files are rewritten. goMain
                            // calls finish, but finish does not return from this method, so both
                            // writes still run afterwards.
                            if(isFirstIn)
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:首次安装或启动, 写配置文件，记录APP为false:非首次安装或启动 并 进入APP引导界面:");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:首次安装或启动,进入APP引导界面");
                                // 进入APP引导界面
                                goPrivacy();
                            }
                            else
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:非首次安装或启动,进入APP主界面");
                                goMain();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call writeScanConfigFile()/writeFaxConfigFile() Begin...");
                                // These writes run on the main thread right after goMain, unlike
                                // the same writes in readWriteSDCardThread.
                                scanCRW.writeScanConfigFile(ActivityWelcome.this, true);
                                faxCRW.writeFaxConfigFile(ActivityWelcome.this, true);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call writeScanConfigFile()/writeFaxConfigFile() End...");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载并显示包含Print、Scan、Fax主菜单 End...");
                            }
                            break;
                        case 0:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch(requestPermissionResult)case:0，不需要申请打开权限");
                            // Same routing as case -1: privacy screen on a first launch, otherwise
                            // the main screen plus the config rewrites.
                            if(isFirstIn)
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:首次安装或启动, 写配置文件，记录APP为false:非首次安装或启动 并 进入APP引导界面:");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:首次安装或启动,进入APP引导界面");
                                // 进入APP引导界面
                                goPrivacy();
                            }
                            else
                            {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:非首次安装或启动,进入APP主界面");
                                goMain();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call writeScanConfigFile()/writeFaxConfigFile() Begin...");
                                scanCRW.writeScanConfigFile(ActivityWelcome.this, true);
                                faxCRW.writeFaxConfigFile(ActivityWelcome.this, true);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call writeScanConfigFile()/writeFaxConfigFile() End...");
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载并显示包含Print、Scan、Fax主菜单 End...");
                            }
                            break;
                        // The thread started here rechecks the permission and does nothing until
                        // it is granted. No navigation is scheduled on this path;
                        // onRequestPermissionsResult or onRestart has to route the user.
                        default:
                        // Android系统版本>=6.0 需要打开权限
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch(requestPermissionResult)default, Android系统版本>=6.0 需要打开权限");
                        // 读写SD卡的存储空间线程
                        new readWriteSDCardThread().start();
                    }
                } 
                catch (Exception e) 
                {
                   // An exception from the permission request or from navigation is only printed;
                   // depending on where it happened, the user may stay on the splash screen.
                   e.printStackTrace();
                }
            }
        }, SPLASH_DISPLAY_LENGHT);// 启动APP第一步
    }
    
    /**
     * @Title: onStart
     * @Description: 每次进入或返回到该界面都会触发
     * @return void
     */
    @Override
    protected void onStart() 
    {
        super.onStart();
        // Set back to true on every return to the screen, matching the false set in onPause and
        // onStop.
        CommonVariables.isRunningApp = true;
    }
    
    /**
     * @Title: onRestart
     * @Description: 再次进入或返回到该界面的回调，在onStart函数之前
     * 比如：从当前界面进入下一级界面，再从下一级界面通过finish或销毁返回到该界面，都会触发该回调函数
     * @return void
     */
    @Override
    protected void onRestart() 
    {
        // Reached when the user comes back to this screen, for example from the application
        // details settings opened by the permission dialog.
        super.onRestart();
        CommonVariables.isRunningApp = true;
        
        // 判断获取“读写SD卡的存储空间”权限是否已打开
        boolean checkPermissionIsOpenResult = permissionManager.checkPermissionIsOpen(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is checked again because the user may have granted it, or still refused
        // it, in system settings.
        if(checkPermissionIsOpenResult)
        {
            // 读写SD卡的存储空间线程
            readWriteSDCardThread raw = new readWriteSDCardThread();
            raw.start();
            
            // isFirstIn still holds the value the splash runnable of this instance read from the
            // preferences.
            if(isFirstIn)
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:首次安装或启动,进入APP引导界面");
                // 延迟进入APP引导界面
                mHandler1.postDelayed(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        // 进入APP引导界面
                        goPrivacy();
                    }
                }, 2000);
            }
            else
            {
                // Both redirects wait 2000 ms on separate handlers, and onDestroy removes them if
                // the activity ends first.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:非首次安装或启动,进入APP主界面");
                // 延迟进入APP主界面
                mHandler2.postDelayed(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        // 进入APP主界面
                        goMain();
                    }
                }, 2000);
            }
        }
        else
        {
            // Without the permission the screen closes, and System.exit(0) ends the whole process,
            // so the app does not continue without storage access.
            finish();
            System.exit(0);
        }
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
    }
    
    @Override  
    protected void onPause()  
    {  
        super.onPause();
        // onPause, onStop and onDestroy all clear the flag, so any one of them leaves it false.
        CommonVariables.isRunningApp = false;
    }
    
    @Override  
    protected void onStop()  
    {  
        super.onStop();
        CommonVariables.isRunningApp = false;
    }
    
    @Override  
    protected void onDestroy() 
    {  
        // removeCallbacksAndMessages with a null token drops every pending runnable on that
        // handler, so no splash or redirect step can start another activity after this one is
        // destroyed.
        super.onDestroy();
        
        // 移除Handler队列
        mHandler.removeCallbacksAndMessages(null);
        
        // 移除Handler队列
        mHandler1.removeCallbacksAndMessages(null);
        
        // 移除Handler队列
        mHandler2.removeCallbacksAndMessages(null);
        
        CommonVariables.isRunningApp = false;
    }

    /**
     * @Title: onKeyDown
     * @Description: 捕获拦截返回键，不执行任何操作
     * @param keyCode 按键码
     * @param event   事件
     * @return boolean
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the key-down of Back is consumed, so Back cannot leave the splash while routing is
        // pending. All other keys, and the key-up event, get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) 
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Handles request code 0, and only the first grant result is read, so the single storage
     * permission decides the branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
    	PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
    	switch (requestCode) 
    	{
			case 0:
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch(requestCode)case:0");
				// An empty grantResults array, as when the request is interrupted, falls through
				// to the dialog branch just like a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
				{
					// 读写SD卡的存储空间线程
					readWriteSDCardThread raw = new readWriteSDCardThread();
					// On a grant, the same folder creation and config writes as in onCreate run on
					// a new thread. Navigation then happens at once, without the two-second delay
					// that onRestart uses.
					raw.start();
					
					if(isFirstIn)
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:首次安装或启动,进入APP引导界面");
						// 进入APP引导界面
						goPrivacy();
					}
					else
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP为true:非首次安装或启动,进入APP主界面");
						goMain();
					}
				}
				else
				{
					DialogBean dialogBean = new DialogBean();
			        dialogBean.setCancelable(true);
			        dialogBean.setOutCancelable(false);
			        dialogBean.setTitle(getString(R.string.permission_title));
			        // The dialog text joins the general permission message with the
			        // storage-specific message.
			        dialogBean.setContent(getString(R.string.permission_normal) + getString(R.string.permission_storage));
			        dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
			        dialogBean.setRightButtonText(getString(R.string.setting));
			        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
			        dialogBean.setLayoutResID(R.layout.my_dialog);
			        
			        // The listener reads the dialog field at click time, so it can close the
			        // dialog even though the field is assigned only after the listener is created.
			        dialogBean.setListener(new DialogBean.DialogClickListener() 
			        {
			            @Override
			            public void onClick(int which) 
			            {
			                switch (which) 
			                {
			                    // 取消
			                    case 0:
			                        // Value 0 is the cancel choice: the dialog closes, the
			                        // activity finishes, and the process exits.
			                        dialog.cancel();
			                        ActivityWelcome.this.finish();
			                        System.exit(0);
			                        break;
			                        
			                    // 打开APP应用程序设置界面，让用户打开权限
			                    case 2:
			                        dialog.dismiss();
			                        // Opens this app's system details page through a "package:"
			                        // URI built from the package name. Returning from that page
			                        // triggers onRestart, which checks the permission again.
			                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
			                        intent.setData(uri);
			                        startActivity(intent);
			                        break;
			                    default:
			                        break;
			                }
			            }
			        });
			            
			        // Any earlier dialog is cancelled and dropped first, so repeated denials never
			        // stack two dialogs.
			        if (dialog!=null)
			        {
			            dialog.cancel();
			            dialog = null;
			        }
			        // Stored in the field so the click listener above can close it.
			        dialog = new GlobleDialog(ActivityWelcome.this, R.style.theme_dialog_alert, dialogBean);
			        dialog.show();
				}
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP是否为首次安装或启动(true:首次安装或启动; false:非首次安装或启动):" + isFirstIn);
				break;
			default:
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "switch(requestCode)default");
				// Any other request code is passed on to the Activity implementation.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
	}
    
    /**
     * @Title: showMessageOKCancel
     * @Description: 弹出框
     * @param message 内容
     * @param onClickListener 对话框的接口，当对话框的按钮被点击时会调用该接口
     * @return void
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener) 
    {
        try 
        {
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", onClickListener)
            .setNegativeButton("Cancel", null).create().show();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }
    
    /**
     * 检测APP是否已切换到后台（栈顶Activity不属于本APP）
     */
    public boolean isApplicationBroughtToBackground(final Context context) 
    {
        // Returns true only when the top activity of the most recent task belongs to another
        // package. An empty task list, any exception, or a matching package all return false.
        try 
        {
            // 活动管理器
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            
            // 获得当前运行的task(任务)
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (taskInfo != null && !taskInfo.isEmpty()) 
            {
                // 得到当前活动
                ComponentName componentNameTopActivity = taskInfo.get(0).topActivity;
                
                // 栈顶活动不属于本APP包名
                if (!componentNameTopActivity.getPackageName().equals(context.getPackageName())) 
                {
                    return true;
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }

        return false;
    }
    
    /**
     * @Title: getScreenWidthAndHeight
     * @Description: 手机屏幕的宽度和高度，单位pixel(像素值)
     * @return void
     */
    public void getScreenWidthAndHeight() 
    {
        // Reads the default display's metrics in pixels into CommonVariables; if this fails, the
        // earlier values stay.
        try 
        {
            // 定义DisplayMetrics对象
            DisplayMetrics dm = new DisplayMetrics();
            
            // 取得窗口属性
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            
            // 窗口的宽度
            CommonVariables.screenWidth = dm.widthPixels;
            
            // 窗口的高度
            CommonVariables.screenHeight = dm.heightPixels;
            
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "screenWidth: " + CommonVariables.screenWidth + ", screenHeight:" + CommonVariables.screenHeight);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }
    
    /**
     * @Title: isRunningForeground
     * @Description: APP是否在前台
     * @param context
     * @return boolean
     */
    private boolean isRunningForeground(Context context) 
    {
        // Returns true when the top activity of the most recent task is from this package. An
        // empty task list makes get(0) throw, and the catch turns that into false.
        try 
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Thread.sleep(1000);

            // 获取运行中的Task
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
            String runningActivity = tasksInfo.get(0).topActivity.getPackageName(); // 在最顶部的Activity
            if (((runningActivity != null) && (runningActivity.equals(getPackageName())))) 
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...[return ture]");
                return true;
            } 
            else 
            {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...[return false]");
                return false;
            }
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        return false;
    }
    
    /**
     * @Title: getLocaleLanguage
     * @Description: 获取手机默认语言
     */
    public String getLocaleLanguage()
    {
        try 
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // Returns the default locale's language code, such as "zh" or "en"; the result is null
            // only when an exception is caught.
            return String.format("%s", Locale.getDefault().getLanguage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }
    }

    /**
     * @Title: getLocaleLanguageCountry
     * @Description: 获取手机默认语言对应的地区
     */
    public String getLocaleLanguageCountry()
    {
        try 
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // The country code is lowercased, so "CN" becomes "cn" for the comparison in onCreate;
            // a locale with no country yields an empty string.
            return String.format("%s", Locale.getDefault().getCountry().toLowerCase());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }
    }
    
    /**
     * @Title: getAvailableMemory
     * @Description: 获取Android系统可用内存
     */
    private String getAvailableMemory() 
    {  
        try 
        {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // availMem is in bytes, and formatFileSize turns it into a short size string with a
            // unit. currentSystemAvailableMemory therefore holds text, not a number, and is null
            // on failure.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // mi.availMem; 当前系统的可用内存
            return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }
    }
    
    private class getCurrentSSIDThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            try 
            {
                while(true)
                {
                    PTWifiManager PT = new PTWifiManager(ActivityWelcome.this);
                    CommonVariables.gSystemCurrentSSID = PT.getSSID();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤前)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID);
                    if(CommonVariables.gSystemCurrentSSID != null && CommonVariables.gSystemCurrentSSID != "" && CommonVariables.gSystemCurrentSSID.indexOf(0x22) == 0)
                    {
                        CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1, CommonVariables.gSystemCurrentSSID.length() - 1);
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(过滤后)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+", APP当前连接的SSID:"+CommonVariables.gAPPCurrentSSID+", "+CommonVariables.gCurrentSSID+", SSIDNetWorkId:"+PT.getSSIDNetworkId());
                    
                    if(CommonVariables.gSystemCurrentSSID == "" || CommonVariables.gSystemCurrentSSID.equals("") || CommonVariables.gSystemCurrentSSID.contains("unknown ssid") || CommonVariables.gSystemCurrentSSID.toUpperCase().contains("ZALTALOR-AP-") || CommonVariables.gSystemCurrentSSID.toUpperCase().contains("DIRECT-"))
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID 属于打印机SoftAP...");
                        CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = true;
                    }
                    else
                    {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID 不属于打印机SoftAP...");
                        CommonVariables.gSystemCurrentSSIDisPrinterSoftAP = false;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
    }
    
    // 创建读写SD卡的存储空间权限线程
    private class readWriteSDCardThread extends Thread
    {
        /**
         * A new thread is created each time, and onCreate, the default permission branch,
         * onRestart and the grant callback can each start one, so several may overlap; the exists
         * checks skip folders that are already there.
         */
        @Override
        public void run() 
        {
            super.run();
            
            try 
            {
                // 判断获取“读写SD卡的存储空间”权限是否已打开
                boolean checkPermissionIsOpenResult = new PermissionManager(ActivityWelcome.this).checkPermissionIsOpen(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "checkPermissionIsOpenResult:" + checkPermissionIsOpenResult);
                if(isFirstIn)
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "写配置文件，记录APP为false:非首次安装或启动");
                }
                if(checkPermissionIsOpenResult)
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "读写SD存储空间 权限已打开");
                    // mkdirs also creates any missing parent folders, so the first call builds the
                    // shared parent as well. Folders that already exist are left untouched.
                    File mFile = new File("/storage/emulated/0/PANTUM/Config");
                    
                    // 如果文件不存在，则创建(mkdirs()可以创建多级目录)
                    if (!mFile.exists()) 
                    {
                        mFile.mkdirs();
                    }
                    
                    mFile = new File("/storage/emulated/0/PANTUM/Office");
                    
                    // 如果文件不存在，则创建(mkdirs()可以创建多级目录)
                    if (!mFile.exists()) 
                    {
                        mFile.mkdirs();
                    }
                    
                    mFile = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");
                    
                    // 如果文件不存在，则创建(mkdirs()可以创建多级目录)
                    if (!mFile.exists()) 
                    {
                        mFile.mkdirs();
                    }
                    
                    mFile = new File("/storage/emulated/0/PANTUM/Temp");
                    
                    // 如果文件不存在，则创建(mkdirs()可以创建多级目录)
                    if (!mFile.exists()) 
                    {
                        mFile.mkdirs();
                    }
                    
                    mFile = new File("/storage/emulated/0/PANTUM/photo");
                    
                    // 如果文件不存在，则创建(mkdirs()可以创建多级目录)
                    if (!mFile.exists()) 
                    {
                        mFile.mkdirs();
                    }
                    
                    mFile = new File("/storage/emulated/0/PANTUM/Scan");
                    
                    // 如果文件不存在，则创建(mkdirs()可以创建多级目录)
                    if (!mFile.exists()) 
                    {
                        mFile.mkdirs();
                    }
                    
                    mFile = new File("/storage/emulated/0/Pantum/Pdf/PrintPDF/");
                    
                    // 如果文件不存在，则创建(mkdirs()可以创建多级目录)
                    if (!mFile.exists()) 
                    {
                        mFile.mkdirs();
                    }

                    // 写Scan/Fax配置文件
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call writeScanConfigFile()/writeFaxConfigFile() Begin...");
                    // Both config writes run on this background thread, with true passed to each
                    // writer as in the splash runnable, and only after the folder steps above.
                    scanCRW.writeScanConfigFile(ActivityWelcome.this, true);
                    faxCRW.writeFaxConfigFile(ActivityWelcome.this, true);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call writeScanConfigFile()/writeFaxConfigFile() End...");
                }
                else
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "读写SD存储空间 权限未打开");
                }
            } 
            catch (Exception e) 
            {
                // Any exception ends the thread after logging; folders that were already created
                // stay in place.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }
    
    /**
     * @Title: goGuide
     * @Description: 进入 APP 引导页
     */
    private void goGuide() 
    {
        Intent intent = new Intent(ActivityWelcome.this, ActivityGuide.class);
        startActivity(intent);
        this.finish();
    }
    
    /**
     * @Title: goPrivacy
     * @Description: 显示 APP 隐私条款
     */
    private void goPrivacy() 
    {
        // finish removes the splash from the back stack, so Back from the privacy screen does not
        // return here.
        Intent intent = new Intent(ActivityWelcome.this, ActivityPrivacyMain.class);
        startActivity(intent);
        this.finish();
    }
    
    /**
     * @Title: goMain
     * @Description: 进入 APP 主页面
     */
    private void goMain() 
    {
        // Like goPrivacy, this finishes the splash after starting the main screen, so the splash
        // is never resumed, and its pending handler steps are cleared in onDestroy.
        Intent intent = new Intent(ActivityWelcome.this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }
}
