/*
 * Connects to the store's in-app billing service (API version 3) and reports every outcome to a
 * listener as an IabResult. startSetup binds the service, and its connection callback fills
 * mService and sets mSetupDone only after the in-app support check returns 0; the other calls then
 * use mService, so setup must have connected first. queryInventoryAsync and consumeAsync make
 * their blocking service calls on a new thread each time and post the listener call to the main
 * looper through mMainHandler. launchPurchaseFlow stores the request code and listener, and
 * handleActivityResult, fed from the activity's onActivityResult, matches and clears them before
 * reporting. verifyPurchase is shared by the inventory query and the purchase result.
 */
package com.velnetix.googlepay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (version 3): setup, owned purchases, the buy flow
 * with its signature check, and consumption. Listeners are answered on the main thread.
 */
public class IabHelper {
	/**
	 * Store response codes; 0 is the only value IabResult.isSuccess treats as success.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * Negative codes created by this class for failures it detects itself, as opposed to codes
	 * returned by the service.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_NOT_SET_UP = -1008;

	/**
	 * Item type passed to the support check, the purchase query and the buy intent, so only in-app
	 * items are handled here, never subscriptions.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";

	static final String TAG = "IabHelper";

	boolean mDebugLog = false;
	/**
	 * Set only by a successful support check; launchPurchaseFlow refuses to run while it is false.
	 */
	boolean mSetupDone = false;

	Context mContext;
	String mSignatureBase64;
	/**
	 * Null until the service connects, and set back to null when it disconnects.
	 */
	IInAppBillingService mService;
	/**
	 * Bound to the main looper, so results computed on worker threads reach listeners on the main
	 * thread.
	 */
	Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Request code and listener of the purchase in progress; mRequestCode starts at 0, and
	 * handleActivityResult only acts while mPurchaseListener is non-null.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept rather than the caller's, so the binding is not tied to
		// one activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Binds to the store's billing service and checks that in-app billing is supported. With no
	 * billing service on the device the listener gets a failed result at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the intent to the store package means only that package's service can
		// resolve and be bound.
		serviceIntent.setPackage("com.android.vending");
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		// With no matching service the listener is answered synchronously and nothing is bound.
		if (services == null || services.isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}

		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				try {
					// Asks whether API version 3 supports in-app items for this package; any
					// non-zero code ends setup with that code.
					int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response,
								"Error checking for billing v3 support."));
						return;
					}
					// Set before the listener runs, so the listener may start a purchase straight
					// away.
					mSetupDone = true;
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
				}
			}
		};
		// BIND_AUTO_CREATE creates the service if needed; the connection callbacks arrive later on
		// the main thread.
		mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Off the main thread, asks the service for the owned in-app purchases and keeps those whose
	 * signature verifies.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					// A null token asks for the first page; the loop fetches further pages while
					// the service returns a non-empty continuation token.
					String continueToken = null;
					do {
						Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP,
								continueToken);
						int response = owned.getInt("RESPONSE_CODE");
						// A failing page stops paging, but purchases added from earlier pages stay
						// in inv and are still delivered with the failed result.
						if (response != BILLING_RESPONSE_RESULT_OK) {
							result = new IabResult(response, "Error refreshing inventory (querying owned items).");
							break;
						}
						ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// The data and signature lists are parallel: entry i of one belongs to
						// entry i of the other.
						for (int i = 0; i < dataList.size(); i++) {
							if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
								// The Purchase constructor can throw JSONException, which abandons
								// the remaining entries and reports IABHELPER_BAD_RESPONSE.
								inv.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
							} else {
								// A purchase that fails verification is logged and left out, and
								// the result stays successful.
								Log.w(TAG, "Purchase signature verification FAILED: " + dataList.get(i));
							}
						}
						continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (!TextUtils.isEmpty(continueToken));
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult answer = result;
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(answer, inv);
					}
				});
			}
		}).start();
	}

	/**
	 * Asks the service for a buy intent and starts it for a result with requestCode; the store's
	 * answer comes back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!mSetupDone) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
			return;
		}
		try {
			logDebug("Constructing buy intent for " + sku);
			// extraData is sent as the developer payload, which Purchase later reads back from the
			// purchase JSON.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP,
					extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// The code and listener are stored only after a good buy intent, so an early failure
			// leaves no pending listener.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The store's answer comes back to the activity's onActivityResult with this
			// requestCode.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."),
					null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * The store's answer to the buy intent. Returns false when the result is not the purchase
	 * flow's; otherwise the listener gets the verified purchase or a failed result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results with another code and results that arrive when no flow is pending, such
		// as a second delivery.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any listener call, so each flow is answered at most once.
		mPurchaseListener = null;

		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE extra counts as OK, so an OK result without a code is judged
		// only by its signature.
		int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		logDebug("Purchase data: " + purchaseData + ", signature: " + dataSignature);

		// Cases: RESULT_OK with code 0 goes to verification; RESULT_OK with code 7 reports
		// "Problem purchasing item." with 7; RESULT_CANCELED reports IABHELPER_USER_CANCELLED
		// whatever the code; any other result code reports IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			// Missing purchase data or a missing signature makes verifyPurchase return false, so
			// such an answer ends as IABHELPER_VERIFICATION_FAILED.
			if (!verifyPurchase(purchaseData, dataSignature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
						"Signature verification failed."), null);
				return true;
			}
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
						new Purchase(purchaseData, dataSignature));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
						"Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
					"Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * Off the main thread, asks the service to consume the purchase, so it can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The token comes from the purchase JSON's purchaseToken and is an empty
					// string when that key was absent.
					int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
					result = response == BILLING_RESPONSE_RESULT_OK
							? new IabResult(response, "Successful consume of sku " + purchase.getSku())
							: new IabResult(response, "Error consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"Remote exception while consuming. PurchaseInfo: " + purchase);
				}
				final IabResult answer = result;
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, answer);
					}
				});
			}
		}).start();
	}

	/**
	 * Checks the store's SHA1withRSA signature of the purchase data against the base64 X.509
	 * public key. An empty key, missing data or a bad signature fails.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		// TextUtils.isEmpty is true for null as well as for "", so null arguments also fail here.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded again on every call.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// String.getBytes uses the platform default charset, which is UTF-8 on Android.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException e) {
			return false;
		} catch (IllegalArgumentException e) {
			// Base64.decode throws IllegalArgumentException on malformed input, which counts as a
			// failed check.
			return false;
		}
	}
}
