package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Audience Network's native ads manager (ad services are not rebuilt here). A load
 * answers 100 ms later on the main thread: it fills when the placement id is set and filling is on.
 */
public class NativeAdsManager {
	/** Off only in tests, to reach the error paths. */
	public static boolean filling = true;

	private final String placementId;
	private Listener listener;
	private boolean loaded;

	public interface Listener {
		void onAdsLoaded();

		void onAdError(AdError adError);
	}

	public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
		this.placementId = placementId;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAds(NativeAd.MediaCacheFlag flag) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				loaded = filling && !TextUtils.isEmpty(placementId);
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.onAdsLoaded();
				} else {
					listener.onAdError(new AdError(1001, "No fill"));
				}
			}
		}, 100);
	}
}
