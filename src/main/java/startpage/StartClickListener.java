package startpage;

import android.view.View;

import app.server.AppUtils;

/**
 * Start: opens the map when this competition's boxes of the city are stored; otherwise fetches
 * them (contents, then distributions) when online, or shows the no-internet dialog.
 */
class StartClickListener implements View.OnClickListener {

	final StartPage activity;

	StartClickListener(StartPage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isMapReady()) {
			activity.openMap();
		} else if (AppUtils.isOnline(activity.context)) {
			activity.showLoadingDialog();
			activity.reloadTreasureBoxes();
		} else {
			activity.showNoInternet(2);
		}
	}

}
