/*
 * RingtonePreference that shows an icon read through PreferenceIcons from its XML attributes. The
 * three constructors that take attributes apply it after the superclass constructor has run.
 */
package space.pkk0.contactlensesreminder.views.custom;

import android.content.Context;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

/**
 * Реализация RingtonePreference с иконками
 */
public class RingtonePreferenceCompat extends RingtonePreference implements PreferenceIcons {

    public RingtonePreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyIcon(context, attrs);
    }

    public RingtonePreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIcon(context, attrs);
    }

    public RingtonePreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIcon(context, attrs);
    }

    /**
     * Built without attributes, this preference gets no icon from this class.
     */
    public RingtonePreferenceCompat(Context context) {
        super(context);
    }

    /**
     * Устанавливает иконку
     * @param context Контекст приложения
     * @param attrs Набор атрибутов
     */
    private void applyIcon(Context context, AttributeSet attrs) {
        // A missing icon attribute yields null, so the preference is then set with no drawable.
        setIcon(PreferenceIcons.loadIconDrawable(context, attrs));
    }
}
