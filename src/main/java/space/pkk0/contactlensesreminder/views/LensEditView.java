/*
 * Declares what the screen for editing an existing lens entry must offer. It fills in the open
 * date, period, added days, remaining time and per-eye power, curvature and diameter. It also
 * provides a floating action menu with a dim overlay and queries about the menu's state, dialogs
 * for adding or shortening days, and messages.
 */
package space.pkk0.contactlensesreminder.views;

import space.pkk0.contactlensesreminder.data.EyeParams;

/**
 * Интерфейс представления редактирования линз
 */
public interface LensEditView {
    /**
     * showMessage takes a string resource and a Snackbar duration, showQuantityMessage a plurals
     * resource and the count.
     */
    void hideDim();
    void showDim();
    void showAddDaysDialog();
    void goBack();
    boolean isFabMenuOpen();
    void setOpenDate(String openDate);
    void setPeriod(EyeParams.LensType lensType);
    void setAddedDays(int days);
    void setLeftDiameter(double diameter);
    void setRightDiameter(double diameter);
    void showMessage(int message, int duration);
    void showRemainingTime(int daysLeft, int period, boolean daily);
    void closeFabMenu(boolean hideDim);
    void toggleFabMenu();
    void showShortenDaysDialog();
    boolean isFabMenuAnimating();
    void setLeftPower(double power);
    void setRightPower(double power);
    void setLeftCurvature(double curvature);
    void setRightCurvature(double curvature);
    void showQuantityMessage(int message, int quantity);
    void setDaysLeft(int days);
}
