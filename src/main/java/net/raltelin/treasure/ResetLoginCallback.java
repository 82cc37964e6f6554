package net.raltelin.treasure;

import app.server.Callback;

/**
 * Its no-connection, error and cancel events are all ignored. Only a message advances the chain, by
 * requesting tool features; the message body itself is not read.
 */
class ResetLoginCallback implements Callback {
    final StartUp2New activity;

    ResetLoginCallback(StartUp2New activity) {
        this.activity = activity;
    }

    @Override
    public void onNoConnection() {
    }

    /**
     * Method that is called when the an exception occurred during the operation.
     *
     * @param e the exception that occurred
     */
    @Override
    public void onError(Exception e) {
    }

    /**
     * Method that is called when the operation starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onMessage(String message) {
        activity.fetchToolsFeatures();

    }

    /**
     * Method that is called when the operation is cancelled.
     */
    @Override
    public void onCancel() {

    }
}
