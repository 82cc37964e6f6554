/*
 * Each touch event, of any action, starts a fresh TouchScrollTimer and is consumed by returning
 * true.
 */
package map;

import android.view.MotionEvent;
import android.view.View;

class TouchScrollListener implements View.OnTouchListener {

	final ActivityMap owner;

	TouchScrollListener(ActivityMap mainMap) {
		this.owner = mainMap;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		new TouchScrollTimer(this, 100, 15).start();

		return true;
	}

}
