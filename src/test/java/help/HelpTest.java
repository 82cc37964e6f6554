/*
 * Walks the help screens the map's help menu opens: the subject grid, then the paged help content.
 * openSubjects() starts the app first, so the startup sync has stored the subjects before the grid
 * is built. openSubject() clicks a grid row and builds the activity from the intent that click
 * started. assertPage() checks the pager position and that the page's text view holds the rendered
 * HTML of the asset for that page, so page n maps to help_subject_(n+1).htm.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The subjects the startup sync seeds fill the grid; a subject opens its page; next and previous turn it. */
    @Test
    public void aSubjectOpensItsHelpPageAndNextAndPreviousTurnThePages() throws Exception {
        helpsubjectActivity subjects = openSubjects();
        GridView grid = (GridView) subjects.findViewById(R.id.help_GridView);
        // Eleven subjects are seeded, so positions run 0 to 10.
        assertEquals(11, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(2, null, grid);
        // Each row is prefixed with its 1-based number: position 2 reads "3-" and the third
        // subject's title.
        assertEquals("3-" + subjects.getString(R.string.help_subject_3),
                ((TextView) row.findViewById(R.id.txt_subject_read)).getText().toString());

        helpMainActivity help = openSubject(subjects, grid, 2);
        assertPage(help, 2);
        help.findViewById(R.id.btn_nextcontent).performClick();
        assertPage(help, 3);
        help.findViewById(R.id.btn_prevcontent).performClick();
        // Two steps back from page 3 land on page 1, so each click turns exactly one page.
        help.findViewById(R.id.btn_prevcontent).performClick();
        assertPage(help, 1);
    }

    /** The first and the last subject open their own pages; at either end the button past it hides. */
    @Test
    public void theFirstAndLastSubjectsOpenTheirPagesAndTheButtonsHideAtTheEnds() throws Exception {
        helpsubjectActivity subjects = openSubjects();
        GridView grid = (GridView) subjects.findViewById(R.id.help_GridView);

        helpMainActivity first = openSubject(subjects, grid, 0);
        assertPage(first, 0);
        first.findViewById(R.id.btn_nextcontent).performClick();
        // Next then previous from the first page returns to it, and the previous button is hidden
        // there.
        first.findViewById(R.id.btn_prevcontent).performClick();
        assertPage(first, 0);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_prevcontent).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_nextcontent).getVisibility());

        helpMainActivity last = openSubject(subjects, grid, 10);
        assertPage(last, 10);
        last.findViewById(R.id.btn_prevcontent).performClick();
        // Previous then next from page 10 returns to it, and the next button is hidden at the last
        // page.
        last.findViewById(R.id.btn_nextcontent).performClick();
        assertPage(last, 10);
        assertEquals(View.VISIBLE, last.findViewById(R.id.btn_prevcontent).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.btn_nextcontent).getVisibility());
    }

    /** Help as the map's help menu item opens it, after the app's start. */
    private static helpsubjectActivity openSubjects() {
        Activity startPage = AppDriver.startApp();
        return Robolectric.buildActivity(helpsubjectActivity.class, new Intent(startPage, helpsubjectActivity.class))
                .setup().get();
    }

    private static helpMainActivity openSubject(helpsubjectActivity subjects, GridView grid, int position) {
        // The click needs no view, only the position and the row id the adapter reports for it.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        Intent next = shadowOf(subjects).getNextStartedActivity();
        return Robolectric.buildActivity(helpMainActivity.class, next).setup().get();
    }

    /** The pager is at the page and that page shows help_subject_(page+1).htm. */
    private static void assertPage(helpMainActivity help, int page) throws Exception {
        AppDriver.runUntil(() -> true);
        assertEquals(page, help.pager.getCurrentItem());
        // Asks the adapter for the page's fragment so its text view can be read.
        HelpContentFragment fragment = (HelpContentFragment) help.pager.getAdapter().instantiateItem(help.pager, page);
        String text = ((TextView) fragment.getView().findViewById(R.id.txt_content)).getText().toString();
        try (InputStream in = help.getAssets().open("help_subject_" + (page + 1) + ".htm")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The expected text is the asset passed through Html.fromHtml, so tags are compared as
            // rendered text rather than raw HTML.
            assertEquals(Html.fromHtml(html).toString(), text);
        }
    }
}
