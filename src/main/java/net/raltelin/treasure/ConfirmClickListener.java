/*
 * Passes a confirmation button click to the callback's onConfirm and then dismisses the dialog.
 * DialogHelper.showConfirmDialog attaches it to its single OK button.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for confirmation button
 */
class ConfirmClickListener implements View.OnClickListener {
    private final DialogCallback2 callback;
    private final Dialog dialog;
    
    ConfirmClickListener(DialogCallback2 callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        callback.onConfirm();
        dialog.dismiss();
    }
}
