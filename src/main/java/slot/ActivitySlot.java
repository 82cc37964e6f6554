/*
 * Runs a three-reel slot game where the player stakes 100, 500 or 1000 coins. A bet button calls
 * spin, which checks the stored coin balance, draws all three symbols, starts the reel flippers
 * and schedules three stoppers. The last stopper scores the spin and opens a dialog whose listener
 * settles the balance and reopens betting. The package-visible fields carry one spin's state
 * (canBet, result1 to result3, coinReward, resultMessage) between these helpers, while the header
 * views show balances and level progress from TreasurePrefs and the database.
 */
package slot;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Random;

import app.database.TreasureDatabaseHelper;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class ActivitySlot extends ActionBarActivity implements
		GestureDetector.OnGestureListener {
	Context context;
	FontManager typefaces;
	TreasureDatabaseHelper coinDatabase;
	ActionBar actionBar;
	TextView coinAmountText;
	TextView diamondAmountText;
	TextView playerLevelText;
	TextView rankText;
	ProgressBar playerLevelProgress;
	TextView treasureAmountText;
	TextView chooseText;
	TextView resultTextM;
	TextView resultText3;
	TextView resultText2;
	TextView resultText0;
	ViewFlipper reelFlipper3;
	ViewFlipper reelFlipper2;
	ViewFlipper reelFlipper1;
	Handler handler;
	boolean canBet;
	Button slotButton3;
	Button slotButton2;
	Button slotButton1;
	String resultMessage;
	int coinReward;
	int result1;
	int result2;
	int result3;

	/**
	 * Shuffled in place for each draw. A reel's result is whichever of 1, 2 or 3 ends up in the
	 * middle slot, and the stoppers show child result minus one.
	 */
	int[] reelSymbols = { 1, 2, 3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views. applyTypeface must follow
		// initViews because it reads the views and the font manager assigned there.
		setContentView(R.layout.activity_slot);

		context = this;
		initViews();
		applyTypeface();
	}

	private void applyTypeface() {

		coinAmountText.setTypeface(typefaces.getFont(2));
		diamondAmountText.setTypeface(typefaces.getFont(2));
		playerLevelText.setTypeface(typefaces.getFont(2));
		treasureAmountText.setTypeface(typefaces.getFont(2));
		rankText.setTypeface(typefaces.getFont(2));
		slotButton1.setTypeface(typefaces.getFont(2));
		slotButton2.setTypeface(typefaces.getFont(2));
		slotButton3.setTypeface(typefaces.getFont(2));
		resultText0.setTypeface(typefaces.getFont(2));
		resultText2.setTypeface(typefaces.getFont(2));
		resultText3.setTypeface(typefaces.getFont(2));
		resultTextM.setTypeface(typefaces.getFont(2));
		chooseText.setTypeface(typefaces.getFont(2));

	}

	/**
	 * Fisher-Yates shuffle: working down from the last index, it swaps each slot with a random
	 * index at or below it, so every order is equally likely. For {1, 2, 3}, i takes the values 2
	 * and then 1.
	 */
	static void shuffle(int[] a) {
		Random rnd = (new Random());
		for (int i = a.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			int temp = a[index];
			a[index] = a[i];
			a[i] = temp;
		}
	}

	private void initViews() {

		coinDatabase = TreasureDatabaseHelper.getInstance(context);
		typefaces = FontManager.getInstance(context);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_layout2, null);

		actionBar.setCustomView(v, lp);

		coinAmountText = (TextView) findViewById(R.id.txt_coinamount);
		diamondAmountText = (TextView) findViewById(R.id.txt_diamondamount);
		playerLevelText = (TextView) findViewById(R.id.txt_action_playerlevel);
		treasureAmountText = (TextView) findViewById(R.id.txt_treasure_amount);
		rankText = (TextView) findViewById(R.id.txt_rank);
		playerLevelProgress = (ProgressBar) findViewById(R.id.prg_action_player_level);
		// refreshPlayerLevel below replaces this first maximum with the span between the current
		// and next level.
		playerLevelProgress.setMax(TreasurePrefs.getNextPlayerLevel(context));
		refreshStatusViews();
		refreshTreasure();
		refreshPlayerLevel();
		refreshRank();

		reelFlipper1 = (ViewFlipper) findViewById(R.id.view_flipper1);

		reelFlipper2 = (ViewFlipper) findViewById(R.id.view_flipper2);

		reelFlipper3 = (ViewFlipper) findViewById(R.id.view_flipper3);

		resultText0 = (TextView) findViewById(R.id.txt_result_0);
		resultText2 = (TextView) findViewById(R.id.txt_result_2);
		resultText3 = (TextView) findViewById(R.id.txt_result_3);
		resultTextM = (TextView) findViewById(R.id.txt_result_m);

		chooseText = (TextView) findViewById(R.id.txt_choose);

		slotButton1 = (Button) findViewById(R.id.btn_slot_1);
		slotButton2 = (Button) findViewById(R.id.btn_slot_2);
		slotButton3 = (Button) findViewById(R.id.btn_slot_3);

		slotButton1.setText("100 " + getResources().getString(R.string.coin));
		slotButton2.setText("500 " + getResources().getString(R.string.coin));
		slotButton3.setText("1000 " + getResources().getString(R.string.coin));

		// Betting stays open until a spin starts; SpinResultListener sets this back to true.
		canBet = true;

		slotButton1.setOnClickListener(new BetListener100(this));
		slotButton2.setOnClickListener(new BetListener500(this));
		slotButton3.setOnClickListener(new BetListener1000(this));

	}

	static void startSpin(ActivitySlot activity, int bet) {
		activity.spin(bet);
	}

	private void spin(int bet) {

		// The balance must cover the bet, but nothing is deducted here. A loss is charged when
		// the result dialog is confirmed or cancelled.
		if ((int) TreasurePrefs.getVehicleWeight(context) >= bet) {
			canBet = false;
			// Each reel's symbol is fixed here, before any animation. Each shuffle alone already
			// gives a uniform middle value, so the extra shuffles between draws leave each reel's
			// odds at one in three.
			shuffle(reelSymbols);
			result1 = reelSymbols[1];
			shuffle(reelSymbols);
			shuffle(reelSymbols);
			result2 = reelSymbols[1];
			shuffle(reelSymbols);
			shuffle(reelSymbols);
			shuffle(reelSymbols);
			result3 = reelSymbols[1];

			// The reels flip every 60, 80 and 100 ms and stop after 3, 4 and 5 seconds, so they
			// halt left to right and the third stopper runs last and scores the spin. Each Handler
			// is created on the click's UI thread, so the stoppers run there too.
			reelFlipper1.setFlipInterval(60);
			reelFlipper1.startFlipping();
			handler = new Handler();
			handler.postDelayed(new FirstReelStopper(this), 3000);

			reelFlipper2.setFlipInterval(80);
			reelFlipper2.startFlipping();
			handler = new Handler();
			handler.postDelayed(new SecondReelStopper(this), 4000);

			reelFlipper3.setFlipInterval(100);
			reelFlipper3.startFlipping();
			handler = new Handler();
			handler.postDelayed(new ThirdReelStopper(this, bet), 5000);
		} else
			Toast.makeText(context,
					getResources().getString(R.string.coin_not_exist),
					Toast.LENGTH_SHORT).show();

	}

	static void showCoins(ActivitySlot activity, boolean animate) {
		activity.updateCoinDisplay(animate);
	}

	/**
	 * With animate set, this counts from the displayed number to the stored balance. Otherwise it
	 * sets the balance directly.
	 */
	private void updateCoinDisplay(boolean animate) {
		// Example: if the view shows 1200 and the balance is now 1700, CoinAnimationTask steps
		// from 1200 toward 1700 over twenty updates. Text that is not a plain integer starts the
		// count from 0.
		if (animate) {
			int oldcoin = 0;
			try {
				oldcoin = Integer.valueOf((String) coinAmountText.getText());
			} catch (NumberFormatException e) {
			}
			new CoinAnimationTask(this).execute(oldcoin);
		} else
			coinAmountText.setText(String.valueOf((int) TreasurePrefs
					.getVehicleWeight(context)));

	}

	/**
	 * Every gesture callback returns false or does nothing, so no gesture counts as handled.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private void refreshStatusViews() {

		coinAmountText.setText(String.valueOf((int) TreasurePrefs
				.getVehicleWeight(context))); // COIN
		diamondAmountText.setText(String.valueOf(TreasurePrefs
				.getVehicleLevel(context))); // DIAMOND
		playerLevelText.setText(new StringBuilder(String.valueOf(TreasurePrefs
				.getVehicleDurability(context))).toString()); // PLAYERLEVEL

	}

	public void refreshTreasure() {

		int treasures = 0;
		int treasureQuery = TreasurePrefs.getPlayerTreasureFounds(context);

		// A negative stored count means no total is cached yet. The sum of found scores is then
		// read from the database, with 0 when the cursor has no row, and stored so later calls
		// skip the query.
		if (treasureQuery < 0) {
			Cursor c = coinDatabase.sumFoundScore();
			if (c.getCount() > 0) {
				c.moveToFirst();
				treasures = c.getInt(0);
			}
			c.close();
			TreasurePrefs.setPlayerTreasureFounds(context, treasures);
		} else
			treasures = treasureQuery;

		treasureAmountText.setText(String.valueOf(treasures));
		// Progress is measured from the current level's threshold; for example, 130 treasures over
		// a threshold of 100 gives 30.
		playerLevelProgress.setProgress(treasures
				- TreasurePrefs.getCurrentPlayerLevel(context));
	}

	private void refreshPlayerLevel() {
		playerLevelText.setText(new StringBuilder(String.valueOf(TreasurePrefs
				.getVehicleDurability(context))).toString());

		// The bar spans only the current level; for example, thresholds of 100 and 250 give a
		// maximum of 150.
		playerLevelProgress.setMax(TreasurePrefs.getNextPlayerLevel(context)
				- TreasurePrefs.getCurrentPlayerLevel(context));

		// Progress is set again after the new maximum because ProgressBar clamps progress to
		// whatever maximum is in effect when it is set.
		refreshTreasure();
	}

	public void refreshRank() {
		rankText.setText(String.valueOf(TreasurePrefs.getPlayerRank(context)));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
