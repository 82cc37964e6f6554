/*
 * Adapter that gives a grid one cell per entry of toolsList, using the tool's own id as the item
 * id. getView inflates tools_grid_item only when no recycled view is passed in, and sets the name
 * typeface once on each new view. It then fills in the image, name and stock for the position on
 * every call.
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

/**
 * Grid adapter over the player's tools: image, name and stock. toolsList must be assigned before
 * the grid uses it.
 */
public class ToolsAdapter extends BaseAdapter {
	Context context;
	public ArrayList<ToolsFeatureUp> toolsList;
	FontManager fontLoader;

	public ToolsAdapter(Context context) {
		this.context = context;
		fontLoader = FontManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return toolsList.size();
	}

	@Override
	public Object getItem(int position) {
		return toolsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the tool, not from its position in the list.
		return toolsList.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the typeface it was given when it was first inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tools_grid_item, null);
			((TextView) convertView.findViewById(R.id.txt_tool_name)).setTypeface(fontLoader.getFont(2));
		}
		// Every field is set again on each call so that a recycled view shows this position's
		// tool. no_photo_icon is passed as the fallback drawable for the cached image.
		ToolsFeatureUp tool = toolsList.get(position);
		((ImageView) convertView.findViewById(R.id.img_tool)).setImageDrawable(AppUtils.loadCachedDrawable(context,
				tool.image_url, context.getResources().getDrawable(R.drawable.no_photo_icon)));
		((TextView) convertView.findViewById(R.id.txt_tool_name)).setText(tool.name);
		((TextView) convertView.findViewById(R.id.txt_tool_stock)).setText(String.valueOf(tool.stockAmount));
		return convertView;
	}
}
