/*
 * Update dialog callback created by ConfigCheckCallback, which reaches the activity through
 * host.activity. The primary action finishes the activity. The secondary action opens the first
 * configuration's download URL via ACTION_VIEW and keeps the activity running.
 */
package net.raltelin.treasure;

import android.content.Intent;
import android.net.Uri;

import my_objects.Configuration;

/**
 * Dialog callback that opens the update download link
 */
class ForcedUpdateOpenLink implements DialogCallback {
    final ConfigCheckCallback host;
    private final Configuration[] configs;

    /**
     * Only configs[0] is used, so the array passed in must not be empty.
     */
    ForcedUpdateOpenLink(ConfigCheckCallback callback, Configuration[] configs) {
        this.host = callback;
        this.configs = configs;
    }

    @Override
    public void onPrimaryAction() {
        host.activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        // Open the download link
        String updateUrl = configs[0].getDownloadUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        host.activity.startActivity(intent);
    }
}
