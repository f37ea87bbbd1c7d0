package com.umeng.message.common;

import android.util.Log;

/** Stand-in for Umeng push's log helper. */
public class UmLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
