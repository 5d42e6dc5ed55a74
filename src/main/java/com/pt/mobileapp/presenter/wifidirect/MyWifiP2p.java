package com.pt.mobileapp.presenter.wifidirect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

/**
 * The eager singleton shares one manager and channel across the app. init must run before
 * connectPeer, or mManager is still null and connectPeer throws a NullPointerException.
 */
@SuppressLint("NewApi")
public class MyWifiP2p {

	private Context mContext;
	public WifiP2pManager mManager;
	public WifiP2pManager.Channel mChannel;


	static private MyWifiP2p instance = new MyWifiP2p();

	static public MyWifiP2p getInstance() {

		return instance;
	}

	public void init(Context ctx) {
		mContext = ctx;
		initReceiver(mContext);
	}

	/**
	 * Discovery is started first, and the caller's listener is only handed to connect from
	 * discovery's onSuccess. If discovery fails, that listener's onFailure gets the reason.
	 */
	public void connectPeer(String mac, WifiP2pManager.ActionListener listener) {
		final WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = mac;
		Log.i("hdc", "Connect to Wi-Fi "+config.deviceAddress);

		// Connect once peer discovery has started
		mManager.discoverPeers(mChannel, new WifiP2pManager.ActionListener() {

			@Override
			public void onSuccess() {
				mManager.connect(mChannel, config, listener);
			}

			@Override
			public void onFailure(int reason) {
				listener.onFailure(reason);
			}

		});

	}

	private MyWifiP2p() {
	}

	private void initReceiver(Context ctx) {
		mManager = (WifiP2pManager) ctx.getSystemService(Context.WIFI_P2P_SERVICE);
		// The channel is bound to the main looper, so its callbacks run on the main thread. The
		// null listener means channel loss is not reported.
		mChannel = mManager.initialize(ctx, ctx.getMainLooper(), null);

		Log.i("hdc", "mManager: " + mManager.toString() + "mChanner: " + mChannel);

	}
}
