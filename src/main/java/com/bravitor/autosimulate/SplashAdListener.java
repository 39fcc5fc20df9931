/*
 * Receives splash-ad callbacks from the AdsMogo SDK for SplashActivity. Each callback writes an
 * error-level log line under the "AdsMOGO SDK" tag. Only the close callback does more than log: it
 * finishes the splash activity.
 */
package com.bravitor.autosimulate;

import com.adsmogo.splash.AdsMogoSplashListener;
import com.adsmogo.util.L;

class SplashAdListener implements AdsMogoSplashListener {
	final SplashActivity activity;

	SplashAdListener(SplashActivity activity) {
		this.activity = activity;
	}

	public void onSplashClickAd(String message) {
		L.e("AdsMOGO SDK", "splash ad onSplashClickAd " + message);
	}

	public void onSplashClose() {
		System.out.println("splash ad Close");
		L.e("AdsMOGO SDK", "splash ad Close");
		// The splash screen ends only here, once the ad closes; errors and clicks leave the
		// activity open.
		activity.finish();
	}

	public void onSplashError(String message) {
		L.e("AdsMOGO SDK", "splash ad error: " + message);
	}

	public void onSplashRealClickAd(String message) {
		L.e("AdsMOGO SDK", "splash ad onSplashRealClickAd " + message);
	}

	public void onSplashSucceed() {
		L.e("AdsMOGO SDK", "splash ad Succeed");
		System.out.println("splash ad Succeed");
	}

}
