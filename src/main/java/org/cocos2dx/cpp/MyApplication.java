/*
 * Keeps the Application object in a static field set in onCreate, so getInstance returns null
 * until the process has created it. onCreate also initialises AppPush, and exit hands off to
 * Admeng.showImaginecnExit.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.ads.Admeng;
import com.velnetix.AppPush;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPush.sdkInitialize(this);
    }

    /**
     * Ends the app: Umeng is told, then the process exits.
     */
    public void exit() {
        Admeng.showImaginecnExit();
    }
}
