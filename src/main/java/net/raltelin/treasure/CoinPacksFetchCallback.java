package net.raltelin.treasure;

import app.server.Callback;

/**
 * Coin packs are parsed, then countries are requested; it reports as step 2.
 */
class CoinPacksFetchCallback implements Callback {

    final StartUp2New activity;

    CoinPacksFetchCallback(StartUp2New activity) {
        this.activity = activity;
    }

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
        // The countries request starts only after the coin packs are parsed.
        activity.parseCoinPacks(message);
        activity.fetchCountries();

    }

    /**
     * Method that is called when the operation is cancelled.
     */
    @Override
    public void onCancel() {

    }
}
