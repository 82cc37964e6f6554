/*
 * Handles the submit tap on the forgot-password screen. When online, it clears the error text and
 * reads the username. If the name has at least three characters, it asks the server to reset that
 * player's password, and the reply goes to the fragment's handleResponse. A shorter name gets a
 * message dialog, and no connection gets a dialog offering the Wi-Fi settings.
 */
package businesses;

import android.view.View;

import app.server.AppUtils;
import app.server.RemoteApi;

import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.R;

class ForgotPasswordClickListener implements View.OnClickListener {
	final ForgotPasswordFragment fragment;

	ForgotPasswordClickListener(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isOnline(fragment.getActivity())) {
			fragment.valid = true;
			fragment.messageBuilder = new StringBuilder();
			
			fragment.errorView.setText("");
			fragment.username = fragment.usernameInput.getText().toString();
			if(fragment.username.length()<3){
				fragment.valid=false;
			}
			if(fragment.valid){
				RemoteApi.resetPlayerPassword(fragment.getActivity(), fragment.username, new ForgotPasswordCallback(this));
			}else{
				DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getResources().getString(R.string.forgotpass_invalid_user) , new InvalidUserDialogListener(this));
			}
			
		} else Dialogs.showNoInternetWithCancel(fragment.getActivity(), new NoNetworkDialogListener(this));
	}
}
