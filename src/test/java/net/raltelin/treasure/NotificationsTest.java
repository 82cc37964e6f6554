/*
 * Tests of the notification alarm: how it gets scheduled, and what each firing does with the
 * StubServer notification reply. An alarm is scheduled either by the process start that follows
 * the startup sync, or by the boot broadcast. Each firing stores new messages, changes the coin
 * balance and shows notifications. messages reads the message box rows. awaitEarlierRequests waits
 * for requests that change nothing visible by queueing a later AsyncTask behind them. The third
 * test overrides the server's reply and restores the default in finally, because the server lives
 * for the whole run.
 */
package net.raltelin.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.database.TreasureDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Once the startup has turned notifications on, the next process start schedules the alarm; each
     * alarm asks the server, stores new messages in the message box, pays a coin gift and shows them,
     * and the next alarm repeats none of them.
     */
    @Test
    public void theAlarmShowsNewServerNotificationsOnceAndPaysTheCoinGift() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Before startApp nothing has turned notifications on, so nothing may be scheduled yet.
        assertNull("no alarm while notifications are off", shadowOf(alarms).peekNextScheduledAlarm());
        AppDriver.startApp();
        // Calling onCreate again plays a new process reading the setting that the startup left on.
        app.onCreate(); // the next process
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // This path repeats every half hour, while the boot path in the next test repeats every 30
        // s.
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.interval);

        // The startup sync may already have stored messages, so the new ones are found by
        // difference against this snapshot.
        List<String> before = messages(app);
        float coins = TreasurePrefs.getVehicleWeight(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(alarms).fireAlarm(alarm);
        // The default server reply is expected to produce exactly two new notifications.
        assertTrue(AppDriver.runUntil(() -> shadowOf(notifications).size() == 2));
        List<String> added = messages(app);
        added.removeAll(before);
        assertEquals(2, added.size());
        assertTrue(added.contains("A gift for you: 50 coins. "));
        assertEquals(coins + 50, TreasurePrefs.getVehicleWeight(app), 0.001);
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            assertTrue(added.contains(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
            // The last saved intent of the content intent is the screen a tap opens.
            Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
            assertEquals(StartUp2New.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        }

        // A repeating alarm stays scheduled, so peeking again returns the alarm to fire a second
        // time.
        alarm = shadowOf(alarms).peekNextScheduledAlarm(); // it repeats
        shadowOf(alarms).fireAlarm(alarm);
        // A correct second firing changes nothing visible, so there is no condition to wait for.
        // Instead this waits until the firing's requests have delivered, and only then checks that
        // nothing was repeated.
        awaitEarlierRequests();
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(before.size() + 2, messages(app).size());
        assertEquals(coins + 50, TreasurePrefs.getVehicleWeight(app), 0.001);
    }

    /** BOOT_COMPLETED schedules the notification alarm (every 30 s). */
    @Test
    public void bootCompletedSchedulesTheNotificationAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The return value is ignored here because the assertNotNull below makes the same check.
        AppDriver.runUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The interval is in milliseconds.
        assertEquals(30 * 1000, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** A coin gift whose message also carries a link pays the coins and shows the text before the markers. */
    @Test
    public void aCoinGiftWithALinkIsPaidAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        // A single message with id 900 whose text carries both the MT_COIN_ADD:20 and the MT_URL
        // markers.
        AppDriver.server().override("notification", 200,
                "[{\"id\":900,\"message\":\"A gift: 20 coins. MT_COIN_ADD:20 MT_URL:http://127.0.0.1:18080/\"}]");
        // finally puts back the default reply (status 0, no body) even if an assertion fails, so
        // later tests are not affected.
        try {
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            AppDriver.runUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
            // The balance is read after scheduling and before firing, so only the gift counts
            // toward the difference.
            float coins = TreasurePrefs.getVehicleWeight(app);
            shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(AppDriver.runUntil(() -> shadowOf(notifications).size() == 1));
            assertEquals(coins + 20, TreasurePrefs.getVehicleWeight(app), 0.001);
            // The stored text is only the part before the markers.
            assertTrue(messages(app).contains("A gift: 20 coins. "));
        } finally {
            AppDriver.server().override("notification", 0, null);
        }
    }

    private static List<String> messages(Context context) {
        List<String> texts = new ArrayList<>();
        // try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = TreasureDatabaseHelper.getInstance(context).getMessages()) {
            while (cursor.moveToNext()) {
                texts.add(cursor.getString(cursor.getColumnIndex("msg_content")));
            }
        }
        return texts;
    }

    /** The app's requests are serial AsyncTasks: once a later task has delivered, so have they. */
    @SuppressWarnings("deprecation")
    private static void awaitEarlierRequests() {
        // The lambda below can only capture an effectively final variable, so the flag sits in a
        // mutable holder.
        AtomicBoolean done = new AtomicBoolean();
        // execute uses the serial executor, so this task runs after the tasks the app queued
        // earlier, and its onPostExecute follows theirs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... ignored) {
                return null;
            }

            @Override
            protected void onPostExecute(Void ignored) {
                done.set(true);
            }
        }.execute();
        assertTrue(AppDriver.runUntil(done::get));
    }
}
