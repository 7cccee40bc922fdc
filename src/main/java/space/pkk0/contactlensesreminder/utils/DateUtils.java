package space.pkk0.contactlensesreminder.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import space.pkk0.contactlensesreminder.data.LensEntry;

/**
 * Вспомогательный класс для работы с датами
 */
public final class DateUtils {

    /**
     * Форматирует дату в виде строки "dd.MM.yyyy"
     * @param timestamp Дата в миллисекундах с начала эпохи
     * @return Форматированная дата
     */
    public static String formatDate(long timestamp) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe and
        // must not be shared.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(timestamp);
    }

    /**
     * Вычисляет количество дней между двумя отметками времени
     * @param timestampA Первая отметка времени
     * @param timestampB Вторая отметка времени
     * @return Количество дней
     */
    private static int daysBetween(long timestampA, long timestampB) {
        // TimeUnit.convert truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        return (int) TimeUnit.DAYS.convert(timestampA - timestampB, TimeUnit.MILLISECONDS);
    }

    /**
     * Вычисляет количество дней до следующей замены линз
     * @param lensEntry Запись с параметрами линз
     * @return Количество дней до следующей замены линз
     */
    public static int daysUntilReplacement(LensEntry lensEntry) {
        // Replacement date is startDate plus the period's days. Days left to it are counted from
        // now, then addedDays is added. For example, 10.5 days left becomes 10, and with addedDays
        // 2 the result is 12.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lensEntry.startDate);
        calendar.add(Calendar.DAY_OF_WEEK, lensEntry.type.getDays());
        return daysBetween(calendar.getTimeInMillis(), System.currentTimeMillis()) + lensEntry.addedDays;
    }

    /**
     * Вычисляет количество дней между начальной и конечной датой записи
     * @param lensEntry Запись с параметрами линз
     * @return Количество дней между начальной и конечной датой
     */
    public static int daysSinceStart(LensEntry lensEntry) {
        return daysBetween(lensEntry.endDate, lensEntry.startDate);
    }
}
