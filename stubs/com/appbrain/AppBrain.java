package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad service, which cannot be reached here: the interstitial only logs.
 */
public class AppBrain {
	private static final AppBrain ADS = new AppBrain();

	public static AppBrain getAds() {
		return ADS;
	}

	public void showInterstitial(Context context) {
		Log.i("AppBrain", "interstitial shown");
	}
}
