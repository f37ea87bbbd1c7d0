package com.velnetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velnetix.googlepay.IabHelper;
import com.velnetix.googlepay.IabResult;
import com.velnetix.googlepay.Inventory;
import com.velnetix.googlepay.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FruitPayment {
	// Debug tag, for logging
	static final String TAG = "GucciPayment";

	static FruitPayment mPayment;

	Activity mActivity;

	// In-app billing
	IabHelper mHelper;

	// public key
	String mPublicKey;

	// purchase result & consume result request code
	static final int RC_REQUEST = 10001;

	OnPurchaseListener mPurchaseListener;
	Integer mProductId = 0;

	public static interface OnPurchaseListener {
		public void onPurchaseSuccess(Integer productId);
		public void onPurchaseFail(Integer productId);
	}

	// SKU lists, keyed by product id for consumable items
	List<String> mNonConsumeSkuList = new ArrayList<String>();
	@SuppressLint("UseSparseArrays")
	Map<Integer, String> mConsumeSkuList = new HashMap<Integer, String>();
	List<String> mSubscriptionSkuList = new ArrayList<String>();

	public static FruitPayment getGooglePayment(Activity activity, String publicKey) {
		if (mPayment == null) {
			mPayment = new FruitPayment();
			mPayment.initPayment(activity, publicKey);
		}
		return mPayment;
	}

	public static FruitPayment getAmazibPayment(){
		if (mPayment == null) {
			mPayment = new FruitPayment();
		}
		return mPayment;
	}

	public void initPayment(Activity activity, String publicKey){
		mActivity = activity;
		mPublicKey = publicKey;
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(activity, publicKey);
		mHelper.enableDebugLogging(true);

		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				Log.d(TAG, "Setup successful. Querying inventory.");

				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (Exception e) {
					Log.e("ImaginecnPayment", "queryInventoryAsync error: " + e.getMessage());
				}
			}
		});

	}

	public void initSku(Map<Integer, String> consumeSkuList) {
		if (consumeSkuList != null && consumeSkuList.size() > 0) {
			mConsumeSkuList = consumeSkuList;
		}
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		// The payload is not checked; every purchase is accepted.
		return true;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */

			// Consume the first owned consumable item found
			for (Integer key : mConsumeSkuList.keySet()) {
				String sku = mConsumeSkuList.get(key);
				Purchase airtimePurchase = inventory.getPurchase(sku);
				if (airtimePurchase != null
						&& verifyDeveloperPayload(airtimePurchase)) {
					Log.d(TAG, "We have purchase. Consuming it.");
					mHelper.consumeAsync(airtimePurchase,
							mConsumeFinishedListener);
					break;
				}
			}

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	void complain(String message) {
		Log.e(TAG, "**** ImaginecnPayment Error: " + message);
	}

	/** Purchase complete listener */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				mPurchaseListener.onPurchaseFail(mProductId);
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				mPurchaseListener.onPurchaseFail(mProductId);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// consume the item so that it can be bought again
			Log.d(TAG, "Purchase is gas. Starting gas consumption.");
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			mPurchaseListener.onPurchaseSuccess(mProductId);

		}
	};

	/** Consume complete listener */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
			}
			else {
				complain("Error while consuming: " + result);
			}

			Log.d(TAG, "End consumption flow.");
		}
	};

	// purchase complete
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void purchase(Integer productId, OnPurchaseListener listener) {
		mPurchaseListener = listener;
		mProductId = productId;

		try {

			String sku = mConsumeSkuList.get(mProductId);
			Log.i("ImaginecnPayment", "sku: "+sku);

			mHelper.launchPurchaseFlow(mActivity,
					sku, RC_REQUEST,
					mPurchaseFinishedListener, "");
		} catch (Exception e) {
			Log.e("ImaginecnPayment", "purchase error: "+e.getMessage());
			if (mPurchaseListener != null) {
				mPurchaseListener.onPurchaseFail(mProductId);
			}
		}

	}

}
