/*
 * Cancel-button handler for ConfirmDialog: it reports the choice to the ConfirmCallback first,
 * then dismisses the dialog it was given.
 */
package businesses;

import android.app.Dialog;
import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {

    private final ConfirmCallback callback;
    private final Dialog dialog;

    ConfirmCancelListener(ConfirmCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
        dialog.dismiss();
    }
}
