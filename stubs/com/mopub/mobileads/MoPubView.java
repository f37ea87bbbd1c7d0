package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

/**
 * Stand-in for MoPub's banner, a plain view (ad services are not rebuilt here). A load answers
 * 100 ms later on the main thread: it fills when the ad unit id is set and MoPub.filling is on.
 */
public class MoPubView extends FrameLayout {
	private String adUnitId;
	private BannerAdListener listener;

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (MoPub.filling && !TextUtils.isEmpty(adUnitId)) {
					listener.onBannerLoaded(MoPubView.this);
				} else {
					listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
				}
			}
		}, 100);
	}

	public void destroy() {
		listener = null;
	}
}
