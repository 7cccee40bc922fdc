// Stand-in for MPAndroidChart's easing holder (shrunk name a.b) with its easing constants (b_2).
package com.github.mikephil.charting.a;

public final class b {
    public enum b_2 { d }
}
