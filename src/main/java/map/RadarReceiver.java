/*
 * Handles a radar broadcast. If the inradar extra is above zero it opens the slot screen and
 * ignores the coordinates; otherwise it shows the target on the map.
 */
package map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import slot.ActivitySlot;

class RadarReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The intent must carry extras. Absent keys give 0.0, 0 and null, so a missing inradar
        // leads to showTarget.
        Bundle bundle = intent.getExtras();
        float lat = (float)bundle.getDouble("lat");
        float lng = (float)bundle.getDouble("lng");
        String description = bundle.getString("description");
        if(bundle.getInt("inradar") > 0)
        {
            Intent slotIntent = new Intent(context, ActivitySlot.class);
            activity.startActivity(slotIntent);
        } else
        {
            activity.showTarget(lat, lng, description);
        }
    }

    RadarReceiver(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
