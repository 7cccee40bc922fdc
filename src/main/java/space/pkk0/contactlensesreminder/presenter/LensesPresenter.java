/*
 * Copies the stored current lenses into a MetricsView, so the new-lenses form starts with the last
 * values. It reads the shared AppSettings instance.
 */
package space.pkk0.contactlensesreminder.presenter;

import android.content.Context;

import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.views.MetricsView;

/**
 * Презентер формы новых линз
 */
public final class LensesPresenter {
    public MetricsView view;
    public AppSettings settings;

    public LensesPresenter(Context context, MetricsView view) {
        this.view = view;
        this.settings = AppSettings.getInstance(context);
    }

    /**
     * Fills the form from the current lenses
     */
    public void loadOldData() {
        // Needs saved current lenses with both eyes set; a null entry or eye makes this throw
        // NullPointerException.
        LensEntry lenses = settings.getCurrentLenses();
        view.setLeftPower(lenses.leftEye.power);
        view.setRightPower(lenses.rightEye.power);
        view.setLeftCurvature(lenses.leftEye.curvature);
        view.setRightCurvature(lenses.rightEye.curvature);
        view.setLeftDiameter(lenses.leftEye.diameter);
        view.setRightDiameter(lenses.rightEye.diameter);
        view.setPeriod(lenses.type);
    }

    /**
     * Ошибки ввода
     */
    public interface ErrorType {
        /**
         * Plain int codes for which input was wrong.
         */
        int POWER = 0;
        int DATE = 1;
        int TYPE = 2;
    }
}
