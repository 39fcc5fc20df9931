/*
 * Queues each toast on one main-looper handler made at class load.
 */
package com.bravitor.autosimulate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Can be called from any thread; the toast is shown on the main thread.
	 */
	public static void show(final Context context, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// makeText needs a looper thread, so it runs here rather than on the caller's
				// thread.
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
