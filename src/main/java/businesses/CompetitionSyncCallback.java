package businesses;

import android.widget.Toast;

import app.server.Callback;
import net.raltelin.treasure.R;

/**
 * Handles the treasure sync reply. Both the no-connection and error paths set finishAllowed.
 */
class CompetitionSyncCallback implements Callback {
    final ActivityCompetition activity;

    CompetitionSyncCallback(ActivityCompetition activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNoConnection() {
        Toast.makeText(activity.context, activity.getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
        activity.finishAllowed = true;
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(activity.context, activity.getResources().getString(R.string.errorOfSync), Toast.LENGTH_SHORT).show();
        activity.finishAllowed = true;
    }

    @Override
    public void onMessage(String message) {
        // Drops the first and last character, then splits on commas. Entry i belongs to the
        // treasure at entry i of syncArray; "[]" gives no entries.
        message = message.substring(1, message.length() - 1);
        String[] respArray = message.length() > 0 ? message.split(",") : new String[0];
        String[] respArrayTrId = activity.syncArray.split(",");
        for (int i = 0; i < respArray.length; i++) {
            // A positive value or -2 marks the treasure with status 2. For example, reply
            // "[5,-2,0]" with syncArray "11,12,13" updates 11 and 12.
            if (Integer.valueOf(respArray[i]) > 0 ||
                    Integer.valueOf(respArray[i]) == -2) {
                activity.dbHelper.updateTreasureBoxStatus(Integer.valueOf(respArrayTrId[i]), 2);
            }
        }
        activity.loadGlobalRank();
    }

    @Override
    public void onCancel() {
    }
}
