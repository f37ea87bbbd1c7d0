/*
 * Tests ad handling by sending the engine's "sendAdActions" and "userActions" JSON and checking
 * the activity's content children by index, plus log lines from the stub ad SDKs. The stubs'
 * static filling flags decide whether loads succeed, and AppHost.putBack resets them. Set before
 * start(), a flag also affects the first loads; set after, it affects only later ones.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mopub.common.MoPub;

import org.junit.Test;

public class AdsTest extends AppHost {
	/**
	 * Overlay codes in child order: overlay(2 + i) belongs to OVERLAY_CODES[i], from Pause at
	 * child 2 to shop at child 6.
	 */
	static final String[] OVERLAY_CODES = {"Pause", "mission", "start", "win", "shop"};

	@Test
	public void bannerMessagesShowTheNamedBannerAloneAndReloadIt() {
		start();
		// Banner_Map lives at child 7 and Banner_Game at child 8; showing one hides the other, and
		// an unknown name hides both.
		ad("Banner", "Banner_Map");
		assertEquals(View.VISIBLE, overlay(7).getVisibility());
		assertEquals(View.GONE, overlay(8).getVisibility());
		ad("Banner", "Banner_Game");
		assertEquals(View.GONE, overlay(7).getVisibility());
		assertEquals(View.VISIBLE, overlay(8).getVisibility());
		ad("Banner", "Nope");
		assertEquals(View.GONE, overlay(8).getVisibility());
		int answers = count("onBannerFailed");
		ad("Load_Banner", "Banner_Map");
		// Load_Banner requests exactly one new load, seen as one more onBannerFailed line.
		assertEquals(answers + 1, count("onBannerFailed"));
		// A Banner message without an eventcode hides the banners too.
		engine("sendAdActions", "{\"type\":\"Banner\",\"to_group\":\"g\"}");
		assertEquals(View.GONE, overlay(7).getVisibility());
	}

	@Test
	public void readyInterstitialIsShownAndReloadedAndUmengMapShowsTheCard() {
		start();
		ad("Interstitial", "Interstitial_Main");
		assertTrue(logs().contains("ShowInterstitial show Interstitial_Main"));
		assertTrue(logs().contains("onInterstitialShown"));
		// Nine loaded callbacks by now, counting the loads made at start and the reload after the
		// show.
		assertEquals(9, count("onInterstitialLoaded"));
		ad("Load_Interstitial", "Interstitial_Daily");
		// The daily placement has loaded twice: once at start and once on request.
		assertEquals(2, count("onInterstitialLoaded : MoPubInterstitial YOUR_MOPUB_INTERSTITIAL_DAILY_ID"));
		ad("Interstitial", "Umeng_Map");
		assertTrue(logs().contains("InAppMessageManager: card Umeng_Map\nConfig: card message close"));
	}

	@Test
	public void interstitialNotReadyIsLoadedAndUnknownNamesAreCaught() {
		// Set before start, so every first interstitial load fails, eight in all; unknown names
		// add no failures and nothing is shown.
		MoPub.filling = false;
		start();
		ad("Interstitial", "Interstitial_Fail_1");
		assertTrue(logs().contains("ShowInterstitial no ready Interstitial_Fail_1"));
		assertEquals(8, count("onInterstitialFailed"));
		ad("Load_Interstitial", "Nope");
		ad("Interstitial", "Nope");
		assertEquals(8, count("onInterstitialFailed"));
		assertFalse(logs().contains("onInterstitialShown"));
	}

	@Test
	public void availableVideoPlaysAndTheEngineHearsOfIt() throws Exception {
		start();
		// Video results reach the engine from background threads, hence awaitLog instead of a
		// plain log check.
		ad("Reward", "Video_Step");
		assertTrue(awaitLog(toEngine("hasReward", "{\"resultCode\":1,\"sku\":\"Video_Step\"}")));
		ad("Video", "Video_Coin");
		assertTrue(awaitLog(toEngine("VideoCallBack", "{\"resultCode\":1,\"sku\":\"Video_Coin\"}")));
		// Playing a video also sends the engine a resultCode 0 message for the same sku.
		assertTrue(awaitLog(toEngine("VideoCallBack", "{\"resultCode\":0,\"sku\":\"Video_Coin\"}")));
	}

	@Test
	public void withNoVideoALoadIsAskedAndRewardAnswersZero() throws Exception {
		start();
		// Switched off after start, so only loads requested from here on fail.
		MoPub.filling = false;
		ad("Video", "Video_Life");
		assertTrue(awaitLog(toEngine("VideoCallBack", "{\"resultCode\":0,\"sku\":\"Video_Life\"}")));
		int calls = count("VideoCallBack {");
		ad("Video", "Video_Life");
		assertTrue(logs().contains("ShowVideo not Reward: Video_Life"));
		// By now two rewarded-video loads have failed.
		assertEquals(2, count("onRewardedVideoLoadFailure"));
		ad("Reward", "Video_Life");
		assertTrue(awaitLog(toEngine("hasReward", "{\"resultCode\":0,\"sku\":\"Video_Life\"}")));
		// A Reward query answers through hasReward only; it sends no VideoCallBack.
		assertEquals(calls, count("VideoCallBack {"));
	}

	@Test
	public void overlaysFollowTheEngineWhileTheirAdIsLoaded() {
		start();
		for (int i = 0; i < OVERLAY_CODES.length; i++) {
			user(OVERLAY_CODES[i], "visible");
			// The code is passed as the assertion message, so a failure names the overlay.
			assertEquals(OVERLAY_CODES[i], View.VISIBLE, overlay(2 + i).getVisibility());
			user(OVERLAY_CODES[i], "gone");
			assertEquals(OVERLAY_CODES[i], View.GONE, overlay(2 + i).getVisibility());
		}
	}

	@Test
	public void everyThirdShowReloadsTheAd() {
		start();
		Runnable show = () -> user("shop", "visible");
		Runnable hide = () -> user("shop", "gone");
		// The first call only lines the count up with a reload; the second measures a full cycle,
		// which takes three shows.
		showsToReload(show, hide, "NativeShop onAdLoaded");
		assertEquals(3, showsToReload(show, hide, "NativeShop onAdLoaded"));
	}

	@Test
	public void aFailedReloadLeavesOnlyTheFacebookAdInThePauseOverlay() {
		start();
		// Failing only after start, so the first loads succeed and the failure shows up on a
		// reload.
		NativeExpressAdView.filling = false;
		assertTrue(showsToReload(() -> user("Pause", "visible"), () -> user("Pause", "gone"),
				"NativePause onAdFailedToLoad") > 0);
		ViewGroup pause = (ViewGroup) overlay(2);
		assertEquals(1, pause.getChildCount());
		assertTrue(pause.getChildAt(0) instanceof NativeAdScrollView);
	}

	@Test
	public void admobFailingFallsBackToTheFacebookPlacementAndMovesTheLayout() {
		NativeExpressAdView.filling = false;
		start();
		View mission = overlay(3);
		// Margins are in a 1280-pixel-high design, scaled by screen height: with a height of 1280,
		// scale() is 1.0 and the margin is 450. The Facebook fallback uses 450, and no ad at all
		// uses 470.
		assertEquals((int) (450 * scale()), ((FrameLayout.LayoutParams) mission.getLayoutParams()).topMargin);
		assertTrue(((ViewGroup) ((ViewGroup) mission).getChildAt(0)).getChildAt(0) instanceof NativeAdScrollView);
		user("mission", "visible");
		assertEquals(View.VISIBLE, mission.getVisibility());
	}

	@Test
	public void withNoAdOverlaysStayHiddenAndAskForAnAd() {
		NativeExpressAdView.filling = false;
		NativeAdsManager.filling = false;
		start();
		View mission = overlay(3);
		assertEquals((int) (470 * scale()), ((FrameLayout.LayoutParams) mission.getLayoutParams()).topMargin);
		user("mission", "visible");
		// With no ad loaded, a visible request leaves the overlay hidden, and hiding it asks for
		// one more ad.
		assertEquals(View.GONE, mission.getVisibility());
		int asked = count("NativeUtil: AdError");
		user("mission", "gone");
		assertEquals(asked + 1, count("NativeUtil: AdError"));
		// a Facebook error sends NativePause back to AdMob, again and again
		asked = count("NativePause onAdFailedToLoad");
		// Settling lets the repeating failure cycle run at least once more.
		settle();
		assertTrue(count("NativePause onAdFailedToLoad") > asked);
		user("Pause", "visible");
		assertEquals(View.GONE, overlay(2).getVisibility());
	}

	float scale() {
		// Ratio of the screen height to the 1280-pixel design height.
		return activity.getResources().getDisplayMetrics().heightPixels / 1280f;
	}
}
