/*
 * Callback the General fragment makes on its host once it is ready.
 */
package space.pkk0.contactlensesreminder.listeners;

/**
 * Host told when the General fragment is ready
 */
public interface LifecycleListener {
    void checkAddDaysIntent();
}
