/*
 * Countdown that scrolls ActivityMap's scroll view 3 pixels down per tick, using the 100 ms length
 * and 15 ms interval given by TouchScrollListener. Finishing does nothing.
 */
package map;

import android.os.CountDownTimer;

class TouchScrollTimer extends CountDownTimer {

	final TouchScrollListener owner;

	TouchScrollTimer(TouchScrollListener touchScrollListener, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = touchScrollListener;
	}

	@Override
	public void onTick(long millisUntilFinished) {

		owner.owner.scrollView.scrollBy(0, 3);
	}

	@Override
	public void onFinish() {

	}

}
