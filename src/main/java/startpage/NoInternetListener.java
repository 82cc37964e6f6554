package startpage;

import android.content.Intent;

import net.raltelin.treasure.DialogCallback;

/**
 * No-internet dialog: exit closes the start page; the other button opens Wi-Fi settings, whose
 * result comes back to the start page tagged with the type.
 */
class NoInternetListener implements DialogCallback {

	final StartPage activity;
	private final int type;

	NoInternetListener(StartPage activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onPrimaryAction() {
		activity.finish();
	}

	@Override
	public void onSecondaryAction() {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		activity.startActivityForResult(intent, type);
	}

}
