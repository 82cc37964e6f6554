/*
 * One row of the offline map list, which starts, pauses and resumes a file download for one map.
 * The constructor inflates the row, and setupView shows the name and size, hides the download
 * widgets and prepares an unstarted FileDownloadTask that reports to MapDownloadCallback.
 * resumeDownload executes that task, or a fresh one reporting to MapResumeDownloadCallback once
 * the current task is cancelled; pauseDownload cancels it. Each time a task is created, the row
 * registers itself in MapDownloadRegistry under its mapId, which also serves as this view's id.
 */
package businesses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class MapDownloadItemView extends RelativeLayout {

	Context context;
	TextView nameText, percentText, sizeText;
	int mapId;
	String mapName;
	ImageView actionImage;
	LayoutInflater inflater;
	ProgressBar percentBar, downloadBar;;
	RelativeLayout downloadingLayout;
	FileDownloadTask downloadTask;
	private double sizeBytes;
	private String downloadUrl;
	TreasureDatabaseHelper dbHelper;
	MapDownloadedListener listener;

	FontManager fontManager;

	public MapDownloadItemView(Context _context, int _mapId, String mapNameItem,
			String _downloadUrl, double _sizeBytes, int _zoomLevel, MapDownloadedListener onDownloaded) {

		super(_context);
		context = _context;
		dbHelper = TreasureDatabaseHelper.getInstance(context);
		mapId = _mapId;
		sizeBytes = _sizeBytes;
		downloadUrl = _downloadUrl;
		mapName = mapNameItem;
		listener  = onDownloaded;
		setBackgroundResource(R.drawable.selector_map_list_item );
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.map_list_items_notdownloaded, this);

		percentText = (TextView) findViewById(R.id.txtDownlodedPercet);
		nameText = (TextView) findViewById(R.id.txtMapCityName);
		sizeText = (TextView) findViewById(R.id.txtMapCitySize);
		actionImage = (ImageView) findViewById(R.id.imgMapDownOrPause);
		percentBar = (ProgressBar) findViewById(R.id.prgDownloadingPercent);
		downloadBar = (ProgressBar) findViewById(R.id.prgDownloading);
		downloadingLayout = (RelativeLayout) findViewById(R.id.lytDownloading);

		fontManager = FontManager.getInstance(context);
		nameText.setTypeface(fontManager.getFont(2));
		sizeText.setTypeface(fontManager.getFont(2));
		percentText.setTypeface(fontManager.getFont(2));

		setupView();
	}

	private void setupView() {
		nameText.setText(mapName);
		// Size is shown in megabytes
		Float mbSize = (float) sizeBytes / Float.valueOf(1024 * 1024);
		// For example, 5242880 bytes gives 5.00 followed by the megabyte label.
		String strSize = String.format("%.2f", mbSize);
		sizeText.setText(strSize + "  "
				+ context.getResources().getString(R.string.megaByte));

		// Every child of the downloading layout stays hidden until a download is resumed.
		for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
			downloadingLayout.getChildAt(i).setVisibility(View.GONE);
		}

		actionImage.setImageResource(R.drawable.btn_start_download);

		// Created here but not executed until resumeDownload. Registering replaces any earlier view
		// for the same mapId.
		downloadTask = new FileDownloadTask(true, sizeBytes,
				new MapDownloadCallback(this));
		MapDownloadRegistry.register(mapId, this);

	}

	@Override
	public void setId(int mapId) {
		this.mapId = mapId;
	}

	@Override
	public int getId() {
		return mapId;
	}
	/**
	 * Replaces the task that resume, pause, the callbacks and MapDownloadRegistry.cancelAll act
	 * on.
	 */
	public void setAsync(FileDownloadTask task) {
		downloadTask = task;
	}

	public FileDownloadTask getAsync() {
		return downloadTask;
	}

	public void resumeDownload() {
		actionImage.setImageResource(R.drawable.btn_stop_download);
		// An AsyncTask can execute only once, so a cancelled task is replaced. The new one is
		// built with false as its first argument and with the resume callback.
		if (downloadTask.isCancelled()) {
			downloadTask = new FileDownloadTask(false, sizeBytes, new MapResumeDownloadCallback(this));
			MapDownloadRegistry.register(mapId, this);
			downloadTask.execute(downloadUrl);

		} else
			downloadTask.execute(downloadUrl);
		// Shows the progress widgets that setupView and pauseDownload hide.
		for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
			downloadingLayout.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	public void pauseDownload() {
		// The cancelled task is kept, so the next resumeDownload sees isCancelled and builds a new
		// one.
		downloadTask.cancel(true);
		actionImage.setImageResource(R.drawable.btn_start_download);
		for (int i = 0; i < downloadingLayout.getChildCount(); i++) {
			downloadingLayout.getChildAt(i).setVisibility(View.GONE);
		}
	}
}
