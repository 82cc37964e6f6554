/*
 * Handles the ok button of the map-download prompt from Dialogs.showMapDownload and reports
 * onSecondaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class MapDownloadOkListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    MapDownloadOkListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs while the dialog is still open, and dismissal follows.
        callback.onSecondaryAction();
        dialog.dismiss();
    }
}
