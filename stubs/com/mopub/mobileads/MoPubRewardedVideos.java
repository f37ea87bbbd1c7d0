package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for MoPub's rewarded videos (ad services are not rebuilt here). A load answers 100 ms later
 * on the main thread; an available video plays through at once and is then no longer available.
 */
public class MoPubRewardedVideos {
	private static MoPubRewardedVideoListener listener;
	private static final Set<String> available = new HashSet<String>();

	public static void initializeRewardedVideo(Activity activity) {
	}

	public static void setRewardedVideoListener(MoPubRewardedVideoListener videoListener) {
		listener = videoListener;
	}

	public static void loadRewardedVideo(final String adUnitId) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (MoPub.filling && !TextUtils.isEmpty(adUnitId)) {
					available.add(adUnitId);
					if (listener != null) {
						listener.onRewardedVideoLoadSuccess(adUnitId);
					}
				} else if (listener != null) {
					listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
				}
			}
		}, 100);
	}

	public static boolean hasRewardedVideo(String adUnitId) {
		return available.contains(adUnitId);
	}

	public static void showRewardedVideo(String adUnitId) {
		if (available.remove(adUnitId) && listener != null) {
			listener.onRewardedVideoStarted(adUnitId);
			listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
			listener.onRewardedVideoClosed(adUnitId);
		}
	}
}
