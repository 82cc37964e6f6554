/*
 * Answers the sign-up prompt shown before syncing. Confirming makes the treasure list fragment
 * start SignupActivity for a result with request code 1; cancelling does nothing.
 */
package businesses;

import android.content.Intent;

import net.raltelin.treasure.DialogCallback2;

class SignupCallback implements DialogCallback2 {
	final SyncClickListener owner;

	SignupCallback(SyncClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		Intent i = new Intent(owner.owner.getActivity(), SignupActivity.class);
		owner.owner.startActivityForResult(i, 1);
	}

	@Override
	public void onCancel() {
	}
}
