/*
 * Decides on each received broadcast, such as the daily check that AlarmScheduler schedules,
 * whether to post a lens replacement reminder and with which text. It reads the current lenses and
 * the chosen reminder days from AppSettings, gets the days left from DateUtils, and hands a title
 * and message to ReminderNotifier, whose manager posts the result.
 */
package space.pkk0.contactlensesreminder.receivers;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.utils.DateUtils;
import space.pkk0.contactlensesreminder.utils.ReminderNotifier;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings settings = AppSettings.getInstance(context);

        // A positive count is days remaining, zero means replacement is due today, and a negative
        // count is how many days the lenses are overdue.
        int daysUntilReplacement = DateUtils.daysUntilReplacement(settings.getCurrentLenses());

        // Overdue lenses skip the day filter below, so a reminder is posted on every check while
        // the count stays negative.
        boolean showNotification = true;
        if (daysUntilReplacement >= 0) {
            Set<String> days = settings.preferences.getStringSet("notification_time", null);
            // Уведомление показывается только в дни, выбранные в настройках
            showNotification = false;
            // A missing or empty set of chosen days suppresses reminders both before the due date
            // and on it.
            if (days != null && !days.isEmpty()) {
                // The set stores days as strings, so the count is compared as text: with 3 days
                // left, a stored "3" matches.
                String daysString = String.valueOf(daysUntilReplacement);
                for (String day : days) {
                    if (day.equals(daysString)) {
                        showNotification = true;
                        break;
                    }
                }
            }
        }

        if (showNotification) {
            ReminderNotifier notifier = new ReminderNotifier(context);
            Notification notification;
            // The count both picks the plural form and fills the message. For example, 5 days left
            // selects the form for 5 and inserts 5.
            if (daysUntilReplacement > 0) {
                notification = notifier.buildNotification(
                        notifier.getResources().getString(R.string.notification_first_title),
                        notifier.getResources().getQuantityString(
                                R.plurals.notification_first_message, daysUntilReplacement,
                                daysUntilReplacement
                        )
                );
            } else if (daysUntilReplacement == 0) {
                notification = notifier.buildNotification(
                        notifier.getResources().getString(R.string.notification_second_title),
                        notifier.getResources().getString(R.string.notification_second_message)
                );
            } else {
                // The count is negated so plurals get a positive number. For example, overdue by 2
                // days gives -2, which becomes 2.
                notification = notifier.buildNotification(
                        notifier.getResources().getString(R.string.notification_third_title),
                        notifier.getResources().getQuantityString(
                                R.plurals.notification_third_message,
                                -daysUntilReplacement, -daysUntilReplacement
                        )
                );
            }

            // Id 0 is the one ReminderNotifier.cancelNotification removes, so each new reminder
            // replaces the previous one.
            notifier.getNotificationManager().notify(0, notification);
        }
    }
}
