/*
 * Handles the login check made by SyncClickListener. No connection and errors each show a short
 * toast, a reply is passed on, and start and cancel are ignored.
 */
package map;

import android.widget.Toast;

import net.raltelin.treasure.R;

import app.server.Callback;

class SyncCallback
    implements Callback
{

    @Override
    public void onStart()
    {
    }

    @Override
    public void onNoConnection()
    {
        Toast.makeText(parent.activity.context, parent.activity.getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception exception)
    {
        // The exception is neither shown nor logged, and every error gives the same sync-error
        // toast.
        Toast.makeText(parent.activity.context, parent.activity.getResources().getString(R.string.errorOfSync), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String json)
    {
        // Server text goes to ActivityMap.syncIfLoggedIn.
        parent.activity.syncIfLoggedIn(json);
    }

    @Override
    public void onCancel()
    {
    }

    SyncCallback(SyncClickListener syncclicklistener)
    {
        parent = syncclicklistener;
    }

    final SyncClickListener parent;
}
