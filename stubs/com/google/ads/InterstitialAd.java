package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad service's interstitial: no ad network is reached. loadAd reports the ad
 * received later on the main thread, as a real load is asynchronous; show only logs.
 */
public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial shown");
	}
}
