/*
 * Closes the game screen after the loss dialog; confirming first sets result code 0, while
 * cancelling only finishes.
 */
package melvatia;

import net.raltelin.treasure.DialogCallback2;

class LoseResultListener implements DialogCallback2 {

	final PlayActivityMelvatia activity;

	LoseResultListener(PlayActivityMelvatia playActivity) {
		activity = playActivity;
	}

	@Override
	public void onConfirm() {
		activity.setResult(0);
		activity.finish();
	}

	@Override
	public void onCancel() { 
		activity.finish();
	}
}
