/*
 * Handles the continue button of the offline-game prompt from Dialogs.showNoCompetitionOffline and
 * reports onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class OfflineGameOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    OfflineGameOkListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs before dismiss, so the dialog is still showing during the callback.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
