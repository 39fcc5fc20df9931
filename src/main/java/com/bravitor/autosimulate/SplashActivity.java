/*
 * Hosts the splash ad in an activity window with no title bar.
 */
package com.bravitor.autosimulate;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.adsmogo.splash.AdsMogoSplash;

/**
 * Shows the ad splash that MainActivity starts; SplashAdListener finishes it when the ad closes.
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this runs before the ad is
		// built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new AdsMogoSplash(this, new SplashAdListener(this));
	}
}
