/*
 * Receives the login check started by the sync button and passes the server reply to the treasure
 * list fragment's syncIfLoggedIn. No connection and errors show a toast; start and cancel do
 * nothing.
 */
package businesses;

import android.widget.Toast;

import app.server.Callback;

import net.raltelin.treasure.R;

class SyncResultCallback implements Callback {
	final SyncClickListener owner;

	SyncResultCallback(SyncClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNoConnection() {
		Toast.makeText(owner.owner.context, owner.owner.getResources()
				.getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Exception error) {
		Toast.makeText(owner.owner.context, owner.owner.getResources()
				.getString(R.string.errorOfSync), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onMessage(String message) {

		owner.owner.syncIfLoggedIn(message);
	}

	@Override
	public void onCancel() {
	}

}
