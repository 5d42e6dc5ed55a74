/*
 * Starts an update check only when the device reports an active network; with no network, update
 * does nothing.
 */
package com.zaltalor.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonData {
	public static String[] array;
	
	public void update(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			UpdateManager manager = new UpdateManager(context);
			manager.checkUpdate();
		}
	}
}
