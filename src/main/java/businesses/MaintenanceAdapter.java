package businesses;

import android.content.Context;

import java.util.ArrayList;

/**
 * Serves the prebuilt MaintenanceItemViews of the maintenance list.
 */
public class MaintenanceAdapter extends PrebuiltViewAdapter<MaintenanceItemView> {
	public MaintenanceAdapter(Context context, ArrayList<MaintenanceItemView> items) {
		super(items);
	}
}
