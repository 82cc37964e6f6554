package map;

/**
 * Chat listener that forwards each incoming message to ActivityMap.access$2700.
 */
class MessageCallback
    implements ChatListener
{

    @Override
    public void onMessageReceived(String s)
    {
        ActivityMap.access$2700(activity, s);
    }

    MessageCallback(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
