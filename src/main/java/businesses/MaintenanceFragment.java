/*
 * Lists the player's tools with their maintenance state. loadItems reads tool rows from the
 * database into MaintenanceItem objects and wraps each in a MaintenanceItemView with its own
 * MaintenanceRefreshListener. It then sets a new adapter on the list, or shows the empty layout
 * when there are no tools. After an upgrade, that listener calls loadItems again, so the list is
 * rebuilt from the database rather than patched.
 */
package businesses;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;

import java.util.ArrayList;

import my_objects.MaintenanceItem;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class MaintenanceFragment extends Fragment {

	Context context;
	TreasureDatabaseHelper dbHelper;
	ListView listView;
	ArrayList<MaintenanceItem> maintenanceItems;
	RelativeLayout emptyLayout;
	MaintenanceAdapter adapter;
	TextView emptyMessage;
	FontManager fontManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_maintenance, container,
				false);
		// bindViews sets context, fontManager and dbHelper, which applyTypeface and loadItems both
		// use, so it must run first.
		bindViews(view);
		applyTypeface();
		loadItems();
		return view;
	}

	final void loadItems() {
		// Starts a fresh list on each call, so a reload after an upgrade keeps no items from the
		// earlier pass.
		maintenanceItems = new ArrayList<MaintenanceItem>();
		ArrayList<MaintenanceItemView> itemViews = new ArrayList<MaintenanceItemView>();
		Cursor toolCursor = dbHelper.getPlayerToolsFeatures();
		// A cursor with no rows leaves maintenanceItems empty, which leads to the empty layout
		// below.
		if (toolCursor.getCount() > 0) {
			toolCursor.moveToFirst();
			while (!toolCursor.isAfterLast()) {
				MaintenanceItem item = new MaintenanceItem();
				item.setPlayerToolsFeatureId(toolCursor.getInt(toolCursor
						.getColumnIndex("ptf__id")));
				item.setToolName(toolCursor.getString(toolCursor
						.getColumnIndex("tfu_name")));
				item.setMaintenanceCost(toolCursor.getInt(toolCursor
						.getColumnIndex("tfu_service_cost")));
				item.setMaintenanceRemain(toolCursor.getFloat(toolCursor
						.getColumnIndex("ptf_service_remain")));
				item.setMaintenanceTotalMeter(toolCursor.getInt(toolCursor
						.getColumnIndex("tfu_service_total_meter")));
				maintenanceItems.add(item);
				toolCursor.moveToNext();
			}
		}
		toolCursor.close();

		for (int i = 0; i < maintenanceItems.size(); i++) {
			MaintenanceItemView itemView = new MaintenanceItemView(context,
					maintenanceItems.get(i),
					new MaintenanceRefreshListener(this));
			itemViews.add(itemView);
		}
		// Each reload sets a new adapter instead of updating the old one.
		if (itemViews.size() > 0) {
			adapter = new MaintenanceAdapter(context, itemViews);
			listView.setAdapter(adapter);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}


	private void bindViews(View view) {
		context = getActivity();
		fontManager = FontManager.getInstance(getActivity());
		dbHelper = TreasureDatabaseHelper.getInstance(context);
		listView = (ListView) view.findViewById(R.id.lst_maintenance);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.rlt_empty);
		// Stays hidden until loadItems finds no tools.
		emptyLayout.setVisibility(View.GONE);
		emptyMessage = (TextView) view.findViewById(R.id.txt_messageempty);
	}

	private void applyTypeface() {
		emptyMessage.setTypeface(fontManager.getFont(2));

	}
}
