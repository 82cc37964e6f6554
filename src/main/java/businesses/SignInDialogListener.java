/*
 * Callback for the invalid sign-in message dialog; both cancel and confirm do nothing, so
 * dismissing it leaves the form unchanged.
 */
package businesses;

import net.raltelin.treasure.DialogCallback2;

class SignInDialogListener implements DialogCallback2 {
    final SignInClickListener listener;

    SignInDialogListener(SignInClickListener signInClickListener) {
        listener = signInClickListener;
    }

    public void onCancel() {
    }

    public void onConfirm() {
    }
}
