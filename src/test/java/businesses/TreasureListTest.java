/*
 * Drives the treasure list fragment from the map menu through opening boxes, the games they offer
 * and the sync and ranking buttons. MapPages.find marks a box found in the database, tap() clicks
 * a grid cell, and readyBoxes() counts the rows returned by getOpenedOrReadyTreasureBoxes(0),
 * which drops to zero once a box is opened. Game results are fed back through receiveResult with a
 * result code, and the payout is read from the weight preference, which each test records before
 * acting. The sync tests sign in or out through MapPages and check which activity starts, with
 * what extras and what toast.
 */
package businesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;

import map.ActivityMap;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TreasureListTest {

    /**
     * performItemClick needs the cell view, so the adapter builds it fresh (null convertView) and
     * the position doubles as the row id.
     */
    private static void tap(TreasureListFragment list, int position) {
        GridView grid = list.treasureGridView;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int readyBoxes(TreasureDatabaseHelper db) {
        return db.getOpenedOrReadyTreasureBoxes(0).getCount();
    }

    /** A found free box without a game opens from the list: its coins are paid and it leaves the list. */
    @Test
    public void foundBoxOpensFromTheList() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        // Box 1 is a free box without a game and pays 20, as the assertions below expect.
        MapPages.find(db, 1);
        TreasureListFragment list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);
        // The list shows exactly the one found box, labelled from its database row.
        assertEquals(1, list.treasureGridView.getAdapter().getCount());
        assertEquals("Tehran chest 1", ((TreasureItemView) list.treasureGridView.getAdapter().getView(0, null, list.treasureGridView)).descriptionText.getText().toString());
        assertTrue(list.toolsGridView.getAdapter().getCount() > 0);
        float coins = TreasurePrefs.getVehicleWeight(map);

        tap(list, 0);
        // Opening is delayed by an animation, so the looper clock is moved on five seconds before
        // checking the payout.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(coins + 20, TreasurePrefs.getVehicleWeight(map), 0.01);
        // The box must leave both the database query and the grid adapter, so the list reloads
        // after opening.
        assertEquals(0, readyBoxes(db));
        assertEquals(0, list.treasureGridView.getAdapter().getCount());
    }

    /**
     * A box that needs a key stays shut without one; with a key it uses the key, plays the
     * animation and offers a game; a won game pays the prize and opens the box.
     */
    @Test
    public void lockedBoxUsesAKeyAndAWonGamePaysCoins() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        // Box 3 needs a key, and none is owned yet.
        MapPages.find(db, 3);
        TreasureListFragment list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);

        tap(list, 0);
        assertEquals(map.getString(R.string.open_treasure_key_notexist), ShadowToast.getTextOfLatestToast());
        // Without a key no game offer dialog appears, and the box stays ready.
        assertNull(AppDriver.dialogWith(R.id.dialogButtonOK));
        assertEquals(1, readyBoxes(db));

        // two keys bought in the shop
        db.addPlayerToolsFeature(4, 9, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()), 2, 0,
                AppUtils.checksumProduct(4, 9));
        // The balance is read after the keys are added and before the tap, so the final check sees
        // only the prize.
        float coins = TreasurePrefs.getVehicleWeight(map);
        // Clears earlier started activities so the game intent read after the tap belongs to this
        // tap.
        MapPages.forgetStarted(map);
        tap(list, 0);
        // Opening uses one key, taking the stock from 2 to 1 before any game is played.
        assertEquals(1, stock(db, 4));
        Dialog offer = AppDriver.dialogWith(R.id.dialogButtonOK);
        assertNotNull(offer);
        AppDriver.click(offer, R.id.dialogButtonOK);
        // The game is started for a result, and the intent is kept to route the result back later.
        Intent game = shadowOf(map).getNextStartedActivityForResult().intent;
        assertNotNull(game);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // The box leaves the grid once the animation has run, before the game result arrives.
        assertEquals(0, list.treasureGridView.getAdapter().getCount());

        // Result code 1 counts as a win: prizeAmount is set above zero and added to the balance.
        shadowOf(map).receiveResult(game, 1, null);

        assertTrue(list.prizeAmount > 0);
        assertEquals(coins + list.prizeAmount, TreasurePrefs.getVehicleWeight(map), 0.01);
        assertEquals(0, readyBoxes(db));
    }

    /** A master key opens a locked box without its own tool; a drawn game pays one coin. */
    @Test
    public void masterKeyOpensALockedBoxAndADrawPaysOneCoin() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        MapPages.find(db, 3);
        // a master key (tool type 5) as the catalogue and a box's contents would give one
        db.insertToolsFeature(5, "Master key", 5, 2, 1, "");
        db.addPlayerToolsFeature(5, 0, "", 1, 0, AppUtils.checksumProduct(5, 0));
        TreasureListFragment list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);
        float coins = TreasurePrefs.getVehicleWeight(map);

        MapPages.forgetStarted(map);
        tap(list, 0);
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        // Result code −1 is a draw and pays exactly one, as the balance check shows.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, -1, null);

        assertEquals(coins + 1, TreasurePrefs.getVehicleWeight(map), 0.01);
        assertEquals(0, readyBoxes(db));
    }

    /**
     * Reads the stock of the first row for the feature; moveToFirst is not checked, so a missing
     * row makes getInt throw.
     */
    private static int stock(TreasureDatabaseHelper db, int toolFeatureId) {
        android.database.Cursor cursor = db.getToolsFeatureWithStock(toolFeatureId);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("ptf_stock_amount"));
    }

    /** A lost game of a free box only opens it; declining the game leaves it found and unopened. */
    @Test
    public void lostOrDeclinedGameOfAFreeBox() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        // Box 2 is a free box that offers a game.
        MapPages.find(db, 2);
        TreasureListFragment list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);
        float coins = TreasurePrefs.getVehicleWeight(map);

        tap(list, 0);
        // Cancelling the offer leaves the box found and still counted as ready.
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonCancel), R.id.dialogButtonCancel);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, readyBoxes(db));

        // The list is opened again, so a fresh fragment must still show the declined box.
        list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);
        assertEquals(1, list.treasureGridView.getAdapter().getCount());
        MapPages.forgetStarted(map);
        tap(list, 0);
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        Intent game = shadowOf(map).getNextStartedActivityForResult().intent;
        // Result code 0 is a loss: the box is opened and the balance is unchanged.
        shadowOf(map).receiveResult(game, 0, null);

        assertEquals(coins, TreasurePrefs.getVehicleWeight(map), 0.01);
        assertEquals(0, readyBoxes(db));
    }

    /** Sync when not registered offers sign-up; OK opens the sign-up screen. */
    @Test
    public void syncUnregisteredOffersSignup() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureListFragment list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);

        MapPages.forgetStarted(map);
        // Nobody is signed in, so sync offers sign-up instead of syncing.
        MapPages.click(list.syncButton);
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);

        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Registered and signed in: sync sends the found boxes to the competition screen, whose
     * result marks them synced; the ranking button opens the last competition's ranking, if
     * there was one.
     */
    @Test
    public void syncAndRankingWhenSignedIn() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        // Finding boxes 1 and 2 in that order makes the sync extra list them as "1,2".
        MapPages.find(db, 1);
        MapPages.find(db, 2);
        MapPages.signIn(map);
        TreasureListFragment list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);

        MapPages.forgetStarted(map);
        MapPages.click(list.syncButton);
        // Sync starts its screen asynchronously, so the test polls for the started activity.
        assertTrue(AppDriver.runUntil(() -> shadowOf(map).peekNextStartedActivityForResult() != null));
        Intent sync = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(1, sync.getIntExtra("isCurrent", -1));
        assertEquals("1,2", sync.getStringExtra("treasure_sync_array"));
        // AppDriver.follow builds the competition screen from the map's started intent; the test
        // then waits until that screen allows finishing.
        ActivityCompetition competition = (ActivityCompetition) AppDriver.follow(map);
        assertTrue(AppDriver.runUntil(() -> competition.finishAllowed));
        // The competition screen stored two distribution rows for box 2, checked before its result
        // is returned.
        assertEquals(2, db.getTreasureBoxDistribution(2).getCount());
        // The competition's own result code is handed back to the map, and that result marks both
        // boxes.
        shadowOf(map).receiveResult(sync, shadowOf(competition).getResultCode(), null);
        assertTrue(MapPages.checkValueHolds(db, 1, 2));
        assertTrue(MapPages.checkValueHolds(db, 2, 2));

        MapPages.click(list.syncPreviousButton);
        // No earlier competition id is stored yet, so the ranking button only shows a toast.
        assertEquals(map.getString(R.string.previous_ranking), ShadowToast.getTextOfLatestToast());
        // as the start page does when the player moves on from an earlier competition
        TreasurePrefs.setCompetitionIdLast(map, 1);
        MapPages.forgetStarted(map);
        MapPages.click(list.syncPreviousButton);
        assertTrue(AppDriver.runUntil(() -> shadowOf(map).peekNextStartedActivity() != null));
        Intent ranking = shadowOf(map).getNextStartedActivity();
        assertEquals(ActivityCompetition.class.getName(), ranking.getComponent().getClassName());
        // isCurrent 0 asks for the earlier competition's ranking, while sync above sends 1.
        assertEquals(0, ranking.getIntExtra("isCurrent", -1));
    }

    /** Signed out on the server: sync stores no id any more and says so. */
    @Test
    public void syncWhenSignedOutForgetsThePlayer() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        int id = MapPages.signIn(map);
        // Clears the login flag on the server for the signed-in player, so the next sync finds
        // them signed out.
        MapPages.post("reset_islogin", "player_id=" + id + "&login_value=0");
        TreasureListFragment list = (TreasureListFragment) MapPages.open(map, R.id.btn_menu_treasures);

        MapPages.click(list.syncButton);
        // The registered id is cleared asynchronously, so the test polls until it reads 0.
        assertTrue(AppDriver.runUntil(() -> TreasurePrefs.getPlayerRegisteredId(map) == 0));
        assertEquals(map.getString(R.string.settingsignup_error_isnotlogin), ShadowToast.getTextOfLatestToast());
        // No screen is started when signed out, neither sign-up nor competition.
        assertNull(shadowOf(map).peekNextStartedActivity());
    }
}
