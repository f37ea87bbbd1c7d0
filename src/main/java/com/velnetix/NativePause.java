/*
 * Shows a native ad inside the inflated pause layout. It tries an AdMob native express ad first
 * and a Facebook native ad scroll view when that fails. init inflates R.layout.pause_layout over
 * the activity content, finds native_ad_container and starts the first load. setVisible and
 * isViewNull use what init creates, so init must come first. Failures cycle: an AdMob failure
 * starts a Facebook load, and a Facebook error starts another AdMob load.
 */
package com.velnetix;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import org.abao.farmswap.R;

public class NativePause {
	
	private static String TAG = "NativePause";

	private static Activity _activity;

	private static LinearLayout hscrollLayout;
	private static NativeAdScrollView scrollView;
	private static NativeExpressAdView adView;
	private static NativeAdsManager manager;
	
	/**
	 * Set true once an ad view has been placed in the container, and false on a failed load.
	 * setVisible shows the overlay only while it is true.
	 */
	private static boolean isLoading = false;
	/**
	 * Counts VISIBLE requests while an ad is shown; every third one starts a fresh AdMob load.
	 */
	private static int nativePauseNum = 0;

	private static View view;

	public static void init(final Activity activity) {
		_activity = activity;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Inflated with no parent, then attached full screen by addContentView, so setVisible can
		// hide the whole pause overlay.
		view = LayoutInflater.from(_activity).inflate(R.layout.pause_layout, null);

		_activity.addContentView(view, params);
		
		hscrollLayout = view.findViewById(R.id.native_ad_container);

		// Build the NativeAd.
		adView = new NativeExpressAdView(_activity);
		adView.setAdSize(new AdSize(300, 432));
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		// Set an AdListener for the NativeAd so that your app can be notified
		// of important ad events.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				Log.d("GoogleAdmob", "NativePause onAdClosed");
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("GoogleAdmob", "NativePause onAdFailedToLoad");
				super.onAdFailedToLoad(errorCode);

				// Fall back to Facebook native ads
				manager = new NativeAdsManager(_activity,
						GameConfig.Native_Pause, 1);
				manager.loadAds(NativeAd.MediaCacheFlag.ALL);
				manager.setListener(new NativeAdsManager.Listener() {

					@Override
					public void onAdsLoaded() {
						Log.i(TAG, "onAdsLoaded");
						if (!manager.isLoaded()) {
							isLoading = false;
						} else {
							isLoading = true;
							// 不要重复添加
							isViewNull();
							scrollView = new NativeAdScrollView(_activity,
									manager, NativeAdView.Type.HEIGHT_400);
							hscrollLayout.addView(scrollView);
						}
					}

					@Override
					public void onAdError(AdError adError) {
						isLoading = false;
						Log.i(TAG, "AdError: " + adError.getErrorCode() + " "
								+ adError.getErrorMessage());
						// Retries AdMob after a Facebook error, so repeated failures keep
						// alternating between the two loads.
						adView.loadAd(new AdRequest.Builder().build());

					}
				});
			}

			@Override
			public void onAdOpened() {
				Log.d("GoogleAdmob", "NativePause onAdOpened");
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				Log.d("GoogleAdmob", "NativePause onAdLoaded");
				// Also runs on each reload, so the previous copy of adView is detached first; a
				// View cannot be added while it still has a parent.
				if (!adView.isLoading()) {
					isLoading = true;
					isViewNull();
					hscrollLayout.addView(adView);
					super.onAdLoaded();
				}
			}
		});
		
	    adView.setScaleX(0.95f);
	    adView.setScaleY(0.9f);
		// Load the NativeAd.
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * 设置自定义布局是否可见
	 */
	public static void setVisible(int visibility) {
		// When loaded, the third VISIBLE since the last reset reloads the ad: counts 1 and 2 only
		// increment, and 3 resets to 0. When not loaded, the overlay is kept hidden and each hide
		// request retries the load.
		if (isLoading) {
			view.setVisibility(visibility);
			if(visibility == View.VISIBLE){
				nativePauseNum++;
				if(nativePauseNum == 3)
				{
					nativePauseNum = 0;
					adView.loadAd(new AdRequest.Builder().build());
				}
			}
		} else {
			view.setVisibility(View.GONE);
			if (visibility == View.GONE) {
				adView.loadAd(new AdRequest.Builder().build());
			}

		}
	}

	/**
	 * 判断视图是否为空 不为空则移除
	 */
	public static void isViewNull() {
		if (scrollView != null) {
			hscrollLayout.removeView(scrollView);
		}
		if (adView != null) {
			hscrollLayout.removeView(adView);
		}
	}

}
