package space.pkk0.contactlensesreminder.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import space.pkk0.contactlensesreminder.R;

/**
 * Класс для получения человекочитаемого названия системной мелодии
 */
public final class RingtoneNameHelper {

    /**
     * Возвращает читаемое название мелодии
     * @param context Контекст приложения
     * @param uri URI мелодии
     * @return Читаемое название мелодии
     */
    public static String getRingtoneTitle(Context context, String uri) {
        // uri must not be null. An empty string means no ringtone is chosen.
        if (uri.isEmpty()) {
            return context.getString(R.string.unknown_ringtone);

        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri));
        // getRingtone returns null when the URI cannot be resolved, so this falls back to the same
        // placeholder.
        if (ringtone == null) {
            return context.getString(R.string.unknown_ringtone);
        }
        return ringtone.getTitle(context);
    }
}
