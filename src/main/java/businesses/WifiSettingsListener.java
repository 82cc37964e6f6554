/*
 * Handles the no-internet dialog shown at sign-up. The secondary action opens the system Wi-Fi
 * settings through the sign-up fragment, and the primary action does nothing.
 */
package businesses;

import android.content.Intent;

import net.raltelin.treasure.DialogCallback;

class WifiSettingsListener implements DialogCallback {
    final SignUpSubmitListener listener;

    WifiSettingsListener(SignUpSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrimaryAction() {

    }

    @Override
    public void onSecondaryAction() {
        listener.signUpFragment.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }
}
