package space.pkk0.contactlensesreminder.views;

import space.pkk0.contactlensesreminder.data.EyeParams;

/**
 * Инетрфейс представления комплекта линз
 */
public interface CounterView {
    /**
     * getOffsetA to getOffsetF are six separate getters with no matching setters in this
     * interface.
     */
    void showDetails();
    void hideDetails();
    void pause();
    void resume();
    void increment();
    void decrement();
    void setText2(String text2);
    int getCount();
    double getOffsetA();
    double getOffsetB();
    double getOffsetC();
    double getOffsetD();
    double getOffsetE();
    double getOffsetF();
    long getTimeLeft();
    int getIndex();
    void setDate(int day, int month, int year);
    void setIndex(int position);
    void showError();
    void hideError();
    void hide();
    void stop();
    void showProgress();
    void hideProgress();
    EyeParams.LensType getPeriodValue();
}
