/*
 * Calls MyApplication.stopTracking on every broadcast it receives, without reading the intent or
 * the stored activity.
 */
package map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.raltelin.treasure.MyApplication;

class IncomingCallReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MyApplication.stopTracking();
    }

    IncomingCallReceiver(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
