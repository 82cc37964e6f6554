package businesses;

import net.raltelin.treasure.ConfirmDialogCallback;

/**
 * Neither action does anything here, so the user stays on the form to retry.
 */
class InvalidUserDialogListener implements ConfirmDialogCallback {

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
