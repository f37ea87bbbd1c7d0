/*
 * Checks what start leaves behind and how the app copes with later events. It covers the push
 * token, the Umeng, MoPub and billing setup lines in the log, the ad loads and the nine hidden
 * content views. It also covers lifecycle calls, malformed engine messages and resource lookup by
 * name.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ads.Admeng;
import com.mopub.mobileads.MoPubView;
import com.umeng.message.PushAgent;

import org.abao.farmswap.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHost {

	@Test
	public void startSetsUpEverythingAndHidesTheOverlays() {
		start();
		String token = PushAgent.getInstance(activity).getRegistrationId();
		assertNotNull(token);
		String logs = logs();
		for (String done : new String[] {"Device_token: " + token, "PushAgent: onAppStart", "UMGameAgent: init",
				"OnlineConfigAgent: no config server", "MoPub: onCreate", "GucciPayment: Starting setup."}) {
			assertTrue(done, logs.contains(done));
		}
		assertEquals(7, count("onInterstitialLoaded"));
		assertEquals(3, count(" Video Load SuccessYOUR_MOPUB_VIDEO"));
		assertSame(activity, Admeng.getContext());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Nine children: the seven overlays named in AppLauncher's OVERLAYS, then the banners, the
		// last of which is the MoPub banner.
		assertEquals(9, content.getChildCount());
		for (int i = 0; i < 9; i++) {
			assertEquals(View.GONE, content.getChildAt(i).getVisibility());
		}
		assertTrue(content.getChildAt(8) instanceof MoPubView);
		user("start_level", "1");
		assertTrue(logs().contains("UMGameAgent: startLevel 1"));
	}

	@Test
	public void lifecycleReachesUmengMoPubAndTheAds() {
		start();
		controller.pause();
		assertTrue(logs().contains("UMGameAgent: onPause") && logs().contains("MoPub: onPause"));
		controller.resume();
		// start already resumed once and this is the second resume; the 4 is the sum of the lines
		// logged by both agents.
		assertEquals(4, count("UMGameAgent: onResume") + count("MoPub: onResume"));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// After destroy the interstitial no longer reports ready, so a show only logs.
		FruitAdManager.ShowInterstitial("Interstitial_Main");
		assertTrue(logs().contains("ShowInterstitial no ready Interstitial_Main"));
	}

	@Test
	public void badEngineMessagesAreLoggedAndNothingBreaks() {
		start();
		// Null, text that is not JSON, a JSON array, an object missing a key and an unknown action
		// name each only get logged. Banner overlay 7 stays hidden, and later messages are still
		// handled.
		engine("sendAdActions", null);
		engine("userActions", null);
		engine("sendAdActions", "not json");
		engine("userActions", "[1]");
		engine("sendAdActions", "{\"eventcode\":\"Banner_Map\"}");
		ad("Nope", "Banner_Map");
		assertEquals(View.GONE, overlay(7).getVisibility());
		// a missing key leaves the keys read after it unset
		engine("userActions", "{\"eventcode\":\"finish_level\",\"info\":\"5\"}");
		assertTrue(logs().contains("finishLevel null"));
		assertFalse(logs().contains("finishLevel 5"));
		user("fail_level", "2");
		assertTrue(logs().contains("failLevel 2"));
	}

	@Test
	public void resourceIdsAreFoundByName() {
		Context context = RuntimeEnvironment.getApplication();
		// An unknown name and an unknown resource type both give 0 rather than an exception.
		assertEquals(R.layout.hscroll, FruitApi.getIdByName(context, "layout", "hscroll"));
		assertEquals(0, FruitApi.getIdByName(context, "layout", "nope"));
		assertEquals(0, FruitApi.getIdByName(context, "nope", "hscroll"));
	}
}
