/*
 * Bridges native game code to in-app purchasing. init creates the FruitPayment singleton with the
 * configured key and consumable SKU map. Purchase forwards a product id together with the current
 * listener, and onActivityResult hands activity results to the billing helper. The default
 * listener reports each outcome to the native side as a BuyCallBack message on "Ads_Group", with
 * resultCode 1 for success, -1 for failure, and the product id as sku. init must run before
 * Purchase or onActivityResult, because both dereference mPayment.
 */
package com.velnetix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FruitPay {
	public static final String TAG = "GucciApi";
	/**
	 * Single shared instance, created lazily by getInterface.
	 */
	public static FruitPay _imaginecnPay;
	public static String TO_GROUP= "Ads_Group";

	public static Map<Integer, String> SKU_MAP;

	static {
		// Same map object as GameConfig.SKU_MAP, so entries added there later are visible here
		// too.
		SKU_MAP = GameConfig.SKU_MAP;
	}

	public static String publicKey = GameConfig.publicKey;

	public FruitPayment mPayment;

	public FruitPayment.OnPurchaseListener mPurchaseListener = new FruitPayment.OnPurchaseListener() {
		@Override
		public void onPurchaseSuccess(Integer productId) {
			FruitApi.showLog("buyCallBack >>  productId : "+productId, null);
			// Example: product 3 succeeding gives {"BuyCallBack":{"resultCode":1,"sku":3}}.
			String result = "{\"BuyCallBack\":{\"resultCode\":" + 1
					+ ",\"sku\":" + productId + "}}";
			try {
				final JSONObject prmsToSend = new JSONObject(result);
				// The message goes out from a new thread, so the purchase callback returns without
				// waiting for delivery.
				new Thread(new Runnable() {
					public void run() {
						AndroidNDKHelper.SendMessageWithParameters(TO_GROUP,
								"BuyCallBack", prmsToSend);
					}
				}).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPurchaseFail(Integer productId) {
			FruitApi.showLog("buyCallBack  onPurchaseFail productId : "+productId, null);
			String result = "{\"BuyCallBack\":{\"resultCode\":" + -1
					+ ",\"sku\":" + productId + "}}";
			try {
				final JSONObject prmsToSend = new JSONObject(result);
				new Thread(new Runnable() {
					public void run() {
						AndroidNDKHelper.SendMessageWithParameters(TO_GROUP,
								"BuyCallBack", prmsToSend);
					}
				}).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public static FruitPay getInterface() {
		if (_imaginecnPay == null) {
			_imaginecnPay = new FruitPay();
		}
		return _imaginecnPay;
	}

	public static boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		return getInterface().mPayment
				.handleActivityResult(requestCode, resultCode, data);
	}

	public static void init(Activity context) {
		getInterface().mPayment = FruitPayment.getGooglePayment(context,
				publicKey);
		// initSku ignores a null or empty map, so SKU_MAP must already hold entries here or
		// purchases find no SKU.
		getInterface().mPayment.initSku(SKU_MAP);
	}

	public static void Purchase(int sku) {
		Log.i(TAG, "Buy Goods Purchase:"+sku);
		getInterface().mPayment.purchase(sku,
				getInterface().mPurchaseListener);
	}

	/**
	 * Replaces the listener used by later Purchase calls; once replaced, the default BuyCallBack
	 * messages stop.
	 */
	public static void setPurchaseListener(FruitPayment.OnPurchaseListener purchaseListener) {
		getInterface().mPurchaseListener = purchaseListener;
	}

}
