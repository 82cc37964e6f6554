/*
 * Walks the map's menu under Robolectric. throughTutorial clicks a menu button, builds the
 * tutorial activity it started, presses Next where needed and returns the tutorial's result to the
 * map. assertShowsThenBack then checks that the page shown in the container replaced the top bar,
 * pops it, and waits for the bar to come back. Other tests cover the sync's sign-up detour and
 * whether a tap reaches the map after a page, the drawer or its shade has covered it.
 * EmptyContacts lets screens that read contacts run without a real provider.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import app.database.TreasureDatabaseHelper;
import businesses.ActivityCompetition;
import businesses.BuyCoinActivity;
import businesses.ContactFragment;
import businesses.MaintenanceFragment;
import businesses.MapListActivity;
import businesses.SendFriendFragment;
import businesses.SettingsFragment;
import businesses.SignupActivity;
import businesses.ToolsTabFragment;
import businesses.ToturialActivity;
import businesses.TreasureListFragment;
import help.helpsubjectActivity;
import help.messageBoxActivity;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import startpage.StartPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The map's menu: each item opens its screen, through its tutorial page the first time; results come back. */
@RunWith(RobolectricTestRunner.class)
public class MapMenuTest {

    /** The device's address book, empty (Robolectric has no contacts provider). */
    public static class EmptyContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric register the provider.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with the listed columns, so a contacts query reads zero rows instead
            // of failing.
            return new MatrixCursor(new String[]{"_id", "display_name", "data1"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: nothing is stored and no row URI is returned.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Clicks a menu item, passes its tutorial page (Next on slide pages) and hands its result back. */
    static void throughTutorial(ActivityMap map, int button, boolean slide) {
        map.findViewById(button).performClick();
        // peek leaves the intent queued for AppDriver.follow to consume. The peeked copy is kept
        // because receiveResult must be given the request's intent.
        Intent intent = shadowOf(map).peekNextStartedActivity();
        Activity tutorial = AppDriver.follow(map);
        assertTrue(tutorial instanceof ToturialActivity);
        if (slide) {
            // Slide tutorials finish only after Next, while the others finish on their own. The
            // following assertion checks both cases.
            tutorial.findViewById(R.id.btn_next_totu).performClick();
        }
        assertTrue(tutorial.isFinishing());
        // Delivers the tutorial's result code with no data, which is what makes the map open the
        // chosen page.
        shadowOf(map).receiveResult(intent, shadowOf(tutorial).getResultCode(), null);
        // The condition is already true, so this call only gives queued main-thread work a chance
        // to run.
        AppDriver.runUntil(() -> true);
    }

    static void assertShowsThenBack(ActivityMap map, Class<?> type) {
        AppDriver.runUntil(() -> true);
        Fragment shown = map.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(type.getSimpleName() + " in " + shown, type.isInstance(shown));
        // The top bar stays hidden while a menu page covers the map.
        assertFalse(map.topBar.isShowing());
        map.getSupportFragmentManager().popBackStackImmediate();
        // (after the bar's show animation)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(map.topBar.isShowing());
    }

    static Class<?> started(Activity from) {
        // getNextStartedActivity consumes the intent, and the null check gives a clear failure
        // when nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            // The class is resolved by name so callers can compare Class objects directly.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap a few pixels east of the map's centre, through the window's root view as a finger gives it. */
    static void tapTheMapThroughTheWindow(ActivityMap map) {
        int[] at = new int[2];
        map.mapView.getLocationInWindow(at);
        // The tap is sent through the decor view so that any overlay still on top (a page or the
        // shade) would take it. The point is 4 px east of the centre, where the player is drawn.
        MapScreenTest.tap(map.getWindow().getDecorView(), at[0] + map.mapView.getWidth() / 2 + 4, at[1] + map.mapView.getHeight() / 2);
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        // Registered before the app starts, so the send-to-friend page finds a contacts provider.
        Robolectric.buildContentProvider(EmptyContacts.class).create(ContactsContract.AUTHORITY);
        StartPage page = AppDriver.startApp();
        // A message the notification alarm stored, unread.
        TreasureDatabaseHelper.getInstance(page).insertMessage(5, "Welcome");
        ActivityMap map = AppDriver.openMap(page);
        throughTutorial(map, R.id.btn_menu_treasures, true);
        assertShowsThenBack(map, TreasureListFragment.class);
        // Seen once, the tutorial is not shown again.
        map.findViewById(R.id.btn_menu_treasures).performClick();
        assertShowsThenBack(map, TreasureListFragment.class);
        throughTutorial(map, R.id.btn_menu_shop, true);
        assertShowsThenBack(map, ToolsTabFragment.class);
        throughTutorial(map, R.id.btn_menu_maintenance, false);
        assertShowsThenBack(map, MaintenanceFragment.class);
        throughTutorial(map, R.id.btn_menu_sendfriend, false);
        assertShowsThenBack(map, SendFriendFragment.class);
        throughTutorial(map, R.id.btn_menu_settings, false);
        assertShowsThenBack(map, SettingsFragment.class);
        // The contact page has no tutorial.
        map.findViewById(R.id.btn_menu_contact).performClick();
        assertShowsThenBack(map, ContactFragment.class);

        // Sign-up and the map list: their tutorial pages open them.
        map.findViewById(R.id.btn_menu_signup).performClick();
        // For these two items the map starts only the tutorial, and it is the tutorial activity
        // that starts the target screen.
        assertEquals(SignupActivity.class, started(AppDriver.follow(map)));
        map.findViewById(R.id.btn_menu_maplist).performClick();
        assertEquals(MapListActivity.class, started(AppDriver.follow(map)));
        map.findViewById(R.id.btn_menu_help).performClick();
        // Help and buying coins start their activities directly from the map.
        assertEquals(helpsubjectActivity.class, started(map));
        map.findViewById(R.id.btn_menu_buycoins).performClick();
        assertEquals(BuyCoinActivity.class, started(map));

        // The unread message's badge shows until the message box opens.
        assertEquals(View.VISIBLE, map.messageBadge.getVisibility());
        map.findViewById(R.id.btn_menu_messages).performClick();
        assertEquals(messageBoxActivity.class, started(map));
        // Opening the box hides the badge, and the latest-unread query then returns no rows.
        assertEquals(View.GONE, map.messageBadge.getVisibility());
        Cursor unread = TreasureDatabaseHelper.getInstance(map).getLatestUnreadMessage();
        assertEquals(0, unread.getCount());
        unread.close();
    }

    @Test
    public void syncSignsUpFirstAndResultsReachTheMapAndTheTreasureList() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // Menu sync, not registered: the sign-up (request 1) answers with the new id, then the sync starts.
        map.findViewById(R.id.btn_menu_sync).performClick();
        // Unregistered sync first asks in a dialog, and OK starts the sign-up.
        Dialog ask = AppDriver.dialogWith(R.id.dialogButtonOK);
        assertNotNull(ask);
        AppDriver.click(ask, R.id.dialogButtonOK);
        Intent signup = shadowOf(map).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        // Result code 7 with no data. The map then starts the competition screen with isCurrent
        // set to 1.
        shadowOf(map).receiveResult(signup, 7, null);
        Intent sync = shadowOf(map).getNextStartedActivity();
        assertEquals(ActivityCompetition.class.getName(), sync.getComponent().getClassName());
        assertEquals(1, sync.getIntExtra("isCurrent", 0));

        // Registered but not signed in at the server (an id no other test signs in): the registration is dropped.
        TreasurePrefs.setPlayerRegisteredId(map, 9007);
        map.findViewById(R.id.btn_menu_sync).performClick();
        // The server refuses this id, so the app resets the stored registration to 0 and shows the
        // not-logged-in toast.
        assertTrue(AppDriver.runUntil(() -> TreasurePrefs.getPlayerRegisteredId(map) == 0));
        assertEquals(map.getString(R.string.map_sync_not_logged_in), ShadowToast.getTextOfLatestToast());

        // The treasure list's own sign-up request comes back to the list, which starts its sync.
        throughTutorial(map, R.id.btn_menu_treasures, true);
        Fragment list = map.getSupportFragmentManager().findFragmentById(R.id.container);
        list.getView().findViewById(R.id.btn_go_sync).performClick();
        // The list asks again because the player is still unregistered after the reset above.
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        Intent listSignup = shadowOf(map).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), listSignup.getComponent().getClassName());
        shadowOf(map).receiveResult(listSignup, 7, null);
        // Lets the map hand the result on to the list fragment before the next started activity is
        // read.
        AppDriver.runUntil(() -> true);
        Intent listSync = shadowOf(map).getNextStartedActivity();
        assertNotNull("the list's sync", listSync);
        assertEquals(ActivityCompetition.class.getName(), listSync.getComponent().getClassName());
    }

    @Test
    public void afterAMenuItemAndBackATapOnTheMapOpensTheMoveDialog() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // Opening the drawer shows the shade over the map. The later tap reaches the map only if
        // the shade is gone after the menu page closes.
        map.findViewById(R.id.btn_left).performClick();
        assertEquals(View.VISIBLE, map.drawerShade.getVisibility());
        throughTutorial(map, R.id.btn_menu_settings, false);
        assertShowsThenBack(map, SettingsFragment.class);

        tapTheMapThroughTheWindow(map);
        assertNotNull("move dialog", AppDriver.dialogWith(R.id.dialogMeter));
    }

    @Test
    public void closingTheToolsDrawerWithMeHidesItsShadeSoATapOnTheMapOpensTheMoveDialog() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        map.findViewById(R.id.btn_arrow).performClick();
        assertTrue(map.topDrawer.isOpen());
        assertEquals(View.VISIBLE, map.drawerShade.getVisibility());
        // Recenter while the tools drawer is open closes it and hides the shade in the same step.
        map.findViewById(R.id.btn_recenter).performClick();
        assertEquals(View.GONE, map.drawerShade.getVisibility());

        tapTheMapThroughTheWindow(map);
        assertNotNull("move dialog", AppDriver.dialogWith(R.id.dialogMeter));
    }

    @Test
    public void aTapOnAnEmptyPartOfTheSettingsPageDoesNotReachTheMap() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        throughTutorial(map, R.id.btn_menu_settings, false);
        ViewGroup page = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The y point halfway between the last row's bottom and the page's bottom lies in the
        // page's empty area.
        View last = page.getChildAt(page.getChildCount() - 1);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // Below the last row, over the map.
        int y = at[1] + (last.getBottom() + page.getHeight()) / 2;
        int[] mapAt = new int[2];
        map.mapView.getLocationInWindow(mapAt);
        // Guards the test's premise: the point is over the map, so a tap that passed through the
        // page would open the move dialog.
        assertTrue(y > mapAt[1] && y < mapAt[1] + map.mapView.getHeight());
        MapScreenTest.tap(map.getWindow().getDecorView(), at[0] + page.getWidth() / 2, y);
        // No move dialog means the page's empty area took the tap.
        assertNull(AppDriver.dialogWith(R.id.dialogMeter));
    }
}
