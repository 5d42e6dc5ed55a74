package com.pt.mobileapp.view;
import android.app.MyProgressDialog;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.scanpresenter.ScanPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import java.text.SimpleDateFormat;
import java.util.List;

public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {
    private ScanPresenter mScanPresenter = null;
    private List<String> scanImageFileListPath=null;
    private boolean cancelScan = false;
    private int currentPageNum = 1;
    private int scanProgressCurrentValue=0;
    private MyProgressDialog mScanProgressDialog;

    private int mClickCount=0;
    private boolean mSearchingPrintDevicesBooleaan=false;
    private boolean searchPrinterDevicesBoolean=false;
    PowerManager.WakeLock mWakeLock;
    boolean mScanFileIsExists;
    private CountDownTimer timer = null;

    public ShowAlertDialogHandler showAlertDialogHandler;
    public UpdateUIHandler updateUIHandler;

    public class updateAPPCurrentUsePrinterConnectStatus extends Thread{
        @Override
        public void run() {
            super.run();
            boolean flag = true;
            try{
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(正常)Enter...");
                while (flag) {
                    // This is the only normal exit. Polling continues for as long as this screen
                    // is recorded as the running UI.
                    if (CommonVariables.gAPPCurrentRunningUI != "ActivityFuncScan") {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "退出来自->MainActivity 的'更新打印机连接状态(updateAPPCurrentUsePrinterConnectStatus)'线程");
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                        break;
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(过滤前)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");
                    //获取System当前连接的Wifi的SSID，获取后过滤掉前后的双引号
                    CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('"', ' ').trim();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(过滤后)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");

                    // In Wi-Fi Direct mode (2) the status is never changed here; the thread just
                    // waits 30 seconds per round.
                    if (CommonVariables.gAPPCurrentUsePrinterConnectMode==2){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", 打印机连接模式为:WIFI_DIRECT_MODE");
                        Thread.sleep(30000);//30 seconds
                    }else {
                        // contains() is a substring test, so an app SSID of "Lab" also matches a
                        // system SSID of "Lab-5G". On a mismatch outside mode 2, the printer is
                        // marked disconnected, rechecked after 2 seconds, and the mode checks
                        // below are skipped.
                        if (CommonVariables.gAPPCurrentSSID == null  || CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)==false){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(APP与System连接的SSID不同, 来自->"+CommonVariables.gAPPCurrentRunningUI+")System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID +", APP当前连接的SSID:"+CommonVariables.gAPPCurrentSSID);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", 打印机连接模式为(WIFI_MODE =0、SOFT_AP_MODE =1、WIFI_DIRECT_MODE =3):"+CommonVariables.gAPPCurrentUsePrinterConnectMode);
                            if (CommonVariables.gAPPCurrentUsePrinterConnectMode==2){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机连接模式为:WIFI_DIRECT_MODE");
                                Thread.sleep(30000);//30 seconds
                            }else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机连接模式为:非WIFI_DIRECT_MODE");
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机连接状态:连接已断开(gAPPCurrentUsePrinterConnectStatus:false");
                                // UI refreshes are held back while a printer search is running, so
                                // the list is not redrawn mid-search.
                                if(mSearchingPrintDevicesBooleaan==false){
                                    updateUIHandler.sendEmptyMessage(0);
                                }
                                Thread.sleep(2000);//2 seconds
                            }
                            continue;
                        }
                        if (CommonVariables.gAPPCurrentUsePrinterConnectMode==1){
                            // Soft AP mode (1) trusts only the system Wi-Fi state and does not
                            // contact the printer.
                            if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("Completed".toLowerCase())) {
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                            }else{
                                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                            }
                            if(mSearchingPrintDevicesBooleaan==false){
                                updateUIHandler.sendEmptyMessage(0);
                            }
                            Thread.sleep(5000);//5 seconds
                        }else if(CommonVariables.gAPPCurrentUsePrinterConnectMode==0){
                            // A new presenter is built on every 3-second round.
                            SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter);
                            // With no printer IP, the stored status is left as it was, but the UI
                            // is still refreshed.
                            if (CommonVariables.gAPPCurrentUsePrinterIPOrMAC !=null && CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length()>0) {
                                boolean connectResult = mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                                if (connectResult) {
                                    // The printer is connected only if it answers and the system
                                    // Wi-Fi state is "completed", compared case-insensitively. A
                                    // reachable printer on an incomplete association still reads
                                    // as disconnected.
                                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("Completed".toLowerCase())) {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
                                    } else {
                                        CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:true");
                                } else {
                                    CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功(gAPPCurrentUsePrinterConnectStatus:false");
                                }
                            }
                            if(mSearchingPrintDevicesBooleaan==false){
                                updateUIHandler.sendEmptyMessage(0);
                            }
                            Thread.sleep(3000);//3 seconds
                        }else if(CommonVariables.gAPPCurrentUsePrinterConnectMode==2){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", 打印机连接模式为:WIFI_DIRECT_MODE");
                            Thread.sleep(30000);//30 seconds
                        }
                    }
                }
            }catch(Exception e){
                // Any exception, including an interrupt during sleep, ends polling for good; this
                // thread does not restart itself.
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(catch)Exit...");
                e.printStackTrace();
            }
        }
    }
    /**
     *@Method: searchPrinterDevicesThread
     *作用:检索打印机设备线程
     */
    public class searchPrinterDevicesThread extends Thread{
        public void run() {
            super.run();
            try{
                PTWifiManager mWifiManager = new PTWifiManager(getApplicationContext());
                mWifiManager.openDeviceWIFI();
                boolean wifiEnabled = false;
                try {
                    int count = 0;
                    while (true) {
                        // Wi-Fi state is checked once per second, at most 8 times, so the search
                        // gives up after about 8 seconds without an enabled radio.
                        Thread.sleep(1000);//每1秒检测一次WIFI 状态
                        mWifiManager.getWifiState();
                        count++;
                        // States 0 to 3 follow the Android WifiManager constants: disabling,
                        // disabled, enabling, enabled. Only 3 lets the search go on.
                        if(CommonVariables.gWifiManager.getWifiState()==0){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                        }else if(CommonVariables.gWifiManager.getWifiState()==1){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                        } else if(CommonVariables.gWifiManager.getWifiState()==2){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                        } else if(CommonVariables.gWifiManager.getWifiState()==3){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                            wifiEnabled = true;
                            break;
                        }
                        if(count>=8){
                            break;
                        }
                    }
                    // WIFI 未能开启，结束检索
                    if (!wifiEnabled) {
                        mSearchingPrintDevicesBooleaan=false;
                        showAlertDialogHandler.sendEmptyMessage(0);
                        // Only a fully disabled radio resets the search count, stops the countdown
                        // timer and sets gSearchingPrintTime to 11000. A radio stuck in another
                        // state leaves them untouched.
                        if(CommonVariables.gWifiManager.getWifiState()==CommonVariables.gWifiManager.WIFI_STATE_DISABLED){
                            CommonVariables.gSearchingPrintDevicesCount=0;
                            if (timer!=null){
                                timer.cancel();
                                timer=null;
                            }
                            CommonVariables.gSearchingPrintTime=11000;
                        }
                        return;
                    }
                }catch(Exception e){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"(catch)End...");
                    e.printStackTrace();
                    return;
                }
                SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                // Bonjour search runs only when the utility check asks for it. The SoftAP search
                // always runs.
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +"System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
                    mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }
                mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                //update search printer devices state
                searchPrinterDevicesBoolean=false;
                while (searchPrinterDevicesBoolean) {
                }
                // The search flag and count are cleared, and the UI refreshed, only when the
                // printer list screen is allowed.
                if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)==true){
                    mSearchingPrintDevicesBooleaan=false;
                    CommonVariables.gSearchingPrintDevicesCount=0;
                    updateUIHandler.sendEmptyMessage(0);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All callbacks are empty, so typing in the folder name field has no effect here.
     */
    class inputFolderNameValueTextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /*****************************************************************************************************************************
     /Wait rename raw file thread
     *****************************************************************************************************************************/
    private class waitAndRenameRawFileThread extends Thread{

        public void run(){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "进入获取扫描进度(waitAndRenameRawFileThread)线程");
            SimpleDateFormat date = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
            // A page is complete when its progress reaches this value.
            int mX = 100;
            // State is reset at the start so that a cancel or an error value from an earlier scan
            // does not end this one at once.
            currentPageNum = 1;
            CommonVariables.gScanProgressState=true;
            scanProgressCurrentValue = 0;
            cancelScan=false;
            if(CommonVariables.isUseScanConfigDefaultScanner){
                //检查当前页是否存在
                while (mScanPresenter.getCurrentScanPageExist(currentPageNum)) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call mScanPresenter.getCurrentScanPageExist(currentPageNum):" + currentPageNum);
                    //启动检查打印错误状态线程
                    CheckPrintingErrorStateThread PCheckPrintingErrorStateThread = new CheckPrintingErrorStateThread();
                    PCheckPrintingErrorStateThread.start();
                    updateUIHandler.sendEmptyMessage(1);

                    //获取当前进度
                    while (scanProgressCurrentValue < mX) {
                        if (cancelScan == false) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "调用ScanLLD库获取当前扫描进度getCurrentScanPageProgress()");
                            scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取到当前扫描进度为(scanProgressCurrentValue):" + scanProgressCurrentValue);
                            // Only -1 gets one retry after a 1-second pause. Any other negative
                            // value is passed to the dialog, and polling continues because it is
                            // still below mX.
                            if (scanProgressCurrentValue < 0) {

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前的扫描进度出现异常, scanProgressCurrentValue <0");
                                if (scanProgressCurrentValue == -1) {
                                    try {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前的扫描出现异常, scanProgressCurrentValue ==-1, 休眠1秒后尝试第二次调用ScanLLD库获取当前扫描进度getCurrentScanPageProgress().");
                                        Thread.sleep(1000);
                                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum);
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "休眠1秒后尝试第二次获取到当前扫描进度为(scanProgressCurrentValue):" + scanProgressCurrentValue);
                                        if (scanProgressCurrentValue < 0) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第二次获取当前的扫描进度出现异常, scanProgressCurrentValue <0，标记当前扫描为'取消扫描'处理.");
                                            // A second negative reading is treated like a user
                                            // cancel. Breaking here skips the rename, and the
                                            // cancel check below then leaves the page loop.
                                            cancelScan = true;
                                            break;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mScanProgressDialog.setProgress(scanProgressCurrentValue);
                        }else{
                            //用户正在触发'取消扫描'操作,不再刷新当前扫描进度值
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户已触发'取消扫描'操作:");
                            // The click count is reset so that a later cancel is counted from
                            // zero.
                            mClickCount=0;
                            break;
                        }
                    }
                    //当出现ProgressDialog窗口取消的话，不再重命名文件
                    if(cancelScan){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "'取消扫描'操作 已触发");
                        cancelScan=false;
                        scanProgressCurrentValue=0;
                        mClickCount=0;
                        break;
                    }
                    // 重命名文件
                    renameRawFile(currentPageNum);
                    // 重置progress
                    scanProgressCurrentValue = 0;
                    // A page counts as saved only when the path list exists and the renamed file
                    // was found. Otherwise progress is set to -11 and no further pages are read.
                    if (scanImageFileListPath != null && mScanFileIsExists == true) {
                         // Message 12 is sent once per saved page, before moving to the next one.
                         ScanVariables.scanHandler.obtainMessage(12).sendToTarget();
                         currentPageNum++;
                    } else {
                         mClickCount = 0;
                         scanProgressCurrentValue = -11;
                         break;
                    }
                } //end while
                // With scan source 2, the progress of the last finished page is read again.
                // currentPageNum was already advanced past it, so this reads page n-1, or page 1
                // if no page was saved. A negative result marks the scan as cancelled.
                if (ScanVariables.scanParamValue.scanSourceValue == 2) {
                    if(currentPageNum==1) {
                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum );
                    }else{
                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum-1 );
                    }
                    if (scanProgressCurrentValue < 0) {
                        cancelScan = true;
                    }
                }
                mClickCount = 0;
                // The wake lock is released once and set to null, so this path never releases it
                // twice.
                CommonVariables.gScanProgressState = false;
                if (mWakeLock != null) {
                    mWakeLock.release();
                    mWakeLock=null;
                }
                if (mScanProgressDialog.isShowing()) mScanProgressDialog.cancel();
            }else{
                //检查当前页是否存在
                while (mScanPresenter.getCurrentScanPageExist(currentPageNum)) {
                    //循环获取当前文档的各个页扫描进度
                    while (scanProgressCurrentValue < mX) {
                        scanProgressCurrentValue = mScanPresenter.getCurrentScanPageProgress(currentPageNum);
                    }
                    //读取下一个扫描页的进度
                    currentPageNum++;

                }
            }
        }
    }
}
