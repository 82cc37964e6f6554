/*
 * Click listener that only dismisses its dialog. DialogHelper.showMessageDialog uses it, so that
 * dialog's OK button never reaches a callback.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that simply dismisses the dialog
 */
class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    
    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
