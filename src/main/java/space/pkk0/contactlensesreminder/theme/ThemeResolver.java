/*
 * Maps the stored "theme" preference to the style resource the app should use.
 */
package space.pkk0.contactlensesreminder.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import space.pkk0.contactlensesreminder.R;

public final class ThemeResolver {

    private final SharedPreferences preferences;

    /**
     * Конструктор
     */
    public ThemeResolver(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Возвращает ресурс стиля, соответствующий установленной настройками теме приложения
     * @return Ресурс стиля
     */
    public int resolveTheme() {
        // The preference is stored as a string and parsed to an integer. Only 1 selects the dark
        // style; 0, which is the default when unset, or any other number gives the light one.
        switch (Integer.valueOf(preferences.getString("theme", "0"))) {
            case 1:
                return R.style.AppTheme_Dark;
            default:
                return R.style.AppTheme_Light;
        }
    }
}
