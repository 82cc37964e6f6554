/*
 * Parses the server's JSON list of box contents and stores each row in the start page's database,
 * with a checksum of its coin and diamond amounts, then asks for the boxes' places through
 * showBoxDistribution. Every failure path dismisses the progress dialog first. Malformed JSON is
 * sent through onError, so it ends in the same connection error dialog as a transport error.
 */
package startpage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.server.AppUtils;
import app.server.Callback;
import my_objects.TreasureBoxContentDistribution;

/**
 * Stores what the city's treasure boxes hold, then asks for the boxes' places. No connection
 * shows the no-internet dialog; an error shows the connection error dialog (retry type 1).
 */
class TreasureBoxContentsCallback implements Callback {

	final StartPage activity;

	TreasureBoxContentsCallback(StartPage activity) {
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
		TreasureBoxContentDistribution[] contents;
		try {
			// A parse failure goes to onError and returns, so the error dialog is shown once and
			// nothing is stored.
			contents = new Gson().fromJson(message, TreasureBoxContentDistribution[].class);
		} catch (JsonParseException e) {
			onError(e);
			return;
		}
		// A null result, such as from a blank reply, stores nothing but still goes on to the next
		// request.
		if (contents != null) {
			for (TreasureBoxContentDistribution content : contents) {
				activity.database.insertTreasureBoxContentDistribution(content.id, content.treasure_box_distribution_id,
						content.coin_amount, content.diamond_amount, content.tools_features_uplevel_id,
						content.tools_features_uplevel_amount,
						AppUtils.checksumPair(content.coin_amount, content.diamond_amount));
			}
		}
		// Reached even when nothing was stored, so an empty list still moves on to the
		// distributions.
		activity.showBoxDistribution();
	}

	@Override
	public void onError(Exception e) {
		activity.progressDialog.dismiss();
		activity.showConnectionError(1);
	}

	@Override
	public void onCancel() {
		// Cancelling only closes the dialog and shows no error.
		activity.progressDialog.dismiss();
	}

}
