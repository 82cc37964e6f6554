/*
 * Robolectric tests of offline map downloads: a database case where a map is inserted twice, the
 * full flow from the start page through the map list, a second opening of that list, and downloads
 * that a local server refuses or cuts off. Helpers read the offline-map rows through
 * TreasureDatabaseHelper cursors and tap rows of the "AllMaps" grid by map id. Downloaded files
 * land in the "northwind" folder on external storage. clearDownloads empties that folder and
 * MapDownloadRegistry at the start of most tests. Finished files are compared with the copies
 * under stubs/server/data/maps.
 */
package businesses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;

import app.database.TreasureDatabaseHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import map.ActivityMap;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import startpage.StartPage;

@RunWith(RobolectricTestRunner.class)
public class MapDownloadTest {

    static boolean downloaded(TreasureDatabaseHelper db, int mapId) {
        Cursor maps = db.getDownloadedOfflineMaps();
        // Every downloaded-map row is visited, and the |= keeps a match once it is found, so the
        // result is true if any row has mapId.
        boolean found = false;
        while (maps.moveToNext()) found |= maps.getInt(maps.getColumnIndex("ofm__id")) == mapId;
        maps.close();
        return found;
    }

    /**
     * Returns the ofm_city_id of the row with mapId, or -1 if there is none; if several rows
     * match, the last one wins.
     */
    static int cityOf(TreasureDatabaseHelper db, int mapId) {
        Cursor maps = db.getOfflineMapsWithCities();
        int city = -1;
        while (maps.moveToNext()) {
            if (maps.getInt(maps.getColumnIndex("ofm__id")) == mapId) city = maps.getInt(maps.getColumnIndex("ofm_city_id"));
        }
        maps.close();
        return city;
    }

    static String fileOf(TreasureDatabaseHelper db, int cityId) {
        // Takes the first offline map of the city; an empty cursor makes getString fail.
        Cursor map = db.getOfflineMapsForCity(cityId);
        map.moveToFirst();
        String file = map.getString(map.getColumnIndex("ofm_filename"));
        map.close();
        return file;
    }

    /**
     * Returns the index in all.maps, or -1. The tests use a negative result to see that a map has
     * left the list.
     */
    static int position(MapCityListFragment all, int mapId) {
        for (int i = 0; i < all.maps.size(); i++) {
            if (all.maps.get(i).getId() == mapId) return i;
        }
        return -1;
    }

    static void tap(MapCityListFragment all, int mapId) {
        GridView grid = (GridView) all.getView().findViewById(R.id.map_GridView);
        int at = position(all, mapId);
        // The click passes the row, its position and the map id as a grid tap would; a mapId not
        // in the list gives index -1, and get then throws.
        grid.performItemClick(all.maps.get(at), at, mapId);
    }

    /** Start on the start page, the download offer accepted: the list of all maps. */
    static MapCityListFragment openList(StartPage start) {
        // Pressing Start must raise the download offer, recognised by its Cancel button. OK
        // accepts it, and the map list activity that was started is followed.
        start.findViewById(R.id.btn_start).performClick();
        assertTrue("the download offer", AppDriver.runUntil(() -> AppDriver.dialogWith(R.id.dialogButtonCancel) != null));
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        MapListActivity list = (MapListActivity) AppDriver.follow(start);
        AccountTest.idle();
        // The list of all maps is the fragment tagged "AllMaps".
        return (MapCityListFragment) list.getSupportFragmentManager().findFragmentByTag("AllMaps");
    }

    static void clearDownloads() {
        File folder = new File(Environment.getExternalStorageDirectory(), "northwind");
        File[] left = folder.listFiles();
        // The null check covers a folder that does not exist yet; only the files directly in the
        // folder are deleted.
        for (int i = 0; left != null && i < left.length; i++) left[i].delete();
        MapDownloadRegistry.clear();
    }

    /** A map sent again at the size it is stored at, here one a float cannot hold exactly, stays downloaded. */
    @Test
    public void aMapSentAgainAtItsStoredSizeStaysDownloaded() {
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Map 7 is stored at 12.3f, a size that a float cannot hold exactly. It is marked
        // downloaded, and then inserted again with the same values; it must still count as
        // downloaded.
        db.insertOfflineMap(7, 1, "tehran.zip", "http://127.0.0.1:18080/maps/tehran.zip", 15, 12.3f);
        db.updateOfflineMapDownloaded(7, 1);
        db.insertOfflineMap(7, 1, "tehran.zip", "http://127.0.0.1:18080/maps/tehran.zip", 15, 12.3f);
        assertTrue(downloaded(db, 7));
    }

    /**
     * The start page offers the download of the city's map; the list shows the competition's cities;
     * one map downloads straight through and leaves the list, another is paused and resumed; both
     * are then in the downloaded tab, and Start opens the map from the downloaded file.
     */
    @Test
    public void mapsDownloadWithPauseAndResumeAndStartOpensThem() throws IOException {
        clearDownloads();
        File folder = new File(Environment.getExternalStorageDirectory(), "northwind");

        StartPage start = AppDriver.startApp();
        MapCityListFragment all = openList(start);
        MapListActivity list = (MapListActivity) all.getActivity();
        List<String> names = new ArrayList<String>();
        for (MapDownloadItemView row : all.maps) names.add(row.nameText.getText().toString());
        // The list must show exactly these five cities, in this order.
        assertEquals(Arrays.asList("Ankara", "Isfahan", "Istanbul", "Shiraz", "Tehran"), names);

        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(list);
        // The map of the player's city is the first row for the city id stored in TreasurePrefs.
        Cursor city = db.getOfflineMapsForCity(TreasurePrefs.getCityId(list));
        city.moveToFirst();
        int cityMap = city.getInt(city.getColumnIndex("ofm__id"));
        String cityFile = city.getString(city.getColumnIndex("ofm_filename"));
        // The expected size is the length of the server's copy of that file.
        long size = new File("stubs/server/data/maps", cityFile).length();
        city.close();
        // The other map is the list's first entry, or its second when the city's map is first.
        int otherMap = all.maps.get(position(all, cityMap) == 0 ? 1 : 0).getId();
        int otherCity = cityOf(db, otherMap);

        // the city's map: started, then paused before it completes, then resumed to the end
        tap(all, cityMap);
        // The first tap started the download, so the toast and progress bar are checked. The next
        // tap pauses it: the task is cancelled and the bar is hidden.
        MapDownloadItemView row = all.maps.get(position(all, cityMap));
        assertTrue(ShadowToast.showedToast(AccountTest.string(R.string.download_map_start)));
        assertEquals(View.VISIBLE, row.percentBar.getVisibility());
        tap(all, cityMap);
        assertTrue(ShadowToast.showedToast(AccountTest.string(R.string.download_map_pause)));
        assertTrue(row.getAsync().isCancelled());
        assertEquals(View.GONE, row.percentBar.getVisibility());
        FileDownloadTask paused = row.getAsync();
        // The paused task is waited out, so the check that the map is not downloaded cannot be
        // overtaken by that task.
        assertTrue(AppDriver.runUntil(() -> paused.getStatus() == android.os.AsyncTask.Status.FINISHED));
        assertFalse(downloaded(db, cityMap));
        // A third tap resumes the download, and the test waits until it is marked downloaded at
        // 100% with the full file length.
        tap(all, cityMap);
        assertTrue("resumed to the end", AppDriver.runUntil(() -> downloaded(db, cityMap)));
        assertEquals("100%", row.percentText.getText().toString());
        assertEquals(size, new File(folder, cityFile).length());

        // another map, half of it left by an earlier download: the rest is fetched and it leaves
        // the list of maps to download
        String otherFile = fileOf(db, otherCity);
        // Writes the first half of the server's file (whole.length / 2, rounded down) to the
        // folder, as an earlier download would have left it.
        byte[] whole = Files.readAllBytes(new File("stubs/server/data/maps", otherFile).toPath());
        Files.write(new File(folder, otherFile).toPath(), Arrays.copyOf(whole, whole.length / 2));
        tap(all, otherMap);
        // Success is seen as the map leaving the list; it must then be marked downloaded, and the
        // file must equal the server's copy byte for byte.
        assertTrue(AppDriver.runUntil(() -> position(all, otherMap) < 0));
        assertTrue(downloaded(db, otherMap));
        assertTrue(ShadowToast.showedToast(AccountTest.string(R.string.download_map_complete)));
        assertArrayEquals(whole, Files.readAllBytes(new File(folder, otherFile).toPath()));

        FragmentTabHost tabs = (FragmentTabHost) list.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("DownloadedMaps");
        AccountTest.idle();
        DownloadedMapsFragment done = (DownloadedMapsFragment) list.getSupportFragmentManager().findFragmentByTag("DownloadedMaps");
        GridView grid = (GridView) done.getView().findViewById(R.id.map_GridView);
        // The downloaded tab now shows both maps.
        assertEquals(2, grid.getAdapter().getCount());

        // back on the start page, Start finds the downloaded map and opens it
        list.finish();
        // With the list finished, Start now leads to ActivityMap instead of the download offer.
        start.findViewById(R.id.btn_start).performClick();
        assertTrue(AppDriver.runUntil(() -> shadowOf(start).peekNextStartedActivity() != null));
        assertEquals(ActivityMap.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list opened a second time gets the rows kept for its maps; a map downloaded from it leaves it. */
    @Test
    public void aMapDownloadedFromTheListOpenedAgainLeavesIt() {
        clearDownloads();
        StartPage start = AppDriver.startApp();
        // The first list is closed before the second opening, so the second list is a new one.
        openList(start).getActivity().finish();
        MapCityListFragment all = openList(start);
        int mapId = all.maps.get(0).getId();

        tap(all, mapId);

        // Tapping the first map of the reopened list must, in time, remove it from that list.
        assertTrue(AppDriver.runUntil(() -> position(all, mapId) < 0));
    }

    /** A download refused by the server or cut off partway neither fails the app nor counts as downloaded. */
    @Test
    public void failedDownloadsAreNotReportedDone() throws Exception {
        clearDownloads();
        // Port 0 lets the system pick a free port; the maps' links are pointed at it below.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            while (true) {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // The request line decides the reply: a path with /refused/ gets an empty 500.
                    // Any other path gets a 206 that announces a chunk of 0x400 = 1024 bytes,
                    // sends 512 zero chars and closes, so the body is cut short.
                    boolean refused = request.readLine().contains("/refused/");
                    // The headers are read up to the blank line before the reply is written.
                    while (!request.readLine().isEmpty()) {
                    }
                    client.getOutputStream().write((refused ? "HTTP/1.1 500 Error\r\nContent-Length: 0\r\n\r\n"
                            : "HTTP/1.1 206 Partial Content\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n" + new String(new char[512])).getBytes());
                } catch (IOException e) {
                    // accept fails once the socket is closed in finally, and that ends the thread.
                    return;
                }
            }
        }).start();
        List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of lost; the previous handler
        // is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            StartPage start = AppDriver.startApp();
            TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(start);
            String base = "http://127.0.0.1:" + server.getLocalPort();
            // Sets a map's link to base + prefix + its filename: map 1 gets the refused path and
            // map 2 the cut one.
            String link = "UPDATE ofm_offline_maps SET ofm_download_link = ? || ofm_filename WHERE ofm__id = ?";
            db.getWritableDatabase().execSQL(link, new Object[]{base + "/refused/", 1});
            db.getWritableDatabase().execSQL(link, new Object[]{base + "/cut/", 2});
            MapCityListFragment all = openList(start);
            for (int mapId = 1; mapId <= 2; mapId++) {
                tap(all, mapId);
                FileDownloadTask task = all.maps.get(position(all, mapId)).getAsync();
                // Each task is waited on until it finishes, and the map must not count as
                // downloaded.
                assertTrue(AppDriver.runUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED));
                assertFalse(downloaded(db, mapId));
            }
            // No thread may have died with an uncaught exception during either download.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            // Closing the server socket also stops the server thread.
            server.close();
        }
    }
}
