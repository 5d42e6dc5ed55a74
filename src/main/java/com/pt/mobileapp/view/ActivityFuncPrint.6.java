package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.app.MyProgressDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonEnum;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;


public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity{

	private float x1 = 0; // Touch X x1 ACTION_DOWN
	private float x2 = 0; // Touch X x2 ACTION_MOVE
	private long actionDownTime = 0L;
	private long actionUpTime = 0L;
	private long actionFirstDownTime = 0L;
	private long actionSecondDownTime = 0L;
	private long actionDownCount = 0L;
	private long lastTouchTime = 0L;
	private int actionDownUpCount=0;
	private float actionDownX=0L;
	private float actionUpX=0L;

	public static boolean ServiceisRunning = false;
	private PrintPopupWindow mPrintPaperPopupWindow;
	private PrintPopupWindow mPrintDuplexPopupWindow;

	private TextView mPrinterViewTextView;
	private ConstraintLayout mPrinterStatusLayout;
	private ConstraintLayout mPrinterStatusConnectedLayout;
	private ConstraintLayout mPrinterStatusNotConnectedLayout;
	private LinearLayout mConnectingPirnterLayout;
	private TextView mConnectedTv;
	private ConstraintLayout mPrinterStatusSearchingLayout;
	private ConstraintLayout mPrinterStatusConnectedLayout2;

	private void printPopupWindowInit(){

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popups take 80% of the screen width, e.g. 1080 px gives 864 px.
		double width   = dm.widthPixels*0.8;
		int height  = dm.heightPixels;

		//纸张PopupWindow
		mPrintPaperPopupWindow = new PrintPopupWindow(this,(int)width,WindowManager.LayoutParams.WRAP_CONTENT);
		// Items appear in the order they are added.
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_A5).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_A5_L).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintPaperPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_area_Letter).toString(), R.drawable.mm_title_btn_receiver_normal));

		//双面PopupWindow
		mPrintDuplexPopupWindow = new PrintPopupWindow(this,(int)width,WindowManager.LayoutParams.WRAP_CONTENT);
		mPrintDuplexPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_duplex_false).toString(), R.drawable.mm_title_btn_receiver_normal));
		mPrintDuplexPopupWindow.addAction(new ActionItem(this, getString(R.string.activity_func_print_duplex_true).toString(), R.drawable.mm_title_btn_receiver_normal));

	}

	@Override
	public void setPrinterText(String str)
	{
		// The text comes from the global printer name and address on two lines, not from str.
		mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName +"\n"+ CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
	}

	@Override
	public void setPrinterStatus(int value)
	{
		ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) mPrinterStatusLayout.getLayoutParams();
		mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
		mPrinterStatusSearchingLayout.setVisibility(View.GONE);
		mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
		mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.printer_status_searching_iv);
		simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse("res://" + getPackageName() + "/2130837630")).build());

		switch (value)
		{
			// Every status layout is hidden before the switch, so only the layouts the chosen case
			// turns on stay visible; values other than 0, 2 and 3 leave them all hidden and keep
			// the previous height.
			case 0:
				layoutParams.height = DensityUtils.dp2px(this, 144);
				mPrinterStatusLayout.setLayoutParams(layoutParams);
				mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
				mConnectingPirnterLayout.setVisibility(View.VISIBLE);
				mPrinterStatusLayout.setVisibility(View.VISIBLE);
				break;
			// The 54 dp height fits the single connected row; cases 0 and 3 use 144 dp because the
			// connecting layout is shown as well.
			case 2:
				mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
				mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
				mConnectingPirnterLayout.setVisibility(View.GONE);
				layoutParams.height = DensityUtils.dp2px(this, 54);
				mPrinterStatusLayout.setLayoutParams(layoutParams);
				// While the service runs, the connected text keeps whatever color, paint flags and
				// wording it already has; only an idle state restores the default look.
				if (!ServiceisRunning)
				{
					mConnectedTv.setTextColor(getResources().getColor(R.color.text_default));
					mConnectedTv.getPaint().setFlags(0);
					mConnectedTv.setText(R.string.tip_printer_connected);
				}
				break;
			case 3:
				mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
				mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);
				layoutParams.height = DensityUtils.dp2px(this, 144);
				mPrinterStatusLayout.setLayoutParams(layoutParams);
				mConnectingPirnterLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	//定义打印过程显示的进度条
	private MyProgressDialog mPrintProgressDialog=null;
	private ProgressDialog mCancelPrintProgressDialog=null;

	public boolean StartPrintButtonClick = false;
	private int mPrintPages = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent:" + event.getAction());

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_DOWN");
			actionDownTime = System.currentTimeMillis();    //手指按下时间
			lastTouchTime = actionDownTime;
			actionDownX=event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime+", actionDownX:"+actionDownX);
			x1 = event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_DOWN):" + event.getX());
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			x2 = event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_MOVE):" + event.getX());
			// A zero difference falls to the else branch, so a move with no horizontal travel
			// counts as a left swipe.
			if (x2 - x1 > 0)
			{
				CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.RIGHT.toString();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(RIGHT--向右滑)，(x2-x1) = " + (x2 - x1));
				// A right swipe on the first preview returns false without calling super, so child
				// views never see that move; currentMotionEvent is still set first.
				if (CommonVariables.currentPrivewFilePosition == 0)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == 0 当前页码为首页");
					return false;
				}
			}
			else
			{
				CommonVariables.currentMotionEvent = CommonEnum.MotionEvent.LEFT.toString();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(LEFT--向左滑)，(x2-x1) = " + (x2 - x1));

				// The left-swipe limit is the last index of gPrintFaxPreviewJobPath; when the list
				// is empty this is -1, so the move is blocked only if the position is also -1.
				if (CommonVariables.currentPrivewFilePosition == CommonVariables.gPrintFaxPreviewJobPath.size() - 1)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.currentPrivewFilePosition == (envpath.size()-1) 当前面码为尾页");

					return false;
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "MotionEvent.ACTION_UP");
			actionUpTime = System.currentTimeMillis();  //手指抬起时间
			lastTouchTime = actionUpTime;
			actionUpX=event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下时间(actionDownTime):" + actionDownTime+", 手指抬起时间(actionUpTime):"+actionUpTime+", (时间差):"+(actionUpTime-actionDownTime));
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "手指按下坐标(actionDownX):" + actionDownX+", 手指抬起坐标(actionUpX):"+actionUpX+", (坐标差):"+(actionUpX-actionDownX));
			if (actionUpX-actionDownX>=5.0 || actionUpX-actionDownX<=5.0)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "actionUpX-actionDownX >= 5.0 || actionUpX-actionDownX <= 5.0");
				// Only a press held 100 ms or less counts as a tap. Example: down at 1000, up at
				// 1050, then down at 1150, up at 1200. The first tap sets actionFirstDownTime to
				// 1000, actionDownCount to 1 and actionDownUpCount to 1. The second sets
				// actionSecondDownTime to 1150, and its gap of 150 ms is within 200, so
				// actionDownUpCount reaches 3 and counts as a double tap.
				if ((actionUpTime-actionDownTime)<=100)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionUpTime-actionDownTime)<=300");
					// actionFirstDownTime is set only while the counter is zero, so later taps
					// keep measuring their gap from the tap that started the sequence.
					if (actionDownUpCount==0)
					{
						actionFirstDownTime = actionDownTime;    //记录手指第一次按下屏幕时间
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第一次按下屏幕时间(actionFirstDownTime):"+actionFirstDownTime);
						actionDownCount=actionDownCount+1;					//记录手指按下次数
					}
					else
					{
						actionSecondDownTime = actionDownTime;    //记录手指第二次按下屏幕时间
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "记录第二次按下屏幕时间(actionSecondDownTime):"+actionSecondDownTime);
					}
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下次数(actionDownCount):"+actionDownCount);
					if (actionDownCount==1)
					{
						actionDownUpCount=actionDownUpCount+1;
					}

					// actionSecondDownTime is never cleared, so once one second tap has been seen
					// this check runs on every later quick tap.
					if (actionSecondDownTime!=0)
					{
						if ((actionSecondDownTime-actionFirstDownTime)<=200L)      //手指两次按下屏幕间隔时间(ms)
						{
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(actionSecondDownTime-actionFirstDownTime)<= 1000(手指后一次按下屏幕与前一次按下屏幕时间差):" + (actionSecondDownTime-actionFirstDownTime));
							actionDownUpCount=actionDownUpCount+1;                         //手指两次按下屏幕次数
						}
						else
						{
							// A gap over 200 ms resets the counter, so the next quick tap starts a
							// new sequence.
							actionDownUpCount=0;
						}
					}
				}
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount):"+actionDownUpCount);

				if (actionDownUpCount>=2)   //双击
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "按下/抬起次数(actionDownUpCount)>=2, CommonVariables.RunningCount_ActivityPrintJobPreview:"+CommonVariables.RunningCount_ActivityPrintJobPreview);
					// The counter is reset only when the zoomed preview is not running; otherwise
					// it keeps growing past 2 until that count returns to 0.
					if (CommonVariables.RunningCount_ActivityPrintJobPreview == 0)
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动打印预览图放大界面, CommonVariables.currentMyImageViewPath" + CommonVariables.currentMyImageViewPath);
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "初始化按下/抬起次数(actionDownUpCount)为0");
						actionDownUpCount = 0;
					}
				}

			x2 = event.getX();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dispatchTouchEvent(ACTION_UP): " + event.getX());

		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
		return super.dispatchTouchEvent(event);
	}

	private void printProgressDialog() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			mPrintProgressDialog = new MyProgressDialog(this);
			mPrintProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			//按语言调整提示文字的语序
			switch (getLocaleLanguage()) {
				case "zh":
				case "ru":
				case "ja":
					// The page count sits in a different position per language so that the
					// sentence reads naturally. Any language not listed gets no message at all.
					mPrintProgressDialog.setMessage(getString(R.string.wait_msg) + "\n\n" + getString(R.string.printFilePaperPages_msg) + " " + mPrintPages + " " + getString(R.string.pic1_msg));
					break;
				case "en":
				case "fr":
				case "it":
					mPrintProgressDialog.setMessage(getString(R.string.wait_msg) + "\n\n " + mPrintPages + " " + getString(R.string.pic1_msg) + " " + getString(R.string.printFilePaperPages_msg));
					break;
				case "de":
				case "th":
					mPrintProgressDialog.setMessage(getString(R.string.wait_msg) + "\n\n" + getString(R.string.pic1_msg) + " " + mPrintPages + " " + getString(R.string.printFilePaperPages_msg));
					break;
				default:
					break;
			}
			mPrintProgressDialog.onContentChanged();
			mPrintProgressDialog.setIndeterminate(false);
			// Progress stays at 100 and the number format is empty, so the bar looks full and
			// shows no "x/y" text.
			mPrintProgressDialog.setProgress(100);
			mPrintProgressDialog.setProgressNumberFormat("");
			// Back and outside touches cannot close the dialog, so the cancel button is the only
			// way out before the progress thread ends it.
			mPrintProgressDialog.setCancelable(false);
			mPrintProgressDialog.setCanceledOnTouchOutside(false);
			mPrintProgressDialog.show();
			mPrintProgressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "xh_pDialog 打印进度条提示框 取消操作");
					// The flag is cleared and the dialog closed before the cancel thread starts,
					// and the second dialog is also not cancelable, so the user waits for that
					// thread.
					StartPrintButtonClick = false;
					mPrintProgressDialog.cancel();
					mCancelPrintProgressDialog = new ProgressDialog(ActivityFuncPrint.this);
					mCancelPrintProgressDialog.setMessage(getString(R.string.cancelprint_msg));
					mCancelPrintProgressDialog.setIndeterminate(false);
					mCancelPrintProgressDialog.setCancelable(false);
					mCancelPrintProgressDialog.setCanceledOnTouchOutside(false);
					mCancelPrintProgressDialog.show();
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call cancelprintaction() 启动取消打印作业线程");
					new cancelPrintThread().start();
				}
			});
			new setPrintProgressDialogThread().start();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		} catch (Exception e) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
	}

	private void ShowProgressDialog(int value) {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			// Only 0 and 2 show a dialog; any other value shows nothing.
			switch (value) {

				case 0:		//提示打印参数设置尚未完成
					AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
					builder3.setTitle(getString(R.string.tips_msg).toString());
					builder3.setMessage(getString(R.string.notset_msg).toString());
					builder3.create().show();
					break;

				case 2:
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.tips_msg).toString());
					builder.setMessage(getString(R.string.tip_printer_connected2).toString());
					builder.create().show();
					break;

			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		} catch (Exception e) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
	}

	public void setMouseClick(int x, int y) {
		// Both synthetic events go through this class's dispatchTouchEvent. Tap timing there uses
		// System.currentTimeMillis at dispatch, not the event times given here, so the pair counts
		// as one quick tap. The up event lands 150 px left of the down event.
		long downTime = System.currentTimeMillis() + 500;
		MotionEvent motionEvent1 = MotionEvent.obtain(downTime, System.currentTimeMillis() + 600, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0);
		dispatchTouchEvent(motionEvent1);
		MotionEvent motionEvent = MotionEvent.obtain(System.currentTimeMillis() + 1000, System.currentTimeMillis() + 1100, MotionEvent.ACTION_UP, (float) x - 150, (float) y, 0);
		dispatchTouchEvent(motionEvent);
	}

	/* GPS、WIFI或移动网络(3G/2G)处于开启状态*/
	public boolean isOPen(final Context context)
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");
		LocationManager locationManager
				= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"gps:"+gps);
		// WLAN或移动网络(3G/2G)定位
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"network:"+network);
		// Either provider is enough; false only when both GPS and network location are off.
		if (gps || network) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return true)Exit...");
			return true;
		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return false)Exit...");
		return false;
	}
}
