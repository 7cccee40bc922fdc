/*
 * Only keeps a reference to the About page's Refreshable view.
 */
package space.pkk0.contactlensesreminder.presenters;

import space.pkk0.contactlensesreminder.views.Refreshable;

/**
 * Презентер страницы "О программе"
 */
public final class AboutPresenter {
    public Refreshable view;

    public AboutPresenter(Refreshable view) {
        this.view = view;
    }
}
