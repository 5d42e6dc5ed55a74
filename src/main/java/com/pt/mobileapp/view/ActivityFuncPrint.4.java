package com.pt.mobileapp.view;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;

/**
 * Print options screen. A row of quick buttons sits over a drawer of radio groups that is locked
 * closed. When the drawer closes, its settings are either rolled back or checked, depending on
 * mSaveFlag.
 */
public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

    private View.OnClickListener mOnClickLisnter;

    private DrawerLayout dl_layout;
    /**
     * Copies count as text. It defaults to "1", and the watcher sets it back to "1" whenever the
     * box is emptied.
     */
    private String strCopy = "1";

    private Button mPrintPaperBtn;
    private Button mPrintDuplexBtn;
    private EditText mPrintCopiesEt;
    private ImageButton mPrintMinusBtn;
    private ImageButton mPrintPlusBtn;
    private ImageView mPrintAreaTip;
    private ImageView mPrevBtn;
    private ImageView mNextBtn;
    private ImageView mPrewview;
    private CheckBox mCheckBox;
    private ImageButton mMoreSettingBtn;
    private ConstraintLayout mDrawerLayout;
    EditText mStartPrintPage;
    EditText mEndPrintPage;
    int mStartPage;
    int mEndPage;
    LinearLayout mSettingPrintRegionLayout;
    private Button mReset;
    private Button mFinishSelected;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    RadioGroup mRg1;
    RadioGroup mRg2;
    RadioGroup mRg2a;
    RadioGroup mRg3;
    RadioGroup mRg4;
    RadioGroup mRg5;
    RadioGroup mRg6;
    RadioGroup mRg7;
    RadioButton mRbA4;
    RadioButton mRbA5;
    RadioButton mRbLetter;
    RadioButton mRbSingle;
    RadioButton mRbDuplex;
    RadioButton mRbDuplexShort;
    RadioButton mRbHorizontal;
    RadioButton mRbVertiacl;
    RadioButton mRbPieceYes;
    RadioButton mRbPieceNo;
    RadioButton mRbHigh;
    RadioButton mRbLow;
    RadioButton mRbThis;
    RadioButton mRbAll;
    RadioButton mRbUserDef;

    private ConfigFileReadWrite.PrintConfigFileReadWrite mPrintConfig
            = new ConfigFileReadWrite.PrintConfigFileReadWrite();

    /**
     * Read when the drawer closes. false means roll back, true means check the custom page range.
     */
    private boolean mSaveFlag = false;

    /**
     * Looks up every view, wires the listeners, loads the saved print config and shows the stored
     * paper size. Run it only after the layout is set, or findViewById returns null and later
     * calls throw.
     */
    public void _onCreateInitOthers() {
        mPrintPaperBtn = (Button) findViewById(R.id.param_print_area_btn);
        mPrintDuplexBtn = (Button) findViewById(R.id.param_print_duplex_btn);
        mPrintCopiesEt = (EditText) findViewById(R.id.param_print_copies_btn);
        mPrintMinusBtn = (ImageButton) findViewById(R.id.param_print_copies_minus_btn);
        mPrintPlusBtn = (ImageButton) findViewById(R.id.param_print_copies_plus_btn);
        mPrintAreaTip = (ImageView) findViewById(R.id.lines);
        mPrevBtn = (ImageView) findViewById(R.id.prev);
        mNextBtn = (ImageView) findViewById(R.id.next);
        mPrewview = (ImageView) findViewById(R.id.preview);
        mCheckBox = (CheckBox) findViewById(R.id.file_checked);

        // drawer widget
        mMoreSettingBtn = (ImageButton) findViewById(R.id.param_print_more_setting);
        dl_layout = (DrawerLayout) findViewById(R.id.dl_print_layout);
        mDrawerLayout = (ConstraintLayout) findViewById(R.id.drawer_layout);
        mRg1 = (RadioGroup) findViewById(R.id.setting_paper_size_group);
        mRbA4 = (RadioButton) findViewById(R.id.setting_paper_size_A4);
        mRbA5 = (RadioButton) findViewById(R.id.setting_paper_size_A5);
        mRbLetter = (RadioButton) findViewById(R.id.setting_paper_size_letter);

        mRg2 = (RadioGroup) findViewById(R.id.setting_print_duplex_group);
        mRbSingle = (RadioButton) findViewById(R.id.setting_print_duplex_single);
        mRbDuplex = (RadioButton) findViewById(R.id.setting_print_duplex_double);

        mRg2a = (RadioGroup) findViewById(R.id.setting_print_duplex_group1);
        mRbDuplexShort = (RadioButton) findViewById(R.id.setting_print_duplex_double_s);

        mRg3 = (RadioGroup) findViewById(R.id.setting_print_orientation_group);
        mRbHorizontal = (RadioButton) findViewById(R.id.setting_print_orientation_horizontal);
        mRbVertiacl = (RadioButton) findViewById(R.id.setting_print_orientation_vertical);

        mRg4 = (RadioGroup) findViewById(R.id.setting_paper_piece_group);
        mRbPieceYes = (RadioButton) findViewById(R.id.setting_paper_piece_yes);
        mRbPieceNo = (RadioButton) findViewById(R.id.setting_paper_piece_no);

        mRg5 = (RadioGroup) findViewById(R.id.setting_print_quality_group);
        mRbHigh = (RadioButton) findViewById(R.id.setting_print_quality_high);
        mRbLow = (RadioButton) findViewById(R.id.setting_print_quality_low);

        mRg6 = (RadioGroup) findViewById(R.id.setting_print_region_group1);
        mRbThis = (RadioButton) findViewById(R.id.setting_print_region_this);
        mRbAll = (RadioButton) findViewById(R.id.setting_print_region_all);

        mRg7 = (RadioGroup) findViewById(R.id.setting_print_region_group2);
        mRbUserDef = (RadioButton) findViewById(R.id.setting_print_region_userdefined);
        mStartPrintPage = (EditText) findViewById(R.id.setting_print_region_from_et);
        mEndPrintPage = (EditText) findViewById(R.id.setting_print_region_to_et);

        mReset = (Button) findViewById(R.id.setting_reset_btn);
        mFinishSelected = (Button) findViewById(R.id.setting_decided_btn);

        mSettingPrintRegionLayout = (LinearLayout) findViewById(R.id.setting_print_region_userdefined_layout);

        // Disable the drawer from sliding out.
        dl_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Set up DrawerListener
        dl_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing without confirming restores the earlier print settings, so drawer edits
                // are kept only when mSaveFlag is true.
                if(!mSaveFlag) {   // Not confirmed: restore the previous print settings.
                    resetPrintVariables();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                else {  // Check the relative correctness of the two page values entered and react properly.
                    if(mRbUserDef.isChecked()) {
                        // If either page box is empty, both are left as they are and the method
                        // returns before the keyboard is hidden.
                        if(mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals(""))
                            return;

                        // This compares the int fields, not the texts checked just above. Those
                        // fields must match the entered pages when the drawer closes. Example:
                        // start 5, end 3 gives -2, so the end text becomes "5".
                        if(mEndPage - mStartPage < 0) { // The starting page is set larger than the end page.
                            mEndPrintPage.setText(mStartPrintPage.getText().toString());
                        }

                    }

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The listener fields are read at this moment. They must be assigned before this method
        // runs, because assigning them later does not reach these widgets.
        mRg1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg2.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg2a.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg4.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg5.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg6.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRg7.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mPrintPaperBtn.setOnClickListener(mOnClickLisnter);
        mPrintAreaTip.setOnClickListener(mOnClickLisnter);
        mPrintDuplexBtn.setOnClickListener(mOnClickLisnter);

        mPrintMinusBtn.setOnClickListener(mOnClickLisnter);
        mPrintPlusBtn.setOnClickListener(mOnClickLisnter);

        mPrevBtn.setOnClickListener(mOnClickLisnter);
        mNextBtn.setOnClickListener(mOnClickLisnter);
        mPrewview.setOnClickListener(mOnClickLisnter);

        mMoreSettingBtn.setOnClickListener(mOnClickLisnter);
        mReset.setOnClickListener(mOnClickLisnter);
        mFinishSelected.setOnClickListener(mOnClickLisnter);

        mPrintCopiesEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor after the last character whatever was typed or pasted.
                mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rules for the copies text. With two or more characters, any non-digit clears the
                // box. A single "0" clears it. An empty box counts as 1. Examples: "12" is kept,
                // "1a" is cleared and becomes 1, "0" is cleared and becomes 1.
                strCopy = mPrintCopiesEt.getText().toString();
                if (strCopy != null) {
                    if (strCopy.length() > 1) {
                        for (int i = 0; i < strCopy.length(); i++) {
                            char ch = strCopy.charAt(i);
                            if (ch < '0' || ch > '9') {
                                strCopy = "1";
                                // setText here calls this watcher again with empty text, which
                                // sets strCopy to "1" once more.
                                mPrintCopiesEt.setText("");
                                return;
                            }
                        }
                    } else if (strCopy.length() == 1) {
                        if (strCopy.equals("0")) {
                            strCopy = "1";
                            mPrintCopiesEt.setText("");
                        }
                    } else if (strCopy.length() == 0) {
                        strCopy = "1";
                    }
                }
            }
        });

        // Starts the cursor at the end of the initial copies text.
        mPrintCopiesEt.setSelection(mPrintCopiesEt.getText().length());
        mPrintCopiesEt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mPrintCopiesEt.setCursorVisible(true);
                // Returning false lets the EditText still handle the touch itself, so focus and
                // the keyboard behave as normal.
                return false;
            }
        });


        //Initial load config file
        mPrintConfig.readPrintConfigFile(this);

        // A Java switch on a null String throws, so printPaperSizeValue must be non-null once the
        // config has been read. "A5L" only sets the button text and checks no radio button. An
        // unknown value changes neither.
        switch(PrintVariables.PrintParamValue.printPaperSizeValue) {
            case "A5":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_A5);
                mRg1.check(R.id.setting_paper_size_A5);
                break;
            case "A5L":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_A5_L);
                break;
            case "A4":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_A4);
                mRg1.check(R.id.setting_paper_size_A4);
                break;
            case "Letter":
                mPrintPaperBtn.setText(R.string.activity_func_print_area_Letter);
                mRg1.check(R.id.setting_paper_size_letter);
                break;
        }

    }

}
