/*
 * Shows the sign-up form and records a newly registered player. onCreateView inflates the layout,
 * then bindViews finds the widgets, installs input filters and the click listeners, and begins the
 * transaction that the navigation listeners share. SignUpSubmitListener writes the typed values
 * and errors into this fragment's fields. When the server answers, handleSignUpResult stores the
 * player's id, name and gift coins, and markLoggedIn reports the login, after which
 * SignUpSyncCallback swaps in IsMemberFragment.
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

import my_objects.Players;

import app.database.TreasureDatabaseHelper;
import app.server.RemoteApi;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.MyApplication;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class SignUpFragment extends Fragment {

    View.OnClickListener signUpClickListener = new SignUpSubmitListener(this);

    View.OnClickListener signInClickListener = new SignInButtonListener(this);
    View.OnClickListener forgotClickListener = new ForgotButtonListener(this);


    Button signInButton;
    Button signUpButton;
    Button forgotButton;

    EditText usernameEdit;
    EditText passwordEdit;
    EditText repasswordEdit;
    EditText mobileEdit;

    TextView errorText;
    TextView usernameLabel;
    TextView passwordLabel;
    TextView repasswordLabel;
    TextView mobileLabel;

    /**
     * Filled from the edit texts on each submit tap; handleSignUpResult reads username again to
     * store the registered name.
     */
    String username;
    String password;
    String repassword;
    String mobile;
    StringBuilder errorBuilder;

    /**
     * Created in bindViews and shared by every navigation listener. A transaction commits only
     * once, so the sign-in and forgot buttons begin the next one after theirs.
     */
    FragmentTransaction transaction;

    AlertDialog dialog = null;

    /**
     * Set to true at the start of each submit, and to false by any check that fails.
     */
    Boolean valid;

    TreasureDatabaseHelper dbHelper;

    View rootView;

    FontManager fonts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);

        // bindViews must run first: it assigns fonts and every widget that applyTypefaces uses,
        // and these would otherwise be null.
        bindViews();

        applyTypefaces();

        return rootView;
    }

    private void applyTypefaces() {
        signInButton.setTypeface(fonts.getFont(2));
        signUpButton.setTypeface(fonts.getFont(2));
        forgotButton.setTypeface(fonts.getFont(2));

        usernameEdit.setTypeface(fonts.getFont(2));
        passwordEdit.setTypeface(fonts.getFont(2));
        repasswordEdit.setTypeface(fonts.getFont(2));
        mobileEdit.setTypeface(fonts.getFont(2));

        passwordLabel.setTypeface(fonts.getFont(2));
        repasswordLabel.setTypeface(fonts.getFont(2));
        usernameLabel.setTypeface(fonts.getFont(2));
        mobileLabel.setTypeface(fonts.getFont(2));



        errorText.setTypeface(fonts.getFont(2));
    }

    private void bindViews() {

        dbHelper = TreasureDatabaseHelper.getInstance(getActivity());

        fonts = FontManager.getInstance(getActivity());

        usernameEdit = (EditText) rootView.findViewById(R.id.edt_username);
        passwordEdit = (EditText) rootView.findViewById(R.id.edt_password);
        repasswordEdit = (EditText) rootView.findViewById(R.id.edt_repassword);
        mobileEdit = (EditText) rootView.findViewById(R.id.edt_mobile);
        errorText = (TextView) rootView.findViewById(R.id.txt_error);

        usernameLabel = (TextView) rootView.findViewById(R.id.txt_username);
        passwordLabel = (TextView) rootView.findViewById(R.id.txt_password);
        repasswordLabel = (TextView) rootView.findViewById(R.id.txt_repassword);
        mobileLabel = (TextView) rootView.findViewById(R.id.txt_mobile);

        // setFilters replaces any filters set in the layout, such as a maximum length; the mobile
        // field is left as laid out.
        usernameEdit.setFilters(new InputFilter[]{MyApplication.inputFilter});
        passwordEdit.setFilters(new InputFilter[]{MyApplication.inputFilter});
        repasswordEdit.setFilters(new InputFilter[]{MyApplication.inputFilter});

        signInButton = (Button) rootView.findViewById(R.id.btn_signin);
        signUpButton = (Button) rootView.findViewById(R.id.btn_signup);
        forgotButton = (Button) rootView.findViewById(R.id.btn_forgot);


        signInButton.setOnClickListener(signInClickListener);
        signUpButton.setOnClickListener(signUpClickListener);
        forgotButton.setOnClickListener(forgotClickListener);

        // Begun here so that the first tap on sign-in or forgot, or a later successful sign-up,
        // has an open transaction to use.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
    }


    /**
     * Parses the register reply as Players and branches on its result text. A positive value is
     * the new player's id, -1 gets the duplicate message, and anything else, such as 0 or -2, gets
     * the block message. For example, result "42" stores id 42 and the typed name, then adds the
     * gift coins.
     */
    final void handleSignUpResult(String result) {
        Players playerSignUpResult = new Gson().fromJson(result, Players.class);
        if (Integer.valueOf(playerSignUpResult.result) > 0) {
            // The gift coin amount is added onto the stored vehicle weight, so a gift of 100 on a
            // stored 50 leaves 150.
            TreasurePrefs.setVehicleWeight(getActivity(), TreasurePrefs.getGiftCoinAmount(getActivity()) + TreasurePrefs.getVehicleWeight(getActivity()));
            // The id must be stored before markLoggedIn runs, because it reads the id back from
            // the preferences.
            TreasurePrefs.setPlayerRegisteredId(getActivity(), Integer.valueOf(playerSignUpResult.result));
            TreasurePrefs.setPlayerRegisteredName(getActivity(), username);
            hideKeyboard();
            markLoggedIn();
        } else if (Integer.valueOf(playerSignUpResult.result) == -1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.settingsignup_duplicate), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.settingsignup_block), Toast.LENGTH_LONG).show();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    private void markLoggedIn() {

        // Sends the stored id with the string "1". On a reply, SignUpSyncCallback shows the login
        // and gift toasts and replaces this form.
        RemoteApi.resetIsLogin(getActivity(), String.valueOf(TreasurePrefs.getPlayerRegisteredId(getActivity())), "1", new SignUpSyncCallback(this));

    }

}
