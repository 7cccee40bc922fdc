/*
 * Callbacks a days dialog makes on its host, passing the raw typed text, which the host checks.
 */
package space.pkk0.contactlensesreminder.listeners;

/**
 * Host of the extend and shorten days dialogs
 */
public interface DialogListener {
    /**
     * @param input The number of days as typed
     */
    void onExtendDays(String input);

    void onShortenDays(String input);

    void onDialogDismissed();
}
