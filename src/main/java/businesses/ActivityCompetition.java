/*
 * Shows a competition ranking screen: a top-three list, a full ranking list, the prize text, and a
 * header with coins, diamonds, level, treasure count and rank, all read from TreasurePrefs and the
 * app database. onCreate builds the views. It then asks RemoteApi either for the current
 * competition's player profiles or for the last competition's info, passing listener objects built
 * with this activity. The JSON replies are handed to parseTopThreeRanking (through
 * showTopThreeRanking) and to parseRankingList. Both rebuild their list adapters. For the player's
 * own row they also store the rank and score in prefs, redraw the rank view and run checkLevelUp.
 */
package businesses;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.database.TreasureDatabaseHelper;
import app.server.ApiEndpoint;
import app.server.AppUtils;
import app.server.DateFormatter;
import app.server.RemoteApi;

import my_objects.PlayerLevel;
import my_objects.RankingItem;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCompetition extends ActionBarActivity {

	/**
	 * Holds the application context set in initViews; it backs the database helper, font manager,
	 * prefs calls and toasts.
	 */
	Context context;
	/**
	 * Raw treasure sync payload from the intent extra treasure_sync_array; loadSyncRankings sends
	 * it to the server unchanged.
	 */
	String syncArray;

	TextView rankView;
	TextView rankNameView;
	TextView rankScoreView;
	TextView prizeTitleView;
	TextView prizeItemView;
	TextView top3TitleView;
	TextView competitionDateView;

	TextView coinAmountView;
	TextView diamondAmountView;
	TextView playerLevelView;
	TextView treasureAmountView;
	TextView overallRankView;

	Button btnPrevCompRank;

	ProgressBar loadingBar;

	ListView topThreeList;
	ArrayList<RankingItemView> topThreeItems;
	ListView rankingList;
	ArrayList<RankingItemView> rankingItems;

	TreasureDatabaseHelper dbHelper;
	FontManager typefaceManager;

	RankingListAdapter rankingAdapter;
	TopThreeAdapter topThreeAdapter;

	/**
	 * A value of 1 selects the current competition in onCreate, while parseRankingList reads
	 * competition dates from the database for any value above 0.
	 */
	int isCurrent;
	ProgressBar playerLevelProgress;
	ActionBar actionBar;
	/**
	 * Starts false; while it stays false, a back press shows the startup toast instead of leaving
	 * the screen.
	 */
	boolean finishAllowed = false;



	/*
	 * Handle back button click event
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		if(finishAllowed)
		{
			super.onBackPressed();
		}
		else
		{
			Toast.makeText(context, getResources().getString(R.string.startupToast), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);		

		// The launching intent must carry extras; Bundle.getInt returns 0 when isCurrent is
		// absent, which sends the screen down the previous-competition path.
		Bundle extras = getIntent().getExtras();
		isCurrent = extras.getInt("isCurrent");				

		// initViews must run first because it sets context and the view fields that applyTypeface
		// and every loader below rely on.
		initViews();
		applyTypeface();

		// read the sync array
		readSyncArrayExtra();

		// this is current ranking
		if(isCurrent==1){
			loadCurrentCompetition();
		}

		else{
			// Any isCurrent value other than 1 loads the last competition's info instead.
			loadRankingFallback();
		}
	}

	/**
	 * read the synchronization extra from the activity's intent
	 */
	private void readSyncArrayExtra() {
		Bundle extrats = getIntent().getExtras();
		syncArray = extrats.getString("treasure_sync_array");
	}

	/**
	 * load current competition if available
	 */
	private void loadCurrentCompetition() {
		// Sends the competition id and registered player id from prefs as strings;
		// CompetitionSyncListener receives the reply.
		RemoteApi.getPlayerProfiles(context, 
				String.valueOf(TreasurePrefs.getCompetitionId(context)), 
				String.valueOf(TreasurePrefs.getPlayerRegisteredId(context)), new CompetitionSyncListener(this));
	}

	/**
	 * sends the player's profile data to the server
	 * uses app-database to read the player's upleveled features
	 */
	final void sendRankingsSync(){

		// Each id list is built as comma-terminated text, so rows with ids 4 and 7 give "4,7,";
		// with no rows the list keeps its initial value.
		String vehicleId = "";
		String radarId = "";
		String magnetId = "";

		// get vehicle Id
		Cursor cursor1 = dbHelper.getPlayerUpleveledFeatures(1);
		if(cursor1.getCount() > 0)
		{
			cursor1.moveToFirst();		
			while (!cursor1.isAfterLast()){

				vehicleId += cursor1.getString(cursor1.getColumnIndex("ptf_tools_features_uplevel_id")) + ",";			
				cursor1.moveToNext();
			}
		}
		// The cursor is closed before the variable is reused for the next feature query.
		cursor1.close();

		// get radar id
		cursor1 = dbHelper.getPlayerUpleveledFeatures(2);
		if(cursor1.getCount() > 0)
		{
			cursor1.moveToFirst();		
			while (!cursor1.isAfterLast()){

				radarId += cursor1.getString(cursor1.getColumnIndex("ptf_tools_features_uplevel_id")) + ",";
				cursor1.moveToNext();
			}
		}
		cursor1.close();

		// get magnet id
		cursor1 = dbHelper.getPlayerUpleveledFeatures(3);
		if(cursor1.getCount() > 0)
		{
			cursor1.moveToFirst();		
			while (!cursor1.isAfterLast()){

				magnetId += cursor1.getString(cursor1.getColumnIndex("ptf_tools_features_uplevel_id")) + ",";
				cursor1.moveToNext();
			}
		}
		cursor1.close();


		// invoke the update method
		RemoteApi.savePlayerProfile(context,
				                    String.valueOf(TreasurePrefs.getCompetitionId(context)), 
				                    String.valueOf(TreasurePrefs.getPlayerRegisteredId(context)),
				                    String.valueOf(TreasurePrefs.getVehicleWeight(context)),
				                    vehicleId, 
				                    String.valueOf(TreasurePrefs.getVehicleTier(context)),
				                    radarId, 
				                    String.valueOf(TreasurePrefs.getRadarRange(context)),
				                    magnetId, 
				                    String.valueOf(TreasurePrefs.getMagnetRange(context)),
				                    String.valueOf(TreasurePrefs.getDistance(context)),
				                    String.valueOf(TreasurePrefs.getPlayerLargeRadarUsage(context)), new CompetitionCallback(this));		
	}

	/**
	 * sends the treasure sync array to the server
	 */
	protected void loadSyncRankings() {
		// syncArray is only set by readSyncArrayExtra, so this depends on onCreate having read the
		// extra.
		RemoteApi.sendTreasureBoxFounds(context, syncArray, new CompetitionSyncCallback(this));
	}

	/**
	 * requests the global rank
	 */
	protected void loadGlobalRank() {
		// Uses the get_rank endpoint through getPlayerCompetition, and GlobalRankCallback receives
		// the result.
		RemoteApi.getPlayerCompetition(context, ApiEndpoint.get_rank, new GlobalRankCallback(this));
	}

	/**
	 * load the previous ranking if available
	 */
	protected void loadRankingFallback() {
		fetchLastCompetitionInfo();
	}

	/**
	 * gets the ranking of the last competition
	 * calls the server
	 */
	private void fetchLastCompetitionInfo() {

		// read the last competition id from preferences
		RemoteApi.getCompetitionInfo(context, String.valueOf(TreasurePrefs.getCompetitionIdLast(context)), new CompetitionInfoCallback(this));				
	}

	// ranking with the rank
	final void fetchRankWithRank(){

		// Same get_rank endpoint, but called through getCompetitionForPlayer, with the reply going
		// to CompetitionSetupCallback.
		RemoteApi.getCompetitionForPlayer(context, ApiEndpoint.get_rank, new CompetitionSetupCallback(this));
	}

	// lets the remote callbacks hand the top three ranking to the activity
	static void showTopThreeRanking(ActivityCompetition competition, String result) {
		competition.parseTopThreeRanking(result);
	}

	/**
	 * parse and read the top three ranking
	 * @param result
	 */
	private void parseTopThreeRanking(String result) {
		// Both item lists are replaced, so any earlier ranking views are dropped before the block1
		// entries are read.
		topThreeItems = new ArrayList<RankingItemView>();  
		rankingItems = new ArrayList<RankingItemView>(); 

		ArrayList<RankingItem> aList = new ArrayList<RankingItem>();

		try{
			// Expects an object whose block1 array holds entries with string fields player_id,
			// username, rank, score and total_distance; each numeric field is parsed with
			// Integer.valueOf.
			JSONArray jArray = new JSONObject(result).getJSONArray("block1");

			for(int i=0; i< jArray.length(); i++){
				JSONObject jb = jArray.getJSONObject(i);
				RankingItem item = new RankingItem();

				item.setPlayerId(Integer.valueOf(jb.getString("player_id")));
				item.setUserName(jb.getString("username"));
				item.setRank(Integer.valueOf(jb.getString("rank")));
				item.setScore(Integer.valueOf(jb.getString("score")));

				// Only the player's own row writes back to prefs: its rank and score replace the
				// stored values, the header rank is redrawn, and checkLevelUp may raise the level
				// using the new score.
				if(Integer.valueOf(jb.getString("player_id")) == TreasurePrefs.getPlayerRegisteredId(context)){
					item.setIsMyRank(true);

					TreasurePrefs.setPlayerRank(context,Integer.valueOf(jb.getString("rank")));
					TreasurePrefs.setPlayerTreasureFounds(context,Integer.valueOf(jb.getString("score")));

					updateRankView();

					checkLevelUp();
				}
				else
					item.setIsMyRank(false);

				item.setDistance(Integer.valueOf(jb.getString("total_distance")));

				aList.add(item);
			}
		}
		catch(JSONException ex){

		}

		// Entries parsed before a JSONException are still turned into views here, because the
		// catch block only stops the loop.
		for(int i=0; i<aList.size(); i++){
			RankingItemView rankingItemView;
			if (aList.get(i).getIsMyRank()) {
				rankingItemView = new RankingItemView(context, aList.get(i), R.drawable.btn_dialog);
			}
			else
			{
				rankingItemView = new RankingItemView(context, aList.get(i), R.drawable.btn_dialog);
			}
			topThreeItems.add(rankingItemView);

		}		

		topThreeAdapter = new TopThreeAdapter(context, topThreeItems);
		topThreeList.setAdapter(topThreeAdapter);

		// Sets the list height from its items via setListViewHeight.
		setListViewHeight(topThreeList);		
	}

	/**
	 * read the competition ranking list
	 * @param result
	 */
	final void parseRankingList(String result){		
		// Competition dates in the database are expected in yyyy-MM-dd HH:mm:ss form; a
		// ParseException leaves the affected date null.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate=null;
		Date endDate=null;

		// read the competition dates from db
		if(isCurrent > 0){

			// Only the first competition row is read for the date range.
			Cursor cursor = dbHelper.getCompetitions();
			if(cursor.getCount() > 0){
				cursor.moveToFirst();		

				String start = cursor.getString(cursor.getColumnIndex("cpt_start_date_en"));
				String end = cursor.getString(cursor.getColumnIndex("cpt_end_date_en"));

				try {								
					startDate = format.parse(start);			
					endDate = format.parse(end);

				} catch (ParseException e) {}

				// set the date
				competitionDateView.setText(DateFormatter.format(endDate) +" - "+ DateFormatter.format(startDate));
			}
			cursor.close();
		}

		rankingItems = new ArrayList<RankingItemView>();  
		ArrayList<RankingItem> aList = new ArrayList<RankingItem>();

		try{
			// Uses the same entry format as block1, but reads it from the block2 array.
			JSONArray jArray = new JSONObject(result).getJSONArray("block2");			

			for(int i=0; i< jArray.length(); i++){
				JSONObject jb = jArray.getJSONObject(i);
				RankingItem item = new RankingItem();

				item.setPlayerId(Integer.valueOf(jb.getString("player_id")));
				item.setUserName(jb.getString("username"));
				item.setRank(Integer.valueOf(jb.getString("rank")));
				item.setScore(Integer.valueOf(jb.getString("score")));

				if(Integer.valueOf(jb.getString("player_id")) == TreasurePrefs.getPlayerRegisteredId(context)){
					item.setIsMyRank(true);

					TreasurePrefs.setPlayerRank(context,Integer.valueOf(jb.getString("rank")));
					TreasurePrefs.setPlayerTreasureFounds(context,Integer.valueOf(jb.getString("score")));

					updateRankView();

					checkLevelUp();
				}
				else
					item.setIsMyRank(false);

				item.setDistance(Integer.valueOf(jb.getString("total_distance")));
				aList.add(item);
			}
		}
		catch(JSONException ex){

		}

		for(int i=0; i<aList.size(); i++){
			RankingItemView rankingItemView;
			if (aList.get(i).getIsMyRank()) {
				// The player's own row gets the pressed background, and every other row passes 0.
				rankingItemView = new RankingItemView(context, aList.get(i), R.drawable.btn_dialog_pressed);

			}
			else
			{
				rankingItemView = new RankingItemView(context, aList.get(i), 0);

			} 
			rankingItems.add(rankingItemView);
		}

		// With no parsed rows, the previous adapter and list height stay in place.
		if(rankingItems.size() > 0){
			rankingAdapter = new RankingListAdapter(context, rankingItems);
			rankingList.setAdapter(rankingAdapter);
			setListViewHeight(rankingList);
		}		
	}

	/**
	 * apply the views' typeface
	 */
	private void applyTypeface(){

		// Font 2 from FontManager goes on every text view and the previous-competition button, so
		// this needs all of them assigned by initViews.
		prizeTitleView.setTypeface(typefaceManager.getFont(2));
		prizeItemView.setTypeface(typefaceManager.getFont(2));
		top3TitleView.setTypeface(typefaceManager.getFont(2));
		competitionDateView.setTypeface(typefaceManager.getFont(2));

		rankView.setTypeface(typefaceManager.getFont(2));
		rankNameView.setTypeface(typefaceManager.getFont(2));
		rankScoreView.setTypeface(typefaceManager.getFont(2));
		coinAmountView.setTypeface(typefaceManager.getFont(2));
		diamondAmountView.setTypeface(typefaceManager.getFont(2));
		playerLevelView.setTypeface(typefaceManager.getFont(2));
		treasureAmountView.setTypeface(typefaceManager.getFont(2));
		overallRankView.setTypeface(typefaceManager.getFont(2));
		
		btnPrevCompRank.setTypeface(typefaceManager.getFont(2));
	}

	/**
	 * initialize the views and properties
	 */
	private void initViews() {

		// The application context is kept here rather than the activity itself.
		context = this.getApplicationContext();		

		dbHelper = TreasureDatabaseHelper.getInstance(context);
		typefaceManager = FontManager.getInstance(context);

		prizeTitleView = (TextView)findViewById(R.id.txtprizetitle);
		prizeItemView = (TextView)findViewById(R.id.txtprizeitem);
		top3TitleView = (TextView)findViewById(R.id.txttop3title);
		competitionDateView = (TextView)findViewById(R.id.txtcompetitiondate);
		rankView = (TextView)findViewById(R.id.txtRank);
		rankNameView = (TextView)findViewById(R.id.txtRankName);
		rankScoreView = (TextView)findViewById(R.id.txtRankScore);

		rankingList = (ListView)findViewById(R.id.lst_ranking);
		topThreeList = (ListView)findViewById(R.id.lst_ranking_topThree);

		loadingBar = (ProgressBar)findViewById(R.id.prb_loadingRank);
		loadingBar.setVisibility(View.VISIBLE);

		// Replaces the default title and home icon with the custom header layout, whose coin,
		// diamond, level, treasure and rank views are looked up below.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);

		View actionBarView = mInflater.inflate(R.layout.actionbar_layout2, null);
		actionBar.setCustomView(actionBarView, layout);

		coinAmountView = (TextView)findViewById(R.id.txt_coinamount);
		diamondAmountView = (TextView)findViewById(R.id.txt_diamondamount);
		playerLevelView = (TextView)findViewById(R.id.txt_action_playerlevel);
		treasureAmountView = (TextView)findViewById(R.id.txt_treasure_amount);
		overallRankView = (TextView)findViewById(R.id.txt_rank);

		playerLevelProgress = (ProgressBar)findViewById(R.id.prg_action_player_level);
		// This max is overwritten by refreshPlayerLevel a few lines later with the span between
		// the current and next level thresholds.
		playerLevelProgress.setMax(TreasurePrefs.getNextPlayerLevel(context));

		updateCoinDiamondViews();
		updateTreasureProgress();
		refreshPlayerLevel();
		updateRankView();

		// The prize description is stored as HTML; LinkMovementMethod makes any links in it
		// clickable.
		prizeItemView.setText(Html.fromHtml(TreasurePrefs.getPrizeDesc(context)));
		prizeItemView.setMovementMethod(LinkMovementMethod.getInstance());

		btnPrevCompRank = (Button)findViewById(R.id.btn_prevcomp_rank);
		// prevCompClickListener is a field initializer, so it already exists when this line runs.
		btnPrevCompRank.setOnClickListener(prevCompClickListener);
	}

	// action bar elements
	// contains: coins, diamonds and player level
	private void updateCoinDiamondViews()
	{
		// Header values come straight from the TreasurePrefs getters: coins from getVehicleWeight,
		// diamonds from getVehicleLevel, and the level from getVehicleDurability.
		coinAmountView.setText(String.valueOf((int)TreasurePrefs.getVehicleWeight(context)));
		diamondAmountView.setText(String.valueOf(TreasurePrefs.getVehicleLevel(context)));
		playerLevelView.setText(String.valueOf(TreasurePrefs.getVehicleDurability(context)));
	}

	// updates treasure count text and player level progressbar
	public void updateTreasureProgress(){

		int treasureCount = TreasurePrefs.getPlayerTreasureFounds(context);

		// A negative stored count triggers a rebuild from the database sum of found scores, or 0
		// when the query returns no row; the result is saved back to prefs.
		if(treasureCount < 0){

			treasureCount = 0;

			Cursor cursor = dbHelper.sumFoundScore();			
			if(cursor.getCount() > 0){

				cursor.moveToFirst();
				treasureCount = cursor.getInt(0);							
			}
			cursor.close();

			// update player treasurecount
			TreasurePrefs.setPlayerTreasureFounds(context, treasureCount);
		}	

		treasureAmountView.setText(String.valueOf(treasureCount));

		// Progress is the treasure count above the current level threshold. For example, 250
		// treasures with a current threshold of 200 gives 50 on a bar whose max is next minus
		// current, such as 300 - 200 = 100.
		playerLevelProgress.setProgress(treasureCount - TreasurePrefs.getCurrentPlayerLevel(context));
	}

	// refresh the player's data
	private void refreshPlayerLevel(){

		playerLevelView.setText(String.valueOf(TreasurePrefs.getVehicleDurability(context)));

		// The max is the width of the current level band, and the following updateTreasureProgress
		// sets the progress against it.
		playerLevelProgress.setMax(TreasurePrefs.getNextPlayerLevel(context) - TreasurePrefs.getCurrentPlayerLevel(context));

		updateTreasureProgress();
	}

	private void checkLevelUp(){

		// pick the new player level
		// check current level count with player's current treasure count
		PlayerLevel playerLevel = null;

		// Looks up the level row one above the level read by getVehicleDurability.
		Cursor cursor = dbHelper.getPlayerLevels(TreasurePrefs.getVehicleDurability(context) + 1);

		if (cursor.getCount() > 0) { 
			cursor.moveToFirst();			

			playerLevel = new PlayerLevel();

			playerLevel.setID(cursor.getInt(cursor.getColumnIndex("pll__id")));
			playerLevel.setTreasureCount(cursor.getInt(cursor.getColumnIndex("pll_treasure_count")));
			playerLevel.setCheckValue(cursor.getString(cursor.getColumnIndex("pll_check_value")));				
		}		
		cursor.close();

		// no next level stored
		if (playerLevel == null)
			return;

		// The row is used only if the checksum of its id and treasure count matches its stored
		// check value, ignoring case; otherwise nothing changes.
		String checkSum = AppUtils.checksumPair(playerLevel.getID(), playerLevel.getTreasureCount());
		if(checkSum.equalsIgnoreCase(playerLevel.getCheckValue())){

			// Reaching the threshold raises the level by exactly one per call. For example, level
			// 3 with a level-4 threshold of 500 and 520 treasures moves to level 4; the current
			// threshold takes the old next value, and the level-5 row supplies the new next
			// threshold.
			if(TreasurePrefs.getPlayerTreasureFounds(context) >= playerLevel.getTreasureCount()){							

				// level up
				TreasurePrefs.setVehicleDurability(context, TreasurePrefs.getVehicleDurability(context) + 1);
				TreasurePrefs.setCurrentPlayerLevel(context, TreasurePrefs.getNextPlayerLevel(context));

				cursor = dbHelper.getPlayerLevels(TreasurePrefs.getVehicleDurability(context) + 1);

				// If no higher row exists, the next threshold keeps its old value, which now
				// equals the current one, so refreshPlayerLevel sets the bar's max to 0.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();						

					TreasurePrefs.setNextPlayerLevel(context, cursor.getInt(cursor.getColumnIndex("pll_treasure_count")));
				}				
				cursor.close();

				refreshPlayerLevel();
			}
		}
	}

	// update my rank by considering TreasurePrefs.getPlayerRank(context)
	public void updateRankView(){

		overallRankView.setText(String.valueOf(TreasurePrefs.getPlayerRank(context)));
	}

	// adjust the ranking listview height for n items
	// counts the first item's measured height plus 42 px per item
	public static void setListViewHeight(ListView listView) { 
		int totalHeight = 0; 
		ListAdapter listAdapter = listView.getAdapter();  
		// Without an adapter the height is left unchanged.
		if (listAdapter == null)
			return;

		View view = null; 
		for (int i = 0; i < listAdapter.getCount(); i++) { 
			// The previous view is passed back as convertView so the adapter may reuse it, and
			// measure(0, 0) asks for its unspecified size.
			view = listAdapter.getView(i, view, listView);
			view.measure(0, 0);

			if (i == 0)
				totalHeight += view.getMeasuredHeight();
		} 
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, a first item of 60 px in a list of 3 items gives 60 + 3 × 42 = 186 px.
		params.height = totalHeight + listAdapter.getCount() * 42;

		listView.setLayoutParams(params); 
		listView.requestLayout();
	}

	/**
	 * Built when the activity object is constructed, before onCreate, and given this activity.
	 */
	View.OnClickListener prevCompClickListener = new CompetitionClickListener(ActivityCompetition.this);
		
}
