/*
 * Returns TelephonyManager.getDeviceId() through the application context, which can be null when
 * no ID exists.
 */
package com.bravitor.autosimulate.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bravitor.autosimulate.ASApplication;

public class DeviceUtils {
	@SuppressWarnings("deprecation")
	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) ASApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
