/*
 * Spinner adapter over the dialog's filtered vehicle list, showing each vehicle's name in font 2
 * and its cached image, with the launcher icon as placeholder. Every method reads the vehicles
 * field directly, so it must be assigned before the spinner asks for a count; VehicleMoveDialog
 * sets it right after construction.
 */
package map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.server.AppUtils;

import java.util.ArrayList;

import my_objects.ToolsFeatureUp;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class VehicleSpinnerAdapter extends BaseAdapter {

	Context context;
	ArrayList<ToolsFeatureUp> vehicles;
	FontManager fontLoader;

	public VehicleSpinnerAdapter(Context context) {
		this.context = context;
		fontLoader = FontManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return vehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the vehicles' own ids, not their positions.
		return vehicles.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VehicleViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// new view, inflate the view
			convertView = inflater.inflate(R.layout.spinner_vehicle_items, null);
			// bind all views with the holder
			holder = new VehicleViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_spinner_vehicle_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_spinner_vehicle);
			// The typeface is set once per inflated row and carries over when the row is recycled.
			holder.nameText.setTypeface(fontLoader.getFont(2));
			// save the view holder
			convertView.setTag(holder);
		} else {
			// existing view, retrieve the viewHolder
			holder = (VehicleViewHolder) convertView.getTag();
		}
		// Image and name are set on every call, for new and recycled rows alike, because a
		// recycled row may still show another vehicle. The placeholder drawable is fetched each
		// time.
		holder.imageView.setImageDrawable(AppUtils.loadCachedDrawable(context, vehicles.get(position).image_url, context
				.getResources().getDrawable(R.drawable.ic_launcher)));
		holder.nameText.setText(vehicles.get(position).name);
		return convertView;
	}

}
