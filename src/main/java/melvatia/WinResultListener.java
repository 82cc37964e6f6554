/*
 * Closes the game screen after the win dialog; confirming first sets result code 1, while
 * cancelling only finishes.
 */
package melvatia;

import net.raltelin.treasure.DialogCallback2;

class WinResultListener implements DialogCallback2 {

	final PlayActivityMelvatia activity;

	WinResultListener(PlayActivityMelvatia playActivity) {
		activity = playActivity;
	}

	@Override
	public void onConfirm() {
		activity.setResult(1);
		activity.finish();
	}

	@Override
	public void onCancel() { 
		activity.finish();
	}
}
