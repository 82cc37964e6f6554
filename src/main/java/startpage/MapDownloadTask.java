package startpage;

/**
 * Worker-thread step for a map that must be downloaded: has the UI thread open the offline map
 * download screen, where the named map is fetched.
 */
class MapDownloadTask implements Runnable {

	final StartPage activity;
	final String mapName;

	MapDownloadTask(StartPage activity, String mapName) {
		this.activity = activity;
		this.mapName = mapName;
	}

	@Override
	public void run() {
		activity.uiHandler.obtainMessage(2, mapName).sendToTarget();
	}

}
