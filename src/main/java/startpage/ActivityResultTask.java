package startpage;

/**
 * Runs on a worker thread after the Wi-Fi settings return online; asks the UI thread to press
 * Start again.
 */
class ActivityResultTask implements Runnable {

	final StartPage activity;

	ActivityResultTask(StartPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(0);
	}

}
