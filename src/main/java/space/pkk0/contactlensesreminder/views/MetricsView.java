package space.pkk0.contactlensesreminder.views;

import space.pkk0.contactlensesreminder.data.EyeParams;

/**
 * Argument order: setDate here is year, month, day, while CounterView.setDate is day, month, year.
 */
public interface MetricsView {
    void setValue(double value);
    void setLeft(double target);
    void setRight(double value);
    void reset();
    void setTarget(double target);
    void setMaxValue(double maxValue);
    void setMinValue(double minValue);
    void setStep(int step);
    double getLeft();
    double getRight();
    double getStart();
    double getEnd();
    double getDuration();
    double getProgress();
    void setDate(int year, int month, int day);
    long getTimestamp();
    void setPeriod(EyeParams.LensType lensType);
    EyeParams.LensType getPeriod();
    boolean isActive();
    boolean isEnabled();
    void clear();
}
