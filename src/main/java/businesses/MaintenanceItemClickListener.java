/*
 * Click handler for a maintenance row's button; it passes each tap to that row's performUpgrade.
 */
package businesses;

import android.view.View;

class MaintenanceItemClickListener implements View.OnClickListener {

	final MaintenanceItemView item;

	MaintenanceItemClickListener(MaintenanceItemView item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.performUpgrade();
	}
}
