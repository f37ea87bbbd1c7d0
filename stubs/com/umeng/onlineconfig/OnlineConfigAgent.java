package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's online parameters: there is no config server, so nothing is fetched.
 */
public class OnlineConfigAgent {
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public void updateOnlineConfig(Context context) {
		Log.i("OnlineConfigAgent", "no config server: nothing fetched");
	}
}
