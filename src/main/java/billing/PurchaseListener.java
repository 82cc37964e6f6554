package billing;

/**
 * Told when a purchase flow has finished. purchase is null unless result is a success.
 */
public interface PurchaseListener {
	void onPurchaseFinished(Purchase result, PurchaseResult purchase);
}
