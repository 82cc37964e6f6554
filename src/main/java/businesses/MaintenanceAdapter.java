package businesses;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Serves the prebuilt MaintenanceItemViews of the maintenance list.
 */
public class MaintenanceAdapter extends BaseAdapter {
	Context context;
	ArrayList<MaintenanceItemView> items;

	public MaintenanceAdapter(Context context, ArrayList<MaintenanceItemView> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position);
	}
}
