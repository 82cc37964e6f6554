/*
 * Supplies grid cells for a list of maps, each showing the map's size in megabytes and its city
 * name in the shared font. Cells are reused: a new one is inflated only when none is passed in.
 * Its two text views are found once and kept in a MapCityViewHolder, stored as the view's tag.
 */
package businesses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import my_objects.Map;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class MapCityAdapter extends BaseAdapter{
	Context context;
	ArrayList<Map> maps;
	LayoutInflater inflater;
	FontManager fonts;


	public MapCityAdapter(Context context, ArrayList<Map> maps){
		this.context=context;
		this.maps=maps;
		fonts = FontManager.getInstance( this.context );
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



	}
	public View getView(int position, View convertView, ViewGroup parent) {
		MapCityViewHolder holder;
		View rowView = convertView;
		if(rowView==null){

			rowView=inflater.inflate(R.layout.map_list_items_downloaded, null);
			holder=new MapCityViewHolder(this);
			holder.sizeView=(TextView)rowView.findViewById(R.id.txtMapCitySize);
			holder.sizeView.setTypeface(fonts.getFont(2));
			holder.nameView=(TextView)rowView.findViewById(R.id.txtMapCityName);
			holder.nameView.setTypeface(fonts.getFont(2));

			rowView.setTag(holder);
		}else{
			holder=(MapCityViewHolder)rowView.getTag();
		}


		// Total size is in bytes. Dividing by 1024 × 1024 gives megabytes with two decimals, for
		// example 5,242,880 becomes "5.00", written with the default locale's digits and
		// separator.
		String size=String.format("%.2f",(maps.get(position).getTotalSize()) 
			/ (1024.0f * 1024.0f));
		holder.sizeView.setText(size+" "+rowView.getResources().getString(R.string.megaByte));
		holder.nameView.setText(maps.get(position).getCityName());

		return rowView;
	}
	
	public int getCount() {
		return maps.size();
	}
	public Object getItem(int position) {
		return maps.get(position);
	}
	/**
	 * Item ids are the maps' database ids, not list positions.
	 */
	public long getItemId(int position) {
		return maps.get(position).getID();
	}
}
