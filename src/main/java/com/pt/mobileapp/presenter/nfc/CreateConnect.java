/*
 * Wraps a WifiP2pManager and its channel in order to connect to a peer. createP2pConfig starts
 * peer discovery and returns a push-button WPS config aimed at Constants.readResult. connect hands
 * a config to the manager and records the outcome in Constants.info. Both fields are supplied by
 * the caller through the constructor.
 */
package com.pt.mobileapp.presenter.nfc;

import android.annotation.SuppressLint;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;

@SuppressLint("NewApi")
public class CreateConnect {
	public WifiP2pManager mWifiP2pManager;
	public WifiP2pManager.Channel mChannel;
	
	public CreateConnect(WifiP2pManager mWifiP2pManager,
			WifiP2pManager.Channel mChannel) {
		this.mWifiP2pManager = mWifiP2pManager;
		this.mChannel = mChannel;
	}
	
	/**
	 * 建立連接
	 * @param config
	 */
	public void connect(WifiP2pConfig config){
		// The outcome reaches Constants.info later, through a callback; when connect returns, info
		// still holds its earlier value.
		mWifiP2pManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {
	        @Override
	        public void onSuccess() {
	        	Constants.info=true;
	        }

	        @Override
	        public void onFailure(int reason) {
	        	Constants.info=false;
	        }
	    });
	}
	
	/**
	 * 建立連接配置
	 */
	public WifiP2pConfig createP2pConfig(){
		// Discovery runs asynchronously, and the config is built and returned without waiting for
		// any peer to be found.
		mWifiP2pManager.discoverPeers(mChannel, new WifiP2pManager.ActionListener() {

			@Override
			public void onSuccess() {}

			@Override
			public void onFailure(int reason) {}
		});
		WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = Constants.readResult;
		config.wps.setup = WpsInfo.PBC;
		return config;
	}
}
