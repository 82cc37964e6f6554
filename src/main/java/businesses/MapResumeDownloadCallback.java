/*
 * Progress and completion handler for a download restarted by resumeDownload. Progress updates
 * only the percent text and the bar. Completion marks the map as downloaded, ends the task and
 * shows the finished row, as MapDownloadCallback does, but it does not call the row's
 * MapDownloadedListener.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import net.raltelin.treasure.R;

class MapResumeDownloadCallback implements DownloadListener {

	final MapDownloadItemView view;

	MapResumeDownloadCallback(MapDownloadItemView itemView) {
		view = itemView;
	}

	@Override
	public void onProgress(int progress) {
		view.percentText.setText(progress + "%");
		view.percentBar.setProgress(progress);
	}

	@Override
	public void onComplete() {
		view.dbHelper.updateOfflineMapDownloaded(view.mapId, 1);
		view.downloadTask.setPaused(true);
		view.downloadTask.cancel(true);
		Toast.makeText(
				view.context,
				view.getResources().getString(
						R.string.download_map_complete), Toast.LENGTH_LONG)
				.show();
		view.actionImage.setVisibility(View.GONE);
		view.downloadBar.setVisibility(View.INVISIBLE);
		view.percentBar.setProgress(100);
		view.percentText.setText("100%");
	}
}
