/*
 * Hosts the sign-in and sign-up fragments under the same custom action bar header as the map list.
 * On creation it fills the header from stored preferences. It then adds SignInFragment when the
 * stored registered id is 0 and SignUpFragment for any other value. Leaving with Back returns that
 * id as the result code.
 */
package businesses;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

/**
 * Allows the user to sign in or sign up.
 * 
 */
@SuppressWarnings("unused")
public class SignupActivity extends ActionBarActivity {

	int signupStep = 0;
	ActionBar actionBar;
	Context  context;
	TextView	coinAmountView,
				diamondAmountView,
				playerLevelView,
				treasureAmountView,
				rankView;
	FontManager fonts;
	TreasureDatabaseHelper database;
	ProgressBar				levelProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		setupViews();

		applyTypefaces();
		// Must follow setupViews, which sets the context read here.
		signupStep = TreasurePrefs.getPlayerRegisteredId(context);
		Fragment fragment;

		switch (signupStep) {
			case 0:
				fragment = new SignInFragment();
				// Added into frm_sign_upin, the container that ForgotPasswordFragment later
				// replaces its content in.
				getSupportFragmentManager().beginTransaction().add(R.id.frm_sign_upin, fragment).commit();
				break;

			default:
				fragment = new SignUpFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.frm_sign_upin, fragment).commit();
				break;
		}
	}

	private void setupViews() {
		// The application context, not this activity, is passed to the helpers and preference
		// reads.
		context = getApplicationContext();
		database = TreasureDatabaseHelper.getInstance(context);
		fonts = FontManager.getInstance( context );
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams( ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT );
		LayoutInflater inflator = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View v = inflator.inflate( R.layout.actionbar_layout2, null );
		actionBar.setCustomView( v, lp );


		coinAmountView = (TextView) findViewById(R.id.txt_coinamount);
		diamondAmountView = (TextView) findViewById(R.id.txt_diamondamount);
		playerLevelView = (TextView) findViewById(R.id.txt_action_playerlevel);
		treasureAmountView = (TextView) findViewById(R.id.txt_treasure_amount);
		rankView = (TextView) findViewById(R.id.txt_rank);
		levelProgressBar = (ProgressBar) findViewById(R.id.prg_action_player_level);
		// updateLevel replaces this max with the next level threshold minus the current one.
		levelProgressBar.setMax(TreasurePrefs.getNextPlayerLevel(context));
		updateHeaderText();
		updateTreasureAmount();
		// updateLevel repeats the treasure update after setting the max, so the bar ends in the
		// right range.
		updateLevel();
		updateRank();
	

	}
	@Override
	public void onBackPressed() {
		// The result code is the registered id read at this moment, so the caller sees its current
		// value.
		setResult(TreasurePrefs.getPlayerRegisteredId(SignupActivity.this));
		super.onBackPressed();
	}




	private void applyTypefaces() {
		coinAmountView.setTypeface(fonts.getFont(2));
		diamondAmountView.setTypeface(fonts.getFont(2));
		playerLevelView.setTypeface(fonts.getFont(2));
		treasureAmountView.setTypeface(fonts.getFont(2));
		rankView.setTypeface(fonts.getFont(2));		
	}
	private void	updateHeaderText() {

		// The header fields show vehicle weight as an int, vehicle level and durability, whatever
		// the view names say.
		coinAmountView.setText(String.valueOf((int) TreasurePrefs.getVehicleWeight(context)));
		diamondAmountView.setText(String.valueOf(TreasurePrefs.getVehicleLevel(context)));
		playerLevelView.setText("" + TreasurePrefs.getVehicleDurability(context));
	}

	public void updateTreasureAmount() {

		int treasureAmount = -1;
		treasureAmount = TreasurePrefs.getPlayerTreasureFounds(context);

		// A negative stored total triggers a database sum, 0 when there are no rows, which is then
		// cached in preferences.
		if (treasureAmount < 0) {
			Cursor cursor = database.sumFoundScore();
			treasureAmount = 0;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				treasureAmount = cursor.getInt(0);
			}
			cursor.close();
			TreasurePrefs.setPlayerTreasureFounds(context, treasureAmount);
		}
		treasureAmountView.setText(String.valueOf(treasureAmount));
		// Example: a total of 130 with current threshold 100 and next threshold 150 gives a max of
		// 50 and progress of 30.
		levelProgressBar.setProgress(treasureAmount - (TreasurePrefs.getCurrentPlayerLevel(context)));
	}
	private void updateLevel() {
		playerLevelView.setText("" + TreasurePrefs.getVehicleDurability(context));
		int level = TreasurePrefs.getCurrentPlayerLevel(context);
		int next_level = TreasurePrefs.getNextPlayerLevel(context);
		// The max is the span between thresholds, so progress measured from the current threshold
		// fits inside it.
		levelProgressBar.setMax(next_level - level);
		updateTreasureAmount();
	}

	/**
	 * Shows the player's current rank in the action bar.
	 */
	public void updateRank() {
		rankView.setText(String.valueOf(TreasurePrefs.getPlayerRank(context)));
	}

}
