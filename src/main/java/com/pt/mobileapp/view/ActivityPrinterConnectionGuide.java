/*
 * Lets the user pick a printer model from a spinner filled from R.array.printer_models, then opens
 * the access-point or station connection guide for it. onCreate builds the shared click listener
 * first, then binds the back, AP and station buttons to it, then sets up the spinner. The
 * spinner's selection listener stores printerSeries and selectedPos, and it enables the two guide
 * buttons only when the placeholder entry isn't chosen. A guide button passes both values as the
 * "printerSeries" and "pos" extras and finishes this screen. The activity records itself as
 * current in CommonVariables and, when CommonVariables.isStartNFC is set, uses the same NFC
 * foreground-dispatch setup as the print preview screen.
 */
package com.pt.mobileapp.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;

public class ActivityPrinterConnectionGuide extends AppCompatActivity {

    public static String TAG = "ActivityPrinterList";

    private TextView mModelTextView;
    private Button mStationButton;
    private Button mApButton;
    private ImageButton mBackButton;
    private Spinner mSpinner;
    private ConstraintLayout mSpinnerLayout;

    private Drawable[] drawables = null;
    private Drawable drawableRight = null;

    /**
     * Spinner position of the chosen model, forwarded as the "pos" extra.
     */
    private int selectedPos;

    /**
     * Text of the selected spinner entry, set by the selection listener; both guide handlers send
     * it on, and the AP handler also picks its target activity from it.
     */
    private String printerSeries;

    private View.OnClickListener mOnClickLisnter;



    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_connection_guide);
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);
        // The listener must exist before _onCreateInitActionBar hands it to the buttons; reversing
        // these calls would register null listeners.
        _onCreateInitOnClickLisnter();
        _onCreateInitActionBar();
        // Runs after the buttons are found, because the spinner's selection listener changes their
        // enabled state and styling.
        _onCreateInitOthers();

        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reclaimed on every resume so shared state points at this screen again after returning
        // from another activity.
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Enabled only while resumed and paired with disableForegroundDispatch in onPause; it
            // relies on nfcInit having set nfcAdapter.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling only when
        // CommonUIManage.checkAllowAccessExpectUI allows it for the current activity and the name
        // "ActivityPrinterList".
        if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // NFC intents re-delivered through pendingIntent arrive here, but nothing reads them, and
        // getIntent() keeps returning the launch intent.
        super.onNewIntent(intent);
    }

    private void _onCreateInitActionBar() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_button_in_printer_connection_guide);
        mBackButton.setOnClickListener(mOnClickLisnter);

        // R.id.button is the access-point button and R.id.button2 is the station button.
        mApButton = (Button) findViewById(R.id.button);
        mStationButton = (Button) findViewById(R.id.button2);

        mApButton.setOnClickListener(mOnClickLisnter);
        mStationButton.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitOnClickLisnter() {
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // The clicked view is matched by identity against the stored button fields.
                if(mBackButton == view) {
                    Log.v(TAG, "mBackButton onClick()");
                    finish();
                } else if(mModelTextView == view) {
                    Log.v(TAG, "mModelTextView onClick()");
                } else if(mApButton == view) {
                    Log.v(TAG, "mApButton onClick()");
                    // The models listed here open ActivityPrinterConnectionGuideAP1. For example,
                    // "M6550 Series" goes there, while any other name falls to default and opens
                    // ActivityPrinterConnectionGuideAP.
                    switch (printerSeries) {
                        case ("P2500 Series"):
                        case ("P2200 Series"):
                        case ("M6500 Series"):
                        case ("M6200 Series"):
                        case ("MS6000 Series"):
                        case ("MS6550 Series"):
                        case ("M6550 Series"):
                            intent = new Intent(ActivityPrinterConnectionGuide.this, ActivityPrinterConnectionGuideAP1.class);
                            intent.putExtra("printerSeries", printerSeries);
                            intent.putExtra("pos", selectedPos);
                            startActivity(intent);
                            // Finishing right after startActivity keeps this chooser off the back
                            // stack.
                            finish();
                            break;
                        default:
                            intent = new Intent(ActivityPrinterConnectionGuide.this, ActivityPrinterConnectionGuideAP.class);
                            intent.putExtra("printerSeries", printerSeries);
                            intent.putExtra("pos", selectedPos);
                            startActivity(intent);
                            finish();
                            break;
                    }
                } else if(mStationButton == view) {
                    Log.v(TAG, "mStationButton onClick()");
                    // The station guide has a single target for all models.
                    intent = new Intent(ActivityPrinterConnectionGuide.this, ActivityPrinterConnectionGuideStation.class);
                    intent.putExtra("printerSeries", printerSeries);
                    intent.putExtra("pos", selectedPos);
                    startActivity(intent);
                    finish();
                }
            }
        };
    }

    private void _onCreateInitOthers() {
        mSpinnerLayout = (ConstraintLayout) findViewById(R.id.spinner_layout_in_connection_guide);
        mSpinner = (Spinner) findViewById(R.id.printer_selection);

        // Entries and their order come from R.array.printer_models, so selectedPos indexes that
        // array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ActivityPrinterConnectionGuide.this, R.array.printer_models, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        mSpinner.setAdapter(adapter);

        // 设置下拉框的默认显示位置与上边距
        mSpinner.setDropDownVerticalOffset(90);
        // The initial choice comes from the "mPos" extra and defaults to the first entry; this key
        // differs from the "pos" extra this screen sends.
        mSpinner.setSelection(getIntent().getIntExtra("mPos", 0));
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The spinner also reports its initial selection through this callback, so
                // printerSeries is set once the spinner is laid out.
                printerSeries = mSpinner.getSelectedItem().toString();
                // The cast holds because R.layout.spinner_item supplies each item's TextView.
                TextView textView = (TextView) arg1;
                // The placeholder entry equal to R.string.printer_series disables both guide
                // buttons and gives them the white, inactive style. Any real model enables them
                // with the dark style.
                if (printerSeries.equals(getString(R.string.printer_series))) {
                    mApButton.setEnabled(false);
                    mStationButton.setEnabled(false);
                    textView.setTextColor(getResources().getColor(R.color.linkBlueColor));
                    mApButton.setTextColor(getResources().getColor(R.color.black));
                    mApButton.setBackgroundResource(R.drawable.common_white_radius6dp_stroke_background);
                    mSpinnerLayout.setBackgroundResource(R.drawable.activity_printer_connection_guide_model_background);
                    mStationButton.setTextColor(getResources().getColor(R.color.black));
                    mStationButton.setBackgroundResource(R.drawable.common_white_radius6dp_stroke_background);
                } else {
                    mApButton.setEnabled(true);
                    mStationButton.setEnabled(true);
                    textView.setTextColor(getResources().getColor(R.color.paramButtonNormalTextColor));
                    mApButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mApButton.setBackgroundResource(R.drawable.common_dark_radius6dp_background);
                    mSpinnerLayout.setBackgroundResource(R.drawable.activity_printer_connection_guide_model_background_select);
                    mStationButton.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mStationButton.setBackgroundResource(R.drawable.common_dark_radius6dp_background);
                }
                // arg2 is the selected item's position.
                selectedPos = arg2;
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Without an adapter, only isDeviceSupportNFC is cleared. Otherwise tags are re-delivered to
     * this activity through a SINGLE_TOP PendingIntent, NDEF of any MIME type is filtered, and
     * each techLists entry names one technology, so a tag with any of NfcA, NfcF, NfcB or NfcV
     * matches.
     */
    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(ActivityPrinterConnectionGuide.this);
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }
        CommonVariables.isDeviceSupportNFC = true;
        pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            Log.e(TAG, "nfcInit addDataType failed", e);
        }
        filters = new IntentFilter[]{
                filter,
        };
        techLists = new String[][] {new String[] { NfcA.class.getName() },
                new String[] { NfcF.class.getName() },
                new String[] { NfcB.class.getName() },
                new String[] { NfcV.class.getName() }};
    }

}
