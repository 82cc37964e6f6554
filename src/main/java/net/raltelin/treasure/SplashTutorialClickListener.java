/*
 * Advances the tutorial by one slide on every click. It increments the activity's slide index
 * before asking the activity to show that slide.
 */
package net.raltelin.treasure;

import android.view.View;

class SplashTutorialClickListener implements View.OnClickListener {
  SplashTutorialClickListener(SplashToturialActivity activity){
    this.activity=activity;
  }
  final SplashToturialActivity activity;
  @Override
  public void onClick(View v) {
    activity.slideIndex++;
    activity.showSlide();
  }

}
