package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's in-app cards: there is no card server, so the card's label is logged and
 * the card is reported closed.
 */
public class InAppMessageManager {
	private static final InAppMessageManager instance = new InAppMessageManager();

	public static InAppMessageManager getInstance(Context context) {
		return instance;
	}

	public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
		Log.i("InAppMessageManager", "card " + label);
		callback.onColse();
	}
}
