package startpage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import businesses.MapListActivity;

/**
 * Runs on the UI thread what the start page's worker threads ask for: 0 presses Start again,
 * 1 opens the map if its file is complete, 2 opens the offline map download screen.
 */
class StartPageHandler extends Handler {

	WeakReference<StartPage> activityRef;

	StartPageHandler(StartPage activity) {
		activityRef = new WeakReference<StartPage>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		StartPage activity = activityRef.get();
		if (activity == null) return;
		switch (msg.what) {
			case 0:
				activity.startClickListener.onClick(activity.startButton);
				break;
			case 1:
				activity.openMap();
				break;
			case 2:
				activity.startActivity(new Intent(activity, MapListActivity.class));
				break;
			default:
				break;
		}
	}

}
