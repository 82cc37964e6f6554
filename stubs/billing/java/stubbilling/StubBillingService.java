// Plain stand-in for the store's billing service (the app binds to the real one on a device); used by tests only.
// It has no store's signing key, so its paid answers carry a signature that can't verify and the app refuses them.
package stubbilling;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import vending.billing.remote.aidl.RemoteBillingService;

/**
 * Answers every purchase as not paid (user cancelled), unless a test has called
 * setAnswerPaid(true). Register it in a test with
 * ShadowApplication.setComponentNameAndServiceForBindService(name, new StubBillingService.BillingBinder()).
 */
public class StubBillingService extends Service {

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private static boolean answerPaid = false;
	private static final Set<String> ownedTokens = new HashSet<String>();
	private static int consumeCount = 0;

	/** Only a test's own call makes the stand-in answer paid. */
	public static synchronized void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** How many purchases have been consumed since the last reset. */
	public static synchronized int getConsumeCount() {
		return consumeCount;
	}

	/** Back to the default: unpaid, nothing owned, nothing consumed. */
	public static synchronized void reset() {
		answerPaid = false;
		ownedTokens.clear();
		consumeCount = 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new BillingBinder();
	}

	public static class BillingBinder extends RemoteBillingService.Stub {

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return RESULT_OK;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle answer = new Bundle();
			synchronized (StubBillingService.class) {
				if (!answerPaid) {
					answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
					return answer;
				}
				String token = UUID.randomUUID().toString();
				String data = "{\"orderId\":\"" + UUID.randomUUID() + "\",\"packageName\":\"" + packageName
						+ "\",\"productId\":\"" + sku + "\",\"purchaseTime\":" + System.currentTimeMillis()
						+ ",\"purchaseState\":0,\"developerPayload\":\"" + developerPayload
						+ "\",\"purchaseToken\":\"" + token + "\"}";
				ownedTokens.add(token);
				answer.putInt("RESPONSE_CODE", RESULT_OK);
				answer.putString("INAPP_PURCHASE_DATA", data);
				// Shaped as the store's SHA1withRSA signature (2048-bit key), but random: not signed.
				byte[] signature = new byte[256];
				new SecureRandom().nextBytes(signature);
				answer.putString("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature, Base64.NO_WRAP));
				return answer;
			}
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (StubBillingService.class) {
				if (purchaseToken == null || !ownedTokens.remove(purchaseToken)) {
					return RESULT_ITEM_NOT_OWNED;
				}
				consumeCount++;
				return RESULT_OK;
			}
		}
	}
}
