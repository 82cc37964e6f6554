/*
 * Button click handler that runs the callback's primary action and then dismisses its dialog; the
 * action runs before the dialog closes.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class FirstStartOfflineListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final Dialog dialog;

    FirstStartOfflineListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
