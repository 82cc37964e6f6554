/*
 * Sends an OK click to the callback's onConfirm and then dismisses the dialog.
 * DialogHelper.showChoiceDialog pairs it with CancelClickListener on the same dialog.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for OK button
 */
class OkClickListener implements View.OnClickListener {
    private final DialogCallback2 callback;
    private final Dialog dialog;
    
    OkClickListener(DialogCallback2 callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        callback.onConfirm();
        dialog.dismiss();
    }
}
