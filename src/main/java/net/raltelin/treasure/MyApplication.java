/*
 * Application class that sets up process-wide state at start: crash reporting, an English locale,
 * two sound players, GPS updates, a call-state listener and the repeating notification alarm. The
 * static fields are filled in onCreate, so the static helpers depend on it having run. The helpers
 * play sounds according to the audio preference. They also turn the player settings into a
 * checksum string or save them to the database.
 */
package net.raltelin.treasure;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputFilter;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;

/**
 * Crash reports are sent by mail, and the user sees a toast with the error_email text.
 */
@ReportsCrashes(formKey = "", mailTo = "crash-reports@app.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.error_email)
public class MyApplication extends Application {

	/**
	 * Both players are created once in onCreate and shared through the static helpers below.
	 */
	static MediaPlayer beepPlayer;
	static MediaPlayer coinPlayer;

	static LocationManager locationManager;
	static PackageManager packageManager;
	static Context appContext;
	LocationListener locationListener = new GpsLocationListener(this);
	AlarmManager alarmManager;
	private PhoneStateListener phoneStateListener = new CallStateListener(this);
	private TelephonyManager telephonyManager;

	public static InputFilter inputFilter = new LetterOrDigitFilter();

	@Override
	public void onCreate() {
		// Initialised before super.onCreate so that crashes in the rest of start-up are reported
		// too.
		ACRA.init(this);
		super.onCreate();

		appContext = getApplicationContext();

		//Forcing locale to English ...
		Locale locale = new Locale("en");
		// Setting the default locale and updating the base resources' configuration makes strings
		// resolve in English whatever the device language.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		beepPlayer = MediaPlayer.create(appContext, R.raw.beeps_1);
		beepPlayer.setLooping(true);

		coinPlayer = MediaPlayer.create(appContext, R.raw.coins_1);

		packageManager = appContext.getPackageManager();

		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			// Asks for GPS fixes at most every 5000 ms and 10 m, and only when the device has a
			// GPS provider.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
		}

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		scheduleRepeatingAlarm();
	}

	/**
	 * 
	 * Sets repeating alarm to check server for pending notifications
	 */
	private void scheduleRepeatingAlarm() {
		// Scheduled only when the notification setting is 1. The first alarm fires at once, then
		// every half hour. An equal PendingIntent replaces an alarm already set, so each start
		// replaces the schedule instead of adding another.
		if (TreasurePrefs.getNotificationSetting(appContext) == 1) {
			Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager = (AlarmManager) getApplicationContext().getSystemService(getApplicationContext().ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
		}
	}

	public static boolean hasGpsFeature() {
		// Reports whether the hardware has GPS; isGpsEnabled reports whether that provider is
		// switched on.
		return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}

	public static boolean isGpsEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static Location getLastNetworkLocation() {
		return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public static void startBeeps() {
		// Plays the looping beeps only when the audio setting is 1; otherwise looping is just
		// turned off and nothing starts.
		if (TreasurePrefs.getAudioSetting(appContext) == 1) {
			beepPlayer.setLooping(true);
			beepPlayer.start();
		} else {
			beepPlayer.setLooping(false);
		}

	}

	public static void stopBeeps() {
		// Playback is not paused; with looping off, the current clip plays to its end and then
		// stops.
		if (beepPlayer.isPlaying()) {
			beepPlayer.setLooping(false);
		}
	}

	/**
	 * Beeps while treasures are active; the map stops them during a call and starts them again.
	 */
	public static void startTracking() {
		startBeeps();
	}

	public static void stopTracking() {
		stopBeeps();
	}

	public static void playCoinSound() {
		if (TreasurePrefs.getAudioSetting(appContext) == 1) {
			// The coin clip is not looping, so it plays once per call.
			coinPlayer.start();
		}
	}

	public static String buildUserInfo() {
		PlayerSettings settings = SettingsManager.getInstance(appContext).getSettings();
		// Thirteen values, starting with the player id, are passed to AppUtils.checksumStats, and
		// its result is returned.
		return AppUtils.checksumStats(settings.getId(), settings.getPlayerRadarId(), settings.getPlayerMagnetId(),
				settings.getPlayerLevel(), settings.getPlayerVehicleId(), settings.getPlayerGemAmount(),
				settings.getDefaultSpeed(), settings.getPlayerRadarRadius(), settings.getPlayerVehicleSpeed(),
				settings.getPlayerMagnetRadius(), settings.getPlayerCoinAmount(), settings.getLargeRadarCost(),
				settings.getLargeRadarRadius());
	}

	public static void saveUserInfo() {
		TreasureDatabaseHelper database = TreasureDatabaseHelper.getInstance(appContext);
		PlayerSettings settings = SettingsManager.getInstance(appContext).getSettings();
		// Saves twelve of those values, without the player id, together with the settings' check
		// value.
		database.updateConfig(settings.getPlayerRadarId(), settings.getPlayerMagnetId(), settings.getPlayerLevel(),
				settings.getPlayerVehicleId(), settings.getPlayerGemAmount(), settings.getDefaultSpeed(),
				settings.getPlayerRadarRadius(), settings.getPlayerVehicleSpeed(), settings.getPlayerMagnetRadius(),
				settings.getPlayerCoinAmount(), settings.getLargeRadarCost(), settings.getLargeRadarRadius(),
				settings.getCheckValue());
	}
}
