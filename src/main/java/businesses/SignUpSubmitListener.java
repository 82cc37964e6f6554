/*
 * Runs when sign-up is tapped. Offline, it opens the no-internet dialog, whose secondary action
 * leads to Wi-Fi settings. Online, it reads the four fields into the fragment, runs every check
 * and collects a message for each one that fails. Only if all pass does it call
 * RemoteApi.register, whose reply SignUpSubmitCallback hands to handleSignUpResult; otherwise the
 * collected messages are shown together in one dialog.
 */
package businesses;

import android.view.View;

import net.raltelin.treasure.R;
import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.Dialogs;

import app.server.AppUtils;
import app.server.RemoteApi;

class SignUpSubmitListener implements View.OnClickListener {
    final SignUpFragment signUpFragment;

    SignUpSubmitListener(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isOnline(signUpFragment.getActivity())) {
            // valid, the error text and the builder are reset on each tap so that failures from an
            // earlier tap do not carry over.
            signUpFragment.valid = true;
            signUpFragment.errorBuilder = new StringBuilder();
            signUpFragment.errorText.setText("");

            // Lowercased as sign in lowercases them, so the same values sign in later.
            signUpFragment.username = signUpFragment.usernameEdit.getText().toString().toLowerCase();
            signUpFragment.password = signUpFragment.passwordEdit.getText().toString().toLowerCase();
            signUpFragment.repassword = signUpFragment.repasswordEdit.getText().toString().toLowerCase();
            // The mobile number is not lowercased; only its length is checked.
            signUpFragment.mobile = signUpFragment.mobileEdit.getText().toString();
            //region checkd validity of inputs
            if (signUpFragment.username.length() < 3) {
                signUpFragment.errorBuilder.append(signUpFragment.getResources().getString(R.string.settingsignup_error_username_minlength) + " \n");
                signUpFragment.valid = false;
            }
            if (signUpFragment.password.length() < 3 || signUpFragment.repassword.length() < 3) {
                signUpFragment.errorBuilder.append(signUpFragment.getResources().getString(R.string.settingsignup_error_password_minlength) + " \n");
                signUpFragment.valid = false;
            }
            // Compared after lowercasing, so "Abc" and "abc" count as matching.
            if (!signUpFragment.password.equals(signUpFragment.repassword)) {
                signUpFragment.errorBuilder.append(signUpFragment.getResources().getString(R.string.settingsignup_error_password_missmatch) + " \n");
                signUpFragment.valid = false;
            }
            if (signUpFragment.mobile.length() < 11) {
                signUpFragment.errorBuilder.append(signUpFragment.getResources().getString(R.string.settingsignup_error_mobile_minlength) + " \n");
                signUpFragment.valid = false;
            }


            //endregion

            if (signUpFragment.valid) {
                RemoteApi.register(signUpFragment.getActivity(), signUpFragment.username, signUpFragment.password, signUpFragment.mobile, new SignUpSubmitCallback(this));

            } else {
                DialogHelper.showMessageDialog(signUpFragment.getActivity(), signUpFragment.errorBuilder.toString(), new ErrorDialogCallback(this));
            }


        } else {
            Dialogs.showNoInternetWithCancel(signUpFragment.getActivity(), new WifiSettingsListener(this));
        }

    }
}
