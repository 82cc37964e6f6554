/*
 * Confirms a planned move. It first checks the service meters left for the selected vehicle, then
 * the balance. Only when both pass does it charge the price, book the distance on the vehicle and
 * switch the dialog to its progress layout. It then starts a SmoothMoveTask, whose progress and
 * positions flow back through ConfirmMoveListener.
 */
package map;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import businesses.SmoothMoveTask;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

class ConfirmClickListener implements View.OnClickListener {
	final VehicleMoveDialog owner;

	ConfirmClickListener(VehicleMoveDialog vehicleMoveDialog) {
		this.owner = vehicleMoveDialog;
	}

	@Override
	public void onClick(View v) {
		// Check for the availability of services.

		Cursor servicesCursor = owner.dbHelper.getPlayerUplevelServices(TreasurePrefs.getVehicleTier(owner.context));
		// Precondition: the query returns at least one row. Only the first row is read, and the
		// result of moveToFirst is not checked.
		servicesCursor.moveToFirst();

		int serviceRemain = servicesCursor
				.getInt(servicesCursor.getColumnIndex("ptf_service_remain"));
		int serviceTotalMeter = servicesCursor.getInt(servicesCursor
				.getColumnIndex("tfu_service_total_meter"));
		servicesCursor.close();

		// A total of zero or less skips this check, so such a vehicle can move any distance. For
		// example, 300 left with a total of 1000 blocks a 450 m move.
		if ((serviceRemain < owner.distance) && serviceTotalMeter > 0) {
			Toast.makeText(owner.context, owner.context.getResources().getString(R.string.service_remain_not_Enough),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// This compares against coinBalance as cached at dialog creation or at the last vehicle
		// selection, while the charge below reads the stored balance afresh.
		if (owner.coinBalance >= (owner.distance * owner.pricePerMeter)) {
			owner.cancelButton.setVisibility(View.GONE);
			owner.okButton.setVisibility(View.GONE);
			owner.meterText.setVisibility(View.GONE);
			owner.timeText.setVisibility(View.GONE);
			owner.priceText.setVisibility(View.GONE);
			owner.vehicleSpinner.setVisibility(View.GONE);
			float toPay = owner.distance * owner.pricePerMeter;
			float coinRemain = TreasurePrefs.getVehicleWeight(owner.context) - toPay;
			TreasurePrefs.setVehicleWeight(owner.context, coinRemain);
			((ActivityMap) owner.context).updateCoins(true);
			owner.dbHelper.reducePlayerToolsFeatureRemain(owner.vehicleId, owner.distance);
			owner.dbHelper.addPlayerMovementMeters(owner.vehicleId, owner.distance);
			owner.titleText.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.moveCancelButton.setVisibility(View.VISIBLE);
			owner.soundToggle.setVisibility(View.VISIBLE);
			owner.optionsBackground.setBackgroundResource(R.drawable.showdialog_bg_s);
			owner.moveTask = new SmoothMoveTask(owner.currentLat, owner.currentLng, owner.targetLat, owner.targetLng,
					new ConfirmMoveListener(this));
			owner.moveTask.execute(owner.timeNeeded);
		} else {
			Toast.makeText(owner.context, owner.context.getResources().getString(R.string.coin_not_exist), Toast.LENGTH_LONG)
					.show();
		}
	}
}
