// Stand-in for MPAndroidChart's colour helper (shrunk name i.a_2): resolves colour resource ids.
package com.github.mikephil.charting.i;

import android.content.res.Resources;
import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public static List<Integer> a(Resources resources, int[] colorIds) {
        List<Integer> colors = new ArrayList<>();
        for (int id : colorIds) {
            colors.add(resources.getColor(id, null));
        }
        return colors;
    }
}
