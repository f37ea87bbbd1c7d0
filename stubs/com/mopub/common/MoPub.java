package com.mopub.common;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the MoPub SDK's lifecycle entry points (ad services are not rebuilt here). Its
 * filling switch serves MoPub's banners, interstitials and rewarded videos.
 */
public class MoPub {
	/** Off only in tests, to reach the failure paths. */
	public static boolean filling = true;

	public static void onCreate(Activity activity) {
		Log.i("MoPub", "onCreate");
	}

	public static void onResume(Activity activity) {
		Log.i("MoPub", "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i("MoPub", "onPause");
	}
}
