/*
 * Handles the cancel button of the GPS-off dialog from Dialogs.showGpsOff, then reports
 * onPrimaryAction to the shared callback.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class GpsCancelListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    GpsCancelListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, and dismissal follows only if the callback returns normally.
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
