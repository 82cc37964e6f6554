/*
 * Callback for the network dialog. The primary action posts message 0 to uiHandler when stored
 * data exists. The secondary action retries fetchCompetitions once the network is available.
 * Either check failing reshows network dialog type 1.
 */
package net.raltelin.treasure;

/**
 * Callback for network connectivity dialog
 */
class NetworkRetryCallback implements DialogCallback {
    final StartUp2New activity;

    NetworkRetryCallback(StartUp2New activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction() {
        if (activity.hasStoredData()) {
            activity.uiHandler.sendEmptyMessage(0);
        } else {
            activity.showNetworkDialog(1);
        }
    }

    @Override
    public void onSecondaryAction() {
        // Retry network
        if (activity.isNetworkAvailable()) {
            activity.fetchCompetitions();
        } else {
            activity.showNetworkDialog(1);
        }
    }
}
