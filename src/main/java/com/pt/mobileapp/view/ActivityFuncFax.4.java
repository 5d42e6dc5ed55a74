package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Fax screen: lets the user pick pages from the preview list, set resolution, paper and page
 * range, and send the job with a progress dialog.
 */
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {
    private Button mFaxResolutionBtn;
    private Button mFaxAreaBtn;
    private Button mFaxNumberBtn;
    private ImageView mPrewview;
    private CheckBox mCheckBox;
    private Bitmap scanImageBitmap = null;
    private ProgressDialog mFaxProgressDialog = null;
    private Timer myProgrecessTimer = null;
    private FaxJobTimerSynTaskClass SendJobTimerSynTask = null;
    private int mPreviousPathCount;
    private boolean mSaveFlag = false;
    private int mPosition;
    int mStartPage;
    int mEndPage;
    private ConstraintLayout mPrinterViewLayout;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private LinearLayout mQRScanLayout;
    private LinearLayout mSearchPrinterLayout;
    private LinearLayout mConnectingPirnterLayout;
    private TextView mPrinterViewTextView;
    private TextView mSearchingTv;
    private ImageView mPrinterStatusImageView;

    // 有关高级设置的变量定义
    private ImageButton mMoreSettingBtn;
    private DrawerLayout dl_layout;
    private ConstraintLayout mDrawerLayout;
    RadioGroup mRg1, mRg2;//建立一个mRadioGroup
    RadioButton mRbThis, mRbAll, mRbUserDef;//建立几个RadioButton
    LinearLayout mSettingFaxRegionLayout;
    EditText mStartFaxPage, mEndFaxPage;

    private Button mReset, mFinishSelected;
    Boolean isDoc;
    private Button mStartFaxButton;
    private ImageButton mQRButton;
    private TextView mQRTip;

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
    private View.OnClickListener mOnClickLisnter;


    ConfigFileReadWrite.FaxConfigFileReadWrite mFaxConfig = new ConfigFileReadWrite.FaxConfigFileReadWrite();
    private ArrayList<Integer> mUncheckedPos = new ArrayList<Integer>();

    //-------------------------------以下为图片保存为bmp的方法----------------------------------------

    public byte[] saveBmp(Bitmap bitmap) {

        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "宽(w):" + w + ", 高(h):" + h);

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // 转换为自下而上、BGR顺序的像素数据(不含header)
        byte[] bmpfile = addBMP_RGB_888(pixels, w, h);
        byte[] bmpfile2 = new byte[bmpfile.length];
        System.arraycopy(bmpfile, 0, bmpfile2, 0, bmpfile.length);

        try {
            File file = new File("/storage/emulated/0/ZALTALOR/Fax/Fax01.bmp");
            // Any earlier file is removed first so each call leaves only this call's output at the
            // fixed path.
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fs = new FileOutputStream("/storage/emulated/0/ZALTALOR/Fax/Fax01.bmp");
            fs.write(bmpfile2);
            fs.flush();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }


        // The pixel bytes are returned even when writing the file fails, because the catch only
        // logs the error.
        return bmpfile2;
    }// end of save

    // converts ARGB pixels to 3-byte BGR rows, starting from the bottom row
    private byte[] addBMP_RGB_888(int[] b, int w, int h) {
        int len = b.length;
        // Rows are packed back to back at exactly w*3 bytes each, so a 2x2 image gives 12 bytes.
        byte[] buffer = new byte[w * h * 3];
        int c;
        int k = 0;
        // Walks rows from the bottom up: i starts at the last pixel of the last row and steps back
        // one row width, so BMP's bottom-to-top row order comes out. For w=2, h=2 (len=4), i=3
        // copies pixels 2..3, then i=1 copies pixels 0..1, then i=-1 ends the loop.
        for (int i = len - 1; i >= w - 1; i -= w) {
            int end = i, start = i - w + 1;
            for (int j = start; j <= end; j++) {
                c = b[j];
                // Bytes go out low to high, giving B, G, R, and the alpha byte is dropped. For
                // example 0xFF112233 is written as 0x33, 0x22, 0x11.
                buffer[k] = (byte) c;
                buffer[k + 1] = (byte) (c >> 8);
                buffer[k + 2] = (byte) (c >> 16);
                k += 3;
            }
        }
        return buffer;
    }

    private Bitmap getScanImageBitmap(final String scanImagePath) {
        try {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "srcImgPath:" + scanImagePath);

            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inJustDecodeBounds = true;

            int SCALE_START_UP = CommonFunction.getInSampleSize(scanImagePath, "isStartUpAlbumPrint", "Fax");

            // Decodes at half the sample size computed for this path, so the image keeps more
            // detail. If that decode throws, the catch retries at the full computed size.
            localOptions.inSampleSize = SCALE_START_UP / 2;
            // Side effect: this sets the shared start-up flag on every call, including calls where
            // decoding later fails.
            CommonVariables.isStartUpScanPrint = true;

            localOptions.inJustDecodeBounds = false;

            // RGB_565 uses 2 bytes per pixel instead of 4, which halves the bitmap's memory.
            localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            localOptions.inPurgeable = true;
            localOptions.inInputShareable = true;

            try {
                scanImageBitmap = BitmapFactory.decodeFile(scanImagePath, localOptions);
            } catch (Exception e) {
                localOptions.inSampleSize = CommonFunction.getInSampleSize(scanImagePath, "isStartUpAlbumPrint", "Fax");
                scanImageBitmap = BitmapFactory.decodeFile(scanImagePath, localOptions);
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "scanImageBitmap:" + scanImageBitmap);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return !null)End...");
            // Also stored in scanImageBitmap. Returns null on any exception, so callers must check
            // for null.
            return scanImageBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(return null)End...");
            return null;
        }
    }

//---------------------------------------------------------------------------------------------------

    private void faxProgressDialog() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");


            mFaxProgressDialog = new ProgressDialog(this);                                                // 首先得到实例对象

            mFaxProgressDialog.setIndeterminate(false);                                                    // 设置ProgressDialog 的进度条是否不明确
            mFaxProgressDialog.setTitle(getString(R.string.fax_title_sending_job));                        // 设置ProgressDialog 的标题
            mFaxProgressDialog.setMessage(getString(R.string.fax_content_sending_job));                    // 设置ProgressDialog 中显示的消息内容
            mFaxProgressDialog.setIcon(android.R.drawable.ic_dialog_map);                                // 设置ProgressDialog 标题图标
            mFaxProgressDialog.setMax(100);                                                                // 设置进度最大值
            mFaxProgressDialog.setProgress(0);                                                            // 设置ProgressDialog 初始进度
            mFaxProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Not cancelable, so the user cannot dismiss it while the job is being sent.
            mFaxProgressDialog.setCancelable(false);
            mFaxProgressDialog.show();

            // The first timer tick runs after 100 ms and then every 1500 ms. The timer and task
            // must be created before this runs, and a TimerTask can only be scheduled once. A
            // second call fails here and lands in the catch after the dialog is already showing,
            // and then the job is not submitted.
            myProgrecessTimer.schedule(SendJobTimerSynTask, 100, 1500);
            SubmitRunnableToThreadPool(SaveCfgandSendJob);

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * Type 0 shows the not-set message and type 2 shows the printer-connected tip. Any other value
     * shows nothing.
     */
    private void ShowProgressDialog(int showType) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            switch (showType) {
                case 0:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(this.getString(R.string.tips_msg).toString());
                    builder.setMessage(this.getString(R.string.notset_msg).toString());
                    builder.create().show();
                    break;

                case 2:
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                    builder3.setTitle(this.getString(R.string.tips_msg).toString());
                    builder3.setMessage(this.getString(R.string.tip_printer_connected2).toString());
                    builder3.create().show();
                    break;
                default:
                    break;
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

    /**
     * The listener fields are registered as they are at this moment, so they must be assigned
     * before this method runs.
     */
    private void _onCreateInitOthers() {

        mFaxResolutionBtn = (Button) findViewById(R.id.param_fax_resolution_btn);
        mFaxAreaBtn = (Button) findViewById(R.id.param_fax_area_btn);
        mFaxNumberBtn = (Button) findViewById(R.id.param_fax_number_btn);
        mPrewview = (ImageView) (findViewById(R.id.preview));
        mCheckBox = (CheckBox) findViewById(R.id.file_fax_checked);
        mMoreSettingBtn = findViewById(R.id.param_fax_more_setting);
        dl_layout = (DrawerLayout) findViewById(R.id.dl_fax_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mRg1 = (RadioGroup) findViewById(R.id.setting_fax_region_group1);
        mRbThis = findViewById(R.id.setting_fax_region_this);
        mRbAll = findViewById(R.id.setting_fax_region_all);
        mRg2 = (RadioGroup) findViewById(R.id.setting_fax_region_group2);
        mRbUserDef = findViewById(R.id.setting_fax_region_userdefined);
        mStartFaxPage = findViewById(R.id.setting_fax_region_from_et);
        mEndFaxPage = findViewById(R.id.setting_fax_region_to_et);
        mReset = findViewById(R.id.setting_reset_btn);
        mFinishSelected = findViewById(R.id.setting_decided_btn);
        mSettingFaxRegionLayout = (LinearLayout) findViewById(R.id.setting_fax_region_userdefined_layout);

        // The drawer cannot be opened by swiping. It opens only from code.
        dl_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        dl_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

                // Closing without saving throws away the edits by resetting the fax variables.
                if (!mSaveFlag) {
                    resetFaxVariables();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    if (mRbUserDef.isChecked()) {
                        // If either range field is empty, the method returns before the keyboard
                        // is hidden.
                        if (mStartFaxPage.getText().toString().equals("") || mEndFaxPage.getText().toString().equals("")) {
                            return;
                        }
                        // An end before the start is clamped to the start page. The check uses the
                        // mStartPage/mEndPage fields, not the text in the fields.
                        if (mEndPage - mStartPage < 0) {
                            mEndFaxPage.setText(mStartFaxPage.getText().toString());
                        }
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        mRg1.setOnCheckedChangeListener(this.mOnCheckedChangeListener);
        mRg2.setOnCheckedChangeListener(this.mOnCheckedChangeListener);

        // This is set before the listener is attached, so this initial check fires no callback.
        mCheckBox.setChecked(true);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // CompoundButton toggles, and so runs onCheckedChanged, before it calls its click
                // listener. The listener installed here therefore runs on the same click, and it
                // replaces any listener set before.
                compoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The start button is enabled only when at least one page is selected. For
                        // a document, loading must also be done; until then the button is left as
                        // it was.
                        if (CommonVariables.gPrintFaxJobPath.size() != 0) {
                            if (isDoc) {
                                if (CommonVariables.gIsDocumentLoadingDone) {
                                    mStartFaxButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                                    mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));

                                    mStartFaxButton.setEnabled(true);
                                }
                            } else {
                                mStartFaxButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                                mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_dark_radius6dp_background));

                                mStartFaxButton.setEnabled(true);
                            }
                        } else {
                            mStartFaxButton.setTextColor(getResources().getColor(R.color.black));
                            mStartFaxButton.setBackground(getResources().getDrawable(R.drawable.common_white_radius6dp_stroke_background));

                            mStartFaxButton.setEnabled(false);

                        }
                    }
                });

                // mUncheckedPos holds preview positions left out of gPrintFaxJobPath. The job list
                // keeps the checked pages in preview order, so the job index is mPosition minus
                // the unchecked positions below it. For example, with {1,3} unchecked, position 4
                // maps to index 2.
                if (b) {
                    mPreviousPathCount = 0;
                    for (int i = 0; i < mUncheckedPos.size(); i++) {
                        if (mPosition > mUncheckedPos.get(i)) {
                            mPreviousPathCount++;
                        }
                        if (mUncheckedPos.get(i) == mPosition) {
                            if (mPosition > CommonVariables.gPrintFaxJobPath.size()) {
                                // The contains check keeps a path from being added twice.
                                if (!CommonVariables.gPrintFaxJobPath.contains(CommonVariables.gPrintFaxPreviewJobPath.get(mPosition))) {
                                    CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(mPosition));
                                }
                            } else {
                                if (!CommonVariables.gPrintFaxJobPath.contains(CommonVariables.gPrintFaxPreviewJobPath.get(mPosition))) {
                                    // Re-inserts at mPosition minus the smaller unchecked
                                    // positions counted so far in this loop.
                                    CommonVariables.gPrintFaxJobPath.add(mPosition - mPreviousPathCount, CommonVariables.gPrintFaxPreviewJobPath.get(mPosition));
                                }
                            }
                            // Once re-added, the position no longer counts as unchecked.
                            mUncheckedPos.remove(mUncheckedPos.indexOf(mPosition));
                        }
                    }

                } else {
                    mPreviousPathCount = 0;
                    // With nothing unchecked yet, the job list matches the preview list one to
                    // one, so mPosition is the index directly.
                    if (mUncheckedPos.isEmpty()) {
                        CommonVariables.gPrintFaxJobPath.remove(mPosition);
                    } else if (!mUncheckedPos.contains(mPosition)) {
                        for (int i = 0; i < mUncheckedPos.size(); i++) {
                            if (mPosition > mUncheckedPos.get(i)) {
                                mPreviousPathCount++;
                            }
                        }
                        CommonVariables.gPrintFaxJobPath.remove(mPosition - mPreviousPathCount);
                    }

                    // Recorded only once, so repeated unchecks don't skew the offset counts.
                    if (!mUncheckedPos.contains(mPosition)) {
                        mUncheckedPos.add(mPosition);
                    }
                }
            }
        });
        mFaxResolutionBtn.setOnClickListener(this.mOnClickLisnter);
        mFaxAreaBtn.setOnClickListener(this.mOnClickLisnter);
        mFaxNumberBtn.setOnClickListener(this.mOnClickLisnter);
        mPrewview.setOnClickListener(this.mOnClickLisnter);
        mMoreSettingBtn.setOnClickListener(this.mOnClickLisnter);
        mReset.setOnClickListener(this.mOnClickLisnter);
        mFinishSelected.setOnClickListener(this.mOnClickLisnter);

        // Must run before the switches below, which read the loaded values.
        mFaxConfig.readFaxConfigFile(this);

        // Values 0 to 3 map to low, middle, high and image. Any other value leaves the button's
        // layout text.
        switch (FaxVariables.faxParamValue.faxResolutionValue) {
            case 0: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_low);
                break;
            }
            case 1: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_middle);
                break;
            }
            case 2: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_high);
                break;
            }
            case 3: {
                mFaxResolutionBtn.setText(R.string.activity_func_fax_resolution_image);
                break;
            }
            default:
                break;
        }

        // Values 0 to 2 map to A4, Letter and Legal. Any other value leaves the button's layout
        // text.
        switch (FaxVariables.faxParamValue.faxPaperValue) {
            case 0: {
                mFaxAreaBtn.setText(R.string.activity_func_fax_area_A4);
                break;
            }
            case 1: {
                mFaxAreaBtn.setText(R.string.activity_func_fax_area_Letter);
                break;
            }
            case 2: {
                mFaxAreaBtn.setText(R.string.activity_func_fax_area_Legal);
                break;
            }
            default:
                break;
        }

    }

    private void _onCreateInitActionBar() {
        mPrinterViewLayout = (ConstraintLayout) findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mQRButton = findViewById(R.id.actionbar_help_btn);
        mQRTip = findViewById(R.id.actionbar_qr_tip);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);

        mPrinterViewLayout.setOnClickListener(mOnClickLisnter);
        mQRButton.setOnClickListener(mOnClickLisnter);
        mQRTip.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = (ConstraintLayout) findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = (ConstraintLayout) findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout);
        mPrinterStatusConnectedLayout2 = (ConstraintLayout) findViewById(R.id.printer_status_connected_layout2);
        mQRScanLayout = (LinearLayout) findViewById(R.id.scan_qrcode_layout);
        mSearchPrinterLayout = (LinearLayout) findViewById(R.id.add_printer_layout);
        mConnectingPirnterLayout = (LinearLayout) findViewById(R.id.app_function_layout);
        mSearchingTv = (TextView) findViewById(R.id.printer_status_searching_tv);

        mPrinterStatusNotConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout2.setOnClickListener(mOnClickLisnter);
        mSearchPrinterLayout.setOnClickListener(mOnClickLisnter);
        mQRScanLayout.setOnClickListener(mOnClickLisnter);
    }




}
