/*
 * Callback for the no-internet dialog. The primary action does nothing, and the secondary one
 * opens the system Wi-Fi settings from the forgot-password fragment.
 */
package businesses;

import android.content.Intent;
import android.provider.Settings;

import net.raltelin.treasure.DialogCallback;

class NoNetworkDialogListener implements DialogCallback {

	final ForgotPasswordClickListener clickListener;

	NoNetworkDialogListener(ForgotPasswordClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onPrimaryAction() {
	}

	@Override
	public void onSecondaryAction() {
		clickListener.fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

	}
}
