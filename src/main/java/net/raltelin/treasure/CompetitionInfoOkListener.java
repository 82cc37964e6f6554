/*
 * Handles the only button of the dialog built by Dialogs.showCompetitionInfo, which is labelled
 * with the start text, and reports onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class CompetitionInfoOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    CompetitionInfoOkListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs before dismiss, so the dialog is still showing when it runs.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
