/*
 * Runs the message box end to end: the notification alarm stores server messages in the database,
 * the box activity lists them in a grid, a row click starts the content screen, and a pause and
 * resume makes the box read the list again. The checks before and after reopening pass only if the
 * activity rebuilds its grid on resume. The final check looks up the database row by the adapter's
 * item id, so the grid's item ids must be message ids.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;
import net.raltelin.treasure.AlarmReceiver;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import startpage.StartPage;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    /**
     * The server's notifications (through AlarmReceiver) fill the box, newest first and unread;
     * opening one shows it whole and, back in the box, it is listed as read.
     */
    @Test
    public void openingAMessageShowsItAndTheBoxListsItAsRead() {
        StartPage startPage = AppDriver.startApp();
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(startPage);
        new AlarmReceiver().onReceive(startPage.getApplicationContext(), new Intent());
        // The alarm's work does not finish inside onReceive, so the test polls until at least two
        // rows exist and fails if they never arrive.
        assertTrue(AppDriver.runUntil(() -> db.getMessages().getCount() >= 2));

        ActivityController<messageBoxActivity> controller = Robolectric.buildActivity(messageBoxActivity.class,
                new Intent(startPage, messageBoxActivity.class)).setup();
        messageBoxActivity box = controller.get();
        GridView grid = (GridView) box.findViewById(R.id.message_GridView);
        // Each pair is {text in the unread subject view, text in the read subject view}: an unread
        // message fills only the first view. Long subjects are cut and end in " ...".
        String[][] unread = {{"A gift for you: 50 c ...", ""}, {"Welcome to the treas ...", ""}};
        assertRows(grid, unread);

        // Position 1 is the second-newest row. The clicked view is passed as null, so the click
        // listener must work from the position and id alone.
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        Intent open = shadowOf(box).getNextStartedActivity();
        messageBoxContentFragment message = Robolectric.buildActivity(messageBoxContentFragment.class, open).setup().get();
        assertEquals("Welcome to the treasure hunt! New boxes are waiting in your city.",
                ((TextView) message.findViewById(R.id.txt_content)).getText().toString().trim());

        // Pausing and resuming runs the activity's resume path again. The grid is looked up again
        // afterwards rather than reusing the old reference.
        controller.pause().resume();
        grid = (GridView) box.findViewById(R.id.message_GridView);
        // The opened message has moved to the read column, and the other row still shows as
        // unread.
        assertRows(grid, new String[][]{unread[0], {"", "Welcome to the treas ..."}});
        // The item id is cast to int and used as the message key.
        Cursor read = db.getMessage((int) grid.getAdapter().getItemId(1));
        assertTrue(read.moveToFirst());
        assertEquals(1, read.getInt(read.getColumnIndex("msg_is_read")));
    }

    /** The first rows (the newest messages): {unread text, read text}. */
    private static void assertRows(GridView grid, String[][] rows) {
        // Only the first rows.length rows are compared, and later rows are ignored. A null
        // convertView makes the adapter build a fresh row view on each call.
        for (int i = 0; i < rows.length; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txt_subject)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.txt_subject_read)).getText().toString());
        }
    }
}
