/*
 * Unlike ChatSendCallback, which reloads the chat from the stored id, this passes the reply text
 * itself to showChat. On failure nothing is shown.
 */
package map;

import app.server.Callback;

/**
 * Callback that uses only onMessage, passing the text to ActivityMap.showChat.
 */
class StringResultCallback
    implements Callback
{

    @Override
    public void onStart()
    {
    }

    @Override
    public void onNoConnection()
    {
    }

    @Override
    public void onError(Exception exception)
    {
    }

    @Override
    public void onMessage(String json)
    {
        activity.showChat(json);
    }

    @Override
    public void onCancel()
    {
    }

    StringResultCallback(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
