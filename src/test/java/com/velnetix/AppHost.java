/*
 * Base class for the Robolectric tests: start() brings AppActivity through create, start and
 * resume, then settles the main looper. The engine helpers feed JSON to
 * AndroidNDKHelper.ReceiveCppMessage in place of the native engine and settle afterwards. Log
 * helpers read ShadowLog as "tag: msg" lines collected since the test began. putBack restores the
 * static switches after every test.
 */
package com.velnetix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ads.LogUtil;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mopub.common.MoPub;

import java.security.Permission;
import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and plays the engine; static switches are put back after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * Expected market and developer pages opened by the rating and more links.
	 */
	static final String MARKET = "market://details?id=org.abao.farmswap";
	static final String DEVELOPER = "https://play.google.com/store/apps/developer?id=ExampleStudio";

	ActivityController<AppActivity> controller;
	AppActivity activity;

	@After
	public void putBack() {
		// These switches are static and outlive a test, so each is restored here.
		NativeExpressAdView.filling = true;
		NativeAdsManager.filling = true;
		MoPub.filling = true;
		LogUtil.INTERNAL_USE = true;
		GameConfig.SKU_MAP.clear();
		// Tests may change the SKU map and the key, so the map is emptied and FruitPay's key is
		// restored from GameConfig.
		FruitPay.publicKey = GameConfig.publicKey;
	}

	void start() {
		// Cleared so start() does not reuse a payment object left from an earlier test.
		FruitPayment.mPayment = null;
		controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
		activity = controller.get();
		settle();
	}

	static void settle() {
		// Advances the fake clock by one second and runs main-looper tasks due by then, including
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void engine(String method, String json) {
		AndroidNDKHelper.ReceiveCppMessage(method, json);
		settle();
	}

	static void ad(String type, String eventcode) {
		// Built by concatenation, so the values must not contain quotes or backslashes.
		engine("sendAdActions", "{\"type\":\"" + type + "\",\"eventcode\":\"" + eventcode + "\",\"to_group\":\"g\"}");
	}

	static void user(String eventcode, String info) {
		engine("userActions", "{\"eventcode\":\"" + eventcode + "\",\"to_group\":\"g\",\"info\":\"" + info + "\"}");
	}

	static String logs() {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Each entry becomes "tag: msg\n", the form the tests' expected strings use.
			all.append(item.tag).append(": ").append(item.msg).append('\n');
		}
		return all.toString();
	}

	static int count(String text) {
		// The -1 limit keeps trailing empty pieces, so pieces minus one is the number of
		// occurrences: "a x b x" split on "x" gives three pieces, hence 2.
		return logs().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	/** Waits for a log line that background threads write. */
	static boolean awaitLog(String text) throws InterruptedException {
		// Up to 100 rounds of 20 ms, about two seconds, idling the main looper each round so
		// posted results get delivered.
		for (int i = 0; i < 100 && !logs().contains(text); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return logs().contains(text);
	}

	static String toEngine(String name, String json) {
		// Example: toEngine("hasReward", "{...}") gives "to engine: Ads_Group hasReward
		// {\"hasReward\":{...}}".
		return "to engine: Ads_Group " + name + " {\"" + name + "\":" + json + "}";
	}

	/** Shows and hides an overlay until showing reloads its ad; answers how many shows that took. */
	static int showsToReload(Runnable show, Runnable hide, String loaded) {
		// Returns 0 when no reload happens within four show-and-hide cycles.
		for (int shows = 1; shows <= 4; shows++) {
			int loads = count(loaded);
			show.run();
			settle();
			// Measured before hiding, so loads triggered by the hide are not counted.
			boolean reloaded = count(loaded) > loads;
			hide.run();
			settle();
			if (reloaded) {
				return shows;
			}
		}
		return 0;
	}

	/** Gives background threads time to answer, for checks that nothing came. */
	static void quiet() throws InterruptedException {
		Thread.sleep(200);
		settle();
	}

	View overlay(int index) {
		// Index of a child of the content frame, in the order the activity added them.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
	}

	static String startedPage() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the next started intent; returns null when nothing was started.
		return started == null ? null : started.getDataString();
	}

	/** Runs what should end the process, with System.exit stopped; answers its status. */
	@SuppressWarnings("removal")
	static int exitStatus(Runnable run) {
		// Every permission is allowed except exiting, which throws with the status as its message
		// so the test can read it back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException(String.valueOf(status));
			}
		});
		try {
			run.run();
			// Integer.MIN_VALUE means the runnable returned without trying to exit.
			return Integer.MIN_VALUE;
		} catch (SecurityException e) {
			return Integer.parseInt(e.getMessage());
		} finally {
			// Removed even when the runnable throws, so later code can exit normally.
			System.setSecurityManager(null);
		}
	}
}
