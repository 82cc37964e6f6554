/*
 * Drives the dots-and-boxes game under Robolectric. Most tests open it from the start screen with
 * play, then feed touches to the field view while the game's loop thread and the computer opponent
 * run, draining the main looper between steps. personOnTurn is the gate before a touch: the field
 * takes one only when a person is on turn and no earlier input is still pending. gameLoopThreads
 * lets a test see which loop threads are alive. The last test works on a Spielfeld directly, with
 * no activity at all.
 */
package selrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import my_objects.Spieler;
import my_objects.SpielerTyp;
import my_objects.Spielfeld;
import my_objects.Strich;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DotsAndBoxesTest {

    /** Presses play on the start screen and returns the game it opens. */
    private static GameFragment play(SpielStartActivity activity) {
        // Runs pending main-thread work so the start screen is in place before the click. The
        // second idle lets what the click queued finish, so the game fragment is in the container
        // when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.spielen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GameFragment game = (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frm_container);
        // A cellSize that is not positive gets the field view a 500 by 500 layout. Touch points
        // below are computed as multiples of cellSize, so a zero value would put every touch in
        // the same corner.
        if (SpielfeldView.cellSize <= 0) {
            game.spielfeldView.layout(0, 0, 500, 500);
        }
        return game;
    }

    /** Waits until the person is on turn and the field takes a touch. */
    private static boolean personOnTurn(GameFragment game) {
        // runUntil keeps polling and returns whether the condition came true. A null current
        // player, a computer on turn or a pending input all keep it waiting.
        return AppDriver.runUntil(() -> game.spielerManager.getAktuellerSpieler() != null
                && !game.spielerManager.getAktuellerSpieler().isComputerGegner() && game.spielfeldView.getLetzteEingabe() == null);
    }

    /**
     * Collects every thread with a GameLoop frame anywhere on its stack. The set holds each thread
     * once, even when several of its frames match.
     */
    private static Set<Thread> gameLoopThreads() {
        Set<Thread> loops = new HashSet<>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().equals(GameLoop.class.getName())) {
                    loops.add(entry.getKey());
                }
            }
        }
        return loops;
    }

    /** The start screen waits for play, and the game it opens has the chosen field size. */
    @Test
    public void theStartScreenWaitsForPlayAndOpensTheChosenSize() {
        SpielStartActivity activity = Robolectric.buildActivity(SpielStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frm_container) instanceof StartFragment);
        ((Spinner) activity.findViewById(R.id.feld_groesse_x)).setSelection(1);
        GameFragment game = play(activity);
        // Picking the spinner's second entry must reach the game as a field width of 4 in its
        // arguments.
        assertEquals(4, game.getArguments().getSerializable("feldGroesseX"));
    }

    /** After leaving the app and coming back, the computer still answers the person's move. */
    @Test
    public void leavingAndReturningKeepsTheGameGoing() {
        ActivityController<SpielStartActivity> controller = Robolectric.buildActivity(SpielStartActivity.class).setup();
        GameFragment game = play(controller.get());
        assertTrue(personOnTurn(game));
        // Leaving the app and coming back, as the system would do it. The computer must still
        // answer a touch after the resume.
        controller.pause().stop().restart().resume();
        SpielfeldView view = game.spielfeldView;
        Strich[] touched = new Strich[1];
        // touches the top stroke of the first box until the game takes it (a loop that starts again clears a touch)
        assertTrue("the computer answered and the person is on turn again", AppDriver.runUntil(() -> {
            // The person counts as waiting only while no earlier touch is pending.
            boolean personWaits = !game.spielerManager.getAktuellerSpieler().isComputerGegner() && view.getLetzteEingabe() == null;
            if (personWaits && (touched[0] == null || touched[0].getBesitzer() == null)) {
                long now = SystemClock.uptimeMillis();
                // Touches half a cell across and two pixels down, which is the top stroke of box
                // (0,0). With a cellSize of 100 that is the point (50, 2).
                view.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, SpielfeldView.cellSize / 2, 2, 0));
                touched[0] = view.getLetzteEingabe() != null ? view.getLetzteEingabe() : touched[0];
                return false;
            }
            // Done once the touched stroke has an owner and the person is on turn again, which
            // means the computer has moved in between.
            return personWaits && touched[0] != null && touched[0].getBesitzer() != null;
        }));
    }

    /** Recreating the screen while the person is on turn ends the old game's thread. */
    @Test
    public void recreatingTheScreenEndsTheOldGameThread() {
        // Loop threads from earlier tests may still be alive, so they are taken away below to
        // single out this game's thread.
        Set<Thread> before = gameLoopThreads();
        ActivityController<SpielStartActivity> controller = Robolectric.buildActivity(SpielStartActivity.class).setup();
        assertTrue(personOnTurn(play(controller.get())));
        Set<Thread> old = gameLoopThreads();
        old.removeAll(before);
        // The game must have started exactly one loop thread.
        assertEquals(1, old.size());
        controller.recreate();
        Thread loop = old.iterator().next();
        // Recreating the activity must end that thread. The test polls until it is no longer
        // alive.
        assertTrue("the old game thread ended", AppDriver.runUntil(() -> !loop.isAlive()));
    }

    /** The person touches strokes, the computer answers, and the full field ends with the result code. */
    @Test
    public void aWholeGameAgainstTheComputerReturnsItsResult() throws Exception {
        SpielStartActivity activity = Robolectric.buildActivity(SpielStartActivity.class).setup().get();
        GameFragment game = play(activity);
        SpielfeldView view = game.spielfeldView;
        // With a cellSize of 100, the top of box (1,2) is touched at (150, 202) and its left at
        // (102, 250). The bottom row and the right column use 498, which keeps those touches
        // inside the field. That makes 30 horizontal and 30 vertical points, 60 in all.
        int size = SpielfeldView.cellSize;
        // a point near the middle of every stroke of the 5x5 field: tops and lefts of each box, then the outer bottom and right
        List<int[]> points = new ArrayList<>();
        for (int y = 0; y <= 5; y++) {
            for (int x = 0; x <= 5; x++) {
                if (x < 5) points.add(new int[]{x * size + size / 2, y < 5 ? y * size + 2 : y * size - 2});
                if (y < 5) points.add(new int[]{x < 5 ? x * size + 2 : x * size - 2, y * size + size / 2});
            }
        }
        int next = 0;
        // Two minutes of wall time bound the whole game; if the dialog never shows, the assertion
        // below fails.
        long deadline = System.currentTimeMillis() + 120_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            Spieler turn = game.spielerManager.getAktuellerSpieler();
            if (turn != null && !turn.isComputerGegner() && view.getLetzteEingabe() == null && !game.isGameOver()) {
                // The index wraps around, so touching goes on over the 60 points until the result
                // dialog appears.
                int[] p = points.get(next++ % points.size());
                long now = SystemClock.uptimeMillis();
                view.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            }
            // The sleep gives the loop thread and the computer time to move. The idle then runs
            // whatever they posted to the main thread, the result dialog included.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the game ends with its result dialog", dialog);
        assertTrue(game.isGameOver());
        // The result code is 1 when the winner carries player one's name, and 0 otherwise.
        int expected = game.getWinner().getName().equals(activity.getString(R.string.spieler_1_name)) ? 1 : 0;
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(expected, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Closing a box keeps the turn; a stroke between two boxes counts for both; the game ends when all boxes are owned. */
    @Test
    public void closingBoxesKeepsTheTurnAndEndsTheGame() {
        // A field two boxes wide and one high has 2 × 4 = 8 box sides minus the one they share, so
        // 7 strokes.
        Spielfeld feld = Spielfeld.generieren(2, 1);
        Spieler a = new Spieler("a", null, 0, SpielerTyp.MENSCH);
        Spieler b = new Spieler("b", null, 0, SpielerTyp.COMPUTER_MITTEL);
        assertEquals(7, feld.getStricheOhneBesitzer().size());
        // Index 3 in the left box's open strokes and index 2 in the right box's open strokes are
        // the same object.
        Strich shared = feld.getKaestchen(0, 0).getStricheOhneBesitzer().get(3);
        assertSame(shared, feld.getKaestchen(1, 0).getStricheOhneBesitzer().get(2));
        for (Strich s : feld.getKaestchen(0, 0).getStricheOhneBesitzer().subList(0, 2)) {
            // waehleStrich returns false when no box was closed.
            assertFalse(feld.waehleStrich(s, a));
        }
        assertTrue("the shared stroke would leave the left box to the opponent", shared.isKoennteUmliegendendesKaestchenSchliessen());
        // The open list has shrunk by two, so index 0 is now the left box's third stroke. That
        // leaves only the shared stroke open there.
        assertFalse(feld.waehleStrich(feld.getKaestchen(0, 0).getStricheOhneBesitzer().get(0), a));
        for (Strich s : feld.getKaestchen(1, 0).getStricheOhneBesitzer().subList(0, 2)) {
            assertFalse(feld.waehleStrich(s, b));
        }
        // After b's two strokes, the right box's open list is the shared stroke followed by its
        // last own one, so index 1 picks the latter.
        Strich last = feld.getKaestchen(1, 0).getStricheOhneBesitzer().get(1);
        assertFalse(feld.waehleStrich(last, b));
        assertFalse(feld.isAlleKaestchenHabenBesitzer());
        // One stroke closes both boxes at once, and the true result means a keeps the turn.
        assertTrue(feld.waehleStrich(shared, a));
        assertSame(a, feld.getKaestchen(0, 0).getBesitzer());
        assertSame(a, feld.getKaestchen(1, 0).getBesitzer());
        assertTrue(feld.isAlleKaestchenHabenBesitzer());
        // A box outside the two-wide field comes back as null.
        assertEquals(null, feld.getKaestchen(2, 0));
    }
}
