/*
 * Receives the billing inventory result for the purchase screen. It returns early when the
 * activity's billing helper is null; otherwise it only queries the inventory's success flag.
 */
package businesses;

import billing.BillingCallback;

import billing.Purchase;

import billing.PurchaseResult;

class InventoryListener implements BillingCallback {
	final BuyCoinActivity activity;

	InventoryListener(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(PurchaseResult result, Purchase inventory) {
		// Quit when the billing helper is gone
		if (activity.billingHelper == null) {
			return;
		}
		inventory.isSuccess();
	}
}
