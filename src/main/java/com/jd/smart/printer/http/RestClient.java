/*
 * Sends a GET to the JD cloud without blocking the caller: get builds the full URL, posts onStart
 * to the handler's thread, then starts a thread named RestClient for the request. That thread
 * reads status, headers and text through headersOf and readText. It then posts one runnable that
 * calls onSuccess for a 2xx status or onFailure otherwise, and onFinish after either. Each call
 * gets its own thread and connection.
 */
package com.jd.smart.printer.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP requests to the JD cloud, sent on a thread of their own; the answer reaches the
 * TextHttpResponseHandler's thread.
 */
public class RestClient {

	private static final int TIMEOUT_MS = 20000;

	/**
	 * GET url with params as its query.
	 */
	public static void get(String url, RequestParams params, final TextHttpResponseHandler responseHandler) {
		String query = (params == null) ? "" : params.getParamString();
		// Joins the query with '?' when url has none and with '&' otherwise: "a/b?x=1" plus "y=2"
		// gives "a/b?x=1&y=2"; an empty query leaves url as it is.
		final String requestUrl = (query.length() == 0) ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		responseHandler.post(new Runnable() {
			@Override
			public void run() {
				responseHandler.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// What reaches onFailure when the connection fails before any answer: status 0,
				// null headers and null text.
				int statusCode = 0;
				Header[] headers = null;
				String responseString = null;
				Throwable error = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(requestUrl).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					statusCode = conn.getResponseCode();
					headers = headersOf(conn);
					InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
					responseString = (in == null) ? null : readText(in);
					// A readable answer outside 2xx still counts as a failure, and its text is
					// passed on to onFailure.
					if (statusCode < 200 || statusCode >= 300) {
						error = new IOException("HTTP " + statusCode + " " + conn.getResponseMessage());
					}
				} catch (IOException e) {
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final int status = statusCode;
				final Header[] answerHeaders = headers;
				final String answer = responseString;
				final Throwable failure = error;
				// Queued on the same Handler after onStart's runnable, so onStart runs first.
				responseHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							responseHandler.onSuccess(status, answerHeaders, answer);
						} else {
							responseHandler.onFailure(status, answerHeaders, answer, failure);
						}
						responseHandler.onFinish();
					}
				});
			}
		}, "RestClient").start();
	}

	private static Header[] headersOf(HttpURLConnection conn) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			if (field.getKey() == null) {
				continue;	// the status line
			}
			for (String value : field.getValue()) {
				headers.add(new BasicHeader(field.getKey(), value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				text.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return text.toString("UTF-8");
	}
}
