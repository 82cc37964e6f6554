package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

/**
 * Same as the second listener: secondary action, then dismiss, on every click.
 */
class DialogActionFourListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final Dialog dialog;

    DialogActionFourListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
