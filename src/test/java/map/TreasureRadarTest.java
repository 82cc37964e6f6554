/*
 * Robolectric tests that drive the app with AppDriver from the launcher to the map screen, then
 * check what the radar features leave in the database, on the map and in the UI. The first test
 * stores a player location near chest 1 before the map opens. It then checks the chest's
 * distribution status, its check value, its marker, the toast and the beep. The second test spends
 * coins on the large radar, going through the tutorial activity and the confirmation dialog. It
 * moves the main looper clock through the countdown, then checks the label and map centre, and the
 * slot machine that a radar broadcast opens.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;
import businesses.ToturialActivity;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.MyApplication;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;
import slot.ActivitySlot;
import startpage.StartPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding boxes within the player's radar, and the large radar with its result. */
@RunWith(RobolectricTestRunner.class)
public class TreasureRadarTest {
    // Tehran chest 1 (stubs/server/data/boxdist.json)
    static final double BOX_LAT = 35.690547;
    static final double BOX_LNG = 51.390106;

    /**
     * Reads MyApplication's private static beepPlayer by reflection, so get takes null. If no
     * player has been created, the cast value is null and isPlaying throws, failing the test.
     */
    static boolean beeping() throws Exception {
        Field field = MyApplication.class.getDeclaredField("beepPlayer");
        field.setAccessible(true);
        return ((MediaPlayer) field.get(null)).isPlaying();
    }

    /**
     * Scans the distribution cursors for status 0, 1 and 2 in turn and returns the first status
     * whose cursor holds a row with this id in column 0, or -1 if none does. The row's
     * tbd_chek_value goes into checkValue[0] as a second result. For example, a found chest 1 sits
     * in the status-1 cursor, so the call returns 1 with its check value.
     */
    static int status(TreasureDatabaseHelper db, int id, String[] checkValue) {
        for (int status = 0; status <= 2; status++) {
            Cursor cursor = db.getTreasureBoxDistribution(status);
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) == id) {
                    checkValue[0] = cursor.getString(cursor.getColumnIndex("tbd_chek_value"));
                    // The close at the end of the loop is skipped by this return, so the matching
                    // cursor is closed here.
                    cursor.close();
                    return status;
                }
            }
            cursor.close();
        }
        return -1;
    }

    @Test
    public void boxesWithinThePlayersRadarComeUpAsFound() throws Exception {
        StartPage page = AppDriver.startApp();
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(page);
        // The player last stood 50 m south of chest 1; the starting radar reaches 100 m.
        db.updateCityPlayerLocation(1, BOX_LAT - 0.00045, BOX_LNG);
        // The location is stored before the map opens because the next assertion expects the map
        // to start from it. 0.00045 degrees of latitude at about 111 km per degree gives the 50 m.
        ActivityMap map = AppDriver.openMap(page);
        assertEquals(BOX_LAT - 0.00045, map.userLatitude, 1e-6);

        String[] check = new String[1];
        assertEquals("chest 1 found", 1, status(db, 1, check));
        // The stored check value must equal AppUtils.checksumLocation for the chest's coordinates
        // narrowed to float, so changing either the stored value or the checksum's inputs fails
        // here.
        assertEquals(AppUtils.checksumLocation(1, (float) BOX_LAT, (float) BOX_LNG, 1), check[0]);
        assertEquals("chest 2 is farther", 0, status(db, 2, check));
        assertEquals(1, map.activeTreasures.size());
        boolean marked = false;
        // The |= keeps the result true once any marker has id 1, whatever the marker order.
        for (MapMarker marker : map.markerOverlay.markers) {
            marked |= marker.markerId == 1;
        }
        assertTrue("marker of chest 1", marked);
        assertEquals(map.getString(R.string.map_treasure_found), ShadowToast.getTextOfLatestToast());
        assertTrue("beeps", beeping());
    }

    @Test
    public void largeRadarChargesCountsDownAndPointsAtTheNearestBox() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // The dialog later quotes 500 and 600, and after OK the stored value is 100, that is 600
        // minus 500.
        TreasurePrefs.setVehicleWeight(map, 600);

        // The first use passes through the radar's tutorial page, which answers 1.
        map.findViewById(R.id.btn_large_radar).performClick();
        // The intent is peeked, not taken, because follow consumes it, and receiveResult below
        // needs it to route the tutorial's result code back to the map.
        Intent tutorialIntent = shadowOf(map).peekNextStartedActivity();
        Activity tutorial = AppDriver.follow(map);
        assertTrue(tutorial instanceof ToturialActivity);
        assertTrue(tutorial.isFinishing());
        shadowOf(map).receiveResult(tutorialIntent, shadowOf(tutorial).getResultCode(), null);
        // A supplier that is already true idles the main looper once, so work posted by the result
        // runs.
        AppDriver.runUntil(() -> true);

        Dialog dialog = AppDriver.dialogWith(R.id.dialogmessage);
        assertNotNull("large radar dialog", dialog);
        String message = ((TextView) dialog.findViewById(R.id.dialogmessage)).getText().toString();
        // Using the message as the failure text shows what the dialog actually said.
        assertTrue(message, message.contains("500") && message.contains("600"));
        AppDriver.click(dialog, R.id.dialogButtonOK);

        assertEquals(100f, TreasurePrefs.getVehicleWeight(map), 0f);
        assertEquals(1, TreasurePrefs.getPlayerLargeRadarUsage(map));
        assertEquals(View.VISIBLE, map.controlsBlocker.getVisibility());
        assertTrue(map.mapView.getOverlays().contains(map.radarOverlay));
        assertEquals("31", map.radarText.getText().toString());
        // The coins counter runs down to the new balance.
        assertTrue(AppDriver.runUntil(() -> "100".equals(map.coinsText.getText().toString())));
        // The counter is read after the coin countdown because idling during runUntil may already
        // have taken it below 31. One second of looper time should then lower it by exactly one.
        int counter = Integer.parseInt(map.radarText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.valueOf(counter - 1), map.radarText.getText().toString());

        // Thirty-one more seconds of looper time covers whatever is left of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppDriver.runUntil(() -> true);
        assertFalse(map.mapView.getOverlays().contains(map.radarOverlay));
        assertEquals(View.GONE, map.controlsBlocker.getVisibility());
        // Chest 1, about 180 m away, is the nearest: its label is shown and the map centred on it.
        assertTrue(map.popupShown);
        assertTrue(map.mapView.getOverlays().contains(map.labelOverlay));
        assertEquals("Tehran chest 1", map.labelOverlay.text);
        assertEquals(BOX_LAT, map.mapView.getMapCenter().getLatitude(), 1e-4);

        // A box already within the player's own radar opens the slot machine instead.
        map.sendBroadcast(new Intent(ActivityMap.ACTION_RADAR).putExtra("lat", BOX_LAT).putExtra("lng", BOX_LNG)
                .putExtra("description", "x").putExtra("inradar", 1));
        AppDriver.runUntil(() -> true);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(ActivitySlot.class.getName(), next.getComponent().getClassName());
    }
}
