/*
 * Drives a Wi-Fi Direct connection to the printer whose MAC is in
 * CommonVariables.printerMACAddress. Each request goes through the given manager and channel, and
 * its listener sets one of three static volatile flags. connectWifiDirect, run on its own thread
 * by discoverDirectThread, sleeps and polls those flags. dLists is only read here, so peers must
 * be put into it from outside before getWifiDeviceIndex can find the target.
 */
package com.pt.mobileapp.presenter.wifidirect;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class WiFiDirect {
	private WifiP2pManager mWifiP2pManager;
	private WifiP2pManager.Channel mChannel;

	/**
	 * Position of the printer in dLists; -1 means not found, and createP2pConfig then returns
	 * null.
	 */
	private int wifiDeviceIndex = -1;
	/**
	 * Static, so all instances share these flags; listener callbacks write them while
	 * connectWifiDirect's loops read them, hence volatile.
	 */
	public static volatile boolean connectDirectStatus;
	public static volatile boolean discoverDirectStatus;
	public static volatile boolean cancelDirectStatus;

	public List<WifiP2pDevice> dLists = new ArrayList<WifiP2pDevice>();


	public WiFiDirect(WifiP2pManager    mWifiP2pManager,
			WifiP2pManager.Channel mChannel,
			WiFiDirectBroadCastReceiver mReceiver) {
		this.mWifiP2pManager = mWifiP2pManager;
		this.mChannel = mChannel;

	}

	/**
	 * Covers the four actions onReceive in WiFiDirectBroadCastReceiver tests, plus discovery
	 * changes, which it ignores.
	 */
	public IntentFilter setIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

		return intentFilter;
	}

	/**
	 * Blocks the calling thread. Each wait sleeps 1 s and then polls once a second, so a flag
	 * never set costs 1 + 15 = 16 s; removal 16, discovery 16, rediscovery 5 and 15 connect tries
	 * add up to about 52 s at worst.
	 */
	public void connectWifiDirect() {
		try {
			cancelDirect();
			// Cleared after the removal request so an earlier connect success cannot end the retry
			// loop.
			connectDirectStatus = false;
			Thread.sleep(1000);
			// Wait up to 15 seconds for the group removal to complete
			int cancelDirectTimeOut = 0;
			while (true) {
				if (cancelDirectStatus)
					break;
				else if (cancelDirectTimeOut >= 15)
					break;

				Thread.sleep(1000);
				cancelDirectTimeOut++;
			}

			if (dLists.size() == 0) {
				Log.i("hdc", "Discover direct first.");
				discoverDirect();
				Thread.sleep(1000);
				int discoverDirectTimeOut = 0;
				while (true) {
					if (discoverDirectStatus)
						break;
					else if (discoverDirectTimeOut >= 15)
						break;
					Thread.sleep(1000);
					discoverDirectTimeOut++;
				}
			}

			wifiDeviceIndex = getWifiDeviceIndex();
			// Second chance: rediscover and wait a fixed 5 s without polling discoverDirectStatus.
			if (wifiDeviceIndex == -1) {
				discoverDirect();
				Thread.sleep(5000);
				wifiDeviceIndex = getWifiDeviceIndex();
			}

			int timeout = 0;
			// Calls connectDirect once a second, at most 15 times, until a success sets
			// connectDirectStatus; with wifiDeviceIndex still -1 each call throws inside
			// connectDirect and is logged there.
			while (true) {
				if (connectDirectStatus || timeout >= 15)
					break;

				if (connectDirectStatus)
					break;

				Thread.sleep(1000);
				connectDirect();
				timeout++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}

	}

	public void connectWifiP2pPeer(String macAddress,
			String pinCodeAddress,
			WifiP2pManager.ActionListener l) {
		final WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = pinCodeAddress.toLowerCase(Locale.getDefault());
		mWifiP2pManager.connect(mChannel, config, l);
	}

	/**
	 * With wifiDeviceIndex -1, dLists.get throws before a config exists and the catch logs it;
	 * only onSuccess changes state.
	 */
	public void connectDirect() {
		try {
			WifiP2pConfig config = createP2pConfig(dLists.get(wifiDeviceIndex));
			Log.i("hdc", "connect direct: " + config.toString());
			if (config != null) {
				mWifiP2pManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {

					@Override
					public void onSuccess() {
						connectDirectStatus = true;
						Log.i("hdc", "connect direct OK");
					}

					@Override
					public void onFailure(int reason) {
						Log.i("hdc", "connect direct failed: " + reason);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}

	}

	/**
	 * Connects with push-button WPS without waiting or discovery; the dialog is dismissed on
	 * success, failure or exception.
	 */
	public void connectDirect1(final ProgressDialog progressDlg) {
		try {
			cancelDirect();
			Thread.sleep(1000);
			wifiDeviceIndex = getWifiDeviceIndex();
			if (wifiDeviceIndex == -1) {
				wifiDeviceIndex = getWifiDeviceIndex();
			}
			WifiP2pConfig config = createP2pConfig(dLists.get(wifiDeviceIndex));
			if (config != null) {
				mWifiP2pManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {

					@Override
					public void onSuccess() {
						connectDirectStatus = true;
						progressDlg.dismiss();
					}

					@Override
					public void onFailure(int reason) {
						progressDlg.dismiss();
					}
				});
			}
		} catch (Exception e) {
			progressDlg.dismiss();
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}

	}

	public void discoverDirect() {
		discoverDirectStatus = false;
		mWifiP2pManager.discoverPeers(mChannel, new WifiP2pManager.ActionListener() {
			@Override
			public void onSuccess() {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +  "Begin...");
				// This is the only place that sets the flag; discoverDirect clears it before each
				// request, so a wait ends only on a success for the latest request.
				discoverDirectStatus = true;
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)End...");
			}

			@Override
			public void onFailure(int reason) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Begin...");
			}

		});

	}

	/**
	 * cancelDirectStatus is cleared first, so only this removal's success ends the wait; on
	 * failure it stays false and connectWifiDirect waits the full timeout.
	 */
	public void cancelDirect() {
		cancelDirectStatus = false;

		mWifiP2pManager.removeGroup(mChannel, new WifiP2pManager.ActionListener() {
			@Override
			public void onSuccess() {
				try {
					connectDirectStatus = false;
					cancelDirectStatus = true;
				} catch (Exception e) {
					e.printStackTrace();
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
				}

			}

			@Override
			public void onFailure(int reason) {
			}

		});

	}


	/**
	 * Takes the address from dLists at wifiDeviceIndex and asks for push-button WPS setup.
	 */
	public WifiP2pConfig createP2pConfig(WifiP2pDevice device) {
		if (wifiDeviceIndex != -1) {
			WifiP2pConfig config = new WifiP2pConfig();
			config.deviceAddress = dLists.get(wifiDeviceIndex).deviceAddress;
			config.wps.setup = WpsInfo.PBC;
			return config;
		}
		return null;
	}



	/**
	 * First entry whose address equals printerMACAddress ignoring case, e.g. AA:BB:CC:00:11:22
	 * matches aa:bb:cc:00:11:22; -1 for no match or an empty list.
	 */
	public int getWifiDeviceIndex() {
		int index = -1;

		for (int i = 0; i < dLists.size(); i++) {
			if (CommonVariables.printerMACAddress.toUpperCase().equals(dLists.get(i).deviceAddress.toUpperCase())) {
				return i;
			}
		}

		return index;
	}


	/**
	 * Runs connectWifiDirect on the shared CommonVariables.myWifiDirect, keeping its sleeps off
	 * the caller's thread.
	 */
	public static class discoverDirectThread extends Thread {
		@Override
		public void run() {
			super.run();

			CommonVariables.myWifiDirect.connectWifiDirect();
		}
	}




}
