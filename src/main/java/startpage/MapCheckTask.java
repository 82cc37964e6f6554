package startpage;

/**
 * Worker-thread step after a map download: has the UI thread check the named map file and open
 * the map when it is complete.
 */
class MapCheckTask implements Runnable {

	final StartPage activity;
	final String mapName;

	MapCheckTask(StartPage activity, String mapName) {
		this.activity = activity;
		this.mapName = mapName;
	}

	@Override
	public void run() {
		activity.uiHandler.obtainMessage(1, mapName).sendToTarget();
	}

}
