package com.pt.mobileapp.view;
import android.app.MyProgressDialog;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.printpresenter.PrintPresenter;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

    private MyProgressDialog mPrintProgressDialog = null;
    private ProgressDialog mCancelPrintProgressDialog = null;

    private int mPrintResult = 0;
    private boolean mCancelPrint = false;

    PrintPresenter mPrintPresenter = new PrintPresenter();

    public boolean isRunningPrintErrorStateDialog = false; // 判断当前打印错误提示框是否打开
    public boolean StartPrintButtonClick = false; //是否点击打印按钮;
    public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();

    /**
     * Worker that asks the presenter to cancel the job, waits at most 400 polls of 300 ms (120 s)
     * for mCancelPrint to read true, then marks the result as cancelled. Every exception is only
     * printed.
     */
    private class cancelPrintThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                        "Call mPrintPresenter.cancelPrint() 调用LLD取消发送打印作业");
                // Set before cancelPrint() is called, so the wait loop below runs only if
                // something sets the flag back to false in the meantime.
                mCancelPrint = true;
                //点击打印按钮标记置为false
                StartPrintButtonClick = false;
                mPrintPresenter.cancelPrint(); //取消打印作业;

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "progressDlg 弹出取消打印作业提示框");
                int sleepCount = 0;
                //循环检测取消标记是否成功
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动无限循环检测取消标记(mCancelPrint)是否成功，true:成功，false:失败， mCancelPrint:" + mCancelPrint);
                while (mCancelPrint == false) {//等于false,说明取消标记还未成功
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "sleepCount(休眠次数):" + sleepCount + "，休眠时间为：300毫秒");
                    sleepCount++;
                    Thread.sleep(300);
                    if (sleepCount == 400) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "休眠次数已达到400次,休眠结束.");
                        break;//300 * 400 = 2分钟
                    }
                }
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无限循环检测取消标记结束后，目前mCancelPrint:" + mCancelPrint);
                // This dialog is closed whether the wait ended on the flag or on the 400-poll cap.
                mCancelPrintProgressDialog.cancel();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelPrintJob == true");
                // The result is set to -2 before message 4 is posted, so the message always goes
                // out after the cancelled result is stored.
                mPrintResult = -2; //修改打印结果为取消
                handler.obtainMessage(4).sendToTarget();
                CommonVariables.gCancelPrintJob = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watches a running print. It repeats the WiFi check until printing has ended or an error
     * dialog has been requested. isRunningPrintErrorStateDialog ensures at most one error dialog
     * per run.
     */
    private class CheckPrintingErrorStateThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                boolean prepareShowSysWiFiOFFDialog = true; //为false时退出外层循环;
                boolean prepareShowConDisDialog = true; //为false时退出内层循环;
                do {
                    //首先查询WIFI开关是否打开;
                    queryWifiStateThread();
                    // If WiFi is on, the printer link is checked next. If WiFi is off, the else
                    // branch handles it.
                    if (CommonVariables.gCurrentSystemWiFiState == true) { // 系统WIFI已打开
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "系统WIFI已打开");
                        do {
                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) { // 打印机连接状态已断开(true->连接成功, false->连接已断开)
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态已断开(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus
                                        + "，断连频率为(gAPPCurrentUsePrinterDisconnectFrequency):" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency);
                                if (CommonVariables.gAPPCurrentUsePrinterDisconnectFrequency >= CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态已断开，断连频率 >" + CommonVariables.gAPPCurrentUsePrinterDisconnectFrequencyLimit
                                            + "次, 判断为真正断开, 已检测打印机连接状态次数(checkPrinterConnectStateCount):" + 1);
                                } else {//断连次数未达到上限，继续检测打印机连接状态;
                                    // In a do-while, continue jumps to the while test.
                                    // prepareShowConDisDialog is still true here, so the status is
                                    // read again at once, with no pause, until the count reaches
                                    // the limit or the link comes back.
                                    continue;
                                }

                                // Every path below that posts a dialog message also sets this flag
                                // to true and returns, so a second pass cannot post another one.
                                if (isRunningPrintErrorStateDialog == false) { //系统WIFI已打开，打印机连接状态已断开, 弹出提示框
                                    //重新再次查询WIFI开关是否打开;
                                    queryWifiStateThread();
                                    // WiFi is queried again here. If WiFi went off meanwhile, the
                                    // WiFi-off dialog (message 2) takes priority over the
                                    // printer-disconnected dialogs.
                                    if (CommonVariables.gCurrentSystemWiFiState == false) {
                                        if (isRunningPrintErrorStateDialog == false) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭，打印机连接状态已断开) 激活'系统WIFI已关闭提示框'(错误提示框未打开--->isRunningPrintErrorStateDialog:false)");
                                            mPrintProgressDialog.cancel(); //关闭打印中进度栏提示框;
                                            isRunningPrintErrorStateDialog = true;
                                            showAlertDialogHandler.sendEmptyMessage(2); // 提示'系统WIFI已关闭提示框'
                                            return;
                                        }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭，打印机连接状态已断开) 激活'系统WIFI已关闭提示框'(错误提示框已打开--->isRunningPrintErrorStateDialog:true)");
                                        return;
                                    }
                                    if (isRunningPrintErrorStateDialog == true) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已打开，打印机连接状态已断开) 激活'打印机连接已断开提示框'((错误提示框已打开--->isRunningPrintErrorStateDialog:true)");
                                        return;
                                    }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已打开，打印机连接状态已断开) 激活'打印机连接已断开提示框'(错误提示框未打开--->isRunningPrintErrorStateDialog:" + isRunningPrintErrorStateDialog + ")");


                                    //连接状态为连接成功时，每500ms重新获取一次，最多10次;
                                    int u = 0;
                                    // At most 10 polls of 500 ms, which is 5 s. The status was
                                    // false at the outer check, so this block runs only if it has
                                    // since turned true.
                                    if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                        for (int i = 0; i < 10; i++) {
                                            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus == false) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接已断开, 退出'获取打印机连接状态的休眠轮循次数'");
                                                break;
                                            }
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus + ", " + "进入第 " + (u + 1) + " (超过10次退出轮循)休眠500ms 后重新'获取打印机连接状态'");
                                            u = u + 1;
                                            Thread.sleep(500);
                                        }
                                    }
                                    if (u < 10 && CommonVariables.gAPPCurrentUsePrinterConnectStatus == true) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数<10 或 打印机连接状态:连接成功");
                                        showAlertDialogHandler.sendEmptyMessage(3); // 提示'打印机正在处理时连接已断开提示框'
                                    } else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印机连接状态的休眠轮循次数>=10 或 打印机连接状态:连接已断开");
                                        showAlertDialogHandler.sendEmptyMessage(6); //提示'打印机连接已断开'
                                    }
                                    // The progress dialog is closed and the flag is set after the
                                    // message is posted, before the thread ends.
                                    mPrintProgressDialog.cancel(); //关闭打印中进度栏提示框;
                                    isRunningPrintErrorStateDialog = true;
                                    return;
                                } else { //如果已打开,说明已进入错误提示框
                                    return;
                                }

                            } else { //gAPPCurrentUsePrinterConnectStatus为true时，说明打印机连接状态:连接成功
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态(true->连接成功, false->连接已断开):" + CommonVariables.gAPPCurrentUsePrinterConnectStatus);
                                // Only a finished print clears prepareShowSysWiFiOFFDialog. While
                                // printing continues, the inner loop ends but the outer loop
                                // queries WiFi again, with no sleep between passes.
                                if (CommonVariables.gPrintProgressState == false) { //打印结束
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结束, 打印结果(mPrintResult):" + mPrintResult);
                                    // A result of 0 is the initial value and -2 is set by
                                    // cancelPrintThread. Both take this path.
                                    if (mPrintResult <= 0) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果<=0...");
                                        if (mCancelPrint == false) { //非取消打印作业状态;
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果, 非取消打印作业操作，mCancelPrint == false");

                                            mPrintProgressDialog.cancel(); //关闭掉打印中弹框;

                                            // Setting mCancelPrint to true also ends the wait loop
                                            // in cancelPrintThread if it is running. Message 4 is
                                            // skipped when an error dialog is already showing.
                                            mCancelPrint = true;
                                            CommonVariables.gCancelPrintJob = true;
                                            if (isRunningPrintErrorStateDialog == false) {
                                                handler.obtainMessage(4).sendToTarget(); //未打开错误提示框;
                                            }
                                        } else { //取消打印作业操作
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果, 取消打印作业操作，mCancelPrint == false");
                                            mPrintProgressDialog.cancel(); //关闭掉打印中弹框;
                                        }
                                    } else { //打印结果>0
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功, 打印结果>0...");
                                    }
                                    prepareShowSysWiFiOFFDialog = false;

                                } else { //gPrintProgressState仍然为true时，说明正在打印
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机连接状态:连接成功，正在打印...退出检测打印机连接状态");
                                }
                                prepareShowConDisDialog = false;

                            }

                        } while (prepareShowConDisDialog);
                    } else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(系统WIFI已关闭) 激活'系统WIFI已关闭提示框'");
                        // Both branches break, so the thread ends whenever WiFi is off. Message 2
                        // is posted only if no error dialog is already open.
                        if (isRunningPrintErrorStateDialog == false) {
                            mPrintProgressDialog.cancel(); //关闭掉打印中弹框;
                            isRunningPrintErrorStateDialog = true; //记录错误提示框的状态值;
                            showAlertDialogHandler.sendEmptyMessage(2); // 提示'系统WIFI已关闭提示框'
                            prepareShowSysWiFiOFFDialog = false;
                            break;
                        } else {
                            break;
                        }
                    }


                } while (prepareShowSysWiFiOFFDialog);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private handler handler = new handler();
}
