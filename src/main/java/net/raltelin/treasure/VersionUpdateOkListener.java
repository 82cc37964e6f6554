/*
 * Handles the update button of the version-update dialog from Dialogs.showVersionUpdate and
 * reports onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class VersionUpdateOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    VersionUpdateOkListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, and the dialog is dismissed only after the callback returns.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
