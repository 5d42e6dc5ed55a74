package com.pt.mobileapp.view;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.p2p.WifiP2pManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.albumpresenter.AlbumPhotoInfo;
import com.pt.mobileapp.presenter.albumpresenter.AlbumPresenter;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.utility.HttpUtil;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements TabbarFragmentPrint.OnFragmentInteractionListener,
		TabbarFragmentScan.OnFragmentInteractionListener, TabbarFragmentFax.OnFragmentInteractionListener,
		TabbarFragmentMore.OnFragmentInteractionListener, TabbarFragmentPrintDocument.OnFragmentInteractionListener,
		TabbarFragmentPrintAlbum.OnFragmentInteractionListener, TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
		TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
		TabbarFragmentPrintCamera.OnFragmentInteractionListener,OnTabSelectListener,IMainActivity,
		WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

	private String mWifiSSIDName = "";
	private String passStr = "";
	private boolean mConnectedWifiHasPassword;
	private EditText mWifiPass, mWifiPass1;
	private int mRequestCode = -1;

	public HanderNew handler;
	public ShowAlertDialogHandler showAlertDialogHandler;
	private CustomDatabaseHelper myCustomDBHelp = null;
	private SQLiteDatabase mySQL = null;

	public class checkPrinterConnectedThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 等待打印机热点连接成功或失败
			while(CommonVariables.qRCodeWifiSSIDSuccess != 1){
				if(getConnectWIFIResult()){
					break;
				}else if(CommonVariables.qRCodeWifiSSIDSuccess == 2){
					Log.i("HttpUtil", "打印机热点連接失敗 ");
					return;
				}
			}

			try {
				// 获取到打印机connect status
				SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(
						MainActivity.this);
				searchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.softAPPrinterDeviceIP);
				Log.i("HttpUtil", "打印机信息 "+CommonVariables.gAPPCurrentUsePrinterName);
				CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
				Log.i("HttpUtil", "打印机机型 "+CommonVariables.printerSeries);
				Thread.sleep(5000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i("HttpUtil", "打印机热点连接成功 "+CommonVariables.qRCodeWifiSSIDSuccess);
			// 确认要配置的Wifi名称是否为打印机热点名称
			if (mWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) {
				if (mRequestCode == 2) {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(9)，开始");
					handler.sendEmptyMessage(9);
				} else {
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(9)，开始");
					handler.sendEmptyMessage(9);
				}
			} else {
				if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID)) {
					Log.i("HttpUtil", "手机连接WiFi不是需要配置的打印机");
					CommonFunction.connectToPrinter(MainActivity.this, CommonVariables.qRCodeWifiSSID,
							CommonVariables.qRCodeWifiPassword);
				}
				HttpUtil httpClient = new HttpUtil();
				Log.i("HttpUtil", "发送get请求");
				int getResult = httpClient.httpGetrRequest(mWifiSSIDName);
				if (getResult >= 0)
				{
					if (getResult == 1) // 根据返回值判断是否已配网成功
					{
						Log.i("HttpUtil", "打印机连接WiFi与和当前手机一致");
						if (mRequestCode == 2)
						{
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(11)，开始");
							handler.sendEmptyMessage(11);

						} else
						{
							Log.i("HttpUtil", "启动发送配网密码线程 ");

							if (mConnectedWifiHasPassword) {
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(6)，开始");
								handler.sendEmptyMessage(6);
							} else {
								httpPostThread postThread = new httpPostThread();
								postThread.start();
								PrintLogCat.printLogCat(
										CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
								handler.sendEmptyMessage(5);
							}

						}
					} else if (getResult == 0) {
						Log.i("HttpUtil", "打印机与手机连接过的WiFi不一致");

						// 配网时候，打印机与手机连接过的WiFi不一致
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "Call handler.sendEmptyMessage(7)，开始");

						handler.sendEmptyMessage(7);
					}
				} else {
					if (mRequestCode == 2){
						if (CommonVariables.printerSeries == 1 || CommonVariables.printerSeries == 2) {
							if (getResult == -7) {
								handler.sendEmptyMessage(18);
							} else
								handler.sendEmptyMessage(11);
						}
						else
							handler.sendEmptyMessage(11);
					}

					else {
						Log.i("HttpUtil", "启动发送配网密码线程 ");
						if (mConnectedWifiHasPassword) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(6)，开始");
							handler.sendEmptyMessage(6);
						} else {
							httpPostThread postThread = new httpPostThread();
							postThread.start();
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(5)，开始");
							handler.sendEmptyMessage(5);
						}

					}
				}
			}
		}
	}

	public class SleepThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(3000);
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(4)，开始");
				handler.sendEmptyMessage(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class httpGetThread extends Thread {
		@Override
		public void run() {

			try {
				super.run();
				this.sleep(1500);
				HttpUtil httpClient = new HttpUtil();
				// 每5秒GET查询一次配网结果
				int getResult = -2;
				int count = 0;
				while (getResult != 1) {
					Thread.sleep(5000);
					count++;
					Log.i("HttpUtil", "第" + count + "次get请求");
					getResult = httpClient.httpGetrRequest(mWifiSSIDName);
					// 检测手机当前连接的WiFi是否是配置网络的WiFi
					if (!CommonVariables.gSystemCurrentSSID.equals(CommonVariables.qRCodeWifiSSID)
							|| CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
									.equals("DISCONNECTED".toLowerCase())) {
						if (count > 1) {
							Log.i("HttpUtil", "配网失败,未能成功切换会打印机热点");
							CommonFunction.connectToPrinter(MainActivity.this, CommonVariables.qRCodeWifiSSID,
									CommonVariables.qRCodeWifiPassword);
						}
					}
					if (getResult == 1) {
						Log.i("HttpUtil", "配网成功");
						if (mRequestCode == 2) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(14)，开始");
							handler.sendEmptyMessage(14);
						} else if (mRequestCode == 1) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(4)，开始");
							handler.sendEmptyMessage(4);
						}

						Thread.sleep(2000);
						return;
					}
					 else if(getResult == -7){
                        if(CommonVariables.printerSeries == 1||CommonVariables.printerSeries == 2){
                            handler.sendEmptyMessage(18);
                            break;
                        }
                    }
					if (count > 20 || getResult == -2) {
						Log.i("HttpUtil", "配网失败");
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(8)，开始");

						handler.sendEmptyMessage(8);

						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 下面的函数开始发送配网密码到智能打印机，发送成功下面开始GET查询配网结果
	public class httpPostThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				PTWifiManager ptWifiManager = new PTWifiManager(MainActivity.this.getApplicationContext());
				Log.i("HttpUtil", "mWifiSSIDName :" + mWifiSSIDName);
				String mSecMode = ptWifiManager.getCipherType(MainActivity.this, mWifiSSIDName);
				Log.i("HttpUtil", "mSecMode :" + mSecMode);
				HttpUtil httpClient = new HttpUtil();
				Log.i("HttpUtil", "进入发送配网密码线程 ");
				// Encode Password
				String psk;
				if (mConnectedWifiHasPassword) {
					if (mRequestCode == 2) {
						passStr = mWifiPass1.getText().toString();
						psk = new String(Base64.encode(passStr.getBytes(), Base64.DEFAULT));
					} else {
						passStr = mWifiPass.getText().toString();
						psk = new String(Base64.encode(passStr.getBytes(), Base64.DEFAULT));
					}
				} else {
					psk = new String(Base64.encode("".getBytes(), Base64.DEFAULT));
					mSecMode = "0";
				}

				int postResult = httpClient.httpPostRequest("abcde", "link", mWifiSSIDName,
						mSecMode, psk, "yes", "0");
				if (postResult == 200) // POST返回成功，开始GET查询配网结果
				{
					Log.i("HttpUtil", "开始get请求 ");
					this.sleep(1000);
					httpGetThread getThread = new httpGetThread();
					getThread.start();
				} else {
					Log.i("HttpUtil", "postResult :" + postResult);
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(8)，开始");
					handler.sendEmptyMessage(8);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 每隔1秒检测当前系统连接的WiFi是否为配置到打印机的WiFi
	private class CheckWiFiStateThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
						+ "启动CheckWiFiStateThread()线程, 每隔1秒检测1次(共10次)，进入检测当前系统连接的WiFi是否为配置到打印机的WiFi名称，开始");
				int count = 0;
				int checkCount = 0;
				while (count < 11) {
					count++;
					PrintLogCat.printLogCat(
							CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第:" + count + "次检测，开始.");
					if (checkCount == 10) {
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已达到10次检测，退出.");
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(14)，开始");
						handler.sendEmptyMessage(14);
						return;
					}
					if (mWifiSSIDName.equals(CommonVariables.gSystemCurrentSSID)
							&& CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase()
									.equals("COMPLETED".toLowerCase())) {
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "当前系统连接的WiFi(gSystemCurrentSSID):" + CommonVariables.gSystemCurrentSSID
								+ "是为配置到打印机的WiFi(mWifiSSIDName):" + mWifiSSIDName + "，进行打印机搜索.");
						if (CommonVariables.gBonjourName != null) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
									+ "配网成功后获取(CommonVariables.gBonjourName!=null):" + CommonVariables.gBonjourName
									+ ", 退出CheckWiFiStateThread()线程，并启动updateBonjourStatusThread()搜索并更新打印机 线程.");
							updateBonjourStatusThread bonjourThread = new updateBonjourStatusThread();
							bonjourThread.start();
							return;
						}
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
								+ "配网成功后获取CommonVariables.gBonjourName==null, 固件版本不支持");
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setMessage("您的固件版本不支持自动连接station，请升级固件，点击确定后，需要确认手机连接到之前配网的路由器，然后手动进行搜索打印机操作");
						builder.setCancelable(false)
								.setPositiveButton(getString(R.string.scan_OK_Title_Btn),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create().show();
					} else {
						checkCount++;
						PrintLogCat.printLogCat(
								CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CheckCount:" + checkCount);
					}
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class CheckDefaultPassword extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(1000);

				myCustomDBHelp = new CustomDatabaseHelper(MainActivity.this);
				mySQL = myCustomDBHelp.getWritableDatabase();
				String selectSQL = "select * from ConnectionInfo";
				Cursor cursor = mySQL.rawQuery(selectSQL, null);
				cursor.getCount();
				while (cursor.moveToNext()) {
					String ssid = cursor.getString(0);
					String password = cursor.getString(1);
					if (ssid.equals(CommonVariables.gCurrentSSID)) {
						if (password.equals("") || password.equals("12345678")) {
							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "默认密码" + password);

							PrintLogCat.printLogCat(
									CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call showAlertDialogHandler.sendEmptyMessage(3)，开始");
							showAlertDialogHandler.sendEmptyMessage(3);
						}
						break;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class SearchAlbumPhotoThread extends Thread {
		@Override
		public void run() {
			super.run();
			AlbumPresenter albumPresenter = new AlbumPresenter(MainActivity.this);
			if (CommonVariables.gPhotoList == null) {
				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev01_图片加载--计时开始...");
				Date start = new Date(System.currentTimeMillis());
				CommonVariables.gPhotoList = albumPresenter.getSearchAlbumPhoto();
				Date end = new Date(System.currentTimeMillis());
				long time = end.getTime() - start.getTime();

				PrintLogCat.printLogCat(
						CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev01_图片加载(加载时间:" + time + " 毫秒 计时结束...");
				List<AlbumPhotoInfo> photoList = CommonVariables.gPhotoList;
			}
		}
	}

}
