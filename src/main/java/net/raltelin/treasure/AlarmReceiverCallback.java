/*
 * Forwards each message payload to the receiver's processNotifications, passing the receiver's own
 * context field and an empty string; start, error, cancel and no-connection events do nothing.
 */
package net.raltelin.treasure;

import app.server.Callback;

class AlarmReceiverCallback implements Callback {
    final AlarmReceiver receiver;

    AlarmReceiverCallback(AlarmReceiver receiver)
    {
        this.receiver = receiver;
    };

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Exception ignored) {
    }

    @Override
    public void onMessage(String payload)
    {
        receiver.processNotifications(receiver.context, "", payload);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNoConnection() {

    }
}
