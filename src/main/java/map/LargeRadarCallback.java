/*
 * Dialog callback for the large radar; the primary action does nothing. The secondary one records
 * a use, subtracts the vehicle speed from the stored weight and starts the radar run.
 */
package map;

import net.raltelin.treasure.DialogCallback;
import net.raltelin.treasure.TreasurePrefs;

class LargeRadarCallback
    implements DialogCallback
{

    @Override
    public void onPrimaryAction()
    {
    }

    @Override
    public void onSecondaryAction()
    {
        TreasurePrefs.setPlayerLargeRadarUsage(activity.context, TreasurePrefs.getPlayerLargeRadarUsage(activity.context) + 1);
        // E.g. weight 500 and speed 40 leave 460.
        TreasurePrefs.setVehicleWeight(activity.context, TreasurePrefs.getVehicleWeight(activity.context) - TreasurePrefs.getVehicleSpeed(activity.context));
        activity.setControlsEnabled(false);
        // The counter is set before the runnable is posted with no delay, so the first run sees
        // 31.
        activity.radarCounter = 31;
        activity.startRadar();
        activity.handler.postDelayed(activity.radarRunnable, 0L);
    }

    LargeRadarCallback(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
