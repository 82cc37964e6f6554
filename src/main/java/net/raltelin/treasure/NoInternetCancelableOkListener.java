/*
 * Handles the wifi-settings button of Dialogs.showNoInternetWithCancel, whose other button cancels
 * instead of exiting, and reports onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class NoInternetCancelableOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    NoInternetCancelableOkListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, while the dialog is still showing.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
