/*
 * Button click handler that runs the callback's secondary action, then dismisses the dialog passed
 * in at construction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class LargeRadarYesListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final Dialog dialog;

    LargeRadarYesListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
