// Stand-in for the ad network SDK's logger: writes to the Android log.
package com.adsmogo.util;

import android.util.Log;

public class L {
	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
