/*
 * Toggles a map download from the grid. The clicked position indexes the fragment's maps list,
 * which matches the adapter's order because the adapter was built from that list. The item's async
 * task's paused flag decides the direction.
 */
package businesses;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import net.raltelin.treasure.R;

/**
 * Pauses or resumes the download of the clicked map.
 */
class MapItemClickListener implements AdapterView.OnItemClickListener {
    final MapCityListFragment fragment;

    MapItemClickListener(MapCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // When paused, a start toast shows, the flag is cleared and the download resumes.
        // Otherwise a pause toast shows, the flag is set and the download is paused.
        if (fragment.maps.get(position).getAsync().isPaused()) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.download_map_start), Toast.LENGTH_SHORT).show();
            fragment.maps.get(position).getAsync().setPaused(false);
            fragment.maps.get(position).resumeDownload();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.download_map_pause), Toast.LENGTH_SHORT).show();
            fragment.maps.get(position).getAsync().setPaused(true);
            fragment.maps.get(position).pauseDownload();
        }

    }
}
