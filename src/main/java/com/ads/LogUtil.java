/*
 * Sends messages through android.util.Log under one shared tag, with the caller's tag wrapped in
 * brackets at the front of the message text. Every method checks isServerEnabled, which reads the
 * public INTERNAL_USE flag on each call and reduces it to a level threshold. The single-letter and
 * double-letter methods therefore log under the same conditions, and each comes in a form with and
 * without a Throwable.
 */
package com.ads;

import android.util.Log;

public class LogUtil {

	/**
	 * Every line goes out under this tag, so logcat filtering by the caller's tag has to match on
	 * the bracketed text inside the message instead.
	 */
	private static final String COMMON_TAG = "ipush-2";
	/**
	 * Public and mutable; Admeng.setOpenLog writes it, and every call reads its current value.
	 */
	public static boolean INTERNAL_USE = true;
	/**
	 * Overwritten on every isServerEnabled call, so it never keeps a value of its own between
	 * calls.
	 */
	private static int logEnabledLevel = 0;
	
	public static void v(String TAG, String msg) {
		// For example, v("Admeng", "hi") writes "[Admeng] hi" at VERBOSE under the tag "ipush-2".
		if(INTERNAL_USE && isServerEnabled(Log.VERBOSE))
            Log.v(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void vv(String TAG, String msg) {
		// This form has no INTERNAL_USE check of its own, but isServerEnabled applies one, so it
		// logs exactly when v does.
		if (isServerEnabled(Log.VERBOSE))
			Log.v(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void d(String TAG, String msg) {
		if(INTERNAL_USE && isServerEnabled(Log.DEBUG))
            Log.d(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void dd(String TAG, String msg) {
		if (isServerEnabled(Log.DEBUG))
			Log.d(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void i(String TAG, String msg) {
		if(INTERNAL_USE && isServerEnabled(Log.INFO))
            Log.i(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void ii(String TAG, String msg) {
		if (isServerEnabled(Log.INFO))
			Log.i(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void w(String TAG, String msg) {
		if(INTERNAL_USE && isServerEnabled(Log.WARN))
            Log.w(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void ww(String TAG, String msg) {
		if (isServerEnabled(Log.WARN))
			Log.w(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void e(String TAG, String msg) {
		if(INTERNAL_USE && isServerEnabled(Log.ERROR))
            Log.e(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	public static void ee(String TAG, String msg) {
		if (isServerEnabled(Log.ERROR))
			Log.e(COMMON_TAG, "[" + TAG + "] " + msg);
	}
	
	/**
	 * The Throwable overloads pass tr to Log, which appends its stack trace after the message.
	 */
	public static void v(String TAG, String msg, Throwable tr) {
		if(INTERNAL_USE && isServerEnabled(Log.VERBOSE))
            Log.v(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void vv(String TAG, String msg, Throwable tr) {
		if (isServerEnabled(Log.VERBOSE))
			Log.v(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void d(String TAG, String msg, Throwable tr) {
		if(INTERNAL_USE && isServerEnabled(Log.DEBUG))
            Log.d(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void dd(String TAG, String msg, Throwable tr) {
		if (isServerEnabled(Log.DEBUG))
			Log.d(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void i(String TAG, String msg, Throwable tr) {
		if(INTERNAL_USE && isServerEnabled(Log.INFO))
            Log.i(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void ii(String TAG, String msg, Throwable tr) {
		if (isServerEnabled(Log.INFO))
			Log.i(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void w(String TAG, String msg, Throwable tr) {
		if(INTERNAL_USE && isServerEnabled(Log.WARN))
            Log.w(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void ww(String TAG, String msg, Throwable tr) {
		if (isServerEnabled(Log.WARN))
			Log.w(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void e(String TAG, String msg, Throwable tr) {
		if(INTERNAL_USE && isServerEnabled(Log.ERROR))
            Log.e(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static void ee(String TAG, String msg, Throwable tr) {
		if (isServerEnabled(Log.ERROR))
			Log.e(COMMON_TAG, "[" + TAG + "] " + msg, tr);
	}
	
	public static String makeLogTag(Class<?> cls) {
		// A null class gives "no Class"; otherwise the simple name is used, so Admeng.class gives
		// "Admeng".
		return null == cls ? "no Class" : cls.getSimpleName();
	}
	
	/**
	 * 
	 * print log to Logcat 
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void print(final String tag, final String msg){
		// Logs at ERROR with an arrow marker, so the line still shows when logcat is filtered to
		// errors.
		if (INTERNAL_USE && isServerEnabled(Log.ERROR))
			Log.e(COMMON_TAG, "[" + tag + "] ============>>>>>>>>>> " + msg);
    }
	
	/**
	 * Android log priorities run from 2 (VERBOSE) to 7 (ASSERT). A threshold of 0 lets every level
	 * through, and a threshold of 100 blocks them all; for example, ERROR is 6, and 6 >= 100 is
	 * false.
	 */
	private static boolean isServerEnabled(final int level) {
		if ( INTERNAL_USE ) {
			logEnabledLevel = 0;
		} else {
			logEnabledLevel = 100;
		} 
		
		return level >= logEnabledLevel;
    }
	
}
