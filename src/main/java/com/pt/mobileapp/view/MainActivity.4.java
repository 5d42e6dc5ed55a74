package com.pt.mobileapp.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.nfc.ReadNFC;
import com.pt.mobileapp.presenter.wifidirect.ConnectWifiDirectDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This is the main screen that hosts the four tab fragments. It also receives NFC intents and
 * permission results, and it acts as the Wi-Fi Direct peer-list and connection-info listener.
 */
public class MainActivity extends AppCompatActivity implements
        TabbarFragmentPrint.OnFragmentInteractionListener,
        TabbarFragmentScan.OnFragmentInteractionListener,
        TabbarFragmentFax.OnFragmentInteractionListener,
        TabbarFragmentMore.OnFragmentInteractionListener,
        TabbarFragmentPrintDocument.OnFragmentInteractionListener,
        TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
        TabbarFragmentPrintCamera.OnFragmentInteractionListener,
        // TabBar添加监听被调用(下面方法:onTabSelect)
        OnTabSelectListener,
        // 接口(IMainActivity)
        IMainActivity,
        WifiP2pManager.PeerListListener,
        WifiP2pManager.ConnectionInfoListener
{

    public static String TAG = "MainActivity";

    // TabBar
    private JPTabBar mMainMenuTabBar;

    /**
     * All action bar views share this listener. It must be assigned before _onCreateInitActionBar
     * runs, or the views are left without a click handler.
     */
    private View.OnClickListener mOnClickLisnter;
    /**
     * This may be null. It is replaced by initAndshowPrinterSettingDialog and dismissed before a
     * QR scan started from the More settings.
     */
    private Dialog mSettingDialog;
    private TextView mPrinterViewTextView;
    private ImageView mPrinterStatusImageView;
    private ConstraintLayout mPrinterViewLayout;
    private ImageButton mQRButton;//ActionBar
    private TextView mQRTip;

    //更新UI控件
    public ShowAlertDialogHandler showAlertDialogHandler;
    /**
     * It must be set before an NFC intent or updatePrinterStatus arrives; if it is null, the send
     * throws and only the catch runs.
     */
    public UpdateUIHandler updateUIHandler;
    //是否首次进入引导页
    boolean isFirstIntoGuide;
    //nfc内容
    private String[] nfcContent;
    //请求码
    private int mRequestCode = -1;

    //是否正在搜索打印机
    private boolean mSearchingPrintDevicesBooleaan = false;
    ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();
    SharedPreferences sf;

    /**
     * This runs only one of two paths. If the stored install flag is false, it checks permissions
     * and installs resources. If resources are installed and NFC is on, it reads the tag and sets
     * up a Wi-Fi Direct connection.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // 向记录日志文件中添加开始信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            //读取本地文件
            sf = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
            // A missing key reads as true, as on a first launch.
            isFirstIntoGuide = sf.getBoolean("isFirstIntoGuide", true);
            // A missing key reads as false, which means resources still need installing. This
            // method reads the flag but never writes it.
            CommonVariables.installDirectResult = sf.getBoolean("installDirectResult", false);
            if (!CommonVariables.installDirectResult) {
                //判断API-SDK版本Android 6.0及以上
                if (Build.VERSION.SDK_INT >= 23) {
                    //因为android6.0以上不仅要在清单文件里面添加还需要动态添加权限
                    //向记录日志文件中添加版本信息
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK >= 23(既Android >= 6.0)");
                    //检查读取外存储权限
                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    //向记录日志文件中添加读取外存储权限结果信息
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                    //判断是否有权限
                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                        //无权限
                        //向记录日志文件中添加请求权限
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED(无权限)");
                        // The result arrives in onRequestPermissionsResult with request code 0,
                        // and that code is not looked at there.
                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                0);
                    } else {
                        // 向记录日志文件中添加有权限信息
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED(有权限)");
                        //过2秒操作
                        Thread.sleep(2000);
                        //安装资源文件
                        installResourcesFiles();
                    }
                } else {
                    //向记录日志文件中添加版本信息
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK < 23(既Android < 6.0)");
                    // On older systems an install failure is only logged and is not rethrown.
                    try {
                        // 安装资源文件
                        installResourcesFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 向记录日志文件中添加catch结束信息
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    }
                }
            } else {
                // NFC intents are ignored until the resources are installed.
                if (CommonVariables.isStartNFC) {  //开启NFC扫描
                    //创建NFC读取实体
                    ReadNFC nfc = new ReadNFC();
                    //读取成功数据
                    nfcContent = nfc.readNFCTag(intent);
                    // A null result means no usable tag content, and no state is changed.
                    if (nfcContent != null) {
                        // NFC-Wi-Fi Direct(NFC方式连接Wi-Fi Direct)
                        CommonVariables.printerNetWorkType = "NFC-WiFi-Direct";
                        // 设置“打印机系列名字型号”（例如：Zaltalor XXXXX）
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            // The tag text is split at its first "/": the part before it is the
                            // model, the part after it is the MAC. If that model part already
                            // contains the fixed prefix (compared in lower case), it is kept as
                            // is; otherwise the prefix and a space are put in front. Example:
                            // "X1/AA:BB:CC:DD:EE:FF" gives "<prefix> X1" and MAC
                            // "aa:bb:cc:dd:ee:ff". Text without "/" makes indexOf return -1, so
                            // substring(0, -1) throws and the catch at the end ends the handling;
                            // printerNetWorkType has already been set by then.
                            CommonVariables.printerSeriesModelNumber = nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        } else {
                            CommonVariables.printerSeriesModelNumber = "Zaltalor " + nfcContent[0].substring(0,
                                    nfcContent[0].indexOf("/"));
                        }
                        // 设置“打印机IP地址或者MAC地址”
                        CommonVariables.printerIPAddressORMACAddress = nfcContent[0].substring(nfcContent[0].indexOf
                                ("/") + 1).toLowerCase(Locale.getDefault());
                        // 设置“打印机系列型号” (例如：Zaltalor XXXXX)
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            // This uses the same derivation as printerSeriesModelNumber, so the
                            // series type, the SSID name and the printer name always hold the same
                            // text as the model number.
                            CommonVariables.printerSeriesType = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                        } else {
                            CommonVariables.printerSeriesType = "Zaltalor " + nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        }
                        // 设置“打印机MAC”地址（MAC地址全字母时统一使用小写）
                        CommonVariables.printerMACAddress = nfcContent[0].substring(nfcContent[0].indexOf("/") + 1)
                                .toLowerCase(Locale.getDefault());


                        //当前连接Wi-Fi SSID(WiFi Direct方式下gCurrentSSID用来保存连接WiFi Direct时的名字)
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            CommonVariables.gCurrentSSID = nfcContent[0].substring(0, nfcContent[0].indexOf("/"));
                        } else {
                            CommonVariables.gCurrentSSID = "Zaltalor " + nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        }

                        // 如果是以双引号开头，则去掉首尾字符
                        if (CommonVariables.gSystemCurrentSSID.indexOf(34) == 0) {
                            // Char 34 is the double quote. Stripping assumes a closing quote as
                            // well; a lone quote makes substring(1, 0) throw, and the outer catch
                            // ends the handling.
                            CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.substring(1,
                                    CommonVariables.gSystemCurrentSSID.length() - 1);
                        }
                        // 设置“当前连接Wi-Fi SSID”为系统当前连接网络的SSID
                        CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
                        // 如果是以双引号开头，则去掉首尾字符
                        if (CommonVariables.gAPPCurrentSSID.indexOf(34) == 0) {
                            // gAPPCurrentSSID is copied from the already stripped value, so this
                            // only removes a second quote layer. Example: a system value of
                            // ""net"" becomes "net" here, while gSystemCurrentSSID keeps "net"
                            // with one pair of quotes.
                            CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentSSID.substring(1,
                                    CommonVariables.gAPPCurrentSSID.length() - 1);
                        }

                        // 设置“当前使用的打印机联接状态”
                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                        // 设置“当前使用打印机的连接模式”
                        CommonVariables.gAPPCurrentUsePrinterConnectMode = 2;
                        // 设置“当前打印机使用的Wi-Fi SSID”
                        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;

                        // 设置“当前使用的打印机名”
                        if (nfcContent[0].substring(0, nfcContent[0].indexOf("/")).toLowerCase().contains("Zaltalor"
                                .toLowerCase())) {
                            CommonVariables.gAPPCurrentUsePrinterName = nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        } else {
                            CommonVariables.gAPPCurrentUsePrinterName = "Zaltalor " + nfcContent[0].substring(0, nfcContent[0]
                                    .indexOf("/"));
                        }
                        // 设置“当前使用的打印机IP或者MAC”
                        // (gAPPCurrentUsePrinterIPOrMAC:使用打印机时此变量有效)
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                            // The mode is set to 2 just above, so this branch always runs. The
                            // address comes from softAPPrinterDeviceIP, not from the tag.
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
                        }
                        //更新UI控件显示
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
                        // Message 0 asks the UI handler to refresh the printer display.
                        updateUIHandler.sendEmptyMessage(0);
                        //保存打印机连接状态信息到本地文件中
                        mDeviceInfo.writeInfoConfigFile(MainActivity.this);
                        //重置打印机功能列表
                        if (CommonVariables.printerList.size() != 0) {
                            // Clearing first keeps the list at exactly three entries in the order
                            // Print, Scan, Fax.
                            CommonVariables.printerList.clear();
                        }

                        CommonVariables.printerList.add("Print");
                        CommonVariables.printerList.add("Scan");
                        CommonVariables.printerList.add("Fax");
                        //Wi-Fi未开启时开启Wi-Fi，否则连接Wi-Fi Direct
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context
                                .WIFI_SERVICE);
                        // When Wi-Fi is off, this call only enables it and does not open the
                        // connect dialog.
                        if (!wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(true);
                        } else {
                            //mac自动连接
                            if (CommonVariables.connectWifiDirectDialogBoolean) {
                                // The dialog gets the MAC and series type derived from the tag
                                // above.
                                ConnectWifiDirectDialog dialog = new ConnectWifiDirectDialog(CommonVariables
                                        .printerMACAddress, CommonVariables.printerSeriesType);
                                dialog.show(this, MainActivity.this);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the tag path ends the handling with only a stack trace. Fields set
            // before the failure keep their new values.
            e.printStackTrace();
        }


    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // This is shared by all tab fragments and only logs the URI; a null URI would throw here.
        Log.e(TAG, "******" + uri.toString());
    }

    /**
     * This dispatches on permissions[0] and grantResults[0] only, and the request code is never
     * checked. An interrupted request delivers empty arrays, so permissions[0] throws and only the
     * outer catch runs.
     */
    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // 向记录日志文件中添加开始信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            //Manifest.permission.ACCESS_COARSE_LOCATION权限
            if (permissions[0].toString().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                // Only the first result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // From the More settings, a location grant sets QR request code 2 and reopens
                    // the settings dialog instead of refreshing the printer list.
                    if (CommonVariables.gIsMoreSetting) {
                        CommonVariables.gQRScanRequestCode = 2;
                        mRequestCode = CommonVariables.gQRScanRequestCode;
                        // The returned dialog is kept so the camera-grant path can dismiss it
                        // before opening the scanner.
                        mSettingDialog = CommonFunction.initAndshowPrinterSettingDialog(MainActivity.this,
                                mSettingDialog);
                    } else {
                        try {

                            // 检查当前界面是否允许进入打印机列表界面
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                    "ActivityPrinterList", null)) {
                                // The refresh flag and the search count change only when the
                                // current screen allows the printer list.
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = true;
                                mSearchingPrintDevicesBooleaan = false;
                                // 累加搜索打印机次数
                                CommonVariables.gSearchingPrintDevicesCount++;
                            }
                        } catch (Exception e) {
                            // 向记录日志文件中添加catch结束信息
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        mSearchingPrintDevicesBooleaan = false;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");
                        //显示提示框
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(1)，开始");
                        // On a location denial this alert can appear together with the "don't ask
                        // again" dialog from the loop below.
                        showAlertDialogHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        // 向记录日志文件中添加catch退出信息
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                        e.printStackTrace();
                    }

                }
            }
            //Manifest.permission.CAMERA权限
            if (permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 设置页面更多的设置里进行二维码扫描
                    if (CommonVariables.gIsMoreSettingToRequestPermission) {
                        // The flag is cleared before navigating, so the next camera grant takes
                        // the "3" path unless the More settings sets it again.
                        CommonVariables.gIsMoreSettingToRequestPermission = false;
                        if (mSettingDialog != null) {
                            // 设置层隐藏
                            mSettingDialog.dismiss();
                        }
                        // 进入二维码扫描界面
                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,
                                "ActivityScanner", "2")) {
                            /*
                             * 防止连续二维码扫描，点击一次二维码，再点击时判断扫描没有结束时，
                             * CommonVariables.mQRButtonBoolean值用来做开关标志位
                             * CommonVariables.mQRButtonBoolean=true，打开
                             * CommonVariables.mQRButtonBoolean=false，关闭
                             */
                            CommonVariables.mQRButtonBoolean = false;
                        }
                    } else {
                        try {
                            // 进入二维码扫描界面
                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables
                                    .gAPPCurrentActivity, "ActivityScanner", "3")) {
                                /*
                                 * 防止连续二维码扫描，点击一次二维码，再点击时判断扫描没有结束时，
                                 * CommonVariables.mQRButtonBoolean值用来做开关标志位
                                 * CommonVariables.mQRButtonBoolean=true，打开
                                 * CommonVariables.mQRButtonBoolean=false，关闭
                                 */
                                CommonVariables.mQRButtonBoolean = false;
                            }
                        } catch (Exception e) {
                            // 向记录日志文件中添加catch结束信息
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            e.printStackTrace();
                        }

                    }

                }
            }
            // 只处理第一个被拒绝的权限
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A true result means the system can still ask again, so no dialog is shown.
                    // The loop still returns at this first denial.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 返回false，则表示询问的时候，用户勾选了“Don't ask again”
                        // 或者 禁止询问,所以，此时需要，自定义提示框，提醒用户，然后申请权限
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        // Permissions not listed here are denied without any dialog.
                        switch (permissions[i].toString()) {
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) +
                                        getString(R.string.permission_gps), 2);

                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                showDialog1(R.string.permission_title, getString(R.string.permission_normal) +
                                        getString(R.string.permission_storage), 2);

                                break;
                            case Manifest.permission.CAMERA:
                                showDialog1(R.string.permission_title, getString(R.string
                                        .permission_camera_to_scan), 2);
                                break;
                        }
                    }
                    // This returns at the first denial whether or not a dialog was shown, so at
                    // most one explanation dialog appears per result.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 向记录日志文件中添加catch结束信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /*
     * updatePrinterStatus()
     * 打印机状态更新
     */
    @Override
    public void updatePrinterStatus() {
        // This only posts message 0 to the UI handler; a failure is logged and swallowed.
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            // 更新UI
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
            updateUIHandler.sendEmptyMessage(0);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            // 向记录日志文件中添加catch退出信息
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /*
     * _onCreateInitTabBar()
     * 初始化TabBar
     */
    private void _onCreateInitTabBar() {
        // Titles, icons and fragments are matched by position, so all lists must keep the same
        // order: print, scan, fax, more.
        try {
            // TabBar初始配置
            // 获取TabBar
            mMainMenuTabBar = (JPTabBar) findViewById(R.id.tabbar);
            // 用于在strings获取获取标题名
            mMainMenuTabBar.setTitles(R.string.tabbar_print, R.string.tabbar_scan, R.string.tabbar_fax,
                    R.string.tabbar_more)
                    // 对TabBar添加图标
                    .setNormalIcons(R.mipmap.tabbar_print, R.mipmap.tabbar_scan, R.mipmap.tabbar_fax, R.mipmap
                            .tabbar_more)
                    // 对TabBar设置选中时的图标
                    .setSelectedIcons(R.mipmap.tabbar_print_selected, R.mipmap.tabbar_scan_selected, R.mipmap
                            .tabbar_fax_selected, R.mipmap.tabbar_more_selected).
                    // 生成器
                    generate();
            // 创建List，方便通过fragments.add()方法对fragment进行填充Tab块
            List<Fragment> fragments = new ArrayList<>();
            // 创建fragment实例化(全路径)
            TabbarFragmentPrint fragmentPrint = new TabbarFragmentPrint();
            //创建fragment实例化(全路径)
            TabbarFragmentScan fragmentScan = new TabbarFragmentScan();
            //创建fragment实例化(全路径)
            TabbarFragmentPrint fragmentFax = new TabbarFragmentPrint();
            //创建fragment实例化(全路径)
            TabbarFragmentMore fragmentMore = new TabbarFragmentMore();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentPrint)...");
            // The order of adds sets the tab index that each fragment is shown at.
            fragments.add(fragmentPrint);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentScan)...");
            fragments.add(fragmentScan);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentFax)...");
            fragments.add(fragmentFax);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentMore)...");
            fragments.add(fragmentMore);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "fragments.add(fragmentPrint) End...");
            // This is the activity's fragment manager, whatever the variable name says.
            FragmentManager childFragmentManager = getSupportFragmentManager();
            TabbarFragmentPagerAdaptor tabbarFragmentPagerAdaptor = new TabbarFragmentPagerAdaptor(
                    childFragmentManager,
                    fragments);
            // If this block fails, the tab bar is built but has no listener and no container.
            try {
                //实例化tabbarViewPager等于通过(id=tabbarViewPager)获取tabbarViewPager
                TabbarViewPager tabbarViewPager = (TabbarViewPager) findViewById(R.id.tabbarViewPager);
                //初始化TabBar adapter
                tabbarViewPager.setAdapter(tabbarFragmentPagerAdaptor);
                // 不准滑动
                tabbarViewPager.setNoScroll(true);
                // 主界面tabBar监听
                // mMainMenuTabBar对象添加监听
                mMainMenuTabBar.setTabListener(this);
                // 标签设置容器
                mMainMenuTabBar.setContainer(tabbarViewPager);
                // 设置默认选中的tab(设置为Print)
                mMainMenuTabBar.setSelectTab(0);
                // 调用自定义TabBar初始函数
                onTabSelect(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * _onCreateInitActionBar()
     * 自定义ActionBar
     */
    private void _onCreateInitActionBar() {
        // There is no catch here, so a view missing from the layout makes findViewById return
        // null, and the first setOnClickListener throws to the caller.
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = (ImageButton) findViewById(R.id.actionbar_help_btn);
        mQRTip = (TextView) findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);
        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

}
