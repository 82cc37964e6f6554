package businesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.database.TreasureDatabaseHelper;

import map.ActivityMap;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    /** The ranking row of the player signed in last, or null. */
    private static RankingItemView rowOf(android.widget.ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            RankingItemView row = (RankingItemView) list.getAdapter().getView(i, null, list);
            if (row.nameText.getText().toString().equals(MapPages.username)) {
                return row;
            }
        }
        return null;
    }

    private static ActivityCompetition open(ActivityMap map, int isCurrent, String syncArray) {
        Intent intent = new Intent(map, ActivityCompetition.class);
        intent.putExtra("isCurrent", isCurrent);
        intent.putExtra("treasure_sync_array", syncArray);
        ActivityCompetition screen = Robolectric.buildActivity(ActivityCompetition.class, intent).setup().get();
        assertTrue(AppDriver.runUntil(() -> screen.finishAllowed));
        return screen;
    }

    /**
     * The map's sync: the profile is uploaded, the found boxes are sent and marked synced (status
     * 2, with their check value renewed once the map gets the result), and the ranking shows the
     * player with their boxes' score. The previous button then shows
     * the last competition's info and ranking.
     */
    @Test
    public void syncUploadsFoundBoxesAndShowsRanking() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        MapPages.find(db, 1);
        MapPages.find(db, 3);
        int player = MapPages.signIn(map);
        // the server's total distance is more than the movements on this device
        MapPages.post("player_profiles", "competition_id=" + TreasurePrefs.getCompetitionId(map) + "&player_id=" + player + "&total_distance=1000");

        MapPages.forgetStarted(map);
        MapPages.click(map.findViewById(R.id.btn_menu_sync));
        assertTrue(AppDriver.runUntil(() -> shadowOf(map).peekNextStartedActivityForResult() != null));
        Intent sync = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals("1,3", sync.getStringExtra("treasure_sync_array"));
        ActivityCompetition screen = (ActivityCompetition) AppDriver.follow(map);
        assertTrue(AppDriver.runUntil(() -> screen.finishAllowed));

        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(View.GONE, screen.loadingBar.getVisibility());
        assertEquals(2, db.getTreasureBoxDistribution(2).getCount());
        assertEquals("4", rowOf(screen.rankingList).scoreText.getText().toString());
        assertEquals(1000, TreasurePrefs.getDistance(map), 0.01);
        // the list is as tall as its first row plus 42 px per row
        assertTrue(screen.rankingList.getLayoutParams().height > 42 * screen.rankingList.getAdapter().getCount());
        assertTrue(screen.topThreeList.getAdapter().getCount() > 0);
        assertTrue(MapPages.post("get_player_profiles", "competition_id=2&player_id=" + player).contains("\"player_id\""));
        shadowOf(map).receiveResult(sync, 1, null);
        assertTrue(MapPages.checkValueHolds(db, 1, 2));
        assertTrue(MapPages.checkValueHolds(db, 3, 2));

        TreasurePrefs.setCompetitionIdLast(map, 1);
        MapPages.click(screen.btnPrevCompRank);
        assertTrue(AppDriver.runUntil(() -> screen.btnPrevCompRank.getVisibility() == View.GONE
                && screen.competitionDateView.getText().length() > 0));
        assertNotEquals(map.getString(R.string.businessTresuresStatus_sync_previous), screen.competitionDateView.getText().toString());
    }

    /** isCurrent=0 (the ranking button): the last competition's dates and ranking, nothing sent. */
    @Test
    public void lastCompetitionRanking() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        MapPages.find(db, 2);
        int player = MapPages.signIn(map);
        // the player's profile in the last competition, as that competition's sync left it
        MapPages.post("player_profiles", "competition_id=1&player_id=" + player + "&total_distance=1500");
        TreasurePrefs.setCompetitionIdLast(map, 1);

        ActivityCompetition screen = open(map, 0, "");
        assertTrue(AppDriver.runUntil(() -> screen.rankingList.getAdapter() != null));

        assertEquals(View.GONE, screen.btnPrevCompRank.getVisibility());
        assertTrue(screen.competitionDateView.getText().toString().contains(" - "));
        RankingItemView row = rowOf(screen.rankingList);
        assertEquals("0", row.scoreText.getText().toString());
        assertEquals(String.valueOf(TreasurePrefs.getPlayerRank(map)), row.rankText.getText().toString());
        assertEquals(1, db.getTreasureBoxDistribution(1).getCount());
    }

    /**
     * No box accepted ("[]") leaves the boxes unsynced but still ranks; a server error on the
     * ranking says so and gives no result, and Back is free again.
     */
    @Test
    public void emptyFoundReplyAndRankingError() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(map);
        MapPages.find(db, 1);
        MapPages.signIn(map);
        try {
            AppDriver.server().override("treasureboxesfounds", 200, "[]");
            ActivityCompetition screen = open(map, 1, "1");
            assertEquals(1, shadowOf(screen).getResultCode());
            assertEquals(1, db.getTreasureBoxDistribution(1).getCount());

            AppDriver.server().override("get_rank", 500, "x");
            ActivityCompetition failed = open(map, 1, "1");
            assertEquals(map.getString(R.string.errorOfSync), ShadowToast.getTextOfLatestToast());
            assertNotEquals(1, shadowOf(failed).getResultCode());
            failed.onBackPressed();
            assertTrue(failed.isFinishing());
        } finally {
            AppDriver.server().override("treasureboxesfounds", 0, null);
            AppDriver.server().override("get_rank", 0, null);
        }
    }
}
