/*
 * Checks the device helpers through Robolectric's shadows of the application, the alarm manager
 * and the notification manager. It covers the store link from MarketStaring and Notification's
 * one-shot alarm, which fires into a receiver that posts the message. MarketStar and
 * SetAlarmOneToNotification take no context, so the tests read their results from the application
 * and the system services.
 */
package com.velvano.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zallaria.barrettcn.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    @Test
    public void marketStarOpensTheGameInTheStore() {
        MarketStaring.MarketStar();
        // The store intent is started from the application, not the activity, so it is read from
        // the application shadow.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.zallaria.barrettcn"), intent.getData());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void alarmFiresIntoTheReceiverWhichShowsTheMessage() throws Exception {
        // Taken before scheduling so the trigger time can be checked to be within five seconds of
        // now plus 30 000 ms.
        long now = System.currentTimeMillis();
        Notification.SetAlarmOneToNotification("first", 60);
        // The second alarm replaces the first: one alarm stays scheduled, at the later call's 30
        // seconds rather than 60.
        Notification.SetAlarmOneToNotification("Come back", 30);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 30000) < 5000);

        // Sends the alarm's PendingIntent by hand, then idles the main looper so the broadcast
        // reaches the receiver and the notification is posted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        android.app.Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("barrett", shown.getChannelId());
        assertEquals("Come back", shadowOf(shown).getContentText());
        assertEquals("Barrett", shadowOf(shown).getContentTitle());
        // The small icon is the app's own icon, which must be a real resource id.
        assertEquals(activity.getApplicationInfo().icon, shown.getSmallIcon().getResId());
        assertTrue(shown.getSmallIcon().getResId() != 0);
    }

    @Test
    public void clearingLeavesNoAlarmAndNoNotification() {
        Notification.SetAlarmOneToNotification("Come back", 30);
        // NotificationMessage posts at once, so both cleanup calls have something to remove.
        Notification.NotificationMessage(activity, "Come back");
        Notification.ClearAllAlarm();
        Notification.CleanAllExistNotification();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
    }
}
