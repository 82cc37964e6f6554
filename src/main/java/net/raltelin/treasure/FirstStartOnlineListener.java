/*
 * Connects a dialog button to the DialogCallback's secondary action and then closes the dialog.
 * Both references are fixed at construction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

/**
 * Same as ConnectionErrorRetryListener: secondary action, then dismiss, on every click.
 */
class FirstStartOnlineListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final Dialog dialog;

    FirstStartOnlineListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Runs before dismiss, so if the callback throws, the dialog stays shown.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
