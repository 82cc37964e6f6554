/*
 * Second half of the nudge started by ScrollDownTimer: each tick scrolls the map's scroll view 5
 * pixels up, reached through the owner chain. Finishing does nothing.
 */
package map;

import android.os.CountDownTimer;

class ScrollUpTimer extends CountDownTimer {

	final ScrollDownTimer owner;

	ScrollUpTimer(ScrollDownTimer scrollDownTimer, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = scrollDownTimer;
	}

	@Override
	public void onTick(long millisUntilFinished) {

		owner.owner.owner.scrollView.scrollBy(0, -5);
	}

	@Override
	public void onFinish() {
	}

}
