/*
 * Receives the adapter position of a long-pressed history row.
 */
package space.pkk0.contactlensesreminder.listeners;

/**
 * Listener of the History list's rows
 */
public interface LensesRowListener {
    void onRowLongClicked(int position);
}
