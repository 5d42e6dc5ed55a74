package com.pt.mobileapp.view;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.scanpresenter.ScanPresenter;

public class ActivityFuncScan extends AppCompatActivity implements
        IMainActivity {
    private ScanPresenter mScanPresenter = null;

    /*** 是否开启线程取消该线程的标志 */
    private boolean cancelScan = false;
    /*** 使用ProgressDialog对话框扫描 */
    private ProgressDialog progressDlg;
    private int scanProgressCurrentValue;

    public ShowAlertDialogHandler showAlertDialogHandler;

    /*** 取消扫描线程 */
    public class cancelScanThread extends Thread {
        /**
         * Runs on its own thread so the call into the scan library and the closing of the dialog
         * happen off the caller's thread.
         */
        public void run() {
            super.run();
            try {
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "进入取消扫描(cancelScanThread)线程, 触发'取消扫描'前的取消状态为(cancelScan):"
                                + cancelScan);
                // The flag is set before the library call, so it stays true even if cancelScan()
                // throws.
                cancelScan = true;
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "调用ScanLLD库的cancelScan(), 开始");
                boolean cancelScanState = mScanPresenter.cancelScan();
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "调用ScanLLD库的cancelScan(), 取消扫描结果为:"
                                + cancelScanState + ", 结束.");

                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "触发'取消扫描'后的扫描进度为(scanProgressCurrentValue):"
                                + scanProgressCurrentValue);

                // 无论取消结果如何，都关闭进度框并提示
                if (true) {
                    PrintLogCat
                    .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                            + "cancelScanState:true, 关闭扫描进度条提示框，并弹出'取消成功'提未框.");
                    progressDlg.cancel();

                    // Message 2 is sent whatever cancelScanState holds; what it shows is decided
                    // by the handler.
                    showAlertDialogHandler.sendEmptyMessage(2);
                }

            } catch (Exception e) {
                // Any exception, such as a null presenter, dialog or handler, skips the remaining
                // steps, so the dialog may stay open and no message is sent.
                e.printStackTrace();
                PrintLogCat
                        .printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                                + "(catch)End...");
            }
        }
    }
}
