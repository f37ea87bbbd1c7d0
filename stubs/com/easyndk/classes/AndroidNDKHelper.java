package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for the game engine's side of the Java/C++ bridge (there is no C++ engine here).
 * Answers to the engine are written to the log; the engine's messages are delivered with
 * ReceiveCppMessage.
 */
public class AndroidNDKHelper {
	public static final String TAG = "AndroidNDKHelper";

	private static Object receiver;

	public static void SetNDKReciever(Object callHandler) {
		receiver = callHandler;
	}

	/** An answer to the engine: recorded as one log line, group, name and JSON. */
	public static void SendMessageWithParameters(String group, String name, JSONObject params) {
		Log.i(TAG, "to engine: " + group + " " + name + " " + params);
	}

	/**
	 * A message from the engine: calls the receiver's public method of that name with the JSON
	 * text, on the main thread.
	 */
	public static void ReceiveCppMessage(final String method, final String json) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					receiver.getClass().getMethod(method, String.class).invoke(receiver, json);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (Exception e) {
					Log.e(TAG, "no receiver for " + method, e);
				}
			}
		});
	}
}
