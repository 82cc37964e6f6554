/*
 * Runs the sign-in screen and the steps that follow a login reply. onCreateView binds the views
 * and listeners in initViews, then sets fonts. SignInClickListener validates the input and logs
 * in, and SignInCallback passes the reply to onSignInResponse, which asks the server whether the
 * player is already logged in. onLoginCheck either refuses with a toast or stores the id and marks
 * the player logged in through markLoggedIn. The sign-up and forgot-password buttons swap this
 * screen out of frm_sign_upin using the shared transaction field.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import app.database.TreasureDatabaseHelper;
import app.server.RemoteApi;

import my_objects.PlayerISLogin;
import my_objects.Players;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.MyApplication;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class SignInFragment extends Fragment {

    View rootView;

    EditText usernameField, passwordField;
    TextView errorLabel, usernameLabel, passwordLabel;
    Button signInButton, signUpButton, forgotButton;

    FragmentTransaction transaction;
    /**
     * Set by SignInClickListener for the length checks of one tap.
     */
    Boolean valid;
    StringBuilder errors;
    TreasureDatabaseHelper db;
    FontManager fontManager;

    /**
     * Filled by SignInClickListener from the fields; SignInCallback reads username to save the
     * registered name.
     */
    String username, password;

    AlertDialog dialog = null;

    /**
     * Created with the fragment, before any view exists; these listeners touch the views and the
     * transaction only when clicked.
     */
    View.OnClickListener signInClickListener = new SignInClickListener(this);
    View.OnClickListener signUpClickListener = new SignUpClickListener(this);
    View.OnClickListener forgotClickListener = new OpenForgotPasswordListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        rootView = inflater.inflate(R.layout.fragment_signin, container,
                false);

        initViews();
        applyFonts();
        return rootView;
    }

    private void applyFonts() {
        signInButton.setTypeface(this.fontManager.getFont(2));
        signUpButton.setTypeface(this.fontManager.getFont(2));
        forgotButton.setTypeface(this.fontManager.getFont(2));
        usernameField.setTypeface(this.fontManager.getFont(2));
        passwordField.setTypeface(this.fontManager.getFont(2));
        passwordLabel.setTypeface(this.fontManager.getFont(2));
        usernameLabel.setTypeface(this.fontManager.getFont(2));
        errorLabel.setTypeface(this.fontManager.getFont(2));
    }

    private void initViews() {

    	db = TreasureDatabaseHelper.getInstance(getActivity());
        fontManager = FontManager.getInstance(getActivity());

    	signInButton = (Button) rootView.findViewById(R.id.btn_signin);
    	signUpButton = (Button) rootView.findViewById(R.id.btn_signup);
    	forgotButton = (Button) rootView.findViewById(R.id.btn_forgot);

    	errorLabel = (TextView) rootView.findViewById(R.id.txt_error);
    	usernameLabel = (TextView) rootView.findViewById(R.id.txt_username);
    	passwordLabel = (TextView) rootView.findViewById(R.id.txt_password);

    	usernameField = (EditText) rootView.findViewById(R.id.edt_username);
    	passwordField = (EditText) rootView.findViewById(R.id.edt_password);

        // The same filter instance is set on both fields, replacing any filters declared in the
        // layout.
        usernameField.setFilters(new InputFilter[]{MyApplication.inputFilter});
        passwordField.setFilters(new InputFilter[]{MyApplication.inputFilter});

    	signInButton.setOnClickListener(signInClickListener);
    	signUpButton.setOnClickListener(signUpClickListener);
    	forgotButton.setOnClickListener(forgotClickListener);

    	// A FragmentTransaction commits only once, so this one serves a single navigation from
    	// this view, unless the sign-up or forgot listener begins the next one after its commit.
    	transaction = getActivity().getSupportFragmentManager().beginTransaction();
    }

    /**
     * Parses the login reply as Players. A result above zero is taken as the player id and sent to
     * checkIsLogin, with the parsed object kept in ProfileSyncCallback; zero or less shows the
     * invalid-credentials toast. For example, a result of 57 checks whether player 57 is already
     * logged in.
     */
    final void onSignInResponse(String syncResult) {
        Gson json = new Gson();
        Players result=json.fromJson(syncResult,Players.class);

        if (Integer.valueOf(result.result)>0){
            RemoteApi.checkIsLogin(getActivity(), String.valueOf(result.result), new ProfileSyncCallback(this,result));
        }
        else{
            Toast.makeText(getActivity(),getResources().getString(R.string.settingsignup_error_invalid), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exceptions are swallowed, so a call made after the fragment has left its activity, when
     * getActivity returns null, does nothing.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        }
        catch (Exception ex){ }
    }

    /**
     * Parses the reply as PlayerISLogin. A positive ISLogin value refuses with an
     * already-logged-in toast and stores nothing. Otherwise id becomes the registered player id,
     * the keyboard closes and markLoggedIn runs.
     */
    final void onLoginCheck(String syncResult, int id) {
        Gson json = new Gson();
        PlayerISLogin result = json.fromJson(syncResult, PlayerISLogin.class);

        if (Integer.valueOf(result.getISLogin()) > 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.settingsignup_error_islogin_before), Toast.LENGTH_LONG).show();
        }
        else {
            // The id must be stored before markLoggedIn, which reads it back.
            TreasurePrefs.setPlayerRegisteredId(getActivity(), id);
            hideKeyboard();
            markLoggedIn();
        }
    }

    /**
     * Sends resetIsLogin with the stored id and the flag "1", with SignInSyncCallback receiving
     * the reply.
     */
    private void markLoggedIn() {
        // update login info
        String playerId = String.valueOf(TreasurePrefs.getPlayerRegisteredId(getActivity()));
        RemoteApi.resetIsLogin(getActivity(), playerId, "1", new SignInSyncCallback(this));
    }
}
