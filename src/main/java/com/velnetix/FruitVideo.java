/*
 * Manages MoPub rewarded videos for the named placements in GameConfig.VideoCodes and reports to
 * the native side through AndroidNDKHelper on "Ads_Group". AdInit stores the activity, initializes
 * the SDK, requests a load for every placement and registers videoListener. hasReward answers an
 * availability query, and ShowVideo plays a ready video or asks for a load. The listener sends
 * VideoCallBack when a video closes or completes, then reloads the closed unit. Game code speaks
 * in placement names, matched with equals against each UnitId name, while SDK callbacks carry ad
 * unit ids, matched against getId.
 */
package com.velnetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class FruitVideo {

	private static Activity mactivity;
	public static String TAG = "guccivideo";
	public static int ABC = 1;
	public static String TO_GROUP = "Ads_Group";
	
	public static void AdInit(Activity context){	
		mactivity=context;
		MoPubRewardedVideos.initializeRewardedVideo(mactivity);
		LoadVideo();
		MoPubRewardedVideos.setRewardedVideoListener(videoListener);
		
	}
	public static void LoadVideo(){
		// One load request per configured unit, so each placement is fetched independently.
		for(int i=0;i<GameConfig.VideoCodes.length;i++){
			MoPubRewardedVideos.loadRewardedVideo(GameConfig.VideoCodes[i].getId());
			Log.e(TAG, "LoadVideo :"+GameConfig.VideoCodes[i].getName());
			
		}
	}

	public static void hasReward(String location){
		// Stays 0 unless a unit with this name has a loaded video; location must not be null,
		// since equals is called on it.
		int sku = 0;
		for(int i=0;i<GameConfig.VideoCodes.length;i++){
			if(location.equals(GameConfig.VideoCodes[i].getName())){
				if(MoPubRewardedVideos.hasRewardedVideo(GameConfig.VideoCodes[i].getId())){
					sku = 1;
				}
			}
			
		}
		Log.i(TAG, location+" sku: "+sku);
		// Example: a loaded "Video_Coin" yields {"hasReward":{"resultCode":1,"sku":"Video_Coin"}}.
		// If location holds characters that break this JSON text, the JSONException is caught and
		// nothing is sent.
		String result = String.format("{\"hasReward\":{\"resultCode\":%d,\"sku\":\"%s\"}}", sku, location);
		try {
			final JSONObject prmsToSend = new JSONObject(result);
			new Thread(new Runnable() {
				public void run() {
					Log.i(TAG, "hasReward " + TO_GROUP+" "+String.valueOf(prmsToSend));
					AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "hasReward",
							prmsToSend);
				}
			}).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Sends nothing back to the native side; an unknown name does nothing, and a known but unready
	 * one only triggers a load.
	 */
	public static void ShowVideo(String location){
		Log.e(TAG, "ShowVideo: "+location);
		for(int i=0;i<GameConfig.VideoCodes.length;i++){
			if(location.equals(GameConfig.VideoCodes[i].getName())){
				if(MoPubRewardedVideos.hasRewardedVideo(GameConfig.VideoCodes[i].getId())){
					MoPubRewardedVideos.showRewardedVideo(GameConfig.VideoCodes[i].getId());
					Log.e(TAG, "ShowVideo Reward: "+location);
				}else{
					MoPubRewardedVideos.loadRewardedVideo(GameConfig.VideoCodes[i].getId());
					Log.e(TAG, "ShowVideo not Reward: "+location);
				}
			}
			
		}
		
	}
	public static MoPubRewardedVideoListener videoListener = new MoPubRewardedVideoListener() {
		@Override
		public void onRewardedVideoLoadSuccess(String adUnitId) {
			Log.i(TAG, " Video Load Success" + adUnitId);
			// Maps the ad unit id back to its placement name for the log only.
			for(int i=0;i<GameConfig.VideoCodes.length;i++){
				if(adUnitId.equals(GameConfig.VideoCodes[i].getId())){
					Log.i(TAG, String.format("%s Video Load Success",GameConfig.VideoCodes[i].getName()));
					break;
				}
			}
		}
		@Override
		public void onRewardedVideoLoadFailure(String adUnitId,
				MoPubErrorCode errorCode) {
			Log.i(TAG, "onRewardedVideoLoadFailure : "+errorCode.toString()+" "+adUnitId);

		}
		@Override
		public void onRewardedVideoStarted(String adUnitId) {
			Log.i(TAG, "onRewardedVideoStarted");

		}
		@Override
		public void onRewardedVideoPlaybackError(String adUnitId,
				MoPubErrorCode errorCode) {
			Log.i(TAG, "onRewardedVideoPlaybackError");

		}

		@Override
		public void onRewardedVideoClicked(@NonNull String adUnitId) {
			
		}
		
		// Sends resultCode 0 for the closed unit; for example, closing "Video_Step" sends
		// {"VideoCallBack":{"resultCode":0,"sku":"Video_Step"}}.
		@Override
		public void onRewardedVideoClosed(String adUnitId) {
			Log.i(TAG, "onRewardedVideoClosed");
			for(int i=0;i<GameConfig.VideoCodes.length;i++){
				if(adUnitId.equals(GameConfig.VideoCodes[i].getId())){
					String result = String.format("{\"VideoCallBack\":{\"resultCode\":%d,\"sku\":\"%s\"}}", 0, GameConfig.VideoCodes[i].getName());
					try {
						final JSONObject prmsToSend = new JSONObject(result);
						new Thread(new Runnable() {
							public void run() {
								Log.i(TAG, "VideoCallBack " + TO_GROUP+" "+String.valueOf(prmsToSend));
								AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "VideoCallBack",
										prmsToSend);
							}
						}).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}			
			}
			// Reloads after every close, even for an id that matches no configured name, so the
			// placement can be shown again.
			MoPubRewardedVideos.loadRewardedVideo(adUnitId);

		}
		@Override
		public void onRewardedVideoCompleted(Set<String> adUnitIds,
				MoPubReward reward) {
			Log.i(TAG, "onRewardedVideoCompleted");
			// Every id in the set that matches a configured unit gets its own message; resultCode
			// 1 here tells completion apart from the close message's 0.
			Iterator<String> iterator = adUnitIds.iterator();
			while (iterator.hasNext()) {
				String adUnitId = iterator.next();
				for(int i=0;i<GameConfig.VideoCodes.length;i++){
					if(adUnitId.equals(GameConfig.VideoCodes[i].getId())){
						String result = String.format("{\"VideoCallBack\":{\"resultCode\":%d,\"sku\":\"%s\"}}", 1, GameConfig.VideoCodes[i].getName());
						try {
							final JSONObject prmsToSend = new JSONObject(result);
							new Thread(new Runnable() {
								public void run() {
									Log.i(TAG, "VideoCallBack " + TO_GROUP+" "+String.valueOf(prmsToSend));
									AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "VideoCallBack",
											prmsToSend);
								}
							}).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}			
				}
			}
		}

	};



}
