/*
 * Tests the slot screen. A bet button sets three reel flippers running, and they stop one after
 * another. A result dialog follows, and its OK stores the new balance in TreasurePrefs as vehicle
 * weight while the coin text counts up to it. Most tests overwrite result1 to result3 right after
 * the bet, so the payout is known in advance. waitOut moves the main looper's clock forward, so
 * the scheduled reel stops run with no real waiting.
 */
package slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import map.ActivityMap;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {

    private static void waitOut(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String shownCoins(ActivitySlot slot) {
        return ((TextView) slot.findViewById(R.id.txt_coinamount)).getText().toString();
    }

    /** Confirms the spin's result dialog, which must show the given message, and waits for the count-up. */
    private static void confirm(ActivitySlot slot, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Clears the dialog record, so the next spin's dialog is not mistaken for this one.
        ShadowDialog.reset();
        // The balance is shown as a whole number, so 12500.0 must appear as "12500".
        String balance = String.valueOf((int) TreasurePrefs.getVehicleWeight(slot));
        assertTrue(AppDriver.runUntil(() -> balance.equals(shownCoins(slot))));
    }

    @Test
    public void aRadarHitOpensTheSlotWhoseReelsStopInTurnAndPayByTheRule() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        TreasurePrefs.setVehicleWeight(map, 1000);
        // A radar broadcast with inradar 1 is what leads the map to the slot screen.
        map.sendBroadcast(new Intent("net.raltelin.treasure.RADAR").putExtra("inradar", 1));
        ShadowLooper.idleMainLooper();
        ActivitySlot slot = (ActivitySlot) AppDriver.follow(map);
        ShadowDialog.reset(); // the start page's progress dialog
        assertEquals("1000", shownCoins(slot));

        slot.findViewById(R.id.btn_slot_1).performClick();
        // After 3 s the first reel has stopped and the second still turns. Each later reel stops 1
        // s after the one before it.
        waitOut(3000);
        assertFalse(slot.reelFlipper1.isFlipping());
        // Reel results count from 1 while the flipper's children count from 0.
        assertEquals(slot.result1 - 1, slot.reelFlipper1.getDisplayedChild());
        assertTrue(slot.reelFlipper2.isFlipping());
        waitOut(1000);
        assertFalse(slot.reelFlipper2.isFlipping());
        assertEquals(slot.result2 - 1, slot.reelFlipper2.getDisplayedChild());
        assertTrue(slot.reelFlipper3.isFlipping());
        // No result dialog shows before the last reel stops.
        assertNull(ShadowDialog.getLatestDialog());
        waitOut(1000);
        assertFalse(slot.reelFlipper3.isFlipping());
        assertEquals(slot.result3 - 1, slot.reelFlipper3.getDisplayedChild());

        boolean triple = slot.result1 == slot.result2 && slot.result2 == slot.result3;
        boolean allDifferent = slot.result1 != slot.result2 && slot.result1 != slot.result3 && slot.result2 != slot.result3;
        // btn_slot_1 bets 100. Three ones give 1000 + 100 × 10 = 2000, and any other triple gives
        // 1500. Three different symbols give 1000 − 100 = 900, and a pair leaves 1000.
        int expected = triple ? 1000 + 100 * (slot.result1 == 1 ? 10 : 5) : allDifferent ? 900 : 1000;
        confirm(slot, slot.getString(triple ? R.string.game_win_result : allDifferent ? R.string.game_loose_result : R.string.game_nobad_result));
        assertEquals(expected, TreasurePrefs.getVehicleWeight(slot), 0f);
        assertTrue(slot.canBet);
    }

    /** As RadarReceiver starts it. */
    private static ActivitySlot start(float coins) {
        Context app = RuntimeEnvironment.getApplication();
        // The balance is stored before the activity is built, so the screen starts with it.
        TreasurePrefs.setVehicleWeight(app, coins);
        return Robolectric.buildActivity(ActivitySlot.class, new Intent(app, ActivitySlot.class)).setup().get();
    }

    /** Bets, fixes what the reels will show and lets them stop. */
    private static void spin(ActivitySlot slot, int button, int r1, int r2, int r3) {
        slot.findViewById(button).performClick();
        // A running spin refuses further bets.
        assertFalse(slot.canBet);
        // The results are replaced before any reel stops. The 5 s wait covers the 3 s + 1 s + 1 s
        // it takes all three reels to stop.
        slot.result1 = r1;
        slot.result2 = r2;
        slot.result3 = r3;
        waitOut(5000);
    }

    @Test
    public void threeOnesPayTenTimesOtherTriplesFiveAPairNothingAndAllDifferentLoseTheBet() {
        ActivitySlot slot = start(1000);
        spin(slot, R.id.btn_slot_3, 1, 1, 1);
        confirm(slot, slot.getString(R.string.game_win_result));
        // btn_slot_3 bets 1000: 1000 + 10 × 1000 = 11000.
        assertEquals(11000, TreasurePrefs.getVehicleWeight(slot), 0f);

        spin(slot, R.id.btn_slot_2, 3, 3, 3);
        confirm(slot, slot.getString(R.string.game_win_result));
        // btn_slot_2 bets 500: 11000 + 5 × 500 = 13500.
        assertEquals(13500, TreasurePrefs.getVehicleWeight(slot), 0f);

        spin(slot, R.id.btn_slot_1, 2, 1, 2);
        confirm(slot, slot.getString(R.string.game_nobad_result));
        assertEquals(13500, TreasurePrefs.getVehicleWeight(slot), 0f);

        spin(slot, R.id.btn_slot_3, 3, 1, 2);
        confirm(slot, slot.getString(R.string.game_loose_result));
        // The all-different spin loses the 1000 bet: 13500 − 1000 = 12500.
        assertEquals(12500, TreasurePrefs.getVehicleWeight(slot), 0f);
    }

    @Test
    public void aBetAboveTheBalanceIsRefusedAndTapsDuringASpinAreIgnored() {
        ActivitySlot slot = start(500);
        slot.findViewById(R.id.btn_slot_3).performClick();
        // 500 coins cannot cover the 1000 bet of btn_slot_3. A toast refuses it, and no spin
        // starts, so no dialog follows even 5 s later.
        assertEquals(slot.getString(R.string.coin_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(slot.canBet);
        waitOut(5000);
        assertNull(ShadowDialog.getLatestDialog());

        spin(slot, R.id.btn_slot_2, 1, 2, 3); // the whole balance may be bet
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        slot.findViewById(R.id.btn_slot_1).performClick(); // still waiting for the result: ignored
        waitOut(5000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        confirm(slot, slot.getString(R.string.game_loose_result));
        // Losing the whole 500 bet leaves a balance of 0.
        assertEquals(0, TreasurePrefs.getVehicleWeight(slot), 0f);
    }
}
