/*
 * Advances the tutorial activity's slide counter by one, then calls handlePage so the activity
 * acts on the new value.
 */
package businesses;

import android.view.View;

class TutorialNextListener implements View.OnClickListener {
    final ToturialActivity activity;

    TutorialNextListener(ToturialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.slide++;
        activity.handlePage();
    }
}
