/*
 * Wraps the push SDK for the app. sdkInitialize stores a PushAgent, reports app start and
 * registers for push, logging whether registration worked. appStatistics reports app start for an
 * activity. appINPush asks the in-app message manager to show a card message at a named location.
 * FruitAdManager sends the "Umeng_Map" interstitial location here.
 */
package com.velnetix;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.UmLog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

/**
    @ 载入Push模块
 */
public class AppPush {

    /**
     * Set only by sdkInitialize. The register callback reads it, so it must be assigned before
     * register is called.
     */
    private static PushAgent mPushAgent;

    /**
     * 初始化Push 配置
     * @param application
     */
    public static void sdkInitialize(Application application) {

        mPushAgent = PushAgent.getInstance(application);
        PushAgent.getInstance(application).onAppStart();
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.d("Device_token",mPushAgent.getRegistrationId());
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("Device_token_failed", s);
            }
        });
    }


    /**
     * 统计
     */
    public static void appStatistics(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    /**
     * 应用内推送卡片消息
     */
    public static void appINPush(Activity activity, String location) {
        InAppMessageManager.getInstance(activity).showCardMessage(activity, location, new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                UmLog.i("Config", "card message close");
            }
        });
    }
}
