// Stand-in for MPAndroidChart's pie data set (shrunk name c.h): entries, a label and slice colours.
package com.github.mikephil.charting.c;

import java.util.ArrayList;
import java.util.List;

public final class h {
    public final List<i> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();

    public h(List<i> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the slice colours, used in turn. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }
}
