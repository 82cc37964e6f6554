/*
 * Update dialog callback paired with StartUpVersionCheckCallback, which reaches the activity
 * through host.activity. The primary action closes the activity. The secondary action opens the
 * first configuration's download URL with ACTION_VIEW and leaves the activity open.
 */
package net.raltelin.treasure;

import android.content.Intent;
import android.net.Uri;

import my_objects.Configuration;

/**
 * Dialog callback that opens the update download link
 */
class ForcedUpdateCallback implements DialogCallback {
    final StartUpVersionCheckCallback host;
    private final Configuration[] configs;

    /**
     * configs needs at least one entry, because only index 0 is ever read.
     */
    ForcedUpdateCallback(StartUpVersionCheckCallback callback, Configuration[] configs) {
        this.host = callback;
        this.configs = configs;
    }

    @Override
    public void onPrimaryAction() {
        host.activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        // Open the download link for the update
        String updateUrl = configs[0].getDownloadUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        host.activity.startActivity(intent);
    }
}
