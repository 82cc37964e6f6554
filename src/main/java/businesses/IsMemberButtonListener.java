package businesses;

import android.view.View;

import net.raltelin.treasure.R;

class IsMemberButtonListener implements View.OnClickListener {

	final IsMemberFragment fragment;

	IsMemberButtonListener(IsMemberFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Replaces the sign-up container with a new PersonalInfoFragment, using the transaction this
	 * fragment prepared, and begins the next one for a later tap.
	 */
	@Override
	public void onClick(View v) {
		PersonalInfoFragment signFragment = new PersonalInfoFragment();
		fragment.transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
		fragment.transaction.replace(R.id.frm_sign_upin, signFragment);
		fragment.transaction.commit();
		fragment.transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
	}
}
