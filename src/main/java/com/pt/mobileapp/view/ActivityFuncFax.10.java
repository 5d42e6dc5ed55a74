package com.pt.mobileapp.view;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import com.pt.mobileapp.bean.commonbean.CommonEnum;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import java.util.Date;

public class ActivityFuncFax extends AppCompatActivity implements IMainActivity {
	private int mPosition;
	private CountDownTimer timer;
	private boolean mSearchingPrintDevicesBooleaan = false;

	private boolean searchPrinterDevicesBoolean = true;
	
	/**
	 * 0 while the fax is pending, negative for failure and positive for success, as read by the
	 * progress thread.
	 */
	private int mFaxResult = 0;
	private ProgressDialog mFaxProgressDialog=null;

	public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();
	public UpdateUIHandler updateUIHandler = new UpdateUIHandler();
	
	private handler handler = new handler();
	
	/**
	 * Worker that turns Wi-Fi on, waits for it to be enabled, then starts the printer searches.
	 */
	public class searchPrinterDevicesThread extends Thread {
		public void run() {
			super.run();
			try {
				PTWifiManager mPTWifiManager = new PTWifiManager(getApplicationContext());
				mPTWifiManager.openDeviceWIFI();
				try {
					int m = 0;
					boolean wifiOpened = false;
					// This polls once a second for at most 8 rounds, so Wi-Fi gets about 8 seconds
					// to come up before the search is abandoned.
					do {
						Thread.sleep(1000);
						mPTWifiManager.getWifiState();
						m++;
						if (CommonVariables.gWifiManager.getWifiState() == 0) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==0，Wifi正在关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == 1) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==1，Wifi已经关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == 2) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==2，Wifi正在开启");
						} else if (CommonVariables.gWifiManager.getWifiState() == 3) {
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "mWifiManager.getWifiState()==3，Wifi已经开启");
							wifiOpened = true;
							// State 3 is the only state that ends the wait early; states 0, 1 and
							// 2 are just logged and the loop keeps polling.
							break;
						}
					} while (m < 8);
					
					// Wifi did not come up in time: report it and stop searching
					if (!wifiOpened) {
						mSearchingPrintDevicesBooleaan = false;

						showAlertDialogHandler.sendEmptyMessage(0);					
						// Only when the state is still 1 is the search fully reset: the count goes
						// to 0, any countdown timer is cancelled and dropped, and the search time
						// goes back to 11*1000 = 11000 ms.
						if (CommonVariables.gWifiManager.getWifiState() == 1) {
							CommonVariables.gSearchingPrintDevicesCount = 0;
							if(timer!=null){
								timer.cancel();
								timer = null;
							}
							CommonVariables.gSearchingPrintTime=11*1000;
						}
						return;
					}
				} catch (Exception e) {
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(catch)End...");
					e.printStackTrace();
					// An exception during the wait, such as an interrupted sleep, ends the thread
					// without searching and leaves the searching flag as it was.
					return;
				}
				SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());				
				// The Bonjour search runs only when this check passes, but the soft AP search
				// below always runs once Wi-Fi is up.
				if(SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()){
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "System当前SSID:"	+ CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
					mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
				}				
				mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
				
				searchPrinterDevicesBoolean=false;
				while(searchPrinterDevicesBoolean){
				}
				// The flag and count are reset and the UI update is sent only when the check for
				// "ActivityPrinterList" passes; otherwise they are left unchanged.
				if (CommonUIManage.checkAllowAccessExpectUI(
						CommonVariables.gAPPCurrentActivity,
						"ActivityPrinterList", null)) {
					mSearchingPrintDevicesBooleaan = false;
					CommonVariables.gSearchingPrintDevicesCount = 0;
					updateUIHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Gallery adapter for the fax preview. Each view also updates the shared current position and
	 * preview index.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			mContext = c;
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "End...");
		}

		public int getCount() {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			// Reporting Integer.MAX_VALUE makes the gallery scroll without end. Positions past the
			// end of the preview path list are handled by the swipe branch in getView.
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "position:" + position);
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "End...");
			return position;
		}

		public long getItemId(int position) {
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "Begin...");
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "position:" + position);
			PrintLogCat.printLogCat(CommonFunction
					.getClassNameAndMethodNameAndLineNumberInfo()
					+ "End...");
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "Begin...");
				// Every built view overwrites the shared current position, so the last view the
				// gallery asked for wins, not necessarily the one on screen.
				mPosition = position;
				ImageView iv = new ImageView(mContext);
				int currentPrivewFilePosition = 0;
				CommonVariables.currentPosition=position;
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "ljd2_CommonVariables.currentPosition:"+CommonVariables.currentPosition+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
				if(CommonVariables.gPrintFaxPreviewJobPath.size()>0){
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "position:"+position+", CommonVariables.gPrintFaxPreviewJobPath.size()>0(size:"+CommonVariables.gPrintFaxPreviewJobPath.size()+")");
				}
				if(CommonVariables.gPrintFaxPreviewJobPath.size()>0){
					if(position<CommonVariables.gPrintFaxPreviewJobPath.size()){
						PrintLogCat.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "position:"+position+", CommonVariables.currentPosition:"+CommonVariables.currentPosition
								+", CommonVariables.currentMyImageViewPath:"+CommonVariables.currentMyImageViewPath);						
						if(CommonVariables.gPrintFaxPreviewJobPath.size()==1){
							CommonVariables.currentPosition = position;
							CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
						}else{
							CommonVariables.currentPosition = position;
							CommonVariables.currentMyImageViewPath = CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPosition);
						}
					}else{
						PrintLogCat.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "position:"+position+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
						PrintLogCat.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "position:"+position+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
					}
				}else{
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "ljd2_CommonVariables.currentPosition:"+CommonVariables.currentPosition+", CommonVariables.gPrintFaxPreviewJobPath.size:"+CommonVariables.gPrintFaxPreviewJobPath.size());
				}
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);

				// While the position is inside the path list, the preview index is simply the
				// position. For example, with 3 paths, position 2 shows path 2.
				if (CommonVariables.gPrintFaxPreviewJobPath.size() > position) {
					currentPrivewFilePosition = position;
					CommonVariables.currentPrivewFilePosition = currentPrivewFilePosition;
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(小于) size:"
							+ CommonVariables.gPrintFaxPreviewJobPath.size()
							+ ", position:"
							+ position
							+ ", CommonVariables.currentPrivewFilePosition:"
							+ CommonVariables.currentPrivewFilePosition);
					if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
						try {
							PrintLogCat
									.printLogCat(CommonFunction
											.getClassNameAndMethodNameAndLineNumberInfo()
											+ "Call getScanImageBitmap() 预览图片加载--计时开始...");
							Date ll_getScanImageBitmap = new Date(System.currentTimeMillis());
							iv.setImageBitmap(CommonFunction
									.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath
											.get(CommonVariables.currentPrivewFilePosition)));
							Date llEnd_getScanImageBitmap = new Date(
									System.currentTimeMillis());
							// 本次请求处理时间记录
							long lgetScanImageBitmapMillis = llEnd_getScanImageBitmap
									.getTime() - ll_getScanImageBitmap.getTime();
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "Call getScanImageBitmap() 预览图片加载(加载时间:"
									+ lgetScanImageBitmapMillis
									+ " 毫秒 计时结束...");
						} catch (Exception e) {
							// A failed bitmap load returns a null view instead of a blank image.
							return null;
						}
					} else {
						iv.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap
								.get(CommonVariables.currentPrivewFilePosition));
					}
				} else {
					// Past the end of the list, the swipe direction moves the preview index by one
					// instead of using the position. LEFT advances up to the last index (size-1),
					// and RIGHT steps back down to 0. For example, with 3 paths and index 1, LEFT
					// gives 2, and another LEFT stays at 2.
					if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.LEFT.toString())){
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "LEFT向左滑时，图片下标加大，向后看图片");
						if(CommonVariables.gPrintFaxPreviewJobPath.size()>position){
							CommonVariables.currentPrivewFilePosition = position;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else if(CommonVariables.gPrintFaxPreviewJobPath.size()-1>CommonVariables.currentPrivewFilePosition){
							CommonVariables.currentPrivewFilePosition+=1;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else{
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}
					}else if(CommonVariables.currentMotionEvent.equals(CommonEnum.MotionEvent.RIGHT.toString())){
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ ">RIGHT向右滑时，图片下标减少，向前看图片");
						if(CommonVariables.gPrintFaxPreviewJobPath.size()>position){
							CommonVariables.currentPrivewFilePosition = position;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else if(CommonVariables.currentPrivewFilePosition>0){
							CommonVariables.currentPrivewFilePosition-=1;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}else if(CommonVariables.currentPrivewFilePosition==0){
							CommonVariables.currentPrivewFilePosition = 0;
							PrintLogCat
							.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "CommonVariables.currentPosition:"+CommonVariables.currentPosition+", position:"+position);
						}
					}
					// The image below is loaded from whatever index the swipe logic left in place.
					PrintLogCat
					.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(大于) size:"
							+ CommonVariables.gPrintFaxPreviewJobPath.size()
							+ ", position:"
							+ position
							+ "CommonVariables.currentPrivewFilePosition:"
							+ CommonVariables.currentPrivewFilePosition);
					if (CommonVariables.gPrintFaxPreviewJobPath.size() > 0) {
						try {
							PrintLogCat
									.printLogCat(CommonFunction
											.getClassNameAndMethodNameAndLineNumberInfo()
											+ "Call getScanImageBitmap() 预览图片加载--计时开始...");
							Date ll_getScanImageBitmap = new Date(System.currentTimeMillis());
							iv.setImageBitmap(CommonFunction
									.getScanImageBitmap(CommonVariables.gPrintFaxPreviewJobPath
											.get(CommonVariables.currentPrivewFilePosition)));
							Date llEnd_getScanImageBitmap = new Date(
									System.currentTimeMillis());
							// 本次请求处理时间记录
							long lgetScanImageBitmapMillis = llEnd_getScanImageBitmap
									.getTime() - ll_getScanImageBitmap.getTime();
							PrintLogCat.printLogCat(CommonFunction
									.getClassNameAndMethodNameAndLineNumberInfo()
									+ "Call getScanImageBitmap() 预览图片加载(加载时间:"
									+ lgetScanImageBitmapMillis
									+ " 毫秒 计时结束...");
						} catch (Exception e) {
							return null;
						}
					} else {
						// With no paths, the image comes from the bitmap list at the same index.
						iv.setImageBitmap(CommonVariables.gPrintFaxPreviewJobBitmap
								.get(CommonVariables.currentPrivewFilePosition));
					}
				}
				iv.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(正常)End...");
				// This runs after every view that was built successfully, not on the failure paths
				// that return null.
				saveFaxVariables();
				return iv;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while building the view yields null to the gallery.
				return null;
			}
		}
	};
	
	/**
	 * Sends message 0 every 2000 ms with no exit condition. The loop ends only when an exception
	 * breaks it, such as an interrupt during sleep.
	 */
	public class updatePageTotalThread extends Thread {
		public void run() {
			super.run();
			try {
				while (true) {
					Thread.sleep(1000*2);
					handler.sendEmptyMessage(0);
				}	
			} catch (Exception e2) {
				e2.printStackTrace();
			}			
		}
	}
	
	/**
	 * Drives the fax progress dialog from mFaxResult, which it checks about once a second.
	 */
	private class setPrintProgressDialogThread extends Thread {
		public void run() {
			super.run();
			try {
				PrintLogCat
				.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(正常)Enter...");
				int i=0;
				while (true) {
					// A negative result means failure, and the dialog is cancelled at whatever
					// progress it had reached.
					if (mFaxResult < 0) {
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "传真失败, (正常)Exit...");
						mFaxProgressDialog.cancel();
						break;
					} else if (mFaxResult > 0) {
						PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "传真成功, (正常)Exit...");
						// On success the bar is shown full for one second before the dialog
						// closes.
						mFaxProgressDialog.setProgress(100);
						sleep(1000);
						mFaxProgressDialog.cancel();
						break;
					}else{
						sleep(1000);
						// While the result is still 0, progress goes up by 1 each second, capped
						// at 9*10 = 90. So after 90 s the bar holds at 90 until a result arrives,
						// and it never reaches 100 without success.
						if(++i<=9*10){
							mFaxProgressDialog.setProgress(i);
						}
					}
				}
				PrintLogCat
				.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(正常)Exit...");
			} catch (Exception e) {
				PrintLogCat
						.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "(catch)Exit...");
				e.printStackTrace();
			}
		}
	}
}
