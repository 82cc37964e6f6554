package map;

import app.server.Callback;

/**
 * Callback that uses only onMessage, passing the text to ActivityMap.access$2700.
 */
class StringResultCallback
    implements Callback
{

    @Override
    public void onDone()
    {
    }

    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onError(Exception exception)
    {
    }

    @Override
    public void onMessage(String s)
    {
        ActivityMap.access$2700(activity, s);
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
