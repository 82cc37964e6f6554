/*
 * Update dialog callback built by OptionalUpdateCheckCallback, which reaches the activity through
 * host.activity. The primary action closes the activity. The secondary action opens the first
 * configuration's download URL via ACTION_VIEW.
 */
package net.raltelin.treasure;

import android.content.Intent;
import android.net.Uri;

import my_objects.Configuration;

/**
 * Dialog callback that opens the update download link and exits
 */
class OptionalUpdateOpenLink implements DialogCallback {
    final OptionalUpdateCheckCallback host;
    private final Configuration[] configs;

    /**
     * The array must hold at least one entry, as only index 0 is read.
     */
    OptionalUpdateOpenLink(OptionalUpdateCheckCallback callback, Configuration[] configs) {
        this.host = callback;
        this.configs = configs;
    }

    @Override
    public void onPrimaryAction() {
        host.activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        // Open the download link and exit
        String updateUrl = configs[0].getDownloadUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        host.activity.startActivity(intent);
        // Finishing right after startActivity closes this screen once the link is handed off. The
        // other open-link callbacks leave the activity open.
        host.activity.finish();
    }
}
