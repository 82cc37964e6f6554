/*
 * Plays the TicTacToe activity under Robolectric, either by clicking cells from an empty board or
 * by presetting its board array and making one click. Each game ends by pressing OK in the latest
 * dialog, then the test reads the activity's result code: 1 when the person (mark 2) wins,
 * RESULT_CANCELED (0) when the computer (mark 1) wins, and RESULT_OK (-1) on a draw.
 */
package tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageButton;

import net.raltelin.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TicTacToeTest {
    /**
     * The cells go in row-major order: b3 is board[0][2] and b9 is board[2][2], which the cases in
     * the second test rely on.
     */
    private static final int[] CELLS = {R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};

    /** The person (circles) plays the computer (crosses) until the result dialog; OK returns the code. */
    @Test
    public void aGameAgainstTheComputerEndsInTheResultOfTheBoard() {
        TicTacToe game = Robolectric.buildActivity(TicTacToe.class).setup().get();
        int clicks = 0;
        // Each pass clicks the first clickable cell. The cap of five stops the loop if no dialog
        // appears, since five is the most moves one side gets on nine squares.
        while (ShadowDialog.getLatestDialog() == null && clicks < 5) {
            for (int id : CELLS) {
                ImageButton cell = (ImageButton) game.findViewById(id);
                if (cell.isClickable()) {
                    cell.performClick();
                    clicks++;
                    break;
                }
            }
        }
        int expected = game.hasWon(2) ? 1 : game.hasWon(1) ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        confirm();
        assertEquals(expected, shadowOf(game).getResultCode());
        assertTrue(game.isFinishing());
    }

    @Test
    public void threeInARowOfThePersonWinsTheComputersLosesAndAFullBoardDraws() {
        // the person holds (0,0) and (0,1) and takes (0,2)
        assertEquals(1, play(new int[][]{{2, 2, 0}, {0, 0, 1}, {1, 0, 0}}, R.id.b3));
        // the computer holds (0,0) and (0,1); the person plays elsewhere and the computer completes the row
        assertEquals(Activity.RESULT_CANCELED, play(new int[][]{{1, 1, 0}, {2, 0, 0}, {0, 0, 0}}, R.id.b9));
        // the person fills the last square without a line
        assertEquals(Activity.RESULT_OK, play(new int[][]{{1, 2, 1}, {1, 2, 2}, {2, 1, 0}}, R.id.b9));
    }

    private int play(int[][] marks, int cell) {
        TicTacToe game = Robolectric.buildActivity(TicTacToe.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // Only the rows are replaced, so game.board keeps its own outer array. Cloning keeps
            // the test's literal rows from being shared with the game.
            game.board[i] = marks[i].clone();
        }
        game.findViewById(cell).performClick();
        confirm();
        return shadowOf(game).getResultCode();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Clearing the latest dialog lets the next game's dialog be found. It also lets the first
        // test's loop see null until that game ends.
        ShadowDialog.reset();
    }
}
