package net.raltelin.treasure;

import app.server.Callback;

/**
 * Cities are parsed, then offline maps are requested; it reports as step 2.
 */
class CitiesFetchCallback implements Callback {

    final StartUp2New activity;

    CitiesFetchCallback(StartUp2New activity) {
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
     *  @param e the exception that occurred
     *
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
        // The offline-maps request starts only after the cities are parsed.
        activity.parseCities(message);
        activity.fetchOfflineMaps();

    }

    /**
     * Method that is called when the operation is cancelled.
     */
    @Override
    public void onCancel() {

    }
}
