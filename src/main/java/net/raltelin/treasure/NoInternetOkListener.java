/*
 * Handles the wifi-settings button of the no-internet dialog from Dialogs.showNoInternet and
 * reports onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class NoInternetOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    NoInternetOkListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, and the dialog is dismissed only after it returns.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
