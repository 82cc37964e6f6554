/*
 * Schedules the AlarmReceiver broadcast to repeat every 30 seconds, starting now, whenever a
 * broadcast arrives.
 */
package net.raltelin.treasure;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {

	AlarmManager alarmManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// This is the same request code and intent that MyApplication uses, so whichever schedules
		// last sets the interval.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 30 * 1000, pendingIntent);
	}
}
