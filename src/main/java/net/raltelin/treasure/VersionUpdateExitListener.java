/*
 * Handles the exit button of the version-update dialog from Dialogs.showVersionUpdate and reports
 * onPrimaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class VersionUpdateExitListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    VersionUpdateExitListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs before dismiss, so the dialog is still showing during the callback.
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
