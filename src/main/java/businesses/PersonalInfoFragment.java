/*
 * Shows a form for a player's personal details, fills it from the server when online, and sends
 * edits back. onCreateView inflates the layout, then initViews binds the views and starts the
 * fetch, whose PersonalInfoSyncCallback calls fillForm. applyFonts runs next, so it needs the
 * views already bound. The send button's SubmitClickListener reads the six fields and posts them,
 * and its SubmitCallback reports the reply through showSyncResult. When the device is offline at
 * start, a dialog offers Wi-Fi settings and the form stays empty.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;
import app.server.RemoteApi;

import com.google.gson.Gson;

import my_objects.PersonalInfo;
import my_objects.Players;

import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class PersonalInfoFragment extends Fragment {

    View rootView;

    EditText fullNameField, fatherNameField, nationalIdField;
    EditText phoneField, postalCodeField, addressField;
    TextView errorLabel, fullNameLabel, fatherNameLabel, nationalIdLabel;
    TextView phoneLabel, postalCodeLabel, addressLabel;
    Button sendInfoButton;

    FragmentTransaction transaction;
    TreasureDatabaseHelper db;
    FontManager fontManager;

    AlertDialog dialog = null;

    /**
     * Built when the fragment is constructed, before any view exists; it reads the fields only
     * when clicked, after onCreateView has bound them.
     */
    View.OnClickListener sendClickListener = new SubmitClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	rootView = inflater.inflate(R.layout.fragment_sendpersonalinfo,
                container, false);

        initViews();
        applyFonts();
        return rootView;
    }

    /**
     * Sets the font FontManager returns for index 2 on every label, field and button, so initViews
     * must already have set fontManager and found the views.
     */
    private void applyFonts() {
        sendInfoButton.setTypeface(this.fontManager.getFont(2));
        fullNameField.setTypeface(this.fontManager.getFont(2));
        fatherNameField.setTypeface(this.fontManager.getFont(2));
        phoneField.setTypeface(this.fontManager.getFont(2));
        postalCodeField.setTypeface(this.fontManager.getFont(2));
        nationalIdField.setTypeface(this.fontManager.getFont(2));
        addressField.setTypeface(this.fontManager.getFont(2));
        fullNameLabel.setTypeface(this.fontManager.getFont(2));
        fatherNameLabel.setTypeface(this.fontManager.getFont(2));
        nationalIdLabel.setTypeface(this.fontManager.getFont(2));
        phoneLabel.setTypeface(this.fontManager.getFont(2));
        postalCodeLabel.setTypeface(this.fontManager.getFont(2));
        addressLabel.setTypeface(this.fontManager.getFont(2));
        errorLabel.setTypeface(this.fontManager.getFont(2));
    }

    private void initViews() {
        db = TreasureDatabaseHelper.getInstance(getActivity());
        fontManager = FontManager.getInstance(getActivity());
        fullNameField = (EditText) rootView.findViewById(R.id.edt_fullname);
        fatherNameField = (EditText) rootView.findViewById(R.id.edt_fathername);
        nationalIdField = (EditText) rootView.findViewById(R.id.edt_melicode);
        phoneField = (EditText) rootView.findViewById(R.id.edt_tel);
        postalCodeField = (EditText) rootView.findViewById(
                R.id.edt_postalcode);
        addressField = (EditText) rootView.findViewById(R.id.edt_address);

        errorLabel = (TextView) rootView.findViewById(R.id.txt_error);
        fullNameLabel = (TextView) rootView.findViewById(R.id.txt_fullname);
        fatherNameLabel = (TextView) rootView.findViewById(
                R.id.txt_fathername);
        nationalIdLabel = (TextView) rootView.findViewById(R.id.txt_melicode);
        phoneLabel = (TextView) rootView.findViewById(R.id.txt_tel);
        postalCodeLabel = (TextView) rootView.findViewById(
                R.id.txt_postalcode);
        addressLabel = (TextView) rootView.findViewById(R.id.txt_address);

        sendInfoButton = (Button) rootView.findViewById(R.id.btn_sendinfo);
        sendInfoButton.setOnClickListener(sendClickListener);

        transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        // The fetch is keyed by the stored registered player id, sent as text. When offline, no
        // request is made and the no-internet dialog takes over.
        if (AppUtils.isOnline(getActivity())) {
            String playerId = String.valueOf(TreasurePrefs.getPlayerRegisteredId(getActivity()));
            RemoteApi.getPersonalInfo(getActivity(), playerId,
                    new PersonalInfoSyncCallback(this));
        }
        else Dialogs.showNoInternetWithCancel(getActivity(), new PersonalInfoWifiListener(this));
    }

    /**
     * Parses the reply as a JSON array of PersonalInfo and copies only its first entry, trimmed,
     * into the six fields. An empty array leaves the form as it is. Trimming removes the trailing
     * space that SubmitClickListener adds to each value.
     */
    final void fillForm(String syncResult){
        Gson json = new Gson();
        PersonalInfo[] result=json.fromJson(syncResult,PersonalInfo[].class);
        if (result.length>0){
            fullNameField.setText(result[0].getFullname().trim());
            fatherNameField.setText(result[0].getFathername().trim());
            nationalIdField.setText(result[0].getMelliCode().trim());
            addressField.setText(result[0].getAddress().trim());
            postalCodeField.setText(result[0].getPostalCode().trim());
            phoneField.setText(result[0].getTel().trim());
        }
    }

    /**
     * Parses the reply to a save as one Players object. A result above zero counts as success and
     * shows the done toast; anything else shows the sync error with the raw reply appended, so a
     * result of 0 gives the error toast.
     */
    final void showSyncResult(String syncResult) {
        Gson json = new Gson();
        Players result=json.fromJson(syncResult,Players.class);

        if (Integer.valueOf(result.result)>0){
            Toast.makeText(getActivity(),getResources().getString(R.string.personalinfo_done),Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getActivity(),getResources().getString(R.string.errorOfSync)+"-"+syncResult,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Closes the soft keyboard attached to this fragment's root view window; SubmitClickListener
     * calls it before sending.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
    }
}
