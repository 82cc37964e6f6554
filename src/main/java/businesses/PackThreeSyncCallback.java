/*
 * Callback passed with the server request that records a sale of the third coin pack. Every method
 * is empty, so success, failure and cancel all pass without effect; it keeps the purchase listener
 * that created it.
 */
package businesses;

import app.server.Callback;

class PackThreeSyncCallback implements Callback {
	final PurchaseFinishedListener purchaseListener;

	PackThreeSyncCallback(PurchaseFinishedListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNoConnection() {
	}

	@Override
	public void onError(Exception error) {
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onCancel() {
	}
}
