/*
 * Base for the Robolectric tests. Before each test it drops the AppSettings singleton, so every
 * test starts from the stored preferences. It also offers helpers to save current lenses of a
 * chosen age and to read the text of a shown Snackbar.
 */
package space.pkk0.contactlensesreminder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.EyeParams;
import space.pkk0.contactlensesreminder.data.LensEntry;

/** Shared set-up: a fresh AppSettings per test and lenses to save. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final long DAY = TimeUnit.DAYS.toMillis(1);
    protected Context context;
    protected AppSettings settings;

    @Before
    public void resetSettings() {
        context = RuntimeEnvironment.getApplication();
        settings = reloadSettings();
    }

    /** A new AppSettings, as a new process would read it. */
    protected AppSettings reloadSettings() {
        // Clears the private static singleton through reflection; getInstance then reads
        // everything back from SharedPreferences, which shows what was really saved.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        return AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Saves current lenses of the type opened daysAgo days ago (plus a margin), with days added. */
    protected LensEntry saveLenses(EyeParams.LensType type, int daysAgo, int addedDays) {
        LensEntry lenses = new LensEntry();
        lenses.leftEye = new EyeParams(-1.5, 8.6, 14.0);
        lenses.rightEye = new EyeParams(-2.0, 0, 0);
        lenses.type = type;
        // E.g. daysAgo 4 puts the start 3.75 days back, keeping the elapsed time a quarter day
        // from a whole-day boundary.
        lenses.startDate = System.currentTimeMillis() - daysAgo * DAY + DAY / 4;
        lenses.addedDays = addedDays;
        // Set on this test's instance, which is the one getInstance returns until reloadSettings
        // runs again.
        settings.currentLenses = lenses;
        settings.saveCurrentLenses();
        return lenses;
    }

    /** The text of the newest Snackbar shown in the activity. */
    protected static String snackbarText(Activity activity) {
        // Runs posted main-thread work first so a just-shown Snackbar is in the view tree.
        ShadowLooper.idleMainLooper();
        // A one-slot array lets the recursive search hand back its match; a later match in
        // traversal order overwrites an earlier one.
        TextView[] found = new TextView[1];
        find(activity.getWindow().getDecorView(), found);
        return found[0] == null ? null : found[0].getText().toString();
    }

    private static void find(View view, TextView[] found) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found[0] = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
