package net.raltelin.treasure;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import my_objects.Configuration;
import app.server.AppUtils;
import app.server.Callback;

/**
 * Compares the installed version with the server's configuration. An update is forced when the
 * server's version is higher; otherwise startup continues.
 */
class StartUpVersionCheckCallback implements Callback {
    final StartUp2New activity;

    StartUpVersionCheckCallback(StartUp2New activity) {
        this.activity = activity;
    }

    /**
     * Method that is called when there is no connection.
     */
    @Override
    public void onNoConnection() {
        // No connection, error and cancel all call checkLaunchState, so the launch check runs whatever
        // the outcome.
        activity.checkLaunchState();
    }

    /**
     * Method that is called when the an exception occurred during the operation.
     *
     * @param e the exception that occurred
     */
    @Override
    public void onError(Exception e) {
        activity.checkLaunchState();
    }

    /**
     * Method that is called when the operation starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onMessage(String message) {
        // parse the server's configuration list from JSON
        Configuration[] configurations = new Gson().fromJson(message, Configuration[].class);

        try {
            // Only the first configuration entry is compared. An empty list fails step 2.
            if (configurations.length > 0) {

                // a newer version on the server forces the update dialog
                if (AppUtils.getVersionCode(activity.appContext) < configurations[0].getVersionCode()) {

                    // The dialog is skipped if the activity is closing, so it is never attached to
                    // a window that is going away.
                    if (!activity.isFinishing()) {
                        Dialogs.showVersionUpdate(activity, new ForcedUpdateCallback(this, configurations));
                    }
                } else {
                    // An equal or newer installed version continues with the competitions fetch.
                    activity.fetchCompetitions();
                }
            } else {
                activity.onStepFailed(2);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Method that is called when the operation is cancelled.
     */
    @Override
    public void onCancel() {
        activity.checkLaunchState();
    }
}
