/*
 * Animates the coin counter off the UI thread. doInBackground sleeps 50 ms twenty times and
 * publishes a running value, which onProgressUpdate writes to the activity's coin view. Each step
 * adds one twentieth of the distance, rounded toward zero by integer division, so going from 1000
 * to 1010 adds 0 per step. onPostExecute therefore writes the stored balance directly.
 */
package slot;

import android.os.AsyncTask;

import net.raltelin.treasure.TreasurePrefs;

class CoinAnimationTask extends AsyncTask<Integer, Integer, Integer> {

	int targetCoins;
	int currentCoins;
	final ActivitySlot activity;

	CoinAnimationTask(ActivitySlot slotActivity) {
		activity = slotActivity;
		targetCoins = (int) TreasurePrefs.getVehicleWeight(slotActivity.context);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return animateCoins(params);

	}

	protected Integer animateCoins(Integer... cash) {
		currentCoins = cash[0];
		for (int i = 0; i < 20; i++) {
			try {
				Thread.sleep(50);
				currentCoins = currentCoins + (targetCoins - cash[0]) / 20;
				publishProgress(currentCoins);
			} catch (InterruptedException e) {

			}

		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		showProgress(values);

	}

	protected void showProgress(Integer... newCoins) {
		activity.coinAmountText.setText(newCoins[0] + "");

	}

	@Override
	protected void onPostExecute(Integer result) {

		showFinalCoins(result);

	}

	protected void showFinalCoins(Integer cash) {
		activity.coinAmountText.setText(new StringBuilder(String
				.valueOf((int) TreasurePrefs.getVehicleWeight(activity.context))).toString());

	}
}
