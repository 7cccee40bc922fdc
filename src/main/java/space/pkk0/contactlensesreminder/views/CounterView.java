/*
 * Declares what a paged form for entering a new set of lenses needs from its screen. This covers
 * moving between pages with dots and back and next buttons, and reading the per-eye power,
 * curvature and diameter, the open date and the period. It also covers reporting the summary
 * result, showing a toast and leaving.
 */
package space.pkk0.contactlensesreminder.views;

import space.pkk0.contactlensesreminder.data.EyeParams;

/**
 * Инетрфейс представления комплекта линз
 */
public interface CounterView {
    /**
     * The getters read the entered values; 0 means not set.
     */
    void showSummarySuccess();
    void showDatePicker();
    void hideBackButton();
    void showSummaryError();
    void leave();
    void nextPage();
    void showToast(String text);
    int getPageCount();
    double getLeftPower();
    double getRightPower();
    double getLeftCurvature();
    double getRightCurvature();
    double getLeftDiameter();
    double getRightDiameter();
    long getOpenDate();
    int getPage();
    void setDate(int year, int month, int day);
    void selectDot(int page);
    void showNextButton();
    void hideKeyboard();
    void openMainActivity();
    void previousPage();
    void showBackButton();
    void hideNextButton();
    EyeParams.LensType getPeriodValue();
}
