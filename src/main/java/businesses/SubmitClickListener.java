/*
 * Sends the personal-info form to the server on tap, or shows a no-internet dialog offering Wi-Fi
 * settings when the device is offline.
 */
package businesses;

import android.view.View;

import app.server.AppUtils;
import app.server.RemoteApi;

import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.TreasurePrefs;

class SubmitClickListener implements android.view.View.OnClickListener {
    final PersonalInfoFragment fragment;

    SubmitClickListener(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    public void onClick(View view) {
        // The keyboard closes first, whether or not the device is online.
        this.fragment.hideKeyboard();
        if (AppUtils.isOnline(this.fragment.getActivity())) {
            // Arguments go in this order: player id as text, full name, father's name, national
            // id, address, postal code, phone, so the order must match the parameters of
            // savePersonalInfo. Each value gets one trailing space; for example, postal code 12345
            // is sent as "12345 ", which fillForm trims on the next load.
            RemoteApi.savePersonalInfo(this.fragment.getActivity(), String.valueOf(TreasurePrefs.getPlayerRegisteredId(this.fragment.getActivity())), new StringBuilder(String.valueOf(this.fragment.fullNameField.getText().toString())).append(" ").toString(), new StringBuilder(String.valueOf(this.fragment.fatherNameField.getText().toString())).append(" ").toString(), new StringBuilder(String.valueOf(this.fragment.nationalIdField.getText().toString())).append(" ").toString(), new StringBuilder(String.valueOf(this.fragment.addressField.getText().toString())).append(" ").toString(), new StringBuilder(String.valueOf(this.fragment.postalCodeField.getText().toString())).append(" ").toString(), new StringBuilder(String.valueOf(this.fragment.phoneField.getText().toString())).append(" ").toString(), new SubmitCallback(this));
        } else {
            Dialogs.showNoInternetWithCancel(this.fragment.getActivity(), new OpenWifiSettingsListener(this));
        }
    }
}
