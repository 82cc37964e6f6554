/*
 * Drives the treasure-hunt map screen. onCreate binds views, builds an osmdroid map from the
 * city's offline zip archive with no data connection, places the vehicle at the saved or default
 * position and registers receivers for the radar result, calls and GPS fixes, all unregistered in
 * onDestroy. Every move step runs animateMove, which saves the position and calls
 * checkNearbyTreasures to mark boxes in range found; refreshTreasures then rebuilds the markers.
 * Menu pages may open a tutorial first, its request code being the page, and onActivityResult then
 * shows the fragment in R.id.container. Chat is polled every 15 seconds while resumed.
 */
package map;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import app.database.TreasureDatabaseHelper;
import app.server.ApiEndpoint;
import app.server.AppUtils;
import app.server.RemoteApi;
import businesses.ActivityCompetition;
import businesses.BuyCoinActivity;
import businesses.ConfirmDialog;
import businesses.MaintenanceFragment;
import businesses.SendFriendFragment;
import businesses.SettingsFragment;
import businesses.ToolsTabFragment;
import businesses.ToturialActivity;
import businesses.TreasureListFragment;
import businesses.ContactFragment;
import com.google.gson.Gson;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.zip.ZipFile;
import joystick.JoystickView;
import help.Message;
import my_objects.ChatItem;
import my_objects.MaintenanceItem;
import my_objects.PlayerISLogin;
import my_objects.TreasureInfo;
import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.MyApplication;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.ArchiveFileFactory;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.GeoPoint;

/**
 * The map screen: the city's offline map with the player's vehicle and the treasure boxes,
 * moving, the large radar, chat, the competition countdown and the menu of the other screens,
 * whose fragments it hosts in R.id.container.
 */
public class ActivityMap extends ActionBarActivity {

	/** Action of the large radar's result, read by RadarReceiver. */
	static final String ACTION_RADAR = "net.raltelin.treasure.RADAR";

	/**
	 * Same object as this, set in onCreate, so inner classes and helpers can use it as a Context.
	 */
	Context context;
	TreasureDatabaseHelper db;
	/**
	 * Main-thread handler for the radar countdown, the zoom runnables and ShowMapRunnable;
	 * onDestroy removes everything still posted to it.
	 */
	Handler handler = new Handler();
	ActionBar topBar;

	TreasureMapView mapView;
	IMapController mapController;
	/**
	 * The player's position in degrees: loadPlayerLocation sets it first, animateMove updates it
	 * on each step, and the radar, move dialog and nearby-box queries read it.
	 */
	double userLatitude, userLongitude;
	/**
	 * gpsReceiver moves the player only while this is false.
	 */
	boolean manualLocation;
	int locationMode;
	Drawable locationIcon;
	/**
	 * The vehicle marker; refreshTreasures re-adds this same object on each rebuild, so the point
	 * animateMove moves in place survives reloads.
	 */
	MapMarker marker;
	/**
	 * True while a LabelOverlay from showTarget is on the map; hidePopup clears it.
	 */
	boolean popupShown;
	AlertDialog moveDialog;

	/**
	 * Each drawer has two names: leftDrawer and menuDrawer are one view, as are rightDrawer and
	 * sideDrawer, assigned together in bindViews.
	 */
	DrawerView sideDrawer, menuDrawer;
	DrawerView leftDrawer, rightDrawer, topDrawer;
	View drawerShade;
	ScrollView scrollView;
	View arrowPad;
	View arrowButton, leftButton, rightButton;
	View messageBadge;
	TextView countdownText;
	TextView coinsText;
	EditText chatInput;

	/**
	 * Boxes found by the last checkNearbyTreasures pass; cleared at the start of each pass.
	 */
	List<TreasureInfo> activeTreasures = new ArrayList<TreasureInfo>();
	/**
	 * Holds at most one entry, the latest unread message, rebuilt by loadUnreadMessage.
	 */
	List<Message> messages = new ArrayList<Message>();
	/**
	 * Seconds left on the large radar; startRadar shows its current value and radarRunnable
	 * decrements it once a second.
	 */
	int radarCounter;
	Runnable radarRunnable = new Runnable() {
		@Override
		public void run() {
			// Reschedules itself while the counter stays positive; starting from 3 it shows 2, 1
			// and 0, and on the third run calls finishRadar, which removes the circle and
			// broadcasts the result.
			radarCounter--;
			radarText.setText(String.valueOf(radarCounter));
			if (radarCounter > 0) {
				handler.postDelayed(this, 1000L);
			} else {
				finishRadar();
			}
		}
	};
	/**
	 * Comma-separated ids of boxes to sync, rebuilt by startSync; setLength(0) empties the buffer
	 * for reuse.
	 */
	StringBuilder syncIds = new StringBuilder();
	int playerId;

	TextView diamondText, levelText, chatText, tutorialText, radarText;
	LinearLayout toolsStatus;
	/**
	 * While visible it takes the taps aimed at the controls beneath; setControlsEnabled shows it
	 * when the controls are off.
	 */
	View controlsBlocker;
	MarkerOverlay markerOverlay;
	CircleOverlay radarOverlay;
	LabelOverlay labelOverlay;
	CompetitionCountdown competitionCountdown;
	/**
	 * Created anew in each onResume and cancelled in onPause, since a cancelled java.util.Timer
	 * cannot schedule again.
	 */
	Timer chatTimer;
	RadarReceiver radarReceiver;
	IncomingCallReceiver incomingCallReceiver;
	CallEndReceiver callEndReceiver;
	/**
	 * Boxes read by the last startSync; request 2 answered with result 1 passes each of them to
	 * syncTreasure.
	 */
	ArrayList<TreasureInfo> syncList = new ArrayList<TreasureInfo>();
	int cityId;
	/** In GPS mode each fix that GpsLocationListener passes on moves the player as one step of a move does. */
	BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Location fix = intent.getParcelableExtra("location");
			// Speed 0 and the current zoom keep the map's scale while it follows the fix.
			if (!manualLocation)
				animateMove(0, marker, fix.getLatitude(), fix.getLongitude(), mapView.getZoomLevel());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		context = this;
		db = TreasureDatabaseHelper.getInstance(this);
		cityId = TreasurePrefs.getCityId(this);
		topBar = getSupportActionBar();
		// When the last fragment is popped, the action bar that showFragment hid is shown again.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0)
					topBar.show();
			}
		});

		// Order matters: setupMap and the stats, tools and message updates all use the views
		// bindViews looks up.
		bindViews();
		setupMap();
		setupMenu();
		updatePlayerStats(false);
		refreshToolsStatus();
		loadUnreadMessage();
		startCompetitionCountdown();

		// The radar receiver listens for the ACTION_RADAR broadcast that finishRadar sends; each
		// receiver registered here is unregistered in onDestroy.
		radarReceiver = new RadarReceiver(this);
		incomingCallReceiver = new IncomingCallReceiver(this);
		callEndReceiver = new CallEndReceiver(this);
		registerReceiver(radarReceiver, new IntentFilter(ACTION_RADAR));
		registerReceiver(incomingCallReceiver, new IntentFilter("inComingCall"));
		registerReceiver(callEndReceiver, new IntentFilter("callEnd"));
		registerReceiver(gpsReceiver, new IntentFilter("gpsLocation"));
	}

	private void bindViews() {
		leftDrawer = menuDrawer = (DrawerView) findViewById(R.id.drawer_menu);
		rightDrawer = sideDrawer = (DrawerView) findViewById(R.id.drawer_chat);
		topDrawer = (DrawerView) findViewById(R.id.drawer_tools);
		// Each drawer reports scrolling to its own listener, and the menu and tools drawers share
		// one shade view.
		leftDrawer.setScrollListener(new LeftDrawerScrollListener(this));
		rightDrawer.setScrollListener(new RightDrawerScrollListener(this));
		topDrawer.setScrollListener(new TopDrawerScrollListener(this));
		drawerShade = findViewById(R.id.drawer_shade);
		menuDrawer.shade = drawerShade;
		topDrawer.shade = drawerShade;
		drawerShade.setOnClickListener(new EmptyClickListener(this));
		drawerShade.setOnLongClickListener(new EmptyLongClickListener(this));
		controlsBlocker = findViewById(R.id.controls_blocker);
		// Do-nothing listeners make the blocker consume taps and long taps so they never reach the
		// controls under it.
		controlsBlocker.setOnClickListener(new NoopClickListener(this));
		controlsBlocker.setOnLongClickListener(new NoopLongClickListener(this));

		scrollView = (ScrollView) findViewById(R.id.scroll_chat);
		scrollView.setOnTouchListener(new TouchScrollListener(this));
		chatText = (TextView) findViewById(R.id.txt_chat);
		chatInput = (EditText) findViewById(R.id.edt_chat);
		findViewById(R.id.btn_chat_send).setOnClickListener(new ChatSendClickListener(this));
		findViewById(R.id.btn_chat_refresh).setOnClickListener(new RefreshClickListener(this));

		// The arrow pad is a JoystickView; MapJoystickListener receives its offsets and direction
		// codes.
		arrowPad = findViewById(R.id.joystick);
		((JoystickView) arrowPad).setJoystickListener(new MapJoystickListener(this));
		leftButton = findViewById(R.id.btn_left);
		arrowButton = findViewById(R.id.btn_arrow);
		rightButton = findViewById(R.id.btn_right);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle comes first so that notifyScroll reports the drawer's new state to its
				// scroll listener.
				leftDrawer.toggle();
				leftDrawer.notifyScroll();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightDrawer.toggle();
				rightDrawer.notifyScroll();
			}
		});
		arrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TopDrawerScrollListener toggles the top drawer itself.
				topDrawer.notifyScroll();
			}
		});

		messageBadge = findViewById(R.id.txt_message_badge);
		countdownText = (TextView) findViewById(R.id.txt_countdown);
		coinsText = (TextView) findViewById(R.id.txt_coins);
		diamondText = (TextView) findViewById(R.id.txt_diamonds);
		levelText = (TextView) findViewById(R.id.txt_level);
		tutorialText = (TextView) findViewById(R.id.txt_map_tutorial);
		radarText = (TextView) findViewById(R.id.txt_radar_counter);
		toolsStatus = (LinearLayout) findViewById(R.id.lnl_tools_status);

		findViewById(R.id.btn_zoom_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.post(new ZoomInRunnable(ActivityMap.this));
			}
		});
		findViewById(R.id.btn_zoom_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.post(new ZoomOutRunnable(ActivityMap.this));
			}
		});
		findViewById(R.id.btn_recenter).setOnClickListener(new RecenterClickListener(this));
		findViewById(R.id.btn_large_radar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tutorial visibility index below 2 shows the radar tutorial first;
				// onActivityResult request 8 with result 1 then opens the radar.
				if (TreasurePrefs.getToturialVisIndex(context, 8) < 2) {
					showTutorial(8);
				} else {
					Dialogs.showLargeRadar(context, new LargeRadarCallback(ActivityMap.this));
				}
			}
		});
	}

	/**
	 * The city's downloaded archive (external storage /northwind/ofm_filename, a zip of
	 * Source/z/x/y.png, as StartPage verified it) drawn by osmdroid, centred on the player.
	 */
	private void setupMap() {
		// Defaults used when the city has no offline-map row or its stored zoom is not positive.
		String mapName = "";
		int zoom = 15;
		Cursor maps = db.getOfflineMapsForCity(cityId);
		if (maps.getCount() > 0) {
			maps.moveToFirst();
			mapName = maps.getString(maps.getColumnIndex("ofm_filename"));
			// Only a positive stored zoom level overrides the default of 15.
			if (maps.getInt(maps.getColumnIndex("ofm_zoom_level")) > 0)
				zoom = maps.getInt(maps.getColumnIndex("ofm_zoom_level"));
		}
		maps.close();
		File mapFile = new File(Environment.getExternalStorageDirectory() + "/northwind", mapName);
		// Tiles from zoom 0 to 18, 256 pixels square, PNG; the name must match the archive's top
		// folder so osmdroid finds the tile paths.
		CustomTileSource tileSource = new CustomTileSource(tileSourceName(mapFile), ResourceProxy.string.offline_mode, 0,
				18, 256, ".png");
		SimpleRegisterReceiver registerReceiver = new SimpleRegisterReceiver(this);
		MapTileFileArchiveProvider archiveProvider = new MapTileFileArchiveProvider(registerReceiver, tileSource,
				new IArchiveFile[] { ArchiveFileFactory.getArchiveFile(mapFile) });
		MapTileProviderArray tileProvider = new MapTileProviderArray(tileSource, registerReceiver,
				new MapTileModuleProviderBase[] { archiveProvider });
		mapView = new TreasureMapView(this, 256, new DefaultResourceProxyImpl(this), tileProvider);
		// Tiles come only from the archive provider; nothing is fetched over the network.
		mapView.setUseDataConnection(false);
		mapView.setMultiTouchControls(true);
		mapView.setMapGestureCallback(new MapTouchListener(this));
		mapView.setScrollEndListener(new MapScrollEndListener(this));
		((FrameLayout) findViewById(R.id.map_frame)).addView(mapView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mapController = mapView.getController();
		mapController.setZoom(zoom);

		// The position must be loaded before the marker is built from it.
		loadPlayerLocation();
		locationIcon = getResources().getDrawable(R.drawable.myloc);
		marker = new MapMarker("", "", new GeoPoint(userLatitude, userLongitude), 0);
		marker.setAlignment(MarkerAlignment.CENTER);
		markerOverlay = new MarkerOverlay(this);
		mapView.getOverlays().add(markerOverlay);
		// osmdroid 4.2 centres by the view's size, which it has only after its first layout.
		mapView.post(new Runnable() {
			@Override
			public void run() {
				mapView.centerOn(userLatitude, userLongitude);
			}
		});

		CompoundButton locationToggle = (CompoundButton) findViewById(R.id.tgl_location);
		locationToggle.setOnCheckedChangeListener(new LocationToggleListener(this));
		// Manual mode first: checking fires the listener, which sets the mode, icon and pad.
		locationToggle.setChecked(true);
		// refreshTreasures needs the marker and markerOverlay created above; checkNearbyTreasures
		// then finds boxes already in range at start.
		refreshTreasures(false);
		checkNearbyTreasures();
	}

	/**
	 * The folder the archive's tiles are under (the tile source name osmdroid looks them up by).
	 */
	private String tileSourceName(File mapFile) {
		// Takes the first entry's name up to its first slash, so "Source/15/x/y.png" gives
		// "Source"; an empty or unreadable archive, or a name with no slash (indexOf gives -1 and
		// substring throws), falls to the catch and "Source".
		try {
			ZipFile zip = new ZipFile(mapFile);
			String first = zip.entries().nextElement().getName();
			zip.close();
			return first.substring(0, first.indexOf('/'));
		} catch (Exception e) {
			return "Source";
		}
	}

	/**
	 * The last saved position in the city, else the city's default position.
	 */
	private void loadPlayerLocation() {
		// Walks every city of the current country and competition and reads the row whose id is
		// cityId; with no match the position keeps its current value.
		Cursor cities = db.getCitiesForCompetition(TreasurePrefs.getCountryId(this), TreasurePrefs.getCompetitionId(this));
		cities.moveToFirst();
		while (!cities.isAfterLast()) {
			if (cities.getInt(cities.getColumnIndex("cty__id")) == cityId) {
				userLatitude = cities.getDouble(cities.getColumnIndex("cty_last_player_latitude"));
				userLongitude = cities.getDouble(cities.getColumnIndex("cty_last_player_longitude"));
				// A saved position of exactly 0, 0 counts as never saved, and the city's default
				// is used instead.
				if (userLatitude == 0 && userLongitude == 0) {
					userLatitude = cities.getDouble(cities.getColumnIndex("cty_default_latitude"));
					userLongitude = cities.getDouble(cities.getColumnIndex("cty_default_longitude"));
				}
			}
			cities.moveToNext();
		}
		cities.close();
	}

	private void setupMenu() {
		findViewById(R.id.btn_menu_treasures).setOnClickListener(new TreasureListClickListener(this));
		findViewById(R.id.btn_menu_contact).setOnClickListener(new ContactClickListener(this));
		findViewById(R.id.btn_menu_signup).setOnClickListener(new SignupClickListener(this));
		findViewById(R.id.btn_menu_maplist).setOnClickListener(new MapListClickListener(this));
		findViewById(R.id.btn_menu_help).setOnClickListener(new HelpClickListener(this));
		findViewById(R.id.btn_menu_sync).setOnClickListener(new SyncClickListener(this));
		findViewById(R.id.btn_menu_messages).setOnClickListener(new MessageBoxClickListener(this));
		// Buttons and page numbers pair by index: shop 5, maintenance 7, send to friend 10,
		// settings 12; the page also serves as request code in showTutorial.
		int[] pageButtons = { R.id.btn_menu_shop, R.id.btn_menu_maintenance, R.id.btn_menu_sendfriend, R.id.btn_menu_settings };
		final int[] pages = { 5, 7, 10, 12 };
		for (int i = 0; i < pages.length; i++) {
			// Copied into a final local so each listener keeps its own page.
			final int page = pages[i];
			findViewById(pageButtons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu closes first, whether a tutorial or a fragment follows.
					menuDrawer.close();
					if (TreasurePrefs.getToturialVisIndex(context, page) < 2)
						showTutorial(page);
					else
						showFragment(page);
				}
			});
		}
		findViewById(R.id.btn_menu_buycoins).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDrawer.close();
				startActivity(new Intent(context, BuyCoinActivity.class));
			}
		});
	}

	private void showTutorial(int page) {
		Intent intent = new Intent(this, ToturialActivity.class);
		intent.putExtra("page", page);
		// The request code equals the page, so onActivityResult can open that same page after the
		// tutorial.
		startActivityForResult(intent, page);
	}

	/**
	 * Opens the screen of a menu page in R.id.container, as TreasureListClickListener does.
	 */
	private void showFragment(int page) {
		Fragment fragment;
		// Page 4 is the treasure list, 5 tools, 7 maintenance, 10 send to friend and 11 contact;
		// any other page, 12 included, gets settings.
		switch (page) {
		case 4:
			fragment = new TreasureListFragment();
			break;
		case 5:
			fragment = new ToolsTabFragment();
			break;
		case 7:
			fragment = new MaintenanceFragment();
			break;
		case 10:
			fragment = new SendFriendFragment();
			break;
		case 11:
			fragment = new ContactFragment();
			break;
		default:
			fragment = new SettingsFragment();
			break;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
		transaction.replace(R.id.container, fragment);
		// The back stack entry lets Back undo the replace, and the listener from onCreate shows
		// the bar again once the stack empties.
		transaction.addToBackStack(null);
		transaction.commit();
		topBar.hide();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 signup, 2 competition sync, 8 the large radar tutorial, and page
		// numbers for the menu tutorials; result 1 means go ahead.
		switch (requestCode) {
		case 1:
			// SignupActivity answers with the registered id.
			if (resultCode > 0)
				startSync();
			break;
		case 2:
			// Result 1 from the competition screen passes every box in syncList to syncTreasure.
			if (resultCode == 1) {
				for (int i = 0; i < syncList.size(); i++)
					syncTreasure(syncList.get(i));
			}
			break;
		case 8:
			if (resultCode == 1)
				Dialogs.showLargeRadar(context, new LargeRadarCallback(this));
			break;
		case 4:
		case 5:
		case 7:
		case 10:
		case 11:
		case 12:
			if (resultCode == 1)
				showFragment(requestCode);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updatePlayerStats(false);
		loadUnreadMessage();
		// A delay of 0 polls chat at once, then every 15 seconds until onPause cancels the timer.
		chatTimer = new Timer();
		chatTimer.schedule(new ChatPollTask(this, new MessageCallback(this)), 0L, 15000L);
	}

	@Override
	protected void onPause() {
		chatTimer.cancel();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in onCreate is unregistered here.
		unregisterReceiver(radarReceiver);
		unregisterReceiver(incomingCallReceiver);
		unregisterReceiver(callEndReceiver);
		unregisterReceiver(gpsReceiver);
		if (competitionCountdown != null)
			competitionCountdown.cancel();
		// Drops pending radar ticks and zoom posts so none of them runs after destroy.
		handler.removeCallbacksAndMessages(null);
		MyApplication.stopBeeps();
		super.onDestroy();
	}

	private void startCompetitionCountdown() {
		Cursor competition = db.getCompetition(TreasurePrefs.getCompetitionId(this));
		if (competition.getCount() > 0) {
			competition.moveToFirst();
			try {
				Calendar end = Calendar.getInstance();
				// The end date is in yyyy-MM-dd HH:mm:ss, and the countdown lasts from now to the
				// end, ticking each second; an end one hour away gives 3600000 ms. An unparsable
				// date leaves competitionCountdown null, which onDestroy checks for.
				end.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(competition.getString(competition
						.getColumnIndex("cpt_end_date_en"))));
				competitionCountdown = new CompetitionCountdown(this, end.getTimeInMillis()
						- Calendar.getInstance().getTimeInMillis(), 1000L);
				competitionCountdown.start();
			} catch (ParseException e) {
			}
		}
		competition.close();
	}

	private void loadUnreadMessage() {
		messages.clear();
		Cursor cursor = db.getLatestUnreadMessage();
		// moveToFirst is false on an empty cursor, which leaves the list empty.
		if (cursor.moveToFirst()) {
			Message message = new Message();
			message.id = cursor.getInt(cursor.getColumnIndex("msg__id"));
			message.content = cursor.getString(cursor.getColumnIndex("msg_content"));
			messages.add(message);
		}
		cursor.close();
		// The badge (and its click, which marks the first message read) shows only with one.
		messageBadge.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_menu_messages).setEnabled(!messages.isEmpty());
	}

	// ---- player state

	void updateCoins(boolean animate) {
		// The animated path starts CounterTask from the number shown now; text that is not an
		// integer counts as 0.
		if (animate) {
			int shown = 0;
			try {
				shown = Integer.parseInt(coinsText.getText().toString());
			} catch (NumberFormatException e) {
			}
			new CounterTask(this).execute(new Integer[] { shown });
		} else {
			// Coins are stored as vehicle weight, and the float is truncated for display, so 12.9
			// shows as 12.
			coinsText.setText(String.valueOf((int) TreasurePrefs.getVehicleWeight(context)));
		}
	}

	public void updatePlayerStats(boolean animate) {
		updateCoins(animate);
		// Diamonds are read from vehicle level and the level text from vehicle durability, as
		// stored in TreasurePrefs.
		diamondText.setText(String.valueOf(TreasurePrefs.getVehicleLevel(context)));
		levelText.setText(String.valueOf(TreasurePrefs.getVehicleDurability(context)));
	}

	public void refreshPlayerInfo(boolean animate) {
		updatePlayerStats(animate);
		refreshToolsStatus();
	}

	/**
	 * Rebuilds the top drawer's rows: each owned tool with its remaining service meters.
	 */
	public void refreshToolsStatus() {
		// Old rows are removed first so repeated calls do not stack duplicates.
		toolsStatus.removeAllViews();
		Cursor cursor = db.getPlayerToolsFeatures();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MaintenanceItem item = new MaintenanceItem();
			item.setPlayerToolsFeatureId(cursor.getInt(cursor.getColumnIndex("ptf__id")));
			item.setToolName(cursor.getString(cursor.getColumnIndex("tfu_name")));
			item.setMaintenanceRemain(cursor.getFloat(cursor.getColumnIndex("ptf_service_remain")));
			item.setMaintenanceCost(cursor.getInt(cursor.getColumnIndex("tfu_service_cost")));
			item.setMaintenanceTotalMeter(cursor.getInt(cursor.getColumnIndex("tfu_service_total_meter")));
			item.setToolImage(cursor.getString(cursor.getColumnIndex("tfu_image_url")));
			toolsStatus.addView(new MaintenanceItemView(this, item));
			cursor.moveToNext();
		}
		cursor.close();
	}

	void setControlsEnabled(boolean enabled) {
		// When disabled, the blocker covers the controls and the joystick ignores touches, since
		// JoystickView returns early when not enabled.
		controlsBlocker.setVisibility(enabled ? View.GONE : View.VISIBLE);
		arrowPad.setEnabled(enabled);
	}

	public void setMapActive(boolean active) {
		// Same as setControlsEnabled, exposed publicly.
		setControlsEnabled(active);
	}

	// ---- moving

	void selectLocation(float lat, float lng) {
		// Controls stay blocked while VehicleMoveDialog runs; its LocationCallback carries the
		// zoom from the moment of choice.
		setControlsEnabled(false);
		moveDialog = new VehicleMoveDialog(this, lat, lng, userLatitude, userLongitude, new LocationCallback(this,
				mapView.getZoomLevel())).show();
	}

	/**
	 * One step of a move: the vehicle and the player's position go to (lat, lng), the map follows
	 * at the given zoom, the position is saved and boxes in radar range are looked for.
	 */
	void animateMove(float speed, MapMarker vehicle, double lat, double lng, double zoom) {
		// GeoPoint holds micro-degrees, so 35.5 becomes 35500000; the point changes in place,
		// which moves the marker already in the overlay without a rebuild.
		vehicle.getPoint().setCoordsE6((int) (lat * 1E6), (int) (lng * 1E6));
		userLatitude = lat;
		userLongitude = lng;
		mapController.setZoom((int) zoom);
		mapView.centerOn(lat, lng);
		// Saving here means loadPlayerLocation restores this spot next time.
		db.updateCityPlayerLocation(cityId, lat, lng);
		// Each step rechecks radar range, so boxes are found along the path and not only at its
		// end.
		checkNearbyTreasures();
	}

	void showMoveTutorial() {
		tutorialText.setText(R.string.map_tutorial_move);
		tutorialText.setVisibility(View.VISIBLE);
	}

	void hideMoveTutorial() {
		tutorialText.setVisibility(View.GONE);
	}

	/**
	 * The arrow pad pans the map by a quarter of its size.
	 */
	private void pan(int dx, int dy) {
		// dx and dy are -1, 0 or 1; on a 1080 by 1600 view, moveUpRight scrolls 270 right and 400
		// up.
		mapController.scrollBy(dx * mapView.getWidth() / 4, dy * mapView.getHeight() / 4);
	}

	void moveLeft() {
		pan(-1, 0);
	}

	void moveUp() {
		pan(0, -1);
	}

	void moveDown() {
		pan(0, 1);
	}

	void moveRight() {
		pan(1, 0);
	}

	void moveUpLeft() {
		pan(-1, -1);
	}

	void moveUpRight() {
		pan(1, -1);
	}

	void moveDownLeft() {
		pan(-1, 1);
	}

	void moveDownRight() {
		pan(1, 1);
	}

	void handleScrollEnd() {
		mapView.invalidate();
	}

	// ---- treasures

	/**
	 * Boxes of the city still to find within the player's radar range are found: status 1 with
	 * a new check value, then beeps.
	 */
	private void checkNearbyTreasures() {
		activeTreasures.clear();
		// The radar level is passed as the search range of the query.
		Cursor cursor = db.getNearbyTreasureBoxes(cityId, userLatitude, userLongitude, TreasurePrefs.getRadarLevel(context));
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TreasureInfo treasure = readTreasure(cursor);
			// A row is found only when its stored check value equals the checksum of its id,
			// position and current status; a row whose status or position changed without a
			// recomputed check value is skipped.
			if (AppUtils.checksumLocation(treasure.id, treasure.lat, treasure.lng, treasure.status).equalsIgnoreCase(
					treasure.checkValue)) {
				// Status and check value change together, so the box passes the check again at
				// status 1 when startSync reads it.
				db.updateTreasureBoxStatus(treasure.id, 1);
				db.updateTreasureBoxCheckValue(treasure.id, treasure.lat, treasure.lng, 1);
				activeTreasures.add(treasure);
			}
			cursor.moveToNext();
		}
		cursor.close();
		// Beeps start when something was found and stop otherwise, so leaving range silences them.
		if (activeTreasures.size() > 0) {
			Toast.makeText(context, getResources().getString(R.string.map_treasure_found), Toast.LENGTH_SHORT).show();
			MyApplication.startBeeps();
			refreshTreasures(false);
		} else {
			MyApplication.stopBeeps();
		}
	}

	private TreasureInfo readTreasure(Cursor cursor) {
		TreasureInfo treasure = new TreasureInfo();
		treasure.setId(cursor.getInt(cursor.getColumnIndex("tbd__id")));
		treasure.setLat(cursor.getFloat(cursor.getColumnIndex("tbd_latitude")));
		treasure.setLng(cursor.getFloat(cursor.getColumnIndex("tbd_longitude")));
		treasure.setStatus(cursor.getInt(cursor.getColumnIndex("tbd_treasure_status")));
		treasure.setDescription(cursor.getString(cursor.getColumnIndex("tbd_description")));
		if (cursor.getColumnIndex("tbd_chek_value") >= 0)
			treasure.setCheckValue(cursor.getString(cursor.getColumnIndex("tbd_chek_value")));
		return treasure;
	}

	/**
	 * Reloads the markers: the vehicle and the boxes shown on the map without a radar.
	 */
	public void refreshTreasures(boolean animate) {
		// Rebuilt from scratch with the vehicle marker first, then the boxes.
		markerOverlay.markers.clear();
		marker.setIcon(locationIcon);
		markerOverlay.markers.add(marker);
		addBoxMarkers(db.getAvailableTreasureBoxes(cityId));
		// Found boxes (status 1) are marked too.
		addBoxMarkers(db.getTreasureBoxDistribution(1));
		mapView.invalidate();
		updatePlayerStats(animate);
	}

	private void addBoxMarkers(Cursor cursor) {
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TreasureInfo treasure = readTreasure(cursor);
			MapMarker box = new MapMarker(treasure.id, cursor.getString(cursor.getColumnIndex("tbd_description")), "",
					new GeoPoint(treasure.lat, treasure.lng), 0);
			box.setIcon(AppUtils.loadCachedDrawable(context, cursor.getString(cursor.getColumnIndex("tbx_image_url_radar")), getResources().getDrawable(
					R.drawable.marker_treasure)));
			// Bottom-centre alignment puts the pin's tip on the box position, while the vehicle is
			// centred on its own.
			box.setAlignment(MarkerAlignment.BOTTOM_CENTER);
			markerOverlay.markers.add(box);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Opens a box: its contents (coins, diamonds, tools) go to the player.
	 */
	public void openTreasure(TreasureInfo treasure) {
		Cursor cursor = db.getTreasureBoxContents(treasure.getId());
		cursor.moveToFirst();
		// Sums every content row, so rows of 10 and 25 coins with 1 diamond give 35 coins and 1
		// diamond; a row with a positive uplevel id also adds a tool feature with the feature's
		// total service meters and a product checksum.
		float coins = 0;
		int diamonds = 0;
		while (!cursor.isAfterLast()) {
			coins += cursor.getInt(cursor.getColumnIndex("tcd_coin_amount"));
			diamonds += cursor.getInt(cursor.getColumnIndex("tcd_diamond_amount"));
			int uplevelId = cursor.getInt(cursor.getColumnIndex("tcd_tools_features_uplevel_id"));
			if (uplevelId > 0) {
				int featureId = cursor.getInt(cursor.getColumnIndex("tfu_tools_feature_id"));
				db.addPlayerToolsFeature(featureId, uplevelId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar
						.getInstance().getTime()), cursor.getInt(cursor.getColumnIndex("tcd_tools_features_uplevel_amount")),
						cursor.getFloat(cursor.getColumnIndex("tfu_service_total_meter")), AppUtils.checksumProduct(featureId,
								uplevelId));
			}
			cursor.moveToNext();
		}
		cursor.close();
		// Coins are added to the stored vehicle weight and diamonds to the vehicle level before
		// the box is marked opened.
		TreasurePrefs.setVehicleWeight(context, TreasurePrefs.getVehicleWeight(context) + coins);
		TreasurePrefs.setVehicleLevel(context, TreasurePrefs.getVehicleLevel(context) + diamonds);
		db.openTreasureBox(treasure.getId());
		MyApplication.playCoinSound();
		updatePlayerStats(true);
		refreshToolsStatus();
	}

	public void openTreasureWithCoins(TreasureInfo treasure, float coins) {
		// Only coins are credited; the box contents are not read and the tools drawer is not
		// refreshed.
		TreasurePrefs.setVehicleWeight(context, TreasurePrefs.getVehicleWeight(context) + coins);
		db.openTreasureBox(treasure.getId());
		MyApplication.playCoinSound();
		updateCoins(true);
	}

	/**
	 * The game was declined: the box stays found and unopened, and the map is reloaded.
	 */
	public void releaseTreasure(TreasureInfo treasure) {
		refreshTreasures(false);
	}

	/**
	 * After the server took the box (status 2), its check value is recomputed for that status.
	 */
	public void syncTreasure(TreasureInfo treasure) {
		// Only the check value is written here; the status is not changed by this method.
		db.updateTreasureBoxCheckValue(treasure.id, treasure.lat, treasure.lng, 2);
	}

	// ---- large radar

	/**
	 * Draws the radar circle around the player; radarRunnable counts it down.
	 */
	void startRadar() {
		// The overlay is kept in radarOverlay so that finishRadar can remove it.
		radarOverlay = new CircleOverlay(this, mapView, userLatitude, userLongitude);
		radarText.setText(String.valueOf(radarCounter));
		mapView.getOverlays().add(radarOverlay);
		mapView.invalidate();
		updateCoins(true);
	}

	/**
	 * The radar's result: the nearest box within its radius, sent to RadarReceiver. inradar is 1
	 * when that box is already within the player's own radar.
	 */
	private void finishRadar() {
		mapView.getOverlays().remove(radarOverlay);
		mapView.invalidate();
		radarText.setText("");
		handler.post(new ShowMapRunnable(this));
		// The defaults describe an empty result at the player's own spot, which is what is sent
		// when no box lies within the search radius.
		Intent result = new Intent(ACTION_RADAR);
		result.putExtra("lat", userLatitude);
		result.putExtra("lng", userLongitude);
		result.putExtra("description", getResources().getString(R.string.map_radar_nothing));
		result.putExtra("inradar", 0);
		float nearest = Float.MAX_VALUE;
		Location user = new Location("");
		user.setLatitude(userLatitude);
		user.setLongitude(userLongitude);
		// The search radius is the vehicle capacity, while inradar compares against the radar
		// level; a box 300 m away with radar level 500 gives inradar 1.
		Cursor cursor = db.getNearbyTreasureBoxes(cityId, userLatitude, userLongitude, TreasurePrefs.getVehicleCapacity(context));
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TreasureInfo treasure = readTreasure(cursor);
			Location box = new Location("");
			box.setLatitude(treasure.lat);
			box.setLongitude(treasure.lng);
			float distance = user.distanceTo(box);
			// Strict less-than keeps the first of two equally near boxes.
			if (distance < nearest) {
				nearest = distance;
				result.putExtra("lat", (double) treasure.lat);
				result.putExtra("lng", (double) treasure.lng);
				result.putExtra("description", cursor.getString(cursor.getColumnIndex("tbd_description")));
				result.putExtra("inradar", distance <= TreasurePrefs.getRadarLevel(context) ? 1 : 0);
			}
			cursor.moveToNext();
		}
		cursor.close();
		// RadarReceiver, registered in onCreate for ACTION_RADAR, receives this result.
		sendBroadcast(result);
	}

	void showTarget(float lat, float lng, String description) {
		// Only one label at a time: the previous label is removed first.
		hidePopup();
		// A null description becomes empty text.
		labelOverlay = new LabelOverlay(this, mapView, lat, lng, description == null ? "" : description);
		mapView.getOverlays().add(labelOverlay);
		popupShown = true;
		mapView.centerOn(lat, lng);
		mapView.invalidate();
	}

	void hidePopup() {
		// With no label shown, this only resets the flag and redraws.
		if (labelOverlay != null)
			mapView.getOverlays().remove(labelOverlay);
		labelOverlay = null;
		popupShown = false;
		mapView.invalidate();
	}

	// ---- chat

	void onRightDrawerOpened() {
		// Loads only when the chat drawer is actually open, asking for lines after the stored last
		// id.
		if (rightDrawer.isOpen())
			loadChat(TreasurePrefs.getChatLastId(context));
	}

	/**
	 * Asks for the chat lines after lastId; showChat gets them.
	 */
	void loadChat(int lastId) {
		RemoteApi.getItemsAfterId(context, ApiEndpoint.chat_get, lastId, new StringResultCallback(this));
	}

	/**
	 * Appends the chat lines (a JSON array of {id, message}) and stores the last id.
	 */
	void showChat(String json) {
		// Gson returns null for empty input, and the early return covers that case.
		ChatItem[] items = new Gson().fromJson(json, ChatItem[].class);
		if (items == null)
			return;
		int lastId = TreasurePrefs.getChatLastId(context);
		for (ChatItem item : items) {
			// Only ids above the stored last id are appended, so overlapping replies add no
			// duplicates; with last id 40 and items 39, 41, 42, it appends 41 and 42 and stores
			// 42.
			if (item.id > lastId) {
				chatText.append(item.message + "\n");
				lastId = item.id;
			}
		}
		TreasurePrefs.setChatLastId(context, lastId);
		// The scroll is posted so it runs after the appended text has been laid out.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	// ---- sync

	void askForSignup() {
		ConfirmDialog.showConfirmDialog(this, "", getResources().getString(R.string.map_signup_for_sync),
				new SignupResultCallback(this));
	}

	void syncIfLoggedIn(String json) {
		PlayerISLogin playerISLogin = new Gson().fromJson(json, PlayerISLogin.class);
		// ISLogin is a numeric string, and a positive value means logged in; otherwise the stored
		// registered id is reset to 0.
		if (Integer.valueOf(playerISLogin.getISLogin()) > 0) {
			startSync();
		} else {
			TreasurePrefs.setPlayerRegisteredId(context, 0);
			Toast.makeText(context, getResources().getString(R.string.map_sync_not_logged_in), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the found boxes whose check value holds to the competition screen (request 2), as
	 * TreasureListFragment does.
	 */
	private void startSync() {
		// A fresh list each time, so onActivityResult syncs exactly the boxes read in this pass.
		syncList = new ArrayList<TreasureInfo>();
		syncIds.setLength(0);
		Cursor cursor = db.getTreasureBoxDistribution(1);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TreasureInfo treasure = readTreasure(cursor);
			syncList.add(treasure);
			// Only boxes that pass the checksum go into the comma list, giving for example
			// "12,15,20".
			if (AppUtils.checksumLocation(treasure.id, treasure.lat, treasure.lng, treasure.status).equalsIgnoreCase(
					treasure.checkValue)) {
				if (syncIds.length() > 0)
					syncIds.append(",");
				syncIds.append(treasure.id);
			}
			cursor.moveToNext();
		}
		cursor.close();
		Intent intent = new Intent(this, ActivityCompetition.class);
		intent.putExtra("isCurrent", 1);
		intent.putExtra("treasure_sync_array", syncIds.toString());
		// Request 2: a result of 1 passes each box in syncList to syncTreasure.
		startActivityForResult(intent, 2);
	}
}
