/*
 * Fills the competition screen from the ranking reply. Every outcome except start sets
 * finishAllowed, so the activity may then be closed.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import app.server.Callback;

import net.raltelin.treasure.R;

class GlobalRankCallback implements Callback {
	
	final ActivityCompetition activity;

	GlobalRankCallback(ActivityCompetition activity) {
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
		// The loading bar is hidden and the ranking is shown, parsed and applied to the treasure
		// progress. setResult(1) is set only here, so the caller gets 1 only after a ranking has
		// loaded.
		activity.loadingBar.setVisibility(View.GONE);
		ActivityCompetition.showTopThreeRanking(activity, message);
		activity.parseRankingList(message);
		activity.updateTreasureProgress();

		activity.setResult(1);
		activity.finishAllowed = true;
	}

	@Override
	public void onCancel() {
		activity.finishAllowed = true;
	}
}
