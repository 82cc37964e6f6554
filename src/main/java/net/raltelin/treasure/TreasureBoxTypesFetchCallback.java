package net.raltelin.treasure;

import app.server.Callback;

/**
 * A link of the startup fetch chain. Its response holds the treasure box types, and it reports
 * progress as step 2.
 */
class TreasureBoxTypesFetchCallback implements Callback {
    final StartUp2New activity;

    TreasureBoxTypesFetchCallback(StartUp2New activity) {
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

        // The box types are parsed before the box request starts, so the next step runs only after
        // this one's data is in place.
        activity.parseTreasureBoxTypes(message);
        activity.fetchTreasureBoxes();


    }

    /**
     * Method that is called when the operation is cancelled.
     */
    @Override
    public void onCancel() {

    }
}
