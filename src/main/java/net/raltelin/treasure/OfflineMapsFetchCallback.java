package net.raltelin.treasure;

import app.server.Callback;

/**
 * Last link of the chain. It parses the offline maps and starts no further request; it reports as
 * step 2.
 */
class OfflineMapsFetchCallback implements Callback {

    final StartUp2New activity;

    OfflineMapsFetchCallback(StartUp2New activity) {
        this.activity = activity;
    }

    /**
     * Method that is called when there is no connection.
     */
    @Override
    public void onNoConnection() {
        activity.onStepNoConnection(2);
    }

    /**
     * Method that is called when the an exception occurred during the operation.
     *
     * @param e the exception that occurred
     */
    @Override
    public void onError(Exception e) {
        activity.onStepFailed(2);
    }

    /**
     * Method that is called when the operation starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onMessage(String message) {
        // Nothing is fetched after this, so the chain ends here.
        activity.parseOfflineMaps(message);

    }

    /**
     * Method that is called when the operation is cancelled.
     */
    @Override
    public void onCancel() {

    }
}
