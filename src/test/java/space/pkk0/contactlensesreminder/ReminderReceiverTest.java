/*
 * Checks the daily reminder from scheduling to posting. Launching MainActivity sets a repeating
 * alarm. Firing that alarm, or calling ReminderReceiver.onReceive directly, posts a notification
 * whose text depends on the stored lenses and on the day set kept under "notification_time".
 * notifications() reads everything posted through Robolectric's NotificationManager shadow.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import space.pkk0.contactlensesreminder.activities.MainActivity;
import space.pkk0.contactlensesreminder.activities.NewLensesActivity;
import space.pkk0.contactlensesreminder.data.EyeParams.LensType;
import space.pkk0.contactlensesreminder.receivers.ReminderReceiver;

/** Job 12: the daily alarm and its reminder. */
public class ReminderReceiverTest extends AppTestCase {

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /**
     * Days are stored as strings in a one-element set. commit, unlike apply, writes synchronously,
     * so the receiver sees the set at once.
     */
    private void remindOn(String day) {
        settings.preferences.edit().putStringSet("notification_time", Collections.singleton(day)).commit();
    }

    @Test
    public void alarmPostsReminderWithItsActions() throws Exception {
        saveLenses(LensType.MONTHLY, 27, 0);
        remindOn("3");
        // Setting up MainActivity is what schedules the alarm that is inspected next.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The first fire is at 9 o'clock, and the alarm repeats every day.
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent runs the receiver; idling the looper lets the
        // broadcast be delivered before notifications are read.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification notification = notifications().get(0);
        assertEquals("Replace lenses in 3 days",
                notification.extras.getString(Notification.EXTRA_TEXT));
        Intent addDays = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), addDays.getComponent().getClassName());
        assertTrue(addDays.getBooleanExtra("showAddNewDaysFragment", false));
        // The second action holds a stack of intents, and the last one opens NewLensesActivity.
        Intent[] newLenses = shadowOf(notification.actions[1].actionIntent).getSavedIntents();
        assertEquals(NewLensesActivity.class.getName(),
                newLenses[newLenses.length - 1].getComponent().getClassName());
    }

    @Test
    public void reminderOnlyOnChosenDaysTodayAndWhenOverdue() {
        saveLenses(LensType.MONTHLY, 28, 0);
        remindOn("3");
        // onReceive is called with an empty intent, so the text comes from stored settings alone.
        new ReminderReceiver().onReceive(context, new Intent());
        // 28 does not match the chosen day 3, so nothing is posted.
        assertTrue(notifications().isEmpty());

        saveLenses(LensType.MONTHLY, 30, 0);
        remindOn("0");
        new ReminderReceiver().onReceive(context, new Intent());
        assertEquals("Replace your lenses today",
                notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        saveLenses(LensType.MONTHLY, 35, 0);
        // With no day set stored at all, overdue lenses are still reminded.
        settings.preferences.edit().remove("notification_time").commit();
        new ReminderReceiver().onReceive(context, new Intent());
        assertEquals("Lenses overdue by 4 days",
                notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
