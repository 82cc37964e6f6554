// Plain stand-in for the store's billing service (the app binds to the real one on a device); used by tests only.
package stubbilling;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import vending.billing.remote.aidl.RemoteBillingService;

/**
 * Answers every purchase as not paid (user cancelled), unless a test has called
 * setAnswerPaid(true). A paid answer carries the purchase data signed with the stand-in's test key,
 * whose public half is the app's R.string.RSAKey. Register it in a test with
 * ShadowApplication.setComponentNameAndServiceForBindService(name, new StubBillingService.BillingBinder()).
 */
public class StubBillingService extends Service {

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	/** Test-only private key; its public half is R.string.RSAKey. */
	static final String TEST_PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAMB+nRQcIbF46PsGGP5gmjhEdFgHZ3NXI223klkyPMH7GZFpXcNobxUiN4CDBx58TMjSZGUq3amsFo60Dnt2mpcmN7Fj40c5JC2G/87nIjM6XF7TSQeUOJvrCDJwYa1YH7tWQ/GLPD9zpb79iMRekIWi19rryt4aTCWo84nQN8x/AgMBAAECgYB7mBAFHHbpu2dj3atokOAUZqeI6eAbZ4Sg6q/1w1LNfgsRmWSRldlU6W5Xfkmw4kBu5N9/MYG3cn3dTHDMBwAEE9nxwlEejskEjU5CKwSNeVN79guBlKL4ZseUlRtMtsLlwL94UrDFIkDHP2r2Wf15TlsUUaD8ruz12sZxLC8WEQJBAPceOWOIq3xUZGsUiyMxniV1G5r+GRvOBza7hcmjkCtqWU4vY25XwYgEbVUnEGv21IQgfzR64micVFqR/jSQUmcCQQDHacoVFQjq+/IfwMEdPUo4pumbxBezCuHu+lJsqt2tfh7mJ9vLvYB81rUSY/etyBKrKIZgndLMolM4nIWftFYpAkEAhxZ8pM6nf/XaVzcJwJl1LGDSUG4rZ6m/A8qLHmlNfI5Md5MsNbu/Tg2tfuk17u8lyXzCTPwIHMuoyUIZxr5GbQJBAK0WWQ7FjFES0Q3YrIaprWPRFVJb+coxtvxMkQC7quCtaTqS/EgzO3SglNjapqBT2khwS3tPYiq29w9bZOzDhkkCQQCC+1Zv3IbQ3kAj6jiaY3wsjTsBsUQwilWsOf8EET9GXHR0uLLUZMZy0VcbeAlqJCiUxxzoMQjwWVnvOeKkVT/2";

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
				answer.putString("INAPP_DATA_SIGNATURE", sign(data));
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

	static String sign(String data) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(TEST_PRIVATE_KEY, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(key);
			sig.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
