/*
 * Service that keeps the latest peer list and acts on it through the manager and channel from its
 * constructor. onPeersAvailable replaces dLists and logs every peer. connect then takes the first
 * peer with push-button WPS, while discoverPeers and cancelConnect start discovery or remove the
 * group. All three ignore results, and binding is not offered.
 */
package com.pt.mobileapp.presenter.wifidirect;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.IBinder;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("NewApi")
public class WiFiDirectListenerService extends Service implements
		WifiP2pManager.PeerListListener,WifiP2pManager.ConnectionInfoListener {
	private WiFiDirectBroadCastReceiver mReceiver;
	private WifiP2pManager              mManager;
	private WifiP2pManager.Channel      mChannel;
	private IntentFilter  mIntentFilter = new IntentFilter();
	private List<WifiP2pDevice> dLists = new ArrayList<WifiP2pDevice>(); 


	/**
	 * Takes the manager and channel directly; mReceiver and mIntentFilter are not set here, so
	 * registerReceiver1 uses them as they stand.
	 */
	public WiFiDirectListenerService(WifiP2pManager manager, WifiP2pManager.Channel mChannel){
		this.mManager = manager;
		this.mChannel = mChannel;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConnectionInfoAvailable(WifiP2pInfo info) {

	}

	@Override
	@SuppressLint("NewApi")
	public void onPeersAvailable(WifiP2pDeviceList peers) {
		int i =0;
		String peersString = "";

		// Cleared first, so peers gone from the new list are dropped rather than kept.
		dLists.clear();
		dLists.addAll(peers.getDeviceList());


		// Log the accumulated list of found peers after each entry
		Collection<WifiP2pDevice> peersCollection = peers.getDeviceList();
		for (WifiP2pDevice peer : peersCollection) {
			i ++;	 

			peersString += "设备("+ i +")"+ "\n" ;
			peersString += "\t\t\t\t\t\t 名称: " + peer.deviceName +"\n";
			peersString += "\t\t\t\t\t\t MAC地址: " + peer.deviceAddress +"\n";
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ peersString);
		}

	}

	public void registerReceiver1(){

		registerReceiver(mReceiver, mIntentFilter);
	}
	/**
	 * No-argument overload; the call inside resolves to the inherited
	 * unregisterReceiver(BroadcastReceiver), not to itself.
	 */
	public void unregisterReceiver(){

		unregisterReceiver(mReceiver);
	}

	@SuppressLint("NewApi")
	public void discoverPeers(){

		mManager.discoverPeers(mChannel, new WifiP2pManager.ActionListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int reason) {
			}

		});

	}

	@SuppressLint("NewApi")
	public void connect(){
		// Only the first peer is used. With an empty dLists there is no peer and nothing is done.
		if (dLists.isEmpty()) {
			return;
		}
		WifiP2pConfig config = createP2pConfig(dLists.get(0));
		// Success and failure are both ignored, so callers learn the result only from connection
		// broadcasts.
		mManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int reason) {
			}
		});

	}
	@SuppressLint("NewApi")
	public void cancelConnect(){
		mManager.removeGroup(mChannel, new WifiP2pManager.ActionListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int reason) {
			}

		});

	}

	/**
	 * Copies only the address and asks for push-button WPS, so no PIN is involved.
	 */
	@SuppressLint("NewApi")
	public WifiP2pConfig createP2pConfig(WifiP2pDevice device) {

		WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = device.deviceAddress;
		config.wps.setup = WpsInfo.PBC;
		return config;
	}

}
