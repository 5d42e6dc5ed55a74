package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

/**
 * Activity that renders a text file into page bitmaps, shows the current printer, and raises GPS,
 * search and settings dialogs.
 */
public class ActivitySearchDocumentListView extends AppCompatActivity implements IMainActivity {

    private int mLineCount;

    private float mVisibleHeight;

    private int marginWidth;
    private int marginHeight;

    private Paint mPaint;

    private static int IMAGE_HEIGHT = 3507;
    private static int IMAGE_WIDTH = 2481;

    private int m_fontSize;
    private int spaceSize;

    private boolean mSearchingPrintDevicesBooleaan = false;

    /**
     * Default charset, replaced by encoding_jchardet when the detector reports one.
     */
    private String m_encoding = "GBK";
    private boolean canDisplay = true;
    /**
     * Static and public so that other code can stop a render. It is checked before each line and
     * after each page, and reset at the start of every render.
     */
    public static boolean cancelGenBitmap = false;
    private TextView mPrinterViewTextView;

    private Dialog dialog = null;

    //设置打印机内容
    public void setPrinterName() {
        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
            // The SSID length only matters for modes other than 0 and 2. The SSID must be non-null
            // once a printer name is set.
            if(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
                // Modes 0 and 2 show the printer name. Any other mode shows the Wi-Fi SSID.
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            } else {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toString().toLowerCase())) {
                        // Only reached for SSIDs over 16 characters, so cutting the first 10 stays
                        // in range. For example, "DIRECT-ab-Printer" shows as "Printer".
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    } else {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    }
                }
            }
        }
    }

    /**
     * 将文本文件逐页绘制为位图并保存
     *
     * @param fileName
     */
    private synchronized boolean display(String fileName) {
        try {
            //数据初始化
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

            // Only one render runs at a time. A caller that finds canDisplay false waits on this
            // activity's monitor, which the synchronized method releases while waiting, and is
            // woken by the notify() at the end of a render. An interrupted wait is logged and
            // rendering goes on.
            if (!canDisplay) {
                try {
                    super.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                }
            } else {
                canDisplay = false;
            }

            /**清除临时附件文件夹残留数据*/
            resetTempFolder();

            cancelGenBitmap = false;
            int size = (int) (m_fontSize);

            int lineSpace = size + spaceSize;

            // Lines per page. Example: m_fontSize 40 and spaceSize 10 give lineSpace 50, and a
            // visible height of 3300 gives 66 lines. The height must hold at least one lineSpace,
            // since bottomLimit below is used as a divisor.
            mLineCount = (int) (mVisibleHeight / (lineSpace));

            int x = marginWidth;
            int startY = marginHeight;
            int bottomLimit = mLineCount;
            // 创建画布
            String line = null;
            int[] colors = null;
            Bitmap bitmap = null;
            Bitmap bmp = null;
            Canvas canvas = null;
            try {
                FileContent fileContent = new FileContent();
                if (fileContent.open(fileName)) {
                    int shouldPage = 1;
                    while (true) {
                        // 每页从顶部边距重新开始
                        startY = marginHeight + lineSpace;
                        int n = 0;
                        // A full white page of 2481 x 3507 pixels is 8,700,867 ints, about 33 MB.
                        // The two ARGB_8888 bitmaps made from it take about as much again each, so
                        // they are recycled after every page.
                        colors = new int[IMAGE_WIDTH * IMAGE_HEIGHT];
                        Arrays.fill(colors, 0xFFFFFFFF);
                        bitmap = Bitmap.createBitmap(colors, IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
                        // The bitmap made from the pixel array is immutable, so Canvas needs the
                        // mutable copy.
                        bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        canvas = new Canvas(bmp);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(int[])colors 内存释放..");
                        Runtime.getRuntime().gc();
                        System.gc();
                        // cancelGenBitmap is tested before readLine, so a cancel stops without
                        // consuming another line.
                        while ((cancelGenBitmap==false) && ((line = fileContent.readLine()) != null)) {
                            canvas.drawText(line, x, startY, mPaint);
                            startY += lineSpace;

                            n++;
                            // Ends the page after bottomLimit lines. n starts from zero on each
                            // page.
                            if (n % bottomLimit == 0)
                                break;
                        }

                        shouldPage++;

                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                        //将位图数据存入硬盘
                        saveBitmap(bmp, shouldPage - 2);

                        if (bitmap != null) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bmp 内存释放..");
                            bitmap.recycle();
                            Runtime.getRuntime().gc();
                            System.gc();
                        }

                        if (bmp != null) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(Bitmap)bitmap 内存释放..");
                            bmp.recycle();
                            Runtime.getRuntime().gc();
                            System.gc();
                        }

                        if (line == null || cancelGenBitmap) {
                            if(cancelGenBitmap){
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释TXT文档结束(手动结束) cancelGenBitmap:"+String.valueOf(cancelGenBitmap));
                            }else {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释TXT文档结束(正常结束) cancelGenBitmap:"+String.valueOf(cancelGenBitmap));
                            }
                            break;
                        }
                    }
                } else {
                    // The gate must be released and a waiter woken on this path too, or the next
                    // render would wait forever.
                    canDisplay = true;
                    super.notify();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }

            // Returns false only when cancelled. A failure inside the page loop still returns
            // true, keeping the pages saved so far.
            boolean flag = true;
            if (cancelGenBitmap)
                flag = false;
            canDisplay = true;
            super.notify();
            CommonVariables.gIsDocumentLoadingDone = true;
            CommonVariables.gIsStartUpFileRendering = false;
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
            return true;
        }
    }

    private String encoding_jchardet(String fname) throws IOException {	
      
    	final FileInputStream f = new FileInputStream(fname);  	
    	byte[] buf = new byte[1024];
        // m_encoding keeps the result of the previous call, so it is reset to the default here.
        // The detector's callback overwrites it only when it settles on a charset.
        m_encoding = "GBK";
        nsDetector det = new nsDetector(0);
        det.Init(new nsICharsetDetectionObserver() {
            @Override
            public void Notify(String charset) {
                m_encoding = charset;
            }
        });
        int len;
        boolean done = false;
        boolean isAscii = true;

        // Once a buffer holds non-ASCII bytes, isAscii stays false. From then on, bytes are fed to
        // the detector until it reports done.
        while ((len = f.read(buf, 0, buf.length)) != -1) {
            // Check if the stream is only ascii.
            if (isAscii) 
                isAscii = det.isAscii(buf, len);

            // DoIt if non-ascii and not done yet.
            if (!isAscii && !done)
                done = det.DoIt(buf, len, false);
        }
        det.DataEnd();
        det.Reset();
        f.close();

        // null means every byte was ASCII, which includes an empty file.
        if (isAscii) {
            return null;
        }else{
            return m_encoding;
        }
    }

    /**
     * 清除临时附件文件夹残留数据
     */
    private void resetTempFolder(){
        try{
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            // The global preview and job lists are cleared together with the files they refer to.
            CommonVariables.gPrintFaxPreviewJobBitmap.clear();//分页后存储的bitmap
            CommonVariables.gPrintFaxPreviewJobPath.clear();//jobID+附件名称
            CommonVariables.gPrintFaxJobPath.clear();//jobID+附件名称

            String gPowerScanAndCopyStorePath = "/storage/emulated/0/PANTUM/Office";
            new File(gPowerScanAndCopyStorePath);
            String printFaxJobFilePath = "/storage/emulated/0/PANTUM/PrintFaxJobFile";
            File delPrintFaxJobFile = new File(printFaxJobFilePath);//删除之前已经存在的文件夹及文件
            // The folder is only emptied and recreated if it already exists. A missing folder is
            // not created here.
            if(delPrintFaxJobFile.exists()){
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
                // deleteFile leaves a non-empty folder in place, so mkdir can find it already
                // there. The check below then still reports it as present.
                deleteFile(delPrintFaxJobFile);//删除打印附件临时文件夹

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
                delPrintFaxJobFile.mkdir();//创建打印附件临时文件夹

                if(delPrintFaxJobFile.exists()){
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
                }else{
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
                }
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * 级联删除文件
     * @param fileName 文件所在路径
     */
    public void deleteFile(File fileName) {
        try{
            if(!fileName.exists()){
                return;
            }
            try{
                if (fileName.isFile()) {
                    fileName.delete();
                    return;
                } else if (fileName.isDirectory()) {
                    File files[] = fileName.listFiles();
                    if (files == null) {
                        fileName.delete();
                        return;
                    }
                    if (files.length == 0) {
                        fileName.delete();
                        return;
                    }
                    // Children are deleted, but this call does not then remove the directory
                    // itself. Only a directory that is already empty, or cannot be listed, is
                    // removed.
                    for (File file : files) {
                        deleteFile(file);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
            }
        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
        }
    }

    /**
     * 加载提示框
     */
    private void ShowProgressDlgError() {
        try{
            AlertDialog.Builder mErrorWindow = new AlertDialog.Builder(ActivitySearchDocumentListView.this).setTitle(this.getString(R.string.print_FileError_Msg)).setNeutralButton(this.getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mErrorWindow.show();
        }catch (Exception e){
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /** 
     * 检查并打开GPS网络 
     */
    public void openGPS() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager locationManager = (LocationManager) ActivitySearchDocumentListView.this.getSystemService(Context.LOCATION_SERVICE);

        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        }else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            //设置完成后返回原来的界面
            startActivityForResult(i,0);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * 提示框
     * @param Title 标题
     * @param Message 内容
     */
    public void showDialog(int Title, String Message, final int type){
        AlertDialog.Builder Builder = new AlertDialog.Builder(ActivitySearchDocumentListView.this);
        Builder.setTitle(Title);
        Builder.setMessage(Message);
        Builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only types 0 and 1 act on OK. Any other type just closes the dialog.
                switch (type){
                    case 0: //GPS
                        openGPS();
                        break;
                    case 1:
                        setPrinterStatus(1);
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;
                        try{
                            new searchPrinterDevicesThread().start();//扫描线程开启
                        }catch (Exception e){
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        Builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Builder.create().show();
    }

    /**
     * 提示框
     * @param Title 标题
     * @param Message 内容
     */
    public void showDialog1(int Title, final String Message, final int type) {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(true);
        dialogBean.setOutCancelable(false);
        dialogBean.setTitle(getString(Title));
        dialogBean.setContent(Message);
        // For type 1 the labels swap: the right button reads Cancel and the left reads OK.
        switch (type){
            case 0:
                dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
                break;
            case 1:
                dialogBean.setRightButtonText(getString(R.string.scan_Cancel_Title_Btn));
                break;
            case 2:
                dialogBean.setRightButtonText(getString(R.string.setting));
                break;
        }

        if(type == 1){
            dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
        }else{
            dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
        }
        dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
        dialogBean.setLayoutResID(R.layout.my_dialog);

        dialogBean.setListener(new DialogBean.DialogClickListener() {
            @Override
            public void onClick(int viewID) {
                switch (viewID) {
                    case 0:
                        if(type == 1){
                            if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)){
                                dialog.dismiss();
                                mSearchingPrintDevicesBooleaan = true;
                                CommonVariables.gSearchingPrintDevicesCount++;
                                CommonVariables.gIsRefresh = true;
                                mSearchingPrintDevicesBooleaan = false;
                            }
                        }else{
                            dialog.cancel();
                        }

                        break;
                    case 2:
                        dialog.dismiss();
                        switch (type){
                            case 0:
                                openGPS();
                                break;
                            case 2:
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                startActivity(intent);
                                break;
                            case 1:
                                dialog.cancel();
                                break;
                        }
                        break;
                }
            }
        });
        // Only one dialog is kept in the field. The click listener reads the field at click time,
        // so it acts on the dialog shown last.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new GlobleDialog(ActivitySearchDocumentListView.this, R.style.theme_dialog_alert, dialogBean);
        dialog.show();
    }
}
