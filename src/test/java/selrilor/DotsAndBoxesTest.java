package selrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import java.util.ArrayList;
import java.util.List;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import my_objects.Spieler;
import my_objects.SpielerTyp;
import my_objects.Spielfeld;
import my_objects.Strich;

import net.raltelin.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DotsAndBoxesTest {

    /** The person touches strokes, the computer answers, and the full field ends with the result code. */
    @Test
    public void aWholeGameAgainstTheComputerReturnsItsResult() throws Exception {
        SpielStartActivity activity = Robolectric.buildActivity(SpielStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GameFragment game = (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frm_container);
        SpielfeldView view = game.spielfeldView;
        if (SpielfeldView.cellSize <= 0) {
            view.layout(0, 0, 500, 500);
        }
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
        long deadline = System.currentTimeMillis() + 120_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            Spieler turn = game.spielerManager.getAktuellerSpieler();
            if (turn != null && !turn.isComputerGegner() && view.getLetzteEingabe() == null && !game.isGameOver()) {
                int[] p = points.get(next++ % points.size());
                long now = SystemClock.uptimeMillis();
                view.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the game ends with its result dialog", dialog);
        assertTrue(game.isGameOver());
        int expected = game.getWinner().getName().equals(activity.getString(R.string.spieler_1_name)) ? 1 : 0;
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(expected, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Closing a box keeps the turn; a stroke between two boxes counts for both; the game ends when all boxes are owned. */
    @Test
    public void closingBoxesKeepsTheTurnAndEndsTheGame() {
        Spielfeld feld = Spielfeld.generieren(2, 1);
        Spieler a = new Spieler("a", null, 0, SpielerTyp.MENSCH);
        Spieler b = new Spieler("b", null, 0, SpielerTyp.COMPUTER_MITTEL);
        assertEquals(7, feld.getStricheOhneBesitzer().size());
        Strich shared = feld.getKaestchen(0, 0).getStricheOhneBesitzer().get(3);
        assertSame(shared, feld.getKaestchen(1, 0).getStricheOhneBesitzer().get(2));
        for (Strich s : feld.getKaestchen(0, 0).getStricheOhneBesitzer().subList(0, 2)) {
            assertFalse(feld.waehleStrich(s, a));
        }
        assertTrue("the shared stroke would leave the left box to the opponent", shared.isKoennteUmliegendendesKaestchenSchliessen());
        assertFalse(feld.waehleStrich(feld.getKaestchen(0, 0).getStricheOhneBesitzer().get(0), a));
        for (Strich s : feld.getKaestchen(1, 0).getStricheOhneBesitzer().subList(0, 2)) {
            assertFalse(feld.waehleStrich(s, b));
        }
        Strich last = feld.getKaestchen(1, 0).getStricheOhneBesitzer().get(1);
        assertFalse(feld.waehleStrich(last, b));
        assertFalse(feld.isAlleKaestchenHabenBesitzer());
        assertTrue(feld.waehleStrich(shared, a));
        assertSame(a, feld.getKaestchen(0, 0).getBesitzer());
        assertSame(a, feld.getKaestchen(1, 0).getBesitzer());
        assertTrue(feld.isAlleKaestchenHabenBesitzer());
        assertEquals(null, feld.getKaestchen(2, 0));
    }
}
