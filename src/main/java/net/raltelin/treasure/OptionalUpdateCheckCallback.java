/*
 * Checks the configuration response for a newer app version before loading competitions. The JSON
 * becomes a Configuration array whose first entry's version code is compared with the installed
 * one. A higher server value shows the update dialog, backed by OptionalUpdateOpenLink. Otherwise
 * fetchCompetitions runs, and an empty array reports launch case 2.
 */
package net.raltelin.treasure;

import android.content.pm.PackageManager;

import com.google.gson.Gson;

import app.server.AppUtils;
import app.server.Callback;
import my_objects.Configuration;

/**
 * Callback for update check before fetching competitions
 */
class OptionalUpdateCheckCallback implements Callback {
    /**
     * Activity that every outcome reports back to; onStart does nothing.
     */
    final StartUp2New activity;

    OptionalUpdateCheckCallback(StartUp2New activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNoConnection() {
        // No connection, error and cancel all return to checkLaunchState.
        activity.checkLaunchState();
    }

    @Override
    public void onError(Exception e) {
        activity.checkLaunchState();
    }

    @Override
    public void onMessage(String response) {
        Configuration[] configurations = new Gson().fromJson(response, Configuration[].class);

        // With no configurations there is nothing to compare, so the launch is reported as case 2.
        if (configurations.length > 0) {
            try {
                // If getVersionCode throws NameNotFoundException, the catch below drops it and
                // neither the dialog nor fetchCompetitions runs.
                int currentVersion = AppUtils.getVersionCode(activity.appContext);
                // Example: installed 20 with server 21 shows the dialog, while installed 21 with
                // server 21 moves on to fetchCompetitions.
                if (currentVersion < configurations[0].getVersionCode()) {
                    // Show update dialog
                    if (!activity.isFinishing()) {
                        Dialogs.showVersionUpdate(
                            activity,
                            new OptionalUpdateOpenLink(this, configurations)
                        );
                    }
                } else {
                    activity.fetchCompetitions();
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        } else {
            activity.launchInResponse(2);
        }
    }

    @Override
    public void onCancel() {
        activity.checkLaunchState();
    }
}
