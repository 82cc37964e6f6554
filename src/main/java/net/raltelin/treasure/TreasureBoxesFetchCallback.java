package net.raltelin.treasure;

import app.server.Callback;

/**
 * It parses treasure boxes and then requests coin packs; it reports as
 * step 2.
 */
class TreasureBoxesFetchCallback implements Callback {
	final StartUp2New activity;

	TreasureBoxesFetchCallback(StartUp2New activity) {
		this.activity = activity;
	}

	/**
	 * Method that is called when there is no connection.
	 */
	@Override
	public void onNoConnection() {
		activity.onStepNoConnection(2);
	}

	/**
	 * Method that is called when the an exception occurred during the operation.
	 *
	 * @param e the exception that occurred
	 */
	@Override
	public void onError(Exception e) {
		activity.onStepFailed(2);
	}

	/**
	 * Method that is called when the operation starts.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onMessage(String message) {

		// Parsing happens before the coin-pack request is made.
		activity.parseTreasureBoxes(message);
		activity.fetchCoinPacks();

	}

	/**
	 * Method that is called when the operation is cancelled.
	 */
	@Override
	public void onCancel() {

	}
}
