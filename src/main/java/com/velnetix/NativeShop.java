/*
 * Places a scaled native ad strip for the card shop screen over the activity content. It loads an
 * AdMob native express ad and switches to a Facebook native ad scroll view when AdMob fails.
 * loadData sets the screen scale, builds the strip and starts the first load; it must run before
 * setVisible or isViewNull. The listeners share static state: isLoaded decides whether setVisible
 * may show the strip, and params and the layout padding move between the AdMob and Facebook
 * positions.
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
public class NativeShop {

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
	 * Set to 0 when an AdMob ad is placed.
	 */
	private static int chooseViewNum = -1;
	/**
	 * Counts VISIBLE requests while loaded; every third one reloads the AdMob ad.
	 */
	private static int nativeShopNum = 0;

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

		// The design height is 1280 pixels. For example, a 1920-pixel-high screen gives scale 1.5
		// and a top margin of 830*1.5 = 1245 pixels.
		scale = height / 1280f;
		Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

		params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.topMargin = (int) (830 * scale);

		layout = new LinearLayout(_activity);
        // The side paddings are shrunk by a further 0.9. At scale 1, the left becomes (int) 83.7 =
        // 83 pixels and the right (int) 38.7 = 38 pixels. onAdError and onAdLoaded repeat these
        // exact values.
        layout.setPadding((int) (93*scale*0.9), (int) (20 * scale),
                (int) (43 * scale*0.9), (int) (25 * scale));

		LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The strip height follows the same scale, at 280 design pixels.
		Lparams.height = (int) (280 * scale);

		hscrollLayout = new LinearLayout(_activity);
		layout.addView(hscrollLayout, Lparams);

		_activity.addContentView(layout, params);

		// Build the NativeAd.
		adView = new NativeExpressAdView(_activity);
		adView.setAdSize(new AdSize(280, 80));
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		// Set an AdListener for the NativeAd so that your app can be notified
		// of important ad events.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				Log.d("GoogleAdmob", "onAdClosed");
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("GoogleAdmob", "NativeShop onAdFailedToLoad");
				super.onAdFailedToLoad(errorCode);
				
				// The Facebook view sits at 808 with even 43 padding. onAdError and onAdLoaded
				// restore the AdMob values from loadData, so all three places must match.
				params.topMargin = (int) (808 * scale);
				layout.setPadding((int) (43 * scale), (int) (20 * scale),
						(int) (43 * scale), (int) (25 * scale));

				// Fall back to Facebook native ads
				manager = new NativeAdsManager(_activity,
						GameConfig.Native_Shop, 1);
				manager.loadAds(NativeAd.MediaCacheFlag.ALL);
				manager.setListener(new NativeAdsManager.Listener() {

					@Override
					public void onAdsLoaded() {
						Log.i(TAG, "onAdsLoaded");
						if (!manager.isLoaded()) {
							isLoaded = false;
						} else {
							isLoaded = true;
							// Removes the current ad view before adding the scroll view, so the
							// strip shows one ad.
							isViewNull();
							scrollView = new NativeAdScrollView(_activity,
									manager, NativeAdView.Type.HEIGHT_100);
							scrollView.setScaleX(0.88f);
							scrollView.setScaleY(0.67f);
							hscrollLayout.addView(scrollView);
						}
					}

					@Override
					public void onAdError(AdError adError) {
						Log.i(TAG, "AdError: " + adError.getErrorCode() + " "
								+ adError.getErrorMessage());
						isLoaded = false;
						// Returns to the AdMob position. isLoaded stays false, so setVisible keeps
						// the strip hidden and a hide request retries AdMob.
						params.topMargin = (int) (830 * scale);
						layout.setPadding((int) (93 * scale*0.9),
								(int) (20 * scale), (int) (43 * scale*0.9),
								(int) (25 * scale));

					}
				});
			}

			@Override
			public void onAdOpened() {
				Log.d("GoogleAdmob", "NativeShop onAdOpened");
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				Log.d("GoogleAdmob", "NativeShop onAdLoaded");
				// Acts only when no other request is pending. Reloads started by setVisible also
				// end here, so the AdMob geometry is reset each time in case a Facebook fallback
				// had moved it.
				if (!adView.isLoading()) {
					chooseViewNum = 0;
					isLoaded = true;
					params.topMargin = (int) (830 * scale);
					layout.setPadding((int) (93 * scale*0.9), (int) (20 * scale),
							(int) (43 * scale*0.9), (int) (25 * scale));
					// adView may already be a child from an earlier load. It is detached first
					// because a View can have only one parent.
					isViewNull();
					hscrollLayout.addView(adView);
					super.onAdLoaded();
				}
			}
		});
		
	    adView.setScaleX(0.9f);
	    adView.setScaleY(0.8f);
		// Load the NativeAd.
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * 设置自定义布局是否可见
	 */
	public static void setVisible(int visibility) {
		Log.i(TAG, "isLoaded" + isLoaded);
		// When loaded, the requested visibility is applied and every third VISIBLE reloads: calls
		// 1 and 2 only count, and call 3 resets to 0 and reloads. When not loaded, GONE is forced
		// and each hide request retries the load.
		if (isLoaded) {
			layout.setVisibility(visibility);
			if(visibility == View.VISIBLE){
				nativeShopNum++;
				if(nativeShopNum == 3)
				{
					nativeShopNum = 0;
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
		// Both views are removed if present; removeView leaves the layout unchanged for a view
		// that is not its child.
		if (scrollView != null) {
			hscrollLayout.removeView(scrollView);
		}
		if (adView != null) {
			hscrollLayout.removeView(adView);
		}
	}

}
