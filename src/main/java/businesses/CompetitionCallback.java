package businesses;

import android.widget.Toast;

import app.server.Callback;

import net.raltelin.treasure.R;

/**
 * Sync callback for ActivityCompetition. finishAllowed is set after no connection or error; onMessage
 * only reloads the rankings and leaves it unchanged.
 */
class CompetitionCallback implements Callback {
    final ActivityCompetition activity;

    CompetitionCallback(ActivityCompetition activityCompetition) {
        activity = activityCompetition;
    }

    public void onStart() {
    }

    public void onNoConnection() {
        Toast.makeText(activity.context, activity.getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
        activity.finishAllowed = true;
    }

    public void onError(Exception e) {
        Toast.makeText(activity.context, activity.getResources().getString(R.string.errorOfSync), Toast.LENGTH_SHORT).show();
        activity.finishAllowed = true;
    }

    public void onMessage(String result) {
        activity.loadSyncRankings();
    }

    public void onCancel() {
    }
}
