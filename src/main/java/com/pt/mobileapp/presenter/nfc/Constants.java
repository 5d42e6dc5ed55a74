/*
 * Holds NFC-related values in shared fields. readResult starts with a preset value and ReadMac
 * overwrites it; info is set by the connect callbacks in CreateConnect. ifNFCUse returns true only
 * when nfcAdapter has been assigned and reports that it is enabled.
 */
package com.pt.mobileapp.presenter.nfc;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.widget.Button;

public class Constants {
	public static String readResult="7a:40:e4:89:d3:c2";
	public PendingIntent pendingIntent; 
	public IntentFilter mFilters[]; 
	public String[][] mTechLists; 
	public static NfcAdapter nfcAdapter;
	public IntentFilter ndef; 
	public boolean isFirst = true;
	public static Boolean info = false;
	public Button toWBtn;
	
	@SuppressLint("NewApi")
	public static Boolean ifNFCUse() { 
		Boolean enable=false;
	    if (nfcAdapter != null && nfcAdapter.isEnabled()) { 
	    	enable=true; 
	    } 
	    return enable; 
	} 

}
