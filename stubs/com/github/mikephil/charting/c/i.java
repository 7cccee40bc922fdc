// Stand-in for MPAndroidChart's pie entry (shrunk name c.i): a value and its label.
package com.github.mikephil.charting.c;

public final class i {
    public final float value;
    public final String label;

    public i(float value, String label) {
        this.value = value;
        this.label = label;
    }
}
