/*
 * Handles the exit button of the no-internet dialog from Dialogs.showNoInternet and reports
 * onPrimaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class NoInternetExitListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    NoInternetExitListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs before dismiss, so the dialog is still open during the callback.
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
