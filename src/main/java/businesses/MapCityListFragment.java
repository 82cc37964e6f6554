/*
 * Lists offline city maps in a grid and tracks each map's download. On view creation it reads map
 * rows from the database, reuses any MapDownloadItemView still held in MapDownloadRegistry and
 * builds new items for the rest. Each item gets a MapDownloadListener that calls removeMap when
 * its download ends, which drops the item and refreshes the adapter. Clicks go to
 * MapItemClickListener.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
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

import net.raltelin.treasure.R;

public class MapCityListFragment extends Fragment {

    Context context;
    View rootView;
    TreasureDatabaseHelper dbHelper;

    MapListAdapter adapter;
    GridView gridView;
    ArrayList<MapDownloadItemView> maps;

    AlertDialog dialog = null;

    /**
     * The listener reads this fragment's maps list, so that list must be filled before a click
     * arrives.
     */
    AdapterView.OnItemClickListener itemClickListener = new MapItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mapcitylist, container, false);
        this.rootView = rootView;
        // initViews must run first: it finds the grid, creates the empty maps list and gets the
        // database helper used on the next line.
        initViews();

        Cursor map_cursor = dbHelper.getOfflineMapsWithCities();

        if (map_cursor.getCount() > 0) {

            map_cursor.moveToFirst();
            // Walks every row in turn; with no rows the list stays empty and the grid shows
            // nothing.
            while (map_cursor.isAfterLast() == false) {

                int id = map_cursor.getInt(map_cursor.getColumnIndex("ofm__id"));

                // Reuse the item of a download that is already running; its completion is reported to
                // this fragment
                if (MapDownloadRegistry.isRegistered(id)) {
                    // Replacing the listener sends the finished-download report to this fragment
                    // rather than to the one that first created the item.
                    MapDownloadRegistry.get(id).listener = new MapDownloadListener(this);
                    maps.add(MapDownloadRegistry.get(id));
                } else {
                    String cityName = map_cursor.getString(map_cursor.getColumnIndex("cty_name"));
                    String mapLink = map_cursor.getString(map_cursor.getColumnIndex("ofm_download_link"));
                    int mapSize = map_cursor.getInt(map_cursor.getColumnIndex("ofm_map_total_size"));
                    int zoomLevel = map_cursor.getInt(map_cursor.getColumnIndex("ofm_zoom_level"));

                    // Name, link, total size and zoom level come from the joined map and city
                    // columns of the current row.
                    maps.add(new MapDownloadItemView(getActivity(), id, cityName, mapLink, mapSize, zoomLevel, new MapDownloadListener(this)));

                }

                map_cursor.moveToNext();
            }
        }
        // The cursor is closed on both paths, whether or not it had rows.
        map_cursor.close();

        adapter = new MapListAdapter(getActivity(), maps);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(itemClickListener);

        return rootView;
    }

    /**
     * Removes only the first item with the given id, then refreshes the grid; an unknown id only
     * triggers the refresh.
     */
    protected void removeMap(int id) {
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).getId() == id) {
                maps.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {

        gridView = (GridView) rootView
                .findViewById(R.id.map_GridView);

        // A fresh list is created each time the view is created, so items from an earlier view are
        // not carried over.
        maps = new ArrayList<MapDownloadItemView>();

        dbHelper = TreasureDatabaseHelper.getInstance(context);
    }
}
