package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's native express ad, a plain view (ad services are not rebuilt here). A load
 * answers 100 ms later on the main thread: it fills when the ad unit id is set and filling is on.
 */
public class NativeExpressAdView extends FrameLayout {
	/** Off only in tests, to reach the fallback paths. */
	public static boolean filling = true;

	private String adUnitId;
	private AdListener listener;
	private boolean loading;

	public NativeExpressAdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public boolean isLoading() {
		return loading;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				loading = false;
				if (listener == null) {
					return;
				}
				if (filling && !TextUtils.isEmpty(adUnitId)) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(3);
				}
			}
		}, 100);
	}
}
