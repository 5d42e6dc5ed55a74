package com.pt.mobileapp.view;
import android.app.MyProgressDialog;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class ActivityFuncScan extends AppCompatActivity implements IMainActivity{

    public ShowAlertDialogHandler showAlertDialogHandler;
    /**
     * Set true on every exit from the monitoring loops except a progress of 100 or an exception.
     */
    private boolean cancelScan = false;

    PowerManager.WakeLock mWakeLock;

    // Watches the WiFi and printer connection during a scan and raises the matching alert or ends the scan.
    private class CheckPrintingErrorStateThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                int checkPrinterConnectStateCount = 1;
                boolean flag = true;
                // This loop body runs exactly once. The WiFi-on branch clears flag after its inner
                // loop ends, and the WiFi-off branch clears it too, so WiFi is checked again only
                // at the 15th disconnected check.
                while (flag){

                    queryWifiStateThread();

                    if(CommonVariables.gCurrentSystemWiFiState){
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统WIFI已打开");

                        boolean isRunningPrintErrorStateDialog = true;
                        while (isRunningPrintErrorStateDialog){
                            if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):false，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);

                                //判断打印机断连频率
                                if(CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency >= CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit){
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态已断开，断连频率 >"+CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit+"次, 判断为真正断开, 已检测打印机连接状态次数(checkPrinterConnectStateCount):" + checkPrinterConnectStateCount);
                                    // This 1 s sleep paces the count below, so the count tracks
                                    // roughly seconds of confirmed disconnection.
                                    Thread.sleep(1000);
                                }else{
                                    continue;
                                }

                                checkPrinterConnectStateCount += 1;
                                // The count starts at 1 and rises only after a disconnected check
                                // at or above the frequency limit, each followed by a 1 s sleep.
                                // The alert therefore fires after 14 such checks, about 14 s. The
                                // count is never reset when the printer reconnects, so separate
                                // drops add up.
                                if(checkPrinterConnectStateCount == 15){


                                    // WiFi is queried again here so that a printer drop seen while
                                    // WiFi is off sends message 4 instead of message 5.
                                    queryWifiStateThread();

                                    if(CommonVariables.gCurrentSystemWiFiState){
                                        //系统WIFI已打开， 再判断是否为“打印机连接状态”断开

                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已打开，打印机连接状态已断开) 激活'打印机连接已断开提示框'((错误提示框已打开--->isRunningPrintErrorStateDialog:" + isRunningPrintErrorStateDialog + "), checkPrinterConnectStateCount:" + checkPrinterConnectStateCount);
                                        showAlertDialogHandler.sendEmptyMessage(5);

                                        // mWakeLock is set to null after every release, so a later
                                        // path in this thread skips a second release.
                                        if(mWakeLock!=null){
                                            mWakeLock.release();
                                            mWakeLock = null;
                                        }

                                        cancelScan = true;

                                        if(mScanProgressDialog.isShowing()){
                                            mScanProgressDialog.cancel();
                                        }
                                    }else{
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "、(系统WIFI已关闭，打印机连接状态已断开) 激活'系统WIFI已关闭提示框'(错误提示框已打开--->isRunningPrintErrorStateDialog:" + isRunningPrintErrorStateDialog + ")");
                                        showAlertDialogHandler.sendEmptyMessage(4);

                                        if(mWakeLock!=null){
                                            mWakeLock.release();
                                            mWakeLock = null;
                                        }

                                        cancelScan = true;

                                        if(mScanProgressDialog.isShowing()){
                                            mScanProgressDialog.cancel();
                                        }
                                    }

                                    //退出循环
                                    isRunningPrintErrorStateDialog = false;
                                    // Breaking skips the reset at the end of the inner loop, but
                                    // flag is still cleared below, so the thread ends after this
                                    // alert.
                                    break;

                                }

                                continue;

                            }else{
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 扫描结果(scanProgressCurrentValue):"+ scanProgressCurrentValue);
                                // Any negative result ends monitoring. After the code-specific
                                // message below, the wake lock is released, cancelScan is set, the
                                // dialog is closed, and both loops exit.
                                if(scanProgressCurrentValue < 0){

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果<0(scanProgressCurrentValue):"+scanProgressCurrentValue);

                                    // Each listed code sends one scanHandler message. For -1 and
                                    // -11, the connection is polled first, then either message 16
                                    // or alert 6 is sent. Negative codes not listed here send
                                    // nothing but still end the scan.
                                    if (scanProgressCurrentValue == -7) {
                                        ScanVariables.scanHandler.obtainMessage(18).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -6) {
                                        ScanVariables.scanHandler.obtainMessage(21).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -5) {
                                        ScanVariables.scanHandler.obtainMessage(19).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -4) {
                                        ScanVariables.scanHandler.obtainMessage(14).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -3) {
                                        ScanVariables.scanHandler.obtainMessage(20).sendToTarget();
                                    }

                                    if (scanProgressCurrentValue == -2) {
                                        ScanVariables.scanHandler.obtainMessage(15).sendToTarget();
                                    }

                                    if(scanProgressCurrentValue == -1){
                                        //扫码时, 响应结果为-1

                                        int sleepTime = 500;
                                        int sleepTimeRest = 0;

                                        // Polls at most 10 times at 500 ms, about 5 s. The
                                        // connection is checked before each sleep and a disconnect
                                        // stops the loop early; sleepTimeRest counts completed
                                        // sleeps.
                                        for(int i=0; i<10; i++){
                                            if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                break;
                                            }

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 进入第 "+(sleepTimeRest+1)+" (超过10次退出轮循)"+"休眠"+sleepTime+"ms"+" 后重新'获取打印机连接状态'");

                                            Thread.sleep(sleepTime);
                                            sleepTimeRest = sleepTimeRest+1;
                                        }

                                        if((sleepTimeRest < 10) && CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                            ScanVariables.scanHandler.obtainMessage(16).sendToTarget();
                                        }else{
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                            showAlertDialogHandler.sendEmptyMessage(6);
                                        }
                                    }

                                    if(scanProgressCurrentValue == -11){
                                        //扫码时, 响应结果为-11

                                        int sleepTime = 500;
                                        int sleepTimeRest = 0;

                                        // Unlike -1, polling here starts only if the printer is
                                        // connected. The connection is checked after each sleep,
                                        // so a drop during the last sleep is still seen.
                                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            for(int i=0; i<10; i++){

                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 进入第 "+(sleepTimeRest+1)+" (超过10次退出轮循)"+"休眠"+sleepTime+"ms"+" 后重新'获取打印机连接状态'");
                                                Thread.sleep(sleepTime);

                                                if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                    break;
                                                }

                                                sleepTimeRest = sleepTimeRest+1;
                                            }
                                        }

                                        if((sleepTimeRest < 10) && CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                            ScanVariables.scanHandler.obtainMessage(16).sendToTarget();
                                        }else{
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                            showAlertDialogHandler.sendEmptyMessage(6);
                                        }
                                    }

                                    if(mWakeLock!=null){
                                        mWakeLock.release();
                                        mWakeLock = null;
                                    }

                                    cancelScan = true;

                                    if(mScanProgressDialog.isShowing()){
                                        mScanProgressDialog.cancel();
                                    }

                                }else{

                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果>=0(scanProgressCurrentValue):"+scanProgressCurrentValue);
                                    if(scanProgressCurrentValue == 0){
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果==0(scanProgressCurrentValue):0, 扫描进度状态(CommonVariables.gScanProgressState(true->正在扫描, false->扫描结束)):"+CommonVariables.gScanProgressState);
                                        // A progress of 0 while the scan is still running loops
                                        // back to check again. Only 0 after the scan has stopped
                                        // counts as the end.
                                        if(!CommonVariables.gScanProgressState){
                                            //扫描结束

                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果==0(scanProgressCurrentValue):0, 扫描进度状态(CommonVariables.gScanProgressState):false->扫描结束，当前扫描结束, 退出当前的检测打印机连接状态 线程.");

                                            // The wake lock is released first, so it is not held
                                            // during the poll of up to 5 s below.
                                            if(mWakeLock!=null){
                                                mWakeLock.release();
                                                mWakeLock = null;
                                            }

                                            int sleepTime = 500;
                                            int sleepTimeRest = 0;

                                            if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                boolean isSleep = true;
                                                // This while runs once: the break at its end stops
                                                // it after the for loop, whether or not isSleep was
                                                // cleared.
                                                while (isSleep){

                                                    for(int i=0; i<10; i++){

                                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):true, 进入第 "+(sleepTimeRest+1)+" (超过10次退出轮循)"+"休眠"+sleepTime+"ms"+" 后重新'获取打印机连接状态'");
                                                        Thread.sleep(sleepTime);

                                                        if(!CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                            isSleep = false;
                                                            break;
                                                        }

                                                        // A user cancel during the poll stops it and also
                                                        // suppresses both message 16 and alert 6 below.
                                                        if(mUserCancelScan){
                                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 用户手动取消扫描(APP端取消 或 打印机端取消)，退出'获取打印机连接状态的休眠轮循次数'");
                                                            isSleep = false;
                                                            break;
                                                        }

                                                        sleepTimeRest = sleepTimeRest+1;
                                                    }

                                                    //退出循环
                                                    isSleep = false;
                                                    break;

                                                }
                                            }

                                            if(!mUserCancelScan){
                                                if((sleepTimeRest < 10) && CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                                    ScanVariables.scanHandler.obtainMessage(16).sendToTarget();
                                                }else{
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                                    showAlertDialogHandler.sendEmptyMessage(6);
                                                }
                                            }

                                            if(mScanProgressDialog.isShowing()){
                                                mScanProgressDialog.cancel();
                                            }

                                            cancelScan = true;
                                        }else{
                                            continue;
                                        }

                                    }else if(scanProgressCurrentValue == 100){
                                        // A progress of 100 ends monitoring without releasing the
                                        // wake lock, setting cancelScan or closing the dialog.
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 扫描结果==100(scanProgressCurrentValue):100，当前扫描结束, 退出当前的检测打印机连接状态 线程.");
                                    }else{
                                        // Any other non-negative value loops back to check again.
                                        continue;
                                    }
                                }
                            }

                            // Reached after a negative code, a finished scan or a progress of 100,
                            // so one handled connected result ends the inner loop.
                            isRunningPrintErrorStateDialog = false;
                        }

                        flag = false;

                    }else{
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭) 激活'系统WIFI已关闭提示框'");
                        showAlertDialogHandler.sendEmptyMessage(4);
                        if(mWakeLock!=null){
                            mWakeLock.release();
                            mWakeLock = null;
                        }

                        cancelScan = true;

                        if(mScanProgressDialog.isShowing()){
                            mScanProgressDialog.cancel();
                        }

                        //退出循环
                        flag = false;
                    }
                }

            } catch (Exception e){
                // An InterruptedException from any sleep above also lands here and ends the thread
                // with no further message.
                e.printStackTrace();
            }

        }
    }

    /**
     * Read by the monitoring thread while it polls after a finished scan. True stops the poll and
     * suppresses its closing message.
     */
    private boolean mUserCancelScan = false;
    /**
     * Negative values are error codes mapped to scanHandler messages. A value of 0 after the scan
     * has stopped, or a value of 100, ends monitoring; other values keep it looping.
     */
    private int scanProgressCurrentValue;
    private MyProgressDialog mScanProgressDialog;

}
