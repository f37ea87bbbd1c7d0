/*
 * Receives event messages from the game's native side as JSON and turns them into ad calls,
 * analytics reports or changes to native overlay visibility. init registers the singleton with
 * AndroidNDKHelper. Each String overload parses the text and passes the JSONObject to the matching
 * overload. sendAdActions maps a "type" string to a FruitApi.Gucci_Type and forwards "eventcode".
 * userActions switches on "eventcode" and uses "info" as its argument. Both handlers store
 * "to_group" in the shared static TO_GROUP, which each message overwrites.
 */
package com.velnetix;

import android.util.Log;
import android.view.View;

import com.easyndk.classes.AndroidNDKHelper;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NDKUtil {
	
	/**
	 * Created on the first call to instance(), without synchronization; every later call returns
	 * the same object.
	 */
	private static NDKUtil _instance;
	
	/**
	 * Event codes compared against the "eventcode" field in userActions. They are instance fields,
	 * so the comparisons go through the singleton.
	 */
	public final String FinishLevel = "finish_level";
	public final String StartLevel = "start_level";
	public final String FailLevel = "fail_level";
	public final String Pay = "pay";
	public final String Use = "use";
	public final String Buy = "buy";
	public final String Bonus = "bonus";
	public final String Video = "video";
	public final String Native = "native";
	
	/**
	 * Last "to_group" value read by either handler. It keeps its previous value when a message
	 * lacks that key, or lacks a key that is read before it.
	 */
	static String TO_GROUP = "";
	
	/**
	 * Hands the singleton to AndroidNDKHelper as its receiver object.
	 */
	public static void init()
	{
		AndroidNDKHelper.SetNDKReciever(NDKUtil.instance());
	}
	
	public static NDKUtil instance()
	{
		if(_instance == null)
		{
			_instance = new NDKUtil();
		}
		return _instance;
	}
	
	/**
	 * Null or unparsable text is logged and dropped. The catch also covers the nested call, so any
	 * exception thrown while handling the parsed object is logged here too.
	 */
	public void sendAdActions(String obj) {
		if (obj != null)
		{
			try {
				FruitApi.showLog(obj, null);
				JSONObject jobj = new JSONObject(obj);
				sendAdActions(jobj);
			} catch (Exception e) {
				FruitApi.showLog("sendAdActions obj is error..", e);
			}
		} else {
			FruitApi.showLog("sendADActions obj is null..", null);
		}

	}
	
    public void sendAdActions(JSONObject action)
    {
    	FruitApi.showLog("<<<<<<<<<<<<<< >>>>>>>>>>>>>>>> ", null);
    	String eventcode = null;
		String type = null;
		
		FruitApi.showLog("data >> " + action.toString(), null);
		
		// The keys are read in order, so a missing key stops the reads after it. For example,
		// without "type", eventcode stays null and TO_GROUP is not updated.
		try 
		{
			type = action.getString("type");
			eventcode = action.getString("eventcode");
			TO_GROUP = action.getString("to_group");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Each known type string maps to one Gucci_Type, and "Reward" maps to HasVideo. An unknown
		// type does nothing.
		if(type.equals("Banner"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.Banner_Type, eventcode);
			
		}
		else if(type.equals("Interstitial"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.Interstitial_Type, eventcode);
			
		}
		else if(type.equals("Video"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.Video_Type, eventcode);
			
		}
		else if(type.equals("Buy"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.Buy_Type, eventcode);
		}
		else if(type.equals("Load_Interstitial"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.Load_Interstitial_Type, eventcode);
		}
		else if(type.equals("Load_Banner"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.Load_Banner_Type, eventcode);
		}
		else if(type.equals("ADmeng"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.ADmeng_Type, eventcode);
		}
		else if(type.equals("Reward"))
		{
			FruitApi.onApi(FruitApi.Gucci_Type.HasVideo, eventcode);
		}
    }
    
    public void userActions(String obj) {
		if (obj != null)
		{
			try {
				FruitApi.showLog(obj, null);
				JSONObject jobj = new JSONObject(obj);
				userActions(jobj);
			} catch (Exception e) {
				FruitApi.showLog("userActions obj is error..", e);
			}
		} else {
			FruitApi.showLog("userActions obj is null..", null);
		}

	}
    
    public void userActions(JSONObject action)
    {
    	FruitApi.showLog("<<<<<<<<<<<<<< >>>>>>>>>>>>>>>> ", null);
    	String eventcode = null;
    	String info = null;
		
		FruitApi.showLog("data >> " + action.toString(), null);
		
		// A missing "to_group" leaves info null, because getString throws before "info" is read.
		try 
		{
			eventcode = action.getString("eventcode");
			TO_GROUP = action.getString("to_group");
			info = action.getString("info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("UserActions", "eventcode:" + eventcode + ", info:" + info);

		// Only the first matching event code runs; an unmatched code has no effect.
		if (FinishLevel.equals(eventcode))	// 关卡完成
		{
			UMGameAgent.finishLevel(info);
		} 
		else if (StartLevel.equals(eventcode))	// 关卡开始
		{
			UMGameAgent.startLevel(info);
		} 
		else if (FailLevel.equals(eventcode))	// 失败
		{
			UMGameAgent.failLevel(info);
		} 
		else if (Pay.equals(eventcode))	// 支付
		{	
			// info holds a sku index. Indexes 0 to 7 each report one fixed price and amount; for
			// example, "3" reports pay(0.99, 100, 1). Other indexes report nothing, and
			// non-numeric text throws NumberFormatException, which the String overload catches.
			int sku_id = Integer.valueOf(info);
			switch (sku_id) {
			case 0: //$1.99=＄500
				UMGameAgent.pay(1.99, 500, 1); break;
			case 1: //$4.99=$800
				UMGameAgent.pay(4.99, 800, 1); break;
			case 2: //$7.99=$1500
				UMGameAgent.pay(7.99, 1500, 1); break;
			case 3: //$0.99=100
				UMGameAgent.pay(0.99, 100, 1); break;
			case 4: //$3.99=$500
				UMGameAgent.pay(3.99, 500, 1); break;
			case 5: //$6.99=$1200
				UMGameAgent.pay(6.99, 1200, 1); break;
			case 6: //$8.99=$2000
				UMGameAgent.pay(8.99, 2000, 1); break;
			case 7: //$19.99=$5000
				UMGameAgent.pay(19.99, 5000, 1); break;
			}
		} 
		else if (Use.equals(eventcode))	// 道具使用 info: 道具名称,数量,金额
		{
			System.out.println(" ************info : "+info);
			// info is split on commas and each part is trimmed. For example, "gem, 2, 50" reports
			// use("gem", 2, 50).
			String[] infos = info.split(",");
			UMGameAgent.use(infos[0].trim(), Integer.parseInt(infos[1].trim()), Integer.parseInt(infos[2].trim()));
		} 
		else if (Buy.equals(eventcode))	// 道具购买 info: 道具名称,数量,金额
		{
			String[] infos = info.split(",");
			UMGameAgent.buy(infos[0].trim(), Integer.parseInt(infos[1].trim()), Integer.parseInt(infos[2].trim()));
		} 
		else if (Bonus.equals(eventcode))	// 道具赠予 info: 道具名称,数量,金额 或 仅数量
		{	String[] infos = info.split(",");
			// Text with commas uses the three-part form. A single value such as "30" reports
			// bonus(30, 1).
			if (infos.length > 1)
				UMGameAgent.bonus(infos[0].trim(), Integer.parseInt(infos[1].trim()), Integer.parseInt(infos[2].trim()), 1);
			else 
				UMGameAgent.bonus(Integer.parseInt(info.trim()), 1);	
		} 
		else if (Video.equals(eventcode))	// 视频使用
		{
			// The whole info string is the item name, reported with count 1 and value 0.
			UMGameAgent.use(info, 1, 0);
		} 
		else if ("win".equals(eventcode))	// win页面
		{
			// Overlay events take "visible" or "gone" as info; any other value leaves the overlay
			// unchanged.
			if ("visible".equals(info)) {
				NativeWin.setVisible(View.VISIBLE);
			} else if ("gone".equals(info)) {
				NativeWin.setVisible(View.GONE);
			}

		} 
		else if ("Pause".equals(eventcode))	// 暂停开关
		{
			if ("visible".equals(info)) {
				NativePause.setVisible(View.VISIBLE);
			} else if ("gone".equals(info)) {
				NativePause.setVisible(View.GONE);
			}

		} 
		else if ("mission".equals(eventcode))	// mission 页面
		{
			if ("visible".equals(info)) {
				NativeMission.setVisible(View.VISIBLE);
			} else if ("gone".equals(info)) {
				NativeMission.setVisible(View.GONE);
			}

		} 
		else if ("shop".equals(eventcode))	// cardshop 页面
		{
			System.out.println(" ************eventcode : "+eventcode+" info : "+info);
			if ("visible".equals(info)) {
				NativeShop.setVisible(View.VISIBLE);
			} else if ("gone".equals(info)) {
				NativeShop.setVisible(View.GONE);
			}

		} 
		else if ("start".equals(eventcode))	// Start 页面
		{
			if ("visible".equals(info)) {
				NativeStart.setVisible(View.VISIBLE);
			} else if ("gone".equals(info)) {
				NativeStart.setVisible(View.GONE);
			}

		} 
    }
}
