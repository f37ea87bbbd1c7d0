/*
 * Builds a larger native-ad panel over an Activity in the same way as the start-screen strip, but
 * with its own static state, counter and reference-pixel placements. loadData creates the overlay,
 * applies the AdMob placement and requests a 280 by 250 NativeExpressAdView. On AdMob failure, the
 * callback moves the panel and loads a Facebook HEIGHT_300 NativeAdScrollView instead. Whichever
 * provider loads last replaces the other's view through isViewNull. setVisible gates showing on
 * isLoaded and reloads AdMob every third visible call, or whenever hiding is asked while nothing
 * is loaded.
 */
package com.velnetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

@SuppressLint("InlinedApi")
public class NativeWin {
	private static Activity _activity = null;
	private static String TAG = "NativeWin";
	private static LinearLayout layout;
	private static LinearLayout adLayout;
	private static LinearLayout hscrollLayout;
	/**
	 * Tells setVisible whether any provider's ad is currently in the panel.
	 */
	private static boolean isLoaded = false;
	private static int chooseViewNum = -1;
    /**
     * Kept separate from the counter in NativeStart, so each panel counts its own showings.
     */
    private static int nativeWinNum = 0;
	private static View view;
	private static NativeAdsManager manager;
	private static NativeAd nativeAd;
	private static AdChoicesView adChoicesView;
	private static NativeExpressAdView adView;
	private static NativeAdScrollView scrollView;

	private static float scale = 0;
	private static FrameLayout.LayoutParams params = null;

	public static void loadData(Activity activity) {
		_activity = activity;
		Resources mResources = _activity.getResources();
		// 获取屏幕分辨率
		DisplayMetrics metrics = mResources.getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Height divided by 1280; at 1920 pixels this gives 1.5, so the 440 reference margin
		// becomes 660 pixels.
		scale = (float) height / 1280;
		Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

		params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// These margin and padding values are the AdMob placement. The failure path switches to
		// the Facebook placement, and a Facebook error or an AdMob load restores these values.
		params.topMargin = (int) (440 * scale);

		layout = new LinearLayout(_activity);
		// 整体布局的padding-top为22px,padding-left为85px,padding-right为42px,padding-bottom为20px(按scale缩放)
		layout.setPadding((int) (85 * scale), (int) (22 * scale),
				(int) (42 * scale), (int) (20 * scale));
		// The panel height is 590 reference pixels, which is 885 at a scale of 1.5.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = (int) (590 * scale);
		hscrollLayout = new LinearLayout(_activity);
		layout.addView(hscrollLayout, linearParams);
		// params stays attached to layout, so later changes to topMargin move the panel.
		_activity.addContentView(layout, params);

		adView = new NativeExpressAdView(_activity);
		// A taller ad (280 by 250) than the start strip, which matches the larger panel height.
		adView.setAdSize(new AdSize(280, 250));
		adView.setAdUnitId("YOUR_ADMOB_NATIVE_WIN_AD_UNIT_ID");
		// 设置监听器
		adView.setAdListener(new AdListener() {
			// 代表广告已经被关闭
			@Override
			public void onAdClosed() {
				Log.d("GoogleAdmob", "NativeMission onAdClosed");
				// Code to be executed when when the user is about to return
				// to the app after tapping on an ad.
				super.onAdClosed();
			}

			// 当广告加载失败时代调导用此回调
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("GoogleAdmob", "NativeMission onAdFailedToLoad");
				super.onAdFailedToLoad(errorCode);
				// 当AdMob广告加载失败,再加载facebook广告
				layout.setPadding((int) (42 * scale), (int) (22 * scale),
						(int) (42 * scale), (int) (20 * scale));
				// Facebook placement: at a scale of 1.5, the top margin drops from 660 to 637 and
				// the left padding from 127 to 63.
				params.topMargin = (int) (425 * scale);

				// 加载facebook
				manager = new NativeAdsManager(_activity,
						GameConfig.Native_Win, 1);
				manager.loadAds(NativeAd.MediaCacheFlag.ALL);
				manager.setListener(new NativeAdsManager.Listener() {
					@Override
					public void onAdsLoaded() {
						Log.i(TAG, "onAdsLoaded");
						if (!manager.isLoaded()) {
							isLoaded = false;
							// Returns without touching the panel, so any view added earlier stays
							// in place.
							return;
						} else {
							isLoaded = true;
							// Removes the AdMob view, if present, so only the Facebook scroll view
							// remains.
							isViewNull();
							scrollView = new NativeAdScrollView(_activity,
									manager, NativeAdView.Type.HEIGHT_300);
							// 比例跟横向布局相关
							// 目前比例是0.84和0.78
							scrollView.setScaleX(0.84f);
							scrollView.setScaleY(0.78f);
							hscrollLayout.addView(scrollView);
						}
					}

					@Override
					public void onAdError(AdError error) {
						// After a Facebook error nothing is shown, and setVisible keeps the panel
						// hidden until a later load succeeds.
						isLoaded = false;
						Log.i(TAG, "AdError: " + error.getErrorCode() + " "
								+ error.getErrorMessage());
						params.topMargin = (int) (440 * scale);
						layout.setPadding((int) (85 * scale),
								(int) (22 * scale), (int) (42 * scale),
								(int) (20 * scale));
					}
				});
			}

			@Override
			public void onAdOpened() {
				Log.d("GoogleAdmob", "NativeMission onAdOpened");
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				Log.d("GoogleAdmob", "NativeMission onAdLoaded");
				// Acts only once adView has no request still running.
				if (!adView.isLoading()) {
					chooseViewNum = 0;
					isLoaded = true;
					// Restores the AdMob placement in case an earlier failure had switched to the
					// Facebook values.
					params.topMargin = (int) (440 * scale);
					layout.setPadding((int) (85 * scale), (int) (22 * scale),
							(int) (42 * scale), (int) (20 * scale));
					isViewNull();
					hscrollLayout.addView(adView);
					super.onAdLoaded();
				}
			}
		});
		adView.setScaleX(0.83f);
		adView.setScaleY(0.83f);
		adView.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * loadData must run first. While loaded, the third VISIBLE call resets nativeWinNum and
	 * reloads AdMob; while unloaded, the panel is forced GONE, and a GONE request retries AdMob.
	 */
	public static void setVisible(int visibility) {
		Log.i(TAG, "isLoaded" + isLoaded);
		if (isLoaded) {
			layout.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
			    nativeWinNum++;
				if(nativeWinNum == 3){
					nativeWinNum = 0;
					adView.loadAd(new AdRequest.Builder().build());
				}
			}
		} else {
			layout.setVisibility(View.GONE);
			if (visibility == View.GONE) {
				adView.loadAd(new AdRequest.Builder().build());
			}
		}
	}

	/**
	 * Called before each add, so a new ad replaces the previous one instead of sitting next to it.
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
