// Stand-in for the ad network SDK's splash ad. There is no ad network here: it shows no ad, reports
// an error and closes, on the activity's thread.
package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;

public class AdsMogoSplash {
	public AdsMogoSplash(Activity activity, final AdsMogoSplashListener listener) {
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSplashError("no ad network");
				listener.onSplashClose();
			}
		});
	}
}
