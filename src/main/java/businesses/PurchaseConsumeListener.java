/*
 * Handles the outcome of consuming a purchase. A failure shows a fixed error toast; a success only
 * checks whether the activity's billing helper is null and does nothing further.
 */
package businesses;

import android.widget.Toast;

import billing.SetupListener;

import billing.Purchase;

class PurchaseConsumeListener implements SetupListener {
	final BuyCoinActivity activity;

	PurchaseConsumeListener(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(Purchase purchase) {
		if (purchase.isSuccess()) {

			// Do nothing if the billing helper is not initialized
			if (activity.billingHelper == null) {
				return;
			}

		} else {
			Toast.makeText(activity.context, "ErrorInBuyFromBazaar",
					Toast.LENGTH_SHORT).show();
		}
	}
}
