/*
 * Binds to the store's billing service and runs purchases and consumes over RemoteBillingService.
 * startSetup must succeed first: launchPurchaseFlow and consume both check setupDone and service.
 * A purchase keeps its request code, sku, payload and listener in fields, and a new launch
 * overwrites them. handlePurchaseAnswer checks each answer against those fields. finishPurchase
 * then hands the outcome to the stored listener and clears it. dispose clears the shared state.
 */
package billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import vending.billing.remote.aidl.RemoteBillingService;

/**
 * App side of in-app billing. It binds to the store's billing service and drives setup, purchase
 * and consume through RemoteBillingService. A purchase counts only when the store answers OK with
 * purchase data that is signed with the app's public key and names the requested sku and the
 * payload sent with the request.
 */
public class BillingHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	/**
	 * These negative codes are made by the helper itself, apart from the store codes above, which
	 * are passed on unchanged.
	 */
	public static final int HELPER_REMOTE_EXCEPTION = -1001;
	public static final int HELPER_BAD_RESPONSE = -1002;
	public static final int HELPER_VERIFICATION_FAILED = -1003;

	static final String TAG = "BillingHelper";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Keys of the answer Bundle that handlePurchaseAnswer reads.
	 */
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final String SERVICE_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
	static final String SERVICE_PACKAGE = "com.farsitel.bazaar";

	/**
	 * Set to the application context, so the helper holds no Activity. It is used to bind, unbind
	 * and get the package name.
	 */
	Context context;
	String publicKey;
	boolean debugLog = false;
	/**
	 * setupDone becomes true only after isBillingSupported answers OK. It is cleared on disconnect
	 * and on dispose. disposed stops a late connection from setting up again.
	 */
	boolean setupDone = false;
	boolean disposed = false;
	RemoteBillingService service;
	ServiceConnection serviceConnection;

	/**
	 * State of the one pending purchase. finishPurchase clears only the listener.
	 */
	int requestCode;
	String requestedSku;
	String requestedPayload;
	PurchaseListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/**
	 * Binds to the billing service and checks that it sells in-app items; listener gets the outcome.
	 */
	public void startSetup(final SetupListener listener) {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, purchases and consumes answer BILLING_UNAVAILABLE until
				// onServiceConnected runs and passes setup again.
				service = null;
				setupDone = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection that arrives after dispose is ignored, and the listener is not
				// called.
				if (disposed) {
					return;
				}
				service = RemoteBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onFinished(new Purchase(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
					return;
				}
				try {
					// Any response other than OK is handed to the listener as it is, and setupDone
					// stays false.
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onFinished(new Purchase(response, "Billing not supported"));
						return;
					}
				} catch (RemoteException e) {
					listener.onFinished(new Purchase(HELPER_REMOTE_EXCEPTION, "Remote exception during setup"));
					return;
				}
				setupDone = true;
				logDebug("Setup successful");
				listener.onFinished(new Purchase(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
			}
		};

		Intent serviceIntent = new Intent(SERVICE_ACTION);
		// Setting the package makes the intent explicit, so only that package's service can be
		// bound.
		serviceIntent.setPackage(SERVICE_PACKAGE);
		// A false return means no connection callback will come, so the listener is told here.
		// Otherwise the outcome arrives later in onServiceConnected.
		if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.onFinished(new Purchase(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	/**
	 * Asks the store to sell sku; listener gets the outcome and, on a sale, the purchase.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String extraData) {
		if (!setupDone || service == null) {
			listener.onPurchaseFinished(new Purchase(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up"), null);
			return;
		}
		// Stored before the remote call, because handlePurchaseAnswer compares the answer with
		// these fields.
		this.requestCode = requestCode;
		this.requestedSku = sku;
		this.requestedPayload = extraData;
		this.purchaseListener = listener;
		logDebug("Buying " + sku);
		try {
			// The Bundle that getBuyIntent returns is checked at once under the same rules as an
			// activity result.
			handlePurchaseAnswer(service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData));
		} catch (RemoteException e) {
			finishPurchase(new Purchase(HELPER_REMOTE_EXCEPTION, "Remote exception while buying"), null);
		}
	}

	/**
	 * Takes a purchase answer the store delivers as an activity result for the pending purchase.
	 * Returns false for results that are not of a pending purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is left to the caller when it has another request code, or when no purchase
		// is pending because finishPurchase already ran. resultCode is not read; the answer's own
		// RESPONSE_CODE decides.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		handlePurchaseAnswer(data == null ? null : data.getExtras());
		return true;
	}

	void handlePurchaseAnswer(Bundle answer) {
		if (answer == null) {
			finishPurchase(new Purchase(HELPER_BAD_RESPONSE, "No answer from the store"), null);
			return;
		}
		// An answer without a code counts as HELPER_BAD_RESPONSE and never as OK.
		int response = answer.getInt(RESPONSE_CODE, HELPER_BAD_RESPONSE);
		String purchaseData = answer.getString(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = answer.getString(RESPONSE_INAPP_SIGNATURE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			finishPurchase(new Purchase(response, "Purchase not paid"), null);
			return;
		}
		if (purchaseData == null) {
			finishPurchase(new Purchase(HELPER_BAD_RESPONSE, "Paid answer without purchase data"), null);
			return;
		}
		// The signature is checked before any parsing, so data the key has not signed is never
		// parsed.
		if (!verifySignature(publicKey, purchaseData, signature)) {
			finishPurchase(new Purchase(HELPER_VERIFICATION_FAILED, "Purchase signature not verified"), null);
			return;
		}
		PurchaseResult purchase;
		try {
			// Gson fills PurchaseResult's fields by JSON key name. Malformed JSON leaves purchase
			// null, and the match below then fails.
			purchase = new Gson().fromJson(purchaseData, PurchaseResult.class);
		} catch (JsonSyntaxException e) {
			purchase = null;
		}
		// Only purchaseState 0 passes, and the sku and payload must equal the ones
		// launchPurchaseFlow stored. For example, a correctly signed answer for another sku still
		// ends as HELPER_VERIFICATION_FAILED.
		if (purchase == null || purchase.purchaseState != 0 || !requestedSku.equals(purchase.getSku())
				|| !requestedPayload.equals(purchase.developerPayload)) {
			finishPurchase(new Purchase(HELPER_VERIFICATION_FAILED, "Purchase does not match the request"), null);
			return;
		}
		finishPurchase(new Purchase(BILLING_RESPONSE_RESULT_OK, "Purchase successful"), purchase);
	}

	void finishPurchase(Purchase result, PurchaseResult purchase) {
		logDebug(result.toString());
		// The listener is taken and cleared before it is called, so it hears at most once. A later
		// result with the same request code then returns false from handleActivityResult.
		PurchaseListener listener = purchaseListener;
		purchaseListener = null;
		if (listener != null) {
			listener.onPurchaseFinished(result, purchase);
		}
	}

	/**
	 * Uses up a bought item at the store; listener gets the outcome.
	 */
	public void consume(PurchaseResult purchase, BillingCallback listener) {
		Purchase result;
		if (!setupDone || service == null) {
			result = new Purchase(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up");
		} else {
			try {
				// The store finds the item by its purchaseToken. Its response code goes into the
				// result unchanged.
				int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.purchaseToken);
				result = new Purchase(response, response == BILLING_RESPONSE_RESULT_OK ? "Consumed " + purchase.getSku() : "Error consuming " + purchase.getSku());
			} catch (RemoteException e) {
				result = new Purchase(HELPER_REMOTE_EXCEPTION, "Remote exception while consuming");
			}
		}
		// The result is logged even when there is no listener to receive it.
		logDebug(result.toString());
		if (listener != null) {
			listener.onResult(purchase, result);
		}
	}

	/**
	 * Unbinds from the billing service. The helper is not usable afterwards.
	 */
	public void dispose() {
		// Both flags are set first, so no new purchase or consume starts. unbindService runs only
		// when startSetup made a connection.
		setupDone = false;
		disposed = true;
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		serviceConnection = null;
		service = null;
		purchaseListener = null;
	}

	/**
	 * True when signature is the SHA1withRSA signature of data under the base64 X.509 public key.
	 * Without a key or a signature nothing verifies.
	 */
	static boolean verifySignature(String base64PublicKey, String data, String signature) {
		// With no key, an empty key or a null signature, the check returns false at once. Any
		// decoding or crypto exception below is logged and also gives false.
		if (base64PublicKey == null || base64PublicKey.length() == 0 || signature == null) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The bytes verified are the UTF-8 encoding of the data string as received, the same
			// string that is parsed afterwards.
			sig.update(data.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature check failed", e);
			return false;
		}
	}

	/**
	 * Writes to the log only after enableDebugLogging(true).
	 */
	void logDebug(String message) {
		if (debugLog) {
			Log.d(TAG, message);
		}
	}
}
