/*
 * Handles the cancel button of Dialogs.showPlayGame, using DialogCallback2 rather than
 * DialogCallback, and reports onCancel.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class PlayGameCancelListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback2 callback;

    PlayGameCancelListener(DialogCallback2 callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, and the dialog is dismissed only after it returns.
        callback.onCancel();
        dialog.dismiss();
    }
}
