package net.raltelin.treasure;

import app.server.Callback;

/**
 * Countries are parsed, then cities are requested; it reports as step 2.
 */
class CountriesFetchCallback implements Callback {

    final StartUp2New activity;

    CountriesFetchCallback(StartUp2New activity) {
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
        // The cities request starts only after the countries are parsed.
        activity.parseCountries(message);
        activity.fetchCities();

    }

    /**
     * Method that is called when the operation is cancelled.
     */
    @Override
    public void onCancel() {

    }
}
