/*
 * Receives progress of a move. Each update animates the activity's marker to the new point at the
 * zoom given at construction, and cancelling dismisses the move dialog and re-enables controls.
 */
package map;

import net.raltelin.treasure.TreasurePrefs;

class LocationCallback
    implements MoveCallback
{

    @Override
    public void onMoveCancelled()
    {
        activity.moveDialog.dismiss();
        activity.setControlsEnabled(true);
    }

    @Override
    public void onMoveProgress(float speed, double lat, double lng)
    {
        // Index 1 becomes 2 before the tutorial shows, so it appears only once.
        if(TreasurePrefs.getToturialVisIndex(activity.context, 13) == 1)
        {
            TreasurePrefs.setToturialVisIndex(activity.context, 13, 2);
            activity.showMoveTutorial();
        }
        activity.animateMove(speed, activity.marker, lat, lng, zoomLevel);
    }

    LocationCallback(ActivityMap activitymap, double zoomLevel)
    {
        activity = activitymap;
        this.zoomLevel = zoomLevel;
    }

    final ActivityMap activity;
    private final double zoomLevel;
}
