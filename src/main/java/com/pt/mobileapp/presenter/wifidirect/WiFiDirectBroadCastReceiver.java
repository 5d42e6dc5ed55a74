/*
 * Reacts to Wi-Fi P2P broadcasts. State and this-device changes are only logged. A connection
 * change sets the app-wide printer connection flag and, when connected, asks the manager for
 * connection info. A peer change asks the manager for the peer list. Both answers go to the
 * activity passed in.
 */
package com.pt.mobileapp.presenter.wifidirect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

@SuppressLint("NewApi")
public class WiFiDirectBroadCastReceiver extends BroadcastReceiver {
	private WifiP2pManager mManager;
	private WifiP2pManager.Channel mChannel;
	/**
	 * Cast in onReceive to ConnectionInfoListener and PeerListListener, so the activity must
	 * implement both.
	 */
	private Activity activity;


	public WiFiDirectBroadCastReceiver(WifiP2pManager    manager,
			WifiP2pManager.Channel mChannel, 
			Activity activity
			) {
		super();
		this.mManager      = manager;
		this.mChannel      = mChannel;
		this.activity   = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		// 代表WiFi Direct功能状态改变
		if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra counts as disabled.
			int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE,
					WifiP2pManager.WIFI_P2P_STATE_DISABLED);
			if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
				Log.i("hdc", "Wi-Fi p2p is enabled.");

			} else {
				Log.i("hdc", "Wi-Fi p2p is disabled.");
			}
		}

		// Track the P2P connection state and ask the activity for connection info once connected
		if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {

			if (mManager == null) {
				return;
			}
			NetworkInfo networkinfo = intent
					.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
			// Connection info is requested only when connected; any other state clears the
			// connection flag.
			if (networkinfo.isConnected()) {
				Log.i("hdc", "Wi-Fi connected.");
				CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
				mManager.requestConnectionInfo(mChannel,
						(WifiP2pManager.ConnectionInfoListener) activity);
			}
			else{
				CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
				Log.i("hdc", "Wi-Fi disconnect.");
			}

		}
		if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION
				.equals(action)) {

			WifiP2pDevice device = intent
					.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+
					"device:" +
					device.deviceName +
					", status:" + device.status);
		}
		// Peer list changed: hand the request over to the activity's PeerListListener
		if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
			// The list size is only logged; the listener gets its own copy through requestPeers,
			// and a ClassCastException from an activity without PeerListListener is caught here.
			if (mManager != null) {
				WifiP2pDeviceList deviceList = (WifiP2pDeviceList) intent
						.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+
						"DeviceListsSize:" + 
						deviceList.getDeviceList().size());

				try {

					mManager.requestPeers(mChannel, ((WifiP2pManager.PeerListListener) activity));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

}
