/*
 * Completes a coin pack purchase when the billing flow returns. It rejects failed or unhandled
 * results with an error toast. For the SKU the activity is waiting for, it reports the sale to the
 * server, adds the pack's coin amount to the stored vehicle weight and confirms with a toast. It
 * then consumes the purchase through the billing helper and closes the activity. Packs one to
 * three map to coinPackages entries 0 to 2.
 */
package businesses;

import android.content.Context;
import android.widget.Toast;

import app.server.RemoteApi;

import billing.Purchase;

import billing.PurchaseListener;

import billing.PurchaseResult;

import net.raltelin.treasure.R;

import net.raltelin.treasure.TreasurePrefs;

class PurchaseFinishedListener implements PurchaseListener {
	final BuyCoinActivity activity;

	PurchaseFinishedListener(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(Purchase purchase, PurchaseResult result) {
		// Do nothing when the billing helper is not initialized
		if (activity.billingHelper == null) {
			return;
		}

		// A failed purchase stops here, before isPurchaseHandled is called, so there is no server
		// call and no balance change.
		if (purchase.isFailure()) {
			Toast.makeText(
					activity.context,
					activity.getResources().getString(
							R.string.bazaar_errorinbuy), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// The activity can reject a result even when the purchase itself reported success.
		if (!activity.isPurchaseHandled(result)) {
			Toast.makeText(
					activity.context,
					activity.getResources().getString(
							R.string.bazaar_errorinbuy), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Only handle the pack that was requested
		if (result.getSku().equals(activity.pendingPayload)) {

			// The three branches differ only in the coinPackages index, the sync callback type and
			// the confirmation text. If pendingPayload matches none of the three fields, no branch
			// runs, but the purchase is still consumed and the activity finishes.
			if (activity.pendingPayload == activity.pack1Sku) {

				// Competition id, player id and package id are all sent as strings; the server's
				// reply goes to a PackOneSyncCallback.
				RemoteApi.sellCoinPack(
						activity.context,
						String.valueOf(TreasurePrefs
								.getCompetitionId(activity.context)),
						String.valueOf(TreasurePrefs
								.getPlayerRegisteredId(activity.context)),
						String.valueOf(activity.coinPackages.get(0).id),
						new PackOneSyncCallback(this));

				Context c = activity.getApplicationContext();
				// For example, a stored weight of 10 plus a pack coin_amount of 50 stores 60. The
				// local total rises at once, without waiting for the server reply.
				float value = TreasurePrefs.getVehicleWeight(activity
						.getApplicationContext())
						+ activity.coinPackages.get(0).coin_amount;
				TreasurePrefs.setVehicleWeight(c, value);
				Toast.makeText(
						activity.context,
						activity.getResources().getString(
								R.string.bazaar_pack1_bought),
						Toast.LENGTH_SHORT).show();

			} else if (activity.pendingPayload == activity.pack2Sku) {
				RemoteApi.sellCoinPack(
						activity.context,
						String.valueOf(TreasurePrefs
								.getCompetitionId(activity.context)),
						String.valueOf(TreasurePrefs
								.getPlayerRegisteredId(activity.context)),
						String.valueOf(activity.coinPackages.get(1).id),
						new PackTwoSyncCallback(this));

				Context c = activity.getApplicationContext();
				float value = TreasurePrefs.getVehicleWeight(activity
						.getApplicationContext())
						+ activity.coinPackages.get(1).coin_amount;
				TreasurePrefs.setVehicleWeight(c, value);
				Toast.makeText(
						activity.context,
						activity.getResources().getString(
								R.string.bazaar_pack2_bought),
						Toast.LENGTH_SHORT).show();
			} else if (activity.pendingPayload == activity.pack3Sku) {
				RemoteApi.sellCoinPack(
						activity.context,
						String.valueOf(TreasurePrefs
								.getCompetitionId(activity.context)),
						String.valueOf(TreasurePrefs
								.getPlayerRegisteredId(activity.context)),
						String.valueOf(activity.coinPackages.get(2).id),
						new PackThreeSyncCallback(this));

				Context c = activity.getApplicationContext();
				float value = TreasurePrefs.getVehicleWeight(activity
						.getApplicationContext())
						+ activity.coinPackages.get(2).coin_amount;
				TreasurePrefs.setVehicleWeight(c, value);

				Toast.makeText(
						activity.context,
						activity.getResources().getString(
								R.string.bazaar_pack3_bought),
						Toast.LENGTH_SHORT).show();
			}

			// Consuming after crediting lets the same SKU be bought again; finish then leaves the
			// purchase screen.
			activity.billingHelper.consume(result, activity.billingCallback);
			activity.finish();

		}
	}
}
