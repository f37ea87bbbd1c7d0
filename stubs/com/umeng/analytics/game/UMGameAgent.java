/*
 * Unlike Umeng, nothing is recorded or sent: each call only writes its name and arguments to the
 * log under the tag UMGameAgent.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's game analytics (no Umeng server here): each event is recorded as a log
 * line under the tag UMGameAgent, with the values it got.
 */
public class UMGameAgent {
	public static final String TAG = "UMGameAgent";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "onKillProcess");
	}

	public static void startLevel(String level) {
		Log.i(TAG, "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.i(TAG, "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.i(TAG, "failLevel " + level);
	}

	public static void pay(double money, double coin, int source) {
		Log.i(TAG, "pay " + money + " " + coin + " " + source);
	}

	public static void use(String item, int number, double price) {
		Log.i(TAG, "use " + item + " " + number + " " + price);
	}

	public static void buy(String item, int number, double price) {
		Log.i(TAG, "buy " + item + " " + number + " " + price);
	}

	public static void bonus(String item, int number, double price, int trigger) {
		Log.i(TAG, "bonus " + item + " " + number + " " + price + " " + trigger);
	}

	public static void bonus(double coin, int trigger) {
		Log.i(TAG, "bonus " + coin + " " + trigger);
	}
}
