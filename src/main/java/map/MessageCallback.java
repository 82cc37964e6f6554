package map;

/**
 * Chat listener that forwards each incoming message to ActivityMap.showChat.
 */
class MessageCallback
    implements ChatListener
{

    @Override
    public void onMessageReceived(String s)
    {
        activity.showChat(s);
    }

    MessageCallback(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
