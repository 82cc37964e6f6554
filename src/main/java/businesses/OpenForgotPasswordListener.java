package businesses;

import android.view.View;

import net.raltelin.treasure.R;

class OpenForgotPasswordListener implements View.OnClickListener {
    final SignInFragment fragment;

    OpenForgotPasswordListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    /**
     * Shows ForgotPasswordFragment the same way as sign-up, and begins the next transaction for a
     * later tap or reply.
     */
    public void onClick(View view) {
        ForgotPasswordFragment forgotFragment = new ForgotPasswordFragment();
        this.fragment.transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
        this.fragment.transaction.replace(R.id.frm_sign_upin, forgotFragment);
        this.fragment.transaction.commit();
        this.fragment.transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
    }
}
