/*
 * Callback for the invalid-username dialog. Confirming or cancelling does nothing, so the user
 * stays on the form.
 */
package businesses;

import net.raltelin.treasure.DialogCallback2;

class InvalidUserDialogListener implements DialogCallback2 {

	final ForgotPasswordClickListener clickListener;

	InvalidUserDialogListener(ForgotPasswordClickListener clickListener) {
		this.clickListener = clickListener; 
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {

	}
}
