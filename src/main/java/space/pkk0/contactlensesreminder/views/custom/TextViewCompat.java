/*
 * TextView that reads four compound drawables from its own TextViewCompat attributes and places
 * them with their intrinsic bounds. On Lollipop and later each drawable comes straight from the
 * typed array. On older versions it is loaded by resource id through AppCompatResources, which can
 * inflate vector drawables there.
 */
package space.pkk0.contactlensesreminder.views.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.TextView;

import space.pkk0.contactlensesreminder.R;

/**
 * Реализация TextView с поддержкой иконок для старых версий Android
 */
@SuppressLint("AppCompatCustomView")
public class TextViewCompat extends TextView {

    /**
     * Created without attributes, the view gets no compound drawables from this class.
     */
    public TextViewCompat(Context context) {
        super(context);
    }

    public TextViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCompoundDrawables(context, attrs);
    }

    public TextViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCompoundDrawables(context, attrs);
    }

    /**
     * Устанавливает иконки из атрибутов
     * @param context Контекст приложения
     * @param attrs Набор атрибутов
     */
    private void applyCompoundDrawables(Context context, AttributeSet attrs) {
        // A null attribute set leaves the drawables untouched.
        if (attrs == null) {
            return;
        }
        final TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.TextViewCompat);
        Drawable topDrawable;
        Drawable rightDrawable;
        Drawable bottomDrawable;
        Drawable leftDrawable;
        // The styleable indices are 0 bottom, 1 left, 2 right and 3 top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topDrawable = ta.getDrawable(3);
            rightDrawable = ta.getDrawable(2);
            bottomDrawable = ta.getDrawable(0);
            leftDrawable = ta.getDrawable(1);
        } else {
            // -1 stands for an attribute that is not set and leads to a null drawable for that
            // side.
            int topId = ta.getResourceId(3, -1);
            int rightId = ta.getResourceId(2, -1);
            int bottomId = ta.getResourceId(0, -1);
            int leftId = ta.getResourceId(1, -1);
            topDrawable = topId != -1 ? AppCompatResources.getDrawable(context, topId) : null;
            rightDrawable = rightId != -1 ? AppCompatResources.getDrawable(context, rightId) : null;
            bottomDrawable = bottomId != -1 ? AppCompatResources.getDrawable(context, bottomId) : null;
            leftDrawable = leftId != -1 ? AppCompatResources.getDrawable(context, leftId) : null;
        }
        // Sets all four sides at once in left, top, right, bottom order. A side not given here is
        // cleared, including one set by the standard drawable attributes during the superclass
        // constructor.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable,
                bottomDrawable);
        // Recycled only after every read above.
        ta.recycle();
    }
}
