/*
 * Manages banner and interstitial ads keyed by location name. AdInit stores the activity and
 * builds one interstitial per GameConfig.InterstitialCodes entry. InitBanner builds one banner per
 * GameConfig.BannerCodes entry, pinned to the bottom centre of the screen. Both maps use each
 * code's name as the key and its id as the ad unit, so the Show and load methods take those same
 * names. The shared listener reloads an interstitial whenever it is shown or dismissed, and
 * OnDestroy walks the same config arrays to release each ad.
 */
package com.velnetix;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

/**
    @mopub 广告
 */
public class FruitAdManager {
    private static Activity mactivity;
    /**
     * Null until InitInterstitial runs, and every interstitial lookup by location depends on it.
     */
    private static Map<String, MoPubInterstitial> InterstitialsMap = null;  // 插屏广告集合
    /**
     * Null until InitBanner runs, and AdInit does not create it. ShowBanner, loadBannerAd and
     * OnDestroy therefore need InitBanner called first.
     */
    private static Map<String, MoPubView> BannersMap = null; // 广告条集合

    public static String TAG = "gucciadmanager";
    public static int ABC = 1;
    public static String TO_GROUP = "group_1";

    // 初始化插屏广告
    public static void AdInit(Activity context) {
        mactivity = context;

        InitInterstitial();
    }

    public static MoPubView.BannerAdListener bannerlistener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
            Log.i(TAG, "onBannerLoaded " + banner.getAdUnitId());
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            Log.i(TAG, "onBannerFailed " + banner.getAdUnitId());
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            Log.i(TAG, "onBannerClicked " + banner.getAdUnitId());
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            Log.i(TAG, "onBannerExpanded " + banner.getAdUnitId());
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }
    };

    public static MoPubInterstitial.InterstitialAdListener minterstitiallistener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            Log.i(TAG, "onInterstitialLoaded : " + interstitial);
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.i(TAG, "onInterstitialFailed : " + errorCode.toString() + " " + interstitial);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            Log.i(TAG, "onInterstitialShown");
            // Requests the next ad right after this one is shown, so a later ShowInterstitial can
            // find it ready.
            interstitial.load();
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            Log.i(TAG, "onInterstitialClicked");
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            Log.i(TAG, "onInterstitialDismissed");
            interstitial.load();
        }
    };

    /* 加载广告条 */
    public static void InitBanner() {
        FruitApi.showLog("<<<<<<<<<<<<<<初始化广告条 >>>>>>>>>>>>>>>> ", null);

        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Every banner shares these params, so they all sit at the same bottom-centre spot, and
        // ShowBanner keeps at most one visible.
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        BannersMap = new HashMap<String, MoPubView>();

        for (int i = 0; i < GameConfig.BannerCodes.length; i++) {
            MoPubView mBannerView = new MoPubView(mactivity);
            mBannerView.setAdUnitId(GameConfig.BannerCodes[i].getId());

            mactivity.addContentView(mBannerView, bannerParams);
            mBannerView.loadAd();
            mBannerView.setBannerAdListener(bannerlistener);
            BannersMap.put(GameConfig.BannerCodes[i].getName(), mBannerView);
        }

        // Passes an empty location, which hides each banner whose name differs from it. Banners
        // stay hidden until ShowBanner is called with a configured name.
        ShowBanner("");

    }

    public static void ShowBanner(String location) {
        for (int i = 0; i < GameConfig.BannerCodes.length; i++) {
            // One pass over the config: the matching name becomes visible and every other banner
            // is set GONE. For example, with names A and B, ShowBanner("B") hides A and shows B.
            if (location.equals(GameConfig.BannerCodes[i].getName())) {

                BannersMap.get(location).setVisibility(View.VISIBLE);
                Log.i(TAG, "显示广告条 " + location);

            } else {
                BannersMap.get(GameConfig.BannerCodes[i].getName()).setVisibility(View.GONE);
            }

        }
    }

    /* 加载插屏广告 */
    public static void InitInterstitial() {
        FruitApi.showLog("<<<<<<<<<<<<<<初始化插屏广告 >>>>>>>>>>>>>>>> ", null);

        InterstitialsMap = new HashMap<String, MoPubInterstitial>();
        for (int i = 0; i < GameConfig.InterstitialCodes.length; i++) {
            MoPubInterstitial mInterstitial = new MoPubInterstitial(mactivity, GameConfig.InterstitialCodes[i].getId());
            mInterstitial.setInterstitialAdListener(minterstitiallistener);
            mInterstitial.load();
            InterstitialsMap.put(GameConfig.InterstitialCodes[i].getName(), mInterstitial);

        }
    }


    public static void ShowInterstitial(String location) {

        // This location goes to the push SDK's in-app card message instead of an interstitial.
        if (location.equals("Umeng_Map")) {
            AppPush.appINPush(mactivity,location);
        } else {

            MoPubInterstitial mInterstitial = InterstitialsMap.get(location);

            // Unknown locations are ignored here. A known one is shown if ready and reloaded
            // either way.
            if (mInterstitial != null) {

                if (mInterstitial.isReady()) {
                    mInterstitial.show();
                    // Loading right after show queues the next ad; the shown listener also
                    // reloads.
                    mInterstitial.load();

                    Log.i(TAG, "ShowInterstitial show " + location);
                } else {
                    Log.i(TAG, "ShowInterstitial no ready " + location);
                    mInterstitial.load();
                }
            }
        }

    }

    public static void loadInterstitialAd(String location) {
        Log.i(TAG, "loadInterstitialAd " + location);
        // The name must be a configured interstitial location, or get returns null and load
        // throws. When called through onApi, that exception is caught and printed.
        InterstitialsMap.get(location).load();
    }

    public static void loadBannerAd(String location) {
        Log.i(TAG, "loadBannerAd " + location);
         BannersMap.get(location).loadAd();
    }
    public static void OnDestroy() {

        for (int i = 0; i < GameConfig.BannerCodes.length; i++) {
            BannersMap.get(GameConfig.BannerCodes[i].getName()).destroy();

        }

        for (int i = 0; i < GameConfig.InterstitialCodes.length; i++) {
            InterstitialsMap.get(GameConfig.InterstitialCodes[i].getName()).destroy();
        }

    }


}
