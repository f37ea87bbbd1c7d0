/*
 * Unlike MoPub, nothing is fetched or displayed here: a load reports after 100 ms on the main
 * thread, and show only calls onInterstitialShown, never reporting clicks or dismissal.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;

/**
 * Stand-in for MoPub's interstitial (ad services are not rebuilt here). A load answers 100 ms later
 * on the main thread; a ready ad shows once.
 */
public class MoPubInterstitial {
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				ready = MoPub.filling && !TextUtils.isEmpty(adUnitId);
				if (ready) {
					listener.onInterstitialLoaded(MoPubInterstitial.this);
				} else {
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
				}
			}
		}, 100);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready) {
			ready = false;
			listener.onInterstitialShown(this);
		}
	}

	public void destroy() {
		listener = null;
		ready = false;
	}

	@Override
	public String toString() {
		return "MoPubInterstitial " + adUnitId;
	}
}
