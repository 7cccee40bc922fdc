/*
 * Loads the current lenses and the history from JSON strings in the default SharedPreferences
 * once, when the single instance is built. It keeps them as public fields that callers change in
 * place and then persist with saveCurrentLenses or saveHistory. The reminder getters read the
 * preferences on every call, so they see values the settings screen writes.
 */
package space.pkk0.contactlensesreminder.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Настройки приложения: the current lenses and the history, stored as JSON in the default
 * SharedPreferences, and the reminder settings. One instance per process.
 */
public final class AppSettings {
    private static AppSettings instance;
    private final Gson gson = new Gson();

    public final SharedPreferences preferences;
    public LensEntry currentLenses;
    public List<LensEntry> history;

    private AppSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Gson yields null for a missing key, so currentLenses stays null until lenses are first
        // saved.
        currentLenses = gson.fromJson(preferences.getString("current_lenses", null), LensEntry.class);
        history = gson.fromJson(preferences.getString("history", null),
                new TypeToken<ArrayList<LensEntry>>() {}.getType());
        if (history == null) {
            history = new ArrayList<>();
        }
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived instance from holding an activity.
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    public LensEntry getCurrentLenses() {
        return currentLenses;
    }

    public void saveCurrentLenses() {
        // apply writes in the background; the in-memory field is already current for readers of
        // this instance.
        preferences.edit().putString("current_lenses", gson.toJson(currentLenses)).apply();
    }

    public void saveHistory() {
        preferences.edit().putString("history", gson.toJson(history)).apply();
    }

    /**
     * @return Время напоминания, "H:mm"
     */
    public String getReminderTime() {
        return preferences.getString("reminder_time", "9:00");
    }

    public boolean isVibrationEnabled() {
        return preferences.getBoolean("vibration", false);
    }

    public boolean isLightsEnabled() {
        return preferences.getBoolean("lights", true);
    }

    public int getLightsColor() {
        // Color.parseColor throws IllegalArgumentException if the stored text is not a colour it
        // can read.
        return Color.parseColor(preferences.getString("lights_color", "#2196F3"));
    }

    public String getRingtoneUri() {
        return preferences.getString("ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }
}
