package com.jd.smart.printer.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES as the printers' QR codes use it: DES/ECB/PKCS5Padding, the key the first 8 bytes of the key
 * text in UTF-8, the cipher text written in hexadecimal.
 */
public class DESUtil2 {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * @param data hexadecimal cipher text
	 * @return the plain text, in UTF-8
	 * @throws Exception when data is not hexadecimal, not whole blocks, or not made with key
	 */
	public static String decryptDES(String data, String key) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return new String(cipher.doFinal(hexToBytes(data)), UTF_8);
	}

	private static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd number of hex digits");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not a hex digit at " + (2 * i));
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
