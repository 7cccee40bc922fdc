/*
 * Drives NewLensesActivity the way a user does. MainActivity's menu starts it for a result, and
 * the test builds the form from that same intent, fills it through its views and date dialog and
 * presses next. It then hands result code 2312 back to MainActivity. Stored data is checked
 * through reloadSettings after each save. The helpers share no state, but pickDate must run before
 * a save can pass, because the form refuses to save without an open date.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import space.pkk0.contactlensesreminder.activities.MainActivity;
import space.pkk0.contactlensesreminder.activities.NewLensesActivity;
import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.EyeParams.LensType;

/** Job 6: new lenses from the menu, the form's checks and the history archive. */
public class NewLensesActivityTest extends AppTestCase {

    /**
     * Reads the left-eye power field only; the right eye is set directly where a test needs it.
     */
    private static String power(NewLensesActivity activity) {
        return ((EditText) activity.findViewById(R.id.editText_leftEyePower)).getText().toString();
    }

    /**
     * Returns the selected position, not the item, so type checks compare positions rather than
     * LensType values.
     */
    private static int spinner(NewLensesActivity activity, int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItemPosition();
    }

    /**
     * Opens the picker through the same handler the button uses. The month argument 11 is
     * December, because DatePicker counts months from zero. Idling the main looper afterwards lets
     * anything the positive click queued run before the test reads the form.
     */
    private static void pickDate(NewLensesActivity activity) {
        activity.onDatePickerDialogButtonClick(null);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newLensesArchiveTheOldOnesAndMainShowsThem() {
        // The current lenses carry 3 added days, which must later reappear on the archived history
        // entry.
        saveLenses(LensType.MONTHLY, 40, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_new);
        // The activity is built from the very intent MainActivity started, so any extras
        // MainActivity put there reach the form.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        NewLensesActivity activity = Robolectric.buildActivity(NewLensesActivity.class, started)
                .setup().get();

        // Filled from the current lenses while "migrate" is checked, cleared when unchecked
        assertEquals("-1.5", power(activity));
        assertEquals("8.6", ((Spinner) activity.findViewById(R.id.spinner_leftEyeCurvature))
                .getSelectedItem());
        // A type position is the LensType index plus one; position 0 is the empty choice that the
        // second test shows is rejected.
        assertEquals(LensType.MONTHLY.getIndexNumber() + 1, spinner(activity, R.id.spinner_type));
        // Unchecking migrate clears power, diameter and type; checking it again refills them from
        // the stored lenses.
        activity.findViewById(R.id.checkbox_migrate).performClick();
        assertEquals("", power(activity));
        assertEquals(0, spinner(activity, R.id.spinner_leftEyeDiameter));
        assertEquals(0, spinner(activity, R.id.spinner_type));
        activity.findViewById(R.id.checkbox_migrate).performClick();
        assertEquals("-1.5", power(activity));

        ((EditText) activity.findViewById(R.id.editText_rightEyePower)).setText("-3.0");
        pickDate(activity);
        activity.onNextButtonClick(null);
        // 2312 is the code that is handed back to MainActivity below; the form finishes itself
        // after saving.
        assertEquals(2312, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        AppSettings saved = reloadSettings();
        assertEquals(-3.0, saved.getCurrentLenses().rightEye.power, 0);
        // The new lenses start at zero added days, while the old entry keeps its 3 and becomes the
        // only history item, with an end date set.
        assertEquals(0, saved.getCurrentLenses().addedDays);
        assertEquals(1, saved.history.size());
        assertEquals(3, saved.history.get(0).addedDays);
        assertTrue(saved.history.get(0).endDate > 0);

        // Delivering the result is what makes MainActivity show its snackbar and a history list
        // holding the archived entry.
        shadowOf(main).receiveResult(started, 2312, null);
        assertEquals("New lenses added", snackbarText(main));
        RecyclerView list = main.findViewById(R.id.fragment_history_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void formRefusesMissingPowerTypeOrDateAndKeepsHistoryWhenAsked() {
        // saveLenses returns the entry it stored, so history holds one item before the form opens.
        settings.history.add(saveLenses(LensType.MONTHLY, 40, 0));
        settings.saveHistory();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The history tab is opened first, so its list can be counted once the result returns.
        main.findViewById(R.id.navigation_history).performClick();
        shadowOf(main).clickMenuItem(R.id.menu_new);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        NewLensesActivity activity = Robolectric.buildActivity(NewLensesActivity.class, started)
                .setup().get();
        // Only the migrated values are set and no date has been picked yet. The open date is
        // checked before type and power, so its message comes first.
        activity.onNextButtonClick(null);
        assertEquals("Set the open date", snackbarText(activity));
        pickDate(activity);
        ((Spinner) activity.findViewById(R.id.spinner_type)).setSelection(0);
        activity.onNextButtonClick(null);
        assertEquals("Choose the lens type", snackbarText(activity));
        ((Spinner) activity.findViewById(R.id.spinner_type)).setSelection(1);
        ((EditText) activity.findViewById(R.id.editText_leftEyePower)).setText("");
        ((EditText) activity.findViewById(R.id.editText_rightEyePower)).setText("");
        activity.onNextButtonClick(null);
        assertEquals("Set at least one power", snackbarText(activity));
        // A lone sign or point is no power either
        ((EditText) activity.findViewById(R.id.editText_leftEyePower)).setText("-");
        ((EditText) activity.findViewById(R.id.editText_rightEyePower)).setText(".");
        activity.onNextButtonClick(null);
        assertEquals("Set at least one power", snackbarText(activity));
        // Refused saves leave the stored lenses untouched.
        assertEquals(LensType.MONTHLY, reloadSettings().getCurrentLenses().type);

        ((EditText) activity.findViewById(R.id.editText_rightEyePower)).setText("1");
        ((CheckBox) activity.findViewById(R.id.checkbox_save_old_data)).setChecked(false);
        // With save_old_data unchecked the old lenses are not archived, so history keeps only the
        // entry added at the start.
        activity.onNextButtonClick(null);
        AppSettings saved = reloadSettings();
        // Type position 1 gives DAILY.
        assertEquals(LensType.DAILY, saved.getCurrentLenses().type);
        assertEquals(1, saved.history.size());
        shadowOf(main).receiveResult(started, 2312, null);
        // Idling lets the RecyclerView lay out its rows; getChildCount counts laid-out rows, not
        // adapter items.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.fragment_history_recyclerview))
                .getChildCount());
    }
}
