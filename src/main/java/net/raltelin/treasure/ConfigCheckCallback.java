/*
 * Handles a configuration response for the start-up activity directly. It parses the JSON into a
 * Configuration array and compares the installed version code with the first entry's. A newer
 * server version shows the update dialog, backed by ForcedUpdateOpenLink. Otherwise
 * initDefaultData continues the launch, and an empty array reports launch case 2. Its behaviour
 * matches ChoiceConfigCallback, except that it holds the StartUp2New instance itself rather than a
 * DialogChoiceAction.
 */
package net.raltelin.treasure;

import android.content.pm.PackageManager;

import com.google.gson.Gson;

import app.server.AppUtils;
import app.server.Callback;
import my_objects.Configuration;

/**
 * Callback for configuration check with update prompt
 */
class ConfigCheckCallback implements Callback {
    /**
     * Activity that every outcome reports back to; onStart does nothing.
     */
    final StartUp2New activity;

    ConfigCheckCallback(StartUp2New activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNoConnection() {
        // No connection, error and cancel all fall back to the activity's launch-state check.
        activity.checkLaunchState();
    }

    @Override
    public void onError(Exception e) {
        activity.checkLaunchState();
    }

    @Override
    public void onMessage(String response) {
        Configuration[] configurations = new Gson().fromJson(response, Configuration[].class);

        if (configurations.length > 0) {
            // A NameNotFoundException from reading the version code is caught and ignored, so this
            // response then neither prompts nor advances the launch.
            try {
                int currentVersion = AppUtils.getVersionCode(activity.appContext);
                // Strict comparison: installed 12 with server 13 prompts, while installed 13 with
                // server 13 proceeds to initDefaultData.
                if (currentVersion < configurations[0].getVersionCode()) {
                    // Show update dialog
                    if (!activity.isFinishing()) {
                        // The dialog is skipped while the activity is finishing, so nothing is
                        // shown on a closing screen.
                        Dialogs.showVersionUpdate(
                            activity,
                            new ForcedUpdateOpenLink(this, configurations)
                        );
                    }
                } else {
                    activity.initDefaultData();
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
