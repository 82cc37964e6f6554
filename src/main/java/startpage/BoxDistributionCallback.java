package startpage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.server.AppUtils;
import app.server.Callback;
import my_objects.TreasureBoxDistribution;

/**
 * Stores where the city's treasure boxes lie, each not yet found (status 0) and not opened, then
 * opens the map. No connection shows the no-internet dialog; an error shows the connection error
 * dialog (retry type 2).
 */
class BoxDistributionCallback implements Callback {

	final StartPage activity;

	BoxDistributionCallback(StartPage activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNoConnection() {
		activity.progressDialog.dismiss();
		activity.showNoInternet(2);
	}

	@Override
	public void onMessage(String message) {
		TreasureBoxDistribution[] boxes;
		try {
			boxes = new Gson().fromJson(message, TreasureBoxDistribution[].class);
		} catch (JsonParseException e) {
			onError(e);
			return;
		}
		if (boxes != null) {
			for (TreasureBoxDistribution box : boxes) {
				// The check value covers the stored (float) place and the status, as the treasure
				// list verifies it.
				activity.database.insertTreasureBoxDistribution(box.id, box.competitions_cities_map_id,
						box.treasure_box_id, box.latitude, box.longitude, box.displayLimit_start_date_en,
						box.displayLimit_end_date_en, 0, null, 0, box.description,
						AppUtils.checksumLocation(box.id, box.latitude, box.longitude, 0));
			}
		}
		activity.openMap();
	}

	@Override
	public void onError(Exception e) {
		activity.progressDialog.dismiss();
		activity.showConnectionError(2);
	}

	@Override
	public void onCancel() {
		activity.progressDialog.dismiss();
	}

}
