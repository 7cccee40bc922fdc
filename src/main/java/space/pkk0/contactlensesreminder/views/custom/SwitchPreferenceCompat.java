/*
 * SwitchPreference with an icon read through PreferenceIcons from the attributes it is inflated
 * with. The icon is applied by each constructor that takes attributes, after the superclass
 * constructor.
 */
package space.pkk0.contactlensesreminder.views.custom;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * Реализация SwitchPreference с иконками
 */
public class SwitchPreferenceCompat extends SwitchPreference implements PreferenceIcons {

    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyIcon(context, attrs);
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIcon(context, attrs);
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIcon(context, attrs);
    }

    public SwitchPreferenceCompat(Context context) {
        // No attribute set is passed here, so no icon is read or applied.
        super(context);
    }

    /**
     * Устанавлиавет иконку
     * @param context Контекст приложения
     * @param attrs Набор атрибутов
     */
    private void applyIcon(Context context, AttributeSet attrs) {
        // Receives null when the layout sets no icon attribute.
        setIcon(PreferenceIcons.loadIconDrawable(context, attrs));
    }
}
