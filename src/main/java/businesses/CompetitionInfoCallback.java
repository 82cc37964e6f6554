/*
 * Handles the server reply that describes the current competition. The JSON array is parsed into
 * CompetitionInfo entries, the first entry's start and end timestamps are shown as a date range,
 * and the activity then fetches its ranking. Every outcome, including no connection, errors and
 * cancel, sets finishAllowed on the activity.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import app.server.Callback;

import com.google.gson.Gson;

import app.server.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import my_objects.CompetitionInfo;

import net.raltelin.treasure.R;

class CompetitionInfoCallback implements Callback {
	
	final ActivityCompetition activity;

	CompetitionInfoCallback(ActivityCompetition activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNoConnection() {
		Toast.makeText(activity.context,
				activity.getResources().getString(R.string.noInternet),
				Toast.LENGTH_SHORT).show();
		activity.finishAllowed = true;
	}

	@Override
	public void onError(Exception error) {
		Toast.makeText(activity.context,
				activity.getResources().getString(R.string.errorOfSync),
				Toast.LENGTH_SHORT).show();
		activity.finishAllowed = true;
	}

	@Override
	public void onMessage(String message) {

		// Server timestamps are expected as a date and a 24-hour time separated by a space.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		CompetitionInfo[] competition = new Gson().fromJson(message,
				CompetitionInfo[].class);
		// An empty array shows the previous-sync label instead of a date range.
		if (competition.length > 0) {

			Date start = null;
			try {
				// A parse failure is swallowed and leaves the date null.
				start = formatter.parse(competition[0].start_date_en);
			} catch (ParseException e) {
			}

			Date end = null;
			try {
				end = formatter.parse(competition[0].end_date_en);
			} catch (ParseException e) {
			}

			try {
				// The end date is printed before the start date. Any exception while formatting
				// falls back to the previous-sync label.
				activity.competitionDateView.setText(DateFormatter.formatDate(end) + " - "
						+ DateFormatter.formatDate(start));
			} catch (Exception e) {
				activity.competitionDateView.setText(activity.getResources()
						.getString(R.string.businessTresuresStatus_sync_previous));

			}

		} else {
			activity.competitionDateView.setText(activity.getResources()
					.getString(R.string.businessTresuresStatus_sync_previous));
		}

		activity.btnPrevCompRank.setVisibility(View.GONE);

		// The ranking fetch runs only after a reply arrives, not after connection loss, errors or
		// cancel.
		activity.fetchRankWithRank();
		activity.finishAllowed = true;
	}

	@Override
	public void onCancel() {
		activity.finishAllowed = true;
	}
}
