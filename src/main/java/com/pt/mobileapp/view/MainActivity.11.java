package com.pt.mobileapp.view;

import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.p2p.WifiP2pManager;
import android.support.v7.app.AppCompatActivity;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.Contacts;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;

/**
 * Hosts the tab fragments and receives their interaction callbacks, tab selection, and Wi-Fi
 * Direct peer and connection info.
 */
public class MainActivity extends AppCompatActivity implements
		TabbarFragmentPrint.OnFragmentInteractionListener,
		TabbarFragmentScan.OnFragmentInteractionListener,
		TabbarFragmentFax.OnFragmentInteractionListener,
		TabbarFragmentMore.OnFragmentInteractionListener,
		TabbarFragmentPrintDocument.OnFragmentInteractionListener,
		TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
		TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
		TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
		TabbarFragmentPrintCamera.OnFragmentInteractionListener,
		OnTabSelectListener, IMainActivity, WifiP2pManager.PeerListListener,
		WifiP2pManager.ConnectionInfoListener {

	/**
	 * Set while a printer search is running; the status thread reads it and posts no UI refresh
	 * while it is true.
	 */
	private boolean mSearchingPrintDevicesBooleaan = false;

	private CustomDatabaseHelper myCustomDBHelp = null;// 手机内容库对象
	private SQLiteDatabase mySQL = null;// 打开手机内容库
	private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
	public ShowAlertDialogHandler showAlertDialogHandler;
	public UpdateUIHandler updateUIHandler;

	/**************************************************************************************************************/
	public class searchSoftAPPrinterDevicesThread extends Thread {

		/**
		 * Turns Wi-Fi on, then polls once per second for up to ten tries. On timeout it posts
		 * message 0 to showAlertDialogHandler and ends without searching. Runs on its own thread
		 * because of the sleeps.
		 */
		@Override
		public void run() {
			super.run();
			try {
				//先建立一个PTWifimanager对象
				PTWifiManager mPTWifiManager = new PTWifiManager(getApplicationContext());
				mPTWifiManager.openDeviceWIFI();

				//Wait up to 10 seconds for WiFi to be enabled
				try {
					int iLoop = 0;
					do
					{
						Thread.sleep(1000);//sleep 1000 = 1s

						mPTWifiManager.getWifiState();
						iLoop++;
						// The values 0 to 3 follow the platform's disabling, disabled, enabling
						// and enabled states. Only 3 leaves the loop early; any other value keeps
						// polling.
						if(CommonVariables.gWifiManager.getWifiState() == 0) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == 1) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
						} else if (CommonVariables.gWifiManager.getWifiState() == 2) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
						} else if (CommonVariables.gWifiManager.getWifiState() == 3) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
							break;
						}

						// Checked after the sleep, so the tenth try ends at about 10 seconds.
						if (iLoop >= 10) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call showAlertDialogHandler.sendEmptyMessage(0)，开始");
							showAlertDialogHandler.sendEmptyMessage(0);//Show alert dialog
							return;
						}

					}while(true);
				} catch (Exception e) {
					// An interrupt during the sleep lands here and ends the thread without
					// searching.
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
					e.printStackTrace();
					return;
				}

				// Searching only happens once a printer has been chosen. The soft AP status query
				// comes before the Wi-Fi search.
				if (CommonVariables.gAPPCurrentUsePrinterName != null) {
					mSearchPrinterDevicesPresenter.getSoftAPPrinterStatus(CommonVariables.gAPPCurrentUsePrinterName);
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID);
					mSearchPrinterDevicesPresenter.searchWifiPrinterDevices();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*************************************************************************************************/
	//取得通讯录
	public class ReadWriteContactsThread extends Thread {

		/**
		 * Writes contacts first, then groups, into the local database through the activity's
		 * helper and database handle. If the contact step throws, the group step is skipped.
		 */
		@Override
		public void run() {
			super.run();
			try {
				Contacts mContacts = new Contacts();
				mContacts.setHelper(myCustomDBHelp);
				mContacts.setSQL(mySQL);
				mContacts.readWriteContactsInDB(MainActivity.this);//写通讯录到手机内容库中
				mContacts.readWriteGroupInDB(MainActivity.this);//写分组信息到手机内容库中
			} catch (Exception e) {
				e.printStackTrace();
				PrintLogCat.printLogCat(CommonFunction
						.getClassNameAndMethodNameAndLineNumberInfo()
						+ "(catch)End...");
			}
		}
	}

	/*************************************************************/
	public class updateAPPCurrentUsePrinterConnectStatus extends Thread{

		/**
		 * Polls the current printer's connection state for as long as MainActivity is the running
		 * screen. It waits 2 seconds after a Wi-Fi Direct or SSID-mismatch pass and 5 seconds
		 * after a soft AP or Wi-Fi pass. Any exception, including an interrupt during a sleep,
		 * ends the loop for good.
		 */
		@Override
		public void run() {
			super.run();
			try {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(正常)Enter...");
				boolean abc=true;
				do{
					if(CommonVariables.gAPPCurrentRunningUI == "MainActivity"){
						//如果当前程序运行在MainActivity界面,则进行打印机连接状态检测
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(过滤前)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");
						// The quote marks become spaces and trim strips them at the ends. For
						// example, "\"Office\"" gives "Office". This must run before the contains
						// test below, and gSystemCurrentSSID must not be null here.
						CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.replace('"', ' ');//过滤掉双引号
						CommonVariables.gSystemCurrentSSID = CommonVariables.gSystemCurrentSSID.trim();//过滤掉双引号
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(过滤后)System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+"(size:"+CommonVariables.gSystemCurrentSSID.length()+")");

						// Wi-Fi Direct is handled first, so it never depends on the SSID match.
						// Here the status flag is left as is and only the UI is refreshed.
						if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 2){//wifi direct mode
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter+", 打印机连接模式为:WIFI_DIRECT_MODE");
							if(mSearchingPrintDevicesBooleaan == false){//正在进行打印机搜索,不进行UI刷新
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
								updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
							}
							Thread.sleep(2000);
							continue;
						}else if(CommonVariables.gAPPCurrentSSID != null && CommonVariables.gSystemCurrentSSID.contains(CommonVariables.gAPPCurrentSSID)){
							if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 1){//soft AP mode
								// Compared without case; only a state of COMPLETED counts as
								// connected.
								if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
									CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;//如果状态为COMPLETED,即:已经连接WiFi
								}else{
									CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;//否则,即:未连接WiFi
								}
								if(mSearchingPrintDevicesBooleaan == false){//正在进行打印机搜索,不进行UI刷新
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
									updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
								}
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "APP当前正在使用的目标打印机 连接模式为:SOFT_AP_MODE，休眠5秒后再进行打印机连接状态检测.");
								Thread.sleep(5000);
								continue;
							}else if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 0){//wifi mode
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter);
								// A null or empty address, or a null presenter, skips the probe
								// and keeps the previous status, but the UI is still refreshed
								// below.
								if(CommonVariables.gAPPCurrentUsePrinterIPOrMAC != null){
									if(CommonVariables.gAPPCurrentUsePrinterIPOrMAC.length()>0){
										if(mSearchPrinterDevicesPresenter != null){
											// A printer that answers is reported connected only if
											// the Wi-Fi state is also COMPLETED.
											if(mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC)){
												PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "已搜索打印机.");
												if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'已连接状态'.");
													CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;//已搜索到打印机
												}else{
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'未连接状态'.");
													CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
												}
												PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接成功(gAPPCurrentUsePrinterConnectStatus:"+true);
											}else{
												PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "未搜索到打印机.");
												CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;//未搜索到打印机
												// One retry after 1 second before the printer is
												// treated as not found.
												sleep(1000);//线程休眠1秒

												if(mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC)){
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "已搜索打印机.");
													if(CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())){
														PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'已连接状态'.");
														CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;//已搜索到打印机
													}else{
														PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "搜索到的打印机处于'未连接状态'.");
														CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
													}
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接成功(gAPPCurrentUsePrinterConnectStatus:"+true);
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接失败(gAPPCurrentUsePrinterConnectStatus:"+false);
												}else{
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "未搜索到打印机.");
													CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;//未搜索到打印机
													PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机连接状态:"+"连接失败(gAPPCurrentUsePrinterConnectStatus:"+false);
												}
											}
										}
									}
								}

								if(mSearchingPrintDevicesBooleaan == false)//正在进行打印机搜索,不进行UI刷新
								{
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):"+CommonVariables.gAPPCurrentUsePrinterConnectMode+
											", gAPPCurrentPrinterUseWiFiSSID:"+ CommonVariables.gAPPCurrentPrinterUseWiFiSSID +", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName+
											", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
									updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
								}
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "APP当前正在使用的目标打印机 连接模式为:WIFI_MODE，休眠5秒后再进行打印机连接状态检测.");

								Thread.sleep(5000);
								continue;
							}else if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 2){//wifi direct mode
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter+", 打印机连接模式为:WIFI_DIRECT_MODE");
								Thread.sleep(30000);
								continue;
							}
						}else{//打印机连接的SSID与system当前连接的SSID不相同,则认为打印机未连接(除WIFI_DIRECT_MODE模式以外)
							// Outside Wi-Fi Direct, a system SSID that does not contain the app
							// SSID marks the printer as not connected.
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(APP与System连接的SSID不同, 来自->"+CommonVariables.gAPPCurrentRunningUI+")System当前连接的SSID:"+CommonVariables.gSystemCurrentSSID+", APP当前连接的SSID:"+CommonVariables.gAPPCurrentSSID);
							if(CommonVariables.gAPPCurrentUsePrinterConnectMode == 2){//wifi direct mode
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "打印机IP:"+CommonVariables.gAPPCurrentUsePrinterIPOrMAC+", mSearchPrinterDevicesPresenter:"+mSearchPrinterDevicesPresenter+", 打印机连接模式为:WIFI_DIRECT_MODE");
								Thread.sleep(30000);
								continue;
							}else{
								CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
								if(mSearchingPrintDevicesBooleaan == false){//正在进行打印机搜索,不进行UI刷新
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call updateUIHandler.sendEmptyMessage(0)，开始");
									updateUIHandler.sendEmptyMessage(0);//首先更新UI显示
								}
								Thread.sleep(2000);
								continue;
							}
						}
					}else{
						// Leaving MainActivity stops this thread, so polling needs a new thread
						// once the screen is shown again.
						abc=false;
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(正常)Exit...");
						break;
					}
				}while(abc);
			} catch (Exception e) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "(catch)Exit...");
				e.printStackTrace();
			}
		}
	};
}
