/*
 * Handles the cancel button shown during a move. It stops the running move task and refunds the
 * untravelled share of the price to the balance stored through setVehicleWeight. It then gives
 * back the untravelled meters to the vehicle's counters and reports the end of the move to the
 * dialog's callback.
 */
package map;

import android.view.View;

import net.raltelin.treasure.TreasurePrefs;

class CancelMoveListener implements View.OnClickListener {

	final VehicleMoveDialog owner;

	CancelMoveListener(VehicleMoveDialog vehicleMoveDialog) {
		this.owner = vehicleMoveDialog;
	}

	@Override
	public void onClick(View v) {

		if (this.owner.moveTask != null) {
			this.owner.moveTask.cancel(true);
		}

		// return coins and fuel
		float toPay = this.owner.distance * this.owner.pricePerMeter;

		float coinBalance = TreasurePrefs.getVehicleWeight(this.owner.context);

		// Determine cancellation percentage
		float travelledCost = (((int) toPay) * this.owner.progressBar.getProgress() / 100);

		float coinRemain = toPay - travelledCost + coinBalance;

		TreasurePrefs.setVehicleWeight(this.owner.context, coinRemain);
		((ActivityMap) this.owner.context).updateCoins(true);

		float metersRemain = this.owner.distance - ((this.owner.distance) * this.owner.progressBar.getProgress() / 100);

		// return Fuel

		this.owner.dbHelper.reducePlayerToolsFeatureRemain(this.owner.vehicleId, -metersRemain);
		this.owner.dbHelper.addPlayerMovementMeters(this.owner.vehicleId, -metersRemain);

		this.owner.callback.onMoveCancelled();
	}
}
