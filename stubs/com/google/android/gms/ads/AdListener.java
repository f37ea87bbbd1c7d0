package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener (ad services are not rebuilt here). */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
