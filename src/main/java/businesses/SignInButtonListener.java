/*
 * Tapping sign-in replaces the sign-up form in the frm_sign_upin container with a new
 * SignInFragment, using the fragment's shared transaction.
 */
package businesses;

import android.view.View;

import net.raltelin.treasure.R;

class SignInButtonListener implements View.OnClickListener {
    final SignUpFragment fragment;

    SignInButtonListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SignInFragment signInFragment = new SignInFragment();
        fragment.transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
        fragment.transaction.replace(R.id.frm_sign_upin, signInFragment);
        fragment.transaction.commit();
        // A committed transaction cannot be committed again, so a fresh one is begun for the next
        // tap.
        fragment.transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
    }
}
