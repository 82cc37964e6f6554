/*
 * Shows the remaining competition time as days:hours:minutes:seconds in the map activity's
 * countdown text. With one or two whole days left it also records a notification and turns the
 * text red. onFinish replaces the digits with the short finished message.
 */
package map;

import android.graphics.Color;
import android.os.CountDownTimer;

import net.raltelin.treasure.R;

public class CompetitionCountdown extends CountDownTimer
{

    @Override
    public void onFinish()
    {
        activity.countdownText.setText(activity.getResources().getString(R.string.competition_finish_short));
    }

    @Override
    public void onTick(long millis)
    {
        // Splits the time by repeated division and remainder; e.g. 90061000 ms gives 1 day, 1
        // hour, 1 minute and 1 second, shown as "01:01:01:01".
        millis = Math.abs(millis);
        long minuteMs = 60000L;
        // In decimal these are 3600000 and 86400000 ms.
        long hourMs = 0x36ee80L;
        long dayMs = 0x5265c00L;
        long days = millis / dayMs;
        millis = millis % dayMs;
        long hours = millis / hourMs;
        millis = millis % hourMs;
        long minutes = millis / minuteMs;
        millis = millis % minuteMs / 1000L;
        activity.countdownText.setText((new StringBuilder(String.valueOf(String.format("%02d", new Object[] {
            Long.valueOf(days)
        })))).append(":").append(String.format("%02d", new Object[] {
            Long.valueOf(hours)
        })).append(":").append(String.format("%02d", new Object[] {
            Long.valueOf(minutes)
        })).append(":").append(String.format("%02d", new Object[] {
            Long.valueOf(millis)
        })).toString());
        // Runs on every tick while 1 or 2 whole days remain, so addNotification is called on each
        // of those ticks.
        switch((int)days)
        {
        case 1:
            // The first argument to addNotification is -24 with one day left and -48 with two;
            // both cases turn the text red.
            activity.db.addNotification(-24, activity.getResources().getString(R.string.notification_time1));
            activity.countdownText.setTextColor(Color.RED);
            break;

        case 2:
            activity.db.addNotification(-48, activity.getResources().getString(R.string.notification_time2));
            activity.countdownText.setTextColor(Color.RED);
            break;
        }
    }

    final ActivityMap activity;

    public CompetitionCountdown(ActivityMap activitymap, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        activity = activitymap;
    }
}
