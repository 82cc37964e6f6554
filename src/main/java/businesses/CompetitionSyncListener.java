/*
 * Handles the result of a sync started by ActivityCompetition. On no connection or an error, it
 * shows a short toast and sets the activity's finishAllowed flag. A message is parsed as an array
 * of player profiles. When the array has entries, the stored distance becomes the larger of the
 * local movement sum and the first profile's total distance. For every message, the activity's
 * rankings sync starts next.
 */
package businesses;

import android.database.Cursor;
import android.widget.Toast;

import com.google.gson.Gson;

import app.server.Callback;

import my_objects.PlayerMovementClass;
import my_objects.PlayerProfile;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

/**
 * Sync callback for ActivityCompetition. Both no connection and error allow the activity to finish.
 */
class CompetitionSyncListener implements Callback {

	final ActivityCompetition competition;

	CompetitionSyncListener(ActivityCompetition competition) {
		this.competition = competition;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onNoConnection() {
		Toast.makeText(
				competition.context,
				competition.getResources().getString(R.string.noInternet),
				Toast.LENGTH_SHORT).show();
		competition.finishAllowed = true;
	}

	@Override
	public void onError(Exception exception) {
		Toast.makeText(
				competition.context,
				competition.getResources().getString(R.string.errorOfSync),
				Toast.LENGTH_SHORT).show();
		competition.finishAllowed = true;
	}

	@Override
	public void onMessage(String message) {
		PlayerProfile[] rankingMessage = new Gson().fromJson(message,
				PlayerProfile[].class);
		// An empty array skips the whole distance update and leaves the stored distance unchanged.
		if (rankingMessage.length > 0) {
			float localDistance = 0;
			// Sums plm_total_meters over every stored movement row, so rows of 150 and 250 meters
			// give 400.
			Cursor movementCursor = competition.dbHelper.getPlayerMovements();
			if (movementCursor.getCount() > 0) {
				movementCursor.moveToFirst();
				while (!movementCursor.isAfterLast()) {
					PlayerMovementClass playerMovement = new PlayerMovementClass();
					playerMovement.ID = movementCursor.getInt(movementCursor
							.getColumnIndex("plm__id"));
					playerMovement.Tool_UPLEVEL_ID = movementCursor
							.getInt(movementCursor
									.getColumnIndex("plm_tools_features_uplevel_id"));
					playerMovement.Total_Meter = movementCursor
							.getFloat(movementCursor
									.getColumnIndex("plm_total_meters"));
					localDistance += playerMovement.Total_Meter;
					movementCursor.moveToNext();
				}
			}
			movementCursor.close();
			// The local sum is stored first, so it stands whenever the server value is not larger.
			TreasurePrefs.setDistance(competition.context, localDistance);
			float totalDistance = Float.valueOf(rankingMessage[0]
					.getTotalDistance());

			if (totalDistance > localDistance) {
				// The server total replaces the local sum: server 1000 and local 400 stores
				// 1000.
				TreasurePrefs.setDistance(competition.context,
						totalDistance);
			}
		}

		// Runs for both empty and non-empty arrays; this path never sets finishAllowed.
		competition.sendRankingsSync();
	}

	@Override
	public void onCancel() {
	}
}
