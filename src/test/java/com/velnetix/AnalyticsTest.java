/*
 * Checks that "userActions" messages for levels and the in-game economy reach the Umeng game agent
 * stub, read back as UMGameAgent log lines.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppHost {

	@Test
	public void levelMessagesReachUmeng() {
		start();
		user("start_level", "12");
		user("finish_level", "12");
		user("fail_level", "13");
		assertTrue(logs().contains("startLevel 12"));
		assertTrue(logs().contains("finishLevel 12"));
		assertTrue(logs().contains("failLevel 13"));
	}

	@Test
	public void economyMessagesReachUmeng() {
		start();
		ShadowLog.clear();
		user("pay", "7");
		user("use", "gem, 2, 10");
		user("buy", "life,1,5");
		user("bonus", "coin,3,0");
		user("bonus", "50");
		user("video", "Video_Coin");
		// Info is split on commas with spaces trimmed, so "gem, 2, 10" logs as gem 2 10.0. A
		// one-value bonus logs only its amount, and video logs a use of its sku with count 1 and
		// price 0. UserActions lines are removed before comparing.
		assertEquals("UMGameAgent: pay 19.99 5000.0 1\nUMGameAgent: use gem 2 10.0\nUMGameAgent: buy life 1 5.0\n"
				+ "UMGameAgent: bonus coin 3 0.0 1\nUMGameAgent: bonus 50.0 1\nUMGameAgent: use Video_Coin 1 0.0\n",
				logs().replaceAll("(?m)^UserActions: .*\n", ""));
	}

	@Test
	public void badEconomyInfoRecordsNothing() {
		start();
		// An unmapped pay id, non-numeric text, too few comma fields and empty info each record
		// nothing.
		user("pay", "8");
		user("pay", "x");
		user("use", "gem,2");
		user("buy", "life");
		user("bonus", "coin,3");
		user("bonus", "");
		assertFalse(logs().contains("UMGameAgent: pay"));
		assertFalse(logs().contains("UMGameAgent: use"));
		assertFalse(logs().contains("UMGameAgent: buy"));
		assertFalse(logs().contains("UMGameAgent: bonus"));
	}
}
