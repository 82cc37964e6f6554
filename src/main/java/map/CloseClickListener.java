/*
 * Dialog close button: reports onMoveCancelled to the dialog's callback without charging,
 * refunding or starting a move.
 */
package map;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final VehicleMoveDialog dialog;

	CloseClickListener(VehicleMoveDialog vehicleMoveDialog) {
		this.dialog = vehicleMoveDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.callback.onMoveCancelled();
	}

}
