package space.pkk0.contactlensesreminder.views;

import space.pkk0.contactlensesreminder.data.EyeParams;

/**
 * Интерфейс представления редактирования линз
 */
public interface LensEditView {
    /**
     * setTime and setTimeAndEnabled take the hour of day first, then the minute. setRange takes
     * from, then to.
     */
    void start();
    void stop();
    void show2();
    void hide();
    boolean isChecked();
    void setTitle(String title);
    void setPeriod(EyeParams.LensType lensType);
    void setDays(int days);
    void setRadius(double radius);
    void setWidth(double width);
    void setTime(int hourOfDay, int minute);
    void setTimeAndEnabled(int hourOfDay, int minute, boolean enabled);
    void setEnabled(boolean enabled);
    void clear();
    void reset();
    boolean isSelected();
    void setPower(double power);
    void setLeftPower(double power);
    void setCylinder(double cylinder);
    void setAxis(double axis);
    void setRange(int from, int to);
    void setCount(int count);
}
