/*
 * Handles the no-internet dialog raised by a sign-in tap. The primary action does nothing, and the
 * secondary opens the system Wi-Fi settings from the sign-in fragment.
 */
package businesses;

import android.content.Intent;
import android.provider.Settings;

import net.raltelin.treasure.DialogCallback;

class SignInWifiListener implements DialogCallback {
    final SignInClickListener listener;

    SignInWifiListener(SignInClickListener signInClickListener) {
        listener = signInClickListener;
    }

    public void onPrimaryAction() {
    }

    public void onSecondaryAction() {
        this.listener.fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
