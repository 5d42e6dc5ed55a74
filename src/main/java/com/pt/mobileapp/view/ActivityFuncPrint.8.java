package com.pt.mobileapp.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.Printer;
import java.util.ArrayList;

public class ActivityFuncPrint extends AppCompatActivity implements IMainActivity {
	public static String TAG = "ActivityFuncPrint";

	int mStartPage, mEndPage;
	RadioGroup mRg2, mRg2a, mRg3, mRg4, mRg5, mRg6, mRg7;
	EditText mStartPrintPage, mEndPrintPage;
	private int mResultCode;
	private Intent mData;
	private boolean mConnectedWifiHasPassword;
	private String mWifiSSIDName = "";
	private int mRequestCode = -1;
	private boolean m_connectWIFIResult = false;
	private boolean m_connectWIFIClose = false;
	private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
	
	private Intent mIntent;
	public static boolean StartSM = false;
	private StatusMonitorReceiver statusMonitorReceiver;
	public static boolean ServiceisRunning = false;
	private IntentFilter filter;
	public static int isConnectNet = 0;

	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is kept after a disconnect, since onServiceDisconnected does not clear
			// it.
			binder = (FloatWindowService.MyBinder) service; // 拿到MyBinder对象
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	public HanderNew wifiSettingHandler = new HanderNew();
	public UpdateUIHandler updateUIHandler = new UpdateUIHandler();

	/**
	 * 0 single-sided, 1 short-edge double-sided, 2 double-sided, as set in savePrintVariables.
	 */
	private int mPrintDuplex = 0;
	private boolean mPrintCollate = true;;

	/**
	 * Reads every radio group into print settings; the page-range branches can return early, so no
	 * step may be added below them that has to run every time.
	 */
	private void savePrintVariables() {
		// Message 0 goes to PrintVariables.printHandler before any radio group is read.
		PrintVariables.printHandler.sendEmptyMessage(0);

		//双面打印
		switch (mRg2.getCheckedRadioButtonId()) {
		case R.id.setting_print_duplex_single://单面打印
			PrintVariables.PrintParamValue.printDuplexValue = "单面打印";
			mPrintDuplex = 0;
			break;
		case R.id.setting_print_duplex_double://双面打印
			PrintVariables.PrintParamValue.printDuplexValue = "双面打印";
			mPrintDuplex = 2;
			break;
		default:
			break;
		}
		// This check runs after the mRg2 switch, so a checked short-edge button always wins and
		// sets mPrintDuplex to 1, whatever mRg2 chose.
		if(mRg2a.getCheckedRadioButtonId() == R.id.setting_print_duplex_double_s) {//双面打印（短边）
			PrintVariables.PrintParamValue.printDuplexValue = "双面打印";
			mPrintDuplex = 1;
		}

		//装订
		switch (mRg3.getCheckedRadioButtonId()) {
		default:
			break;
		}

		//是否逐份打印
		switch (mRg4.getCheckedRadioButtonId()) {
		case R.id.setting_paper_piece_yes:
			mPrintCollate = true;
			break;
		case R.id.setting_paper_piece_no:
			mPrintCollate = false;
			break;
		default:
			break;
		}
		
		//print quality
		switch (mRg5.getCheckedRadioButtonId()) {
		case R.id.setting_print_quality_low:
			CommonVariables.gResolution = 300;
			break;
		case R.id.setting_print_quality_high:
			CommonVariables.gResolution = 600;
			break;
		default:
			break;
		}
		
		//print regions
		if (CommonVariables.gIsDocumentLoadingDone) {
			// With a loaded document, gPrintFaxJobPath is rebuilt from gPrintFaxPreviewJobPath;
			// currentPrivewFilePosition must be a valid index into the preview list.
			if(mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this) {//仅打印当前页
				CommonVariables.gPrintFaxJobPath.clear();
				CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(CommonVariables.currentPrivewFilePosition));
			} else if (mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) {//打印所有
				CommonVariables.gPrintFaxJobPath.clear();
				// The clone gives the job list its own ArrayList, so a later clear() of the job
				// list leaves the preview list intact.
				CommonVariables.gPrintFaxJobPath = (ArrayList<String>) ((ArrayList<String>)CommonVariables.gPrintFaxPreviewJobPath).clone();
			} else if(mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {//仅打印范围内的所选传真
				CommonVariables.gPrintFaxJobPath.clear();
				// The list was already cleared above, so returning here leaves an empty job list.
				if(mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals("")) { //用户还没输入起始页和截至页
					return;
				}

				//读取起始页/截至页，截至页小于起始页时标红
				{
					// Entered pages are 1-based and become 0-based indices; "3" to "5" gives
					// indices 2..4, three paths. Non-numeric text makes parseInt throw
					// NumberFormatException, which is not caught here.
					int startPage = Integer.parseInt(mStartPrintPage.getText().toString()) - 1;
					int endPage = Integer.parseInt(mEndPrintPage.getText().toString()) - 1;
					mStartPage = startPage;
					mEndPage = endPage;
					// mStartPage and mEndPage are already stored when a reversed range returns
					// here, and the job list stays empty.
					if(endPage - startPage < 0) {
						mEndPrintPage.setTextColor(getResources().getColor(R.color.red));
						return;
					}
				}

				//把范围内的页加入打印列表
				for(int i = mStartPage; i <= mEndPage; i++) {
					CommonVariables.gPrintFaxJobPath.add(CommonVariables.gPrintFaxPreviewJobPath.get(i));
				}
			}
		} else {
			// Without a loaded document, gPrintFaxJobPath is never changed; the user-defined case
			// only checks the input and stores mStartPage and mEndPage.
			if(mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_this
					|| mRg6.getCheckedRadioButtonId() == R.id.setting_print_region_all) { //全部和当前项的情况
			} else if(mRg7.getCheckedRadioButtonId() == R.id.setting_print_region_userdefined) {//仅打印范围内的所选传真
				if(mStartPrintPage.getText().toString().equals("") || mEndPrintPage.getText().toString().equals("")) { //用户还没输入起始页和截至页
					return;
				}
				
				//读取起始页/截至页，截至页小于起始页时标红
				{
					int startPage = Integer.parseInt(mStartPrintPage.getText().toString()) - 1;
					int endPage = Integer.parseInt(mEndPrintPage.getText().toString()) - 1;
					mStartPage = startPage;
					mEndPage = endPage;
					if(endPage - startPage < 0) {
						mEndPrintPage.setTextColor(getResources().getColor(R.color.red));
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Option 0 tears down any earlier monitor, then registers a new receiver and starts
	 * StatusMonitorService. Option 1 tears down and keeps printerIp as printerLastTimeIp. Option 2
	 * tears down and clears printerLastTimeIp. Other values do nothing.
	 */
	private void SMControlManage(int SMControlOption) {
		switch(SMControlOption) {
		case 0://支持SM状态监视器
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 支持SM状态监视器(SUPPORT_SM)");
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "上一次执行打印使用的IP地址(CommonGlobalData.printerLastTimeIp):" + CommonVariables.printerLastTimeIp + ", 最后一次执行打印使用的IP地址(CommonGlobalData.printerIp):" + CommonVariables.printerIp);
			if(statusMonitorReceiver != null)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "statusMonitorReceiver != null");
				// unbindService and stopService run only while ServiceisRunning, because unbinding
				// a connection that is not bound throws IllegalArgumentException.
				if (ServiceisRunning) {
					if (conn != null) {
						this.getApplicationContext().unbindService(conn);
					}
					if (mIntent != null) {
						this.getApplicationContext().stopService(mIntent);
					}
				}
			
				if (statusMonitorReceiver != null) {
					getApplicationContext().unregisterReceiver(statusMonitorReceiver);
				}

				StartSM = false;
				ServiceisRunning = false;
				// Nulling the receiver makes a repeated teardown skip unregisterReceiver, which
				// would throw for a receiver that is no longer registered.
				statusMonitorReceiver = null;
				CommonVariables.lastTimeSMDialogIsExist = true;
				CommonVariables.currentPrinterStatus = 0;
			}
			
			mIntent = new Intent(this, FloatWindowService.class);
			statusMonitorReceiver = new StatusMonitorReceiver();
			IntentFilter filter = new IntentFilter();
			CommonVariables.isStartSM = true;
			filter.addAction("android.intent.action.ActivityFuncPrint");
			// The receiver is registered on the application context, so every teardown must
			// unregister it through the same context.
			getApplicationContext().registerReceiver(statusMonitorReceiver, filter);

			// isStartSM was set to true just above, so this block always runs in case 0.
			if(CommonVariables.isStartSM) {
				System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SM状态监视器开启状态(CommonVariables.isStartSM, true->开启, false->不开启):" + CommonVariables.isStartSM + ", SM状态监视器服务运行状态(ServiceisRunning, true->已运行, false->未运行):" + ServiceisRunning);
				if (ServiceisRunning != true) {
					try {
						System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SM状态监视器服务运行状态:未运行");
						// The flag is set before the thread starts, so a repeated call does not
						// start a second monitor thread.
						ServiceisRunning = true;
						isConnectNet = 1;
						System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call StatusMonitorService()，启动SM服务线程");
						StatusMonitorService thread = new StatusMonitorService();
						thread.start();//启动StatusMonitorService中的run()方法内容
						// join() makes the caller wait until StatusMonitorService.run() returns.
						thread.join();
					} catch (Exception e) {
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(异常)End...");
						e.printStackTrace();
					}
				}
				if (!StartSM) {
					StartSM = true;//代表状态监视器已启动
				}	
			}
			break;
		case 1://未支持SM状态监视器
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印机型号(CommonVariables.gAPPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", 不支持SM状态监视器(NONSUPPORT_SM)");
			CommonVariables.isStartSM = false;
			if(statusMonitorReceiver != null)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "statusMonitorReceiver != null");
				if (ServiceisRunning) {
					if (conn != null) {
						this.getApplicationContext().unbindService(conn);
					}
					if (mIntent != null) {
						this.getApplicationContext().stopService(mIntent);
					}
				}
				
				if (statusMonitorReceiver != null) {
					this.getApplicationContext().unregisterReceiver(statusMonitorReceiver);
				}
				
				StartSM = false;
				ServiceisRunning = false;
				statusMonitorReceiver = null;
				CommonVariables.lastTimeSMDialogIsExist = true;
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "上一次执行打印使用的IP地址(CommonGlobalData.printerLastTimeIp):" + CommonVariables.printerLastTimeIp + ", 最后一次执行打印使用的IP地址(CommonGlobalData.printerIp):" + CommonVariables.printerIp);
			CommonVariables.printerLastTimeIp = CommonVariables.printerIp;
			break;
		case 2://关闭/释放SM状态监视器 相关对象/变量(CLOSE_SM)
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "关闭/释放SM状态监视器 相关对象/变量(CLOSE_SM)");
			CommonVariables.isStartSM = false;
			if(statusMonitorReceiver != null)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "statusMonitorReceiver != null");
				if (ServiceisRunning) {
					if (conn != null) {
						this.getApplicationContext().unbindService(conn);
					}
					if (mIntent != null) {
						this.getApplicationContext().stopService(mIntent);
					}
				}
				
				if(statusMonitorReceiver != null) {
					this.getApplicationContext().unregisterReceiver(statusMonitorReceiver);
				}
				
				StartSM = false;
				ServiceisRunning = false;
				statusMonitorReceiver = null;
				CommonVariables.lastTimeSMDialogIsExist = true;
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "上一次执行打印使用的IP地址(CommonGlobalData.printerLastTimeIp):" + CommonVariables.printerLastTimeIp + ", 最后一次执行打印使用的IP地址(CommonGlobalData.printerIp):" + CommonVariables.printerIp);
			CommonVariables.printerLastTimeIp = "";
			break;
		default:
			break;
		}
	}

	/**
	 * 更新当前连接打印机的名称(CommonVariables.printerSeriesType)
	 */
	private void updatePrinterValue() {
		//判断设备型号
		if(CommonVariables.printerList.size() != 0) {
			for(int i = 0; i < CommonVariables.printerList.size(); i++) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.printerList.size():" + CommonVariables.printerList.size());
				if(CommonVariables.printerList.get(i).toString().equals("Print")) {//为打印
					if(CommonVariables.printerSeriesModelNumber != null || CommonVariables.printerIPAddressORMACAddress != null) {
						CommonVariables.printerSeriesType = CommonVariables.printerSeriesModelNumber;
					} else {
						String printDeviceIPAddressORMacAddress = Printer.getInstance().getDeviceAddress();
						String printDeviceName = Printer.getInstance().getDeviceName();
						String connectedDevNameMacAddress = "";
						if(printDeviceIPAddressORMacAddress == null || printDeviceIPAddressORMacAddress.trim().equals("")) {
							printDeviceIPAddressORMacAddress = this.getString(R.string.notset_msg).toString();
						}
						if(printDeviceName == null || printDeviceName.trim().equals("")) {
							connectedDevNameMacAddress = printDeviceIPAddressORMacAddress;	
						} else {
							connectedDevNameMacAddress = printDeviceName + "/" + printDeviceIPAddressORMacAddress;	
						}
						CommonVariables.printerSeriesType = printDeviceName;
					}
					break;
				} else if(i == CommonVariables.printerList.size() - 1) {//列表中没有打印项
					String printDeviceIPAddressORMacAddress = Printer.getInstance().getDeviceAddress();
					String printDeviceName = Printer.getInstance().getDeviceName();
					String connectedDevNameMacAddress = "";
					if(printDeviceIPAddressORMacAddress == null || printDeviceIPAddressORMacAddress.trim().equals("")) {
						printDeviceIPAddressORMacAddress = this.getString(R.string.notset_msg).toString();
					}
					if(printDeviceName == null || printDeviceName.trim().equals("")) {
						connectedDevNameMacAddress = printDeviceIPAddressORMacAddress;	
					} else {
						connectedDevNameMacAddress = printDeviceName + "/" + printDeviceIPAddressORMacAddress;	
					}
					CommonVariables.printerSeriesType = printDeviceName;
					break;
				}
			}
		} else {
			
			
			String printDeviceIPAddressORMacAddress="" ;
			String printDeviceName= "" ;
			// QR-code and WPS connections use a fixed address and an empty name, so
			// printerSeriesType becomes "".
			if(CommonVariables.printerConnectType=="QRCode" || CommonVariables.printerConnectType=="WPS"){
				//如果打印机为二维码配置，直接赋值IP地址	
				printDeviceIPAddressORMacAddress="192.168.223.1" ;
				printDeviceName= "" ;
			}else{
				printDeviceIPAddressORMacAddress = Printer.getInstance().getDeviceAddress();
				printDeviceName = Printer.getInstance().getDeviceName();
			}
						
			String connectedDevNameMacAddress = "";
			if(printDeviceIPAddressORMacAddress == null || printDeviceIPAddressORMacAddress.trim().equals("")) {
				printDeviceIPAddressORMacAddress = this.getString(R.string.notset_msg).toString();
			}
			if(printDeviceName == null || printDeviceName.trim().equals("")) {
				connectedDevNameMacAddress = printDeviceIPAddressORMacAddress;
			} else {
				connectedDevNameMacAddress = printDeviceName + "/" + printDeviceIPAddressORMacAddress;	
			}
			CommonVariables.printerSeriesType = printDeviceName;
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and data must carry extras, because getExtras() is
		// dereferenced directly.
		if (resultCode == RESULT_OK) {
			Log.i("QRCodeResult", "requestCode: " + requestCode);
			mWifiSSIDName = CommonFunction.filterString(data.getExtras().getString("SystemCurrentSSID"));
			mRequestCode = requestCode;
			mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, ActivityFuncPrint.this);
			Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);

			if(requestCode == 3) { //打印机已打开其Wifi热点
				Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
				mData = data;
				mResultCode = resultCode;
				CommonVariables.gSettingWifiDialogShowing = false;
				// The request code passed on becomes 0, so checkPrinterConnectedThread, which
				// needs 1, is not started from this path.
				CommonVariables.gQRScanRequestCode = 0;
				mRequestCode = CommonVariables.gQRScanRequestCode;
				receiveQRInfoAndHandle(mResultCode, mData, mRequestCode); 
				Log.i("HttpUtil", "启动解析二维码线程");

			}
		}
	}

	/**
	 * Decodes a scanned QR result; modes above 2 also start joining the printer's Wi-Fi hotspot.
	 */
	public void receiveQRInfoAndHandle(int mResultCode, Intent data, int mRequestCode) {
		if (mResultCode == RESULT_OK) {
			mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
			mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, ActivityFuncPrint.this);
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("QRCodeResult");
			String scanQRcodeMode = bundle.getString("QRCodeMode");
			Log.i("QRCodeResult    ", "QRCodeMode: " + scanQRcodeMode);

			//清空前一次解析的数据
			CommonVariables.qRCodeModel = null;
			CommonVariables.qRCodeAut = null;
			CommonVariables.qRCodeWifiSSID = null;
			CommonVariables.qRCodeWifiPassword = null;

			Log.i(TAG, "QRCodeResult length: " + scanResult.length());
			CommonFunction.decodeQRcode(ActivityFuncPrint.this, scanResult, scanQRcodeMode);
			// scanQRcodeMode must be numeric; null or other text makes parseInt throw
			// NumberFormatException.
			if(Integer.parseInt(scanQRcodeMode) > 2) { //连接打印机的Wifi热点
				CommonVariables.gIsSettingPrinterWifi = true;
				// Both Wi-Fi flags are reset before connecting, so connectWIFIThread sees only
				// results that updateConnectWIFIResult reports for this attempt.
				setConnectWIFIClose(false);
				setConnectWIFIResult(false);
				CommonVariables.qRCodeWifiSSIDSuccess = 0;
				wifiSettingHandler.sendEmptyMessage(3);
				// Read after decodeQRcode, which fills qRCodeWifiSSID.
				CommonVariables.gCurrentSSID = CommonFunction.filterString(CommonVariables.qRCodeWifiSSID);
				Log.i("HttpUtil", "gCurrentSSID :" + CommonVariables.gCurrentSSID);
				mSearchPrinterDevicesPresenter.wifiConnect(CommonVariables.qRCodeWifiSSID, CommonVariables.qRCodeWifiPassword);
				new connectWIFIThread().start();
				Log.i("HttpUtil", "连接打印机线程结束？ ");
				if(mRequestCode == 1) {
					Log.i("HttpUtil", "进入判断打印机是否连接成功 ");
					new checkPrinterConnectedThread().start();
				}
			}
		}

	}
	
	@Override
	public void updateConnectWIFIResult(boolean ConnectWIFIOpenOrClose, boolean ConnectWIFIResult) {
		m_connectWIFIClose = ConnectWIFIOpenOrClose;
		m_connectWIFIResult = ConnectWIFIResult;
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + m_connectWIFIClose + ", ConnectWIFIResult:" + m_connectWIFIResult);
	}
	
	@Override
	public void updatePrinterStatus() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			// The UI change is posted to updateUIHandler instead of being made on the calling
			// thread.
			updateUIHandler.sendEmptyMessage(0);
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		} catch(Exception e) {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
	}

	private void setConnectWIFIClose(boolean m_connectWIFIClose) {
		this.m_connectWIFIClose = m_connectWIFIClose;
	}

	private boolean getConnectWIFIClose() {
		return m_connectWIFIClose;
	}

	private void setConnectWIFIResult(boolean m_connectWIFIResult) {
		this.m_connectWIFIResult = m_connectWIFIResult;
	}

	private boolean getConnectWIFIResult() {
		return m_connectWIFIResult;
	}
}
