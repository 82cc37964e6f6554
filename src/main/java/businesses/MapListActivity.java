/*
 * Shows the map list screen with a custom action bar header and two tabs, all maps and downloaded
 * maps, each backed by its own fragment. On creation it fills the header from stored preferences
 * (vehicle stats, treasure total, level progress and rank) and then sets fonts. The treasure total
 * comes from preferences, or from a database sum when none is stored, and drives the level
 * progress bar.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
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

public class MapListActivity extends ActionBarActivity {

	ActionBar actionBar;
	TextView	coinAmountView,
				diamondAmountView,
				playerLevelView,
				treasureAmountView,
				rankView;
	Context				context;
	private FragmentTabHost tabHost;
	AlertDialog alertDialog=null;
	TreasureDatabaseHelper	database;
	FontManager				fonts;
	ProgressBar				levelProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_list);
		setupViews();

		applyTypefaces();

	}

	private void setupViews() {
		context = this;
		// The font and database helpers are needed by the header updates below, so they are set
		// first.
		fonts = FontManager.getInstance( context );
		database = TreasureDatabaseHelper.getInstance( context );

		Resources res = getResources();
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// The custom view fills the whole bar, and the title and home are hidden so only it shows.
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
		// updateLevel replaces this max with the span between the current and next level
		// thresholds.
		levelProgressBar.setMax(TreasurePrefs.getNextPlayerLevel(context));
		updateHeaderText();
		updateTreasureAmount();
		// Runs updateTreasureAmount a second time, after the max is corrected, so progress is set
		// against the final range.
		updateLevel();
		updateRank();

		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// The tab host needs setup with the activity's fragment manager and the tab content
		// container before addTab.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		View allMapsTab=LayoutInflater.from(context).inflate(R.layout.map_download_fragment_tabs, null);
		TextView allMapsLabel=(TextView)allMapsTab.findViewById(R.id.txtMapDownloadFragmentTabs);
		allMapsLabel.setTypeface(fonts.getFont(2));
		allMapsLabel.setText(res.getString(R.string.mapSetting_AllMapList));

		// Each tab is given its fragment class and no arguments.
		tabHost.addTab(tabHost.newTabSpec("AllMaps").setIndicator(allMapsTab),MapCityListFragment.class, null);

		View downloadedTab=LayoutInflater.from(context).inflate(R.layout.map_download_fragment_tabs, null);
		TextView downloadedLabel=(TextView)downloadedTab.findViewById(R.id.txtMapDownloadFragmentTabs);
		downloadedLabel.setText(res.getString(R.string.mapSetting_DownloadedList));
		downloadedLabel.setTypeface(fonts.getFont(2));


		tabHost.addTab(tabHost.newTabSpec("DownloadedMaps").setIndicator(downloadedTab),DownloadedMapsFragment.class, null);
	}
	private void applyTypefaces(){
		coinAmountView.setTypeface(fonts.getFont(2));
		diamondAmountView.setTypeface(fonts.getFont(2));
		playerLevelView.setTypeface(fonts.getFont(2));
		treasureAmountView.setTypeface(fonts.getFont(2));
		rankView.setTypeface(fonts.getFont(2));
	}
	private void	updateHeaderText() {

		// The coin, diamond and level fields show vehicle weight, vehicle level and durability;
		// the weight is cut to an int.
		coinAmountView.setText(String.valueOf((int) TreasurePrefs.getVehicleWeight(context)));
		diamondAmountView.setText(String.valueOf(TreasurePrefs.getVehicleLevel(context)));
		playerLevelView.setText("" + TreasurePrefs.getVehicleDurability(context));
	}

	public void updateTreasureAmount() {

		int treasureAmount = -1;
		treasureAmount = TreasurePrefs.getPlayerTreasureFounds(context);

		// A negative stored total means none is cached yet. The found scores are summed from the
		// database, giving 0 when the query has no rows, and the result is stored so later calls
		// skip the query.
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
		// Progress is the total above the current level threshold; for example, a total of 130
		// with current level 100 and next level 150 shows 30 of 50.
		levelProgressBar.setProgress(treasureAmount - (TreasurePrefs.getCurrentPlayerLevel(context)));
	}

	/**
	 * Updates the level and level progress bar.
	 */
	private void updateLevel() {
		playerLevelView.setText("" + TreasurePrefs.getVehicleDurability(context));
		int level = TreasurePrefs.getCurrentPlayerLevel(context);
		int next_level = TreasurePrefs.getNextPlayerLevel(context);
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
