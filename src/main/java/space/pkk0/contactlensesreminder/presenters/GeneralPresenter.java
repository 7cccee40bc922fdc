/*
 * Reads the current lenses from AppSettings and pushes each value into a LensEditView, computing
 * the days left with DateUtils. The add-days request goes straight to the view, which shows the
 * dialog.
 */
package space.pkk0.contactlensesreminder.presenters;

import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.utils.DateUtils;
import space.pkk0.contactlensesreminder.views.LensEditView;

/**
 * Презентер вкладки "Общее"
 */
public final class GeneralPresenter {
    public LensEditView view;
    public AppSettings lensesModel;

    public GeneralPresenter(LensEditView view, AppSettings lensesModel) {
        this.view = view;
        this.lensesModel = lensesModel;
    }

    /**
     * Fills the view from the current lenses
     */
    public void refreshData() {
        LensEntry lenses = lensesModel.getCurrentLenses();
        view.setOpenDate(DateUtils.formatDate(lenses.startDate));
        view.setPeriod(lenses.type);
        view.setAddedDays(lenses.addedDays);
        view.setLeftPower(lenses.leftEye.power);
        view.setRightPower(lenses.rightEye.power);
        view.setLeftCurvature(lenses.leftEye.curvature);
        view.setRightCurvature(lenses.rightEye.curvature);
        view.setLeftDiameter(lenses.leftEye.diameter);
        view.setRightDiameter(lenses.rightEye.diameter);
        // Can be negative once the lifetime plus added days is over; the view gets it as is.
        int daysLeft = DateUtils.daysUntilReplacement(lenses);
        view.setDaysLeft(daysLeft);
        // The full span is lifetime plus added days, e.g. monthly with 2 added is 32; the last
        // flag is true only for daily lenses.
        view.showRemainingTime(daysLeft, lenses.type.getDays() + lenses.addedDays,
                lenses.type.getDays() == 1);
    }

    public void showAddDaysFragment() {
        view.showAddDaysDialog();
    }
}
