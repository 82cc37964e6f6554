/*
 * Handles the turn-on button of the GPS-off dialog from Dialogs.showGpsOff and reports
 * onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class GpsOnListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    GpsOnListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs while the dialog is still open, and dismissing it comes last.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
