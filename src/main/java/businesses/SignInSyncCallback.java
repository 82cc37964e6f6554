/*
 * Handles the server reply to sign-in for SignInFragment. A missing connection or an error shows a
 * short toast, and a reply replaces the container's content with IsMemberFragment and reports the
 * login with a long toast.
 */
package businesses;

import android.widget.Toast;

import net.raltelin.treasure.R;

import app.server.Callback;

class SignInSyncCallback implements Callback {
    final SignInFragment fragment;

    SignInSyncCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNoConnection() {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.errorOfSync), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String s) {
        // Any reply is taken as success, whatever its text; s is not inspected.
        IsMemberFragment isMemberFragment = new IsMemberFragment();
        fragment.transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
        fragment.transaction.replace(R.id.frm_sign_upin, isMemberFragment);
        // commit only schedules the swap, so this toast may appear before the new fragment is
        // shown.
        fragment.transaction.commit();
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.settingsignup_loggedin), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {

    }
}
