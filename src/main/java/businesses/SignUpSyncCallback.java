/*
 * Handles the server reply to the login report sent after sign-up. A missing connection or an
 * error shows a short toast, and any reply shows the login and gift-coin toasts and replaces the
 * sign-up form with IsMemberFragment.
 */
package businesses;

import android.widget.Toast;

import net.raltelin.treasure.R;

import app.server.Callback;

class SignUpSyncCallback implements Callback {
    final SignUpFragment fragment;

    SignUpSyncCallback(SignUpFragment fragment) {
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
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.settingsignup_loggedin), Toast.LENGTH_LONG).show();
        // Both are long toasts, so Android shows them one after the other.
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.coin_gift_added), Toast.LENGTH_LONG).show();
        IsMemberFragment isMemberFragment = new IsMemberFragment();
        fragment.transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
        fragment.transaction.replace(R.id.frm_sign_upin, isMemberFragment);
        // Uses the fragment's shared transaction, which was begun in bindViews or after a
        // navigation tap; no new one is begun afterward.
        fragment.transaction.commit();
    }

    @Override
    public void onCancel() {

    }
}
