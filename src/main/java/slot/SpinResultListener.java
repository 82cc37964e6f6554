/*
 * Settles a finished spin when its result dialog is confirmed or cancelled, reopening betting
 * first. A reward above one credits bet times reward, a reward of one leaves the balance
 * unchanged, and zero deducts the bet. Each branch shows a toast with the outcome and animates the
 * coin display.
 */
package slot;

import android.widget.Toast;

import net.raltelin.treasure.DialogCallback2;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

class SpinResultListener implements DialogCallback2{
	final ThirdReelStopper resolver;
	private final int bet;

	@Override
	public void onConfirm() {

		resolver.activity.canBet = true;
		if (resolver.activity.coinReward > 1) {

			// Example: a 500 bet with reward 5 adds 2500, and with reward 10 adds 5000. The stake
			// itself was never taken at spin time.
			TreasurePrefs.setVehicleWeight(resolver.activity
					.getApplicationContext(), TreasurePrefs
					.getVehicleWeight(resolver.activity
							.getApplicationContext()) + (bet * resolver.activity.coinReward));
			Toast.makeText(
					resolver.activity.context,
					String.valueOf(bet * resolver.activity.coinReward)
							+ " "
							+ resolver.activity.getResources().getString(
									R.string.casino_getcoin_from_slot),
					Toast.LENGTH_SHORT).show();
			ActivitySlot.showCoins(resolver.activity, true);

		} else if (resolver.activity.coinReward == 1) {
			Toast.makeText(
					resolver.activity.context,
					resolver.activity.getResources().getString(
							R.string.casino_nocoin_from_slot),
					Toast.LENGTH_SHORT).show();
			ActivitySlot.showCoins(resolver.activity, true);
		} else {
			// Example: a 1000 bet on a losing spin lowers the balance by exactly 1000.
			TreasurePrefs.setVehicleWeight(resolver.activity
					.getApplicationContext(), TreasurePrefs
					.getVehicleWeight(resolver.activity
							.getApplicationContext()) - bet);
			Toast.makeText(
					resolver.activity.context,
					String.valueOf(bet)
							+ " "
							+ resolver.activity.getResources().getString(
									R.string.casino_loosecoin_from_slot),
					Toast.LENGTH_SHORT).show();
			ActivitySlot.showCoins(resolver.activity, true);
		}

	}

	/**
	 * Cancelling settles the spin as confirming does, so a dismissed loss is still charged.
	 */
	@Override
	public void onCancel() {
		onConfirm();
	}
	SpinResultListener(ThirdReelStopper reelStopper, int bet) {
		resolver = reelStopper;
		this.bet = bet;
	}
}
