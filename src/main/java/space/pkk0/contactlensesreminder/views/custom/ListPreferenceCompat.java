/*
 * ListPreference that takes its icon from the PreferenceCompat icon attribute through
 * PreferenceIcons. On versions before KitKat it also redraws itself after a value change.
 */
package space.pkk0.contactlensesreminder.views.custom;

import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Реализация ListPreference с иконками
 */
public class ListPreferenceCompat extends ListPreference implements PreferenceIcons {

    public ListPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyIcon(context, attrs);
    }

    public ListPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIcon(context, attrs);
    }

    public ListPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIcon(context, attrs);
    }

    /**
     * Without an attribute set there is no icon attribute to read, so no icon is applied.
     */
    public ListPreferenceCompat(Context context) {
        super(context);
    }

    /**
     * Устанавливает иконку
     * @param context Контекст приложения
     * @param attrs Набор атрибутов
     */
    private void applyIcon(Context context, AttributeSet attrs) {
        setIcon(PreferenceIcons.loadIconDrawable(context, attrs));
    }

    /**
     * From KitKat on, the superclass handles the change itself. Below it, notifyChanged runs only
     * when the new value differs from the old one, compared null-safely with TextUtils.equals, so
     * setting the same value again does not rebind the view.
     */
    @Override
    public void setValue(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.setValue(value);
        } else {
            String oldValue = getValue();
            super.setValue(value);
            if (!TextUtils.equals(value, oldValue)) {
                notifyChanged();
            }
        }
    }
}
