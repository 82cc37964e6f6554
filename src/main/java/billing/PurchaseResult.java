package billing;

/**
 * A purchase as the store reports it (INAPP_PURCHASE_DATA). Field names are the JSON keys.
 */
public class PurchaseResult {
	String orderId;
	String productId;
	int purchaseState;
	String developerPayload;
	String purchaseToken;

	public String getSku() {
		return productId;
	}
}
