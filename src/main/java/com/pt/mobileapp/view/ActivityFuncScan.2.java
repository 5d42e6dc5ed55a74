package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.MyProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import java.util.ArrayList;
import java.util.List;

/** 扫描功能界面
 */

public class ActivityFuncScan extends AppCompatActivity implements IMainActivity {

    private Dialog dialog;

    private ImageView mActionbarBackBtn;

    private ConstraintLayout mParamLayout;
    private Button mParamScanAreaButton;
    private Button mParamScanModeButton;
    private Button mParamScanResolutionButton;
    private Button mParamScanSourceButton;

    private ImageView mPrinterStatusImageView;

    private Button mStartScanButton;

    private String isScanStartOrEnd;

    private MyProgressDialog mScanProgressDialog;
    private int scanProgressCurrentValue;

    private ImageButton mShareButton;

    private List<String> scanImageFileListPath=null;
    private boolean scanImageButton_Vaild;
    private TextView mPageIndicatorTextView;

    ConfigFileReadWrite.ScanConfigFileReadWrite mScanConfig;

    public int pCurrentScanPreviewPage;

    private Gallery mScanPreViewImageGallery;

    public UpdateUIHandler updateUIHandler;

    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen in shared globals. gAPPCurrentActivity keeps a reference to this
        // instance until another screen overwrites it, because nothing here clears it.
        CommonVariables.gAPPCurrentRunningUI = "ActivityFuncScan";
        CommonVariables.isFirstTimeEnterCurrentUI = true;
        setContentView(R.layout.activity_func_scan);
        CommonVariables.gAPPCurrentActivity=ActivityFuncScan.this;
        CommonVariables.gAPPCurrentActivityName=CommonFunction.getCurrentActivityName(this);
        Fresco.initialize(this);

        // The folder name is cleared so a scan on this screen does not reuse the folder from an
        // earlier visit.
        ScanVariables.currentScanImageFolderName = null;
        // Each instance starts with a new empty list. It must not be null, because the selection
        // listener and the completion case both call size() on it.
        scanImageFileListPath=new ArrayList<String>();

        //相册预览
        mScanPreViewImageGallery = (Gallery) findViewById(R.id.scan_iv);
        // The listener is registered before mPageIndicatorTextView is looked up. That works
        // because selection callbacks only arrive after onCreate has returned.
        mScanPreViewImageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions start at 0 and the indicator starts at 1, so position 2 with 5
                // files shows "3/5".
                pCurrentScanPreviewPage = position + 1;
                mPageIndicatorTextView.setText(pCurrentScanPreviewPage + "/" + scanImageFileListPath.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mPageIndicatorTextView=(TextView) findViewById(R.id.page_indicator_tv);
        mPageIndicatorTextView.setVisibility(View.GONE);

        _onCreateInitOnClickLisnter();

        _onCreateInitActionBar();

        _onCreateInitPrinterStatus();

        _onCreateInitOthers();

        scanPopupWindowInit();

        //搜索和连接打印机
        mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext(), this);
        // The branch below uses mPrinterStatusImageView, so the init calls above must already have
        // assigned it. Status 2 goes with the connected icon and 0 with the not-connected one.
        // When not connected, the name is only shown if one is known.
        if(CommonVariables.gAPPCurrentUsePrinterConnectStatus){
            setPrinterName();
            setPrinterStatus(2);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        }else{
            if(CommonVariables.gAPPCurrentUsePrinterName!=null){
                setPrinterName();
            }
            setPrinterStatus(0);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }

        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // This needs updateUIHandler to be non-null at this point. onCreate does not assign it
        // itself, so one of the init calls above has to set it.
        updateUIHandler.sendEmptyMessage(0);

        // This comes after the connect-status branch, so an ongoing device search overrides
        // whatever status was set there with 1.
        if(CommonVariables.gSearchingPrintDevicesCount>0){
            setPrinterStatus(1);
        }

        // A new status thread is started every time this screen is created.
        updateAPPCurrentUsePrinterConnectStatus mUpdateAPPCurrentUsePrinterConnectStatusThread=new updateAPPCurrentUsePrinterConnectStatus();
        mUpdateAPPCurrentUsePrinterConnectStatusThread.start();

        // The handler is kept in a shared static field, so each new instance of this screen
        // replaces the previous one and only the latest instance receives scan messages. It is
        // created without a Looper argument, so it binds to the looper of the thread running
        // onCreate, which is the main thread. That is why the cases below can update views
        // directly.
        ScanVariables.scanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 12 ends a scan and 13 only closes the progress dialog. Codes 14 to 21 close
                // the progress dialog and show a notice. Codes 0 to 3 refresh one parameter button
                // after a change and save the config.
                switch (msg.what) {
                    // 关闭进度框
                    case 13:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        // Resetting the counter lets the next scan's progress start from zero.
                        scanProgressCurrentValue=0;
                        break;
                    case 18:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_NoPaper = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_NoPaper.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_NoPaper.setMessage(getString(R.string.scanImage_ADFNoPaper_Msg).toString());

                        // Although setCancelable(false) is set, the key listener below cancels on
                        // the back key, and touching outside cancels too. Both paths reach
                        // onCancel, which re-enables the scan button. Closing through dismiss()
                        // alone would leave scanImageButton_Vaild unchanged, because the dismiss
                        // listener does nothing.
                        msgDialog_ADF_NoPaper.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_NoPaper.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_NoPaper.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_NoPaper.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_NoPaper.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_NoPaper.show();
                        break;
                    case 19:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_CoverOpen = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_CoverOpen.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_CoverOpen.setMessage(getString(R.string.scanImage_ADFTopCapOpen_Msg).toString());

                        msgDialog_ADF_CoverOpen.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_CoverOpen.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_CoverOpen.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_CoverOpen.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_CoverOpen.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_CoverOpen.show();
                        break;
                    case 20:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_PaperJam = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_PaperJam.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_PaperJam.setMessage(getString(R.string.scanImage_ADFPaperJam_Msg).toString());

                        msgDialog_ADF_PaperJam.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_PaperJam.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_PaperJam.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_PaperJam.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_PaperJam.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_PaperJam.show();
                        break;
                    case 14:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog.setMessage(getString(R.string.scanImage_Cancel_Success_Msg).toString());

                        msgDialog.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog.show();
                        break;
                    // 扫描完成
                    case 12:

                        // Only source 1 closes the progress dialog here. For sources 2 and 4 the
                        // counter is reset but the dialog is left as it is.
                        if (ScanVariables.scanParamValue.scanSourceValue == 1) {
                            if (mScanProgressDialog.isShowing())
                                mScanProgressDialog.cancel();
                            scanProgressCurrentValue = 0;
                        } else if (ScanVariables.scanParamValue.scanSourceValue == 2 || ScanVariables.scanParamValue.scanSourceValue == 4) {
                            scanProgressCurrentValue = 0;
                        }

                        // Marks the scan as ended for other handlers on this screen that read
                        // isScanStartOrEnd.
                        isScanStartOrEnd="end";

                        // On success the scan button is re-enabled here directly, since no notice
                        // dialog is shown whose cancel would do it.
                        scanImageButton_Vaild = true;
                        // Completion switches the screen to preview mode. The parameter controls
                        // are hidden, the start button turns into a finish button and the page
                        // indicator appears. The share button is made INVISIBLE, so it keeps its
                        // space in the layout.
                        CustomScanGalleryAdapter adapter = new CustomScanGalleryAdapter(ActivityFuncScan.this, scanImageFileListPath);
                        mScanPreViewImageGallery.setAdapter(adapter);
                        mScanPreViewImageGallery.setBackgroundDrawable(null);
                        mParamLayout.setVisibility(View.GONE);
                        mParamScanSourceButton.setVisibility(View.GONE);
                        mParamScanModeButton.setVisibility(View.GONE);
                        mParamScanAreaButton.setVisibility(View.GONE);
                        mParamScanResolutionButton.setVisibility(View.GONE);

                        mStartScanButton.setText(getString(R.string.activity_func_scan_finish));

                        mShareButton.setVisibility(View.INVISIBLE);
                        mPageIndicatorTextView.setVisibility(View.VISIBLE);

                        // This uses whatever page number the field holds at that moment.
                        // onItemSelected rewrites the text once the gallery reports a selection on
                        // the new adapter.
                        mPageIndicatorTextView.setText(pCurrentScanPreviewPage + "/" + scanImageFileListPath.size());
                        break;
                    case 16:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue = 0;

                        AlertDialog msgDialog_ConnectionScannerSuccess = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ConnectionScannerSuccess.setTitle(getString(R.string.tips_msg).toString());
                        // The message shown here is the scanner connection-failure text.
                        msgDialog_ConnectionScannerSuccess.setMessage(getString(R.string.scanner_ConnetionFail_Msg).toString());

                        msgDialog_ConnectionScannerSuccess.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ConnectionScannerSuccess.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ConnectionScannerSuccess.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ConnectionScannerSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ConnectionScannerSuccess.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        msgDialog_ConnectionScannerSuccess.show();
                        break;
                    case 15:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue = 0;

                        AlertDialog msgDialog_ScannerOccupiedSuccess = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ScannerOccupiedSuccess.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ScannerOccupiedSuccess.setMessage(getString(R.string.scanner_ToBeOccupied_Msg).toString());

                        msgDialog_ScannerOccupiedSuccess.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ScannerOccupiedSuccess.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ScannerOccupiedSuccess.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ScannerOccupiedSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ScannerOccupiedSuccess.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        msgDialog_ScannerOccupiedSuccess.show();
                        break;
                    case 17:
                        if (mScanProgressDialog.isShowing())
                            mScanProgressDialog.cancel();

                        scanProgressCurrentValue = 0;

                        AlertDialog msgDialog_ScannerCancelSuccess = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ScannerCancelSuccess.setTitle(getString(R.string.tips_msg).toString());
                        // This shows the same cancel-success text as code 14.
                        msgDialog_ScannerCancelSuccess.setMessage(getString(R.string.scanImage_Cancel_Success_Msg).toString());

                        msgDialog_ScannerCancelSuccess.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ScannerCancelSuccess.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ScannerCancelSuccess.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ScannerCancelSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ScannerCancelSuccess.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        msgDialog_ScannerCancelSuccess.show();
                        break;
                    case 21:
                        // Unlike the other cases, this one cancels the progress dialog without
                        // checking isShowing first.
                        mScanProgressDialog.cancel();

                        scanProgressCurrentValue=0;

                        AlertDialog msgDialog_ADF_NotSupport = new AlertDialog.Builder(ActivityFuncScan.this).create();
                        msgDialog_ADF_NotSupport.setTitle(getString(R.string.tips_msg).toString());
                        msgDialog_ADF_NotSupport.setMessage(getString(R.string.scanImage_NotADFModel_Msg).toString());

                        msgDialog_ADF_NotSupport.setCancelable(false);//不能使用“返回按钮”来关闭界面.
                        msgDialog_ADF_NotSupport.setCanceledOnTouchOutside(true); // 点击外部可关闭AlertDialog
                        msgDialog_ADF_NotSupport.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                scanImageButton_Vaild = true;
                            }
                        });
                        msgDialog_ADF_NotSupport.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        msgDialog_ADF_NotSupport.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.cancel();
                                    return true;
                                }
                                return false;
                            }
                        });

                        msgDialog_ADF_NotSupport.show();
                        break;
                    // 切换扫描源
                    case 0:

                        // Changing the source clears settings the new source does not accept. On
                        // source 1, paper values 8, 9 and 10 fall back to 0 with the A4 label. On
                        // source 2, 1200 dpi drops to 300 and paper 5 falls back to 0. On source
                        // 4, both 600 and 1200 drop to 300, so a stored 600 becomes 300 and the
                        // button reads 300dpi.
                        if (ScanVariables.scanParamValue.scanSourceValue == 1) {
                            mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
                            if (ScanVariables.scanParamValue.scanPaperValue == 8) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=0;
                            }
                            else if (ScanVariables.scanParamValue.scanPaperValue == 9) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=0;
                            }
                            else if (ScanVariables.scanParamValue.scanPaperValue == 10) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=0;
                            }
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == 2) {
                            mParamScanSourceButton.setText(getString(R.string.scanSource_Adf));
                            if (ScanVariables.scanParamValue.scanResolutionValue == 1200) {
                                mParamScanResolutionButton.setText(getString(R.string.scanResolution_300dpi));
                                ScanVariables.scanParamValue.scanResolutionValue=300;
                            }

                            if(ScanVariables.scanParamValue.scanPaperValue==5){
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=0;
                            }
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == 4) {
                            mParamScanSourceButton.setText(getString(R.string.scanSource_Adf_Double));
                            if (ScanVariables.scanParamValue.scanResolutionValue == 600 || ScanVariables.scanParamValue.scanResolutionValue == 1200) {
                                mParamScanResolutionButton.setText(getString(R.string.scanResolution_300dpi));
                                ScanVariables.scanParamValue.scanResolutionValue=300;
                            }

                            if(ScanVariables.scanParamValue.scanPaperValue==5){
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                                ScanVariables.scanParamValue.scanPaperValue=0;
                            }
                        }
                        // The config is written after the adjustments above, so the saved file
                        // matches what the buttons now show rather than the values just replaced.
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this, false);
                        break;
                    // 切换扫描模式
                    case 1:

                        // Only mode values 0 and 1 have labels. Any other value leaves the button
                        // text unchanged.
                        if (ScanVariables.scanParamValue.scanModeValue == 0) {
                            mParamScanModeButton.setText(getString(R.string.scanMode_Gray));
                        }
                        else if (ScanVariables.scanParamValue.scanModeValue == 1) {
                            mParamScanModeButton.setText(getString(R.string.scanMode_Color));
                        }
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this,false);
                        break;
                    // 切换纸张尺寸
                    case 2:

                        // Paper values 0, 1, 3 and 10 are labelled the same for every source. The
                        // source-specific checks that follow only cover the remaining values.
                        if (ScanVariables.scanParamValue.scanPaperValue == 0) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
                        }
                        else if (ScanVariables.scanParamValue.scanPaperValue == 1) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A5));
                        }
                        else if (ScanVariables.scanParamValue.scanPaperValue == 10) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A6));
                        }
                        else if (ScanVariables.scanParamValue.scanPaperValue == 3) {
                            mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_B5));
                        }

                        // Paper 5 only gets a label under source 1, and 8 and 9 only under sources
                        // 2 and 4. A paper value with no branch for the current source leaves the
                        // previous button text in place.
                        if (ScanVariables.scanParamValue.scanSourceValue == 1) {
                            if (ScanVariables.scanParamValue.scanPaperValue == 5)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_FullFlabted));
                            else if (ScanVariables.scanParamValue.scanPaperValue == 6)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Letter));
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == 2) {
                            if (ScanVariables.scanParamValue.scanPaperValue == 6)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Letter));
                            else if (ScanVariables.scanParamValue.scanPaperValue == 8)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Legal));
                            else if (ScanVariables.scanParamValue.scanPaperValue == 9)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Folio));
                        }
                        else if (ScanVariables.scanParamValue.scanSourceValue == 4) {
                            if (ScanVariables.scanParamValue.scanPaperValue == 6)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Letter));
                            else if (ScanVariables.scanParamValue.scanPaperValue == 8)
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Legal));
                            else if (ScanVariables.scanParamValue.scanPaperValue == 9) {
                                mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_Folio));
                            }
                        }
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this,false);
                        break;
                    // 切换分辨率
                    case 3:

                        // 1200 has no label in this case, so it leaves the previous text in place.
                        // Case 0 is where 1200 is lowered to 300 for sources 2 and 4.
                        if (ScanVariables.scanParamValue.scanResolutionValue == 75) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_75dpi));
                        }
                        else if (ScanVariables.scanParamValue.scanResolutionValue == 150) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_150dpi));
                        }
                        else if (ScanVariables.scanParamValue.scanResolutionValue == 300) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_300dpi));
                        }
                        else if (ScanVariables.scanParamValue.scanResolutionValue == 600) {
                            mParamScanResolutionButton.setText(getString(R.string.scanResolution_600dpi));
                        }
                        mScanConfig.writeScanConfigFile(ActivityFuncScan.this,false);
                        break;
                }
            }
        };

        /*进行NFC使能开启*/
        if(CommonVariables.isStartNFC) {
            nfcInit();
        }
    }
}
