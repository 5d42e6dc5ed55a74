package com.jd.smart.printer.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Base of the JD screens: one loading dialog at a time, shown over the screen that asks for it
 * while that screen waits for the JD servers.
 */
public class BaseActivity extends Activity {

	private static ProgressDialog loadingDialog = null;
	private static Context loadingDialogContext = null;

	/**
	 * Shows the loading dialog with message over context; if it is already showing there, only its
	 * message changes.
	 */
	public static void alertLoadingDialog(Context context, String message) {
		if (loadingDialog != null && loadingDialogContext == context && loadingDialog.isShowing()) {
			loadingDialog.setMessage(message);
			return;
		}
		dismissLoadingDialog(loadingDialogContext);
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(message);
		loadingDialog.show();
		loadingDialogContext = context;
	}

	/**
	 * Closes the loading dialog that context shows, if any.
	 */
	public static void dismissLoadingDialog(Context context) {
		if (loadingDialog == null || loadingDialogContext != context) {
			return;
		}
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		loadingDialogContext = null;
	}
}
