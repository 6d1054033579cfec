package com.velvano.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver whose onReceive returns without acting on the intent.
 */
public class Notification extends BroadcastReceiver {

	private static final String CHANNEL = "barrett";
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public static void SetAlarmOneToNotification(String message, int interval) {
		Utils.LogI("SetAlarmOneToNotification not implemented");
	}

	public static void NotificationMessage(Context context, String message) {
	}

	public static void CleanAllExistNotification(){
	}

	public static void ClearAllAlarm() {
		Utils.LogI("ClearAllAlarm not implemented");
	}
}
