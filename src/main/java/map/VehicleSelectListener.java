/*
 * Applies a spinner choice. It stores the chosen vehicle's id, returns amount and depreciation
 * cost through setVehicleDepreciation. It then rereads speed, price per meter, balance and id from
 * TreasurePrefs into the dialog and recomputes distance, time and price.
 */
package map;

import android.view.View;
import android.widget.AdapterView;

import net.raltelin.treasure.TreasurePrefs;

class VehicleSelectListener implements AdapterView.OnItemSelectedListener {

	final VehicleMoveDialog owner;

	VehicleSelectListener(VehicleMoveDialog vehicleMoveDialog) {
		this.owner = vehicleMoveDialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the dialog's filtered vehicles list, which the adapter shows in the
		// same order.
		TreasurePrefs.setVehicleDepreciation(owner.context, owner.vehicles.get(position).id,
				owner.vehicles.get(position).returns_amount, owner.vehicles.get(position).depreciation_cost);
		owner.speed = TreasurePrefs.getVehicleFuel(owner.context);
		owner.pricePerMeter = TreasurePrefs.getVehicleDepreciation(owner.context);
		owner.coinBalance = TreasurePrefs.getVehicleWeight(owner.context);
		owner.vehicleId = TreasurePrefs.getVehicleTier(owner.context);
		owner.updateDistance();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
