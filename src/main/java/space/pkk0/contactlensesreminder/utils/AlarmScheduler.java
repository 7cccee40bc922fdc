package space.pkk0.contactlensesreminder.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.receivers.ReminderReceiver;

/**
 * Класс для настройки будильника, запускающего ежедневную проверку
 */
public final class AlarmScheduler {

    /**
     * The same context builds the PendingIntent both when scheduling and when checking for it.
     */
    public final Context context;

    /**
     * Конструктор
     * @param context Контекст приложения
     */
    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Устанавливает повторяющийся будильник на ежедневную проверку
     */
    public void scheduleDailyAlarm() {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        // Request code 0 and the ReminderReceiver intent must stay identical to isAlarmScheduled,
        // or the check will not find this alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Only hour and minute are changed, so seconds and milliseconds keep the current values.
        // A time already passed today is moved to tomorrow, as AlarmManager would fire it at once.
        Calendar firingCal = Calendar.getInstance();

        // Время запуска определяется настройками
        String[] time = AppSettings.getInstance(context).getReminderTime().split(":");
        // The reminder time must be "hours:minutes". Without a colon, time[1] throws, and
        // non-numeric parts throw NumberFormatException.
        firingCal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
        firingCal.set(Calendar.MINUTE, Integer.valueOf(time[1]));
        if (firingCal.getTimeInMillis() < System.currentTimeMillis()) {
            firingCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Устанавливаем в менеджер будильников
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * Отменяет будильник ежедневной проверки
     */
    public void cancelDailyAlarm() {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (manager != null && alarmIntent != null) {
            manager.cancel(alarmIntent);
            alarmIntent.cancel();
        }
    }

    /**
     * Возвращает true, если ожидающий запуска будильник для проверки уже существует
     * @return True, если будильник установлен
     */
    public boolean isAlarmScheduled() {
        // FLAG_NO_CREATE returns null instead of creating an intent, so this check schedules
        // nothing.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderReceiver.class),
                PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Возвращает true, если в настройках приложения включены уведомления
     * @return True, если в настройках включены уведомления
     */
    public boolean areNotificationsEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Notifications count as enabled when the key has never been saved.
        return prefs.getBoolean("notifications", true);
    }
}
