/*
 * Extracts the records of the first NDEF message in an NFC discovery intent as UTF-8 strings. The
 * intent must carry a tag extra and have the NDEF_DISCOVERED or TECH_DISCOVERED action; otherwise
 * the method returns null. Any exception is logged and also yields null.
 */
package com.pt.mobileapp.presenter.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Parcelable;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class ReadNFC {
	/**
	 * 读取nfc数据
	 * 
	 * @param intent
	 * @return null,失败；否则为各记录的UTF-8文字
	 */
	public String[] readNFCTag(Intent intent) {
		try {

			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			if (tag == null) {
				return null;
			}

			boolean ndefDiscoveredCheck = NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction());
			boolean techDiscoveredCheck = NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction());

			if (ndefDiscoveredCheck || techDiscoveredCheck) {
				// 获取Intent中的Ndef消息
				Parcelable[] parcelables = intent
						.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
				// If the intent has no NDEF message extra, parcelables is null and this indexing
				// throws; the catch block then returns null.
				NdefMessage mNdefMsg = (NdefMessage) parcelables[0];
				if (mNdefMsg == null) {
					return null;
				}
				String tempStr = "";
				// 字节转换为字符串
				for (int i = 0; i < mNdefMsg.toByteArray().length; i++) {
					String str = Integer.toHexString((mNdefMsg.toByteArray()[i] & 0xFF));
					if (str.length() == 1){
						str = '0' + str;
					}							
					tempStr = tempStr + str.toUpperCase() + " ";
				}
				// The array always has at least 3 slots. With one record, result[0] holds its text
				// and slots 1 and 2 stay null; with 5 records, the length is 5.
				String[] result = new String[Math.max(3, mNdefMsg.getRecords().length)];
				for(int i = 0; i < mNdefMsg.getRecords().length; i++){
					NdefRecord currRecord = mNdefMsg.getRecords()[i];
					String str = "";
					for(int j = 0; j < currRecord.getPayload().length; j++){
						String str2 = Integer.toHexString((currRecord.getPayload()[j] & 0xFF));
						if(str2.length() == 1){
							str2 = '0' + str2;
						}				
						str = str + str2.toUpperCase() + " ";
					}
					// The whole payload is decoded, so any bytes a record type puts in front of
					// its text end up in the returned string.
					result[i] = new String(currRecord.getPayload(),"UTF-8");
				}
				return result;
			}

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			return null;
		}
	}
}
