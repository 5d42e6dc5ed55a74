package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

import java.io.File;
import java.util.ArrayList;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {

	private boolean mSearchingPrintDevicesBooleaan = false;

	private boolean mIsLoadingDone = false;// 是否加载完成，默认为：false
	private boolean mIsLoadingDone1 = false;// 是否加载完成，默认为：false
	private boolean needToWait = false;
	AlertDialog changeDocQualityDialog = null;// 加载300和600分辨率转换显示
	private int mPrintPages = 0;// 当前打印文件页数
	private boolean cancelHighQuality = false;// 是否取消高质量加载
	public ActivityFuncPrint.HanderNew wifiSettingHandler = new ActivityFuncPrint.HanderNew();
	private handler handler = new handler();

	@Override
	protected void onStop() {
		// Runs only when the app is not leaving by the back flag and the Wi-Fi setting dialog is
		// not open. gIsBackGroundRunning is set true first and reset to false only when a usable
		// SSID is found below.
		if (!CommonVariables.gIsBack && !CommonVariables.gSettingWifiDialogShowing) {
			CommonVariables.gIsBackGroundRunning = true;
			if (CommonFunction.isBackground(getApplicationContext()) || CommonVariables.gIsExit) {
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "app进入后台");
				// 判断是否已经连接打印机WiFi
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "配网提示框消失");
				// Only a real SSID counts as connected. Null, empty, "unknown ssid", any value
				// containing "0x" in any case, or an ongoing printer Wi-Fi setup all go to the
				// else branch.
				if (CommonVariables.gSystemCurrentSSID != null
						&& CommonVariables.gSystemCurrentSSID != "" && !CommonVariables.gSystemCurrentSSID.equals("")
						&& !CommonVariables.gSystemCurrentSSID.contains("unknown ssid")
						&& !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")
						&& !CommonVariables.gIsSettingPrinterWifi) {
					// "DIRECT-" must match case-sensitively, while "ZALTALOR-AP-" matches in any
					// case. Such a network is handled as a printer access point and Wi-Fi is
					// switched back before going to the background. Any other network stays
					// connected.
					if (CommonVariables.gSystemCurrentSSID.startsWith("DIRECT-")
							|| CommonVariables.gSystemCurrentSSID.toLowerCase()
									.startsWith("ZALTALOR-AP-".toLowerCase())) {
						CommonVariables.gIsAlreadyInApp = false;
						CommonFunction.exchangeWifiBeforeStartApp();

						CommonVariables.gIsBackGroundRunning = false;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "已连接打印机ap,app断开ap");
					} else {
						CommonVariables.gIsAlreadyInApp = false;
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
										+ "已连接的位无线网络,app不断开网络");
						CommonVariables.gIsBackGroundRunning = false;
					}
				} else {// 如果SystemCurrentSSID为空字符串或系统未连接WiFi
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "WiFi未开启或未连接WiFi,或在配网或直连ap,app不断开打印机ap");
					CommonVariables.gIsAlreadyInApp = false;
				}

			}
		}
		// super.onStop() is called last on every path, after the global flags are updated.
		super.onStop();
	}

	// 页面控件
	RadioGroup mRg5, mRg6, mRg7, mRg2;
	RadioButton mRbDuplex, mRbDuplexShort;

	// 页码范围选择
	int mStartPage;
	int mEndPage;

	ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();// 声明读添加打印机信息对象
	// 添加搜索打印机状态标记
	private boolean searchPrinterDevicesBoolean = true;

	/**
	 * Polls WifiManager once a second until it reports WIFI_STATE_ENABLED, so this must run off
	 * the UI thread. An exception inside one poll is logged and polling continues, so the loop
	 * only ends once Wi-Fi is enabled.
	 */
	private void searchPrinterDevicesThread1() {

		try {
			final PTWifiManager manager = new PTWifiManager(getApplicationContext());
			manager.openDeviceWIFI();
			searchPrinterDevicesBoolean = true;
			// 等待WiFi开启完成
			while (true) {
				try {
					Thread.sleep(1000);
					manager.getWifiState();
					if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
					} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
					} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
					} else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
						break;
					}
				} catch (Exception e) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
					e.printStackTrace();
				}
			}
			SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(
					getApplicationContext());
			// Bonjour search runs only when the presenter allows it. The soft-AP search always
			// runs afterwards.
			if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 需要启动搜索Bonjour打印机设备");
				mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
			}
			mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
			searchPrinterDevicesBoolean = false;
			while (searchPrinterDevicesBoolean) {
				;
			}
			// Connected means the stored supplicant state equals COMPLETED, compared
			// case-insensitively. If gSystemCurrentSSIDConnectState is null, the outer catch
			// swallows the exception and none of the steps below run.
			if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
					.equals(SupplicantState.COMPLETED.toString().toLowerCase())) {
				CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;// 已连接WIFI
			} else {
				CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;// 未连接WIFI
			}

			// add qrcode
			CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
			CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.qRCodeWifiSSID;
			CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.qRCodeWifiSSID;
			CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
			CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentUsePrinterName;
			// Message 1 is posted only after the connection fields above are assigned, so its
			// handler sees the new values.
			wifiSettingHandler.obtainMessage(1).sendToTarget();
			PrintLogCat.printLogCat(
					CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "CommonVariables.gAPPCurrentUsePrinterName:"
							+ CommonVariables.gAPPCurrentUsePrinterName);
			// 写入信息
			mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
			CommonVariables.gConnectedToast = true;
			mSearchingPrintDevicesBooleaan = false;
			mDeviceInfo.writeInfoConfigFile(ActivityFuncPrint.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Series 1 or 2 always forces single-sided. Series 3 to 8, and the not-connected case, force
	 * single-sided only for A5 or A5L paper and re-enable duplex otherwise. Any other series value
	 * leaves the duplex buttons as they were.
	 */
	public void checkPrinterStatustoSetting() { // 单双页打印
		if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {// 设备已连接
			CommonVariables.printerSeries = PrinterSeries
					.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
			if (CommonVariables.printerSeries == 1
					|| CommonVariables.printerSeries == 2) {

				mRg2.check(R.id.setting_print_duplex_single);
				mRbDuplex.setEnabled(false);
				mRbDuplex.setTextColor(this.getResources().getColor(R.color.linkGrayColor));

				mRbDuplexShort.setEnabled(false);
				mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.linkGrayColor));
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "CommonVariables.printerSeries:FB_M_GDI/ADF_M_GDI");
			} else if (CommonVariables.printerSeries == 3
					|| CommonVariables.printerSeries == 4
					|| CommonVariables.printerSeries == 8
					|| CommonVariables.printerSeries == 7
					|| CommonVariables.printerSeries == 5
					|| CommonVariables.printerSeries == 6) {
				// The paper check is an exact, case-sensitive match. It throws if
				// printPaperSizeValue is null.
				if (PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5")
						|| PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5L")) {
					mRg2.check(R.id.setting_print_duplex_single);
					mRbDuplex.setEnabled(false);
					mRbDuplex.setTextColor(this.getResources().getColor(R.color.linkGrayColor));

					mRbDuplexShort.setEnabled(false);
					mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.linkGrayColor));
				} else {

					mRbDuplex.setEnabled(true);
					mRbDuplex.setTextColor(this.getResources().getColor(R.color.text_default));

					mRbDuplexShort.setEnabled(true);
					mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.text_default));
				}
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "CommonVariables.printerSeries:FB_C_GDI/ADF_C_GDI/SFP_C_GDI/DIRECT/GDI");
			}
		} else {// 设备未连接
			if (PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5")
					|| PrintVariables.PrintParamValue.printPaperSizeValue.equals("A5L")) {
				mRg2.check(R.id.setting_print_duplex_single);
				mRbDuplex.setEnabled(false);
				mRbDuplex.setTextColor(this.getResources().getColor(R.color.linkGrayColor));

				mRbDuplexShort.setEnabled(false);
				mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.linkGrayColor));
			} else {
				mRbDuplex.setEnabled(true);
				mRbDuplex.setTextColor(this.getResources().getColor(R.color.text_default));

				mRbDuplexShort.setEnabled(true);
				mRbDuplexShort.setTextColor(this.getResources().getColor(R.color.text_default));
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by touch. Its cancel button and the Back key do the same
	 * thing: check the low-quality option and fall back to 300 dpi.
	 */
	public void showTipDialogForImageQuality() {// 显示300和600图片画质转换提示框
		LayoutInflater mLayoutInflater = LayoutInflater.from(ActivityFuncPrint.this);
		final View mView = mLayoutInflater.inflate(R.layout.dia_for_print_quality, null);
		TextView mTextView = (TextView) mView.findViewById(R.id.print_quality_tip1);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mView.findViewById(R.id.loading);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
				.build();
		simpleDraweeView.setController(controller);
		mTextView.setText(getString(R.string.change_quality_tip1) + "...");
		changeDocQualityDialog = new AlertDialog.Builder(ActivityFuncPrint.this).setView(mView)
				.setNegativeButton(getString(R.string.cancelScan_Title_Btn), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mRg5.check(R.id.setting_print_quality_low);
						CommonVariables.gResolution = 300;
						// If standard rendering has finished and a high-quality task exists, that
						// task is cancelled and the job list is restored from the 300 dpi preview
						// list. If no task exists yet, cancelHighQuality makes loadingHighQuality
						// skip starting one. If standard rendering is still running, only
						// needToWait is cleared.
						if (mIsLoadingDone || CommonVariables.gIsDocumentLoadingDone) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户触发高质量加载提示框中的'取消'事件, 标准渲染任务已结束.");
							if (CommonVariables.ipsProgressTask != null) {
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
										+ "高质量渲染任务不为空(CommonVariables.ipsProgressTask !=null)，需要取消高质量渲染任务.");
								CommonVariables.ipsProgressTask.jobCancel();
								CommonVariables.gPrintFaxJobPath.clear();
								// clone() gives the job list its own ArrayList, so a later clear()
								// on it leaves the preview list intact.
								CommonVariables.gPrintFaxJobPath = (ArrayList) CommonVariables.gPrintFaxPreviewJobPath.clone();
								handler.sendEmptyMessage(5);
								handler.sendEmptyMessage(2);
							} else {
								cancelHighQuality = true;
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
										+ "高质量渲染任务为空(CommonVariables.ipsProgressTask ==null)，无需取消高质量渲染任务.");
							}

						} else {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户触发高质量加载提示框中的'取消'事件, 但标准渲染任务未结束.");
							needToWait = false;
						}
					}
				})
				.setCancelable(false).create();

		changeDocQualityDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the Back key is consumed; every other key returns false and gets default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					mRg5.check(R.id.setting_print_quality_low);
					CommonVariables.gResolution = 300;
					if (mIsLoadingDone || CommonVariables.gIsDocumentLoadingDone) {
						if (CommonVariables.ipsProgressTask != null) {
							CommonVariables.ipsProgressTask.jobCancel();
							CommonVariables.gPrintFaxJobPath.clear();
							CommonVariables.gPrintFaxJobPath = (ArrayList) CommonVariables.gPrintFaxPreviewJobPath.clone();
							handler.sendEmptyMessage(5);
							handler.sendEmptyMessage(2);
						} else {
							cancelHighQuality = true;
						}
					} else {
						needToWait = false;
					}
					return true;
				}
				return false;
			}
		});
		changeDocQualityDialog.show();
	}

	public void loadingHighQuality() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			// 初始化图片数据
			CommonVariables.gPrintFaxJobPath600.clear();
			CommonVariables.gPrintFaxPreviewJobPath600.clear();
			CommonVariables.gIsDocumentLoadingDone = false;
			mIsLoadingDone1 = false;
			handler.sendEmptyMessage(7);
			new CheckDocHighQualityCreatingThread().start();// 高质量

			// 判断源文件是否存在
			File mPrintFile = new File(CommonVariables.gDocumentPath);
			// A missing source file only shows a dialog and rendering is not started. The checker
			// thread started above keeps running anyway.
			if (!mPrintFile.exists()) {
				new AlertDialog.Builder(ActivityFuncPrint.this)
						.setTitle(getString(R.string.print_File_NotExist_Msg))
						.setNeutralButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.show();
			} else {
				// cancelHighQuality is true when the user cancelled before any high-quality task
				// existed. In that case message 2 is sent instead of starting rendering.
				if (!cancelHighQuality) {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "在执行高质量渲染任务前，用户未触发高质量加载提示框中的'取消'事件, 启动高质量渲染任务.");
					CommonFunction.settingDocRandering();
				} else {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "在执行高质量渲染任务前，用户触发高质量加载提示框中的'取消'事件, 不启动高质量渲染任务.");
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
		}
	}

	/**
	 * Fills the job list for the current resolution from the chosen region. Any resolution other
	 * than 300 or 600 leaves the lists and mPrintPages unchanged. "This page" takes the single
	 * entry at currentPrivewFilePosition, and "all" replaces the list with a copy of the preview
	 * list. The user-defined range is inclusive on both ends and zero-based in the preview list.
	 * For example, mStartPage 2 and mEndPage 4 add entries 2, 3 and 4, giving 3 pages. An index
	 * outside the preview list throws IndexOutOfBoundsException. If no region is checked, the job
	 * list keeps its previous content.
	 */
	private void savePrintResion() {
		if (CommonVariables.gResolution == 300) {
			// 选中当前页
			if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this) {
				CommonVariables.gPrintFaxJobPath.clear();
				CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath
						.get(CommonVariables.currentPrivewFilePosition));
			} else if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) {// 选中所有页
				CommonVariables.gPrintFaxJobPath.clear();
				CommonVariables.gPrintFaxJobPath = (ArrayList)
						CommonVariables.gPrintFaxPreviewJobPath.clone();
			}
			// 选中自定义页
			else if (mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {
				CommonVariables.gPrintFaxJobPath.clear();
				for (int i = mStartPage; i <= mEndPage; i++) {
					CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(i));
				}
			}
			// mPrintPages is the number of entries in the job list for the chosen region.
			mPrintPages = CommonVariables.gPrintFaxJobPath.size();
		} else if (CommonVariables.gResolution == 600) {
			// 选中当前页
			if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this) {
				CommonVariables.gPrintFaxJobPath600.clear();
				CommonVariables.gPrintFaxJobPath600.add(CommonVariables.gPrintFaxPreviewJobPath600
						.get(CommonVariables.currentPrivewFilePosition));
			} else if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) {// 选中所有页
				CommonVariables.gPrintFaxJobPath600.clear();
				CommonVariables.gPrintFaxJobPath600 = (ArrayList)
						CommonVariables.gPrintFaxPreviewJobPath600.clone();
			}
			// 选中自定义页
			else if (mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {
				CommonVariables.gPrintFaxJobPath600.clear();
				for (int i = mStartPage; i <= mEndPage; i++) {
					CommonVariables.gPrintFaxJobPath600.add(CommonVariables.gPrintFaxPreviewJobPath600.get(i));
				}
			}
			mPrintPages = CommonVariables.gPrintFaxJobPath600.size();
		}

	}
}
