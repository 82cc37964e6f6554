/*
 * Runs when the sync button is pressed and prepares the treasure list fragment's sync state before
 * any server call.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import app.server.AppUtils;

import app.server.RemoteApi;

import net.raltelin.treasure.DialogHelper;

import net.raltelin.treasure.R;

import net.raltelin.treasure.TreasurePrefs;

/**
 * Checks the login on the server and syncs the treasures, or asks the
 * player to sign up first.
 */
class SyncClickListener implements View.OnClickListener {
	final TreasureListFragment owner;

	SyncClickListener(TreasureListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// When offline, only a toast shows and the fragment's sync fields are left untouched.
		if (AppUtils.isOnline(owner.context)) {
			// The retry count is reset to 2 and the id builder is replaced on every press, so a
			// new sync carries no state from an earlier one.
			owner.retryCount = 2;
			owner.syncIdsBuilder = new StringBuilder();

			owner.registeredId = TreasurePrefs.getPlayerRegisteredId(owner
					.getActivity());

			// A registered id of 0 means the player has not signed up; confirming the choice
			// dialog opens sign-up through SignupCallback.
			if (owner.registeredId == 0) {

				DialogHelper
						.showChoiceDialog(
								owner.getActivity(),
								"",
								owner.getResources().getString(
										R.string.settingsignup_notregist),
								new SignupCallback(this));

			} else {

				String id = String.valueOf(TreasurePrefs
						.getPlayerRegisteredId(owner.context));
				// The server reply reaches syncIfLoggedIn through SyncResultCallback.
				RemoteApi.checkIsLogin(owner.context, id,
						new SyncResultCallback(this));

			}
		} else {
			Toast.makeText(owner.context,
					owner.getResources().getString(R.string.noInternet),
					Toast.LENGTH_SHORT).show();
		}
	}
}
