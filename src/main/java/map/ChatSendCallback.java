/*
 * Reloads the chat when the server answers a send request, starting from the last chat id kept in
 * preferences. Start, no-connection, error and cancel are empty, so a failed send shows nothing.
 */
package map;

import net.raltelin.treasure.TreasurePrefs;

import app.server.Callback;

class ChatSendCallback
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
    public void onMessage(String result)
    {
        parent.activity.loadChat( TreasurePrefs.getChatLastId(parent.activity.context));
    }

    @Override
    public void onCancel()
    {
    }

    ChatSendCallback(ChatSendClickListener chatsendclicklistener)
    {
        parent = chatsendclicklistener;
    }

    final ChatSendClickListener parent;
}
