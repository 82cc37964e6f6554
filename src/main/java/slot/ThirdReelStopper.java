/*
 * Stops the last reel, scores the three drawn symbols into coinReward and resultMessage, and opens
 * a confirm dialog whose SpinResultListener settles the bet. Three of symbol 1 pay 10, three of
 * another symbol pay 5, three different symbols pay 0, and any pair pays 1.
 */
package slot;

import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.R;

class ThirdReelStopper implements Runnable {
	final ActivitySlot activity;
	private final int bet;

	@Override
	public void run() {
		activity.reelFlipper3.stopFlipping();
		activity.reelFlipper3.setDisplayedChild(activity.result3 - 1);

		// With values limited to 1 to 3, the final else covers exactly one matching pair, such as
		// 2, 2, 3.
		if (activity.result1 == activity.result2
				&& activity.result1 == activity.result3
				&& activity.result2 == activity.result3) {
			if (activity.result1 == 1) {
				activity.coinReward = 10;
				activity.resultMessage = activity.getResources().getString(
						R.string.game_win_result);
			} else {
				activity.coinReward = 5;
				activity.resultMessage = activity.getResources().getString(
						R.string.game_win_result);
			}
		} else if (activity.result1 != activity.result2
				&& activity.result1 != activity.result3
				&& activity.result2 != activity.result3) {
			activity.coinReward = 0;
			activity.resultMessage = activity.getResources().getString(
					R.string.game_loose_result);
		} else {
			activity.coinReward = 1;
			activity.resultMessage = activity.getResources().getString(
					R.string.game_nobad_result);
		}
		DialogHelper.showConfirmDialog(activity, activity.resultMessage,
				new SpinResultListener(this, bet));
	}

	ThirdReelStopper(ActivitySlot slotActivity, int bet) {
		activity = slotActivity;
		this.bet = bet;
	}

}
