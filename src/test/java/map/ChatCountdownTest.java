/*
 * Tests the map's chat and the competition countdown against the server that AppDriver provides.
 * Both chat sends and polls go through RemoteApi, and the tests rely on its requests running one
 * after another. afterRequests queues one more chat fetch and waits for its outcome, which cannot
 * arrive before earlier requests finish. The countdown test overrides the competitions reply only
 * while the map opens and restores it in a finally block. It then advances the clock by a day and
 * counts stored messages by their exact text, to show each warning is stored once.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import app.database.TreasureDatabaseHelper;
import app.server.ApiEndpoint;
import app.server.Callback;
import app.server.RemoteApi;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Chat on the map, and the competition countdown with its two- and one-day messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatCountdownTest {

    /** Waits for the app's requests sent so far (its requests run one after another). */
    static void afterRequests(ActivityMap map) {
        // An AtomicBoolean, because the callback may run off the main thread while runUntil polls
        // it.
        AtomicBoolean done = new AtomicBoolean();
        RemoteApi.getItemsAfterId(map, ApiEndpoint.chat_get, 0, new Callback() {
            public void onStart() {
            }

            // Any outcome (no connection, a reply or an error) ends the wait. onStart and onCancel
            // do not.
            public void onNoConnection() {
                done.set(true);
            }

            public void onMessage(String body) {
                done.set(true);
            }

            public void onError(Exception e) {
                done.set(true);
            }

            public void onCancel() {
            }
        });
        // Fails instead of hanging if no outcome arrives before runUntil gives up.
        assertTrue(AppDriver.runUntil(done::get));
    }

    static int count(String text, String part) {
        // Pattern.quote matches the part literally, and limit -1 keeps trailing empty strings, so
        // a match at the very end still counts. Example: "x a" split on "a" gives ["x ", ""],
        // which is 2 pieces and so 1 occurrence.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void chatSendsForARegisteredPlayerAndPollsAfterTheLastId() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());

        // Not registered: nothing is sent.
        map.chatInput.setText("hello");
        map.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(map.getString(R.string.chat_send_register_alarm), ShadowToast.getTextOfLatestToast());
        // The unregistered path shows the toast and keeps the typed text in the box.
        assertEquals("hello", map.chatInput.getText().toString());

        // Registered, as the sign-up leaves the settings: the line goes out and comes back after the last id.
        TreasurePrefs.setPlayerRegisteredId(map, 3);
        TreasurePrefs.setPlayerRegisteredName(map, "ali");
        map.chatInput.setText("it's me");
        map.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("", map.chatInput.getText().toString());
        // The line comes back as "its me": the sent text loses its apostrophe somewhere between
        // input and display.
        assertTrue(AppDriver.runUntil(() -> map.chatText.getText().toString().contains("ali : its me")));
        int lastId = TreasurePrefs.getChatLastId(map);
        // The last seen id is stored from the rows the send brought back.
        assertTrue(lastId > 1);

        // Another player's line: the poll (run off the main thread, as its Timer does) brings only it.
        RemoteApi.sendMessage(map, ApiEndpoint.chat_insert, "reza : hi", null);
        afterRequests(map);
        // A plain thread reproduces the Timer's background thread. The chat view can only change
        // once the result is posted to the main looper, which runUntil keeps running.
        new Thread(new ChatPollTask(map, new MessageCallback(map))).start();
        assertTrue(AppDriver.runUntil(() -> map.chatText.getText().toString().contains("reza : hi")));
        // Exactly one new row moves the stored last id on by one.
        assertEquals(lastId + 1, TreasurePrefs.getChatLastId(map));
        map.findViewById(R.id.btn_chat_refresh).performClick();
        afterRequests(map);
        String chat = map.chatText.getText().toString();
        // After a poll and a manual refresh, each line appears exactly once, so neither path
        // appends rows it has already shown.
        assertEquals(1, count(chat, "ali : its me"));
        assertEquals(1, count(chat, "reza : hi"));
    }

    static int messages(ActivityMap map, int text) {
        String content = map.getString(text);
        Cursor cursor = TreasureDatabaseHelper.getInstance(map).getMessages();
        int found = 0;
        while (cursor.moveToNext()) {
            // Counts rows whose content equals the resource string exactly. Any other row adds 0.
            found += content.equals(cursor.getString(cursor.getColumnIndex("msg_content"))) ? 1 : 0;
        }
        cursor.close();
        return found;
    }

    @Test
    public void countdownWarnsOnceTwoDaysBeforeTheEndAndOnceOneDayBefore() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // The competition started a day ago and ends two days plus ten minutes from now.
        String start = format.format(new Date(now - 86_400_000L));
        String end = format.format(new Date(now + 2 * 86_400_000L + 600_000L));
        AppDriver.server().override("competitions", 200, "[{\"id\":2,\"start_date_en\":\"" + start
                + "\",\"end_date_en\":\"" + end + "\",\"minimum_score\":5,\"app_version_id\":1}]");
        ActivityMap map;
        try {
            map = AppDriver.openMap(AppDriver.startApp());
        } finally {
            AppDriver.server().override("competitions", 0, null);
        }
        // Idling the main looper for five seconds lets the countdown's scheduled ticks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The third field must be 00 to 10, which matches the ten-minute margin minus the seconds
        // the test has used. The text is passed as the message so a failure shows it.
        assertTrue(map.countdownText.getText().toString(), map.countdownText.getText().toString().matches("02:00:(0\\d|10):\\d\\d"));
        assertEquals(Color.RED, map.countdownText.getCurrentTextColor());
        // Entering the last two days stores one two-day warning and no one-day warning yet.
        assertEquals(1, messages(map, R.string.notification_time2));
        assertEquals(0, messages(map, R.string.notification_time1));

        // A day later.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(map.countdownText.getText().toString().startsWith("01:00:"));
        assertEquals(1, messages(map, R.string.notification_time2));
        assertEquals(1, messages(map, R.string.notification_time1));
    }
}
