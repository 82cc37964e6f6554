/*
 * Handles the cancel button of the map-download prompt from Dialogs.showMapDownload and reports
 * onPrimaryAction.
 */
package net.raltelin.treasure;

import android.app.Dialog;
import android.view.View;

class MapDownloadCancelListener implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogCallback callback;

    MapDownloadCancelListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, and the dialog is dismissed only after the callback returns.
        callback.onPrimaryAction();
        dialog.dismiss();
    }
}
