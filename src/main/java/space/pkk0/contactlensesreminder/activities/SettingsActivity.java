/*
 * Hosts the preference screen and wires three preferences to their side effects. The ringtone
 * summary follows the chosen sound. The notifications switch schedules or cancels the daily alarm
 * through AlarmScheduler. The reminder time is picked in a TimePickerDialog, written to the shared
 * preferences and rescheduled when notifications are on. All reads go through the one AppSettings
 * instance, so the rest of the app sees the same stored values.
 */
package space.pkk0.contactlensesreminder.activities;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.util.Locale;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.activities.themed.ThemedActivity;
import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.utils.AlarmScheduler;
import space.pkk0.contactlensesreminder.utils.RingtoneNameHelper;

/**
 * {@link ThemedActivity} showing the settings. A chosen theme shows on the screens the user
 * returns to, since ThemedActivity recreates them.
 */
public class SettingsActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; after recreation the fragment manager restores the
        // SettingsFragment itself, and adding another would stack two.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            AppSettings settings = AppSettings.getInstance(getActivity());
            // Uses the application context so the scheduler doesn't hold on to the activity.
            AlarmScheduler scheduler = new AlarmScheduler(getActivity().getApplicationContext());

            // The ringtone's summary is its title
            Preference ringtone = findPreference("ringtone");
            ringtone.setSummary(RingtoneNameHelper.getRingtoneTitle(getActivity(), settings.getRingtoneUri()));
            ringtone.setOnPreferenceChangeListener((preference, value) -> {
                // The new URI string arrives before it is stored; returning true lets the
                // preference store it.
                preference.setSummary(RingtoneNameHelper.getRingtoneTitle(getActivity(), (String) value));
                return true;
            });

            // Notifications switched on schedule the daily alarm, switched off cancel it
            findPreference("notifications").setOnPreferenceChangeListener((preference, value) -> {
                // value is the switch's new state, not yet saved when this runs.
                if ((Boolean) value) {
                    scheduler.scheduleDailyAlarm();
                } else {
                    scheduler.cancelDailyAlarm();
                }
                return true;
            });

            // The reminder time is picked in a dialog and stored as "H:mm"
            Preference time = findPreference("reminder_time");
            time.setSummary(settings.getReminderTime());
            time.setOnPreferenceClickListener(preference -> {
                // The stored "H:mm" text, e.g. "9:00", splits into "9" and "00", which become the
                // dialog's start hour 9 and minute 0.
                String[] current = settings.getReminderTime().split(":");
                new TimePickerDialog(getActivity(), (picker, hourOfDay, minute) -> {
                    // Hour 7, minute 5 becomes "7:05"; Locale.US keeps the digits ASCII so the
                    // split above can parse them again.
                    String value = String.format(Locale.US, "%d:%02d", hourOfDay, minute);
                    settings.preferences.edit().putString("reminder_time", value).apply();
                    preference.setSummary(value);
                    // Rescheduling moves an active alarm to the new time; with notifications off
                    // nothing is scheduled.
                    if (scheduler.areNotificationsEnabled()) {
                        scheduler.scheduleDailyAlarm();
                    }
                }, Integer.valueOf(current[0]), Integer.valueOf(current[1]), true).show();
                return true;
            });
        }
    }
}
