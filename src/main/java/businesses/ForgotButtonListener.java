package businesses;

import android.view.View;

import net.raltelin.treasure.R;

/**
 * Replaces the sign-up screen with the forgot-password screen in the same container.
 */
class ForgotButtonListener implements View.OnClickListener {
    final SignUpFragment fragment;

    ForgotButtonListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
        // Set before replace so the animations apply. The shared transaction is then committed,
        // which can happen only once, so the next one is begun for a later tap.
        fragment.transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
        fragment.transaction.replace(R.id.frm_sign_upin, forgotPasswordFragment);
        fragment.transaction.commit();
        fragment.transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
    }
}
