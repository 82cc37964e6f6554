/*
 * Tests the start page, whose country and city wheels are filled from the database. Its Start
 * button fetches the chosen city's boxes and their contents into SQLite, then either offers the
 * map download or opens the map. Each test starts from AppDriver.startApp and talks to AppDriver's
 * server. That server's override makes one request fail and, given status 0 and a null body, puts
 * it back. dialogSaying finds the page's dialog by its message text, and drag feeds the wheels a
 * finger gesture.
 */
package startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;
import businesses.MapListActivity;
import map.ActivityMap;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    /**
     * Turkey and Istanbul picked on the wheels; Start stores the city's boxes and their contents and,
     * with no map file, offers the download; once the maps are in place Start opens the map.
     */
    @Test
    public void startStoresTheCitysBoxesThenOffersTheMapDownloadOrOpensTheMap() throws Exception {
        StartPage page = AppDriver.startApp();
        assertEquals(Arrays.asList("Iran", "Turkey"), page.countryNames);
        assertEquals(Arrays.asList("Isfahan", "Shiraz", "Tehran"), page.cityNames);
        // the person drags the country wheel up by one item
        drag(page.countryWheel, -page.countryWheel.getItemDimension());
        assertEquals(1, page.countryWheel.getCurrentItem());
        // Picking a country reloads the city wheel with that country's cities.
        assertEquals(Arrays.asList("Ankara", "Istanbul"), page.cityNames);
        assertEquals(2, page.cityAdapter.getItemsCount());
        page.cityWheel.setCurrentItem(1);

        page.startButton.performClick();
        // Start's requests finish later, so the test polls for the download offer.
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.need_download_map) != null));
        assertEquals(2, TreasurePrefs.getCountryId(page));
        // Istanbul is stored as city 4, the same id the offline-map row checks below.
        assertEquals(4, TreasurePrefs.getCityId(page));
        assertEquals(2, TreasurePrefs.getCompetitionId(page));
        SQLiteDatabase db = TreasureDatabaseHelper.getInstance(page).getReadableDatabase();
        Cursor boxes = db.rawQuery("SELECT tbd__id, tbd_latitude, tbd_longitude, tbd_treasure_status, tbd_chek_value"
                + " FROM tbd_treasure_boxes_distributions ORDER BY tbd__id", null);
        assertEquals(3, boxes.getCount());
        // The boxes are stored with ids 10, 11 and 12, all with status 0. Each check value must
        // match AppUtils.checksumLocation recomputed from the stored latitude, longitude and a
        // status of 0.
        for (int id = 10; boxes.moveToNext(); id++) {
            assertEquals(id, boxes.getInt(0));
            assertEquals(0, boxes.getInt(3));
            assertEquals(AppUtils.checksumLocation(id, boxes.getFloat(1), boxes.getFloat(2), 0), boxes.getString(4));
        }
        Cursor contents = db.rawQuery("SELECT tcd_treasure_box_distribution_id, tcd_coin_amount, tcd_diamond_amount,"
                + " tcd_check_value FROM tcd_treasure_box_contents_distributions ORDER BY tcd__id", null);
        assertEquals(3, contents.getCount());
        // Each row lists the box id, its coins and its diamonds, in content-id order. Box 12 holds
        // 60 coins and 1 diamond.
        int[][] expected = {{10, 20, 0}, {11, 40, 0}, {12, 60, 1}};
        for (int[] row : expected) {
            assertTrue(contents.moveToNext());
            assertEquals(row[0], contents.getInt(0));
            assertEquals(row[1], contents.getInt(1));
            assertEquals(row[2], contents.getInt(2));
            // The check value of a content row covers only its coin and diamond amounts.
            assertEquals(AppUtils.checksumPair(row[1], row[2]), contents.getString(3));
        }

        AppDriver.click(dialogSaying(R.string.need_download_map), R.id.dialogButtonOK);
        Intent download = shadowOf(page).getNextStartedActivity();
        // OK on the download offer opens the map list.
        assertEquals(MapListActivity.class.getName(), download.getComponent().getClassName());

        // the maps downloaded: Start opens the map of Istanbul without asking the server again
        ActivityMap map = AppDriver.openMap(page);
        assertNotNull(map);
        // A single offline-map row, for map 4, must be flagged downloaded.
        assertEquals(1, db.rawQuery("SELECT 1 FROM ofm_offline_maps WHERE ofm__id=4 AND ofm_map_is_downloaded=1", null).getCount());
    }

    /**
     * A country with no city in the competition empties the city wheel: opening the map then saves no
     * city of the country picked before. With no country at all the page still opens, its wheels empty.
     */
    @Test
    public void aCountryWithoutCitiesLeavesNoCityOfTheCountryBefore() {
        StartPage page = AppDriver.startApp();
        SQLiteDatabase db = TreasureDatabaseHelper.getInstance(page).getWritableDatabase();
        // Removes every city of country 2, so that country has none left.
        db.execSQL("DELETE FROM cty_cities WHERE cty_country_id=2");
        drag(page.countryWheel, -page.countryWheel.getItemDimension());
        assertEquals(0, page.cityAdapter.getItemsCount());
        page.openMap();
        assertEquals(2, TreasurePrefs.getCountryId(page));
        // Opening the map saves the new country with city 0, not a city of the country picked
        // before.
        assertEquals(0, TreasurePrefs.getCityId(page));

        // Clears the saved country before all countries are deleted, so the new page cannot start
        // from a stored one.
        TreasurePrefs.setCountryId(page, 0);
        db.execSQL("DELETE FROM cnt_countries");
        // With no countries the page must still build, and both wheels stay empty.
        StartPage empty = Robolectric.buildActivity(StartPage.class).setup().get();
        assertEquals(0, empty.countryAdapter.getItemsCount());
        assertEquals(0, empty.cityAdapter.getItemsCount());
    }

    /** The countdown shows the time to the competition's end; an ended competition shows its note. */
    @Test
    public void theCountdownRunsToTheCompetitionEndAndAnEndedOneShowsTheFinishedNote() throws Exception {
        StartPage page = AppDriver.startApp();
        SQLiteDatabase db = TreasureDatabaseHelper.getInstance(page).getWritableDatabase();
        Cursor end = db.rawQuery("SELECT cpt_end_date_en FROM cpt_competitions WHERE cpt__id=2", null);
        assertTrue(end.moveToFirst());
        // The time left is the competition's stored end, read in the device's time zone, minus the
        // current time.
        long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(end.getString(0)).getTime()
                - System.currentTimeMillis();
        String[] shown = page.timerText.getText().toString().split(":");
        assertEquals(4, shown.length);
        // The timer reads days:hours:minutes:seconds. For example, "1:02:03:04" gives ((1 × 24 +
        // 2) × 60 + 3) × 60000 + 4 × 1000 = 93784000 ms.
        long shownMillis = ((Long.parseLong(shown[0]) * 24 + Long.parseLong(shown[1])) * 60
                + Long.parseLong(shown[2])) * 60_000L + Long.parseLong(shown[3]) * 1000L;
        // Five seconds of slack cover the time that passed between the page's reading and this
        // one.
        assertTrue(page.timerText.getText() + " for " + left, Math.abs(shownMillis - left) < 5000);
        assertEquals(View.GONE, page.finishedText.getVisibility());

        // Moves the end into the past; a page built afterwards must show the finished note and a
        // zeroed timer.
        db.execSQL("UPDATE cpt_competitions SET cpt_end_date_en='2001-01-01 00:00:00' WHERE cpt__id=2");
        StartPage ended = Robolectric.buildActivity(StartPage.class).setup().get();
        assertEquals(View.VISIBLE, ended.finishedText.getVisibility());
        assertEquals("00:00:00:00", ended.timerText.getText().toString());
    }

    /** Offline, Start shows no internet; its Wi-Fi settings come back online and Start runs again. */
    @Test
    public void offlineStartOffersWifiSettingsAndBackOnlineStartRunsAgain() {
        StartPage page = AppDriver.startApp();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the original network info so it can be put back later.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        // With both networks missing, Start shows the no-internet dialog at once, without any
        // wait.
        page.startButton.performClick();
        Dialog noInternet = dialogSaying(R.string.dialog2_noInternet_title);
        assertNotNull(noInternet);
        AppDriver.click(noInternet, R.id.dialogButtonOK);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        // Puts the mobile network back, or makes a connected one if there was none, so the device
        // is surely online afterwards.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile != null ? mobile
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Even a cancelled return from the Wi-Fi settings runs Start again.
        shadowOf(page).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.need_download_map) != null));
    }

    /** A server error on either request shows the connection error; retry asks for what failed. */
    @Test
    public void aServerErrorShowsTheConnectionErrorAndRetryAsksAgainForWhatFailed() {
        StartPage page = AppDriver.startApp();
        SQLiteDatabase db = TreasureDatabaseHelper.getInstance(page).getReadableDatabase();
        try {
            // Makes the box-contents request answer with status 500.
            AppDriver.server().override("treasureboxcontentsdis", 500, "x");
            page.startButton.performClick();
            assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.dialog2_connection_error) != null));
            // When the contents fail, no boxes are stored either.
            assertEquals(0, db.rawQuery("SELECT 1 FROM tbd_treasure_boxes_distributions", null).getCount());

            AppDriver.server().override("treasureboxcontentsdis", 0, null);
            AppDriver.server().override("boxdist", 500, "x");
            Dialog first = dialogSaying(R.string.dialog2_connection_error);
            AppDriver.click(first, R.id.dialogButtonOK);
            // Retry closes the first error dialog, and the failing box request opens a new one.
            assertTrue(AppDriver.runUntil(() -> !first.isShowing() && dialogSaying(R.string.dialog2_connection_error) != null));
            // The contents are stored while the boxes are still failing.
            assertEquals(3, db.rawQuery("SELECT 1 FROM tcd_treasure_box_contents_distributions", null).getCount());

            AppDriver.server().override("boxdist", 0, null);
            AppDriver.click(dialogSaying(R.string.dialog2_connection_error), R.id.dialogButtonOK);
            assertTrue(AppDriver.runUntil(() -> dialogSaying(R.string.need_download_map) != null));
            // After the second retry there are still three rows of each. The contents were not
            // asked for again, so they were not stored twice.
            assertEquals(3, db.rawQuery("SELECT 1 FROM tbd_treasure_boxes_distributions", null).getCount());
            assertEquals(3, db.rawQuery("SELECT 1 FROM tcd_treasure_box_contents_distributions", null).getCount());
        } finally {
            // Puts both responses back even when an assertion fails.
            AppDriver.server().override("treasureboxcontentsdis", 0, null);
            AppDriver.server().override("boxdist", 0, null);
        }
    }

    private static Dialog dialogSaying(int message) {
        // Returns the dialog only when its message equals the given string, and null otherwise,
        // also when no dialog is shown.
        Dialog dialog = AppDriver.dialogWith(R.id.dialogmessage);
        if (dialog == null) {
            return null;
        }
        CharSequence text = ((TextView) dialog.findViewById(R.id.dialogmessage)).getText();
        return text.toString().equals(dialog.getContext().getString(message)) ? dialog : null;
    }

    /** A slow drag by dy pixels in the middle of the view, as a finger would. */
    private static void drag(View view, int dy) {
        // The event times give the pace, one move every 500 ms over 5 s. Move i goes to y + dy × i
        // / 10, so a dy of −50 gives −5, −10 and so on down to −50. Multiplying before the integer
        // division lets a small dy still move at each step.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 500L, MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 500L + 500L, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
