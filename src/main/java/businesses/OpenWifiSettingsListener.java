/*
 * Answers the no-internet dialog shown when personal info is submitted offline. The primary action
 * does nothing, and the secondary opens the system Wi-Fi settings screen from the fragment.
 */
package businesses;

import android.content.Intent;
import android.provider.Settings;

import net.raltelin.treasure.DialogCallback;

class OpenWifiSettingsListener implements DialogCallback {
    final SubmitClickListener listener;

    OpenWifiSettingsListener(SubmitClickListener submitClickListener) {
        listener = submitClickListener;
    }

    public void onPrimaryAction() {
    }

    public void onSecondaryAction() {
        this.listener.fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
