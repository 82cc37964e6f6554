/*
 * Handles the exit-labelled button of the no-competition dialog from Dialogs.showNoCompetition,
 * whose second button is hidden, and reports onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class NoCompetitionOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    NoCompetitionOkListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs before dismiss.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
