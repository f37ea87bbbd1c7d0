/*
 * Places a scaled native ad panel for the mission screen over the activity content. It fills the
 * panel with an AdMob native express ad and falls back to a Facebook native ad scroll view when
 * AdMob fails. loadData builds the layout and starts the first load; it must run before setVisible
 * or isViewNull, which use the views it creates. The listeners share static state: isLoaded
 * records whether an ad view is in the panel, and params and the layout padding switch between the
 * AdMob and Facebook positions.
 */
package com.velnetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
public class NativeMission {

	private static String TAG = "NativeUtil";

	private static Activity _activity;

	private static LinearLayout adLayout, layout, hscrollLayout;

	private static NativeAd nativeAd;
	private static NativeAdScrollView scrollView;
	private static NativeExpressAdView adView;

	private static NativeAdsManager manager;
	private static AdChoicesView adChoicesView;

	private static boolean isLoaded = false;
	/**
	 * Counts VISIBLE requests while loaded; every third one triggers a fresh AdMob load.
	 */
	private static int nativeMissionNum = 0;

	/**
	 * Screen height divided by a 1280-pixel design height, so every offset below is given in
	 * design pixels.
	 */
	private static float scale = 0;
	private static FrameLayout.LayoutParams params = null;

	private static View view;

	public static void loadData(final Activity activity) {
		_activity = activity;

		// 获取屏幕的宽和高
		Resources resources = _activity.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// For example, a 1920-pixel-high screen gives scale 1.5. That places the panel 705 pixels
		// down with a strip 590*1.5 = 885 pixels high. At 1280 pixels, every value is used as
		// written.
		scale = height / 1280f;
		Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

		params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.topMargin = (int) (470 * scale);

		layout = new LinearLayout(_activity);
		layout.setPadding((int) (85 * scale), (int) (22 * scale),
				(int) (42 * scale), (int) (20 * scale));

		LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Lparams.height = (int) (590 * scale);

		hscrollLayout = new LinearLayout(_activity);
		layout.addView(hscrollLayout, Lparams);

		// The panel is added only once, here; later loads only swap the child of hscrollLayout.
		_activity.addContentView(layout, params);

		// Build the NativeAd.
		adView = new NativeExpressAdView(_activity);
		adView.setAdSize(new AdSize(280, 250));
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Set an AdListener for the NativeAd so that your app can be notified
		// of important ad events.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				Log.d("GoogleAdmob", "NativeMission onAdClosed");
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("GoogleAdmob", "NativeMission onAdFailedToLoad");
				super.onAdFailedToLoad(errorCode);

				// The Facebook view uses a slightly higher margin and even padding. onAdError and
				// onAdLoaded restore the AdMob values from loadData, so all three must be kept in step.
				params.topMargin = (int) (450 * scale);
				layout.setPadding((int) (42 * scale), (int) (22 * scale),
						(int) (42 * scale), (int) (20 * scale));

				// Fall back to Facebook native ads
				manager = new NativeAdsManager(_activity,
						GameConfig.Native_Mission, 1);
				manager.loadAds(NativeAd.MediaCacheFlag.ALL);
				manager.setListener(new NativeAdsManager.Listener() {

					@Override
					public void onAdsLoaded() {
						Log.i(TAG, "onAdsLoaded");
						// isLoaded follows whether the manager reports loaded ads, so setVisible
						// hides the panel when it has nothing to show.
						if (!manager.isLoaded()) {
							isLoaded = false;
						} else {
							isLoaded = true;
							// Old ad views are removed first, so the strip holds one ad at a time.
							isViewNull();
							scrollView = new NativeAdScrollView(_activity,
									manager, NativeAdView.Type.HEIGHT_300);
							scrollView.setScaleX(0.84f);
							scrollView.setScaleY(0.78f);
							hscrollLayout.addView(scrollView);
						}
					}

					@Override
					public void onAdError(AdError adError) {
						Log.i(TAG, "AdError: " + adError.getErrorCode() + " "
								+ adError.getErrorMessage());
						isLoaded = false;
						// Restores the AdMob position from loadData. isLoaded stays false, so the
						// panel stays hidden until a later load succeeds.
						params.topMargin = (int) (470 * scale);
						layout.setPadding((int) (85 * scale),
								(int) (22 * scale), (int) (42 * scale),
								(int) (20 * scale));
					}
				});
			}

			@Override
			public void onAdOpened() {
				Log.d("GoogleAdmob", "NativeMission onAdOpened");
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				Log.d("GoogleAdmob", "NativeMission onAdLoaded");
				// Acts only when no further request is in flight. Every reload started by
				// setVisible also ends here.
				if (!adView.isLoading()) {
					isLoaded = true;
					params.topMargin = (int) (470 * scale);
					layout.setPadding((int) (85 * scale), (int) (22 * scale),
							(int) (42 * scale), (int) (20 * scale));
					// adView is removed before being re-added because a View can have only one
					// parent, and addView throws otherwise.
					isViewNull();
					hscrollLayout.addView(adView);
					super.onAdLoaded();
				}
			}
		});

		adView.setScaleX(0.83f);
		adView.setScaleY(0.83f);

		// Load the NativeAd.
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * 设置自定义布局是否可见
	 */
	public static void setVisible(int visibility) {
		Log.i(TAG, "isLoaded" + isLoaded);
		// When loaded, the requested visibility is applied and showings are counted; the third
		// VISIBLE resets the count to 0 and reloads. When not loaded, the panel is kept hidden and
		// the AdMob load is retried whenever a hide is requested.
		if (isLoaded) {
			layout.setVisibility(visibility);
			if(visibility == View.VISIBLE){
				nativeMissionNum++;
				if(nativeMissionNum == 3)
				{
					nativeMissionNum = 0;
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
	 * 判断视图是否为空 不为空则移除
	 */
	public static void isViewNull() {
		// Both candidates are removed whether or not they are current children, since removeView
		// ignores views the layout does not hold.
		if (scrollView != null) {
			hscrollLayout.removeView(scrollView);
		}
		if (adView != null) {
			hscrollLayout.removeView(adView);
		}
	}

}
