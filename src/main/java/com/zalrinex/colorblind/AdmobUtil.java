/*
 * Wraps one interstitial ad. The constructor requests it, the listener callbacks track whether it
 * has loaded, and both show methods display it only once it has loaded, returning false otherwise.
 * showAdInUIThread posts the display to the UI thread for callers that run on other threads.
 */
package com.zalrinex.colorblind;

import android.app.Activity;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class AdmobUtil implements AdListener{
	private Activity activity;
	private InterstitialAd interstitial;
	/**
	 * Becomes true only when onReceiveAd reports this instance, and false again if a load fails.
	 */
	private boolean isAdLoaded = false;
	private String admobAdId;
	public AdmobUtil(Activity activity, String ad
			){
		this.activity = activity;
		this.admobAdId = ad;
		interstitial = new InterstitialAd(activity, admobAdId);
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
	}
	
	public boolean showAd(){
		if(!isAdLoaded){
			return false;
		}
		interstitial.show();
		return true;
	}
	
	public boolean showAdInUIThread(){
		if(!isAdLoaded){
			return false;
		}
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				interstitial.show();
			}
		});
		
		return true;
	}
	
	@Override
	public void onDismissScreen(Ad arg0) {
		
	}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		isAdLoaded = false;
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		Log.d("OK", "Received ad");
		// Compares by reference, so only this wrapper's own interstitial marks it as loaded.
		if(arg0 == interstitial){
			isAdLoaded = true;
		}
	}

}
