/*
 * Keeps an Activity in a static field and exposes static helpers that a game calls directly.
 * onCreate must run before showImaginecnExit or getContext, because both read the stored Activity.
 * The rating dialog, share sheet and store links each build an Intent and swallow failures rather
 * than throwing. A SharedPreferences flag lets the user turn the rating prompt off for good. Level
 * events are passed straight to UMGameAgent. setOpenLog, setTestAD and setGravity only store
 * values in static fields (LogUtil.INTERNAL_USE, testAd/testKey, mGravity).
 */
package com.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

public class Admeng {
    private final static String TAG = LogUtil.makeLogTag(Admeng.class);

    /**
     * Set only through onCreate and init, and kept until a later onCreate replaces it; getContext
     * and showImaginecnExit both read it.
     */
    private static Activity mContext = null;

    public static final String UMENG_MSG_LEVEL = "LEVEL_OPEN";

    public static final String UMENG_MSG_SUCCESS = "LEVEL_SUCCESS";

    public static final String UMENG_MSG_FAIL = "LEVEL_FAIL";

    public static final String UMENG_MSG_EXIT = "EXIT";

    public static final String UMENG_MSG_EXIT2 = "EXIT2";
    public static final String UMENG_MSG_RATE = "RATE";
    public static final String UMENG_MSG_MORE = "MORE";
    public static final String UMENG_MSG_RANKING = "GAME_RANKING";

    /**
     * Banner position codes run from 20 to 28; setGravity stores any int without checking it
     * against this range.
     */
    public static final Integer BANNER_SHOW_T_C =20;
    public static final Integer BANNER_SHOW_C_C =21;
    public static final Integer BANNER_SHOW_B_C =22;

    public static final Integer BANNER_SHOW_T_L =23;
    public static final Integer BANNER_SHOW_T_R =24;
    public static final Integer BANNER_SHOW_C_L =25;

    public static final Integer BANNER_SHOW_C_R =26;
    public static final Integer BANNER_SHOW_B_L =27;
    public static final Integer BANNER_SHOW_B_R =28;

    /**
     * Holds BANNER_SHOW_B_C, which is 22, until setGravity overwrites it.
     */
    public static int mGravity=BANNER_SHOW_B_C;
    public static boolean testAd=false;
    public static String testKey="";
    /**
     * A null Activity is rejected before anything is stored, so after a successful call getContext
     * returns a non-null Activity.
     */
    public static void onCreate(Activity context, boolean testing) {
        if (context == null) {
            throw new IllegalArgumentException("NULL context");
        }
        init(context);
    }

    /**
     * Init function
     * @param context
     */
    private static void init(Activity context){
        mContext = context;
    }


    /**
     * Get the context instance.
     * @return The context
     */
    public static Context getContext(){
        return mContext;
    }


    /**
     * Set open log
     * Default value is true
     * @param open 开启或关闭Log
     */
    public static void setOpenLog(boolean open) {
        // With false, every LogUtil method returns without logging, because isServerEnabled then
        // raises its threshold above every Log priority.
        LogUtil.INTERNAL_USE = open;
    }

    /**
     * 设置测试广告模式
     * @param testad 是否是测试广告
     * @param testkey 测试广告平台ID
     */
    public static void setTestAD(boolean testad,String testkey) {
        testAd=testad;
        testKey=testkey;
    }

    /**
     * Set the Ad show gravity
     * Default value is BANNER_SHOW_B_C
     * @param gravity 横幅广告布局
     */
    public static void setGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * 停游戏根据不同需求使用
     */
    public static void showImaginecnExit() {
        // Uses the Activity stored by onCreate, so onCreate must have run first; the analytics
        // call has to come before System.exit, since nothing after exit runs.
        UMGameAgent.onKillProcess(mContext);
        LogUtil.d("Admeng class", "Exit --umeng kill process");
        System.out.println("%%%%%%%%%%%%  Exit --umeng kill process");
        System.exit(0);
    }

    /**
     * 设置评论，链接为本应用包名
     */
    public static void showRatingDialog(final Context context) {
        String appName = getApplicationName(context);
        String title = "Rate " + appName;
        String message = "If you enjoy " + appName + " , please take a moment to rate it. Thanks for your support! ";
        // The prompt state lives in the app-private preference file "data" under the key
        // "show_dilog".
        final SharedPreferences sharedata = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing key reads as true, so the dialog appears on the first call and on every later
        // call until "No thanks" stores false.
        boolean isShow = sharedata.getBoolean("show_dilog", true);
        Log.i(TAG, "showSartDilog=" + isShow);
        if (isShow) {
            Dialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("Rate Now",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The rating flag is left at true here, so the prompt can
                                    // appear again on a later call even after the user has rated.
                                    toRating(context);
                                    dialog.dismiss();
                                }
                            })

                    .setNeutralButton("Later",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only dismisses, so the next call to showRatingDialog shows
                                    // the prompt again.
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("No thanks ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    SharedPreferences.Editor sharedata_edit = sharedata
                                            .edit();
                                    sharedata_edit.putBoolean("show_dilog", false);
                                    // commit writes synchronously, so the opt-out is on disk
                                    // before the dialog closes.
                                    sharedata_edit.commit();
                                    dialog.dismiss();

                                }
                            }).create();
            // The context must be able to host a window, such as an Activity, for the dialog to
            // show.
            dialog.show();
        }
    }


    /**
     * 获取程序名称
     * 获取应用程序名程，简单方便，不用自己在AndroidManifest.xml上配置label。
     * 直接读取你在strings.xml上配置的app_name
     *
     * @param context
     * @return
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            // Looks up this app's own package with flags 0, which asks only for the basic
            // ApplicationInfo.
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // The label comes back as a CharSequence and is cast to String.
        return (String) packageManager
                .getApplicationLabel(applicationInfo);
    }

    /**
     * 获取版本号(默认返回0)
     *
     * @return 返回值(大于0)
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws, so a result of 0 means the version could not be
        // read.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 分享
     * @param context
     */
    public static void sendShare(Context context, String shareTitle, String shareContentTitle, String shareContent) {
        try {
            // ACTION_SEND with the type text/plain offers the user every app that accepts plain
            // text.
            Intent intent = new Intent(Intent.ACTION_SEND);
            //纯文本
            intent.setType("text/plain");
            //添加分享内容标题
            intent.putExtra(Intent.EXTRA_SUBJECT, shareContentTitle);
            //添加分享的内容
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            // createChooser always shows a picker titled shareTitle; any exception, such as no
            // matching app, is logged under "Share" and swallowed.
            context.startActivity(Intent.createChooser(intent, shareTitle));
        } catch (Exception e) {
            Log.e("Share", "", e);
        }
    }

    public static void toRating(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        System.out.println("评论：" + uri);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                // When no app handles the market scheme, the ActivityNotFoundException is
                // swallowed and nothing happens.
                context.startActivity(intent);

            } catch (ActivityNotFoundException e) {

            }
        }

    }

    public static void toMore(Context context) {
        // The target is a fixed web store page, so a browser or a store app can open it.
        String target = "https://play.google.com/store/apps/developer?id=example+studio";
        if (!TextUtils.isEmpty(target)) {

            final Uri uri = Uri.parse(target);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }

        }
    }

    public static void toLeader(Context context) {
        // Only logs, through LogUtil.d, so nothing is written when logging is switched off.
        LogUtil.d(TAG, "action : toLeader");
    }

    public static void onDestroy() {

    }


    public static void eventLevelOpen(String levelId) {
        // Passes the level id to UMGameAgent unchanged; eventLevelSuccess and eventLevelFail do
        // the same with their own calls.
        UMGameAgent.startLevel(levelId);
    }

    public static void eventLevelSuccess(String levelId) {
        UMGameAgent.finishLevel(levelId);
    }

    public static void eventLevelFail(String levelId) {
        UMGameAgent.failLevel(levelId);
    }


}
