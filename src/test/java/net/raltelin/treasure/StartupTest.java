/*
 * Robolectric tests of app launch and of the StartUp2New sync under different server replies,
 * network states and stored data. They also cover the process-wide GPS and call-state listeners
 * and ImageLoadTask downloads. Server failures are set with override, which records each path so
 * that the @After hook restores every path after the test. Some tests restore a path halfway
 * through so that a Retry can succeed. Screens are recognised by dialogSaying, which matches a
 * dialog's message against a string resource. Stored data is checked with count. Calling
 * app.onCreate again plays the start of a new process against the same database and preferences.
 */
package net.raltelin.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;
import app.server.ImageLoadListener;
import app.server.ImageLoadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import startpage.StartPage;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The tables the startup sync must fill, and each one is asserted non-empty after it.
     */
    private static final String[] DATA_TABLES = {"tlf_tools_features", "tfd_tools_features_distributions",
            "tfu_tools_features_uplevels", "ptf_player_tools_features", "pll_player_levels", "gms_games",
            "prw_persianwords", "ccm_competitions_cities_map", "tbt_treasure_boxe_types", "tbx_treasure_boxes",
            "cnp_coin_packs", "cnt_countries", "cty_cities", "ofm_offline_maps", "hlp_help_subject"};

    /**
     * Paths changed through override in the current test. The server is static for the whole run,
     * so an override left in place would leak into later tests.
     */
    private final java.util.List<String> overridden = new java.util.ArrayList<>();

    @After
    public void removeOverrides() {
        for (String path : overridden) {
            AppDriver.server().override(path, 0, null);
        }
    }

    private void override(String path, int status, String body) {
        overridden.add(path);
        AppDriver.server().override(path, status, body);
    }

    /** Launcher slides, then the startup sync clears the tables, pulls the game data into SQLite and opens the start page. */
    @Test
    public void theLauncherLeadsThroughTheStartupSyncToTheStartPage() {
        AppDriver.server();
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Row 99 is written before the sync so the test can prove the sync clears the tables
        // before filling them.
        db.insertCountry(99, "Stale");
        SplashToturialActivity splash = Robolectric.buildActivity(SplashToturialActivity.class).setup().get();
        splash.findViewById(R.id.btn_next_totu).performClick();
        // The first click only moves to the second slide, and the second click finishes the
        // splash.
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.btn_next_totu).performClick();
        assertTrue(splash.isFinishing());
        Activity startup = AppDriver.follow(splash);
        assertTrue(startup instanceof StartUp2New);
        // a new competition: its info dialog, then OK downloads the game data
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_get_new_competition_info_title) != null));
        // Confirming the competition dialog is what starts the data download.
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        assertTrue("the start page opens", AppDriver.runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null));
        assertEquals(StartPage.class.getName(), shadowOf(startup).peekNextStartedActivity().getComponent().getClassName());
        for (String table : DATA_TABLES) {
            assertTrue(table + " filled", count(table, null) > 0);
        }
        assertEquals("tables cleared first", 0, count("cnt_countries", "cnt__id = 99"));
        assertEquals(1, TreasurePrefs.getFirstRun(startup));
        assertNotNull(AppDriver.follow(startup));
    }

    /** The process listens to GPS and rebroadcasts the call state as "inComingCall" / "callEnd". */
    @Test
    public void theAppProcessListensToGpsAndRelaysTheCallState() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The listener is registered when the application is created, before any activity runs.
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).stream()
                .anyMatch(listener -> listener instanceof GpsLocationListener));
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both relay "inComingCall", and idle relays "callEnd". The looper is
        // idled after each change so the broadcast is sent before the check.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        AppDriver.runUntil(() -> true);
        assertEquals("inComingCall", lastBroadcast(app));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        AppDriver.runUntil(() -> true);
        assertEquals("inComingCall", lastBroadcast(app));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        AppDriver.runUntil(() -> true);
        assertEquals("callEnd", lastBroadcast(app));
    }

    /** After the map was opened once, a later launch skips the seen slides and the download: online/offline, then the start page. */
    @Test
    public void aSecondLaunchSkipsTheSlidesAndTheDownload() {
        AppDriver.openMap(AppDriver.startApp());
        Application app = RuntimeEnvironment.getApplication();
        // A row the sync would clear, used to show that no download runs on this launch.
        TreasureDatabaseHelper.getInstance(app).insertCountry(99, "Kept");
        app.onCreate(); // the next process
        SplashToturialActivity splash = Robolectric.buildActivity(SplashToturialActivity.class).setup().get();
        // With the slides already seen, the splash finishes during setup and hands straight over
        // to the startup screen.
        assertTrue(splash.isFinishing());
        Activity startup = AppDriver.follow(splash);
        assertFalse("stored settings pass the checksum", startup.isFinishing());
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_first_title) != null));
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        assertTrue(AppDriver.runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null));
        assertEquals(StartPage.class.getName(), shadowOf(startup).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("no new download", 1, count("cnt_countries", "cnt__id = 99"));
    }

    /** A cnf_config row changed behind the app's back fails the checksum: the startup screen closes, on every launch. */
    @Test
    public void tamperedStoredSettingsCloseTheStartup() {
        AppDriver.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Writing the column directly bypasses the app, so the stored checksum no longer matches
        // the row.
        TreasureDatabaseHelper.getInstance(app).getWritableDatabase()
                .execSQL("UPDATE cnf_config SET cnf_player_coin_amount = 100000");
        app.onCreate(); // the next process reads the row again
        StartUp2New startup = Robolectric.buildActivity(StartUp2New.class).setup().get();
        assertTrue(startup.isFinishing());
        // Waits three seconds of real time so a late reply would arrive before the test ends. The
        // runUntil result is ignored because the condition becomes true once the time has passed.
        long replied = System.currentTimeMillis() + 3000; // time for a configuration reply, had one been asked for
        AppDriver.runUntil(() -> System.currentTimeMillis() > replied);

        // A second process start still fails the check, so the closing repeats on every launch.
        app.onCreate();
        assertTrue(Robolectric.buildActivity(StartUp2New.class).setup().get().isFinishing());
    }

    /** A start message still queued when the finished startup screen has been collected is dropped, not a crash. */
    @Test
    public void aStartMessageQueuedPastTheStartupIsDropped() {
        StartUp2New startup = Robolectric.buildActivity(StartUp2New.class).setup().get();
        startup.finish();
        startup.uiHandler.activityRef.clear(); // as the garbage collector would
        // The test passes if running this message does not throw once the activity reference is
        // gone.
        startup.uiHandler.sendEmptyMessage(0);
        AppDriver.runUntil(() -> true);
    }

    /** Offline: the no-internet dialog opens Wi-Fi settings; back online, the sync goes on to the competition. */
    @Test
    public void noConnectionShowsTheNoInternetDialogUntilOnline() {
        AppDriver.server();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both Wi-Fi and mobile makes the app see no connection.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        StartUp2New startup = Robolectric.buildActivity(StartUp2New.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_noInternet_title) != null));
        // The connection comes back before OK, so the sync finds it when the settings screen
        // returns.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        Intent settings = shadowOf(startup).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // The sync goes on even though the result is RESULT_CANCELED.
        shadowOf(startup).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_get_new_competition_info_title) != null));
    }

    /** Server errors on competitions and on the data download: the connection-error dialog, whose Retry then succeeds. */
    @Test
    public void serverErrorsShowTheConnectionErrorDialogAndRetrySucceeds() {
        // Both paths fail at first, so the dialog appears once for the competitions request and
        // again for the data download.
        override("competitions", 500, "x");
        override("toolsfeatures", 500, "x");
        StartUp2New startup = Robolectric.buildActivity(StartUp2New.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_connection_error) != null));
        // Restored directly, because the path is already recorded for the @After reset.
        AppDriver.server().override("competitions", 0, null);
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_get_new_competition_info_title) != null));
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        // The tools features path still fails, so the download shows the error dialog again.
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_connection_error) != null));
        AppDriver.server().override("toolsfeatures", 0, null);
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        assertTrue(AppDriver.runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null));
        assertEquals(StartPage.class.getName(), shadowOf(startup).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(count("tlf_tools_features", null) > 0);
    }

    /** A newer version code on the server: the update dialog, whose Update opens the download address and closes. */
    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        // The reply's version code is higher than the app's own, so the app offers the update.
        override("configuration", 200,
                "[{\"versionCode\":99,\"downloadUrl\":\"http://127.0.0.1:18080/treasure.apk\"}]");
        StartUp2New startup = Robolectric.buildActivity(StartUp2New.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_app_version_code) != null));
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        Intent update = shadowOf(startup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1:18080/treasure.apk", update.getDataString());
        assertTrue(startup.isFinishing());
    }

    /** No running competition: connection-error dialog, then its no-competition dialog, whose Exit closes. */
    @Test
    public void noCompetitionShowsItsDialog() {
        // An empty competitions list first shows the connection-error dialog.
        override("competitions", 200, "[]");
        StartUp2New startup = Robolectric.buildActivity(StartUp2New.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_connection_error) != null));
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        // Clicking OK shows the no-competition dialog, so there is no need to wait for it.
        assertNotNull(dialogSaying(R.string.dialog2_no_competition));
        assertFalse(startup.isFinishing());
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        assertTrue(startup.isFinishing());
        // No competition means no data download, so the tools table stays empty.
        assertEquals(0, count("tlf_tools_features", null));
    }

    /** An image download cut off midway leaves no file behind, so a later load fetches it again; the listener hears of it. */
    @Test
    public void anImageDownloadCutOffLeavesNoFile() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 takes any free port on loopback, with a backlog of one, for the single request.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Declares a chunk of hex 400, which is 1024 bytes, and then sends only 100 of
                    // them. Closing the socket leaves the body cut short.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
                    client.getOutputStream().write(new byte[100]);
                } catch (IOException ignored) {
                }
            }).start();
            ImageEvents events = new ImageEvents();
            // Only constructing the task is needed to start the load; no execute call follows.
            new ImageLoadTask(app, "cut.png", "http://127.0.0.1:" + socket.getLocalPort() + "/cut.png", events);
            // The wait stays inside the try so the socket is still open while the task reads from
            // it.
            assertTrue(AppDriver.runUntil(() -> events.error != null));
        }
        // The partial download must not remain in the files directory, or a later load would take
        // it as complete.
        assertFalse(new File(app.getFilesDir(), "cut.png").exists());
    }

    /** Offline, an image load tells its listener so on the main thread, where the listener may touch views. */
    @Test
    public void anImageLoadOfflineTellsTheListenerOnTheMainThread() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ImageEvents events = new ImageEvents();
        new ImageLoadTask(RuntimeEnvironment.getApplication(), "offline.png", "http://127.0.0.1:18080/images/tool_key.png", events);
        assertTrue(AppDriver.runUntil(() -> events.noConnection != null));
        // The callback must run on the main looper's thread, where it may touch views.
        assertSame(Looper.getMainLooper().getThread(), events.noConnection);
    }

    /** Records what an image load tells its listener, and on which thread it is told there is no connection. */
    private static final class ImageEvents implements ImageLoadListener {
        /**
         * volatile because the callbacks may be made on another thread, while runUntil reads the
         * fields on the test thread.
         */
        volatile Exception error;
        volatile Thread noConnection;

        @Override
        public void onLoaded(Bitmap bitmap) {
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        @Override
        public void onNoConnection() {
            noConnection = Thread.currentThread();
        }

        @Override
        public void onStart() {
        }
    }

    /** The dialog on screen if its message is the given text. */
    private static Dialog dialogSaying(int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; a dismissed one may still be the latest.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        // Compares the message with the resource text resolved through the dialog's own context.
        return message != null && message.getText().toString().equals(dialog.getContext().getString(text)) ? dialog : null;
    }

    private static int count(String table, String where) {
        SQLiteDatabase db = TreasureDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // A null where counts every row in the table. A COUNT(*) query always returns exactly one
        // row, so moveToFirst is not checked.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static String lastBroadcast(Application app) {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns the action of the last broadcast the application sent, or null if it sent none.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }
}
