/*
 * Builds and posts the app's reminder notifications as a ContextWrapper around the given context.
 * On Android O and later the constructor registers the "primary" channel. buildNotification
 * creates a notification on that channel with a tap action and two action buttons. The
 * NotificationManager, cached after its first lookup, posts and cancels notifications under id 0.
 * On older versions, which have no channels, vibration, light and sound are read from AppSettings
 * on each build instead.
 */
package space.pkk0.contactlensesreminder.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.activities.MainActivity;
import space.pkk0.contactlensesreminder.activities.NewLensesActivity;
import space.pkk0.contactlensesreminder.data.AppSettings;

/**
 * Класс для отправки уведомлений
 */
public final class ReminderNotifier extends ContextWrapper {

    /**
     * Stays null until the first call of getNotificationManager, which then caches it.
     */
    private NotificationManager notificationManager;

    /**
     * Конструктор
     * @param context Контекст приложения
     */
    public ReminderNotifier(Context context) {
        super(context);
        // Creating a channel whose id already exists adds no second channel, so a notifier can be
        // built for every reminder. Once the channel exists, the system keeps its user-editable
        // settings, so changing the lights or vibration here does not affect a channel that is
        // already installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "primary", context.getString(R.string.primary_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(false);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Возвращает менеджер уведомлений
     * @return Менеджер уведомлений
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Строит уведомление по текущим настройкам
     * @param title Заголовок
     * @param text Текст
     * @return Уведомление
     */
    public Notification buildNotification(String title, String text) {
        // Действие первой кнопки уведомления
        PendingIntent addNewLensIntent = PendingIntent.getActivity(
                this, 2,
                new Intent(this, MainActivity.class)
                        .putExtra("showAddNewDaysFragment", true),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // Действие второй кнопки уведомления
        PendingIntent stackBuilder = TaskStackBuilder.create(this)
                .addParentStack(NewLensesActivity.class)
                .addNextIntent(new Intent(this, NewLensesActivity.class))
                .getPendingIntent(1, PendingIntent.FLAG_CANCEL_CURRENT);

        // The channel id must match the one registered in the constructor; before Android O it is
        // ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "primary")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text);
        // Действие при нажатии на уведомление
        builder.setContentIntent(PendingIntent.getActivity(
                this,
                0,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT));
        // Request codes 2, 1 and 0 keep the three PendingIntents apart. The two MainActivity
        // intents differ only in extras, which do not count when the system matches
        // PendingIntents, so a shared code would let one overwrite the other.
        builder = builder.addAction(0, getString(R.string.notification_button_1), addNewLensIntent);
        // Auto cancel removes the notification once the user taps it.
        builder = builder.addAction(0, getString(R.string.notification_button_2), stackBuilder).setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // From O on, the channel controls vibration, lights and sound, so these per-notification
        // settings are applied only below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppSettings settings = AppSettings.getInstance(this);

            // Вибрация
            if (settings.isVibrationEnabled()) {
                // The pattern, in milliseconds, alternates off and on: wait 1 s, vibrate 1 s,
                // pause 1 s, vibrate 1 s, then 1 s off.
                builder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
            }
            // Световой индикатор
            if (settings.isLightsEnabled()) {
                // The light blinks 1000 ms on and 1000 ms off, in the color taken from settings.
                builder.setLights(settings.getLightsColor(), 1000, 1000);
            }
            // Мелодия уведомления
            builder.setSound(Uri.parse(settings.getRingtoneUri()));
        }

        return builder.build();
    }

    /**
     * Отменяет уведомление
     */
    public void cancelNotification() {
        // Uses id 0, the same id ReminderReceiver posts with.
        getNotificationManager().cancel(0);
    }
}
