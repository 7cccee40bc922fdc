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
        LensEntry lenses = settings.getCurrentLenses();
        view.setMinValue(lenses.leftEye.power);
        view.setMaxValue(lenses.rightEye.power);
        view.setValue(lenses.leftEye.curvature);
        view.setTarget(lenses.rightEye.curvature);
        view.setLeft(lenses.leftEye.diameter);
        view.setRight(lenses.rightEye.diameter);
        view.setPeriod(lenses.type);
    }

    /**
     * Ошибки ввода
     */
    public interface ErrorType {
        int POWER = 0;
        int DATE = 1;
        int TYPE = 2;
    }
}
