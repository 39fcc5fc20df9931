// Stand-in for the ad network SDK's splash listener: the callbacks that SplashAdListener implements.
package com.adsmogo.splash;

public interface AdsMogoSplashListener {
	void onSplashClickAd(String message);

	void onSplashClose();

	void onSplashError(String message);

	void onSplashRealClickAd(String message);

	void onSplashSucceed();
}
