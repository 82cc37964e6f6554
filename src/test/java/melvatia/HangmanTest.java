/*
 * Robolectric tests of PlayActivityMelvatia that seed the words table, press letter buttons and
 * check the picture, the shown word and the result code left by the closing dialog. start inserts
 * the words before the activity is set up, since setup is where the game reads the table. Misses
 * show as the picture stepping from hang0 to hang6 and then down to hang1. A word with few
 * distinct letters starts with some of those steps already taken.
 */
package melvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;

import net.raltelin.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HangmanTest {
    // "مدرسه": five distinct letters, so none is shown at the start and no miss is charged
    private static final String WORD = "\u0645\u062f\u0631\u0633\u0647";
    /**
     * The order follows the word's letters: pressing the third button reveals the third letter, as
     * the first test checks.
     */
    private static final int[] WORD_BUTTONS = {R.id.button2, R.id.buttonK, R.id.buttonM, R.id.buttonP, R.id.button5};
    // ش غ ت ص ط ق: none of them is in the word
    private static final int[] WRONG_BUTTONS = {R.id.buttonQ, R.id.buttonW, R.id.buttonE, R.id.buttonR, R.id.buttonT, R.id.buttonY};

    /** The words table as the startup sync fills it, then the game as GameLauncher starts it (game 4, request 34). */
    private static PlayActivityMelvatia start(String... words) {
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < words.length; i++) {
            db.insertPersianWord(i + 1, words[i]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivityMelvatia.class);
        // setup drives the activity through create, start and resume, so its views and first
        // picture are ready when this returns.
        return Robolectric.buildActivity(PlayActivityMelvatia.class, intent).setup().get();
    }

    private static int picture(PlayActivityMelvatia game) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which the tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) game.findViewById(R.id.imageHanging)).getDrawable()).getCreatedFromResId();
    }

    private static String shown(PlayActivityMelvatia game) {
        // Each letter or blank is shown followed by one space.
        return ((TextView) game.findViewById(R.id.textFill)).getText().toString();
    }

    private static int confirm(PlayActivityMelvatia game, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(message), ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK must finish the game, and the result code read after it is what the caller would
        // receive.
        assertTrue(game.isFinishing());
        return shadowOf(game).getResultCode();
    }

    @Test
    public void guessingEveryLetterOfTheWordWinsWithOne() {
        PlayActivityMelvatia game = start(WORD);
        assertEquals("_ _ _ _ _ ", shown(game));
        assertEquals(R.drawable.hang0, picture(game));

        // The first miss goes from hang0 straight to hang6.
        game.findViewById(WRONG_BUTTONS[0]).performClick();
        assertEquals(R.drawable.hang6, picture(game));
        assertFalse(game.findViewById(WRONG_BUTTONS[0]).isEnabled());
        game.findViewById(WORD_BUTTONS[2]).performClick(); // a hit draws nothing more
        assertEquals(R.drawable.hang6, picture(game));
        assertEquals("_ _ \u0631 _ _ ", shown(game));

        // The button pressed above is disabled by then and is skipped.
        for (int button : WORD_BUTTONS) {
            if (game.findViewById(button).isEnabled()) {
                game.findViewById(button).performClick();
            }
        }
        assertEquals(R.drawable.hanggood, picture(game));
        assertEquals("\u0645 \u062f \u0631 \u0633 \u0647 ", shown(game));
        // A win returns 1.
        assertEquals(1, confirm(game, R.string.game_win_result));
    }

    @Test
    public void theSixthMissHangsTheManAndLosesWithZero() {
        PlayActivityMelvatia game = start(WORD);
        int[] pictures = {R.drawable.hang6, R.drawable.hang5, R.drawable.hang4, R.drawable.hang3, R.drawable.hang2, R.drawable.hang1};
        for (int i = 0; i < WRONG_BUTTONS.length; i++) {
            // No dialog may appear before the sixth miss, so the game must not end early.
            assertNull(ShadowDialog.getLatestDialog());
            game.findViewById(WRONG_BUTTONS[i]).performClick();
            assertEquals(pictures[i], picture(game));
        }
        assertFalse(game.findViewById(WORD_BUTTONS[0]).isEnabled());
        // replace("", " ") puts a space before every letter and one at the end, and substring(1)
        // drops the leading one. For example "ab" becomes " a b " and then "a b ", matching the
        // revealed format.
        assertEquals(WORD.replace("", " ").substring(1), shown(game));
        assertEquals(0, confirm(game, R.string.game_loose_result));
    }

    @Test
    public void aShortWordStartsWithMissesCharged() {
        // "گنج": three distinct letters, two misses charged at the start
        PlayActivityMelvatia shortGame = start("\u06af\u0646\u062c");
        // hang0 to hang6 is one miss and hang5 is a second, so this start has two misses charged.
        assertEquals(R.drawable.hang5, picture(shortGame));
        // Four more misses make six, which ends the game as a loss.
        for (int i = 0; i < 4; i++) {
            shortGame.findViewById(WRONG_BUTTONS[i]).performClick();
        }
        assertEquals(0, confirm(shortGame, R.string.game_loose_result));
    }
}
