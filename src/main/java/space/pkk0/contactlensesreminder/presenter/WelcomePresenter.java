/*
 * Holds the welcome screens' view, the shared settings, an entry being filled in and whether the
 * input so far is valid; it has no logic of its own.
 */
package space.pkk0.contactlensesreminder.presenter;

import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.views.CounterView;

/**
 * Презентер приветственных экранов
 */
public final class WelcomePresenter {
    public CounterView view;
    public AppSettings settings;
    public boolean inputValid;
    public LensEntry entry;

    public WelcomePresenter(CounterView view, AppSettings settings) {
        this.view = view;
        this.settings = settings;
    }
}
