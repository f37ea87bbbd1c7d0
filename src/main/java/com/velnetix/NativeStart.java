/*
 * Adds a full-screen overlay to an Activity holding a single horizontal strip for one native ad,
 * then fills it asynchronously. loadData sizes everything against a 1280-pixel-high reference
 * screen and requests an AdMob NativeExpressAdView first. If that request fails, the AdMob failure
 * callback starts a Facebook NativeAdsManager and shows a NativeAdScrollView instead, moving the
 * strip with a different margin and padding. setVisible shows or hides the overlay according to
 * isLoaded, and it requests a new AdMob ad on a call count. All state is static, so a single strip
 * exists per process, and loadData must run before setVisible.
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
public class NativeStart {
	private static Activity _activity = null;//广告是基于_activity的上下文
	private static String TAG = "NativeStart";
	private static LinearLayout layout;//线性布局
	private static LinearLayout adLayout;
	private static LinearLayout hscrollLayout;//广告横向滚动动布局
	/**
	 * Set to true by whichever provider last loaded successfully, and set to false by a Facebook
	 * failure; setVisible uses it to decide whether the strip may be shown.
	 */
	private static boolean isLoaded = false;//是否有加载广告
    /**
     * Counts setVisible(VISIBLE) calls while an ad is loaded; it resets to 0 on every third call.
     */
    private static int nativeStartNum = 0;//显示次数
	private static View view;
	private static NativeAdsManager manager;
	private static NativeAd nativeAd;
	private static AdChoicesView adChoicesView;
	private static NativeExpressAdView adView;
	private static NativeAdScrollView scrollView;
	private static float scale = 0;//按屏幕高度1280计算的缩放比例
	private static FrameLayout.LayoutParams params = null;

	public static void loadData(Activity activity) {
		_activity = activity;
		Resources mResources = _activity.getResources();
		DisplayMetrics metrics = mResources.getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// The reference height is 1280, so a 1920-pixel-high screen gives 1.5 and a 720-pixel-high
		// screen gives 0.5625; every pixel size below is multiplied by this factor.
		scale = (float) height / 1280;
		Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

		//整个布局宽度适配
		params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// This same params object stays attached to layout, so the callbacks later change
		// topMargin on it to move the whole strip.
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layout = new LinearLayout(_activity);
		hscrollLayout = new LinearLayout(_activity);
		// 单独设置整个广告布局的高度
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The strip height is 280 reference pixels; at a scale of 1.5 that is 420.
		linearParams.height = (int) (280 * scale);
		layout.addView(hscrollLayout, linearParams);
		// The overlay is added at once, before any ad arrives, and stays empty until a callback
		// adds a view to hscrollLayout.
		_activity.addContentView(layout, params);

		adView = new NativeExpressAdView(_activity);
		adView.setAdSize(new AdSize(280, 80));
		adView.setAdUnitId("YOUR_ADMOB_NATIVE_START_AD_UNIT_ID");
		// 设置监听器
		adView.setAdListener(new AdListener() {
			// 代表广告已经被关闭
			@Override
			public void onAdClosed() {
				Log.d(TAG, "Admob onAdClosed");
				// Code to be executed when when the user is about to return
				// to the app after tapping on an ad.
				super.onAdClosed();
			}

			// 当广告加载失败时代调导用此回调
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d(TAG, "Admob onAdFailedToLoad");
				super.onAdFailedToLoad(errorCode);
				// 当AdMob广告加载失败,再加载facebook广告(整个横向布局和上面水平位置适应FB广告的位置和比例)
				manager = new NativeAdsManager(_activity,
						GameConfig.Native_Start, 1);
				manager.loadAds(NativeAd.MediaCacheFlag.ALL);
				manager.setListener(new NativeAdsManager.Listener() {
					@Override
					public void onAdsLoaded() {
						Log.i(TAG, "Facebook onAdsLoaded");
						// Facebook placement: at a scale of 1.5, the padding becomes 67, 30, 67,
						// 37 and the top margin 1207.
						layout.setPadding((int) (45 * scale), (int) (20 * scale),
								(int) (45 * scale), (int) (25 * scale));
						params.topMargin = (int) (805 * scale);
						if (!manager.isLoaded()) {
							isLoaded = false;
						} else {
							isLoaded = true;
							// Clears whichever ad view is present first, so the strip never holds
							// both providers' views at once.
							isViewNull();
							scrollView = new NativeAdScrollView(_activity,
									manager, NativeAdView.Type.HEIGHT_100);
							scrollView.setScaleX(0.88f);
							scrollView.setScaleY(0.67f);
							hscrollLayout.addView(scrollView);
						}
					}

					@Override
					public void onAdError(AdError error) {
						isLoaded = false;
						Log.i(TAG, "Facebook AdError:" + error.getErrorCode()
								+ " " + error.getErrorMessage());
					}
				});
			}

			@Override
			public void onAdOpened() {
				Log.d(TAG, "Admob onAdOpened");
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				Log.d(TAG, "Admob onAdLoaded");
				// Only acts when no further request is still in progress on adView.
				if (!adView.isLoading()) {
					params.topMargin = (int) (815 * scale);
					// AdMob placement: at a scale of 1.5, left is (int) 128.25, which is 128, and
					// right is (int) 58.05, which is 58.
					layout.setPadding((int) (95 * scale * 0.9),
							(int) (20 * scale), (int) (43 * scale * 0.9),
							(int) (25 * scale));
					isLoaded = true;
					isViewNull();
					//设置好布局之后把adView加入到hscrollLayout布局中
					hscrollLayout.addView(adView);
					super.onAdLoaded();
				}
			}
		});
		// This scaling applies to the ad view itself, separately from the strip height and
		// padding.
		adView.setScaleX(0.85f);
		adView.setScaleY(0.78f);
		adView.loadAd(new AdRequest.Builder().build());
	}

	// 设置可见或不可见的方法
	public static void setVisible(int visibility) {
		Log.i(TAG, "isLoaded" + isLoaded);
		if (isLoaded) {
			layout.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				nativeStartNum++;
				if(nativeStartNum == 3){
					nativeStartNum = 0;
					adView.loadAd(new AdRequest.Builder().build());
				}
			}
		} else {
			// With no ad loaded, the strip stays hidden whatever was asked, and a GONE request
			// retries AdMob.
			layout.setVisibility(View.GONE);
			if (visibility == View.GONE) {
				adView.loadAd(new AdRequest.Builder().build());
			}
		}
	}
	/**
	 * Removes both possible ad views; removeView does nothing for a view that is not a child, so
	 * it is fine to call when either one is absent.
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
