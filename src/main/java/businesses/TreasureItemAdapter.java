package businesses;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Serves the fragment's prebuilt TreasureItemViews. The list is kept by reference, so removals
 * show after notifyDataSetChanged.
 */
public class TreasureItemAdapter extends BaseAdapter {
	Context context;
	ArrayList<TreasureItemView> items;

	public TreasureItemAdapter(Context context, ArrayList<TreasureItemView> items) {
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
