/*
 * Update dialog callback created by ChoiceUpdateCheckCallback, which reaches the activity through
 * host.owner. The primary action closes the activity. The secondary action opens the first
 * configuration's download URL via ACTION_VIEW without finishing.
 */
package net.raltelin.treasure;

import android.content.Intent;
import android.net.Uri;

import my_objects.Configuration;

class ChoiceUpdateOpenLink implements DialogCallback {
    final ChoiceUpdateCheckCallback host;
    private final Configuration[] configs;

    ChoiceUpdateOpenLink(ChoiceUpdateCheckCallback callback, Configuration[] configs) {
        this.host = callback;
        this.configs = configs;
    }

    @Override
    public void onPrimaryAction() {
        host.owner.activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        String url = configs[0].getDownloadUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        host.owner.activity.startActivity(intent);
    }
}
