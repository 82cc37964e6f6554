/*
 * Confirm and cancel from the validation-error message dialog take no action, so the sign-up form
 * keeps the user's entries to correct.
 */
package businesses;

import net.raltelin.treasure.DialogCallback2;

class ErrorDialogCallback implements DialogCallback2 {
    final SignUpSubmitListener listener;

    ErrorDialogCallback(SignUpSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
