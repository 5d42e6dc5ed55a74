package com.jd.smart.printer.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the answer of a RestClient request as text. The callbacks run on the thread that created
 * the handler (the main thread when that thread has no looper), in the order onStart, then
 * onSuccess or onFailure, then onFinish.
 */
public abstract class TextHttpResponseHandler {

	private final Handler handler;

	public TextHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/**
	 * Before the request is sent.
	 */
	public void onStart() {
	}

	/**
	 * The server answered with a 2xx status; responseString is the answer's text.
	 */
	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	/**
	 * The server answered with another status (statusCode, with the answer's text, may be null), or
	 * could not be reached (statusCode 0, headers and responseString null); throwable says why.
	 */
	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	/**
	 * After onSuccess or onFailure.
	 */
	public void onFinish() {
	}

	/**
	 * Runs a callback on this handler's thread.
	 */
	void post(Runnable callback) {
		handler.post(callback);
	}
}
