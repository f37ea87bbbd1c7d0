package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Umeng push (no push server here): one agent a process; register gives this device
 * a registration id made here and reports it on the main thread.
 */
public class PushAgent {
	private static PushAgent instance;
	private String registrationId;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		Log.i("PushAgent", "onAppStart");
	}

	public void register(final IUmengRegisterCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (registrationId == null) {
					registrationId = UUID.randomUUID().toString();
				}
				callback.onSuccess(registrationId);
			}
		});
	}

	public String getRegistrationId() {
		return registrationId;
	}
}
