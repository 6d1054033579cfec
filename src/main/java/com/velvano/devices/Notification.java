/*
 * Schedules a local notification with AlarmManager and shows it when the alarm's broadcast
 * arrives. SetAlarmOneToNotification sets an RTC_WAKEUP alarm whose PendingIntent carries the
 * message; onReceive pulls the message out, and NotificationMessage posts it under the app's icon
 * and label. Every PendingIntent uses request code 0 and the same component, so a new alarm
 * replaces the previous one. ClearAllAlarm cancels that alarm by rebuilding a matching intent.
 */
package com.velvano.devices;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

/**
 * Local notifications: one alarm at a time broadcasts its message to this receiver, which shows it.
 */
public class Notification extends BroadcastReceiver {

	private static final String CHANNEL = "barrett";
	private static final String EXTRA_MESSAGE = "message";
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
	}

	private static PendingIntent AlarmIntent(Context context, String message) {
		Intent intent = new Intent(context, Notification.class).putExtra(EXTRA_MESSAGE, message);
		// FLAG_UPDATE_CURRENT swaps the new message extra into the existing PendingIntent. Extras
		// take no part in matching, which is why a null message still matches.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void SetAlarmOneToNotification(String message, int interval) {
		Context context = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// interval is in seconds, so 60 fires about one minute later; multiplying by 1000L does
		// the arithmetic in long.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000L, AlarmIntent(context, message));
	}

	public static void NotificationMessage(Context context, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from Android O on, so the channel is created on each post
			// before the builder uses it.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new android.app.Notification.Builder(context, CHANNEL);
		} else {
			builder = new android.app.Notification.Builder(context);
		}
		ApplicationInfo info = context.getApplicationInfo();
		builder.setSmallIcon(info.icon).setContentTitle(context.getPackageManager().getApplicationLabel(info)).setContentText(message).setAutoCancel(true);
		// The same tag and id 0 are used each time, so a new notification replaces one still
		// shown.
		manager.notify(CHANNEL, 0, builder.build());
	}

	public static void CleanAllExistNotification(){
		NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, not just those on this channel.
		manager.cancelAll();
	}

	public static void ClearAllAlarm() {
		AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(AlarmIntent(UnityPlayer.currentActivity, null));
	}
}
