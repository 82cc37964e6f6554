/*
 * Scrolls the map's scroll view 5 pixels down on each countdown tick. When finished, it starts a
 * ScrollUpTimer with 300 ms at 25 ms ticks to scroll the view back up.
 */
package map;

import android.os.CountDownTimer;

class ScrollDownTimer extends CountDownTimer {

	final RightDrawerScrollListener owner;

	ScrollDownTimer(RightDrawerScrollListener rightDrawerScrollListener, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = rightDrawerScrollListener;

	}

	@Override
	public void onTick(long millisUntilFinished) {

		owner.owner.scrollView.scrollBy(0, 5);
	}

	@Override
	public void onFinish() {

		new ScrollUpTimer(this, 300, 25).start();
	}

}
