/*
 * Takes the first record of the first NDEF message carried by an NFC intent and decodes its whole
 * payload as UTF-8 text. The text is stored in Constants.readResult, where CreateConnect picks it
 * up as the peer address. Returns true only when a value was stored.
 */
package com.zaltalor.nfc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

@SuppressLint("NewApi")
public class ReadMac {
	public boolean readFromTag(Intent intent) {
		boolean readSuccess = false;
		Parcelable[] rawArray = intent
				.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (rawArray != null) {
			// Only the first message and its first record are read; any others in the tag are
			// ignored.
			NdefMessage mNdefMsg = (NdefMessage) rawArray[0];
			NdefRecord mNdefRecord = mNdefMsg.getRecords()[0];
			if (mNdefRecord != null) {
				final String readResult;
				try {
					readResult = new String(mNdefRecord.getPayload(), "UTF-8");
					Constants.readResult = readResult;
					readSuccess = true;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
		return readSuccess;
	}
}
