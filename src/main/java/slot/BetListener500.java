/*
 * On click, starts a 500-coin spin, unless canBet shows that a spin is still unresolved.
 */
package slot;

import android.view.View;

class BetListener500 implements View.OnClickListener {
	final ActivitySlot activity;

	@Override
	public void onClick(View v) {
		if (activity.canBet)
			ActivitySlot.startSpin(activity, 500);
	}

	BetListener500(ActivitySlot slotActivity) {
		activity = slotActivity;
	}
}
