/*
 * Handles the no-internet dialog that PersonalInfoFragment shows at start. The primary action does
 * nothing, and the secondary launches the system Wi-Fi settings from the fragment.
 */
package businesses;

import android.content.Intent;
import android.provider.Settings;

import net.raltelin.treasure.DialogCallback;

class PersonalInfoWifiListener implements DialogCallback {
    final PersonalInfoFragment fragment;

    PersonalInfoWifiListener(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    public void onPrimaryAction() {
    }

    public void onSecondaryAction() {
        this.fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
