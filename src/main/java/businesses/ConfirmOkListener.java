/*
 * OK-button handler for ConfirmDialog: it calls onOk on the ConfirmCallback and then dismisses the
 * dialog, so the callback runs while the dialog is still showing.
 */
package businesses;

import android.app.Dialog;
import android.view.View;

class ConfirmOkListener implements View.OnClickListener {

    private final ConfirmCallback callback;
    private final Dialog dialog;

    ConfirmOkListener(ConfirmCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onOk();
        dialog.dismiss();
    }
}
