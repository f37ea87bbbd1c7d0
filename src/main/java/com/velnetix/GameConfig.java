/*
 * Static configuration read by the ad and payment classes: ad unit tables, native placement ids,
 * the SKU map and the billing public key. Each UnitId pairs the placement name that game code
 * passes, such as "Video_Coin", with an ad unit id. FruitVideo looks up VideoCodes in both
 * directions. SKU_MAP starts empty and is shared by reference with FruitPay, so it must be filled
 * before FruitPay.init for purchases to resolve SKUs.
 */
package com.velnetix;

import java.util.HashMap;
import java.util.Map;

public class GameConfig {
	// 广告
    public static UnitId[] BannerCodes = new UnitId[]{
    	new UnitId("Banner_Map",""),
    	new UnitId("Banner_Game","")
    		};
    public static UnitId[] InterstitialCodes = new UnitId[]{
    	new UnitId("Interstitial_Main","YOUR_MOPUB_INTERSTITIAL_MAIN_ID"),
    	new UnitId("Interstitial_Success_1","YOUR_MOPUB_INTERSTITIAL_SUCCESS_1_ID"),
    	new UnitId("Interstitial_Success_2","YOUR_MOPUB_INTERSTITIAL_SUCCESS_2_ID"),
    	new UnitId("Interstitial_Fail_1","YOUR_MOPUB_INTERSTITIAL_FAIL_1_ID"),
    	new UnitId("Interstitial_Fail_2","YOUR_MOPUB_INTERSTITIAL_FAIL_2_ID"),
    	new UnitId("Interstitial_Daily","YOUR_MOPUB_INTERSTITIAL_DAILY_ID"),
    	new UnitId("Interstitial_Mission","YOUR_MOPUB_INTERSTITIAL_MISSION_ID")
    		};
    /**
     * A location string from the game that matches none of these names gets hasReward resultCode 0
     * and ShowVideo does nothing.
     */
    public static UnitId[] VideoCodes = new UnitId[]{
    	new UnitId("Video_Coin","YOUR_MOPUB_VIDEO_COIN_ID"),
    	new UnitId("Video_Step","YOUR_MOPUB_VIDEO_STEP_ID"),
    	new UnitId("Video_Life","YOUR_MOPUB_VIDEO_LIFE_ID")
	};
    public static String Native_Exit = "YOUR_FB_NATIVE_EXIT_PLACEMENT_ID";
    public static String Native_Pause = "YOUR_FB_NATIVE_PAUSE_PLACEMENT_ID";
    public static String Native_Start = "YOUR_FB_NATIVE_START_PLACEMENT_ID";
    public static String Native_Mission = "YOUR_FB_NATIVE_MISSION_PLACEMENT_ID";
    public static String Native_Shop = "YOUR_FB_NATIVE_SHOP_PLACEMENT_ID";
    public static String Native_Win = "YOUR_FB_NATIVE_WIN_PLACEMENT_ID";
    // 支付
    public static Map<Integer, String> SKU_MAP = new HashMap<Integer, String>();

  	// public key
  	public static String publicKey = "";
  	
  	public static boolean OPEN_PAY_MODE = false;
}
