/*
 * Renders an office document into page files inside a fixed cache directory on a background thread
 * and appends each finished page's path to two shared lists in CommonVariables. The constructor
 * empties and recreates that directory, builds an IPSProcess with the given settings and registers
 * this object as its callback handler; execute() then runs doInBackground, which starts the job.
 * Progress arrives through processCallback, where page-complete events add paths and check shared
 * flags that can cancel CommonVariables.ipsProgressTask, and the done event sets
 * gIsDocumentLoadingDone. When the background step returns, onPostExecute calls jobCancel in both
 * of its branches, which cancels and clears the shared progress task and this task's renderer
 * process.
 */
package com.pt.mobileapp.presenter.utility;

import android.os.AsyncTask;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.qualcomm.OfficeRenderer.ips.IPSProcess;
import com.qualcomm.OfficeRenderer.sdkapi.CallbackDescriptor;
import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;

import java.io.File;

/**
 * Acts both as the AsyncTask that starts rendering and as the renderer's callback sink, so the
 * fields below are written from the background thread, from callbacks and from the UI thread.
 */
public class DirectOfficeTask extends AsyncTask<String, Void, Boolean> implements ICallbackHandler {
    /**
     * Renderer job built in the constructor; it stays null if construction threw, and jobCancel
     * sets it to null, after which doInBackground returns false.
     */
    IPSProcess localProcess = null;
    IPSSettings localSettings = null;
    /**
     * File type passed by the caller; only the exact value "XLS" selects the spreadsheet branch in
     * processCallback, and any other value, null included, takes the other branch.
     */
    String ipsRenderingFileType = null;
    /**
     * Holds the page number from the latest page-complete callback, so it is overwritten rather
     * than counted up.
     */
    int ipsRenderingTotalPages = 0;
    /**
     * Set to true on cancellation paths; it is not read anywhere in this class.
     */
    private boolean cancelHighQualityRendering = false;

    /**
     * The caller supplies the rendering settings and the file type; the document to render must
     * come through those settings, since execute() parameters are ignored.
     */
    public DirectOfficeTask(IPSSettings settings, String type) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            localSettings = settings;

            // The cache directory is deleted first so that files from an earlier run do not stay
            // beside the new job's output; the shared path lists are not cleared here.
            File zaltalorRoot = new File("/storage/emulated/0/PANTUM/Office600");
            CommonFunction.deleteFile(zaltalorRoot);
            File resultDirHandle = new File("/storage/emulated/0/PANTUM/Office600");// 打印缓存文件目录
            ipsRenderingFileType = type;

            // Recreates the directory if the delete removed it; mkdir creates only the last path
            // component and its result is not checked.
            if (!resultDirHandle.exists()) {
                resultDirHandle.mkdir();
            }
            // The process writes its page files under this absolute path, which matches the prefix
            // later joined to each outputFileName.
            localProcess = new IPSProcess(resultDirHandle.getAbsolutePath());
            localProcess.setSettings(localSettings);
            // Settings and the callback handler are attached before startJob can run, so every
            // callback of this job reaches processCallback.
            localProcess.setCallbackHandler(this);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        }catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    @Override
    public void processCallback(CallbackDescriptor cdb) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelHighQualityRendering:");
            if (null != cdb) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:" + cdb.type + ", cdb:" + cdb.toString());
                switch (cdb.type) {
                    case 1:
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_START");
                        break;
                    case 2:
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_PAGE_COMPLETE");
                        break;
                    case 3:
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_SCAN_DONE");
                        break;
                    case 4:
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_START");
                        break;
                    case 5:
                        try {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE");
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:" + cdb.type + ", cdb:" + cdb.toString());
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:" + ipsRenderingTotalPages + "，最新已渲染总页数:" + cdb.pageNumber);
                            // Keeps the last reported page number: callbacks for pages 1, 2 and 3
                            // leave 3 here.
                            ipsRenderingTotalPages = cdb.pageNumber;
                            String sheetName = "";
                            // Both branches add the same path to both lists; the spreadsheet
                            // branch also reads the sheet name, which is used only for logging.
                            if ("XLS".equals(ipsRenderingFileType)) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");
                                // With a null outputFileName no path is added, so the list size
                                // can fall behind ipsRenderingTotalPages; onPostExecute logs that
                                // mismatch.
                                if (null != cdb.outputFileName) {
                                    // The path is the fixed directory plus the reported name, e.g.
                                    // an outputFileName of "p1" gives
                                    // "/storage/emulated/0/PANTUM/Office600/p1".
                                    CommonVariables.gPrintFaxPreviewJobPath600.add("/storage/emulated/0/PANTUM/Office600/" + cdb.outputFileName.toString());
                                    CommonVariables.gPrintFaxJobPath600.add("/storage/emulated/0/PANTUM/Office600/" + cdb.outputFileName.toString());
                                }
                                if (null != cdb.sheetName) {
                                    sheetName = cdb.sheetName;
                                }
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:" + sheetName);
                            } else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");
                                if (null != cdb.outputFileName) {
                                    CommonVariables.gPrintFaxPreviewJobPath600.add("/storage/emulated/0/PANTUM/Office600/" + cdb.outputFileName.toString());
                                    CommonVariables.gPrintFaxJobPath600.add("/storage/emulated/0/PANTUM/Office600/" + cdb.outputFileName.toString());
                                }
                            }
                            for (int ii = 0; ii < CommonVariables.gPrintFaxPreviewJobPath600.size(); ii++) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath600:" + CommonVariables.gPrintFaxPreviewJobPath600.get(ii).toString());
                            }

                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");
                            // When the print-settings screen has been flagged as closed, the
                            // shared progress task is cancelled through its jobCancel and the flag
                            // is reset, so one close request is handled once.
                            if (true == CommonVariables.isCloseActivitySetPrint) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                if (null != CommonVariables.ipsProgressTask) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev1_调用ipsProgressTask.jobCancel()");
                                    cancelHighQualityRendering = true;
                                    CommonVariables.ipsProgressTask.jobCancel();
                                }
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelHighQualityRendering:");
                                CommonVariables.isCloseActivitySetPrint = false;
                            } else {
                                // Checked only while the print-settings screen is not running and
                                // at least one page path has been collected.
                                if (!CommonVariables.ActivitySetPrintRunning) {
                                    if (CommonVariables.gPrintFaxPreviewJobPath600.size() > 0) {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath600.size() 文档预览页数>0");
                                        // Re-reads the close flag five times in a row without
                                        // waiting; because the flag is reset after the first hit,
                                        // at most one cancel happens per callback.
                                        for (int i = 0; i < 5; i++) {
                                            if (true == CommonVariables.isCloseActivitySetPrint) {
                                                boolean dialogShowState = CommonVariables.gDialogShowState;
                                            }
                                            if (true == CommonVariables.isCloseActivitySetPrint) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                                if (null != CommonVariables.ipsProgressTask) {
                                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev1_调用ipsProgressTask.jobCancel()");
                                                    cancelHighQualityRendering = true;
                                                    CommonVariables.ipsProgressTask.jobCancel();
                                                }
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelHighQualityRendering:");
                                                CommonVariables.isCloseActivitySetPrint = false;
                                            }
                                        }
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev1_CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", cancelHighQualityRendering:");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        // Set for every document-done callback, whatever status errorNumber
                        // reports.
                        CommonVariables.gIsDocumentLoadingDone = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cdb.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                        break;
                    case 7:
                        try {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                            // Fallback text used when the renderer gives no error string, so the
                            // log line never shows null.
                            String errorString = "<error string is null; memory exhausted?>";
                            if (null != cdb.errorString) {
                                errorString = cdb.errorString;
                            }
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cdb.errorNumber + ", errorString:" + errorString);
                            // Error 6 is logged as an installation error and all others as
                            // default; neither path cancels the job or changes shared state.
                            switch (cdb.errorNumber) {
                                case 6: // ERROR_INSTALLATION
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                    break;
                                default:
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                        }
                        break;
                    case 8:
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
                        break;
                    default:
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)default");
                        break;
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            if (null != localProcess) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");
                // Returns true once startJob returns without throwing, and false when localProcess
                // is null or startJob throws.
                localProcess.startJob();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-true)End...");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常-false)End...");
        return false;
    }

    /**
     * Clears the close flag first, then acts only when CommonVariables.ipsProgressTask is set. It
     * returns true only when both that task and localProcess were present; with no shared task,
     * the renderer process is left running.
     */
    public boolean jobCancel() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            CommonVariables.isCloseActivitySetPrint = false;
            if (null != CommonVariables.ipsProgressTask) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");
                // onCancelled is called directly and cancel(true) then asks the task to stop,
                // interrupting its thread if it is running.
                CommonVariables.ipsProgressTask.onCancelled();
                CommonVariables.ipsProgressTask.cancel(true);
                // Clearing the shared reference makes a second call find nothing to cancel and
                // return false.
                CommonVariables.ipsProgressTask = null;
                if (null != localProcess) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, cancelHighQualityRendering:");
                    // The renderer job is stopped and dropped, so this task cannot start it again.
                    localProcess.cancelJob();
                    localProcess = null;
                    cancelHighQualityRendering = true;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess == null, cancelHighQualityRendering:");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                    return true;
                }
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数:" + CommonVariables.gPrintFaxPreviewJobPath600.size() + ", ipsRenderingTotalPages:" + ipsRenderingTotalPages);
            if (CommonVariables.gPrintFaxPreviewJobPath600.size() > 0) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数>0");
                // Compares collected paths with the last page number only to log a mismatch, e.g.
                // 3 paths against page 4.
                if (CommonVariables.gPrintFaxPreviewJobPath600.size() != ipsRenderingTotalPages) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档预览页数 != ipsRenderingTotalPages");
                }
                // Both branches end in jobCancel, so the shared progress task and this renderer
                // job are released whether or not any page was collected.
                jobCancel();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
            } else {
                // This extra try keeps a failure in jobCancel local to the empty-list branch; the
                // outer catch covers the other branch.
                try {
                    jobCancel();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
                } catch (Exception e) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        }
    }

}
