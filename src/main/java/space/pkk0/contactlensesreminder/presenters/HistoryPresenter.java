/*
 * Only holds the history list view and the AppSettings instance; it has no logic of its own.
 */
package space.pkk0.contactlensesreminder.presenters;

import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.views.LensListView;

/**
 * Презентер истории линз
 */
public final class HistoryPresenter {
    public LensListView view;
    public AppSettings settings;

    public HistoryPresenter(LensListView view, AppSettings settings) {
        this.view = view;
        this.settings = settings;
    }
}
