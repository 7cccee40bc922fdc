/*
 * Collects the powers, curvatures, diameters, lens type and opening date for a new pair of lenses
 * and saves them as the current LensEntry in presenter.settings, optionally moving the previous
 * lenses into the history first. The activity is itself the MetricsView: its getters turn the form
 * widgets into numbers, with 0 or null meaning not set, and its setters map numbers back onto the
 * widgets. The button handlers act through presenter.view and presenter.settings. The picked date
 * travels from the dialog through onDateSet to setDate as text, and getOpenDate parses it back out
 * of that text.
 */
package space.pkk0.contactlensesreminder.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.a.m;

import java.util.Arrays;
import java.util.Calendar;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.activities.themed.ThemedActivity;
import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.EyeParams;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.presenter.LensesPresenter;
import space.pkk0.contactlensesreminder.utils.ReminderNotifier;
import space.pkk0.contactlensesreminder.views.MetricsView;

public class NewLensesActivity extends ThemedActivity implements DatePickerDialog.OnDateSetListener, MetricsView {

    /**
     * Empty until a date is picked, which getOpenDate reads as 0.
     */
    private TextView openDateView;
    private LensesPresenter presenter;
    private EditText leftPowerEdit;
    private EditText rightPowerEdit;
    private Spinner leftCurvatureSpinner;
    private Spinner rightCurvatureSpinner;
    private Spinner leftDiameterSpinner;
    private Spinner rightDiameterSpinner;
    private Spinner typeSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter.loadOldData runs only after every widget field below is bound, so anything it
        // does through this view finds them set.
        presenter = new LensesPresenter(this, this);
        setContentView(R.layout.activity_new_lenses);
        leftPowerEdit = (EditText) findViewById(R.id.editText_leftEyePower);
        rightPowerEdit = (EditText) findViewById(R.id.editText_rightEyePower);
        leftCurvatureSpinner = (Spinner) findViewById(R.id.spinner_leftEyeCurvature);
        rightCurvatureSpinner = (Spinner) findViewById(R.id.spinner_rightEyeCurvature);
        leftDiameterSpinner = (Spinner) findViewById(R.id.spinner_leftEyeDiameter);
        rightDiameterSpinner = (Spinner) findViewById(R.id.spinner_rightEyeDiameter);
        typeSpinner = (Spinner) findViewById(R.id.spinner_type);
        openDateView = (TextView) findViewById(R.id.textView_openDate);
        presenter.loadOldData();
        new ReminderNotifier(this).cancelNotification();
        com.crashlytics.android.a.b.c().a(new m().a("NewLensesActivity"));
    }

    @Override
    public void onDestroy() {
        // Drops the presenter's reference to this activity before it goes away; any later call
        // through presenter.view would meet null.
        presenter.view = null;
        super.onDestroy();
    }

    public void onNextButtonClick(View view) {
        // at least one eye's power has to be set
        int unsetPowers;
        // 0 is the unset value for a power, so this counts unset eyes: left empty and right "-2.5"
        // gives 1 and passes, while both empty gives 2 and stops here.
        if (presenter.view.getLeftPower() == 0.0) {
            unsetPowers = 1;
        } else {
            unsetPowers = 0;
        }
        if ((presenter.view.getRightPower() == 0.0 ? unsetPowers + 1 : unsetPowers) == 2) {
            presenter.view.showError(LensesPresenter.ErrorType.POWER);
            return;
        }
        // Checks run in the order power, type, date, and the first failure shows its message and
        // returns before anything is saved.
        if (presenter.view.getPeriod() == null) {
            presenter.view.showError(LensesPresenter.ErrorType.TYPE);
            return;
        }
        if (presenter.view.getOpenDate() == 0L) {
            presenter.view.showError(LensesPresenter.ErrorType.DATE);
            return;
        }
        LensEntry newEntry = new LensEntry();
        // Each eye is built from power, curvature and diameter.
        newEntry.leftEye = new EyeParams(presenter.view.getLeftPower(), presenter.view.getLeftCurvature(), presenter.view.getLeftDiameter());
        newEntry.rightEye = new EyeParams(presenter.view.getRightPower(), presenter.view.getRightCurvature(), presenter.view.getRightDiameter());
        newEntry.startDate = presenter.view.getOpenDate();
        newEntry.type = presenter.view.getPeriod();
        // The old entry gets the current time as its end date and is appended and saved before
        // currentLenses is replaced, so it is read while it is still the current one.
        if (presenter.view.isSaveOldDataChecked()) {
            // archive the current lenses before they get replaced
            LensEntry oldEntry = presenter.settings.getCurrentLenses();
            oldEntry.endDate = System.currentTimeMillis();
            AppSettings settings = presenter.settings;
            settings.history.add(oldEntry);
            settings.saveHistory();
        }
        // The new entry replaces the current lenses and is persisted before the activity finishes.
        presenter.settings.currentLenses = newEntry;
        presenter.settings.saveCurrentLenses();
        presenter.view.finishWithNewLenses();
    }

    public void onDatePickerDialogButtonClick(View view) {
        presenter.view.showDatePicker();
    }

    public void onMigrateCheckboxClick(View view) {
        // Checked reloads the stored data into the form. Unchecked resets every field to its unset
        // state: empty power text, each spinner on the entry matching 0 or else position 0, and no
        // lens type.
        if (presenter.view.isMigrateChecked()) {
            presenter.loadOldData();
            return;
        }
        presenter.view.setLeftPower(0.0);
        presenter.view.setRightPower(0.0);
        presenter.view.setLeftCurvature(0.0);
        presenter.view.setRightCurvature(0.0);
        presenter.view.setLeftDiameter(0.0);
        presenter.view.setRightDiameter(0.0);
        presenter.view.setPeriod(null);
    }

    @Override
    public final double getLeftPower() {
        // Empty or unparsable text yields 0, the same value as unset, so "-1.75" gives -1.75 but
        // "abc" or "0" both count as no power.
        double left;
        if (TextUtils.isEmpty(leftPowerEdit.getText().toString())) {
            left = 0;
        } else {
            try {
                left = Double.valueOf(leftPowerEdit.getText().toString());
            } catch (NumberFormatException e) {
                left = 0;
            }
        }
        return left;
    }

    @Override
    public final double getRightPower() {
        double right;
        if (TextUtils.isEmpty(rightPowerEdit.getText().toString())) {
            right = 0;
        } else {
            try {
                right = Double.valueOf(rightPowerEdit.getText().toString());
            } catch (NumberFormatException e) {
                right = 0;
            }
        }
        return right;
    }

    @Override
    public final double getLeftCurvature() {
        double start;
        // Position 0 stands for no selection and reads as 0; any other item's text must parse as a
        // number, as Double.valueOf throws otherwise.
        if (leftCurvatureSpinner.getSelectedItemPosition() == 0) {
            start = 0;
        } else {
            start = Double.valueOf(leftCurvatureSpinner.getSelectedItem().toString());
        }
        return start;
    }

    @Override
    public final double getRightCurvature() {
        double end;
        if (rightCurvatureSpinner.getSelectedItemPosition() == 0) {
            end = 0;
        } else {
            end = Double.valueOf(rightCurvatureSpinner.getSelectedItem().toString());
        }
        return end;
    }

    @Override
    public final double getLeftDiameter() {
        double duration;
        if (leftDiameterSpinner.getSelectedItemPosition() == 0) {
            duration = 0;
        } else {
            duration = Double.valueOf(leftDiameterSpinner.getSelectedItem().toString());
        }
        return duration;
    }

    @Override
    public final double getRightDiameter() {
        double progress;
        if (rightDiameterSpinner.getSelectedItemPosition() == 0) {
            progress = 0;
        } else {
            progress = Double.valueOf(rightDiameterSpinner.getSelectedItem().toString());
        }
        return progress;
    }

    @Override
    public final void setLeftPower(double value) {
        // 0 is shown as empty text, so getLeftPower reads it back as 0, the unset value.
        leftPowerEdit.setText(value == 0 ? "" : String.valueOf(value));
    }

    @Override
    public final void setRightPower(double value) {
        rightPowerEdit.setText(value == 0 ? "" : String.valueOf(value));
    }

    @Override
    public final void setLeftCurvature(double value) {
        // Finds the curvatures entry whose text equals String.valueOf(value), so 8.6 matches only
        // an entry written as "8.6"; with no match the spinner falls back to position 0, which
        // getLeftCurvature reads as 0.
        int pos = Arrays.asList(getResources().getStringArray(R.array.curvatures)).indexOf(String.valueOf(value));
        if (pos == -1) {
            leftCurvatureSpinner.setSelection(0);
        } else {
            leftCurvatureSpinner.setSelection(pos);
        }
    }

    @Override
    public final void setRightCurvature(double value) {
        int pos = Arrays.asList(getResources().getStringArray(R.array.curvatures)).indexOf(String.valueOf(value));
        if (pos == -1) {
            rightCurvatureSpinner.setSelection(0);
        } else {
            rightCurvatureSpinner.setSelection(pos);
        }
    }

    @Override
    public final void setLeftDiameter(double value) {
        // Same text match against the diameters array, falling back to position 0 when nothing
        // equals the value.
        int pos = Arrays.asList(getResources().getStringArray(R.array.diameters)).indexOf(String.valueOf(value));
        if (pos == -1) {
            leftDiameterSpinner.setSelection(0);
        } else {
            leftDiameterSpinner.setSelection(pos);
        }
    }

    @Override
    public final void setRightDiameter(double value) {
        int pos = Arrays.asList(getResources().getStringArray(R.array.diameters)).indexOf(String.valueOf(value));
        if (pos == -1) {
            rightDiameterSpinner.setSelection(0);
        } else {
            rightDiameterSpinner.setSelection(pos);
        }
    }

    @Override
    public final void setPeriod(EyeParams.LensType period) {
        if (period == null) {
            typeSpinner.setSelection(0);
        } else {
            // Position 0 is the unset entry, so a type's index is shifted by one: index 2 selects
            // position 3, and getPeriod subtracts the one again.
            typeSpinner.setSelection(period.getIndexNumber() + 1);
        }
    }

    @Override
    public final void showDatePicker() {
        // The dialog opens on today's date, and the picked date comes back through onDateSet.
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(this,
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    @Override
    public final long getOpenDate() {
        long timestamp;
        if (TextUtils.isEmpty(openDateView.getText().toString())) {
            timestamp = 0;
        } else {
            // Takes the third space-separated word of the shown text and reads it as
            // day/month/year, the order setDate writes. The month goes back to 0-based, and since
            // set leaves the time-of-day fields of now untouched, the timestamp carries the
            // current clock time on that date.
            String[] dateParts = openDateView.getText().toString().split(" ")[2].split("/");
            Calendar openDate = Calendar.getInstance();
            openDate.set(Integer.valueOf(dateParts[2]),
                    Integer.valueOf(dateParts[1]) - 1,
                    Integer.valueOf(dateParts[0]));
            timestamp = openDate.getTimeInMillis();
        }
        return timestamp;
    }

    @Override
    public final EyeParams.LensType getPeriod() {
        EyeParams.LensType period;
        if (typeSpinner.getSelectedItemPosition() == 0) {
            period = null;
        } else {
            period = EyeParams.LensType.getFromPosition(typeSpinner.getSelectedItemPosition() - 1);
        }
        return period;
    }

    @Override
    public final void showError(int id) {
        // An unknown id leaves the message empty, and the snackbar is still shown.
        String message = "";
        switch (id) {
            case LensesPresenter.ErrorType.POWER:
                message = getResources().getString(R.string.power_not_set);
                break;
            case LensesPresenter.ErrorType.DATE:
                message = getResources().getString(R.string.date_not_set);
                break;
            case LensesPresenter.ErrorType.TYPE:
                message = getResources().getString(R.string.type_not_set);
                break;
        }
        Snackbar.make(findViewById(R.id.activity_new_lenses), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final boolean isMigrateChecked() {
        // The checkbox is looked up on each call rather than held in a field.
        return ((CheckBox) findViewById(R.id.checkbox_migrate)).isChecked();
    }

    @Override
    public final boolean isSaveOldDataChecked() {
        return ((CheckBox) findViewById(R.id.checkbox_save_old_data)).isChecked();
    }

    @Override
    public final void setDate(int y, int m, int d) {
        // DatePicker delivers the month 0-based, so it is written 1-based here, and getOpenDate
        // undoes this.
        openDateView.setText(getResources().getString(R.string.openDate_format, d, m + 1, y));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        presenter.view.setDate(y, m, d);
    }

    @Override
    public final void finishWithNewLenses() {
        // The result is set before finish so the activity that started this one receives it.
        setResult(2312);
        finish();
    }
}
