/*
 * Exercises SettingsActivity's preference fragment and the theme setting through Robolectric.
 * Preferences are found by the keys the rest of the app reads, and they are clicked through
 * reflection because their click methods are not public. The results are checked against
 * AlarmScheduler and the stored settings. The theme tests write "theme" to the shared preferences,
 * then read the resolved window background or ThemeResolver's style, so that stored value alone
 * decides light or dark.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import space.pkk0.contactlensesreminder.activities.AboutActivity;
import space.pkk0.contactlensesreminder.activities.SettingsActivity;
import space.pkk0.contactlensesreminder.theme.ThemeResolver;
import space.pkk0.contactlensesreminder.utils.AlarmScheduler;
import space.pkk0.contactlensesreminder.utils.RingtoneNameHelper;

/** Jobs 9 and 10: the settings screen and the theme. */
public class SettingsActivityTest extends AppTestCase {

    @Test
    public void settingsAreStoredUnderTheirReadersKeysAndTakeEffect() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        // Every listed key must exist and have an icon; the key doubles as the failure message. A
        // missing key makes findPreference return null, and getIcon then throws.
        for (String key : new String[] {"theme", "notifications", "notification_time",
                "reminder_time", "vibration", "lights", "lights_color", "ringtone"}) {
            assertNotNull(key, fragment.findPreference(key).getIcon());
        }
        // The ringtone summary shows the title of the stored ringtone URI.
        assertEquals(RingtoneNameHelper.getRingtoneTitle(activity, settings.getRingtoneUri()),
                fragment.findPreference("ringtone").getSummary());

        // Notifications switched off cancel the daily alarm, switched on schedule it
        AlarmScheduler scheduler = new AlarmScheduler(context);
        Preference notifications = fragment.findPreference("notifications");
        // The alarm is scheduled first, so the first click has one to cancel.
        scheduler.scheduleDailyAlarm();
        // Preference.onClick is protected, hence reflection; the first click turns notifications
        // off and the second turns them back on.
        ReflectionHelpers.callInstanceMethod(notifications, "onClick");
        assertFalse(scheduler.areNotificationsEnabled());
        assertFalse(scheduler.isAlarmScheduled());
        ReflectionHelpers.callInstanceMethod(notifications, "onClick");
        assertTrue(scheduler.areNotificationsEnabled());
        assertTrue(scheduler.isAlarmScheduled());

        // A new reminder time is stored as "H:mm" and shown
        Preference time = fragment.findPreference("reminder_time");
        // performClick(PreferenceScreen) is not part of the public API, so it is called by
        // reflection; it opens the time dialog that is read next.
        ReflectionHelpers.callInstanceMethod(time, "performClick",
                ClassParameter.from(android.preference.PreferenceScreen.class, fragment.getPreferenceScreen()));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Five past midnight is stored without a leading zero on the hour, as "0:05".
        picker.updateTime(0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0:05", settings.getReminderTime());
        assertEquals("0:05", time.getSummary());
        // A time already past today is first due tomorrow, not at once
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The check holds whenever the test runs, since a time still ahead today is also in the
        // future.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }

    /**
     * Resolves the window background with references followed; the test uses only whether the
     * value differs between themes.
     */
    private static int windowBackground(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }

    @Test
    public void darkThemeSettingRecreatesTheScreen() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        int light = windowBackground(controller.get());
        // commit makes the new theme visible before the resume below.
        settings.preferences.edit().putString("theme", "1").commit();
        // Pausing and resuming lets the screen notice the new theme; idling runs the recreation
        // before the background is read again.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(light != windowBackground(controller.get()));
    }

    @Test
    public void themeResolverPicksDarkOnlyForOne() {
        ThemeResolver resolver = new ThemeResolver(context);
        // With no "theme" value stored, the light style is chosen.
        assertEquals(R.style.AppTheme_Light, resolver.resolveTheme());
        settings.preferences.edit().putString("theme", "1").commit();
        assertEquals(R.style.AppTheme_Dark, resolver.resolveTheme());
        settings.preferences.edit().putString("theme", "0").commit();
        assertEquals(R.style.AppTheme_Light, resolver.resolveTheme());
    }
}
