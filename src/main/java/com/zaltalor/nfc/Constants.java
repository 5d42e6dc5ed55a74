/*
 * Holds NFC and Wi-Fi Direct pairing state in fields, some static and some per instance. The
 * static readResult starts as a default address; ReadMac overwrites it and CreateConnect uses it
 * as the peer address. The static info records whether the last connect attempt succeeded.
 */
package com.zaltalor.nfc;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.widget.Button;

public class Constants {
	public static NfcAdapter nfcAdapter;
	public PendingIntent pendingIntent;
	public IntentFilter[] mFilters;
	public IntentFilter ndef;
	public String[][] mTechLists;
	public Button toWBtn;
	public boolean isFirst = true;
	public static Boolean info = false;
	public static String readResult = "7a:40:e4:89:d3:c2";
	

	/**
	 * Returns false when nfcAdapter has not been assigned or NFC is switched off, so nfcAdapter
	 * must be set first.
	 */
	@SuppressLint("NewApi")
	public static Boolean ifNFCUse() {
		if (Constants.nfcAdapter == null || !Constants.nfcAdapter.isEnabled()) {
			return false;
		} else {
			return true;
		}
	}
}
