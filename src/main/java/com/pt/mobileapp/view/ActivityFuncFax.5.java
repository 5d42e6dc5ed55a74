package com.pt.mobileapp.view;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * Fax function screen. It shows the printer status header, the QR entry, the resolution and
 * paper-area popups, the fax number book, the fax preview and a right-hand drawer for choosing the
 * page range. A single click listener dispatches on view identity.
 */
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity{
    public static String TAG = "ActivityFuncFax";
    private ConstraintLayout mPrinterViewLayout;

    //UI - QR
    private ImageButton mQRButton;
    private LinearLayout mQRScanLayout;
    private TextView mQRTip;

    //Printer UI - Connected
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private TextView mPrinterViewTextView;
    private LinearLayout mSearchPrinterLayout;

    //Fax Area and Resolution
    private Button mFaxResolutionBtn;
    private Button mFaxAreaBtn;
    private FaxPopupWindow mFaxResolutionPopupWindow;
    private FaxPopupWindow mFaxPaperPopupWindow;

    private int btnh;

    //FaxNumber
    private Button mFaxNumberBtn;

    /**
     * Set true only around the update of the global search count and reset right after.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;

    //FaxPreview
    private ImageView mPrewview;
    /**
     * 1-based page number of the fax preview.
     */
    private int mCurrentFaxPreviewPage = 1;

    private boolean mSaveFlag = false;

    private View.OnClickListener mOnClickLisnter;

    /**
     * Builds the shared click listener, the RadioGroup listener and the two page-range watchers.
     * They read view fields directly, so those views must be bound before any callback fires.
     */
    private void _onCreateInitOnClickLisnter() {

        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPrinterViewLayout == v) {

                    Log.v(TAG, "mPrinterViewLayout click");
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");
                    // The flag is set on every click and cleared only once the GPS and permission
                    // checks pass. It stays true when a dialog or permission request interrupts
                    // the flow.
                    CommonVariables.mPrinterViewLayoutBoolean = true;

                    CommonFunction.queryWifiStateThread(ActivityFuncFax.this);

                    if(CommonVariables.gCurrentSystemWiFiState){

                        // Any nonzero global search count keeps this click from starting another
                        // search.
                        if(CommonVariables.gSearchingPrintDevicesCount > 0){
                            mSearchingPrintDevicesBooleaan = true;
                        }else{
                            mSearchingPrintDevicesBooleaan = false;
                        }
                        if(!mSearchingPrintDevicesBooleaan) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");

                            // Android6.0 location service required ACCESS_COARSE_LOCATION permission
                            if (android.os.Build.VERSION.SDK_INT >= 23) {
                                // Android6.0 location service opening / closing
                                boolean gpsEnabled = isOPen(ActivityFuncFax.this);
                                // On API 23 and above, printer search needs location on. With GPS
                                // off only a dialog is shown.
                                if (!gpsEnabled) {
                                    //显示无法打开GPS提示
                                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS定位服务未开启");
                                    showDialog1(R.string.gps_tip_title, getString(R.string.gps_tip),0);
                                } else {
                                    // Use the location service, which requires the ACCESS_COARSE_LOCATION permission
                                    int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncFax.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"permissionReadExternalStorage：" + permissionReadExternalStorage);
                                    // Without coarse location permission this click only requests
                                    // it, with request code 0, and goes no further.
                                    if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {//No permission
                                        ActivityCompat.requestPermissions(ActivityFuncFax.this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                    } else {//There is permission
                                        CommonVariables.mPrinterViewLayoutBoolean = false;
                                        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                            // In connect mode 1 a reconnect dialog naming the
                                            // current SSID is shown instead of a search. Other
                                            // modes, and the not-connected case, open the printer
                                            // list path.
                                            if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){
                                                if((!CommonVariables.gCurrentSSID.equals("<unknown ssid>"))||(!CommonVariables.gCurrentSSID.equals(""))||(!CommonVariables.gCurrentSSID.toLowerCase().contains("0x"))||CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                                    String msg = getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2);
                                                    showDialog1(R.string.tips_msg, msg,1);
                                                }
                                            }else{
                                                // Only when this returns true is the global search
                                                // count raised and gIsRefresh set. The local flag is
                                                // true only for the span of that update.
                                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                                    mSearchingPrintDevicesBooleaan = true;
                                                    CommonVariables.gSearchingPrintDevicesCount++;
                                                    CommonVariables.gIsRefresh = true;
                                                    mSearchingPrintDevicesBooleaan = false;
                                                }
                                            }
                                        }else{
                                            if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                                mSearchingPrintDevicesBooleaan = true;
                                                CommonVariables.gSearchingPrintDevicesCount++;
                                                CommonVariables.gIsRefresh = true;
                                                mSearchingPrintDevicesBooleaan = false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                CommonVariables.mPrinterViewLayoutBoolean = false;
                                if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
                                    if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){

                                        if((!CommonVariables.gCurrentSSID.equals("<unknown ssid>"))||(!CommonVariables.gCurrentSSID.equals(""))||(!CommonVariables.gCurrentSSID.toLowerCase().contains("0x"))||CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
                                            String msg = getString(R.string.reconnect_1) + CommonVariables.gCurrentSSID + getString(R.string.reconnect_2);
                                            showDialog1(R.string.tips_msg, msg,1);
                                        }

                                    }else{
                                        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                            mSearchingPrintDevicesBooleaan = true;
                                            CommonVariables.gSearchingPrintDevicesCount++;
                                            CommonVariables.gIsRefresh = true;
                                            mSearchingPrintDevicesBooleaan = false;
                                        }
                                    }
                                }else{
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityPrinterList",null)) {
                                        mSearchingPrintDevicesBooleaan = true;
                                        CommonVariables.gSearchingPrintDevicesCount++;
                                        CommonVariables.gIsRefresh = true;
                                        mSearchingPrintDevicesBooleaan = false;
                                    }
                                }
                            }
                        }
                    }else{
                        // With Wi-Fi off, both the search and the QR paths show the system Wi-Fi
                        // setting dialog instead.
                        CommonFunction.showSystemWifiSettingDia(ActivityFuncFax.this);
                    }

                } else if(mQRButton == v) {
                    Log.v(TAG, "mQRButton click");
                    CommonVariables.mQRButtonBoolean = true;

                    CommonVariables.gIsAPPCallSystemActivity = false;

                    // The QR flow is skipped entirely while gIsShowQRActivityBoolean is true.
                    if (!CommonVariables.gIsShowQRActivityBoolean) {
                        CommonFunction.queryWifiStateThread(ActivityFuncFax.this);
                        if (CommonVariables.gCurrentSystemWiFiState) {
                            CommonVariables.gSettingWifiDialogShowing = false;
                            // Android6.0 possession equipment camera permissions
                            if (android.os.Build.VERSION.SDK_INT >= 23) {

                                // Use the camera, which requires permission
                                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityFuncFax.this, Manifest.permission.CAMERA);
                                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"permissionReadExternalStorage：" + permissionReadExternalStorage);
                                // Camera permission is needed on API 23 and above. Without it this
                                // click only requests it, with request code 0.
                                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {//no permission
                                    ActivityCompat.requestPermissions(ActivityFuncFax.this, new String[] {Manifest.permission.CAMERA},0);
                                } else {//Has permission
                                    // mQRButtonBoolean is cleared only when this call returns
                                    // true.
                                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityScanner","3")) {
                                        CommonVariables.mQRButtonBoolean = false;
                                    }
                                }
                            } else {
                                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity,"ActivityScanner","3")) {
                                    CommonVariables.mQRButtonBoolean = false;
                                }
                            }
                        } else {
                            CommonFunction.showSystemWifiSettingDia(ActivityFuncFax.this);
                        }
                    }
                } else if(mQRTip == v) {
                    // The tip text and the scan layout forward to the QR button, so all three
                    // behave the same.
                    mQRButton.performClick();
                } else if(mPrinterStatusNotConnectedLayout == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusNotConnectedLayout click.");
                } else if(mPrinterStatusSearchingLayout == v) {
                } else if(mPrinterStatusConnectedLayout == v) {
                } else if(mPrinterStatusConnectedLayout2 == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterStatusConnectedLayout2 click.");
                } else if(mFaxResolutionBtn == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mFaxResolutionBtn click.");
                    // The popup type is set before show so the shared popup knows which list to
                    // present: 2 here for resolution, 1 below for paper area.
                    FaxVariables.FaxPopupWindowType = 2;

                    // The button height is read at click time, when the button has been laid out,
                    // and is passed to the popup.
                    btnh = v.getHeight();
                    mFaxResolutionPopupWindow.show(v,btnh);
                } else if(mFaxAreaBtn == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mFaxResolutionBtn click.");
                    FaxVariables.FaxPopupWindowType = 1;
                    btnh = v.getHeight();
                    mFaxPaperPopupWindow.show(v,btnh);
                } else if(mFaxNumberBtn == v) {
                    Intent intent = new Intent(ActivityFuncFax.this,ActivityFaxBookList.class);
                    startActivity(intent);
                } else if (mPrewview == v) {
                    Intent intent = new Intent();
                    intent.setClass(ActivityFuncFax.this, ActivityPrintJobPreview.class);
                    // The preview screen takes a 0-based position while mCurrentFaxPreviewPage is
                    // 1-based, so page 1 is sent as curPos 0.
                    intent.putExtra("curPos", mCurrentFaxPreviewPage - 1);
                    startActivity(intent);
                } else  if (mMoreSettingBtn == v) {
                    // The page-range watchers are attached only while the settings drawer is open.
                    // The Finish branch detaches them again.
                    mStartFaxPage.addTextChangedListener(mTextWatcher1);
                    mEndFaxPage.addTextChangedListener(mTextWatcher2);
                    dl_layout.openDrawer(Gravity.RIGHT);
                } else if (mFinishSelected == v) {

                    // Hides the soft keyboard before the drawer closes.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ActivityFuncFax.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Settings are saved and mSaveFlag is set before the range is checked, so an
                    // early return below still leaves them saved.
                    saveFaxVariables();
                    mSaveFlag = true;
                    if (mRbUserDef.isChecked()) {
                        // In user-defined mode an empty start or end field returns here. The
                        // drawer stays open and the watchers stay attached.
                        if (mStartFaxPage.getText().toString().equals("") || mEndFaxPage.getText().toString().equals("")) {
                            return;
                        } else {
                            // When the end is below the start, the end field takes the start
                            // value, so 4..2 becomes 4..4. The test uses mStartPage and mEndPage,
                            // not the field text.
                            if (mEndPage - mStartPage < 0) {
                                mEndFaxPage.setText(mStartFaxPage.getText().toString());
                            }
                        }
                    }
                    dl_layout.closeDrawer(Gravity.RIGHT);
                    mStartFaxPage.removeTextChangedListener(mTextWatcher1);
                    mEndFaxPage.removeTextChangedListener(mTextWatcher2);
                } else if (mReset == v) {
                    resetFaxVariables();
                } else if(mQRScanLayout == v){
                    mQRButton.performClick();
                } else if(mSearchPrinterLayout == v){
                    // The search layout forwards to the printer view, so it runs the same Wi-Fi,
                    // GPS and permission checks.
                    mPrinterViewLayout.performClick();
                }

            }
        };

        mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two RadioGroups act as one choice. All and This are in mRg1, user-defined is
                // in mRg2, and checking one side clears the other. The range input row is visible
                // only for user-defined.
                switch (checkedId) {
                    case R.id.setting_fax_region_all:
                        if (mRbUserDef.isChecked()) {
                            mRg2.clearCheck();
                            mRg1.check(R.id.setting_fax_region_all);
                        }
                        mSettingFaxRegionLayout.setVisibility(View.GONE);
                        // Leaving user-defined mode also hides the keyboard that may still be open
                        // for the range fields.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ActivityFuncFax.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_fax_region_this:
                        if (mRbUserDef.isChecked()) {
                            mRg2.clearCheck();
                            mRg1.check(R.id.setting_fax_region_this);
                        }
                        mSettingFaxRegionLayout.setVisibility(View.GONE);
                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ActivityFuncFax.this.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case R.id.setting_fax_region_userdefined:
                        if (mRbAll.isChecked() ||mRbThis.isChecked()) {
                            mRg1.clearCheck();
                            mRg2.check(R.id.setting_fax_region_userdefined);
                        }
                        mSettingFaxRegionLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;

                }
            }
        };

        mTextWatcher1 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Moves the caret to the end before every edit, so input always goes after the
                // existing digits.
                if (!mStartFaxPage.getText().toString().equals("")) {
                    mStartFaxPage.setSelection(mStartFaxPage.getText().toString().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mStartFaxPage.getText().toString().equals("")) {
                    // Any text containing a decimal point is cleared rather than corrected.
                    if (mStartFaxPage.getText().toString().contains(".")) {
                        mStartFaxPage.setText("");
                    } else {
                        // Clamps the start page to 1..number of fax preview pages. With 5 preview
                        // pages, typing 9 becomes "5" and typing 0 becomes "1". setText re-enters
                        // this watcher, and the second pass sees an in-range value, so nothing
                        // more changes.
                        if (Integer.parseInt(mStartFaxPage.getText().toString()) <1 || Integer.parseInt(mStartFaxPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                            if (Integer.parseInt(mStartFaxPage.getText().toString()) <1) {
                                mStartFaxPage.setText("1");
                            } else {
                                mStartFaxPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                            }
                            // Puts the caret back after the last digit once the text is replaced,
                            // so further typing appends.
                            mStartFaxPage.setSelection(mStartFaxPage.getText().toString().length());
                        }
                    }

                }

            }
        };

        mTextWatcher2 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mEndFaxPage.getText().toString().equals("")) {
                    mEndFaxPage.setSelection(mEndFaxPage.getText().toString().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mEndFaxPage.getText().toString().equals("")) {
                    if (mEndFaxPage.getText().toString().contains(".")) {
                        mEndFaxPage.setText("");
                    } else {
                        // Turns the end page text back to black on every edit that is not cleared.
                        mEndFaxPage.setTextColor(getResources().getColor(R.color.black));
                        // Same clamp as the start page: with 5 preview pages, 12 becomes "5" and 0
                        // becomes "1".
                        if (Integer.parseInt(mEndFaxPage.getText().toString()) < 1 || Integer.parseInt(mEndFaxPage.getText().toString()) > CommonVariables.gPrintFaxPreviewJobPath.size()) {
                            if (Integer.parseInt(mEndFaxPage.getText().toString()) < 1) {
                                mEndFaxPage.setText("1");
                            } else {
                                mEndFaxPage.setText(Integer.toString(CommonVariables.gPrintFaxPreviewJobPath.size()));
                            }
                            mEndFaxPage.setSelection(mEndFaxPage.getText().toString().length());
                        }
                    }
                }

            }

        };

    }

    int mStartPage;
    int mEndPage;



    private ImageButton mMoreSettingBtn;
    private Button mFinishSelected;
    private Button mReset;
    private DrawerLayout dl_layout;

    RadioButton mRbAll, mRbThis, mRbUserDef;
    EditText mStartFaxPage ;
    EditText mEndFaxPage;
    LinearLayout mSettingFaxRegionLayout;
    RadioGroup mRg1, mRg2;

    // RadioGroup SelectChange
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    TextWatcher mTextWatcher1;
    TextWatcher mTextWatcher2;

//Inner methods
//-----------------------------------------------------------------------------------------
    /**
     * Set the text below the printer connection icon
     */
    public void setPrinterText(String text) {
        // Shows the current printer name above its IP or MAC address, taken from the global
        // printer state.
        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
    }


}
