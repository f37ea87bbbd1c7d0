/*
 * Robolectric tests, run through AppHost, for Admeng's rating dialog, share chooser, store links
 * and level events, LogUtil's log switch, AppPush and FruitApi's result callback. Results are read
 * from shadow dialogs, the application's started intents and captured log text. Tests that need an
 * activity call start() first.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ads.Admeng;
import com.ads.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class AdmengTest extends AppHost {

	@Test
	public void ratingDialogComesBackAfterLaterButNotAfterNoThanks() {
		start();
		// The positive button opens the market page, neutral lets the dialog come back, and
		// negative stores show_dilog=false in the "data" preferences. After that, showRatingDialog
		// opens no new dialog, so the latest dialog is still noThanks.
		AlertDialog rate = rating(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Rate Farm Swap", shadowOf(rate).getTitle());
		assertEquals(MARKET, startedPage());
		AlertDialog later = rating(DialogInterface.BUTTON_NEUTRAL);
		// Each showRatingDialog call that does show builds a new AlertDialog, so instances can be
		// told apart.
		assertNotSame(rate, later);
		AlertDialog noThanks = rating(DialogInterface.BUTTON_NEGATIVE);
		assertNotSame(later, noThanks);
		assertFalse(activity.getSharedPreferences("data", 0).getBoolean("show_dilog", true));
		Admeng.showRatingDialog(activity);
		assertSame(noThanks, ShadowAlertDialog.getLatestAlertDialog());
	}

	AlertDialog rating(int button) {
		Admeng.showRatingDialog(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper lets the click handler and anything it posts finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void shareOpensAChooserForPlainText() {
		start();
		Admeng.sendShare(activity, "Share", "Subject", "Text");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void appInfoComesFromTheManifest() {
		assertEquals("Farm Swap", Admeng.getApplicationName(RuntimeEnvironment.getApplication()));
		assertEquals(1, Admeng.getVersionCode(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void storeLinksOpenTheirPages() {
		start();
		Admeng.toRating(activity);
		assertEquals(MARKET, startedPage());
		Admeng.toMore(activity);
		// Admeng.toMore and FruitApi.toMore open different developer pages.
		assertEquals("https://play.google.com/store/apps/developer?id=example+studio", startedPage());
		FruitApi.toRating(activity);
		assertEquals(MARKET, startedPage());
		FruitApi.toMore(activity);
		assertEquals(DEVELOPER, startedPage());
		Admeng.toLeader(activity);
		// toLeader opens nothing; the only trace it leaves is a log line.
		assertTrue(logs().contains("[Admeng] action : toLeader"));
	}

	@Test
	public void levelEventsReachUmeng() {
		Admeng.eventLevelOpen("4");
		Admeng.eventLevelSuccess("4");
		Admeng.eventLevelFail("5");
		// The three events appear as consecutive log lines; the match starts mid-line because the
		// first line's tag precedes it.
		assertTrue(logs().contains("startLevel 4\nUMGameAgent: finishLevel 4\nUMGameAgent: failLevel 5\n"));
	}

	@Test
	public void settingsAndTheLogSwitch() {
		// A null context is rejected even before any activity exists.
		assertThrows(IllegalArgumentException.class, () -> Admeng.onCreate(null, true));
		start();
		assertSame(activity, Admeng.getContext());
		Admeng.setOpenLog(false);
		ShadowLog.clear();
		LogUtil.d("T", "single");
		LogUtil.ee("T", "doubled", new Exception());
		LogUtil.print("T", "printed");
		// With the switch off, the plain, the doubled-name and the print variants all write
		// nothing.
		assertEquals("", logs());
		Admeng.setOpenLog(true);
		LogUtil.w("T", "single");
		LogUtil.vv("T", "doubled");
		// With the switch on, each call writes one line tagged "ipush-2" with the tag in brackets,
		// the vv variant included.
		assertEquals("ipush-2: [T] single\nipush-2: [T] doubled\n", logs());
	}

	@Test
	public void pushReportsTheStartAndShowsTheCard() {
		start();
		AppPush.appStatistics(activity);
		// After appStatistics, the log holds two onAppStart lines in all.
		assertEquals(2, count("PushAgent: onAppStart"));
		AppPush.appINPush(activity, "Level_Up");
		assertTrue(logs().contains("InAppMessageManager: card Level_Up\nConfig: card message close"));
	}

	@Test
	public void resultCallbackReachesTheRegisteredOneOnly() {
		FruitApi.addImaginecnCallBack(null);
		// With no callback registered, sending must simply do nothing.
		FruitApi.sendImaginecnCallBack(FruitApi.Gucci_BackItem.BACK_ERROR, "none", null);
		List<String> got = new ArrayList<String>();
		Exception error = new Exception();
		FruitApi.addImaginecnCallBack((item, name, e) -> got.add(item + " " + name + " " + (e == error)));
		FruitApi.sendImaginecnCallBack(FruitApi.Gucci_BackItem.BACK_GOOGLE_IPA_SUCCESS, "coins", error);
		assertEquals(List.of("BACK_GOOGLE_IPA_SUCCESS coins true"), got);
		// The callback is static, so it is cleared to keep it out of later tests.
		FruitApi.addImaginecnCallBack(null);
	}
}
