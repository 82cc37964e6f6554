/*
 * Registered on the exit button of Dialogs.showNoCompetitionOffline and reports onPrimaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class OfflineGameExitListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    OfflineGameExitListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs while the dialog is still open, and dismissal comes last.
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
