/*
 * Forwards a Cancel button click to the DialogCallback2's onCancel and then dismisses the dialog,
 * so the callback runs before the dialog closes.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for Cancel button
 */
class CancelClickListener implements View.OnClickListener {
    private final DialogCallback2 callback;
    private final Dialog dialog;
    
    CancelClickListener(DialogCallback2 callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        callback.onCancel();
        dialog.dismiss();
    }
}
