// Stand-in for MPAndroidChart's PieChart: a plain View that draws each entry as a slice in its colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.a.b;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.c.i;

/**
 * A plain View here, while MPAndroidChart's PieChart is a ViewGroup.
 */
public class PieChart extends View {
    /** The legend; this chart draws none. */
    public static final class Legend {
        /** Turns the legend off. */
        public void o() {
        }
    }

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private g data;
    private boolean holeEnabled;
    private int holeColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    /** No description is drawn. */
    public void setDescription(String description) {
    }

    /** Animation: the chart is drawn at once. */
    public void a(b.b_2 easing) {
    }

    /** Entry labels are not drawn. */
    public void setEntryLabelColor(int color) {
    }

    /** Taps are not handled. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** The chart does not rotate. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        holeEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setData(g data) {
        this.data = data;
    }

    /** The data changed: redraw. */
    public void g() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data draws nothing here, unlike MPAndroidChart, whose chart draws its no-data text
        // instead.
        if (data == null) {
            return;
        }
        h set = data.set;
        float total = 0;
        for (i entry : set.entries) {
            total += entry.value;
        }
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        box.set(cx - r, cy - r, cx + r, cy + r);
        float start = -90;
        for (int k = 0; k < set.entries.size(); k++) {
            float sweep = set.entries.get(k).value / total * 360;
            paint.setColor(set.colors.isEmpty() ? Color.GRAY : set.colors.get(k % set.colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (holeEnabled) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r / 2, paint);
        }
    }
}
