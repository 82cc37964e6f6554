package businesses;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Grid adapter of the map download rows. Each row is its own view, kept across fragment re-creation
 * by MapDownloadRegistry, so a row still held by an earlier grid is taken out of it first.
 */
public class MapListAdapter extends BaseAdapter {
	Context context;
	ArrayList<MapDownloadItemView> maps;

	public MapListAdapter(Context context, ArrayList<MapDownloadItemView> maps) {
		this.context = context;
		this.maps = maps;
	}

	public int getCount() {
		return maps.size();
	}

	public Object getItem(int position) {
		return maps.get(position);
	}

	public long getItemId(int position) {
		return maps.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MapDownloadItemView row = maps.get(position);
		if (row.getParent() != null && row.getParent() != parent) {
			((ViewGroup) row.getParent()).removeViewInLayout(row);
		}
		return row;
	}
}
