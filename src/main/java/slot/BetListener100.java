/*
 * On click, starts a 100-coin spin, unless canBet shows that a spin is still unresolved.
 */
package slot;

import android.view.View;

class BetListener100 implements View.OnClickListener {
	final ActivitySlot activity;

	@Override
	public void onClick(View v) {
		if (activity.canBet)
			ActivitySlot.startSpin(activity, 100);
	}

	BetListener100(ActivitySlot slotActivity) {
		activity = slotActivity;
	}
}
