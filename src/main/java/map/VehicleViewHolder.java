/*
 * Caches a spinner row's name and image views as the row's tag and keeps a reference to the
 * adapter that built it.
 */
package map;

import android.widget.ImageView;
import android.widget.TextView;

public class VehicleViewHolder {

	public TextView nameText;
	public ImageView imageView;

	public VehicleViewHolder(VehicleSpinnerAdapter vehicleSpinnerAdapter) {
		this.adapter = vehicleSpinnerAdapter;
	}

	final VehicleSpinnerAdapter adapter;
}
