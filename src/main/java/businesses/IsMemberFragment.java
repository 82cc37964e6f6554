/*
 * Shows an already registered player's id and name, read from TreasurePrefs, in the
 * fragment_ismember layout. onCreateView binds the views and then applies the font. The
 * personal-info button's listener commits a transaction that bindViews began, swapping in a
 * PersonalInfoFragment. On destroy, it hands the registered id to the host SignupActivity as its
 * result.
 */
package businesses;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class IsMemberFragment extends Fragment {
	TextView memberDescText, playerIdText, usernameText, idDescText,
			usernameDescText, personalInfoHelpText;
	Button personalInfoButton;
	TreasureDatabaseHelper dbHelper;
	View rootView;
	FontManager fontManager;
	AlertDialog dialog = null;
	FragmentTransaction transaction;
	/**
	 * As a field initializer, the listener exists before bindViews attaches it; it reads and
	 * replaces the transaction field on each tap.
	 */
	View.OnClickListener personalInfoClickListener = new IsMemberButtonListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_ismember, container,
				false);

		bindViews(rootView);
		// Must follow bindViews, which sets fontManager and every view styled here.
		applyTypeface();
		return rootView;
	}

	private void applyTypeface() {
		memberDescText.setTypeface(fontManager.getFont(2));
		playerIdText.setTypeface(fontManager.getFont(2));
		usernameText.setTypeface(fontManager.getFont(2));
		idDescText.setTypeface(fontManager.getFont(2));
		usernameDescText.setTypeface(fontManager.getFont(2));
		personalInfoHelpText.setTypeface(fontManager.getFont(2));

		personalInfoButton.setTypeface(fontManager.getFont(2));

	}

	private void bindViews(View view) {
		dbHelper = TreasureDatabaseHelper.getInstance(getActivity());
		fontManager = FontManager.getInstance(getActivity());
		// Looks views up through rootView, which onCreateView assigns before calling this, so it
		// is the same view as the argument.
		memberDescText = (TextView) rootView.findViewById(R.id.txt_ismemberdesc);
		playerIdText = (TextView) rootView.findViewById(R.id.txt_playerid);
		usernameText = (TextView) rootView.findViewById(R.id.txt_username);

		idDescText = (TextView) rootView.findViewById(R.id.txt_id_desc);
		usernameDescText = (TextView) rootView.findViewById(R.id.txt_username_desc);
		personalInfoHelpText = (TextView) rootView
				.findViewById(R.id.txt_personalinfo_help_desc);


		personalInfoButton = (Button) rootView.findViewById(R.id.btn_personalinfo);

		// Begun here but committed only when the personal-info button is tapped.
		transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();

		memberDescText.setText(getResources().getString(R.string.settingsignup_playerid_desc));
		playerIdText.setText(String.valueOf(TreasurePrefs.getPlayerRegisteredId(getActivity())));
		usernameText.setText(String.valueOf(TreasurePrefs.getPlayerRegisteredName(getActivity())));

		personalInfoButton.setOnClickListener(personalInfoClickListener);

	}




	@Override
	public void onDestroy() {
		((SignupActivity) getActivity()).setResult(TreasurePrefs.getPlayerRegisteredId(getActivity()));
		// The host must be a SignupActivity, or the cast before this call throws
		// ClassCastException.
		super.onDestroy();
	}

}
