/*
 * Tests the map screen through real clicks and touch events: the offline tiles, zoom, recenter, a
 * paid move to a tapped point, the arrow pad and the switch between manual and GPS location. touch
 * builds a MotionEvent at coordinates local to a view and dispatches it. tap sends a down and an
 * up and then lets the main looper run. The assertions read ActivityMap fields directly (user
 * position, marker, mode flags, blocker views), so changing those fields affects these tests. The
 * move test funds the player through the vehicle-weight setting, which is the value the move
 * charges.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.TileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The map screen as Start opens it: the offline map, zoom, recenter, moving, the arrow pad, GPS/manual. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * Runs before each test, so every map opens with storage mounted.
     */
    @Before
    public void sdCardMounted() {
        // osmdroid reads archives only from mounted storage, as a device has it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0. The event is recycled once
        // dispatch returns.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Lets the work the touch posted, such as a dialog, run before the caller checks for it.
        AppDriver.runUntil(() -> true);
    }

    static void assertCentredOn(ActivityMap map, double lat, double lng) {
        IGeoPoint center = map.mapView.getMapCenter();
        // A tolerance of 1e-4 degrees is about 11 m of latitude.
        assertEquals(lat, center.getLatitude(), 1e-4);
        assertEquals(lng, center.getLongitude(), 1e-4);
    }

    @Test
    public void offlineMapShowsTheCityArchiveCentredOnThePlayerWithZoomAndRecenter() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // The player starts at the city's default position (Tehran), the map centred on him.
        assertEquals(35.6892, map.userLatitude, 1e-4);
        assertEquals(51.389, map.userLongitude, 1e-4);
        assertCentredOn(map, map.userLatitude, map.userLongitude);

        // The tile under the player at the start zoom comes out of the downloaded archive.
        int zoom = map.mapView.getZoomLevel();
        assertEquals(15, zoom);
        // The player's position becomes a pixel in the whole world map at this zoom and then the
        // index of the tile containing that pixel.
        Point pixel = TileSystem.LatLongToPixelXY(map.userLatitude, map.userLongitude, zoom, null);
        Point xy = TileSystem.PixelXYToTileXY(pixel.x, pixel.y, null);
        MapTile tile = new MapTile(zoom, xy.x, xy.y);
        MapTileProviderBase provider = map.mapView.getTileProvider();
        // Tiles load asynchronously, so the test polls until the provider returns this tile.
        assertTrue("tile from the archive", AppDriver.runUntil(() -> provider.getMapTile(tile) != null));

        map.findViewById(R.id.btn_zoom_in).performClick();
        AppDriver.runUntil(() -> true);
        assertEquals(zoom + 1, map.mapView.getZoomLevel());
        map.findViewById(R.id.btn_zoom_out).performClick();
        // Two zoom-outs from zoom+1 end at zoom-1.
        map.findViewById(R.id.btn_zoom_out).performClick();
        AppDriver.runUntil(() -> true);
        assertEquals(zoom - 1, map.mapView.getZoomLevel());

        // Scrolling by pixels shifts the centre, and the longitude check confirms it moved before
        // recenter is tested.
        map.mapView.scrollBy(150, -120);
        assertTrue(Math.abs(map.mapView.getMapCenter().getLongitude() - map.userLongitude) > 1e-3);
        map.findViewById(R.id.btn_recenter).performClick();
        assertCentredOn(map, map.userLatitude, map.userLongitude);
    }

    @Test
    public void tappingATargetOpensTheMoveDialogAndOkPaysAndMovesTheVehicleSmoothly() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        double startLat = map.userLatitude;
        double startLng = map.userLongitude;

        // A new player has no coins: OK refuses the move; the dialog closes with Cancel.
        tap(map.mapView, map.mapView.getWidth() / 2 + 4, map.mapView.getHeight() / 2);
        Dialog refused = AppDriver.dialogWith(R.id.dialogMeter);
        assertNotNull("move dialog", refused);
        AppDriver.click(refused, R.id.dialogButtonOK);
        AppDriver.runUntil(() -> true);
        // With no coins, OK only shows a toast and the player stays put. The dialog stays open,
        // which is why Cancel is still needed to close it.
        assertEquals(map.getString(R.string.coin_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(startLng, map.userLongitude, 0);
        AppDriver.click(refused, R.id.dialogButtonCancel);
        assertFalse(refused.isShowing());

        TreasurePrefs.setVehicleWeight(map, 100);
        float coins = TreasurePrefs.getVehicleWeight(map);
        // A tap a few pixels east of the player (the map's centre).
        tap(map.mapView, map.mapView.getWidth() / 2 + 4, map.mapView.getHeight() / 2);
        Dialog dialog = AppDriver.dialogWith(R.id.dialogMeter);
        assertNotNull("move dialog", dialog);
        Spinner vehicles = (Spinner) dialog.findViewById(R.id.spn_selectVehicle);
        assertEquals("the starting vehicle", 1, vehicles.getAdapter().getCount());
        String meters = ((TextView) dialog.findViewById(R.id.dialogMeter)).getText().toString();
        // Non-digit runs become spaces and the first number is taken, so "12 m" gives 12.
        int distance = Integer.parseInt(meters.replaceAll("\\D+", " ").trim().split(" ")[0]);
        // 4 px at zoom 15 gives a short walk, and the bounds allow for rounding on screen.
        assertTrue(meters, distance > 5 && distance < 40);
        assertTrue(((TextView) dialog.findViewById(R.id.dialogTime)).getText().toString().matches(".*\\d.*"));
        // Price: whole metres at the bicycle's 0.5 coins a metre, rounded up.
        assertTrue(((TextView) dialog.findViewById(R.id.dialogPrice)).getText().toString()
                .contains(" " + (int) Math.ceil(distance * 0.5f) + " "));

        AppDriver.click(dialog, R.id.dialogButtonOK);
        // The charge must equal distance times 0.5 to within half a coin, which allows for the
        // whole-metre distance read from the text.
        assertEquals(coins - distance * 0.5f, TreasurePrefs.getVehicleWeight(map), 0.5f);
        Set<Double> steps = new HashSet<>();
        // Every longitude seen while polling is recorded, so the in-between positions of the
        // animation count. The move ends when its dialog closes.
        assertTrue("the move ends", AppDriver.runUntil(() -> {
            steps.add(map.userLongitude);
            return !dialog.isShowing();
        }));
        // From the player towards the target, through steps in between.
        assertTrue(steps.size() > 3);
        assertEquals(startLat, map.userLatitude, 2e-5);
        assertTrue(map.userLongitude > startLng);
        float[] moved = new float[1];
        Location.distanceBetween(startLat, startLng, map.userLatitude, map.userLongitude, moved);
        // The distance covered must be within 2 m of the distance the dialog showed.
        assertEquals(distance, moved[0], 2f);
        assertEquals(map.userLatitude, map.marker.getPoint().getLatitude(), 1e-5);
        // The blocker that disables the controls during a move is hidden again.
        assertEquals(View.GONE, map.controlsBlocker.getVisibility());
    }

    @Test
    public void arrowPadPansInEightDirectionsAndTheSwitchTurnsManualModeOff() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        View pad = map.arrowPad;
        assertEquals(View.VISIBLE, pad.getVisibility());
        int cx = pad.getWidth() / 2;
        int cy = pad.getHeight() / 2;
        // Direction vectors in screen terms: x grows rightwards and y grows downwards.
        int[][] directions = {{1, 0}, {1, -1}, {0, -1}, {-1, -1}, {-1, 0}, {-1, 1}, {0, 1}, {1, 1}};
        for (int[] d : directions) {
            IGeoPoint before = map.mapView.getMapCenter();
            // Presses 80% of the way from the pad's centre towards its edge in each direction.
            touch(pad, MotionEvent.ACTION_DOWN, cx + d[0] * cx * 0.8f, cy + d[1] * cy * 0.8f);
            touch(pad, MotionEvent.ACTION_UP, cx + d[0] * cx * 0.8f, cy + d[1] * cy * 0.8f);
            IGeoPoint after = map.mapView.getMapCenter();
            String where = d[0] + "," + d[1];
            // Rounding the change times 1e5 treats shifts under about 5e-6 degrees as none.
            // Latitude must move opposite to screen y, so {1, -1} (up and right) expects both
            // longitude and latitude to grow.
            assertEquals(where, d[0], (int) Math.signum(Math.round((after.getLongitude() - before.getLongitude()) * 1e5)));
            assertEquals(where, -d[1], (int) Math.signum(Math.round((after.getLatitude() - before.getLatitude()) * 1e5)));
        }

        // GPS mode with the device's GPS off: no arrow pad, and the GPS-off dialog. Its cancel
        // goes back to manual mode; "turn on" opens the location settings and stays in GPS mode.
        LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, switching to GPS mode brings up the GPS-off dialog.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CompoundButton toggle = (CompoundButton) map.findViewById(R.id.tgl_location);
        toggle.performClick();
        assertFalse(map.manualLocation);
        assertEquals(0, map.locationMode);
        assertEquals(View.GONE, pad.getVisibility());
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonCancel), R.id.dialogButtonCancel);
        assertTrue(map.manualLocation);
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, pad.getVisibility());
        toggle.performClick();
        // The dialog is found by its Cancel button, but OK (turn on) is clicked.
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonCancel), R.id.dialogButtonOK);
        assertFalse(toggle.isChecked());
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(map).getNextStartedActivity().getAction());
        // In GPS mode a tap on the map must not open the move dialog.
        tap(map.mapView, map.mapView.getWidth() / 2 + 20, map.mapView.getHeight() / 2);
        assertNull(AppDriver.dialogWith(R.id.dialogMeter));
    }

    @Test
    public void aGpsFixMovesThePlayerInGpsModeOnly() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        double lat = map.userLatitude;
        LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        Location walked = new Location(LocationManager.GPS_PROVIDER);
        walked.setLatitude(lat + 0.00055); // about 61 m north
        walked.setLongitude(map.userLongitude);
        shadowOf(locations).simulateLocation(walked);
        AppDriver.runUntil(() -> true);
        // In manual mode a fix leaves the position exactly unchanged.
        assertEquals("manual mode", lat, map.userLatitude, 0);

        ((CompoundButton) map.findViewById(R.id.tgl_location)).performClick();
        // The copy keeps the provider and longitude, so only the latitude and the time differ.
        Location further = new Location(walked);
        further.setLatitude(lat + 0.0011);
        further.setElapsedRealtimeNanos(walked.getElapsedRealtimeNanos() + 10_000_000_000L); // the next update, 10 s on
        shadowOf(locations).simulateLocation(further);
        AppDriver.runUntil(() -> true);
        // In GPS mode the fix sets the position, the marker and the map's centre.
        assertEquals(further.getLatitude(), map.userLatitude, 1e-9);
        assertEquals(further.getLatitude(), map.marker.getPoint().getLatitude(), 1e-5);
        assertCentredOn(map, further.getLatitude(), further.getLongitude());
        assertNull("no move dialog", AppDriver.dialogWith(R.id.dialogMeter));
    }

    @Test
    public void theMoveDialogsSoundToggleFollowsTheSetting() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // With the audio setting at 0, the move dialog's sound toggle starts unchecked.
        TreasurePrefs.setAudioSetting(map, 0);
        tap(map.mapView, map.mapView.getWidth() / 2 + 4, map.mapView.getHeight() / 2);
        assertFalse(((CompoundButton) AppDriver.dialogWith(R.id.dialogMeter).findViewById(R.id.toggleMute)).isChecked());
    }
}
