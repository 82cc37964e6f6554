/*
 * Network dialog callback: the primary action closes the activity, and the secondary action opens
 * the system Wi-Fi settings screen for a result.
 */
package net.raltelin.treasure;

import android.content.Intent;

class WifiSettingsAction implements DialogCallback {
    final StartUp2New activity;
    private final int requestCode;

    WifiSettingsAction(StartUp2New activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPrimaryAction() {
        activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // The settings screen's result returns to the activity's onActivityResult under the
        // requestCode given at construction.
        activity.startActivityForResult(intent, requestCode);
    }
}
