/*
 * Declares the screen for entering lens metrics. It both sets and reads the per-eye power,
 * curvature and diameter, the open date and the period, and exposes two checks for migrating and
 * keeping old data. It shows errors given as an int and finishes with new lenses.
 */
package space.pkk0.contactlensesreminder.views;

import space.pkk0.contactlensesreminder.data.EyeParams;

/**
 * setDate takes year, month, day, as CounterView.setDate does.
 */
public interface MetricsView {
    void setLeftCurvature(double curvature);
    void setLeftDiameter(double diameter);
    void setRightDiameter(double diameter);
    void showDatePicker();
    void setRightCurvature(double curvature);
    void setRightPower(double power);
    void setLeftPower(double power);
    void showError(int error);
    double getLeftPower();
    double getRightPower();
    double getLeftCurvature();
    double getRightCurvature();
    double getLeftDiameter();
    double getRightDiameter();
    void setDate(int year, int month, int day);
    long getOpenDate();
    void setPeriod(EyeParams.LensType lensType);
    EyeParams.LensType getPeriod();
    boolean isMigrateChecked();
    boolean isSaveOldDataChecked();
    void finishWithNewLenses();
}
