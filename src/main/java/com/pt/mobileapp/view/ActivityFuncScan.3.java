package com.pt.mobileapp.view;

import android.nfc.NfcAdapter;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;

/**
 * Scan screen: shows printer connection state in the action bar and a status panel, and lets the
 * user set scan source, mode, resolution, paper size and file format, with extra settings in a
 * side drawer.
 */
public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {
    private ConstraintLayout mPrinterViewLayout;
    private ImageView mPrinterStatusImageView;
    private TextView mPrinterViewTextView;
    private ImageButton mQRButton;
    private TextView mQRTip;

    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private LinearLayout mQRScanLayout;
    private LinearLayout mSearchPrinterLayout;
    private TextView mSearchingTv;
    private LinearLayout mConnectingPirnterLayout;

    private ConstraintLayout mParamLayout;
    private Button mParamScanSourceButton;
    private Button mParamScanModeButton;
    private Button mParamScanResolutionButton;
    private Button mParamScanAreaButton;
    private Button mStartScanButton;
    private ImageButton mShareButton;
    private ImageButton mMoreSettingBtn;
    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;
    RadioGroup mRg1, mRg2, mRg3, mRg4, mRg5, mRg6;
    RadioButton mRbA4, mRbA5, mRbB5, mRbFullFlabted, mRbLetter, mRbAdfA4, mRbAdfA5, mRbAdfA6, mRbAdfB5, mRbAdfLetter, mRbAdfLegal,mRbAdfFolio, mRbJpeg, mRbPdf;
    private Button mReset;
    private Button mFinishSelected;

    ConfigFileReadWrite.ScanConfigFileReadWrite mScanConfig;

    private NfcAdapter nfcAdapter;

    private CountDownTimer timer;

    /**
     * Tells the drawer-close callback whether the changed settings were confirmed; while false,
     * closing the drawer resets the scan variables.
     */
    private boolean mSaveFlag = false;

    private View.OnClickListener mOnClickLisnter;

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    public UpdateUIHandler updateUIHandler;

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled and cleared here, so onRestart only sees a non-null timer if it
        // was started again after this pause.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Foreground dispatch is turned off only when NFC was started and the device supports it;
        // in every other case nfcAdapter is not touched.
        if (CommonVariables.isStartNFC) {
            if (CommonVariables.isDeviceSupportNFC) {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks this screen as the running UI before the connection status is refreshed below.
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncScan";
        new updateAPPCurrentUsePrinterConnectStatus().start();
        scanPopupWindowInit();
        // A search in progress takes priority: the searching state is shown and the timer and
        // connection checks are skipped.
        if (CommonVariables.gSearchingPrintDevicesCount > 0){
            setPrinterStatus(1);
        } else {
            // The search time is reset to 11000 only when a timer was still running; if onPause
            // already cleared it, the value is left unchanged.
            if (timer != null) {
                timer.cancel();
                timer = null;
                CommonVariables.gSearchingPrintTime = (long)11000;
            }
            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                setPrinterStatus(2);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                setPrinterName();
                // The connected toast flag is used once: it becomes gAlreadyConnected and is
                // cleared, so later restarts do not repeat it.
                if (CommonVariables.gConnectedToast) {
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;

                }
            } else{
                // Neither searching nor connected, so the handler is asked to redraw the
                // not-connected state.
                updateUIHandler.sendEmptyMessage(0);
            }
        }


    }

    private void _onCreateInitActionBar(){
        mPrinterViewLayout = findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = findViewById(R.id.printer_view_tv);
        mQRButton = findViewById(R.id.actionbar_help_btn);
        mPrinterStatusImageView = findViewById(R.id.printer_view_iv);
        mQRTip = findViewById(R.id.actionbar_qr_tip);
        // The listener field is read when this call runs, so mOnClickLisnter must be assigned
        // first; otherwise these views keep a null listener.
        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);
        mPrinterStatusConnectedLayout2 = findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = findViewById(R.id.app_function_layout);
        mSearchingTv = findViewById(R.id.printer_status_searching_tv);
        // All status layouts share one click listener, which has to tell them apart by view.
        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitOthers() {
        mParamScanSourceButton = findViewById(R.id.param_scan_source_btn);
        mParamScanModeButton = findViewById(R.id.param_scan_mode_btn);
        mParamScanResolutionButton = findViewById(R.id.param_scan_resolution_btn);
        mParamScanAreaButton = findViewById(R.id.param_scan_area_btn);

        mParamLayout = findViewById(R.id.param_layout);
        mStartScanButton = findViewById(R.id.start_scan_btn);
        mShareButton = findViewById(R.id.share_btn);

        mMoreSettingBtn = findViewById(R.id.param_scan_more_setting);
        dl_layout = findViewById(R.id.dl_scan_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mRg1 = findViewById(R.id.setting_scan_paper_size_group1);
        mRbA4 = findViewById(R.id.setting_scan_paper_size_A4);
        mRbA5 = findViewById(R.id.setting_scan_paper_size_A5);
        mRbB5 = findViewById(R.id.setting_scan_paper_size_B5);

        mRg2 = findViewById(R.id.setting_scan_paper_size_group2);
        mRbFullFlabted = findViewById(R.id.setting_scan_paper_size_FullFlabted);
        mRbLetter = findViewById(R.id.setting_scan_paper_size_letter);

        mRg3 = findViewById(R.id.setting_scan_e_adf_paper_size_group1);
        mRbAdfA4 = findViewById(R.id.setting_scan_e_adf_paper_size_A5);
        mRbAdfA5 = findViewById(R.id.setting_scan_e_adf_paper_size_A5);
        mRbAdfA6 = findViewById(R.id.setting_scan_e_adf_paper_size_A6);

        mRg4 = findViewById(R.id.setting_scan_e_adf_paper_size_group2);
        mRbAdfB5 = findViewById(R.id.setting_scan_e_adf_paper_size_B5);
        mRbAdfLetter = findViewById(R.id.setting_scan_e_adf_paper_size_letter);

        mRg5 = findViewById(R.id.setting_scan_e_adf_paper_size_group3);
        mRbAdfLegal = findViewById(R.id.setting_scan_e_adf_paper_size_Legal);
        mRbAdfFolio = findViewById(R.id.setting_scan_e_adf_paper_size_Folio);

        mRg6 = findViewById(R.id.setting_scan_file_format_group);
        mRbJpeg = findViewById(R.id.setting_scan_file_format_JPEG);
        mRbPdf = findViewById(R.id.setting_scan_file_format_PDF);

        mReset = findViewById(R.id.setting_reset_btn);
        mFinishSelected = findViewById(R.id.setting_decided_btn);

        mMoreSettingBtn.setOnClickListener(mOnClickLisnter);
        mReset.setOnClickListener(mOnClickLisnter);
        mFinishSelected.setOnClickListener(mOnClickLisnter);

        // Locked closed so the drawer cannot be swiped open; it has to be opened from code.
        dl_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dl_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                // Closing without confirming discards the changed settings
                if (!mSaveFlag) {
                    resetScanVariables();
                }

            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });

        // All six groups share one listener, so it has to check which group changed.
        mRg1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg2.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg4.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg5.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg6.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mParamScanSourceButton.setOnClickListener(mOnClickLisnter);
        mParamScanModeButton.setOnClickListener(mOnClickLisnter);
        mParamScanResolutionButton.setOnClickListener(mOnClickLisnter);
        mParamScanAreaButton.setOnClickListener(mOnClickLisnter);
        mStartScanButton.setOnClickListener(mOnClickLisnter);
        mShareButton.setOnClickListener(mOnClickLisnter);

        // The switches below read ScanVariables.scanParamValue, so the config file is loaded
        // first.
        mScanConfig.readScanConfigFile(this);
        // Source codes: 1 flatbed, 2 ADF, 4 double-sided ADF. There is no default, so any other
        // value leaves the button text as it is.
        switch (ScanVariables.scanParamValue.scanSourceValue) {
            case 1:
                mParamScanSourceButton.setText(R.string.scanSource_Flatbed);
                break;
            case 2:
                mParamScanSourceButton.setText(R.string.scanSource_Adf);
                break;
            case 4:
                mParamScanSourceButton.setText(R.string.scanSource_Adf_Double);
                break;
        }

        // Mode codes: 1 color, 0 gray; any other value keeps the current text.
        switch (ScanVariables.scanParamValue.scanModeValue) {
            case 1:
                mParamScanModeButton.setText(R.string.scanMode_Color);
                break;
            case 0:
                mParamScanModeButton.setText(R.string.scanMode_Gray);
                break;
        }

        // Resolution is stored directly in dpi (75, 150, 300 or 600); other values change no
        // label.
        switch (ScanVariables.scanParamValue.scanResolutionValue) {
            case 75:
                mParamScanResolutionButton.setText(R.string.scanResolution_75dpi);
                break;
            case 150:
                mParamScanResolutionButton.setText(R.string.scanResolution_150dpi);
                break;
            case 300:
                mParamScanResolutionButton.setText(R.string.scanResolution_300dpi);
                break;
            case 600:
                mParamScanResolutionButton.setText(R.string.scanResolution_600dpi);
                break;
        }
        // Paper codes are not consecutive: 0 A4, 1 A5, 3 B5, 5 full flatbed, 6 Letter, 8 Legal, 9
        // Folio, 10 A6. Codes 2, 4, 7 and anything else leave the text unchanged.
        switch (ScanVariables.scanParamValue.scanPaperValue) {
            case 0:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_A4);
                break;
            case 1:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_A5);
                break;
            case 3:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_B5);
                break;
            case 6:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_Letter);
                break;
            case 8:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_Legal);
                break;
            case 5:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_FullFlabted);
                break;
            case 9:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_Folio);
                break;
            case 10:
                mParamScanAreaButton.setText(R.string.scanPaper_PageSize_A6);
                break;
        }
    }

}
