/*
 * Answers a tap on any cell of the downloaded-maps grid with the same short toast, whatever its
 * position or id, and opens nothing else.
 */
package businesses;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import net.raltelin.treasure.R;

class DownloadedMapClickListener implements AdapterView.OnItemClickListener{
	final DownloadedMapsFragment fragment;


	DownloadedMapClickListener(DownloadedMapsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.download_map_exist), Toast.LENGTH_SHORT).show();
		
	}
	
}
