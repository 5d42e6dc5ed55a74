package com.qualcomm.OfficeRenderer.ips;

import android.util.Log;

import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;

import java.util.ArrayList;

/**
 * IPS driver
 */
public final class IPS {
    /**
     * Return codes of runIPS. exec() treats both SUCCESS and EOD as a completed run.
     */
    public static final int IPS_SUCCESS = 0;
    public static final int IPS_SPECIAL = 1;
    public static final int IPS_EOD = 2;
    public static final String STATE = "ips-state";
    private static final String TAG = "IPS";
    /**
     * This flag is per instance, not static, so every new IPS goes through System.loadLibrary.
     */
    private boolean libLoaded = false;
    private String inputFile = null;
    private String workingDirectory = null;
    private IPSSettingsInternal settings;
    private ArrayList<String> arglist;
    private IPSProcessState ipsProcessState;

    /**
     * constructor with no argument
     *
     * @throws Exception if JNI library fails to load.
     */
    public IPS() throws Exception {
        settings = new IPSSettingsInternal();
        loadLibrary();
        arglist = new ArrayList<>();
    }

    /**
     * constructor with argument
     *
     * @param args initial arguments to IPS.
     * @throws Exception if JNI library fails to load.
     */
    public IPS(String... args) throws Exception {
        settings = new IPSSettingsInternal();
        loadLibrary();
        arglist = new ArrayList<>();

        // Empty strings are dropped so they never reach the native argument array. A null element
        // throws NullPointerException.
        for (String arg : args) {
            if (arg.length() > 0) {
                arglist.add(arg);
            }
        }
    }

    /**
     * Called by constructors to load JNI component for IPS.
     *
     * @throws Exception if library load fails.
     */
    private void loadLibrary() throws Exception {
        if (!libLoaded) {
            try {
                // Any Throwable, including UnsatisfiedLinkError, is rethrown as a checked
                // Exception carrying its message.
                System.loadLibrary(TAG);
            } catch (Throwable e) {
                throw new Exception("Unable to load JNI component for IPS: " +
                        e.getMessage());
            }
            libLoaded = true;
        }
    }

    /*
     * Adds argument(s) to the ones that have been previously added.
     */
    public void addArg(String... args) {
        for (String arg : args) {
            if (arg.length() > 0) {
                arglist.add(arg);
            }
        }
    }

    /**
     * Sets the input file to use as input to Direct Office.
     * 输入文档的路径名称，该文件对应的完整的路径
     *
     * @param iFile input file, with its full path
     */
    public void setInputFile(String iFile) {
        inputFile = iFile;
    }

    /**
     * Sets working directory path for Direct Office.
     *
     * @param wdir working directory path
     */
    public void setWorkingDir(String wdir) {
        workingDirectory = wdir;
    }

    /**
     * Sets job cancel flag
     *
     * @param cancel set true to cancel job; set false to clear job cancel flag.
     */
    public void setJobCancel(boolean cancel) {
        // Requires setIPSProcessState to have been called first. The flag is set before the native
        // cancel so exec() can report the job as canceled.
        ipsProcessState.jobCancel = cancel;
        if (cancel) {
            jobCancel();
        }
    }

    /**
     * Main entry point of initiating IPS (call Direct Office).
     * Runs IPS transcoding and publishes the transcoding result.
     *
     * @return 2 on success, 4 if the job was canceled, 5 otherwise.
     */
    public int exec() {
        // The default 5 also covers an empty argument list, where runIPS is never called.
        int iresult = 5;
        String[] args = new String[arglist.size()];

        for (int idx = 0; idx < arglist.size(); idx++) {
            args[idx] = arglist.get(idx);
        }

        if (arglist.size() > 0) {
            // A cancel left from an earlier run is cleared before starting.
            ipsProcessState.jobCancel = false;
            int result = runIPS(args);
            Log.d(TAG, "IPSresult=" + result);
            int pageCnt = 0;
            if (ipsProcessState != null) {
                pageCnt = ipsProcessState.pageCount;
            }
            if (result == IPS_SUCCESS || result == IPS_EOD) {
                // A successful runIPS result counts only when returnedIPSStatus is -1. Any other
                // value yields 5.
                if (ipsProcessState.returnedIPSStatus == -1) {
                    if (ipsProcessState.jobCancel) {
                        Log.d(TAG, "IPS success (job canceled) with total page count of " + pageCnt + "; ipsRunMode is " + ipsProcessState.getRunMode());
                        iresult = 4;
                        // A canceled run can still return success from runIPS. It is reported as
                        // 4, and the state object is notified with callback code 8.
                        ipsProcessState.handleJNICallback(8, 0, null, null, 0, null, null, null);
                    } else if (pageCnt > 0) {
                        Log.d(TAG, "IPS success with total page count of " + pageCnt + "; ipsRunMode is " + ipsProcessState.getRunMode());
                        iresult = 2;
                    } else {
                        Log.i(TAG, "DirectOffice generated a single rendered file");
                        // A run that finishes without counted pages is also returned as 5.
                        iresult = 5;
                    }
                } else {
                    Log.d(TAG, "IPS failed with total page count of " + pageCnt + "; ipsRunMode is " + ipsProcessState.getRunMode());
                    iresult = 5;
                }
            } else {
                Log.d(TAG, "IPS failed with total page count of " + pageCnt + "; ipsRunMode is " + ipsProcessState.getRunMode());
                iresult = 5;
            }
        }
        // The outcome becomes the run mode. This replaces the running mode 1 set by
        // IPSProcess.startJob, so a later job can start.
        ipsProcessState.ipsRunMode.set(iresult);
        return iresult;
    }

    /**
     * Sets IPS process state object.
     *
     * @param pstate object to set.
     */
    public void setIPSProcessState(IPSProcessState pstate) {
        ipsProcessState = pstate;
    }

    /**
     * Gets current process state.
     *
     * @return process state.
     */
    public IPSProcessState getProcessState() {
        return ipsProcessState;
    }

    /**
     * Sets IPS internal settings.
     *
     * @param src source settings.
     */
    public void setSettings(IPSSettings src) {
        settings.copy(src);
    }

    /**
     * Gets internal settings.
     *
     * @return the IPSSettings object.
     */
    public IPSSettingsInternal getSettings() {
        return settings;
    }

    /**
     * 入口函数
     *
     * @param args 命令行参数
     * @return 结果
     */
    private native int runIPS(String[] args);

    private native void jobCancel();
}
