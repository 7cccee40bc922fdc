package space.pkk0.contactlensesreminder.views;

import java.util.List;

import space.pkk0.contactlensesreminder.data.LensEntry;

/**
 * Интерфейс представления списка линз
 */
public interface LensListView {
    /**
     * Устанавливает линзы в списке
     * @param lenses Список линз
     */
    void setItems(List<LensEntry> lenses);

    /**
     * Удаляет элемент из списка
     * @param pos Позиция
     */
    void removeItem(int pos);

    /**
     * Выделяет линзы в списке
     * @param pos Позиция линзы в списке
     */
    void selectItem(int pos);

    /**
     * Обновляет список линз
     */
    void refreshList();
}
