/*
 * Starts a sync from the menu after the drawer closes. While the tutorial index for page 9 is
 * negative, that tutorial is shown instead. Otherwise the sync id list and player id are reset,
 * and when online a registered player's login is checked, with SyncCallback handling the reply.
 */
package map;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import businesses.ToturialActivity;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import app.server.AppUtils;
import app.server.RemoteApi;

class SyncClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.menuDrawer.close();
        if(TreasurePrefs.getToturialVisIndex(activity, 9) < 0)
        {
            Intent intent = new Intent(activity, ToturialActivity.class);
            intent.putExtra("page", 9);
            activity.startActivityForResult(intent, 9);
        } else
        {
            System.gc();
            // Starts a fresh list of sync ids for this attempt.
            activity.syncIds = new StringBuilder();
            activity.playerId = TreasurePrefs.getPlayerRegisteredId(activity.context);
            if(AppUtils.isOnline(activity.context))
            {
                // Only an id of exactly 0 asks for sign-up; any other value, negative included, is
                // sent to checkIsLogin.
                if(activity.playerId == 0)
                {
                    activity.askForSignup();
                } else
                {
                    RemoteApi.checkIsLogin(activity.context, String.valueOf(TreasurePrefs.getPlayerRegisteredId(activity.context)), new SyncCallback(this));
                }
            } else
            {
                // Offline, the toast is the only result, though syncIds has already been cleared.
                Toast.makeText(activity.context, activity.getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    SyncClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
