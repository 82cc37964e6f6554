/*
 * Receives a broadcast, asks the web service for pending notifications, and shows each one not
 * seen before. onReceive keeps the context and hands this receiver to a response handler passed to
 * RemoteApi; processNotifications then parses the JSON reply. It records each notification id in
 * the database before showing it, so later runs skip it. Marker text in a message can add coins to
 * the vehicle weight in preferences, or give a link the notification opens.
 */
package net.raltelin.treasure;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.gson.Gson;

import app.database.TreasureDatabaseHelper;
import app.server.RemoteApi;
import my_objects.Notifications;

/**
 * BroadcastReceiver to show Notifications
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {

	TreasureDatabaseHelper database;
	NotificationManager notificationManager;
	/**
	 * Set in onReceive so the asynchronous request in showPendingNotifications has a context to
	 * use.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		showPendingNotifications();
	}

	/**
	 * Requests pending notifications from the web service.
	 */
	private void showPendingNotifications() {
		RemoteApi.getNotifications(context, new AlarmReceiverCallback(this));
	}

	/**
	 * Processes json to find list of notifications, saves new ones to database
	 * and shows them.
	 */
	final void processNotifications(Context context, String url, String json) {
		this.database = TreasureDatabaseHelper.getInstance(context);
		Gson parser = new Gson();

		// A reply of "[]" gives an empty array, which the length check below skips without
		// touching the database.
		Notifications[] notifications = parser.fromJson(json, Notifications[].class);

		if (notifications.length > 0) {

			for (int i = 0; i < notifications.length; i++) {
				// The first column of the cursor's first row holds the number of stored rows for
				// this id; zero means the notification is new.
				Cursor cursor = database.countNotifications(notifications[i].id);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (cursor.getInt(0) == 0) {
						// The id is stored before the notification is built, so a repeat of the
						// same id in a later reply is ignored.
						database.insertNotification(notifications[i].id);
						String message = notifications[i].message;

						//Adding money to player weight:
						if (notifications[i].message.contains("MT_COIN_ADD:")) {
							// The marker "MT_COIN_ADD:" is 12 characters long. For "Bonus
							// MT_COIN_ADD:50", coins is "50", the vehicle weight rises by 50, and
							// the message shown is "Bonus ". A link marker after it ends the amount.
							String coins = notifications[i].message.substring(
									notifications[i].message.indexOf("MT_COIN_ADD:") + 12).split("MT_URL:")[0].trim();

							float previousWeight = TreasurePrefs.getVehicleWeight(context);
							float addWeight = Integer.valueOf(coins);
							TreasurePrefs.setVehicleWeight(context, previousWeight + addWeight);
							// Keeps only the text before the coin marker, which also drops any
							// link marker placed after it.
							message = notifications[i].message.split("MT_COIN_ADD:")[0];
						}

						//Remove URL link section:
						if (notifications[i].message.contains("MT_URL:")) {
							// Covers a link marker placed before the coin marker, which the coin
							// step leaves in the text.
							message = message.split("MT_URL:")[0];
						}

						database.insertMessage(notifications[i].id, message);
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						builder.setContentTitle(context.getResources().getString(R.string.app_name));
						builder.setContentText(message);
						builder.setTicker(context.getResources().getString(R.string.app_name));
						builder.setSmallIcon(R.drawable.ic_launcher);
						builder.setAutoCancel(true);
						builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
						// Plays the app's raw "notif" sound, addressed through the package's
						// resource URI.
						builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/notif"));
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
						notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

						if (notifications[i].message.contains("MT_URL:")) {
							// The link is the text after the 7-character marker, up to any coin
							// marker, trimmed.
							String itemUrl = notifications[i].message.substring(
									notifications[i].message.indexOf("MT_URL:") + 7).split("MT_COIN_ADD:")[0].trim();
							Intent resultIntent = new Intent(Intent.ACTION_VIEW);
							resultIntent.setData(Uri.parse(itemUrl));
							stackBuilder.addNextIntent(resultIntent);
							builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
							// The current time is used as the tag, so link notifications stay
							// separate even when two share an id.
							notificationManager.notify(String.valueOf(System.currentTimeMillis()), notifications[i].id, builder.build());
						} else {
							Intent resultIntent = new Intent(context, StartUp2New.class);
							stackBuilder.addParentStack(StartUp2New.class);
							stackBuilder.addNextIntent(resultIntent);
							builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
							// With no tag, a later notification with the same id replaces this
							// one; tapping it opens StartUp2New with its parent activities on the
							// back stack.
							notificationManager.notify(notifications[i].id, builder.build());
						}
					}
				}
				cursor.close();
			}
		}
	}

}
