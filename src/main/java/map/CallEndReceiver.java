/*
 * Receiver that resumes tracking through MyApplication when the given ActivityMap's
 * activeTreasures holds any entry.
 */
package map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.raltelin.treasure.MyApplication;

/**
 * Starts tracking only while at least one treasure is active.
 */
class CallEndReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // An empty collection leaves tracking untouched; nothing is stopped here.
        if(activity.activeTreasures.size() > 0)
            MyApplication.startTracking();
    }

    CallEndReceiver(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
