/*
 * Validates the sign-in form and starts the login request. When offline it only shows a
 * no-internet dialog. When online it reads both fields into the fragment, where SignInCallback
 * later finds the username, and requires at least three characters in each before calling
 * RemoteApi.login.
 */
package businesses;

import android.view.View;

import app.server.AppUtils;
import app.server.RemoteApi;

import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.R;

class SignInClickListener implements android.view.View.OnClickListener {

    final SignInFragment fragment;

    SignInClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onClick(View view) {
        if (AppUtils.isOnline(fragment.getActivity())) {
            fragment.valid = true;
            fragment.errors = new StringBuilder();
            fragment.errorLabel.setText("");
            fragment.username = fragment.usernameField.getText().toString().toLowerCase();
            fragment.password = fragment.passwordField.getText().toString().toLowerCase();
            // Either field shorter than three characters, such as "ab", clears valid and leads to
            // the invalid-input dialog instead of a request.
            if (fragment.username.length() < 3) {
                fragment.valid = false;
            }
            if (fragment.password.length() < 3) {
                fragment.valid = false;
            }
            if (fragment.valid) {
                RemoteApi.login(fragment.getActivity(), fragment.username, fragment.password, new SignInCallback(this));
            } else {
                DialogHelper.showMessageDialog(fragment.getActivity(), fragment.getResources().getString(R.string.settingsignup_error_invalid), new SignInDialogListener(this));
            }
        } else {
            Dialogs.showNoInternetWithCancel(fragment.getActivity(), new SignInWifiListener(this));
        }
    }
}
