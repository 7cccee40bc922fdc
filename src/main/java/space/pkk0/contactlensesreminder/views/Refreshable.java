package space.pkk0.contactlensesreminder.views;

/**
 * Интерфейс элементов, позволяющих вызвать обновление их содержимого
 */
public interface Refreshable {
    /**
     * Reloads the element's content from its current data.
     */
    void refresh();
}
