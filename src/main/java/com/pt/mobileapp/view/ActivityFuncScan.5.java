package com.pt.mobileapp.view;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.scanpresenter.ScanPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityFuncScan extends AppCompatActivity
        implements IMainActivity {

    private TextView mPrinterViewTextView;

    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private LinearLayout mConnectingPirnterLayout;

    boolean isLastIn;
    boolean mScanFileIsExists;
    private SQLiteDatabase db;
    private CustomDatabaseHelper dbHelper;

    private String scanImageFilePath;
    private List<String> scanImageFileListPath = null;
    private String scanImageFileName;

    private String formatMode;
    String targetPDF;
    private List scanImageFileNameArray;
    private ScanPresenter mScanPresenter = null;

    public void setPrinterText(String text) {
        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
    }

    public void setPrinterName() {

        // When a printer name is set, the SSID must also be non-null, because its length is read
        // before the connect mode is checked.
        if (null != CommonVariables.gAPPCurrentUsePrinterName) {
            // a long Wi-Fi Direct SSID is shown without its prefix
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
                // Connect modes 0 and 2 show the printer name. Every other mode shows the SSID.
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
                        // Reached only when the SSID is longer than 16 characters, so
                        // substring(10) cannot go out of range. It drops the 7-character "DIRECT-"
                        // prefix plus the next 3 characters; a 20-character SSID shows its last
                        // 10.
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    } else {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    }
                }
            }
        }
    }

    public void setPrinterStatus(int nPrinterStatus) {

        // This cast assumes the status layout sits inside a ConstraintLayout.
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) mPrinterStatusLayout.getLayoutParams();
        // All status panels are hidden first, so only one is shown. Any other status leaves them
        // all hidden and the height unchanged.
        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.GONE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
        SimpleDraweeView mWaitingSearching = (SimpleDraweeView) this.findViewById(R.id.printer_status_searching_iv);
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build();
        mWaitingSearching.setController(mDraweeController);

        switch (nPrinterStatus) {
            case 0:
                // The height is given in dp and converted to pixels for the screen density.
                mParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mParams);
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                mPrinterStatusLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
                mConnectingPirnterLayout.setVisibility(View.GONE);
                mParams.height = DensityUtils.dp2px(this, 54);
                mPrinterStatusLayout.setLayoutParams(mParams);
                break;
            case 3:
                mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
                mParams.height = DensityUtils.dp2px(this, 144);
                mPrinterStatusLayout.setLayoutParams(mParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    void renameRawFile(int i) {
        String currentScanPagePath;

        if (CommonVariables.isUseScanConfigDefaultScanner) {
            currentScanPagePath = this.mScanPresenter.getCurrentScanPagePath(i);
        } else {
            currentScanPagePath = this.mScanPresenter.getCurrentScanPagePath(i);
        }

        // Returns null when the path has no ".jpg", and the next line then throws.
        String filePathNoSuffix = filePathNoSuffix(currentScanPagePath);
        // With no "/" the index is -1, so the new name has no directory part.
        int lastIndexOf = filePathNoSuffix.lastIndexOf("/", filePathNoSuffix.length() - 1);
        String timeString = getTimeString();
        String newPath = "";
        if (this.formatMode.equals("jpg")) {
            // Example: "/dir/scan.jpg" for page 2 becomes "/dir/image_yyyyMMddHHmmss_2.jpg". The
            // PDF branch also keeps the ".jpg" extension.
            newPath = filePathNoSuffix.substring(0, lastIndexOf + 1) + "image_" + timeString + "_" + String.valueOf(i) + ".jpg";
        } else if (this.formatMode.equals("pdf")) {
            newPath = filePathNoSuffix.substring(0, lastIndexOf + 1) + "pdf_" + timeString + "_" + String.valueOf(i) + ".jpg";
        }

        File file = new File(currentScanPagePath);
        File renamedFile = new File(newPath);
        // This is set before the rename, so it holds the new path even if the rename fails. The
        // insert uses it later.
        this.scanImageFilePath = newPath;
        file.renameTo(renamedFile);
        // The result of renameTo is ignored. Success is judged by whether a file now exists at the
        // new path.
        if (scanFileIsExists(this.scanImageFilePath)) {
            this.mScanFileIsExists = true;
            // Both lists must already be assigned before this runs, because the path list starts
            // as null.
            this.scanImageFileListPath.add(this.scanImageFilePath);
            this.scanImageFileName = CommonFunction.getFileNameFromPath(this.scanImageFilePath);
            this.scanImageFileNameArray.add(this.scanImageFileName);
            return;
        }
        this.mScanFileIsExists = false;
    }

    public String filePathNoSuffix(String path) {
        // This matches the last ".jpg" anywhere in the path, not only at the end.
        int lastIndexOf = path.lastIndexOf(".jpg");
        if (lastIndexOf != -1) {
            return path.substring(0, lastIndexOf);
        }
        return null;
    }

    String getTimeString() {
        // Second resolution, so two pages renamed in the same second differ only by their page
        // index.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public void insertScanImageFolderAndScanImageFileData(String name) {
        // A new helper and database are opened on each call and closed at the end, so neither is
        // held between calls.
        this.dbHelper = new CustomDatabaseHelper(this);
        this.db = this.dbHelper.getWritableDatabase();
        int formatIndex;
        String mode = this.formatMode;
        int fallback = -1;
        // 0 for "jpg", 1 for "pdf", -1 otherwise
        switch (mode.hashCode()) {
            case 105441:
                if (mode.equals("jpg")) {
                    formatIndex = 0;
                    break;
                } else {
                    fallback = -1;
                }
            case 110834:
                if (mode.equals("pdf")) {
                    formatIndex = 1;
                    break;
                } else {
                    fallback = -1;
                }
            default:
                formatIndex = fallback;
                break;
        }
        // An index of -1 matches no case, so nothing is inserted and no activity opens, but the
        // database is still closed below.
        switch (formatIndex) {
            case 0:
                // A list of size 1 means the first saved page, which opens the list view. Later
                // pages do so only once, when isLastIn is set, and the flag is then cleared.
                if (this.scanImageFileListPath.size() == 1) {
                    // finish() does not end this method, so the row below is still inserted after
                    // the activity starts finishing.
                    finish();
                    startActivity(new Intent(this, ActivityScanImageFileListView.class));
                } else if (this.isLastIn) {
                    finish();
                    startActivity(new Intent(this, ActivityScanImageFileListView.class));
                    this.isLastIn = false;
                }
                CustomDatabaseHelper imageHelper = this.dbHelper;
                SQLiteDatabase imageDatabase = this.db;
                String imagePath = this.scanImageFilePath;
                imageHelper.insertTableData(imageDatabase, 1, "9999", "9999", name, CommonFunction.getFilePathFromPath(imagePath), CommonFunction.getFileSizeFromStringPath(imagePath), CommonFunction.getFileCreatetimeFromStringPath(imagePath));
                break;
            case 1:
                finish();
                startActivity(new Intent(this, ActivityScanImageFileListView.class));
                CustomDatabaseHelper pdfHelper = this.dbHelper;
                SQLiteDatabase pdfDatabase = this.db;
                String pdfPath = this.targetPDF;
                pdfHelper.insertTableData(pdfDatabase, 1, "9999", "9999", name, CommonFunction.getFilePathFromPath(pdfPath), CommonFunction.getFileSizeFromStringPath(pdfPath), CommonFunction.getFileCreatetimeFromStringPath(pdfPath));
                break;
        }
        SQLiteDatabase database = this.db;
        if (database != null) {
            database.close();
            this.db = null;
        }
        CustomDatabaseHelper helper = this.dbHelper;
        if (helper != null) {
            helper.close();
            this.dbHelper = null;
        }
    }
}
