/*
 * Shows the offline maps the database lists as downloaded, in a grid with one cell per row. When
 * the view is created, it reads each row's id, city name and total size into a Map object and
 * passes that list to a MapCityAdapter. It then attaches a listener that answers any tap with a
 * toast.
 */
package businesses;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.database.TreasureDatabaseHelper;

import java.util.ArrayList;

import my_objects.Map;

import net.raltelin.treasure.R;

public class DownloadedMapsFragment extends Fragment {
	View rootView;
	private ArrayList<Map> maps;
	MapCityAdapter adapter;
	GridView gridView;
	TreasureDatabaseHelper database;
	AdapterView.OnItemClickListener itemClickListener=new DownloadedMapClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_mapcitylist, container,false);
		
		// Must run before the query, because it sets the database helper, the empty list and the
		// grid that the following lines use.
		initViews();
		
		Cursor cursor=database.getDownloadedOfflineMaps();
		// An empty result skips the loop, so the grid gets an empty list rather than none.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Map map=new Map();
				map.setID(cursor.getInt(cursor.getColumnIndex("ofm__id")));
				map.setCityName(cursor.getString(cursor.getColumnIndex("cty_name")));
				map.setTotalSize(cursor.getFloat(cursor.getColumnIndex("ofm_map_total_size")));
				maps.add(map);
				cursor.moveToNext();
			}
		
			
		}
		cursor.close();
		
		adapter=new MapCityAdapter(getActivity(), maps);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(itemClickListener);
		
		
		
		
		return rootView;
	}
	private void initViews(){
		gridView=(GridView)rootView.findViewById(R.id.map_GridView);
		maps=new ArrayList<my_objects.Map>();
		database = TreasureDatabaseHelper.getInstance( getActivity() );
	}

}
