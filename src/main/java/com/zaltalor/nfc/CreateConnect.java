/*
 * Wraps a WifiP2pManager and its channel for a Wi-Fi Direct connection. createP2pConfig starts
 * peer discovery and returns a config that targets Constants.readResult with push-button WPS.
 * connect passes that config to the manager and records the outcome in Constants.info when the
 * callback arrives.
 */
package com.zaltalor.nfc;

import android.annotation.SuppressLint;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

@SuppressLint("NewApi")
public class CreateConnect {
	public WifiP2pManager mWifiP2pManager;
	public WifiP2pManager.Channel mChannel;

	public CreateConnect(WifiP2pManager mWifiP2pManager,
			WifiP2pManager.Channel mChannel) {
		this.mWifiP2pManager = mWifiP2pManager;
		this.mChannel = mChannel;
	}

	public void connect(WifiP2pConfig config) {

		// The result arrives asynchronously, so reading Constants.info right after this call still
		// gives the previous outcome.
		mWifiP2pManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {

			@Override
			public void onSuccess() {
				Constants.info = true;
			}

			@Override
			public void onFailure(int reason) {
				Constants.info = false;
			}

		});
	}

	public WifiP2pConfig createP2pConfig() {

		// Discovery results are only logged; the config below is built at once, without waiting
		// for discovery to finish.
		mWifiP2pManager.discoverPeers(mChannel,
				new WifiP2pManager.ActionListener() {

					@Override
					public void onSuccess() {
						Log.i("wm----", "discover success!");
					}

					@Override
					public void onFailure(int reasonCode) {
						Log.i("wm----", "discover failed!");
					}
				});

		// only the device MAC address is needed to create the connection
		WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = Constants.readResult;
		config.wps.setup = WpsInfo.PBC;
		return config;
	}
}
