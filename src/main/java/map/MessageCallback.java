package map;

/**
 * Chat listener that forwards each incoming message to ActivityMap.showChat.
 */
class MessageCallback
    implements ChatListener
{

    @Override
    public void onMessageReceived(String message)
    {
        activity.showChat(message);
    }

    MessageCallback(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
