/*
 * Reads the payload of the first record of the first NDEF message in an NFC intent, decodes it as
 * UTF-8 and stores it in Constants.readResult. CreateConnect then uses that value as the peer
 * device address. The method returns false when the intent has no message extra.
 */
package com.pt.mobileapp.presenter.nfc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

@SuppressLint("NewApi")
public class ReadMac {
	/**
	 * 读取mac地址
	 * 
	 * @param intent
	 */
	public boolean readFromTag(Intent intent) {
		Parcelable[] rawMsgs = intent
				.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (rawMsgs != null) {
			// Only index 0 is read, so any further messages or records are ignored. An empty array
			// here, or an empty records array below, throws instead of returning false.
			NdefMessage msgs = (NdefMessage) rawMsgs[0];
			NdefRecord record0 = msgs.getRecords()[0];
			if (record0 != null) {
				try {
					Constants.readResult= new String(record0.getPayload(), "UTF-8");
					return true;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}
		}else{
			return false;
		}
	}
}
