package app.server;

import java.util.Calendar;
import java.util.Date;

/**
 * Formats a date for display as year/month/day, using Version as the three-part holder.
 */
public class DateFormatter {

    public static String format(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new Version(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).toString();
    }

    public static String formatDate(Date date) {
        return format(date);
    }
}
