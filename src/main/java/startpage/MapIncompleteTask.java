package startpage;

import android.content.Intent;

import businesses.MapListActivity;
import net.raltelin.treasure.DialogCallback;
import net.raltelin.treasure.Dialogs;

/**
 * The city's offline map is not (fully) downloaded: closes the loading dialog and offers the
 * download; OK opens the offline map download screen, cancel stays on the start page.
 */
class MapIncompleteTask implements Runnable, DialogCallback {

	final StartPage activity;

	MapIncompleteTask(StartPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressDialog.dismiss();
		Dialogs.showMapDownload(activity, this);
	}

	@Override
	public void onPrimaryAction() {
	}

	@Override
	public void onSecondaryAction() {
		activity.startActivity(new Intent(activity, MapListActivity.class));
	}

}
