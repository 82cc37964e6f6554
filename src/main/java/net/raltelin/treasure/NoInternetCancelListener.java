/*
 * Button click handler that runs the callback's primary action, then dismisses the dialog passed
 * in at construction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class NoInternetCancelListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final Dialog dialog;

    NoInternetCancelListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
