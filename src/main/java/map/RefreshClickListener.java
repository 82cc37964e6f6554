/*
 * Reloads the chat from the last chat id kept in preferences, the same call ChatSendCallback makes
 * after a send.
 */
package map;

import android.view.View;

import net.raltelin.treasure.TreasurePrefs;

class RefreshClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.loadChat( TreasurePrefs.getChatLastId(activity.context));
    }

    RefreshClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
