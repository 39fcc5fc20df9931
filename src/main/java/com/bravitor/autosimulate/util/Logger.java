/*
 * Logs at info level under one tag, then toasts through ToastUtils, so any thread may call it.
 */
package com.bravitor.autosimulate.util;

import android.content.Context;
import android.util.Log;

public class Logger {
	private static final String TAG = "AutoSimulate";

	/**
	 * Shows the text to the user and writes it to the log.
	 */
	public static void log(Context context, String text) {
		Log.i(TAG, text);
		ToastUtils.show(context, text);
	}
}
