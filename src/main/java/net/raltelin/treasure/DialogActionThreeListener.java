package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

/**
 * Same as the first listener: primary action, then dismiss, on every click.
 */
class DialogActionThreeListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final Dialog dialog;

    DialogActionThreeListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
