/*
 * Handles the play button of Dialogs.showPlayGame and reports onConfirm on its DialogCallback2.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class PlayGameOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback2 callback;

    PlayGameOkListener(DialogCallback2 callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs while the dialog is still open, and dismissal follows.
        callback.onConfirm();
        dialog.dismiss();
    }
}
