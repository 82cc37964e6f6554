/*
 * Progress and completion handler for a map row's first download. Progress updates the percent
 * text, the bar and the stop icon. Completion records the map as downloaded, ends the task, gives
 * the row its finished look and tells the row's MapDownloadedListener.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import net.raltelin.treasure.R;

class MapDownloadCallback implements DownloadListener {

	final MapDownloadItemView view;

	MapDownloadCallback(MapDownloadItemView view) {
		this.view = view;
	}

	@Override
	public void onProgress(int progress) {
		view.percentText.setText(progress + "%");
		view.percentBar.setProgress(progress);
		// Set on every progress update, so the icon shows stop while the task reports.
		view.actionImage.setImageResource(R.drawable.btn_stop_download);
	}

	@Override
	public void onComplete() {
		// Marks the map as downloaded first. Cancelling the task afterwards makes any later
		// resumeDownload build a new task.
		view.dbHelper.updateOfflineMapDownloaded(view.mapId, 1);
		view.downloadTask.setPaused(true);
		view.downloadTask.cancel(true);
		Toast.makeText(
				view.context,
				view.getResources().getString(
						R.string.download_map_complete), Toast.LENGTH_LONG)
				.show();
		view.actionImage.setVisibility(View.GONE);
		view.percentBar.setProgress(100);
		view.percentText.setText("100%");
		view.downloadBar.setVisibility(View.INVISIBLE);
		view.listener.onMapDownloaded(view.mapId);
	}
}
