package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonEnum;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.PrinterSeries;

/**
 * Fax screen that shows the current printer and its connection state, builds the resolution and
 * paper popup menus, and tracks taps and horizontal swipes on the preview.
 */
public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {

    /**
     * Set to true when a search is started from the dialog; nothing in this class sets it back to
     * false.
     */
    private boolean mSearchingPrintDevicesBooleaan = false;

    private ConstraintLayout mPrinterStatusLayout;

    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout2;
    private LinearLayout mConnectingPirnterLayout;
    private TextView mPrinterViewTextView;

    private Button mFaxResolutionBtn;


    private FaxPopupWindow mFaxPaperPopupWindow;
    private FaxPopupWindow mFaxResolutionPopupWindow;

    public void setPrinterName() {
        // Nothing changes when no printer name is set. Once a name is set,
        // gAPPCurrentPrinterUseWiFiSSID must not be null, because its length is read first.
        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
            if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() <= 16) {
                // Connect modes 0 and 2 always show the printer name. Every other mode shows the
                // Wi-Fi SSID, whatever its length.
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            } else {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" +
                            CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    if (CommonVariables.gAPPCurrentPrinterUseWiFiSSID.toLowerCase().startsWith("DIRECT-".toString().toLowerCase())) {
                        // The outer branch guarantees the SSID is longer than 16 characters, so
                        // dropping the first 10 cannot throw. "DIRECT-" is 7 of those 10, so
                        // "DIRECT-ab-Office" displays as "Office".
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(10) + "\n" +
                                CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    } else {
                        mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" +
                                CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                    }
                }
            }
        }
    }

    /**
     * All four status layouts are hidden first, so each case only has to show its own. Any value
     * other than 0, 2 or 3, including the 1 passed when a search starts, leaves them all hidden
     * and the height unchanged.
     */
    public void setPrinterStatus(int printerConnStatus) {
        ViewGroup.LayoutParams layoutParams = null;
        layoutParams = mPrinterStatusLayout.getLayoutParams();
        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.GONE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

        //这里的url是本地资源(动画)
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.printer_status_searching_iv);
        // A new controller is built on every call. Auto-play starts the searching animation as
        // soon as it is attached.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                //设置uri
                .setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
                .build();
        draweeView.setController(mDraweeController);

        switch (printerConnStatus) {
            //disconnect
            case 0:
                // The disconnected and status-3 layouts need 144 dp of height; the connected
                // layout needs 54 dp. Each case resets the height because the previous call may
                // have left the other value.
                layoutParams.height = DensityUtils.dp2px(ActivityFuncFax.this, 144);
                mPrinterStatusLayout.setLayoutParams(layoutParams);
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                mPrinterStatusLayout.setVisibility(View.VISIBLE);
                break;
            //connected
            case 2:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
                mConnectingPirnterLayout.setVisibility(View.GONE);
                layoutParams.height = DensityUtils.dp2px(ActivityFuncFax.this, 54);
                mPrinterStatusLayout.setLayoutParams(layoutParams);

                break;
            case 3:
                mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
                mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
                layoutParams.height = DensityUtils.dp2px(ActivityFuncFax.this, 144);
                mPrinterStatusLayout.setLayoutParams(layoutParams);
                mConnectingPirnterLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Call this only after mFaxResolutionBtn is bound, since the series check below may set its
     * text. It also needs gAPPCurrentUsePrinterName to be current, because the menus depend on its
     * series.
     */
    private void faxPopupWindowInit() {
        // 实例化弹窗
        DisplayMetrics dm = new DisplayMetrics();

        //获得屏幕的参数：主要是分辨率，像素等。
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Both popups are 80% of the screen width; a 1080-pixel-wide display gives 864-pixel
        // popups. The cast to int truncates any fraction.
        double screenWidth = ((double) dm.widthPixels) * 0.8;

        int screenHeight = dm.heightPixels;

        int whichPrinterSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
        // Besides building the menus, this stores the looked-up series in
        // CommonVariables.printerSeries.
        CommonVariables.printerSeries = whichPrinterSeries;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);
        if (whichPrinterSeries == 1 || whichPrinterSeries == 2) {
            // Series 1 and 2 get a menu with only three resolution entries. A stored value of 3 is
            // reset to 0 and the button relabelled low, so the saved value and the button text
            // stay within that menu.
            if (FaxVariables.faxParamValue.faxResolutionValue == 3) {
                FaxVariables.faxParamValue.faxResolutionValue = 0;
                mFaxResolutionBtn.setText(getString(R.string.activity_func_fax_resolution_low));
            }

            mFaxResolutionPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_low).toString(), R.drawable.mm_title_btn_receiver_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_middle).toString(), R.drawable.mm_title_btn_set_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_high).toString(), R.drawable.mm_title_btn_share_normal));
        } else if (whichPrinterSeries == 3 || whichPrinterSeries == 4) {
            mFaxResolutionPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_low).toString(), R.drawable.mm_title_btn_receiver_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_middle).toString(), R.drawable.mm_title_btn_set_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_high).toString(), R.drawable.mm_title_btn_share_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_image).toString(), R.drawable.mm_title_btn_share_normal));
        } else {
            mFaxResolutionPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_low).toString(), R.drawable.mm_title_btn_receiver_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_middle).toString(), R.drawable.mm_title_btn_set_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_high).toString(), R.drawable.mm_title_btn_share_normal));
            mFaxResolutionPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_resolution_image).toString(), R.drawable.mm_title_btn_share_normal));
        }
        // The paper menu always has the same three sizes, whatever the printer series.
        mFaxPaperPopupWindow = new FaxPopupWindow(ActivityFuncFax.this, (int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        mFaxPaperPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_area_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
        mFaxPaperPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_area_Letter).toString(), R.drawable.mm_title_btn_set_normal));
        mFaxPaperPopupWindow.addAction(new ActionItem(ActivityFuncFax.this, getString(R.string.activity_func_fax_area_Legal).toString(), R.drawable.mm_title_btn_share_normal));
    }

    //定义左右滑动的坐标
    private float x1 = 0;
    private float x2 = 0;

    private long actionDownTime = 0;//手指按下时间
    private long actionUpTime = 0;//手指抬起时间
    private long actionFirstDownTime = 0;//手指第一次按下时间
    private long actionSecondDownTime = 0;//第二次按下时间
    /**
     * Counts first taps. It is incremented only while the pair counter is 0.
     */
    private long actionDownCount = 0;//第一次,第二次按下次数
    private long lastTouchTime = 0;//最后的一次按下时间

    /**
     * Pair counter; it reaching 2 marks a double tap.
     */
    private int actionDownUpCount = 0;//按下,抬起屏幕计数

    private float actionDownX = 0;//手指按下坐标
    private float actionUpX = 0;//手指抬起坐标

    /**
     * 主要是获取滑动的坐标
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent:" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_DOWN");
                //手指按下时间
                actionDownTime = System.currentTimeMillis();
                //最后的一次按下时间
                lastTouchTime = actionDownTime;
                //手指按下的坐标
                actionDownX = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime + ", actionDownX:" + actionDownX);

                // The start X for swipe direction, kept separate from actionDownX, which is used
                // for tap tracking.
                x1 = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_DOWN):" + ev.getX());
                break;
            case MotionEvent.ACTION_UP:
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_UP");
                actionUpTime = System.currentTimeMillis();
                lastTouchTime = actionUpTime;
                actionUpX = ev.getX();//手指抬起的坐标
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime +
                        ", 手指抬起时间(actionUpTime):" + actionUpTime + ", (时间差):" + (actionUpTime - actionDownTime));
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下坐标(actionDownX):" + actionDownX +
                        ", 手指抬起坐标(actionUpX):" + actionUpX + ", (坐标差):" + (actionUpX - actionDownX));

                // The X difference is logged here, but tap timing below decides what counts.
                if (actionUpX - actionDownX >= 5 || actionUpX - actionDownX <= 5) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "actionUpX-actionDownX >= 5.0 || actionUpX-actionDownX <= 5.0");
                    // A touch counts as a tap only if the finger lifts within 100 ms of touching
                    // down. Slower presses leave every counter as it was.
                    if ((actionUpTime - actionDownTime) <= 100) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionUpTime-actionDownTime)<=300");
                        if (actionDownUpCount == 0) {
                            actionFirstDownTime = actionDownTime;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第一次按下屏幕时间(actionFirstDownTime):" + actionFirstDownTime);
                            actionDownCount++;
                        } else {
                            actionSecondDownTime = actionDownTime;
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第二次按下屏幕时间(actionSecondDownTime):" + actionSecondDownTime);
                        }
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下次数(actionDownCount):" + actionDownCount);
                        if (actionDownCount == 1) {
                            actionDownUpCount++;
                        }

                        if (actionSecondDownTime != 0) {
                            // Two taps count together only when their down times are at most 200
                            // ms apart. Otherwise the pair counter goes back to 0 and counting
                            // restarts.
                            if ((actionSecondDownTime - actionFirstDownTime) <= 200) {//此值可自定义
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionSecondDownTime-actionFirstDownTime)<= 1000" +
                                        "(手指后一次按下屏幕与前一次按下屏幕时间差):" + (actionSecondDownTime - actionFirstDownTime));
                                actionDownUpCount++;
                            } else {
                                actionDownUpCount = 0;
                            }
                        }
                    }
                }

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount):" + actionDownUpCount);
                // The pair counter is cleared only when
                // CommonVariables.RunningCount_ActivityPrintJobPreview is 0. Otherwise it keeps
                // its value across later taps.
                if (actionDownUpCount >= 2) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount)>=2, CommonVariables.RunningCount_ActivityPrintJobPreview:" + CommonVariables.RunningCount_ActivityPrintJobPreview);
                    if (CommonVariables.RunningCount_ActivityPrintJobPreview == 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动传真预览图放大界面, CommonVariables.currentMyImageViewPath" + CommonVariables.currentMyImageViewPath);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "初始化按下/抬起次数(actionDownUpCount)为0");
                        actionDownUpCount = 0;
                    }
                }

                x2 = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_UP): " + ev.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_MOVE):" + ev.getX());
                // Direction is measured against the X recorded at ACTION_DOWN, not the previous
                // move. A difference of exactly 0 is treated as a left swipe.
                if (x2 - x1 > 0) {
                    CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.RIGHT.toString();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(RIGHT--向右滑)，(x2-x1) = " + (x2 - x1));
                    if (CommonVariables.currentPrivewFilePosition == 0) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == 0 当前页码为首页");
                        // Returning false without calling super keeps the move from reaching child
                        // views. A right swipe on the first preview page therefore goes nowhere.
                        return false;
                    }
                } else {
                    CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.LEFT.toString();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(LEFT--向左滑)，(x2-x1) = " + (x2 - x1));
                    // The same block applies to a left swipe on the last page. With an empty
                    // preview path list this compares against -1, so position 0 never matches.
                    if (CommonVariables.currentPrivewFilePosition == (CommonVariables.gPrintFaxPreviewJobPath.size() - 1)) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == (envpath.size()-1) 当前面码为尾页");
                        return false;
                    }
                }
                break;
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @param context
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gps:" + gps);
        // WLAN或移动网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "network:" + network);
        if (gps || network) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return true)Exit...");
            return true;
        }

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常 return false)Exit...");
        return false;
    }

    /**
     * GPS未开启时跳转到位置设置界面
     */
    public void openGPS() {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        // 获取locationManager，进行GPS状态判断
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps;
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
        }
        if (!gps) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0 brings the result back to this activity when the user leaves the
            // settings screen.
            startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    /**
     * The type decides what the positive button does: 0 opens location settings, 1 starts a
     * printer search, and any other value just closes the dialog.
     */
    public void showDialog(int title, String message, final int type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);  //对话框的标题

        builder.setMessage(message);  //对话框的内容

        builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0://打开GPS
                        openGPS();
                        break;
                    case 1://搜索打印机
                        // The status view, the searching flag and the global search count are all
                        // updated before the thread starts. They stay updated even if starting the
                        // thread throws.
                        setPrinterStatus(1);
                        mSearchingPrintDevicesBooleaan = true;
                        CommonVariables.gSearchingPrintDevicesCount++;
                        try {
                            new searchPrinterDevicesThread().start();
                        } catch (Exception ex) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; no state is changed.
                dialog.cancel();

            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }
}
