/*
 * Keeps a cell's size and name views so reused cells skip the lookup.
 */
package businesses;

import android.widget.TextView;

public class MapCityViewHolder {
	final MapCityAdapter adapter;
	public TextView	sizeView;
	public TextView nameView;
	
	public MapCityViewHolder(MapCityAdapter adapter) {
		this.adapter=adapter;
	}

}
