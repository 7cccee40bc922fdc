/*
 * Runs the first-run flow from the launcher. launch() starts whichever activity the manifest marks
 * as the launcher, and the tests page through its ViewPager with the next button, fill in the form
 * on the second page and read the summary on the last page. Once valid lenses are saved, the same
 * launch forwards straight to MainActivity, so each refusal case starts from reset settings.
 * Nothing is stored until next is pressed on the last page.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import space.pkk0.contactlensesreminder.activities.MainActivity;
import space.pkk0.contactlensesreminder.activities.WelcomeActivity;
import space.pkk0.contactlensesreminder.data.EyeParams;
import space.pkk0.contactlensesreminder.data.LensEntry;

/** Job 1: the first-run welcome flow. */
public class WelcomeActivityTest extends AppTestCase {

    /**
     * The activity class comes from the PackageManager's launcher match, so a manifest pointing
     * elsewhere fails the instanceof check in the first test.
     */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent);
        return controller.setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets page changes and queued work finish before the next step
        // reads views.
        ShadowLooper.idleMainLooper();
    }

    /** Page 2 filled with a power, a type and, unless noDate, a date; then on to the last page. */
    private static void fillForm(Activity activity, String power, int typePosition, boolean date) {
        // The first next moves from the intro page to the form; the second, at the end, moves to
        // the last page, index 2, where the summary reports the checks.
        click(activity, R.id.button_next);
        ((EditText) activity.findViewById(R.id.editText_leftEyePower)).setText(power);
        ((Spinner) activity.findViewById(R.id.spinner_type)).setSelection(typePosition);
        // With date false the picker is never opened, which leaves the form without an open date.
        if (date) {
            ((WelcomeActivity) activity).onDatePickerDialogButtonClick(null);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month 11 is December, as DatePicker counts months from zero.
            picker.updateDate(2026, 11, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        click(activity, R.id.button_next);
    }

    private static String summary(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView_summaryText)).getText().toString();
    }

    @Test
    public void launcherOpensWelcomeThenMainActivity() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof WelcomeActivity);
        // Type position 3 is stored as MONTHLY, as checked below.
        fillForm(activity, "-1.25", 3, true);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(activity.getString(R.string.welcome_screen3_text), summary(activity));

        // Next on the last page saves the lenses, starts MainActivity and finishes.
        click(activity, R.id.button_next);
        LensEntry saved = reloadSettings().getCurrentLenses();
        assertEquals(-1.25, saved.leftEye.power, 0);
        assertEquals(EyeParams.LensType.MONTHLY, saved.type);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A later launch goes straight on to MainActivity
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastPageRefusesMissingPowerTypeOrDate() throws Exception {
        String error = context.getString(R.string.welcome_screen3_text_error_title);
        // Each case leaves out exactly one of power, type (position 0) and date.
        Object[][] cases = {{"", 3, true}, {"-1", 0, true}, {"-1", 3, false}};
        for (Object[] c : cases) {
            // Each case starts from empty settings.
            resetSettings();
            Activity activity = launch();
            fillForm(activity, (String) c[0], (Integer) c[1], (Boolean) c[2]);
            assertEquals(error, summary(activity));
            // On error the next button is hidden, so the flow cannot be finished.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_next).getVisibility());
            // Nothing is saved while the form is refused.
            assertNull(reloadSettings().getCurrentLenses());
        }
    }

    @Test
    public void backStepsBackThenLeaves() throws Exception {
        Activity activity = launch();
        click(activity, R.id.button_next);
        // Back on the form page returns to the first page without leaving; back on the first page
        // finishes the activity.
        activity.onBackPressed();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
