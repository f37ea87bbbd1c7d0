/*
 * Parses the store's purchase JSON once, in the constructor, keeping the raw text and signature.
 * The SKU, token and payload come from productId, purchaseToken and developerPayload; optString
 * gives "" for a missing key, and invalid JSON throws JSONException to the caller.
 */
package com.velnetix.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the store's purchase data (JSON) with its signature.
 */
public class Purchase {
	String mSku;
	String mToken;
	String mDeveloperPayload;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
		mDeveloperPayload = o.optString("developerPayload");
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
