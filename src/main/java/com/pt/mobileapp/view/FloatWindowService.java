/*
 * Polls the printer's dynamic status on a background thread for as long as the service lives, and
 * turns each answer into a broadcast. Binding and starting both go through startStatusThread. That
 * method keeps the latest address and starts a thread only when none exists, so repeated binds and
 * starts share one poller. The thread reads mPrinterIp on each pass. onDestroy is the only place
 * that stops it.
 */
package com.pt.mobileapp.view;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pt.mobileapp.jnilib.LoadSmLLD;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import org.json.JSONObject;

/**
 * 打印机状态监视服务(SM状态监视器)
 * ActivityFuncPrint binds and starts it with extra "data", the printer's IP address. While it
 * runs it asks the printer for its status every POLL_INTERVAL ms through the SM library
 * (LoadSmLLD.GetPrinterDynamicStatus, answer {"status":code,"toner":remain,"tonerLow":level})
 * and broadcasts action "android.intent.action.ActivityFuncPrint" with extra "data2" =
 * int[]{status code, toner remaining, toner-low warning level}, which ActivityFuncPrint's
 * StatusMonitorReceiver reads.
 */
public class FloatWindowService extends Service {

    /* 查询打印机状态的间隔(毫秒) */
    private static final int POLL_INTERVAL = 3000;

    /**
     * Has no methods of its own. Binding only gives the activity a connection, and the service
     * stays alive while that connection is held.
     */
    private MyBinder mBinder = new MyBinder();

    /* 打印机IP地址 */
    private String mPrinterIp = null;

    /**
     * Non-null while a poll thread exists. The null check in startStatusThread relies on it to
     * avoid starting a second thread, and onDestroy clears it.
     */
    private StatusThread mStatusThread = null;

    /**
     * Handed to the binding activity.
     */
    public class MyBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        startStatusThread(intent);
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        startStatusThread(intent);
        // If the process is killed, the system does not recreate the service, so polling resumes
        // only when the activity starts or binds it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        if (mStatusThread != null) {
            // Clearing the flag ends the loop at its next check. The interrupt wakes a thread that
            // is sleeping between polls, so it exits at once instead of after up to 3000 ms.
            mStatusThread.running = false;
            mStatusThread.interrupt();
            mStatusThread = null;
        }
        super.onDestroy();
    }

    private void startStatusThread(Intent intent) {
        // An intent without the extra keeps the address already stored, so a later start without
        // it does not clear the target.
        if (intent != null && intent.getStringExtra("data") != null) {
            mPrinterIp = intent.getStringExtra("data");
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机IP:" + mPrinterIp);
        // Without an address no thread is started; a later call that carries one starts it.
        if (mStatusThread == null && mPrinterIp != null) {
            mStatusThread = new StatusThread();
            mStatusThread.start();
        }
    }

    /**
     * 定时查询打印机状态并广播
     */
    private class StatusThread extends Thread {
        /**
         * Volatile so that the write made by onDestroy on the main thread is seen by the poll
         * loop.
         */
        volatile boolean running = true;

        @Override
        public void run() {
            super.run();
            // If the library cannot be loaded (null), the loop never runs and the thread ends
            // straight away.
            LoadSmLLD loadSmLLD = CommonLoadLLD.loadSmLLD();
            while (running && loadSmLLD != null) {
                try {
                    String status = loadSmLLD.GetPrinterDynamicStatus(mPrinterIp);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机状态:" + status);
                    // A null or empty answer sends no broadcast, but the thread still waits the
                    // full interval before asking again.
                    if (status != null && status.length() != 0) {
                        JSONObject statusJson = new JSONObject(status);
                        // getInt throws if a key is missing or not a number. The catch below
                        // handles that and the poll is retried.
                        int[] data = new int[]{statusJson.getInt("status"), statusJson.getInt("toner"), statusJson.getInt("tonerLow")};
                        Intent intent = new Intent("android.intent.action.ActivityFuncPrint");
                        intent.putExtra("data2", data);
                        sendBroadcast(intent);
                    }
                    Thread.sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    // Any other failure is logged and followed by the same wait, so a printer that
                    // does not answer is retried every 3 s rather than in a tight loop.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)...");
                    e.printStackTrace();
                    try {
                        Thread.sleep(POLL_INTERVAL);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        }
    }
}
