package net.raltelin.treasure;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that runs start-up actions on the activity
 */
class StartUpHandler extends Handler {
    /**
     * A weak reference, so a queued message does not keep the activity in memory.
     */
    WeakReference<StartUp2New> activityRef;

    StartUpHandler(StartUp2New activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        StartUp2New activity = activityRef.get();
        // A message still queued once the activity is collected has nothing left to act on.
        if (activity == null) {
            return;
        }

        // Only what == 0 is acted on; other codes are ignored.
        switch (msg.what) {
            case 0:
                // Open start page
                activity.openStartPage();
                break;
            default:
                break;
        }
    }
}
