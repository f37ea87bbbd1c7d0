/*
 * Drives the in-app purchase flow against Store, a billing service that lives in the test process.
 * openStore gives FruitPay the public half of KEYS, maps SKU codes in GameConfig.SKU_MAP and
 * registers Store with Robolectric, so a bind to the vending billing intent reaches it. Purchases
 * are JSON built by purchase and signed by sign with the private half, and storeAnswers hands a
 * store result to the activity's onActivityResult. Each test then checks the BuyCallBack expected
 * through buyCallBack and the tokens Store recorded as consumed. Tests that use the store call
 * openStore before start, and owned purchases are put in place before start.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class BillingTest extends AppHost {
	/**
	 * Generated once when the class loads and shared by every test: the public half goes to
	 * FruitPay in openStore, and the private half signs in sign.
	 */
	static final KeyPair KEYS;

	static {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			KEYS = generator.generateKeyPair();
		} catch (Exception e) {
			// A static initializer may not throw a checked exception, so a failed key generation
			// makes class loading fail instead.
			throw new IllegalStateException(e);
		}
	}

	/** The test's own store, answering paid. */
	static class Store extends IInAppBillingService.Stub {
		/**
		 * Parallel lists: signatures.get(i) must be the signature of owned.get(i), and
		 * getPurchases hands both lists out as they are.
		 */
		final ArrayList<String> owned = new ArrayList<String>();
		final ArrayList<String> signatures = new ArrayList<String>();
		/**
		 * Copy-on-write, so the test can read it while consumePurchase adds from whatever thread
		 * the billing code calls on.
		 */
		final List<String> consumed = new CopyOnWriteArrayList<String>();

		/**
		 * 0 is the billing response code for OK, whatever version or type is asked for.
		 */
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return 0;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle answer = new Bundle();
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return answer;
		}

		/**
		 * The PendingIntent only carries the action "buy <sku>", and nothing answers it; a test
		 * delivers the purchase result itself through storeAnswers.
		 */
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle answer = new Bundle();
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		/**
		 * Records each token in call order and reports success, so a test can assert exactly which
		 * purchases were consumed.
		 */
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed.add(purchaseToken);
			return 0;
		}
	}

	Store openStore() {
		// One-line Base64 of the key's X.509 encoding.
		FruitPay.publicKey = Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
		// Only codes 0 and 2 get SKUs here, so an engine Buy of "2" asks for coins_1500.
		GameConfig.SKU_MAP.put(0, "coins_500");
		GameConfig.SKU_MAP.put(2, "coins_1500");
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "Billing";
		// Makes the package manager resolve the billing bind intent, limited to
		// com.android.vending, to the service component named below.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
		Store store = new Store();
		// A bind to that component receives store as its binder; Stub attached itself as the local
		// interface, so asInterface returns this same object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), store);
		return store;
	}

	/**
	 * Values are pasted in without escaping, so they must not contain quotes;
	 * purchase("coins_1500", "t") gives
	 * {"productId":"coins_1500","purchaseToken":"t","developerPayload":""}.
	 */
	static String purchase(String sku, String token) {
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"developerPayload\":\"\"}";
	}

	/**
	 * SHA1withRSA over the string's default-charset bytes, Base64 on one line; signing data + " "
	 * yields a well-formed signature that does not match data.
	 */
	static String sign(String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KEYS.getPrivate());
		signature.update(data.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	/**
	 * RESPONSE_CODE is 0 even when resultCode is a cancel, so a refusal has to come from
	 * resultCode; data and signature may be null.
	 */
	void storeAnswers(int requestCode, int resultCode, String data, String signature) {
		Intent answer = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
		shadowOf(activity).callOnActivityResult(requestCode, resultCode, answer);
	}

	/**
	 * sku is fixed at 2, so this matches only Buy "2"; resultCode 1 means paid and -1 not paid,
	 * e.g. buyCallBack(1) is toEngine of {"resultCode":1,"sku":2}.
	 */
	static String buyCallBack(int resultCode) {
		return toEngine("BuyCallBack", "{\"resultCode\":" + resultCode + ",\"sku\":2}");
	}

	/**
	 * Without openStore no billing service can be bound, so Buy "2" answers -1, and a product id
	 * that is not a number sends no answer at all.
	 */
	@Test
	public void withNoStoreABuyAnswersUnpaidAndANonNumberIsCaught() throws Exception {
		start();
		ad("Buy", "2");
		assertTrue(awaitLog(buyCallBack(-1)));
		// Cleared so that the earlier -1 answer cannot satisfy the check below.
		ShadowLog.clear();
		ad("Buy", "x");
		quiet();
		assertFalse(logs().contains("BuyCallBack"));
	}

	@Test
	public void aPaidSignedPurchaseAnswersOneAndIsConsumed() throws Exception {
		Store store = openStore();
		start();
		ad("Buy", "2");
		String paid = purchase("coins_1500", "paid-token");
		// 10001 is the request code the flow accepts; the answer is validly signed, so it counts
		// as paid and is then consumed, and only its token reaches Store.
		storeAnswers(10001, Activity.RESULT_OK, paid, sign(paid));
		assertTrue(awaitLog(buyCallBack(1)));
		assertTrue(awaitLog("Consumption successful"));
		assertEquals(List.of("paid-token"), store.consumed);
	}

	/**
	 * One purchase is started three times. A signature over other bytes and a cancel each answer
	 * -1. An answer under request code 7 is ignored and leaves the purchase open, so the later
	 * 10001 answer still completes it.
	 */
	@Test
	public void aBadSignatureACancelOrAnotherRequestGetNoPaidAnswer() throws Exception {
		openStore();
		start();
		String paid = purchase("coins_1500", "t");
		ad("Buy", "2");
		storeAnswers(10001, Activity.RESULT_OK, paid, sign(paid + " "));
		assertTrue(awaitLog(buyCallBack(-1)));
		ShadowLog.clear();
		ad("Buy", "2");
		storeAnswers(10001, Activity.RESULT_CANCELED, null, null);
		assertTrue(awaitLog(buyCallBack(-1)));
		ShadowLog.clear();
		ad("Buy", "2");
		storeAnswers(7, Activity.RESULT_OK, paid, sign(paid));
		quiet();
		assertFalse(logs().contains("BuyCallBack"));
		storeAnswers(10001, Activity.RESULT_OK, paid, sign(paid));
		assertTrue(awaitLog(buyCallBack(1)));
		assertTrue(awaitLog("Consumption successful"));
	}

	/**
	 * Owned items are read at start: the entry whose signature does not match its data is skipped,
	 * and only the validly signed one is consumed.
	 */
	@Test
	public void anOwnedSignedPurchaseIsConsumedAtStart() throws Exception {
		Store store = openStore();
		String forged = purchase("coins_500", "forged-token");
		store.owned.add(forged);
		store.signatures.add(sign(forged + " "));
		String owned = purchase("coins_1500", "owned-token");
		store.owned.add(owned);
		store.signatures.add(sign(owned));
		start();
		assertTrue(awaitLog("Consumption successful"));
		assertEquals(List.of("owned-token"), store.consumed);
	}

	/**
	 * FruitPay's purchase listener is shared static state, so the engine's own listener is saved
	 * first and put back in finally for later tests.
	 */
	@Test
	public void aPurchaseListenerTakesTheResultsInsteadOfTheEngine() throws Exception {
		start();
		FruitPayment.OnPurchaseListener engineAnswer = FruitPay.getInterface().mPurchaseListener;
		final List<Integer> failed = new ArrayList<Integer>();
		FruitPay.setPurchaseListener(new FruitPayment.OnPurchaseListener() {
			public void onPurchaseSuccess(Integer productId) {
			}

			public void onPurchaseFail(Integer productId) {
				failed.add(productId);
			}
		});
		try {
			// Buy "3" ends in onPurchaseFail(3) on the installed listener, and nothing goes to the
			// engine.
			ad("Buy", "3");
			quiet();
			assertEquals(List.of(3), failed);
			assertFalse(logs().contains("BuyCallBack"));
		} finally {
			FruitPay.setPurchaseListener(engineAnswer);
		}
	}
}
