package businesses;

import android.view.View;

import net.raltelin.treasure.R;

class SignUpClickListener implements View.OnClickListener {
    final SignInFragment fragment;

    SignUpClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    /**
     * Replaces the sign-in screen with sign-up in frm_sign_upin, using the fragment's transaction,
     * and begins the next one for a later tap or reply.
     */
    public void onClick(View view) {
        SignUpFragment signUpFragment = new SignUpFragment();
        this.fragment.transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
        this.fragment.transaction.replace(R.id.frm_sign_upin, signUpFragment);
        this.fragment.transaction.commit();
        this.fragment.transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
    }
}
