/*
 * Shows a two-step guide for connecting to a printer, with instructions and images picked from the
 * printer series label that the launching intent supplies. The label is mapped to a model number,
 * and that number selects one of three instruction sets; each image is also picked by locale. Back
 * navigation starts ActivityPrinterConnectionGuide again with the list position. The re-search
 * button works only while the checkbox is checked; it sets CommonVariables.gIsRefresh and
 * finishes. When CommonVariables.isStartNFC is set, onCreate prepares NFC foreground dispatch,
 * which onResume turns on and onPause turns off. A Fresco-based animated-image loader with
 * play-button handling is also included.
 */
package com.pt.mobileapp.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;

public class ActivityPrinterConnectionGuideAP extends AppCompatActivity {
    public static String TAG = "ActivityPrinterConnectionGuideAP";
    private ImageButton mBackButton;
    /**
     * One listener serves both the back button and the re-search button, telling them apart by
     * view identity. It must exist before _onCreateInitActionBar and _onCreateInitStepComponents
     * run, because both pass this field to setOnClickListener; a null there would leave the
     * buttons without click handling.
     */
    private View.OnClickListener mOnClickLisnter;

    private TextView mPrinterSeriesTv, mStep1Tv, mStep2Tv;
    private Button mStep1, mStep2, mStep3;
    private ImageView mStep1Iv, mStep2Iv;
    /**
     * Series label taken from the "printerSeries" extra; it is shown in mPrinterSeriesTv and then
     * read back to choose the model number.
     */
    private String mText;
    private View mStepLine1, mStepLine2;
    private ImageButton mGifPlayButton;
    private ScrollView mScrollView;
    private TextView mStepTipTextView;
    /**
     * Read from the "pos" extra with default 0, but sent back under the key "mPos" whenever this
     * screen starts ActivityPrinterConnectionGuide.
     */
    private int mPos;
    private CheckBox mCheckBox;
    private Button mReSearch;
    private int printer_models;


    /**
     * View that loadGifFile gives its controller to and whose overlay the animation callbacks
     * switch on and off.
     */
    SimpleDraweeView mSimpleDraweeView;

    /** for nfc **/
    private NfcAdapter nfcAdapter;
    /**
     * The four NFC fields are filled only by nfcInit and passed unchanged to
     * enableForegroundDispatch in onResume.
     */
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_connection_guide_ap);

        //lisnter init
        _onCreateInitOnClickLisnter();

        //action bar init
        _onCreateInitActionBar();

        //step setting
        _onCreateInitStepComponents();

        // nfcInit also sets the shared isDeviceSupportNFC flag that onResume and onPause check
        // along with isStartNFC.
        if (CommonVariables.isStartNFC) {
            nfcInit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch may only be active while the activity is resumed, so this call pairs
        // with the enable call in onResume.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** set active activity **/
        CommonVariables.activity = this;
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Tag intents matching the filters or tech lists are routed to pendingIntent, which
            // targets this class with SINGLE_TOP, so they reach onNewIntent instead of creating a
            // new instance.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    @Override
    public void onBackPressed() {
        // Follows the same path as the action-bar back button: it opens the guide list with mPos
        // and finishes this screen.
        super.onBackPressed();
        Log.v(TAG, "onBackPressed onClick()");
        Intent intent = new Intent(ActivityPrinterConnectionGuideAP.this, ActivityPrinterConnectionGuide.class);
        intent.putExtra("mPos", mPos);
        startActivity(intent);
        finish();
    }

    private void _onCreateInitActionBar() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_button_in_printer_connection_guide_ap);
        mBackButton.setOnClickListener(mOnClickLisnter);
    }

    private void _onCreateInitOnClickLisnter() {
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackButton == v) {
                    Log.v(TAG, "mBackButton onClick()");
                    Intent intent = new Intent(ActivityPrinterConnectionGuideAP.this, ActivityPrinterConnectionGuide.class);
                    intent.putExtra("mPos", mPos);
                    startActivity(intent);
                    finish();
                } else if (mReSearch == v) {
                    Log.v(TAG, "mReSearch onClick()");
                    // Sets the shared refresh flag and finishes without starting another activity,
                    // unlike the back path, which starts ActivityPrinterConnectionGuide
                    // explicitly.
                    CommonVariables.gIsRefresh = true;
                    finish();
                }
            }
        };
    }

    private void _onCreateInitStepComponents() {
        mScrollView = (ScrollView) findViewById(R.id.step_layout);
        mPrinterSeriesTv = (TextView) findViewById(R.id.textView8);
        mStep1Tv = (TextView) findViewById(R.id.first_step_first);
        mStep1Iv = (ImageView) findViewById(R.id.first_step_img);
        mStep2Tv = (TextView) findViewById(R.id.sec_step_first);
        mStep2Iv = (ImageView) findViewById(R.id.sec_step_img);
        mCheckBox = (CheckBox) findViewById(R.id.ConnectedCheckbox);
        mReSearch = (Button) findViewById(R.id.button2);
        // Resets the scroll position to the top each time the screen is built.
        mScrollView.smoothScrollTo(0, 0);
        // The layout-params objects are changed in place only in the model 9 branch. Because
        // onCreate runs before the first layout pass, the new sizes apply without calling
        // setLayoutParams.
        ViewGroup.LayoutParams layoutParams = mStep1Iv.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = mStep2Iv.getLayoutParams();
        Intent intent = getIntent();
        mText = intent.getStringExtra("printerSeries");
        mPos = intent.getIntExtra("pos", 0);

        mPrinterSeriesTv.setText(mText);
        mReSearch.setOnClickListener(mOnClickLisnter);
        // Starts disabled and is enabled only by the checkbox listener below, so re-search
        // requires the user to confirm first.
        mReSearch.setEnabled(false);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The checked state sets the text colour, the background and the enabled state
                // together, so the button's look always matches whether it can be clicked.
                if (isChecked) {
                    mReSearch.setTextColor(getResources().getColor(R.color.commonWhiteColor));
                    mReSearch.setBackgroundResource(R.drawable.common_dark_radius6dp_background);
                    mReSearch.setEnabled(true);
                } else if (!isChecked) {
                    mReSearch.setTextColor(getResources().getColor(R.color.black));
                    mReSearch.setBackgroundResource(R.drawable.common_white_radius6dp_stroke_background);
                    mReSearch.setEnabled(false);
                }
            }
        });

        // Reads the label back from the view. If the extra was missing, setText(null) leaves empty
        // text, so the string is "" and no case matches.
        String printerSeriesHint = mPrinterSeriesTv.getText().toString();
        // -1 is a sentinel that the second switch has no case for. With it, the step texts and
        // images keep whatever the layout defines.
        int model_type=-1;
        // Matching is exact and case-sensitive on the full label. For example, "P3010 Series"
        // gives 7, which falls into the 0–8 group below.
        switch (printerSeriesHint){
            case "M6860 Series":
                model_type=1;
                break;
            case "M7200 Series":
                model_type=0;
                break;
            case "M6800 Series":
                model_type=2;
                break;
            case "M7100 Series":
                model_type=3;
                break;
            case "M6760 Series":
                model_type=4;
                break;
            case "M6700 Series":
                model_type=5;
                break;
            case "P3300 Series":
                model_type=6;
                break;
            case "P3010 Series":
                model_type=7;
                break;
            case "P3060 Series":
                model_type=8;
                break;
            case "M7300 Series":
                model_type=9;
                break;
            case "M6600 Series":
                model_type=10;
                break;
            case "MS6600 Series":
                model_type=11;
                break;
            case "M6602 Series":
                model_type=12;
                break;
            case "M6550 Series":
                model_type=13;
                break;
            case "MS6550 Series":
                model_type=14;
                break;
            case "M6500 Series":
                model_type=15;
                break;
            case "M6200 Series":
                model_type=16;
                break;
            case "MS6000 Series":
                model_type=17;
                break;
            case "P2500 Series":
                model_type=18;
                break;
            case "P2200 Series":
                model_type=19;
                break;
        }


        // The twenty model numbers form three instruction sets: 9 alone, 0 through 8, and 10
        // through 19. Any other value skips all of them.
        switch (model_type){
            case 9:{
                //for m7300
                CommonFunction.addOneImgToTextView(mStep1Tv, R.mipmap.set,
                        getString(R.string.printer_connect_M7300_step1_first),
                        getString(R.string.printer_connect_M7300_step1_sec), this);
                // Only language "zh" with country "cn" gets the first image variant. Every other
                // locale, including other "zh" regions, gets the "img2" variant.
                if(CommonFunction.getLocaleLanguage().equals("zh")){
                    if(CommonFunction.getLocaleLanguageCountry().equals("cn")){
                        mStep1Iv.setImageResource(R.drawable.m7300_step_1_img);
                    }else{
                        mStep1Iv.setImageResource(R.drawable.m7300_step_1_img2);
                    }
                }else{
                    mStep1Iv.setImageResource(R.drawable.m7300_step_1_img2);
                }
                mStep1Iv.setScaleType(ImageView.ScaleType.FIT_START);
                // These are raw pixels, not dp, so the image's physical size changes with screen
                // density.
                layoutParams.width = 480;
                layoutParams.height = 320;

                // Step 2 for this model is plain text with no inline icon, unlike the other two
                // groups.
                mStep2Tv.setText(getText(R.string.printer_connect_M7300_step2_first));

                if(CommonFunction.getLocaleLanguage().equals("zh")){
                    if(CommonFunction.getLocaleLanguageCountry().equals("cn")){
                        mStep2Iv.setImageResource(R.drawable.m7300_step_2_img);
                    }else{
                        mStep2Iv.setImageResource(R.drawable.m7300_step_2_img2);
                    }
                }else{
                    mStep2Iv.setImageResource(R.drawable.m7300_step_2_img2);
                }


                layoutParams2.width = 480;
                layoutParams2.height = 320;
                mStep2Iv.setScaleType(ImageView.ScaleType.FIT_START);
            }
            break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:{
                //for m7200 , m68x0 , m7100 , m67x0 , p3xx0
                CommonFunction.addOneImgToTextView(mStep1Tv, R.mipmap.menu,
                        getString(R.string.printer_connect_M7200_step1_first),
                        getString(R.string.printer_connect_M7200_step1_sec), this);
                if(CommonFunction.getLocaleLanguage().equals("zh")){
                    if(CommonFunction.getLocaleLanguageCountry().equals("cn")){
                        mStep1Iv.setImageResource(R.mipmap.m7200_step_1_img);
                    }else{
                        // Outside the "zh"/"cn" locale, step 1 here reuses the same m2013 image as
                        // the 10–19 group, while step 2 keeps its own m7200 image.
                        mStep1Iv.setImageResource(R.mipmap.m2013_step_1_img2);
                    }
                }else{
                    mStep1Iv.setImageResource(R.mipmap.m2013_step_1_img2);
                }
                mStep1Iv.setScaleType(ImageView.ScaleType.FIT_START);

                // The step 2 text combines three string resources with two icons, passed in the
                // order go_up then go_down.
                CommonFunction.addTwoImgToTextView(mStep2Tv, R.mipmap.go_up, R.mipmap.go_down,
                        getString(R.string.printer_connect_M7200_step2_first),
                        getString(R.string.printer_connect_M7200_step2_sec),
                        getString(R.string.printer_connect_M7200_step2_third), this);
                if(CommonFunction.getLocaleLanguage().equals("zh")){
                    if(CommonFunction.getLocaleLanguageCountry().equals("cn")){
                        mStep2Iv.setImageResource(R.mipmap.m7200_step_2_img);
                    }else{
                        mStep2Iv.setImageResource(R.mipmap.m7200_step_2_img2);
                    }
                }else{
                    mStep2Iv.setImageResource(R.mipmap.m7200_step_2_img2);
                }
                mStep2Iv.setScaleType(ImageView.ScaleType.FIT_START);
            }
            break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:{
                //for m2013
                CommonFunction.addOneImgToTextView(mStep1Tv, R.mipmap.menu,
                        getString(R.string.printer_connect_2013_step1_first),
                        getString(R.string.printer_connect_2013_step1_sec), this);

                // Same locale rule as the other branches: "zh" with "cn" gets the first image
                // variant, and all other locales get "img2".
                if(CommonFunction.getLocaleLanguage().equals("zh")){
                    if(CommonFunction.getLocaleLanguageCountry().equals("cn")){
                        mStep1Iv.setImageResource(R.mipmap.m2013_step_1_img);
                    }else{
                        mStep1Iv.setImageResource(R.mipmap.m2013_step_1_img2);
                    }
                }else{
                    mStep1Iv.setImageResource(R.mipmap.m2013_step_1_img2);
                }
                mStep1Iv.setScaleType(ImageView.ScaleType.FIT_START);

                CommonFunction.addTwoImgToTextView(mStep2Tv, R.mipmap.go_up, R.mipmap.go_down,
                        getString(R.string.printer_connect_2013_step2_first),
                        getString(R.string.printer_connect_2013_step2_sec),
                        getString(R.string.printer_connect_2013_step2_third), this);
                if(CommonFunction.getLocaleLanguage().equals("zh")){
                    if(CommonFunction.getLocaleLanguageCountry().equals("cn")){
                        mStep2Iv.setImageResource(R.mipmap.m2013_step_2_img);
                    }else{
                        mStep2Iv.setImageResource(R.mipmap.m2013_step_2_img2);
                    }
                }else{
                    mStep2Iv.setImageResource(R.mipmap.m2013_step_2_img2);
                }
                mStep2Iv.setScaleType(ImageView.ScaleType.FIT_START);
            }
            break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to the superclass. Tags delivered through foreground dispatch arrive
        // here, but nothing reads them, and getIntent() still returns the launching intent.
        super.onNewIntent(intent);
    }

    /**
     * Loads resource res into mSimpleDraweeView through a Fresco controller. When the final image
     * is an AnimatedDrawable2, its listener shows the play button and a mask overlay. Starting the
     * animation hides both; stopping shows them again and leaves the last frame on screen.
     */
    private void loadGifFile(int res) {
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // anim is null when the resource decodes to a still image. In that case nothing
                // past the log changes.
                if (anim != null) {
                    Log.v(TAG, "gif loaded.");
                }

                if (anim instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) anim;
                    Log.v(TAG, "Frame count:" + animatedDrawable2.getFrameCount());
                    Log.v(TAG, "Duration:" + animatedDrawable2.getLoopDurationMs());
                    Log.v(TAG, "LoopCount:" + animatedDrawable2.getLoopCount());
                    mGifPlayButton.setVisibility(View.VISIBLE);
                    mSimpleDraweeView.getHierarchy().setOverlayImage(getResources().getDrawable(R.color.gifMaskColor));

                    animatedDrawable2.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(AnimatedDrawable2 animatedDrawable2) {
                            Log.v(TAG, "onAnimationStart");
                            mGifPlayButton.setVisibility(View.INVISIBLE);
                            mSimpleDraweeView.getHierarchy().setOverlayImage(null);

                        }

                        @Override
                        public void onAnimationStop(AnimatedDrawable2 animatedDrawable2) {
                            Log.v(TAG, "onAnimationStop, isRunning=" + animatedDrawable2.isRunning());
                            // postDelayed with a 0 delay queues the work as a later message on
                            // this thread's looper, so it runs after the stop callback has
                            // returned.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // show the play button again and rest on the last frame
                                    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) mSimpleDraweeView.getController().getAnimatable();
                                    mGifPlayButton.setVisibility(View.VISIBLE);
                                    mSimpleDraweeView.getHierarchy().setOverlayImage(getResources().getDrawable(R.color.gifMaskColor));

                                    // The last frame index is the count minus one; for example, a
                                    // 24-frame animation rests on frame 23.
                                    animatedDrawable2.jumpToFrame(animatedDrawable2.getFrameCount() - 1);
                                }
                            }, 0);
                        }

                        @Override
                        public void onAnimationReset(AnimatedDrawable2 animatedDrawable2) {
                            Log.v(TAG, "onAnimationReset");
                        }

                        @Override
                        public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable2) {

                        }

                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 animatedDrawable2, int i) {
                            Log.v(TAG, "onAnimationFrame " + i + ", isRunning=" + animatedDrawable2.isRunning());
                        }
                    });
                }
            }

        };

        // Fresco loads by URI, so the resource ID is first turned into an android.resource URI.
        Uri uri = getUriFromDrawableRes(this, res);
        Log.v(TAG, uri.toString());
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(controllerListener)
                .build();
        mSimpleDraweeView.setController(controller);
    }

    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = android.content.ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(id)
                + '/' + resources.getResourceTypeName(id)
                + '/' + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }

    /** nfc function **/
    private void nfcInit() {
        // A null adapter means the device has no NFC hardware. The shared flag records this, and
        // the early return leaves the dispatch fields null, which the flag checks in onResume and
        // onPause then skip.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(nfcAdapter == null){
            CommonVariables.isDeviceSupportNFC = false;
            return;
        } else {
            CommonVariables.isDeviceSupportNFC = true;
        }
        // SINGLE_TOP makes the dispatched intent reuse the running instance when it is on top. The
        // request code and the flags are both 0.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        filters = new IntentFilter[] { filter, };
        // Each inner array is a separate tech list, and a tag matches if it supports every tech in
        // any one list. Single-entry lists therefore accept a tag with any of NfcA, NfcF, NfcB or
        // NfcV.
        techLists = new String[][] { new String[] { NfcA.class.getName() },
                new String[] { NfcF.class.getName() },
                new String[] { NfcB.class.getName() },
                new String[] { NfcV.class.getName() }
        };
    }
}
