/*
 * Start screen where the user picks a country and a city on two wheels, sees a countdown to the
 * competition end, and opens the offline map. onCreate must call initViews first, because it sets
 * the database, context and views that the loaders read. loadCompetition must run before
 * loadCities, since the city query filters on competitionId. The chosen ids are kept in
 * TreasurePrefs: they are restored when the wheels are built and saved again in openMap, which
 * opens ActivityMap only when the city's map file on disk has its full size. Network work runs on
 * new threads or through RemoteApi callbacks, and most failures are caught and ignored.
 */
package startpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;

import app.server.ApiEndpoint;
import app.server.AppUtils;
import app.server.RemoteApi;

import businesses.MapDownloadRegistry;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import map.ActivityMap;

import my_objects.City;
import my_objects.Country;

import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class StartPage extends Activity{

//	App objects
	Button startButton;
	AlertDialog alertDialog = null;
	ProgressDialog progressDialog;
	WheelVerticalView countryWheel;
	WheelVerticalView cityWheel;
	ArrayList<Country> countries;
	ArrayList<City> cities;
	ArrayList<String> countryNames;
	ArrayList<String> cityNames;
	CityWheelAdapter cityAdapter;
	CountryWheelAdapter countryAdapter;
	int competitionId;
	boolean isCountryScrolling = false;
	Calendar now;
	Calendar endDate;
	SimpleDateFormat dateFormat;
	Context context;
	TreasureDatabaseHelper database;
	FontManager fonts;
	TextView timerText;
	TextView finishedText;
	/**
	 * Countdown step in milliseconds passed to CompetitionTimer.
	 */
	private final long tickInterval = 1000L;

//	Timer info
	private long timeRemaining = 518400000L;
	private CompetitionTimer countDownTimer;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		initViews();
		loadCompetition();
		loadCountries();

		countryAdapter = new CountryWheelAdapter(context, countryNames);
		countryWheel.setViewAdapter(countryAdapter);
		int countryId = TreasurePrefs.getCountryId(context);
		// A saved id that is not in the list maps to index 0 through findCountryIndex, so the
		// first country is selected.
		if(countryId > 0) countryWheel.setCurrentItem(findCountryIndex(countryId));
		countryWheel.setVisibleItems(3);
		// A wheel with fewer than two entries is disabled, since there is nothing to scroll to.
		if(countryAdapter.getItemsCount() < 2) countryWheel.setEnabled(false);

		if(countryId > 0) loadCities(countryId);
		else
			try{
				// Without a saved country, the first country's id is used. countries is null when
				// no country rows were read, so this throws into the fallback.
				loadCities(countries.get(0).id);
			}catch (Exception e){
				// no country: an empty city wheel
				loadCities(0);
			}

		cityWheel.setVisibleItems(3);
		if(cityAdapter.getItemsCount() < 2) cityWheel.setEnabled(false);
		now = Calendar.getInstance();

		// Each row's end date is parsed in turn, so the last row wins. A parse failure leaves
		// endDate at the moment initViews created it, so the remaining time is close to zero.
		Cursor competitions = database.getCompetition(competitionId);
		if(competitions.getCount() > 0){
			competitions.moveToFirst();
			while(!competitions.isAfterLast()){
				try {
					endDate.setTime(dateFormat.parse(competitions.getString(competitions.getColumnIndex("cpt_end_date_en"))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				competitions.moveToNext();
			}
		}

		Calendar.getInstance();
		// Example: an end date 90,000 ms after now gives 90,000, counted down in 1,000 ms ticks.
		// An end date already in the past gives a negative value.
		timeRemaining = endDate.getTimeInMillis() - now.getTimeInMillis();

		countDownTimer = new CompetitionTimer(this, timeRemaining, tickInterval);
		countDownTimer.start();

		applyFonts();
	}
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when initViews
	 * attaches it to the start button.
	 */
	View.OnClickListener startClickListener = new StartClickListener(this);
	
	/**
	 * Compares the size of the file under the northwind folder on external storage with the
	 * expected total, and stores the result as the map's downloaded flag (1 or 0). A missing file
	 * counts as 0 bytes, so it matches only an expected total of 0.
	 */
	private boolean verifyMapFile(int mapId, String mapName, int mapTotalBytes){
		File mapFile = new File(Environment.getExternalStorageDirectory() +"/northwind", mapName);
		int downloadedBytes = 0;
		if(mapFile.exists()) downloadedBytes = (int) mapFile.length();
		
		if(downloadedBytes == mapTotalBytes){
			database.updateOfflineMapDownloaded(mapId, 1);
			return true;
		}
		
		database.updateOfflineMapDownloaded(mapId, 0);
		return false;
	}

	private void loadCompetition(){
		// Stays -1 when there are no competition rows; otherwise the first row's id is used.
		competitionId = -1;
		Cursor competitions = database.getCompetitions();
		if(competitions.getCount() > 0){
			competitions.moveToFirst();
			competitionId = competitions.getInt(competitions.getColumnIndex("cpt__id"));
		}
	}

	private void applyFonts(){
		countryAdapter.setTypeface(fonts.getFont(2));
		cityAdapter.setTypeface(fonts.getFont(2));
		timerText.setTypeface(fonts.getFont(2));
		finishedText.setTypeface(fonts.getFont(2));
		startButton.setTypeface(fonts.getFont(2));
	}

	/**
	 * Returns the position of the first country with this id, or 0 when none matches or the list
	 * was never built.
	 */
	private int findCountryIndex(int countryId){
		if(countries != null)
			for(int i = 0; i < countries.size(); i++){
				if(countryId == countries.get(i).id)
					return i;
			}
		return 0;
	}

	/**
	 * Same lookup as findCountryIndex, over the current city list.
	 */
	private int findCityIndex(int cityId){
		if(cities != null)
			for(int i = 0; i < cities.size(); i++){
				if(cityId == cities.get(i).id)
					return i;
			}
		return 0;
	}

	private void initViews(){

		// The application context backs fonts, database and preferences, while dialogs are built
		// on the activity itself.
		context = getApplicationContext();
		fonts = FontManager.getInstance(context);
		database = TreasureDatabaseHelper.getInstance(context);

		cityWheel = (WheelVerticalView) findViewById(R.id.spn_city);
		countryWheel = (WheelVerticalView) findViewById(R.id.spn_country);

		timerText = (TextView) findViewById(R.id.txt_timer);
		finishedText = (TextView) findViewById(R.id.txt_finishedcomp);
		finishedText.setVisibility(View.GONE);

		// Pattern for the cpt_end_date_en values parsed in onCreate.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		now = Calendar.getInstance();

		endDate = Calendar.getInstance();

		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(startClickListener);

		countryWheel.addChangingListener(new CountryChangedListener(this));

		countryWheel.addScrollingListener(new CountryScrollListener(this));

		progressDialog = new ProgressDialog(this);
	}

	private void loadCountries(){
		countryNames = new ArrayList<String>();
		Cursor countriesCursor = database.getCountries();
		if(countriesCursor.getCount() > 0){
			countriesCursor.moveToFirst();
			// countries is created only when rows exist, while countryNames is always non-null, so
			// the country adapter gets an empty list rather than null.
			countries = new ArrayList<Country>();
			while(!countriesCursor.isAfterLast()) {
				
				Country currentCountry = new Country();
				currentCountry.id = countriesCursor.getInt(countriesCursor.getColumnIndex("cnt__id"));
				currentCountry.name = countriesCursor.getString(countriesCursor.getColumnIndex("cnt_name"));

				countries.add(currentCountry);
				countryNames.add(currentCountry.name);

				countriesCursor.moveToNext();
			}
		}
	}

	/**
	 * Replaces both city lists and the city adapter on every call, so the wheel shows only the
	 * cities of the given country and competition.
	 */
	final void loadCities(int countryId){
		cityNames = new ArrayList<String>();
		cities = new ArrayList<City>();
		Cursor citiesCursor = database.getCitiesForCompetition(countryId, competitionId);
		if(citiesCursor.getCount() > 0){
			citiesCursor.moveToFirst();
			while(!citiesCursor.isAfterLast()) {
				City currentCity = new City();
				currentCity.id = citiesCursor.getInt(citiesCursor.getColumnIndex("cty__id"));
				currentCity.country_id = citiesCursor.getInt(citiesCursor.getColumnIndex("cty_country_id"));
				currentCity.name = citiesCursor.getString(citiesCursor.getColumnIndex("cty_name"));
				currentCity.default_latitude = citiesCursor.getFloat(citiesCursor.getColumnIndex("cty_default_latitude"));
				currentCity.defaut_longitude = citiesCursor.getFloat(citiesCursor.getColumnIndex("cty_default_longitude"));
				currentCity.coordinate_east = citiesCursor.getFloat(citiesCursor.getColumnIndex("cty_coordinate_east"));
				currentCity.coordinate_north = citiesCursor.getFloat(citiesCursor.getColumnIndex("cty_coordinate_north"));
				currentCity.coordinate_south = citiesCursor.getFloat(citiesCursor.getColumnIndex("cty_coordinate_south"));
				currentCity.coordinate_west = citiesCursor.getFloat(citiesCursor.getColumnIndex("cty_coordinate_west"));

				cities.add(currentCity);
				cityNames.add(currentCity.name);

				citiesCursor.moveToNext();
			}
		}
		citiesCursor.close();
		cityAdapter = new CityWheelAdapter(context, cityNames);
		cityWheel.setViewAdapter(cityAdapter);

		int cityId = TreasurePrefs.getCityId(context);
		// Without a saved city, the wheel looks for the city whose id is 1 and falls back to index
		// 0 when there is none.
		if(cityId > 0) cityWheel.setCurrentItem(findCityIndex(cityId));
		else cityWheel.setCurrentItem(findCityIndex(1));
		cityWheel.setVisibleItems(3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			// Request code 2 retries the work through ActivityResultTask on a new thread when
			// online; offline, it shows the no-internet dialog, which carries the same code.
			case 2:
				if(hasNetwork()){
					Runnable download = new ActivityResultTask(this);
					new Thread(download).start();
				}
				else showNoInternet(2);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	
	Handler uiHandler = new StartPageHandler(this);
	
	final void openMap(){

		//Check if user tries to open different competition
		if(competitionId != TreasurePrefs.getCompetitionId(context)){
			TreasurePrefs.setCompetitionIdLast(context, TreasurePrefs.getCompetitionId(context));
		}

		TreasurePrefs.setCompetitionId(context, competitionId);

		// A lookup fails when its list is null or the wheel position is out of range, and the
		// previously saved id then stays in place.
		try{
			int countryId = countries.get(countryWheel.getCurrentItem()).id;

			TreasurePrefs.setCountryId(context, countryId);
		}catch(Exception e){
		}

		try{
			int cityId = cities.get(cityWheel.getCurrentItem()).id;

			TreasurePrefs.setCityId(context, cityId);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The city id is read back from preferences, so if saving it failed, the previously saved
		// city's map is checked. Only the first offline map row is used, and with no rows nothing
		// more happens.
		Cursor getOfflineMapsCursor = database.getOfflineMapsForCity(TreasurePrefs.getCityId(context)); 
		if(getOfflineMapsCursor.getCount() > 0){
			getOfflineMapsCursor.moveToFirst();
			
			int offlineMapId = getOfflineMapsCursor.getInt(getOfflineMapsCursor.getColumnIndex("ofm__id"));
			String mapName = getOfflineMapsCursor.getString(getOfflineMapsCursor.getColumnIndex("ofm_filename"));
			int isDownloaded = getOfflineMapsCursor.getInt(getOfflineMapsCursor.getColumnIndex("ofm_map_is_downloaded"));
			int mapTotalBytes = getOfflineMapsCursor.getInt(getOfflineMapsCursor.getColumnIndex("ofm_map_total_size"));
			
			File mapFile = new File(Environment.getExternalStorageDirectory(), mapName);
			
			if(verifyMapFile(offlineMapId, mapName, mapTotalBytes)) {
				progressDialog.dismiss();
				startActivity(new Intent(StartPage.this, ActivityMap.class));
			}
			else {
				// runOnUiThread runs the task at once when already on the UI thread, or posts it
				// there when openMap runs on another thread.
				runOnUiThread(new MapIncompleteTask(this));
			}
		}
		getOfflineMapsCursor.close();
	}

	final boolean isMapReady(){
		boolean isMapReady = false;
		// The city counts as ready only when this competition is the saved one, a city exists, and
		// the count in the query's first column is above 0.
		if(competitionId == TreasurePrefs.getCompetitionId(context) && !cities.isEmpty()){
			Cursor treasureBoxes = database.countTreasureBoxDistributions(cities.get(cityWheel.getCurrentItem()).id);
			treasureBoxes.moveToFirst();
			if(treasureBoxes.getInt(0) > 0) isMapReady = true;
		}

		return isMapReady;
	}

	/**
	 * Same count check as isMapReady, but without the competition match or the empty-list guard.
	 */
	final boolean hasMapForCity() {
		boolean isMapPurchased = false;
		Cursor treasureBoxDistributions = database.countTreasureBoxDistributions(cities.get(cityWheel.getCurrentItem()).id);
		treasureBoxDistributions.moveToFirst();
		if (treasureBoxDistributions.getInt(0) > 0) isMapPurchased = true;

		return isMapPurchased;
	}

	/**
	 * Clears the selected city's stored data, then requests its treasure box contents again; any
	 * error is swallowed.
	 */
	final void reloadTreasureBoxes() {
		try{
			database.resetCity(cities.get(cityWheel.getCurrentItem()).id);
			showTreasureBoxes();
		}catch(Throwable throwable){
		}
	}

	private void showTreasureBoxes() {
		try{
			RemoteApi.requestForCity(context, ApiEndpoint.treasureboxcontentsdis, cities.get(cityWheel.getCurrentItem()).id, new TreasureBoxContentsCallback(this));
		}catch(Throwable throwable){
		}
	}

	final void showBoxDistribution() {
		try {
			RemoteApi.requestForCity(context, ApiEndpoint.boxdist, cities.get(cityWheel.getCurrentItem()).id, new BoxDistributionCallback(this));
		}catch(Throwable throwable){
		}
	}
	
	final void showConnectionError(final int retryType){
		Dialogs.showConnectionError(StartPage.this, new ConnectionErrorListener(this, retryType));
	}

	final void showNoInternet(final int requestCode){
		Dialogs.showNoInternet(this, new NoInternetListener(this, requestCode));
	}

	final void showLoadingDialog(){
		// A new dialog replaces the field, so later dismiss calls act on this one. setContentView
		// comes after show so the custom layout replaces the content the dialog builds when it
		// first appears.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();

		View dialogView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);

		final TextView messageView = ((TextView)dialogView.findViewById(R.id.dialogmessage));
		messageView.setText(context.getResources().getString(R.string.start_dialog));
		messageView.setTypeface(fonts.getFont(2));

		progressDialog.setContentView(dialogView);
	}

	private boolean hasNetwork(){
		return AppUtils.isOnline(context);
	}
	
	private void startDownload(String mapName){
		Runnable download = new MapDownloadTask(this, mapName);
		new Thread(download).start();
	}

	private void startCheck(String mapName){
		Runnable check = new MapCheckTask(this, mapName);
		new Thread(check).start();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the download registry is cancelled and cleared, and any
		// exception is ignored.
		super.onBackPressed();
		try{
			MapDownloadRegistry.cancelAll();
			MapDownloadRegistry.clear();
		}catch(Exception e){}
	}

}
