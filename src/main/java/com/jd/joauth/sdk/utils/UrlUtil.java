package com.jd.joauth.sdk.utils;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL parameters to and from a Bundle, and one HTTP request to the JD sign-in service.
 */
public class UrlUtil {

	private static final String ENCODING = "UTF-8";
	private static final int TIMEOUT_MS = 20000;

	/**
	 * The Bundle's values as URL parameters: key=value pairs, URL-encoded in UTF-8, joined by
	 * '&'. Keys whose value is null are left out.
	 */
	public static String encodeUrl(Bundle parameters) {
		StringBuilder sb = new StringBuilder();
		if (parameters == null) {
			return "";
		}
		try {
			for (String key : parameters.keySet()) {
				Object value = parameters.get(key);
				if (value == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(key, ENCODING)).append('=')
						.append(URLEncoder.encode(String.valueOf(value), ENCODING));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * The parameters of a URL, from its query and from its fragment, decoded, as a Bundle of
	 * strings (for example the code or the error that the sign-in service hands to the redirect
	 * address).
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int fragmentStart = url.indexOf('#');
		String fragment = fragmentStart < 0 ? "" : url.substring(fragmentStart + 1);
		String rest = fragmentStart < 0 ? url : url.substring(0, fragmentStart);
		int queryStart = rest.indexOf('?');
		String query = queryStart < 0 ? "" : rest.substring(queryStart + 1);
		decodeInto(values, query);
		decodeInto(values, fragment);
		return values;
	}

	/**
	 * Sends one request and returns the text of the answer, whatever its HTTP status (a refusal of
	 * the sign-in service comes back as its text too). With "POST" the parameters go in the body,
	 * form-encoded; with any other method the url carries them.
	 *
	 * @throws Exception when the service cannot be reached or the answer cannot be read
	 */
	public static String openUrl(String url, String method, Bundle params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				byte[] body = encodeUrl(params).getBytes(ENCODING);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString(ENCODING);
		} finally {
			conn.disconnect();
		}
	}

	private static void decodeInto(Bundle values, String params) {
		if (params.length() == 0) {
			return;
		}
		try {
			for (String pair : params.split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.putString(URLDecoder.decode(key, ENCODING), URLDecoder.decode(value, ENCODING));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
