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
        view.setTitle(DateUtils.formatDate(lenses.startDate));
        view.setPeriod(lenses.type);
        view.setDays(lenses.addedDays);
        view.setPower(lenses.leftEye.power);
        view.setLeftPower(lenses.rightEye.power);
        view.setCylinder(lenses.leftEye.curvature);
        view.setAxis(lenses.rightEye.curvature);
        view.setRadius(lenses.leftEye.diameter);
        view.setWidth(lenses.rightEye.diameter);
        int daysLeft = DateUtils.daysUntilReplacement(lenses);
        view.setCount(daysLeft);
        view.setTimeAndEnabled(daysLeft, lenses.type.getDays() + lenses.addedDays,
                lenses.type.getDays() == 1);
    }

    public void showAddDaysFragment() {
        view.show2();
    }
}
