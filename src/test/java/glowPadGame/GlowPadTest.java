/*
 * Plays the glow-pad game under Robolectric by moving the main looper's clock. nextGlow() waits
 * PAUSE_TIME so the next pad lights and litPad names it; waiting GLOW_TIME more lets an untouched
 * pad go dark as a miss. confirm() checks the end dialog's message, presses OK and returns the
 * result code the finishing activity set. The two tests share the ROUNDS count: four hits of five
 * win with a positive result, three hits lose with 0.
 */
package glowPadGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.raltelin.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GlowPadTest {

    /** As GameLauncher starts it for game id 1 (request 31). */
    private static GlowPadActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlowPadActivity.class);
        // setup() runs the lifecycle to resume, so the game's first timer is posted once this
        // returns.
        return Robolectric.buildActivity(GlowPadActivity.class, intent).setup().get();
    }

    private static void nextGlow() {
        waitOut(GlowPadActivity.PAUSE_TIME);
    }

    private static void waitOut(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads the latest dialog, so it must be called after the last round has ended the game.
     */
    private static int confirm(GlowPadActivity game, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(message), ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(game.isFinishing());
        return shadowOf(game).getResultCode();
    }

    @Test
    public void fourLitPadsTappedOfFiveWinWithAResultAboveZero() {
        GlowPadActivity game = start();
        game.pads[0].performClick(); // all dark: ignored
        nextGlow();
        waitOut(GlowPadActivity.GLOW_TIME); // the first glow goes dark untouched
        // A missed round alone does not end the game; no dialog exists yet.
        assertNull(ShadowDialog.getLatestDialog());
        // Starts at round 1 because round 0 was missed above, so ROUNDS − 1 taps give the 4 hits
        // asserted.
        for (int round = 1; round < GlowPadActivity.ROUNDS; round++) {
            nextGlow();
            game.pads[game.litPad].performClick();
        }
        assertEquals(4, game.hits);
        assertTrue(confirm(game, R.string.game_win_result) > 0);
    }

    @Test
    public void aWrongPadAndAPadLeftToGoDarkAreMissesAndLoseWithZero() {
        GlowPadActivity game = start();
        for (int round = 0; round < GlowPadActivity.ROUNDS; round++) {
            nextGlow();
            if (round == 1) {
                // The neighbour of the lit pad, wrapping from the last pad to the first, is always
                // a wrong pad.
                game.pads[(game.litPad + 1) % game.pads.length].performClick();
            } else if (round == 3) {
                waitOut(GlowPadActivity.GLOW_TIME);
            } else {
                game.pads[game.litPad].performClick();
            }
            // After a hit, a wrong tap or a timeout, no pad stays lit, so litPad is −1 until the
            // next glow.
            assertEquals(-1, game.litPad);
        }
        // Rounds 1 and 3 are misses, leaving 3 hits of 5, which loses.
        assertEquals(3, game.hits);
        assertEquals(0, confirm(game, R.string.game_loose_result));
    }
}
