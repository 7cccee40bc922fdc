/*
 * Plain Preference whose icon is read through PreferenceIcons from the XML attributes. Each
 * constructor that receives attributes applies the icon once the superclass is set up.
 */
package space.pkk0.contactlensesreminder.views.custom;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Реализация Preference с иконками
 */
public class PreferenceCompat extends Preference implements PreferenceIcons {

    public PreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyIcon(context, attrs);
    }

    public PreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIcon(context, attrs);
    }

    public PreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIcon(context, attrs);
    }

    /**
     * Only this attribute-less constructor skips the icon, since it has no attributes to read one
     * from.
     */
    public PreferenceCompat(Context context) {
        super(context);
    }

    /**
     * Устанавливает иконку
     * @param context Контекст приложения
     * @param attrs Набор атрибутов
     */
    private void applyIcon(Context context, AttributeSet attrs) {
        // Receives null when the icon attribute is not set.
        setIcon(PreferenceIcons.loadIconDrawable(context, attrs));
    }
}
