/*
 * Builds a full-screen exit dialog over the activity's content and puts a cover image in its
 * horizontal container as a placeholder. It then requests a native express ad, and if that ad
 * fails it falls back to a native ad scroll view. init must run once before setVisible or show,
 * because both use the static view. show toggles the dialog and reloads the express ad on hide, or
 * on every third open while isLoading is true. isViewNull clears both ad views before one is
 * added, so the container holds one ad view at a time.
 */
package com.velnetix;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import org.cocos2dx.cpp.MyApplication;

/**
    @ 退出界面
 */
public class ExitView {
    /**
     * Counts opens while isLoading is true. When it reaches 3 it resets to 0 and the express ad is
     * requested again, so opens 1 and 2 do nothing and open 3 reloads.
     */
    private static int exitViewNum = 0;
    private static String TAG = "ExitView";
    /**
     * Set true when the express ad or the fallback loads. Set false when the fallback errors or
     * reports nothing loaded, and then show skips the open counter.
     */
    private static boolean isLoading = true;

    private static View view;
    private static LinearLayout hscrollLayout;
    private static Activity _activity;

    private static NativeAdsManager manager;
    private static NativeAdScrollView scrollView;

    private static NativeExpressAdView adView;

    public static void init(final Activity activity) {
        _activity = activity;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        view = LayoutInflater.from(_activity).inflate(R.layout.hscroll, null);
        // Adding the inflated layout over the existing content with full-size params makes it
        // cover the whole screen.
        _activity.addContentView(view, lp);

        // 拦截触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps do not reach the game beneath the
                // dialog.
                return true;
            }
        });

        hscrollLayout = view
                .findViewById(R.id.hscrollContainer);
        Button quit = view.findViewById(R.id.exit_yes_button);
        Button cancel = view.findViewById(R.id.exit_cancel_button);
        Button more = view.findViewById(R.id.more_game_button);

        // Placeholder shown until an ad loads. Both ad paths remove it from the container before
        // adding their own view.
        final ImageView image = new ImageView(_activity);
        image.setImageResource(R.mipmap.fengmian);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        hscrollLayout.addView(image);

        // 设置边距
        image.setPadding(30, 0, 30, 50);

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "quit");
                MyApplication.getInstance().exit();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "cancel");
                // Cancel only hides the dialog and leaves the ad views in place. The hide branch
                // of show also removes the scroll view and reloads.
                view.setVisibility(View.GONE);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "more");
                FruitApi.toMore(_activity);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.i(TAG, "image click");
                FruitApi.toMore(_activity);

            }
        });

        // admob
        adView = new NativeExpressAdView(_activity);
        adView.setAdSize(new AdSize(300, 432));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                Log.d("GoogleAdmob", "onAdClosed");
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.d("GoogleAdmob", "onAdFailedToLoad");
                super.onAdFailedToLoad(errorCode);

                // admob 失败时改用 facebook 原生广告
                manager = new NativeAdsManager(_activity,
                        GameConfig.Native_Exit, 1);

                // Requests one native ad for the exit placement. The listener swaps the scroll
                // view in only if isLoaded reports an ad; otherwise it marks isLoading false.
                manager.setListener(new NativeAdsManager.Listener() {

                    @Override
                    public void onAdsLoaded() {
                        Log.i(TAG, "onAdsLoaded");
                        if (manager.isLoaded()) {

                            isViewNull();
                            hscrollLayout.removeView(image);

                            scrollView = new NativeAdScrollView(_activity,
                                    manager, NativeAdView.Type.HEIGHT_400);
                            hscrollLayout.addView(scrollView);
                            isLoading = true;
                        } else {
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {

                        Log.i(TAG, "AdError: " + adError.getErrorCode() + " "
                                + adError.getErrorMessage());
                        isLoading = false;
                    }
                });

                manager.loadAds(NativeAd.MediaCacheFlag.ALL);

            }

            @Override
            public void onAdOpened() {

                Log.d("GoogleAdmob", "onAdOpened");
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {

                Log.d("GoogleAdmob", "onAdLoaded");

                // The view is added only once it is no longer loading. isViewNull first removes
                // any fallback scroll view, or an earlier copy of adView, so it is not added
                // twice.
                if (!adView.isLoading()) {

                    isLoading = true;
                    isViewNull();
                    hscrollLayout.removeView(image);
                    hscrollLayout.addView(adView);
                    super.onAdLoaded();
                }

            }

        });

        // First request; later requests come from show.
        adView.loadAd(new AdRequest.Builder().build());

    }

    public static void setVisible(int visibility) {
        view.setVisibility(visibility);
    }

    public static void show() {

        // With an ad loaded, each open counts toward the third-open reload. Hiding drops the
        // fallback scroll view and requests a fresh express ad.
        if (isLoading) {

            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                if (isLoading) {
                    exitViewNum += 1;
                    if (exitViewNum == 3) {
                        exitViewNum = 0;
                        adView.loadAd(new AdRequest.Builder().build());
                    }
                }
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);

                if (scrollView != null) {
                    hscrollLayout.removeView(scrollView);
                }

                adView.loadAd(new AdRequest.Builder().build());
            }
        } else {

            // Without a loaded ad the dialog just toggles. Hiding still requests the express ad
            // again, so a later open can show it.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);

            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);

                adView.loadAd(new AdRequest.Builder().build());
            }
        }

    }

    /**
     * Removes both ad views from the container if they exist. removeView on a view that is not a
     * child leaves the layout unchanged.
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
