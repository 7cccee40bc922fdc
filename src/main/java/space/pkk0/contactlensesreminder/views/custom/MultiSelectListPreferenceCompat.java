/*
 * MultiSelectListPreference that reads its icon through PreferenceIcons from the XML attributes it
 * is inflated with. Each constructor that receives attributes applies the icon after the
 * superclass has been set up.
 */
package space.pkk0.contactlensesreminder.views.custom;

import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;

/**
 * Реализация MultiSelectListPreference с иконками
 */
public class MultiSelectListPreferenceCompat extends MultiSelectListPreference
        implements PreferenceIcons {

    public MultiSelectListPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr,
                                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyIcon(context, attrs);
    }

    public MultiSelectListPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIcon(context, attrs);
    }

    public MultiSelectListPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIcon(context, attrs);
    }

    /**
     * No attribute set means there is nothing to read an icon from, so applyIcon is skipped.
     */
    public MultiSelectListPreferenceCompat(Context context) {
        super(context);
    }

    /**
     * Устанавливает иконку
     * @param context Контекст приложения
     * @param attrs Набор атрибутов
     */
    private void applyIcon(Context context, AttributeSet attrs) {
        // loadIconDrawable returns null when the icon attribute is absent, so such a preference is
        // given a null icon.
        setIcon(PreferenceIcons.loadIconDrawable(context, attrs));
    }
}
