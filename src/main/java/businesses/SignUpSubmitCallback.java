/*
 * Passes the register reply straight to the sign-up fragment's handleSignUpResult. Start, no
 * connection, errors and cancel are ignored, so those cases show nothing.
 */
package businesses;

import app.server.Callback;

class SignUpSubmitCallback implements Callback {
    final SignUpSubmitListener listener;

    SignUpSubmitCallback(SignUpSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onMessage(String s) {
        listener.signUpFragment.handleSignUpResult(s);
    }

    @Override
    public void onCancel() {

    }
}
