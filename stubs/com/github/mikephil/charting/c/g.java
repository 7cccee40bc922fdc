// Stand-in for MPAndroidChart's pie data (shrunk name c.g): holds one data set.
package com.github.mikephil.charting.c;

public final class g {
    public final h set;

    public g(h set) {
        this.set = set;
    }

    /** Hides value texts; this stand-in draws none, so nothing to do. */
    public void e() {
    }
}
