package net.raltelin.treasure;

import app.server.Callback;

/**
 * Callback for configuration data loading
 */
class CompetitionsFetchCallback implements Callback {
    final StartUp2New activity;

    CompetitionsFetchCallback(StartUp2New activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNoConnection() {
        // No connection shows network dialog type 1, and an error reports launch case 1.
        activity.showNetworkDialog(1);
    }

    @Override
    public void onError(Exception e) {
        activity.launchInResponse(1);
    }

    @Override
    public void onMessage(String response) {
        // The raw response string goes to parseCompetitions unchanged.
        activity.parseCompetitions(response);
    }

    @Override
    public void onCancel() {
        // No action required
    }
}
