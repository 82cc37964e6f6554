/*
 * Handles the two buttons of the version-update dialog raised by ConfigCallback. The primary
 * action closes the startup screen. The secondary action opens the first configuration's download
 * URL in a viewing activity and then closes the screen, so neither path resumes the launch
 * sequence.
 */
package net.raltelin.treasure;

import android.content.Intent;
import android.net.Uri;

import my_objects.Configuration;

class UpdateAction implements DialogCallback{
  
  final ConfigCallback callback;
  private final Configuration[] configurations;
  
  UpdateAction(ConfigCallback callback, Configuration[] configurations){
    this.callback=callback;
    this.configurations=configurations;
  }
  @Override
  public void onPrimaryAction() {
    callback.startUp.finish();
  }

  @Override
  public void onSecondaryAction() {
    String url =configurations[0].getDownloadUrl();
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    callback.startUp.startActivity(browserIntent);
    callback.startUp.finish();
  }
  
}
