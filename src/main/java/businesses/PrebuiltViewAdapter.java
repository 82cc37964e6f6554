package businesses;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Serves a list of rows that are built beforehand; each row view is its own item. The list is kept
 * by reference, so changes show after notifyDataSetChanged.
 */
class PrebuiltViewAdapter<V extends View> extends BaseAdapter {
	final List<V> items;

	PrebuiltViewAdapter(List<V> items) {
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
