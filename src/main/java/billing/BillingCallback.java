package billing;

/**
 * Told when a consume has finished.
 */
public interface BillingCallback {
	void onResult(PurchaseResult purchase, Purchase result);
}
