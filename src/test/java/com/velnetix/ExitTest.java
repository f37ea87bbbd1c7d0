/*
 * Exercises the two exit screens, overlays 0 and 1, and the ADmeng actions. RATE and MORE open
 * store pages, and EXIT and EXIT2 toggle their screen. The screen buttons open the developer page,
 * hide the screen or end the process. The cover slot takes an AdMob ad, else a Facebook one, else
 * keeps its image, as the stubs' static filling switches decide.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.Admeng;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.NativeExpressAdView;

import org.abao.farmswap.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExitTest extends AppHost {
	/**
	 * What the log must end with after an exit: Umeng is told of the kill, then the Admeng exit
	 * line follows.
	 */
	static final String KILLED = "UMGameAgent: onKillProcess\nipush-2: [Admeng class] Exit --umeng kill process\n";

	@Test
	public void admengActionsOpenStorePagesAndToggleTheExitScreens() {
		start();
		ad("ADmeng", "RATE");
		assertEquals(MARKET, startedPage());
		ad("ADmeng", "MORE");
		assertEquals(DEVELOPER, startedPage());
		// When i is 0 the loop sends EXIT for overlay 0, and when i is 1 it sends EXIT2 for
		// overlay 1; the same action sent twice shows the screen, then hides it.
		for (int i = 0; i < 2; i++) {
			ad("ADmeng", i == 0 ? "EXIT" : "EXIT2");
			assertEquals(View.VISIBLE, overlay(i).getVisibility());
			ad("ADmeng", i == 0 ? "EXIT" : "EXIT2");
			assertEquals(View.GONE, overlay(i).getVisibility());
		}
		// Robolectric now throws when no activity resolves an intent, so RATE must start nothing
		// and still not crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ad("ADmeng", "RATE");
		assertNull(startedPage());
	}

	@Test
	public void exitScreenButtons() {
		start();
		for (int i = 0; i < 2; i++) {
			View screen = overlay(i);
			screen.setVisibility(View.VISIBLE);
			screen.findViewById(R.id.more_game_button).performClick();
			assertEquals(DEVELOPER, startedPage());
			screen.findViewById(R.id.exit_cancel_button).performClick();
			assertEquals(View.GONE, screen.getVisibility());
			// exitStatus captures the process exit, which must have status 0.
			assertEquals(0, exitStatus(() -> screen.findViewById(R.id.exit_yes_button).performClick()));
			assertTrue(logs().endsWith(KILLED));
		}
		// the cover image of ExitView has given way to the AdMob ad, ExitView2's stays and opens the developer page
		assertTrue(cover(0) instanceof NativeExpressAdView);
		cover(1).performClick();
		assertEquals(DEVELOPER, startedPage());
	}

	@Test
	public void everyThirdOpeningOfTheExitScreenReloadsItsAd() {
		start();
		showsToReload(ExitView::show, ExitView::show, "GoogleAdmob: onAdLoaded");
		// Only the second count is checked: it takes three shows to load the ad again.
		assertEquals(3, showsToReload(ExitView::show, ExitView::show, "GoogleAdmob: onAdLoaded"));
	}

	@Test
	public void exitScreenTakesTheFacebookAdWhenAdmobFails() {
		NativeExpressAdView.filling = false;
		start();
		assertTrue(cover(0) instanceof NativeAdScrollView);
	}

	@Test
	public void exitScreenKeepsItsCoverWhenBothNetworksFail() {
		NativeExpressAdView.filling = false;
		NativeAdsManager.filling = false;
		start();
		// With neither network filling, show toggles the screen, and the kept image still opens
		// the developer page.
		ExitView.show();
		assertEquals(View.VISIBLE, overlay(0).getVisibility());
		assertTrue(cover(0) instanceof ImageView);
		cover(0).performClick();
		assertEquals(DEVELOPER, startedPage());
		ExitView.show();
		assertEquals(View.GONE, overlay(0).getVisibility());
	}

	@Test
	public void admengExitTellsUmengAndEndsTheProcess() {
		assertEquals(0, exitStatus(Admeng::showImaginecnExit));
		assertTrue(logs().endsWith(KILLED));
	}

	/**
	 * The first child of the screen's hscrollContainer, the slot that an ad view replaces.
	 */
	View cover(int screen) {
		return ((ViewGroup) overlay(screen).findViewById(R.id.hscrollContainer)).getChildAt(0);
	}
}
