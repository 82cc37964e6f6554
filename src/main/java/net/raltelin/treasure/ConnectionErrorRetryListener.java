/*
 * Button click handler that runs the callback's secondary action and then dismisses the dialog it
 * was built with, so the action runs while that dialog is still showing.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class ConnectionErrorRetryListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final Dialog dialog;

    ConnectionErrorRetryListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
