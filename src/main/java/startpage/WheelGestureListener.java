/*
 * Feeds a GestureDetector's drags and flings to the wheel, taking the axis value from
 * getMotionPosition; each gesture calls startScrolling first.
 */
package startpage;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns drags and flings on a wheel into scrolling along its direction.
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final AbstractWheel wheel;

	WheelGestureListener(AbstractWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.startScrolling();
		// The detector gives the distance as previous minus current position, hence the negation:
		// a 10 px drag down gives distanceY -10 and doScroll(10).
		wheel.doScroll(-wheel.getMotionPosition(distanceX, distanceY));
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		wheel.startScrolling();
		wheel.fling(wheel.getMotionPosition(velocityX, velocityY));
		return true;
	}

}
