/*
 * On click, starts a 1000-coin spin, unless canBet shows that a spin is still unresolved.
 */
package slot;

import android.view.View;

class BetListener1000 implements View.OnClickListener {
	final ActivitySlot activity;

	@Override
	public void onClick(View v) {
		if (activity.canBet)
			ActivitySlot.startSpin(activity, 1000);
	}

	BetListener1000(ActivitySlot slotActivity) {
		activity = slotActivity;
	}
}
