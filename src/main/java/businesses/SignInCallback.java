/*
 * Handles the login reply. It saves the typed username as the registered name, then passes the raw
 * reply to SignInFragment.onSignInResponse; the other callbacks do nothing.
 */
package businesses;

import app.server.Callback;

import net.raltelin.treasure.TreasurePrefs;

class SignInCallback implements Callback {
    final SignInClickListener listener;

    SignInCallback(SignInClickListener signInClickListener) {
        this.listener = signInClickListener;
    }

    public void onStart() {
    }

    public void onNoConnection() {
    }

    public void onError(Exception e) {
    }

    public void onMessage(String result) {
        // The name is stored before onSignInResponse checks the result.
        TreasurePrefs.setPlayerRegisteredName(this.listener.fragment.getActivity(), this.listener.fragment.username);
        this.listener.fragment.onSignInResponse(result);
    }

    public void onCancel() {
    }
}
