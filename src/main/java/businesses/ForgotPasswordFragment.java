/*
 * Shows the forgot-password form: a username field, a label, an error line and a submit button,
 * all in the same font. The submit listener validates the name and calls the server.
 * handleResponse then reads the JSON reply; on success it hides the keyboard, shows a toast and
 * swaps this fragment for the sign-in fragment in the shared container. A fragment transaction
 * kept in a field carries out that swap.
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

import my_objects.Players;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.MyApplication;
import net.raltelin.treasure.R;

public class ForgotPasswordFragment extends Fragment {
	EditText			usernameInput;
	TextView usernameLabel,
			 errorView;
	Button				submitButton;
	View				rootView;
	StringBuilder		messageBuilder;
	String				username;
	/**
	 * Set by the click listener on each submit; false when the name is shorter than three
	 * characters.
	 */
	Boolean				valid;
	AlertDialog			dialog = null;
	FragmentTransaction	transaction;
	TreasureDatabaseHelper	database;
	FontManager				fonts;
	
	View.OnClickListener		submitClickListener = new ForgotPasswordClickListener(this);

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container, 
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_forgotpassword, 
				container, 
				false);
		// Stored before initViews, which looks up its views through this field.
		this.rootView = rootView;
		initViews(rootView);
		applyTypefaces();
		return rootView;
	}
	private void applyTypefaces(){
		submitButton.setTypeface(fonts.getFont(2));
		usernameInput.setTypeface(fonts.getFont(2));
		usernameLabel.setTypeface(fonts.getFont(2));
		errorView.setTypeface(fonts.getFont(2));
	}

	private void initViews(View rootView) {
		database = TreasureDatabaseHelper.getInstance( getActivity() );
		fonts = FontManager.getInstance( getActivity() );
		// Begun once per view creation and committed in handleResponse, which begins the next one
		// after each commit, since a transaction commits only once.
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		this.errorView = (TextView) this.rootView.findViewById( R.id.txt_error );
		this.usernameLabel = (TextView) this.rootView.findViewById( R.id.txt_username );
		this.usernameInput = (EditText) this.rootView.findViewById( R.id.edt_username );
		this.submitButton = (Button) rootView.findViewById(R.id.btn_forgot);

		// Limits what can be typed to the app's shared input filter.
		this.usernameInput.setFilters(new InputFilter[] {MyApplication.inputFilter});
		this.submitButton.setOnClickListener(submitClickListener);
	
	}

	/**
	 * An exist value of null, or a reply after this fragment has left the screen, does nothing. A
	 * value above 0 returns to sign in, and anything else shows the invalid-user toast.
	 * Integer.valueOf requires exist to be a decimal integer string.
	 */
	void handleResponse(String response) {
		// Gson maps the reply JSON onto Players; only its exist field is read here.
		Players responseObstance = new Gson().fromJson(response, Players.class);
		if(responseObstance.exist!=null && isAdded()){
				// Example: exist "1" gives 1, which is above 0, so the swap runs; "0" or "-1"
				// shows the invalid-user toast instead.
				if (Integer.valueOf(responseObstance.exist) > 0) {
					hideKeyboard();
					Toast.makeText(getActivity(), getResources().getString(R.string.forgotpass_newpass_sent), Toast.LENGTH_LONG).show();	
					SignInFragment fragment = new SignInFragment();
					transaction.setCustomAnimations(
							R.anim.fragment_in, R.anim.fragment_out);
					// Replaces whatever fragment sits in the frm_sign_upin container, the same
					// container SignupActivity fills first.
					transaction.replace(
							R.id.frm_sign_upin, 
							fragment);
					transaction.commit();
					transaction = getActivity().getSupportFragmentManager().beginTransaction();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.forgotpass_invalid_user), Toast.LENGTH_LONG).show();

				}
		}
	}

	/**
	 * Hides the soft keyboard for the window that holds this fragment's view.
	 */
	public void hideKeyboard() {   
		InputMethodManager imm = (InputMethodManager)getActivity().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

}
