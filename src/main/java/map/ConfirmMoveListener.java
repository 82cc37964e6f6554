/*
 * Relays SmoothMoveTask events to the dialog: progress goes to the progress bar, each position
 * goes to the callback, and completion is reported through onMoveCancelled.
 */
package map;

import businesses.MoveListener;

class ConfirmMoveListener implements MoveListener {

	final ConfirmClickListener owner;

	ConfirmMoveListener(ConfirmClickListener confirmClickListener) {
		this.owner = confirmClickListener;
	}

	@Override
	public void onProgress(int progress) {
		owner.owner.progressBar.setProgress(progress);

	}

	@Override
	public void onComplete() {
		owner.owner.callback.onMoveCancelled();
	}

	@Override
	public void onLocation(float lat, float lng) {
		owner.owner.callback.onMoveProgress(owner.owner.distance / (owner.owner.timeNeeded * 10f), lat, lng);
	}

}
