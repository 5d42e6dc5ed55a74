package com.pt.mobileapp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.qualcomm.OfficeRenderer.ips.IPSProcess;
import com.qualcomm.OfficeRenderer.sdkapi.CallbackDescriptor;
import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that renders an office document in the background and, once rendered pages arrive,
 * opens the print or fax screen and records the file in the history table.
 */
public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity{
    /**
     * These three values go into the history row as they stand when the preview screen is opened.
     */
    String mDocumentName = null, mDocumentPath = null, mLatestTime = null;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    private CustomDatabaseHelper myCustomDBHelp = null;
    private SQLiteDatabase mySQL = null;

    private DirectOfficeTask ipsProgressTask = null;
    private int ipsRenderingTotalPages = 0;
    private String ipsRenderingFileType = null;
    /**
     * Once set, this blocks the preview launch in processCallback; the shown code never sets it
     * back to false.
     */
    private boolean cancelRendering = false;
    private ProgressDialog progressDlg = null;

    /**
     * Runs localProcess.startJob() off the UI thread and receives the renderer's callbacks through
     * processCallback.
     */
    private class DirectOfficeTask extends AsyncTask<String, Void, Boolean>
            implements ICallbackHandler {

        /**
         * Must be assigned before the task executes; doInBackground returns false when it is still
         * null.
         */
        IPSProcess localProcess = null;

        /**
         * Returns true only when both the task field and localProcess were non-null. If the task
         * exists but localProcess is null, the task is still cancelled and the field cleared, yet
         * false is returned. Exceptions are logged and yield false.
         */
        private boolean jobCancel() {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                // Cleared first so the close request that led here is not handled a second time.
                CommonVariables.isCloseActivitySetPrint = false;
                if (ipsProgressTask != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mProgressTask != null");
                    ipsProgressTask.onCancelled();
                    ipsProgressTask.cancel(true);
                    // Clearing the field makes any later call return false without cancelling
                    // again.
                    ipsProgressTask = null;
                    if (localProcess != null) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null");
                        localProcess.cancelJob();
                        localProcess = null;
                        // Set after cancelJob so page callbacks that still arrive do not open the
                        // preview.
                        cancelRendering = true;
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

        /**
         * Dispatches on cbd.type; the log labels name each case. A null descriptor is only logged.
         * Every exception is caught and logged here, so none is thrown back to the caller.
         */
        @Override
        public void processCallback(CallbackDescriptor cbd) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:"+cancelRendering);
                if (cbd != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cbd != null, cbdType:"+cbd.type+", cdb:"+cbd.toString());
                    switch (cbd.type) {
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
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, cbdType:" + cbd.type + ", cdb:" + cbd.toString());
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, 上次已渲染总页数:" + ipsRenderingTotalPages + "，最新已渲染总页数:" + cbd.pageNumber);
                                // Replaced, not added to: holds the last page number reported and
                                // is logged when the document is done.
                                ipsRenderingTotalPages = cbd.pageNumber;
                                // XLS output names get the office output directory prepended;
                                // other types add outputFileName as given. Both lists always gain
                                // the same entry, so their indexes stay in step.
                                if (ipsRenderingFileType == "XLS") {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:XLS");
                                    if (cbd.outputFileName != null)
                                    {
                                        CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office/" +  cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office/" + cbd.outputFileName.toString());
                                    }

                                    // Used only for logging; a null sheet name is logged as an
                                    // empty string.
                                    String sheetName = "";
                                    if (cbd.sheetName != null)
                                    {
                                        sheetName = cbd.sheetName;
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, sheetName:" + sheetName);
                                } else {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "渲染的类型为:DOC/PPT/PPT/TXT");
                                    if (cbd.outputFileName != null) {
                                        CommonVariables.gPrintFaxPreviewJobPath.add(cbd.outputFileName.toString());
                                        CommonVariables.gPrintFaxJobPath.add(cbd.outputFileName.toString());
                                    }
                                }

                                for (int index = 0; index < CommonVariables.gPrintFaxPreviewJobPath.size(); index++) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath:" + CommonVariables.gPrintFaxPreviewJobPath.get(index).toString());
                                }

                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE, ActivitySetPrintRunning:" + CommonVariables.ActivitySetPrintRunning + ", cancelPrintPreview:" + CommonVariables.cancelPrintPreview);
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", true->已关闭, false->未关闭");

                                // Checked before any launch. The break leaves case 5, so this page
                                // cannot open the preview, and the flag is reset after the cancel.
                                if (CommonVariables.isCloseActivitySetPrint) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                    if (ipsProgressTask != null) {
                                        ipsProgressTask.jobCancel();
                                    }
                                    CommonVariables.isCloseActivitySetPrint = false;
                                    break;
                                }

                                // The preview opens only while ActivitySetPrintRunning is false
                                // and at least one page path has been collected.
                                if (CommonVariables.ActivitySetPrintRunning == false && CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gPrintFaxPreviewJobPath.size() 文档预览页数>0");
                                    /* Check the close flag several times before opening the preview screen */
                                    for (int i = 0; i < 5; i++) {
                                        if (CommonVariables.isCloseActivitySetPrint || CommonVariables.gDialogShowState) ;
                                        // The flag is reset after the first hit, so a later pass
                                        // acts again only if the flag is set once more in the
                                        // meantime.
                                        if (CommonVariables.isCloseActivitySetPrint) {
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true 关闭打印设置界面");
                                            if (ipsProgressTask != null) {
                                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_调用ipsProgressTask.jobCancel()");
                                                cancelRendering = true;
                                                ipsProgressTask.jobCancel();
                                            }
                                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "cancelRendering:" + cancelRendering);
                                            CommonVariables.isCloseActivitySetPrint = false;
                                        }
                                    }
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ljd1_CommonVariables.isCloseActivitySetPrint:" + CommonVariables.isCloseActivitySetPrint + ", cancelRendering:" + cancelRendering);
                                    // The launch branch runs only when neither the close flag nor
                                    // cancelRendering is set.
                                    if (CommonVariables.isCloseActivitySetPrint || cancelRendering) {
                                    }
                                    else {
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
                                        String srvName = null;
                                        // 0 opens the print screen and 2 opens the fax screen. Any
                                        // other value opens nothing and leaves srvName null, but
                                        // the history row is still written.
                                        if (CommonVariables.gCurrentMainMenu == 0) {
                                            Intent intent = new Intent(ActivitySearchDocumentListView.this, ActivityFuncPrint.class);
                                            intent.putExtra("isDoc" , true);
                                            startActivity(intent);
                                            srvName = "Print";
                                        } else if (CommonVariables.gCurrentMainMenu == 2) {
                                            Intent intent = new Intent(ActivitySearchDocumentListView.this, ActivityFuncFax.class);
                                            intent.putExtra("isDoc" , true);
                                            startActivity(intent);
                                            srvName = "Fax";
                                        }
                                        // A new helper and a writable database are opened on each
                                        // launch. The row is stamped with the time of the launch.
                                        myCustomDBHelp = new CustomDatabaseHelper(ActivitySearchDocumentListView.this);
                                        mySQL = myCustomDBHelp.getWritableDatabase();
                                        mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
                                        myCustomDBHelp.insertTableData_HistoryFileInfo(
                                                mySQL,
                                                srvName,
                                                mDocumentName,
                                                mDocumentPath,
                                                mLatestTime);
                                        // Dismissed only after the history insert; if the insert
                                        // throws, the catch below leaves the dialog showing.
                                        progressDlg.dismiss();
                                    }
                                }
                            }catch (Exception e) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            // Marks loading as done and clears the start-up flag, as the
                            // fatal-error and cancel cases also do.
                            CommonVariables.gIsDocumentLoadingDone = true;
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_DONE, jobCompleteStatus:" + cbd.errorNumber + ", totalPages:" + ipsRenderingTotalPages);
                            break;
                        case 7:
                            try {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR");
                                CommonVariables.gIsStartUpFileRendering = false;
                                // errorString may be null; the substitute text is used only in the
                                // log line.
                                String errstr = (cbd.errorString != null) ?
                                        cbd.errorString : "<error string is null; memory exhausted?>";
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, errorNumber:" + cbd.errorNumber + ", errorString:" + errstr);
                                // Only logs: errorNumber 6 is labelled an installation error and
                                // every other value goes to default.
                                switch (cbd.errorNumber) {
                                    case 6:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)ERROR_INSTALLATION");
                                        break;

                                    default:
                                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_FATAL_ERROR, (case:)default");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_DOC_PAGE_COMPLETE(catch)End...");
                            }
                            break;
                        case 8:
                            CommonVariables.gIsStartUpFileRendering = false;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)CALLBACK_CANCELED");
                            break;
                        default:
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(case:)default");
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
        protected Boolean doInBackground(String... str) {
            try {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
                if (localProcess != null) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "localProcess != null, Call localProcess.startJob()");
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
    }
}
