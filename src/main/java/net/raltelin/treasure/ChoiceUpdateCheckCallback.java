/*
 * Handles the configuration response requested by DialogChoiceAction's choice 1. It parses the
 * JSON into a Configuration array and checks the first entry's version code against the installed
 * one. It then either shows the update dialog, backed by ChoiceUpdateOpenLink, or goes straight on
 * to fetchCompetitions.
 */
package net.raltelin.treasure;

import android.content.pm.PackageManager;

import com.google.gson.Gson;

import app.server.AppUtils;
import app.server.Callback;
import my_objects.Configuration;

class ChoiceUpdateCheckCallback implements Callback {
    final DialogChoiceAction owner;
    
    ChoiceUpdateCheckCallback(DialogChoiceAction owner) {
        this.owner = owner;
    }
    
    @Override public void onStart() {}

    /**
     * No connection, error and cancel all return to checkLaunchState.
     */
    @Override public void onNoConnection() {
        owner.activity.checkLaunchState();
    }

    @Override public void onError(Exception error) {
        owner.activity.checkLaunchState();
    }

    @Override
    public void onMessage(String data) {
        Configuration[] configs = new Gson().fromJson(data, Configuration[].class);
        
        // An empty array bypasses the version check and reports launch case 2.
        if (configs.length > 0) {
            try {
                int appVersion = AppUtils.getVersionCode(owner.activity.appContext);
                // The dialog appears only when the server version is strictly higher, e.g.
                // installed 7 against server 8. An equal or lower server value fetches
                // competitions.
                if (appVersion < configs[0].getVersionCode()) {
                    if (!owner.activity.isFinishing())
                        Dialogs.showVersionUpdate(owner.activity, new ChoiceUpdateOpenLink(this, configs));
                } else {
                    owner.activity.fetchCompetitions();
                }
            } catch (PackageManager.NameNotFoundException ignored) {}
        } else {
            owner.activity.launchInResponse(2);
        }
    }

    @Override public void onCancel() {
        owner.activity.checkLaunchState();
    }
}
