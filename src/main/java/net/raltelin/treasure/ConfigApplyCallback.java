package net.raltelin.treasure;

import com.google.gson.Gson;

import app.server.Callback;
import my_objects.Configuration;

/**
 * Callback for applying fetched configuration
 */
class ConfigApplyCallback implements Callback {
    final StartUp2New activity;

    ConfigApplyCallback(StartUp2New activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNoConnection() {
        // No connection, error and cancel return to checkLaunchState; onMessage itself does not call it.
        activity.checkLaunchState();
    }

    @Override
    public void onError(Exception e) {
        activity.checkLaunchState();
    }

    @Override
    public void onMessage(String response) {
        Configuration[] configurations = new Gson().fromJson(response, Configuration[].class);

        // Only the first configuration is stored. Nothing is saved for an empty array, which is
        // reported as case 2.
        if (configurations.length > 0) {
            // Save configuration values
            activity.databaseHelper.updateFriendMessageConfig(configurations[0].getSendFriendMessage());
            TreasurePrefs.setPrizeDesc(activity.appContext, configurations[0].getPrizeDesc());
            TreasurePrefs.setGiftCoinMessage(activity.appContext, configurations[0].getGiftCoinMessage());
            // Large-radar cost and radius are stored through the vehicle speed and capacity
            // setters.
            TreasurePrefs.setVehicleSpeed(activity.appContext, configurations[0].getLargeRadarCost());
            TreasurePrefs.setVehicleCapacity(activity.appContext, configurations[0].getLargeRadarRadius());
        } else {
            activity.launchInResponse(2);
        }
    }

    @Override
    public void onCancel() {
        activity.checkLaunchState();
    }
}
