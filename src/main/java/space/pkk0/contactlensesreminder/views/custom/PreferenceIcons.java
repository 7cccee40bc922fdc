/*
 * Shared helper for the icon-bearing preference classes. Its static method reads the first
 * attribute of the PreferenceCompat styleable and turns it into a drawable, or returns null.
 */
package space.pkk0.contactlensesreminder.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;

import space.pkk0.contactlensesreminder.R;

/**
 * Интерфейс Preference с иконками
 */
interface PreferenceIcons {

    /**
     * Возвращает иконку из атрибутов
     * @param context Контекст приложения
     * @param attrs Набор атрибутов
     * @return Иконка
     */
    static Drawable loadIconDrawable(Context context, AttributeSet attrs) {
        // A null attribute set yields no icon, and no typed array is obtained.
        if (attrs == null) {
            return null;
        }
        final TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.PreferenceCompat);
        Drawable drawable = null;
        // From Lollipop on, the typed array resolves the drawable directly. Earlier versions load
        // it by resource id through AppCompatResources, which can also inflate vector drawables
        // there, and -1 marks an attribute that is not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = ta.getDrawable(0);
        } else {
            int resId = ta.getResourceId(0, -1);
            if (resId != -1) {
                drawable = AppCompatResources.getDrawable(context, resId);
            }
        }
        // The array is recycled after the last read and must not be used afterwards.
        ta.recycle();
        return drawable;
    }
}
