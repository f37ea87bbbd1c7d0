/*
 * Connects the game activity to the ad, analytics and payment SDKs. init sets up analytics and
 * online config, then creates the singleton, whose onCreate starts the ad, video and payment
 * managers. It then builds each overlay view and hides it. The static lifecycle methods forward to
 * that singleton. onApi sends each Gucci_Type request and its name to the matching manager or
 * overlay, and catches any exception it raises. One GucciCallBack slot passes Gucci_BackItem
 * results back through sendImaginecnCallBack. init must run first, since the lifecycle methods and
 * onApi use the activity it stores.
 */
package com.velnetix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ads.Admeng;
import com.facebook.ads.NativeAdsManager;
import com.mopub.common.MoPub;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class FruitApi {
	private static Activity _activity;

	public static final String UMENG_MSG_MORE = "MORE";
	public static final String UMENG_MSG_EXIT = "EXIT";
	public static final String UMENG_MSG_RATE = "RATE";

	public static NativeAdsManager manager;
	
	public enum Gucci_Type{Banner_Type, Interstitial_Type, Video_Type, Buy_Type, Load_Interstitial_Type,Load_Banner_Type,ADmeng_Type,HasVideo};
	public enum Gucci_BackItem{BACK_GOOGLE_IPA_SUCCESS, BACK_GOOGLE_IPA_FAIL, BACK_ERROR};
	
	public static Boolean OPEN_GAME_CENTER = true;
	public static Boolean OPEN_LOG = true;

	public static String TAG = "admanager";

    /**
     * Instance field read in onCreate; while it is true, onCreate initialises payments.
     */
    public Boolean OPEN_PAY_MODE = true;  // 打开支付模式
	
    public static int ADNUM_FAIL = 0;
    public static int ADNUM_WIN = 0;

	private static FruitApi _gucciApi;
	/**
	 * Only one callback is kept; a later addImaginecnCallBack replaces the earlier one.
	 */
	private GucciCallBack _callback = null;
	public interface GucciCallBack {
		void onResult(Gucci_BackItem itemResult, String data, Exception error);
	}

	public static void init(Activity activity) {
		showLog("GuccApi init",null);

        //umeng分析
		UMGameAgent.init(activity);
        //umeng在线参数
		OnlineConfigAgent.getInstance().updateOnlineConfig(activity);

		// Creates the singleton and runs its onCreate, which stores the activity used by the
		// lifecycle methods and starts the ad and payment managers.
		getInterface().onCreate(activity);

		// 载入自定义的Dialog
		ExitView.init(activity);
		// Each overlay is added to the content view by its init and hidden at once, so nothing
		// covers the game until onApi shows it.
		ExitView.setVisible(View.GONE);

        // 退出页面
        ExitView2.init(activity);
        ExitView2.setVisible(View.GONE);

		NativePause.init(activity);
		NativePause.setVisible(View.GONE);
		
		//任务开场，胜利，内购

		NativeMission.loadData(activity);
		NativeMission.setVisible(View.GONE);
		
		NativeStart.loadData(activity);
		NativeStart.setVisible(View.GONE);

		NativeWin.loadData(activity);
		NativeWin.setVisible(View.GONE);
		
		NativeShop.loadData(activity);
		NativeShop.setVisible(View.GONE);
	
	}
	
	/**
	 * synchronized stops two threads from each creating an instance on first use.
	 */
	public static synchronized FruitApi getInterface() {
		if (_gucciApi == null)
			_gucciApi = new FruitApi();

		return _gucciApi;
	}
	
	private void onCreate(Activity activity) {
		_activity = activity;
		
		NDKUtil.init();		
		MoPub.onCreate(_activity);   	//mopub加载
		Admeng.onCreate(_activity, true);
		FruitAdManager.AdInit(_activity);   				//初始化广告
		FruitVideo.AdInit(_activity);		 				//初始化视频广告
		
		if (OPEN_PAY_MODE) {
			FruitPay.init(_activity);  // 开启IAP支付		
		}

	}
	
	public void resume() {	
		UMGameAgent.onResume(_activity);
		MoPub.onResume(_activity);
	}
	
	public void start() {
		
	}

	public void pause() {
		UMGameAgent.onPause(_activity);
		MoPub.onPause(_activity);
	}
	
	public void stop() {
		
	}
	
	public void destroy() {
		Admeng.onDestroy();
	}
	
	/**
	 * Always returns false, so onBackPressed never reports the back key as handled.
	 */
	public boolean backPressed() {
        
        return false;
	}
	
	public void activityResult(int requestCode, int resultCode, Intent data) {
		FruitPay.onActivityResult(requestCode, resultCode, data);
	}

	////////////////////////////////////////////////////////////////////////////////////////
	//	android
	// 	    ↓
	//	activity
	//	    ↓
	//	FruitApi
	//   ---------------------------- Gucci 需要处理的事件 -----------------------------
	////////////////////////////////////////////////////////////////////////////////////////
	public static void onResume() {
		getInterface().resume();
	}
	
	public static void onStart() {
		getInterface().start();
	}

	public static void onPause() {
		getInterface().pause();
	}
	
	public static void onStop() {
		getInterface().stop();
	}
	
	public static void onDestroy() {
		getInterface().destroy();
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		getInterface().activityResult(requestCode, resultCode, data);
	}
	public static boolean onBackPressed() {

		return getInterface().backPressed();
	}

	////////////////////////////////////////////////////////////////////////////////////////
	//	log
	////////////////////////////////////////////////////////////////////////////////////////
	public static void showLog(String text, Throwable throwable) {
	    // Logging is gated by OPEN_LOG. An empty or null text prints nothing, but a throwable is
	    // still printed.
	    if (OPEN_LOG) {
	        if (!TextUtils.isEmpty(text)) {
	            System.out.println(text);
	        }

	        if (throwable != null) {
	            throwable.printStackTrace();
	        }        
	    }

	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	//		interface Show: 0-广告条 1-插屏广告 2-视频广告 3-IAP
	////////////////////////////////////////////////////////////////////////////////////////
	public static void onApi(Gucci_Type type, String name) { 
		// Forwards with data 0, which the three-argument form does not read.
		onApi(type, name, 0L);
	}
	
	public static void addImaginecnCallBack(GucciCallBack callback) {
		getInterface()._callback = callback;
	}
	
	public static void sendImaginecnCallBack(Gucci_BackItem item, String name, Exception e) {
		if (getInterface()._callback != null) {
			getInterface()._callback.onResult(item, name, e);
		}
	}	
	
	public static void onApi(Gucci_Type type, String name, long data) {
		try {

			// 0 - 广告条		//name为广告位置ID，在GameConfig.java里设置
			if (type == Gucci_Type.Banner_Type) {
				FruitAdManager.ShowBanner(name);
				
			}
			// 1 - 插屏		    //name为插屏位置，在GameConfig.java里设置
			else if (type == Gucci_Type.Interstitial_Type) {
				FruitAdManager.ShowInterstitial(name);
			}  
			
			// 2 - 视频
			else if (type == Gucci_Type.Video_Type) {
				FruitVideo.ShowVideo(name);
			}  
			
			// 3 - IAP
			else if (type == Gucci_Type.Buy_Type) {
                // name carries an integer id as text. A non-numeric name throws
                // NumberFormatException, which the catch below prints.
                FruitPay.Purchase(Integer.parseInt(name));
                
			} 
			// 4 - 载入插屏
			else if (type == Gucci_Type.Load_Interstitial_Type) {
				FruitAdManager.loadInterstitialAd(name);
			} 
			// 5 - 载入广告条
			else if (type == Gucci_Type.Load_Banner_Type) {
				FruitAdManager.loadBannerAd(name);
			}
			// 6 - 是否有视频
			else if (type == Gucci_Type.HasVideo) {
				FruitVideo.hasReward(name);
			}
			//精品游戏
			else if (type == Gucci_Type.ADmeng_Type) {
				
				// Calling equals on the constant keeps a null name from throwing. EXIT toggles
				// ExitView, EXIT2 toggles ExitView2, and unknown names do nothing.
				if (UMENG_MSG_RATE.equals(name)) {
					//评论
					toRating(_activity);
				} else if (UMENG_MSG_EXIT.equals(name) ) {
					//满屏
					ExitView.show();
				} else if (UMENG_MSG_MORE.equals(name) ) {
					//更多
					toMore(_activity);
				} else if ("EXIT2".equals(name) ) {
                    //满屏
                    ExitView2.show();
                }
			}

		} catch (Exception e) {
			// Because Exception is caught, any failure in a manager, such as a lookup of an
			// unknown location, is printed instead of reaching the caller.
			e.printStackTrace();
		}
	}
	
	public static void toRating(Context context) {
		// Builds a store link from the running app's package name. If no activity can handle it,
		// the exception is caught and nothing happens.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		System.out.println("评论：" + uri);
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {

			}
		}
	}
	
	public static void toMore(Context context) {
		String url ="https://play.google.com/store/apps/developer?id=ExampleStudio";
		// Opens the store page in whatever app handles the link; if none is installed, the
		// exception is ignored.
		if (!TextUtils.isEmpty(url)) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		}
	}
	
	public static int getIdByName(Context c, String className, String name) {
		String packageName = c.getPackageName();
		Class r = null;
		int id = 0;
		try {
			// Loads the generated R class of the app package, then checks its nested classes. For
			// example, R$layout split on $ gives "layout", which is compared to className.
			r = Class.forName(packageName + ".R");
			Class[] classes = r.getClasses();
			Class desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			if (desireClass != null) {
				// Reads the static int field by name. If no class matches or reflection fails, the
				// method returns 0.
				id = desireClass.getField(name).getInt(desireClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return id;
	}


}
