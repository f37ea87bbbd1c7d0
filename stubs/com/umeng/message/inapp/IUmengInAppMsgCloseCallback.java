package com.umeng.message.inapp;

/** Stand-in for Umeng's in-app card close callback (the method name as AppPush calls it). */
public interface IUmengInAppMsgCloseCallback {
	void onColse();
}
